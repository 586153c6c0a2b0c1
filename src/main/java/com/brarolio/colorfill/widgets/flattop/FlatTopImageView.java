/*
 * Draws one bitmap scaled to fit and centred, and hosts stickers as child views above it.
 * loadBitmap derives deckTransformer and deckRect, which stickers read as copies through DeckHost;
 * it runs again whenever the size changes. On each touch down the topmost sticker that accepts the
 * touch keeps the whole gesture, and all the others are deselected. At most one text sticker,
 * flyingText, exists at a time.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layer that shows one bitmap fitted and centred in the view (the deck), with stickers on it.
 * A touch goes to the topmost sticker it hits, which becomes the selected one.
 */
public class FlatTopImageView extends FrameLayout implements DeckHost {

    private Bitmap bitmap;
    private Matrix deckTransformer;
    private final Rect deckRect = new Rect();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private TextSticker flyingText;
    private Sticker touchedSticker;

    public FlatTopImageView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, and the bitmap is drawn there.
        setWillNotDraw(false);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before layout the view has no size and loadBitmap fails; onSizeChanged fits the bitmap
        // later.
        loadBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Fits the bitmap to the view; false while there is no bitmap or the view has no size yet. */
    public boolean loadBitmap(Bitmap bitmap) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Matrix m = new Matrix();
        // Example: a 200x100 bitmap in a 400x400 view is scaled by 2 to 400x200 and centred
        // vertically, so deckRect becomes (0, 100, 400, 300).
        m.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(r);
        r.round(deckRect);
        deckTransformer = m;
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap != null) {
            loadBitmap(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null && deckTransformer != null) {
            // onDraw runs before the children are drawn, so the stickers appear over the bitmap.
            canvas.drawBitmap(bitmap, deckTransformer, paint);
        }
    }

    @Override
    public Matrix getDeckTransformer() {
        // Returns a copy, so stickers cannot change the deck's own matrix.
        return deckTransformer == null ? null : new Matrix(deckTransformer);
    }

    @Override
    public Rect getDeckRect() {
        if (deckTransformer == null) {
            // Before the first fit, the whole view counts as the deck.
            return new Rect(0, 0, getWidth(), getHeight());
        }
        return new Rect(deckRect);
    }

    @Override
    public void removeSticker(Sticker sticker) {
        if (sticker == flyingText) {
            // Cleared so the next setFlyingTextInfo call creates a fresh sticker.
            flyingText = null;
        }
        removeView(sticker);
    }

    @Override
    public void onEditText(TextSticker.TextInfo info) {
    }

    public TextSticker.TextInfo getFlyingTextInfo() {
        return flyingText == null ? null : flyingText.getTextInfo();
    }

    /** Shows the text as this layer's text sticker, adding the sticker the first time. */
    public void setFlyingTextInfo(TextSticker.TextInfo info) {
        if (flyingText == null) {
            flyingText = new TextSticker(getContext(), this, info);
            addView(flyingText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            flyingText.setData(info);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedSticker = null;
            // Children are walked from the last one added, which is drawn on top. updateSelection
            // is asked only until one sticker accepts; every other sticker, above or below it, is
            // deselected.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                if (!(child instanceof Sticker)) {
                    continue;
                }
                Sticker sticker = (Sticker) child;
                if (touchedSticker == null && sticker.updateSelection(event)) {
                    touchedSticker = sticker;
                } else {
                    sticker.deselect();
                }
            }
        }
        // The rest of the gesture goes straight to the chosen sticker until the next touch down;
        // with no sticker chosen, normal dispatch applies.
        if (touchedSticker != null) {
            return touchedSticker.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }
}

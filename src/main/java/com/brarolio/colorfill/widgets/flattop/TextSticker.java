/*
 * Shows multi-line text on the deck and lets the user move, rotate, resize, mirror and edit it by
 * touch. Like the image sticker, it keeps one transform matrix, which getStickerMatrix creates on
 * first use and edits in place. Each change goes to StickerBounds through applyMatrix, and the
 * view redraws when that call returns true. Dragging the rotate control rotates the matrix and can
 * also raise the text size by swapping in a larger Paint. Tapping the edit control hands the
 * TextInfo back to the deck; the edited result comes back through setData. The static drawText
 * does the drawing for both onDraw and drawTransformed.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.GeometryUtils;

import java.util.Vector;

/**
 * View for showing text sticker
 *
 */
public class TextSticker extends Sticker {

    /**
     * A move larger than this many pixels on either axis cancels a pending tap on the edit
     * control.
     */
    private static final float TOUCH_SLOP = 10;

    private String text;
    private TextInfo textInfo;
    private Paint paint;
    /**
     * Base text size; the size actually drawn is textSize multiplied by scale.
     */
    private float textSize = 90;
    private Bitmap editIcon;
    private Bitmap rotateIcon;
    private Bitmap flipIcon;
    private boolean selected;
    private Bitmap deleteIcon;
    private boolean layoutDone;
    private boolean tapped;

    private boolean dragging;
    private Point dragOrigin;
    private float offsetX;
    private float offsetY;
    private StickerBounds boundary;
    private Matrix transform;
    /**
     * Total resize factor applied to textSize. It is only stored when it is at least 1.
     */
    private float scale = 1;
    private float lastX = Float.MIN_VALUE;
    private float lastY = Float.MIN_VALUE;
    private DeckHost deck;

    /**
     * The text's content and typeface, along with the font item. It is handed to the deck for
     * editing and accepted back through setData.
     */
    public static class TextInfo {
        public com.fontlib.loader.model.FontItem fontInfo;
        public String text;
        public Typeface typeface;
    }

    public TextSticker(Context context, DeckHost deck, TextInfo textInfo) {
        super(context);
        this.deck = deck;
        // The paint must exist before the typeface is set and before init, because init measures
        // the text with it.
        initPaint();
        this.textInfo = textInfo;
        text = textInfo.text;
        paint.setTypeface(textInfo.typeface);
        init();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setFakeBoldText(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        // With centred alignment, x = 0 in drawText is the horizontal centre of each line.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLACK);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutDone) centerText();
        layoutDone = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Matrix m = getStickerMatrix();
        drawText(canvas, paint, text, m);

        Paint paintf = new Paint();
        drawControls(canvas, paintf);
    }

    /**
     * Draws in the sticker's own space after applying m, with the text block centred on the
     * origin. The first line starts half the whole text's height above the origin. offset (which
     * equals -rect.top) moves the baseline down so the tops of the glyphs sit at that line. For a
     * text 200 high, the first line starts at -100. Each line then moves down by the height of the
     * whole string's bounds. Every line is drawn twice, first as a white fill and then as a black
     * stroke, which gives an outline. This leaves the paint set to stroke and black. Nothing is
     * drawn when m is null.
     */
    public static void drawText(Canvas canvas, Paint paint, String text, Matrix m) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        int height = rect.height();
        int offset = rect.height() - rect.bottom;

        Vector<String> texts = GeometryUtils.splitLines(text);
        int textHeight = -GeometryUtils.getTextRect(paint, text).height() / 2;

        if (m != null) {
            canvas.save();
            canvas.concat(m);
            for (int i = 0; i < texts.size(); i++) {
                String txt = texts.get(i);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawText(txt.trim(), 0, textHeight + offset, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawText(txt.trim(), 0, textHeight + offset, paint);
                textHeight += height;
            }
            canvas.restore();
        }
    }

    private void drawControls(Canvas canvas, Paint paint) {
        if (selected) {
            // The outline joins the four corner points in order and closes back to the first one.
            float[] rp = boundary.getCornerPoints();
            Path path = new Path();
            path.moveTo(rp[0], rp[1]);
            path.lineTo(rp[2], rp[3]);
            path.lineTo(rp[4], rp[5]);
            path.lineTo(rp[6], rp[7]);
            path.lineTo(rp[0], rp[1]);

            Paint rr = new Paint();
            rr.setAntiAlias(true);
            rr.setDither(true);
            rr.setStyle(Paint.Style.STROKE);
            rr.setColor(Color.RED);
            canvas.drawPath(path, rr);

            // Only the rotate (index 2) and edit (index 3) icons are drawn; flipping and deleting
            // go through onMenuAction.
            if (!dragging) {
                int bw = flipIcon.getWidth() / 2;
                canvas.drawBitmap(rotateIcon,
                        boundary.getControlPoint(2).x - bw,
                        boundary.getControlPoint(2).y - bw, paint);
                canvas.drawBitmap(editIcon,
                        boundary.getControlPoint(3).x - bw,
                        boundary.getControlPoint(3).y - bw, paint);
            }
        }
    }


    @Override
    void deselect() {
        selected = false;
        boundary.setControlsVisible(false);
        invalidate();
    }

    @Override
    boolean isStickerSelected() {
        return selected;
    }

    @Override
    boolean updateSelection(MotionEvent event) {
        // A null event selects the sticker without any hit test.
        if (event == null) {
            selected = true;
        } else {
            selected = boundary.hitTest(event);
            invalidate();
        }

        if (selected && boundary != null) {
            boundary.setControlsVisible(true);
        }

        return selected;
    }

    @Override
    void setData(Object data) {
        // Any data that is not a TextInfo throws ClassCastException. The bounds are measured again
        // with the current paint, so the size the user set is kept.
        TextInfo info = (TextInfo) data;
        textInfo = info;
        text = info.text;
        paint.setTypeface(info.typeface);
        boundary.updateTextBounds(paint, text);
        invalidate();
    }

    private void init() {
        // The bounds start from the measured corners of the text at the base paint size.
        float[] rect = GeometryUtils.getTextCorners(paint, text);
        boundary = new StickerBounds(rect, deck.getDeckRect());
        flipIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_flip);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_delete);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_rotate);
        editIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_edit);
        // The control radius is half the flip icon's width, which matches the size of the drawn
        // icons.
        boundary.setControlRadius(flipIcon.getWidth() / 2);
        if (layoutDone) centerText();
    }

    private void translate(float dx, float dy) {
        Matrix matrix = getStickerMatrix();
        matrix.postTranslate(dx, dy);
        if (boundary.applyMatrix(matrix)) {
            invalidate();
        }
    }

    private void mirror() {
        Matrix m = getStickerMatrix();
        // Scales by -1 in the sticker's local space, about its local origin, which is the
        // horizontal centre of the text. boundary.flip runs only when the bounds accept the new
        // matrix.
        m.preScale(-1, 1);
        if (boundary.applyMatrix(m)) {
            boundary.flip();
            invalidate();
        }
    }

    private void resizeText(float x, float y) {
        // Control point 2 is the point being dragged and the sticker centre is the fixed pivot.
        // rotateAndScale returns the adjusted target in [0] and [1], and the size factor for this
        // step in [2].
        Point flipPoint = boundary.getControlPoint(2);
        float[] rotateScale = GeometryUtils.rotateAndScale(new float[]{
                dragOrigin.x, dragOrigin.y,
                flipPoint.x, flipPoint.y,
                x, y});

        x = rotateScale[0];
        y = rotateScale[1];

        float[] src = new float[]{dragOrigin.x, dragOrigin.y, flipPoint.x, flipPoint.y};
        float[] dst = new float[]{dragOrigin.x, dragOrigin.y, x, y};

        Matrix m = getStickerMatrix();
        Matrix cm = new Matrix();
        // Two point pairs keep the centre fixed and move the control point to the target, which
        // gives a rotation with uniform scale.
        cm.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
        m.postConcat(cm);

        // the text size only grows when the new size still fits the bounds
        float newScale = scale * rotateScale[2];
        // The new size is tried on a copy of the paint. For example, with scale 1.2 and a step
        // factor of 1.5 the new scale is 1.8 and the size 162, which is kept if the bounds accept
        // it. With a step factor of 0.5 the new scale would be 0.6, which is below 1, so the paint
        // and scale stay as they were.
        Paint newPaint = new Paint(paint);
        newPaint.setTextSize(textSize * newScale);
        if (newScale >= 1 && boundary.updateTextBounds(newPaint, text)) {
            paint = newPaint;
            scale = newScale;
        }

        if (boundary.applyMatrix(m)) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The offset between the touch and control point 2 is stored so that later moves
                // pass the control point's own position. For example, a press at (310,205) on a
                // control at (300,200) gives an offset of (10,5), so a move to (350,260) resizes
                // towards (340,255).
                if (boundary.isOnRotateControl(event)) {
                    dragOrigin = boundary.getCenter();
                    Point flipPoint = boundary.getControlPoint(2);
                    offsetX = x - flipPoint.x;
                    offsetY = y - flipPoint.y;
                    dragging = true;
                }
                tapped = true;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // The edit control opens the editor only when the gesture stayed a tap and ended
                // on that control.
                if (tapped && boundary.isOnEditControl(event)) {
                    deck.onEditText(textInfo);
                }
                dragging = false;
                tapped = false;
                invalidate();
                break;
            // A cancelled gesture resets the drag and tap state without triggering any control.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                tapped = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Float.MIN_VALUE means there is no previous touch position yet; the first MOVE
                // without one only records its coordinates.
                if (lastX == Float.MIN_VALUE) {
                    lastX = x;
                    lastY = y;
                    return true;
                }

                float dx = x - lastX;
                float dy = y - lastY;

                if (Math.abs(dx) > TOUCH_SLOP
                        || Math.abs(dy) > TOUCH_SLOP) {
                    tapped = false;
                }

                if (dragging) {
                    resizeText(x - offsetX, y - offsetY);
                } else {
                    translate(dx, dy);
                }

                lastX = x;
                lastY = y;
                break;
        }

        return true;
    }

    private void centerText() {
        float left, top;
        Matrix m = getStickerMatrix();
        Rect rect = boundary.getDeckBounds();
        // Unlike the image sticker, the content size is not subtracted, because drawText already
        // centres the text on the origin. A 1000×800 deck gives a translation of (500, 400).
        left = (rect.right - rect.left) / 2;
        top = (rect.bottom - rect.top) / 2;
        m.postTranslate(left, top);
        boundary.applyMatrix(m);
    }

    @Override
    Matrix getStickerMatrix() {
        // On first use the matrix comes from the deck; when the deck provides one, it is given to
        // the bounds as the deck matrix and also applied. With no deck transformer, the matrix
        // starts as the identity.
        if (transform == null) {
            transform = deck.getDeckTransformer();
            if (transform == null) {
                transform = new Matrix();
            } else {
                boundary.setDeckMatrix(transform); // update sticker
                boundary.applyMatrix(transform);
            }
        }
        return transform;
    }

    @Override
    void drawTransformed(Canvas canvas) {
        // Works on a copy, so the live transform is not changed. Drawing uses the current,
        // possibly resized, paint.
        Matrix m = new Matrix(getStickerMatrix());
        m = compensateScale(m);
        drawText(canvas, paint, text, m);
    }


    @Override
    boolean onMenuAction(int action) {
        switch (action) {
            case ACTION_FLIP:
                mirror();
                break;
            case ACTION_DELETE:
                deck.removeSticker(this);
                break;
        }
        return true;
    }

    /**
     * Divides the matrix's scale and translation by the deck's x scale. For example, with deck
     * scale 2, translation (100,40) becomes (50,20).
     */
    private Matrix compensateScale(Matrix m) {
        Matrix dm = boundary.getDeckMatrix();
        float[] values = new float[9];
        dm.getValues(values);
        float scale = values[Matrix.MSCALE_X];
        m.preScale(1 / scale, 1 / scale);
        m.getValues(values);
        float tx = values[Matrix.MTRANS_X] / scale;
        float ty = values[Matrix.MTRANS_Y] / scale;

        values[Matrix.MTRANS_X] = tx;
        values[Matrix.MTRANS_Y] = ty;
        m.setValues(values);
        return m;
    }

    /**
     * Returns the most recent TextInfo from the constructor or setData.
     */
    public TextInfo getTextInfo() {
        return textInfo;
    }
}

/*
 * Shows a bitmap on the deck and lets the user move, rotate, scale, mirror and delete it by touch.
 * Position, rotation and size all live in one Matrix, transform, which getStickerMatrix creates on
 * first use and then edits in place. After each change the matrix is passed to ImageBounds through
 * applyMatrix, and the view redraws only when that call returns true. The bounds object answers
 * the hit tests and supplies the control points where the frame and icons are drawn.
 * drawTransformed draws the same bitmap with the deck's scale removed from the matrix.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.GeometryUtils;

/**
 * View for showing image sticker.
 *
 */
public class ImageSticker extends Sticker {

    /**
     * A move larger than this many pixels on either axis means the press is no longer a tap, so
     * releasing it will not trigger the flip or delete control.
     */
    private static final float TOUCH_SLOP = 10;
    private Bitmap bitmap;
    private boolean selected;
    private Bitmap deleteIcon;
    private Bitmap rotateIcon;
    private Bitmap flipIcon;
    private boolean layoutDone;
    private Bitmap frameBitmap;

    private boolean tapped;
    private boolean dragging;
    private Point dragOrigin;
    private float offsetX;
    private float offsetY;
    private ImageBounds boundary;
    private Matrix transform;
    /**
     * Float.MIN_VALUE means there is no previous touch position yet; the first MOVE without one
     * only records its coordinates.
     */
    private float lastX = Float.MIN_VALUE;
    private float lastY = Float.MIN_VALUE;
    private DeckHost deck;

    public ImageSticker(Context context, DeckHost deck, Bitmap bitmap) {
        super(context);
        this.deck = deck;
        this.bitmap = bitmap;
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centring happens only on the first layout pass, so later passes do not shift a sticker
        // the user has already moved. init centres on its own if layout has already happened.
        if (!layoutDone) center();
        layoutDone = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paintf = new Paint();
        paintf.setAntiAlias(true);
        paintf.setFilterBitmap(true);
        paintf.setDither(true);

        Matrix m = getStickerMatrix();
        canvas.drawBitmap(bitmap, m, paintf);

        drawControls(canvas, paintf);
    }

    private void drawControls(Canvas canvas, Paint paint) {
        if (selected) {
            Matrix m = getStickerMatrix();
            canvas.drawBitmap(frameBitmap, m, paint);

            // The control icons are hidden while the rotate control is being dragged; only the
            // frame stays visible.
            if (!dragging) {
                // Half the flip icon's width is used to centre all three icons on their control
                // points, so the code treats the three icons as the same size.
                int bw = flipIcon.getWidth() / 2;
                canvas.drawBitmap(flipIcon,
                        boundary.getControlPoint(0).x - bw,
                        boundary.getControlPoint(0).y - bw, paint);
                canvas.drawBitmap(deleteIcon,
                        boundary.getControlPoint(1).x - bw,
                        boundary.getControlPoint(1).y - bw, paint);
                canvas.drawBitmap(rotateIcon,
                        boundary.getControlPoint(2).x - bw,
                        boundary.getControlPoint(2).y - bw, paint);
            }
        }
    }
    private void translate(float dx, float dy) {
        // This edits the shared transform in place. The result of applyMatrix only decides whether
        // the view redraws.
        Matrix matrix = getStickerMatrix();
        matrix.postTranslate(dx, dy);
        if (boundary.applyMatrix(matrix)) {
            invalidate();
        }
    }


    /**
     * Mirrors the pixels, not the matrix: the bitmap is redrawn into a new one with an x scale of
     * -1 about its centre. For example, at width 200 a pixel at x=30 ends up at x=170. The
     * sticker's placement stays the same.
     */
    private void mirror() {
        Bitmap bit = bitmap.copy(bitmap.getConfig(), true);
        Bitmap nb = Bitmap.createBitmap(bit.getWidth(), bit.getHeight(),
                bit.getConfig());
        Canvas canvas = new Canvas(nb);
        Matrix m = new Matrix();
        m.postScale(-1, 1, bit.getWidth() / 2, bit.getHeight() / 2);
        canvas.drawBitmap(bit, m, new Paint());
        bitmap = nb;
        invalidate();
    }

    /**
     * GeometryUtils.rotate receives the pivot, the previous touch point, the new touch point and
     * the bounds' scale limit, and returns an adjusted target point. setPolyToPoly with two point
     * pairs (src.length >> 1 = 2) keeps the pivot fixed and moves the previous point to the
     * target, which gives a rotation plus uniform scale. For example, pivot (100,100), previous
     * (200,100) and target (100,200) give a 90° turn at scale 1.
     */
    private void rotateTowards(float x, float y) {
        float[] rotateScale = GeometryUtils.rotate(new float[]{
                dragOrigin.x, dragOrigin.y,
                offsetX, offsetY,
                x, y,
                boundary.getScaleLimit()});

        x = rotateScale[0];
        y = rotateScale[1];

        float[] src = new float[]{dragOrigin.x, dragOrigin.y, offsetX, offsetY};
        float[] dst = new float[]{dragOrigin.x, dragOrigin.y, x, y};

        Matrix m = getStickerMatrix();
        Matrix cm = new Matrix();
        cm.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
        m.postConcat(cm);
        if (boundary.applyMatrix(m)) {
            invalidate();
        }
        // Storing the target makes the next move relative to this one, so each step adds to the
        // rotation built up so far.
        offsetX = x;
        offsetY = y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the rotate control fixes the sticker centre as the pivot and records
                // the touch as the starting point of the rotation.
                if (boundary.isOnRotateControl(event)) {
                    dragOrigin = boundary.getCenter();
                    offsetX = x;
                    offsetY = y;
                    dragging = true;
                }
                // Every press begins as a possible tap; a move past TOUCH_SLOP clears this flag.
                tapped = true;
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (tapped) {
                    // The flip and delete controls are hit-tested at the release point, and only
                    // for a tap.
                    if (boundary.isOnFlipControl(event)) {
                        mirror();
                    } else if (boundary.isOnDeleteControl(event)) {
                        deck.removeSticker(this);
                    }
                }
                dragging = false;
                tapped = false;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastX == Float.MIN_VALUE) {
                    lastX = x;
                    lastY = y;
                    return true;
                }

                float dx = x - lastX;
                float dy = y - lastY;

                // Once the slop is exceeded, tapped stays false for the rest of the gesture.
                if (Math.abs(dx) > TOUCH_SLOP
                        || Math.abs(dy) > TOUCH_SLOP) {
                    tapped = false;
                }

                if (dragging) {
                    rotateTowards(x, y);
                } else {
                    translate(dx, dy);
                }

                lastX = x;
                lastY = y;
                break;
        }

        return true;
    }

    @Override
    public void deselect() {
        selected = false;
        boundary.setControlsVisible(false);
        invalidate();
    }

    @Override
    public boolean isStickerSelected() {
        return selected;
    }

    @Override
    public boolean updateSelection(MotionEvent event) {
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
    public void setData(Object data) {
    }

    private void init() {
        // The four corners of the bitmap in its own pixel space, as x,y pairs, clockwise from the
        // top-left.
        float[] rect = new float[]{
                0, 0,
                bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight()};
        boundary = new ImageBounds(rect, deck.getDeckRect());
        flipIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_flip);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_delete);
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_rotate);
        // The frame is scaled to the bitmap's size, so the same sticker matrix places it exactly
        // over the image.
        frameBitmap = GeometryUtils.loadScaledBitmap(R.drawable.bg_element_frame,
                bitmap.getWidth(), bitmap.getHeight(), getContext());
        boundary.setControlRadius(flipIcon.getWidth() / 2);
        if (layoutDone) center();
    }

    private void center() {
        float left, top;
        Matrix m = getStickerMatrix();
        Rect rect = boundary.getDeckBounds();
        // Offsets the content by half the spare room on each axis. For example, a 1000×800 deck
        // and 400×200 content give a translation of (300, 300).
        left = (rect.right - rect.left - boundary.getContentWidth()) / 2;
        top = (rect.bottom - rect.top - boundary.getContentHeight()) / 2;
        m.postTranslate(left, top);
        boundary.applyMatrix(m);
    }

    @Override
    public Matrix getStickerMatrix() {
        // On first use the matrix comes from the deck; when the deck provides one, the bounds
        // receive a copy as the deck matrix and the transform is also applied. With no deck
        // transformer, the matrix starts as the identity.
        if (transform == null) {
            transform = deck.getDeckTransformer();
            if (transform == null) {
                transform = new Matrix();
            } else {
                boundary.setDeckMatrix(new Matrix(transform)); // update sticker
                boundary.applyMatrix(transform);
            }
        }
        return transform;
    }

    @Override
    void drawTransformed(Canvas canvas) {
        Paint paintf = new Paint();
        paintf.setAntiAlias(true);
        paintf.setDither(true);
        paintf.setFilterBitmap(true);
        // Copying keeps the scale compensation from changing the live transform.
        Matrix m = new Matrix(getStickerMatrix());
        m = compensateScale(m);
        canvas.drawBitmap(bitmap, m, paintf);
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
        // Actions other than flip and delete are ignored, but the call still reports that it
        // handled them.
        return true;
    }

    /**
     * Removes the deck's scale, read from its x scale only, from both the scale and the
     * translation. For example, with deck scale 2, a matrix of scale 2 and translation (100,40)
     * becomes scale 1 and translation (50,20).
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

}

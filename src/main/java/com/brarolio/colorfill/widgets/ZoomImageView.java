/*
 * View that draws one bitmap through a Matrix and lets the user pan it with one finger and
 * pinch-zoom it with two. The parent must implement ContainerHost, which supplies the container
 * rect and an optional starting matrix. Every change is posted onto the shared layer matrix and
 * passed to an ImageBoundsTracker, and the view redraws only when the tracker's applyMatrix
 * returns true. The bitmap is fitted to the tracker's frame once, when the later of setBitmap and
 * the first layout happens.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.brarolio.colorfill.utils.GeometryUtils;
import com.brarolio.colorfill.widgets.phoneShell.ImageBoundsTracker;

public class ZoomImageView extends View {
    private Bitmap bitmap;
    private Paint paint;
    /**
     * Ensures the tracker is built only once, from the first bitmap; later setBitmap calls just
     * swap the image.
     */
    private boolean initialized;
    private ImageBoundsTracker layerHelper;
    private boolean laidOut;
    private Matrix layerMatrix;
    private Point firstPoint;
    private Point secondPoint;
    private TouchMode touchMode;

    public ZoomImageView(Context context) {
        super(context);
    }

    public interface ContainerHost {
        Rect getContainerRect();
        Matrix getPreMatrix();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (!initialized) {
            initLayerHelper();
            initialized = true;
        }
    }

    private void initLayerHelper() {
        // Bitmap corners as x,y pairs, clockwise from the top left.
        float[] bitmapRect = new float[]{
                0, 0,
                bitmap.getWidth(), 0,
                bitmap.getWidth(), bitmap.getHeight(),
                0.0f, bitmap.getHeight()
        };

        // Requires the parent to implement ContainerHost; otherwise the cast throws.
        Rect containerRect = ((ContainerHost) getParent()).getContainerRect();
        layerHelper = new ImageBoundsTracker(bitmapRect, containerRect);
        if (laidOut) {
            fitToContainer();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!laidOut) {
            if (bitmap != null) {
                fitToContainer();
            }
        }
        laidOut = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            if (paint == null) {
                paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(true);
            }

            Matrix matrix = this.getLayerMatrix();
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    private void fitToContainer() {
        Matrix matrix = getLayerMatrix();

        Rect frame = layerHelper.getFrame();
        // Example: an 1000x800 frame and a 500 px wide bitmap give a scale of 2. If the tracker
        // reports 500 by 300, deltaX is (1000-1000)/2 = 0 and deltaY is (800-600)/2 = 100.
        float scale = ((float)(frame.right - frame.left)) / bitmap.getWidth();
        int deltaX = (frame.right - frame.left) - ((int)(layerHelper.getWidth() * scale));
        deltaX /= 2;
        int deltaY = (frame.bottom - frame.top) - ((int)(layerHelper.getHeight() * scale));
        deltaY /= 2;

        // The scale is posted before the translation, so the offsets are in view pixels and are
        // not scaled.
        matrix.postScale(scale, scale);
        matrix.postTranslate(deltaX, deltaY);
        layerHelper.applyMatrix(matrix);
        invalidate();
    }


    public Matrix getLayerMatrix() {
        // Built lazily from the parent's pre-matrix, or from the identity when there is none. The
        // tracker gets a copy as its transform, while this matrix stays the one that later
        // gestures change. The tracker must already exist, which setBitmap ensures.
        if (this.layerMatrix == null) {
            this.layerMatrix = ((ContainerHost)getParent()).getPreMatrix();
            if(this.layerMatrix == null) {
                this.layerMatrix = new Matrix();
            }
            Matrix transform = new Matrix(this.layerMatrix);
            layerHelper.setTransform(transform);
            layerHelper.applyMatrix(this.layerMatrix);
        }
        return this.layerMatrix;
    }

    private void translateBy(float dx, float dy) {
        // Zero deltas and a missing bitmap leave the matrix untouched.
        if (dx == 0 && dy == 0) {
            return;
        }

        if (bitmap == null) {
            return;
        }

        Matrix matrix = getLayerMatrix();

        matrix.postTranslate(dx, dy);
        if(layerHelper.applyMatrix(matrix)) {
            invalidate();
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getActionMasked();
        int index = event.getActionIndex();
        switch (act) {
            case MotionEvent.ACTION_DOWN: {
                touchMode = TouchMode.TAP;
                firstPoint = pointOf(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger switches to zoom and stores pointers 0 and 1 as the baseline
                // pair.
                touchMode = TouchMode.ZOOM;
                setTouchPoints(
                        event.getX(0),
                        event.getY(0),
                        event.getX(1),
                        event.getY(1)
                );
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The other of the first two pointers becomes the pan anchor: if index 0 lifts, 1
                // is used, and if 1 lifts, 0 is used.
                int newIndex = (index + 1) % 2;
                startMove(event.getX(newIndex), event.getY(newIndex));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Zoom and pan both compare against the points stored on the previous event, so
                // each move applies only the change since then.
                if (touchMode == TouchMode.ZOOM) {
                    zoomBetween(
                        event.getX(0),
                        event.getY(0),
                        event.getX(1),
                        event.getY(1)
                    );
                } else if (event.getPointerCount() == 1){
                    touchMode = TouchMode.MOVE;
                    int dx = (int)event.getX() - firstPoint.x;
                    int dy = (int)event.getY() - firstPoint.y;
                    translateBy(dx, dy);
                }
                // Refreshed on every move, so the next pan delta starts from here.
                firstPoint = pointOf(event);
                break;
            }
            default:
                break;
        }
        // Always true, so this view receives the whole gesture.
        return true;
    }

    private void startMove(float x, float y) {
        touchMode = TouchMode.MOVE;
        firstPoint = new Point((int)x, (int)y);
    }

    private void zoomBetween(float x1, float y1, float x2,float y2) {
        if (bitmap == null) {
            return;
        }
        Point p1 = new Point((int)x1, (int)y1);
        Point p2 = new Point((int)x2, (int)y2);
        Matrix matrix = getLayerMatrix();

        float fromDistance = GeometryUtils.distance(firstPoint, secondPoint);
        float toDistance = GeometryUtils.distance(p1, p2);
        // Scale is the ratio of the new finger distance to the previous one; going from 100 to 110
        // gives 1.1, applied around the point the tracker reports as its center.
        float scale = (1.0f * toDistance) / fromDistance;
        matrix.postScale(scale, scale, layerHelper.getCenter().x, layerHelper.getCenter().y);
        if(layerHelper.applyMatrix(matrix)) {
            invalidate();
        }
        firstPoint = p1;
        secondPoint = p2;
    }

    private void setTouchPoints(float x1, float y1, float x2,float y2) {
        firstPoint = new Point((int)x1, (int)y1);
        secondPoint = new Point((int)x2, (int)y2);
    }
    private Point pointOf(MotionEvent event) {
        return new Point((int)event.getX(), (int)event.getY());
    }

    private enum TouchMode {
        TAP,
        MOVE,
        ZOOM,
        MAGNIFY,
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public boolean isLayerIdle() {
        // True when no tracker exists yet or when its coversFrame returns true.
        return this.layerHelper == null || this.layerHelper.coversFrame();
    }
}

/*
 * Shows a vector Picture, loaded by asset name, as a sticker on a deck that can be dragged,
 * rotated, resized on either axis and flipped. Moving, rotating and flipping change the matrix
 * from getStickerMatrix, which is taken lazily from the deck's transformer or created as identity.
 * Resizing instead rebuilds the Picture at new scale factors and passes its corners to
 * StickerBounds through updateShape. The first onLayout moves the origin-centred picture to the
 * deck centre, and the flags set on ACTION_DOWN decide what each ACTION_MOVE does.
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
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.GeometryUtils;
import com.brarolio.colorfill.widgets.graphics.vector.picture.PictureBuilder;

/**
 * Sticker drawn from a Picture loaded by asset name. The transform lives in the getStickerMatrix matrix,
 * and handles must be updated after every change to that matrix.
 */
public class StickerView extends Sticker {

    private Bitmap rotateIcon;

    private Bitmap resizeIcon;

    private StickerBounds handles;

    private Paint paint;

    /**
     * Float.MIN_VALUE marks that no previous touch point is recorded; ACTION_MOVE then only stores
     * the point instead of computing a delta.
     */
    private float lastX = Float.MIN_VALUE;

    private float lastY = Float.MIN_VALUE;

    private Matrix matrix;

    private boolean selected;

    /**
     * Drag mode flags, set on ACTION_DOWN when a handle is hit and cleared on ACTION_UP or
     * ACTION_CANCEL; while any is set the handle icons are not drawn.
     */
    private boolean rotating;

    private boolean resizingX;

    private boolean resizingY;

    /**
     * The anchor for rotation
     */
    private Point anchor;

    /**
     * Distance from the touch point to the grabbed handle, subtracted while dragging so the handle
     * keeps its offset from the finger instead of jumping under it.
     */
    private float dragOffsetX, dragOffsetY;

    /**
     * drawing and layout info.
     */
    private Picture picture;
    private int pictureWidth, pictureHeight;
    private boolean laidOut;

    /**
     * Factors passed to PictureBuilder; they are absolute relative to the unscaled asset, since
     * pictureWidth and pictureHeight keep the size read in initialize.
     */
    private float scaleX = 1.0f, scaleY = 1.0f;

    private DeckHost deck;
    private String assetName;

    public StickerView(Context context, DeckHost deck, String assetName) {
        super(context);
        this.deck = deck;
        this.assetName = assetName;
        initialize();
    }

    private void initialize() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        picture = new PictureBuilder(getContext()).load(assetName).build().getPicture();
        pictureWidth = picture.getWidth();
        pictureHeight = picture.getHeight();
        RectF rect = new RectF(0, 0, pictureWidth, pictureHeight);
        // Corners centred on the origin: a 200x100 picture gives (-100,-50) to (100,50); int
        // division truncates odd sizes.
        float[] boundsRef = GeometryUtils.offsetRectPoints(rect, -pictureWidth / 2, -pictureHeight / 2);
        handles = new StickerBounds(boundsRef, deck.getDeckRect());
        rotateIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_rotate);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.craft_resize_holder);
        // The bounds' control radius is half the rotate icon's width.
        handles.setControlRadius(rotateIcon.getWidth() / 2);
        if (laidOut) {
            centerTransform();
        }
    }

    private void centerTransform() {
        Rect deckRect = handles.getDeckBounds();
        Matrix matrix = getStickerMatrix();
        // Moves the origin-centred picture to the deck centre; a 1080x1920 deck shifts it by (540,
        // 960).
        matrix.postTranslate(deckRect.width() / 2, deckRect.height() / 2);
        if (handles.applyMatrix(matrix)) {
            invalidate();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres only on the first layout, so later layouts keep the user's transform.
        if (!laidOut) {
            centerTransform();
        }
        laidOut = true;
    }

    @Override
    void deselect() {
        selected = false;
        handles.setControlsVisible(false);
        invalidate();
    }

    @Override
    boolean isStickerSelected() {
        return selected;
    }

    @Override
    boolean updateSelection(MotionEvent event) {
        // A null event selects unconditionally; otherwise selection follows the hit test on the
        // bounds.
        if (event == null) {
            selected = true;
        } else {
            selected = handles.hitTest(event);
            invalidate();
        }
        if (selected) {
            startPressAnimation();
            if (handles != null) {
                handles.setControlsVisible(true);
            }
        }
        return selected;
    }

    private void startPressAnimation() {
        Point anchor = handles.getCenter();
        // The press pulse shrinks to 95% around the bounds centre for 80 ms; it is skipped while
        // that centre is (0,0).
        if (anchor.x == 0 && anchor.y == 0) return;
        Animation animation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, anchor.x, anchor.y);
        animation.setDuration(80);
        startAnimation(animation);
    }

    @Override
    void setData(Object data) {
    }

    @Override
    Matrix getStickerMatrix() {
        if (matrix == null) {
            // On the first call the deck's transformer becomes the sticker matrix and is also
            // handed to the bounds as their deck matrix; with no transformer an identity matrix is
            // used and the bounds' deck matrix is not set here.
            matrix = deck.getDeckTransformer();
            if (matrix == null) {
                matrix = new Matrix();
            } else {
                handles.setDeckMatrix(matrix);
                handles.applyMatrix(matrix);
            }
        }
        return matrix;
    }

    @Override
    void drawTransformed(Canvas canvas) {
        // Copied so compensateScale does not alter the live sticker matrix.
        Matrix matrix = new Matrix(getStickerMatrix());
        matrix = compensateScale(matrix);
        if (picture != null) {
            canvas.save();
            canvas.concat(matrix);
            int width = picture.getWidth();
            int height = picture.getHeight();
            Rect dest = new Rect(-width/2, -height/2, width/2, height/2);
            canvas.drawPicture(picture, dest);
            canvas.restore();
        }
    }

    @Override
    boolean onMenuAction(int action) {
        // Only flip and delete are handled; any other action is ignored but still reported as
        // handled.
        switch (action) {
            case ACTION_FLIP:
                flipHorizontal();
                break;

            case ACTION_DELETE:
                deck.removeSticker(this);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture == null) return;
        canvas.save();
        canvas.concat(getStickerMatrix());
        int width = picture.getWidth();
        int height = picture.getHeight();
        Rect dest = new Rect(-width/2, -height/2, width/2, height/2);
        // Drawn centred on the origin, so the matrix translation positions the picture's centre.
        canvas.drawPicture(picture, dest);
        canvas.restore();
        // Handles are drawn after restore, in plain view coordinates, because the bounds already
        // hold transformed points.
        drawHandles(canvas);
    }

    private void drawHandles(Canvas canvas) {
        if (!selected) {
            return;
        }
        // Corner points are four x,y pairs, joined in order and closed back to the first.
        float[] coords = handles.getCornerPoints();
        Path selectionPath = new Path();
        selectionPath.moveTo(coords[0], coords[1]);
        selectionPath.lineTo(coords[2], coords[3]);
        selectionPath.lineTo(coords[4], coords[5]);
        selectionPath.lineTo(coords[6], coords[7]);
        selectionPath.lineTo(coords[0], coords[1]);
        Paint selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        selectionPaint.setDither(true);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.RED);
        canvas.drawPath(selectionPath, selectionPaint);

        // draw the rotate and resize icons when no rotating or resizing is in progress.
        if (!rotating && !resizingX && !resizingY) {
            int halfRotate = rotateIcon.getWidth() / 2;
            // Control point 2 is the rotate handle; 4 and 5 are the Y and X resize handles,
            // matching the hit tests in onTouchEvent.
            canvas.drawBitmap(rotateIcon
                    , handles.getControlPoint(2).x - halfRotate
                    , handles.getControlPoint(2).y - halfRotate
                    , paint);

            int halfResize = resizeIcon.getWidth() / 2;
            Bitmap icon = resizeIcon;
            int left = handles.getControlPoint(4).x - halfResize;
            int top = handles.getControlPoint(4).y - halfResize;
            canvas.drawBitmap(icon, left, top, paint);
            canvas.drawBitmap(icon
                    , handles.getControlPoint(5).x - halfResize
                    , handles.getControlPoint(5).y - halfResize, paint);
        }
    }

    private void translateBy(float dx, float dy) {
        Matrix matrix = getStickerMatrix();
        matrix.postTranslate(dx, dy);
        if (handles.applyMatrix(matrix)) {
            invalidate();
        }
    }

    private void flipHorizontal() {
        Matrix matrix = getStickerMatrix();
        // Pre-scaling mirrors in the picture's own space about its centre, so its place on the
        // deck stays the same.
        matrix.preScale(-1.0f, 1.0f);
        if (handles.applyMatrix(matrix)) {
            handles.flip();
            invalidate();
        }
    }

    private void rotateTo(float currentX, float currentY) {
        Point rotateReg = handles.getControlPoint(2);
        float[] coords = GeometryUtils.rotatedPoint(new float[]{
                anchor.x, anchor.y,
                rotateReg.x, rotateReg.y,
                currentX, currentY});
        float rotationX = coords[0];
        float rotationY = coords[1];
        float[] dst = new float[] {anchor.x, anchor.y, rotateReg.x, rotateReg.y};
        float[] src = new float[] {anchor.x, anchor.y, rotationX, rotationY};
        Matrix stickerMatrix = getStickerMatrix();
        Matrix rotMatrix = new Matrix();
        // A two-point mapping keeps the anchor fixed and carries the rotate handle to the computed
        // point, giving rotation and uniform scale about the anchor; postConcat applies it in view
        // coordinates.
        rotMatrix.setPolyToPoly(dst, 0, src, 0, 2);
        stickerMatrix.postConcat(rotMatrix);
        if (this.handles.applyMatrix(stickerMatrix)) {
            this.invalidate();
        }
        // The picture is then rebuilt uniformly from the finger's distance to the anchor.
        scaleTo(currentX, currentY, 0);
    }

    private void scaleTo(float currentX, float currentY, int axis) {
        Matrix handleMatrix = this.handles.getDeckMatrix();
        float[] matrixValues = new float[9];
        handleMatrix.getValues(matrixValues);
        // The deck's X scale is used for both dimensions.
        float widthOffset = matrixValues[Matrix.MSCALE_X] * pictureWidth;
        float heightOffset = matrixValues[Matrix.MSCALE_X] * pictureHeight;
        float dist;
        dist = GeometryUtils.distance(anchor.x, anchor.y, currentX, currentY);
        switch (axis) {
            case 0: {
                // Uniform case compares half the diagonal of the current scaled size with the
                // finger distance: 200x100 at deck scale 1 and factors 1 gives about 111.8, so a
                // finger 150 away multiplies both factors by about 1.34.
                float anchorDist = GeometryUtils.distance(0, 0, widthOffset * scaleX, heightOffset * scaleY) / 2;
                scaleX *= (dist / anchorDist);
                scaleY *= (dist / anchorDist);
                break;
            }
            case 1:
                // Single-axis cases set the factor absolutely: width 200 at deck scale 1 with the
                // finger 150 from the anchor gives scaleX 1.5.
                scaleX = dist / (widthOffset / 2);
                break;
            case 2:
                scaleY = dist / (heightOffset / 2);
                break;
            default:
                return;
        }
        // Rebuilt from the asset at the new factors; the picture is swapped only if the bounds
        // accept the new origin-centred corners.
        Picture picture = new PictureBuilder(getContext()).load(assetName).scale(scaleX, scaleY).build().getPicture();
        float pictureWidth = picture.getWidth();
        float pictureHeight = picture.getHeight();
        RectF origRect = new RectF(-pictureWidth/2, -pictureHeight/2, pictureWidth/2, pictureHeight/2);
        float[] pts = GeometryUtils.rectPoints(origRect);
        if (this.handles.updateShape(pts)) {
            this.picture = picture;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Rotation and resizing both work about the bounds centre captured at touch-down.
                anchor = handles.getCenter();

                // check for rotate action
                if (handles.isOnRotateControl(event)) {
                    Point rotatePoint = handles.getControlPoint(2);
                    dragOffsetX = currentX - rotatePoint.x;
                    dragOffsetY = currentY - rotatePoint.y;
                    rotating = true;
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }

                // check for resize on y axis
                if (handles.hitsResizeYHandle(event)) {
                    Point handle = handles.getControlPoint(4);
                    dragOffsetX = currentX - handle.x;
                    dragOffsetY = currentY - handle.y;
                    resizingY = true;
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }

                // check for resize on x axis
                if (handles.hitsResizeXHandle(event)) {
                    // When more than one handle is hit, the last match sets the drag offset.
                    Point handle = handles.getControlPoint(5);
                    dragOffsetX = currentX - handle.x;
                    dragOffsetY = currentY - handle.y;
                    resizingX = true;
                    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                }
                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx, dy;
                if (lastX == Float.MIN_VALUE) {
                    lastX = currentX;
                    lastY = currentY;
                    break;
                }
                dx = currentX - lastX;
                dy = currentY - lastY;

                // With several flags set, rotation wins over X resize, which wins over Y resize;
                // with none set the sticker follows the finger delta.
                if (rotating) {
                    rotateTo(currentX - dragOffsetX, currentY - dragOffsetY);
                } else if (resizingX) {
                    scaleTo(currentX - dragOffsetX, currentY - dragOffsetY, 1);
                } else if (resizingY) {
                    scaleTo(currentX - dragOffsetX, currentY - dragOffsetY, 2);
                } else {
                    translateBy(dx, dy);
                }

                lastX = currentX;
                lastY = currentY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the flags and redrawing brings the handle icons back.
                rotating = resizingX = resizingY = false;
                invalidate();
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    // Divides the deck scale out of the given matrix, including its translation.
    private Matrix compensateScale(Matrix matrix) {
        Matrix sm = handles.getDeckMatrix();
        float[] sMatrix = new float[9];
        sm.getValues(sMatrix);
        float sf = sMatrix[Matrix.MSCALE_X];
        // With deck scale 2 and translation (100, 40), this pre-scales by 0.5 and leaves
        // translation (50, 20).
        matrix.preScale(1/sf, 1/sf);
        float[] values = new float[9];
        matrix.getValues(values);
        float tx = values[2];
        float ty = values[5];
        values[2] = (tx / sf);
        values[5] = (ty / sf);
        matrix.setValues(values);
        return matrix;
    }
}

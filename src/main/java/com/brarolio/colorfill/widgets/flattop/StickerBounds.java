/*
 * Keeps a sticker's content corners in points and their screen positions in mapped, which is
 * always recomputed from matrix. The owning sticker passes its matrix in through applyMatrix and
 * its new content shape through updateShape. Hit tests check the controls first and the outline
 * second. Controls respond only while controlsVisible is set, and only within controlRadius of
 * their point.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.brarolio.colorfill.utils.GeometryUtils;

/**
 * A sticker's outline on the deck: its four content corners (clockwise from the top-left) mapped by
 * the sticker's matrix, and the controls at them. Controls: 0 flip, 1 delete, 2 rotate, 3 edit at
 * the corners; 4 and 5 resize handles at the middle of the bottom and right sides. After a flip the
 * controls keep their places on screen.
 */
public class StickerBounds {
    protected float[] points;
    protected final float[] mapped = new float[8];
    protected final Matrix matrix = new Matrix();
    private final Rect deckRect;
    private Matrix deckMatrix = new Matrix();
    private int controlRadius;
    private boolean controlsVisible;
    private boolean flipped;

    public StickerBounds(float[] points, Rect deckRect) {
        this.points = points.clone();
        this.deckRect = deckRect;
        // matrix is still the identity here, so mapped starts out equal to the corners.
        matrix.mapPoints(mapped, this.points);
    }

    /** Takes the sticker's matrix and moves the outline with it. */
    public boolean applyMatrix(Matrix m) {
        // The matrix is copied, so later changes to m move the outline only when they are applied
        // again.
        matrix.set(m);
        matrix.mapPoints(mapped, points);
        return true;
    }

    public Matrix getDeckMatrix() {
        return deckMatrix;
    }

    public void setDeckMatrix(Matrix deckMatrix) {
        this.deckMatrix = deckMatrix;
    }

    public Rect getDeckBounds() {
        return deckRect;
    }

    public float[] getCornerPoints() {
        return mapped.clone();
    }

    public Point getCenter() {
        return new Point(Math.round((mapped[0] + mapped[2] + mapped[4] + mapped[6]) / 4),
                Math.round((mapped[1] + mapped[3] + mapped[5] + mapped[7]) / 4));
    }

    public Point getControlPoint(int index) {
        // A flip swaps corner 0 with 1 and corner 2 with 3. Example: control 0 normally sits at
        // (mapped[0], mapped[1]), but after a flip it sits at (mapped[2], mapped[3]). Control 4
        // uses corners 2 and 3 either way, while control 5 moves from corners 1 and 2 to corners 0
        // and 3.
        int[] corner = flipped ? new int[]{1, 0, 3, 2} : new int[]{0, 1, 2, 3};
        if (index < 4) {
            int c = corner[index];
            return new Point(Math.round(mapped[2 * c]), Math.round(mapped[2 * c + 1]));
        }
        int a = index == 4 ? corner[2] : corner[1];
        int b = index == 4 ? corner[3] : corner[2];
        return new Point(Math.round((mapped[2 * a] + mapped[2 * b]) / 2),
                Math.round((mapped[2 * a + 1] + mapped[2 * b + 1]) / 2));
    }

    public void setControlRadius(int radius) {
        controlRadius = radius;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
    }

    public void flip() {
        flipped = !flipped;
    }

    /** True inside the outline, or on a shown control. */
    public boolean hitTest(MotionEvent e) {
        // Controls are tested first because they reach up to controlRadius outside the outline.
        for (int i = 0; i < 6; i++) {
            if (isOnControl(e, i)) {
                return true;
            }
        }
        // The touch is mapped back into content coordinates, so a rotated outline is tested
        // exactly. A matrix that cannot be inverted, such as one with zero scale, is hit only
        // through its controls.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {e.getX(), e.getY()};
        inverse.mapPoints(p);
        return GeometryUtils.boundsOf(points).contains(p[0], p[1]);
    }

    public boolean isOnRotateControl(MotionEvent e) {
        return isOnControl(e, 2);
    }

    public boolean isOnEditControl(MotionEvent e) {
        return isOnControl(e, 3);
    }

    public boolean isOnFlipControl(MotionEvent e) {
        return isOnControl(e, 0);
    }

    public boolean isOnDeleteControl(MotionEvent e) {
        return isOnControl(e, 1);
    }

    public boolean hitsResizeYHandle(MotionEvent e) {
        return isOnControl(e, 4);
    }

    public boolean hitsResizeXHandle(MotionEvent e) {
        return isOnControl(e, 5);
    }

    private boolean isOnControl(MotionEvent e, int index) {
        if (!controlsVisible) {
            return false;
        }
        Point c = getControlPoint(index);
        // A radius of 0, the default, hits only the exact point.
        return Math.hypot(e.getX() - c.x, e.getY() - c.y) <= controlRadius;
    }

    /** Takes new content corners if, mapped by the current matrix, they still fit the deck. */
    public boolean updateShape(float[] newPoints) {
        float[] m = new float[8];
        matrix.mapPoints(m, newPoints);
        RectF r = GeometryUtils.boundsOf(m);
        // Only the size is checked, not the position. Example: a mapped shape 500 wide on a
        // 400-wide deck is rejected, and the old corners stay.
        if (r.width() > deckRect.width() || r.height() > deckRect.height()) {
            return false;
        }
        points = newPoints.clone();
        // The matrix is unchanged, so mapped can reuse the points just computed.
        System.arraycopy(m, 0, mapped, 0, 8);
        return true;
    }

    public boolean updateTextBounds(Paint paint, String text) {
        return updateShape(GeometryUtils.getTextCorners(paint, text));
    }
}

/*
 * Draws the label text over the phone shell and lets the user drag it. Its position is a Matrix
 * that getLayerMatrix takes from the parent PhoneShell's background deck transformer on first use;
 * layout, dragging and drawing all translate or read that object in place. The first call to
 * layout moves the label to its default spot. Touches are handled only after onDraw has drawn
 * non-empty text once, because textBounds is set there.
 */
package com.brarolio.colorfill.widgets.phoneShell;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

public class ShellTextView extends View {

    /**
     * Float.MIN_VALUE marks that no previous touch point is recorded yet.
     */
    private float touchX = Float.MIN_VALUE;
	private float touchY = Float.MIN_VALUE;
    private Matrix layerMatrix;
    private String text;
    //文本在手机壳上的默认位置
    private Rect layoutBounds;
    private int textSize;
    //文本在手机壳的主要区域
    private Rect textBounds;
	private boolean laidOut;

    public ShellTextView(Context context) {
        super(context);
    }

    /**
     * laidOut lets centerText run only on the first call; later calls just update the bounds and
     * the size.
     */
    public void layout(Rect rect, int textSize) {
        //设置布局区域
        this.layoutBounds = rect;
        this.textSize = textSize;
        if(!laidOut) {
            centerText();
        }
        this.laidOut = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!TextUtils.isEmpty(text)) {
            final Matrix lm = getLayerMatrix();
            //根据布局绘制文字
            TextLabelDrawer.drawLabel(canvas, lm, text, textSize);
            //当前文本位于手机壳的范围
            textBounds = TextLabelDrawer.getLabelBounds(lm, textSize, text);
        }
    }

    public Matrix getLayerMatrix() {
        if(layerMatrix == null) {
            // The parent must be a PhoneShell, or the cast throws ClassCastException.
            final PhoneShell layer = (PhoneShell) getParent();
            layerMatrix = layer.getBackgroundLayer().getDeckTransformer();
            if(layerMatrix == null) {
                layerMatrix = new Matrix();
            }
        }

        return layerMatrix;
    }

    /**
     * 设置文字在手机壳上的默认位置（水平居中，高度的7/8处）
     */
    private void centerText() {
        final Matrix m = getLayerMatrix();

        final Rect bounds = layoutBounds;

        // Integer division comes first: a height of 100 gives 100/8=12, then 84; a width of 300
        // gives 150. postTranslate adds this to whatever translation the matrix already has.
        final int h = (bounds.bottom - bounds.top)/8 * 7;
        final int w = (bounds.right - bounds.left)/2;

        m.postTranslate(w, h);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(textBounds != null) {
            final float x = event.getX();
            final float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //判断文字范围
                    final Rect rect = new Rect(textBounds);
                    // The hit area is the label's box grown by 15 px on each side and 20 px above
                    // and below.
                    rect.left -= 15;
                    rect.right += 15;
                    rect.top -= 20;
                    rect.bottom += 20;
                    if(!rect.contains((int) x, (int) y)) {
                        // Returning false on ACTION_DOWN turns the gesture down, so this view gets
                        // none of its later events.
                        return false;
                    }
                    touchX = x;
                    touchY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move with no recorded point only records it, so the first step does not
                    // jump.
                    if(touchX != Float.MIN_VALUE) {
                        final float deltaX = x - touchX;
                        final float deltaY = y - touchY;
                        shiftText(deltaX, deltaY);
                        touchX = x;
                        touchY = y;
                    } else {
                        touchX = x;
                        touchY = y;
                    }
                    break;
            }

            // Once textBounds exists, every event this view gets is consumed, including ACTION_UP.
            return true;
        }

        return false;
    }

    private void shiftText(float deltaX, float deltaY) {
        getLayerMatrix().postTranslate(deltaX, deltaY);
        invalidate();
    }

    public String getTextOnShell() {
        return text;
    }

    public void setTextOnShell(String textOnShell) {
        this.text = textOnShell;
        invalidate();
    }
}

/*
 * Static helpers that draw the shell's text label, plus the asset file names used to build model
 * paths. getLabelBounds measures the text and places a box around the point that the matrix maps
 * the origin to. drawLabel fills that box, with half-disc ends, in translucent black, then draws
 * the white centred text with its baseline at that same point. The two Paints are created on first
 * use and reused on later calls; the text paint's size is set again on each call.
 */
package com.brarolio.colorfill.widgets.phoneShell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class TextLabelDrawer {

    //手机壳背景图片
    public static final String BACKGROUND_FILE = "background.png";
    //手机壳的白色部分
    public static final String WHITE_COVER_FILE = "white_cover.png";
    //手机壳的凸出部分
    public static final String WIDGET_COVER_FILE = "widget_cover.png";
    //手机壳的透明部分
    public static final String ALPHA_COVER_FILE = "alpha_cover.png";
    //背面警告图片文件名
    public static final String WARN_COVER_FILE = "warn_cover.png";

    /**
     * getUnitSize divides a bitmap's width by this; e.g. 1000 px wide gives 40.
     */
    private static final int UNIT_DIVISOR = 25;

    private static Paint borderPaint;
    private static Paint textPaint;

    /**
     * 根据传递的文字和matrix绘制在手机壳上的文字
     * @param text 文字
     * @param textSize 文字的size
     */
    public static void drawLabel(Canvas cv, Matrix matrix, String text, int textSize) {
        final Paint textPaint = getTextPaint(textSize);

        Point o = getOriginPoint(matrix);

        Rect bounds = getLabelBounds(matrix, textSize, text);

        final int height = bounds.height();

        // The end circles have a diameter equal to the box height and are centred on the box's
        // right and left edges, so the label reads as a pill.
        float x = bounds.right - height/2;
        float y = bounds.top;
        float x1 = bounds.right + height/2;
        float y1 = bounds.bottom;

        //绘制圆弧的
        RectF oval = new RectF(x, y, x1, y1);

        final Paint borderPaint = getBorderPaint();
        //绘制右边的半圆弧
        cv.drawArc(oval, 270.f, 180.f, false, borderPaint);
        //绘制左边的半圆弧
        cv.drawArc(new RectF(bounds.left - height/2, bounds.top, bounds.left + height/2, bounds.bottom), 90.f, 180.f, false, borderPaint);
        //绘制中间的文字背景
        cv.drawRect(bounds, borderPaint);

        //绘制文字
        cv.drawText(text, o.x, o.y, textPaint);
    }

    private static Paint getBorderPaint() {
        if(borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setDither(true);
            borderPaint.setFilterBitmap(true);
            borderPaint.setColor(Color.BLACK);
            // 127 of 255 is about half opacity.
            borderPaint.setAlpha(127);
            borderPaint.setStrokeWidth(1.f);
        }

        return borderPaint;
    }

    //设置文字的属性大小颜色等
    private static Paint getTextPaint(int textSize) {
        if(textPaint == null) {
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setDither(true);
            textPaint.setFilterBitmap(true);
            textPaint.setColor(Color.WHITE);
            textPaint.setStrokeWidth(1.f);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }
        // Set on every call because one paint serves calls with different sizes.
        textPaint.setTextSize(textSize);

        return textPaint;
    }

    private static Point getOriginPoint(final Matrix matrix) {
        final float[] v = new float[] {0.f, 0.f};
        final float[] o = new float[2];
        // Mapping (0,0) yields the matrix's translation, truncated to int.
        matrix.mapPoints(o, 0, v, 0, 1);
        return new Point((int) o[0], (int) o[1]);
    }


    public static Rect getLabelBounds(final Matrix matrix, int textSize, String text) {
        final Rect txtBounds = new Rect();
        // Measured with a new Paint that has only the text size set, not the shared text paint.
        final Paint textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), txtBounds);

        //文字的宽度
        final int w0 = txtBounds.width();
        //高度
        final int h0 = txtBounds.height();
        //内边距
        final int diff = h0 / 3;
        //相对于原点向下偏移量
        final int offset = h0/2;

        //计算出当前需要绘制的文字范围
        final Rect bounds = new Rect();
        final Point o = getOriginPoint(matrix);
        // Example: text 60 wide and 30 high, origin (100,200): diff 10, offset 15, giving left 60,
        // top 160, right 140, bottom 215. The text baseline sits at y 200, and the box reaches 15
        // below it.
        bounds.left = o.x - w0/2 - diff;
        bounds.top = o.y - h0 - diff;
        bounds.right = o.x + w0/2 + diff;
        bounds.bottom = o.y + offset;

        return bounds;
    }

    public static int getUnitSize(Bitmap bm) {
        return bm.getWidth() / UNIT_DIVISOR;
    }
}

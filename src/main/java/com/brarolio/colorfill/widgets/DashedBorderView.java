/*
 * Draws a gray dashed rectangle outline at the fixed size given in the constructor, and measures
 * itself to exactly that size no matter what space the parent offers.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class DashedBorderView extends View
{
    // 边框的宽度和高度
    private int borderWidth;
    private int borderHeight;

    public DashedBorderView(Context context, int w, int h)
    {
        super(context);
        borderWidth = w;
        borderHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);

        Path path = new Path();
        // The path runs clockwise along the view's edges from the origin and closes back at the
        // start.
        path.moveTo(0, 0);
        path.lineTo(borderWidth, 0);
        path.lineTo(borderWidth, borderHeight);
        path.lineTo(0, borderHeight);
        path.lineTo(0, 0); //让画笔回到起始点

        // A new Paint and Path are built on every draw, so a change to the size fields shows on
        // the next onDraw.
        Paint paint = new Paint();
        paint.setStrokeWidth(2);                                        // 线宽
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);                             // 要画一个空心的图形
        paint.setColor(Color.GRAY); // 设置虚线的颜色
        // 虚线的实线长度、空白长度交替排列，最后一个参数为偏移量
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 1));

        canvas.drawPath(path, paint);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasruSpec)
    {
        // 宽高都沿用宽度测量规格的模式
        int mode = widthMeasureSpec >> 30 << 30;
        // The mode sits in the top two bits of a spec, so OR-ing in the raw size keeps the
        // parent's mode and replaces only the size. A size must stay below bit 30.
        widthMeasureSpec = mode | borderWidth;
        heightMeasruSpec = mode | borderHeight;

        super.onMeasure(widthMeasureSpec, heightMeasruSpec);
    }
}

/*
 * Stacks three full-size children inside the print area: a plain view painted with the fill color,
 * a ZoomImageView holding the user picture, and a DashedBorderView sized to the area. They are
 * added in that order, so the border draws on top. As the ZoomImageView's ContainerHost, it
 * reports the print area and a null pre-matrix. getCustomBitmap renders the fill color and the
 * picture, at the picture view's current offset and scale, into a 1024-pixel-wide bitmap with the
 * print area's aspect ratio.
 */
package com.brarolio.colorfill.widgets.tshirt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.brarolio.colorfill.widgets.DashedBorderView;
import com.brarolio.colorfill.widgets.ZoomImageView;

public class TShirtPreviewLayer extends FrameLayout implements ZoomImageView.ContainerHost {
    private Rect containerRect;
    /**
     * Fully transparent until setFillColor is called, so without a fill color the rendered bitmap
     * stays clear around the picture.
     */
    private int backgroundColor = Color.parseColor("#00000000");
    private View backgroundView;
    private ZoomImageView materialLayer;

    /**
     * scale and bitmapRect map the layer's view coordinates onto the rendered bitmap. Both are
     * computed once in the constructor, so later changes to the shared containerRect object do not
     * update them.
     */
    private float scale;
    private Rect bitmapRect;

    public TShirtPreviewLayer(Context context, Rect rect) {
        super(context);
        this.containerRect = rect;
        initRatio();
        initViews();
    }

    /**
     * For a 512x640 print area, the output is 1024x1280 and scale is 2.0. This must run before
     * getCustomBitmap uses either value.
     */
    private void initRatio() {
        // 计算bitmapRect
        int targetWidth = 1024;
        int targetHeight = (int) ((float) containerRect.height() / (float) containerRect.width() * targetWidth);
        bitmapRect = new Rect(0, 0, targetWidth, targetHeight);
        // containerRect相对于预览图片的缩放比例
        scale = (float) bitmapRect.width() / (float) containerRect.width();
    }

    private void initViews() {
        backgroundView = new View(getContext());
        addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        materialLayer = new ZoomImageView(getContext());
        addView(materialLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        View view = new DashedBorderView(getContext(), containerRect.width(), containerRect.height());
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFillColor(int color) {
        backgroundColor = color;
        backgroundView.setBackgroundColor(backgroundColor);
    }

    public void setMaterialBitmap(Bitmap bitmap) {
        materialLayer.setBitmap(bitmap);
    }

    @Override
    public Rect getContainerRect() {
        return containerRect;
    }

    @Override
    public Matrix getPreMatrix() {
        return null;
    }

    public Bitmap getCustomBitmap() {
        Bitmap customBitmap = null;
        // Returns null when the picture view holds no bitmap. Otherwise the output is first filled
        // with backgroundColor, which then shows wherever the picture does not cover.
        Bitmap bitmap = materialLayer.getBitmap();
        if (bitmap != null) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);

            customBitmap = Bitmap.createBitmap(bitmapRect.width(), bitmapRect.height(), bitmap.getConfig());
            Canvas canvas = new Canvas(customBitmap);
            canvas.drawColor(backgroundColor);

            Matrix matrix = new Matrix(materialLayer.getLayerMatrix());
            float[] values = new float[9];
            matrix.getValues(values);
            // Matrix value indices 2, 5 and 0 are the x translation, y translation and x scale.
            // The y scale reuses the x scale, and any rotation or skew in the matrix is not
            // applied.
            float offsetX = values[2];
            float offsetY = values[5];
            float scaleX = values[0];
            float scaleY = scaleX;
            // Example with scale 2.0: an offset of (10, 20), an x scale of 0.5 and a 400x600
            // bitmap give a destination of (20, 40, 420, 640).
            canvas.drawBitmap(bitmap, null, new Rect((int) (offsetX * scale), (int) (offsetY * scale),
                    (int) ((offsetX + bitmap.getWidth() * scaleX) * scale),
                    (int) ((offsetY + bitmap.getHeight() * scaleY) * scale)), paint);
        }
        return customBitmap;
    }


    public ZoomImageView getMaterialLayer() {
        return materialLayer;
    }
}

/*
 * Stacks the layers of a phone-case editor and renders them into a single bitmap. createLayer
 * adds, in order, a plain colour view, the zoomable material image, the background deck, the alpha
 * cover, the text view and the widget cover. Each of the three render methods starts from the
 * background bitmap's size and fills it with backColor. Each then draws the material image and the
 * label through adjustMatrix, and they differ only in which further layers they add. adjustMatrix
 * turns on-screen layer matrices into background-bitmap coordinates, using the x scale of the
 * background layer's deck transform.
 */
package com.brarolio.colorfill.widgets.phoneShell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.widgets.ImageFrameLayout;
import com.brarolio.colorfill.widgets.SuccessNotifyingFlatTopView;
import com.brarolio.colorfill.widgets.ZoomImageView;

import java.io.IOException;

public class PhoneShell extends ImageFrameLayout implements ZoomImageView.ContainerHost, SuccessNotifyingFlatTopView.SuccessListener {

    //手机壳
    private SuccessNotifyingFlatTopView alphaLayer;
    //手机壳上的凸出物
    private SuccessNotifyingFlatTopView widgetLayer;
    //手机壳的白色底色部分
    private ZoomImageView materialLayer;
    //手机壳背景部分
    private View colorView;
    private ShellTextView textView;

    /**
     * Opaque white by default; it fills every rendered bitmap and, once set, the colour view.
     */
    private int backColor = Color.parseColor("#ffffffff");

    public PhoneShell(Context context) {
        super(context);
    }

    public PhoneShell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createLayer() {

        colorView = new View(getContext());
        addLayer(colorView);

        materialLayer = new ZoomImageView(getContext());
        addLayer(materialLayer);

        backgroundLayer = new SuccessNotifyingFlatTopView(getContext(), this);
        addLayer(backgroundLayer);

        alphaLayer = new SuccessNotifyingFlatTopView(getContext(), this);
        addLayer(alphaLayer);

        textView = new ShellTextView(getContext());
        addLayer(textView);

        widgetLayer = new SuccessNotifyingFlatTopView(getContext(), this);
        addLayer(widgetLayer);

    }

    /**
     * Both the field read by the render methods and the on-screen colour view are updated, so the
     * preview and the output stay the same colour.
     */
    public void setBackColor(int backColor) {
        this.backColor = backColor;
        colorView.setBackgroundColor(backColor);
    }

    //手机壳的白色部分
    @Override
    public void setMaterialBitmap(Bitmap materialBitmap) {
        // Only with hasTransform does the bitmap reach materialLayer, which is what the render
        // methods read; otherwise it is just kept in the field.
        if(hasTransform) {
            materialLayer.setBitmap(materialBitmap);
            this.materialBitmap = null;
        } else {
            this.materialBitmap = materialBitmap;
        }
    }
    //手机壳透明部分
    public void setAlphaBitmap(Bitmap alphaBitmap) {
        alphaLayer.setBitmap(alphaBitmap);
    }
    //手机壳上的凸出物
    public void setWidgetBitmap(Bitmap widgetBitmap) {
        widgetLayer.setBitmap(widgetBitmap);
    }

    @Override
    public void onSuccess() {
        super.onSuccess();
        // Text size follows the current layer scale, e.g. textSize 40 at matrixScaleX 0.5 gives
        // 20; the cast truncates.
        textView.layout(layoutRect, (int) (textSize * matrixScaleX));
    }

    public void setMyWords(String myWords) {
        textView.setTextOnShell(myWords);
    }

    public String getFinalText() {
        return textView.getTextOnShell();
    }

    /**
     * Returns null unless both the background and material bitmaps exist. The result has the
     * background's size and holds the fill colour, material image and label, but not the
     * background, alpha or widget images.
     */
    public Bitmap getCustomBitmap() {
        final Bitmap backgroundBitmap = backgroundLayer.getBitmap();
        final Bitmap materialBitmap = materialLayer.getBitmap();

        //合并背景图背景颜色
        if(backgroundBitmap != null && materialBitmap != null) {
            final Bitmap bmp = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
            final Canvas cv = new Canvas(bmp);
            cv.drawColor(backColor);

            final Paint pt = new Paint();
            pt.setAntiAlias(true);
            pt.setDither(true);
            pt.setFilterBitmap(true);

            //图片
            cv.drawBitmap(materialBitmap, adjustMatrix(new Matrix(materialLayer.getLayerMatrix()), false), pt);

            // The label is drawn at the unscaled textSize, while onSuccess sizes the on-screen
            // text by the layer scale.
            final String shellWords = textView.getTextOnShell();
            if(!TextUtils.isEmpty(shellWords)) {
                // textTransform true leaves the text matrix's scale as it is and only divides its
                // translation by the deck scale.
                TextLabelDrawer.drawLabel(cv, adjustMatrix(textView.getLayerMatrix(), true), shellWords, textSize);
            }

            return bmp;
        }

        return null;
    }

    /**
     * Builds the same image as getCustomBitmap, then draws the asset named by alphaAsset and the
     * widget bitmap on top at 0,0. The background bitmap itself is not drawn. If the asset fails
     * to load, only that overlay is skipped and the widget layer is still drawn.
     */
    public Bitmap renderWithAsset(String alphaAsset) {
        final Bitmap backgroundBitmap = backgroundLayer.getBitmap();
        final Bitmap materialBitmap = materialLayer.getBitmap();

        if(backgroundBitmap != null && materialBitmap != null) {
            final Bitmap bmp = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
            final Canvas cv = new Canvas(bmp);
            cv.drawColor(backColor);

            final Paint pt = new Paint();
            pt.setAntiAlias(true);
            pt.setDither(true);
            pt.setFilterBitmap(true);

            //图片
            cv.drawBitmap(materialBitmap, adjustMatrix(new Matrix(materialLayer.getLayerMatrix()), false), pt);

            final String shellWords = textView.getTextOnShell();
            if(!TextUtils.isEmpty(shellWords)) {
                TextLabelDrawer.drawLabel(cv, adjustMatrix(textView.getLayerMatrix(), true), shellWords, textSize);
            }
            //手机透明部分
            try {
                // The asset is read from storage again on every call.
                final Bitmap alphaBitmap = BitmapLoader.loadAsset(getContext(), alphaAsset);
                cv.drawBitmap(alphaBitmap, 0, 0, pt);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //凸出部分
            final Bitmap widgetBitmap = widgetLayer.getBitmap();
            if(widgetBitmap != null) {
                cv.drawBitmap(widgetBitmap, 0, 0, pt);
            }

            return bmp;
        }

        return null;
    }

    /**
     * Like renderWithAsset, but it also draws the background bitmap above the material and below
     * the text, so the background's opaque pixels hide the material under them.
     */
    public Bitmap renderPreview(String alphaAsset) {
        final Bitmap backgroundBitmap = backgroundLayer.getBitmap();
        final Bitmap materialBitmap = materialLayer.getBitmap();

        if(backgroundBitmap != null && materialBitmap != null) {
            final Bitmap bmp = Bitmap.createBitmap(backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundBitmap.getConfig());
            final Canvas cv = new Canvas(bmp);
            cv.drawColor(backColor);

            final Paint pt = new Paint();
            pt.setAntiAlias(true);
            pt.setDither(true);
            pt.setFilterBitmap(true);

            //图片
            cv.drawBitmap(materialBitmap, adjustMatrix(new Matrix(materialLayer.getLayerMatrix()), false), pt);
            //手机背面
            cv.drawBitmap(backgroundBitmap, 0, 0, pt);
            //手机壳上的文字
            final String shellWords = textView.getTextOnShell();
            if(!TextUtils.isEmpty(shellWords)) {
                TextLabelDrawer.drawLabel(cv, adjustMatrix(textView.getLayerMatrix(), true), shellWords, textSize);
            }
            //手机透明部分
            try {
                final Bitmap alphaBitmap = BitmapLoader.loadAsset(getContext(), alphaAsset);
                cv.drawBitmap(alphaBitmap, 0, 0, pt);
            } catch (IOException e) {
                e.printStackTrace();
            }
            //凸出部分
            final Bitmap widgetBitmap = widgetLayer.getBitmap();
            if(widgetBitmap != null) {
                cv.drawBitmap(widgetBitmap, 0, 0, pt);
            }

            return bmp;
        }

        return null;
    }

    /**
     * Example: deck scale 2, source scale 1 with translate (100,40). For the material,
     * preScale(0.5) makes the scale 0.5 and leaves the translation at (100,40), which is then
     * divided to (50,20). For text, the scale stays 1 and the translation becomes (50,20). Only
     * the x scale of the deck matrix is read.
     */
    private Matrix adjustMatrix(final Matrix source, final boolean textTransform) {
        final Matrix n = new Matrix(source) ;
        final Matrix trans = backgroundLayer.getDeckTransformer();

        final float[] tv = new float[9];
        trans.getValues(tv);
        final float bscale = tv[0];

        if(!textTransform) {
            n.preScale(1.0f / bscale, 1.0f / bscale);
        }

        n.getValues(tv);

        final float x1 = tv[2];
        final float y1 = tv[5];

        tv[2] = x1 / bscale;
        tv[5] = y1 / bscale;

        n.setValues(tv);
        return n;
    }

    /**
     * Idle state comes only from the material layer.
     */
    public boolean isLayerIdle() {
        return materialLayer.isLayerIdle();
    }

    @Override
    public Rect getContainerRect() {
        return layoutRect;
    }

    @Override
    public Matrix getPreMatrix() {
        return null;
    }
}

/*
 * Base frame that composites a material image over a background bitmap. A
 * SuccessNotifyingFlatTopView fills the frame as the bottom layer and reports back through
 * onSuccess, which captures the layer's deck-matrix scale and re-applies any stored material
 * through the subclass's setMaterialBitmap. setFinalText downloads material to ORIGIN_IMAGE_PATH
 * behind a loading dialog, and MaterialLoadCallback decodes it into setMaterialBitmap. onMeasure
 * keeps the frame at the background's height-to-width ratio, and onLayout records the bounds for
 * getRect.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.phoneShell.TextLabelDrawer;

public abstract class ImageFrameLayout extends FrameLayout implements SuccessNotifyingFlatTopView.SuccessListener {
    protected SuccessNotifyingFlatTopView backgroundLayer;
    protected boolean hasTransform;
    protected float matrixScaleX = 1.0F;
    protected Bitmap materialBitmap;
    protected Rect layoutRect;
    /**
     * Stays 1.0, which means square, until a background bitmap is set.
     */
    protected float aspectRatio = 1.0f;
    protected int textSize;
    protected Rect clipRect;

    public ImageFrameLayout(Context context) {
        super(context);
        init();
    }

    public ImageFrameLayout(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init();
    }

    private void init() {
        createLayer();
    }

    protected void createLayer() {
        this.backgroundLayer = new SuccessNotifyingFlatTopView(getContext(), this);

        this.addLayer(this.backgroundLayer);
    }


    protected void addLayer(View layer) {
        this.addView(layer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void setMaterialBitmap(Bitmap materialBitmap);

    public void setBackgroundBitmap(Bitmap bitmap) {
        // Height over width: a 600 by 900 bitmap gives 1.5. The bitmap's width must not be zero.
        this.aspectRatio = ((float) bitmap.getHeight() / bitmap.getWidth());
        this.textSize = TextLabelDrawer.getUnitSize(bitmap);
        this.backgroundLayer.setBitmap(bitmap);
    }

    public Rect getRect() {
        return this.layoutRect;
    }

    public SuccessNotifyingFlatTopView getBackgroundLayer() {
        return this.backgroundLayer;
    }


    public void setFinalText(String text) {
        LoadingDialog.show(getContext());

        DownloadTask downloadTask = new DownloadTask();
        MaterialLoadCallback materialLoadCallback = new MaterialLoadCallback(this);
        downloadTask.download(text, CustomImageSource.ORIGIN_IMAGE_PATH, materialLoadCallback);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect visibleFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleFrame);

        // The shift pair drops the two mode bits to leave the size: a height of 900 with ratio 1.5
        // fits a width of 600. If that width fits the visible window it is used. Otherwise the
        // height comes from the width instead, so a width of 720 gives 1080. Each spec keeps its
        // mode.
        int fitWidth = (int) ((heightMeasureSpec << 2 >> 2) / aspectRatio);
        if (fitWidth <= visibleFrame.width()) {
            widthMeasureSpec = widthMeasureSpec >> 30 << 30 | fitWidth;
        } else {
            heightMeasureSpec = heightMeasureSpec >> 30 << 30 | (int) ((widthMeasureSpec << 2 >> 2) * aspectRatio);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bounds in the parent's coordinates. Null until the first layout.
        layoutRect = new Rect(l, t, r, b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onSuccess() {
        Matrix deckMatrix = this.backgroundLayer.getDeckTransformer();
        float[] values = new float[9];
        deckMatrix.getValues(values);

        // Only the horizontal scale is kept, and hasTransform records that it is now valid.
        this.matrixScaleX = values[Matrix.MSCALE_X];
        this.hasTransform = true;

        // Re-applies any material the subclass stored in materialBitmap, now that matrixScaleX is
        // current.
        if (this.materialBitmap != null) {
            this.setMaterialBitmap(this.materialBitmap);
        }
    }
}

/*
 * Shows a T-shirt photo as the background and, once the base layout reports success, places a
 * TShirtPreviewLayer over a print area cut from the layout rectangle by four fixed ratios.
 * setRemark picks the shirt photo from a style code. setColor and setMaterialBitmap pass the fill
 * color and the user picture to the preview layer, and touches on the container are forwarded to
 * the layer's zoomable picture view. getPreviewBitmap combines the background and the layer's
 * rendered picture into one 1024-pixel-wide image. The preview layer exists only after onSuccess,
 * so setColor, getCustomBitmap, getPreviewBitmap and the hasTransform branch of setMaterialBitmap
 * all need that call first.
 */
package com.brarolio.colorfill.widgets.tshirt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brarolio.colorfill.utils.BitmapLoader;
import com.brarolio.colorfill.widgets.CustomImageSource;
import com.brarolio.colorfill.widgets.ImageFrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TShirtContainer extends ImageFrameLayout implements CustomImageSource {
    /**
     * 预览相关
     */
    private static final float LEFT_RATIO = 0.306f;
    /**
     * Each ratio is the share of the layout's width or height cut from one side to form clipRect.
     * For a 1000x1200 layout, onSuccess gives left 306, top 280 (280.8 truncated), right
     * 1000-312=688 and bottom 884 (1200-315.6=884.4 truncated).
     */
    private static final float TOP_RATIO = 0.234f;
    private static final float RIGHT_RATIO = 0.312f;
    private static final float BOTTOM_RATIO = 0.263f;
    private List<String> imagePaths;
    private TShirtPreviewLayer previewLayer;
    /**
     * Maps the style codes given to setRemark to shirt photo file names in the tshirt asset
     * folder.
     */
    private Map<String, String> imageNames;

    public TShirtContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TShirtContainer(Context context) {
        super(context);
        init();
    }

    private void init() {
        initImageNames();
    }

    private void initImageNames() {
        imageNames = new HashMap<>();
        imageNames.put("101", "womenblack.jpg");
        imageNames.put("100", "womenwhite.jpg");
        imageNames.put("103", "manblack.jpg");
        imageNames.put("102", "manwhite.jpg");
    }

    /**
     * Returns null for a code with no entry, including a null code, which HashMap accepts as a
     * lookup key. Otherwise it returns a one-element list, e.g. "103" gives "tshirt/manblack.jpg".
     */
    private List<String> getImagePaths(String style) {
        List<String> paths = null;
        if (imageNames.get(style) != null) {
            paths = new ArrayList<>();
            paths.add("tshirt/" + imageNames.get(style));
        }
        return paths;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super positions every child from its params first. The loop then moves the preview layer
        // onto clipRect, overriding its MATCH_PARENT size so the layer's coordinates start at the
        // print area's corner. clipRect is read only when a preview layer child exists, and
        // onSuccess sets clipRect just before adding that child.
        super.onLayout(changed, left, top, right, bottom);
        int num = getChildCount();
        for (int i = 0; i < num; i++) {
            if (getChildAt(i) instanceof TShirtPreviewLayer) {
                getChildAt(i).layout(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
            }
        }
    }

    @Override
    public void setCustomBitmap(Bitmap bitmap) {
        setMaterialBitmap(bitmap);
    }

    @Override
    public String getFinalText() {
        return null;
    }

    @Override
    public Bitmap getCustomBitmap() {
        return previewLayer.getCustomBitmap();
    }

    @Override
    public Bitmap getPreviewBitmap() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        int targetWidth = 1024;
        // The output width is fixed at 1024 and the height keeps the layout's aspect ratio. A
        // 500x600 layout gives a height of 1228 (1228.8 truncated) and a scale of 2.048.
        int targetHeight = (int) ((float) layoutRect.height() / (float) layoutRect.width() * targetWidth);
        Rect destRect = new Rect(0, 0, targetWidth, targetHeight);

        // layoutRect相对于预览图片的缩放比例
        float scale = (float) destRect.width() / (float) layoutRect.width();

        // The background is stretched over the whole output, and its bitmap config is reused for
        // the result.
        Bitmap background = getBackgroundLayer().getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(destRect.width(), destRect.height(), background.getConfig());
        Canvas canvas = new Canvas(bitmap);

        // 绘制背景
        canvas.drawBitmap(background, null, destRect, paint);

        Bitmap previewBitmap = previewLayer.getCustomBitmap();
        // clipRect is scaled by the same factor so the picture lands where the print area sits on
        // the shirt; with scale 2.048, a left edge of 153 becomes 313. The layer's own 1024-wide
        // render is resampled into this rectangle.
        Rect pictureRect = new Rect(clipRect);
        pictureRect.left = (int) (pictureRect.left * scale);
        pictureRect.top = (int) (pictureRect.top * scale);
        pictureRect.right = (int) (pictureRect.right * scale);
        pictureRect.bottom = (int) (pictureRect.bottom * scale);
        canvas.drawBitmap(previewBitmap, null, pictureRect, paint);

        return bitmap;
    }

    @Override
    public void setRemark(String remark) {
        // An unknown code leaves imagePaths null and the current background unchanged. Only the
        // first path is loaded, and a failed asset read is only logged.
        imagePaths = getImagePaths(remark);
        if (imagePaths != null) {
            try {
                setBackgroundBitmap(BitmapLoader.loadAsset(getContext(), imagePaths.get(0)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setColor(int color) {
        previewLayer.setFillColor(color);
    }

    @Override
    public void setMaterialBitmap(Bitmap bitmap) {
        // When hasTransform is false, the picture is only kept in the inherited materialBitmap
        // field. When it is true, the picture goes straight to the preview layer and that field is
        // cleared.
        if (hasTransform) {
            previewLayer.setMaterialBitmap(bitmap);
            materialBitmap = null;
        } else {
            materialBitmap = bitmap;
        }
    }

    @Override
    public void onSuccess() {
        super.onSuccess();

        // Each call builds a fresh clipRect from the current layoutRect and creates and adds a new
        // preview layer sized to it.
        clipRect = new Rect();
        // 将图片的绘制坐标 translate 至 0, 0
        final int width = layoutRect.width();
        final int height = layoutRect.height();
        clipRect.left = (int) (0 + LEFT_RATIO * width);
        clipRect.top = (int) (0 + TOP_RATIO * height);
        clipRect.right = (int) (width - RIGHT_RATIO * width);
        clipRect.bottom = (int) (height - BOTTOM_RATIO * height);

        previewLayer = new TShirtPreviewLayer(getContext(), clipRect);
        addView(previewLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events go straight to the zoomable picture view, so touches anywhere in the container
        // reach it, not only those inside the print area. Returning true claims the whole gesture
        // even before the preview layer exists.
        if (previewLayer != null) {
            View child = previewLayer.getMaterialLayer();
            if (child != null) {
                child.onTouchEvent(event);
            }
        }
        return true;
    }
}

/*
 * Shows an image, loaded by the shared ImageLoader, inside a white border, and is always as tall
 * as it is wide.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarolio.colorfill.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A work's picture inside a white photo frame, square.
 */
public class FramePhoto extends FrameLayout {

    private final ImageView photo;

    public FramePhoto(Context context) {
        this(context, null);
    }

    public FramePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 6 dp of padding forms the white margin around the photo.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(photo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImage(String url) {
        // The load runs asynchronously, and the image view shows the result when it arrives.
        ImageLoader.getInstance().displayImage(url, photo, ImageOptions.getArgbOptions());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes a square sized by the width, whatever
        // height the layout offers.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

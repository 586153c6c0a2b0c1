/*
 * Downloads a picture from the given url to CustomImageSource.ORIGIN_IMAGE_PATH and shows it in a
 * full-size ImageView once onDownloaded is called. Every instance writes to and reads from that
 * same path.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarolio.colorfill.api.DownloadTask;

/**
 * A text's picture, made by the server, downloaded to the custom image path and shown.
 */
public class TextImageView extends FrameLayout {

    private final ImageView image;

    public TextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setFinalText(String url) {
        new DownloadTask().download(url, CustomImageSource.ORIGIN_IMAGE_PATH, new DownloadCallbackListener(this));
    }

    void onDownloaded() {
        // decodeFile returns null for a missing or unreadable file, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(CustomImageSource.ORIGIN_IMAGE_PATH));
    }
}

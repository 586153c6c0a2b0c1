/*
 * Composes a product preview: a padded frame whose colour follows the remark, an image fitted
 * inside on its own background colour, and a single-line text field pinned to the bottom.
 * setImageUrl downloads to ORIGIN_IMAGE_PATH, and onImageDownloaded decodes that file into the
 * view. getPreviewBitmap renders all of it, typed words included, into one bitmap.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brarolio.colorfill.api.DownloadTask;

/**
 * The painting (or pillow) product: the user's painting in a frame on a background colour, with
 * a line of words the user types under it. The remark picks a black or a white frame.
 */
public class FrameTextImgView extends FrameLayout implements CustomImageSource {

    private final ImageView image;
    private final EditText words;
    /**
     * The bitmap last set, kept so getCustomBitmap can return it; null until then.
     */
    private Bitmap painting;

    public FrameTextImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(Color.WHITE);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        words = new EditText(context);
        words.setSingleLine(true);
        words.setBackgroundColor(Color.TRANSPARENT);
        words.setGravity(Gravity.CENTER);
        addView(words, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Downloads the painting and shows it when it has arrived. */
    public void setImageUrl(String url) {
        // Every download writes to the same path, so a later one replaces the file of an earlier
        // one.
        new DownloadTask().download(url, ORIGIN_IMAGE_PATH, new ImageLoadCallback(this));
    }

    void onImageDownloaded() {
        // decodeFile returns null for a missing or unreadable file, and setting null clears the
        // image.
        setCustomBitmap(BitmapFactory.decodeFile(ORIGIN_IMAGE_PATH));
    }

    @Override
    public Bitmap getCustomBitmap() {
        return painting;
    }

    @Override
    public void setCustomBitmap(Bitmap bitmap) {
        painting = bitmap;
        image.setImageBitmap(bitmap);
    }

    @Override
    public void setFinalText(String text) {
        words.setText(text);
    }

    @Override
    public String getFinalText() {
        // The text is trimmed, so text made only of spaces comes back empty.
        return words.getText().toString().trim();
    }

    /** The product as it looks, or null before it is laid out. */
    @Override
    public Bitmap getPreviewBitmap() {
        // Before layout the size is zero, and createBitmap would throw on it.
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        Bitmap preview = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view itself captures the frame, the image and the words as they appear on
        // screen.
        draw(new Canvas(preview));
        return preview;
    }

    @Override
    public void setColor(int color) {
        image.setBackgroundColor(color);
    }

    @Override
    public void setRemark(String remark) {
        // Any remark containing "black" gives a black frame; null or any other remark gives white.
        setBackgroundColor(remark != null && remark.contains("black") ? Color.BLACK : Color.WHITE);
    }
}

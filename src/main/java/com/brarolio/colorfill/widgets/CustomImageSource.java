/*
 * Contract for views that hold a custom bitmap, a preview, a text, a color and a remark.
 * ORIGIN_IMAGE_PATH is the file that material downloads are written to and decoded from.
 */
package com.brarolio.colorfill.widgets;

import android.graphics.Bitmap;

import com.brarolio.colorfill.data.StoragePaths;

public interface CustomImageSource {
public static final String ORIGIN_IMAGE_PATH = StoragePaths.BASE_PATH + "/shop_diy_origin.png";

    Bitmap getCustomBitmap();

    void setCustomBitmap(Bitmap bitmap);

    void setFinalText(String url);

    String getFinalText();

    Bitmap getPreviewBitmap();

    void setColor(int color);

    void setRemark(String remark);
}

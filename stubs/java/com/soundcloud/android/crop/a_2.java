// Replaces the android-crop library's builder (small own version; obfuscated name kept): asks
// CropImageActivity to crop an image and write it to the output file.
package com.soundcloud.android.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class a_2 {
    private final Intent intent = new Intent();

    public a_2(Uri source) {
        intent.setData(source);
    }

    /** The output file. */
    public a_2 a(Uri output) {
        intent.putExtra(CropImageActivity.EXTRA_OUTPUT, output);
        return this;
    }

    /** Crops to a square. */
    public a_2 a() {
        // This sets one square flag, where android-crop's asSquare sets aspect_x and aspect_y to
        // 1.
        intent.putExtra(CropImageActivity.EXTRA_SQUARE, true);
        return this;
    }

    /** The largest width and height of the result. */
    public a_2 c(int width, int height) {
        intent.putExtra(CropImageActivity.EXTRA_MAX_X, width);
        intent.putExtra(CropImageActivity.EXTRA_MAX_Y, height);
        return this;
    }

    public Intent a(Context context) {
        intent.setClass(context, CropImageActivity.class);
        return intent;
    }
}

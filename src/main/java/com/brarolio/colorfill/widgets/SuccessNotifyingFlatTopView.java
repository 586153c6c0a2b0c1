/*
 * FlatTopImageView that calls a SuccessListener after a bitmap loads. The parent's loadBitmap runs
 * first, and only when it returns true is the listener, if any, notified before true is returned.
 * A failed load returns false with no callback.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Bitmap;

import com.brarolio.colorfill.widgets.flattop.FlatTopImageView;

public class SuccessNotifyingFlatTopView extends FlatTopImageView {

    public interface SuccessListener {
        void onSuccess();
    }
    private SuccessListener successListener;

    public SuccessNotifyingFlatTopView(Context context, SuccessListener listener) {
        super(context);
        successListener = listener;
    }

    @Override
    public boolean loadBitmap(Bitmap bitmap) {
        if (super.loadBitmap(bitmap) == false) {
            return false;
        }
        if (successListener != null) {
            successListener.onSuccess();
        }
        return true;
    }
}

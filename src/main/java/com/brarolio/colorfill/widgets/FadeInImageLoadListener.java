/*
 * Finishes the placeholder fade that ColumnGridAdapter.loadImageWithFade starts. When an image
 * arrives, the loaded view fades in and its placeholder sibling, found by tag, fades out. Start,
 * failure and cancellation do nothing, so after a failure the gray placeholder stays visible.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.brarolio.colorfill.R;

final class FadeInImageLoadListener implements ImageLoadingListener {
    final Context context;

    FadeInImageLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.alpha_in));

        // The placeholder is looked up again here because only the loaded view reaches this
        // callback. That view must still share a parent with a child tagged by it.
        ImageView placeholder = ColumnGridAdapter.findImageViewByTag(view);
        placeholder.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.alpha_out));
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}

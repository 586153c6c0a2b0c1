/*
 * Hides the activity's like indicator when its animation ends, so the indicator is visible only
 * while the animation plays; the start and repeat callbacks do nothing.
 */
package com.brarolio.colorfill;

import android.view.View;
import android.view.animation.Animation;

class PaintDetailAnimationListener implements Animation.AnimationListener {
    final PaintDetailActivity activity;

    PaintDetailAnimationListener(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.likeIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

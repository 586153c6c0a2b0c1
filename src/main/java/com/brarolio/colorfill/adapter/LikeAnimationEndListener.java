/*
 * Hides the like indicator with GONE once its animation ends, so the view that showLikeAnimation
 * made visible disappears after playing. The start and repeat callbacks do nothing.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;
import android.view.animation.Animation;

class LikeAnimationEndListener implements Animation.AnimationListener {

	final TemplateAdapter adapter;

	final View view;

	LikeAnimationEndListener(TemplateAdapter adapter, View indicatorView) {
		this.adapter = adapter;
		this.view = indicatorView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}

/*
 * Forwards splash ad events to SplashActivity. When the ad appears, the countdown text is shown
 * and started and the activity is told the ad is up. When the ad closes or fails, the countdown is
 * hidden and the activity finishes. Clicks are only logged.
 */
package com.brarolio.colorfill;

import android.view.View;

import com.baidu.mobads.SplashAdListener;
import com.brarolio.colorfill.utils.Logger;

class SplashAdCallback implements SplashAdListener {
    final SplashActivity activity;

    SplashAdCallback(SplashActivity activity) {
        this.activity = activity;
    }

    /**
     * 开屏展示成功
     */
    @Override
    public void onAdPresent() {
        activity.countdownText.setVisibility(View.VISIBLE);
        activity.updateCountdown();
        activity.onAdPresent();
    }

    /**
     * 开屏被关闭
     */
    @Override
    public void onAdDismissed() {
        Logger.e("SplashActivity", "onAdDismissed");
        activity.countdownText.setVisibility(View.GONE);
        activity.finish();
    }

    /**
     * 开屏出现错误
     */
    @Override
    public void onAdFailed(String reason) {
        Logger.e("SplashActivity", "onAdFailed " + reason);
        activity.countdownText.setVisibility(View.GONE);
        activity.finish();
    }

    /**
     * 开屏被点击出发
     */
    @Override
    public void onAdClick() {
        //开屏用户被点击
        Logger.e("RSplashActivity", "");
    }
}

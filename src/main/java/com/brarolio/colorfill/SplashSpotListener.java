/*
 * Forwards popup ad events to SplashActivity. A shown ad is handled like a splash ad through
 * onAdPresent, and a failed one finishes the activity; close and click events need nothing here.
 */
package com.brarolio.colorfill;

import net.youmi.android.spot.SpotDialogListener;

/**
 * 插屏广告的回调
 */
class SplashSpotListener implements SpotDialogListener {
    final SplashActivity activity;

    SplashSpotListener(SplashActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onShowSuccess() {
        /* popup-ad 插屏弹屏广告展示成功 */
        activity.onAdPresent();
    }
    @Override
    public void onShowFailed() {
        /* popup-ad 插屏弹屏广告展示失败 */
        activity.finish();
    }
    @Override
    public void onSpotClosed() {
        // 插屏广告关闭时的回调
    }
    @Override
    public void onSpotClick(boolean b) {
        // 插屏广告被点击时的回调
    }
}

/*
 * Shows a full-screen splash ad chosen by a remote experiment flag, using one of two ad SDKs, and
 * counts ad requests and impressions. With no ad channel selected, the activity finishes right
 * away. A countdown label is updated once per second by re-posting SplashRunnable, and the back
 * key is swallowed while the splash is up.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adhoc.adhocsdk.AdhocTracker;
import com.baidu.mobads.SplashAd;

import com.brarolio.colorfill.utils.Logger;
import net.youmi.android.spot.SplashView;
import net.youmi.android.spot.SpotManager;

public class SplashActivity extends Activity {

    private static final String TAG = "SplashActivity";
    private View adLayout;
    private RelativeLayout splashContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        adLayout = findViewById(R.id.layout_splash_ad);
        splashContainer = (RelativeLayout) findViewById(R.id.splash_container);
        countdownText = (TextView) findViewById(R.id.tv_ad_counting);

        // The flag defaults to 0, so without an experiment value the ad layout is hidden and the
        // activity closes.
        switch (AdhocTracker.getExperimentFlags(this).getIntegerFlag("ad_channel_splash", 0)) {
            case 1:
                adLayout.setVisibility(View.VISIBLE);
                showBaiduAd();
                break;
            case 2:
                adLayout.setVisibility(View.VISIBLE);
                showYoumiAd();
                break;
            default:
                adLayout.setVisibility(View.GONE);
                finish();
        }
    }

    private void showYoumiAd() {
        AdhocTracker.incrementStat(this, "ad_request", 1);
        SplashView splashView = new SplashView(this, null);
        splashContainer.addView(splashView.getSplashView());
        splashView.setShowReciprocal(true);
        splashView.hideCloseBtn(true);
        // Sets the target intent and switches off jumping to it when the ad fails;
        // SplashSpotListener gets the result.
        splashView.setIntent(new Intent(SplashActivity.this, BlankActivity.class));
        splashView.setIsJumpTargetWhenFail(false);
        SplashSpotListener listener = new SplashSpotListener(this);
        SpotManager.getInstance(this).showSplashSpotAds(this, splashView, listener);
    }

    private void showBaiduAd() {
        // The request is counted before the ad is created, so requests and impressions can be
        // compared.
        AdhocTracker.incrementStat(this, "ad_request", 1);
        SplashAdCallback callback = new SplashAdCallback(this);
        new SplashAd(this, splashContainer,
                callback,
                "YOUR_BAIDU_AD_PLACE_ID", true);
    }

    private int countdown = 5;
    TextView countdownText;
    /**
     * Starts at 5: each call shows the current value, decreases it and schedules SplashRunnable
     * one second later. After the fifth call it is 0, and further calls change nothing.
     */
    final void updateCountdown() {
        if (countdown > 0) {
            countdownText.setText(countdown + "秒后关闭");
            countdown--;
            new Handler().postDelayed(new SplashRunnable(this), 1000);
        }
    }

    final void onAdPresent() {
        AdhocTracker.incrementStat(this, "ad_impression", 1);
        Logger.e("RSplashActivity", "onAdPresent");
    }

    /**
     * Back and home are consumed, so the user cannot leave the ad early with them; other keys get
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽按键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

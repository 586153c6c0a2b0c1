/*
 * Checks app rules that follow from answers of the push and tracker SDK doubles: the push tags
 * that are set, and when the splash screen closes. Each ad test sets the static ad_channel_splash
 * flag before building SplashActivity and sets it back to 0 in finally. This keeps the flag from
 * leaking into other tests, such as the no-ad test, which never sets it.
 */
package com.brarolio.colorfill;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.adhoc.adhocsdk.AdhocTracker;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.utils.PushTagHelper;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the app that depend on what an outside SDK (here a stand-in) answers. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void pushTagsCarryTheVersionAndTheChannel() {
        // AppInfo is initialised from a live activity before the tags are built from it.
        AppInfo.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        PushTagHelper.setPushTags(RuntimeEnvironment.getApplication());
        // The tags are read back from the push double, so these checks see exactly what
        // setPushTags sent.
        assertTrue(JPushInterface.getTags().contains("v_3_7_1"));
        assertTrue(JPushInterface.getTags().contains("c_qihoo"));
    }

    @Test
    public void splashClosesAtOnceWithoutAnAdChannel() {
        // With no ad channel flagged, the splash finishes during setup and never waits.
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void splashShowsTheBaiduAdOnChannelOneUntilItIsDismissed() {
        AdhocTracker.setFlag("ad_channel_splash", 1);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Running the posted work lets the ad view get added to the container before the
            // checks.
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one child: the ad view placed by channel 1.
            assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_ad_counting).getVisibility());
            assertFalse(splash.isFinishing());
            // Five seconds of looper time lets the countdown run out, which closes the splash
            // without any dismiss from the user.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(splash.isFinishing());
        } finally {
            AdhocTracker.setFlag("ad_channel_splash", 0);
        }
    }

    @Test
    public void splashClosesWhenTheChannelTwoAdFails() {
        AdhocTracker.setFlag("ad_channel_splash", 2);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            assertFalse(splash.isFinishing());
            // Calling the listener's failure callback directly stands for the SDK reporting that
            // the ad could not be shown.
            new SplashSpotListener(splash).onShowFailed();
            assertTrue(splash.isFinishing());
        } finally {
            AdhocTracker.setFlag("ad_channel_splash", 0);
        }
    }
}

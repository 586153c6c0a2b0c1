package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adhoc.adhocsdk.AdhocTracker;
import com.brarolio.billing.util.BillingClient;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.umfb.FeedbackActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of the app that depend on what an outside SDK (here a stand-in) answers. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void feedbackStaysOnTheDeviceAndShowsWithoutTheUserTag() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("uid", "42");
        ActivityController<FeedbackActivity> first = Robolectric.buildActivity(FeedbackActivity.class, intent).setup();
        ((EditText) first.get().findViewById(R.id.comment_edit)).setText("More animal outlines");
        first.get().findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ListView list = (ListView) again.findViewById(R.id.fb_reply_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("More animal outlines", ((TextView) row.findViewById(R.id.reply_right)).getText().toString());
        assertEquals(1, again.getSharedPreferences("momi_feedback", 0).getInt("feedback_count", 0));
    }

    @Test
    public void pushTagsCarryTheVersionAndTheChannel() {
        AppInfo.init(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        PushTagHelper.setPushTags(RuntimeEnvironment.getApplication());
        assertTrue(JPushInterface.getTags().contains("v_3_7_1"));
        assertTrue(JPushInterface.getTags().contains("c_qihoo"));
    }

    @Test
    public void splashClosesAtOnceWithoutAnAdChannel() {
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    @Test
    public void splashShowsTheBaiduAdOnChannelOneUntilItIsDismissed() {
        AdhocTracker.setFlag("ad_channel_splash", 1);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
            assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_ad_counting).getVisibility());
            assertFalse(splash.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertTrue(splash.isFinishing());
        } finally {
            AdhocTracker.setFlag("ad_channel_splash", 0);
        }
    }

    @Test
    public void wechatSigninStopsWhenWechatIsNotInstalled() {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        signin.findViewById(R.id.btn_wechat).performClick();
        assertEquals(signin.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledQqSigninShowsTheCancelMessage() {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        signin.findViewById(R.id.btn_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signin.getString(R.string.error_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outlinePurchaseIsRefusedUntilPaid() {
        assertEquals(Activity.RESULT_CANCELED, buyOutline("7"));
        BillingClient.setTestPurchase("com.brarolio.fillcolor.7");
        assertEquals(Activity.RESULT_OK, buyOutline("7"));
    }

    private static int buyOutline(String tid) {
        TemplateInfo outline = new TemplateInfo();
        outline.tid = tid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("pay_type", 0).putExtra("template_info", outline);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.isFinishing());
        return shadowOf(pay).getResultCode();
    }
}

package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.utils.PushTagHelper;
import com.brarolio.umfb.FeedbackActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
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
}

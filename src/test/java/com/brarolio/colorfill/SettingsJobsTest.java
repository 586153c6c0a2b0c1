/*
 * Runs the settings, feedback, network check, About and super mode screens end to end against the
 * server and SDK doubles reached through TestSupport. Each test builds the activities it needs,
 * clicks views by id and then checks toasts, started intents, prefs, broadcasts or the server's
 * own answer fetched with TestSupport.send. Results that arrive later are polled with
 * TestSupport.waitFor instead of being checked right after a click. The helpers share one field,
 * card: hotFeed sets it and superAction long-presses it, so hotFeed must run first.
 */
package com.brarolio.colorfill;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolio.colorfill.api.ApiConfig;
import com.brarolio.colorfill.api.AddCommentRequest;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.CommentsRequest;
import com.brarolio.colorfill.api.CommentsResponse;
import com.brarolio.colorfill.api.UploadWorksRequest;
import com.brarolio.colorfill.api.UploadWorksResponse;
import com.brarolio.colorfill.api.WorksDetailRequest;
import com.brarolio.colorfill.api.WorksDetailResponse;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.umfb.FeedbackActivity;
import com.brarolio.umfb.FeedbackChecker;
import com.hisrv.lib.net.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The one application context the tests use for prefs, strings, clipboard and broadcast
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Job 43: the settings screen checks for updates, turns push off, clears the cache, switches the server, opens the orders and signs out. */
    @Test
    public void settingsSignOut() throws Exception {
        // Signing in before the screen is built makes it show the account rows such as sign-out
        // and orders.
        TestSupport.signIn("alice@example.com", "alice-pass");
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();

        s.findViewById(R.id.btn_check_update).performClick();
        assertEquals(app.getString(R.string.no_update), ShadowToast.getTextOfLatestToast());

        s.findViewById(R.id.btn_push).performClick();
        assertTrue(cn.jpush.android.api.JPushInterface.isPushStopped(app));

        // A file placed in the paint cache shows that clearing the cache removes it;
        // createNewFile() || exists() also accepts a file left over from an earlier run.
        File cached = new File(StoragePaths.PAINT_CACHE, "camera.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() || cached.exists());
        s.findViewById(R.id.btn_clear_cache).performClick();
        assertFalse(cached.exists());

        // Each press flips the public_server pref: the first press sets it false and the API base
        // changes, and the second press switches to the other base.
        s.findViewById(R.id.btn_setting_switch).performClick();
        assertFalse(Prefs.getBoolean(app, "public_server", true));
        assertTrue(ApiConfig.buildApiUrl("/").startsWith("http://api.colorshare.example"));
        s.findViewById(R.id.btn_setting_switch).performClick();
        assertTrue(ApiConfig.buildApiUrl("/").startsWith("http://api.colorshare-net.example"));

        s.findViewById(R.id.btn_network_detection).performClick();
        assertEquals(NetworkDetectionActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());

        s.findViewById(R.id.btn_order).performClick();
        Intent orders = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), orders.getComponent().getClassName());
        // The orders page opens in WebActivity with a URL that carries a sign parameter.
        assertTrue(orders.getStringExtra("url").contains("/momi/order/orderListPage.action?sign="));

        s.findViewById(R.id.btn_signout).performClick();
        // Sign-out asks first through the dialog tagged "signout"; only its OK clears the uid and
        // the saved open_uid, finishes with RESULT_OK and broadcasts the login change.
        dialog(s, "signout").getView().findViewById(R.id.iv_ok).performClick();
        assertNull(AppInfo.getUid());
        assertNull(Prefs.getString(app, "open_uid"));
        assertTrue(s.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(s).getResultCode());
        // Passes if any broadcast carries the action, whatever other broadcasts or their order.
        boolean sent = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sent |= "com.brarolio.action.login_status_changed".equals(i.getAction());
        }
        assertTrue(sent);
    }

    /** Signed out, the account rows ask for a sign-in first. */
    @Test
    public void settingsNeedSignin() throws Exception {
        // A null uid puts the screen in its signed-out state before it is built.
        AppInfo.setUid(null);
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.btn_signout).getVisibility());
        s.findViewById(R.id.btn_order).performClick();
        assertEquals(app.getString(R.string.need_signin), ShadowToast.getTextOfLatestToast());
        assertEquals(SigninActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 44: feedback is sent and kept; a developer reply waiting lights the settings red dot. */
    @Test
    public void feedbackAndRedDot() throws Exception {
        // Clearing the flag first means the later true can only come from the checker run below.
        AppInfo.setFeedbackReply(false);
        // The uid extra is why the stored message later reads with "#10001" appended.
        ActivityController<FeedbackActivity> c = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(app, FeedbackActivity.class).putExtra("uid", "10001")).setup();
        FeedbackActivity f = c.get();
        ((EditText) f.findViewById(R.id.comment_edit)).setText("The fill is slow");
        f.findViewById(R.id.btn_send).performClick();
        // Sending finishes later, so the test waits for the row to appear in the list.
        TestSupport.waitFor(() -> listCount(f) == 1);
        // Destroying the first screen leaves the conversation only in its preferences, which the
        // test then edits directly.
        c.pause().stop().destroy();

        // the developer answers (the feedback service's side of the conversation)
        android.content.SharedPreferences conv = app.getSharedPreferences("umeng_fb_conversation", Context.MODE_PRIVATE);
        JSONArray replies = new JSONArray(conv.getString("replies", "[]"));
        // The stored content has the uid appended, while the list shows the plain text, as the
        // last check confirms.
        assertEquals("The fill is slow#10001", replies.getJSONObject(0).getString("content"));
        replies.put(new JSONObject().put("content", "Thanks, fixed soon").put("type", "dev_reply"));
        conv.edit().putString("replies", replies.toString()).commit();

        // as MainActivity.checkMessages does on resume
        new FeedbackChecker().check(app, new FeedbackReplyCountListener(null));
        TestSupport.waitFor(() -> AppInfo.isFeedbackReply());
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        assertEquals(View.VISIBLE, s.findViewById(R.id.feedback_reddot).getVisibility());

        s.findViewById(R.id.btn_feedback).performClick();
        Intent open = shadowOf(s).getNextStartedActivity();
        // Building from the intent that settings started gives the screen exactly the extras
        // settings passes.
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, open).setup().get();
        TestSupport.waitFor(() -> listCount(again) == 2);
        // Row 0 is the user's message on the right and row 1 the developer's reply on the left, in
        // stored order.
        assertEquals("Thanks, fixed soon", text(again, 1, R.id.reply_left));
        assertEquals("The fill is slow", text(again, 0, R.id.reply_right));
    }

    /** Job 45: the network check stops at its first read, with the code's own encoding message; the log is copied and sent. */
    @Test
    public void networkDiagnosis() throws Exception {
        final NetworkDetectionActivity n = Robolectric.buildActivity(NetworkDetectionActivity.class,
                new Intent(app, NetworkDetectionActivity.class)).setup().get();
        n.findViewById(R.id.btn_detect).performClick();
        final TextView content = (TextView) n.findViewById(R.id.content);
        // The log fills in later, so the test waits for the message and then checks that the
        // detect button is gone.
        TestSupport.waitFor(() -> content.getText().toString().contains("not support gbk"));
        assertEquals(View.GONE, n.findViewById(R.id.btn_detect).getVisibility());

        n.findViewById(R.id.btn_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the whole log into the first clip item.
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().contains("not support gbk"));

        n.findViewById(R.id.btn_send).performClick();
        // Sending shares the log as an ACTION_SEND intent with the log as its text.
        Intent mail = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("not support gbk"));
    }

    /** Job 46: the hidden input on About turns super mode on; a long press on a feed card then curates and deletes the work. */
    @Test
    public void superModeFromAbout() throws Exception {
        TestSupport.signIn("alice@example.com", "alice-pass");
        // Each run uploads its own work, so checks on the hot list and on deletion concern only
        // this id.
        String id = uploadWork();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();
        // A wrong password shows a toast and leaves super_mode false; checking this first shows
        // that the later true came from the right password.
        enterPassword(about, "guess");
        TestSupport.waitFor(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Prefs.getBoolean(app, "super_mode", false));
        enterPassword(about, "local-admin");
        TestSupport.waitFor(() -> Prefs.getBoolean(app, "super_mode", false));

        // Recording a previous launch lets MainActivity start as on a later run.
        Prefs.markLaunched(app);
        // visible() attaches the window so the feed's views can be laid out and clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        FragmentManager feed = hotFeed(main, id);
        superAction(feed, R.id.btn_add);
        // Curating puts the work first on the server's hot list; removing takes it off again.
        assertEquals(id, hotList().get(0).id);
        superAction(feed, R.id.btn_remove);
        for (PaintInfo p : hotList()) assertFalse(id.equals(p.id));
        superAction(feed, R.id.btn_delete);
        // Delete asks for confirmation first; after OK a loading dialog shows while the request
        // runs, and the server then reports the work as deleted.
        dialog(feed, "delete").getView().findViewById(R.id.iv_ok).performClick();
        assertTrue(com.brarolio.colorfill.utils.LoadingDialog.isShowing());
        TestSupport.waitFor(() -> "This works has been deleted".equals(detail(id).reason));
    }

    /** Job 46 on the detail screen: in super mode a long press on a comment deletes it, one on the title deletes the work. */
    @Test
    public void superModeOnDetail() throws Exception {
        TestSupport.signIn("alice@example.com", "alice-pass");
        String id = uploadWork();
        // The comment is added straight on the server, so the detail screen has exactly one to
        // load.
        assertEquals(0, TestSupport.send(new AddCommentRequest(id, "nice", null)).errorCode);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                new Intent(app, AboutActivity.class)).setup().get();
        enterPassword(about, "local-admin");
        TestSupport.waitFor(() -> Prefs.getBoolean(app, "super_mode", false));

        final PaintDetailActivity d = Robolectric.buildActivity(PaintDetailActivity.class,
                new Intent(app, PaintDetailActivity.class).putExtra("paint", detail(id).works)).setup().get();
        TestSupport.waitFor(() -> d.comments.size() == 1);
        ListView list = (ListView) d.findViewById(R.id.list);
        // The first comment's position comes after the header views; the long-press listener is
        // called directly with a null view.
        int row = list.getHeaderViewsCount();
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        dialog(d, "delete_comment").getView().findViewById(R.id.iv_ok).performClick();
        // Success is judged by the server's comment list, not by the screen.
        TestSupport.waitFor(() -> ((CommentsResponse) TestSupport.send(new CommentsRequest(id))).comments.isEmpty());

        // A long press on the title deletes the work through the dialog tagged "delete".
        d.findViewById(R.id.title).performLongClick();
        dialog(d, "delete").getView().findViewById(R.id.iv_ok).performClick();
        TestSupport.waitFor(() -> "This works has been deleted".equals(detail(id).reason));
    }

    /** A cms action from a user who never passed the super mode login is refused by the server. */
    @Test
    public void cmsRefusedWithoutSuperMode() throws Exception {
        // Bob never passes the password, and the pref is set by hand so that the app shows the
        // super dialog; the server still refuses, as the toast shows.
        TestSupport.signIn("bob@example.com", "bob-pass");
        Prefs.putBoolean(app, "super_mode", true);
        Prefs.markLaunched(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // A null id makes hotFeed use the first card.
        superAction(hotFeed(main, null), R.id.btn_add);
        assertEquals("Super mode only", ShadowToast.getTextOfLatestToast());
    }

    // --- helpers

    private static DialogFragment dialog(FragmentActivity a, String tag) throws Exception {
        return dialog(a.getSupportFragmentManager(), tag);
    }

    /**
     * Showing a dialog fragment takes effect later, so this waits until the fragment is found and
     * its view is created; without the view check, callers' getView() could return null.
     */
    private static DialogFragment dialog(FragmentManager fm, String tag) throws Exception {
        TestSupport.waitFor(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (DialogFragment) fm.findFragmentByTag(tag);
    }

    /** The hidden input: a long press on the version, the password typed, OK. */
    private static void enterPassword(AboutActivity about, String password) throws Exception {
        // A long press on the version opens the dialog tagged "super" that takes the password.
        about.findViewById(R.id.about_version).performLongClick();
        View input = dialog(about, "super").getView();
        ((EditText) input.findViewById(R.id.content)).setText(password);
        input.findViewById(R.id.iv_ok).performClick();
    }

    /** Opens Explore's Hot tab and finds the card of the work id (or the first card); its dialogs' manager. */
    private FragmentManager hotFeed(MainActivity main, final String id) throws Exception {
        // TAB_TAGS[0] is the Explore fragment, and page 0 of its pager is Hot.
        final SquareFragment square = (SquareFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[0]);
        square.viewPager.setCurrentItem(0);
        final PaintListFragment[] hot = new PaintListFragment[1];
        // The child list fragment with the user-visible hint is the page on screen; the wait lasts
        // until it has loaded at least one work.
        TestSupport.waitFor(() -> {
            for (Fragment c : square.getChildFragmentManager().getFragments()) {
                if (c instanceof PaintListFragment && c.getUserVisibleHint()) hot[0] = (PaintListFragment) c;
            }
            return hot[0] != null && hot[0].paintList != null && !hot[0].paintList.isEmpty();
        });
        int index = 0;
        while (id != null && !id.equals(hot[0].paintList.get(index).id)) index++;
        ListView list = (ListView) hot[0].getView().findViewById(R.id.list);
        // The adapter position is offset by the header count. getView with no recycled view builds
        // a new row whose layout_feed carries the adapter's long-press listener.
        card = list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list).findViewById(R.id.layout_feed);
        // Dialogs opened from the card go through the list fragment's manager, so dialog() must
        // look there.
        return hot[0].getFragmentManager();
    }

    /**
     * Set by hotFeed and used by superAction; it is null until hotFeed has run.
     */
    private View card;

    /** Long-presses the feed card (the feed adapter opens SuperModeDialog) and presses one of its buttons. */
    private void superAction(FragmentManager fm, int button) throws Exception {
        card.performLongClick();
        // The toast count is taken before the press. Non-delete actions then wait for a new toast,
        // while delete opens a confirmation dialog instead.
        final int toasts = ShadowToast.shownToastCount();
        dialog(fm, "super").getView().findViewById(button).performClick();
        if (button != R.id.btn_delete) TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static WorksDetailResponse detail(String id) throws Exception {
        return (WorksDetailResponse) TestSupport.send(new WorksDetailRequest(id));
    }

    private java.util.List<PaintInfo> hotList() throws Exception {
        // Reads the hot list from the server, not from the screen, so curation is checked where it
        // is stored.
        Response r = TestSupport.send(new WorksListRequest(WorksListRequest.WorksListType.HOT));
        return ((WorksListResponse) r).getWorks();
    }

    private String uploadWork() throws Exception {
        File png = new File(StoragePaths.PAINT_CACHE, "super_test.png");
        png.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The blue channel comes from nanoTime, so each upload's image differs from the last.
        b.eraseColor(Color.rgb(10, 200, (int) (System.nanoTime() % 255)));
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UploadWorksResponse r = (UploadWorksResponse) TestSupport.send(
                new UploadWorksRequest("1", "super test", png.getPath(), null));
        // An errorCode of 0 is taken as success, and the new id is required for every later check.
        assertEquals(0, r.errorCode);
        assertNotNull(r.worksId);
        return r.worksId;
    }

    private static int listCount(FeedbackActivity f) {
        // Counts the rows the reply list's adapter holds, which does not depend on layout.
        return ((ListView) f.findViewById(R.id.fb_reply_list)).getAdapter().getCount();
    }

    private static String text(FeedbackActivity f, int row, int viewId) {
        ListView list = (ListView) f.findViewById(R.id.fb_reply_list);
        // Builds the row from the adapter for that position instead of reading on-screen children,
        // so rows are read even without layout.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(viewId)).getText().toString();
    }
}

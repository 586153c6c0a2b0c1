/*
 * End-to-end Robolectric tests of the explore screens, driven through the app's own requests. Each
 * test registers users and uploads works with TestSupport.send, then builds activities, waits for
 * their background loads with waitFor, and checks both the UI and what the server reports back.
 * The only state shared between helpers is the signed-in uid in AppInfo. newUser sets it and the
 * @Before method clears it, so every test starts signed out and the latest newUser call decides
 * who acts. frame idles the main looper so lists and pagers lay out before a test reads their
 * child views.
 */
package com.brarolio.colorfill;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolio.colorfill.api.AddCommentRequest;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.CommentsRequest;
import com.brarolio.colorfill.api.CommentsResponse;
import com.brarolio.colorfill.api.FollowRequest;
import com.brarolio.colorfill.api.RegisterRequest;
import com.brarolio.colorfill.api.RegisterResponse;
import com.brarolio.colorfill.api.UploadWorksRequest;
import com.brarolio.colorfill.api.UploadWorksResponse;
import com.brarolio.colorfill.api.WorksDetailRequest;
import com.brarolio.colorfill.api.WorksDetailResponse;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.data.CommentItem;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.UserProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.brarolio.colorfill.TestSupport.send;
import static com.brarolio.colorfill.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-15: the explore feed, designs by spec, related works, the work detail and what it offers. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {
    /**
     * All files and system services here come from the Robolectric application context, so the
     * cache directory and the clipboard belong to the test app.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new user registered through the app's own request, set as signed in. */
    private static String newUser(String nickname) throws Exception {
        UserProfile d = new UserProfile();
        d.author = nickname;
        // System.nanoTime makes the third-party id unique on each call, so every call creates a
        // fresh account and a fresh uid even within one test.
        RegisterResponse r = (RegisterResponse) send(new RegisterRequest(d, 3, "explore-" + System.nanoTime(), null, null));
        assertEquals(0, r.errorCode);
        // Setting the uid makes every later send act as this user, so a second newUser call
        // switches the actor; the like, collect and comment tests rely on this.
        AppInfo.setUid(r.uid);
        return r.uid;
    }

    /** A work of template 1 uploaded by the signed-in user through the app's upload request. */
    private static String upload(String title) throws Exception {
        // Every upload writes to the same cache file and overwrites it, so uploads must run one
        // after another, as they do here.
        File png = new File(app().getCacheDir(), "work.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(TestSupport.fetch("http://works.com5.z0.glb.qiniucdn.example/solid_red.png"));
        }
        // All uploads use template "1", which the relevance test later checks through tlId.
        UploadWorksResponse r = (UploadWorksResponse) send(new UploadWorksRequest("1", title, png.getPath(), null));
        assertEquals(0, r.errorCode);
        return r.worksId;
    }

    private static PaintInfo detail(String id) throws Exception {
        WorksDetailResponse r = (WorksDetailResponse) send(new WorksDetailRequest(id));
        // A nonzero status yields null instead of a work, which lets the delete test assert the
        // work is gone. Callers that read a field of the result assume the work still exists.
        return r.status == 0 ? r.works : null;
    }

    /** Lets the screen lay itself out, as the next frames do. */
    private static void frame() {
        // Advancing the paused main looper by 200 ms runs the posted layout passes and short
        // delayed runnables, so list rows exist before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private static PaintListFragment tab(Fragment host, int position) throws Exception {
        final SquareFragment square = (SquareFragment) host;
        // The pager keeps neighbouring pages alive, so after switching, the wanted fragment is the
        // one whose user-visible hint is set, not merely any PaintListFragment child.
        square.viewPager.setCurrentItem(position);
        final PaintListFragment[] found = new PaintListFragment[1];
        waitFor(() -> {
            for (Fragment c : square.getChildFragmentManager().getFragments()) {
                // When several children match, the last one wins; only the current page should
                // carry the visible hint.
                if (c != null && c.getUserVisibleHint() && c instanceof PaintListFragment) found[0] = (PaintListFragment) c;
            }
            // A non-null paintList means the first load has answered, even if the list is empty,
            // so callers assert on size themselves.
            return found[0] != null && found[0].paintList != null;
        });
        frame();
        return found[0];
    }

    private static List<String> titles(PaintListFragment f) {
        List<String> titles = new java.util.ArrayList<String>();
        // The list's order is kept, so tests can compare positions with indexOf.
        for (PaintInfo p : f.paintList) titles.add(p.title);
        return titles;
    }

    private static PaintDetailActivity openDetail(String id) throws Exception {
        // The detail screen reads the work id from the "pid" extra.
        Intent i = new Intent(app(), PaintDetailActivity.class).putExtra("pid", id);
        final PaintDetailActivity a = Robolectric.buildActivity(PaintDetailActivity.class, i).setup().visible().get();
        // Returning only once paint is loaded lets callers read a.paint and click views that
        // depend on it.
        waitFor(() -> a.paint != null);
        return a;
    }

    private static void clickComment(final PaintDetailActivity a, int index, int option) throws Exception {
        // Comment indices start at 0 under the list headers. For example, with one header, comment
        // 0 sits at position 1 and comment 1 at position 2. getChildAt uses the same number, so
        // the list must be scrolled to its top.
        int pos = index + a.listView.getHeaderViewsCount();
        a.listView.performItemClick(a.listView.getChildAt(pos), pos, pos);
        // The option dialog is added as a fragment transaction, which commits only when the looper
        // runs, so it can be found by tag only after this.
        shadowOf(Looper.getMainLooper()).idle();
        CommentOptionDialog d = (CommentOptionDialog) a.getSupportFragmentManager().findFragmentByTag("commentOption");
        d.getView().findViewById(option).performClick();
        // The chosen option may post its effect, such as filling the reply hint, so the clock
        // advances before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    }

    private static List<CommentItem> comments(String worksId) throws Exception {
        // Fetched from the server rather than the screen, so tests can tell what was really stored
        // and in what order.
        return ((CommentsResponse) send(new CommentsRequest(worksId, null, 0, 0))).comments;
    }

    @Before
    public void signedOut() {
        // AppInfo keeps the uid statically across tests, so without this, one test's user would
        // act in the next.
        AppInfo.setUid(null);
    }

    /**
     * 21 uploads are one more than a page of 20. The latest tab therefore fills exactly one page
     * with hasMore set, and a load-more brings in the oldest work.
     */
    @Test
    public void exploreFeedTabsRefreshLoadMoreAndBanner() throws Exception {
        newUser("Feeder");
        for (int i = 0; i < 21; i++) upload("feed " + i);
        Prefs.markLaunched(app());
        // The first MainActivity exists only to fetch the banner into Prefs. The second instance
        // starts with it stored, so its banner can be asserted visible at once.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Prefs.getJsonObject(app(), "banner") != null);
        first.finish();

        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Fragment square = main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[0]);
        PaintListFragment hot = tab(square, 0);
        assertTrue(hot.paintList.size() > 0);
        main.findViewById(R.id.radio_square_new).performClick();
        // On the main screen the "new" radio maps to pager position 3.
        assertEquals(3, ((SquareFragment) square).viewPager.getCurrentItem());
        final PaintListFragment latest = tab(square, 3);
        waitFor(() -> latest.paintList.size() == 20 && latest.hasMore);
        // Newest first: "feed 20", uploaded last, must come before "feed 19".
        assertTrue(titles(latest).indexOf("feed 20") < titles(latest).indexOf("feed 19"));

        android.widget.ListView list = (android.widget.ListView) latest.getView().findViewById(R.id.list);
        // Scrolling one list height per item is always enough to reach the bottom, which triggers
        // the load-more.
        for (int i = 0; i < list.getCount(); i++) list.scrollListBy(list.getHeight());
        frame();
        waitFor(() -> latest.paintList.size() > 20);
        // "feed 0" was the first upload, so it can only arrive with the second page.
        assertTrue(titles(latest).contains("feed 0"));

        // This upload happens after the list has loaded, so only the refresh can bring it in.
        upload("fresh");
        latest.refreshView.onRefresh();
        waitFor(() -> titles(latest).contains("fresh"));

        TextView banner = (TextView) main.findViewById(R.id.text_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        assertTrue(url.contains("/momi/jsp/share/index.html"));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().pause().resume().get();
        android.webkit.WebView view = (android.webkit.WebView) page.findViewById(R.id.web);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The loaded URL keeps the banner URL up to and including '?' and adds a guid parameter.
        // For example, "a/index.html?x=1" must load something starting with "a/index.html?" and
        // containing "&guid=".
        assertTrue(loaded, loaded.startsWith(url.substring(0, url.indexOf('?') + 1)) && loaded.contains("&guid="));
        assertFalse(shadowOf(view).wasDestroyCalled());
        // With checkActivities set, starting an activity that nothing resolves fails. The tel:
        // link must therefore be handled by the web client returning true, without needing a
        // dialer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no phone app here
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:123"));
    }

    @Test
    public void designsBySpecListTheDesignsOfThatSpec() throws Exception {
        final DesignSearchActivity search = Robolectric.buildActivity(DesignSearchActivity.class).setup().get();
        LinearLayout shirts = (LinearLayout) search.findViewById(R.id.layout_remark_holder_shirt);
        shirts.getChildAt(0).performClick();
        assertEquals(SigninActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        TestSupport.signIn("alice@example.com", "alice-pass");
        shirts.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(100, next.getIntExtra("spec", 0));
        org.robolectric.android.controller.ActivityController<DesignListActivity> c =
                Robolectric.buildActivity(DesignListActivity.class, next).setup();
        // After recreation, exactly one fragment must exist, so the restored list is not stacked
        // on a new one, and the "design" list must still hold only spec 100.
        c.recreate(); // a rotation: one list, still of spec 100
        final DesignListActivity list = c.get();
        assertEquals(1, list.getSupportFragmentManager().getFragments().size());
        final PaintListFragment designs = (PaintListFragment) list.getSupportFragmentManager().findFragmentByTag("design");
        waitFor(() -> designs.paintList != null);
        assertTrue(designs.paintList.size() > 0);
        for (PaintInfo p : designs.paintList) assertEquals(100, p.productSpecs);
    }

    @Test
    public void relevanceListsHotAndNewWorksOfOneTemplate() throws Exception {
        newUser("Relevant");
        String mine = upload("related");
        PaintDetailActivity detail = openDetail(mine);
        detail.findViewById(R.id.template_name).performClick();
        Intent related = shadowOf(detail).getNextStartedActivity();
        final RelevanceActivity a = Robolectric.buildActivity(RelevanceActivity.class, related).setup().visible().get();
        assertEquals("Circle", ((TextView) a.findViewById(R.id.title)).getText().toString());
        Fragment square = a.getSupportFragmentManager().findFragmentByTag("relevance");
        // The hot tab at position 0 must hold only works of template "1", the template every
        // upload here uses.
        for (PaintInfo p : tab(square, 0).paintList) assertEquals("1", p.tlId);
        a.findViewById(R.id.radio_square_new).performClick();
        // In this screen the "new" radio maps to position 1, unlike position 3 on the main screen.
        PaintListFragment latest = tab(square, 1);
        // The work uploaded a moment ago must head the newest list.
        assertEquals(mine, latest.paintList.get(0).id);
    }

    @Test
    public void detailShowsTheWorkAndPagesItsComments() throws Exception {
        newUser("Commented");
        String id = upload("talked about");
        // 21 comments: one page of 20 plus one, so both the first page and the load-more are
        // exercised.
        for (int i = 0; i < 21; i++) send(new AddCommentRequest(id, "comment " + i, null));
        final PaintDetailActivity a = openDetail(id);
        // The template_name view on the detail screen shows the work's title.
        assertEquals("talked about", ((TextView) a.findViewById(R.id.template_name)).getText().toString());
        waitFor(() -> a.comments.size() == 20);
        // The comment button shows the total on the server, 21, while only 20 are loaded.
        assertEquals("21", a.commentButton.getText().toString());
        a.onLoadMore();
        waitFor(() -> a.comments.size() == 21);
        // Comments run oldest first, so the 21st comment, "comment 20", lands at index 20 after
        // the load-more.
        assertEquals("comment 20", a.comments.get(20).content);
    }

    @Test
    public void likeInDetailByButtonAndDoubleTapAndInTheFeed() throws Exception {
        String author = newUser("Liked");
        final String id = upload("likeable");
        newUser("Liker");
        // Following the author puts the author's work at the top of the feed tab, at position 2.
        send(new FollowRequest(author, true));
        Prefs.markLaunched(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.radio_square_feed).performClick();
        final PaintListFragment feed = tab(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[0]), 2);
        assertEquals(id, feed.paintList.get(0).id);
        View list = feed.getView().findViewById(R.id.list);
        list.findViewById(R.id.layout_feed).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        final PaintDetailActivity a = Robolectric.buildActivity(PaintDetailActivity.class, open).setup().visible().get();
        // A non-null gestureDetector is the sign that the detail screen is ready to take the
        // double tap used later.
        waitFor(() -> a.gestureDetector != null);

        TextView like = (TextView) a.findViewById(R.id.btn_like);
        like.performClick();
        waitFor(() -> detail(id).liked);
        assertEquals("1", like.getText().toString());
        // The detail's result intent is handed back to the main screen the way the framework
        // would, and the feed row updates its like count from it.
        shadowOf(main).receiveResult(open, android.app.Activity.RESULT_OK, shadowOf(a).getResultIntent());
        frame();
        TextView feedLike = (TextView) list.findViewById(R.id.btn_like);
        assertEquals("1", feedLike.getText().toString());

        feedLike.performClick();
        // The feed row shows the unlike at once, before the server has answered, which is why the
        // server is polled afterwards.
        assertEquals("0", feedLike.getText().toString());
        waitFor(() -> detail(id).likeCount == 0);

        View image = a.findViewById(R.id.image);
        // Two down/up pairs 100 ms apart, each held for 30 ms, form a double tap on the image,
        // which must like the work again: count 1 and liked.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100 + 30, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        waitFor(() -> detail(id).likeCount == 1 && detail(id).liked);
    }

    @Test
    public void collectInDetailAndUncollectInTheFeed() throws Exception {
        String author = newUser("Kept");
        String id = upload("keep me");
        newUser("Keeper");
        send(new FollowRequest(author, true));
        PaintDetailActivity a = openDetail(id);
        a.findViewById(R.id.btn_collect).performClick();
        waitFor(() -> detail(id).collected);
        // The collection list must start with the work just collected.
        WorksListResponse kept = (WorksListResponse) send(new WorksListRequest(WorksListType.COLLECTION));
        assertEquals(id, kept.getWorks().get(0).id);

        Prefs.markLaunched(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The feed tab at position 2 must show the collected flag taken from the server.
        final PaintListFragment latest = tab(main.getSupportFragmentManager().findFragmentByTag(MainActivity.TAB_TAGS[0]), 2);
        assertTrue(latest.paintList.get(0).collected);
        latest.getView().findViewById(R.id.list).findViewById(R.id.btn_collect).performClick();
        waitFor(() -> !detail(id).collected);
    }

    @Test
    public void commentReplyAndCopy() throws Exception {
        newUser("Author");
        String id = upload("discussed");
        send(new AddCommentRequest(id, "first!", null));
        newUser("Replier");
        final PaintDetailActivity a = openDetail(id);
        waitFor(() -> a.comments.size() == 1);

        // Whitespace-only text must send nothing. The later count of 2 rather than 3 confirms
        // this.
        a.commentEdit.setText("   ");
        a.findViewById(R.id.btn_send).performClick();
        a.commentEdit.setText("nice colours");
        a.findViewById(R.id.btn_send).performClick();
        waitFor(() -> a.comments.size() == 2);
        assertEquals(2, comments(id).size());
        // Server order is oldest first, so the new comment is at index 1.
        assertEquals("nice colours", comments(id).get(1).content);

        // Position 0 is the header, so clicking it must open no option dialog.
        a.listView.performItemClick(a.listView.getChildAt(0), 0, 0); // the header is no comment
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(a.getSupportFragmentManager().findFragmentByTag("commentOption"));
        clickComment(a, 0, R.id.option_reply);
        // Reply puts the target comment author's nickname into the input hint.
        waitFor(() -> a.commentEdit.getHint().toString().startsWith("@Author"));
        a.commentEdit.setText("thanks");
        a.findViewById(R.id.btn_send).performClick();
        waitFor(() -> a.comments.size() == 3);
        CommentItem reply = comments(id).get(2);
        // The reply must point at the comment it answers, the first one.
        assertEquals(comments(id).get(0).id, reply.replyCommentId);

        // Index 1 is the replier's own "nice colours" comment, which copy puts on the clipboard.
        clickComment(a, 1, R.id.option_copy);
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("nice colours", clip.getText().toString());
    }

    @Test
    public void reportACommentWithAReason() throws Exception {
        newUser("Rude");
        String id = upload("reported");
        send(new AddCommentRequest(id, "buy cheap stuff", null));
        newUser("Reporter");
        final PaintDetailActivity a = openDetail(id);
        waitFor(() -> a.comments.size() == 1);
        // Report opens a reason picker tagged "report"; picking a reason sends the report and
        // shows the success toast.
        clickComment(a, 0, R.id.option_report);
        ReportOptionFragment report = (ReportOptionFragment) a.getSupportFragmentManager().findFragmentByTag("report");
        report.getView().findViewById(R.id.report_commercial_spam).performClick();
        waitFor(() -> app().getString(R.string.toast_report_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shareAndSaveAWork() throws Exception {
        newUser("Sharer");
        String id = upload("shared");
        final PaintDetailActivity a = openDetail(id);
        a.findViewById(R.id.btn_quick_share).performClick();
        final Intent[] share = new Intent[1];
        // The share screen may start after the framed image is written, so the started intent is
        // polled for and then kept.
        waitFor(() -> (share[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(ShareDialog.class.getName(), share[0].getComponent().getClassName());
        File framed = new File(share[0].getStringExtra("path"));
        // The framed image named by the "path" extra must already be written and not empty.
        assertTrue(framed.length() > 0);

        ShareDialog dialog = Robolectric.buildActivity(ShareDialog.class, share[0]).setup().get();
        ((LinearLayout) dialog.findViewById(R.id.panel_share_1)).getChildAt(0).performClick();
        // The first channel's app is not installed under Robolectric, so the dialog answers with a
        // toast instead of sharing.
        assertEquals(app().getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        // the feed's share opens the dialog from the activity it captured, its list not needed
        new SharePaintCallback(a, a.paint).onShareResult(0, null, framed.getPath());
        // A share result of 0 must open the share dialog again from the captured activity.
        assertEquals(ShareDialog.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorOptionsDialog options = (ColorOptionsDialog) a.getSupportFragmentManager().findFragmentByTag("option");
        options.getView().findViewById(R.id.option_download).performClick();
        waitFor(() -> app().getString(R.string.save_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Download saves to the file that StoragePaths.buildFileName derives from the work's
        // template name, which must exist and not be empty.
        assertTrue(new File(com.brarolio.colorfill.data.StoragePaths.buildFileName(a.paint.templateName)).length() > 0);
    }

    @Test
    public void deleteMyWorkAfterConfirming() throws Exception {
        newUser("Deleter");
        String id = upload("short lived");
        final PaintDetailActivity a = openDetail(id);
        a.findViewById(R.id.btn_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorOptionsDialog options = (ColorOptionsDialog) a.getSupportFragmentManager().findFragmentByTag("option");
        // Delete asks first, through a confirm dialog tagged "delete"; nothing is removed until
        // its OK is clicked.
        options.getView().findViewById(R.id.option_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogFragment confirm = (ConfirmDialogFragment) a.getSupportFragmentManager().findFragmentByTag("delete");
        confirm.getView().findViewById(R.id.iv_ok).performClick();
        waitFor(a::isFinishing);
        // The finishing detail screen asks its caller to refresh the user's own works.
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("refreshMine", false));
        assertNull(detail(id));
        WorksListResponse latest = (WorksListResponse) send(new WorksListRequest(WorksListType.NEW));
        // The deleted work must be gone both from its detail request and from the newest list.
        for (PaintInfo p : latest.getWorks()) assertFalse(id.equals(p.id));
    }
}

/*
 * Robolectric tests of the account flows: sign-in, sign-up, profile viewing and editing,
 * following, user search, messages, favourites and push handling. Activities are built with start
 * and driven through their real views and clicks, and started intents are read back from the
 * shadows. Server state is set up and checked with TestSupport.send, while TestSupport.waitFor
 * polls until asynchronous work lands. Users 10001 and 10002 are fixed accounts.
 * Prefs.markLaunched keeps MainActivity off its first-run path. All tests share the Application
 * and the static AppInfo uid, so most set or clear the uid first.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.FollowRequest;
import com.brarolio.colorfill.api.LikeWorksRequest;
import com.brarolio.colorfill.api.MsgListRequest;
import com.brarolio.colorfill.api.MsgListResponse;
import com.brarolio.colorfill.api.RegisterRequest;
import com.brarolio.colorfill.api.UnreadMsgCountRequest;
import com.brarolio.colorfill.api.UnreadMsgCountResponse;
import com.brarolio.colorfill.api.UserInfoRequest;
import com.brarolio.colorfill.api.UserInfoResponse;
import com.brarolio.colorfill.api.WorksCollectRequest;
import com.brarolio.colorfill.data.Message2;
import com.brarolio.colorfill.data.MessageExtras;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.UserProfile;
import com.brarolio.colorfill.model.PushInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // setup() runs create, start, resume and visible, so views exist and click handlers are
        // live when this returns.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Pops the next started intent and checks its target class; each call consumes one intent,
        // so the order of starts matters.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Fragment> T fragment(FragmentActivity a, Class<T> c) {
        // The support fragment manager may report null before any fragment has been added.
        if (a.getSupportFragmentManager().getFragments() == null) return null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) return c.cast(f);
        }
        return null;
    }

    private static UserProfile userInfo(String uid) throws Exception {
        // Reads a profile straight from the server, bypassing the UI, to check what an edit or a
        // follow stored.
        UserInfoResponse r = (UserInfoResponse) TestSupport.send(new UserInfoRequest(uid));
        return r.userInfo;
    }

    private static File png(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 40x30 solid-colour image, not square, so the square result checked in editMyProfile
        // can only come from the crop.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Job 35: e-mail sign-in keeps the account; the next start signs in again from Prefs. */
    @Test
    public void signInByEmailAndAutoSignIn() throws Exception {
        final boolean[] broadcast = new boolean[1];
        // Registered before sign-in, so the login-status broadcast cannot be missed.
        app.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                broadcast[0] = true;
            }
        }, new android.content.IntentFilter("com.brarolio.action.login_status_changed"));
        TestSupport.signIn("alice@example.com", "alice-pass");
        assertEquals("10001", AppInfo.getUid());
        assertEquals("alice@example.com", Prefs.getString(app, "momi_uid", null));
        // An e-mail sign-in stores open_type 6.
        assertEquals(6, Prefs.getInt(app, "open_type", -1));
        // The broadcast may arrive asynchronously, so it is polled rather than asserted at once.
        TestSupport.waitFor(() -> broadcast[0]);

        // the next start: only Prefs remain; my page signs in from them
        AppInfo.setUid(null);
        // Clearing only the in-memory uid leaves Prefs as the sole record of the account, as after
        // a process restart.
        Prefs.markLaunched(app);
        // Tab index 4 holds the fragment tagged "mine" that is looked up below.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Idling the main looper commits the fragment transaction that the tab change queued.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final UserProfileFragment mine = (UserProfileFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        // Waiting on worksList gives the page's load, including the sign-in from Prefs, time to
        // finish.
        TestSupport.waitFor(() -> mine.worksList != null);
        assertEquals("10001", AppInfo.getUid());
        assertTrue(((TextView) mine.getView().findViewById(R.id.tv_user_name)).getText().toString().contains("Alice"));
    }

    /** Job 35: a wrong password is refused and the screen stays; the platform buttons say why they fail. */
    @Test
    public void wrongPasswordAndPlatformButtons() throws Exception {
        AppInfo.setUid(null);
        SigninActivity a = start(SigninActivity.class, new Intent(app, SigninActivity.class));
        ((EditText) a.findViewById(R.id.edt_email)).setText("alice@example.com");
        ((EditText) a.findViewById(R.id.edt_password)).setText("nope-pass");
        // The password does not match, so the server refuses it and the reason comes back as a
        // toast.
        a.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertNull(AppInfo.getUid());
        assertFalse(a.isFinishing());

        // The WeChat button answers at once with its not-installed toast. QQ, Weibo and Facebook
        // report cancellation asynchronously and are waited for.
        a.findViewById(R.id.btn_wechat).performClick();
        assertEquals(app.getString(R.string.wechat_not_installed), ShadowToast.getTextOfLatestToast());
        for (int id : new int[]{R.id.btn_qq, R.id.btn_weibo, R.id.btn_facebook}) {
            // Counting toasts before each click makes the wait specific to that button's toast.
            final int before = ShadowToast.shownToastCount();
            a.findViewById(id).performClick();
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > before);
            assertEquals(app.getString(R.string.error_cancel), ShadowToast.getTextOfLatestToast());
        }
        assertNull(AppInfo.getUid());
        assertFalse(a.isFinishing());

        // e-mail after a cancelled platform still signs in as an e-mail account
        ((EditText) a.findViewById(R.id.edt_password)).setText("alice-pass");
        a.findViewById(R.id.btn_confirm).performClick();
        // The screen finishes only on success, which marks the moment the sign-in is complete.
        TestSupport.waitFor(a::isFinishing);
        assertEquals("10001", AppInfo.getUid());
        assertEquals(6, Prefs.getInt(app, "open_type", -1));
        assertEquals("alice@example.com", Prefs.getString(app, "momi_uid", null));
    }

    /** Job 36: e-mail sign-up refuses a filled form, as its checks are given, and sends nothing. */
    @Test
    public void registerByEmail() throws Exception {
        AppInfo.setUid(null);
        SigninActivity signin = start(SigninActivity.class, new Intent(app, SigninActivity.class));
        signin.findViewById(R.id.tv_sign).performClick();
        // Started from the intent SigninActivity fired, so any extras it set are kept. The
        // nanoTime in the address keeps reruns from hitting an existing account.
        MomiSignActivity sign = start(MomiSignActivity.class, next(signin, MomiSignActivity.class));
        ((EditText) sign.findViewById(R.id.edt_email)).setText("reg" + System.nanoTime() + "@example.com");
        ((EditText) sign.findViewById(R.id.edt_password)).setText("secret-1");
        int toasts = ShadowToast.shownToastCount();
        sign.findViewById(R.id.btn_confirm).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Exactly two new toasts, the last one the password rule, show the form was refused on
        // validation. No dialog, no started activity and no uid show that nothing was sent.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.validation_password), ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertNull(shadowOf(sign).getNextStartedActivity());
        assertNull(AppInfo.getUid());

        sign.findViewById(R.id.tv_agreement).performClick();
        // The agreement link opens WebActivity with the agreement_url string as its url extra.
        assertEquals(app.getString(R.string.agreement_url), next(sign, WebActivity.class).getStringExtra("url"));
    }

    /** Jobs 37, 38: my page in the tab; my avatar → camera/gallery screen → crop → modifyUserInfo. */
    @Test
    public void editMyProfile() throws Exception {
        UserProfile profile = new UserProfile();
        profile.author = "Before";
        profile.ownerTid = png("first.png").getPath();
        TestSupport.signInNewUser(profile);
        final String uid = AppInfo.getUid();
        // The user is created and signed in first, so the page is the user's own.
        Prefs.markLaunched(app); // not the first run
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Idling commits the tab change's fragment transaction, as in the sign-in test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final UserProfileFragment mine = (UserProfileFragment) main.getSupportFragmentManager().findFragmentByTag("mine");
        TestSupport.waitFor(() -> mine.worksList != null);
        assertTrue(((TextView) mine.getView().findViewById(R.id.tv_user_name)).getText().toString().contains("Before"));
        while (shadowOf(main).getNextStartedActivity() != null) ;
        mine.getView().findViewById(R.id.iv_avatar).performClick();
        Intent edit = next(main, UserInfoActivity.class);
        // An avatar click on one's own page opens the editor with mode 2.
        assertEquals(2, edit.getIntExtra("mode", -1));
        UserInfoActivity info = start(UserInfoActivity.class, edit);
        final EditText name = (EditText) info.findViewById(R.id.edt_nickname);
        // The nickname field fills asynchronously from the server profile.
        TestSupport.waitFor(() -> "Before".equals(name.getText().toString()));

        info.findViewById(R.id.iv_avatar).performClick();
        Intent photoIntent = next(info, MakePhotoActivity.class);
        MakePhotoActivity photo = start(MakePhotoActivity.class, photoIntent);
        photo.findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadowOf(photo).getNextStartedActivity();
        File picked = png("picked.png");
        // Returns the picked PNG as the gallery result, which makes MakePhotoActivity start the
        // crop.
        shadowOf(photo).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent cropIntent = shadowOf(photo).getNextStartedActivity();
        // The crop activity runs for real, and its result code and intent are fed back below as if
        // it had finished.
        Activity crop = Robolectric.buildActivity(com.soundcloud.android.crop.CropImageActivity.class, cropIntent)
                .setup().get();
        shadowOf(photo).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(photo.isFinishing());
        String path = shadowOf(photo).getResultIntent().getStringExtra("image_path");
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(path);
        // Equal sides show the 40x30 source was cropped square.
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // Hands the cropped path to the editor as MakePhotoActivity's result.
        shadowOf(info).receiveResult(photoIntent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());

        // An empty nickname is refused with a toast and the editor stays open.
        name.setText("");
        info.findViewById(R.id.btn_confirm).performClick();
        assertEquals(app.getString(R.string.please_input_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
        name.setText("After");
        info.findViewById(R.id.btn_confirm).performClick();
        TestSupport.waitFor(info::isFinishing);
        UserProfile u = userInfo(uid);
        assertEquals("After", u.author);
        // The server's avatar bytes must equal the cropped file, which shows the crop, not the
        // original, was uploaded.
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(path).toPath()), TestSupport.fetch(u.ownerTid));
    }

    /** Jobs 37 and 39: another user's page, follow from it, the followers list and the counts. */
    @Test
    public void profileFollowAndLists() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        // User 10002 views the page of user 10001.
        ProfileActivity p = start(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("uid", "10001"));
        final UserProfileFragment f = fragment(p, UserProfileFragment.class);
        TestSupport.waitFor(() -> f.worksList != null);
        TextView name = (TextView) p.findViewById(R.id.tv_user_name);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Alice"));
        assertTrue(f.worksList.size() > 0);
        // Every listed work belongs to the user being viewed.
        for (PaintInfo w : f.worksList) assertEquals("10001", w.uid);

        p.findViewById(R.id.portfolio_design).performClick();
        TestSupport.waitFor(() -> f.designsList != null);
        // The designs button switches the fragment to tab index 1.
        assertEquals(1, f.tabIndex);

        p.findViewById(R.id.iv_avatar).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The avatar opens a full-size BigImageFragment in the same activity.
        assertNotNull(fragment(p, BigImageFragment.class));

        // The starting state is captured, so the check holds either way: one click flips it and
        // moves the follower count by one, so 5 becomes 6 or 4.
        final boolean wasFollowing = f.userInfo.locked;
        final int followers = f.userInfo.size;
        p.findViewById(R.id.btn_follow_or_not).performClick();
        TestSupport.waitFor(() -> f.userInfo.locked != wasFollowing);
        TextView count = (TextView) p.findViewById(R.id.tv_followers_num);
        assertEquals(String.valueOf(followers + (wasFollowing ? -1 : 1)), count.getText().toString());
        // The server's count must match the one on screen.
        assertEquals(followers + (wasFollowing ? -1 : 1), userInfo("10001").size);

        p.findViewById(R.id.btn_followers).performClick();
        Intent listIntent = next(p, FollowListActivity.class);
        org.robolectric.android.controller.ActivityController<FollowListActivity> c =
                Robolectric.buildActivity(FollowListActivity.class, listIntent).setup();
        c.recreate(); // a rotation: one list, still the followers of 10001
        FollowListActivity list = c.get();
        // Exactly one fragment after the recreate shows the restored fragment was not added a
        // second time.
        assertEquals(1, list.getSupportFragmentManager().getFragments().size());
        final FollowListFragment lf = fragment(list, FollowListFragment.class);
        TestSupport.waitFor(() -> lf.items != null);
        boolean bobListed = false;
        for (com.brarolio.colorfill.data.FollowUser u : lf.items) bobListed |= "10002".equals(u.uid);
        // User 10002 appears among the followers of 10001 exactly when the click made it follow.
        assertEquals(!wasFollowing, bobListed);
    }

    /** Job 37: the designs tab of a user with designs and no paintings loads its next page from the designs. */
    @Test
    public void designsTabLoadsMoreAfterItsOwnLastDesign() throws Exception {
        // A brand-new user, so the designs tab holds only the design uploaded here and there are
        // no paintings.
        TestSupport.signInNewUser(new UserProfile());
        String design = png("design.png").getPath();
        com.brarolio.colorfill.api.FileUploadRequest preview =
                new com.brarolio.colorfill.api.FileUploadRequest(design, null);
        // Uploads a preview first; its remote key is then published as a work, and the test
        // requires errorCode 0.
        TestSupport.send(preview);
        assertEquals(0, TestSupport.send(new com.brarolio.colorfill.api.UploadProductWorksRequest(
                preview.getRemoteKey(), design, 1, 13, 100, null)).errorCode);
        ProfileActivity p = start(ProfileActivity.class, new Intent(app, ProfileActivity.class).putExtra("uid", AppInfo.getUid()));
        final UserProfileFragment f = fragment(p, UserProfileFragment.class);
        TestSupport.waitFor(() -> f.worksList != null);
        p.findViewById(R.id.portfolio_design).performClick();
        TestSupport.waitFor(() -> f.designsList != null && f.designsList.size() == 1);
        // With only one design on the server, loading more must leave exactly that one.
        f.onLoadMore();
        // There is no state change to wait for, so a fixed pause lets any request return before
        // the looper is idled.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, f.designsList.size());
    }

    /** Job 40: search by nickname, open a result. */
    @Test
    public void searchUsers() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        // The partial nickname "alic" must match user 10001 alone.
        final SearchActivity s = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        ((EditText) s.findViewById(R.id.edt_key_words)).setText("alic");
        s.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> s.results != null);
        assertEquals(1, s.results.size());
        assertEquals("10001", s.results.get(0).uid);
        android.widget.ListView list = (android.widget.ListView) s.findViewById(R.id.search_list);
        int pos = list.getHeaderViewsCount();
        // Clicks the first row after any header views.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        assertEquals("10001", next(s, ProfileActivity.class).getStringExtra("uid"));

        // more than a page of matches: the footer loads the rest
        String tag = "Pager" + System.nanoTime();
        // 21 new users share a unique nanoTime name prefix, one more than a 20-result page.
        for (int i = 0; i < 21; i++) {
            UserProfile d = new UserProfile();
            d.author = tag + i;
            TestSupport.send(new RegisterRequest(d, 6, tag + i + "@example.com",
                    com.brarolio.colorfill.utils.CipherUtils.encrypt("secret-1", ""), null));
        }
        ((EditText) s.findViewById(R.id.edt_key_words)).setText(tag);
        s.findViewById(R.id.btn_search).performClick();
        // The first page holds 20 and reports more; loading more brings the 21st and clears
        // hasMore.
        TestSupport.waitFor(() -> s.results.size() == 20 && s.hasMore);
        s.onLoadMore();
        TestSupport.waitFor(() -> s.results.size() == 21);
        assertFalse(s.hasMore);
        java.util.Set<String> uids = new java.util.HashSet<String>();
        for (com.brarolio.colorfill.data.FollowUser u : s.results) uids.add(u.uid);
        // 21 distinct uids rule out the second page repeating an entry from the first.
        assertEquals(21, uids.size());
    }

    private static int unread(Message2.MessageType type) throws Exception {
        // The server's unread count: goodworkCount for GOODWORK, likeCount for any other type.
        UnreadMsgCountResponse r = (UnreadMsgCountResponse) TestSupport.send(new UnreadMsgCountRequest(false));
        return type == Message2.MessageType.GOODWORK ? r.goodworkCount : r.likeCount;
    }

    /** Job 41: a follow from Bob reaches Alice's good-works tab; opening it marks it read; mark all. */
    @Test
    public void readMessages() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        // Each request goes out with false and then true, so the last call is a follow or like
        // that leaves a fresh notice for user 10001 whatever the state before.
        TestSupport.send(new FollowRequest("10001", false));
        TestSupport.send(new FollowRequest("10001", true));
        TestSupport.send(new LikeWorksRequest("1", false));
        TestSupport.send(new LikeWorksRequest("1", true));
        TestSupport.signIn("alice@example.com", "alice-pass");
        int before = unread(Message2.MessageType.GOODWORK);
        assertTrue(before > 0);

        final MessageActivity m = start(MessageActivity.class, new Intent(app, MessageActivity.class));
        // The pager's adapter is set once the tab fragments exist.
        TestSupport.waitFor(() -> m.pager.getAdapter() != null);
        // the likes tab comes first; a like opens the work
        TestSupport.waitFor(() -> {
            // Fragment 0 is the likes list.
            MessageListFragment l = (MessageListFragment) m.getSupportFragmentManager().getFragments().get(0);
            return l.messages != null && !l.messages.isEmpty();
        });
        MessageListFragment likes = (MessageListFragment) m.getSupportFragmentManager().getFragments().get(0);
        android.widget.ListView likeList = (android.widget.ListView) likes.getView().findViewById(R.id.list);
        int first = likeList.getHeaderViewsCount();
        likeList.performItemClick(likeList.getAdapter().getView(first, null, likeList), first, 0);
        // A like row opens PaintDetailActivity with pid 1, the work liked above.
        assertEquals("1", next(m, PaintDetailActivity.class).getStringExtra("pid"));

        m.findViewById(R.id.radio_message_sys).performClick();
        // The system radio button selects pager page 2.
        assertEquals(2, m.pager.getCurrentItem());
        // Waits for the list whose first message is of type FOLLOWER, then searches again below,
        // because a lambda cannot assign the local.
        TestSupport.waitFor(() -> {
            for (Fragment x : m.getSupportFragmentManager().getFragments()) {
                if (!(x instanceof MessageListFragment)) continue;
                MessageListFragment l = (MessageListFragment) x;
                if (l.messages != null && !l.messages.isEmpty() && l.messages.get(0).type == Message2.MessageType.FOLLOWER) return true;
            }
            return false;
        });
        MessageListFragment sys = null;
        for (Fragment x : m.getSupportFragmentManager().getFragments()) {
            if (!(x instanceof MessageListFragment)) continue;
            MessageListFragment l = (MessageListFragment) x;
            if (l.messages != null && !l.messages.isEmpty() && l.messages.get(0).type == Message2.MessageType.FOLLOWER) sys = l;
        }
        TextView badge = (TextView) m.findViewById(R.id.sys_count);
        // The badge caps at 99, so 120 unread shows as 99.
        assertEquals(String.valueOf(Math.min(before, 99)), badge.getText().toString());

        android.widget.ListView list = (android.widget.ListView) sys.getView().findViewById(R.id.list);
        int pos = list.getHeaderViewsCount();
        // Opening the follower message goes to the profile of 10002 and marks the message read, so
        // the count drops by one.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, 0);
        assertEquals("10002", next(m, ProfileActivity.class).getStringExtra("uid"));
        TestSupport.waitFor(() -> unread(Message2.MessageType.GOODWORK) == before - 1);
        assertEquals(String.valueOf(Math.min(before - 1, 99)), badge.getText().toString());

        // Mark-all clears the count, and the badge is hidden with INVISIBLE, which keeps its
        // space.
        sys.getView().findViewById(R.id.btn_mark_all_read).performClick();
        TestSupport.waitFor(() -> unread(Message2.MessageType.GOODWORK) == 0);
        assertEquals(android.view.View.INVISIBLE, badge.getVisibility());
    }

    /** Job 42: a collected work shows in my favourites. */
    @Test
    public void myFavourites() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        // Work 3 is collected on the server before the screen loads.
        TestSupport.send(new WorksCollectRequest("3", true));
        CollectionActivity c = start(CollectionActivity.class, new Intent(app, CollectionActivity.class));
        final PaintListFragment f = fragment(c, PaintListFragment.class);
        TestSupport.waitFor(() -> f.paintList != null);
        boolean found = false;
        for (PaintInfo w : f.paintList) found |= "3".equals(w.id);
        assertTrue(found);
        // The back button only finishes the screen.
        c.findViewById(R.id.btn_back).performClick();
        assertTrue(c.isFinishing());
    }

    /** Job 5: a push naming a profile opens it and marks its message read. */
    @Test
    public void pushOpensTarget() throws Exception {
        TestSupport.signIn("bob@example.com", "bob-pass");
        // Creates a fresh follower message for 10001, read below as the first GOODWORK entry.
        TestSupport.send(new FollowRequest("10001", false));
        TestSupport.send(new FollowRequest("10001", true));
        TestSupport.signIn("alice@example.com", "alice-pass");
        MsgListResponse msgs = (MsgListResponse) TestSupport.send(new MsgListRequest(Message2.MessageType.GOODWORK));
        Message2 msg = msgs.msgs.get(0);
        assertFalse(msg.read);

        Prefs.markLaunched(app); // not the first run
        PushInfo push = new PushInfo();
        // These extras form the profile push of the test's title, aimed at user 10002.
        push.extras = new MessageExtras(new JSONObject().put("actionType", 2).put("uid", "10002"));
        // ids carries the message id that is expected to turn read once the profile opens.
        push.ids = msg.id;
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pushInfo", push));
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Skips any other screens MainActivity starts at launch until ProfileActivity appears.
        while (opened != null && !ProfileActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(main).getNextStartedActivity();
        }
        assertNotNull(opened);
        assertEquals("10002", opened.getStringExtra("uid"));
        final String id = msg.id;
        // Marking read happens asynchronously, so the server's list is polled.
        TestSupport.waitFor(() -> {
            MsgListResponse r = (MsgListResponse) TestSupport.send(new MsgListRequest(Message2.MessageType.GOODWORK));
            for (Message2 x : r.msgs) if (x.id.equals(id)) return x.read;
            return false;
        });
    }

    /** Job 5: a message naming a shop category opens the main screen on the shop tab. */
    @Test
    public void shopMessageOpensTheShopTab() throws Exception {
        Prefs.markLaunched(app);
        PushInfo push = new PushInfo();
        push.extras = new MessageExtras(new JSONObject().put("actionType", 4).put("shopId", "2"));
        // The message flag, the shop push and CLEAR_TOP together make the launch that opens the
        // main screen on a tab.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("msg", true)
                .putExtra("pushInfo", push).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The second tab tag belongs to the shop tab that the shop push selects.
        assertEquals(MainActivity.TAB_TAGS[1], ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        // CLEAR_TOP makes a new main screen with this intent: no launch mode would hand it to a running one without it
        assertEquals(android.content.pm.ActivityInfo.LAUNCH_MULTIPLE, app.getPackageManager()
                .getActivityInfo(new android.content.ComponentName(app, MainActivity.class), 0).launchMode);
    }

    /** Job 5: signed out, a profile push asks for sign-in first, then opens the profile. */
    @Test
    public void pushWhileSignedOut() throws Exception {
        AppInfo.setUid(null);
        Prefs.markLaunched(app);
        PushInfo push = new PushInfo();
        push.extras = new MessageExtras(new JSONObject().put("actionType", 2).put("uid", "10002"));
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pushInfo", push));
        // pendingIntent holds the profile intent until sign-in finishes.
        TestSupport.waitFor(() -> main.pendingIntent != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult signin = shadowOf(main).getNextStartedActivityForResult();
        // Other for-result starts may come first, so the loop skips ahead to SigninActivity's.
        while (!SigninActivity.class.getName().equals(signin.intent.getComponent().getClassName())) {
            signin = shadowOf(main).getNextStartedActivityForResult();
        }
        // MainActivity starts this sign-in with request code 1006.
        assertEquals(1006, signin.requestCode);

        TestSupport.signIn("alice@example.com", "alice-pass");
        // Signs in directly, then delivers SigninActivity's OK result, after which MainActivity
        // opens the profile it was holding.
        shadowOf(main).receiveResult(signin.intent, Activity.RESULT_OK, new Intent());
        assertEquals("10002", next(main, ProfileActivity.class).getStringExtra("uid"));
    }
}

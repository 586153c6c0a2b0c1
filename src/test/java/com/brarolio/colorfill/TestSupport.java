/*
 * Static helpers the test classes share. waitFor is the polling step the rest build on: it runs
 * the main looper so callbacks posted from background threads get delivered. send and signIn both
 * block through it. Sign-in goes through the real SigninActivity, so AppInfo's uid and Prefs are
 * set by the app's own code, and signInNewUser registers a unique e-mail first so each caller
 * starts with no server-side purchases. fetch reads raw bytes from a URL, and templateAdapter
 * builds a TemplateAdapter that records item taps for tests to inspect.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.brarolio.colorfill.adapter.TemplateAdapter;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.RegisterRequest;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.data.UserProfile;
import com.brarolio.colorfill.utils.CipherUtils;
import com.hisrv.lib.net.HttpRequest;
import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: wait for the app's background work and the stub server, fetch what it serves. */
public final class TestSupport {

    /** Runs the main looper until the condition holds (20 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The 20000 ms deadline is wall-clock time, not looper time. A condition already true
        // returns after one idle without any sleep.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            // fail throws AssertionError, which ends the wait and fails the calling test.
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping 20 ms gives background threads time to post their results; 20 s allows
            // roughly 1000 rounds.
            Thread.sleep(20);
        }
        // The last idle runs any work posted together with the change the condition saw, before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a request the way the app does and waits for its reply on the main thread. */
    public static Response send(HttpRequest request) throws Exception {
        // A one-slot array lets the callback hand the reply out of its anonymous class.
        final Response[] got = new Response[1];
        request.execute(new Request.Callback() {
            @Override
            public void onResponse(Response response) {
                got[0] = response;
            }
        });
        waitFor(() -> got[0] != null);
        // A timeout fails inside waitFor, so any reply reaching here is non-null.
        assertNotNull("no reply", got[0]);
        return got[0];
    }

    /** The bytes the stub server serves at url. */
    public static byte[] fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading throws.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream, which stops the loop; each pass copies up
            // to 4096 bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Signs in by e-mail as a user does on SigninActivity; the app's own callback sets AppInfo and Prefs. */
    public static void signIn(String email, String password) throws Exception {
        // Clearing the uid first means the check below proves this sign-in set it, not an earlier
        // one.
        AppInfo.setUid(null);
        ActivityController<SigninActivity> c = Robolectric.buildActivity(SigninActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SigninActivity.class)).setup();
        final SigninActivity a = c.get();
        ((EditText) a.findViewById(R.id.edt_email)).setText(email);
        ((EditText) a.findViewById(R.id.edt_password)).setText(password);
        // A refused sign-in shows a toast and keeps the screen open. The count taken before the
        // click lets the wait end on either outcome instead of timing out.
        final int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> a.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // The latest toast's text goes into the failure message to show why sign-in was refused.
        assertTrue("sign-in refused: " + ShadowToast.getTextOfLatestToast(), AppInfo.getUid() != null);
        // Ending the activity's lifecycle keeps it from lingering for the rest of the test.
        c.pause().stop().destroy();
    }

    /** Registers a new e-mail account with this profile, then signs in as it on SigninActivity. */
    public static void signInNewUser(UserProfile profile) throws Exception {
        // nanoTime makes each address unique, so every call registers a separate account.
        String email = "new" + System.nanoTime() + "@example.com";
        // errorCode 0 confirms registration succeeded before the sign-in with the same password.
        assertEquals(0, send(new RegisterRequest(profile, 6, email, CipherUtils.encrypt("new-pass", ""), null)).errorCode);
        signIn(email, "new-pass");
    }

    /** A hot-feed TemplateAdapter over list whose listener records the item taps in taps. */
    public static TemplateAdapter templateAdapter(PaintList list, final List<PaintInfo> taps) {
        // HOT is the list type the adapter is built with, and nulls go to its other three
        // arguments.
        TemplateAdapter adapter = new TemplateAdapter(null, list, WorksListRequest.WorksListType.HOT, null);
        // Only onItemClick records a tap; the other callbacks do nothing, so taps holds item taps
        // alone.
        adapter.setItemClickListener(new TemplateAdapter.OnTemplateActionListener() {
            public void onItemClick(PaintInfo item) { taps.add(item); }
            public void onImageClick(PaintInfo item) { }
            public void onCommentClick(PaintInfo item) { }
            public void onDesignerClick(PaintInfo item) { }
            public void onShareClick(PaintInfo item) { }
            public void onCollectChanged(PaintInfo item) { }
            public void onNameClick(PaintInfo item) { }
        });
        return adapter;
    }
}

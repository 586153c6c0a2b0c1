/*
 * Fetches replies from the stub server and checks that they land in the app's data classes the way
 * the adapters and screens read them. The first test covers the newest works list and its like
 * toggle. The second downloads an outline, saves it to the outline database, has loadTemplate
 * restore it after its file is removed, and then deletes it. The last test checks the first-run
 * flag kept by Prefs.
 */
package com.brarolio.colorfill.data;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.api.TlListRequest;
import com.brarolio.colorfill.api.TlListResponse;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.api.WorksListResponse;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;


import static com.brarolio.colorfill.TestSupport.send;
import static com.brarolio.colorfill.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Works and outlines from the stub server into the app's data classes and its outline database. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    @Test
    public void newestWorksReplyFillsWhatTheAdaptersRead() throws Exception {
        Response r = send(new WorksListRequest(WorksListRequest.WorksListType.NEW));
        PaintList list = new PaintList();
        list.addAll(((WorksListResponse) r).getWorks());
        assertFalse(list.isEmpty());
        for (PaintInfo p : list) {
            assertNotNull(p.id);
            assertNotNull(p.tlId);
            assertNotNull(p.templateName);
            assertNotNull(p.authorNickname);
            assertNotNull(p.createTimeStr);
            // The URL itself is the failure message, so a bad entry shows its value.
            assertTrue(p.imageUrl, p.imageUrl.startsWith("http"));
        }
        PaintInfo first = list.get(0);
        int likes = first.likeCount;
        first.setLiked(!first.liked);
        // setLiked must move likeCount one step toward the new state: 7 likes with liked false
        // becomes 8 after setLiked(true), and 7 becomes 6 the other way.
        assertEquals(likes + (first.liked ? 1 : -1), first.likeCount);
    }

    @Test
    public void downloadedOutlineIsSavedAndLoadedBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final TemplateInfo t = ((TlListResponse) send(new TlListRequest("1"))).templates.get(0);
        t.path = StoragePaths.getTemplatePath(t.label);
        // A one-slot array lets the anonymous listener hand back its result; MIN_VALUE marks "not
        // finished" because 0 is the success code checked below.
        final int[] done = { Integer.MIN_VALUE };
        new DownloadTask().download(t.largeUrl, t.path, new DownloadTask.DownloadListener() {
            public void onProgress(int percent) {
            }

            public void onFinished(int err, int httpStatus) {
                done[0] = err;
            }
        });
        waitFor(() -> done[0] != Integer.MIN_VALUE);
        assertEquals(0, done[0]);
        SQLiteDatabase db = new TemplateDbHelper(app).getReadableDatabase();
        TemplateDbHelper.saveTemplate(db, t);
        db.close();

        // The size is noted before the file is removed. loadTemplate is then expected to fetch the
        // file again to the same path, and the size check proves it did.
        long size = new File(t.path).length();
        assertTrue(new File(t.path).delete());
        TemplateInfo found = AndroidUtils.loadTemplate(app, t.tid);
        assertEquals(t.label, found.label);
        assertEquals(t.name, found.name);
        assertEquals(t.price, found.price, 0);
        assertEquals(t.path, found.path);
        assertEquals(size, new File(found.path).length());

        db = new TemplateDbHelper(app).getWritableDatabase();
        TemplateDbHelper.deleteTemplate(db, t.tid);
        db.close();
        // The restored file still exists here, yet loadTemplate returns null once the row is
        // deleted, so the database row decides whether an outline is known.
        assertNull(AndroidUtils.loadTemplate(app, t.tid));
    }

    @Test
    public void firstRunLastsUntilTheSecondLaunch() {
        Application app = RuntimeEnvironment.getApplication();
        Prefs.markLaunched(app);
        // After one mark the app still counts as on its first run; only the second mark ends it.
        assertTrue(Prefs.isFirstRun(app));
        Prefs.markLaunched(app);
        assertFalse(Prefs.isFirstRun(app));
    }


}

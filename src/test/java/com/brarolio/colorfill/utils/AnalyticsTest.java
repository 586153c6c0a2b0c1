/*
 * Drives the analytics agent end to end against the report server. Launching the app must leave
 * both meta and operate records in cache files. The upload service must send meta records on the
 * default connection but hold operate records until wifi is active. received() asks the server how
 * many records it holds, so each send is proven both by a rising count and by the cache emptying.
 * The second test fills an operate cache file to EventConfig's maxLines and checks that one more
 * record opens a second file.
 */
package com.brarolio.colorfill.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.analytics.agent.service.EventSender;
import com.brarolio.colorfill.MainActivity;
import com.e.a.analytics.config.AgentConfig;
import com.ixredor.sdk.settings.EventConfig;
import com.sdk.agent.analytics.upload.RecordUploader;
import com.welterex.sdk.analytics.cache.CacheFiles;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The analytics agent the app starts: its records are cached, then sent to the report server. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void recordsAreCachedThenSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = received();
        // the app's own start, from its launcher
        Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Idling the main looper runs the work that the launch posted, which is what writes the
        // first records to the cache.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CacheFiles.listCacheFiles(app, "meta").isEmpty());
        assertFalse(CacheFiles.listCacheFiles(app, "operate").isEmpty());

        // The app asked for its upload service; on a mobile network only meta records may go.
        Intent upload = shadowOf(app).getNextStartedService();
        // getNextStartedService hands out started intents one at a time in order, so this loop
        // skips other services until the EventSender intent and ends with null if none was
        // started.
        while (upload != null && !EventSender.class.getName().equals(upload.getComponent().getClassName()))
            upload = shadowOf(app).getNextStartedService();
        assertNotNull(upload);
        // The app's own intent is reused to run the service by hand; startId 1 here and 2 below
        // stand for two separate starts.
        Robolectric.buildService(EventSender.class, upload).create().startCommand(0, 1);
        waitUntilSent(app, "meta");
        int afterMeta = received();
        assertTrue(afterMeta > before);
        // The pause gives the sender time to act on operate records too, so the check after it
        // shows they were held back rather than not yet reached.
        Thread.sleep(500);
        assertFalse(CacheFiles.listCacheFiles(app, "operate").isEmpty());

        // On wifi the cached events go too.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Making a connected wifi network the active one is what lets the next start send the
        // cached events.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(EventSender.class, upload).create().startCommand(0, 2);
        waitUntilSent(app, "operate");
        assertTrue(received() > afterMeta);
    }

    @Test
    public void eventCacheStartsANewFileAtItsLineLimit() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsManager.getInstance().init(app);
        shadowOf(Looper.getMainLooper()).idle();
        Handler main = new Handler(Looper.getMainLooper());
        // The start event is the first line; fill the file up to the limit.
        for (int i = 1; i < EventConfig.getInstance().maxLines; i++) {
            RecordUploader.enqueueRecord(app, "operate", "{\"oid\":\"tap\"}", main);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, CacheFiles.listCacheFiles(app, "operate").size());
        RecordUploader.enqueueRecord(app, "operate", "{\"oid\":\"tap\"}", main);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, CacheFiles.listCacheFiles(app, "operate").size());
    }

    private static void waitUntilSent(Context context, String type) throws InterruptedException {
        // Polls up to 100 times at 100 ms, about ten seconds in all, and stops as soon as the
        // cache for that type is empty.
        for (int i = 0; i < 100 && !CacheFiles.listCacheFiles(context, type).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(type + " still cached", CacheFiles.listCacheFiles(context, type).isEmpty());
    }

    /** The report server's count of records it has received. */
    private static int received() throws Exception {
        // The count endpoint is found by replacing /report with /received in the agent's report
        // URL.
        try (InputStream in = new URL(AgentConfig.reportUrl.replace("/report", "/received")).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body at once.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getInt("count");
        }
    }
}

/*
 * Downloads one URL to a file, starting a new thread on every call and reporting progress and the
 * result on the main thread through a Handler. download opens the connection, requires HTTP 200,
 * picks the target file and streams the body into it. Failures are recorded through
 * NetworkUtils.setLastError and end as ERROR. onFinished is posted once, after all of save's
 * progress posts on the same Handler, so the listener sees them in order.
 */
package com.brarolio.colorfill.api;

import android.os.Handler;
import android.os.Looper;

import com.hisrv.lib.net.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL to a file on a worker thread; the listener is called on the main thread.
 */
public class DownloadTask {

    public static final int ERROR = -1;

    public interface DownloadListener {
        /** percent 0..100 */
        void onProgress(int percent);

        /** err is 0 on success; httpStatus is the server's answer (0 if none came). */
        void onFinished(int err, int httpStatus);
    }

    /**
     * Bound to the main looper, so every listener call runs on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** dest is a file path, or a directory: the file then takes the URL's last path segment. */
    public void download(final String url, final String dest, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when no response arrives, as the listener contract says.
                int status = 0;
                // Starts as ERROR and becomes 0 only after save returns without throwing.
                int err = ERROR;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // 15 seconds for connecting and 15 for each read.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    status = conn.getResponseCode();
                    if (status == HttpURLConnection.HTTP_OK) {
                        save(conn, target(url, dest), listener);
                        err = 0;
                    } else {
                        // A non-200 status, such as 404, leaves err at ERROR and still passes the
                        // status to the listener.
                        NetworkUtils.setLastError("HTTP " + status + " " + url);
                    }
                    conn.disconnect();
                } catch (IOException | RuntimeException e) {
                    NetworkUtils.setLastError(e.toString());
                }
                // Copied into final locals so the posted Runnable can capture them.
                final int e = err;
                final int s = status;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished(e, s);
                    }
                });
            }
        }).start();
    }

    private static File target(String url, String dest) {
        File file = new File(dest);
        if (file.isDirectory()) {
            // Query and fragment are cut off before the last path segment is taken, so
            // ".../img/a.png?v=2" is saved as "a.png".
            String path = new File(url.replaceFirst("[?#].*$", "")).getName();
            file = new File(file, path);
        } else if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return file;
    }

    private void save(HttpURLConnection conn, File file, final DownloadListener listener) throws IOException {
        // This is -1 when the server sends no length, and then every progress report is 0.
        long total = conn.getContentLengthLong();
        long done = 0;
        int reported = -1;
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns 0 only for a zero-length buffer, so the loop ends at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                // For example, 3000 of 12000 bytes gives 25. done * 100 is computed as a long, so
                // large files do not overflow.
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Only changes are posted, so a download with a known length makes at most 101
                // progress posts (0 through 100).
                if (percent != reported) {
                    reported = percent;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(percent);
                        }
                    });
                }
            }
        } finally {
            // Closed in finally so the streams are released even when a read fails; the
            // IOException still reaches download.
            out.close();
            in.close();
        }
    }
}

/*
 * Runs a network diagnostic on a background thread and shows a growing text log that the user can
 * copy, email, or use to pick an image server. startDetection uses an AtomicBoolean so only one
 * run is active, gives the run a new StringBuilder, and starts NetworkTestRunnable. The detect,
 * load, upload and download methods are steps that other classes call, and each one writes lines
 * through appendLog. appendLog puts each line in front of the builder and posts
 * NetworkStatusUpdater to the UI thread. reloadLogFile is the only place that clears the flag and
 * restores the buttons.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hisrv.lib.http.HttpLog;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.BaseRequest;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.api.QiniuUploader;
import com.brarolio.colorfill.api.UploadTokenRequest;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.data.ImageServer;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.CipherUtils;
import com.brarolio.colorfill.utils.EmailUtils;
import com.brarolio.colorfill.utils.ImageTaskManager;
import com.brarolio.colorfill.utils.Logger;
import com.brarolio.colorfill.utils.ToastUtil;
import com.qiniu.android.storage.UploadManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.Header;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 网络诊断
 */
public class NetworkDetectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Displays the log and supplies the text for the copy and email buttons.
     */
    TextView contentText;

    private View backButton;
    private View sendButton;
    private View detectButton;
    private View copyButton;
    private View changeServerButton, changeServerButtonAlt;
    private View progressBar;
    /**
     * Created empty in onCreate and handed to ImageServerDialog; nothing in this class adds
     * entries.
     */
    List<ImageServer> serverList;

    /**
     * Set in startDetection and cleared only in reloadLogFile; a run that never reaches
     * reloadLogFile leaves detection blocked.
     */
    private AtomicBoolean detecting;
    /**
     * Created fresh in startDetection, so appendLog must not be called before the first detection
     * starts.
     */
    StringBuilder logBuilder;
    /**
     * Reference time for logStepTime, which measures from it and then moves it forward; it starts
     * at the field default of 0.
     */
    long lastLogTime;
    private static final String BAIDU_URL = "http://www.baidu.com";
    private static final String APPLE_URL = "http://www.apple.com";
    private static final String EMPTY_C = "";
    private static final String SAMPLE_IMAGE_PATH = "/coloring_template/1438442863451_7938.png";
    private static final String EMPTY_E = "";
    private static final String EMPTY_F = "";
    private static final String EMPTY_G = "";
    private static final String EMPTY_H = "";
    /**
     * Full URL of a sample template image, built from the CDN host and SAMPLE_IMAGE_PATH.
     */
    private static final String SAMPLE_IMAGE_URL = "http://cdn2.images.example" + SAMPLE_IMAGE_PATH;
    private static final String IP_CHECK_URL = "http://members.3322.org/dyndns/getip";
    /**
     * Both limits are 10 seconds, which matches the "At most 10s" text that detectUrl logs.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int READ_TIMEOUT_MS = 10000;
    private static final String LOG_FILE_PATH = StoragePaths.ROOT_DIR + "/log.txt";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_detection);
        serverList = new ArrayList<ImageServer>();

        initViews();

        detecting = new AtomicBoolean(false);
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.content);
        sendButton = findViewById(R.id.btn_send);
        detectButton = findViewById(R.id.btn_detect);
        copyButton = findViewById(R.id.btn_copy);
        changeServerButton = findViewById(R.id.btn_change_image_server);
        backButton = findViewById(R.id.btn_back);
        progressBar = findViewById(R.id.pbar);
        changeServerButtonAlt = findViewById(R.id.btn_change_image_server);

        sendButton.setOnClickListener(this);
        detectButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        changeServerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        changeServerButtonAlt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send:
                Intent intent = EmailUtils.createEmailIntent("Reports",contentText.getText().toString());
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});//收件人
                startActivity(intent);
                break;
            case R.id.btn_detect:
                startDetection();
                break;
            case R.id.btn_copy:
                AndroidUtils.copyToClipboard(NetworkDetectionActivity.this, contentText.getText().toString());
                ToastUtil.showToastResId(R.string.btn_text_copy_success);
                break;
            case R.id.btn_change_image_server:
                ImageServerDialog.newInstance(serverList)
                        .show(getSupportFragmentManager(), "server");
                break;
        }
    }

    /**
     * Lines are inserted at index 0, so the newest appear first: appending "A" then "B" gives
     * "B\nA\n". Callers can be on the worker thread, so the view refresh is posted to the UI
     * thread.
     */
    void appendLog(String log) {
        logBuilder.insert(0, log + "\n");

        runOnUiThread(new NetworkStatusUpdater(this));
    }

    /**
     * getAndSet returns the previous value, so a tap during a run sees true and does nothing.
     * Otherwise the flag is already set before the thread starts.
     */
    private void startDetection() {
        if (detecting.getAndSet(true)) {
            return;
        } else {
            progressBar.setVisibility(View.VISIBLE);
            detectButton.setVisibility(View.GONE);
            // A new builder discards the log from the previous run.
            logBuilder = new StringBuilder();

            new Thread(new NetworkTestRunnable(this)).start();
        }
    }

    /**
     * Returns the elapsed seconds and logs them with two decimals. For example, with lastLogTime
     * 1000 and now 3500, the duration is 2.5 and the line is "name TIME: 2.50s".
     */
    final float logStepTime(String processName) {
        long currentTime = System.currentTimeMillis();
        float duration = (currentTime - lastLogTime) / 1000.0f;
        appendLog(String.format("%s TIME: %.2fs", processName, duration));
        lastLogTime = currentTime;
        return duration;
    }

    private void logSeparator() {
        appendLog("------------------------------------------------------------------------------------");
    }

    /**
     * Blocking network call, so it must run off the UI thread.
     */
    final void detectPublicIp() {
        try {
            URL url = new URL(IP_CHECK_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            String[] split = IP_CHECK_URL.split("/");
            if (split.length > 2) {
                connection.addRequestProperty("Host", split[2]);
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String result = readStream(connection.getInputStream());
                appendLog(result);
            } else {
                appendLog("Detect IP error: " + responseCode);
            }
            // The separator is written only when a response arrived; an IOException logs just the
            // error line.
            logSeparator();
        } catch (IOException e) {
            e.printStackTrace();
            appendLog("Detect IP error: " + e);
        }
    }

    /**
     * Connection failures, timeouts and malformed URLs all land in the IOException branch, because
     * MalformedURLException extends IOException.
     */
    final void detectUrl(String urlStr) {
        try {
            appendLog("Detect start(At most 10s): " + urlStr);
            URL url = new URL(urlStr);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.addRequestProperty("Host", urlStr.substring(urlStr.indexOf("://") + "://".length()));
            int responseCode = connection.getResponseCode();
            appendLog("Response code: " + responseCode);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                appendLog("Connect to " + urlStr + " successfully.");
            } else {
                appendLog("Cannot connect to " + urlStr + " :" + responseCode);
            }
        } catch (IOException e) {
            e.printStackTrace();
            appendLog("Cannot connect to " + urlStr);
        }
    }

    /**
     * The request is asynchronous; InspireDownloadHandler receives both this activity and the
     * request object.
     */
    final void detectInspireApi() {
        logSeparator();

        appendLog("Detect inspire API");
        BaseRequest request = new WorksListRequest(WorksListRequest.WorksListType.HOT);
        request.execute(new InspireDownloadHandler(this, request));
    }

    /**
     * Logs the request line and headers first, then the error code and message and the last HTTP
     * log entry. Only errorCode 0 counts as "API OK".
     */
    final void logApiResult(String api, BaseRequest request, Response response) {
        logRequest(request.getRequest());
        appendLog("HttpResponse: " + response.errorCode + "  " + response.errorMessage);
        appendLog(HttpLog.getLastLog());
        if (response.errorCode == 0) {
            appendLog(api + " API OK");
        } else {
            appendLog(api + " API error");
        }
    }

    /**
     * A null request or a missing request line skips that part, and each header is logged as "Name
     * : Value".
     */
    private void logRequest(HttpUriRequest request) {
        if (request != null) {
            RequestLine requestLine = request.getRequestLine();
            if (requestLine != null) {
                ProtocolVersion protocolVersion = requestLine.getProtocolVersion();
                if (protocolVersion == null) {
                    appendLog(requestLine.getMethod() + ", " +
                            requestLine.getUri() + "  " + protocolVersion);
                } else {
                    appendLog(requestLine.getMethod() + ", " +
                            requestLine.getUri() + ", " + protocolVersion.toString());
                }
            }

            Header[] headers = request.getAllHeaders();
            if (headers != null) {
                for (Header header : headers) {
                    appendLog(header.getName() + " : " + header.getValue());
                }
            }
        }
    }

    /**
     * Requests an upload token asynchronously; QiniuPassHandler receives this activity and the
     * request.
     */
    final void detectQiniuPass() {
        logSeparator();

        appendLog("Detect qiniu pass");
        BaseRequest request = new UploadTokenRequest();
        request.execute(new QiniuPassHandler(this, request));
    }

    final void loadShareFrame(String key) {
        String imageUrl = CipherUtils.encrypt(key, "");
        appendLog("Start loading image");
        ImageTaskManager taskManager = new ImageTaskManager();
        // Loads the bundled "share_frame.png" through ImageTaskManager; the handler receives the
        // URL derived above.
        taskManager.loadBitmap(this, "share_frame.png", false, new ImageLoadHandler(this, imageUrl));
    }

    /**
     * Writes the bitmap into StoragePaths.IMAGE_DIR, and ImageSaveHandler receives the URL so it
     * can report which image was saved.
     */
    void saveImage(String url, Bitmap bitmap) {
        ImageTaskManager taskManager = new ImageTaskManager();
        taskManager.saveBitmap(this, bitmap, StoragePaths.IMAGE_DIR, 0, 80, false,
                new ImageSaveHandler(this, url));
    }

    /**
     * Uploads the local file with the UploadManager from QiniuUploader; QiniuUploadHandler
     * receives completion.
     */
    void uploadFile(String key, String path) {
        logSeparator();

        appendLog("");
        UploadManager manager = QiniuUploader.newUploadManager();
        manager.put(new File(path), null, key, new QiniuUploadHandler(this), null);
    }

    /**
     * Downloads into StoragePaths.IMAGE_DIR, and DownloadProgressHandler receives the URL along
     * with the progress callbacks.
     */
    final void downloadImage(String imageUrl){
        logSeparator();

        appendLog("start download image: "+imageUrl);
        DownloadTask downloadTask = new DownloadTask();

        //下载请求
        downloadTask.download(imageUrl, StoragePaths.IMAGE_DIR, new DownloadProgressHandler(this,imageUrl));
    }


    /**
     * Ends a run, so it must be called on the UI thread because it changes view visibility. Only
     * FileNotFoundException is caught; the flag and buttons are reset on both the success path and
     * the missing-file path.
     */
    final void reloadLogFile() {
        logSeparator();
        try {
            appendLog("Start reading temp log");
            appendLog(Logger.getTempLog());

            logSeparator();
            appendLog("Start reading log file");
            appendLog(readStream(new FileInputStream(LOG_FILE_PATH)));
            appendLog("Reading log file OK");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            appendLog("Cannot find log file");
        }

        detecting.set(false);
        progressBar.setVisibility(View.GONE);
        detectButton.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
        changeServerButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reads every line and adds "\n" after each, so the result ends with a newline. An IOException
     * partway through returns the lines read so far.
     */
    private String readStream(InputStream is) {
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(is, EMPTY_G);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            appendLog("not support gbk");
        }
        BufferedReader bufReader = new BufferedReader(reader);
        String line = "";

        StringBuffer mResult = new StringBuffer(EMPTY_H);
        try {
            while ((line = bufReader.readLine()) != null) {
                mResult.append(line);
                mResult.append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            appendLog("IOException");
        }
        return mResult.toString();
    }
}

/*
 * Uploads one local file to Qiniu in two steps. upload() first asks the app server for a token
 * through UploadTokenRequest, and UploadTokenCallback then calls uploadFile with the decrypted
 * token. uploadFile puts the file with a fresh UploadManager. QiniuCompletionHandler fills a new
 * UploadResult from the SDK reply and calls the original callback.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Request;
import com.brarolio.colorfill.utils.Logger;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

public class QiniuUploader {

    private final String filePath;

    /**
     * Stays null unless a progress handler is given, and is then passed to put as null.
     */
    private UploadOptions options;

    public QiniuUploader(String filePath) {
        this.filePath = filePath;
    }

    public QiniuUploader(String filePath, UpProgressHandler handler) {
        this.filePath = filePath;
        if (handler != null) {
            // Only the progress handler is set here; the other arguments are left at null or true.
            options = new UploadOptions(null, null, true, handler, null);
        }
    }

    public void upload(Request.Callback callback) {
        fetchUploadToken(callback);
    }

    private void fetchUploadToken(Request.Callback callback) {
        Logger.debug("start, to get pass");
        UploadTokenRequest req = new UploadTokenRequest();
        req.execute(new UploadTokenCallback(this, callback));
    }

    final void uploadFile(String remoteToken, Request.Callback listener) {
        // Each put gets its own UploadResult, filled in later by QiniuCompletionHandler.
        UploadResult result = new UploadResult();
        Logger.debug("start upload to qiniu");
        UploadManager uploader = newUploadManager();
        uploader.put(new File(filePath), null, remoteToken, new QiniuCompletionHandler(this, result, listener), options);
    }

    /**
     * The SDK's default setup asks a fixed public DNS server and falls back to fixed IPs; this one
     * resolves the default up hosts by the system resolver only.
     */
    public static UploadManager newUploadManager() {
        Zone zone = new Zone(new ServiceAddress("http://upload.qiniu.com"), new ServiceAddress("http://up.qiniu.com"));
        return new UploadManager(new Configuration.Builder().dns(null).zone(zone).build());
    }
}

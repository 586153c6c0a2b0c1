/*
 * Holds the outcome of a Qiniu upload: the key and hash it returned, plus the base error fields.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadResult extends Response {

    public static final int ERROR_BASE = -2000;

    public String hash;
    public String key;

    /**
     * Built with no bytes to parse; QiniuCompletionHandler and UploadTokenCallback set the fields
     * directly, and parseJson reads nothing.
     */
    public UploadResult() {
        super(null, null);
    }

    public UploadResult(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseJson(JSONObject data) throws JSONException {

    }
}

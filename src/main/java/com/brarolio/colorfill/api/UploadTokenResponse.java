/*
 * Reads the encryptedToken string from the reply data into a public field; a missing key throws
 * JSONException and leaves the field null.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Qiniu upload token, encrypted with CipherUtils.
 */
public class UploadTokenResponse extends BaseResponse {

    public String encryptedToken;

    public UploadTokenResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        encryptedToken = data.getString("encryptedToken");
    }

}

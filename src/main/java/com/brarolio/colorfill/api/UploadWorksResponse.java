/*
 * Reads the new work's id from the top-level id key of the upload reply into worksId. A missing
 * key throws JSONException.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadWorksResponse extends BaseResponse {
    public String worksId;

    public UploadWorksResponse (byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        worksId = json.getString("id");
    }
}

/*
 * Reads the id, label and name of a newly uploaded template from the tl object of the reply.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadTemplateResponse extends BaseResponse {
    public String tlId;
    public String tlLabel;
    public String tlName;

    public UploadTemplateResponse (byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        // All three keys are required, and a missing one throws JSONException.
        JSONObject obj = json.getJSONObject("tl");
        tlId = obj.getString("tlId");
        tlLabel = obj.getString("tlLabel");
        tlName = obj.getString("tlName");
    }
}

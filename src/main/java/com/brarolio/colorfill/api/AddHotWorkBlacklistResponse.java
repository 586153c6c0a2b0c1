/*
 * Wraps the reply to a hot works blacklist request; its parseData reads no fields from the JSON
 * body.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHotWorkBlacklistResponse extends BaseResponse {
    public AddHotWorkBlacklistResponse(byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
    }
}

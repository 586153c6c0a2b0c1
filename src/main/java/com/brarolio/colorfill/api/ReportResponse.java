/*
 * Wraps the reply to a report; parseData reads nothing from the data object.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportResponse extends BaseResponse {

    public ReportResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {

    }

}

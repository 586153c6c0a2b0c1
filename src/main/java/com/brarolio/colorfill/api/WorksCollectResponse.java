/*
 * Holds a reply whose data this class reads nothing from, since parseData is empty, so only the
 * base class's handling applies.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class WorksCollectResponse extends BaseResponse {

    public WorksCollectResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {

    }

}

/*
 * Holds the verify reply; parseData reads nothing from data, so this type adds no fields.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalVerifyResponse extends BaseResponse {

    public PayPalVerifyResponse(byte[] responeData, Object tag) {
        super(responeData, tag);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // do nothing
    }
}

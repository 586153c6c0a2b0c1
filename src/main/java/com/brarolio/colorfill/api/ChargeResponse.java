/*
 * Response holding the charge for an order, read as a string from the result's "charge" field.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Ping++ charge, as the JSON text the payment screen takes.
 */
public class ChargeResponse extends BaseResponse {

    public String charge;

    public ChargeResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // Throws if "charge" is absent. When a non-zero status comes with a reason, this is not
        // called and charge stays null.
        charge = data.getString("charge");
    }

}

package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterResponse extends BaseResponse {

    public String uid;

    public RegisterResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        uid = data.getString("uid");
    }

}

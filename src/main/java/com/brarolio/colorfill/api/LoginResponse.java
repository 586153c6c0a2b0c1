/*
 * Reads the login reply: uid, nickname and the storeHasNew flag from the data object.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResponse extends BaseResponse {

    public static final int LOGIN_MODE_1 = 1;
    public static final int LOGIN_MODE_2 = 2;

    public String uid;
    public String nickname;
    public boolean storeHasNew;

    public LoginResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // All three keys are required; getString and getBoolean throw JSONException when one is
        // missing, which ends the parse at that key.
        uid = data.getString("uid");
        storeHasNew = data.getBoolean("storeHasNew");
        nickname = data.getString("nickname");
    }

}

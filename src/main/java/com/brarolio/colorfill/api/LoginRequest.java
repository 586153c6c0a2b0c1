/*
 * Builds the login call for a social account: base params, socialUid, socialType, an optional
 * password and a sign. The reply is parsed by LoginResponse.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import java.util.List;

import org.apache.http.NameValuePair;

public class LoginRequest extends BaseRequest {

    private int socialType;
    private String socialUid;
    private String password;


    public LoginRequest(int socialType, String socialUid, String password) {
        this.socialUid = socialUid;
        this.socialType = socialType;
        this.password = password;
    }

    /**
     * Passwordless form; password is kept null, and that null is what addOptionalParam receives.
     */
    public LoginRequest(int socialType, String socialUid) {
        this.socialUid = socialUid;
        this.socialType = socialType;
        this.password = null;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(stringParam("socialUid", socialUid));
        params.add(intParam("socialType", socialType));
        addOptionalParam(params, "password", password);

        // The sign covers the social type as text and the social uid, in that order, and never the
        // password; e.g. socialType 2 and uid "abc" sign ("2", "abc").
        params.add(stringParam("sign", computeSign(String.valueOf(socialType), socialUid)));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/user/login.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return new LoginResponse(data, extend);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}

/*
 * Builds the login request for the super model account on the CMS host, sending the password with
 * a sign computed from it, and wraps the reply in SuperModelLoginResponse.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class SuperModelLoginRequest extends BaseRequest {
    private String password;

    public SuperModelLoginRequest(String password) {
        super();
        this.password = password;
    }

    @Override
    protected void addParams(List<NameValuePair> paramsList) {
        super.addParams(paramsList);
        // The sign is derived from the same password string, so both parameters must come from
        // this field.
        paramsList.add(stringParam("password", password));
        paramsList.add(stringParam("sign", computeSign(password)));
    }

    @Override
    protected String getRequestPath() {
        String apiPath = "/cms/operation/superModelLogin.action";
        return ApiConfig.buildCmsUrl(apiPath);
    }

    @Override
    protected Response createResponse(byte[] responseBody, Object t) {
        return new SuperModelLoginResponse(responseBody, t);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}

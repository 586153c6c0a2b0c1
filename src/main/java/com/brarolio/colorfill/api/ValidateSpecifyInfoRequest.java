/*
 * Sends a value together with a numeric type code to the validation endpoint;
 * ValidateSpecifyInfoResponse parses the reply.
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class ValidateSpecifyInfoRequest extends BaseRequest {

    /**
     * The type codes 1 to 5, used as they stand; nothing here checks that a given type is one of
     * them.
     */
    public final static int VALIDATE_TYPE_1 = 1;

    public final static int VALIDATE_TYPE_2 = 2;

    public final static int VALIDATE_TYPE_3 = 3;

    public final static int VALIDATE_TYPE_4 = 4;

    public final static int VALIDATE_TYPE_5 = 5;

    private String value;

    private int type;

    public ValidateSpecifyInfoRequest(String value, int type) {
        this.value = value;
        this.type = type;
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl(ApiConfig.ValidateUserSpecifyInfoPath);
    }

    @Override
    protected void addParams(List<NameValuePair> list) {
        super.addParams(list);
        list.add(stringParam("value", value));
        list.add(intParam("type", type));
        // The sign covers only the type's decimal text, so type 3 signs over "3"; value is sent
        // but not signed.
        list.add(stringParam("sign", computeSign(String.valueOf(type))));
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return new ValidateSpecifyInfoResponse(responeData, tag);
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}

/*
 * Turns a full URL into one that also carries the base params. buildUri reads the URL's own query
 * pairs, appends the base params through addParams, and builds the URI on the query-free path from
 * getRequestPath.
 */
package com.brarolio.colorfill.api;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class SignedUrlRequest extends BaseRequest {

    private String url;

    public SignedUrlRequest(String url) {
        this.url = url;
    }

    public String buildUri() {
        try {
            // Pairs that parseQueryParams drops, such as ones with an empty value, are not carried
            // into the rebuilt URI.
            List<NameValuePair> params = ApiConfig.parseQueryParams(url);
            addParams(params);
            return buildHttpRequest(params).getURI().toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only when building fails with UnsupportedEncodingException.
        return null;
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.stripQuery(url);
    }

    @Override
    protected Response createResponse(byte[] responeData, Object tag) {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }
}

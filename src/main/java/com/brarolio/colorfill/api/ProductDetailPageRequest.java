/*
 * Produces the signed URL of a product detail page rather than a parsed reply. buildUrl reuses
 * addParams and getRequestPath and joins the parameters into an encoded query string.
 * createResponse returns null, so buildUrl is where this class gives its result.
 */
package com.brarolio.colorfill.api;

import com.hisrv.lib.net.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class ProductDetailPageRequest extends BaseRequest {

    private int type;
    private String productId;
    private String worksId;
    private String imgUrl;
    private String territory;

    public ProductDetailPageRequest(int type, String productId, String worksId, String imgUrl, String territory) {
        this.type = type;
        this.productId = productId;
        this.worksId = worksId;
        this.imgUrl = imgUrl;
        this.territory = territory;
    }

    @Override
    protected void addParams(List<NameValuePair> params) {
        super.addParams(params);

        params.add(intParam("type", type));
        params.add(stringParam("productId", productId));
        params.add(stringParam("territory", territory));

        addOptionalParam(params, "worksId", worksId);
        addOptionalParam(params, "imgUrl", imgUrl);

        // The sign covers only productId. String.valueOf turns a null id into the text "null".
        params.add(stringParam("sign", computeSign(String.valueOf(productId))));
    }

    @Override
    protected String getRequestPath() {
        return ApiConfig.buildApiUrl("/momi/product/productDetailPage.action");
    }

    @Override
    protected Response createResponse(byte[] data, Object extend) {
        return null;
    }

    @Override
    protected int getHttpMethod() {
        return 1;
    }

    public String buildUrl() throws UnsupportedEncodingException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The same parameter list a sent request would carry, including whatever super.addParams
        // adds.
        addParams(params);
        StringBuilder sb = new StringBuilder(getRequestPath());
        sb.append("?");
        // Each pair is written as name=value followed by '&'.
        for (NameValuePair param : params) {
            try {
                // UTF-8 support is required on every Java platform, so these catches are not
                // reached for the charset.
                sb.append(URLEncoder.encode(param.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("=");
            if (param != null) {
                try {
                    // A null value makes URLEncoder.encode throw NullPointerException, which is
                    // rethrown to the caller as UnsupportedEncodingException.
                    sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    throw new UnsupportedEncodingException();
                }
            }
            sb.append("&");
        }
        // Removes the trailing '&', so "path?a=1&b=2&" becomes "path?a=1&b=2". With no parameters
        // it removes the '?' instead.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }
}

/*
 * Wraps the reply to a product works upload. Its parseData reads no fields, so worksId,
 * previewImgUrl and imgUrl are not filled from the JSON body.
 */
package com.brarolio.colorfill.api;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProductWorksResponse extends BaseResponse {
    public String worksId;
    public String previewImgUrl;
    public String imgUrl;

    public UploadProductWorksResponse (byte[] responseBody, Object t) {
        super(responseBody, t);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {

    }
}

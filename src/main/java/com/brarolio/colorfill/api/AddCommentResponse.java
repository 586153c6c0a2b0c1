/*
 * Response for adding a comment. parseData reads the nested "comment" object through
 * BaseResponse.parseComment into a CommentItem.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comment just added, as the server stored it.
 */
public class AddCommentResponse extends BaseResponse {

    public CommentItem comment;

    public AddCommentResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        // Throws JSONException if "comment" is missing; runs only when BaseResponse.parseJson
        // chooses to parse data.
        comment = parseComment(data.getJSONObject("comment"));
    }
}

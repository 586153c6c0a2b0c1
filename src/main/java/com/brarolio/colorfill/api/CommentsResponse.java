/*
 * Parses a comments page: each entry of worksCommentList becomes a CommentItem through
 * parseComment, in server order, and hasMore tells whether another page follows.
 */
package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.CommentItem;

public class CommentsResponse extends BaseResponse {

    public List<CommentItem> comments;
    public boolean hasMore;

    public CommentsResponse(byte[] responeData, Object tag) {
        super(responeData, tag);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {

        // worksCommentList and hasMore are both required, and a missing key throws JSONException;
        // an empty array gives an empty list.
        JSONArray worksArray = data.getJSONArray("worksCommentList");
        comments = new ArrayList<CommentItem>();

        for (int i = 0; i < worksArray.length(); i++) {
            JSONObject item = worksArray.getJSONObject(i);
            comments.add(parseComment(item));
        }

        hasMore = data.getBoolean("hasMore");
    }

}

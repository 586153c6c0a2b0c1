package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.CommentItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comment just added, as the server stored it.
 */
public class AddCommentResponse extends BaseResponse2 {

    public CommentItem comment;

    public AddCommentResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        JSONObject item = data.getJSONObject("comment");
        comment = new CommentItem();
        comment.id = item.getString("commentId");
        comment.uid = item.getString("uid");
        comment.content = item.getString("content");
        comment.worksId = item.getString("worksId");
        comment.createTime = item.getLong("createTime");
        comment.createTimeStr = item.getString("createTimeStr");
        comment.userName = item.getString("nickname");
        comment.avatarUrl = rewriteUrl(optString(item, "avatarUrl"));
        comment.replyCommentId = optString(item, "replyCommentId");
        comment.replyUserId = optString(item, "replyUid");
        comment.replyUserNickname = optString(item, "replyUserNickname");
    }
}

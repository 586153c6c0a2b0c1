package com.brarolio.colorfill.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.CommentItem;

public class CommentsResponse extends BaseResponse2 {

    public List<CommentItem> comments;
    public boolean hasMore;

    public CommentsResponse(byte[] responeData, Object tag) {
        super(responeData, tag);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {

        JSONArray worksArray = data.getJSONArray("worksCommentList");
        comments = new ArrayList<CommentItem>();

        for (int i = 0; i < worksArray.length(); i++) {
            JSONObject item = worksArray.getJSONObject(i);
            CommentItem comment = new CommentItem();

            comment.id =  item.getString("commentId");
            comment.uid = item.getString("uid");
            comment.content = item.getString("content");
            comment.worksId = item.getString("worksId");
            comment.createTime = item.getLong("createTime");
            comment.createTimeStr = item.getString("createTimeStr");
            comment.userName =  item.getString("nickname");
            comment.avatarUrl = rewriteUrl(optString(item, "avatarUrl"));

            comment.replyCommentId = optString(item, "replyCommentId");
            comment.replyUserId =  optString(item, "replyUid");
            comment.replyUserNickname = optString(item, "replyUserNickname");

            comments.add(comment);
        }

        hasMore = data.getBoolean("hasMore");
    }
}

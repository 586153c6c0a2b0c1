/*
 * Plain holder for one comment's fields, including the id, user and nickname under the reply
 * fields; it has no behaviour.
 */
package com.brarolio.colorfill.data;

/**
 * One comment on a work, optionally a reply to another user's comment.
 */
public class CommentItem {
	public String id;
	public String uid;
	public String content;
	public String worksId;
	public String createTimeStr;
	public String userName;
	public String avatarUrl;
	public String replyCommentId;
	public String replyUserId;
	public String replyUserNickname;
	public long createTime;
}

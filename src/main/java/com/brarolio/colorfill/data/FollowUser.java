/*
 * Plain holder for a listed user and whether that user is followed.
 */
package com.brarolio.colorfill.data;

/**
 * A user in the follow lists and the user search.
 */
public class FollowUser {
	public String uid;
	public String nickname;
	public String avatarUrl;
	public boolean followed;
}

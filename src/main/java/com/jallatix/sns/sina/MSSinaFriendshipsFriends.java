/*
 * Sets up a GET to Weibo's friendships/friends, sent with the access token; parameters added
 * become query parameters.
 */
package com.jallatix.sns.sina;

public class MSSinaFriendshipsFriends extends MSSinaWeiboMessage {

	public MSSinaFriendshipsFriends(String appKey, String accessToken) {
		super(appKey, accessToken);
		this.urlPath = "https://api.weibo.com/2/friendships/friends.json";
		this.httpMethod = "GET";
	}

}

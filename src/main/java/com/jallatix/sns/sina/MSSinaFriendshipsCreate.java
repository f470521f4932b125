/*
 * Sets up a POST to Weibo's friendships/create, sent with the access token; callers add request
 * parameters through addParam.
 */
package com.jallatix.sns.sina;

public class MSSinaFriendshipsCreate extends MSSinaWeiboMessage {

	public MSSinaFriendshipsCreate(String appKey, String accessToken) {
		super(appKey, accessToken);
		this.urlPath = "https://api.weibo.com/2/friendships/create.json";
		this.httpMethod = "POST";
	}

}

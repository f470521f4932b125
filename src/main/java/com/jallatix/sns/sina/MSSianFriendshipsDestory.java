/*
 * Sets up a POST to Weibo's friendships/destroy, sent with the access token; callers add request
 * parameters through addParam.
 */
package com.jallatix.sns.sina;

public class MSSianFriendshipsDestory extends MSSinaWeiboMessage {

	public MSSianFriendshipsDestory(String appKey, String accessToken) {
		super(appKey, accessToken);
		this.urlPath = "https://api.weibo.com/2/friendships/destroy.json";
		this.httpMethod = "POST";
	}

}

/*
 * Sets up a signed POST calling Renren's friends.getFriends with JSON output, sending the session
 * key as access_token; callers add further parameters before building the request.
 */
package com.jallatix.sns.renren;

/**
 * 获取用户好友功能，关联到人人API中的friends.getFriends接口。
 *
 */
public class MSRenrenFriendsGetFriends extends MSRenrenMessage {

	public MSRenrenFriendsGetFriends(String sessionKey, String secretKey) {
		super(sessionKey, secretKey);
		this.urlPath = "https://api.renren.com/restserver.do";
		this.httpMethod = "POST";
		
		// 添加标准参数
        this.paramMap.put("access_token", sessionKey);
        this.paramMap.put("v", "2.0");
        this.paramMap.put("method", "friends.getFriends");
        this.paramMap.put("format", "json");
	}

}

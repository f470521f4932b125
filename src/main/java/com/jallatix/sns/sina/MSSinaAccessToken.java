/*
 * Builds the token-exchange POST to Weibo's OAuth2 endpoint. The source entry added by the base
 * constructor is dropped in favour of client_id, client_secret and an empty redirect_uri.
 */
package com.jallatix.sns.sina;

/**
 * 获取AccessToken功能，关联到新浪微博OAuth2接口。
 *
 */
public class MSSinaAccessToken extends MSSinaWeiboMessage {
	
	public MSSinaAccessToken(String appKey, String appSecret) {
		super(appKey);
		this.urlPath = "https://api.weibo.com/oauth2/access_token";
		this.httpMethod = "POST";

		this.paramMap.remove("source");
		this.paramMap.put("client_id", appKey);
		this.paramMap.put("redirect_uri", "");
		this.paramMap.put("client_secret", appSecret);
		this.paramMap.put("grant_type", "authorization_code");
	}
}

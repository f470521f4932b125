/*
 * Builds the unsigned GET to Renren's token endpoint that exchanges an authorization code for a
 * token. It sends the client secret as a query parameter and the same redirect URI that
 * MSRenrenAuthorize uses.
 */
package com.jallatix.sns.renren;

/**
 * 获取AccessToken功能，关联到人人网Token接口。
 *
 */
public class MSRenrenToken extends MSRenrenMessage {

	public MSRenrenToken(String clientId, String secret, String code) {
		super(clientId);
		this.secretKey = secret;
		this.urlPath = "https://graph.renren.com/oauth/token";
		this.httpMethod = "GET";
		
		// 添加标准参数
		this.paramMap.put("client_id", clientId);
		this.paramMap.put("client_secret", secret);
		this.paramMap.put("code", code);
		this.paramMap.put("grant_type", "authorization_code");
		this.paramMap.put("redirect_uri", "http://graph.renren.com/oauth/login_success.html");
	}
}

/*
 * Configures a signed GET to the access-token endpoint. The token and its pin, if set, supply
 * oauth_token and oauth_verifier for the exchange.
 */
package com.jallatix.sns.tencent;

import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;

/**
 * 获取授权后的AccessToken
 *
 */
public class MSTencentAcessToken extends MSTencentWeiboMessage{
	
	public MSTencentAcessToken(MSOAToken token, MSOAConsumer consumer) {
		super(token,consumer);
		this.urlPath = "https://open.t.qq.com/cgi-bin/access_token";
		this.httpMethod = "GET";
	}
	
}

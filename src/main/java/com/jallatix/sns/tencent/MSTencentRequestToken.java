/*
 * Configures a signed GET for an unauthorized request token; with no token, the signing key is the
 * consumer secret plus "&".
 */
package com.jallatix.sns.tencent;

import com.jallatix.sns.common.MSOAConsumer;

/**
 * 获取未授权的RequestToken
 *
 */
public class MSTencentRequestToken extends MSTencentWeiboMessage{
	
	public MSTencentRequestToken(MSOAConsumer consumer) {
		super(null,consumer);
		this.urlPath = "https://open.t.qq.com/cgi-bin/request_token";
		this.httpMethod = "GET";
		paramMap.put("oauth_callback", "null");	
	}

}

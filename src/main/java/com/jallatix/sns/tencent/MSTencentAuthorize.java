/*
 * Builds the browser URL where a user authorizes a request token; nothing is signed or sent.
 */
package com.jallatix.sns.tencent;

import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;

import java.net.URLEncoder;

/**
 * 生成授权页面的URL
 *
 */
public class MSTencentAuthorize extends MSTencentWeiboMessage{

	public MSTencentAuthorize(MSOAToken token, MSOAConsumer consumer) {
		super(token, consumer);
		this.urlPath = "https://open.t.qq.com/cgi-bin/authorize";
		this.httpMethod = "GET";
		// Replaces any token key set by the parent with an empty value, so the caller must add
		// oauth_token before building the URL.
		paramMap.put("oauth_token", "");
	}
	
	/**
	 * 生成授权页面的URL
	 * 只有oauth_token参数存入URL中，其他参数不存入
	 */
	public String generateAuthorizeURL(){
		StringBuilder builder = new StringBuilder();
		for (String key : this.paramMap.keySet()) {
			if (builder.length() == 0) {
				builder.append("?");
			}
			if (key.equals("oauth_token")) {
				builder.append(key + "=" + URLEncoder.encode(this.paramMap.get(key)));
			}
		}
		return this.urlPath + builder.toString();
	}
	
}

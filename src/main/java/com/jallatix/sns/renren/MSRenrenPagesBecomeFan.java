/*
 * Sets up a signed POST calling Renren's pages.becomeFan with JSON output, sending the session key
 * as access_token; callers add further parameters before building the request.
 */
package com.jallatix.sns.renren;

/**
 * 成为页面粉丝功能，关联到人人网API接口pages.becomeFan。
 *
 */
public class MSRenrenPagesBecomeFan extends MSRenrenMessage {

	public MSRenrenPagesBecomeFan(String sessionKey, String secretKey) {
		super(sessionKey, secretKey);
		this.urlPath = "https://api.renren.com/restserver.do";
		this.httpMethod = "POST";

		// 添加标准参数
        this.paramMap.put("access_token", sessionKey);
        this.paramMap.put("v", "2.0");
        this.paramMap.put("method", "pages.becomeFan");
        this.paramMap.put("format", "json");
	}

}

/*
 * Sets up a signed POST calling Renren's status.set with JSON output, sending the session key as
 * access_token; callers add the remaining parameters.
 */
package com.jallatix.sns.renren;

/**
 * 设置用户状态功能，关联到人人网API中的status.set接口。
 *
 */
public class MSRenrenStatusSet extends MSRenrenMessage {

	public MSRenrenStatusSet(String sessionKey, String secretKey) {
		super(sessionKey, secretKey);
		this.urlPath = "https://api.renren.com/restserver.do";
		this.httpMethod = "POST";
		
		// 添加标准参数
        this.paramMap.put("access_token", sessionKey);
        this.paramMap.put("v", "2.0");
        this.paramMap.put("method", "status.set");
        this.paramMap.put("format", "json");
	}

}

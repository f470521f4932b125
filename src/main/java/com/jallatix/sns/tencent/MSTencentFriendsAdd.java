/*
 * Configures a signed form POST that makes the account follow another user, with a JSON reply; the
 * target is passed through addParam.
 */
package com.jallatix.sns.tencent;

import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;

/**
 * 添加某人为听众
 *
 */
public class MSTencentFriendsAdd extends MSTencentWeiboMessage {
	
	public MSTencentFriendsAdd(MSOAToken token, MSOAConsumer consumer) {
		super(token,consumer);
		this.urlPath = "https://open.t.qq.com/api/friends/add";
		this.httpMethod = "POST";
		paramMap.put("format", "json");
	}	
	
}

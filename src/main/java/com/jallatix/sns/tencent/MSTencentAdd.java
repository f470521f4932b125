/*
 * Configures a signed form POST that publishes a post and asks for a JSON reply; the caller adds
 * the content through addParam.
 */
package com.jallatix.sns.tencent;

import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;

/**
 * 发表一条微博
 *
 */
public class MSTencentAdd extends MSTencentWeiboMessage {

	public MSTencentAdd(MSOAToken token, MSOAConsumer consumer) {
		super(token, consumer);
		this.urlPath = "https://open.t.qq.com/api/t/add";
		this.httpMethod = "POST";
		paramMap.put("format", "json");
	}

}

/*
 * Holds an OAuth token key, secret and verifier pin. The string constructor fills them from the
 * map returned by JallaTixURIUtility.parserURIQuery. Any field whose parameter is absent stays
 * null.
 */
package com.jallatix.sns.common;

import com.jallatix.android.JallaTixURIUtility;

import java.util.HashMap;

/**
 * OAuth中Token身份描述类。
 */
public class MSOAToken {
	/**
	 * Token的Key
	 */
	public String key;
	
	/**
	 * Token的密钥
	 */
	public String secret;
	
	/**
	 * OAuth流程中Token的pin数字
	 */
	public String pin;

	/**
	 * The no-argument form leaves all three fields null for the caller to set.
	 */
	public MSOAToken() {
		
	}
	
	/**
	 * 通过URI参数解析Token数据
	 * @param uri
	 */
	public MSOAToken(String uri) {
		HashMap<String, String> params = JallaTixURIUtility.parserURIQuery(uri);
		if (params.containsKey("oauth_token"))
			this.key = params.get("oauth_token");
		
		if (params.containsKey("oauth_token_secret"))
			this.secret = params.get("oauth_token_secret");
		
		if (params.containsKey("oauth_verifier"))
			this.pin = params.get("oauth_verifier");
	}
}

package com.jallatix.sns.common;

/**
 * OAuth中API调用者身份描述类。
 */
public class MSOAConsumer {
	/**
	 * API调用者的Key
	 */
	public String key;
	
	/**
	 * API调用者的密钥
	 */
	public String secret;

	
}

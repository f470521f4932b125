/*
 * Base for Renren API requests. Subclass constructors set urlPath, httpMethod and entries in
 * paramMap, then createHttpRequest turns that state into an HttpGet with a query string or a
 * form-encoded HttpPost. The two constructors decide signing: the client-id one turns it off and
 * the session-key one turns it on. When signing is on, generateSignature adds a sig entry to the
 * same map just before encoding, so every parameter must be added before the request is built.
 */
package com.jallatix.sns.renren;

import com.jallatix.android.JallaTixReqMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

/**
 * 人人API接口处理类基类，封装了请求创建，参数添加，签名生成等。
 *
 */
public abstract class MSRenrenMessage extends JallaTixReqMessage {

	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException {
		if (this.httpMethod.equals("GET")) {
			// 用户是否传签名标志位
			if (this.isSignature)
				generateSignature();
	        
	        StringBuilder paramString = new StringBuilder();
	        Iterator<String> iter = this.paramMap.keySet().iterator();
	        while (iter.hasNext()) {
	        	if (paramString.length() == 0)
	        		paramString.append("?");
	        	else
	        		paramString.append("&");
	        	String name = iter.next();
	            paramString.append(name + "=" + URLEncoder.encode(this.paramMap.get(name)));
	        }
	        return new HttpGet(this.urlPath + paramString.toString());
		} else if (this.httpMethod.equals("POST")) {
			return createPostRequest();
		}
		
		// Any httpMethod other than exactly "GET" or "POST" yields null.
		return null;
	}

	/**
	 * 创建POST请求
	 * @return
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException 
	 */
	private HttpRequestBase createPostRequest() throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// 用户是否传签名标志位
		if (this.isSignature)
			generateSignature();
		
		// 构建Post请求体
		HttpPost httpPost = new HttpPost(this.urlPath);
		// Unlike the GET branch there is no leading '?', because these pairs form the body; they
		// are joined with '&', and each value is URL-encoded with the platform default charset.
		StringBuilder paramString = new StringBuilder();
		Iterator<String> iter = this.paramMap.keySet().iterator();
        while (iter.hasNext()) {
        	if (paramString.length() != 0)
        		paramString.append("&");
        	String name = iter.next();
        	paramString.append(name + "=" + URLEncoder.encode(this.paramMap.get(name)));
        }
        StringEntity entity = new StringEntity(paramString.toString());
        httpPost.setEntity(entity);
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        
        return httpPost;
	}
	
	/** 人人API地址 */
	protected String urlPath;

	/** HTTP请求方法，由子类具体指定 */
	protected String httpMethod;

	/** 开发者客户端ID */
	protected String clientID;
	
	/** 开发者密钥 */
	protected String secretKey;
	
	/** 用户授权密钥 */
	protected String accessToken;
	
	/** 标准请求参数表 */
	protected HashMap<String, String> paramMap;

	/** 是否带签名参数 */
	protected boolean isSignature;
	
	/**
	 * Client-id form: signing stays off, and accessToken and secretKey start null unless a
	 * subclass sets them.
	 */
	protected MSRenrenMessage(String clientID) {
		this.clientID = clientID;
		this.paramMap = new HashMap<String, String>();
		this.isSignature = false;
	}
	
	/**
	 * Session-key form: stores the token and secret and turns signing on; clientID stays null.
	 */
	protected MSRenrenMessage(String sessionKey, String secretKey) {
		this.accessToken = sessionKey;
		this.secretKey = secretKey;
		this.paramMap = new HashMap<String, String>();
		this.isSignature = true;
	}

	/**
	 * 添加业务参数
	 * @param key
	 * @param value
	 */
	public void addParam(String key, String value) {
		// Writes into the same map the constructors filled, so a repeated key replaces the earlier
		// value, including standard ones such as method or v.
		this.paramMap.put(key, value);
	}
	
	/**
	 * 根据人人网签名方法生成签名，并将签名值添加到请求参数中
	 * @throws UnsupportedEncodingException 
	 * @throws NoSuchAlgorithmException 
	 */
	protected void generateSignature() throws NoSuchAlgorithmException, UnsupportedEncodingException {
	    // The signature input is every raw, unencoded name=value string, sorted as whole strings,
	    // concatenated with no separator, with the secret key appended, then hashed with MD5 over
	    // UTF-8 bytes. For example, v=2.0 and format=json with secret S sort to "format=json",
	    // "v=2.0" and hash "format=jsonv=2.0S".
	    LinkedList<String> list = new LinkedList<String>();
	    
	    Iterator<String> iter = this.paramMap.keySet().iterator();
        while (iter.hasNext()) {
        	String name = iter.next();
        	list.add(name + "=" + this.paramMap.get(name));
        }
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
        	sb.append(list.get(i));
        }

        sb.append(this.secretKey);

        MessageDigest md = MessageDigest.getInstance("MD5");
        md.reset();
        byte[] array = md.digest(sb.toString().getBytes("UTF-8"));
        // Each byte becomes two lowercase hex digits, high nibble first, so byte 0x0A gives "0a"
        // and the 16-byte digest gives 32 characters.
        StringBuilder hexString = new StringBuilder(array.length << 1);
        for (int i = 0; i < array.length; ++i) {
            hexString.append(Character.forDigit((array[i] & 0xf0) >> 4, 16))
                    .append(Character.forDigit((array[i] & 0x0f), 16));
        }
        // Added after hashing, so this run's sig is not part of its own signed string.
        this.paramMap.put("sig", hexString.toString());
	}
}

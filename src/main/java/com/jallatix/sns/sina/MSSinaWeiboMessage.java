/*
 * Base for Weibo API requests. Each subclass constructor sets urlPath and httpMethod, and the base
 * constructors seed paramMap with source set to the app key. createHttpRequest turns the map into
 * an HttpGet query string or a form-encoded HttpPost body. When an access token is held, both
 * forms carry it in an "OAuth2 <token>" Authorization header rather than as a parameter, and
 * nothing is signed.
 */
package com.jallatix.sns.sina;

import com.jallatix.android.JallaTixReqMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;

public abstract class MSSinaWeiboMessage extends JallaTixReqMessage {

	@Override
	public HttpRequestBase createHttpRequest() throws IOException {
		// Only exactly "GET" or "POST" is handled; any other value returns null.
		if (this.httpMethod.equals("GET")) {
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
	        HttpGet get = new HttpGet(this.urlPath + paramString.toString());
	        
	        // accessToken is null only after the app-key constructor, so authorize and
	        // token-exchange requests go without this header.
	        if(this.accessToken != null) {
	        	get.setHeader("Authorization", "OAuth2 " + this.accessToken);
	        }
	        
	        return get;
		} else if (this.httpMethod.equals("POST")) {
			return createPostRequest();
		}
		
		return null;
	}

	/**
	 * 创建POST请求
	 * @return
	 * @throws UnsupportedEncodingException 
	 */
	private HttpRequestBase createPostRequest() throws UnsupportedEncodingException {
		// 构建Post请求体
		HttpPost httpPost = new HttpPost(this.urlPath);
		// Pairs are joined with '&' and no leading '?', and each value is URL-encoded with the
		// platform default charset.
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
        if(this.accessToken != null) {
        	httpPost.setHeader("Authorization", "OAuth2 " + this.accessToken);
        }
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        
        return httpPost;
	}
	
	/** 限定 URL */
	protected String urlPath;
	
	/** 限定HTTP方法 */
	protected String httpMethod;
	/** 应用KEY */
	protected String appKey;
	/** 接入接口后返回的有效的accessToken */
	protected String accessToken;

	/** 标准请求参数表 */
	protected HashMap<String, String> paramMap;

	/**
	 * The app-key form leaves accessToken null; subclasses that need client_id remove source
	 * first.
	 */
	public MSSinaWeiboMessage(String appKey) {
		this.appKey = appKey;
		this.paramMap = new HashMap<String, String>();
		this.paramMap.put("source", appKey);
	}
	
	public MSSinaWeiboMessage(String appKey, String accessToken) {
		this.appKey = appKey;
		this.accessToken = accessToken;
		
		this.paramMap = new HashMap<String, String>();
		this.paramMap.put("source", appKey);
	}
	
	/**
	 * Replaces any existing value for the key, including source.
	 */
	public void addParam(String key, String value) {
		this.paramMap.put(key, value);
	}
}

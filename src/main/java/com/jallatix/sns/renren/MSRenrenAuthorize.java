/*
 * Builds the Renren authorization page URL that a user opens to log in and grant access. The
 * constructor fills the parameter map with fixed OAuth values, and generateAuthorizeURL joins that
 * map onto urlPath as a URL-encoded query string, with no signature.
 */
package com.jallatix.sns.renren;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * 人人API Authorize接口处理类。
 * 软件授权流程中的第一步。软件访问Authorize接口，构建用户登陆和授权界面。
 *
 */
public class MSRenrenAuthorize extends MSRenrenMessage {

	public MSRenrenAuthorize(String clientID) {
		super(clientID);
		this.urlPath = "https://graph.renren.com/oauth/authorize";
		this.httpMethod = "GET";
		
		// 添加标准参数
		this.paramMap.put("client_id", clientID);
		this.paramMap.put("response_type", "code");
		this.paramMap.put("redirect_uri", "http://graph.renren.com/oauth/login_success.html");
		this.paramMap.put("display", "touch");
	}
	
	/**
	 * 构建授权界面访问URL
	 * @return
	 */
	public String generateAuthorizeURL() {
		StringBuilder paramString = new StringBuilder();
        Iterator<String> iter = this.paramMap.keySet().iterator();
        while (iter.hasNext()) {
        	// The first pair gets '?' and later pairs get '&'; the pair order follows HashMap
        	// iteration, so it is not fixed.
        	if (paramString.length() == 0)
        		paramString.append("?");
        	else
        		paramString.append("&");
        	String name = iter.next();
            paramString.append(name + "=" + URLEncoder.encode(this.paramMap.get(name)));
        }
        return this.urlPath + paramString.toString();
	}
}

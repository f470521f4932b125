/*
 * Builds the Weibo OAuth2 authorize page URL for a mobile login that returns a code. The
 * constructor swaps source for client_id and sets an empty redirect_uri. generateURL appends the
 * map to urlPath as a URL-encoded query string and sends nothing itself.
 */
package com.jallatix.sns.sina;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * 新浪微博Authorize接口处理类。
 * 软件授权流程中的第一步。软件访问Authorize接口，构建用户登陆和授权界面。
 *
 */
public class MSSinaAuthorize extends MSSinaWeiboMessage {

	public MSSinaAuthorize(String appKey) {
		super(appKey);
		this.urlPath = "https://api.weibo.com/oauth2/authorize";
		this.httpMethod = "GET";
		
		this.paramMap.remove("source");
		this.paramMap.put("client_id", appKey);
		this.paramMap.put("redirect_uri", "");
		this.paramMap.put("display", "mobile");
		this.paramMap.put("response_type", "code");
	}
	
	/**
	 * 构建授权界面访问URL
	 * @return
	 */
	public String generateURL() {
		StringBuilder paramString = new StringBuilder();
        Iterator<String> iter = this.paramMap.keySet().iterator();
        while (iter.hasNext()) {
        	// '?' goes before the first pair and '&' before the others; the order follows the
        	// HashMap.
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

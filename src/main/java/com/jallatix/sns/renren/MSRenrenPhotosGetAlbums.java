/*
 * Sets up a signed POST calling Renren's photos.getAlbums with JSON output, sending the session
 * key as access_token; callers add further parameters before building the request.
 */
package com.jallatix.sns.renren;

/**
 * 拉取相册列表功能，关联到人人网photos.getAlbums接口。
 *
 */
public class MSRenrenPhotosGetAlbums extends MSRenrenMessage {

	public MSRenrenPhotosGetAlbums(String sessionKey, String secretKey) {
		super(sessionKey, secretKey);
		this.urlPath = "https://api.renren.com/restserver.do";
		this.httpMethod = "POST";

		// 添加标准参数
        this.paramMap.put("access_token", sessionKey);
        this.paramMap.put("v", "2.0");
        this.paramMap.put("method", "photos.getAlbums");
        this.paramMap.put("format", "json");
	}
}

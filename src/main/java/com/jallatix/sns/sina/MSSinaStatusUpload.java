/*
 * Posts a Weibo status with an image to statuses/upload as a multipart body. addParam keeps the
 * "pic" value as a file path instead of a map entry. createHttpRequest writes every other
 * parameter, source included, as a text part, then writes the file's bytes as the "pic" part and
 * adds the OAuth2 Authorization header. The path must be set before the request is built.
 */
package com.jallatix.sns.sina;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class MSSinaStatusUpload extends MSSinaWeiboMessage {

	public MSSinaStatusUpload(String appKey, String accessToken) {
		super(appKey, accessToken);
		this.urlPath = "https://api.weibo.com/2/statuses/upload.json";
		this.httpMethod = "POST";
	}

	@Override
	public void addParam(String key, String value) {
		// 图片文件参数要特殊处理
		if (key.equals("pic")) {
			// Kept out of paramMap, so the path is not also written as a text part.
			this.picPath = value;
			return;
		}

		super.addParam(key, value);
	}
	
	@Override
	public HttpRequestBase createHttpRequest() throws IOException {
		// 分段边界
		UUID boundary = UUID.randomUUID();
		
		// The body is built fully in memory, so a large image produces an equally large byte
		// array.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The leading CRLF lets one separator both end the previous part and start the next.
		String partSplit = "\r\n--" + boundary.toString() + "\r\n";
		
		byte[] toBao = partSplit.getBytes("utf-8");
		baos.write(toBao, 0, toBao.length);
		
		// 添加参数部分的分段
		String part = null;
		byte[] bao;
        Iterator<String> iter = this.paramMap.keySet().iterator();
        while (iter.hasNext()) {
        	String name = iter.next();
        	part = "Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n\r\n" + this.paramMap.get(name);
        	bao = part.getBytes("UTF-8");
    		baos.write(bao, 0, bao.length);
    		
    		bao = partSplit.getBytes("UTF-8");
    		baos.write(bao, 0, bao.length);
        }
        
        // 添加图片文件
        part = "Content-Disposition: form-data; name=\"pic\"; filename=\"" + this.picPath + "\"" + "\r\n";
    	bao = part.getBytes("UTF-8");
		baos.write(bao, 0, bao.length);
		
		part = "Content-Type:application/octet-stream" + "\r\n\r\n";
    	bao = part.getBytes("UTF-8");
		baos.write(bao, 0, bao.length);
		
		// The file is copied 1024 bytes at a time until read returns -1.
		File file = new File(this.picPath);
		FileInputStream fis = new FileInputStream(file);
		byte buffer[] = new byte[1024];
		
		int len = 0;
		while ((len = fis.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		fis.close();
		
		// 添加数据截尾标识
		part = "\r\n--" + boundary.toString() + "--" + "\r\n";
    	bao = part.getBytes("UTF-8");
    	baos.write(bao, 0, bao.length);

        // 构建Post请求体
		HttpPost httpPost = new HttpPost(this.urlPath);
		// The token travels only in this header, not as a form part.
		httpPost.setHeader("Authorization", "OAuth2 " + this.accessToken);
		httpPost.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary.toString());
        httpPost.setEntity(new ByteArrayEntity(baos.toByteArray())); 

		baos.close();

		return httpPost;
	}

	/** 上传照片文件路径 */
	private String picPath;
}

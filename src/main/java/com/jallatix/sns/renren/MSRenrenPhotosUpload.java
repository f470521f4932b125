/*
 * Sends a photo to Renren's photos.upload as a signed multipart POST. addParam diverts the
 * "upload" key to a file path instead of the parameter map. createHttpRequest signs the remaining
 * parameters, writes each one as a form-data part, then appends the whole file as a final "upload"
 * part. The path must be set through addParam before createHttpRequest is called.
 */
package com.jallatix.sns.renren;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 上传图片功能，关联到人人网photos.upload接口。
 *
 */
public class MSRenrenPhotosUpload extends MSRenrenMessage {

	public MSRenrenPhotosUpload(String sessionKey, String secretKey) {
		super(sessionKey, secretKey);
		this.urlPath = "https://api.renren.com/restserver.do";
		this.httpMethod = "POST";

		// 添加标准参数
        this.paramMap.put("access_token", sessionKey);
        this.paramMap.put("v", "2.0");
        this.paramMap.put("method", "photos.upload");
        this.paramMap.put("format", "json");
	}
	
	@Override
	public void addParam(String key, String value) {
		// 图片文件参数要特殊处理
		if (key.equals("upload")) {
			// The path is kept out of paramMap, so it is neither signed nor sent as a text part.
			this.uploadPath = value;
			return;
		}

		super.addParam(key, value);
	}

	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException {
		// 用户是否传签名标志位
		if (this.isSignature)
			generateSignature();
		
		// 分段边界
		UUID boundary = UUID.randomUUID();
		
		// The whole body, file included, is assembled in memory before the entity is created.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The separator starts with CRLF so that it also ends the preceding part's value; written
		// first, it opens the first part.
		String partSplit = "\r\n--" + boundary.toString() + "\r\n";
		
		byte[] toBao = partSplit.getBytes("utf-8");
		baos.write(toBao, 0, toBao.length);
		
		// 添加参数部分的分段
		String part = null;
		byte[] bao;
        Iterator<String> iter = this.paramMap.keySet().iterator();
        while (iter.hasNext()) {
        	String name = iter.next();
        	// Text parts carry no Content-Type header; the value follows the blank line, and the
        	// next separator closes it.
        	part = "Content-Disposition: form-data; name=\"" + name + "\"" + "\r\n\r\n" + this.paramMap.get(name);
        	bao = part.getBytes("UTF-8");
    		baos.write(bao, 0, bao.length);
    		
    		bao = partSplit.getBytes("UTF-8");
    		baos.write(bao, 0, bao.length);
        }
        
        // 添加图片文件
        part = "Content-Disposition: form-data; name=\"upload\"; filename=\"" + this.uploadPath + "\"" + "\r\n";
    	bao = part.getBytes("UTF-8");
		baos.write(bao, 0, bao.length);
		
		part = "Content-Type:application/octet-stream" + "\r\n\r\n";
    	bao = part.getBytes("UTF-8");
		baos.write(bao, 0, bao.length);
		
		// The file is read in 1024-byte chunks, and only the bytes each read returns are copied.
		File file = new File(this.uploadPath);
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
		// This boundary must match the UUID written between the parts of the body.
		httpPost.setHeader("Content-Type", "multipart/form-data; boundary=" + boundary.toString());
        httpPost.setEntity(new ByteArrayEntity(baos.toByteArray())); 

		baos.close();

		return httpPost;
	}

	/** 上传照片文件路径 */
	private String uploadPath;
}

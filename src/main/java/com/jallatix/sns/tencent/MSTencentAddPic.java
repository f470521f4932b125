/*
 * Sends a post with an image as a multipart POST. Each signed OAuth parameter becomes a text part,
 * and the file named by the pic parameter becomes a binary part. The pic value is held aside, so
 * it is neither signed nor sent as a text field.
 */
package com.jallatix.sns.tencent;

import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 发表一条带图片的微博
 *
 */
public class MSTencentAddPic extends MSTencentWeiboMessage {
	/**
	 * Local file path taken from the pic parameter. It must be set before createHttpRequest, which
	 * opens the file and also sends this path as the part's filename.
	 */
	private String picPath;
	
	public MSTencentAddPic(MSOAToken token, MSOAConsumer consumer) {
		super(token, consumer);
		this.urlPath = "https://open.t.qq.com/api/t/add_pic";
		this.httpMethod = "POST";
		paramMap.put("format", "json");
	}
	
	@Override
	public void addParam(String name, String value){
		// Only the image is diverted; every other name goes into the shared map and is signed.
		if (name.equals("pic")) {
			picPath = value;
		}else{
			super.addParam(name, value);
		}
	}

	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException, InvalidKeyException {
		UUID uuid = UUID.randomUUID();
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// The body delimiter is "--" plus the UUID, while the header names the bare UUID as the
		// boundary, as multipart framing requires.
		String bondary = "--" + uuid.toString();
		String start = "\r\n" + bondary + "\r\n";
		byte[] betweenData = start.getBytes("UTF-8");
		outputStream.write(betweenData, 0, betweenData.length);		
		String oAuthParams = generateOAuthParams();
		// The signed string is split back into name/value pairs and decoded, because form-data
		// parts carry raw values; values are URL-encoded there, so "=" appears only as the
		// separator.
		String[] oAuthParamsArray = oAuthParams.split("&");
		for (int i = 0; i < oAuthParamsArray.length; i++) {
			String[] arr = oAuthParamsArray[i].split("=");
			String itemStr = "Content-Disposition: " + "form-data; name=\""+ arr[0]
							+ "\"\r\n\r\n" + URLDecoder.decode(arr[1]);
			byte[] b = itemStr.getBytes("UTF-8");
			outputStream.write(b, 0, b.length);
			byte[] bondaryBt = start.getBytes("UTF-8");
			outputStream.write(bondaryBt, 0, bondaryBt.length);
		}
		String stringData = "Content-Disposition: " + "form-data; name=\"pic\"; "
				+ "filename=\"" + picPath	+ "\"\r\n";
		byte[] stringDataByte = stringData.getBytes("UTF-8");
		outputStream.write(stringDataByte, 0, stringDataByte.length);

		String type = "Content-Type:application/octet-stream" + "\r\n\r\n";
		byte[] typeb = type.getBytes("UTF-8");
		outputStream.write(typeb, 0, typeb.length);

		File file = new File(picPath);
		FileInputStream fileInputStream = new FileInputStream(file);
		int len = 0;
		byte[] buffer = new byte[1024];
		while ((len = fileInputStream.read(buffer)) != -1) {
			outputStream.write(buffer, 0, len);
		}
		fileInputStream.close();
		// The closing delimiter adds a trailing "--" to mark the last part.
		String strEnd = "\r\n" + "--" + uuid.toString() + "--" + "\r\n";
		byte[] end_data = strEnd.getBytes("UTF-8");
		outputStream.write(end_data, 0, end_data.length);
		
	    byte[] data = outputStream.toByteArray();
		
		HttpPost post = new HttpPost(urlPath);
		post.setHeader("Content-Type", "multipart/form-data; boundary="
				+ uuid.toString());
		post.setEntity(new ByteArrayEntity(data));
		outputStream.close();
		return post;
	}

}

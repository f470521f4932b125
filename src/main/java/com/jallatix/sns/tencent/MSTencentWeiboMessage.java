/*
 * Base for signed OAuth 1.0 calls to the weibo API. Subclasses set the URL and method in their
 * constructors and add parameters to a shared map, then createHttpRequest turns that map into a
 * GET query or a form body. Each request draws a new timestamp and nonce and signs the sorted
 * parameters with HMAC-SHA1, keyed by the consumer and token secrets. It then sends the same
 * timestamp and nonce that were signed.
 */
package com.jallatix.sns.tencent;

import android.text.format.Time;
import android.util.Base64;

import com.jallatix.android.JallaTixReqMessage;
import com.jallatix.sns.common.MSOAConsumer;
import com.jallatix.sns.common.MSOAToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EncodingUtils;

public abstract class MSTencentWeiboMessage extends JallaTixReqMessage {

	protected String urlPath;

	protected String httpMethod;

	protected MSOAToken token;

	protected MSOAConsumer consumer;

	/**
	 * Holds every parameter except nonce, timestamp and signature; it feeds both the signature
	 * base string and the parameters that are sent.
	 */
	protected HashMap<String, String> paramMap;

	/**
	 * The consumer must not be null, since its key is read at once; a token with a pin also adds
	 * oauth_verifier.
	 */
	public MSTencentWeiboMessage(MSOAToken token, MSOAConsumer consumer) { 
		this.token = token;
		this.consumer = consumer;
		paramMap = new HashMap<String, String>();
		paramMap.put("oauth_consumer_key", consumer.key);
		paramMap.put("oauth_signature_method", "HMAC-SHA1");
		paramMap.put("oauth_version", "1.0");
		//如果已经获得了Token，加入Token参数
		if (token != null) {
			paramMap.put("oauth_token", token.key);
			if (token.pin != null) {
				paramMap.put("oauth_verifier", token.pin);
			}
		}
	}

	public void addParam(String key, String value) {
		paramMap.put(key, value);
	}
	
	@Override
	public HttpRequestBase createHttpRequest() throws IOException,
			NoSuchAlgorithmException, InvalidKeyException { 
		HttpRequestBase request = null;
		// GET carries the parameters in the query and POST in a form body; any other method yields
		// null.
		if (httpMethod.equals("GET")) {
			HttpGet httpGet = new HttpGet(this.urlPath + "?" + this.generateOAuthParams());
			request = httpGet;
		} else if (httpMethod.equals("POST")) {
			HttpPost httpPost = new HttpPost(this.urlPath);
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			String content = this.generateOAuthParams();
			StringEntity entity = new StringEntity(content);
			httpPost.setEntity(entity);
			request = httpPost;
		}
		return request;
	}

	protected String generateClearText(String timeStamp, String nonceStr) { 
		//生成参数数组
		LinkedList<String> params = new LinkedList<String>();
		params.add("oauth_" + "nonce" + "=" + nonceStr);
		params.add("oauth_" + "timestamp" + "=" + timeStamp);
		// Values go through the OAuth encoder before sorting, and the whole key=value strings are
		// sorted, so "oauth_nonce=..." comes before "oauth_timestamp=...".
		for (String key : this.paramMap.keySet()) {
			params.add(key + "=" + encode(this.paramMap.get(key)));
		}
		//对数组内参数进行排序
		Collections.sort(params);
		//组合排序后的参数
		StringBuilder paramsListStr = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			if (i != 0) {
				paramsListStr.append("&" + params.get(i));
			} else {
				paramsListStr.append(params.get(i));
			}
		}
		// The base string is METHOD&encoded URL&encoded parameter list, so the list's own "&" and
		// "=" become %26 and %3D.
		StringBuilder clearText = new StringBuilder();
		clearText.append(this.httpMethod);
		clearText.append("&");
		clearText.append(URLEncoder.encode(this.urlPath));
		clearText.append("&");
		clearText.append(encode(paramsListStr.toString()));
		return clearText.toString();
	}

	// OAuth 1.0 percent-encoding: a space is %20, "*" is encoded and "~" is not
	private static String encode(String s) {
		return URLEncoder.encode(s).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	protected String generateSignature(String timeStamp, String nonceStr)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeyException { 
		String clearText = this.generateClearText(timeStamp, nonceStr);
		String signKey = "";
		//生成Key字符串,如果已经获得了Token，加入Token的secret
		if (this.token != null) {
			// The key is the encoded consumer secret, "&", then the encoded token secret; without
			// a token it ends at the "&".
			signKey = URLEncoder.encode(this.consumer.secret) + "&" + URLEncoder.encode(this.token.secret);
		} else {
			signKey = URLEncoder.encode(this.consumer.secret) + "&";
		}
		//生成sign字符串
		
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(signKey.getBytes(), "HmacSHA1"));
		byte[] rawHmac = mac.doFinal(clearText.getBytes());
		// Base64.DEFAULT appends a line break after the 28 characters of the 20-byte HMAC, which
		// the caller trims.
		byte[] base64 = Base64.encode(rawHmac, Base64.DEFAULT);
		String sign = EncodingUtils.getString(base64, 0, base64.length, "UTF-8");
		
		return sign;		
	}

	protected String generateOAuthParams() throws NoSuchAlgorithmException,
			UnsupportedEncodingException, InvalidKeyException { 
		
		Time time = new Time();
		time.setToNow();
		// Seconds since the epoch: 1234567890123 ms becomes "1234567890".
		String timeStamp = String.valueOf(time.toMillis(true) / 1000);
		// A random UUID without hyphens gives a nonce of 32 hex characters.
		String nonceStr = UUID.randomUUID().toString().replace("-", "");

		// The timestamp and nonce are passed in so the signed values match the ones sent below.
		String sign = generateSignature(timeStamp, nonceStr).trim();
		StringBuilder params = new StringBuilder();
		//加入TimeStamp和NonceStr
		params.append("oauth_" + "timestamp" + "=");
		params.append(timeStamp);		
		params.append("&");
		params.append("oauth_" + "nonce" + "=");
		params.append(nonceStr);		
		params.append("&");
		//加入Sign
		params.append("oauth_" + "signature" + "=");
		params.append(URLEncoder.encode(sign));		
		//加入其他参数
		for (String key : this.paramMap.keySet()) {
			params.append("&");
			params.append(key);
			params.append("=");
			params.append(URLEncoder.encode(this.paramMap.get(key)));
		}	
		return params.toString();		
	}
}

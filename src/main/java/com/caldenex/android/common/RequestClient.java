/*
 * Base for clients that send module, act and added params to getUrl() through one HttpSender and
 * keep the parsed reply. allParams puts module and act first, then params; transmit sends them,
 * parses the body with ResultParser and stores result and errorType for getResult and
 * getErrorType. Subclasses supply the URL by overriding getBaseUrl or getUrl, and choose the
 * method through transmit.
 */
package com.caldenex.android.common;

import android.content.Context;

import org.apache.http.message.BasicNameValuePair;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

//HTTP请求客户端基类: module、act及参数以form表单提交到getUrl()
public class RequestClient {
	protected Context context;
	protected List params = new ArrayList();
	private String module = null;
	private String action = null;
	private Object result = "";
	private ErrorType errorType = null;
	private HttpSender sender;

	public RequestClient(Context context) {
		this.context = context;
		sender = new HttpSender(context);
	}

	//取得基础URI
	public String getBaseUrl() {
		// Subclasses override this; the null returned here makes HttpSender fail with
		// SERVER_UNKNOW_ERROR.
		return null;
	}

	//取得请求URI
	public String getUrl() {
		return getBaseUrl();
	}

	public final void setModule(String module) {
		this.module = module;
	}

	public final String getAction() {
		return action;
	}

	public final void setAction(String action) {
		this.action = action;
	}

	public final void addParam(String name, String value) {
		params.add(new BasicNameValuePair(name, value));
	}

	//签名: 参数sign为内容加盐后的MD5(小写16进制)
	public void sign(String content) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();

			for (byte b : digest.digest((content + "YOUR_SIGN_SALT").getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xFF));
			}

			addParam("sign", sb.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//带module和act的全部参数
	protected final List allParams() {
		// A fresh list on each call keeps module and act out of params, so repeated sends do not
		// duplicate them.
		List all = new ArrayList();

		if (module != null) {
			all.add(new BasicNameValuePair("module", module));
		}

		if (action != null) {
			all.add(new BasicNameValuePair("act", action));
		}

		all.addAll(params);
		return all;
	}

	//发送请求
	public boolean send() {
		return transmit(getUrl(), HttpSender.POST);
	}

	//发送并处理应答内容；不是约定格式的应答按原文保留
	protected final boolean transmit(String url, int method) {
		String body = sender.send(url, method, allParams(), null);
		errorType = sender.getErrorType();
		result = "";

		if (body == null) {
			return false;
		}

		ResultParser parser = new ResultParser(context);

		if (!parser.parse(body)) {
			errorType = parser.getErrorType();
			// On a format error the raw body is kept as the result so callers can still show it;
			// other failures leave "".
			result = (errorType == ErrorType.SERVER_REPLY_FORMAT_ERROR) ? body : "";
			return false;
		}

		result = parser.getData();
		return true;
	}

	//取得应答数据
	public final Object getResult() {
		return result;
	}

	public final void setError(ErrorType errorType) {
		this.errorType = errorType;
	}

	//取得错误类型，成功时为null
	public final ErrorType getErrorType() {
		return errorType;
	}
}

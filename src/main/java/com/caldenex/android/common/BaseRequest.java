/*
 * Sends requests built from an action, name/value params and optional upload files through one
 * HttpSender, and parses each reply with ResultParser. When a reply parses as a success, its body
 * is stored in the private SharedPreferences file "requestCache" under a key made from the action,
 * the cache key and the params. When the device is offline and caching applies, that stored body
 * is parsed instead. Callers set the action, params and cache key, call execute or executeForm,
 * then read getResponse and getErrorType on the same instance.
 */
package com.caldenex.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

//通用请求基类: 带act参数的GET请求及form表单请求，应答内容按缓存键保存，无网络时使用
public class BaseRequest {
	protected Context context;
	/**
	 * Holds BasicNameValuePair items; this class never clears it, so a repeated execute resends
	 * every param added so far.
	 */
	protected List params = new ArrayList();
	protected String serverUrl = null;
	private Map<String, String> files = new LinkedHashMap<String, String>();
	private String action = null;
	private String cacheKey = null;
	private boolean cacheEnabled = true;
	private Object response = "";
	private ErrorType errorType = null;
	private HttpSender sender;

	public BaseRequest(Context context) {
		this.context = context;
		sender = new HttpSender(context);
	}

	//取得基础URI
	public String getBaseUrl() {
		return serverUrl;
	}

	//取得GET请求的URI
	public String getRequestUrl() {
		return getBaseUrl() + "act=" + action + "&" + HttpSender.query(params);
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

	//添加要上传的文件
	public final void addFileParam(String field, String path) {
		files.put(field, path);
	}

	//设定缓存键
	public final void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	//不缓存应答
	public final void disableCache() {
		cacheEnabled = false;
	}

	//GET请求
	public final boolean execute() {
		return handle(sender.send(getRequestUrl(), HttpSender.GET, params, files));
	}

	//form表单请求(含文件)
	public final boolean executeForm() {
		// The action travels in the URL while params and files go in the multipart body; files is
		// cleared whether or not the send worked, so each upload list is sent once.
		String body = sender.send(getBaseUrl() + "act=" + action, HttpSender.MULTIPART, params, files);
		files.clear();
		return handle(body);
	}

	//取消正在进行的请求
	public final void cancel() {
		sender.cancel();
	}

	private boolean handle(String body) {
		errorType = sender.getErrorType();
		response = "";
		// Caching needs all three conditions; a null or empty key turns it off even when
		// cacheEnabled is true.
		boolean useCache = cacheEnabled && (cacheKey != null) && (cacheKey.length() > 0);
		SharedPreferences cache = context.getSharedPreferences("requestCache", Context.MODE_PRIVATE);
		String key = action + "|" + cacheKey + "|" + HttpSender.query(params);

		// The stored body is used only when HttpSender failed for lack of network; server errors
		// and timeouts still return false.
		if ((body == null) && useCache && (errorType == ErrorType.NETWORK_NOT_CONNECT_ERROR)) {
			body = cache.getString(key, null);
		}

		if (body == null) {
			return false;
		}

		ResultParser parser = new ResultParser(context);

		if (!parser.parse(body)) {
			errorType = parser.getErrorType();
			return false;
		}

		// A body is written only after it parses with code 0, so a cached entry is always a
		// success reply.
		if (useCache) {
			cache.edit().putString(key, body).commit();
		}

		errorType = null;
		response = parser.getData();
		return true;
	}

	//取得应答数据
	public final Object getResponse() {
		return response;
	}

	public final void setError(ErrorType errorType) {
		this.errorType = errorType;
	}

	//取得错误类型，成功时为null
	public final ErrorType getErrorType() {
		return errorType;
	}
}

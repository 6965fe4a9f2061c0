/*
 * Sends all params as a GET query on getUrl() by default, or as a POST form body once
 * setPostMethod has been called.
 */
package com.caldenex.android.common;

import android.content.Context;

//表单请求基类: 默认以GET发送buildUrl()，setPostMethod()后以POST提交
public class FormRequest extends RequestClient {
	protected String url = null;
	private boolean post = false;

	public FormRequest(Context context) {
		super(context);
	}

	//取得基础URI
	@Override
	public String getUrl() {
		// The base URL is fetched once and kept in url.
		if (url == null) {
			url = getBaseUrl();
		}

		return url;
	}

	//GET请求的URI
	public String buildUrl() {
		// The query is appended directly, so getUrl() must end with '?' or '&'.
		return getUrl() + HttpSender.query(allParams());
	}

	//改为POST方式
	public final void setPostMethod() {
		post = true;
	}

	@Override
	public boolean send() {
		if (!post) {
			return transmit(buildUrl(), HttpSender.GET);
		}

		return super.send();
	}
}

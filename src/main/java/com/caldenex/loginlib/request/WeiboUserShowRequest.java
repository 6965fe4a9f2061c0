/*
 * Queries the Weibo users/show endpoint; getUrl appends each parameter as &name=value after the
 * base URL, values as given, so a uid of 5 yields show.json?&uid=5.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.RequestClient;

import org.apache.http.NameValuePair;

/**
 * 微博用户信息查询请求
 */
public final class WeiboUserShowRequest extends RequestClient {

	public WeiboUserShowRequest(Context context) {
		super(context);
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.weibo.com/2/users/show.json?";
	}

	@Override
	public final String getUrl() {
		String url = getBaseUrl();
		for (int i = 0; i < params.size(); i++) {
			url += "&" + ((NameValuePair) params.get(i)).getName() + "=";
			url += ((NameValuePair) params.get(i)).getValue();
		}

		return url;
	}

}

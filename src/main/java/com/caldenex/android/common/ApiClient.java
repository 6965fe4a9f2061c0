/*
 * Sets up the request client for the welcomepicture module and supplies a fixed HTTP base URL
 * ending in a query mark.
 */
package com.caldenex.android.common;

import android.content.Context;

//API客户端类
public final class ApiClient extends RequestClient {

	public ApiClient(Context context) {
		super(context);
		setModule("welcomepicture");
	}

	//取得基础URI
	@Override
	public final String getBaseUrl() {
		return "http://api.m.example/app/?";
	}
}

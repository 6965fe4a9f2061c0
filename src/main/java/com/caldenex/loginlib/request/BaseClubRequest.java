/*
 * Binds RequestClient requests to the mobile_app.php endpoint, so subclasses supply only an action
 * and parameters; getBaseUrl is final and cannot be overridden further.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.RequestClient;

/**
 * HTTP请求基类.
 * 
 */
public class BaseClubRequest extends RequestClient {

	public BaseClubRequest(Context context) {
		super(context);
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.club.example/mobile_app.php?";
	}

}

/*
 * Form-based counterpart of BaseClubRequest: FormRequest subclasses here target the same
 * mobile_app.php URL, fixed by a final getBaseUrl.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.FormRequest;

/**
 * mobile_app接口的表单请求基类
 * 
 */
public class MobileAppRequest extends FormRequest {

	public MobileAppRequest(Context context) {
		super(context);
	}

	@Override
	public final String getBaseUrl() {
		return "https://api.club.example/mobile_app.php?";
	}

}

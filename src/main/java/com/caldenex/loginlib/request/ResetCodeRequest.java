/*
 * Sets the "ResetCode" action on a BaseClubRequest; all sending behavior is inherited.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

/**
 * 重置验证码请求.
 * 
 */
public final class ResetCodeRequest extends BaseClubRequest {

	public ResetCodeRequest(Context context) {
		super(context);
		setAction("ResetCode");
	}

}

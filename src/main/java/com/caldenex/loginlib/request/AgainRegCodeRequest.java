/*
 * Sets the "AgainregCode" action on a BaseClubRequest; everything else is inherited from
 * RequestClient.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

/**
 * 重新发送注册验证码请求
 * 
 */
public final class AgainRegCodeRequest extends BaseClubRequest {

	public AgainRegCodeRequest(Context context) {
		super(context);
		setAction("AgainregCode");
	}

}

/*
 * Sets the "UpdPassword" action on a MobileAppRequest and switches it to POST at construction.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

/**
 * 修改密码请求
 * 
 */
public final class UpdPasswordRequest extends MobileAppRequest {

	public UpdPasswordRequest(Context context) {
		super(context);
		setAction("UpdPassword");
		setPostMethod();
	}

}

/*
 * Defines a request whose only customization is the "ActivateUser" action on the BaseClubRequest
 * endpoint.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

/**
 * 激活用户请求
 * 
 */
public final class ActivateUserRequest extends BaseClubRequest {

	public ActivateUserRequest(Context context) {
		super(context);
		setAction("ActivateUser");
	}

}

/*
 * Resets a password with a verification code: resetPassword adds phone, new password, code and
 * device id, signs phone plus password plus code, and sends to the mobile_app endpoint.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;

/**
 * 重置密码请求
 *
 */
public final class ResetPasswdRequest extends MobileAppRequest {

	private Context context;

	public ResetPasswdRequest(Context context) {
		super(context);
		setAction("ResetPasswd");
		this.context = context;
	}

	public final boolean resetPassword(String phone, String code,
									   String passwd) {
		addParam("phone", phone);
		addParam("passwd", passwd);
		addParam("code", code);
		String devId = (new DeviceId(context)).getDeviceId();
		addParam("deviceid", devId);
		sign(phone + passwd + code);
		return send();
	}

}

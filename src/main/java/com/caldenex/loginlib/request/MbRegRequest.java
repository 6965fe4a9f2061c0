/*
 * Registers an account by phone: registerMobile adds phone, password and device id, signs their
 * concatenation and sends the form.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;

public final class MbRegRequest extends MobileAppRequest {

	private Context context;

	public MbRegRequest(Context context) {
		super(context);
		setAction("MbReg");
		this.context = context;
	}

	public final boolean registerMobile(String phone, String passwd) {
		addParam("phone", phone);
		addParam("passwd", passwd);
		String devId = (new DeviceId(context)).getDeviceId();
		// Null becomes empty so neither devid nor the signed string contains "null".
		devId = devId == null ? "" : devId;
		addParam("devid", devId);
		sign(phone + passwd + devId);
		return send();
	}

}

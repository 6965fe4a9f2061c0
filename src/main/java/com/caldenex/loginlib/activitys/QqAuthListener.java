package com.caldenex.loginlib.activitys;

import org.json.JSONObject;

class QqAuthListener implements com.tencent.tauth.c {
    //QQ授权状态接口
	public QqAuthListener(LoginActivity loginActivity) {
		acitivity=loginActivity;
	}
	final LoginActivity acitivity;

	@Override
	public final void a(JSONObject jsonobject) {
		onJsonResult(jsonobject);
	}

	/**
	 * Empty hook for subclasses to receive the authorization result, since a() is final and only
	 * forwards here.
	 */
	protected void onJsonResult(JSONObject jsonobject){};

	@Override
	public final void a() {
		// Cancel and error only report through showResult.
		acitivity.showResult("onCancel", "");
	}

	@Override
	public final void a(com.tencent.tauth.e uiError) {
		acitivity.showResult("onError:", "code:" + uiError.a + ", msg:"
				+ uiError.b + ", detail:" + uiError.c);
	}

}

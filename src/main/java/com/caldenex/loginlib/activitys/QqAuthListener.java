package com.caldenex.loginlib.activitys;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    //QQ授权状态接口
	public QqAuthListener(LoginActivity loginActivity) {
		acitivity=loginActivity;
	}
	final LoginActivity acitivity;

	@Override
	public final void onComplete(JSONObject jsonobject) {
		onJsonResult(jsonobject);
	}

	/**
	 * Empty hook for subclasses to receive the authorization result, since onComplete is final and only
	 * forwards here.
	 */
	protected void onJsonResult(JSONObject jsonobject){};

	@Override
	public final void onCancel() {
		// Cancel and error only report through showResult.
		acitivity.showResult("onCancel", "");
	}

	@Override
	public final void onError(UiError uiError) {
		acitivity.showResult("onError:", "code:" + uiError.errorCode + ", msg:"
				+ uiError.errorMessage + ", detail:" + uiError.errorDetail);
	}

}

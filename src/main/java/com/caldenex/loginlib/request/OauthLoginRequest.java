/*
 * Logs in with a third-party account: oauthLogin adds the profile fields, openid, channel and
 * device id, signs device id plus openid, and sends to the passport OAuth URL returned by getUrl.
 * On success, a JSON object reply fills UserSession with user id, nickname, photo, a logged-in
 * state and auto-login turned on; any other reply type is reported as a format error. A username
 * or password error clears auto-login and marks the session logged out, while other failures leave
 * the session untouched.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;
import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.FormRequest;
import com.caldenex.android.common.UserSession;

import org.json.JSONObject;

/**
 * 第三方账号登录请求
 *
 */
public final class OauthLoginRequest extends FormRequest {

	public OauthLoginRequest(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Assigned in the constructor and used here only to read the device id.
	 */
	Context context = null;

	public final boolean oauthLogin(String nickname, String photo, String sex, String openid, String channel) {
		addParam("nickname", nickname);
		addParam("photo", photo);
		addParam("sex", sex);
		addParam("openid", openid);
		addParam("channel", channel);
		addParam("usersource", "expertplus");
		String deviceId = new DeviceId(context).getDeviceId();
		deviceId = deviceId == null ? "" : deviceId;
		addParam("deviceid", deviceId);
		sign(deviceId + openid);
		if (send()) {
			Object result = getResult();
			if (!result.getClass().equals(JSONObject.class)) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			} else {

				JSONObject resultObj = (JSONObject) result;
				long userid = resultObj.optLong("userid");
				String nick = resultObj.optString("nickname", "");
				String photoUrl = resultObj.optString("photo", "");

				UserSession.setNickName(nick);
				UserSession.setUserName(nick);
				UserSession.setPhoto(photoUrl);
				UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
				UserSession.setUserId(userid);
				UserSession.setAutoLogin(true);
				return true;
			}
		} else {
			if (getErrorType() == ErrorType.SERVER_REPLY_USERNAMEERROR
					|| getErrorType() == ErrorType.SERVER_REPLY_PASSWORDERROR) {
				UserSession.setAutoLogin(false);
				UserSession.setLoginState(UserSession.LOGIN_LOGGED_OUT);
			}
			return false;
		}
	}

	@Override
	public final String getUrl() {
		return "https://api.passport.example/web_oauth/login.php?";
	}

}

/*
 * Logs in with a user name and password: userLogin stores the credentials and the save-password
 * choice in UserSession before sending, then signs user name, password and device id together. A
 * JSON object reply records the user id, nickname, photo, logged-in state and the caller's
 * auto-login choice; any other reply type becomes a format error. Username or password errors
 * clear auto-login and log the session out, while other failures change nothing beyond the
 * credentials already stored.
 */
package com.caldenex.loginlib.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;
import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;

import org.json.JSONObject;

/**
 * 帐号登录请求
 * 
 */
public final class UserLoginRequest extends BaseClubRequest {

	private Context context;

	public UserLoginRequest(Context context) {
		super(context);
		setAction("UserLogin");
		this.context = context;
	}

	public final boolean userLogin(String userName, String password,
			boolean autoLogin, boolean savePassword) {
		String devId = (new DeviceId(context)).getDeviceId();

		UserSession.setUserName(userName);
		UserSession.setUserPassword(password);
		UserSession.setSavePassword(savePassword);

		addParam("user", userName);
		addParam("passwd", password);
		addParam("deviceid", devId);
		sign(userName + password + devId);
		if (send()) {
			Object result = getResult();
			if (!result.getClass().equals(JSONObject.class)) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			} else {
				JSONObject resultObj = (JSONObject) result;
				long userid = resultObj.optLong("userid");
				String nick = resultObj.optString("nickname");
				String photoUrl = resultObj.optString("photo");
				UserSession.setLoginState(UserSession.LOGIN_LOGGED_IN);
				UserSession.setUserId(userid);
				UserSession.setAutoLogin(autoLogin);
				UserSession.setNickName(nick);
				UserSession.setPhoto(photoUrl);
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
}

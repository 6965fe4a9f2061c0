/*
 * Performs the OAuth-based login through OauthLoginRequest after a QQ or Sina profile has been
 * gathered, and handles the result much like the account login. onPreExecute shows the shared
 * loading dialog. doInBackground sends the nickname, avatar, gender, openId and channel held on
 * the activity. onPostExecute dismisses the dialog; on success it saves UserSession, opens the
 * screen configured as Home_jump and finishes the activity. LoginTaskRunnable starts it for QQ and
 * SinaUserInfoTask starts it for Sina, both on the UI thread.
 */
package com.caldenex.loginlib.activitys;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.OauthLoginRequest;
import com.caldenex.loginlib.ui.LoginDialog;
import com.caldenex.loginlib.ui.LoginNavigator;

final class ThirdPartyLoginTask extends AsyncTask<Object, Object, Object> {
	//第三方登陆网络请求封装类
	public ThirdPartyLoginTask(LoginActivity loginActivity) {
		activity = loginActivity;
		thirdPartyApi=new OauthLoginRequest(activity);
	}
	final LoginActivity activity;
	OauthLoginRequest	thirdPartyApi;
	/**
	 * Set by doInBackground and read by onPostExecute; it stays false when oauthLogin reports
	 * failure.
	 */
	boolean loginSuccess=false;//控制接口访问状态
	private void showToast(int resourceId) {

		Toast	toast;
		toast = Toast.makeText(activity.getApplicationContext(), resourceId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	/**
	 * Argument order must match oauthLogin: nickname, avatar URL, gender code, openid and the
	 * platform, "qq" or "sina".
	 */
	@Override
	protected final Object doInBackground(Object[] params) {
		//第三方登陆网络请求接口：昵称，头像，性别，
		loginSuccess=thirdPartyApi.oauthLogin(activity.nickname,
        		activity.photoUrl,
        		activity.gender, activity.openId, activity.channel);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A failed dismissal is only printed, so the result is still handled.
		try {

			LoginActivity.dismissLoadingDialog(activity);

		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		if(loginSuccess)
		{
	        UserSession.save();
	        LoginNavigator.startActivityFromConfig(activity, "Home_jump");
	        activity.finish();
		}
        // 控制用户登录情况
        if(thirdPartyApi.getErrorType() == null)
        {

        }else if(thirdPartyApi.getErrorType() == ErrorType.SERVER_REPLY_USERNAMEERROR){
        	// Unlike the account login, failures here only show a toast and record no event. A
        	// null error type shows nothing, and these checks also run after a success.
        	showToast(StringIds.usernameError);
        }
        else if(thirdPartyApi.getErrorType() == ErrorType.SERVER_REPLY_PASSWORDERROR){
        	showToast(StringIds.passwordError);
        }
        else if(thirdPartyApi.getErrorType() == ErrorType.USER_AUTHOR_ERROR){
        	showToast(StringIds.authorError);
        }
        else
        {
        	// Any non-null error type not listed above falls back to the generic failure text.
        	showToast(StringIds.loginFailed);
        }

	}

	@Override
	protected final void onPreExecute() {
		// Creates the activity's dialog only when none exists yet, then shows it before the
		// request begins.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoginDialog.createDialog(activity);
		}
		activity.loadingDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {

	}

}

/*
 * Runs a username and password login off the UI thread for LoginActivity and acts on the outcome.
 * onPreExecute shows the activity's shared loading dialog, creating it on first use.
 * doInBackground calls UserLoginRequest.userLogin with the username, password and two flags read
 * from the activity's fields, so those fields must be filled before execute. onPostExecute, back
 * on the UI thread, dismisses the dialog. It then either saves the session and opens the
 * configured home screen, or shows a toast chosen by the request's error type.
 */
package com.caldenex.loginlib.activitys;

import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.UserLoginRequest;
import com.caldenex.loginlib.ui.LoginNavigator;
import com.caldenex.loginlib.ui.LoginDialog;

/**
 * 帐号登陆
 * @属性
 * accountApi 帐号登陆封装类
 */
final class AccountLoginTask extends AsyncTask<Object, Object, Object> {

	public AccountLoginTask(LoginActivity loginActivity) {
		activity = loginActivity;
		accountApi = new UserLoginRequest(activity);
	}

	public UserLoginRequest accountApi;
	final LoginActivity activity;
	/**
	 * Written by doInBackground and read by onPostExecute; AsyncTask makes the background write
	 * visible to that callback.
	 */
	boolean loginSuccess=false;//控制接口访问状态
	/**
	 * Builds a short toast from a string resource with the application context and centres it
	 * vertically.
	 */
	private void showToast(int resourceId) {

		Toast	toast;
		toast = Toast.makeText(activity.getApplicationContext(), resourceId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.show();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		//帐号登陆网络请求接口
        loginSuccess=accountApi.userLogin(activity.username, activity.password,
        		activity.autoLogin, activity.savePassword);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A failed dismissal is only printed, so the result handling below still runs.
		try {
			LoginActivity.dismissLoadingDialog(activity);
		} catch (final Exception ex) {
			ex.printStackTrace();

		}
		// On success the session is saved first, then the screen configured under Home_jump
		// starts, then this activity closes.
		if(loginSuccess)
		{
	        UserSession.save();
	  StatService.onEvent(activity, "LoginSuccessful", "登录成功");
	        LoginNavigator.startActivityFromConfig(activity, "Home_jump");
	        activity.finish();
		}
        // 控制用户登录情况
        if(accountApi.getErrorType() == null)
        {

        }else if(accountApi.getErrorType() == ErrorType.SERVER_REPLY_USERNAMEERROR){
        	// Each failure branch shows a toast and records a LoginFailed event with the same
        	// localized text. These checks run even after a success, and a null error type shows
        	// nothing.
        	showToast(StringIds.usernameError);
        	StatService.onEvent(activity, "LoginFailed",activity.getString( StringIds.usernameError));
        }
        else if(accountApi.getErrorType() == ErrorType.SERVER_REPLY_PASSWORDERROR){
        	showToast(StringIds.passwordError);
        	StatService.onEvent(activity, "LoginFailed",activity.getString( StringIds.passwordError));
        }
        else if(accountApi.getErrorType() == ErrorType.USER_AUTHOR_ERROR){
        	showToast(StringIds.authorError);
        	StatService.onEvent(activity, "LoginFailed",activity.getString( StringIds.authorError));
        }
        else
        {
        	// Any other non-null error type falls back to the generic login-failed text.
        	showToast(StringIds.loginFailed);
        	StatService.onEvent(activity, "LoginFailed",activity.getString( StringIds.loginFailed));
        }

	}

	@Override
	protected final void onPreExecute() {
		// The dialog lives on the activity and is reused by later tasks, so it is created only
		// once.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = LoginDialog.createDialog(activity);
		}
		activity.loadingDialog.show();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {

	}

}

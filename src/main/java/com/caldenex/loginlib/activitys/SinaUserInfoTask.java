/*
 * Fetches a Sina Weibo user's profile off the UI thread and then starts the shared third-party
 * login. onPreExecute shows the activity's loading dialog. doInBackground sends
 * WeiboUserShowRequest using the openId and accessToken already on the activity. onPostExecute
 * dismisses the dialog and parses the result. It copies the nickname, avatar and a gender code
 * into the activity, stores them in sessionPrefs, and launches ThirdPartyLoginTask from the UI
 * thread.
 */
package com.caldenex.loginlib.activitys;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import com.caldenex.loginlib.StringIds;
import com.caldenex.loginlib.request.WeiboUserShowRequest;
import com.caldenex.loginlib.ui.LoginDialog;

	final class SinaUserInfoTask extends AsyncTask<Object, Object, Object> {

		public SinaUserInfoTask(LoginActivity loginActivity) {
			activity = loginActivity;
			sinaClient = new WeiboUserShowRequest(activity);
		}
		final LoginActivity activity;
		public	WeiboUserShowRequest	sinaClient;

		@Override
		protected final Object doInBackground(Object[] params) {

			// The request takes uid from openId and access_token from accessToken.
			sinaClient.addParam("uid", activity.openId);
			sinaClient.addParam("access_token", activity.accessToken);
			sinaClient.send();
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {
			try {

				LoginActivity.dismissLoadingDialog(activity);

			} catch (final Exception ex) {
				ex.printStackTrace();
			}
			JSONObject user;
			try {
				// 先获取user json
				user = new JSONObject(sinaClient.getResult().toString());
				// optString defaults to "", so missing fields give empty values. Only an
				// unparsable result (a failed request gives "") skips the login, with a toast.
				activity.nickname=user.optString("screen_name", "");
				activity.photoUrl = user.optString("profile_image_url", "");
				activity.gender = user.optString("gender", "");
				   // A gender of "m" or "f", in either case, becomes "0" or "1"; an empty or other
				   // value is kept. Example: "F" becomes "1".
				   if(activity.gender.equalsIgnoreCase("m")){
			        	activity.gender = "0";
			        }else if(activity.gender.equalsIgnoreCase("f")){
			        	activity.gender = "1";
			        }
				activity.channel = "sina";
				// commit writes the profile synchronously, so the stored values are in place
				// before the login task starts.
				SharedPreferences.Editor	editor=activity.sessionPrefs.edit();
				editor.putString("nickname", activity.nickname);
				editor.putString("gender", activity.gender);
				editor.putString("photo", activity.photoUrl);
				editor.commit();
				(new ThirdPartyLoginTask(activity)).execute(new String[] { "" });
			} catch (final JSONException e) {
				e.printStackTrace();
				// The dialog is already dismissed at this point, so this toast is the only sign of
				// failure and no login task starts.
				Toast.makeText(activity, StringIds.loginFailed, Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		protected final void onPreExecute() {
			// Reuses the dialog stored on the activity and creates it only on first use, so every
			// login task shares one instance.
			if (activity.loadingDialog == null) {
				activity.loadingDialog = LoginDialog.createDialog(activity);
			}
			activity.loadingDialog.show();
		}

		@Override
		protected final void onProgressUpdate(Object[] values) {

		}
	}

/*
 * Checks for a newer app version. checkForUpdate starts a background task that reads this app's
 * versionCode, sends it with the app name to the checkupdate module, and stores the reply as an
 * UpdateInfo. Back on the UI thread the listener gets that info, null when the reply is not a JSON
 * object, or onCheckFailed when sending fails. update opens the stored download link, so it needs
 * an earlier check that produced info.
 */
package com.caldenex.expertplus.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.caldenex.android.common.ApiClient;

import org.json.JSONObject;

/**
 * 新版本检测：后台把本机的versionCode发给服务器(module checkupdate)，服务器有更新的版本时
 * 答{version, description, url}，否则答空；结果交给UpdateListener
 */
public final class UpdateChecker {
	private Context context;
	private UpdateListener listener;
	private UpdateInfo updateInfo;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public final void setUpdateListener(UpdateListener listener) {
		this.listener = listener;
	}

	public final void checkForUpdate() {
		new CheckTask().execute();
	}

	// 立即更新：打开新版本的下载地址
	public final void update() {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getUrl())));
	}

	final class CheckTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected final Boolean doInBackground(Void... params) {
			// Stays -1 if the package lookup fails, and -1 is then sent as the version.
			int versionCode = -1;
			try {
				versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ApiClient request = new ApiClient(context);
			request.setModule("checkupdate");
			request.addParam("app", "expertplus");
			request.addParam("versioncode", String.valueOf(versionCode));
			if (!request.send())
				return false;
			Object result = request.getResult();
			if (result instanceof JSONObject) {
				JSONObject json = (JSONObject) result;
				updateInfo = new UpdateInfo(json.optString("version"), json.optString("description"),
						json.optString("url"));
			} else {
				updateInfo = null;
			}
			return true;
		}

		@Override
		protected final void onPostExecute(Boolean ok) {
			// The listener must be set before the task finishes, because it is called without a
			// null check.
			if (ok)
				listener.onCheckResult(updateInfo);
			else
				listener.onCheckFailed();
		}
	}
}

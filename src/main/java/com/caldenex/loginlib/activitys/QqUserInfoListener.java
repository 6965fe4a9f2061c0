/*
 * Receives the result of a QQ API request made for LoginActivity and turns a reply that parses
 * into a third-party login. Every exception callback only passes a label and the exception text to
 * activity.showResult. onComplete copies the avatar URL, nickname and gender from the JSON into
 * the activity, maps the gender to a code and sets the channel to qq. It then posts a
 * LoginTaskRunnable to the UI thread, which starts ThirdPartyLoginTask. For a ret of 100030 it can
 * also post a QqReloginRunnable that reauthorizes with the stored scope.
 */
package com.caldenex.loginlib.activitys;

import android.util.Log;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoListener implements IRequestListener{

	public QqUserInfoListener(LoginActivity activity,String scope)
	{
		this.activity = activity;
		this.scope=scope;
		needRelogin = false;
		
	}
	/**
	 * Scope handed to reAuth when reauthorization is posted; the constructor replaces the default.
	 */
	String scope = "all";
	final LoginActivity activity;
	/**
	 * Set to false in the constructor; reauthorization for ret 100030 is posted only while this is
	 * true.
	 */
	private Boolean needRelogin = false;
	@Override
	public final void onHttpStatusException(HttpStatusException e) {
		activity.showResult("IRequestListener.HttpStatusException:", e.getMessage());
	}

	@Override
	public final void onNetworkUnavailableException(NetworkUnavailableException e) {
		activity.showResult("IRequestListener.onNetworkUnavailableException:", e.getMessage());
	}

	@Override
	public final void onIOException(IOException e) {
		activity.showResult("IRequestListener.onIOException:", e.getMessage());	
	}

	@Override
	public final void onUnknowException(Exception e) {
		activity.showResult("IRequestListener.onUnknowException:", e.getMessage());
	}

	@Override
	public final void onMalformedURLException(MalformedURLException e) {
		activity.showResult("IRequestListener.onMalformedURLException", e.toString());
	}

	@Override
	public final void onSocketTimeoutException(SocketTimeoutException e) {
		activity.showResult("IRequestListener.SocketTimeoutException:", e.getMessage());
	}

	@Override
	public final void onConnectTimeoutException(ConnectTimeoutException e) {
		activity.showResult("IRequestListener.onConnectTimeoutException:", e.getMessage());
	}

	@Override
	public final void onJSONException(JSONException e) {
		activity.showResult("IRequestListener.onJSONException:", e.getMessage());
	}

	@Override
	public final void onComplete(JSONObject jsonobject) {
		activity.showResult("IRequestListener.onComplete:", jsonobject.toString());
		try {
			// getInt throws JSONException when ret is absent, which skips the rest of the parsing
			// into the catch. After the 100030 check, parsing carries on either way.
			if (jsonobject.getInt("ret") == 100030) {

				if (needRelogin) {
					QqReloginRunnable qqReloginRunnable = new QqReloginRunnable(this);

					// Posted with runOnUiThread so that the reAuth call runs on the activity's UI
					// thread.
					activity.runOnUiThread(qqReloginRunnable);
				}

			}
			// The avatar URL, nickname and gender are read by key. getString throws on a
			// missing key, so no login starts and the raw response is logged instead.
			activity.photoUrl = jsonobject.getString("figureurl_qq_1");
			activity.nickname = jsonobject.getString("nickname");
			activity.gender = jsonobject.getString("gender");
			// Maps the Chinese words for male and female to "0" and "1"; any other value is kept
			// as received. Example: "女" becomes "1".
			if(activity.gender.equals("男")){
	        	activity.gender = "0";
	        }else if(activity.gender.equals("女")){
	        	activity.gender = "1";
	        }
			activity.channel = "qq";
			// ThirdPartyLoginTask reads nickname, photoUrl, gender, openId and channel from the
			// activity. openId is not set here, so it must already be on the activity.
			LoginTaskRunnable loginTaskRunnable = new LoginTaskRunnable(this);
			activity.runOnUiThread(loginTaskRunnable);
		} catch (JSONException e) {
			e.printStackTrace();
			// The whole reply is logged under the logintest tag so that the reply which failed to
			// parse can be inspected.
			Log.e("logintest",jsonobject.toString());
		}
	}
}

/*
 * Reports whether the active network is connected; HttpSender asks it before each request.
 */
package com.caldenex.android.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//网络状态检查
public final class NetworkChecker {
	private Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	//网络是否已连接
	public final boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline.
		NetworkInfo info = (manager == null) ? null : manager.getActiveNetworkInfo();
		return (info != null) && info.isConnected();
	}
}

/*
 * Starts ThirdPartyLoginTask for the listener's activity once QqUserInfoListener posts it to the
 * UI thread.
 */
package com.caldenex.loginlib.activitys;

final class LoginTaskRunnable implements Runnable {
	LoginTaskRunnable(QqUserInfoListener infoListener) {
		listener = infoListener;
	}
	public void run() {
		(new ThirdPartyLoginTask(listener.activity)).execute(new String[] { "" });
	}

	final QqUserInfoListener listener;
}

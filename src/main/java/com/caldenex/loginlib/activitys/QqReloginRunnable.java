/*
 * Asks QQ to reauthorize the listener's activity with the listener's scope, reporting through a
 * new QqAuthListener. It is posted by QqUserInfoListener.
 */
package com.caldenex.loginlib.activitys;

final class QqReloginRunnable	implements Runnable {

		public void run() {
			listener.activity.qqAuth.reAuth(listener.activity, listener.scope, new QqAuthListener(listener.activity));

		}

		final QqUserInfoListener listener;

		QqReloginRunnable(QqUserInfoListener infoListener) {

			listener = infoListener;
		}
	}

package com.caldenex.loginlib.activitys;

import android.view.View;

final class HideViewRunnable implements Runnable {

 	HideViewRunnable(PhoneRegisterActivity registerActivity)
	{
		activity = registerActivity;
	}

	//隐藏提示文本
	@Override
	public final void run() {
		// View.GONE hides the hint and frees its layout space.
		activity.hintText.setVisibility(View.GONE);
	}
	final PhoneRegisterActivity activity;
}

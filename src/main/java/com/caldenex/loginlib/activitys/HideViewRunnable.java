package com.caldenex.loginlib.activitys;

final class HideViewRunnable implements Runnable {

 	HideViewRunnable(PhoneRegisterActivity registerActivity)
	{
		activity = registerActivity;
	}

	//隐藏提示文本
	@Override
	public final void run() {
		// 8 is View.GONE, so the hint is hidden and frees its layout space.
		activity.hintText.setVisibility(8);
	}
	final PhoneRegisterActivity activity;
}

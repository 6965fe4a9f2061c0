/*
 * A centered dialog built from a fixed theme and layout; createDialog is the only way to obtain
 * one, since the constructor is private, and it records the newest dialog in a static field.
 */
package com.caldenex.loginlib.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.caldenex.loginlib.IdConstants;
import com.caldenex.loginlib.ResourceIds;

/**
 * 居中显示的对话框.
 * 
 */
public final class LoginDialog extends Dialog {

	private Context context = null;
	private static LoginDialog instance = null;

	private LoginDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each call replaces the static instance with a new dialog, and
	 * the dialog is centered.
	 */
	public static LoginDialog createDialog(Context context) {
		instance = new LoginDialog(context, IdConstants.THEME);
		instance.setContentView(ResourceIds.LAYOUT);
		(instance.getWindow().getAttributes()).gravity = Gravity.CENTER;
		return instance;
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		// Reads the shared static instance; the override does nothing else.
		if (instance == null) {
			return;
		}
	}
}

/*
 * Re-enables the activity's birthday field when the date picker closes, writing the
 * package-visible birthdayEdit directly.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * 生日选择框关闭时，重新启用生日输入框
 */
final class ConsultAskDatePickerDismissListener implements DialogInterface.OnDismissListener {
	final ConsultAskActivity activity;

	ConsultAskDatePickerDismissListener(ConsultAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.birthdayEdit.setEnabled(true);
	}
}

/*
 * Re-enables the activity's birthday field when the date picker is cancelled, writing the
 * package-visible birthdayEdit directly.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

/**
 * 生日选择框取消时，重新启用生日输入框
 */
final class ConsultAskDatePickerCancelListener implements DialogInterface.OnCancelListener {
	final ConsultAskActivity activity;

	ConsultAskDatePickerCancelListener(ConsultAskActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.birthdayEdit.setEnabled(true);
	}
}

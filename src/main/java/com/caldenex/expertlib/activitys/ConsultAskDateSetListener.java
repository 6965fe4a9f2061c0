/*
 * Copies a date chosen in a DatePickerDialog into the activity's birthDate calendar and then
 * refreshes the displayed birthday text.
 */
package com.caldenex.expertlib.activitys;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

final class ConsultAskDateSetListener implements DatePickerDialog.OnDateSetListener {

	final ConsultAskActivity activity;
	
	ConsultAskDateSetListener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		activity.birthDate.set(Calendar.YEAR, year);
		// The picker's month is zero-based, as Calendar.MONTH is, so March arrives as 2 and is
		// stored unchanged.
		activity.birthDate.set(Calendar.MONTH, monthOfYear);
		activity.birthDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		// Runs only after all three fields are set, so the text never shows a half-updated date.
		activity.updateBirthdayText();
	}

}

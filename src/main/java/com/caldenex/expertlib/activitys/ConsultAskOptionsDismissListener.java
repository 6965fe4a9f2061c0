/*
 * Applies the province and city picked in an ExpertCityDialog to the address field when that
 * dialog closes. It enables the field first in every case. It copies the dialog's static selection
 * only when the dialog is no longer waiting for a selection, and otherwise leaves province, city
 * and the text untouched.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class ConsultAskOptionsDismissListener implements DialogInterface.OnDismissListener {

	final ConsultAskActivity activity;
	final ExpertCityDialog options;
	
	ConsultAskOptionsDismissListener(ConsultAskActivity activity, ExpertCityDialog options) {
		this.activity = activity;
		this.options = options;
	}
	
	@Override
	public final void onDismiss(DialogInterface arg0) {
		activity.addressEdit.setEnabled(true);
		if (!options.waitingForSelection) {
			activity.province = ExpertCityDialog.selectedProvince;
			activity.city = ExpertCityDialog.selectedCity;
		} else {
			return;
		}
		// When city equals province, the name is shown once; otherwise the two are joined with no
		// separator, so "A" and "B" show as "AB".
		if (activity.city.equals(activity.province)) {
			activity.addressEdit.setText(activity.province);
		} else {
			activity.addressEdit.setText(activity.province + activity.city);
		}
	}

}

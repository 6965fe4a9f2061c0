/*
 * Copies the province and city chosen in an ExpertCityDialog into PlusAskActivity when the dialog
 * closes. The address field is enabled again in every case. The static selection is read only when
 * waitingForSelection is false; otherwise the method returns with nothing else changed.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

final class PlusAskOptionsDismissListener implements DialogInterface.OnDismissListener {

	final PlusAskActivity activity;
	final ExpertCityDialog options;
	
	PlusAskOptionsDismissListener(PlusAskActivity activity, ExpertCityDialog options) {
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
		// Equal names are shown once; different ones are concatenated directly, so "A" and "B"
		// give "AB".
		if (activity.city.equals(activity.province)) {
			activity.addressEdit.setText(activity.province);
		} else {
			activity.addressEdit.setText(activity.province + activity.city);
		}
	}

}

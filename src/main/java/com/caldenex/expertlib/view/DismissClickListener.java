/*
 * Dismisses the ActionSheet it was created with. It is attached to the sheet's cancel button.
 */
package com.caldenex.expertlib.view;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

	@Override
	public final void onClick(View view) {
		sheet.dismiss();
	}

	final ActionSheet sheet;

	DismissClickListener(ActionSheet actionsheet) {
		sheet = actionsheet;
	}
}

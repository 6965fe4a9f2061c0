package com.caldenex.expertlib.view;

import android.view.MotionEvent;
import android.view.View;

import com.caldenex.expertlib.ViewIds;

final class OutsideTouchListener implements android.view.View.OnTouchListener {

	OutsideTouchListener(ActionSheet actionsheet) {
		sheet = actionsheet;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		view = sheet.contentView.findViewById(ViewIds.sheetLayout);
		int i = view.getTop();
		int k = (int) motionevent.getY();
		int j = motionevent.getAction();
		// Action 1 is ACTION_UP, so a release above the top of sheetLayout dismisses the sheet.
		// Every touch is consumed either way.
		if (j == 1 && k < i) {
			sheet.dismiss();
		}
		return true;
	}

	final ActionSheet sheet;

}

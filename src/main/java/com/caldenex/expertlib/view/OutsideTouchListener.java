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
		int top = view.getTop();
		int y = (int) motionevent.getY();
		int action = motionevent.getAction();
		// A release above the top of sheetLayout dismisses the sheet.
		// Every touch is consumed either way.
		if (action == MotionEvent.ACTION_UP && y < top) {
			sheet.dismiss();
		}
		return true;
	}

	final ActionSheet sheet;

}

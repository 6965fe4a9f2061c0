/*
 * A PopupWindow for a bottom action sheet inflated from the actionSheet layout. Its two action
 * buttons share the caller's click listener, so the caller must tell them apart by the clicked
 * view's id. The cancel button dismisses the sheet through DismissClickListener. Touches on the
 * content go to OutsideTouchListener, which dismisses the sheet when a finger is released above
 * the sheet layout.
 */
package com.caldenex.expertlib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.StyleIds;
import com.caldenex.expertlib.ViewIds;

public final class ActionSheet extends PopupWindow {
	private Button cancelButton;
	/**
	 * Package-private so OutsideTouchListener can find the sheet layout inside it.
	 */
	View contentView;
	private Button firstButton;
	private Button secondButton;

	public ActionSheet(Context context, View.OnClickListener onclicklistener) {
		super(context);
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				LayoutIds.actionSheet, null);
		firstButton = (Button) contentView
				.findViewById(ViewIds.pickPhotoButton);
		secondButton = (Button) contentView
				.findViewById(ViewIds.takePhotoButton);
		cancelButton = (Button) contentView
				.findViewById(ViewIds.cancelButton);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		secondButton.setOnClickListener(onclicklistener);
		firstButton.setOnClickListener(onclicklistener);
		setContentView(contentView);
		// Full width, and only as tall as the content.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key events such as back, and it takes input away from the
		// window beneath.
		setFocusable(true);
		setAnimationStyle(StyleIds.actionSheetAnimation);
		// The ARGB value gives a semi-transparent black backdrop behind the sheet.
		ColorDrawable colordrawable = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(colordrawable);
		contentView.setOnTouchListener(new OutsideTouchListener(this));
	}
}

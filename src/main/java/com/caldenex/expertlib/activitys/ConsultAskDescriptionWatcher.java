/*
 * Keeps the description field within descriptionLimit characters and keeps its counter current.
 * beforeTextChanged saves the incoming sequence in descriptionText. afterTextChanged updates
 * hintView, records the selection and trims the edit when descriptionText is longer than the
 * limit.
 */
package com.caldenex.expertlib.activitys;

import android.text.Editable;
import android.text.TextWatcher;

final class ConsultAskDescriptionWatcher implements TextWatcher {

	final ConsultAskActivity activity;
	
	ConsultAskDescriptionWatcher(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		// The counter shows length over descriptionLimit; 12 characters with a limit of 200 reads
		// 12/200.
		activity.hintView.setText(s.length() + "/" + activity.descriptionLimit);
		// 光标当前位置
		activity.selectionStart = activity.descriptionEdit.getSelectionStart();
		// 选区结束位置
		activity.selectionEnd = activity.descriptionEdit.getSelectionEnd();
		// The test uses the sequence captured in beforeTextChanged, not s.
		if (activity.descriptionText.length() > activity.descriptionLimit) {
			// This removes the text from one character before the cursor to the selection end:
			// with a limit of 200 and the cursor at 201 after typing at the end, delete(200, 201)
			// drops the new character.
			s.delete(activity.selectionStart - 1, activity.selectionEnd);
			int tempSelection = activity.selectionEnd;
			// The trimmed text is written back and the cursor is placed at the end offset saved
			// before the deletion.
			activity.descriptionEdit.setText(s);
			activity.descriptionEdit.setSelection(tempSelection);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		activity.descriptionText = s;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
	
}

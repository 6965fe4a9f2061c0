/*
 * Handles the gallery option for PlusAskActivity. It closes pickerDialog, creates imageDir if
 * missing and starts the system image picker with request code 1020. If starting the picker
 * throws, a short pickImageFailed toast is shown instead.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.caldenex.expertlib.ResStrings;

final class PlusAskPickImageClickListener implements View.OnClickListener {
	
	final PlusAskActivity activity;
	
	PlusAskPickImageClickListener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.pickerDialog.dismiss();
		if (!activity.imageDir.exists()) {activity.imageDir.mkdirs();}
		try {
			Intent picker = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				      );
				      activity.startActivityForResult(picker, 1020);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(ResStrings.pickImageFailed), Toast.LENGTH_SHORT).show();
		}
	}
	
}

/*
 * Handles the choose-from-gallery option. It closes the chooser, creates imageDir if needed and
 * opens the system image picker with request code 1020. If starting the picker throws, for example
 * when no app handles ACTION_PICK, a short pickImageFailed toast is shown.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.caldenex.expertlib.ResStrings;

final class ConsultAskPickImageClickListener implements View.OnClickListener {
	
	final ConsultAskActivity activity;
	
	ConsultAskPickImageClickListener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.photoChooserDialog.dismiss();
		// 选择本地照片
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

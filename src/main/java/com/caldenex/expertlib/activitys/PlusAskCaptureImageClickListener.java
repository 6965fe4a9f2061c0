/*
 * Handles the take-photo choice for PlusAskActivity. It closes pickerDialog and, when external
 * storage is mounted, creates cameraFile in imageDir. It then starts the camera with request code
 * 1010, so onActivityResult receives the result.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class PlusAskCaptureImageClickListener implements View.OnClickListener {

	final PlusAskActivity activity;
	
	PlusAskCaptureImageClickListener(PlusAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.pickerDialog.dismiss();
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (!activity.imageDir.exists()) {activity.imageDir.mkdirs();}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file is named after the package, so each capture uses the same path.
			activity.cameraFile = new File(activity.imageDir, activity.getPackageName());
			try {
			    // On failure the exception is printed and the camera starts with no EXTRA_OUTPUT.
			    activity.cameraFile.createNewFile();
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			} catch (IOException e) {e.printStackTrace();}
			activity.startActivityForResult(intent, 1010);
		}
	}

}

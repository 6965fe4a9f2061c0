/*
 * Handles the take-photo choice. It closes the photo chooser and, when external storage is
 * mounted, creates imageDir if needed and creates cameraFile inside it. It then starts the camera
 * with request code 1010, so the result comes back through the activity's onActivityResult.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.IOException;

final class ConsultAskCaptureImageClickListener implements View.OnClickListener {

	final ConsultAskActivity activity;
	
	ConsultAskCaptureImageClickListener(ConsultAskActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.photoChooserDialog.dismiss();
		// 拍照
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (!activity.imageDir.exists()) {activity.imageDir.mkdirs();}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The file name is the package name, so every capture targets the same path.
			activity.cameraFile = new File(activity.imageDir, activity.getPackageName());
			try {
			    // If the file cannot be created, the exception is printed and the camera still
			    // starts, but with no EXTRA_OUTPUT set.
			    activity.cameraFile.createNewFile();
			    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			} catch (IOException e) {e.printStackTrace();}
			activity.startActivityForResult(intent, 1010);
		}
	}

}

/*
 * On create, sets itself as the static instance, copies the bundled initIntent.json asset into the
 * cache directory and initialises the shared library context. It also keeps a list of registered
 * activities so exitApp can finish each one before ending the process.
 */
package com.caldenex.expertplus.app;

import android.app.Activity;
import android.app.Application;

import com.caldenex.expertlib.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private List activities = new LinkedList();
	public static MyApplication instance;

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	private String copyInitIntentFile() {
		// FileOutputStream truncates the file, so the copy is rewritten on every start to match
		// the shipped asset.
		File f = new File(MyApplication.this.getCacheDir(), "initIntent");
		String path = f.getAbsolutePath();
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			InputStream is = getApplicationContext().getAssets().open(
					"initIntent.json");
			OutputStream os = new FileOutputStream(f);
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
			is.close();
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return path;
	}

	public final void exitApp() {
		Iterator ite = activities.iterator();
		while (ite.hasNext()) {
			Activity act = (Activity) ite.next();
			act.finish();
		}
		// Finishing is asynchronous, and exiting right after ends the process without waiting for
		// the activities' lifecycle callbacks.
		System.exit(0);
	}

	public final void addActivity(final Activity activity) {
		// Nothing removes entries, so the list keeps every added activity, finished or not, until
		// exit.
		activities.add(activity);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set first, so getInstance returns this object during the steps that
		// follow.
		instance = this;
		copyInitIntentFile();
		AppContext.context = getApplicationContext();
		AppContext.init();
	}

}

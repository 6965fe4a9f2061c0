package com.caldenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.caldenex.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Starts the local stand-in server for each test and points the app's hosts at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
	protected ApiServer server;
	protected Application context;

	@Before
	public void startServer() {
		server = new ApiServer(0);
		server.start();
		System.setProperty("caldenex.api.base", server.getBaseUrl());
		context = RuntimeEnvironment.getApplication();
		shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Robolectric reports no free space; the hospital database is copied only with room for it.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** The media store's image rows: id, name, file path, orientation. */
	private static final List<Object[]> images = new ArrayList<>();

	/** A 40x30 JPEG in the device's picture folder. */
	protected static File galleryPicture(String name) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return file;
	}

	/** The picture saved at path is width x height. */
	protected static void assertSize(int width, int height, String path) {
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(width + "x" + height, saved.getWidth() + "x" + saved.getHeight());
	}

	/** The gallery the activity opened returns the media store's row of the image at path. */
	protected static void pickFromGallery(Activity activity, String path, int orientation) {
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		images.add(new Object[] { images.size() + 1, new File(path).getName(), path, orientation });
		Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, images.size());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
	}

	/**
	 * The device's media store, which the camera intent asks to scan its file:// output (an app
	 * that targets SDK 23): it answers with the file's own address, so the intent keeps it. A query
	 * answers an image's row, whose file path is in the data column, not the second one.
	 */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor row = new MatrixCursor(new String[] { "_id", "_display_name", "_data", "orientation" });
			row.addRow(images.get((int) ContentUris.parseId(uri) - 1));
			return row;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@After
	public void stopServer() throws InterruptedException {
		// the test's background requests end first: one cut off by the stop can wait out its read timeout,
		// holding up the next tests' tasks behind it
		CountDownLatch idle = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(idle::countDown);
		idle.await(10, TimeUnit.SECONDS);
		server.stop();
		System.clearProperty("caldenex.api.base");
	}

	/** Runs the main looper until the condition holds (background tasks finish on their own threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not reached in 10 s");
	}
}

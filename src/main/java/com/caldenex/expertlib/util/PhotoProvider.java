package com.caldenex.expertlib.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 拍照文件的 content:// 地址: 相机把照片写入应用自己的照片目录, 应用之后按文件路径读取
 */
public final class PhotoProvider extends ContentProvider {
	public static final String AUTHORITY = "com.caldenex.expertplus.photos";

	// 应用自己的照片目录
	public static File getDir(Context context) {
		File dir = new File(context.getFilesDir(), "photos");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	// 照片目录中文件的地址
	public static Uri getUri(File file) {
		return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(file.getName()).build();
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getDir(getContext()), uri.getLastPathSegment());
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

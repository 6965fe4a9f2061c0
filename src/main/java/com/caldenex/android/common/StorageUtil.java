/*
 * Static helpers for external storage mount state and path, and for free bytes on internal and
 * external storage, computed as available blocks times block size.
 */
package com.caldenex.android.common;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

//内部/外部存储工具类
public final class StorageUtil {
	/**
	 * Returned by getExternalFreeSpace when no card is mounted; -1 unless changed.
	 */
	static long fallbackFreeSpace = -1;

	//取得外部存储卡路径
	public static String getExternalStoragePath() {
		// Returns an empty string, not null, when storage is not mounted.
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().toString() : "";
	}

	//SD Card是否已经装配
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	//取得机内存储剩余空间
	@SuppressWarnings("deprecation")
	public static long getInternalFreeSpace() {
		StatFs sf = new StatFs(Environment.getDataDirectory().getPath());
		long blockSize = sf.getBlockSize();
		long availableBlocks = sf.getAvailableBlocks();
		// Both values are long before multiplying, so large volumes do not overflow int: 4096-byte
		// blocks times 1,000,000 blocks gives 4,096,000,000.
		return availableBlocks * blockSize;
	}

	//取得外部存储剩余空间
	@SuppressWarnings("deprecation")
	public static long getExternalFreeSpace() {
		long availableSpace;

		if (isExternalStorageMounted()) {
			File dir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(dir.getPath());
			long blockSize = sf.getBlockSize();
			long availableBlocks = sf.getAvailableBlocks();
			availableSpace = availableBlocks * blockSize;
		} else {
			availableSpace = fallbackFreeSpace;
		}

		return availableSpace;
	}
}

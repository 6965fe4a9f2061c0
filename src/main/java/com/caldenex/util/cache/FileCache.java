/*
 * Gives the base FileCache the subdirectory feedback and uses the name passed to the constructor
 * as the file name.
 */
package com.caldenex.util.cache;

import android.content.Context;

//以文件名保存在缓存子目录feedback中的文本缓存
public final class FileCache extends com.caldenex.android.common.FileCache {
	private String name;

	public FileCache(Context context, String name) {
		super(context);
		this.name = name;
	}

	@Override
	public final String getCacheSubDir() {
		return "feedback";
	}

	@Override
	public final String getFileName() {
		return name;
	}
}

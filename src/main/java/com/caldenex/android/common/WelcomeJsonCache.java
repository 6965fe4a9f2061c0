/*
 * Caches the welcome-picture JSON text under a fixed file name in the commonjson sub-directory and
 * treats it as fresh for 24 hours.
 */
package com.caldenex.android.common;

import android.content.Context;

//欢迎界面图片Json缓存类
public final class WelcomeJsonCache extends FileCache {
	/**
	 * Initialized after the superclass constructor, which does not call getFileName, so the name
	 * is set before any read.
	 */
	String jsonFileName = "welcomepicturejson";

	public WelcomeJsonCache(Context context) {
		super(context);
	}

	//取得超时时间
	@Override
	public final long getExpiryHours() {
		return 24;
	}

	//取得缓存子目录
	@Override
	public final String getCacheSubDir() {
		return "commonjson";
	}

	//取得缓存文件名
	@Override
	public final String getFileName() {
		return jsonFileName;
	}
}

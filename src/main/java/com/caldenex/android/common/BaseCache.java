/*
 * Base for file caches under the app cache directory: subclasses supply the sub-directory, file
 * name, remote URL and expiry, and the base creates the directory and starts downloads whose
 * callbacks come back to this object. A download error reaches the invalidator set through
 * setInvalidator.
 */
package com.caldenex.android.common;

import android.content.Context;

import java.io.File;

//缓存基类
public class BaseCache implements ResultListener, ErrorListener, ProgressListener {
	/**
	 * Static, so it is shared by every cache instance and set from the first context that builds a
	 * path.
	 */
	protected static String cacheRoot = null;
	protected static String lastCacheDir = null;
	protected CacheListener listener;
	protected CacheInvalidator invalidator;
	protected Context context;

	public BaseCache(Context context) {
		this.context = context;
		// The constructor calls the overridable getCacheSubDir, so a subclass must return a value
		// that does not rely on its own fields, which are not yet assigned here.
		File file = new File(getCacheDirPath());

		if (!file.exists()) {
			file.mkdir();
		}
	}

	//设定Invalidator
	public final void setInvalidator(CacheInvalidator invalidator) {
		this.invalidator = invalidator;
	}

	@Override
	public void onResult(Object result) {
		if (listener != null) {
			CacheListener cacheListener = listener;
		}

		return;
	}

	//获得远程数据
	public String fetchRemote(String filePath) {
		String str = getRemoteUrl();
		ImageDownloader imageDownloader = new ImageDownloader(context);
		imageDownloader.setResultListener(this);
		imageDownloader.setErrorListener(this);
		imageDownloader.download(str, filePath);
		return null;
	}

	//取得远程URI
	public String getRemoteUrl() {
		return null;
	}

	//取得过期时间(小时)
	public long getExpiryHours() {
		return 720;
	}

	//取得缓存子目录
	public String getCacheSubDir() {
		return null;
	}

	//取得缓存目录的路径
	public final String getCacheDirPath() {
		if (cacheRoot == null) {
			cacheRoot = context.getCacheDir().getPath() + "/";
		}

		// cacheRoot already ends in a slash, so paths come out as <cache>//images; a null
		// sub-directory becomes the text null.
		return cacheRoot + "/" + getCacheSubDir();
	}

	//取得文件名
	public String getFileName() {
		return null;
	}

	/**
	 * Download failures clear cached state through the invalidator when one is set.
	 */
	@Override
	public final void onError() {
		if (this.invalidator != null) {
			this.invalidator.invalidate();
		}

		return;
	}

}

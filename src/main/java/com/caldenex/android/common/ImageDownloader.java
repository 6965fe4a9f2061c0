/*
 * Holds the listeners for a download and starts it on a new thread; DownloadTask posts to handler,
 * which calls the listeners back on the thread that created this object.
 */
package com.caldenex.android.common;

import android.content.Context;

//图片下载
public final class ImageDownloader {
	DownloadHandler handler;
	Context context;
	StartListener startListener;
	ResultListener resultListener;
	ErrorListener errorListener;
	ProgressListener progressListener;

	public ImageDownloader(Context context) {
		// The handler binds to the creating thread's looper, so construct this on a thread that
		// has one, such as the main thread.
		handler = new DownloadHandler(this, this);
		this.context = context;
	}

	//设置返回结果监听
	public final void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	//设置错误信息监听
	public final void setErrorListener(ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	//下载图片
	public final void download(String url, String filePath) {
		new Thread(new DownloadTask(this, url, filePath)).start();
	}
}

/*
 * Receives download messages on the thread whose looper it was built on and dispatches each by
 * message code to the matching listener of the downloader.
 */
package com.caldenex.android.common;

import android.os.Handler;
import android.os.Message;

//下载消息处理
final class DownloadHandler extends Handler {
	final ImageDownloader downloader;
	private ImageDownloader callbackDownloader;

	public DownloadHandler(ImageDownloader downloader, ImageDownloader callbackDownloader) {
		super();
		this.downloader = downloader;
		this.callbackDownloader = callbackDownloader;
	}

	//处理消息
	@Override
	public final void handleMessage(Message message) {
		// Codes from DownloadTask: -1 error with the exception in obj, 0 start, 2 finished with
		// the file path in obj; code 1 would carry progress in arg1.
		switch (message.what) {
			case -1:
				if (this.downloader.errorListener != null) {
					ErrorListener errorListener = this.downloader.errorListener;
					// onError takes no arguments, so the exception in message.obj goes no further.
					errorListener.onError();
					break;
				}
				break;

			case 0:
				if (this.downloader.startListener != null) {
					StartListener startListener = this.downloader.startListener;
				}
				break;

			case 1:
				if (this.downloader.progressListener != null) {
					ProgressListener progressListener = this.downloader.progressListener;
					int progress = message.arg1;
				}
				break;

			case 2:
				if (this.downloader.resultListener != null) {
					ResultListener resultListener = this.downloader.resultListener;
					resultListener.onResult(message.obj);
				}
				break;
		}
	}
}

package com.caldenex.android.common;

import android.os.Handler;
import android.os.Message;

//下载消息处理
final class DownloadHandler extends Handler {
	final ImageDownloader downloader;
	private ImageDownloader callbackDownloader;

	public DownloadHandler(ImageDownloader paramImageDownloader1, ImageDownloader paramImageDownloader2) {
		super();
		this.downloader = paramImageDownloader1;
		this.callbackDownloader = paramImageDownloader2;
	}

	//处理消息
	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
			case -1:
				if (this.downloader.errorListener != null) {
					ErrorListener errorListener = this.downloader.errorListener;
					ImageDownloader imageDownLoader = this.callbackDownloader;
					Object obj = paramMessage.obj;
					errorListener.onError();
					break;
				}
				break;

			case 0:
				if (this.downloader.startListener != null) {
					StartListener startListener = this.downloader.startListener;
					ImageDownloader imageDownLoader = this.callbackDownloader;
				}
				break;

			case 1:
				if (this.downloader.progressListener != null) {
					ProgressListener progressListener = this.downloader.progressListener;
					ImageDownloader imageDownLoader = this.callbackDownloader;
					int progress = paramMessage.arg1;
				}
				break;

			case 2:
				if (this.downloader.resultListener != null) {
					ResultListener resultListener = this.downloader.resultListener;
					ImageDownloader imageDownLoader = this.callbackDownloader;
					resultListener.onResult(paramMessage.obj);
				}
				break;
		}
	}
}

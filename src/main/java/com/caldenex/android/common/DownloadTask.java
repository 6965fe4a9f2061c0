/*
 * Downloads one URL to a file path on a worker thread, posting start, finish and error messages to
 * the downloader's handler so listeners run on that handler's thread.
 */
package com.caldenex.android.common;

import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//下载图片
final class DownloadTask implements Runnable {
	final ImageDownloader downloader;
	private final String url;
	private final String path;

	DownloadTask(ImageDownloader downloader, String url, String path) {
		this.downloader = downloader;
		this.url = url;
		this.path = path;
	}

	@Override
	public final void run() {
		try {
			Message message = this.downloader.handler.obtainMessage(0);
			this.downloader.handler.sendMessage(message);
			URL downloadUrl = new URL(HttpSender.rebase(url));
			HttpURLConnection httpURLConnection = (HttpURLConnection)downloadUrl.openConnection();
			httpURLConnection.setConnectTimeout(60000);
			httpURLConnection.setReadTimeout(60000);
			AppInfo appInfo = new AppInfo(this.downloader.context);
			DeviceId deviceId = new DeviceId(this.downloader.context);
			// The REFERER header carries market and device ID joined by a colon, for example
			// samplemarket:<device id>.
			httpURLConnection.setRequestProperty("REFERER", appInfo.getMarket() + ":" + deviceId.getDeviceId());
			InputStream inputStream = httpURLConnection.getInputStream();
			File file = new File(path);

			// The old file is removed so the append-mode stream below starts from an empty file.
			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();
			// Try-with-resources closes both the response stream and the file stream, even on
			// error.
			try (inputStream; FileOutputStream fos = new FileOutputStream(path, true)) {
				byte[] buffer = new byte[1024];
				int count = 0;

				// read returns -1 at end of stream; only counts of zero or more are written, so
				// the final -1 never reaches write.
				while (count != -1) {
					count = inputStream.read(buffer);

					if (count >= 0) {
						fos.write(buffer, 0, count);
					}
				}
			}

			// The result object is the path of the saved file, not its contents.
			message = this.downloader.handler.obtainMessage(2, path);
			this.downloader.handler.sendMessage(message);
		}
		catch (Exception ex) {
			// Any failure, from building the URL to the last write, is reported as code -1.
			Message message = this.downloader.handler.obtainMessage(-1, ex);
			this.downloader.handler.sendMessage(message);
			Log.e("MyError", url);
			Log.e("MyError", ex.toString());
		}
	}
}

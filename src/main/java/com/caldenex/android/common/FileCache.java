package com.caldenex.android.common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

//文件类缓存基类
public class FileCache extends BaseCache {
	/**
	 * Target name used by onResult, separate from the name returned by getFileName.
	 */
	String fileName = null;

	public FileCache(Context context) {
		super(context);
	}

	//取得存放在缓存中的文件路径名
	public String getCachedFilePath() {
		String result = null;
		File file = new File(getCacheDirPath(), getFileName());
		file.getAbsolutePath();

		if (file.exists()) {
			long modified = file.lastModified();
			// Age is cut to whole units: a file 24 hours 59 minutes old counts as 24 hours and
			// stays valid under a 24-hour expiry, while at 25 hours it does not.
			long minutes = (System.currentTimeMillis() - modified) / 60000;
			long hours = minutes / 60;
			long days = hours / 24;
			new StringBuilder(String.valueOf(fileName)).append("write in : ").append(days).append("天 ").append(hours).append("小时 ").append(minutes).append("分").toString();
			long timeout = getExpiryHours();

			// A zero or negative expiry means the file never expires, and with no network a file
			// of any age is used.
			if (((timeout <= 0) || (hours <= timeout)) || (!(new NetworkChecker(context)).isNetworkAvailable())) {
				result = file.getAbsolutePath();
			}
		}

		return result;
	}

	@Override
	public void onResult(Object obj) {
		// The result is cast to String and written as bytes in the platform default charset,
		// replacing any earlier file content.
		String content = (String)obj;
		File file = new File(getCacheDirPath(), fileName);
		file.getAbsolutePath();

		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(content.getBytes());
			fos.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return;
	}

	//保存文件
	public void saveToFile(String content) {
		// getFileName is overridable; WelcomeJsonCache returns a fixed name here.
		File file = new File(getCacheDirPath(), getFileName());

		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			// FileOutputStream truncates an existing file, so each save replaces the previous
			// content.
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(content.getBytes());
			fos.close();
			return;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	//读取已保存的缓存
	public String readCache() {
		String result = null;
		// Goes through getCachedFilePath, so an expired file reads as null while the device is
		// online.
		String path = getCachedFilePath();

		if (path != null) {
			File file = new File(path);

			if (file.exists()) {
				try {
					FileInputStream fis = new FileInputStream(file);
					// available() is taken as the whole file size and a single read fills the
					// buffer; the bytes decode with the default charset.
					int size = fis.available();
					byte[] buffer = new byte[size];
					fis.read(buffer);
					result = new String(buffer);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		return result;
	}

	@Override
	public String fetchRemote(String filePath) {
		String str = getRemoteUrl();
		ImageDownloader imageDownloader = new ImageDownloader(context);
		imageDownloader.setResultListener(this);
		imageDownloader.setErrorListener(this);
		imageDownloader.download(str, filePath);
		return null;
	}

	@Override
	public String getRemoteUrl() {
		return null;
	}

	@Override
	public long getExpiryHours() {
		return 720;
	}
}

/*
 * Caches one image URL as a file in the images sub-directory, named by the hex MD5 digest of the
 * URL. getFreshFilePath reports a usable cached file, refresh downloads into that same path, and a
 * download error calls invalidate on this object to delete the cached file. The expiry is the base
 * 720 hours, and while offline any existing file is kept.
 */
package com.caldenex.android.common;

import android.content.Context;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//图片缓存类
public final class ImageCache extends BaseCache implements CacheInvalidator {
	String url = null;

	public ImageCache(Context context, String url) {
		super(context);
		this.url = url;
		// Registers itself so BaseCache.onError reaches invalidate.
		this.setInvalidator(this);
	}

	@Override
	public final void invalidate() {
		// Deletes only a file still counted as fresh; an expired file is left in place.
		String filePath = getFreshFilePath();

		if (filePath != null) {
			File file = new File(filePath);

			if (file.exists()) {
				file.delete();
			}
		}
	}

	@Override
	public final void onResult(Object object) {
		if (listener != null) {
			CacheListener cacheListener = listener;
		}
	}

	//获取缓存中的图片路径
	public final String getFreshFilePath() {
		File file = new File(getCacheDirPath(), getFileName());
		file.getAbsolutePath();

		if (file.exists()) {
			// With no network the file is returned whatever its age.
			if (!(new NetworkChecker(context).isNetworkAvailable())) {
				return file.getAbsolutePath();
			}

			long modified = file.lastModified();
			long minutes = (System.currentTimeMillis() - modified) / 60000;
			long hours = minutes / 60;
			new StringBuilder(String.valueOf(url)).append("cached in : ").append(hours).append("小时 ").toString();
			long timeout = getExpiryHours();

			// Valid while whole hours stay below the expiry: with 720, a file 719 hours old is
			// kept and one 720 hours old is not, one hour sooner than the FileCache check.
			if ((timeout <= 0) || (timeout > hours)) {
				return file.getAbsolutePath();
			}
		}

		return null;
	}

	@Override
	public final String getRemoteUrl() {
		return url;
	}

	@Override
	public final String getCacheSubDir() {
		return "images";
	}

	//通过摘要取得文件名
	@Override
	public final String getFileName() {
		String name;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = url.getBytes();
			md.update(bytes, 0, bytes.length);
			bytes = md.digest();
			StringBuffer hex = new StringBuffer();

			for (int i = 0; i < bytes.length; i++) {
				// Each byte becomes one or two hex digits with no zero padding, so names can be
				// shorter than 32 characters; the same URL always gives the same name.
				hex.append(Integer.toHexString(0xFF & bytes[i]));
			}

			name = hex.toString();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();
			name = null;
		}

		return name;
	}

	//重新下载图片到缓存
	public final void refresh() {
		// Downloads to the same path that getFreshFilePath and deleteCache use.
		fetchRemote(new File(getCacheDirPath(), getFileName()).getAbsolutePath());
	}

	//删除缓存的图片
	public final void deleteCache() {
		File file = new File(getCacheDirPath(), getFileName());

		if (file.exists()) {
			file.delete();
		}
	}
}

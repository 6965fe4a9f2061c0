/*
 * Chooses the welcome image to show. loadPicture reads the cached JSON as the pending picture and,
 * when today lies within its dates and its image file is fresh, exposes that path through
 * getImagePath. fetchFromServer then refreshes the JSON in the background, sets the current
 * picture and lets FetchPictureTask delete the old image and download the new one. loadPicture
 * must run first, because welcomeJsonCache, which the task writes to, is only created there, and
 * the task also reads pendingPicture, imageCache and imagePath.
 */
package com.caldenex.android.common;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

//欢迎界面图片获取管理类
public final class WelcomePictureManager {
	Context context = null;
	PictureInfo currentPicture = null;	//当前图片
	PictureInfo pendingPicture = null;	//保存的图片
	String appName = null;
	WelcomeJsonCache welcomeJsonCache = null;
	ImageCache imageCache = null;
	ApiClient apiClient;
	String imagePath = null;

	public WelcomePictureManager(Context context, String appName) {
		this.appName = appName;
		this.context = context;
		apiClient = new ApiClient(context);
	}

	//判定保存的数据是否在有效期内
	private static boolean isInDateRange(PictureInfo pictureInfo) {
		// Dates use yyyy-MM-dd, so each parses to midnight local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateStart = new Date();
		Date dateEnd = new Date();

		// The end date is parsed first; a date that fails to parse keeps its construction-time
		// value, which is not after the later now, so a bad end date makes the range false.
		try {
			dateEnd = sdf.parse(pictureInfo.getEndDate());
			dateStart = sdf.parse(pictureInfo.getStartDate());
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		Date now = new Date();
		// Both ends are strict: on the start day now is past midnight, so it counts, but on the
		// end day now is past that day's midnight, so the end day is excluded.
		return dateStart.before(now) && dateEnd.after(now);
	}

	//解析数据
	final boolean parseAndStore(JSONObject jsonObject, int operationType) {
		boolean result = false;

		if (jsonObject != null) {
			// optInt gives 0 and optString an empty string for a missing key, so the checks below
			// let any non-null object through.
			int version = jsonObject.optInt("version");
			String imageurl = jsonObject.optString("imageurl");
			String startDate = jsonObject.optString("startDate");
			String endDate = jsonObject.optString("endDate");

			if ((imageurl != null) && (startDate != null) && (endDate != null)) {
				//保存数据
				PictureInfo pictureInfo = new PictureInfo(this);
				pictureInfo.setVersion(version);
				pictureInfo.setImageUrl(imageurl);
				pictureInfo.setStartDate(startDate);
				pictureInfo.setEndDate(endDate);

				// Type 1, from the server, sets the current picture; any other value, such as 0
				// from the cache, sets the pending one.
				if (operationType == 1) {
					currentPicture = pictureInfo;
				} else {
					pendingPicture = pictureInfo;
				}

				result = true;
			}
		}

		return result;
	}

	//判定是否已过期
	static boolean isExpired(PictureInfo pictureInfo) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateEnd = new Date();

		try {
			dateEnd = sdf.parse(pictureInfo.getEndDate());
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		Date now = new Date();
		// A picture counts as expired from the first moment of its end day; an unparsable end date
		// keeps its construction-time value, which is usually before now, so it also counts as
		// expired.
		return dateEnd.before(now);
	}

	//从缓存读数据
	private boolean loadCached() {
		boolean result = false;
		// Created here and reused by FetchPictureTask to save the server JSON.
		welcomeJsonCache = new WelcomeJsonCache(this.context);
		String cache = welcomeJsonCache.readCache();

		if (cache != null) {
			try {
				JSONObject jsonObject = new JSONObject(cache);
				result = parseAndStore(jsonObject, 0);
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	//取得缓存中有效期内的图片
	public final boolean loadPicture() {
		// The result is ignored; pendingPicture stays as it was when nothing valid is cached.
		loadCached();

		if (pendingPicture != null) {
			boolean isInRange = isInDateRange(pendingPicture);

			if (isInRange) {
				imageCache = new ImageCache(this.context, pendingPicture.getImageUrl());
				imagePath = imageCache.getFreshFilePath();

				if (imagePath != null) {
					return true;
				}
			}
		}

		return false;
	}

	//从服务器获取图片信息
	public final boolean fetchFromServer() {
		// Runs asynchronously and always returns false; any new image path appears later in the
		// manager's fields.
		new FetchPictureTask(this).execute(new String[] { "" });
		return false;
	}

	//获取已保存的图片路径
	public final String getImagePath() {
		return imagePath;
	}
}

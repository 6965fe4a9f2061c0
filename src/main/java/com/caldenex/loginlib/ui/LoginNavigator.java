package com.caldenex.loginlib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录跳转类.
 * 
 */
public final class LoginNavigator {
	static String cachedInit;
	public static String primaryValue = "";
	public static String secondaryValue = "";

	/**
	 * Returns the whole "initIntent" cache file as text, or null when it is missing or reading
	 * fails.
	 */
	private static String readInitCache(Context context) {
		String cacheString = null;
		File file = new File(context.getCacheDir(), "initIntent");
		if (file.exists()) {
			FileInputStream fis;
			try {
				fis = new FileInputStream(file);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				// Decoded with the platform default charset.
				String content = new String(buffer);
				fis.close();
				cacheString = content;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return cacheString;
	}

	/**
	 * commit() writes the "app_exit" flag synchronously, so it is stored before the activity
	 * finishes.
	 */
	public static void exitApp(Activity activity) {
		SharedPreferences myAppExit = activity.getSharedPreferences(
				"MyAppExit", Activity.MODE_PRIVATE);
		Editor editor = myAppExit.edit();
		editor.putString("AppType", "app_exit");
		editor.commit();
		activity.finish();
		System.out.println("---login退出判断值---" + "app_exit");
	}

	/***
	 * 执行登录跳转动作.
	 * 
	 * @param context
	 *            Context类型上下文对象
	 * @param key
	 *            配置中的键
	 */
	public static void startActivityFromConfig(Context context, String key) {
		// The config is JSON keyed by name, each entry holding PackageName and ActivityName. A
		// missing key or field throws JSONException, which is only logged, so nothing starts; nor
		// does anything start when the file is missing or unreadable.
		cachedInit = readInitCache(context);
		if (cachedInit == null)
			return;
		try {
			JSONObject js = new JSONObject(cachedInit);
			JSONObject entry;

			entry = js.getJSONObject(key);

			if (entry != null) {
				Intent intent = new Intent();
				intent.setClassName(entry.getString("PackageName"),
						entry.getString("ActivityName"));

				context.startActivity(intent);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

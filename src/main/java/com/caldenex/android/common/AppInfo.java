/*
 * Reads the app's version name and its market name from manifest metadata, falling back to
 * defaults when either lookup fails.
 */
package com.caldenex.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

//应用程序信息类
public final class AppInfo {
	private Context context;
	private PackageInfo packageInfo;
	private String market;

	public AppInfo(Context context) {
		this.context = context;

		// A failed lookup leaves packageInfo null, which getVersionName turns into an empty
		// string.
		try {
			//取得PackageInfo
			packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
		} catch (Exception e) {
		}

		return;
	}

	//取得版本名
	public final String getVersionName() {
		return (packageInfo == null) ? "" : packageInfo.versionName;
	}

	//取得市场
	public final String getMarket() {
		// The value is kept in the field, so the package manager is asked again only while it is
		// null or empty; a missing metadata bundle throws NullPointerException and also yields the
		// default.
		if (market == null || market.length() <= 0) {
			try {
				market = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("market");
			} catch (PackageManager.NameNotFoundException ex) {
				//通过ApplicationInfo未取得市场名，市场名采用默认值
				market = "samplemarket";
			} catch (java.lang.NullPointerException ex) {
				market = "samplemarket";
			}
		}

		return market;
	}
}

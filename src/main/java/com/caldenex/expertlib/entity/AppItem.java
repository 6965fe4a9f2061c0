/*
 * Holds one recommended app as plain strings (id, name, icon, link, description and package name),
 * with a getter and setter per field and no checks.
 */
package com.caldenex.expertlib.entity;

//推荐应用
public final class AppItem {
	/**
	 * Unlike ConsultAnswer, these fields have no defaults, so every getter returns null until its
	 * setter runs.
	 */
	private String appId;
	private String appName;
	private String appIcon;
	private String appUrl;
	private String appInfo;
	private String packageName;

	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getAppIcon() {
		return appIcon;
	}

	public final void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public final String getAppUrl() {
		return appUrl;
	}

	public final void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public final String getAppInfo() {
		return appInfo;
	}

	public final void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}

/*
 * Holds what the update check returns about a newer version: its name, description and download
 * link, set once in the package-private constructor with no setters.
 */
package com.caldenex.expertplus.update;

/**
 * 新版本信息
 */
public final class UpdateInfo {
	private String version;
	private String description;
	private String url;

	UpdateInfo(String version, String description, String url) {
		this.version = version;
		this.description = description;
		this.url = url;
	}

	// 版本名，如"1.1"
	public final String getVersion() {
		return version;
	}

	// 更新说明
	public final String getDescription() {
		return description;
	}

	// 安装包下载地址
	final String getUrl() {
		return url;
	}
}

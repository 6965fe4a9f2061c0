/*
 * Holds one welcome picture: version, image URL, and start and end dates as text. Two pictures are
 * equal when their versions match, whatever their URLs or dates; the version has a setter but no
 * getter.
 */
package com.caldenex.android.common;

//图片信息类
public final class PictureInfo {
	@SuppressWarnings("unused")
	final WelcomePictureManager owner;

	public PictureInfo(WelcomePictureManager welcomePictureManager) {
		owner = welcomePictureManager;
	}

	private int version;
	private String imageUrl;
	private String startDate;
	private String endDate;

	//取得图片Url
	public final String getImageUrl() {
		return imageUrl;
	}

	//设置版本号
	public final void setVersion(int version) {
		this.version = version;
	}

	//设置图片Url
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	//取得开始日期
	public final String getStartDate() {
		return startDate;
	}

	//设置开始日期
	public final void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	//取得结束日期
	public final String getEndDate() {
		return endDate;
	}

	//设置结束日期
	public final void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	//版本号相同则视为同一图片
	@Override
	public final boolean equals(Object obj) {
		// instanceof already rejects null.
		if ((obj != null) && (obj instanceof PictureInfo)) {
			PictureInfo pictureInfo = (PictureInfo)obj;

			// Only the version is compared: two pictures with different URLs but the same version
			// count as equal.
			if (this.version == pictureInfo.version) {
				return true;
			}
		}

		return false;
	}
}

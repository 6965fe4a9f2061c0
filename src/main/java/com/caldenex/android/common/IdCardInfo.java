/*
 * Reads sex and birth date from fixed positions of an 18-character ID that the caller must already
 * have validated.
 */
package com.caldenex.android.common;

//从已校验的18位身份证号码取得性别及出生日期
public final class IdCardInfo {
	private String idCard;

	public IdCardInfo(String idCard) {
		this.idCard = idCard;
	}

	//性别: 第17位奇数为男(1)，偶数为女(0)
	public final int getSex() {
		// Digit at index 16 decides: '7' gives 1, '4' gives 0.
		return (idCard.charAt(16) - '0') % 2;
	}

	//出生日期 yyyy-MM-dd
	public final String getToken() {
		return idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
	}
}

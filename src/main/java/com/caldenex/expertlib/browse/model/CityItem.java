/*
 * Plain holder for one city's code, numeric id and name, read and written only through its getters
 * and setters; the fields start null or zero until set.
 */
package com.caldenex.expertlib.browse.model;

public final class CityItem {
	private String code;
	private long cityId;
	private String cityName;

	public final String getCode() {
		return this.code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public final long getCityId() {
		return this.cityId;
	}

	public final void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public final String getCityName() {
		return this.cityName;
	}

}

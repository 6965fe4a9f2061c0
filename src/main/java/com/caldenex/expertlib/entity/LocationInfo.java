/*
 * Holds a located position and its address parts. Latitude and longitude are integers of degrees
 * times 1000000, so 39.9 degrees is kept as 39900000; the address strings start empty.
 */
package com.caldenex.expertlib.entity;

//定位信息: 经纬度为度数×1000000
public final class LocationInfo {
	/**
	 * At this scale an int holds up to about 2147 degrees, enough for any latitude or longitude.
	 */
	private int latitude;
	private int longitude;
	private String province = "";
	private String city = "";
	private String district = "";
	private String street = "";
	private String streetNumber = "";

	public final int getLatitude() {
		return latitude;
	}

	public final void setLatitude(int latitude) {
		this.latitude = latitude;
	}

	public final int getLongitude() {
		return longitude;
	}

	public final void setLongitude(int longitude) {
		this.longitude = longitude;
	}

	public final String getProvince() {
		return province;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getCity() {
		return city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getDistrict() {
		return district;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final String getStreet() {
		return street;
	}

	public final void setStreet(String street) {
		this.street = street;
	}

	//门牌号
	public final String getCommunity() {
		// Returns the street number field despite the getter's name; its setter is
		// setStreetNumber.
		return streetNumber;
	}

	public final void setStreetNumber(String streetNumber) {
		this.streetNumber = streetNumber;
	}
}

/*
 * Holds one hospital's details, including coordinates and region names, and passes them between
 * screens as a Parcelable. writeToParcel and CREATOR handle the ten fields in one fixed order, and
 * that order must stay matched. This class has no setters for district, province and city, so they
 * get values only when an object is rebuilt from a parcel; otherwise they keep their empty
 * defaults.
 */
package com.caldenex.expertlib.doc.model;

import android.os.Parcel;
import android.os.Parcelable;

//医院信息
public final class HospitalInfo implements Parcelable {
	private long id;
	private String name = "";
	private String address = "";
	private String level = "";
	private String kind = "";
	private double latitude;
	private double longitude;
	private String district = "";
	private String province = "";
	private String city = "";

	public HospitalInfo() {
	}

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getLevel() {
		return level;
	}

	public final void setLevel(String level) {
		this.level = level;
	}

	public final String getKind() {
		return kind;
	}

	public final void setKind(String kind) {
		this.kind = kind;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public final String getDistrict() {
		return district;
	}

	public final String getProvince() {
		return province;
	}

	public final String getCity() {
		return city;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(id);
		out.writeString(name);
		out.writeString(address);
		out.writeString(level);
		out.writeString(kind);
		// The coordinates are written as doubles between string fields, so createFromParcel must
		// read them with readDouble at exactly this point.
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeString(district);
		out.writeString(province);
		out.writeString(city);
	}

	public static final Parcelable.Creator<HospitalInfo> CREATOR = new Parcelable.Creator<HospitalInfo>() {
		public HospitalInfo createFromParcel(Parcel in) {
			// The object starts from a new instance, so any field the reads do not reach keeps its
			// default.
			HospitalInfo info = new HospitalInfo();
			info.id = in.readLong();
			info.name = in.readString();
			info.address = in.readString();
			info.level = in.readString();
			info.kind = in.readString();
			info.latitude = in.readDouble();
			info.longitude = in.readDouble();
			info.district = in.readString();
			info.province = in.readString();
			info.city = in.readString();
			return info;
		}

		public HospitalInfo[] newArray(int size) {
			return new HospitalInfo[size];
		}
	};
}

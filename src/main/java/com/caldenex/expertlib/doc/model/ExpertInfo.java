/*
 * Carries one expert's profile, used by both list and detail screens, and passes it between
 * screens as a Parcelable. writeToParcel writes the sixteen fields in a fixed order, and CREATOR
 * reads them back in that same order, so both must change together when a field is added or moved.
 * Strings start empty and numbers start at zero, so a partly filled object still parcels without
 * null strings from the defaults.
 */
package com.caldenex.expertlib.doc.model;

import android.os.Parcel;
import android.os.Parcelable;

//专家信息，列表和详情共用，以Parcelable在界面间传递
public final class ExpertInfo implements Parcelable {
	private long id;
	private String name = "";
	private String title = "";
	private String teach = "";
	private String hospital = "";
	private long hospitalId;
	private String department = "";
	private String expert = "";// 擅长
	private String synopsis = "";// 简介
	private String plusRequire = "";// 加号要求
	/**
	 * Stored as an int; ExpertSearchLoader.isPlus treats only the value 1 as true.
	 */
	private int isPlus;// 是否可预约
	/**
	 * ConsultDoctorAdapter passes true for the consult button only when this is exactly 1.
	 */
	private int isConsult;// 是否可咨询
	private String photo = "";
	private int plusNum;// 已经预约的次数
	private int askNum;// 已经咨询的次数
	/**
	 * Kept as a string, unlike the int counts above, and only set through setReplyNum or a parcel.
	 */
	private String replyNum = "";

	public ExpertInfo() {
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

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTeach() {
		return teach;
	}

	public final void setTeach(String teach) {
		this.teach = teach;
	}

	public final String getHospital() {
		return hospital;
	}

	public final void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public final void setHospitalId(long hospitalId) {
		this.hospitalId = hospitalId;
	}

	public final String getDepartment() {
		return department;
	}

	public final void setDepartment(String department) {
		this.department = department;
	}

	public final String getExpert() {
		return expert;
	}

	public final void setExpert(String expert) {
		this.expert = expert;
	}

	public final String getSynopsis() {
		return synopsis;
	}

	public final void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public final String getPlusRequire() {
		return plusRequire;
	}

	public final void setPlusRequire(String plusRequire) {
		this.plusRequire = plusRequire;
	}

	public final int getIsPlus() {
		return isPlus;
	}

	public final void setIsPlus(int isPlus) {
		this.isPlus = isPlus;
	}

	public final int getIsConsult() {
		return isConsult;
	}

	public final void setIsConsult(int isConsult) {
		this.isConsult = isConsult;
	}

	public final String getPhoto() {
		return photo;
	}

	public final void setPhoto(String photo) {
		this.photo = photo;
	}

	public final int getPlusNum() {
		return plusNum;
	}

	public final void setPlusNum(int plusNum) {
		this.plusNum = plusNum;
	}

	// 列表中以文字显示
	public final String getAskCount() {
		return String.valueOf(askNum);
	}

	public final void setAskNum(int askNum) {
		this.askNum = askNum;
	}

	public final String getReplyNum() {
		return replyNum;
	}

	public final void setReplyNum(String replyNum) {
		this.replyNum = replyNum;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written into the parcel, so the content flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This sequence defines the parcel layout. createFromParcel reads it back slot by slot, so
		// a reordered or type-mismatched read would shift every field after it.
		out.writeLong(id);
		out.writeString(name);
		out.writeString(title);
		out.writeString(teach);
		out.writeString(hospital);
		out.writeLong(hospitalId);
		out.writeString(department);
		out.writeString(expert);
		out.writeString(synopsis);
		out.writeString(plusRequire);
		out.writeInt(isPlus);
		out.writeInt(isConsult);
		out.writeString(photo);
		out.writeInt(plusNum);
		out.writeInt(askNum);
		out.writeString(replyNum);
	}

	public static final Parcelable.Creator<ExpertInfo> CREATOR = new Parcelable.Creator<ExpertInfo>() {
		public ExpertInfo createFromParcel(Parcel in) {
			ExpertInfo info = new ExpertInfo();
			// Fields are assigned directly, without the setters, in exactly the order
			// writeToParcel wrote them.
			info.id = in.readLong();
			info.name = in.readString();
			info.title = in.readString();
			info.teach = in.readString();
			info.hospital = in.readString();
			info.hospitalId = in.readLong();
			info.department = in.readString();
			info.expert = in.readString();
			info.synopsis = in.readString();
			info.plusRequire = in.readString();
			info.isPlus = in.readInt();
			info.isConsult = in.readInt();
			info.photo = in.readString();
			info.plusNum = in.readInt();
			info.askNum = in.readInt();
			info.replyNum = in.readString();
			return info;
		}

		// Used by the framework for arrays of this type; every entry starts null.
		public ExpertInfo[] newArray(int size) {
			return new ExpertInfo[size];
		}
	};
}

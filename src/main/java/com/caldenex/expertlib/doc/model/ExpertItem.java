/*
 * Holds one bookable extra-appointment slot: date, half-day and weekday texts, plus expert, pdid
 * and plus ids. Some getter names differ from their field names (getExpId reads expertId, getPdId
 * reads pdid), so search for both forms when renaming.
 */
package com.caldenex.expertlib.doc.model;

//专家门诊加号时段
public final class ExpertItem {
	private String date = "";
	private String halfDay = "";
	private String weekday = "";
	private long expertId;
	private long pdid;
	private long plusId;

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getHalfDay() {
		return halfDay;
	}

	public final void setHalfDay(String halfDay) {
		this.halfDay = halfDay;
	}

	public final String getWeekday() {
		return weekday;
	}

	public final void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	public final long getExpId() {
		return expertId;
	}

	public final void setExpertId(long expertId) {
		this.expertId = expertId;
	}

	public final long getPdId() {
		return pdid;
	}

	public final void setPdid(long pdid) {
		this.pdid = pdid;
	}

	public final long getPlusId() {
		return plusId;
	}

	public final void setPlusId(long plusId) {
		this.plusId = plusId;
	}
}

/*
 * Weekly visiting timetable for one doctor: a 3x7 grid of slot texts, plus notes, address and
 * telephone.
 */
package com.caldenex.expertlib.doc.model;

//专家出诊时间表: [时段 上午/下午/晚上][星期一..星期日]
public final class DoctorSchedule {
	private String[][] schedule = new String[3][7];
	private int doctorId;
	private String notes = "";
	private String address = "";
	private String telephone = "";

	// weekday 1..7, session 1..3
	public final void setSlot(int weekday, int session, String text) {
		// Converts the 1-based arguments to 0-based indexes, so weekday 3, session 2 writes
		// schedule[1][2]. Values outside 1..7 or 1..3 throw ArrayIndexOutOfBoundsException, and
		// slots never set stay null.
		schedule[session - 1][weekday - 1] = text;
	}

	public final String[][] getSchedule() {
		// Returns the internal array itself, so a caller's changes alter this schedule.
		return schedule;
	}

	public final void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public final String getNotes() {
		return notes;
	}

	public final void setNotes(String notes) {
		this.notes = notes;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getTelephone() {
		return telephone;
	}

	public final void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}

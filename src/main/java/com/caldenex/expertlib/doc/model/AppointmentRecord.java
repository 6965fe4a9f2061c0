/*
 * Holds one appointment record: pid, expert and patient names, date and state, as strings that
 * start empty, plus a cancelled flag.
 */
package com.caldenex.expertlib.doc.model;

//我的预约(加号)记录
public final class AppointmentRecord {
	private String pid = "";
	private String expertName = "";
	private String patientName = "";
	private String date = "";
	private String state = "";
	/**
	 * Starts false, and only markCancelled changes it, always to true.
	 */
	private boolean cancelled = false;

	public final String getPid() {
		return pid;
	}

	public final void setPid(String pid) {
		this.pid = pid;
	}

	public final String getExpertName() {
		return expertName;
	}

	public final void setExpertName(String expertName) {
		this.expertName = expertName;
	}

	public final String getPatientName() {
		return patientName;
	}

	public final void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getState() {
		return state;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final void markCancelled() {
		cancelled = true;
	}
}

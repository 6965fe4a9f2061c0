/*
 * Holds the details of one extra-appointment booking and joins its notice items into a single
 * text. Several getters return fields under other names. getTitle gives the hospital,
 * getDoctorTitle gives the address and getTime gives the date. getFee gives the register value,
 * getStatus gives getPlus and getNumber gives the plus id.
 */
package com.caldenex.expertlib.doc.model;

import java.util.ArrayList;
import java.util.List;

//预约加号详情
public final class PlusDetail {
	private String plusId = "";
	private String realName = "";
	private String hospital = "";
	private String type = "";
	private String date = "";
	private String address = "";
	private String way = "";
	private String register = "";
	private int getPlus;
	private List items = new ArrayList();
	private String state = "";

	public final void setPlusId(String plusId) {
		this.plusId = plusId;
	}

	// 预约号
	public final String getNumber() {
		return plusId;
	}

	public final String getDoctorName() {
		return realName;
	}

	public final void setRealName(String realName) {
		this.realName = realName;
	}

	public final String getTitle() {
		return hospital;
	}

	public final void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getTime() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	// 就诊地址
	public final String getDoctorTitle() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setWay(String way) {
		this.way = way;
	}

	public final String getFee() {
		return register;
	}

	public final void setRegister(String register) {
		this.register = register;
	}

	// 1: 可领取预约凭证
	public final int getStatus() {
		return getPlus;
	}

	public final void setGetPlus(int getPlus) {
		this.getPlus = getPlus;
	}

	// 注意事项，每条一行
	public final String getContent() {
		// Puts a newline between items but none after the last, so items ["a", "b"] give "a\nb"
		// and an empty list gives "". Each item is appended through its toString.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.size(); i++) {
			if (i > 0)
				sb.append("\n");
			sb.append(items.get(i));
		}
		return sb.toString();
	}

	public final int getCount() {
		return items.size();
	}

	public final void setItems(List items) {
		// Replaces the list reference, so later changes to the caller's list show up here; a null
		// argument makes getContent and getCount throw.
		this.items = items;
	}

	public final void setState(String state) {
		this.state = state;
	}
}

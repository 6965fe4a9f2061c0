/*
 * Holds one feedback message: a numeric id, time and content text, and a type number for the
 * sender; the fields have no defaults or checks, so the strings are null until set.
 */
package com.caldenex.expertlib.entity;

//意见反馈的一条消息
public final class FeedbackItem {
	private long id;
	private String time;
	private String content;
	private int type;

	public final long getId() {
		return id;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final String getTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	//消息类型(发送方)
	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}
}

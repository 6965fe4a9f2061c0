/*
 * Holds one message in the personal centre, either a consultation reply or an appointment status
 * change, as strings that start empty plus a channel number. Several accessors differ in name from
 * their fields: setId writes dataId, getReplyDetail reads content, getModifyTime reads time, and
 * getChannel reads type.
 */
package com.caldenex.expertlib.entity;

//个人中心的一条消息(咨询回复、预约状态)
public final class ConsultReply {
	private String dataId = "";
	private String title = "";
	private String content = "";
	private String name = "";
	private String iconUrl = "";
	private String time = "";
	private int type;// channel: 0 咨询, 1 预约
	/**
	 * No method here sets this flag, so hasUpdate returns false.
	 */
	private boolean update = false;

	public final String getDataId() {
		return dataId;
	}

	public final void setId(String dataId) {
		this.dataId = dataId;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getReplyDetail() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIconUrl() {
		return iconUrl;
	}

	public final String getModifyTime() {
		return time;
	}

	public final void setTime(String time) {
		this.time = time;
	}

	public final int getChannel() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final boolean hasUpdate() {
		return update;
	}
}

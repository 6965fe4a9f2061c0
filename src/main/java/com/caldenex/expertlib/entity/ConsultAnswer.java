/*
 * Holds one reply in a consultation, from either the doctor or the user, with its text, time,
 * attached images and send status. String fields start empty and the image list starts as an empty
 * list, so getters return null only if a setter was given null.
 */
package com.caldenex.expertlib.entity;

import java.util.ArrayList;
import java.util.List;

//咨询中的一条回复(专家或用户)
public final class ConsultAnswer {
	private String id = "";
	private String type = "";// doctor / user
	private String content = "";
	private String createTime = "";
	private List images = new ArrayList();
	private int status;// 1: 发送失败
	private boolean replyFlag;

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Only the exact type string doctor counts; any other value, including the empty default,
	 * reads as the user.
	 */
	public final boolean isDoctor() {
		return "doctor".equals(type);
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final List getImages() {
		return images;
	}

	public final void setImages(List images) {
		this.images = images;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setReplyFlag(boolean replyFlag) {
		this.replyFlag = replyFlag;
	}
}

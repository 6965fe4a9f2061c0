/*
 * Holds one consultation question. The list uses the title and creation time; the detail view uses
 * the text, the picture paths, the answering expert and the answer list. Strings start empty and
 * pictures start as an empty array, so a new object can be shown without null checks on those
 * fields.
 */
package com.caldenex.expertlib.doc.model;

import java.util.List;

//咨询(问题)条目：列表中的标题和日期，详情中的内容、图片、专家和回复
public final class ArticleItem {
	private String id = "";
	private String title = "";
	private String detail = "";
	private String createTime = "";
	private String[] pictures = new String[0];
	private ExpertInfo doctor;
	private List answers;

	/**
	 * Puts every field back to its initial value, so a reused instance keeps nothing from the
	 * previous question.
	 */
	public final void clear() {
		id = "";
		title = "";
		detail = "";
		createTime = "";
		pictures = new String[0];
		doctor = null;
		answers = null;
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String[] getPictures() {
		return pictures;
	}

	public final void setPictures(String[] pictures) {
		this.pictures = pictures;
	}

	public final ExpertInfo getDoctor() {
		return doctor;
	}

	public final void setDoctor(ExpertInfo doctor) {
		this.doctor = doctor;
	}

	public final void setAnswers(List answers) {
		this.answers = answers;
	}
}

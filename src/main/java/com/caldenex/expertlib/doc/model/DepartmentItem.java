/*
 * A sub-department with an id and name. Its parent DepartmentGroup is set only through the
 * constructor.
 */
package com.caldenex.expertlib.doc.model;

//下属科室
public final class DepartmentItem {
	private DepartmentGroup group;
	private long id;
	private String name = "";

	public DepartmentItem(DepartmentGroup group) {
		this.group = group;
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
}

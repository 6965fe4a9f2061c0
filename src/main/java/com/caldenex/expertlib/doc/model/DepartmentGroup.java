/*
 * A first-level department with an id and name. Its sub-departments go in a public list that
 * callers fill directly.
 */
package com.caldenex.expertlib.doc.model;

import java.util.ArrayList;
import java.util.List;

//科室(一级)，含下属科室
public final class DepartmentGroup {
	private long id;
	private String name = "";
	public List subDepartments = new ArrayList();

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

/*
 * Paged hospital keyword search with page size "20"; the keyword is URL-encoded before being
 * added, since the URL builder appends raw values.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import java.net.URLEncoder;

/**
 * 搜索医院
 * 
 * 
 */

public class SearchHospitalRequest extends ExpertBaseRequest {
	static String defaultPageSize = "20";

	public SearchHospitalRequest(Context context) {
		super(context);
		setAction("Search_hospital_list");
	}

	public final boolean searchHospitals(String keyword, long page) {
		addParam("keyword", URLEncoder.encode(keyword));
		addParam("page", String.valueOf(page));
		addParam("pagesize", defaultPageSize);
		// The key ignores the keyword; page 1 gives "120" whatever was searched.
		this.setCacheKey(String.valueOf(page) + defaultPageSize);
		return sendRequest();
	}

}

/*
 * Paged doctor list for one illid, filtered by URL-encoded province and area, using page size
 * "20".
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import java.net.URLEncoder;

/**
 * 擅长本病的专家
 *
 */

public class IllDoctorRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "20";

	public IllDoctorRequest(Context context)
	{
		super(context);
		setAction("Get_illdoctor");
	}

	public final boolean fetchIllDoctors(long illid, long page, String province, String area)
	{
		addParam("illid", String.valueOf(illid));
		addParam("page", String.valueOf(page));		
		addParam("pagesize", defaultPageSize);
		// URLEncoder.encode throws NullPointerException on null, so province and area must be
		// non-null; empty strings are accepted.
		addParam("province", URLEncoder.encode(province));
		addParam("area", URLEncoder.encode(area));
		// Province and area are left out of the key: illid 3 and page 2 give "3220".
		this.setCacheKey(String.valueOf(illid)+ String.valueOf(page)+defaultPageSize);
		return sendRequest();
	}

}

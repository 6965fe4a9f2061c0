/*
 * Paged request for the consult list of one docid, with page size "12"; the action is set in the
 * constructor, so fetchExpConsult can be called repeatedly on one instance.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 专家推荐的咨询列表
 *
 */

public class ExpConsultRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "12";

	public ExpConsultRequest(Context context)
	{
		super(context);
		setAction("Get_expconsult");
	}

	public final boolean fetchExpConsult(long docid, long page)
	{

		addParam("docid", String.valueOf(docid));
		addParam("page", String.valueOf(page));
		addParam("pagesize", defaultPageSize);
		// Example: docid 42 and page 3 give "42312".
		this.setCacheKey(String.valueOf(docid)+String.valueOf(page)+defaultPageSize);
		return sendRequest();
	}

}

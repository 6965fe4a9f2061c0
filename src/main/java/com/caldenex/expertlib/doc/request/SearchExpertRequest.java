/*
 * Paged keyword search with page size "20"; the keyword is URL-encoded here because getRequestUrl
 * appends values unencoded.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import java.net.URLEncoder;

/**
 * 搜索专家
 *
 */

public class SearchExpertRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "20";

	public SearchExpertRequest(Context context)
	{
		super(context);
		setAction("Search_expert_list");
	}

	public final boolean searchExperts(String keyword, long page)
	{
		addParam("keyword", URLEncoder.encode(keyword));
		addParam("page", String.valueOf(page));
		addParam("pagesize", defaultPageSize);
		// The keyword is not in the key: page 4 gives "420" for any keyword.
		this.setCacheKey(String.valueOf(page)+defaultPageSize);
		return sendRequest();
	}

}

/*
 * Paged keyword search under action Search_illinfo_list; the keyword is URL-encoded and page size
 * is "20".
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import java.net.URLEncoder;

/**
 * 搜索疾病
 *
 */

public class SearchIllInfoRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "20";

	public SearchIllInfoRequest(Context context)
	{
		super(context);
		setAction("Search_illinfo_list");
	}

	public final boolean searchIllInfos(String keyword, long page)
	{
		addParam("keyword", URLEncoder.encode(keyword));
		addParam("page", String.valueOf(page));
		addParam("pagesize", defaultPageSize);
		// Only the page and page size form the key, so page 3 gives "320" for every keyword.
		this.setCacheKey(String.valueOf(page)+defaultPageSize);
		return sendRequest();
	}

}

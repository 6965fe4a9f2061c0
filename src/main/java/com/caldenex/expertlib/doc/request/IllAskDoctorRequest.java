/*
 * Paged search for one illid with page size "10"; the page string is sent under the name PageNum,
 * not page.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 检索疾病帮助首页推荐专家
 *
 */

public class IllAskDoctorRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "10";

	public IllAskDoctorRequest(Context context)
	{
		super(context);
		setAction("Search_ill_askdoctor");
	}

	public final boolean searchAskDoctor(String illid, String page)
	{

		addParam("illid", illid);
		addParam("PageNum", page);
		addParam("pagesize", defaultPageSize);
		// Example: illid "88" and page "1" give "88110".
		this.setCacheKey(illid+page+defaultPageSize);
		return sendRequest();
	}

}

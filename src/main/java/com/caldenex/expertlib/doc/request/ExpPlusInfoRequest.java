/*
 * Fetches the records for one uid in a single call, always asking for page "1" with page size
 * "1000".
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 获取已有电话服务记录
 */

public class ExpPlusInfoRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "1000";
	static String	defaultPage	= "1";

	public ExpPlusInfoRequest(Context context)
	{
		super(context);
		setAction("Get_expplusinfo");
	}

	public final boolean fetchExpPlusInfo(String uid)
	{

		addParam("uid", uid);
		addParam("page", defaultPage);
		addParam("pagesize", defaultPageSize);
		// The key is uid followed by "11000", so it varies only with uid.
		this.setCacheKey(uid+defaultPage+defaultPageSize);
		return sendRequest();
	}

}

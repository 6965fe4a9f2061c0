/*
 * Fetches one user's consult list in a single call, always page "1" with page size "100".
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 图文咨询记录列表
 *
 */

public final class MyConsultRequest extends ExpertBaseRequest
{
	static String	defaultPageSize	= "100";
	static String	defaultPage		= "1";

	public MyConsultRequest(Context context)
	{
		super(context);
		setAction("Get_myconsult");
	}

	public final boolean fetchMyConsults(long userId)
	{
		addParam("userid", String.valueOf(userId));
		addParam("page", String.valueOf(defaultPage));
		addParam("pagesize", defaultPageSize);
		// Example: userId 15 gives the key "151100".
		this.setCacheKey(String.valueOf(userId)+defaultPage+defaultPageSize);
		return sendRequest();
	}

}

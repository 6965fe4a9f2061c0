/*
 * Request preset to action Get_expdetail; callers add parameters and send it with sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 获取专家详细资料
 *
 */

public class ExpDetailRequest extends ExpertBaseRequest
{
	public ExpDetailRequest(Context context)
	{
		super(context);
		setAction("Get_expdetail");
	}

}

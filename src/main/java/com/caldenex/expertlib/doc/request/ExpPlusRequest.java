/*
 * Request preset to action Get_expplus; callers add parameters before calling sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 获取专家是否可以预约咨询
 *
 */

public class ExpPlusRequest extends ExpertBaseRequest
{
	public ExpPlusRequest(Context context)
	{
		super(context);
		setAction("Get_expplus");
	}

}

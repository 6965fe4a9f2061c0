/*
 * Request preset to action Get_getplus; callers add any parameters and send with sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 可以电话资询的专家列表
 *
 */

public class GetPlusRequest extends ExpertBaseRequest
{
	public GetPlusRequest(Context context)
	{
		super(context);
		setAction("Get_getplus");
	}

}

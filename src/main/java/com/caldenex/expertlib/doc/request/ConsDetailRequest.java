/*
 * Request preset to action Get_consdetail_new; callers add their own parameters and send with
 * sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 获取图文咨询详情
 *
 */

public class ConsDetailRequest extends ExpertBaseRequest
{

	public ConsDetailRequest(Context context)
	{
		super(context);
		setAction("Get_consdetail_new");
	}

}

/*
 * Request preset to action Get_plusdetail_new; callers add parameters and send with sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 电话咨询服务详情接口
 *
 */

public class PlusDetailRequest extends ExpertBaseRequest
{
	public PlusDetailRequest(Context context)
	{
		super(context);
		setAction("Get_plusdetail_new");
	}

}

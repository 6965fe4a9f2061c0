/*
 * Request preset to action Get_schedule; callers add parameters and call sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 排期接口
 *
 */

public class ScheduleRequest extends ExpertBaseRequest
{
	public ScheduleRequest(Context context)
	{
		super(context);
		setAction("Get_schedule");
	}

}

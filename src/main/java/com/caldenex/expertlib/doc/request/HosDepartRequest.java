/*
 * Request preset to action Get_hosdepart; callers add parameters and send with sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 医院科室分类
 *
 */

public class HosDepartRequest extends ExpertBaseRequest
{
	public HosDepartRequest(Context context)
	{
		super(context);
		setAction("Get_hosdepart");
	}

}

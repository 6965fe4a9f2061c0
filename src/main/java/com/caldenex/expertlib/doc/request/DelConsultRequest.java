/*
 * Request preset to action Get_delconsult that also calls disableCache; callers add parameters and
 * call sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 删除图文咨询
 *
 */

public final class DelConsultRequest extends ExpertBaseRequest
{

	public DelConsultRequest(Context context)
	{
		super(context);
		setAction("Get_delconsult");
		disableCache();	}

}

/*
 * Form request preset to action Get_addcons; callers add parameters and send it with submitRequest
 * from ExpertFormRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 提交图文咨询
 *
 */

public final class AddConsultRequest extends ExpertFormRequest
{
	private Context	context;

	public AddConsultRequest(Context context)
	{
		super(context);
		this.context = context;
		setAction("Get_addcons");

	}

}

/*
 * Request preset to action Get_canplus that calls disableCache once the action is set; callers add
 * parameters and call sendRequest.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 获取是否可以电话资询
 *
 */


public final class CanPlusRequest extends ExpertBaseRequest
{
	public CanPlusRequest(Context context)
	{
		super(context);
		setAction("Get_canplus");
		disableCache();
	}

}

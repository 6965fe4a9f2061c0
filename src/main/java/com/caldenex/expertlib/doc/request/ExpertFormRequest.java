/*
 * Base for form submissions. It lazily fills the inherited serverUrl from the same string resource
 * as ExpertBaseRequest, and submitRequest runs executeForm, then empties params so the next submit
 * starts from no parameters.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import com.caldenex.android.common.BaseRequest;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.app.AppContext;

/**
 * 扩展通用form 表单请求
 * 
 */

public class ExpertFormRequest extends BaseRequest
{
	public ExpertFormRequest(Context context)
	{
		super(context);
	}
	@Override
	public final String getBaseUrl()
	{
		if (serverUrl == null)
		{			
			serverUrl = AppContext.getInstance().getString(ResStrings.expert_api_url);
		}
		return serverUrl;
	}  
	  public final boolean submitRequest()
	  {
		boolean result=executeForm();
		params.clear();
	    return result;		
	  }

}

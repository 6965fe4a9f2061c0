/*
 * Base for the query requests. It resolves the server address once from a string resource, builds
 * the URL as act=action followed by each parameter, and clears the parameters after every send so
 * the instance can be reused.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import com.caldenex.android.common.BaseRequest;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.app.AppContext;

import org.apache.http.NameValuePair;

/**
 * 扩展通用请求
 * 
 */

public class ExpertBaseRequest extends BaseRequest
{
	private String	baseUrl	= null;

	public ExpertBaseRequest(Context context)
	{
		super(context);
	}

	@Override
	public final  String getBaseUrl()
	{
		if (baseUrl == null)
		{
			baseUrl = AppContext.getInstance().getString(ResStrings.expert_api_url);
		}
		return baseUrl;
	}

	@Override
	public final String getRequestUrl()
	{
		// Values are appended exactly as given, so free text must be URL-encoded first; action
		// Get_hosdoctor with hosid 7 gives base + "act=Get_hosdoctor&hosid=7".
		String url = getBaseUrl() + "act=" + getAction();
		for (int i = 0; i < params.size(); i++)
		{
			url += "&" + ((NameValuePair) params.get(i)).getName() + "=";
			url += ((NameValuePair) params.get(i)).getValue();
		}
		return url;
	}
	
	public final boolean sendRequest(){
		boolean result=execute();
		// Runs whether execute returned true or false.
		params.clear();
		return result;		
	}	
}

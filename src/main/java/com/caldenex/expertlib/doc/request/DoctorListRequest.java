/*
 * Builds three paged doctor-list queries on one ExpertBaseRequest. Each fetch method first sets
 * its own action, then adds its parameters and the shared page size, passes a concatenated string
 * to setCacheKey and sends. Because sendRequest clears the parameters afterwards, one instance can
 * run these fetches in any order.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import java.net.URLEncoder;

/**
 * 医院科室专家列表
 *
 */

public class DoctorListRequest extends ExpertBaseRequest
{
	/**
	 * Sent as the pagesize parameter and appended to every cache key string below.
	 */
	static String	defaultPageSize	= "20";

	public DoctorListRequest(Context context)
	{
		super(context);
	}

	public final boolean fetchHosDepDoctors(long hosid, long depid, long page)
	{
		setAction("Get_hosdepdoctor");
		addParam("hosid", String.valueOf(hosid));
		addParam("depid", String.valueOf(depid));
		addParam("page", String.valueOf(page));
		addParam("pagesize", defaultPageSize);
		// Example: hosid 5, depid 12 and page 1 give the key "512120".
		this.setCacheKey(String.valueOf(hosid)+String.valueOf(depid)+page+defaultPageSize);
		return sendRequest();
	}
	
	   public final boolean fetchAreaDoctors(String province, String area, long page)
	    {
	        setAction("Get_areadoctor");
	        addParam("province", URLEncoder.encode(province));
	        addParam("area", URLEncoder.encode(area));
	        addParam("page", String.valueOf(page));
	        addParam("pagesize", defaultPageSize);
	        // The key holds only page and page size, so page 2 gives "220"; the URL-encoded
	        // province and area are not part of it.
	        this.setCacheKey(page+defaultPageSize);
	        return sendRequest();
	    }
	   
	   public final boolean fetchHosDoctors(long hosid,long page)
	    {
	        setAction("Get_hosdoctor");
	        addParam("hosid", String.valueOf(hosid));
	        addParam("page", String.valueOf(page));
	        addParam("pagesize", defaultPageSize);
	        this.setCacheKey(String.valueOf(hosid)+page+defaultPageSize);
	        return sendRequest();
	    }

	
}

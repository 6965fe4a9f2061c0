/*
 * Fetches and accumulates expert lists page by page. load fetches the page currentPage points at
 * and remembers the query; loadMore tries the following page; appendData turns a page's JSON into
 * ExpertInfo items added to items. Each fetch tries the on-disk cache first and writes server
 * replies back into it. The caller passes each returned JSONObject to appendData, which resets
 * currentPage and totalCount from the reply; isLastPage and loadMore depend on those values. The
 * indexed getters read items and return an empty value for an out-of-range index.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;
import android.os.Parcelable;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.cache.ExpertListCache;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.IllDoctorRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages through experts for one illId, optionally narrowed by province and city. Each page is
 * cached under "ill_" + illId + "_" + province + "_" + city + "_" + page, e.g. illId 42, 北京,
 * 北京 and page 2 give "ill_42_北京_北京_2".
 */
public final class ExpertPageLoader extends IllDoctorRequest {
	/**
	 * Needed to build the per-page caches; the superclass receives it as well.
	 */
	private Context context;

	public ExpertPageLoader(Context context) {
		super(context);
		this.context = context;
	}
	/**
	 * Pages are numbered from 1. appendData overwrites this with the server's "pagenum".
	 */
	protected long currentPage = 1;
	/**
	 * A negative value means the total is not known yet. isLastPage then reports not last, and
	 * loadMore applies no upper bound.
	 */
	protected long totalCount = -1;
	/**
	 * Holds ExpertInfo objects in arrival order; getItem casts entries to Parcelable.
	 */
	public List items = new LinkedList();
	private long illId;
	private String province;
	private String city;

    public boolean isLastPage() {
    	if ( totalCount < 0 ) {
    		return false;
    	}
    	
    	// totalCount comes from the reply's "total" and is compared with a page number here. For
    	// example, pagenum 3 and total 3 report the last page.
    	return currentPage >= totalCount;
    }
    
    public JSONObject loadMore() {
    	JSONObject json = null;
    	
    	// The counter moves forward before the bound check and is moved back when no page comes,
    	// so a retry requests the same page again.
    	currentPage += 1;
    	
    	// With totalCount 3 and currentPage 3, the increment gives 4, this check fails, json stays
    	// null and the counter drops back to 3.
    	if (totalCount < 0 || currentPage <= totalCount) {
    		ExpertListCache cache = new ExpertListCache( context, "ill_" + illId + "_" + province + "_" + city + "_" + currentPage );
    		String value = cache.readCache();
    		// A cached page is used as is. A cached string that fails to parse leaves json null,
    		// which also moves the counter back.
    		if ( value != null ) {
    			try {
    				json = new JSONObject( value );
    			} catch( Exception e ) {
    				e.printStackTrace();
    			}
    		} else {
    			// Repeats the query remembered by load. Before any load, illId is 0 and province
    			// and city are null, which concatenate as "null" in the cache key.
    			if (fetchIllDoctors(illId, currentPage, province, city)) {
    	    		Object obj = getResponse();
    	    		if (!obj.getClass().equals(JSONObject.class)) {
    	    			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
    	    		} else {
    		    		json = (JSONObject)obj;
    		    		// Only a reply that is exactly a JSONObject is returned and cached.
    		    		cache.saveToFile( obj.toString() );
    		    	}
    			}
    		}
    	}
    	
    	if (json == null)
    		currentPage -= 1;
    	return json;
    }
    
	/**
	 * Remembers the query so loadMore can repeat it. Fetches whichever page currentPage points
	 * at, which is 1 on a fresh loader.
	 */
	public JSONObject load( long illId, String province, String city ) {
    	JSONObject json = null;
    	
    	this.illId = illId;
    	this.province = province;
    	this.city = city;
    	
		// The key uses the current counter, so calling load after loadMore has advanced it fetches
		// that later page rather than page 1.
		ExpertListCache cache = new ExpertListCache( context, "ill_" + illId + "_" + province + "_" + city + "_" + currentPage );
		String value = cache.readCache();
		if ( value != null ) {
			try {
				json = new JSONObject( value );
			} catch( Exception e ) {
				e.printStackTrace();
			}
		} else {
	    	if (fetchIllDoctors(illId, currentPage, province, city)) {
	    		Object obj = getResponse();
	    		if (!obj.getClass().equals(JSONObject.class)) {
	    			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
	    		} else {
	    			json = (JSONObject)obj;
		    		// items are cleared only on a server fetch. A cache hit leaves earlier items
		    		// in place, and appendData appends to them.
		    		items.clear();
	    			cache.saveToFile( obj.toString() );
	    		}
	    	}
		}
		
    	return json;
	}

	/**
	 * json must be non-null because it is dereferenced at once. The page counters are taken from
	 * the reply before "list" is checked, so even a reply without a list moves them. For example,
	 * pagenum 2 and total 4 set currentPage 2 and totalCount 4, so isLastPage is false.
	 */
	public final boolean appendData(JSONObject json) {
		JSONArray arr;
		arr = null;
		boolean flag = true;
		long total = json.optLong("total");
		// A missing "pagenum" or "total" reads as 0.
		currentPage = json.optLong("pagenum");
		totalCount = total;
		arr = json.optJSONArray("list");
		if(arr == null)
		{
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			flag = false;
		} else
        {
    	  for(int i = 0; i < arr.length(); i++)
          {
              JSONObject hos = arr.optJSONObject(i);
              // Array entries that are not objects are skipped without an error.
              if(hos != null)
              {
                  long id = hos.optLong("id");
                  String name = hos.optString("name");
                  String title = hos.optString("title");
                  String teach = hos.optString("teach");
                  String hospital = hos.optString("hospital");
                  long hosId = hos.optLong("hospitalid");
                  String department1 = hos.optString("department1");
                  String expert = hos.optString("expert");
                  String synopsis = hos.optString("synopsis");
                  String plusRequire = hos.optString("plusRequire");
                  int isPlus = hos.optInt("is_plus");
                  int isConsult = hos.optInt("is_consult");
                  String photo = hos.optString("photo");
                  int plusNum = hos.optInt("plus_num");
                  int askNum = hos.optInt("ask_num");
                  ExpertInfo item = new ExpertInfo();
                  item.setId( id );
                  item.setName(name);
                  item.setTitle(title);
                  item.setTeach(teach);
                  item.setHospital(hospital);
                  item.setHospitalId( hosId );
                  item.setDepartment(department1);
                  item.setExpert(expert);
                  item.setIsPlus(isPlus);
                  item.setIsConsult(isConsult);
                  item.setPlusRequire(plusRequire);
                  item.setSynopsis(synopsis);
                  item.setPhoto(photo);
                  item.setAskNum(askNum);
                  item.setPlusNum(plusNum);
                  items.add(item);
              }
          }
        }
		return flag;
	}
	
	public final String getName(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getName();
		else
			return "";
	}

	// only the first space-separated part of the title
	public final String getTitle(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getTitle().split(" ")[0];
		else
			return "";
	}

	public final long getId(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getId();
		else
			return 0L;
	}

	public final String getDepartment(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getDepartment();
		else
			return "";
	}

	public final String getTeach(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getTeach();
		else
			return "";
	}

	public final String getSynopsis(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getSynopsis();
		else
			return "";
	}

	public final boolean isPlus(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getIsPlus() == 1;
		else
			return false;
	}

	public final String getAskCount(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getAskCount();
		else
			return "";
	}

	public final String getPhoto(int i)
	{
		if(i >= 0 && i < items.size())
			return ((ExpertInfo)items.get(i)).getPhoto();
		else
			return "";
	}
	
	
	/**
	 * Returns null for an out-of-range index, unlike the string getters, which return "".
	 */
	public final Parcelable getItem(int i)
	{
		Parcelable parcelable;
		if(i >= 0 && i < items.size())
		{
			parcelable = (Parcelable)items.get(i);
		} else
		{
			parcelable = null;
		}
		return parcelable;
	}
	
	public final int getCount()
    {
        return items.size();
    }
	
}

/*
 * Pages through expert lists in three query modes: by area keyword and region, by hospital, or by
 * hospital and department. Each load method records its mode and parameters in fields, then
 * fetches the page currentPage names. It reads the on-disk cache when a file exists under the
 * mode's key; otherwise it asks the server and saves the reply. loadNextPage repeats the recorded
 * query for the following page. parseList turns a page's JSON into ExpertInfo items and takes
 * currentPage and totalPages from the reply. Callers pass each returned JSONObject to parseList,
 * and the indexed getters then read items.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.cache.ExpertListCache;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.DoctorListRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExpertPager extends DoctorListRequest
{
	private Context context;

    public ExpertPager(Context context)
    {
    	super(context);
    	// Until parseList runs, isLastPage reports true, since 1 >= -1. Meanwhile loadNextPage
    	// applies no bound, because its check needs a positive total.
    	totalPages = -1;
    	currentPage = 1;
    	
    	this.context = context;
    }

    /**
     * Returns null for an out-of-range index; the other getters return "", 0 or false instead.
     */
    public final ExpertInfo getItem(int i)
    {
        if(i >= 0 && i < items.size())
            return (ExpertInfo)items.get(i);
        else
            return null;
    }

    protected long currentPage;
    protected long totalPages;
    public List items = new LinkedList();
    /**
     * Set by the hospital loads and read back by loadNextPage to rebuild the same query and cache
     * key.
     */
    long hospitalId;
    long departmentId;
    public JSONObject loadByHospital(long hosId)
    {
    	JSONObject obj = null;
    	
        // Mode 1 stores the hospital id in hospitalId. loadNextPage rebuilds the same cache key from
        // it.
        queryMode = modeHospital;
        hospitalId = hosId;
        // For example, hospital 12 on page 1 uses the key "h_12p_1".
        ExpertListCache cache = new ExpertListCache( context, "h_" + String.valueOf( hospitalId ) + "p_" + currentPage );
        if ( cache.getCachedFilePath() != null ) {
        	try {
				obj = new JSONObject( cache.readCache() );
			} catch ( Exception e ) {
				obj = null;
				e.printStackTrace();
			}
        } else {
	        // The hospital fetch is sent with the current page number, not always page 1.
	        if(fetchHosDoctors(hospitalId, currentPage))
	        {
	        	Object result = getResponse();
	        	
	        	cache.saveToFile( result.toString() );
	        	if (!result.getClass().equals(JSONObject.class)) {
	    			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
	    		} else {
	    			obj = (JSONObject) result;
	    		}
	        }
        }
        
        return obj;
    }
    
    public final JSONObject loadByHospitalDept(long hosId, long deptId)
    {
    	JSONObject obj = null;
    	
        hospitalId = hosId;
        departmentId = deptId;
        queryMode = modeHospitalDept;
        
        // For example, hospital 12, department 7 and page 1 give the key "h_12d_7p_1".
        ExpertListCache cache = new ExpertListCache( context, "h_" + String.valueOf( hospitalId ) + "d_" + String.valueOf( departmentId ) + "p_" + currentPage );
        if ( cache.getCachedFilePath() != null ) {
        	try {
				obj = new JSONObject( cache.readCache() );
			} catch ( Exception e ) {
				obj = null;
				e.printStackTrace();
			}
        } else {
	        if(fetchHosDepDoctors(hospitalId, departmentId, currentPage))
	        {
	        	Object result = getResponse();
	        	
	        	cache.saveToFile( result.toString() );
	        	if (!result.getClass().equals(JSONObject.class)) {
	    			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
	    		} else {
	    			obj = (JSONObject) result;
	    		}
	        }
        }
        
        return obj;
    }

    public final JSONObject loadByArea(String keyword, String region)
    {
    	JSONObject obj = null;
    	
        queryMode = modeArea;
        // Keyword and region are kept for loadNextPage, which rebuilds the key "a_" + keyword +
        // "c_" + region + "p_" + page from them.
        this.keyword = keyword;
        this.region = region;
        
        ExpertListCache cache = new ExpertListCache( context, "a_" + keyword + "c_" + region + "p_" + currentPage );
        if ( cache.getCachedFilePath() != null ) {
        	try {
				obj = new JSONObject( cache.readCache() );
			} catch ( Exception e ) {
				obj = null;
				e.printStackTrace();
			}
        } else {
	        if(fetchAreaDoctors(keyword, region, currentPage))
	        {
	        	Object result = getResponse();
	        	
	        	cache.saveToFile( result.toString() );
	        	if (!result.getClass().equals(JSONObject.class)) {
	    			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
	    		} else {
	    			obj = (JSONObject) result;
	    		}
	        }
        }
        
        return obj;
    }

    /**
     * Pass clearItems true to start a new list, or false to append this page to the items already
     * held. The page fields are updated before "list" is checked, so they change even when the
     * parse then fails.
     */
    public final boolean parseList(JSONObject jsonobject, boolean clearItems)
    {
    	boolean flag = true;
        JSONArray jsonarray = null;
        if(clearItems)
            items.clear();
        // The reply's "total" is stored as a page count. For example, total 5 and pagenum 2 leave
        // three more pages for loadNextPage.
        long totalPage = jsonobject.optLong("total");
        currentPage = jsonobject.optLong("pagenum");
        totalPages = totalPage;
        jsonarray = jsonobject.optJSONArray("list");
        if(jsonarray == null) {
            setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
            return false;
		}
        
        for(int i = 0; i < jsonarray.length(); i++)
        {
        	JSONObject hos = jsonarray.optJSONObject(i);
        	   if(hos != null)
               {
                   long id = hos.optLong("id");
                   String name = hos.optString("name");
                   String title = hos.optString("title");
                   String teach = hos.optString("teach");
                   String hospital = hos.optString("hospital");
                   long hosId = hos.optLong("hospitalid");
                   String department = hos.optString("department1");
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
                   item.setDepartment(department);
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

        return flag;
    }

    /**
     * For example, currentPage 5 with totalPages 5 is the last page.
     */
    public final boolean isLastPage()
    {
        return currentPage >= totalPages;
    }

    public final JSONObject loadNextPage()
    {
    	JSONObject obj = null;
    	Object result;
    	
        boolean success = true;
        // the current page is only advanced once the next page was obtained
        long nextPage = currentPage + 1;
        // With currentPage 5 and totalPages 5, nextPage is 6, so null is returned without touching
        // the cache or server. A total of 0 or less disables this bound.
        if(totalPages > 0 && nextPage > totalPages)
            return null;
        // queryMode defaults to 0, so before any load this takes the area branch with the empty
        // keyword and region.
        switch(queryMode)
        {
        case modeArea:
        	ExpertListCache cache0;
        	cache0 = new ExpertListCache( context, "a_" + keyword + "c_" + region + "p_" + nextPage );
        	// On a cache hit, success stays true, so the counter advances to nextPage even when
        	// the cached text does not parse and obj is null.
        	if ( cache0.getCachedFilePath() != null ) {
	        	try {
	        		obj = new JSONObject( cache0.readCache() );
	    		} catch ( Exception e ) {
	    			obj = null;
	    			e.printStackTrace();
	    		}
        	} else {
        		success = fetchAreaDoctors(keyword, region, nextPage);
        		// A failed fetch breaks out with success false, which leaves currentPage
        		// unchanged.
        		if ( !success ) {
        			obj = null;
        			break;
        		}
		    	result = getResponse();
		    	
		    	cache0.saveToFile( result.toString() );
		    	if (!result.getClass().equals(JSONObject.class)) {
					// Returning here also skips the counter update below, so a retry asks for the
					// same page.
					setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
					return null;
				}
				obj = (JSONObject) result;
        	}
            break;
            
        case modeHospital:
        	ExpertListCache cache1;
        	cache1 = new ExpertListCache( context, "h_" + String.valueOf( hospitalId ) + "p_" + nextPage );
            if ( cache1.getCachedFilePath() != null ) {
            	try {
	        		obj = new JSONObject( cache1.readCache() );
	    		} catch ( Exception e ) {
	    			obj = null;
	    			e.printStackTrace();
	    		}
            } else {
            	success = fetchHosDoctors(hospitalId, nextPage);
                if ( !success ) {
                	obj = null;
            		break;
                }
		    	result = getResponse();
		    	
		    	cache1.saveToFile( result.toString() );
		    	if (!result.getClass().equals(JSONObject.class)) {
					setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
					return null;
				}
				obj = (JSONObject) result;
            }
            break;
                
        case modeHospitalDept:
        	ExpertListCache cache2;
        	cache2 = new ExpertListCache( context, "h_" + String.valueOf( hospitalId ) + "d_" + String.valueOf( departmentId ) + "p_" + nextPage );
        	if ( cache2.getCachedFilePath() != null ) {
	        	try {
	        		obj = new JSONObject( cache2.readCache() );
	    		} catch ( Exception e ) {
	    			obj = null;
	    			e.printStackTrace();
	    		}
        	} else {
        		success = fetchHosDepDoctors(hospitalId, departmentId, nextPage);
                if ( !success ) {
                	obj = null;
            		break;
                }
		    	result = getResponse();
		    	
		    	cache2.saveToFile( result.toString() );
		    	if (!result.getClass().equals(JSONObject.class)) {
					setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
					return null;
				}
				obj = (JSONObject) result;
        	}
	        break;
	            
        default:
            break;
        }
        // parseList later overwrites currentPage again from the reply's "pagenum".
        if(success)
        {
            this.currentPage = nextPage;
        } else
        {
        	obj = null;
        }
        
        return obj;
    }
    
    /**
     * Holds modeArea, modeHospital or modeHospitalDept (0, 1 or 2). It stays 0 until a load sets
     * it.
     */
    int queryMode;
    public final int modeArea = 0;
    public final int modeHospital = 1;
    public final int modeHospitalDept = 2;
    /**
     * Empty until loadByArea stores the area query.
     */
    String keyword = "";
    String region = "";

    public final long getId(int i)
    {
        if(i >= 0 && i < items.size())
            return ((ExpertInfo)items.get(i)).getId();
        else
            return 0L;
    }

    public final String getName(int i)
    {
        if(i >= 0 && i < items.size())
            return ((ExpertInfo)items.get(i)).getName();
        else
            return "";
    }

    public final String getTitle(int i)
    {
        if(i >= 0 && i < items.size())
            return ((ExpertInfo)items.get(i)).getTitle();
        else
            return "";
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

    public final String getPlusRequirement(int i)
    {
        if(i >= 0 && i < items.size())
            return ((ExpertInfo)items.get(i)).getPlusRequire();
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

    public final int getCount()
    {
        return items.size();
    }

}

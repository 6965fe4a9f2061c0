/*
 * Loads one doctor's weekly clinic schedule. If a cache file exists for that doctor id, the reply
 * comes from the cache; otherwise it comes from the server and is cached as JSON. Either source
 * goes to parseSchedule, which writes into the shared DoctorSchedule field. The getters read that
 * field, so they reflect a load only after loadSchedule has returned true.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.cache.ScheduleCache;
import com.caldenex.expertlib.doc.model.DoctorSchedule;
import com.caldenex.expertlib.doc.request.ScheduleRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClinicScheduleLoader extends ScheduleRequest {
    /**
     * Created once per loader; parseSchedule writes into this object without replacing it.
     */
    private DoctorSchedule schedule = new DoctorSchedule();
    private Context context;
    public ClinicScheduleLoader(Context context) {
		super(context);
		this.context = context;
	}

	public boolean loadSchedule(long docId) {
		JSONObject json=null;
		
		ScheduleCache cache = new ScheduleCache( context, docId );
		// The existence of a cache file for this doctor id decides the source. A cached string
		// that fails to parse leaves json null, so parseSchedule returns false and no server
		// request is made.
		if ( cache.getCachedFilePath() != null ) {
			try {
				json = new JSONObject( cache.readCache() );
			} catch (JSONException e) {
				e.printStackTrace();
				json = null;
			}
			
			cache.readCache();
	    } else {
			// The doctor id serves as both the request parameter and the request's cache key.
			addParam("docid", String.valueOf(docId));
		    setCacheKey(String.valueOf(docId));
		    
		    if (!sendRequest()) {
		    	return false;
		    }
			
		    Object obj = getResponse();
	    	
		    if (!obj.getClass().equals(JSONObject.class)) {
				setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
				return false;
		    }
		    
		    // Only a reply that is exactly a JSONObject is written to the cache, so the next load
		    // for this id reads it back without a request.
		    cache.saveToFile( obj.toString() );
		    json = (JSONObject)obj;
	    }
	    
		return parseSchedule( json );
	}
	
	private boolean parseSchedule(JSONObject json) {
		if (json == null) {
			return  false;
		}
		
		boolean success;
		String notes = json.optString("notes");
		String address = json.optString("address");
		String telephone = json.optString("telephone");
		
		if (schedule == null) {	
			success = false;
		} else {
			success = true;
			schedule.setNotes(notes);
			schedule.setAddress(address);
			schedule.setTelephone(telephone);
			// A missing "list" fails the load even though notes, address and telephone have
			// already been stored.
			JSONArray arr = json.optJSONArray("list");
			if (arr == null) {
				setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
				success = false;
				return success;
			}
			
			for (int i = 0; i < arr.length(); i++) {
				JSONObject sch = arr.optJSONObject(i);
				if (sch != null) {
					int doctor = sch.optInt("uuidDoctor");
					String text = sch.optString("type");
					int weekday = sch.optInt("dayofweek");
					int session = sch.optInt("dayoftime");
					// Every entry writes its doctor id, so the value from the last valid entry
					// remains.
					schedule.setDoctorId( doctor );
					
					// weekday 1..7, session 1..3
					if (weekday > 0 && weekday < 8
							&& session > 0 && session < 4) {
						// A missing dayofweek or dayoftime reads as 0 through optInt and fails the
						// range check. For example, weekday 3 and session 2 store that entry's
						// "type" text in that slot.
						schedule.setSlot(weekday, session, text);
					}
				}
			}
		}
		
		return success;
	}
	
	public String[][] getSchedule()
    {
        return schedule.getSchedule();
    }

    public String getNotes()
    {
        return schedule.getNotes();
    }

    public String getAddress()
    {
        return schedule.getAddress();
    }

    public String getTelephone()
    {
        return schedule.getTelephone();
    }
}

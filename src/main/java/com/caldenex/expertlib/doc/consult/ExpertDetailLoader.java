/*
 * Fetches one expert's profile from the server by doctor id and copies the reply's fields into a
 * single ExpertInfo, which the getters then read. loadDetail must return true first. Before that,
 * the getters report whatever a fresh ExpertInfo holds.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.ExpDetailRequest;

import org.json.JSONObject;

public final class ExpertDetailLoader extends ExpDetailRequest {

    public ExpertDetailLoader(Context context) {
		super(context);
	}
    
	/**
	 * Reused across loads; each successful parse overwrites every field set below.
	 */
	private ExpertInfo detail = new ExpertInfo();

	private boolean parseDetail(JSONObject json) {
		if ( json == null ) {
			return false;
		}
		
		boolean success = false;
		
		// optLong, optString and optInt return 0 or "" for missing keys instead of throwing, so a
		// reply missing any of these fields still counts as a success.
		try 
		{
			long id = json.optLong( "id" );
			String name = json.optString( "name" );
			String title = json.optString( "title" );
			String teach = json.optString( "teach" );
			String hospital = json.optString( "hospital" );
			long hosId = json.optLong( "hospitalid" );
			// The department comes from the "department1" key.
			String department = json.optString( "department1" );
			String expert = json.optString( "expert" );
			String synopsis = json.optString( "synopsis" );
			String plusRequire = json.optString( "plusRequire" );
			int isPlus = json.optInt( "is_plus" );
			int isConsult = json.optInt( "is_consult" );
			detail.setId( id );
			detail.setName( name );
			detail.setTitle( title );
			detail.setTeach( teach );
			detail.setHospital( hospital );
			detail.setHospitalId( hosId );
			detail.setDepartment( department );
			detail.setExpert( expert );
			detail.setIsPlus( isPlus );
			detail.setIsConsult( isConsult );
			detail.setPlusRequire( plusRequire );
			detail.setSynopsis( synopsis );
			
			success = true;
		}
		catch ( Exception e ) {
			success = false;
			e.printStackTrace();
		}
		
		return success;
	}

	public boolean loadDetail(long docId) {
		// The doctor id serves as both the request parameter and the request's cache key.
		addParam("docid", String.valueOf(docId));
	    setCacheKey(String.valueOf(docId));
	    
	    if (!sendRequest()) {
	    	return false;
	    }
	    
	    Object obj = getResponse();
	    // The class must match JSONObject exactly, so a JSONArray or any other reply type is
	    // reported as a format error.
	    if (!obj.getClass().equals(JSONObject.class)) {
			setError( ErrorType.SERVER_REPLY_FORMAT_ERROR );
	    	return false;
	    }
	    
	    JSONObject json = (JSONObject)obj;
		return parseDetail( json );
	}
	
	public long getId() {
		return detail.getId();
	}
	
	public String getName() {
		return detail.getName();
	}
	
	public String getTitle() {
		return detail.getTitle();
	}
	
	public String getTeach() {
		return detail.getTeach();
	}
	
	public String getPlusRequirement() {
		return detail.getPlusRequire();
	}
	
	public String getSynopsis() {
		return detail.getSynopsis();
	}

	/**
	 * True only for the value 1; 0, 2 or a missing key all read as false.
	 */
	public boolean isPlus() {
		return detail.getIsPlus() == 1;
	}
	
	public boolean isConsult() {
		return detail.getIsConsult() == 1;
	}
	
	public String getHospital() {
		return detail.getHospital();
	}

	public String getDepartment() {
		return detail.getDepartment();
	}
	
	public String getExpert()
    {
        return detail.getExpert();
    }
}

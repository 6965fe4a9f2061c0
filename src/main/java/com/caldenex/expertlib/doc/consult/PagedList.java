/*
 * Paged illness-information search built on the inherited searchIllInfos request. search resets to
 * page 1 and loadMore asks for the next page with the same keyword. Both return the raw JSONObject
 * reply, or null on failure. parse then reads the page fields and appends one CityItem per list
 * entry, so results build up across pages until a new search clears them.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.request.SearchIllInfoRequest;
import com.caldenex.expertlib.browse.model.CityItem;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PagedList extends SearchIllInfoRequest {
	public List items;
	protected long totalPages;
	protected long currentPage;
	String keyword;

	public PagedList(Context ctx) {
		super(ctx);
		items = new LinkedList();
		keyword = "";
		// A value of -1 means no reply has been parsed yet. While totalPages is not positive,
		// loadMore skips its upper-bound check.
		totalPages = -1L;
		currentPage = 1L;
	}

	/**
	 * Returns 0 for an index out of range.
	 */
	public long getId(int i) {
		if (i < 0 || i >= items.size()) {
			return 0L;
		} else {
			CityItem citem = (CityItem) items.get(i);
			return citem.getCityId();
		}
	}

	/**
	 * An empty or non-numeric "pagenum" or "total" makes Long.parseLong throw
	 * NumberFormatException. The page fields are updated before "list" is checked, even when the
	 * method then returns false.
	 */
	public boolean parse(JSONObject jobj) {
		JSONArray jarr = null;
		boolean bFlag = true;
		String totalStr = jobj.optString("total");
		currentPage = Long.parseLong(jobj.optString("pagenum"));
		totalPages = Long.parseLong(totalStr);
		jarr = jobj.optJSONArray("list");
		if (null == jarr) {
			bFlag = false;
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
		} else {
			// Entries that are not objects are skipped. New items are appended after those from
			// earlier pages.
			for (int i = 0; i < jarr.length(); i++) {
				jobj = jarr.optJSONObject(i);
				if (null != jobj) {
					String sId = jobj.optString("id");
					String sName = jobj.optString("name");
					String sInfo = jobj.optString("info");
					CityItem item = new CityItem();
					item.setCityId(Long.parseLong(sId));
					// The "info" text is kept in the item's code field; getItemInfo reads it back.
					item.setCode(sInfo);
					item.setCityName(sName);
					items.add(item);
				}
			}
		}
		return bFlag;

	}

	public String getName(int i) {
		if (i < 0 || i >= items.size()) {
			return "";
		} else {
			CityItem citem = (CityItem) items.get(i);
			return citem.getCityName();
		}

	}

	public String getItemInfo(int i) {
		if (i < 0 || i >= items.size()) {
			return "";
		} else {
			CityItem citem = (CityItem) items.get(i);
			return citem.getCode();
		}

	}

	public JSONObject search(String searkey) {
		Object retobj = null;
		keyword = searkey;
		currentPage = 1L;
		items.clear();
		JSONObject jobj = null;
		// A new search starts again from the first page with an empty list. The keyword is stored
		// so that loadMore repeats the same search.
		boolean bFlag = super.searchIllInfos(keyword, currentPage);
		if (!bFlag) {
			jobj = null;
			return jobj;
		}
		retobj = super.getResponse();
		// Only an object whose class is exactly JSONObject is accepted; any other reply sets a
		// format error.
		if (retobj == null || !retobj.getClass().equals(JSONObject.class)) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			jobj = null;
		} else
			jobj = (JSONObject) retobj;
		return jobj;
	}

	/**
	 * Before any reply is parsed totalPages is -1, so 1 >= -1 makes this true.
	 */
	public boolean isLastPage() {
		return currentPage >= totalPages;
	}

	public JSONObject loadMore() {
		JSONObject jobj = null;
		// Example: with currentPage 3 and totalPages 3, nextPage is 4, which is greater than 3, so
		// null is returned and no request is sent.
		long nextPage = currentPage + 1L;
		if (totalPages > 0L && nextPage > totalPages)
			return jobj;
		boolean bFlag;
		bFlag = super.searchIllInfos(keyword, nextPage);
		if (!bFlag) {
			jobj = null;
			return jobj;
		}
		Object retobj = null;
		retobj = super.getResponse();
		if (!retobj.getClass().equals(JSONObject.class)) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return null;
		} else {
			jobj = (JSONObject) retobj;
		}

		// currentPage advances only after a JSONObject reply. A later parse call
		// overwrites it from "pagenum".
		if (!bFlag)
			jobj = null;
		else
			currentPage = nextPage;
		return jobj;
	}

	/**
	 * Number of items gathered over all pages parsed since the last search.
	 */
	public int getCount() {
		return items.size();
	}
}

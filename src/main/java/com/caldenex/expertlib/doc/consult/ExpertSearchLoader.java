/*
 * Pages through expert search results from the server and accumulates them in experts. search
 * resets to page one, clears the list and returns the raw reply, and loadMore requests the next
 * page for the same keyword. Both leave parsing to the caller, who hands the returned JSONObject
 * to parse, which updates the page counters and appends the entries. The index getters read
 * experts and return an empty string, 0, false or null for an index outside it.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.SearchExpertRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专家列表加载器
 */
public final class ExpertSearchLoader extends SearchExpertRequest {

	/** 列表中的专家数据 */
	public List experts;

	/**
	 * totalPages of -1 means unknown. loadMore skips its bound check until parse sets
	 * a positive value.
	 */
	protected long currentPage;

	protected long totalPages;

	/**
	 * Set by search and reused by loadMore; it is an empty string until search runs.
	 */
	String keyword;

	public ExpertSearchLoader(Context context) {
		super(context);
		experts = new LinkedList();
		keyword = "";
		totalPages = -1;
		currentPage = 1;
	}

	public final ExpertInfo getExpert(int index) {
		if (index >= 0 && index < experts.size())
			return (ExpertInfo) experts.get(index);
		else
			return null;
	}

	public final boolean parse(JSONObject obj) {
		// total and pagenum must be numeric strings: optString gives an empty string when a key is
		// missing, and Long.parseLong then throws NumberFormatException before any item is added.
		String totalStr = obj.optString("total");
		String pageStr = obj.optString("pagenum");

		// The server's page number overwrites the one loadMore stored.
		currentPage = Long.parseLong(pageStr);
		totalPages = Long.parseLong(totalStr);

		JSONArray list = obj.optJSONArray("list");
		if (list == null) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return false;
		}

		JSONObject item;
		// Items are appended, not replaced, so after search plus two loadMore calls the list holds
		// all three pages. Entries that are not objects are skipped.
		for (int i = 0; i < list.length(); i++) {
			item = list.optJSONObject(i);
			if (item == null)
				continue;

			ExpertInfo expertSum = new ExpertInfo();

			String idStr = item.optString("id");
			String name = item.optString("name");
			String title = item.optString("title");
			String teach = item.optString("teach");
			String hos = item.optString("hospital");
			long hosId = item.optLong("hospitalid");

			String depart = item.optString("department1");
			String synopsis = item.optString("synopsis");
			String expert = item.optString("expert");
			String plusRequire = item.optString("plusRequire");

			int plus = item.optInt("is_plus");
			int consult = item.optInt("is_consult");
			String photo = item.optString("photo");
			int plusnum = item.optInt("plus_num");
			int askNum = item.optInt("ask_num");

			// id must be numeric; a missing or non-numeric id throws NumberFormatException,
			// leaving the items added so far in the list.
			expertSum.setId(Long.parseLong(idStr));
			expertSum.setName(name);
			expertSum.setTitle(title);
			expertSum.setTeach(teach);
			expertSum.setHospital(hos);
			expertSum.setHospitalId(hosId);

			expertSum.setDepartment(depart);
			expertSum.setSynopsis(synopsis);
			expertSum.setIsPlus(plus);
			expertSum.setIsConsult(consult);
			expertSum.setPlusRequire(plusRequire);

			expertSum.setExpert(expert);
			expertSum.setPhoto(photo);
			expertSum.setAskNum(askNum);
			expertSum.setPlusNum(plusnum);

			experts.add(expertSum);
		}

		return true;
	}

	public final long getDoctorId(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getId();

		return 0;
	}

	public final String getName(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getName();

		return "";
	}

	public final String getTitle(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getTitle();

		return "";
	}

	public final String getTeach(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getTeach();

		return "";
	}

	public final String getHospital(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getHospital();

		return "";
	}

	/**
	 * 获取当前页搜索结果
	 * 
	 * @param key
	 * @return
	 */
	public final JSONObject search(String key) {
		keyword = key;
		currentPage = 1;
		experts.clear();

		// Starts again from the first page with an empty list. The keyword is kept for
		// loadMore. The caller passes the returned object to parse.
		if (!searchExperts(key, currentPage)) {
			return null;
		}

		Object response = getResponse();

		if (response != null && response.getClass().equals(JSONObject.class)) {
			return (JSONObject) response;
		}

		setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
		return null;
	}

	/**
	 * 获取下一页数据
	 * 
	 * @return
	 */
	public final JSONObject loadMore() {
		// Worked case: with currentPage 3 and totalPages 3, currentNum is 4, which exceeds the
		// total, so null is returned without a request.
		long currentNum = currentPage + 1;
		if (totalPages > 0 && currentNum > totalPages) {
			return null;
		}

		if (!searchExperts(keyword, currentNum)) {
			return null;
		}

		Object response = getResponse();

		// A null reply is treated as a format error, like any reply that is not a JSONObject.
		if (response == null || !response.getClass().equals(JSONObject.class)) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return null;
		}

		// The page counter advances only after a JSONObject reply, so a failed request leaves
		// currentPage unchanged and the next call asks for the same page again.
		currentPage = currentNum;
		return (JSONObject) response;
	}

	public final String getDepartment(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getDepartment();

		return "";
	}

	public final String getSynopsis(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getSynopsis();

		return "";
	}

	public final String getPlusRequirement(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getPlusRequire();

		return "";
	}

	public final String getIntro(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getExpert();

		return "";
	}

	/**
	 * Only an is_plus value of exactly 1 counts as true.
	 */
	public final boolean isPlus(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getIsPlus() == 1;

		return false;
	}

	public final String getPhoto(int index) {
		if (index >= 0 && index < experts.size())
			return ((ExpertInfo) experts.get(index)).getPhoto();

		return "";
	}

	public final boolean isLastPage() {
		// Worked case: after parse sets currentPage 2 and totalPages 5 this is false; with
		// currentPage 5 it is true.
		if (currentPage >= totalPages) {
			return true;
		}
		return false;
	}

	public final int getCount() {
		return experts.size();
	}

}

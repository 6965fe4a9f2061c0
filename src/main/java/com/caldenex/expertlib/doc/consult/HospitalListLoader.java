/*
 * Pages through hospital search results and accumulates them in hospitals. search resets to page
 * one and clears the list, and loadMore asks for the next page with the stored keyword. The caller
 * passes either returned JSONObject to parse, which sets the page counters from the reply and
 * appends each entry. Getters read hospitals by index and give 0 or an empty string outside the
 * range.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.model.HospitalInfo;
import com.caldenex.expertlib.doc.request.SearchHospitalRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院搜索结果加载器
 */
public final class HospitalListLoader extends SearchHospitalRequest {

	public List hospitals;

	String keyword;

	protected long currentPage;

	protected long totalPages;

	/**
	 * totalPages -1 marks the page count as unknown until parse runs.
	 */
	public HospitalListLoader(Context context) {
		super(context);
		hospitals = new LinkedList();
		totalPages = -1;
		currentPage = 1;
		keyword = "";
	}

	public final long getId(int index) {
		if (index >= 0 && index < hospitals.size())
			return ((HospitalInfo) hospitals.get(index)).getId();

		return 0;
	}

	public final boolean parse(Object response) {
		// The reply must be exactly a JSONObject; other types set a format error and nothing is
		// changed.
		if (!response.getClass().equals(JSONObject.class)) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return false;
		}

		JSONObject obj = (JSONObject) response;

		String totalStr = obj.optString("total");
		String pageStr = obj.optString("pagenum");

		// Both counters come from the reply; a missing or non-numeric total or pagenum throws
		// NumberFormatException.
		currentPage = Long.parseLong(pageStr);
		totalPages = Long.parseLong(totalStr);

		JSONArray list = obj.optJSONArray("list");
		if (list == null) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return false;
		}

		JSONObject item;
		// Entries are appended to the existing list and non-object entries are skipped. A
		// non-numeric id throws NumberFormatException when it is parsed.
		for (int i = 0; i < list.length(); i++) {
			item = list.optJSONObject(i);
			if (item == null)
				continue;

			String name = item.optString("name");
			String idStr = item.optString("id");
			String address = item.optString("address");
			String kind = item.optString("kind");
			String level = item.optString("level");

			HospitalInfo hosSum = new HospitalInfo();
			hosSum.setId(Long.parseLong(idStr));
			hosSum.setName(name);
			hosSum.setAddress(address);
			hosSum.setLevel(level);
			hosSum.setKind(kind);
			hospitals.add(hosSum);
		}

		return true;
	}

	public final String getName(int index) {
		if (index >= 0 && index < hospitals.size())
			return ((HospitalInfo) hospitals.get(index)).getName();

		return "";
	}

	public final String getAddress(int index) {
		if (index >= 0 && index < hospitals.size())
			return ((HospitalInfo) hospitals.get(index)).getAddress();

		return "";
	}

	public final String getLevel(int index) {
		if (index >= 0 && index < hospitals.size())
			return ((HospitalInfo) hospitals.get(index)).getLevel();

		return "";
	}

	public final String getKind(int index) {
		if (index >= 0 && index < hospitals.size())
			return ((HospitalInfo) hospitals.get(index)).getKind();

		return "";
	}

	/**
	 * 搜索医院，获得当前页数据
	 * 
	 * @param key
	 * @return
	 */
	public final JSONObject search(String key) {
		keyword = key;
		currentPage = 1;
		hospitals.clear();

		// Starts again from the first page with an empty list and stores the keyword for loadMore.
		if (!searchHospitals(key, currentPage)) {
			return null;
		}

		Object response = getResponse();

		if (response != null && response.getClass().equals(JSONObject.class)) {
			return (JSONObject) response;
		}

		setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
		return null;
	}

	public final String getDistrict(int index) {
		if (index >= 0 && index < hospitals.size())
			return ((HospitalInfo) hospitals.get(index)).getDistrict();

		return "";
	}

	public final boolean isLastPage() {
		// Example: currentPage 4 with totalPages 4 returns true.
		if (currentPage >= totalPages) {
			return true;
		}
		return false;
	}

	public final int getCount() {
		return hospitals.size();
	}

	/**
	 * 获取下一页数据
	 * 
	 * @return
	 */
	public final JSONObject loadMore() {
		// With totalPages still -1 the bound is not checked and the request is sent. With a
		// positive total, a next page beyond it returns null without a request.
		long currentNum = currentPage + 1;
		if (totalPages > 0 && currentNum > totalPages) {
			return null;
		}

		if (!searchHospitals(keyword, currentNum)) {
			return null;
		}

		Object response = getResponse();

		if (!response.getClass().equals(JSONObject.class)) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return null;
		}

		// currentPage moves forward only once a JSONObject reply arrives, so after a failure the
		// same page is requested again.
		currentPage = currentNum;
		return (JSONObject) response;
	}
}

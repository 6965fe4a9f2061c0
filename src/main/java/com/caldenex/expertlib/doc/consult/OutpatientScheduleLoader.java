/*
 * Loads an expert's outpatient schedule. load sends a request keyed by the doctor id unless mode
 * is "test". parseSchedule then reads the held response and turns its "list" entries into
 * ExpertItem rows, each with a date, a half-day label and a weekday name worked out from the date.
 * The position getters return "" when the position is out of range.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.model.ExpertItem;
import com.caldenex.expertlib.doc.request.ExpPlusRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 门诊预约加载器
 */
public final class OutpatientScheduleLoader extends ExpPlusRequest {

	public List scheduleItems = new LinkedList();

	long docId;
	/**
	 * Public; "test" skips the request, so parseSchedule reads whatever response is already held.
	 */
	public String mode;

	public OutpatientScheduleLoader(Context context) {
		super(context);
	}

	/**
	 * Returns null for text that is not in yyyy-MM-dd form; parseSchedule then throws at setTime
	 * and returns false.
	 */
	private static Date parseDate(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sdf.parse(dateStr);
		} catch (Exception e) {
			e.printStackTrace();
			date = null;
		}
		return date;
	}


	public String getDate(int position) {
		if (position < 0 || position >= scheduleItems.size()) {
			return "";
		}
		return ((ExpertItem) scheduleItems.get(position)).getDate();
	}

	/**
	 * 加载门诊排班，mode 为 "test" 时不发送请求
	 */
	public boolean load(long docId) {
		this.docId = docId;
		if (!"test".equals(mode)) {
			addParam("docid", String.valueOf(docId));
			setCacheKey(String.valueOf(docId));
			if (sendRequest() == false) {
				return false;
			}
		}

		return true;
	}


	public String getWeekday(int position) {
		if (position < 0 || position >= scheduleItems.size()) {
			return "";
		}
		return ((ExpertItem) scheduleItems.get(position)).getWeekday();
	}


	public String getHalfDay(int position) {
		if (position < 0 || position >= scheduleItems.size()) {
			return "";
		}
		return ((ExpertItem) scheduleItems.get(position)).getHalfDay();
	}


	/**
	 * 解析门诊安排列表
	 */
	public boolean parseSchedule() {
		boolean result = true;
		// Cleared first; a failure part-way through leaves the rows parsed so far.
		scheduleItems.clear();
		try {
			Object replyObj = getResponse();
			if (replyObj.getClass().equals(JSONObject.class) == false) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			}

			JSONObject jsonObject = (JSONObject) replyObj;
			JSONArray reportsArray = jsonObject.optJSONArray("list");
			if (reportsArray == null) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			}

			for (int i = 0; i < reportsArray.length(); ++i) {
				JSONObject reportObj = reportsArray.optJSONObject(i);
				if (reportObj != null) {
					String date = reportObj.optString("date");
					int halfday = reportObj.optInt("halfday");
					long pdid = reportObj.optLong("pdid");
					long plusid = reportObj.optLong("plusid");
					long expid = reportObj.optLong("expid");
					ExpertItem item = new ExpertItem();
					item.setDate(date);

					// Half-day 1 is labelled morning (上午) and 2 afternoon (下午); any other value
					// leaves the label unset.
					if (halfday == 1) {
						item.setHalfDay("上午");
					}
					if (halfday == 2) {
						item.setHalfDay("下午");
					}

					Date dateTime = parseDate(date);
					String weekDays[] = { "星期日", "星期一", "星期二", "星期三", "星期四",
							"星期五", "星期六" };
					Calendar cld = Calendar.getInstance();
					cld.setTime(dateTime);
					// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4
					// and index 3, "星期三".
					item.setWeekday(weekDays[cld.get(Calendar.DAY_OF_WEEK) - 1]);
					item.setExpertId(expid);
					item.setPdid(pdid);
					item.setPlusId(plusid);
					this.scheduleItems.add(item);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}

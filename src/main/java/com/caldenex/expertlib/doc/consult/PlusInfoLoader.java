/*
 * Loads the details of one plus appointment, identified by plusId, into a single PlusDetail,
 * either from the server or from a local file cache. load sends the request, saves the raw JSON to
 * the cache, then parses it; loadCached parses the saved JSON instead. Both run the same
 * parseInfo, which fills appointmentInfo, read through getInfo.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.cache.PlusDetailCache;
import com.caldenex.expertlib.doc.model.PlusDetail;
import com.caldenex.expertlib.doc.request.PlusDetailRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预约加号信息
 */
public final class PlusInfoLoader extends PlusDetailRequest {

	private PlusDetail appointmentInfo;

	private String plusId;

	private Context context;

	/**
	 * 星期名称，按 Calendar.DAY_OF_WEEK 顺序
	 */
	private String[] weekDayNames = { "周日", "周一", "周二", "周三", "周四", "周五",
			"周六" };

	public PlusInfoLoader(Context context, String plusId) {
		super(context);
		appointmentInfo = new PlusDetail();
		this.plusId = "";
		this.context = context;
		this.plusId = plusId;
		appointmentInfo.setPlusId(plusId);
	}

	/**
	 * 解析加号详细信息
	 * 
	 * @param obj
	 * @return
	 */
	private boolean parseInfo(JSONObject obj) {
		// 验证信息有效性
		if (obj.optLong("id") == 0)
			return false;

		List timeList = new ArrayList();
		timeList.clear();

		String expertName = obj.optString("realname");
		String hospital = obj.optString("hospital");
		int halfday = obj.optInt("halfday");
		String halfDayText = "";
		if (halfday == 1)
			halfDayText = "上午";
		else if (halfday == 2)
			halfDayText = "下午";

		String dateTime = obj.optString("todate");
		String date = "";
		try {
			// Keeps the first ten characters. A todate shorter than ten, including a missing one,
			// throws and leaves date empty.
			date = dateTime.substring(0, 10);
		} catch (Exception e) {
			date = "";
		}

		String weekday = getWeekday(date);

		// The shown date is the date, two spaces, the weekday name, a space and the half-day
		// label. halfday 1 and 2 choose the two labels, and any other value leaves the label
		// empty.
		date += "  " + weekday + " " + halfDayText;

		String type = obj.optString("type");
		String address = obj.optString("address");
		String way = obj.optString("way");
		String register = obj.optString("register");
		int getplus = obj.optInt("getplus");
		String state = obj.optString("state");

		JSONArray array = obj.optJSONArray("list");
		if (array == null) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return false;
		}

		for (int i = 0; i < array.length(); i++) {
			// Each list entry is stored as its string form.
			timeList.add(array.optString(i));
		}

		appointmentInfo.setRealName(expertName);
		appointmentInfo.setHospital(hospital);
		appointmentInfo.setType(type);
		appointmentInfo.setDate(date);
		appointmentInfo.setAddress(address);
		appointmentInfo.setWay(way);
		// The currency unit is appended to the fee text.
		appointmentInfo.setRegister(register + "元");
		appointmentInfo.setGetPlus(getplus);
		appointmentInfo.setItems(timeList);
		appointmentInfo.setState(state);

		return true;
	}

	private String getWeekday(String date) {
		int nowYear = 0;
		int nowMonth = 0;
		int nowDay = 0;

		try {
			String[] nowString = date.split("-");
			int[] itemnow = new int[nowString.length];
			for (int j = 0; j < nowString.length; j++) {
				// A part that is not a number throws and ends the loop; parts already read are
				// kept.
				itemnow[j] = Integer.parseInt(nowString[j]);
				if (j == 0)
					nowYear = itemnow[0];
				else if (j == 1)
					nowMonth = itemnow[1];
				else if (j == 2)
					nowDay = itemnow[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Calendar cal = Calendar.getInstance();
		// Calendar months count from zero, so month is reduced by one. When the year was not read,
		// for example on an empty date, the calendar keeps the current day.
		if (nowYear > 0 && nowMonth >= 0 && nowDay >= 0)
			cal.set(nowYear, nowMonth - 1, nowDay);

		int week = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week minus one indexes
		// weekDayNames.
		if (week > 0 && week < 8)
			return weekDayNames[week - 1];

		return null;
	}

	/**
	 * 读取缓存数据
	 * 
	 * @return
	 */
	public final boolean loadCached() {
		PlusDetailCache myCache = new PlusDetailCache(context, plusId);
		String jsonStr = myCache.readCache();
		if (jsonStr != null) {
			try {
				JSONObject temp = new JSONObject(jsonStr);
				return parseInfo(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * 从服务器获取加号信息
	 * 
	 * @return
	 */
	public final boolean load() {
		addParam("plusid", plusId);
		setCacheKey(plusId);
		boolean ok = sendRequest();
		if (ok) {
			Object response = getResponse();
			if (!response.getClass().equals(JSONObject.class)) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			}

			JSONObject obj = (JSONObject) response;

			// 写入缓存中
			PlusDetailCache myCache = new PlusDetailCache(context, plusId);
			// The reply is cached before parsing, so a reply that fails parseInfo is still
			// written.
			myCache.saveToFile(obj.toString());

			return parseInfo(obj);
		}

		return false;
	}

	public final PlusDetail getInfo() {
		return appointmentInfo;
	}
}

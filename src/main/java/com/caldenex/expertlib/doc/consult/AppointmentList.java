/*
 * Loads the signed-in user's appointment list from the server, parses it into remoteItems, then
 * merges it into the local database and reloads cachedItems from there. Callers run
 * loadFromNetwork, then saveToCache. The position getters read cachedItems only and return an
 * empty string for any position outside it. remoteItems and cachedItems are public, so callers may
 * also read them directly.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.db.MyPlusDao;
import com.caldenex.expertlib.doc.model.AppointmentRecord;
import com.caldenex.expertlib.doc.request.ExpPlusInfoRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会诊预约列表
 */
public final class AppointmentList extends ExpPlusInfoRequest {

	private long userId;

	/** 来自数据库缓存 */
	public List cachedItems;

	/** 来自服务器 */
	public List remoteItems;

	public AppointmentList(Context context) {
		super(context);

		// The user id is read once here, and every later fetch, query, update, delete and insert
		// uses this value even if the session changes afterwards.
		userId = UserSession.getUserId();

		cachedItems = new LinkedList();
		remoteItems = new LinkedList();
	}

	/**
	 * 查找是否已存在
	 * 
	 * @param itemList
	 * @param pid
	 * @return
	 */
	private static AppointmentRecord findByPid(List itemList, String pid) {
		// Matched by plus id, so each record keeps its own row.
		AppointmentRecord item;
		// Linear scan that returns the first record whose plus id equals pid, or null when none
		// does.
		for (int i = 0; i < itemList.size(); i++) {
			item = (AppointmentRecord) itemList.get(i);

			if (item.getPid().equals(pid))
				return item;
		}
		return null;
	}

	public final String getDate(int position) {
		if (position >= 0 && position < cachedItems.size())
			return ((AppointmentRecord) cachedItems.get(position)).getDate();

		return "";
	}

	public final String getPatientName(int position) {
		if (position >= 0 && position < cachedItems.size())
			return ((AppointmentRecord) cachedItems.get(position))
					.getPatientName();

		return "";
	}

	public final String getPlusId(int position) {
		if (position >= 0 && position < cachedItems.size())
			return ((AppointmentRecord) cachedItems.get(position)).getPid();

		return "";
	}

	public final String getExpertName(int position) {
		if (position >= 0 && position < cachedItems.size())
			return ((AppointmentRecord) cachedItems.get(position))
					.getExpertName();

		return "";
	}

	public final String getState(int position) {
		if (position >= 0 && position < cachedItems.size())
			return ((AppointmentRecord) cachedItems.get(position)).getState();

		return "";
	}

	public final int getCount() {
		return cachedItems.size();
	}

	/**
	 * 从服务器加载数据
	 * 
	 * @return
	 */
	public final boolean loadFromNetwork() {
		boolean ok;
		// On failure false is returned and remoteItems is left as it was.
		ok = fetchExpPlusInfo(String.valueOf(userId));

		if (ok) {
			Object response = getResponse();

			// An empty reply means no appointments: remoteItems is emptied and true is returned,
			// so a following saveToCache deletes every stored row for this user.
			if (response.equals("")) {
				remoteItems.clear();
			} else {
				// The class must be exactly JSONObject; any other reply type is a format error,
				// and remoteItems keeps its earlier contents.
				if (!response.getClass().equals(JSONObject.class)) {
					setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
					return false;
				}

				JSONObject obj = (JSONObject) response;

				JSONArray array = obj.optJSONArray("list");
				if (array == null) {
					setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
					return false;
				}

				AppointmentRecord item;
				JSONObject jsonItem;
				// Clearing only after both checks pass means a malformed reply never wipes the
				// previous remote items.
				remoteItems.clear();

				for (int i = 0; i < array.length(); i++) {
					jsonItem = array.optJSONObject(i);
					// Entries that are not JSON objects are skipped, so remoteItems can hold fewer
					// items than the array length.
					if (jsonItem == null)
						continue;

					String id = jsonItem.optString("id");
					String patientName = jsonItem.optString("patientname");
					String state = jsonItem.optString("state");
					// Keeps the first 10 characters. A datetime shorter than 10, or missing
					// (optString gives ""), is kept as it is.
					String date = jsonItem.optString("datetime");
					date = date.substring(0, Math.min(date.length(), 10));
					String expertName = jsonItem.optString("expertname");

					item = new AppointmentRecord();
					item.setPid(id);
					item.setExpertName(expertName);
					item.setPatientName(patientName);
					item.setState(state);
					item.setDate(date);
					remoteItems.add(item);
				}
			}
		}

		return ok;
	}

	/**
	 * Stored rows matched by plus id are updated from the remote copy, and unmatched rows are
	 * deleted. Remote items with no stored match are then inserted.
	 */
	public final void saveToCache() {
		MyPlusDao dbHelper = new MyPlusDao();
		// This snapshot is taken before any change, so the insert pass below checks against the
		// rows as they were and does not re-insert rows just updated.
		List cached = dbHelper.queryByUser(userId);
		int i;
		AppointmentRecord foundItem;

		for (i = 0; i < cached.size(); i++) {
			AppointmentRecord cachedItem = (AppointmentRecord) cached.get(i);

			foundItem = findByPid(remoteItems, cachedItem.getPid());
			if (foundItem != null) {
				// 已存在,更新数据
				dbHelper.updateRecord(foundItem, String.valueOf(userId));
			} else {
				// 数据库中存在但新数据中不存在,删除数据
				dbHelper.deleteByUser(userId,
						String.valueOf(cachedItem.getPid()));
			}
		}

		for (i = 0; i < remoteItems.size(); i++) {
			AppointmentRecord remoteItem = (AppointmentRecord) remoteItems
					.get(i);

			foundItem = findByPid(cached, remoteItem.getPid());
			if (foundItem == null) {
				// 数据库中不存在，插入
				dbHelper.insertRecord(String.valueOf(remoteItem.getPid()),
						String.valueOf(userId), remoteItem.getExpertName(),
						remoteItem.getPatientName(), remoteItem.getDate(),
						remoteItem.getState());
			}
		}

		// 预约挂号列表
		dbHelper = new MyPlusDao();
		// cachedItems is reloaded from the database, so the getters show the merged result only
		// after saveToCache.
		cachedItems = dbHelper.queryByUser(userId);
	}

}

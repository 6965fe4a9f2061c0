package com.caldenex.expertlib.doc.consult;

import android.content.Context;
import android.text.TextUtils;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.catalog.MyQuestionDao;
import com.caldenex.expertlib.doc.request.MyConsultRequest;
import com.caldenex.expertlib.search.model.DoctorDetail;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康咨询
 */
public final class ConsultationList {
	/** 列表数据 */
	public List consults;

	/** 接口返回的数据 */
	public List fetchedConsults;

	/**
	 * Items in consults are matched by title plus level. For fetched items the title holds the
	 * consultation id.
	 */
	private MyQuestionDao dbHelper;

	private MyConsultRequest netClient;

	private long userId;
	Context context;

	/**
	 * Both lists start empty, so getCount and the getters work before any load.
	 */
	public ConsultationList(Context context, long userId) {
		this.context = context;
		consults = new LinkedList();
		fetchedConsults = new LinkedList();
		this.userId = userId;
		netClient = new MyConsultRequest(context);
		dbHelper = new MyQuestionDao();
	}

	/**
	 * 是否已在列表中
	 * 
	 * @param itemList
	 * @param title
	 * @param level
	 * @return
	 */
	private static DoctorDetail findItem(List itemList, String title,
			int level) {
		// Returns the first item whose title and level both equal the arguments, or null if none
		// does. TextUtils.equals treats two null titles as equal.
		DoctorDetail item;
		for (int i = 0; i < itemList.size(); i++) {
			item = (DoctorDetail) itemList.get(i);

			if (TextUtils.equals(item.getTitle(), title) && item.getLevel() == level)
				return item;
		}
		return null;
	}

	public final int getCount() {
		return consults.size();
	}

	public final String getName(int pos) {
		if (pos >= 0 && pos < consults.size())
			return ((DoctorDetail) consults.get(pos)).getTitle();

		return "";
	}

	/**
	 * 批量删除
	 * 
	 * @param ids
	 */
	public final void deleteConsults(Set ids) {
		// Every element of ids must be a DoctorDetail. For each one, only the first match in
		// consults is removed. The row is marked in the database and one removal task is started
		// per element, even if nothing matched in the list.
		DoctorDetail doc;
		Iterator<DoctorDetail> iter = ids.iterator();
		while (iter.hasNext()) {
			doc = iter.next();

			// 在当前数据源中删除
			for (int i = 0; i < consults.size(); i++) {
				if (TextUtils.equals(((DoctorDetail) consults.get(i)).getTitle(), doc
						.getTitle())
						&& ((DoctorDetail) consults.get(i)).getLevel() == doc
								.getLevel()) {
					consults.remove(i);
					break;
				}
			}

			// 在数据库中标记
			String consultId = doc.getTitle();
			dbHelper.markDeleted(consultId, userId);

			// 删除服务器上的记录
			ConsultRemoveTask task = new ConsultRemoveTask(this);
			task.consultId = String.valueOf(consultId);
			task.execute(new String[] { "" });
		}
	}

	/**
	 * Returns the timestamp field. For items built by loadFromNetwork this holds the state code 0, 1
	 * or 2, not a time.
	 */
	public final long getItemId(int pos) {
		if (pos >= 0 && pos < consults.size())
			return ((DoctorDetail) consults.get(pos)).getTimestamp();

		return 0;
	}

	/**
	 * 读取缓存的数据
	 * 
	 * @return
	 */
	public final boolean loadCachedConsults() {
		// Replaces consults with what the DAO returns. It returns false only when the DAO returns
		// null.
		consults = dbHelper.getActiveQuestions(userId);

		return (consults != null);
	}

	public final DoctorDetail getConsult(int index) {
		if (index >= 0 && index < consults.size())
			return (DoctorDetail) consults.get(index);

		return null;
	}

	/**
	 * 从服务器获取
	 * 
	 * @return
	 */
	public final boolean loadFromNetwork() {
		// If the request fails, fetchedConsults is left untouched. An empty-string reply clears
		// it. A reply that is not a JSONObject, or has no "list" array, sets a format error and
		// returns false before clearing.
		boolean ok;
		ok = netClient.fetchMyConsults(userId);

		if (ok) {
			Object response = netClient.getResponse();

			if (response.equals("")) {
				fetchedConsults.clear();
			} else {
				if (!response.getClass().equals(JSONObject.class)) {
					netClient.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
					return false;
				}

				JSONObject obj = (JSONObject) response;
				JSONArray array = obj.optJSONArray("list");
				if (array == null) {
					netClient.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
					return false;
				}

				JSONObject item;
				fetchedConsults.clear();

				for (int i = 0; i < array.length(); i++) {
					item = array.optJSONObject(i);

					if (item == null)
						continue;

					String qid = item.optString("id");
					String question = item.optString("title");
					String time = item.optString("creatime");
					String state = item.optString("status");

					// Any status other than the three known strings stays 0, the same as 未回复.
					long stateCode = 0;
					if (state.equals("未回复"))
						stateCode = 0;
					else if (state.equals("已回复"))
						stateCode = 1;
					else if (state.equals("已查看"))
						stateCode = 2;

					DoctorDetail doc = new DoctorDetail();
					doc.setHospital(time); // Sub title
					doc.setTitle(qid); // Consultation id
					doc.setName(question); // Question title
					doc.setNew(false);
					doc.setTimestamp(stateCode); // State stored as time stamp
					doc.setLevel(2); // list item level

					fetchedConsults.add(doc);
				}
			}
		}

		return ok;
	}

	/**
	 * The first pass walks the stored rows. A row also present in fetchedConsults is updated, or
	 * sent for server removal when isDeleted is set. A row not fetched is deleted. The second
	 * pass inserts fetched items not yet stored. Both passes match on title plus level.
	 */
	public final void saveToCache() {
		// 读取已有的会诊信息
		List currList = dbHelper.getQuestionsForUser(userId);

		// 已有记录
		for (int i = 0; i < currList.size(); i++) {
			DoctorDetail doc = (DoctorDetail) currList.get(i);

			DoctorDetail foundItem = findItem(fetchedConsults, doc.getTitle(),
					doc.getLevel());
			if (foundItem != null) {
				// already in list

				// 如果标记为删除就删除
				if (doc.isDeleted()) {
					// delete consult
					ConsultRemoveTask task = new ConsultRemoveTask(this);
					task.consultId = String.valueOf(doc.getTitle());
					task.execute(new String[] { "" });
				} else
					dbHelper.updateQuestion(foundItem);
			} else {
				// not in list
				dbHelper.deleteQuestion(String.valueOf(doc.getTitle()), String.valueOf(userId),
						String.valueOf(doc.getLevel()));
			}
		}

		// 新的记录
		for (int i = 0; i < fetchedConsults.size(); i++) {
			DoctorDetail item = (DoctorDetail) fetchedConsults.get(i);

			DoctorDetail foundItem = findItem(currList, item.getTitle(),
					item.getLevel());
			if (foundItem == null) {
				dbHelper.insertQuestion(String.valueOf(item.getTitle()), String.valueOf(userId),
						item.getName(), item.getHospital(), item.isNew(),
						item.getTimestamp(), item.getLevel(), "");
			}
		}
	}

}

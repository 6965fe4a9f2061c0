/*
 * Loads a paged list of doctors for one illness into experts. loadByIll and loadMore return the
 * JSON for a page, taken from a per-page disk cache or from searchAskDoctor, and they save network
 * replies to that cache. appendData then turns a page's "list" into ExpertInfo entries and updates
 * the page counter and total from it. The position getters read experts and return "", 0, false or
 * null when the position is out of range.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;
import android.os.Parcelable;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.cache.ExpertListCache;
import com.caldenex.expertlib.doc.model.ExpertInfo;
import com.caldenex.expertlib.doc.request.IllAskDoctorRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExpertListLoader extends IllAskDoctorRequest {

	private Context context;
	/**
	 * The page number starts at 1; a total of -1 means no page has been parsed yet.
	 */
	protected long pageNum = 1;
	protected long total = -1;

	/**
	 * Public, so callers can read or change the list directly.
	 */
	public List experts = new LinkedList();

	private String illId;

	/**
	 * 产生一个专家列表加载器
	 * 
	 * @param context
	 */
	public ExpertListLoader(Context context) {
		super(context);
		this.context = context;
	}


	public Parcelable getExpert(int position) {
		if (position < 0 || position >= experts.size()) {
			return null;
		}
		return (Parcelable) experts.get(position);
	}


	/**
	 * Appends to experts without clearing. loadByIll clears the list, so call this after
	 * loadByIll or loadMore.
	 */
	public final boolean appendData(JSONObject jsonObject) {
		boolean result = true;

		// Missing fields become 0 through optLong; with a total of 0, isLastPage stays false and
		// loadMore treats the total as unknown.
		long total = jsonObject.optLong("total");
		long pageNumber = jsonObject.optLong("pagenum");
		this.pageNum = pageNumber;
		this.total = total;

		JSONArray reportsArray = jsonObject.optJSONArray("list");
		// Both counters are already overwritten when this error is returned, but experts is left
		// unchanged.
		if (reportsArray == null) {
			setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
			return false;
		}

		for (int i = 0; i < reportsArray.length(); ++i) {
			JSONObject reportObj = reportsArray.optJSONObject(i);
			if (reportObj != null) {
				String replyNum;
				long id = reportObj.optLong("id");
				String name = reportObj.optString("name");
				String title = reportObj.optString("title");
				String teach = reportObj.optString("teach");
				String hospital = reportObj.optString("hospital");
				String departName = reportObj.optString("departname");
				String expert = reportObj.optString("expert");
				String synopsis = reportObj.optString("synopsis");
				String PlusRequire = reportObj.optString("plusRequire");
				String photo = reportObj.optString("photo");
				int is_plus = reportObj.optInt("is_plus");// 是否可预约
				int is_consult = reportObj.optInt("is_consult");// 是否可咨询
				int plus_num = reportObj.optInt("plus_num");// 已经预约的次数
				int ask_num = reportObj.optInt("ask_num");// 已经咨询的次数
				replyNum = reportObj.optString("reply_num");
				ExpertInfo expertInfo = new ExpertInfo();
				expertInfo.setId(id);
				expertInfo.setName(name);
				expertInfo.setTitle(title);
				expertInfo.setTeach(teach);
				expertInfo.setHospital(hospital);
				expertInfo.setDepartment(departName);
				expertInfo.setExpert(expert);
				expertInfo.setIsPlus(is_plus);
				expertInfo.setIsConsult(is_consult);
				expertInfo.setPlusRequire(PlusRequire);
				expertInfo.setSynopsis(synopsis);
				expertInfo.setReplyNum(replyNum);
				expertInfo.setPhoto(photo);
				expertInfo.setAskNum(ask_num);
				expertInfo.setPlusNum(plus_num);
				experts.add(expertInfo);

			}
		}
		return result;
	}

	public String getTeach(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getTeach();
		}
	}

	public String getHospital(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			// Keeps only the first space-separated word of the hospital text, e.g. "A B" gives
			// "A".
			return ((ExpertInfo) experts.get(position)).getHospital().split(" ")[0];
		}
	}

	public long getId(int position) {
		if (position < 0 || position >= experts.size()) {
			return 0;
		} else {
			return ((ExpertInfo) experts.get(position)).getId();
		}
	}

	/**
	 * 加载指定疾病的专家列表第一页，优先读取缓存
	 * 
	 * @param illId
	 */
	public JSONObject loadByIll(String illId) {
		// Uses cache key "consult_ill_<illId>_1". A network failure returns null before experts is
		// cleared, while cached text that fails to parse still clears it and returns null.
		JSONObject jsonObject = null;
		this.illId = illId;
		this.pageNum = 1;

		ExpertListCache expListCache = new ExpertListCache(context,
				"consult_ill_" + illId + "_" + this.pageNum);
		String expList = expListCache.readCache();
		if (expList != null) {
			try {
				jsonObject = new JSONObject(expList);
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// The page number is sent as text, together with the illness id.
			boolean ret = searchAskDoctor(illId, String.valueOf(this.pageNum));
			if (!ret) {
				return jsonObject;
			}

			Object rep = getResponse();
			if (rep.getClass().equals(JSONObject.class) == false) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return jsonObject;
			}

			jsonObject = (JSONObject) rep;
			expListCache.saveToFile(rep.toString());
		}

		// Runs on both the cache path and the network path, so the following appendData starts
		// from an empty list.
		experts.clear();
		return jsonObject;
	}

	public String getDepartment(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getDepartment();
		}
	}

	public String getPlusRequire(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getPlusRequire();
		}
	}

	public String getExpertName(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getExpert();
		}
	}

	public boolean isPlus(int position) {
		if (position < 0 || position >= experts.size()) {
			return false;
		} else {
			return ((ExpertInfo) experts.get(position)).getIsPlus() == 1;
		}
	}

	public String getSynopsis(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getSynopsis();
		}

	}

	public String getPhoto(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getPhoto();
		}

	}

	public int getCount() {
		return experts.size();
	}

	public String getReplyNum(int position) {
		if (position < 0 || position >= experts.size()) {
			return "";
		} else {
			return ((ExpertInfo) experts.get(position)).getReplyNum();
		}
	}


	public boolean isLastPage() {
		// Needs a total above 0, so a reply with a total of 0 is never the last page.
		if (this.total > 0 && this.pageNum >= this.total) {
			return true;
		}
		return false;
	}


	/**
	 * 读取下一页
	 */
	public JSONObject loadMore() {
		JSONObject jsonObject = null;

		// The counter is advanced before the range check and moved back below when nothing is
		// loaded, so a retry asks for the same page.
		++this.pageNum;

		if (this.total <= 0 || this.pageNum <= this.total) {
			// Same key scheme as loadByIll with the advanced page number; a cached page skips the
			// request.
			ExpertListCache expListCache = new ExpertListCache(context,
					"consult_ill_" + illId + "_" + this.pageNum);
			String expList = expListCache.readCache();
			if (expList != null) {
				try {
					jsonObject = new JSONObject(expList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				boolean bRet = searchAskDoctor(illId, String.valueOf(this.pageNum));
				if (bRet) {
					Object rep = getResponse();
					if (rep.getClass().equals(JSONObject.class) == false) {
						setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
					} else {
						jsonObject = (JSONObject) rep;
						expListCache.saveToFile(rep.toString());
					}
				}
			}
		}

		if (jsonObject == null)
			--this.pageNum;
		return jsonObject;
	}
}

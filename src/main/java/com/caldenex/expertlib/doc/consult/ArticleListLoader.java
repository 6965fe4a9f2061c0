/*
 * Pages through one expert's article list. load and loadMore ask for a page through
 * fetchExpConsult and return the raw JSON reply. loadPage then parses the held response into
 * ArticleItem entries, and takes the page number and total from that reply. The position getters
 * read the parsed list and return "" when the position is out of range.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.doc.model.ArticleItem;
import com.caldenex.expertlib.doc.request.ExpConsultRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ArticleListLoader extends ExpConsultRequest {

	protected long pageNum = 1;
	/**
	 * -1 marks the total as unknown, so isLastPage stays false until a reply has been parsed.
	 */
	protected long total = -1;
	long docId = 0;

	List items = new LinkedList();


	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public ArticleListLoader(Context context) {
		super(context);
		this.total = -1;
		this.pageNum = 1;

	}

	public String getTitle(int position) {
		if (position < 0 || position >= items.size()) {
			return "";
		}
		return ((ArticleItem) items.get(position)).getTitle();
	}


	/**
	 * 读取指定专家当前页的文章列表
	 * 
	 * @param docId
	 */
	public JSONObject load(long docId) {
		JSONObject result = null;

		this.docId = docId;
		// On failure the page counter is not changed, so the same page can be asked for again.
		boolean bRet = this.fetchExpConsult(docId, this.pageNum);
		if (bRet == false) {
			return null;
		}

		Object replyObj = getResponse();
		if (replyObj != null) {
			result = (JSONObject) replyObj;
		}

		return result;
	}

	/**
	 * The first page replaces the list; later pages are appended after the existing items.
	 */
	public boolean loadPage(boolean isFirstPage) {
		boolean result = true;
		if (isFirstPage) {
			items.clear();
		}

		try {
			Object replyObj = getResponse();
			// A null response throws here and is caught below, so the method returns false.
			if (replyObj.getClass().equals(JSONObject.class) == false) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			}

			JSONObject jsonObject = (JSONObject) replyObj;
			// optLong gives 0 for a missing field, so a reply without these fields resets both
			// counters to 0.
			long total = jsonObject.optLong("total");
			long pageNumber = jsonObject.optLong("pagenum");
			this.pageNum = pageNumber;
			this.total = total;

			JSONArray reportsArray = jsonObject.optJSONArray("list");
			if (reportsArray == null) {
				setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
				return false;
			}

			for (int i = 0; i < reportsArray.length(); ++i) {
				JSONObject reportObj = reportsArray.optJSONObject(i);
				if (reportObj != null) {
					String title = reportObj.optString("title");
					String id = reportObj.optString("id");
					String creatime = reportObj.optString("creatime");
					ArticleItem item = new ArticleItem();
					try {
						// Keeps only the first ten characters; a shorter string makes substring
						// throw, and the full text is kept instead.
						item.setCreateTime(creatime.substring(0, 10)); // 只显示日期部分
					} catch (Exception e) {
						item.setCreateTime(creatime);
					}
					item.setId(id);
					item.setTitle(title);
					items.add(item);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	public String getConsultId(int position) {
		if (position < 0 || position >= items.size()) {
			return "";
		}
		return ((ArticleItem) items.get(position)).getId();
	}

	public String getDate(int position) {
		if (position < 0 || position >= items.size()) {
			return "";
		}
		return ((ArticleItem) items.get(position)).getCreateTime();
	}

	public int getCount() {
		return items.size();
	}
	public boolean isLastPage() {
		// total is compared with the page number, so it counts pages: with total 3, page 3 is the
		// last.
		if (this.total >= 0 && this.pageNum >= this.total) {
			return true;
		}
		return false;
	}

    /**
	 * 增载
	 */
	public JSONObject loadMore() {
		JSONObject result = null;
		// Advanced before the check and moved back when no page comes, so a retry asks for the
		// same page again.
		++this.pageNum;

		// A total of 0 or less is treated as unknown, and the request is sent anyway.
		if (this.total <= 0 || this.pageNum <= this.total) {
			boolean bRet = this.fetchExpConsult(docId, this.pageNum);
			if (bRet) {
				Object replyObj = getResponse();
				if (replyObj != null) {
					result = (JSONObject) replyObj;
				}
			}
		}

		if (result == null)
			--this.pageNum;
		return result;
	}
}

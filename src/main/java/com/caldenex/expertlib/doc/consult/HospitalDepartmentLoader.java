/*
 * Loads a hospital's department tree into departments: top-level DepartmentGroup entries, each
 * holding DepartmentItem children. loadDepartments reads the reply text from the per-hospital file
 * cache, or sends a request with "hosid" when no cached file path is returned. It then clears the
 * list and parses the text. The getters index into the groups, and their sub-departments, with no
 * bounds checks.
 */
package com.caldenex.expertlib.doc.consult;

import android.content.Context;

import com.caldenex.expertlib.doc.cache.HospitalDepartmentCache;
import com.caldenex.expertlib.doc.model.DepartmentGroup;
import com.caldenex.expertlib.doc.model.DepartmentItem;
import com.caldenex.expertlib.doc.request.HosDepartRequest;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 医院科室列表加载器
 */
public final class HospitalDepartmentLoader extends HosDepartRequest {
	/**
	 * Public; it is cleared only by loadDepartments, so a parse always fills an empty list.
	 */
	public List departments = new LinkedList();

	int hospitalId;
	private Context context;

	/**
	 * 创建一个医院科室列表加载器，提供实时读取和缓存读取
	 * 
	 * @param context
	 */
	public HospitalDepartmentLoader(Context context) {
		super(context);
		this.context = context;

	}

	/**
	 * 解析科室列表
	 */
    private boolean parseDepartments(Object replyObj) {
		boolean result = false;

		String xxx = replyObj.toString();
		try {
			JSONArray departmentArray = new JSONArray(replyObj.toString());
			for (int i = 0; i < departmentArray.length(); ++i) {
				JSONObject departObject = departmentArray.optJSONObject(i);
				String departName = departObject.optString("name");
				long id = departObject.optLong("id");
				DepartmentGroup departGroup = new DepartmentGroup();
				departGroup.setId(id);
				departGroup.setName(departName);

				JSONArray subDepartArray = departObject.optJSONArray("sub");
				for (int j = 0; j < subDepartArray.length(); ++j) {
					JSONObject subDepartObject = subDepartArray.optJSONObject(j);
					String subDepartName = subDepartObject.optString("name");
					long subDepartId = subDepartObject.optLong("id");

					DepartmentItem departmentItem = new DepartmentItem(
							departGroup);
					departmentItem.setName(subDepartName);
					departmentItem.setId(subDepartId);
					departGroup.subDepartments.add(departmentItem);
				}

				departments.add(departGroup);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 取得某一科室的名称
	 * 
	 * @param position
	 */
	public String getDepartmentName(int position) {
		// No bounds check: an index out of range throws IndexOutOfBoundsException.
		DepartmentGroup departGroup = (DepartmentGroup) departments
				.get(position);
		return departGroup.getName();
	}

	/**
	 * 取得某一科下的子科室名称
	 * 
	 * @param position
	 * @param subPosition
	 */

	public String getSubDepartmentName(int position, int subPosition) {
		DepartmentGroup departGroup = (DepartmentGroup) departments
				.get(position);
		return ((DepartmentItem) departGroup.subDepartments.get(subPosition)).getName();
	}

	public long getSubDepartmentId(int position, int subPosition) {
		DepartmentGroup departGroup = (DepartmentGroup) departments
				.get(position);
		return ((DepartmentItem) departGroup.subDepartments.get(subPosition)).getId();
	}

	/**
	 * 加载科室列表，优先读取缓存
	 * 
	 * @param hspitalId
	 */
    public boolean loadDepartments(int hspitalId) {
		Object replyObj = null;
		hospitalId = hspitalId;
		HospitalDepartmentCache hospitaDepartmentCache = new HospitalDepartmentCache(
				context, hspitalId);

		// A valid cache avoids the request. Only the network path sends hosid and caches the raw
		// reply text, when it is an array.
		if (hospitaDepartmentCache.getCachedFilePath() != null) {
			// readCache returns text, and parsing works from its toString, so cached and network
			// replies take the same path.
			replyObj = hospitaDepartmentCache.readCache();

		} else {
			addParam("hosid", String.valueOf(hspitalId));
			setCacheKey(String.valueOf(hspitalId));

			if (sendRequest()) {
				replyObj = getResponse();
				// Only array replies are cached; replies of other types are still handed to the
				// parser.
				if (replyObj.getClass().equals(JSONArray.class))
					hospitaDepartmentCache.saveToFile(replyObj.toString());
			} else {
				return false;
			}
		}
		// Clearing after the load means a failed request keeps the previous list.
		departments.clear();
		return parseDepartments(replyObj);
	}
}

/*
 * Books a phone appointment as a form submission. Every picture path is uploaded first, one
 * UploadPlusImageRequest per file, and the method returns false at the first failed upload or
 * empty name. The collected names are joined with "|" and posted with the patient details, the
 * session uid and username, and the ids pdid, plusid and docid.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import com.caldenex.android.common.UserSession;

import java.util.LinkedList;
import java.util.List;

/**
 * 提交电话预约信息接口
 * 
 * 接口是form请求方式
 * 
 */

public final class InsertPlusRequest extends ExpertFormRequest {
	private Context context;

	public InsertPlusRequest(Context context) {
		super(context);
		this.context = context;
		setAction("Get_insertplus");
	}

	public final boolean insertPlus(String uname, int sex, String birthday,
			String papersnum, String province, String city, String movephone,
			String ill, int isdiagnosis, String lasthospital,
			String lastresult, List<String> picturelist, int objective,
			String todata, long pdid, long plusid, long docid) {
		// Empty when picturelist is empty, so picture is then sent as an empty value.
		String picture = "";
		List<String> pictureList = new LinkedList<String>();
		for (int i = 0; i < picturelist.size(); i++) {
			UploadPlusImageRequest uploadRequest = new UploadPlusImageRequest(
					context);
			if (!uploadRequest.uploadImage(picturelist.get(i)))
				return false;
			String fileName = uploadRequest.getUploadResult();
			if (fileName.length() > 0)
				pictureList.add(fileName);
			else
				return false;
		}
		// A separator follows every name except the last: x, y and z give "x|y|z".
		for (int i = 0; i < pictureList.size(); i++) {
			picture += pictureList.get(i);
			if (i < pictureList.size() - 1)
				picture += "|";
		}
		addParam("uid", String.valueOf(UserSession.getUserId()));
		addParam("username", UserSession.getUserName());
		addParam("uname", uname);
		addParam("sex", String.valueOf(sex));
		addParam("birthday", birthday);
		addParam("papersnum", papersnum);
		addParam("province", province);
		addParam("city", city);
		addParam("movephone", movephone);
		addParam("ill", ill);
		addParam("isdiagnosis", String.valueOf(isdiagnosis));
		addParam("lasthospital", lasthospital);
		addParam("lastresult", lastresult);
		addParam("picture", picture);
		addParam("objective", String.valueOf(objective));
		// The todata argument is sent under the name todate.
		addParam("todate", todata);
		addParam("pdid", String.valueOf(pdid));
		addParam("plusid", String.valueOf(plusid));
		addParam("docid", String.valueOf(docid));
		// An empty cache key is set before the submit, as in the other form requests here.
		this.setCacheKey("");
		return submitRequest();

	}

}

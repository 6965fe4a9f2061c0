/*
 * Submits a consult as a form in two phases. Each local image is uploaded first through its own
 * UploadPlusImageRequest, and the returned file names are then joined with "|" and sent with the
 * text fields. A failed upload or an empty returned name ends the method with false before any
 * form field is added.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

import com.caldenex.android.common.UserSession;

import java.util.LinkedList;
import java.util.List;

/**
 * 提交图文资询，先上传图片
 * 
 * 
 */

public final class InsertConsultRequest extends ExpertFormRequest {
	Context context;

	public InsertConsultRequest(Context context) {
		super(context);
		this.context = context;
		setAction("Get_insertcons");
	}

	public final boolean insertConsult(String title, String ill,
			String illdetail, List<String> uploadimg, String p_name,
			String p_tel, String age, int sex, String city, String area,
			long club_id, String login_user, long docid) {
		// Stays empty when no images are given, and is then sent as an empty upload_img.
		String upload_img = "";
		List<String> uploadList = new LinkedList<String>();
		for (int i = 0; i < uploadimg.size(); i++) {
			UploadPlusImageRequest uploadRequest = new UploadPlusImageRequest(
					context);
			if (!uploadRequest.uploadImage(uploadimg.get(i)))
				return false;
			String fileName = uploadRequest.getUploadResult();
			if (fileName.length() > 0)
				uploadList.add(fileName);
			else
				return false;
		}
		// A "|" goes only between names, so a.jpg and b.jpg give "a.jpg|b.jpg".
		for (int i = 0; i < uploadList.size(); i++) {
			upload_img += uploadList.get(i);
			if (i < uploadList.size() - 1)
				upload_img += "|";
		}
		addParam("uid", String.valueOf(UserSession.getUserId()));
		addParam("title", title);
		addParam("ill", ill);
		addParam("illdetail", illdetail);
		// The city argument is sent as province, and area is sent as city.
		addParam("province", city);
		addParam("city", area);
		addParam("name", p_name);
		addParam("tphone", p_tel);
		addParam("birthday", age);
		addParam("sex", String.valueOf(sex));
		addParam("upload_img", upload_img);
		addParam("login_user", login_user);
		// relation is always sent as 1.
		addParam("relation", String.valueOf(1));
		addParam("club_id", String.valueOf(club_id));
		addParam("docid", String.valueOf(docid));
		this.setCacheKey("");
		return submitRequest();
	}

}

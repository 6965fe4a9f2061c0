/*
 * Removes one consultation on the server off the UI thread. The owning ConsultationList supplies
 * the Context, and the caller sets consultId before calling execute.
 */
package com.caldenex.expertlib.doc.consult;

import android.os.AsyncTask;

import com.caldenex.expertlib.doc.request.DelConsultRequest;

/**
 * 删除咨询记录的异步任务
 */
final class ConsultRemoveTask extends AsyncTask {
	private DelConsultRequest apiClient;

	private boolean succeeded;

	public String consultId;

	final ConsultationList owner;

	ConsultRemoveTask(ConsultationList consultationlist) {
		super();
		owner = consultationlist;
		apiClient = new DelConsultRequest(owner.context);
	}

	protected final Object doInBackground(Object params[]) {
		// TODO: 改为多个ID一次删除
		apiClient.addParam("consid", consultId);
		// The consultation id also serves as the request's cache key.
		apiClient.setCacheKey(consultId);
		succeeded = apiClient.sendRequest();

		return null;
	}

	protected final void onPostExecute(Object result) {
		// TODO: 显示删除成功或失败的提示
	}
}

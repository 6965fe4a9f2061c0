/*
 * Sends the consult form on a worker thread through InsertConsultRequest and reports the outcome
 * in a dialog. onPreExecute shows the loading layout; doInBackground reads the form fields, calls
 * insertConsult and keeps its boolean in success. onPostExecute hides loading, re-enables the
 * submit button, clears the form on success and shows a message.
 */
package com.caldenex.expertlib.activitys;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.caldenex.android.common.ErrorType;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.doc.request.InsertConsultRequest;

/**
 * 提交咨询：先上传图片，再提交咨询内容
 */
final class ConsultAskSubmitTask extends AsyncTask {
	final ConsultAskActivity activity;
	boolean success = false;
	InsertConsultRequest request;

	ConsultAskSubmitTask(ConsultAskActivity activity) {
		this.activity = activity;
		request = new InsertConsultRequest(activity);
	}

	@Override
	protected final void onPreExecute() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 疾病名称也作为咨询标题
		String ill = activity.patientNameEdit.getText().toString().trim();
		success = request.insertConsult(ill, ill, activity.descriptionEdit.getText().toString().trim(),
				activity.patientPhotos, UserSession.getUserName(), activity.phoneEdit.getText().toString().trim(),
				activity.birthdayEdit.getText().toString(), activity.sex, activity.province, activity.city,
				0, UserSession.getUserName(), activity.docId);
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.submitButton.setEnabled(true);
		String message;
		if (success) {
			activity.clearForm();
			message = activity.getString(ResStrings.consultSubmitSuccess);
		} else if (request.getErrorType() == ErrorType.OPERATION_FAILURE) {
			// 服务器给出的提示
			message = request.getErrorType().getMessage();
		} else {
			message = activity.getString(ResStrings.submitFailed);
		}
		// The dialog is kept in activity.alertDialog so the activity can reach it later.
		activity.alertDialog = new AlertDialog.Builder(activity).setTitle(ResStrings.promptTitle)
				.setMessage(message).setPositiveButton(ResStrings.ok, null).show();
	}
}

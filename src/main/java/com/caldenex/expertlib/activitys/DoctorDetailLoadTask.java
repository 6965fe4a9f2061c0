/*
 * Loads a doctor's details into activity.doctorModel on a worker thread, then either fills the
 * detail views or shows the retry layout. The boolean from loadDetail reaches onPostExecute
 * through success. The progress frame is shown before the load and hidden after it, and
 * retryLayout is re-enabled on both outcomes so a tap can start another load.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.view.View;

/**
 * 咨询医生详情加载（Get_expdetail）
 */
final class DoctorDetailLoadTask extends AsyncTask {

	final ConsultDoctorDetailActivity activity;
	final long docId;
	boolean success = false;

	DoctorDetailLoadTask(ConsultDoctorDetailActivity activity, long docId) {
		this.activity = activity;
		this.docId = docId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		success = activity.doctorModel.loadDetail(docId);
		return null;
	}

	@Override
	protected final void onPreExecute() {
		activity.progressFrame.setVisibility(View.VISIBLE);
	}

	@Override
	protected final void onPostExecute(Object result) {
		activity.progressFrame.setVisibility(View.GONE);
		activity.retryLayout.setEnabled(true);
		if (success) {
			activity.doc_name.setText(activity.doctorModel.getName());
			activity.doc_title.setText(activity.doctorModel.getTitle());
			activity.titleText.setText(activity.doctorModel.getTeach());
			activity.hospitalname.setText(activity.doctorModel.getHospital());
			activity.dengjiname.setText(activity.doctorModel.getDepartment());
			// Fixed label prefixes are joined with the model strings with no separator.
			activity.firstText.setText("简介：" + activity.doctorModel.getSynopsis());
			activity.expertnum.setText("挂号要求：" + activity.doctorModel.getPlusRequirement());
			// 只显示医生开通的服务
			activity.isPlus = activity.doctorModel.isPlus();
			activity.isConsult = activity.doctorModel.isConsult();
			// Each service button appears only when the model flag is set and is removed from
			// layout otherwise.
			activity.plusButton.setVisibility(activity.isPlus ? View.VISIBLE : View.GONE);
			activity.consultButton.setVisibility(activity.isConsult ? View.VISIBLE : View.GONE);
			// loadingLayout is shown on success and hidden on failure, the opposite of
			// retryLayout.
			activity.loadingLayout.setVisibility(View.VISIBLE);
			activity.retryLayout.setVisibility(View.GONE);
		} else {
			// 没有网络或服务器出错：显示重试
			activity.loadingLayout.setVisibility(View.GONE);
			activity.retryLayout.setVisibility(View.VISIBLE);
		}
	}
}

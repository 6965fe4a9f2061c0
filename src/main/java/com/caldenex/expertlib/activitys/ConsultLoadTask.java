/*
 * Loads a consultation's detail and answers in the background and fills MyConsultDetailActivity
 * with them. doInBackground asks messageList for the raw detail of consultId, and onPostExecute
 * parses it with the same messageList, so parsing happens on the UI thread. On failure it shows
 * the reload layout for a missing network or a toast for an operation failure. Otherwise it fills
 * the header views, attaches the list adapter and scrolls to the last answer.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.widget.Toast;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.StyleIds;

// 获取追问详情

final class ConsultLoadTask extends AsyncTask {
    ConsultLoadTask(MyConsultDetailActivity activity) {
        this.activity = activity;
    }
    final MyConsultDetailActivity activity;
    @Override
    protected final Object doInBackground(Object aobj[]) {
        return activity.messageList.loadConsultDetail(activity.consultId);
    }

    @Override
    protected final void onPostExecute(Object aobj) {
        String s = (String) aobj;
        super.onPostExecute(s);
        activity.btnRefresh.setEnabled(true);
        activity.reloadLayout.setEnabled(true);
        activity.emptyView.setVisibility(8);
        activity.loadingView.setVisibility(8);
        activity.btnRefresh.setVisibility(0);
        // Null, empty or unparseable text all count as failure; any other error type leaves the
        // screen without a reload prompt or toast.
        if (s == null || s.equals("") || !activity.messageList.parseDetail(s)) {
            if (activity.messageList.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR) {
				activity.extraPanel.setVisibility(8);
				activity.reloadLayout.setVisibility(0);
			}
            if (activity.messageList.getErrorType() == ErrorType.OPERATION_FAILURE) {
            	Toast.makeText(activity, activity.messageList.getErrorType().getMessage(), 0).show();
            }
        } else {
            activity.titleView.setText(activity.messageList.getTitle());
            // The book button, send panel and toolbar are shown only when the title has at least
            // two characters; a null, empty or one-character title hides them.
            if (activity.messageList.getTitle() != null && !activity.messageList.getTitle().equals("") && activity.messageList.getTitle().length() >= 2) {
	            activity.btnBook.setVisibility(0);
	            activity.sendPanel.setVisibility(0);
	            activity.toolbar.setVisibility(0);
            } else {
            	activity.btnBook.setVisibility(8);
                activity.sendPanel.setVisibility(8);
                activity.toolbar.setVisibility(8);
            }
				activity.stateView.setText(activity.messageList.getTitle());
				activity.doctorView.setText(activity.messageList.getName());
				activity.payView.setText(activity.messageList.getDoctorDepartment());
				activity.timeView.setText(activity.messageList.getContent());
			// The expert dialog is created once and reused on later reloads; its constructor may
			// itself start loading expert details.
			if (activity.expertDialog == null) {
				activity.expertDialog = new ExpertDetailDialog(activity,activity,StyleIds.dialogStyle);
			}
				activity.listView.setAdapter(activity.listAdapter);
				activity.listAdapter.notifyDataSetChanged();
				activity.reloadLayout.setVisibility(8);
				activity.extraPanel.setVisibility(0);
			if (activity.messageList.getAnswerCount() > 0) {
				// Scrolls to the last answer; for example, 5 answers select position 4. With no
				// answers, the selection is skipped.
				activity.listView.setSelection(activity.messageList.getAnswerCount() - 1);
			}
        }
        activity.reloadLayout.setEnabled(true);
        activity.listView.setEnabled(true);
    }

    @Override
    protected final void onPreExecute() {
        activity.emptyView.setVisibility(0);
        activity.loadingView.setVisibility(0);
        activity.btnRefresh.setVisibility(8);
        super.onPreExecute();
    }
}

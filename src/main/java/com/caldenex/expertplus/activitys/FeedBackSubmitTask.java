/*
 * Sends the text from the feedback activity's input field, together with the device's line-1 phone
 * number, while a blocking progress dialog is shown. onPreExecute opens the dialog and
 * doInBackground submits. onPostExecute dismisses the dialog. On success it clears the input and
 * starts a forced reload through FeedBackLoadTask; on failure it shows a network toast.
 */
package com.caldenex.expertplus.activitys;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.caldenex.expertplus.R;
import com.caldenex.expertplus.request.FeedbackSubmit;

/**
 * 上传反馈数据
 */
final class FeedBackSubmitTask extends
        AsyncTask<String, ProgressDialog, String> {
    /**
     * Stays false when contentEdit is null, which leads to the failure toast.
     */
    boolean submitted = false;
    public FeedbackSubmit feedbackService;
    final FeedBackActivity activity;
    FeedBackSubmitTask(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
        feedbackService = new FeedbackSubmit(activity);
    }

    ProgressDialog progressDialog = null;

    @Override
    protected final void onPreExecute() {
        // Indeterminate and not cancelable (true, false), so the user waits until onPostExecute
        // dismisses it.
        progressDialog = ProgressDialog.show(activity,
                activity.getString(R.string.proDialog_later), activity
                        .getString(R.string.proDialog_feedbacksumbit), true,
                false);
        super.onPreExecute();

    }

    @Override
    protected final String doInBackground(String... params) {

        if (activity.contentEdit != null) {
            String msgbody = activity.contentEdit.getText().toString();
            String phoneNumber = activity.telephony.getLine1Number();
            // A null number is replaced so submit always receives a string.
            if (phoneNumber == null)
                phoneNumber = "";
            submitted = feedbackService.submit(msgbody, phoneNumber);

        }

        return null;
    }

    @Override
    protected final void onProgressUpdate(ProgressDialog... values) {

        super.onProgressUpdate(values);
    }

    @Override
    protected final void onPostExecute(String result) {

        progressDialog.dismiss();

        if (submitted) {
            // Setting refreshing before the load makes FeedBackLoadTask fetch from the network, so
            // the new entry appears.
            activity.refreshing = true;
            activity.contentEdit.setText("");
            FeedBackActivity.hideSoftInput(activity);

            new FeedBackLoadTask(activity).execute("");

        } else {
            Toast.makeText(activity, activity.getString(R.string.Dialog_net),
                    Toast.LENGTH_SHORT).show();
        }

    }
}

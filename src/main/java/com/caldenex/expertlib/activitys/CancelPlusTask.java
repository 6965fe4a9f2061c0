/*
 * Cancels a registration (plus) on the server in the background and, on success, records the
 * change locally. onPreExecute shows the activity's loading indicator, and doInBackground sends
 * the plus id through CanPlusRequest. onPostExecute hides the indicator and toasts the outcome;
 * only on success does it set the shared preference flag, write a reply record and finish the
 * activity. The success flag is the only state carried from the worker thread to the UI thread.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.db.PersonalCenterDao;
import com.caldenex.expertlib.doc.request.CanPlusRequest;
import com.caldenex.expertlib.entity.ConsultReply;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// 取消挂号

final class CancelPlusTask extends AsyncTask {
    final MyPlusDetailActivity activity;
    boolean success;
    CanPlusRequest submitter;

    CancelPlusTask(MyPlusDetailActivity activity) {
        success = false;
        this.activity = activity;
		submitter = new CanPlusRequest(this.activity);
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // The plus id is used both as the request parameter and as the cache key.
        String s = String.valueOf(activity.plusId);
        submitter.addParam("plusid", s);
        submitter.setCacheKey(s);
        success = submitter.sendRequest();
        return null;
    }

    @Override
    protected final void onPostExecute(Object aobj) {
        MyPlusDetailActivity.hideLoading(activity);
        if (success) {
        	Toast.makeText(activity, activity.getString(ResStrings.cancelPlusSuccess), 0).show();
        	SharedPreferences sp = activity.getSharedPreferences("ExpertPlusDataAbout", Activity.MODE_PRIVATE);
			Editor editor = sp.edit();
			// Sets plusDataSetChanged to 1 in the ExpertPlusDataAbout preferences; PlusRefreshTask
			// writes the same flag after a successful claim.
			editor.putInt("plusDataSetChanged", 1).commit();
			ConsultReply reply = new ConsultReply();
			reply.setId(activity.plusId);
			reply.setTitle("");
			// The stored content is the activity's lastContent with the cancel status text
			// appended. It is saved with type 1 and the current timestamp through updateReply
			// under the plus id.
			reply.setContent(activity.lastContent + "预约状态为 ： 预约取消");
			reply.setName("");
			SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			reply.setTime(simpledateformat.format(new Date()));
			reply.setType(1);
			new PersonalCenterDao();
			PersonalCenterDao.updateReply(reply);
			activity.finish();
        } else
        	Toast.makeText(activity, activity.getString(ResStrings.cancelPlusFailed), 0).show();
    }

    @Override
    protected final void onPreExecute() {
        MyPlusDetailActivity.showLoading(activity);
    }

    @Override
    protected final void onProgressUpdate(Object aobj[]) {
    }
}

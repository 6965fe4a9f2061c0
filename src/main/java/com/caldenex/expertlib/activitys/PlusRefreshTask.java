/*
 * Runs the activity's ticket claim in the background while the loading indicator is shown, then
 * reports the result. Failure shows the network-unavailable toast. Success sets the
 * plusDataSetChanged preference flag and, if the activity is resumed, shows the claimer's status
 * message and hides the action and help views.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.widget.Toast;

import com.caldenex.expertlib.ResStrings;

// 刷新

final class PlusRefreshTask extends AsyncTask {
	final MyPlusDetailActivity activity;
	boolean success;

	PlusRefreshTask(MyPlusDetailActivity activity) {
		success = false;
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object aobj[]) {
		success = activity.ticketClaimer.claimTicket();
		return null;
	}

	@Override
	protected final void onPostExecute(Object aobj)
    {
        MyPlusDetailActivity.hideLoading(activity);
        if(!success)
            Toast.makeText(activity, activity.getString(ResStrings.networkUnavailable), 0).show();
        else
        {
        	SharedPreferences sp = activity.getSharedPreferences("ExpertPlusDataAbout", Activity.MODE_PRIVATE);
        	Editor editor = sp.edit();
        	editor.putInt("plusDataSetChanged", 1).commit();
            // The dialog is built only while the activity is resumed; otherwise the flag is still
            // written but no dialog or view change happens.
            if(activity.resumed)
            {
                (new AlertDialog.Builder(activity)).setMessage(activity.ticketClaimer.getStatusMessage()).setPositiveButton(activity.getString(ResStrings.confirm), null).show();
                if(activity.actionView != null)
                    activity.actionView.setVisibility(8);
                if(activity.helpView != null)
                    activity.helpView.setVisibility(8);
            }
        }
        // actionView is re-enabled in every outcome.
        activity.actionView.setEnabled(true);
    }

	@Override
	protected final void onPreExecute() {
		MyPlusDetailActivity.showLoading(activity);
	}

	@Override
	protected final void onProgressUpdate(Object aobj[]) {
	}
}

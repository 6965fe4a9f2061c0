/*
 * Retry click handler for MyPlusDetailActivity. With no network it shows a centred short toast,
 * keeps the retry view visible and hides the loading view. Otherwise it disables retry and starts
 * a PlusLoadTask.
 */
package com.caldenex.expertlib.activitys;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.caldenex.android.common.NetworkChecker;
import com.caldenex.expertlib.ResStrings;

final class PlusDetailClickListener implements android.view.View.OnClickListener
{
    final MyPlusDetailActivity activity;
    PlusDetailClickListener(MyPlusDetailActivity myplusdetailactivity)
    {
        activity = myplusdetailactivity;
    }

    @Override
    public final void onClick(View view)
    {
        if(!(new NetworkChecker(activity)).isNetworkAvailable())
        {
            Toast toast = Toast.makeText(activity.getApplicationContext(), activity.getString(ResStrings.networkUnavailable),Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.retryView.setVisibility(0);
            activity.loadingView.setVisibility(8);
            return;
        } else
        {
            // Retry stays disabled until PlusLoadTask re-enables it in onPostExecute, so repeated
            // taps cannot start overlapping loads.
            activity.retryView.setEnabled(false);
            (new PlusLoadTask(activity)).execute(new String[] {
                ""
            });
            return;
        }
    }
}

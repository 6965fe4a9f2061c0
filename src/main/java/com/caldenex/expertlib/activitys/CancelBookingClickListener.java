/*
 * Dialog button handler that confirms cancelling a booking. It records a StatService event against
 * MyPlusDetailActivity, then starts a new CancelPlusTask, which does the cancel request off the UI
 * thread.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;

import com.baidu.mobstat.StatService;

final class CancelBookingClickListener implements android.content.DialogInterface.OnClickListener
{
    final MyPlusDetailActivity activity;
    CancelBookingClickListener(MyPlusDetailActivity myplusdetailactivity)
    {
        activity = myplusdetailactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    	StatService.onEvent(activity, "MyPlusDetail","取消挂号");
        (new CancelPlusTask(activity)).execute(new String[] {
            ""
        });
    }
}

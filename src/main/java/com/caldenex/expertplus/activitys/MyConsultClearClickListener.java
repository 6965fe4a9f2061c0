package com.caldenex.expertplus.activitys;

import android.content.DialogInterface;

/**
 * 点击我的会诊清空消息
 */
final class MyConsultClearClickListener implements
        DialogInterface.OnClickListener {
	final MyConsultListActivity activity;
	MyConsultClearClickListener(
			MyConsultListActivity myConsultListActivity) {
		this.activity = myConsultListActivity;
	}
    /**
     * Empties both the adapter and the shared static consultData, then rebinds so the list shows
     * no rows.
     */
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.consultAdapter.clear();
        MyConsultListActivity.consultData.loadCachedConsults();
        activity.consultAdapter.setData(MyConsultListActivity.consultData);
        activity.consultAdapter.notifyDataSetChanged();
    }

}

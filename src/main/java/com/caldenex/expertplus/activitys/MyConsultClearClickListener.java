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
     * Deletes the checked consults, reloads the shared static consultData from the cache, then
     * rebinds so the list shows the remaining rows.
     */
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.consultAdapter.deleteChecked();
        MyConsultListActivity.consultData.loadCachedConsults();
        activity.consultAdapter.setConsults(MyConsultListActivity.consultData);
        activity.consultAdapter.notifyDataSetChanged();
    }

}

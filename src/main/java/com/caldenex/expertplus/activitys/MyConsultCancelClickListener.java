/*
 * Negative button handler for the consult delete dialog; its empty onClick makes no change to the
 * list or the adapter.
 */
package com.caldenex.expertplus.activitys;

import android.content.DialogInterface;

/**
 * 我的会诊取消清空
 */
final class MyConsultCancelClickListener implements
        DialogInterface.OnClickListener {
	final MyConsultListActivity activity;
	MyConsultCancelClickListener(
			MyConsultListActivity myConsultListActivity) {
		this.activity = myConsultListActivity;
	}
    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
    }

}

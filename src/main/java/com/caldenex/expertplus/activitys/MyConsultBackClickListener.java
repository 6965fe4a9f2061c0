/*
 * Back button handler for the consult list that behaves like the system back key by calling
 * onBackPressed.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

/**
 * 点击返回按钮
 */
final class MyConsultBackClickListener implements View.OnClickListener {
    final MyConsultListActivity activity;
    MyConsultBackClickListener(
            MyConsultListActivity myConsultListActivity) {
        this.activity = myConsultListActivity;
    }
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

}

/*
 * Back button handler for the plus list that behaves like the system back key by calling
 * onBackPressed.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

/**
 * 点击返回按钮
 */
final class MyPlusBackClickListener implements View.OnClickListener {
    final MyPlusListActivity activity;
    MyPlusBackClickListener(MyPlusListActivity myPlusListActivity) {
        this.activity = myPlusListActivity;
    }
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

}

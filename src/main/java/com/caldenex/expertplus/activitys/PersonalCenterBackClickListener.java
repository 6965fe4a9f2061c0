/*
 * Back button handler for the personal center that behaves like the system back key by calling
 * onBackPressed.
 */
package com.caldenex.expertplus.activitys;

import android.view.View;

/**
 * 个人中心点击返回
 */
final class PersonalCenterBackClickListener implements View.OnClickListener {
    final PersonalCenterActivity activity;
    PersonalCenterBackClickListener(
            PersonalCenterActivity personalCenterActivity) {
        this.activity = personalCenterActivity;
    }
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

}

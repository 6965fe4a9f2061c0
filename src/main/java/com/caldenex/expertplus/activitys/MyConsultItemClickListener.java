/*
 * Opens the consult detail screen for a tapped row, logging an analytics event and passing the
 * consult's ID and status.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.activitys.MyConsultDetailActivity;

/**
 * 点击我的会诊列表子项目
 */
final class MyConsultItemClickListener implements
        AdapterView.OnItemClickListener {
    final MyConsultListActivity activity;
    MyConsultItemClickListener(
            MyConsultListActivity myConsultListActivity) {
        this.activity = myConsultListActivity;
    }
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int index,
            long arg3) {
        StatService.onEvent(this.activity, "MyConsultList", "");
        Intent intent = new Intent(this.activity,
                MyConsultDetailActivity.class);
        Bundle bundle = new Bundle();
        // Positions are shifted by one before reading consultData, so position 1 maps to data
        // index 0; this relies on exactly one row preceding the data.
        bundle.putString("consultID", MyConsultListActivity.consultData
                .getName(index - 1));
        // The status extra comes from getItemId at the same shifted index.
        bundle.putLong("status", MyConsultListActivity.consultData
                .getItemId(index - 1));
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }

}

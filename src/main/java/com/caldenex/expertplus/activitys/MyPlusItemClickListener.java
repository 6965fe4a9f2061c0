/*
 * Opens the plus detail screen for a tapped row after logging an analytics event.
 */
package com.caldenex.expertplus.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.activitys.MyPlusDetailActivity;

/**
 * 我的加号列表点击子项目
 */
final class MyPlusItemClickListener implements AdapterView.OnItemClickListener {
	final MyPlusListActivity activity;
	MyPlusItemClickListener(
			MyPlusListActivity activity) {
		this.activity = activity;
	}
    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int index,
            long arg3) {
        StatService.onEvent(this.activity, "MyPlusList", "");
        Intent intent = new Intent(this.activity,
                MyPlusDetailActivity.class);
        // The index is shifted by one so that position 1 reads item 0 of plusData; the plus ID and
        // the patient name are sent as extras.
        intent.putExtra("plusId",
                activity.plusData.getPlusId(index - 1));
        // The patient name travels under the key getLastContent.
        intent.putExtra("getLastContent",
                activity.plusData.getPatientName(index - 1));
        this.activity.startActivity(intent);
    }

}

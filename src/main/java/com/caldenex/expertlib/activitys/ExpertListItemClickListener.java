/*
 * Click handler for the expert-name results list. It opens ExpertDetailActivity for the tapped
 * expert and logs the tap to StatService.
 */
package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

final class ExpertListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindExpertActivity activity;

  ExpertListItemClickListener(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes expertModel, the list that DoctorSearchTask fills.
    StatService.onEvent(this.activity, "FindExpertActivity", "点击搜索专家列表次数");
    Intent intent = new Intent();
    intent.setClass(this.activity, ExpertDetailActivity.class);
    Bundle bundle = new Bundle();
    // The expert is passed as a Parcelable under this exact key string.
    bundle.putParcelable("com.caldenex.expertlib.doc.model.expertinfo", this.activity.expertModel.getExpert(position));
    intent.putExtras(bundle);
    this.activity.startActivity(intent);
  }
}

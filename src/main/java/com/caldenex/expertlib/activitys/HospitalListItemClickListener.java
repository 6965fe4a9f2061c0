package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;

final class HospitalListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindExpertActivity activity;

  HospitalListItemClickListener(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes hospitalModel, the list that HospitalSearchTask fills. The hospital id and
    // name are stored in illId and keyword and sent with flag 1.
    StatService.onEvent(this.activity, "FindExpertActivity", "点击医院列表搜专家次数");
    this.activity.illId = this.activity.hospitalModel.getId(position);
    this.activity.keyword = this.activity.hospitalModel.getName(position);
    Intent intent = new Intent(this.activity, ExpertActivity.class);
    intent.putExtra("flag", 1);
    intent.putExtra("hospitalID", this.activity.illId);
    intent.putExtra("hospitalname", this.activity.keyword);
    this.activity.startActivity(intent);
  }
}

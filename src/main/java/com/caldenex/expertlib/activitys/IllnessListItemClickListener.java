package com.caldenex.expertlib.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.doc.consult.ExpertPageLoader;

final class IllnessListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindExpertActivity activity;

  IllnessListItemClickListener(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // position indexes illnessModel, the list that DiseaseSearchTask fills. The chosen disease is
    // stored on the activity and sent with flag 3, plus the located province and city.
    StatService.onEvent(this.activity, "FindExpertActivity", "点击疾病列表搜专家次数");
    this.activity.illId = this.activity.illnessModel.getId(position);
    this.activity.keyword = this.activity.illnessModel.getName(position);
    // searchModel is replaced on every tap.
    this.activity.searchModel = new ExpertPageLoader(this.activity);
    Intent intent = new Intent(this.activity, ExpertActivity.class);
    intent.putExtra("flag", 3);
    intent.putExtra("illName", this.activity.keyword);
    intent.putExtra("illID", this.activity.illId);
    intent.putExtra("sProvince", this.activity.userProvince);
    intent.putExtra("sCity", this.activity.userCity);
    this.activity.startActivity(intent);
  }
}

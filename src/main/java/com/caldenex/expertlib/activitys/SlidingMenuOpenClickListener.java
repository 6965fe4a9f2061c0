/*
 * Click handler that logs a department button tap, opens the sliding menu and shows the mask view
 * over the list. The host must be a SlidingExpertActivity.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;

import com.baidu.mobstat.StatService;

final class SlidingMenuOpenClickListener
  implements View.OnClickListener
{
  final ExpertListFragment fragment;

  SlidingMenuOpenClickListener(ExpertListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    StatService.onEvent(this.fragment.getActivity(), "SlidingExpertActivity", "科室按钮点击次数");
    ((SlidingExpertActivity)this.fragment.getActivity()).showMenu();
    // The mask stays visible until SlidingMenuCloseClickListener sets it to GONE again.
    this.fragment.maskView.setVisibility(0);
  }
}

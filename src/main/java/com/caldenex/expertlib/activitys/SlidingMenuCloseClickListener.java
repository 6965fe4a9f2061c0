/*
 * Click handler that closes the sliding menu and hides the fragment's mask view. The host activity
 * must be a SlidingExpertActivity, or the cast throws.
 */
package com.caldenex.expertlib.activitys;

import android.view.View;

final class SlidingMenuCloseClickListener
  implements View.OnClickListener
{
  final ExpertListFragment fragment;

  SlidingMenuCloseClickListener(ExpertListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(View view)
  {
    ((SlidingExpertActivity)this.fragment.getActivity()).showContent();
    this.fragment.maskView.setVisibility(8);
  }
}

/*
 * Scroll listener that hides the soft keyboard whenever the consult detail list changes scroll
 * state, including when it returns to idle.
 */
package com.caldenex.expertlib.activitys;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class MyConsultDetailScrollListener
  implements AbsListView.OnScrollListener
{
  final MyConsultDetailActivity activity;

  MyConsultDetailScrollListener(MyConsultDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    ((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.inputText.getWindowToken(), 2);
  }
}

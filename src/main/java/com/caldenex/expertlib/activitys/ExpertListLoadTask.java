/*
 * Background loader that fills ExpertListFragment's expert list for a hospital, a hospital
 * department or the next page. doInBackground picks the request from the mode in params[0] and
 * stores the JSON reply. onPostExecute parses it into expertStore, updates the adapter and footer,
 * or shows a toast or the network error screen on failure. The list, more button and error layout
 * are re-enabled at the end whatever the outcome.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.doc.consult.ExpertPager;

import org.json.JSONObject;

final class ExpertListLoadTask extends AsyncTask
{
  final ExpertListFragment fragment;
  /**
   * True for a new query and false for a next-page load. It steers parsing, scrolling and which
   * error is shown.
   */
  boolean isRefresh = false;
  JSONObject result = null;

  ExpertListLoadTask(ExpertListFragment fragment)
  {
    this.fragment = fragment;
  }

  protected final Object doInBackground(Object[] params)
  {
    String[] args = (String[])params;
    // "more" keeps the current pager and only fetches its next page.
    if (args[0] == "more")
    {
      this.result = this.fragment.expertStore.loadNextPage();
      return null;
    }
    this.isRefresh = true;
    // Any other mode replaces the pager, so pages and paging state from an earlier query are
    // dropped.
    this.fragment.expertStore = new ExpertPager(this.fragment.context);
    if (args[0] == "hospital")
    {
      // args[1] is the hospital id. A non-numeric value makes parseInt throw a
      // NumberFormatException.
      this.result = this.fragment.expertStore.loadByHospital((long)Integer.parseInt(args[1]));
      return null;
    }
    if (args[0] == "depart")
    {
      // Takes the hospital id from args[1] and the department id from args[2].
      this.result = this.fragment.expertStore.loadByHospitalDept(Integer.parseInt(args[1]), Integer.parseInt(args[2]));
      return null;
    }
    // An unknown mode leaves result null, so onPostExecute takes the failure path with a new,
    // empty pager.
    return null;
  }

  protected final void onPostExecute(Object value)
  {
    super.onPostExecute(value);
    this.fragment.loadingContainer.setVisibility(8);
    if (this.result != null)
    {
      // isRefresh tells parseList whether this reply answers a new query or a next page.
      this.fragment.expertStore.parseList(this.result, this.isRefresh);
      this.fragment.expertAdapter.setDoctorData(this.fragment.expertStore);
      this.fragment.expertAdapter.notifyDataSetChanged();
      this.fragment.contentLayout.setVisibility(0);
      this.fragment.networkErrorLayout.setVisibility(8);
      // Only a new query jumps back to the top, so paging keeps the user's scroll position.
      if (this.isRefresh)
        this.fragment.getListView().setSelection(0);
      if (this.fragment.expertStore.isLastPage())
      {
        this.fragment.moreProgress.setVisibility(8);
        this.fragment.moreButton.setVisibility(8);
        this.fragment.footerText.setVisibility(8);
      }
      else
      {
        this.fragment.moreProgress.setVisibility(8);
        this.fragment.moreButton.setVisibility(0);
        this.fragment.footerText.setVisibility(8);
      }
    }
    else
    {
      if (this.isRefresh)
      {
        this.fragment.moreProgress.setVisibility(8);
        this.fragment.moreButton.setVisibility(8);
        this.fragment.footerText.setVisibility(8);
      }
      else if (this.fragment.isAdded())
      {
        Toast.makeText(this.fragment.context, this.fragment.getResources().getString(ResStrings.loadFailed), 0).show();
        this.fragment.moreProgress.setVisibility(8);
        this.fragment.moreButton.setVisibility(0);
        this.fragment.footerText.setVisibility(8);
      }
      if (this.fragment.expertStore.isLastPage())
      {
        this.fragment.moreProgress.setVisibility(8);
        this.fragment.moreButton.setVisibility(8);
        this.fragment.footerText.setVisibility(8);
      }
      // The full network error screen is shown only for a new query. After a failed next page the
      // loaded list stays visible.
      if ((this.fragment.expertStore.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR) && (this.isRefresh))
      {
        StatService.onEvent(this.fragment.getActivity(), "SlidingExpertActivity", "搜索失败");
        this.fragment.loadingContainer.setVisibility(8);
        this.fragment.contentLayout.setVisibility(8);
        this.fragment.networkErrorLayout.setVisibility(0);
      }
    }
    this.fragment.networkErrorLayout.setEnabled(true);
    this.fragment.getListView().setEnabled(true);
    this.fragment.moreButton.setEnabled(true);
  }

  protected final void onPreExecute()
  {
    super.onPreExecute();
  }
}

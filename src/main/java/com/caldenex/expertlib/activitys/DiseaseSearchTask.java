/*
 * Background search for FindExpertActivity. onPreExecute shows the progress view, doInBackground
 * stores the model's JSON reply, and onPostExecute parses it and switches between the result list,
 * the empty-result layout and the network error layout. The progress view is hidden on every path,
 * including cancel.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;

import com.baidu.mobstat.StatService;

import org.json.JSONObject;

/**
 * Searches diseases by the typed text, or loads the next page when given "more". Results go into
 * illnessModel. Mirrors HospitalSearchTask.
 */
final class DiseaseSearchTask extends AsyncTask
{
  /**
   * Written on the worker thread and read in onPostExecute. A null value is treated as a failed
   * request.
   */
  JSONObject result;
  final FindExpertActivity activity;

  DiseaseSearchTask(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    // Any first argument other than "more" starts a fresh search with the current keyword text.
    if (((String[])params)[0].equals("more"))
    {
      this.result = this.activity.illnessModel.loadMore();
      return null;
    }
    this.result = this.activity.illnessModel.search(this.activity.keywordInput.getText().toString());
    return null;
  }

  protected final void onCancelled()
  {
    this.activity.progressContainer.setVisibility(8);
  }

  protected final void onPostExecute(Object value)
  {
    // Any null result shows the network error layout, whatever the cause of the failure.
    if (this.result != null)
    {
      this.activity.illnessModel.parse(this.result);
      StatService.onEvent(this.activity, "FindExpertActivity", "按疾病名称：" + this.activity.keywordInput.getText().toString());
      this.activity.contentLayout.setVisibility(0);
      this.activity.resultList.setVisibility(0);
      this.activity.illnessAdapter.notifyDataSetChanged();
      // The item click handler is attached only after results arrive, so rows tap through to
      // disease-based expert lookup.
      FindExpertActivity.setIllnessResultClick(this.activity);
      this.activity.searchButton.setClickable(true);
      // On the last page the footer controls are hidden. Otherwise the footer and its more button
      // are shown, with the text and spinner hidden until the next load.
      if (this.activity.illnessModel.isLastPage())
      {
        this.activity.moreButton.setVisibility(8);
        this.activity.moreText.setVisibility(8);
        this.activity.moreProgress.setVisibility(8);
      }
      else
      {
        this.activity.footerView.setVisibility(0);
        this.activity.moreButton.setVisibility(0);
        this.activity.moreText.setVisibility(8);
        this.activity.moreProgress.setVisibility(8);
      }
      this.activity.moreButton.setClickable(true);
      // An empty result replaces the content with the no-match layout, even though the footer
      // state was set just above.
      if (this.activity.illnessModel.getCount() == 0)
      {
        StatService.onEvent(this.activity, "FindExpertActivity", "没有该疾病名称");
        this.activity.contentLayout.setVisibility(8);
        this.activity.errorLayout.setVisibility(0);
        this.activity.networkErrorLayout.setVisibility(8);
        this.activity.progressContainer.setVisibility(8);
        return;
      }
      this.activity.errorLayout.setVisibility(8);
      this.activity.networkErrorLayout.setVisibility(8);
      this.activity.progressContainer.setVisibility(8);
      return;
    }
    this.activity.errorLayout.setVisibility(8);
    this.activity.networkErrorLayout.setVisibility(0);
    this.activity.contentLayout.setVisibility(8);
    this.activity.progressContainer.setVisibility(8);
  }

  protected final void onPreExecute()
  {
    this.activity.progressContainer.setVisibility(0);
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }
}

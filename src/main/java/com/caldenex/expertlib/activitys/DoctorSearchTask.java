/*
 * Background expert-name search for FindExpertActivity. It either runs a new query or fetches the
 * next page into expertModel, then parses the reply and updates the result list, footer and error
 * layouts. A failed request is split into no network, which shows the full error screen, and other
 * errors, which keep the list and offer a retry.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.ResStrings;

import org.json.JSONObject;

/**
 * Searches experts by the typed name, or loads the next page when given "more". Results go into
 * expertModel, and the result area is updated.
 */
final class DoctorSearchTask extends AsyncTask
{
  JSONObject result;
  final FindExpertActivity activity;
  /**
   * Set only in onPostExecute, from the model's error type when the result is null.
   */
  boolean noNetwork = false;

  DoctorSearchTask(FindExpertActivity activity)
  {
    this.activity = activity;
  }

  protected final Object doInBackground(Object[] params)
  {
    // Only the exact string "more" pages on; any other argument re-runs the search with the
    // keyword box text.
    if (((String[])params)[0].equals("more"))
    {
      this.result = this.activity.expertModel.loadMore();
      return null;
    }
    this.result = this.activity.expertModel.search(this.activity.keywordInput.getText().toString());
    return null;
  }

  protected final void onCancelled()
  {
    this.activity.progressContainer.setVisibility(8);
  }

  protected final void onPostExecute(Object value)
  {
    // Unlike the disease and hospital tasks, progress is hidden once up front, so each branch
    // below need not do it.
    this.activity.progressContainer.setVisibility(8);
    if (this.result != null)
    {
      this.activity.expertModel.parse(this.result);
      StatService.onEvent(this.activity, "FindExpertActivity", "按专家姓名：" + this.activity.keywordInput.getText().toString());
      this.activity.contentLayout.setVisibility(0);
      this.activity.resultList.setVisibility(0);
      this.activity.expertAdapter.notifyDataSetChanged();
      // Rows become clickable through to expert details only once data is in the adapter.
      FindExpertActivity.setExpertResultClick(this.activity);
      this.activity.searchButton.setClickable(true);
      if (this.activity.expertModel.isLastPage())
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
      // Zero matches shows the no-match layout instead of the content, while the footer state set
      // above is left as it is.
      if (this.activity.expertModel.getCount() == 0)
      {
        StatService.onEvent(this.activity, "FindExpertActivity", "按专家姓名搜索没有该专家");
        this.activity.contentLayout.setVisibility(8);
        this.activity.errorLayout.setVisibility(0);
        this.activity.networkErrorLayout.setVisibility(8);
      }
      else
      {
        this.activity.errorLayout.setVisibility(8);
        this.activity.networkErrorLayout.setVisibility(8);
      }
    }
    else
    {
      this.activity.searchButton.setClickable(true);
      // Only NETWORK_NOT_CONNECT_ERROR leads to the full network error screen. Any other failure
      // shows a short toast and leaves the more button visible as a retry.
      this.noNetwork = this.activity.expertModel.getErrorType() == ErrorType.NETWORK_NOT_CONNECT_ERROR;
      if (this.noNetwork)
      {
        this.activity.moreProgress.setVisibility(8);
        this.activity.moreButton.setVisibility(8);
        this.activity.moreText.setVisibility(8);
        this.activity.errorLayout.setVisibility(8);
        this.activity.networkErrorLayout.setVisibility(0);
        this.activity.contentLayout.setVisibility(8);
      }
      else
      {
        Toast.makeText(this.activity, this.activity.getString(ResStrings.loadFailed), 0).show();
        this.activity.moreProgress.setVisibility(8);
        this.activity.moreButton.setVisibility(0);
        this.activity.moreText.setVisibility(8);
      }
      // A model already on its last page hides every footer control, which overrides the retry
      // button shown just above.
      if (this.activity.expertModel.isLastPage())
      {
        this.activity.moreProgress.setVisibility(8);
        this.activity.moreButton.setVisibility(8);
        this.activity.moreText.setVisibility(8);
      }
    }
    // Re-enabled after both success and failure, so another page request can always be made.
    this.activity.moreButton.setClickable(true);
  }

  protected final void onPreExecute()
  {
    this.activity.progressContainer.setVisibility(0);
  }

  protected final void onProgressUpdate(Object[] values)
  {
  }
}

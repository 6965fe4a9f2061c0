/*
 * Serves two callers. Built with a dialog and an expert id, it loads the expert's details into
 * dialog.expertInfo and fills the dialog's labels. Built with the activity, it loads a page of the
 * expert's consult records through commentAdapter and updates the footer and layouts. Each
 * callback checks whether dialog is non-null to pick its mode. result, refresh and loaded carry
 * the background outcome to the main thread.
 */
package com.caldenex.expertlib.activitys;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.ResStrings;

import org.json.JSONObject;

/**
 * 专家咨询记录数据加载; 为专家详情对话框创建时, 获取专家信息
 * 
 * 
 */
final class ExpertDetailLoadTask extends AsyncTask
        implements
            android.content.DialogInterface.OnDismissListener
{
    ExpertDetailActivity activity;
    JSONObject result;
    boolean refresh;
    /**
     * Non-null only when the dialog constructor is used, and in that case activity stays null.
     */
    ExpertDetailDialog dialog;
    long expertId;
    boolean loaded = false;

    public ExpertDetailLoadTask(ExpertDetailDialog expertdetaildialog, long expertId) {
        dialog = expertdetaildialog;
        this.expertId = expertId;
    }

    ExpertDetailLoadTask(ExpertDetailActivity expertdetailactivity)
    {
        super();
        result = null;
        refresh = false;
        activity = expertdetailactivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        if (dialog != null) {
            loaded = dialog.expertInfo.loadDetail(expertId);
            return null;
        }
        // The array must really be a String[], or the cast throws. The check compares references,
        // so only the same "more" constant passes. Any other value reloads the first page and sets
        // refresh.
        if (((String[]) aobj)[0] == "more")
        {
            result = activity.commentAdapter.loadMore();
            return null;
        } else
        {
            refresh = true;
            result = activity.commentAdapter.load(activity.expertInfo.getId());
            return null;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
        if (dialog != null) {
        // The raw values are View constants: 0 is VISIBLE, 4 is INVISIBLE and 8 is GONE.
        dialog.loadingView.setVisibility(8);
        dialog.panel.setVisibility(0);
        if (loaded) {
        	StatService.onEvent(dialog.activity, "MyConsultDetail","获取专家详情成功");
        	dialog.retryButton.setVisibility(8);
            dialog.activity.extraPanel.setVisibility(0);
            // Empty or null name, title and intro become INVISIBLE and keep their space. The
            // hospital line becomes GONE instead.
            if(dialog.expertInfo.getName() != null &&!dialog.expertInfo.getName().equals("")){
            	dialog.nameView.setText(dialog.expertInfo.getName());
            }  else {
            	dialog.nameView.setVisibility(4);
            }
            if (dialog.expertInfo.getTitle() != null &&!dialog.expertInfo.getTitle().equals("")) {
            	dialog.professionalTitleView.setText((new StringBuilder(dialog.activity.getResources().getString(ResStrings.expertTitleLabel))).append(dialog.expertInfo.getTitle()).toString());
            }  else {
            	dialog.professionalTitleView.setVisibility(4);
            }
            if (dialog.expertInfo.getTeach() != null && !dialog.expertInfo.getTeach().equals("")) {
            	dialog.hospitalView.setText((new StringBuilder(dialog.activity.getResources().getString(ResStrings.expertTeachLabel))).append(dialog.expertInfo.getTeach()).toString());
            } else {
            	dialog.hospitalView.setVisibility(8);
            }
            if (dialog.expertInfo.getPlusRequirement() != null&&!dialog.expertInfo.getPlusRequirement().equals("")) {
            	dialog.introView.setText(dialog.expertInfo.getPlusRequirement());
            } else {
            	dialog.introView.setVisibility(4);
            }
				// getExpert must not return null here. An empty string shows the noExpertInfo text
				// instead.
				String expert = dialog.expertInfo.getExpert();
				if (!expert.equals("")) {
					dialog.specialtyView.setText(expert);
				} else {
					dialog.specialtyView.setText(dialog.activity.getString(ResStrings.noExpertInfo));
			}
      } else {
		dialog.retryButton.setVisibility(0);
		// A duration of 0 is Toast.LENGTH_SHORT. The retry button stays visible so the load can be
		// started again.
		Toast.makeText(dialog.activity, dialog.activity.getString(ResStrings.loadExpertFailed), 0).show();
      }
            // Returns so that the activity-mode code below, which uses the null activity field,
            // never runs for a dialog.
            return;
        }
        activity.moreLayout.setEnabled(true);
        activity.progressContainer.setVisibility(View.GONE);

        if (result != null)
        {
            StatService.onEvent(activity, "ExpertDetailActivity", "专家咨询记录列表页显示");
            // commentsLoaded follows the last outcome: true after success and false after failure.
            activity.commentsLoaded = true;

            // refresh tells loadPage whether this result came from a reload rather than a next
            // page.
            activity.commentAdapter.loadPage(refresh);

            // In view mode 3, an empty record list hides the info, booking and more layouts and
            // shows the consult layout.
            if (activity.commentAdapter.getCount() == 0 && activity.viewMode == 3)
            {
                activity.infoLayout.setVisibility(View.GONE);
                activity.bookingLayout.setVisibility(View.GONE);
                activity.moreLayout.setVisibility(View.GONE);
                activity.consultLayout.setVisibility(View.VISIBLE);
            }

            activity.commentList.setEnabled(true);
            if (activity.commentAdapter.isLastPage())
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else
            {
                activity.moreProgress.setVisibility(View.GONE);
                activity.moreButton.setVisibility(View.VISIBLE);
                activity.footerText.setVisibility(View.GONE);
            }

            activity.commentListAdapter.notifyDataSetChanged();
        } else
        {
            activity.commentsLoaded = false;
            activity.moreProgress.setVisibility(View.GONE);
            // On the last page the footer is hidden. Otherwise only a failed reload hides it, so a
            // failed next page leaves the more button as it was.
            if (activity.commentAdapter.isLastPage())
            {
                activity.moreButton.setVisibility(View.GONE);
                activity.footerText.setVisibility(View.GONE);
            } else
            {
                if (refresh)
                {
                    activity.moreButton.setVisibility(View.GONE);
                    activity.footerText.setVisibility(View.GONE);
                    // A failed reload in mode 3 shows the more layout in place of the info and
                    // booking layouts.
                    if (activity.viewMode == 3)
                    {
                        activity.infoLayout.setVisibility(View.GONE);
                        activity.bookingLayout.setVisibility(View.GONE);
                        activity.moreLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // Re-enabled after any outcome in activity mode.
        activity.moreButton.setEnabled(true);
    }

    @Override
    protected final void onPreExecute()
    {
        // Dialog mode hides the panel and shows its loading view. Activity mode shows
        // progressContainer instead.
        if (dialog != null) {
            dialog.loadingView.setVisibility(0);
            dialog.panel.setVisibility(4);
            return;
        }
        activity.progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onProgressUpdate(Object aobj[])
    {
    }
}

package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.ResStrings;

// 获取专家信息


final class ExpertDetailLoadTask extends AsyncTask {
    final ExpertDetailDialog dialog;
    long expertId;
    boolean loaded = false;

    public ExpertDetailLoadTask(ExpertDetailDialog expertdetaildialog, long expertId) {
        dialog = expertdetaildialog;
        this.expertId = expertId;
    }

    @Override
    protected final Object doInBackground(Object obj[]) {
        loaded = dialog.expertInfo.loadDetail(expertId);
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        dialog.loadingView.setVisibility(8);
        dialog.panel.setVisibility(0);
        if (loaded) {
        	StatService.onEvent(dialog.activity, "MyConsultDetail","获取专家详情成功");
        	dialog.retryButton.setVisibility(8);
            dialog.activity.extraPanel.setVisibility(0);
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
				String photo = dialog.expertInfo.getPhoto();
				if (!photo.equals("")) {
					dialog.specialtyView.setText(photo);
				} else {
					dialog.specialtyView.setText(dialog.activity.getString(ResStrings.noExpertInfo));
			}
      } else {
		dialog.retryButton.setVisibility(0);
		Toast.makeText(dialog.activity, dialog.activity.getString(ResStrings.loadExpertFailed), 0).show();
      }
    }

    @Override
    protected final void onPreExecute() {
        dialog.loadingView.setVisibility(0);
        dialog.panel.setVisibility(4);
    }

    @Override
    protected final void onProgressUpdate(Object obj[]) {
    }
}

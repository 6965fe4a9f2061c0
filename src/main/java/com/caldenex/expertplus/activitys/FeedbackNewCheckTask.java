package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;

import com.caldenex.expertplus.feedback.FeedbackCount;

//查询是否有新反馈
final class FeedbackNewCheckTask extends AsyncTask<Void, Void, Void>{
	
	final MoreActivity activity;
	private FeedbackCount feedbackService;
	private boolean hasNewFeedback;
	
	FeedbackNewCheckTask(final MoreActivity activity){
		this.activity = activity;
		feedbackService = new FeedbackCount(activity);
	}
	
	@Override
	protected final Void doInBackground(final Void... param) {
		// The result is kept in a field because doInBackground returns nothing for onPostExecute
		// to receive.
		hasNewFeedback = feedbackService.loadCount();
		return null;
	}
	
	
	@Override
	protected final void onPostExecute(final Void result) {
		// Both must hold, a true result from loadCount and a count above zero; otherwise nothing
		// is written.
		if(hasNewFeedback)
			if(feedbackService.getCount()>0)
				activity.getSharedPreferences("FeedBack", 0).edit().putBoolean("hasNew", true).commit();
	}
	
	
	@Override
	protected final void onPreExecute() {
		
	}
	
	
	@Override
	protected final void onProgressUpdate(final Void... values) {
		
	}
}

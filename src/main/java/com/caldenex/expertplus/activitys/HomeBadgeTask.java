/*
 * Queries pending counts for a given id in the background, then on the UI thread parses the stored
 * response as JSON. It saves "ask" and "plus" into the "ExpertPlus" preferences and shows their
 * sum on the home badge, or hides the badge when the sum is zero.
 */
package com.caldenex.expertplus.activitys;

import android.os.AsyncTask;
import android.view.View;

import com.caldenex.expertplus.data.PlusCountStore;

import org.json.JSONException;
import org.json.JSONObject;

//获取当前待办个数
final class HomeBadgeTask extends AsyncTask<Long, Void, Boolean>{
	
	final HomeActivity activity;
	private PlusCountStore dataService;
	
	HomeBadgeTask(final HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected final Boolean doInBackground(final Long... params) {
		// The store is created here and read again in onPostExecute, so the field links the two
		// steps; params[0] must be present and non-null.
		dataService = new PlusCountStore(activity);
		return dataService.query(params[0].longValue());
	}
	
	@Override
	protected final void onPostExecute(final Boolean result) {
		if(result)
		{
			try {
				JSONObject jObject = new JSONObject(String.valueOf(dataService.getResponse()));
				// optInt gives 0 for a missing key, so an absent count adds nothing to the badge.
				int ask = jObject.optInt("ask_num");
				int plus = jObject.optInt("plus_num");
				activity.getSharedPreferences("ExpertPlus", 0).edit().putInt("ask", ask).commit();
				activity.getSharedPreferences("ExpertPlus", 0).edit().putInt("plus", plus).commit();
				// Example: ask 2 and plus 3 shows "5", while both 0 hides the view.
				if(ask+plus>0){
					activity.newMessageView.setVisibility(View.VISIBLE);
					activity.newMessageView.setText(""+(ask+plus));
				}
				else
				{
					activity.newMessageView.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				// A malformed response leaves the preferences and the badge as they were.
				e.printStackTrace();
			}
		}
		super.onPostExecute(result);
	}
}

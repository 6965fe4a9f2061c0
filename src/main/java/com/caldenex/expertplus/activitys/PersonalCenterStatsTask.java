/*
 * Queries ask and plus counts for a given ID in the background. It then parses the response as
 * JSON, stores both counts in the ExpertPlus preferences and shows them on the personal center.
 * The PlusCountStore created in doInBackground is kept in a field so that onPostExecute can read
 * its response.
 */
package com.caldenex.expertplus.activitys;

import android.content.Context;
import android.os.AsyncTask;

import com.caldenex.expertplus.data.PlusCountStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取咨询与加号数量
 */
final class PersonalCenterStatsTask extends
        AsyncTask<Long, Void, Boolean> {
    private PlusCountStore service;
    final PersonalCenterActivity activity;
    PersonalCenterStatsTask(
            PersonalCenterActivity personalCenterActivity) {
        this.activity=personalCenterActivity;
    }
    @Override
    protected final Boolean doInBackground(Long... param) {
        service = new PlusCountStore(activity);
        // Only the first Long argument is used.
        return service.query(param[0]);
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            JSONObject object;
            try {
                // Concatenating an empty string turns a null response into the text null, which
                // fails to parse and is caught below.
                object = new JSONObject(service.getResponse() + "");
                // optInt yields 0 for a missing or non-numeric key, so an absent count is stored
                // and shown as 0.
                int ask_num=object.optInt("ask_num");
                int plus_num=object.optInt("plus_num");
                // Each count is committed through its own editor before the display updates.
                activity.getSharedPreferences("ExpertPlus",
                            Context.MODE_PRIVATE).edit()
                            .putInt("ask", ask_num).commit();
                    activity.getSharedPreferences("ExpertPlus",
                            Context.MODE_PRIVATE).edit()
                            .putInt("plus", plus_num).commit();
                activity.showNewMessageCounts(ask_num, plus_num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        super.onPostExecute(result);
    }

}

/*
 * Requests one page of the device's feedback replies under action "FeedbackReply", using the same
 * device-id fallback as the other feedback requests.
 */
package com.caldenex.expertplus.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;

public class ReplyListRequest extends FeedbackRequest {

    private Context context;

    /**
     * Static, so every instance uses the same page size.
     */
    static String pageSize = "10";

    public ReplyListRequest(Context context) {
        super(context);
        this.context = context;
        setAction("FeedbackReply");
    }

    public final boolean requestPage(long index) {
        String deviceId = "";
        try {
            deviceId = new DeviceId(context).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = this.context.getSharedPreferences("ExpertPlus", 0)
                    .getString("deviceid", "");
        }
        addParam("devid", deviceId);
        addParam("page", String.valueOf(index));
        addParam("psize", pageSize);
        addParam("source", "4");
        // Example: device id "abc", page 2 and size "10" sign the string "abc4210".
        sign(deviceId + "4" + index + pageSize);
        return sendAndClear();
    }

}

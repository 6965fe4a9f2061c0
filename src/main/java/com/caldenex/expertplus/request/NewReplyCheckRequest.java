/*
 * Asks the feedback service, under action "IsNewreply", about new replies for this device; the
 * caller reads the reply through getResult.
 */
package com.caldenex.expertplus.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;

public class NewReplyCheckRequest extends FeedbackRequest {

    private Context context;

    public NewReplyCheckRequest(Context context) {
        super(context);
        this.context = context;
        setAction("IsNewreply");
    }

    /**
     * 检查是否有新反馈
     */
    public final boolean checkNewReply() {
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
        addParam("source", "4");
        // The signed string is the device id followed by the source code, so device id "abc" gives
        // "abc4". Parameters are cleared after the send, so the next call starts empty.
        sign(deviceId + "4");
        return sendAndClear();
    }

}

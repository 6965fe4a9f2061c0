/*
 * Reports a scan to the feedback service under action "Scan", sending the device id and source
 * "4", signed over their concatenation.
 */
package com.caldenex.expertplus.request;

import android.content.Context;

import com.caldenex.android.common.DeviceId;

public final class ScanRequest extends FeedbackRequest {

    private Context context;

    public ScanRequest(Context context) {
        super(context);
        this.context = context;
        setAction("Scan");
    }

    /**
     * 记录扫描情况
     */
    public final boolean submitScan() {
        String deviceId = "";
        try {
            deviceId = new DeviceId(context).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the device id call throws or yields nothing, the id saved in the "ExpertPlus"
        // preferences is used instead, defaulting to an empty string.
        if (deviceId == null || deviceId.equals("")) {
            deviceId = this.context.getSharedPreferences("ExpertPlus", 0)
                    .getString("deviceid", "");
        }
        addParam("devid", deviceId);
        addParam("source", "4");
        sign(deviceId + "4");
        return sendAndClear();
    }

}

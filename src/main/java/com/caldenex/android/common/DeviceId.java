/*
 * Returns the telephony device ID, or the secure Android ID when the telephony value is null,
 * empty or all zeros.
 */
package com.caldenex.android.common;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Timer;

//设备信息
public final class DeviceId {
	private Context context;
	private TelephonyManager telephonyManager = null;
	private Timer timer = null;
	private Handler handler = null;
	private int counter = 0;

	public DeviceId(Context context) {
		this.context = context;
		telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	//取得设备Id
	public final String getDeviceId() {
		String result = telephonyManager.getDeviceId();

		// A zero-filled ID is treated the same as no ID.
		if ((result == null) || result.equalsIgnoreCase("000000000000000") || result.equals("")) {
			try {
				result = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			catch (Exception ex) {
				// A failed Android ID lookup yields an empty string rather than null.
				result = "";
				ex.printStackTrace();
			}
		}

		return result;
	}

}

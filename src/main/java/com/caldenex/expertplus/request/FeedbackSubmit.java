/*
 * Posts a user's feedback text with an optional contact, the user name, the device id and the app
 * version, and adds an MD5 hex digest as the "sign" parameter. submit adds all parameters, then
 * the signature, then sends.
 */
package com.caldenex.expertplus.request;

import android.content.Context;

import com.caldenex.android.common.AppInfo;
import com.caldenex.android.common.DeviceId;
import com.caldenex.android.common.SignedRequest;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertplus.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FeedbackSubmit extends SignedRequest {

    private String cachedUri = null;

    private Context context;

    public FeedbackSubmit(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final String getUrl() {
        if (cachedUri == null) {
            cachedUri = context.getString(R.string.uribasewebfeedbackpost);
        }
        return cachedUri;
    }

    /**
     * Hashes the string's bytes in the platform default charset and adds the lowercase hex form,
     * 32 characters for 16 bytes, as "sign". If MD5 is unavailable, the error is printed and no
     * sign parameter is added.
     */
    @Override
    public final void sign(String appid) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] source = appid.getBytes();
            digest.update(source, 0, source.length);
            byte[] result = digest.digest();
            // MD5加密后得的字节数组转换成16进制才成为常见的MD5串
            StringBuffer md5sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Masking with 0xFF treats the byte as unsigned, so -1 becomes "ff" rather than a
                // negative value.
                String temp = String.format("%02x", result[i] & 0xFF);
                md5sb.append(temp);
            }
            addParam("sign", md5sb.toString());

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 提交反馈
     */
    public final boolean submit(String feedback, String contact) {
        addParam("feedback", feedback);
        addParam("num", "YOUR_APP_NUM");
        addParam("formto", "挂号助手" + new AppInfo(context).getVersionName());
        // An empty contact adds no parameter at all.
        if (!contact.equals(""))
            addParam("contact", contact);
        addParam("phone", "android");

        String userName = UserSession.getUserName();
        // 用户名为空，或空串，则用户名为“匿名用户”
        if (userName == null || userName.equals(""))
            userName = "匿名用户";
        String deviceId = "";
        try {
            deviceId = new DeviceId(context).getDeviceId();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // When the device id lookup throws or returns nothing, the id stored in the "ExpertPlus"
        // preferences is used, or an empty string if none is stored.
        if (deviceId == null || deviceId.equals(""))
            deviceId = this.context.getSharedPreferences("ExpertPlus", 0).getString(
                    "deviceid", "");

        addParam("deviceid", deviceId);
        addParam("user", userName);
        // The signature covers only a fixed key, not the feedback or the other parameters.
        sign("YOUR_SIGN_KEY");

        return send();
    }

}

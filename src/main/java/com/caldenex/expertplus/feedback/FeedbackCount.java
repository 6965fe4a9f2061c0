/*
 * Asks the service about new replies through checkNewReply and keeps the returned number in count,
 * which getCount reads afterwards.
 */
package com.caldenex.expertplus.feedback;

import android.content.Context;

import com.caldenex.expertplus.request.NewReplyCheckRequest;

public final class FeedbackCount extends NewReplyCheckRequest {

    int count = 0;

    public FeedbackCount(Context context) {
        super(context);
    }

    /**
     * 获取最新反馈数
     */
    public final int getCount() {
        return count;
    }

    /**
     * 加载最新反馈数
     */
    public final boolean loadCount() {
        boolean result = false;
        if (checkNewReply()) {
            Object replyObj = getResult();
            // An empty reply counts as success and leaves count unchanged; a non-numeric reply
            // prints the error and returns false, also leaving count as it was.
            if (!replyObj.equals("")) {

                try {
                    count = Integer.parseInt(replyObj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}

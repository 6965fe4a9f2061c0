// Stands in for the Baidu Mobile Statistics SDK's StatService (com.baidu.mobstat): analytics, not rebuilt here;
// every call does nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

/*
 * Launches an activity named in a JSON file called initIntent in the app's cache directory.
 * launchActivity re-reads the file on every call, takes the object stored under the given key and
 * starts the component named by its PackageName and ActivityName fields; if the file is absent,
 * unreadable or lacks those entries, nothing is started.
 */
package com.caldenex.expertlib.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityRouter {
    public static String configPath;
    public static String configName;
    static String cachedConfig;
    static {
        configPath = "";
        configName = "";
    }

    /**
     * Returns null when the file is absent or reading throws; the whole file goes into one buffer
     * and is decoded with the platform default charset.
     */
    private static String readConfigFile(Context context) {
        String json = null;
        File file = new File(context.getCacheDir(), "initIntent");
        if (file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);

                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                json = new String(buffer);
                fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return json;
    }

    public static void launchActivity(Context context, String key) {
        // The latest file text is kept in the static cachedConfig.
        ActivityRouter.cachedConfig = readConfigFile(context);
        if (ActivityRouter.cachedConfig != null) {
            try {
                JSONObject mainActivity = new JSONObject(ActivityRouter.cachedConfig).getJSONObject(key);
                if (mainActivity != null) {
                    Intent intent = new Intent();
                    String packageName = mainActivity.getString("PackageName");
                    String activityName = mainActivity.getString("ActivityName");
                    intent.setClassName(packageName, activityName);
                    packageName = "-" + mainActivity.getString("PackageName");
                    activityName = "-" + mainActivity.getString("ActivityName");
                    context.startActivity(intent);
                    return;
                }
            } catch (JSONException ex) {
                // A missing key or field throws in the try, so the call prints the trace and
                // returns without launching anything.
                ex.printStackTrace();
            }
        }
    }

}

/*
 * Keeps a list of apps to recommend, built from a JSON reply that holds a "version" number and a
 * "list" of app entries. loadCachedApps rebuilds the list from the reply stored in PrefCache and
 * records its version. fetchApps asks the service, skips the rebuild when the reply's version
 * equals that recorded one, and writes each reply it accepts back to PrefCache. Both paths go
 * through parseApps, which filters entries into tempApps and then copies them into apps, the list
 * the row getters read.
 */
package com.caldenex.expertplus.feedback;

import android.content.Context;

import com.caldenex.android.common.ErrorType;
import com.caldenex.expertlib.entity.AppItem;
import com.caldenex.expertplus.request.RemindAppsRequest;
import com.caldenex.util.cache.PrefCache;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppList extends RemindAppsRequest {

    /**
     * 要提醒的APP列表
     */
    private List apps = new LinkedList();

    /**
     * Scratch list that parseApps fills before copying into apps; flag 1 clears it first, while
     * flag 0 adds to whatever it already holds.
     */
    private List tempApps = new LinkedList();

    private Context context;

    private String packageName;

    /**
     * 服务器的列表版本号
     */
    private int version = -1;

    /**
     * Version of the latest fetched reply. It is never copied into version, so every fetch is
     * compared with the version last loaded from the cache.
     */
    private int newVersion = -1;

    public AppList(Context context, String packageName) {
        super(context);
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * flag 0 marks a cached reply and flag 1 a fresh one; any other value skips the version
     * handling. Returns false only when "list" is missing, and apps then stays as it was.
     */
    private boolean parseApps(JSONObject jsonInfo, int flag) {
        boolean result = true;
        switch (flag) {
            case 0:
                version = jsonInfo.optInt("version");
                break;
            case 1:
                newVersion = jsonInfo.optInt("version");
                // 服务器版本号相同，不用在更新列表
                if (newVersion == version) {
                    // Returns true with apps untouched, so fetchApps still saves the reply.
                    // Example: the cache was loaded with version 5 and the server sends 5, so no
                    // rebuild happens.
                    return true;
                } else {
                    tempApps.clear();
                }
                break;
            default:
                break;
        }

        JSONArray jsonList = jsonInfo.optJSONArray("list");
        if (jsonList == null) {
            this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
            result = false;
        } else {
            for (int i = 0; i < jsonList.length(); ++i) {
                JSONObject jsonApp = jsonList.optJSONObject(i);
                if (jsonApp != null) {
                    String appId = jsonApp.optString("app_id");
                    if (appId != null) {
                        // Every stored id gets a fixed package-style prefix ahead of the server's
                        // app_id.
                        appId = "com.caldenex." + appId;
                    }
                    String appName = jsonApp.optString("app_name");
                    String appUrl = jsonApp.optString("app_url_android");
                    String appIcon = jsonApp.optString("app_icon");
                    String appInfo = jsonApp.optString("app_info");
                    String packageName = jsonApp.optString("app_package");
                    // 能提取到appId，包名不是自身包名，并且能提取到appUrl
                    if ((appId != null) && ((packageName == null) || !packageName.equals(this.packageName)) && (appUrl != null)
                            && (!appUrl.equals(""))) {
                        AppItem appItem = new AppItem();
                        appItem.setAppId(appId);
                        appItem.setAppName(appName);
                        appItem.setAppIcon(appIcon);
                        appItem.setAppUrl(appUrl);
                        appItem.setAppInfo(appInfo);
                        appItem.setPackageName(packageName);

                        tempApps.add(appItem);
                    }

                }
            }
            // apps is replaced in one step after the loop, so entries from an earlier parse are
            // dropped.
            apps.clear();
            apps.addAll(tempApps);
        }
        return result;
    }

    /**
     * A row outside 0..getCount()-1 yields an empty string instead of throwing; each getter below
     * uses the same check.
     */
    public final String getAppId(int row) {
        String result = "";
        if (row >= 0 && row < apps.size()) {
            AppItem item = (AppItem) apps.get(row);
            result = item.getAppId();
        }
        return result;
    }

    public final String getAppName(int row) {
        String result = "";
        if (row >= 0 && row < apps.size()) {
            AppItem item = (AppItem) apps.get(row);
            result = item.getAppName();
        }
        return result;
    }

    public final String getAppIcon(int row) {
        String result = "";
        if (row >= 0 && row < apps.size()) {
            AppItem item = (AppItem) apps.get(row);
            result = item.getAppIcon();
        }
        return result;
    }

    public final String getAppUrl(int row) {
        String result = "";
        if (row >= 0 && row < apps.size()) {
            AppItem item = (AppItem) apps.get(row);
            result = item.getAppUrl();
        }
        return result;
    }

    public final String getAppInfo(int row) {
        String result = "";
        if (row >= 0 && row < apps.size()) {
            AppItem item = (AppItem) apps.get(row);
            result = item.getAppInfo();
        }
        return result;
    }

    public final String getPackageName(int row) {
        String result = "";
        if (row >= 0 && row < apps.size()) {
            AppItem item = (AppItem) apps.get(row);
            result = item.getPackageName();
        }
        return result;
    }

    /**
     * Returns true only when the send succeeds, the reply's class is exactly JSONObject and it has
     * a "list"; any failure leaves apps and the cache unchanged.
     */
    public final boolean fetchApps() {
        boolean result = false;
        this.addParam("app", "expertplus");
        if (send()) {
            Object replyObj = getResult();
            if (!replyObj.getClass().equals(JSONObject.class)) {
                this.setError(ErrorType.SERVER_REPLY_FORMAT_ERROR);
            } else {
                JSONObject jsonInfo = (JSONObject) replyObj;
                if (parseApps(jsonInfo, 1)) {
                    // The raw reply is cached rather than the filtered list, so loadCachedApps can
                    // parse it again with the same filtering.
                    PrefCache prefCache = new PrefCache(context);
                    prefCache.save(jsonInfo.toString());
                    result = true;
                }
            }
        }
        return result;
    }

    public final int getCount() {
        return apps.size();
    }

    /**
     * Returns false when nothing is cached, when the cached text is not valid JSON (the exception
     * is printed and swallowed), or when it has no "list". Calling it before fetchApps sets
     * version; otherwise version stays -1 and a fetch rebuilds unless the server also sends -1.
     */
    public final boolean loadCachedApps() {
        boolean result = false;
        PrefCache prefCache = new PrefCache(context);
        String temp = prefCache.read();
        if (temp != null) {
            try {
                JSONObject jsonInfo = new JSONObject(temp);
                result = parseApps(jsonInfo, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;

    }

}

// Stands in for the Baidu Map SDK's BMapManager (com.baidu.mapapi), not rebuilt here: it starts and stops nothing,
// and its location manager never reports a location.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    private final MKLocationManager locationManager = new MKLocationManager();

    public BMapManager(Context context) {
    }

    public MKLocationManager getLocationManager() {
        return locationManager;
    }

    public boolean start() {
        return true;
    }

    public boolean stop() {
        return true;
    }
}

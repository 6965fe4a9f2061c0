// Stands in for the Baidu Map SDK's LocationListener (com.baidu.mapapi).
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}

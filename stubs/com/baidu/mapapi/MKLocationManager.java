// Stands in for the Baidu Map SDK's MKLocationManager (com.baidu.mapapi): there is no location here, so a
// registered listener is never called back.
package com.baidu.mapapi;

public class MKLocationManager {
    public boolean enableProvider(int provider) {
        return true;
    }

    public void requestLocationUpdates(LocationListener listener) {
    }

    public void removeUpdates(LocationListener listener) {
    }
}

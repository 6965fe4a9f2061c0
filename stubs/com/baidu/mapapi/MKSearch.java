// Stands in for the Baidu Map SDK's MKSearch (com.baidu.mapapi): there is no geocoding service here, so a
// reverse geocode is never answered.
package com.baidu.mapapi;

public class MKSearch {
    public boolean init(BMapManager manager, MKSearchListener listener) {
        return true;
    }

    public int reverseGeocode(GeoPoint point) {
        return -1;
    }
}

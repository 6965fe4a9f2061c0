// Stands in for the Baidu Map SDK's MKSearchListener (com.baidu.mapapi).
package com.baidu.mapapi;

public interface MKSearchListener {
    void onGetAddrResult(MKAddrInfo info, int error);

    void onGetBusDetailResult(MKBusLineResult result, int error);

    void onGetDrivingRouteResult(MKDrivingRouteResult result, int error);

    void onGetPoiDetailSearchResult(int type, int error);

    void onGetPoiResult(MKPoiResult result, int type, int error);

    void onGetRGCShareUrlResult(String shareUrl, int error);

    void onGetSuggestionResult(MKSuggestionResult result, int error);

    void onGetTransitRouteResult(MKTransitRouteResult result, int error);

    void onGetWalkingRouteResult(MKWalkingRouteResult result, int error);
}

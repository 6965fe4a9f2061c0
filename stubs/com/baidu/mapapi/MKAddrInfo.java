// Stands in for the Baidu Map SDK's MKAddrInfo (com.baidu.mapapi): a reverse-geocode result.
package com.baidu.mapapi;

public class MKAddrInfo {
    public MKGeocoderAddressComponent addressComponents;
}

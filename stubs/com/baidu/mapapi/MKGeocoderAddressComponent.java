// Stands in for the Baidu Map SDK's MKGeocoderAddressComponent (com.baidu.mapapi): the parts of an address.
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}

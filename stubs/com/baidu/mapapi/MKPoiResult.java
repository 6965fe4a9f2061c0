// Stands in for the Baidu Map SDK's MKPoiResult (com.baidu.mapapi): a search result the app never reads.
package com.baidu.mapapi;

public class MKPoiResult {
}

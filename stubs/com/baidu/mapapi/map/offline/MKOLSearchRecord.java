// Stand-in for the Baidu Map SDK's MKOLSearchRecord: a city of the offline-map catalogue.
package com.baidu.mapapi.map.offline;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public long size;
}

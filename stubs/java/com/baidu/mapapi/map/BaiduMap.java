// Stand-in for BaiduMap of the Baidu map SDK: no map is drawn, so the map status set on it goes nowhere.
package com.baidu.mapapi.map;

public class BaiduMap {
    public void setMapStatus(MapStatusUpdate update) {
    }
}

// Stand-in for BaiduMap of the Baidu map SDK: keeps the map status (centre and zoom) set on it.
package com.baidu.mapapi.map;

public class BaiduMap {
    private MapStatus mapStatus;

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}

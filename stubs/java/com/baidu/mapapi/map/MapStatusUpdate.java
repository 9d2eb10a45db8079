// Stand-in for MapStatusUpdate of the Baidu map SDK: a change of map status to apply.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}

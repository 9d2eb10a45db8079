// Stand-in for CoordinateConverter of the Baidu map SDK. The SDK's datum shift is part of the map
// engine, which is not rebuilt: convert() returns the given point unchanged, whatever the source.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
    public enum CoordType {
        GPS
    }

    private LatLng coord;

    public CoordinateConverter from(CoordType from) {
        return this;
    }

    public CoordinateConverter coord(LatLng coord) {
        this.coord = coord;
        return this;
    }

    public LatLng convert() {
        return coord;
    }
}

// Stand-in for MapStatus of the Baidu map SDK: the centre point and zoom level of a map (no map is
// drawn, so the builder keeps neither).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    private MapStatus() {
    }

    public static class Builder {
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}

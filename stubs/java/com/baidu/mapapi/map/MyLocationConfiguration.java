// Stand-in for MyLocationConfiguration of the Baidu map SDK; the project only declares a field of
// type LocationMode.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
    }
}

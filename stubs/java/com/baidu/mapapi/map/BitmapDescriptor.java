// Stand-in for BitmapDescriptor of the Baidu map SDK (a marker image); the project only declares a
// field of this type.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}

// Stand-in for PoiInfo of the Baidu map SDK (a point of interest); the project only declares a list
// of this type.
package com.baidu.mapapi.search.core;

public class PoiInfo {
}

// Stand-in for MapStatusUpdate of the Baidu map SDK: a change of map status to apply.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}

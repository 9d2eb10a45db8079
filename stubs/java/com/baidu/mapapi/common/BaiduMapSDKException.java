// Stand-in for BaiduMapSDKException of the Baidu map SDK (unchecked: NavigationActivity calls
// initialize without catching it). The stand-in SDK never throws it.
package com.baidu.mapapi.common;

public class BaiduMapSDKException extends RuntimeException {
}

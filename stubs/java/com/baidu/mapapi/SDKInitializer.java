// Stand-in for SDKInitializer of the Baidu map SDK. The map engine is not rebuilt, so the settings it
// is given have no effect.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void setAgreePrivacy(Context ctx, boolean agree) {
    }

    public static void initialize(Context ctx) {
    }

    public static void setCoordType(CoordType type) {
    }
}

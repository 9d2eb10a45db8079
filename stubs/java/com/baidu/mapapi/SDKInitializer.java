// Stand-in for SDKInitializer of the Baidu map SDK. The map engine is not rebuilt: the stand-in only
// keeps the settings it is given.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static boolean agreePrivacy;
    static Context context;
    static CoordType coordType;

    public static void setAgreePrivacy(Context ctx, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context ctx) {
        context = ctx;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}

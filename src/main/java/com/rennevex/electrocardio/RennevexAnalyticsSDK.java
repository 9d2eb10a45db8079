/*
 * Keeps one process-wide SDK object tied to the first Application passed in. On initSDK it starts
 * the utility library and configures logging to the console and to files. setDebug must be called
 * before initSDK, because the debug flag is read only while the log configuration is built.
 */
package com.rennevex.electrocardio;

import android.app.Application;

import com.rennevex.basic.util.LogUtils;
import com.rennevex.basic.util.Utils;

public class RennevexAnalyticsSDK {

    private static volatile RennevexAnalyticsSDK INSTANCE = null;

    private final Application app;
    private boolean debug;

    private RennevexAnalyticsSDK(Application app) {
        this.app = app;
    }

    /**
     * Double-checked locking on the volatile field builds the instance once. The Application given
     * on any later call is ignored.
     */
    public static RennevexAnalyticsSDK getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (RennevexAnalyticsSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RennevexAnalyticsSDK(app);
                }
            }
        }
        return INSTANCE;
    }

    public RennevexAnalyticsSDK setDebug(boolean debug) {
        this.debug = debug;

        return this;
    }

    public void initSDK() {
        initAndroidUtils();
    }

    private void initAndroidUtils() {
        Utils.init(app);
        // The debug flag picks one of two values for the border switch, console filter, file
        // filter and stack depth. Every other setting is fixed.
        LogUtils.getConfig()
                .setLogSwitch(true)
                .setConsoleSwitch(true)
                .setGlobalTag("RennevexAnalyticsSDK")
                .setLogHeadSwitch(true)
                .setLog2FileSwitch(true)
                .setDir("")
                .setFilePrefix("cas")
                .setBorderSwitch(debug)
                .setSingleTagSwitch(true)
                .setConsoleFilter(debug ? 2 : 6)
                .setFileFilter(debug ? 4 : 6)
                .setFileExtension(".log")
                .setStackDeep(debug ? 5 : 1)
                .setStackOffset(0);
    }

}

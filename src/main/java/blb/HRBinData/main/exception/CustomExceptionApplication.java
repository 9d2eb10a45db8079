/*
 * Installs the crash handler singleton as the default uncaught-exception handler, using the
 * application context, when the application is created.
 */
package blb.HRBinData.main.exception;

import android.app.Application;

public class CustomExceptionApplication extends Application {
    private CrashHandler mCrashHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        mCrashHandler=CrashHandler.getInstance();
        mCrashHandler.init(getApplicationContext());
    }
}

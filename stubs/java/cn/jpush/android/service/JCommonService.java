// Stand-in for JCommonService of the JPush push SDK: the service the app subclasses for the SDK.
// The stand-in SDK does no work in it, so nothing binds to it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Polls for a location every 5 seconds on a daemon Timer and stores latitude and longitude as
 * strings through Sputil. Polling stops after the first saved fix. It also stops when coarse
 * location permission is missing, after a Toast is shown on the main thread. onDestroy cancels the
 * timer whatever state it is in.
 */
package com.rennevex.knxmember.service;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.utils.Sputil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GPSService extends Service {
    private Timer timer;
    private TimerTask task;
    private String provider;
    private LocationManager locationManager;
    private Location location;
    private SelfDialog recollectionDialog;
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }
    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
    //-----------------定时器方法，每隔5秒采集一次数据------------------
    @Override
    public void onCreate() {
        super.onCreate();
        // true makes the timer thread a daemon, so it does not keep the process alive.
        timer = new Timer(true);
        task = new TimerTask(){
            @Override
            public void run() {
                boolean permission = (PackageManager.PERMISSION_GRANTED ==
                        getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.rennevex.knxmember"));
                // The timer thread has no Looper, so the Toast is posted to the main looper, where
                // it can be shown.
                Handler handler = new Handler(Looper.getMainLooper());
                if (permission) {
                    locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    provider = judgeProvider(locationManager);
                    if (provider != null) {
                        // This is a cached fix and is null when the provider has none; the next
                        // tick then tries again.
                        location = locationManager.getLastKnownLocation(provider);
                        if (location != null){
                            Sputil.save(getApplicationContext(),"latitude",location.getLatitude()+"");
                            Sputil.save(getApplicationContext(),"longitude",location.getLongitude()+"");
                            // Cancelling from inside the task lets this run finish and stops all
                            // later ticks.
                            timer.cancel();
                        }
                    }
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        Toast.makeText(getApplicationContext(), "获取位置信息失败，请开启位置服务",Toast.LENGTH_LONG).show();
                        timer.cancel();
                        }
                    });
                }
            }
        };
        // The first run is immediate, then runs follow every 5000 ms with a fixed delay.
        timer.schedule(task, 0, 5000);
    }
    private String judgeProvider(LocationManager locationManager){
        List<String> prodiverlist = locationManager.getProviders(true);
        // Only an enabled network provider counts; with GPS alone this returns null and the timer
        // keeps ticking without saving anything.
        if(prodiverlist.contains(LocationManager.NETWORK_PROVIDER)){
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }
}

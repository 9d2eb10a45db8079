/*
 * A daemon Timer task reads the stored "Mstr1" time through Sputil on each tick. It posts one
 * reminder when that time falls in the window between the previous tick and now. Because of the
 * window, a time that stays stored fires once, not on every later tick. The notification uses id
 * 1, so it replaces any notification this app posted earlier with that id. Tapping it opens
 * MainActivity.
 */
package com.rennevex.knxmember.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Sputil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Every 6 s, checks the saved "Mstr1" time ("yyyy-MM-dd HH:mm:ss"): the first tick at or after it
 * posts a reminder.
 */
public class MedicationService extends Service {

    private Timer timer;
    private TimerTask task;
    private long lastCheck;


    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer(true);
        // Seeding lastCheck 6 s back gives the first tick a full window. For example, a start at
        // 10:00:00 checks (09:59:54, 10:00:00], so a time just before startup still fires.
        lastCheck = System.currentTimeMillis() - 6000;
        task = new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis();
                // The window is (since, now], and the next tick starts from this now, so windows
                // neither overlap nor leave gaps. For example, with a due time of 10:00:03 and
                // ticks at 10:00:00 and 10:00:06, only the second tick fires.
                long since = lastCheck;
                lastCheck = now;
                if (!Sputil.get(MedicationService.this,"Mstr1","").equals("")){
                    // The saved time fires on the first tick at or after it.
                    Date due = sdf.parse(Sputil.get(MedicationService.this,"Mstr1",""), new ParsePosition(0));
                    // The ParsePosition overload returns null instead of throwing when the text
                    // does not match the pattern, and such values are skipped on every tick.
                    if (due != null && due.getTime() <= now && due.getTime() > since){
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        //PendingIntent作用是点击后的事件
                        Intent intent = new Intent(MedicationService.this, MainActivity.class);
                        intent.putExtra("id",android.R.attr.id);
                        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                        // refreshes its extras rather than creating another.
                        PendingIntent pendingIntent = PendingIntent.getActivity(MedicationService.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        //创建通知的对象
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(MedicationService.this);
                        // DEFAULT_ALL asks for the default sound, vibration and lights;
                        // auto-cancel removes the notification once it is tapped.
                        builder.setContentTitle("康乃心会员")
                                .setContentText("推迟用药提醒")
                                .setSmallIcon(R.drawable.kangnaixin_logo)
                                .setDefaults(Notification.DEFAULT_ALL)
                                .setContentIntent(pendingIntent) //设置点击后需要处理的事件
                                .setAutoCancel(true);
                        Notification notification = builder.build();
                        //发送这个通知
                        notificationManager.notify(1, notification);
                    }
                }
            }
        };
        // The first run is immediate; after that, each run is scheduled 6000 ms after the previous
        // one actually started.
        timer.schedule(task, 0, 6000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent().setClass(this, MedicationService.class); //启动该service的intent
        timer.cancel();
        super.onDestroy();
    }

}

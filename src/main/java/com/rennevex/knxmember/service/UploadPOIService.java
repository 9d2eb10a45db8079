/*
 * Once a minute, loads all saved TuiSong entries through SqliteUtil. Each entry whose time string
 * equals the current minute, formatted as "yyyy-MM-dd HH:mm", gets a notification whose text is
 * that entry's title. lastMinute keeps a second tick in the same minute from posting again, and
 * notifyId gives each post a new id. Tapping any of the notifications opens MainActivity.
 * onDestroy cancels the timer.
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
import com.rennevex.knxmember.bean.TuiSong;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UploadPOIService extends Service {

    private String TAG = UploadPOIService.class.getSimpleName();
    private Timer timer;
    private TimerTask task;
    /**
     * Next notification id; it is incremented after each post for as long as this service instance
     * lives.
     */
    private int notifyId = 1;
    /**
     * Minute string of the last tick that passed the check; it is null until the first tick.
     */
    private String lastMinute;



    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer(true);
        task = new TimerTask() {
            @Override
            public void run() {
                // The table is opened and fully read on every tick, even when the minute check
                // below then returns early.
                SqliteUtil db = new SqliteUtil(UploadPOIService.this);
                ArrayList<TuiSong> tuiSongs = db.selectTui();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String sd = sdf.format(new Date());
                // Fixed-rate ticks that catch up after a sleep fall in the same minute; only the
                // first one posts its reminders.
                if (sd.equals(lastMinute)) {
                    return;
                }
                lastMinute = sd;
                ArrayList<TuiSong> tu = new ArrayList<>();
                for (int i=0;i<tuiSongs.size();i++){
                    // The match is exact string equality, so shijian must be stored in the same
                    // zero-padded format without seconds, or it never matches.
                    if (tuiSongs.get(i).getShijian().equals(sd)){
                        // Only the time and title are copied into the new object, since those are
                        // all the notification loop reads.
                        TuiSong tv = new TuiSong();
                        tv.setShijian(tuiSongs.get(i).getShijian());
                        tv.setTitless(tuiSongs.get(i).getTitless());
                        tu.add(tv);
                    }
                }
                // Every match gets its own notification id, so several matches in one minute
                // all stay visible.
                for (int t=0;t<tu.size();t++){
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    //PendingIntent作用是点击后的事件
                    Intent intent = new Intent(UploadPOIService.this, MainActivity.class);
                    intent.putExtra("id",android.R.attr.id);
                    // Every notification shares request code 1, so with FLAG_UPDATE_CURRENT they
                    // all point at one PendingIntent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(UploadPOIService.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    //创建通知的对象
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(UploadPOIService.this);
                    builder.setContentTitle("康乃心会员")
                            .setContentText(tu.get(t).getTitless())
                            .setSmallIcon(R.drawable.kangnaixin_logo)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setContentIntent(pendingIntent) //设置点击后需要处理的事件
                            .setAutoCancel(true);
                    Notification notification = builder.build();
                    //发送这个通知
                    notificationManager.notify(notifyId++, notification);
                }
            }
        };
        // Fixed-rate timing measures each run from the first run's start, so ticks fall at about
        // the same second in each minute; after a delay, missed runs execute back to back.
        timer.scheduleAtFixedRate(task, 0, 60000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Intent intent = new Intent().setClass(this, UploadPOIService.class); //启动该service的intent
        timer.cancel();
        super.onDestroy();
    }

}

/*
 * Turns a broadcast into a status-bar notification. Its title is a fixed prefix plus the "name"
 * extra, and its subtext is the "times" extra. Tapping the notification opens MainActivity and
 * dismisses it.
 */
package com.rennevex.knxmember.member_fragment.member_train.reminder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;

public class ReminderReceiver extends BroadcastReceiver {

    private NotificationManager manager;
    @Override
    public void onReceive(Context context, Intent intent) {
        //获取通知管理器
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This is null if the sender set no extra, and string concatenation then shows the text
        // "null" after the title prefix.
        String name = intent.getStringExtra("name");
        //获取点击执行的意图，即跳转到 MainActivity
        Intent intent1 = new Intent(context, MainActivity.class);
        intent1.putExtra("id", android.R.attr.id);
        // With FLAG_UPDATE_CURRENT and the fixed request code 1, every reminder reuses one
        // PendingIntent and replaces its extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("吃药提醒" + name).setContentText("")
                .setSmallIcon(R.drawable.kangnaixin_logo) //设置小图标
                .setDefaults(Notification.DEFAULT_ALL)//设置通知的提醒方式： 呼吸灯,震动,铃声等等
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSubText(intent.getStringExtra("times"));

        // The fixed id 1 makes each new reminder replace the previous notification instead of
        // stacking a second one.
        manager.notify(1, builder.build());
    }


}

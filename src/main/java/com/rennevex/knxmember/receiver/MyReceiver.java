/*
 * Handles broadcasts from the push library by branching on the intent action; before that it
 * checks the bundle for the extra, content type and message id keys. A notification whose alert
 * equals one fixed text makes it send a "DoctorComment" broadcast. Opening a notification starts
 * MainActivity and reports the open back with its message id. Registration, custom message,
 * connection and rich-push actions read their extras, and the custom message text is printed. Any
 * other action is only logged.
 */
package com.rennevex.knxmember.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.rennevex.knxmember.MainActivity;

/**
 * 极光推送
 */
public class MyReceiver extends BroadcastReceiver {
    private String alertString;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.i("---------------","Unhandled msg - " + intent.getAction());

        if (bundle.containsKey("cn.jpush.android.EXTRA")){
            String bundlestring = bundle.getString("cn.jpush.android.EXTRA");
        }

        if (bundle.containsKey("cn.jpush.android.CONTENT_TYPE")){
            String string = bundle.getString("cn.jpush.android.CONTENT_TYPE");
        }

        if (bundle.containsKey("cn.jpush.android.MSG_ID")){
            String string = bundle.getString("cn.jpush.android.MSG_ID");
        }

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String stringExtra1 = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了自定义消息。消息内容是："
                + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            if (bundle.containsKey("cn.jpush.android.MESSAGE")){
                String stringExtra2 = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            }
        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
                String stringExtra_title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                // Kept in a field, so it holds the alert of the last received notification until
                // the next one replaces it.
                alertString=bundle.getString(JPushInterface.EXTRA_ALERT);
                int stringExtra_id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                //本次咨询已结束
                if (alertString.equals("本次咨询已结束")){
                    // Only the action is set, with no component or package, so the broadcast goes
                    // to every receiver registered for "DoctorComment".
                    Intent intent1 = new Intent();
                    intent1.setAction("DoctorComment");
                    context.sendBroadcast(intent1);
                }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            System.out.println("用户点击打开了通知");
            Intent SS = new Intent(context, MainActivity.class);
            SS.putExtra("gg","");
            // NEW_TASK is required when starting an activity from a receiver's context; CLEAR_TOP
            // brings an existing MainActivity forward and finishes the activities above it.
            SS.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(SS);  //打开自定义的Activity
            // Tells the push library the notification was opened, keyed by the message id from the
            // same bundle.
            JPushInterface.reportNotificationOpened( context,bundle.getString(JPushInterface.EXTRA_MSG_ID));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            if (bundle.containsKey("cn.jpush.android.EXTRA")){
                String stringExtra1 = intent.getStringExtra("cn.jpush.android.EXTRA");
            }
            if (bundle.containsKey("cn.jpush.android.FILE_PATH")){
                String stringExtra2 = bundle.getString("cn.jpush.android.FILE_PATH");
            }
            if (bundle.containsKey("cn.jpush.android.HTML_PATH")){
                String stringExtra3 = bundle.getString("cn.jpush.android.HTML_PATH");
            }
            if (bundle.containsKey("cn.jpush.android.HTML_RES")){
                // HTML_RES holds a comma-separated list, so splitting on "," gives one entry per
                // resource.
                String[] split = bundle.getString("cn.jpush.android.HTML_RES").split(",");
            }

        } else {
            // Covers every action not matched above, so new library actions show up in the debug
            // log.
            Log.d("其它的action行为", "Unhandled intent - " + intent.getAction());
        }
    }
}

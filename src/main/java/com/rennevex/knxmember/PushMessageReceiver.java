/*
 * JPush receiver that mostly logs the callbacks it gets. For a command result with cmd 10000 and
 * non-null extras, it maps the numeric platform to a label and logs it with the token. An alias
 * result with error code 6002 calls initJgAlias on MemberApplication. The notification-arrived,
 * tag, mobile-number and settings callbacks also hand off to the JPush base class.
 */
package com.rennevex.knxmember;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * 推送消息广播
 */
public class PushMessageReceiver extends JPushMessageReceiver {

	private static String TAG = "PushMessage";

	@Override
	public void onMessage(Context context, CustomMessage customMessage) {
		Log.e(TAG, "[onMessage] " + customMessage);
	}

	@Override
	public void onNotifyMessageOpened(Context context,
			NotificationMessage message) {
		super.onNotifyMessageOpened(context, message);
		Log.e(TAG, "[onNotifyMessageArrived] " + message);

	}

	@Override
	public void onNotifyMessageArrived(Context context,
			NotificationMessage message) {
		super.onNotifyMessageArrived(context, message);
	}

	@Override
	public void onNotifyMessageDismiss(Context context,
			NotificationMessage message) {
		Log.e(TAG, "[onNotifyMessageDismiss] " + message);
	}

	@Override
	public void onRegister(Context context, String registrationId) {
		Log.e(TAG, "[onRegister] " + registrationId);
	}

	@Override
	public void onConnected(Context context, boolean isConnected) {
		Log.e(TAG, "[onConnected] " + isConnected);
	}

	@Override
	public void onCommandResult(Context context, CmdMessage cmdMessage) {
		Log.e(TAG, "[onCommandResult] " + cmdMessage);
		if(null !=cmdMessage && cmdMessage.cmd == 10000) {
			if (null !=cmdMessage.extra) {
				// If "platform" is absent, Bundle.getInt returns 0, which falls to the default
				// label.
				String token=cmdMessage.extra.getString("token");
				int platform = cmdMessage.extra.getInt("platform");
				String platformName = "unkown";
				// Codes 1 to 6 and 8 have labels; 7 and every other value log as "unkown".
				switch(platform){
					case 1:
						platformName = "小米";
						break;
					case 2:
						platformName = "华为";
						break;
					case 3:
						platformName = "魅族";
						break;
					case 4:
						platformName = "OPPO";
						break;
					case 5:
						platformName = "VIVO";
						break;
					case 6:
						platformName = "ASUS";
						break;
					case 8:
						platformName = "FCM";
						break;
					default:
						platformName = "unkown";
				}
				Log.e(TAG, "获取到 "+platformName+" 的token:"+token);
			}
		}
	}

	@Override
	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onTagOperatorResult(context, jPushMessage);
		Log.e("xxx","onTagOperatorResult");
	}

	@Override
	public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onCheckTagOperatorResult(context, jPushMessage);
		Log.e("xxx","onCheckTagOperatorResult");
	}

	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		// The base class handles the result first; only error code 6002 leads to further action.
		super.onAliasOperatorResult(context, jPushMessage);
		//检查errorCode结果，不为0的时候，可尝试重连，放弃等情况。
		if(jPushMessage.getErrorCode()==6002) {
			//重连
			MemberApplication application = ((MemberApplication)context.getApplicationContext());
			Log.e("xxx","errorCode=6002,重连");
			// The receiver's context leads to the running MemberApplication, whose initJgAlias is
			// called.
			application.initJgAlias();
		}
	}

	@Override
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		super.onMobileNumberOperatorResult(context, jPushMessage);
		Log.e("xxx","onMobileNumberOperatorResult");
	}

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
		super.onNotificationSettingsCheck(context, isOn, source);
		Log.e(TAG, "[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);

	}
}

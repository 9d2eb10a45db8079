/*
 * A process-wide crash handler. For a non-null Throwable it waits two seconds, sets a one-shot
 * alarm that reopens SplashActivity about a second later, calls application.finishActivity() and
 * exits the process. A null Throwable goes to the handler that was the default when this object
 * was built, if there was one.
 */
package com.rennevex.knxmember.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.welcome.SplashActivity;

//未捕获异常捕获

public class UnCeHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "CatchExcep";
	MemberApplication application;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public UnCeHandler(MemberApplication application) {
		//获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		this.application = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// handleException returns false only for a null Throwable. If no default handler was
		// saved, the restart branch runs even in that case.
		if(!handleException(ex) && mDefaultHandler != null){
			//如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		}else{
			//等待约2秒后再结束程序
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}

			Intent intent = new Intent(application.getApplicationContext(), SplashActivity.class);
			// The alarm fires this PendingIntent after the process has exited. FLAG_IMMUTABLE is
			// required for PendingIntents on recent Android versions.
			PendingIntent restartIntent = PendingIntent.getActivity(
					application.getApplicationContext(), 0, intent,
					Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager mgr = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
			// Uses RTC wall-clock time, set 1000 ms after now. RTC does not wake a sleeping
			// device.
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000,restartIntent); // 1秒钟后重启应用

			//退出程序
			application.finishActivity();
			System.exit(0);
		}
	}

	/**
	 * Reports the exception as handled for any non-null Throwable, without inspecting it.
	 */
	private boolean handleException(Throwable ex){
		if(ex == null){
			return false;
		}

		// Starts a looper thread; the process itself ends in uncaughtException once the restart
		// alarm is set.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Looper.loop();
			}
		}.start();

		return true;
	}
}

/*
 * Wraps SharedPreferences storage. Strings and booleans go to the "info" file, while ints and
 * floats go to "infos", and every write is committed synchronously. The class also supplies one
 * image-loader option set and three reset routines that overwrite groups of keys. clear covers the
 * widest set. loginclear skips the username and the workout keys. selfclear resets a partly
 * different group and leaves username, userID, member_id and autologin as they are.
 */
package com.rennevex.knxmember.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.rennevex.knxmember.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Sputil {
	/**
	 * Set by the constructor; the static methods take their own Context and do not read this
	 * field.
	 */
	private Context context;
	public Sputil(Context context){
		this.context = context;
	}
	//以键值对的方式保存字符串
	public static void save(Context context, String key, String value){
		// Mode 0 is Context.MODE_PRIVATE. The boolean returned by commit is not checked, so a
		// failed write goes unreported.
		SharedPreferences set = context.getSharedPreferences("info", 0);		//存取的文件名info
		set.edit().putString(key, value).commit();		//提交的时候要加上commit()
	}
	//根据key值反馈value 找不到key值就反馈缺省值
	public static String get(Context context, String key, String defval){ 		//1.上下文  2.key值  3.没找到的缺省值
		// Returns defval when the key is absent. If the key in "info" holds a non-string value,
		// getString throws ClassCastException.
		SharedPreferences set = context.getSharedPreferences("info", 0);
		return set.getString(key, defval);
	}
	public static void saveBoolean(Context context, String key, Boolean value){
		SharedPreferences set = context.getSharedPreferences("info", 0);
		set.edit().putBoolean(key, value).commit();
	}
	public static Boolean getBoolean(Context context, String key, Boolean defval){
		SharedPreferences set = context.getSharedPreferences("info", 0);
		return set.getBoolean(key, defval);
	}
	//整数和浮点数存放在文件infos中
	public static void saves(Context context, String key, int value){
		// Ints and floats live in "infos", so a key written with saves must be read back with
		// gets. Reading it with get looks in "info" and returns the default.
		SharedPreferences set = context.getSharedPreferences("infos", 0);
		set.edit().putInt(key, value).commit();
	}
	public static int gets(Context context, String key, int defval){
		SharedPreferences set = context.getSharedPreferences("infos", 0);
		return set.getInt(key, defval);
	}
	public static void savess(Context context, String key, Float value){
		SharedPreferences set = context.getSharedPreferences("infos", 0);
		set.edit().putFloat(key, value).commit();
	}
	public static Float getss(Context context, String key, Float defval){
		SharedPreferences set = context.getSharedPreferences("infos", 0);
		return set.getFloat(key, defval);
	}


	/**
	 * Each call builds a new options object. The logo drawable is shown while loading, for empty
	 * URIs and on failure. Images are cached in memory and on disk, follow EXIF orientation and
	 * are stretched exactly to the target. They are decoded as RGB_565 (2 bytes per pixel instead
	 * of 4) and drawn with 10-pixel rounded corners.
	 */
	public static DisplayImageOptions MyDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(com.rennevex.knxmember.R.drawable.kangnaixin_logo)  // resource or drawable
				.showImageForEmptyUri(com.rennevex.knxmember.R.drawable.kangnaixin_logo)  // resource or drawable
				.showImageOnFail(com.rennevex.knxmember.R.drawable.kangnaixin_logo)  // resource or drawable
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
	}


	/**
	 * Not every key is blanked. tubiao goes back to "1", avgHeartRate and the distance to "0",
	 * is_sportting to "no", the stage int to 1 and the percentage to "0%". Each save commits
	 * separately, so a failure partway through leaves some keys reset and others not.
	 */
	public static void clear(Context context) {
		save(context,"username","");


		save(context,"rehab_id","");
		save(context,"doctor_ima","");
		save(context,"doctor_name","");
		saveBoolean(context,"autologin",false);
		save(context,"tubiao","1");
		save(context,"kaishi","");
		save(context,"fanhui","");
		save(context,"t0","");
		save(context,"t1","");
		save(context,"t2","");
		save(context,"t3","");
		save(context,"posit","");
		save(context,"userID","");
		save(context,"member_id","");
		// pbp is an int kept in "infos", so it must be reset through saves. Resetting it through
		// save would write a string into "info" instead.
		saves(context,"pbp",0);
		save(context,"pbtime","");
		save(context,"zhiyesss","");
		save(context,"mingzu","");
		save(context,"wenhua","");
		save(context,"marry_status","");
		save(context,"avgHeartRate","0");


		//		普通心律运动

//		运动处方uri
//		运动标题
		save(context,"is_sportting_rehab_id","");
		save(context,"is_sportting_title","");
//		是否有未保存的运动结果
		save(context,"is_sportting","no");
//		运动的阶段
		saves(context,"is_sportting_current_type",1);
//		进度条进度
		saves(context,"is_sportting_progress",0);
//		进度条最大值
		saves(context,"is_sportting_progress_max",0);
//		达标率
		save(context,"is_sportting_progress_%","0%");

//		陪诉状态
		save(context,"is_sportting_peisu", "0");

//		运动累计公里数
		save(context,"is_sportting_distance","0");

//		开启运动时的时间戳
		save(context,"is_sportting_yiyong_time","");

//		返回运动时的时间戳
		save(context,"is_sportting_fanhui_time","");

//		开始运动的时间
		save(context,"is_sportting_start_time","");

//		运动中的心率
		save(context,"is_sportting_heartRates","");



//		运动指标类型 普通运动  减重运动 肺康复运动
		save(context,"heart_rate_sport_type","");
//		康复运动目标心率运动总耗时
		save(context,"heart_rate_sport_time","");
//		康复运动运动量
		save(context,"heart_rate_sport_intension","");
//		康复运动未上传心电的时间段
		save(context,"NoECGUploadTime","");

//		是否已婚
		 save(context,"marriage","");
	}

	/**
	 * Resets the same account fields as clear, but leaves username and all the sport-state keys
	 * untouched. As a result, ShopUtil still sends the stored username as user_id after this call.
	 */
	public static void loginclear(Context context) {
		save(context,"rehab_id","");
		save(context,"doctor_ima","");
		save(context,"doctor_name","");
		saveBoolean(context,"autologin",false);
		save(context,"tubiao","1");
		save(context,"kaishi","");
		save(context,"fanhui","");
		save(context,"t0","");
		save(context,"t1","");
		save(context,"t2","");
		save(context,"t3","");
		save(context,"posit","");
		save(context,"userID","");
		save(context,"member_id","");
		saves(context,"pbp",0);
		save(context,"pbtime","");
		save(context,"zhiyesss","");
		save(context,"mingzu","");
		save(context,"wenhua","");
		save(context,"marry_status","");
		save(context,"avgHeartRate","0");

	}

	/**
	 * Resets fis, tubiaos, zuixiao and zuigao, which the other two routines do not touch. It
	 * leaves the doctor fields, posit and marry_status unchanged.
	 */
	public static void selfclear(Context context) {

		save(context,"fis","");
		save(context,"tubiaos","1");
		save(context,"tubiao","1");
		save(context,"kaishi","");
		save(context,"fanhui","");
		save(context,"t0","");
		save(context,"t1","");
		save(context,"t2","");
		save(context,"t3","");
		saves(context,"pbp",0);
		save(context,"pbtime","");
		save(context,"rehab_id","");
		save(context,"zuixiao","");
		save(context,"zuigao","");
		save(context,"zhiyesss","");
		save(context,"mingzu","");
		save(context,"wenhua","");
		save(context,"avgHeartRate","0");

	}

}

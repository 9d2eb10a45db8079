/*
 * Application subclass that prepares process-wide services at startup and offers shared helpers to
 * the rest of the app. onCreate starts the Baidu map SDK, sets the default HTTPS socket factory,
 * configures Universal Image Loader and records static references to itself. It then opens the
 * "ecg2" preferences, starts Umeng analytics and JPush only for one stored login count, installs
 * an OkHttpUtils client with EncryptInterceptor, and sets AutoSize design widths. It also keeps
 * two separate activity lists for bulk finishing, stores Serializable objects in private files,
 * and adjusts Resources for font scaling.
 */
package com.rennevex.knxmember;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.common.BaiduMapSDKException;
import com.rennevex.knxmember.interceptor.EncryptInterceptor;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.AppConfig;
import com.rennevex.knxmember.utils.AuthImageDownloader;
import com.rennevex.knxmember.utils.FontCompatUtils;
import com.rennevex.knxmember.utils.ScreenUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.UnCeHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

import okhttp3.OkHttpClient;

public class MemberApplication extends Application implements Thread.UncaughtExceptionHandler{
	/**
	 * One hour in milliseconds: 60*60*1000 = 3,600,000.
	 */
	private static final int CACHE_TIME = 60*60*1000;
	/**
	 * getInstance2 sets instance2 to the running application held in instance3.
	 */
	private static MemberApplication instance1, instance2;
	/**
	 * Set by the first onCreate and returned by getInstance; it is null before onCreate runs.
	 */
	private static MemberApplication instance3;
	/**
	 * Filled by addActivity and finished by exit; it is separate from list.
	 */
	private List<Activity> mList = new LinkedList<>();

	/**
	 * Managed by addsActivity, removeActivity and finishActivity; exit does not touch it.
	 */
	ArrayList<Activity> list = new ArrayList<>();
	private Hashtable<String, Object> memCacheRegion = new Hashtable<String, Object>();
	/**
	 * Both this field and context are set to this application in onCreate and stay null until
	 * then.
	 */
	public static Context applicationContext ;

	private static Context context;

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private Typeface typeface;
	private Typeface typeface2;

	private String token;

	/**
	 * 保存Token
	 */
	public static final String TOKEN = "token";
	public ImageLoader imageLoader;

	@Override
	public void onCreate() {
		super.onCreate();
		// Privacy consent is recorded before initialize is called; a BaiduMapSDKException is only
		// logged, so startup goes on without the map SDK.
		SDKInitializer.setAgreePrivacy(this, true);
		try {
			SDKInitializer.initialize(this);
		} catch (BaiduMapSDKException e) {
			Log.e("baidu", "BaiduMapSDKException :" + e.toString());
		}
		//设置当前坐标系为bd09ll
		SDKInitializer.setCoordType(CoordType.BD09LL);
		handleSSLHandshake();

		// This runs before the default-config init further down; Universal Image Loader keeps the
		// first configuration it receives, so this one, with AuthImageDownloader, is the one in
		// use.
		this.initImageLoader();

		if (instance3 == null)
		{
			instance3 = this;
		}

		// super.getResources() bypasses the FontCompatUtils override below, and the configuration
		// is reset to defaults before it is applied.
		Resources resources = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		resources.updateConfiguration(config,resources.getDisplayMetrics());
		applicationContext = this;
		context = this;
		// The cast works because the application context of this process is this Application
		// instance.
		instance1 = (MemberApplication) getApplicationContext();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(MemberApplication.this));
		preferences = getSharedPreferences("ecg2", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// The default is 1, so when no count is stored yet, analytics and push are not started;
		// they start only when the stored value is exactly 2.
		if (preferences.getInt("countLogin",1) == 2) {
			UMConfigure.preInit(this,"YOUR_UMENG_APPKEY","Umeng");
			UMConfigure.init(this, "YOUR_UMENG_APPKEY"//友盟后台申请的AppKey
					, "Umeng"//友盟后台应用的渠道名称
					, UMConfigure.DEVICE_TYPE_PHONE //设备类型，UMConfigure.DEVICE_TYPE_PHONE为手机、UMConfigure.DEVICE_TYPE_BOX为盒子
					, null);//Push推送业务的密钥，不需要推送功能可传null

			JPushInterface.setDebugMode(false);
			JPushInterface.init(this);
		}

		// Every request made through OkHttpUtils uses this client and passes through
		// EncryptInterceptor.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new EncryptInterceptor())
				.build();
		OkHttpUtils.initClient(okHttpClient);

		AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
			@Override
			public void onAdaptBefore(Object target, Activity activity) {
				// Before each activity is adapted, the real screen size is pushed into AutoSize,
				// with index 0 as width and index 1 as height.
				AutoSizeConfig.getInstance().setScreenWidth( ScreenUtils.getScreenSize(activity)[0]);
				AutoSizeConfig.getInstance().setScreenHeight( ScreenUtils.getScreenSize(activity)[1]);

				int orientation = activity.getResources().getConfiguration().orientation;
				// The design width is 812 dp in landscape and 375 dp otherwise.
				if (orientation== Configuration.ORIENTATION_LANDSCAPE){
					AutoSizeConfig.getInstance().setDesignWidthInDp(812);
				}else {
					AutoSizeConfig.getInstance().setDesignWidthInDp(375);
				}
			}

			@Override
			public void onAdaptAfter(Object target, Activity activity) {
			}
		});
	}
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before onCreate, so that classes in secondary dex files
		// can load.
		MultiDex.install(base);

	}

	public static MemberApplication getInstance() {
		return instance3;
	}

	public void setToken(String token) {
		this.token = token ;
	}

	/**
	 * Reads the value stored under "username" through Sputil, with an empty default; the field
	 * written by setToken is not read here.
	 */
	public String getToken() {
		return Sputil.get( this,"username","");
	}

	public static MemberApplication getInstace(){
		return instance1;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	/**
	 * Copies instance3 on the first call; if that happens before onCreate, it returns null and
	 * tries again on the next call.
	 */
	public static synchronized MemberApplication getInstance2() {
		if (instance2 == null) {
			instance2 = instance3;
		}
		return instance2;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
		Log.d("info", "==" + mList.toString());
	}

	/**
	 * The finally block runs System.exit(0) even if finishing an activity throws.
	 */
	public void exit() {
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	public Typeface getTypeface2() {
		return typeface2;
	}

	public void init() {
		// Installs UnCeHandler as the default handler rather than this class, and only when
		// something calls init.
		Thread.setDefaultUncaughtExceptionHandler(new UnCeHandler(this));
	}

	public static Context getContext() {
		return context;
	}

	public void removeActivity(Activity activity) {
		list.remove(activity);
	}

	public void addsActivity(Activity activity) {
		list.add(activity);
	}

	public void finishActivity() {
		for (Activity activity : list) {
			if (activity != null) {
				activity.finish();
			}
		}
	}
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		System.out.println("uncaughtException");
		// Writes the stored "member_id" value into the token field of instance1; the exception is
		// not rethrown.
		getInstace().setToken(Sputil.get(this,"member_id",""));
	}

	/**
	 * https的全局访问规则
	 */
	public static void handleSSLHandshake() {
		try {
			// Passing null key and trust managers makes the context use the platform defaults; any
			// failure is ignored and the previous default factory stays in place.
			SSLContext sc = SSLContext.getInstance("SSL");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception ignored) {
		}
	}

	private void initImageLoader(){
		// Priority NORM_PRIORITY - 2 is 3; LIFO runs the most recently queued image tasks first,
		// and disk cache files are named by MD5.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.imageDownloader(new AuthImageDownloader(this))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
        // Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private boolean isExistDataCache(String key) {
		return getFileStreamPath(key).exists();
	}

	/**
	 * Writes to a private file named key, replacing any earlier content, and returns false on any
	 * exception; close errors, including a stream that was never opened, are swallowed.
	 */
	public boolean saveObject(Serializable ser, String key){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			fos = openFileOutput(key, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(ser);
			oos.flush();
			return true;
		} catch (Exception e){
			e.printStackTrace();
			return false;
		} finally {
			try {
				oos.close();
			} catch (Exception e){}
			try {
				fos.close();
			} catch (Exception e){}
		}
	}

	public Serializable readObject(String cachefile) {
		// A missing file returns null at once, without opening a stream.
		if (!isExistDataCache(cachefile))
			return null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			fis = openFileInput(cachefile);
			ois = new ObjectInputStream(fis);
			return (Serializable) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			e.printStackTrace();
			// A file written with an incompatible class version is deleted, so later reads return
			// null early.
			if (e instanceof InvalidClassException) {
				getFileStreamPath(cachefile).delete();
			}
		} finally {
			try {
				ois.close();
			} catch (Exception e) {
			}
			try {
				fis.close();
			} catch (Exception e) {
			}
		}
		return null;
	}

	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	public void initJgAlias(){
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Calling getResources again reapplies the FontCompatUtils adjustment when the new
		// configuration changes the font scale.
		if (FontCompatUtils.shouldChangeFontScale(newConfig)) {
			getResources();
		}
		super.onConfigurationChanged(newConfig);

	}


	/**
	 * 适配系统字体大小
	 */
	@Override
	public Resources getResources() {
		return FontCompatUtils.getResources(super.getResources());
	}

}

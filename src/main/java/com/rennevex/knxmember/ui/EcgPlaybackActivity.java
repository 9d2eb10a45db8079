/*
 * Plays back a stored ECG recording on screen through a NotifyChange controller. onCreate reads
 * launch extras and saved user fields, picks the source file by one of three path rules, and posts
 * it to HandlerGetFile, which runs the analysis-and-draw call once onCreate has returned. The
 * header tabs switch the controller between three card layouts. The filter panel opens a dialog
 * whose confirm button rewrites the speed, gain and filter fields and posts another message, so
 * the same file is analysed again with them. palyEcg and palyNONEEcg make that call directly with
 * a lead transposition setting, and the back key is swallowed so that tv_back is the exit.
 */
package com.rennevex.knxmember.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import blb.HRBinData.main.start.NotifyChange;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.CommonUtils;

import java.io.File;

public class EcgPlaybackActivity extends Activity {
	private static final String mTestWebServer1 = "http://api.ecg-service.example/api/sdk/0_1_0/";
	View RootView;
	/**
	 * Set true after the first load attempt in HandlerGetFile, whether that attempt succeeded or
	 * threw.
	 */
	boolean GetDataFlag;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	private NotifyChange mNotifyChange;

	private String tempTime;
	private TextView tv_12dao;
	private TextView tv_6dao;
	private TextView tv_3cheng4dao;
	private LinearLayout ll_filter_set;
	private String lead_Reverse;
	private String isUpload;
	private SelfDialog upDialog;
	private SelfDialog giveUpDialog;
	private String message;
	private String member_id;
	private String status;
	private String dir;
	private String ECGname;
	private String ECGsex;
	private String ECGbirthday;
	private String ECGusername;
	private String pacemaker_ind;
	private Intent intent;
	/**
	 * Filled from the "TestFlag" extra in initView, defaulting to -1; only the value 1 switches
	 * onCreate to the fixed test file.
	 */
	private int TestFlag;
	File targetFile;
	/**
	 * Overwritten by the "msgcen" extra in initView; the value "yes" makes onCreate treat the
	 * "dir" extra as the full file path.
	 */
	private String msgcen="";
	private String fileName;
	private String dirMessage;
	private SelfDialog failDialog;
	private String lead_Reverse_Msg;
	private boolean printTag = false;
	private String printUrl = "";
	private boolean ConnectedTag = false;
	/**
	 * True only when the first analysis call in HandlerGetFile returns without an exception; false
	 * after a failure.
	 */
	private boolean isPrint = false;
	/**
	 * Replaced by the "leadModel" extra in initView and passed through Integer.parseInt on every
	 * analysis call, so it must hold a decimal integer; a missing extra makes it null and parseInt
	 * throws, which each caller catches.
	 */
	private String leadModel = "-1";
	/**
	 * Never reassigned in this class, so every analysis call receives -1 here.
	 */
	private int mLeadModelCompared = -1;
	private String amplitude = "";
	private int mLeadNum = 12;
	int leads_type;
	private boolean mCorrectTag = false;
	private String mCorrect = "0";
	/**
	 * Lead transposition setting handed to every analysis call; 1 is the default that palyNONEEcg
	 * restores, and palyEcg sets other values.
	 */
	int mLeadTranspositionConfig = 1;
	private TextView tv_back;





	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qing_dan1);
		ll_filter_set = findViewById(R.id.ll_filter_set);

		intent = getIntent();
		// Lead count, defaulting to 12; initView uses it to choose which header tabs are shown,
		// and it is passed to the controller's initial call.
		mLeadNum = intent.getIntExtra("leadNum", 12);
		leads_type = intent.getIntExtra("leads_type",1);
		ActivityCollectorUtil.addActivity(this);
		final Window window = this.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		if (Build.VERSION.SDK_INT >= 21) {
			window.setStatusBarColor(Color.parseColor("#000000"));
		}
		// Bound to the main looper so the controller's callbacks run on the UI thread that owns
		// the views it draws into.
		mNotifyChange = new NotifyChange(Looper.getMainLooper());
		mNotifyChange.initial(this, R.id.rootView,
				R.id.mainCardiographView, 12L, 12,mLeadNum);
		Log.e("------->", "mLeadNum:"+mLeadNum);

		mNotifyChange.setStyleOfColor("#092100",
				"#1b4200",
				"#76f112",
				"#000000",
				"#D3D3D3",
				"#00ff00",
				"#00ff00",
				"#00ff00");
		// Must run before the branch below, because it loads TestFlag, msgcen, fileName and
		// dirMessage from the intent; before this call they hold only their field defaults.
		initView();
		// 从sharedPreferences中取出用户信息
		sharedPreferences = getSharedPreferences("lkh", 0);
		editor = sharedPreferences.edit();
		message = sharedPreferences.getString("physical_state", "");
		member_id = sharedPreferences.getString("member_id", "0");
		status = sharedPreferences.getString("status", "0");
		ECGname = sharedPreferences.getString("ECGname", "0");
		ECGsex = sharedPreferences.getString("ECGsex", "0");
		ECGbirthday = sharedPreferences.getString("ECGbirthday", "0");
		ECGusername = sharedPreferences.getString("ECGusername", "0");
		pacemaker_ind = sharedPreferences.getString("pacemaker_ind", "0");

		// Three path rules: test mode reads dataSourceTest.bin from the saved binDir, "yes" in
		// msgcen uses the dir extra as it stands, and otherwise the file is binDir plus the
		// fileDirName extra plus ".bin".
		if(TestFlag == 1){
			dir = sharedPreferences.getString("binDir","");
			targetFile = new File(dir+"dataSourceTest.bin");
		}else if ("yes".equals(msgcen)) {
			dir = dirMessage;
			Log.e("--------->","dir:"+dir);
			targetFile = new File(dir);
		}else {
			dir = sharedPreferences.getString("binDir","");
			// Plain concatenation with no separator added: binDir "/sdcard/ecg/" and fileName
			// "rec01" give "/sdcard/ecg/rec01.bin", so binDir must end with a separator, and a
			// null fileName becomes the text "null".
			String dirFile = sharedPreferences.getString("binDir","")+fileName + ".bin";
			targetFile = new File(dirFile);
		}
		Log.i("lkh", targetFile.getAbsolutePath());
		// Posting rather than calling directly defers the analysis until onCreate has returned and
		// the layout is attached; what = 10 selects the fixed-default branch of the handler.
		Message message = HandlerGetFile.obtainMessage();
		message.obj = targetFile;
		message.what = 10;
		HandlerGetFile.sendMessage(message);
	}


	/**
	 * 初始化视图
	 **/
	private void initView() {

		// All of these extras may be absent, in which case the string fields become null; TestFlag
		// alone has a default of -1.
		lead_Reverse_Msg=intent.getStringExtra("lead_Reverse_Msg");
		lead_Reverse = intent.getStringExtra("lead_Reverse");
		amplitude = intent.getStringExtra("amplitude");
		leadModel = intent.getStringExtra("leadModel");
		tempTime = intent.getStringExtra("tempTime");
		isUpload = intent.getStringExtra("isUpload");
		TestFlag = intent.getIntExtra("TestFlag",-1);
		msgcen=intent.getStringExtra("msgcen");
		fileName=intent.getStringExtra("fileDirName");
		dirMessage=intent.getStringExtra("dir");
		commonUtils = new CommonUtils(this);

		//顶部6导联，3乘4导联，12导联的点击方式

		tv_12dao = findViewById(R.id.tv_12dao);
		tv_6dao = findViewById(R.id.tv_6dao);
		tv_3cheng4dao = findViewById(R.id.tv_3cheng4dao);

		
		// Only lead counts 12 and 1 are handled; any other count leaves the three tabs and the
		// filter panel with whatever visibility the layout gives them.
		if(mLeadNum == 12){
			tv_12dao.setVisibility(View.VISIBLE);
			tv_6dao.setVisibility(View.VISIBLE);
			tv_3cheng4dao.setVisibility(View.VISIBLE);
			ll_filter_set.setVisibility(View.VISIBLE);
		}else if(mLeadNum == 1){
			// In single-lead mode the 12-lead tab is relabelled and kept as the only visible tab,
			// and it is drawn white rather than in the green used for the active tab.
			tv_12dao.setVisibility(View.VISIBLE);
			tv_12dao.setText("单导波形回放");
			tv_12dao.setTextColor(Color.parseColor("#ffffff"));
			tv_6dao.setVisibility(View.GONE);
			tv_3cheng4dao.setVisibility(View.GONE);
			ll_filter_set.setVisibility(View.VISIBLE);
		}
		
		// Each tab listener turns its own label green and the other two white, then asks the
		// controller for the matching layout, so the colour always marks the last layout chosen.
		tv_3cheng4dao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_12dao.setTextColor(Color.parseColor("#ffffff"));
				tv_6dao.setTextColor(Color.parseColor("#ffffff"));
				tv_3cheng4dao.setTextColor(Color.parseColor("#02d001"));
				mNotifyChange.show341CardView();
			}
		});

		tv_12dao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_12dao.setTextColor(Color.parseColor("#02d001"));
				tv_6dao.setTextColor(Color.parseColor("#ffffff"));
				tv_3cheng4dao.setTextColor(Color.parseColor("#ffffff"));

				mNotifyChange.show12CardView();
			}
		});

		tv_6dao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_12dao.setTextColor(Color.parseColor("#ffffff"));
				tv_6dao.setTextColor(Color.parseColor("#02d001"));
				tv_3cheng4dao.setTextColor(Color.parseColor("#ffffff"));

				mNotifyChange.show26CardView();
			}
		});

		tv_back = findViewById(R.id.tv_back);

		// The hardware back key is blocked in onKeyDown, so this button is the exit; it returns
		// RESULT_OK with a "back" extra to the launching activity.
		tv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent();
				intent2.putExtra("back","back");
				setResult(RESULT_OK,intent2);
				finish();
			}
		});


		// Opens the playback settings dialog; its confirm button feeds the chosen values back
		// through HandlerGetFile.
		ll_filter_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialogXuanZeCanShu();
			}
		});

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键按下
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Built in a field initialiser, so it uses the looper of the thread that creates the activity,
	 * and messages posted from onCreate or the dialog run there in order.
	 */
	Handler HandlerGetFile = new Handler()
    {
 	   public void handleMessage(Message msg) 
 	   {

 		    super.handleMessage(msg);
 		   // What 10 is the first load: speed 25, scale 0, baseline and power-line on, muscle
 		   // level 2 and band-pass off, the same values the settings fields start with.
 		   if (msg.what == 10) {
 			   File msg1 = (File) msg.obj;

 			   try {
 				  // Any exception, including a parseInt failure on leadModel, is caught, so a bad
 				  // file or extra leaves the screen empty and isPrint false instead of ending the
 				  // activity.
 				  mNotifyChange.get_AnalysisData_Notify(msg1.getAbsolutePath(), null,false, 25,0, true,true,2, false, -1,EcgPlaybackActivity.this,Integer.parseInt(leadModel),mLeadModelCompared,amplitude,amplitude,12,mLeadTranspositionConfig,leads_type,1);
 				 isPrint = true;
 			} catch (Exception e) {
 				e.printStackTrace();
 				Log.i("blb", "analysis data exception");
 				isPrint = false;
 			}
 			      GetDataFlag = true;
 		   }else if(msg.what==1){
			   try {
				   mNotifyChange.get_AnalysisData_Notify(targetFile.getAbsolutePath(), null,false, unit,calibrationScale, baseLineSwitch,freLineSwitch,muscleLineSwitch,bandPassSwitch, -1,EcgPlaybackActivity.this,Integer.parseInt(leadModel),mLeadModelCompared,amplitude,amplitude,12,mLeadTranspositionConfig,leads_type,1);

			   } catch (Exception e) {
				   e.printStackTrace();
			   }
		   }
 	   }
 	    };
    private CommonUtils commonUtils;

	/**
	 * Current playback settings, read by the dialog to restore its controls and rewritten by its
	 * confirm button; unit takes only 12.5, 25 or 50, so the exact float comparisons in the dialog
	 * hold.
	 */
	private float unit = 25;
	private float calibrationScale = 0;
	private boolean baseLineSwitch = true;
	private boolean freLineSwitch = true;
	private boolean bandPassSwitch = false;
	/**
	 * Muscle filter code: 0 means none, and 1 to 7 each map to one checkbox in the dialog; 2 is
	 * the default.
	 */
	private int muscleLineSwitch = 2;


	/**
	 * 选择参数
	 */
	private void showDialogXuanZeCanShu() {
		// Inflated again on each call, so the controls start blank and are first set from the
		// fields, then wired so that they keep their grouping rules.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_qiangdan_set_canshu_lvbo, null);
		TextView tv_quxiao = view.findViewById(R.id.tv_quxiao);
		TextView tv_queding = view.findViewById(R.id.tv_queding);
		RadioGroup rg_zhisu = view.findViewById(R.id.rg_zhisu);
		RadioButton rb_zhisu_125 = view.findViewById(R.id.rb_zhisu_125);
		RadioButton rb_zhisu_25 = view.findViewById(R.id.rb_zhisu_25);
		RadioButton rb_zhisu_5 = view.findViewById(R.id.rb_zhisu_50);
		CheckBox cb_zengyi_10 = view.findViewById(R.id.cb_zengyi_10);
		CheckBox cb_zengyi_5 = view.findViewById(R.id.cb_zengyi_5);
		CheckBox cb_zengyi_2_5 = view.findViewById(R.id.cb_zengyi_20);
		CheckBox cb_zishiying = view.findViewById(R.id.cb_zishiying);
		CheckBox cb_gongpin = view.findViewById(R.id.cb_gongpin);
		CheckBox cb_daitong = view.findViewById(R.id.cb_daitong);
		CheckBox cb_jixian = view.findViewById(R.id.cb_jixian);
		CheckBox cb_jidian35Hz = view.findViewById(R.id.cb_jidian20);
		CheckBox cb_jidian25Hz = view.findViewById(R.id.cb_jidian25);
		CheckBox cb_jidian35_1Hz = view.findViewById(R.id.cb_jidian35);
		CheckBox cb_jidian40Hz = view.findViewById(R.id.cb_jidian40);
		CheckBox cb_jidian80Hz = view.findViewById(R.id.cb_jidian80);
		CheckBox cb_jidian100Hz = view.findViewById(R.id.cb_jidian100);
		CheckBox cb_jidian150Hz = view.findViewById(R.id.cb_jidian150);
		Dialog dialog = new Dialog(this, R.style.common_dialog);
		dialog.setContentView(view);
		
		// A unit outside 12.5, 25 and 50 leaves every speed button unchecked; confirming then
		// keeps the old unit.
		if(unit == 25){
			rb_zhisu_25.setChecked(true);
		}else if(unit == 50){
			rb_zhisu_5.setChecked(true);
		}else if(unit == 12.5f){
			rb_zhisu_125.setChecked(true);
		}
		
		// The four scale checkboxes act as one choice: 0 checks cb_zishiying, 1 checks
		// cb_zengyi_10, 0.5 checks cb_zengyi_5 and 2 checks cb_zengyi_2_5.
		if(calibrationScale == 0){
			cb_zengyi_10.setChecked(false);
			cb_zengyi_5.setChecked(false);
			cb_zengyi_2_5.setChecked(false);
			cb_zishiying.setChecked(true);
		}else if(calibrationScale == 1){
			cb_zengyi_10.setChecked(true);
			cb_zengyi_5.setChecked(false);
			cb_zengyi_2_5.setChecked(false);
			cb_zishiying.setChecked(false);
		}else if(calibrationScale == 2){
			cb_zengyi_10.setChecked(false);
			cb_zengyi_5.setChecked(false);
			cb_zengyi_2_5.setChecked(true);
			cb_zishiying.setChecked(false);
		}else if(calibrationScale == 0.5f){
			cb_zengyi_10.setChecked(false);
			cb_zengyi_5.setChecked(true);
			cb_zengyi_2_5.setChecked(false);
			cb_zishiying.setChecked(false);
		}
		// Checking one scale box clears the other three, and unchecking the last checked one
		// checks it again, so exactly one scale box stays checked.
		cb_zengyi_10.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_zengyi_5.setChecked(false);
					cb_zengyi_2_5.setChecked(false);
					cb_zishiying.setChecked(false);
				}else {
					if (!cb_zengyi_5.isChecked()&& !cb_zengyi_2_5.isChecked() && !cb_zishiying.isChecked()) {
						cb_zengyi_10.setChecked(true);
					}
				}
				
			}
		});
		cb_zengyi_5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_zengyi_10.setChecked(false);
					cb_zengyi_2_5.setChecked(false);
					cb_zishiying.setChecked(false);
				}else {
					if (!cb_zengyi_10.isChecked()&& !cb_zengyi_2_5.isChecked() && !cb_zishiying.isChecked()) {
						cb_zengyi_5.setChecked(true);
					}
				}
			}
		});
		cb_zengyi_2_5.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_zengyi_5.setChecked(false);
					cb_zengyi_10.setChecked(false);
					cb_zishiying.setChecked(false);
				}else {
					if (!cb_zengyi_5.isChecked()&& !cb_zengyi_10.isChecked() && !cb_zishiying.isChecked()) {
						cb_zengyi_2_5.setChecked(true);
					}
				}
			}
		});
		cb_zishiying.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_zengyi_5.setChecked(false);
					cb_zengyi_2_5.setChecked(false);
					cb_zengyi_10.setChecked(false);
				}else {
					if (!cb_zengyi_5.isChecked()&& !cb_zengyi_2_5.isChecked() && !cb_zengyi_10.isChecked()) {
						cb_zishiying.setChecked(true);
					}
				}
			}
		});
		// Runs after the listeners are attached; the restore above already leaves at most one box
		// checked, so the unchecking calls here meet a still-checked box and re-check nothing.
		if(cb_zengyi_10.isChecked()){
			cb_zengyi_5.setChecked(false);
			cb_zengyi_2_5.setChecked(false);
			cb_zishiying.setChecked(false);
		}else if(cb_zengyi_5.isChecked()){
			cb_zengyi_10.setChecked(false);
			cb_zengyi_2_5.setChecked(false);
			cb_zishiying.setChecked(false);
		}else if(cb_zengyi_2_5.isChecked()){
			cb_zengyi_5.setChecked(false);
			cb_zengyi_10.setChecked(false);
			cb_zishiying.setChecked(false);
		}else if(cb_zishiying.isChecked()){
			cb_zengyi_5.setChecked(false);
			cb_zengyi_2_5.setChecked(false);
			cb_zengyi_10.setChecked(false);
		}
		
		// The filter boxes are restored before their listeners are attached below, so these calls
		// clear nothing even if band-pass and another filter were both on.
		if(bandPassSwitch){
			cb_daitong.setChecked(true);
		}else {
			cb_daitong.setChecked(false);
		}
		
		if(freLineSwitch){
			cb_gongpin.setChecked(true);
		}else {
			cb_gongpin.setChecked(false);
		}

		if(baseLineSwitch){
			cb_jixian.setChecked(true);
		}else {
			cb_jixian.setChecked(false);
		}
		// Maps the muscle code to one checkbox: 1 to cb_jidian25Hz, 2 to cb_jidian35_1Hz, 3 to
		// cb_jidian35Hz, then 4 to 7 to the 40, 80, 100 and 150 boxes; 0 leaves all of them clear.
		if(muscleLineSwitch == 0){
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(false);
		}else if(muscleLineSwitch ==1){
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(true);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(false);
		}else if(muscleLineSwitch ==2){
			cb_jidian35_1Hz.setChecked(true);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(false);
		}else if(muscleLineSwitch ==3){
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(true);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(false);
		}else if(muscleLineSwitch ==4){
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(true);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(false);
		}else if(muscleLineSwitch ==5){
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(true);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(false);
		}else if(muscleLineSwitch == 6){
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(true);
			cb_jidian150Hz.setChecked(false);
		}else if (muscleLineSwitch == 7) {
			cb_jidian35_1Hz.setChecked(false);
			cb_jidian25Hz.setChecked(false);
			cb_jidian35Hz.setChecked(false);
			cb_jidian40Hz.setChecked(false);
			cb_jidian80Hz.setChecked(false);
			cb_jidian100Hz.setChecked(false);
			cb_jidian150Hz.setChecked(true);
		}

		// Band-pass excludes all other filters: checking it clears power-line, baseline and every
		// muscle box, and checking any of those clears band-pass.
		cb_daitong.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_gongpin.setChecked(false);
					cb_jixian.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_gongpin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
				}
			}
		});
		cb_jixian.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
				}
			}
		});
		// The muscle boxes are mutually exclusive but may all be clear; each one, when checked,
		// also clears band-pass.
		cb_jidian35_1Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_jidian25Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_jidian35Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_jidian40Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_jidian80Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_jidian100Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian150Hz.setChecked(false);
				}
			}
		});
		cb_jidian150Hz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					cb_daitong.setChecked(false);
					cb_jidian35_1Hz.setChecked(false);
					cb_jidian25Hz.setChecked(false);
					cb_jidian35Hz.setChecked(false);
					cb_jidian40Hz.setChecked(false);
					cb_jidian80Hz.setChecked(false);
					cb_jidian100Hz.setChecked(false);
				}
			}
		});
		
		// Cancel only closes the dialog, so the settings fields keep their old values and nothing
		// is reloaded.
		tv_quxiao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_queding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Copies the controls back into the settings fields; for example, cb_zengyi_5 and
				// cb_jidian80Hz checked give calibrationScale 0.5 and muscleLineSwitch 5.
				dialog.dismiss();

				if(rb_zhisu_25.isChecked()){
					unit = 25;
				}else if(rb_zhisu_5.isChecked()){
					unit = 50;
				}else if(rb_zhisu_125.isChecked()){
					unit = 12.5f;
				}
				
				if(cb_zengyi_10.isChecked()){
					calibrationScale = 1;
				}else if(cb_zengyi_5.isChecked()){
					calibrationScale = 0.5f;
				}else if(cb_zengyi_2_5.isChecked()){
					calibrationScale = 2f;
				}else if(cb_zishiying.isChecked()){
					calibrationScale = 0;
				}else {
					calibrationScale = 0;
				}
				if(cb_gongpin.isChecked()){
					freLineSwitch = true;
				}else{
					freLineSwitch = false;
				}
				
				if(cb_jixian.isChecked()){
					baseLineSwitch = true;
				}else {
					baseLineSwitch = false;
				}
				// Checked in this order, so if several boxes were somehow on, the first match
				// wins; none checked gives 0.
				if(cb_jidian35_1Hz.isChecked()){
					muscleLineSwitch = 2;
				}else if(cb_jidian25Hz.isChecked()){
					muscleLineSwitch = 1;
				}else if(cb_jidian35Hz.isChecked()){
					muscleLineSwitch = 3;
				}else if(cb_jidian40Hz.isChecked()){
					muscleLineSwitch = 4;
				}else if(cb_jidian80Hz.isChecked()){
					muscleLineSwitch = 5;
				}else if(cb_jidian100Hz.isChecked()){
					muscleLineSwitch = 6;
				}else if(cb_jidian150Hz.isChecked()){
					muscleLineSwitch = 7;
				}else {
					muscleLineSwitch = 0;
				}
				if(cb_daitong.isChecked()){
					bandPassSwitch = true;
				}else {
					bandPassSwitch = false;
				}
				Log.i("lkh", targetFile.getAbsolutePath());
				// Reloading goes through the handler with what = 1 so it uses the settings written
				// just above on the UI thread.
				Message message = HandlerGetFile.obtainMessage();
				message.obj = targetFile;
				message.what = 1;
				HandlerGetFile.sendMessage(message);
			}
		});
		dialog.show();
	}
	
	private void palyEcg(String mCorrect) {

		// Only codes "312" to "316" change the transposition setting, for example "313" sets 4;
		// any other code keeps the current value, so a previous transposition carries over.
		switch (mCorrect) {
			case "312":
				mLeadTranspositionConfig = 2;
				break;

			case "313":
				mLeadTranspositionConfig = 4;
				break;

			case "314":
				mLeadTranspositionConfig = 5;
				break;

			case "315":
				mLeadTranspositionConfig = 6;
				break;

			case "316":
				mLeadTranspositionConfig = 7;
				break;

			default:
				break;
		}
		try {
			mCorrectTag = true;
			// Same analysis call as handler case 1, but run directly with the current settings and
			// the chosen transposition; mCorrectTag marks that a transposition was requested.
			mNotifyChange.get_AnalysisData_Notify(targetFile.getAbsolutePath(), null,false, unit,calibrationScale, baseLineSwitch,freLineSwitch,muscleLineSwitch,bandPassSwitch, -1,EcgPlaybackActivity.this,Integer.parseInt(leadModel),mLeadModelCompared,amplitude,amplitude,12,mLeadTranspositionConfig,leads_type,1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	private void palyNONEEcg() {

		// Resets transposition to the default 1 and clears mCorrectTag, then redraws the file with
		// the current settings.
		mLeadTranspositionConfig = 1;
		try {
			mCorrectTag = false;
			mNotifyChange.get_AnalysisData_Notify(targetFile.getAbsolutePath(), null,false, unit,calibrationScale, baseLineSwitch,freLineSwitch,muscleLineSwitch,bandPassSwitch, -1,EcgPlaybackActivity.this,Integer.parseInt(leadModel),mLeadModelCompared,amplitude,amplitude,12,mLeadTranspositionConfig,leads_type,1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Lets the user pick a sport type, a duration and an intensity, then starts a heart-rate-monitored
 * session in SportingActivity. The three TextViews hold the current choices. They are restored
 * from Sputil preferences on create and edited through a grid dialog, two chained wheel
 * PopupWindows, and child activities that return results under request codes 1 and 2. The fields
 * hour, minute and spotime carry wheel selections from scroll callbacks to the confirm handlers,
 * while lightoff and lighton dim the window whenever a popup is shown. Confirming runs a chain:
 * storage permission, then the system Bluetooth-enable request (code 200), whose result validates,
 * optionally saves and launches the session.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MoniterHeartRateSettingActivity extends Activity {

	private RelativeLayout activity_return;
	private Button btn_select_sport_type;
	private TextView tv_sport_type;
	private RelativeLayout rl_sport_type;
	private TextView tv_sport_time;
	private RelativeLayout rl_sport_time;
	private RelativeLayout root_view;
	private TextView tv_reset;
	private TextView tv_set_ok;
	private CheckBox cb_high_strength;
	private RelativeLayout rl_sport_intensity;
	private TextView tv_sport_intension;
	private CheckBox cb_is_tebieguanzhu;
	private ImageView iv_help;
	private SportTypeAdapter adapter;
	private SelfDialog recollectionDialog;
	/**
	 * Backing list for the sport-type grid, shared by SportTypeAdapter and
	 * showDialogSelectSportType. At most one entry is checked at a time, and none is checked while
	 * the 间歇高强度 checkbox is selected.
	 */
	private List<SportTtpeBean> datas_sport_type = new ArrayList<>();
	private String[] sportTypeNames = { "步行", "健步走", "慢跑", "广场舞", "踏车", "跑步机", "骑车", "登山", "球类", "太极", "瑜伽" };
	private String[] HOURS = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23" };
	/**
	 * Minute choices for the custom-time wheel. They include every minute value a preset in
	 * PLANETS12 can produce (5, 6, 10, 30), so reopening the wheels on a preset such as "6分钟" can
	 * select "6".
	 */
	private String[] MINUTES = { "0", "5", "6", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55" };
	/**
	 * hour and minute keep the last wheel values between popup openings. They are only overwritten
	 * by parsing when the time text is a limited duration, so an empty or unlimited text reopens
	 * the wheels on whatever was scrolled last.
	 */
	private String hour = "0";
	private String minute = "0";
	private Dialog dialog;
	private String[] PLANETS11 = { "限时运动", "不限时运动" };
	private String[] PLANETS12 = { "5分钟", "6分钟", "10分钟", "30分钟", "1小时", "2小时", "自行设置时间" };
	/**
	 * Current selection of the second mode wheel. An empty string stands for unlimited time and is
	 * turned into "不限时运动" by the confirm handler.
	 */
	private String spotime = "30分钟";

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		// The list must be filled before any grid dialog can open; add shows the prompt dialog at
		// once, and initView then binds the views and restores saved values.
		super.onCreate(savedInstanceState);

		/**
		 * 设置状态栏背景状态
		 */
		Utils.setDarkStatusBarText(MoniterHeartRateSettingActivity.this, true, R.color.new_title_color);

		setContentView(R.layout.activity_moniter_heart_rate_setting);

		/**
		 * 初始化运动类型数据
		 */
		for (int i = 0; i < sportTypeNames.length; i++) {
			SportTtpeBean bean = new SportTtpeBean();
			bean.setName(sportTypeNames[i]);
			// The first sport is preselected, so a fresh grid dialog never opens with nothing
			// checked.
			if (i == 0) {
				bean.setIs_checked(true);
			} else {
				bean.setIs_checked(false);
			}
			datas_sport_type.add(bean);
		}
		add(this);
		initView();
	}

	/**
	 * Shows the R.layout.prompt dialog every time the screen is created. Touching outside does not
	 * close it; the tijiao button dismisses it.
	 */
	public void add (Context context) {
		//自定义对话框
		LayoutInflater inflater = LayoutInflater.from(context);
		final View view = inflater.inflate(R.layout.prompt, null);
		dialog = new Dialog(context, R.style.common_dialog);
		view.findViewById(R.id.tijiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.show();
		// The window attributes are changed after show(). Zero decor padding and centre gravity
		// let the prompt layout sit centred without the default window insets.
		Window dialogWindow = dialog.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}

	private void initView () {
		activity_return = (RelativeLayout) findViewById(R.id.activity_return);
		btn_select_sport_type = (Button) findViewById(R.id.btn_select_sport_type);
		tv_sport_type = (TextView) findViewById(R.id.tv_sport_type);
		rl_sport_type = (RelativeLayout) findViewById(R.id.rl_sport_type);
		tv_sport_time = (TextView) findViewById(R.id.tv_sport_time);
		rl_sport_time = (RelativeLayout) findViewById(R.id.rl_sport_time);
		root_view = (RelativeLayout) findViewById(R.id.root_view);
		tv_reset = (TextView) findViewById(R.id.tv_reset);
		tv_set_ok = (TextView) findViewById(R.id.tv_set_ok);
		rl_sport_intensity = (RelativeLayout) findViewById(R.id.rl_sport_intensity);
		tv_sport_intension = (TextView) findViewById(R.id.tv_sport_intension);
		cb_is_tebieguanzhu = (CheckBox) findViewById(R.id.cb_is_tebieguanzhu);
		/***
		 * 获取存储的运动方式\时间\运动强度
		 */
		String sport_type_sp = Sputil.get(this, "heart_rate_sport_type", "");
		// Only non-empty stored values replace the layout's default text. After a reset the stored
		// values are "", so the defaults show again.
		if (sport_type_sp != null && !"".equals(sport_type_sp)) {
			tv_sport_type.setText(sport_type_sp);
		}
		String sport_time_sp = Sputil.get(this, "heart_rate_sport_time", "");
		if (sport_time_sp != null && !"".equals(sport_time_sp)) {
			tv_sport_time.setText(sport_time_sp);
		}
		String sport_intension_sp = Sputil.get(this, "heart_rate_sport_intension", "");
		if (sport_intension_sp != null && !"".equals(sport_intension_sp)) {
			tv_sport_intension.setText(sport_intension_sp);
		}
		iv_help = (ImageView) findViewById(R.id.iv_help);

		initListener();
	}

	private void initListener () {
		activity_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				finish();
			}
		});

		btn_select_sport_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				showDialogSelectSportType();
			}
		});

		// Sends the current type to SportTypeActivity so it can preselect it. The chosen type
		// comes back in onActivityResult under request code 1.
		rl_sport_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Intent intent = new Intent(MoniterHeartRateSettingActivity.this, SportTypeActivity.class);
				intent.putExtra("type", tv_sport_type.getText().toString().trim());
				startActivityForResult(intent, 1);
			}
		});

		rl_sport_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// The window is dimmed before either popup opens, and each popup's dismiss
				// listener restores it.
				lightoff();
				String a = tv_sport_time.getText().toString().trim();
				if (a != null && !"".equals(a)) {
					// Picks the popup from the current text. Empty or "不限时运动" opens the mode
					// popup; a duration such as "2小时30分钟" opens the hour/minute wheels prefilled
					// from that text.
					if ("不限时运动".equals(a)) {
						showSetTimefirst();
					} else {
						showSetTimeSecond();
					}
				} else {
					showSetTimefirst();
				}
			}
		});

		tv_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				showClearDialog();
			}
		});

		tv_set_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				//权限申请
				XXPermissions.with(MoniterHeartRateSettingActivity.this)
					.permission("android.permission.WRITE_EXTERNAL_STORAGE")
					.interceptor(new PermissionsInterceptor())
					.request(new OnPermissionCallback() {
						@Override
						public void onGranted (List<String> permissions, boolean all) {
							// A partial grant returns silently, so Bluetooth is only requested
							// once every listed permission is granted.
							if (all == false) {
								return;
							}
							turnOnBluetooth();
						}

						@Override
						public void onDenied (List<String> permissions, boolean never) {
							// On denial an explanatory dialog is shown instead, and the Bluetooth
							// and session steps are not reached.
							PerUtils.setPresentationDialog(permissions, MoniterHeartRateSettingActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
						}
					});

			}
		});
		/**
		 * 运动强度
		 */
		rl_sport_intensity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Intent intent = new Intent(MoniterHeartRateSettingActivity.this, SportIntensityActivity.class);
				startActivityForResult(intent, 2);
			}
		});
		/**
		 * 帮助说明
		 */
		iv_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				Intent intent = new Intent(MoniterHeartRateSettingActivity.this, HeartRateHelpActivity.class);
				startActivity(intent);
			}
		});

	}

	private void showClearDialog () {
		recollectionDialog = new SelfDialog(MoniterHeartRateSettingActivity.this);
		recollectionDialog.setMessage("是否清空所有设置值？");
		// The labels are crossed with the callback names: the "yes" callback carries 取消 and only
		// dismisses, while the "no" callback carries 确定 and performs the reset.
		recollectionDialog.setYesOnclickListener("取消", new SelfDialog.onYesOnclickListener() {
			@Override
			public void onYesClick () {
				recollectionDialog.dismiss();
			}
		});
		recollectionDialog.setNoOnclickListener("确定", new SelfDialog.onNoOnclickListener() {
			@Override
			public void onNoClick () {
				recollectionDialog.dismiss();
				/**
				 * 重置运动方式\运动时间\运动强度
				 */
				tv_sport_type.setText("");
				tv_sport_time.setText("");
				tv_sport_intension.setText("");
				/**
				 * 清空已保存的运动方式\时间\运动强度
				 */
				Sputil.save(MoniterHeartRateSettingActivity.this, "heart_rate_sport_type", tv_sport_type.getText().toString().trim());
				Sputil.save(MoniterHeartRateSettingActivity.this, "heart_rate_sport_time", tv_sport_time.getText().toString().trim());
				Sputil.save(MoniterHeartRateSettingActivity.this, "heart_rate_sport_intension", tv_sport_intension.getText().toString().trim());
			}
		});

		if (recollectionDialog != null) {
			recollectionDialog.show();
		}
	}

	//运动时间选择2
	private void showSetTimeSecond () {
		// Builds a fresh bottom popup with hour and minute wheels on each call. It can be reached
		// from the time row or from the "自行设置时间" choice in showSetTimefirst.
		View inflate2 = getLayoutInflater().inflate(R.layout.dialog_select_sport_time2, null);
		final WheelView wheelview_1 = (WheelView) inflate2.findViewById(R.id.wheelview_hour);
		final WheelView wheelview_2 = (WheelView) inflate2.findViewById(R.id.wheelview_minute);
		wheelview_1.setItems(Arrays.asList(HOURS));
		wheelview_2.setItems(Arrays.asList(MINUTES));
		String a = tv_sport_time.getText().toString().trim();
		//判断条件1:textview显示的为空白,在没有设置运动时间的时候;
		//判断条件2:textview显示的为"不限时运动",在设置为不限时运动的时候
		if (a != null && !"".equals(a)) {
			if (!"不限时运动".equals(a)) {
				//判断条件3:textview显示的为"限时运动" ,如: 30分钟,8小时  2小时30分钟 ,这还得区分是否包含小时这个情况
				//包含小时(9小时)
				if (a.contains("小时")) {
					// The text is parsed back into the wheel values. For "2小时30分钟", hour becomes
					// "2" (the text before 小) and minute becomes "30" (between 时 and 分). For
					// "40分钟", hour becomes "0" and minute "40". This relies on the exact formats
					// written by the confirm handler below.
					hour = a.substring(0, a.indexOf("小"));
					minute = "0";
					if (a.contains("分")) {
						minute = a.substring(a.indexOf("时") + 1, a.indexOf("分"));
					}
				} else {
					//不包含小时(40分钟)
					hour = "0";
					minute = a.substring(0, a.indexOf("分"));
				}
			}
		}

		// When the text was empty or unlimited, no parsing happens and the wheels open on the
		// retained hour and minute, which start as "0" and "0".
		wheelview_1.setSelectedItem(hour);
		wheelview_2.setSelectedItem(minute);
		// The scroll callbacks write straight into the shared fields. Cancelling does not undo
		// them, so the scrolled values persist into the next opening unless the text is re-parsed.
		wheelview_1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected (boolean isUserScroll, int selectedIndex, String item) {
				hour = item;
			}
		});

		wheelview_2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected (boolean isUserScroll, int selectedIndex, String item) {
				minute = item;
			}
		});
		final TextView cancel = (TextView) inflate2.findViewById(R.id.tv_quxiao);
		final TextView conform = (TextView) inflate2.findViewById(R.id.tv_queding);
		final PopupWindow popupWindow2 = new PopupWindow(inflate2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setBackgroundDrawable(new ColorDrawable());
		popupWindow2.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
		// The dismiss listener also covers closing by an outside touch, which the cancel and
		// confirm handlers never see.
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss () {
				lighton();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				lighton();
				popupWindow2.dismiss();
			}
		});

		conform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Builds the text from the chosen values. For example, hour "0" and minute "45"
				// give "45分钟", hour "2" and minute "0" give "2小时", and "2" and "30" give
				// "2小时30分钟". With both at "0" a toast is shown and the popup stays open. These
				// formats are the ones the parser above reads back.
				if ("0".equals(hour)) {
					if ("0".equals(minute)) {
						Toast.makeText(MoniterHeartRateSettingActivity.this, "请选择运动时长", Toast.LENGTH_SHORT).show();
					} else {
						lighton();
						popupWindow2.dismiss();
						tv_sport_time.setText(minute + "分钟");
					}
				} else {
					lighton();
					popupWindow2.dismiss();
					if ("0".equals(minute)) {
						tv_sport_time.setText(hour + "小时");
					} else {
						tv_sport_time.setText(hour + "小时" + minute + "分钟");
					}
				}
			}
		});
	}

	//运动时间选择1
	private void showSetTimefirst () {
		// Always opens on "限时运动" and "30分钟", whatever the current text, and resets spotime to
		// match so an untouched confirm sets "30分钟".
		View inflate1 = getLayoutInflater().inflate(R.layout.dialog_select_sport_time1, null);
		final WheelView wheelview_1 = (WheelView) inflate1.findViewById(R.id.wheelview_1);
		wheelview_1.setItems(Arrays.asList(PLANETS11));
		final WheelView wheelview_2 = (WheelView) inflate1.findViewById(R.id.wheelview_2);
		PLANETS12 = new String[] { "5分钟", "6分钟", "10分钟", "30分钟", "1小时", "2小时", "自行设置时间" };
		wheelview_2.setItems(Arrays.asList(PLANETS12));
		wheelview_1.setSelectedItem("限时运动");
		wheelview_2.setSelectedItem("30分钟");
		spotime = "30分钟";
		wheelview_1.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected (boolean isUserScroll, int selectedIndex, String item) {
				if ("不限时运动".equals(item)) {
					// Unlimited empties and hides the duration wheel. The empty spotime is what
					// the confirm handler maps to "不限时运动".
					PLANETS12 = new String[0];
					spotime = "";
					wheelview_2.setVisibility(View.INVISIBLE);
				} else if ("限时运动".equals(item)) {
					// Switching back to limited rebuilds the preset list and resets the choice to
					// "30分钟".
					PLANETS12 = new String[] { "5分钟", "6分钟", "10分钟", "30分钟", "1小时", "2小时", "自行设置时间" };
					spotime = "30分钟";
					wheelview_2.setSelectedItem("30分钟");
					wheelview_2.setVisibility(View.VISIBLE);
				}
				wheelview_2.setItems(Arrays.asList(PLANETS12));
			}
		});
		wheelview_2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected (boolean isUserScroll, int selectedIndex, String item) {
				spotime = item;
			}
		});
		final TextView cancel = (TextView) inflate1.findViewById(R.id.tv_quxiao);
		final TextView conform = (TextView) inflate1.findViewById(R.id.tv_queding);
		final PopupWindow popupWindow2 = new PopupWindow(inflate1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow2.setOutsideTouchable(true);
		popupWindow2.setBackgroundDrawable(new ColorDrawable());
		popupWindow2.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
		popupWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss () {
				lighton();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				lighton();
				popupWindow2.dismiss();
			}
		});
		conform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Dismissing triggers onDismiss, which calls lighton. For "自行设置时间" the window is
				// therefore dimmed again before the second popup opens.
				popupWindow2.dismiss();
				if ("自行设置时间".equals(spotime)) {
					lightoff();
					showSetTimeSecond();
				} else if ("".equals(spotime)) {
					tv_sport_time.setText("不限时运动");
					lighton();
				} else {
					tv_sport_time.setText(spotime);
					lighton();
				}
			}
		});
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// The branches are keyed on the request codes used in this screen: 1 for type, 2 for
		// intensity, 3 for the session and 200 for the Bluetooth-enable request.
		super.onActivityResult(requestCode, resultCode, data);
		//选择运动方式,回传访问
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String sport_type_back = data.getStringExtra("type");
			if (sport_type_back != null && !"".equals(sport_type_back)) {
				tv_sport_type.setText(sport_type_back);
			}
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			String sport_intensity_back = data.getStringExtra("intensity");
			if (sport_intensity_back != null && !"".equals(sport_intensity_back)) {
				// The returned intensity is wrapped as a label. For example, "130" is shown as
				// "靶心率130bpm", and that full label is what gets saved and passed on.
				tv_sport_intension.setText("靶心率" + sport_intensity_back + "bpm");
			}
		} else if (requestCode == 3) {
			/**
			 * Result=-1 时回传结果并关闭页面
			 */
			if (resultCode == RESULT_OK) {
				// On RESULT_OK the result is passed up to this screen's caller before closing. A
				// result code of 500 closes the screen without setting a result.
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == 500) { //运动结束,返回监测心率界面
				finish();
			}
		} else if (requestCode == 200) {//打开蓝牙
			Log.i("blb", "click result code:" + resultCode);
			if (resultCode == RESULT_OK) {//Result=-1 为点击确定按钮
				Log.i("blb", "click ok bt:" + BluetoothAdapter.getDefaultAdapter().isEnabled());
				// The checks run in order (type, time, intensity), and only the first empty field
				// is reported with a toast.
				if ("".equals(tv_sport_type.getText().toString().trim())) {
					Toast.makeText(this, "请选择或填写运动方式", Toast.LENGTH_SHORT).show();
				} else if ("".equals(tv_sport_time.getText().toString().trim())) {
					Toast.makeText(this, "请选择运动时间", Toast.LENGTH_SHORT).show();
				} else if ("".equals(tv_sport_intension.getText().toString().trim())) {
					Toast.makeText(this, "请选择运动强度", Toast.LENGTH_SHORT).show();
				} else {
					//如果选择特别关注,需要把运动方式\时间\运动强度保存起来
					if (cb_is_tebieguanzhu.isChecked()) {
						Sputil.save(MoniterHeartRateSettingActivity.this, "heart_rate_sport_type", tv_sport_type.getText().toString().trim());
						Sputil.save(MoniterHeartRateSettingActivity.this, "heart_rate_sport_time", tv_sport_time.getText().toString().trim());
						Sputil.save(MoniterHeartRateSettingActivity.this, "heart_rate_sport_intension", tv_sport_intension.getText().toString().trim());
					}
					// The session gets the three displayed strings exactly as shown, such as
					// "45分钟" or "不限时运动" for the time.
					Intent intent = new Intent(MoniterHeartRateSettingActivity.this, SportingActivity.class);
					intent.putExtra("sport_type", tv_sport_type.getText().toString().trim());
					intent.putExtra("sport_time", tv_sport_time.getText().toString().trim());
					intent.putExtra("sport_intension", tv_sport_intension.getText().toString().trim());
					startActivityForResult(intent, 3);
					finish();
				}
			} else if (resultCode == RESULT_CANCELED) {
				//蓝牙权限弹窗
				XXPermissionsDialog xxPermissionsDialog = new XXPermissionsDialog(this);
				xxPermissionsDialog.setTitle("蓝牙权限");
				xxPermissionsDialog.setmessageMsg1("用于蓝牙设备和客户端进行数据传输。如您拒绝授权，将无法使用相关服务");
				xxPermissionsDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
					@Override
					public void onYesClick () {
						Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
						startActivity(intent);
						xxPermissionsDialog.dismiss();
					}
				});
				xxPermissionsDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
					@Override
					public void onNoClick () {
						xxPermissionsDialog.dismiss();
					}
				});
				xxPermissionsDialog.show();
			}
		}
	}

	private void lightoff () {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// An alpha of 0.3 dims the whole activity window behind the bottom popup; lighton restores
		// it to 1.0.
		lp.alpha = 0.3f;
		getWindow().setAttributes(lp);
	}

	private void lighton () {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	private void showDialogSelectSportType () {
		// The checked flags are re-synced to the current text. A non-empty text unchecks every
		// entry whose name differs, so "间歇高强度" or a custom name leaves none checked, while an
		// empty text keeps the previous flags.
		String sport_type_sp = tv_sport_type.getText().toString().trim();
		if (sport_type_sp != null && !"".equals(sport_type_sp)) {
			for (int i = 0; i < datas_sport_type.size(); i++) {
				if (sport_type_sp.equals(datas_sport_type.get(i).getName())) {
					datas_sport_type.get(i).setIs_checked(true);
				} else {
					datas_sport_type.get(i).setIs_checked(false);
				}
			}
		}
		/**
		 * 每次执行该方法，重新创建一个adapter
		 */
		adapter = new SportTypeAdapter();

		View inflate1 = LayoutInflater.from(this).inflate(R.layout.dialog_select_sport_type, null);
		GridView gv_sport_type = (GridView) inflate1.findViewById(R.id.gv_sport_type);
		cb_high_strength = (CheckBox) inflate1.findViewById(R.id.cb_high_strength);
		// The high-intensity checkbox lives in the dialog layout and is reassigned on each
		// opening. It starts checked only when the current type is exactly its label.
		if ("间歇高强度".equals(sport_type_sp)) {
			cb_high_strength.setChecked(true);
			cb_high_strength.setTextColor(Color.parseColor("#01B97F"));
		}
		TextView cancel = (TextView) inflate1.findViewById(R.id.tv_quxiao);
		TextView conform = (TextView) inflate1.findViewById(R.id.tv_queding);
		// This local dialog shadows the dialog field used by add, so the prompt dialog reference
		// is left untouched.
		final Dialog dialog = new Dialog(this, R.style.common_dialog);
		dialog.setContentView(inflate1);

		gv_sport_type.setAdapter(adapter);
		cb_high_strength.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Clicking keeps the box checked, so it cannot be toggled off by itself. It clears
				// every grid entry, and only a grid click unchecks it again.
				cb_high_strength.setChecked(true);
				cb_high_strength.setTextColor(Color.parseColor("#01B97F"));
				for (int i = 0; i < datas_sport_type.size(); i++) {
					datas_sport_type.get(i).setIs_checked(false);
				}
				adapter.notifyDataSetChanged();
			}
		});
		conform.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// The checkbox takes priority; otherwise the single checked grid entry is used. If
				// nothing is checked, the type text is left unchanged.
				if (cb_high_strength.isChecked()) {
					tv_sport_type.setText(cb_high_strength.getText().toString().trim());
				} else {
					for (int i = 0; i < datas_sport_type.size(); i++) {
						if (datas_sport_type.get(i).is_checked()) {
							tv_sport_type.setText(datas_sport_type.get(i).getName());
						}
					}
				}
				dialog.dismiss();
				adapter = null;
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				dialog.dismiss();
				adapter = null;
			}
		});

		dialog.show();
	}

	/**
	 * 打开蓝牙功能，并回传刷新界面
	 */
	private void turnOnBluetooth () {
		// The system enable-Bluetooth prompt reports back through onActivityResult under request
		// code 200.
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(intent, 200);
	}

	/**
	 * 运动类型bean
	 */
	class SportTtpeBean {
		private String name; //名称
		private boolean is_checked; //是否选中

		public String getName () {
			return name;
		}

		public void setName (String name) {
			this.name = name;
		}

		public boolean is_checked () {
			return is_checked;
		}

		public void setIs_checked (boolean is_checked) {
			this.is_checked = is_checked;
		}
	}

	/**
	 * Binds datas_sport_type to the grid as checkboxes, green when checked and grey otherwise. An
	 * item click checks only its own entry.
	 */
	class SportTypeAdapter extends BaseAdapter {

		@Override
		public int getCount () {
			return datas_sport_type.size();
		}

		@Override
		public Object getItem (int position) {
			return datas_sport_type.get(position);
		}

		@Override
		public long getItemId (int position) {
			return position;
		}

		@Override
		public View getView (final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder;
			// Rows are recycled through the ViewHolder tag, so colour, text and checked state are
			// reset on every bind.
			if (convertView == null) {
				holder = new ViewHolder();
				view = getLayoutInflater().inflate(R.layout.item_sport_type, null);
				holder.cb_sport_type = (CheckBox) view.findViewById(R.id.cb_sport_type);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			if (datas_sport_type.get(position).is_checked()) {
				holder.cb_sport_type.setTextColor(Color.parseColor("#01B97F"));
			} else {
				holder.cb_sport_type.setTextColor(Color.parseColor("#a9a9a9"));
			}
			holder.cb_sport_type.setText(datas_sport_type.get(position).getName());
			holder.cb_sport_type.setChecked(datas_sport_type.get(position).is_checked());
			// The listener is set again on each bind so it captures this row's position. It checks
			// only that entry, refreshes the grid and unchecks the high-intensity box, keeping the
			// two choices exclusive.
			holder.cb_sport_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					for (int i = 0; i < datas_sport_type.size(); i++) {
						if (position == i) {
							datas_sport_type.get(i).setIs_checked(true);
						} else {
							datas_sport_type.get(i).setIs_checked(false);
						}
					}
					adapter.notifyDataSetChanged();
					/**
					 * 更改"间歇高强度"的状态
					 */
					cb_high_strength.setChecked(false);
					cb_high_strength.setTextColor(Color.parseColor("#a9a9a9"));
				}
			});
			return view;
		}

		class ViewHolder {
			CheckBox cb_sport_type;
		}
	}
}

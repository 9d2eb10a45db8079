/*
 * Collects the user's own rating of their workload and forwards it, together with the workout data
 * this screen received, to SelfPerceptionEvaluationActivity. The three rows act as a single-choice
 * group by setting their checkboxes directly. Submit copies the heart-rate list and every workout
 * string under the keys they arrived with, adds the chosen rating label, starts the next screen
 * and finishes this one. The back key's down event is intercepted.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class SporttingMyselfEvaluateActivity extends Activity{
	private RelativeLayout activity_return;
	private TextView tv_submit;
	private RelativeLayout rl_sport_good;
	private RelativeLayout rl_sport_big;
	private RelativeLayout rl_sport_small;
	private CheckBox cb_sport_good;
	private CheckBox cb_sport_big;
	private CheckBox cb_sport_small;
	/**
	 * Filled from the "rate_time" extra and re-sent under the same key; it is null if the caller
	 * sent none.
	 */
	private List<HeartRate> heartRates;
	private String st_jihua;
	private String st_shiji;
	private String st_kaishi;
	private String st_jieshu;
	private String st_juli;
	private String speed_pingjun_shisu;
	private String pingjun_peisu;
	private String speed_high;
	private String speed_low;
	private String yd_baxinlv;
	private String movement_mode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(SporttingMyselfEvaluateActivity.this, true,R.color.new_title_color);
		setContentView(R.layout.activity_myself_evaluate);
		
		heartRates = (List<HeartRate>) getIntent().getSerializableExtra("rate_time");
		st_jihua = getIntent().getStringExtra("st_jihua");
		st_shiji = getIntent().getStringExtra("st_shiji");
		st_kaishi = getIntent().getStringExtra("st_kaishi");
		st_jieshu = getIntent().getStringExtra("st_jieshu");
		st_juli = getIntent().getStringExtra("st_juli");
		speed_pingjun_shisu = getIntent().getStringExtra("speed_pingjun_shisu");
		pingjun_peisu = getIntent().getStringExtra("pingjun_peisu");
		speed_high = getIntent().getStringExtra("speed_high");
		speed_low = getIntent().getStringExtra("speed_low");
		yd_baxinlv = getIntent().getStringExtra("yd_baxinlv");
		movement_mode = getIntent().getStringExtra("movement_mode");		
		initView();
	}
	private void initView() {
		tv_submit = findViewById(R.id.tv_submit);
		rl_sport_good = findViewById(R.id.rl_sport_good);
		rl_sport_big = findViewById(R.id.rl_sport_big);
		rl_sport_small = findViewById(R.id.rl_sport_small);
		cb_sport_good = findViewById(R.id.cb_sport_good);
		cb_sport_big = findViewById(R.id.cb_sport_big);
		cb_sport_small = findViewById(R.id.cb_sport_small);
		initListener();
	}
	private void initListener() {
		tv_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SporttingMyselfEvaluateActivity.this, SelfPerceptionEvaluationActivity.class);
				// Checked in the order small, good, big. When no box is checked, the
				// yp_yundongliangziwopingjia extra is not added at all.
				if(cb_sport_small.isChecked()){
					intent.putExtra("yp_yundongliangziwopingjia","运动量不足");
				}else if(cb_sport_good.isChecked()){
					intent.putExtra("yp_yundongliangziwopingjia","运动量适宜");
				}else if(cb_sport_big.isChecked()){
					intent.putExtra("yp_yundongliangziwopingjia","运动量过大");
				}
				Bundle bundle = new Bundle();
				// The cast succeeds for a null list, so a missing "rate_time" is passed on as
				// null.
				bundle.putSerializable("rate_time", (Serializable) heartRates);
				intent.putExtras(bundle);
				// All eleven workout strings are forwarded unchanged, so the next screen reads
				// them under the same keys this one used.
				intent.putExtra("st_jihua", st_jihua);
				intent.putExtra("st_shiji", st_shiji);
				intent.putExtra("st_kaishi", st_kaishi);
				intent.putExtra("st_jieshu", st_jieshu);
				intent.putExtra("st_juli", st_juli);
				intent.putExtra("speed_pingjun_shisu", speed_pingjun_shisu);
				intent.putExtra("pingjun_peisu", pingjun_peisu);
				intent.putExtra("speed_high", speed_high);
				intent.putExtra("speed_low", speed_low);
				intent.putExtra("yd_baxinlv", yd_baxinlv);
				intent.putExtra("movement_mode", movement_mode);
				startActivity(intent);
				// Finishing here means this screen is not on the back stack behind the next one.
				finish();
			}
		});
		rl_sport_good.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row listener checks its own box and clears the other two, which keeps at
				// most one rating selected.
				cb_sport_good.setChecked(true);
				cb_sport_big.setChecked(false);
				cb_sport_small.setChecked(false);
			}
		});
		
		rl_sport_big.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cb_sport_good.setChecked(false);
				cb_sport_big.setChecked(true);
				cb_sport_small.setChecked(false);
			}
		});
		
		rl_sport_small.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cb_sport_good.setChecked(false);
				cb_sport_big.setChecked(false);
				cb_sport_small.setChecked(true);
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// KEYCODE_BACK returns false without reaching super.onKeyDown; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			// 屏蔽返回键
			
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

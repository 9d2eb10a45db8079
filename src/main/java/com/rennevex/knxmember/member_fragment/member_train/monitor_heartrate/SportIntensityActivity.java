/*
 * Loads the member's profile with a POST request and derives an age from the birthday's first four
 * characters. It then sets a maximum heart rate of 220 − age when sex is "1" (shown as 男) and 226
 * − age for any other non-empty sex (女). The training range shown is the two seek-bar percentages
 * applied to that maximum, for example max 190 at 60–80 gives "114-152". Finish returns that text
 * as the "intensity" extra, but only when neither age nor sex shows the "--" placeholder. The
 * profile icon opens the account screen with request code 1, and a successful return reloads the
 * profile.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MyInfoDatas;
import com.rennevex.knxmember.bean.MyInfoVo;
import com.rennevex.knxmember.member_fragment.member_my.account.AccountActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SportIntensityActivity extends Activity{
	private SeekBarPressure seekbar;
	private TextView tv_age;
	private RelativeLayout activity_return;

	private TextView tv_sport_heart_rate;
	private Button btn_finish;
	private TextView tv_sex, tv_max_heart_rate;
	MyInfoDatas datas;
	private ImageView iv_gerenxinxi;
	/**
	 * Percentages of the maximum heart rate, used until the seek bar first reports a change; with
	 * max 190 these defaults give "76-95".
	 */
	private double he_low = 40;//默认最低40
	private double he_high = 50;//默认最高50
	
	private SelfDialogs recollectionDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(SportIntensityActivity.this, true,R.color.new_title_color);
		setContentView(R.layout.activity_sport_intensity);
		initView();		
	}
	private void initView() {
		seekbar = findViewById(R.id.seekbar);
		
		tv_sport_heart_rate = findViewById(R.id.tv_sport_heart_rate);
		btn_finish = findViewById(R.id.btn_finish);
		tv_sex = findViewById(R.id.tv_sex);
		tv_age = findViewById(R.id.tv_age);
		tv_max_heart_rate = findViewById(R.id.tv_max_heart_rate);
		iv_gerenxinxi = findViewById(R.id.iv_gerenxinxi);
		activity_return = findViewById(R.id.activity_return);
		
		initData();

		initListener();
	}
	private void initListener() {
		seekbar.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

			@Override
			public void onProgressBefore() {

			}

			@Override
			public void onProgressChanged(SeekBarPressure seekBarPressure, double progressLow, double progressHigh) {
				he_low = progressLow;
				he_high = progressHigh;
				// The maximum is read back from its TextView, so it must already hold an integer
				// (myInfo writes "0" when data is missing). The int cast truncates: max 193 at 55%
				// gives 106.15, shown as 106.
				tv_sport_heart_rate.setText((int)(Integer.parseInt(tv_max_heart_rate.getText().toString().trim())*progressLow/100) + "-" + (int)(Integer.parseInt(tv_max_heart_rate.getText().toString().trim())*progressHigh/100));

			}

			@Override
			public void onProgressAfter() {
			}
		});

		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "--" is the placeholder myInfo writes when sex or birthday is absent, so this
				// blocks returning a range built on a maximum of 0.
				if(!"--".equals(tv_age.getText().toString().trim()) && !"--".equals(tv_sex.getText().toString().trim())){
					Intent result = new Intent();
					result.putExtra("intensity", tv_sport_heart_rate.getText().toString().trim());
					setResult(RESULT_OK, result);
					finish();
				}else{
					Toast.makeText(SportIntensityActivity.this, "请先完善信息", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		iv_gerenxinxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SportIntensityActivity.this, AccountActivity.class);
				// Request code 1 is the only one onActivityResult reacts to.
				startActivityForResult(intent, 1);
			}
		});
		
		activity_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});		
	}
	
	private void initData() {
		// The body is parsed twice: once as a JSONObject for code and msg, then in full by Gson
		// into MyInfoVo.
		OkHttpUtils
				.post()
				.url(Urls.HOST+Urls.getMYINFO(this))
				.build()
				.execute(new Callback() {
					@Override
					public Object parseNetworkResponse(Response response, int id) throws Exception {
						// The raw body string returned here is what onResponse receives as its
						// Object argument.
						return response.body().string() ;
					}

					@Override
					public void onError(Call request, Exception e, int i) {
						Toast.makeText(SportIntensityActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onResponse(Object response, int id) {
						String json = response.toString();
						try {
							JSONObject obj = new JSONObject(json);
							int code = obj.optInt("code");
							String msg = obj.optString("msg");
							// Code 0 means success; any other code shows the server's msg text and
							// leaves the screen unchanged.
							if (code == 0) {
								Gson gson = new Gson();
								MyInfoVo data = gson.fromJson(json, MyInfoVo.class);
								datas = data.getDatas();
								myInfo(datas);
							} else {
								Toast.makeText(SportIntensityActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		
	}
	
	/**
	 * Runs on each profile load, including the reload after the account screen returns, so every
	 * view it touches is rewritten from the new data.
	 */
	private void myInfo(MyInfoDatas Datas) {
		if(Datas != null){
			if (Datas != null) {
				//设置性别(判断是否有值,有就设置,没有就默认)
				if (Datas.getSex() != null && !Datas.getSex().equals("")) {
					if (Datas.getSex().equals("1")) {
						tv_sex.setText("男");
					} else {
						tv_sex.setText("女");
					}
				}else{
					tv_sex.setText("--");
				}
				//年龄
				if (Datas.getBirthday() != null && !Datas.getBirthday().equals("")) {
					// A birthday of four characters or fewer leaves tv_age as it was. For a longer
					// value, the first four characters must parse as an integer year, or parseInt
					// throws.
					if(Datas.getBirthday().length()>4){
						String birthDay = Datas.getBirthday().substring(0, 4);
						Calendar cal = Calendar.getInstance();
						int year = cal.get(Calendar.YEAR);
						int age = year - Integer.parseInt(birthDay);
						tv_age.setText("" + age);
					}
				}else{
					tv_age.setText("--");
				}
				
			}
		}

			// Also reached when Datas is null. A missing age or sex sets the maximum to "0", so
			// the range below becomes "0-0" and the completion prompt is shown.
			if("--".equals(tv_age.getText().toString().trim()) || "--".equals(tv_sex.getText().toString().trim())){
				tv_max_heart_rate.setText("0");
				showSetDialog();
			}else if("男".equals(tv_sex.getText().toString().trim())){
				tv_max_heart_rate.setText("" + (220 - Integer.parseInt(tv_age.getText().toString().trim())));
			}else if("女".equals(tv_sex.getText().toString().trim())){
				tv_max_heart_rate.setText(""+(226 - Integer.parseInt(tv_age.getText().toString().trim())));
			}
			
			String heart_rate = tv_max_heart_rate.getText().toString().trim();
			// Uses the current slider percentages, so a reload after editing the profile keeps the
			// user's chosen band but rescales it to the new maximum.
			tv_sport_heart_rate.setText((int)(Integer.parseInt(heart_rate)*he_low/100) + "-" + (int)(Integer.parseInt(heart_rate)*he_high/100));
	}
	
	/**
	 * 个人信息设置dialog
	 */
	private void showSetDialog(){
		// Both buttons only dismiss the dialog; it does not open the account screen itself.
		final PromptDialog selfDialog = new PromptDialog(SportIntensityActivity.this);
		selfDialog.setMessage("设置运动强度，需要使用您的性别与年龄(出生日期)信息，请您补充完善。");
		selfDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				selfDialog.dismiss();
			}
		});
		selfDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				
				selfDialog.dismiss();
			}
		});
		selfDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancel from the account screen, leaves the displayed
		// values untouched.
		if(requestCode == 1 && resultCode == RESULT_OK){
			initData();
		}
	}
}

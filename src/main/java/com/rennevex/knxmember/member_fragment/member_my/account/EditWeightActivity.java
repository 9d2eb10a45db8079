/*
 * Lets the user pick a body weight on a ruler widget, nudge it by 0.1 with minus and plus buttons,
 * and then either return it to the caller or post it to the server. The intent extras are read
 * first: "weight" sets where the ruler starts, and "sex" picks the illustration. The text of
 * height_tv1 is the shared state. The ruler's change listener and both step buttons write it, and
 * save reads it. When "name" is "RegisterAccount", save returns the value with result code 4;
 * otherwise it posts the value as body_weight.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.ruler.floatRuler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//修改体重
public class EditWeightActivity extends Activity{
	private RelativeLayout relativeLayout, weight_reduce, weight_add;
	private TextView height_tv1;
	private ImageView height_image;
	private floatRuler ruler4;
	private String sex;
	private MyTextView save;
	/**
	 * Starting weight as text, straight from the intent; it is only parsed when the ruler asks for
	 * its initial value.
	 */
	private String weight;
	/**
	 * Compared with "RegisterAccount" to choose between returning the value and posting it; it
	 * must also be non-empty for the illustration to be set.
	 */
	private String name; // 注册第一次、修改体重回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 状态栏颜色
		Utils.setDarkStatusBarText(this,true,R.color.new_title_color);

		setContentView(R.layout.activity_weight);
		name = getIntent().getStringExtra("name");
		sex = getIntent().getStringExtra("sex");
		weight = getIntent().getStringExtra("weight");
		MemberApplication.getInstance2().addActivity(this);
		relativeLayout = findViewById(R.id.activity_editpassword_return);
		relativeLayout.setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						EditWeightActivity.this.finish();
						
					}
				});
		height_tv1=findViewById(R.id.height_tv1);
		height_image=findViewById(R.id.height_image);
		ruler4=findViewById(R.id.ruler4);
		weight_reduce=findViewById(R.id.weight_reduce);
		weight_add=findViewById(R.id.weight_add);
		// The ruler pulls its start position from this callback. A null or empty extra gives 60,
		// while a non-numeric string makes Float.parseFloat throw.
		ruler4.setOnSelectItem(new floatRuler.SelectItem(){

			@Override
			public float setSelectItem() {
				if (weight!=null && !"".equals(weight)){
					return Float.parseFloat(weight);
				}else {
					return 60;
				}

			}
		});

		// Every ruler move rewrites the label with one decimal under Locale.US, so the separator
		// is always a dot and Float.parseFloat in the step buttons can read it back. Rounding is
		// half-even, so 65.25 shows "65.2". Pattern ".0" has no minimum integer digit, so 0.5
		// would show ".5".
		ruler4.setOnRulerValueChangeListener(new floatRuler.RulerValue(){

			@Override
			public void value(float f) {
				DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
				//返回的是String类型的
				String b=df.format(f);
				height_tv1.setText(""+b);
			}
		});
		weight_reduce.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The label, not the ruler, is the source value, so a step always starts from what
				// the user sees.
				float	weight=Float.parseFloat(height_tv1.getText().toString());
				// The lower bound is an exact text match: "1.1" steps down to "1.0", and the next
				// press shows the toast instead of going lower.
				if(height_tv1.getText().toString().equals("1.0")){
					Toast.makeText(EditWeightActivity.this, "不能小于最小值", Toast.LENGTH_SHORT).show();
				}else{
					// Float minus double widens the float, so 65.2f - 0.1 is about 65.1000002;
					// formatting back to one decimal gives "65.1".
					double newWeight=weight-0.1;
					DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
					//返回的是String类型的
					height_tv1.setText(""+df.format(newWeight));
					// Moves the ruler to the new value so the ruler and the label stay in step.
					ruler4.setOnSelectItems((float) newWeight);
				}
			}
			
		});
		weight_add.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				float	weight=Float.parseFloat(height_tv1.getText().toString());
				// Upper bound, matched the same way as the lower one: "259.9" steps to "260.0",
				// and further presses only toast.
				if(height_tv1.getText().toString().equals("260.0")){
					Toast.makeText(EditWeightActivity.this, "不能大于最大值", Toast.LENGTH_SHORT).show();
				}else{
					double newWeight=weight+0.1;
					DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
					//返回的是String类型的
					height_tv1.setText(""+df.format(newWeight));
					ruler4.setOnSelectItems((float) newWeight);
				}

			}
			
		});
		// Both branches choose the same drawable: "男" gives the boy image and any other value the
		// girl image. When name is non-empty, the sex extra must be present, or equals throws.
		if(name!=null&&!name.equals("")){

			String registerAccount = "RegisterAccount";
			if(registerAccount.equals(name)){
				if(sex.equals("男")){
					height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_boy);
				}else{
					height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_girl);
				}
			}else{
				if(sex.equals("男")){
					height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_boy);
				}else{
					height_image.setBackgroundResource(R.drawable.img_hyd_xzsg_girl);
				}
			}
		}
		if(name!=null&&!name.equals("")){
			String registerAccount = "RegisterAccount";
			if(registerAccount.equals(name)){

			}else{
			}
		}
		save=findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The caller gets the weight text under the extra key "name", with result code 4,
				// and nothing is sent to the server.
				if("RegisterAccount".equals(name)){//第一次注册，回调返回体重
					// Only the exact text "0" is refused.
					if(height_tv1.getText().toString().equals("0")){
						Toast.makeText(EditWeightActivity.this, "你选择的体重不符合标准！", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.putExtra("name", height_tv1.getText().toString());
						setResult(4, intent);
						EditWeightActivity.this.finish();
					}
				}else{
					if(height_tv1.getText().toString().equals("0")){
						Toast.makeText(EditWeightActivity.this, "你选择的体重不符合标准！", Toast.LENGTH_SHORT).show();
					}else{
						// The label text is posted as-is, as body_weight, to Urls.HOST plus the
						// path from Urls.getEDITMYINFO.
						OkHttpUtils
								.post()
								.url(Urls.HOST + Urls.getEDITMYINFO(EditWeightActivity.this))
								.addParams("body_weight", height_tv1.getText().toString())
								.build()
								.execute(new Callback() {

									@Override
									public Object parseNetworkResponse(
											Response response, int arg1)
											throws Exception {
										// Whatever this returns is the Object handed to
										// onResponse, which is why onResponse calls toString on
										// it.
										return response.body().string();
									}

									@Override
									public void onError(Call arg0, Exception e, int arg2) {
										// On a transport failure the screen only toasts and stays
										// open, so the user can press save again.
										Toast.makeText(EditWeightActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onResponse(Object response, int arg1) {
										String json=response.toString();
										try {
											JSONObject jsonObject=new JSONObject(json);
											int code=jsonObject.optInt("code");
											String msg=jsonObject.optString("msg");
											// Code 0 is success. The "My" broadcast lets other
											// screens refresh before this one closes. Any other
											// code shows the server msg and keeps the screen open.
											// Unparseable JSON is logged and reported.
											if(code==0){
												Intent intent=new Intent();
												intent.setAction("My");//添加Action
												sendBroadcast(intent);
												EditWeightActivity.this.finish();
												Toast.makeText(EditWeightActivity.this, msg, Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(EditWeightActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
											Toast.makeText(EditWeightActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
										}
									}
								});
					}
				}
			}
		});
	}
}

/*
 * Edits the emergency contact's name in one clearable text field, retitling a layout that other
 * screens share: it sets the header, the hint, the helper text, and hides tv_zgdl. The "name"
 * extra decides both what the field starts with and what save does. With "RegisterAccount", the
 * field is filled from the "RegisterName" extra and save hands the text back with result code 5.
 * Otherwise the field starts with the current name, and save posts it as "urgen_name",
 * broadcasting "My" and closing on code 0.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PasswordVerification;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ClearEditTextView;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 紧急联系人
 */
public class EditeMergencyActivity extends AutoLayoutActivity {

	private TextView tv_toast;
	private RelativeLayout relativeLayout;
	private EditText names;
	private MyTextView save;
	private TextView tv_zgdl;
	private ClearEditTextView phone_num_et;
	/**
	 * The current contact name, or "RegisterAccount" during first registration; it is read once in
	 * onCreate and again on each save.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 状态栏颜色
		Utils.setDarkStatusBarText(this,true,R.color.new_title_color);

		setContentView(R.layout.activity_number2);
		MemberApplication.getInstance2().addActivity(this);
		name = getIntent().getStringExtra("name");

		MyTextView Myname = (MyTextView) findViewById(R.id.Myname);
		Myname.setText("修改紧急联系人");
		relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
		phone_num_et = (ClearEditTextView) findViewById(R.id.phone_num_et);
		phone_num_et.setHint("请输入紧急联系人姓名");
		relativeLayout.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						EditeMergencyActivity.this.finish();

					}
				});
		names = (EditText) findViewById(R.id.name);
		// Three cases: an empty string leaves the field blank; "RegisterAccount" loads the
		// RegisterName extra; and any other value, null included, goes to the else branch and is
		// put into the field.
		if (name != null && name.equals("")) {
			phone_num_et.setText("");
		} else {

			String registerAccount = "RegisterAccount";
			if(!registerAccount.equals(name)){
				phone_num_et.setText(name);
			}else{
				String RegisterName = getIntent().getStringExtra("RegisterName");
				phone_num_et.setText(RegisterName);
			}
		}
		save = (MyTextView) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if("RegisterAccount".equals(name)){//第一次注册，回调返回紧急联系人
					// The empty check runs before PasswordVerification.isName; either failing
					// shows the same toast and keeps the screen open.
					if (phone_num_et.getText().toString().equals("") || !PasswordVerification.isName(phone_num_et.getText().toString())) {
						Toast.makeText(EditeMergencyActivity.this, "姓名为必填项，且限定1~20个汉字或字符", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.putExtra("name", phone_num_et.getText().toString());
						// The caller gets the name under the extra key "name", with result code 5,
						// and no request is made.
						setResult(5, intent);
						EditeMergencyActivity.this.finish();
					}
				}else{
					// The same validation as the registration path, so both paths accept the same
					// names.
					if (phone_num_et.getText().toString().equals("") || !PasswordVerification.isName(phone_num_et.getText().toString())) {
						Toast.makeText(EditeMergencyActivity.this,
								"姓名为必填项，且限定1~20个汉字或字符",	Toast.LENGTH_SHORT).show();
					}else{
						OkHttpUtils
								.post()
								.url(Urls.HOST + Urls.getEDITMYINFO(EditeMergencyActivity.this))
								.addParams("urgen_name", phone_num_et.getText().toString())
								.build()
								.execute(new Callback() {

									@Override
									public Object parseNetworkResponse(
											okhttp3.Response response, int arg1)
											throws Exception {
										return response.body().string();
									}

									@Override
									public void onError(Call arg0, Exception e, int arg2) {
										Toast.makeText(EditeMergencyActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onResponse(Object response, int arg1) {
										String json=response.toString();
										try {
											JSONObject jsonObject=new JSONObject(json);
											int code=jsonObject.optInt("code");
											String msg=jsonObject.optString("msg");
											// Code 0 broadcasts "My" before finishing, so
											// listeners can refresh; other codes toast the
											// server's msg and leave the screen open.
											if(code==0){
												Intent intent=new Intent();
												intent.setAction("My");//添加Action
												sendBroadcast(intent);
												EditeMergencyActivity.this.finish();
												Toast.makeText(EditeMergencyActivity.this, msg, Toast.LENGTH_SHORT).show();
											}else{
												Toast.makeText(EditeMergencyActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
					}
				}

			}

		});
		// These lines only set up static views; save reads phone_num_et alone, so their position
		// after the listener has no effect.
		tv_toast = (TextView) findViewById(R.id.tv_toast);
		tv_toast.setText("20个以内字符或汉字");
		tv_zgdl = (TextView) findViewById(R.id.tv_zgdl);
		tv_zgdl.setVisibility(View.GONE);

	}

}

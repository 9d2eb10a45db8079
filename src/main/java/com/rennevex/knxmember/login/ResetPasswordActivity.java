/*
 * Handles the last step of a password reset. It collects the new password twice, limits both
 * fields to ASCII letters and digits as the user types, and lets each field switch between masked
 * and plain text. The reset button first checks that both fields are non-empty and pass
 * PasswordVerification.isPassword; submitPassword then checks that they match and posts the phone
 * number and new password to the server. On a reply whose code is 0, the password and phone are
 * saved through Sputil and broadcast inside this app under the action "Pass", the collected
 * activities are finished, and LoginActivity is started.
 */
package com.rennevex.knxmember.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.PasswordVerification;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends AppCompatActivity {

	private String test_number;//测试码
	private String phone_number;//手机号
	private EditText password1;//第一个密码框
	private EditText password2;//第二个框
	private Button reset_password;
	private ImageButton show_hide_password1;
	private ImageButton show_hide_password2;
	/**
	 * False while password1 is masked; each click of its show/hide button flips it, so the first
	 * click reveals the text.
	 */
	private boolean isShow;
	/**
	 * Same toggle state for password2, kept separate so the two fields switch independently.
	 */
	private boolean isShow2;
	private RelativeLayout activity_back;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private AlertDialog loadDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
		setContentView(R.layout.activity_resetpasswordactivity);
		// Pairs with the ActivityCollectorUtil.finishAll call made after a successful reset.
		ActivityCollectorUtil.addActivity(this);
		sp = getSharedPreferences("ecg2", MODE_PRIVATE);
		editor = sp.edit();
		test_number = getIntent().getStringExtra("test_number");
		// Sent as the username and saved after success; getStringExtra gives null if the previous
		// screen did not supply it.
		phone_number = getIntent().getStringExtra("phone_number");

		password1 = findViewById(R.id.password1);
		password2 = findViewById(R.id.password2);
		reset_password = findViewById(R.id.reset_password);
		show_hide_password1 = findViewById(R.id.show_hide_password1);
		show_hide_password2 = findViewById(R.id.show_hide_password2);
		activity_back = findViewById(R.id.activity_back);

		//左上角
		activity_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		password1.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Returns early on empty text because an empty string fails the + pattern and
				// would otherwise show the warning toast whenever the field is cleared.
				if(s.toString().isEmpty())return;
				if (!(s.toString().matches("[A-Za-z0-9]+"))){
					String temp = s.toString();
					Toast.makeText(ResetPasswordActivity.this, "请输入数字或字母", Toast.LENGTH_SHORT).show();
					// Replaces the whole content with only its letters and digits, so "ab#1"
					// becomes "ab1". The replace fires this watcher again, but the cleaned text
					// matches and that second pass does nothing.
					s.replace(0, s.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
					password1.setSelection(s.length());
				}
			}
		});
		password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().isEmpty())return;
				if (!(s.toString().matches("[A-Za-z0-9]+"))){
					String temp = s.toString();
					Toast.makeText(ResetPasswordActivity.this, "请输入数字或字母", Toast.LENGTH_SHORT).show();
					s.replace(0, s.length(), temp.replaceAll("[^A-Za-z0-9]", ""));
					password2.setSelection(s.length());
				}
			}
		});
		//控制密码是否显示
		show_hide_password1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShow) {
					//显示密码
					password1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					// Keeps the cursor at the end of the text after the transformation is
					// switched.
					password1.setSelection(password1.length());
					show_hide_password1.setImageResource(R.drawable.eye);
					isShow = true;
				} else {
					//隐藏密码
					password1.setTransformationMethod(PasswordTransformationMethod.getInstance());
					password1.setSelection(password1.length());
					show_hide_password1.setImageResource(R.drawable.bi);
					isShow = false;
				}
			}
		});
		//控制密码是否显示
		show_hide_password2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isShow2) {
					//显示密码
					password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					password2.setSelection(password2.length());
					show_hide_password2.setImageResource(R.drawable.eye);
					isShow2 = true;
				} else {
					//隐藏密码
					password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
					password2.setSelection(password2.length());
					show_hide_password2.setImageResource(R.drawable.bi);
					isShow2 = false;
				}
			}
		});
		//忘记密码
		reset_password.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty and accepted by PasswordVerification.isPassword.
				// Whether they are equal is checked later in submitPassword, so a mismatch gets
				// its own message.
				if (password1.getText().toString().equals("") || password2.getText().toString().equals("")||
						!PasswordVerification.isPassword(password1.getText().toString())||!PasswordVerification.isPassword(password2.getText().toString())) {
					Toast.makeText(ResetPasswordActivity.this, "新密码必须为8-16位字符，并且含大写字母+小写字母+数字，不含特殊字符", Toast.LENGTH_SHORT).show();
				} else {
					submitPassword();
				}

			}
		});
	}

//	提交密码
	private void submitPassword() {

		// Unequal entries post nothing and only show the mismatch toast.
		if (password1.getText().toString().equals(password2.getText().toString())) {
			OkHttpUtils.post()
					.url(Urls.HOST + Urls.FORPAS)
					.addParams("username",phone_number)
					.addParams("password",password1.getText().toString())
					.build()
					.execute(new Callback() {
						@Override
						public Object parseNetworkResponse(Response response, int id) throws Exception {
							// The body is read as a String in the parse step, and onResponse
							// receives that value as its Object argument.
							return response.body().string();
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							Toast.makeText(ResetPasswordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

						}

						@Override
						public void onResponse(Object response, int id) {
							String string  = response.toString();
							try {
								JSONObject obj = new JSONObject(string);
								// optInt returns 0 when "code" is absent or not numeric, so such a
								// reply also takes the success branch. Any non-zero code shows the
								// server's msg instead.
								int code = obj.optInt("code");
								if (code == 0){
									Log.e("string===",string);
									String msg = obj.optString("msg");
									Toast.makeText(ResetPasswordActivity.this,""+msg,Toast.LENGTH_SHORT).show();
									// The saved value and the broadcast extra are read from
									// password1 when the reply arrives, not when the request was
									// sent.
									Sputil.save(ResetPasswordActivity.this, "psd", password1.getText().toString());
									Sputil.save(ResetPasswordActivity.this, "Mephone", phone_number);
									Intent intent = new Intent();
									intent.setAction("Pass");
									// Setting the package limits delivery to receivers inside this
									// app that listen for "Pass".
									intent.setPackage(getPackageName());
									intent.putExtra("username", phone_number);
									intent.putExtra("psd",password1.getText().toString());
									sendBroadcast(intent);
									// Runs before startActivity, so the LoginActivity started next
									// is not among the activities finished by this call.
									ActivityCollectorUtil.finishAll();
									Intent intent4 = new Intent(ResetPasswordActivity.this,LoginActivity.class);
								   	startActivity(intent4);
								} else {
									Toast.makeText(ResetPasswordActivity.this,""+obj.optString("msg"),Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(ResetPasswordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
							}
						}
					});

		} else {
			Toast.makeText(this, "两次密码输入不一致,请重新输入！", Toast.LENGTH_SHORT).show();
		}

	}


}

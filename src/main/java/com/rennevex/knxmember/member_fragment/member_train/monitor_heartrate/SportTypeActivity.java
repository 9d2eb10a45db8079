/*
 * Lets the user type a sport type, prefilled from the incoming "type" extra, and returns the
 * trimmed text under "type" with RESULT_OK. Empty or whitespace-only input shows a toast instead
 * of finishing, and the delete icon clears the field.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

public class SportTypeActivity extends Activity {
	private RelativeLayout activity_return;
	private TextView btn_finish;
	private EditText et_sport_type;
	private ImageView iv_delete;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.setDarkStatusBarText(SportTypeActivity.this, true,R.color.new_title_color);
		setContentView(R.layout.activity_sport_type);
		type = getIntent().getStringExtra("type");
		initView();
	}
	private void initView() {
		activity_return = findViewById(R.id.activity_return);
		et_sport_type = findViewById(R.id.et_sport_type);
		// Prefills only a non-empty value; otherwise the field keeps its layout default.
		if(type != null && !"".equals(type)){
			et_sport_type.setText(type);
		}
		btn_finish = findViewById(R.id.btn_finish);
		iv_delete = findViewById(R.id.iv_delete);
		initListener();
	}
	private void initListener() {
		activity_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty and is rejected below.
				String type = et_sport_type.getText().toString().trim();
				if(type != null && !"".equals(type)){
					Intent result = new Intent();
					result.putExtra("type", type);
					setResult(RESULT_OK, result);
					finish();
				}else{
					Toast.makeText(SportTypeActivity.this, "请输入运动方式", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_sport_type.setText("");
			}
		});
	}
	
}

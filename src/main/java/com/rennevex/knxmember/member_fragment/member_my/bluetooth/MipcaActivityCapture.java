package com.rennevex.knxmember.member_fragment.member_my.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindHeartInstrumentSecondActivity;

/**
 * QR scan of the recorder's serial number, in its plainest form: the code read from the belt
 * (typed into the field, as no camera decoder is present) goes on to the binding steps as
 * "sn_belt", with the caller's "tag" passed through.
 */
public class MipcaActivityCapture extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tag = getIntent().getStringExtra("tag");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText code = new EditText(this);
        code.setHint("设备二维码内容");
        Button done = new Button(this);
        done.setText("确定");
        root.addView(code, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        root.addView(done, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        done.setOnClickListener(v -> {
            String text = code.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Intent intent = new Intent(this, BindHeartInstrumentSecondActivity.class);
            intent.putExtra("sn_belt", text);
            intent.putExtra("tag", tag);
            startActivity(intent);
            finish();
        });
    }
}

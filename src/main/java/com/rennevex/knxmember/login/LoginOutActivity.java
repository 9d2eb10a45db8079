package com.rennevex.knxmember.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Sputil;

/**
 * Forced logout, started with extra "code": 1309 (the session is no longer valid) or 1151 (the
 * account logged in elsewhere). The stored session ends here; confirming closes every screen and
 * opens LoginActivity.
 */
public class LoginOutActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_out);
        String code = getIntent().getStringExtra("code");
        ((TextView) findViewById(R.id.login_out_message)).setText("1151".equals(code)
                ? "您的账号已在其他设备登录，请重新登录" : "登录已失效，请重新登录");
        Sputil.clear(this);
        Sputil.save(this, "KNXTokenValue", "");
        Sputil.save(this, "KNXTimestamp", "");
        findViewById(R.id.login_out_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    @Override
    public void onBackPressed() {
        toLogin();
    }

    private void toLogin() {
        ActivityCollectorUtil.finishAll();
        ActivityCollectorUtil.finishAlls();
        ActivityCollectorUtil.finishAllss();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}

/*
 * Chooses the first screen: a dialog that cannot be cancelled on the first start, then
 * MainActivity or LoginActivity depending on the stored login state. onCreate reads the "ecg2"
 * preference, and next() starts the target activity and finishes this one so Back does not return
 * to the splash.
 */
package com.rennevex.knxmember.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.login.ServiceAgreementDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;

/**
 * Launcher. On the first start the privacy agreement has to be accepted ("ecg2".countLogin turns 2,
 * which lets MemberApplication start the push and statistics SDKs from then on). Then a member who
 * stays logged in (autologin) goes to MainActivity, everyone else to LoginActivity.
 */
public class SplashActivity extends FragmentActivity {

    private ServiceAgreementDialog sdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final SharedPreferences preferences = getSharedPreferences("ecg2", MODE_PRIVATE);
        // A missing key defaults to 1, so a fresh install counts as a first start; any stored
        // value other than 1 skips the dialog.
        if (preferences.getInt("countLogin", 1) == 1) {
            sdialog = new ServiceAgreementDialog(this);
            // Without cancelling, the dialog can only close through its two buttons, so Back
            // cannot bypass the choice.
            sdialog.setCancelable(false);
            sdialog.setYesOnclickListener("同意并进入", new ServiceAgreementDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // commit() writes synchronously, so the value is stored before next() leaves
                    // this screen.
                    preferences.edit().putInt("countLogin", 2).commit();
                    sdialog.dismiss();
                    next();
                }
            });
            sdialog.setNoOnclickListener("不同意并退出", new ServiceAgreementDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    sdialog.dismiss();
                    finish();
                }
            });
            sdialog.show();
        } else {
            next();
        }
    }

    private void next() {
        String memberId = Sputil.get(this, "username", "");
        // Both a set autologin flag and a non-empty saved username are needed; otherwise the login
        // screen opens.
        if (Sputil.getBoolean(this, "autologin", false) && !"".equals(memberId)) {
            startActivity(new Intent(this, MainActivity.class).putExtra("userMemberId", memberId)
                    .putExtra("userName", Sputil.get(this, "Name", ""))
                    .putExtra("userAvatar", Urls.HOST + Sputil.get(this, "Avatar", "")));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}

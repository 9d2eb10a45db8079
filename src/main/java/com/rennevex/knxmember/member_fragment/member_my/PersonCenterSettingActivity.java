/*
 * Account settings screen. It shows the phone number and WeChat binding state passed in through
 * the intent, and sends taps to the WeChat-binding, phone-replacement and password screens, to
 * cache clearing, to logout and to account cancellation. Logout and cancellation both end in
 * des(), which resets the push alias, clears the local tables and preferences, and finishes the
 * collected activities after requesting the login screen. Cancellation takes two steps:
 * AccountCancellation() opens a dialog whose confirm button works only after a ten-second
 * countdown sets ClickTag, then userRemoval() posts a token built with md5() and calls des() when
 * the server answers code "0".
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.dialogs.SelfDialog;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.BindWeChatActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.ReplacePhoneActivity;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.DataCleanManager;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.LoadingDialog;
import com.rennevex.knxmember.utils.MyToast;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonCenterSettingActivity extends AutoLayoutActivity {
    /**
     * Phone number from the launching intent, or null if the extra is absent. It is forwarded to
     * ReplacePhoneActivity.
     */
    private String phone;
    /**
     * Binding flag from the intent. "1" means bound, and the value is passed unchanged to
     * BindWeChatActivity.
     */
    private String binding_wechat;
    private MyTextView account_member_phone;
    private MyTextView is_bindWChat;
    /**
     * Cancellation dialog, replaced on each AccountCancellation call. It is assigned before the
     * dialog's buttons can be tapped, so the shared click handler dismisses the dialog that is
     * showing.
     */
    private Dialog dialog;
    private Button btn_cancle, btn_commit;
    private TextView tv_info;
    private RelativeLayout edit_password;//设置登录密码
    private Button btn;
    private RelativeLayout rl_wechat;
    private RelativeLayout app;
    private DataCleanManager dataCleanManager;
    private RelativeLayout rl_replace_phone;
    private RelativeLayout relative_acc_cancel;
    /**
     * Gate for the confirm button. It is reset to false each time the cancellation dialog is
     * opened and set to true only in the countdown's onFinish.
     */
    private boolean ClickTag = false;
    private RelativeLayout rl_cleanccache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.actvity_personcentersetting);
        ActivityCollectorUtil.addActivity(this);
        dataCleanManager = new DataCleanManager();
        phone = getIntent().getStringExtra("phone");
        binding_wechat = getIntent().getStringExtra("binding_wechat");
        rl_replace_phone = (RelativeLayout) findViewById(R.id.rl_replace_phone);
        account_member_phone = (MyTextView) findViewById(R.id.account_member_phone);
        is_bindWChat = (MyTextView) findViewById(R.id.is_bindWChat);
        edit_password = (RelativeLayout) findViewById(R.id.setting_edit_password_relative);
        relative_acc_cancel = (RelativeLayout) findViewById(R.id.relative_acc_cancel);
        rl_cleanccache =(RelativeLayout)findViewById(R.id.rl_cleanccache);
        btn = (Button) findViewById(R.id.setting_finish);

        // A null or empty phone leaves the layout's default text in place.
        if (phone != null && !"".equals(phone)) {
            account_member_phone.setText(phone + "");
        }
        // "1" shows the bound label and any other non-empty value shows the unbound label. Null or
        // empty leaves the default text.
        if (binding_wechat != null && !"".equals(binding_wechat)) {
            if ("1".equals(binding_wechat)) {
                is_bindWChat.setText("已绑定");
            } else {
                is_bindWChat.setText("未绑定");
            }
        }
        setOnClick();
    }

    private void setOnClick() {
        rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);
        rl_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterSettingActivity.this, BindWeChatActivity.class);
                intent.putExtra("binding_wechat", binding_wechat);
                startActivity(intent);

            }
        });

        rl_replace_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only null is rejected, so an empty string still opens the replace screen.
                // Request code 2 tags the result of that screen.
                if (phone != null) {
                    Intent intent = new Intent(PersonCenterSettingActivity.this, ReplacePhoneActivity.class);
                    intent.putExtra("phone", phone);
                    startActivityForResult(intent, 2);
                } else {
                    Toast.makeText(PersonCenterSettingActivity.this, "手机号异常，无法更换！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.activity_personcentersetting_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterSettingActivity.this.finish();
            }
        });
        edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonCenterSettingActivity.this, EditPasswordActivity.class);
                startActivity(intent);
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                des();
            }
        });
        relative_acc_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Reset before the dialog is built, so each new dialog requires a full
                    // countdown before it can confirm.
                    ClickTag = false;
                    AccountCancellation();
                }
            }
        });
        rl_cleanccache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    final SelfDialog selfDialog = new SelfDialog(PersonCenterSettingActivity.this);
                    selfDialog.setMessage("清除缓存会将保存在本地的心电清除，建议对本地心电数据操作完成后再进行清除。是否清除所有缓存？");
                    selfDialog.setYesOnclickListener("确认", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            // Each folder is resolved by key through KnxFilePathUtils and emptied
                            // in turn. No result from deleteFilesByDirectory is checked before the
                            // success toast.
                            File dir1 = new File(KnxFilePathUtils.getFilePath(PersonCenterSettingActivity.this,"ecgDataTest"));
                            File dir3 = new File(KnxFilePathUtils.getFilePath(PersonCenterSettingActivity.this,"doctor"));
                            File dir4 = new File(KnxFilePathUtils.getFilePath(PersonCenterSettingActivity.this,"InhospitalWX"));

                            dataCleanManager.deleteFilesByDirectory(dir1);
                            dataCleanManager.deleteFilesByDirectory(dir3);
                            dataCleanManager.deleteFilesByDirectory(dir4);

                            new MyToast.Builder(PersonCenterSettingActivity.this)
                                    .setDuration(0)
                                    .setGravity(Gravity.CENTER)
                                    .shownAble(false)
                                    .setMessage("清除成功")
                                    .build()
                                    .show();

                            selfDialog.dismiss();
                        }

                    });
                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();
                }
            }
        });
    }


    /**
     * Shared by the logout button and by a successful cancellation in userRemoval.
     */
    private void des() {//退出登录，清除前一用户数据
        // Sets the push alias to an empty string. The random number from 0 to 9999 is passed as
        // the sequence argument of setAlias.
        JPushInterface.setAlias(PersonCenterSettingActivity.this, new Random().nextInt(10000), "");//清除别名
        // The login screen is requested first. Its onCreate runs only after this handler returns
        // on the main thread, so the finish calls below act on activities that were already
        // registered.
        Intent intent = new Intent(PersonCenterSettingActivity.this, LoginActivity.class);
        startActivity(intent);
        // Deletes the previous user's cached rows from the local database, then clears the
        // preferences, which also removes the stored username used to build tokens.
        SqliteUtil sqliteUtil = new SqliteUtil(PersonCenterSettingActivity.this);
        sqliteUtil.delectShouYe();
        sqliteUtil.delectTui();
        Sputil.clear(PersonCenterSettingActivity.this);
        // Empties each activity collection in ActivityCollectorUtil and PayAddActivity's list.
        // onCreate added this activity through addActivity.
        ActivityCollectorUtil.finishAll();
        ActivityCollectorUtil.finishAlls();
        ActivityCollectorUtil.finishAllss();
        PayAddActivity.finishAll();
    }

    /**
     * Builds the cancellation dialog from its own layout and wires both buttons to one listener.
     * It starts the countdown, then sizes the window. Confirming works only once ClickTag is true.
     */
    private void AccountCancellation() {
        LayoutInflater inflater = LayoutInflater.from(this);
        //自定义布局加载
        View v = inflater.inflate(R.layout.account_cancellation, null);

        tv_info = (TextView) v.findViewById(R.id.tv_info);
        btn_cancle = (Button) v.findViewById(R.id.btn_cancle);
        btn_commit = (Button) v.findViewById(R.id.btn_commit);

        // Ten-second countdown that ticks every second. For example, millisUntilFinished = 9987
        // gives 9987 / 1000 = 9, so the button reads 倒计时9s. Integer division truncates, so the
        // first tick usually shows 9 rather than 10.
        final CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_commit.setText("倒计时" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // This is the only place ClickTag becomes true. The button turns red and the
                // commit branch below becomes active.
                btn_commit.setTextColor(Color.parseColor("#FF3535"));
                btn_commit.setText("立即注销");
                ClickTag = true;
            }
        };

        //监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle:
                        // Cancelling the timer stops its callbacks from rewriting the button of a
                        // dialog that is already dismissed.
                        if (null != dialog) {
                            countDownTimer.cancel();
                            dialog.dismiss();
                        }
                        break;

                    case R.id.btn_commit:
                        // Taps before the countdown ends do nothing. Taps after it are also
                        // filtered by isNotFastClick before a request is sent.
                        if (ClickTag) {
                           if (OnClickUtils.isNotFastClick()) {
                               // The local timer and dialog are passed so that a successful
                               // response can stop and close them.
                               userRemoval(countDownTimer, dialog);
                           }
                        }
                        break;
                }
            }
        };
        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(v);

        btn_cancle.setOnClickListener(onClickListener);
        btn_commit.setOnClickListener(onClickListener);
        // Back presses and outside taps cannot close the dialog. Only the cancel button or a
        // successful cancellation dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // Started after show(), so the countdown begins once the dialog is visible.
        countDownTimer.start();
        // Window attributes are changed after show(). Zero decor padding and a WRAP_CONTENT width
        // fit the window to the layout, centered on screen.
        Window dlgwin = dialog.getWindow();
        dlgwin.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        lp.width = ActionBar.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dlgwin.setAttributes(lp);
    }


    /**
     * Shows the loading dialog, then posts the timestamp and token to the log-off endpoint with
     * 30-second connect and read timeouts. The loader is dismissed on every outcome.
     */
    private void userRemoval(CountDownTimer countDownTimer, Dialog dialog) {//注销账号
        LoadingDialog.getInstance(this).load();
        // The timestamp is sent as a parameter and also seeds the token, so both carry the same
        // millisecond value.
        String timestamp = System.currentTimeMillis() + "";
        // token = md5(md5(timestamp + username) + username). Here username is the "username"
        // preference, with MainActivity.USERID as the default.
        String token = md5(md5(timestamp + Sputil.get(this, "username", MainActivity.USERID + "")) + Sputil.get(this, "username", MainActivity.USERID + ""));
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getlogOff(this))
                .addParams("timestamp", timestamp)
                .addParams("token", token)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a String, which onResponse receives as its
                        // Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("---------", "_______" + e.toString());
                        LoadingDialog.getInstance(PersonCenterSettingActivity.this).dismissLoad();
                        Toast.makeText(PersonCenterSettingActivity.this, "注销失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        Log.e("---------", "_______" + result);
                        LoadingDialog.getInstance(PersonCenterSettingActivity.this).dismissLoad();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.optString("code");
                            // Only code "0" counts as success. Any other code shows the server's
                            // msg, which optString turns into "" when the key is absent.
                            if ("0".equals(code)) {
                                new MyToast.Builder(PersonCenterSettingActivity.this)
                                        .setDuration(0)
                                        .setGravity(Gravity.CENTER)
                                        .shownAble(false)
                                        .setMessage("注销成功")
                                        .build()
                                        .show();
                                // The timer and dialog are closed before des() finishes the
                                // activities and opens the login screen.
                                if (null != dialog) {
                                    countDownTimer.cancel();
                                    dialog.dismiss();
                                }
                                des();
                            } else {
                                new MyToast.Builder(PersonCenterSettingActivity.this)
                                        .setDuration(0)
                                        .setGravity(Gravity.CENTER)
                                        .shownAble(false)
                                        .setMessage("" + jsonObject.optString("msg"))
                                        .build()
                                        .show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(PersonCenterSettingActivity.this, "注销失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取MD5加密后的字符串
     */
    public static String md5(String content) {

        // Returned unchanged for null or empty input, and also when MD5 is unavailable.
        String result = "";

        if (TextUtils.isEmpty(content)) return result;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so input that is not ASCII is hashed
            // in that encoding.
            byte[] bResult = md.digest(content.getBytes());

            int i;
            StringBuilder sb = new StringBuilder();
            for (byte b : bResult) {
                // Masking with 0xFF maps a signed byte to 0..255, so -1 becomes 255 and then "ff".
                // A single digit such as "a" for 10 is padded to "0a", so the 16-byte digest
                // always yields 32 hex characters.
                i = b & 0xFF;
                String hexStr = Integer.toHexString(i);
                if (hexStr.length() == 1) hexStr = "0" + hexStr;
                sb.append(hexStr);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {

            e.printStackTrace();
        }
        return result;
    }

}

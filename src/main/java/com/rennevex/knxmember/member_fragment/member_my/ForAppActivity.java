/*
 * Shows a fixed about screen for the app. onCreate styles the status bar, sets the layout and
 * registers the screen with two activity collections, then initId fills in fixed texts, wires the
 * click handlers and shows the installed version name. The two agreement rows and the website row
 * open InformationDetailsActivity with "title" and "url" extras, but only after a network check;
 * otherwise they show a short toast. The new-function row opens NewFunctionActivity with no check.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;

import java.util.Calendar;

//关于康乃心
public class ForAppActivity extends AutoLayoutActivity {

    private ImageView for_image, for_image1;
    private MyTextView for_app_ver1, for_wx_public_number, for_member_web, for_app_name;
    private RelativeLayout relativeLayout_return, mark, complain;
    TextView for_company, for_copyright, tv3, tv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_forapp);
        // Registers this screen in two separate activity collections; nothing in this class
        // removes it from either.
        ActivityCollectorUtil.addActivity(this);
        MemberApplication.getInstance2().addActivity(this);
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        initId();
    }

    private void initId() {
        // Kept local because it is only written once, at the end of initId, from the package info.
        MyTextView app_ver = (MyTextView) findViewById(R.id.app_ver);//关于康乃心版本
        for_image = (ImageView) findViewById(R.id.for_image);
        for_app_ver1 = (MyTextView) findViewById(R.id.for_app_ver1);
        for_wx_public_number = (MyTextView) findViewById(R.id.for_wx_public_number); //微信二维码的文字
        for_member_web = (MyTextView) findViewById(R.id.for_member_web);//成员网站
        for_copyright = (TextView) findViewById(R.id.for_copyright);
        for_company = (TextView) findViewById(R.id.for_company);
        for_image1 = (ImageView) findViewById(R.id.for_image1); //微信二维码的图片
        for_app_name = (MyTextView) findViewById(R.id.for_app_name);

        for_image.setBackgroundResource(R.drawable.kangnaixin_logo);
        for_wx_public_number.setText("康乃心健康服务平台");
        for_member_web.setText("www.vendor.example");
        for_image1.setVisibility(View.VISIBLE);
        for_app_ver1.setText("康乃心");
        for_company.setText("Example Company Ltd.");
        // The end year comes from the device clock each time the screen is built, so the range
        // always ends at the current year.
        for_copyright.setText("Copyright ©2016-" + Calendar.getInstance().get(Calendar.YEAR) + " , ExampleCorp. All Rights Reserved.");
        for_app_name.setText("关于康乃心");
        relativeLayout_return = (RelativeLayout) this.findViewById(R.id.activity_forapp_return);
        // The return row only finishes this activity, which goes back to whatever screen opened
        // it.
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.for_contract).setOnClickListener(new View.OnClickListener() {//服务协议

            @Override
            public void onClick(View v) {
                // Proceeds only when OnClickUtils.isNotFastClick() returns true, so a tap it
                // rejects does nothing at all, not even the network toast.
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(ForAppActivity.this)) {
                        Intent intent = new Intent(ForAppActivity.this, InformationDetailsActivity.class);
                        intent.putExtra("title", "康乃心服务协议");
                        // The page address is Urls.HOST plus a fixed path, so it follows whatever
                        // host Urls is set to.
                        intent.putExtra("url", Urls.HOST + "/web/legal/member_agreement.html");
                        startActivity(intent);
                    } else {
                        Toast.makeText(ForAppActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Same flow as the service agreement row, with the privacy page path and title.
        findViewById(R.id.for_contract1).setOnClickListener(new View.OnClickListener() {//隐私保护协议

            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(ForAppActivity.this)) {
                        Intent intent = new Intent(ForAppActivity.this, InformationDetailsActivity.class);
                        intent.putExtra("url", Urls.HOST + "/web/legal/privacy.html");
                        intent.putExtra("title", "康乃心隐私保护政策");
                        startActivity(intent);
                    } else {
                        Toast.makeText(ForAppActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Unlike the two agreement rows, this handler has no fast-click check, only the network
        // check.
        findViewById(R.id.for_member_web).setOnClickListener(new View.OnClickListener() {//官方网站
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(ForAppActivity.this)) {
                    Intent intent = new Intent(ForAppActivity.this, InformationDetailsActivity.class);
                    intent.putExtra("url", "http:/www.vendor.example");
                    intent.putExtra("title", "官方网站");
                    startActivity(intent);
                } else {
                    Toast.makeText(ForAppActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // NewFunctionActivity only shows a local layout, so no network check is made before
        // opening it.
        findViewById(R.id.member_NewFunction).setOnClickListener(new View.OnClickListener() {//新功能
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ForAppActivity.this, NewFunctionActivity.class);
                startActivity(intent);

            }
        });

        // Flags 0 ask for the basic package info only; for example, versionName "1.2.0" is shown
        // as "版本：V1.2.0".
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            app_ver.setText("版本：V" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows a set of health-service entries and sends each tap to another screen. onCreate sets the
 * status bar and layout, then initView binds the nine entry views and the back button and calls
 * initListener, so the listeners are attached only after every view field is assigned. Most
 * entries require ProjectUtil.isNetworkAvailable and a true OnClickUtils.isNotFastClick before
 * starting their activity. The report entry builds a URL carrying a member id and an md5-derived
 * token, and the help entry runs GPS and location-permission checks before opening its screen.
 */
package com.rennevex.knxmember.member_fragment.news;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_diary.PersonalDiaryActivity;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthAssessmentHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.health.HealthRecordActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.medication.FuYaoTiXingLieBiaoActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.NewSeekHelpActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.MemberDeatilsFollowUpActivity;
import com.rennevex.knxmember.member_fragment.member_my.work_rest.MyWorkRestActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HealthServiceActivity extends FragmentActivity {

    /**
     * Entry views filled by initView; they stay null until then, so initListener must run only
     * after the lookups.
     */
    private LinearLayout ll_jkyb,ll_jkda,ll_rj,ll_jkcp,ll_yy,ll_sfjl,ll_twls,ll_txsj,ll_xt;

    private RelativeLayout activity_return;


    /**
     * Request code passed with the location-settings intent that the ll_xt handler starts when GPS
     * is off.
     */
    private static final int PRIVATE_CODE = 1315;//开启GPS权限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_health_service);

        // initView must come after setContentView, because findViewById returns null until the
        // layout is inflated.
        initView();
    }

    /**
     * Called only from initView once all fields are assigned; the handlers differ in whether they
     * check the network, which activity they open and which extras they pass.
     */
    private void initListener() {

        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_jkyb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the debounce, so an offline tap shows the toast
                // without calling isNotFastClick.
                if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(HealthServiceActivity.this, InformationDetailsActivity.class);
                        // The report page gets the stored username as member_id and, as token, the
                        // md5 hex of that username with knx appended; for an unset username the
                        // default is empty, so this hashes just knx, and the token is never empty
                        // while member_id is.
                        intent.putExtra("url", Urls.HOST + "/wyn_public/html/health_data/shuju_baogao_select_month.html?member_id=" + Sputil.get(HealthServiceActivity.this, "username", "") + "&token=" + md5(Sputil.get(HealthServiceActivity.this, "username", "") + "knx"));
                        intent.putExtra("title", "健康数据报告");
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_jkda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent = new Intent(HealthServiceActivity.this, HealthRecordActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_rj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                    if (OnClickUtils.isNotFastClick()){
                        startActivity(new Intent(HealthServiceActivity.this,PersonalDiaryActivity.class));
                    }
                }else {
                    Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_jkcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                    if (OnClickUtils.isNotFastClick()){
                        Intent intent = new Intent(HealthServiceActivity.this , HealthAssessmentHistoryActivity.class);
                        intent.putExtra("title", "健康测评");
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                    if (OnClickUtils.isNotFastClick()){
                        startActivity(new Intent(HealthServiceActivity.this, FuYaoTiXingLieBiaoActivity.class));
                    }
                }else {
                    Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unlike the network-gated entries, this entry and the ll_txsj entry open their screens
        // after the debounce check alone.
        ll_sfjl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    startActivity(new Intent(HealthServiceActivity.this, MemberDeatilsFollowUpActivity.class));
                }
            }
        });

        ll_twls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              OnClickUtils.isNotFastClick();
            }
        });

        ll_txsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()){
                    Intent intent =  new Intent(HealthServiceActivity.this,MyWorkRestActivity.class);
                    startActivity(intent);
                }
            }
        });

        ll_xt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The checks run in this order: network, debounce, GPS provider, then
              // coarse-location permission, and only when all pass is NewSeekHelpActivity opened.
              if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                  if (OnClickUtils.isNotFastClick()){
                      LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                      // Only the GPS provider counts here, unlike isOPen, which also accepts the
                      // network provider; with GPS off the user is sent to the system location
                      // settings with PRIVATE_CODE.
                      if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                          Toast.makeText(HealthServiceActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                          Intent intent = new Intent();
                          intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                          startActivityForResult(intent, PRIVATE_CODE);
                      }else {
                          // The permission is looked up through PackageManager with the package
                          // name written out as a literal, not taken from getPackageName.
                          boolean hasPermission = (getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.rennevex.knxmember") == PackageManager.PERMISSION_GRANTED);
                          if (hasPermission) {
                              // The network is tested a second time here, so a connection lost
                              // since the outer check still produces the toast instead of opening
                              // the screen.
                              if (ProjectUtil.isNetworkAvailable(HealthServiceActivity.this)){
                                  Intent intent = new Intent(HealthServiceActivity.this, NewSeekHelpActivity.class);
                                  startActivity(intent);
                              }else {
                                  Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                              }
                          } else {
                              // Without the permission the user is sent to a settings page instead
                              // of being asked through a runtime prompt.
                              Toast.makeText(HealthServiceActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                              Intent intent = new Intent();
                              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                              // On API 9 and above this opens the app's own details page through a
                              // package URI built from getPackageName; the other branch names the
                              // settings component directly.
                              if (Build.VERSION.SDK_INT >= 9) {
                                  intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                  intent.setData(Uri.fromParts("package", HealthServiceActivity.this.getPackageName(), null));
                              } else if (Build.VERSION.SDK_INT <= 8) {
                                  intent.setAction(Intent.ACTION_VIEW);
                                  intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                  intent.putExtra("com.android.settings.ApplicationPkgName", HealthServiceActivity.this.getPackageName());
                              }
                              HealthServiceActivity.this.startActivity(intent);
                          }
                      }
                  }
              }else {
                  Toast.makeText(HealthServiceActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
              }
            }
        });
    }



    /**
     * Looks up every view by id and only then wires the listeners, which dereference these fields.
     */
    private void initView() {
        ll_jkyb = (LinearLayout) findViewById(R.id.ll_jkyb);
        ll_jkda = (LinearLayout) findViewById(R.id.ll_jkda);
        ll_rj = (LinearLayout) findViewById(R.id.ll_rj);
        ll_jkcp = (LinearLayout) findViewById(R.id.ll_jkcp);
        ll_yy = (LinearLayout) findViewById(R.id.ll_yy);
        ll_sfjl = (LinearLayout) findViewById(R.id.ll_sfjl);
        ll_twls = (LinearLayout) findViewById(R.id.ll_twls);
        ll_txsj = (LinearLayout) findViewById(R.id.ll_txsj);
        ll_xt = (LinearLayout) findViewById(R.id.ll_xt);

        activity_return = (RelativeLayout) findViewById(R.id.activity_return);

        initListener();
    }

    /**
     * Returns the lowercase hex MD5 of the string's default-charset bytes, or an empty string for
     * null or empty input or when MD5 is unavailable.
     */
    public String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");

            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            // Each byte is masked to 0..255 before formatting, so a byte of -1 gives ff rather
            // than ffffffff, and single-digit values are padded, so 10 gives 0a; the 16 digest
            // bytes therefore yield 32 characters.
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @return true 表示开启
     */
    public static final boolean isOPen(final Context context) {
        // Both providers are queried from the same LocationManager; if both are off the method
        // returns false.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置（AGPS）
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * Opens NewSeekHelpActivity at once when GPS is on; otherwise shows a dialog that back presses
     * and outside taps cannot dismiss, whose buttons either toast and close or open location
     * settings with request code 102.
     */
    private void openGPSSEtting() {
        if (checkGpsIsOpen()) {
            startActivity(new Intent(this,NewSeekHelpActivity.class));
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("打开定位服务来允许“云医助手”确定您的位置")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(HealthServiceActivity.this, "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }).setPositiveButton("设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 102);
                }
            }).setCancelable(false).show();
        }
    }


    /**
     * Checks only the GPS provider, so a device with just network location on reports false here
     * even though isOPen would report true.
     */
    private boolean checkGpsIsOpen() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    }

}

/*
 * Entry screen of the recorder-binding flow, offering two routes that each pass the launching
 * intent's tag extra onward. The search route asks for coarse and fine location, then requires the
 * GPS provider to be on before it opens BindHeartInstrumentSecondActivity and closes itself; if
 * the provider is off, it only prompts the user to turn location on. The scan route asks for the
 * camera and opens the code-capture screen while this screen stays open beneath it. Both buttons
 * act only when OnClickUtils.isNotFastClick returns true, and the screen registers itself with
 * PayAddActivity alongside the other binding screens.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.Manifest;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_my.bluetooth.MipcaActivityCapture;
import com.rennevex.knxmember.utils.GpsPerUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 绑定心电记录仪主页
 */
public class BindHeartInstrumentFirstActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent and forwarded unchanged to whichever next screen opens; it
     * is null when the extra is absent.
     */
    private String tag = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_bind_heart_instrument_first);
        tag = getIntent().getStringExtra("tag");
        // Registration lets the binding flow's finishBindActivitiesAll calls close this screen
        // together with the others.
        PayAddActivity.addbindactivity(this);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //请求定位权限并确认定位服务已开启后进入下一步
        findViewById(R.id.btn_jump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    XXPermissions.with(BindHeartInstrumentFirstActivity.this)
                            .permission(Permission.ACCESS_COARSE_LOCATION)
                            .permission(Permission.ACCESS_FINE_LOCATION)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // all is true only when every requested permission was
                                    // granted. A partial grant is only logged, and the user stays
                                    // on this screen.
                                    if (all) {
                                        LocationManager locationManager = (LocationManager) BindHeartInstrumentFirstActivity.this.getSystemService(BindHeartInstrumentFirstActivity.this.LOCATION_SERVICE);
                                    // Location permission alone is not enough: the GPS provider
                                    // must also be enabled before the search screen opens.
                                    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
                                    Intent intent = new Intent(BindHeartInstrumentFirstActivity.this,BindHeartInstrumentSecondActivity.class);
                                    intent.putExtra("tag",tag);
                                    startActivity(intent);
                                    // This screen finishes on this route, so going back from the
                                    // search screen does not return here.
                                    finish();
                                    } else {
                                    // With the provider off, the user is only prompted and must
                                    // tap again after enabling it.
                                    GpsPerUtils.setPresentationDialog(BindHeartInstrumentFirstActivity.this,
                                    "定位服务","打开定位服务来允许“康乃心”确定您的位置和使用蓝牙设备");
                                    }
                                    } else {
                                        Log.e("------------","------------1"+permissions.toString());

                                    }
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Matches permission names inside the denied list's string
                                    // form with indexOf. The combined dialog is used when both
                                    // location and storage appear, a single dialog when only one
                                    // of them appears, and nothing is shown when neither does.
                                    if (permissions.toString().indexOf(Manifest.permission.ACCESS_COARSE_LOCATION)!=-1 &&
                                            permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=-1){
                                        PerUtils.setPresentationDialogT(permissions,BindHeartInstrumentFirstActivity.this,"权限提示",
                                                "位置信息","用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务",
                                                "存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    }
                                    else if (permissions.toString().indexOf(Manifest.permission.ACCESS_COARSE_LOCATION)!=-1){
                                        PerUtils.setPresentationDialog(permissions,BindHeartInstrumentFirstActivity.this,
                                                "位置信息",
                                                "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");

                                    }
                                    else if (permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)!=-1){
                                        PerUtils.setPresentationDialog(permissions,BindHeartInstrumentFirstActivity.this,
                                                "存储权限",
                                                "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    }
                                }
                            });

                }
                }
            });

        //二维码扫描按钮
        findViewById(R.id.btn_to_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    XXPermissions.with(BindHeartInstrumentFirstActivity.this)
                            .permission(Permission.CAMERA)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // On a partial grant nothing happens and no screen opens.
                                    if (all) {
                                        Intent intent = new Intent();
                                        intent.setClass(BindHeartInstrumentFirstActivity.this,
                                                MipcaActivityCapture.class);
                                        intent.putExtra("tag",tag);
                                        // Unlike the search route, this screen is not finished, so
                                        // leaving the capture screen returns here.
                                        startActivity(intent);
                                    }
                                }
                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // Any denial shows the camera explanation dialog, whatever the
                                    // value of never.
                                    PerUtils.setPresentationDialog(permissions,BindHeartInstrumentFirstActivity.this,
                                            "相机权限"
                                            ,"用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");

                                }
                            });
                }
            }
        });
    }

}

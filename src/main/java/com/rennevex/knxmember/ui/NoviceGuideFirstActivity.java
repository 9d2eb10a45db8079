/*
 * First page of a novice guide that plays a looping intro video. It offers either a QR scan,
 * guarded by the camera permission, or, when launched with tag "tiaoguo", a path to the second
 * guide page. The current label of btn_next decides which path a click takes, so the text set in
 * onCreate also sets the page's mode. A receiver registered for the "NoviceGuideFirst" broadcast
 * moves on to the third or second page according to its "RentDevice" extra. The video is rebuilt
 * on every onResume and stopped before leaving through either button.
 */
package com.rennevex.knxmember.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_my.bluetooth.MipcaActivityCapture;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

/**
 * 新手指引 第一页
 */
public class NoviceGuideFirstActivity extends AppCompatActivity {
    /**
     * novice_genghuan is the change-binding link, visible only in the "tiaoguo" mode.
     */
    private TextView novice_genghuan, btn_next, novice_title;
    /**
     * Set in onResume and reset to null when playback is stopped before navigating, so each use
     * checks it for null first.
     */
    private VideoView vv;


    /**
     * Launch extra; only the value "tiaoguo" changes the page, switching it into the
     * already-bound-device mode.
     */
    private String tag; // 跳过

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_novice_guide_first);

        tag = getIntent().getStringExtra("tag");

        // The receiver is registered before the views are set up and stays registered until
        // onDestroy. Broadcasts sent while another activity, such as the scanner, is in front
        // therefore still reach this page.
        broadcastReceiver = new MyReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("NoviceGuideFirst");
        //注册广播
        this.registerReceiver(broadcastReceiver, intentFilter);

        novice_genghuan = findViewById(R.id.novice_genghuan);
        novice_title = findViewById(R.id.novice_title);
        btn_next = findViewById(R.id.btn_next);

        // Setting the label to "下一步" routes later clicks on btn_next to the second guide page
        // instead of the scanner.
        if (tag != null && "tiaoguo".equals(tag)) {
            novice_title.setText("已绑定设备");
            btn_next.setText("下一步");
            novice_genghuan.setText("更换绑定设备");
            novice_genghuan.setVisibility(View.VISIBLE);
        } else {
            novice_genghuan.setVisibility(View.GONE);
        }

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        novice_genghuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and detaches the video before opening the scanner, so the completion
                // listener cannot restart it; onResume builds it again on return.
                if (null != vv && vv.isPlaying()) {
                    vv.stopPlayback();
                    vv.setOnCompletionListener(null);
                    vv.setOnPreparedListener(null);
                    vv = null;
                }

                Intent intent = new Intent();
                intent.setClass(NoviceGuideFirstActivity.this, MipcaActivityCapture.class);
                intent.putExtra("tag", "NoviceGuide");
                startActivity(intent);

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if (null != vv && vv.isPlaying()) {
                        vv.stopPlayback();
                        vv.setOnCompletionListener(null);
                        vv.setOnPreparedListener(null);
                        vv = null;
                    }
                    // Branches on the button's current label: "扫码快速绑定" asks for the camera
                    // permission before scanning, "下一步" goes straight on, and any other label does
                    // nothing.
                    if (btn_next.getText().toString().equals("扫码快速绑定")) {
                        XXPermissions.with(NoviceGuideFirstActivity.this)
                                .permission(Manifest.permission.CAMERA)
                                .interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // all is true only when every requested permission, here
                                        // just CAMERA, was granted; otherwise no scanner is
                                        // opened.
                                        if (all) {
                                            Intent intent = new Intent();
                                            intent.setClass(NoviceGuideFirstActivity.this, MipcaActivityCapture.class);
                                            intent.putExtra("tag", "NoviceGuide");
                                            startActivity(intent);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // The never flag is not read, so the same explanation
                                        // dialog appears for a one-time denial and a permanent
                                        // one.
                                        PerUtils.setPresentationDialog(permissions, NoviceGuideFirstActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。" +
                                                "如您拒绝授权，将无法使用相关服务");
                                    }
                                });
                    } else if (btn_next.getText().toString().equals("下一步")) {
                        Intent intent = new Intent();
                        intent.setClass(NoviceGuideFirstActivity.this, NoviceGuideSecondActivity.class);
                        startActivity(intent);
                        // Closing this page means pressing back on the second page does not return
                        // here.
                        finish();
                    }
                }


            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The view is looked up and restarted on every resume, which also restores vv after a
        // button click set it to null.
        vv = (VideoView) findViewById(R.id.video_view);
        //通过uri加载资源
        String uriPath = "android.resource://" + getPackageName() + "/2131689472";
        vv.setVideoURI(Uri.parse(uriPath));
        vv.start();
        // On the first completion the player is restarted and switched to looping, so the video
        // keeps repeating after that. Any exception thrown by the player here is ignored.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(@NonNull MediaPlayer player) {
                try {
                    player.start();
                    player.setLooping(true);
                } catch (Exception e) {

                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Created and registered in onCreate, and must stay non-null until onDestroy unregisters it.
     */
    private NoviceGuideFirstActivity.MyReceiver broadcastReceiver;

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String rentDevice = intent.getStringExtra("RentDevice");
            // A missing or empty extra is ignored. "1" opens the third page, "0" opens the second,
            // and any other value does nothing. Both handled cases close this page.
            if (rentDevice != null && !"".equals(rentDevice)) {
                if (rentDevice.equals("1")) {
                    Intent rent = new Intent();
                    rent.setClass(NoviceGuideFirstActivity.this, NoviceGuideThirdActivity.class);
                    startActivity(rent);
                    finish();

                } else if (rentDevice.equals("0")) {
                    Intent rent = new Intent();
                    rent.setClass(NoviceGuideFirstActivity.this, NoviceGuideSecondActivity.class);
                    startActivity(rent);
                    finish();
                }
            }
        }
    }


}

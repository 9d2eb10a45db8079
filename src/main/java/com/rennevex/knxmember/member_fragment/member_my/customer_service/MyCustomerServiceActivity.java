/*
 * Shows the customer-service screen and routes taps on four rows to their actions. The actions are
 * opening a video screen, offering a call through the system dialer, asking for camera and storage
 * permission before opening the feedback screen, and copying an account ID to the clipboard.
 * onCreate binds the views and makes this activity the shared click listener, and onClick
 * dispatches on the view ID. Three branches log an analytics event before acting; the video branch
 * does not.
 */
package com.rennevex.knxmember.member_fragment.member_my.customer_service;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_my.VideoActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_my.feedback.PublishActivity;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MyCustomerServiceActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Row views looked up in onCreate; onClick tells them apart only by view ID.
     */
    private RelativeLayout customer_service_video, customer_service_tel, yijian;
    private MyTextView clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.transparencyBar(this);
        Utils.StatusBarLightMode(this);
        setContentView(R.layout.customer_service_layout);

        // The header's back button just finishes this activity and returns no result.
        RelativeLayout relativeLayout = findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCustomerServiceActivity.this.finish();
            }
        });
        customer_service_video = findViewById(R.id.customer_service_video);
        customer_service_tel = findViewById(R.id.customer_service_tel);
        clipboard = findViewById(R.id.clipboard);
        yijian = findViewById(R.id.yijian);
        // All four rows share this one listener, so a new row needs both a registration here and a
        // matching case in onClick.
        customer_service_tel.setOnClickListener(this);
        customer_service_video.setOnClickListener(this);
        yijian.setOnClickListener(this);
        clipboard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_service_video:
                startActivity(new Intent(MyCustomerServiceActivity.this, VideoActivity.class));
                break;
            case R.id.customer_service_tel:
                MobclickAgent.onEvent(MyCustomerServiceActivity.this, "CD0002");
                customer_service_tel_l();
                break;
            case R.id.yijian:
                MobclickAgent.onEvent(MyCustomerServiceActivity.this, "CD0001");
                // Camera and storage are requested together in one call, with
                // PermissionsInterceptor passed as the request's interceptor.
                XXPermissions.with(MyCustomerServiceActivity.this)
                        .permission(Permission.CAMERA)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionsInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The feedback screen opens only when every requested permission
                                // is granted; a partial grant arrives with all false and does
                                // nothing here, leaving the denied ones to onDenied.
                                if (all) {
                                    startActivity(new Intent(MyCustomerServiceActivity.this, PublishActivity.class));
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {

                                // Membership is tested by searching the list's string form for
                                // each permission name. Both denied gives one combined dialog; a
                                // list like [android.permission.CAMERA] takes the camera branch
                                // alone; storage alone takes the last branch; an empty list shows
                                // nothing.
                                if (permissions.toString().indexOf(Permission.CAMERA) != -1 && permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                    PerUtils.setPresentationDialogT(permissions, MyCustomerServiceActivity.this, "权限提示", "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务", "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");

                                } else if (permissions.toString().indexOf(Permission.CAMERA) != -1) {
                                    PerUtils.setPresentationDialog(permissions, MyCustomerServiceActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");

                                } else if (permissions.toString().indexOf(Permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                    PerUtils.setPresentationDialog(permissions, MyCustomerServiceActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            }
                        });
                break;
            case R.id.clipboard:
                MobclickAgent.onEvent(MyCustomerServiceActivity.this, "CD0003");
                // The new plain-text clip replaces whatever was on the clipboard; the first
                // argument is only a label, the second is what gets pasted.
                ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("simple text", "X4001234567"));
                //弹窗
                PromptDialog selfDialog = new PromptDialog(this);
                // The prompt only confirms the copy, which has already happened; both of its
                // buttons just dismiss it.
                selfDialog.setMessage("已复制微信号到剪切板，可以直接到微信粘贴搜索！");
                selfDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                break;
        }
    }


    /**
     * Builds and shows the call dialog, where confirm hands the number to the dialer and cancel
     * only closes the dialog.
     */
    private void customer_service_tel_l() {
        View view = LayoutInflater.from(this).inflate(R.layout.customer_service_tel_layout,
                null);
        MyTextView tv_confirm = view.findViewById(R.id.tv_confirm);
        MyTextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // The dialog's look comes from the common_dialog style; the layout was inflated with a
        // null parent, so its root layout params are not applied.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // ACTION_DIAL opens the dialer with the number filled in and leaves
                        // placing the call to the user, so no call permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        dialog.dismiss();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(onClickListener);
        tv_confirm.setOnClickListener(onClickListener);
        // Runs after show(): the decor view's padding is cleared so the content is not inset, then
        // the dialog wraps its content width and is centred.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }
}

/*
 * Collects a newly registered member's profile on one scrolling form and submits it to the
 * registration-info endpoint. Tapping a row either opens an editor activity or opens an in-place
 * dialog for sex, birthday or avatar. When an editor returns a "name" or "sex" extra,
 * onActivityResult routes it by request code into the matching TextView. The avatar path runs from
 * the camera (200) or the gallery (100) into a system crop (300) that writes a fixed file, and
 * setting the field file switches the upload to an encrypted multipart request. On save,
 * placeholder checks gate uploadUserInfo, which shows the loading dialog held in the field dialog
 * and closes it in both the error and response callbacks before acting on the response code. A
 * scroll listener moves the search view between two containers once the avatar row has scrolled
 * past.
 */
package com.rennevex.knxmember.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.User;
import com.rennevex.knxmember.dialogs.RegisterDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.MyAddressActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DatePickerDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DateUtil;
import com.rennevex.knxmember.member_fragment.member_my.account.EditCulturalActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditFamilyAddressActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditHeightActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditIDNumberActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditMarriageActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditNameActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditOccupationActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditWeightActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditeFamilyNameActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditeMergencyActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditeMergencyPhoneActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.NickNameActivity;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.member_fragment.member_train.view.MyTrainScrollView;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.GetEncryptParamsStringUtils;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.KnxTokenUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.CircleImageView;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册个人信息
 */
public class RegisterAccountActivity extends AutoLayoutActivity implements View.OnClickListener, MyTrainScrollView.OnScrollListener {
    /**
     * dialog is the loading dialog built by add() and closed by the upload callbacks. The sheets
     * in touxiang() and setSex() use their own local Dialog of the same name, so they never touch
     * this field. dateDialog keeps the last birthday picker created by showDateDialog.
     */
    private Dialog dialog, dateDialog;
    /**
     * Content URI of the crop output file. cutImage assigns it as the EXTRA_OUTPUT value and
     * reuses it when granting write and read access to each crop handler.
     */
    private Uri mUriPath;
    /**
     * This stays null until a crop has finished. Its presence decides whether the upload is
     * multipart with an avatar.
     */
    private File file;
    /**
     * Built in onCreate with the App Indexing API.
     */
    private GoogleApiClient client;
    /**
     * Last successfully decoded crop result, shown in touxiang_image; a decode that returns null
     * leaves the image view as it was.
     */
    private Bitmap bitmap;
    private CircleImageView touxiang_image;
    private RelativeLayout touxiang;
    private TextView search_edit;
    LinearLayout search01, search02;
    private MyTrainScrollView myScrollView;
    /**
     * Bottom edge of the avatar row, read in onWindowFocusChanged. onScroll compares the scroll
     * offset with it; before the first focus it is 0, so any offset counts as past it.
     */
    private int searchLayoutTop;
    /**
     * Both are replaced in onCreate by the launching Intent's extras. member_id goes into every
     * upload, and phone is stored under "Mephone" after a successful upload.
     */
    private String member_id = "";
    private String phone = "";
    /**
     * Holds whichever result dialog was shown last: the success dialog from toMainActivity or the
     * already-completed dialog from uploadUserInfo.
     */
    private RegisterDialog recollectionDialog;
    private MyTextView tv_save;
    /**
     * Going by what is written into them: tv1 receives request code 0 and is sent as "name", tv2
     * holds the sex text, tv3 the birthday as yyyy-MM-dd, and tv4 the value sent as "id_card". tv6
     * and tv7 hold the values sent as "urgen_name" and "urgen_phone". Required rows show the
     * placeholder 必填项 until filled, and the required-field checks compare against that exact text.
     */
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13;
    /**
     * The plain height and weight views hold the entered values. The ...1 companions are made
     * visible only when a value comes back in onActivityResult. register_Nick_Name uses the
     * placeholder 请填写.
     */
    private TextView register_height_textView,register_weight_textView,register_height_textView1,register_weight_textView1,register_Nick_Name;
    /**
     * Full path of the camera output, state plus mAvatar. It is reset to empty when a gallery pick
     * returns, and cutImage uses that emptiness to tell the two sources apart.
     */
    private String newFileImageName = ""; // 创建新的图片名字
    /**
     * The one file name used for the camera capture and for the crop output, so each new capture
     * or crop replaces the previous file of that name.
     */
    private String mAvatar = "knx_avatar.jpg";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_register_account);
        // Adds this activity to the list kept by ActivityCollectorUtil.
        ActivityCollectorUtil.addActivity(this);
        // getStringExtra returns null when the extra is missing, and that null replaces the
        // empty-string default.
        member_id = getIntent().getStringExtra("member_id");
        phone = getIntent().getStringExtra("phone");
        // initId must run after setContentView, since every findViewById there resolves against
        // this layout.
        initId();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * 获取id
     */
    private void initId() {
        // Every clickable row sends its taps to this activity's onClick, which dispatches on the
        // view id; the scroll view reports to onScroll.
        tv_save = findViewById(R.id.tv_save);
        search_edit = findViewById(R.id.search_edit);
        myScrollView = findViewById(R.id.myScrollView);
        search01 = findViewById(R.id.search01);
        search02 = findViewById(R.id.search02);
        touxiang = findViewById(R.id.touxiang);
        register_height = findViewById(R.id.register_height);
        register_nick_name = findViewById(R.id.register_nick_name);
        register_weight = findViewById(R.id.register_weight);
        wenhua = findViewById(R.id.wenhuas);
        touxiang_image = findViewById(R.id.touxiang_image);
        tv1 = findViewById(R.id.nicheng_name);
        tv2 = findViewById(R.id.xingbie_sex);
        tv3 = findViewById(R.id.shengri_date);
        tv4 = findViewById(R.id.shenfenzhneng);
        tv5 = findViewById(R.id.address);
        tv6 = findViewById(R.id.jinji);
        tv7 = findViewById(R.id.jinjidianhua);
        tv8 = findViewById(R.id.mingzu);
        tv9 = findViewById(R.id.hunyin);
        tv10 = findViewById(R.id.zhiye);
        tv11 = findViewById(R.id.wenhua);
        tv12 = findViewById(R.id.dianzi);
        tv13 = findViewById(R.id.dengji);
        register_height_textView = findViewById(R.id.register_height_textView);
        register_weight_textView = findViewById(R.id.register_weight_textView);
        register_height_textView1 = findViewById(R.id.register_height_textView1);
        register_weight_textView1 = findViewById(R.id.register_weight_textView1);
        register_Nick_Name = findViewById(R.id.register_Nick_Name);
        // These rows are only needed to wire listeners, so they stay local; the four rows kept as
        // fields are declared at the end of the class.
        RelativeLayout nicheng = (RelativeLayout) findViewById(R.id.nicheng);
        RelativeLayout xingbie = (RelativeLayout) findViewById(R.id.xingbie);
        RelativeLayout shengri = (RelativeLayout) findViewById(R.id.shengri);
        RelativeLayout shengfenzhneghao = (RelativeLayout) findViewById(R.id.shengfenzhneghao);
        RelativeLayout jiating = (RelativeLayout) findViewById(R.id.jiating);
        RelativeLayout jinji = (RelativeLayout) findViewById(R.id.emergency_contact);
        RelativeLayout jinjidianhua = (RelativeLayout) findViewById(R.id.emergency_phone);
        RelativeLayout mingzu = (RelativeLayout) findViewById(R.id.family_name);
        RelativeLayout hunyin = (RelativeLayout) findViewById(R.id.hunyins);
        RelativeLayout occupation = (RelativeLayout) findViewById(R.id.occupation);
        RelativeLayout mail_box = findViewById(R.id.mail_box);
        mail_box.setOnClickListener(this);
        occupation.setOnClickListener(this);
        hunyin.setOnClickListener(this);
        mingzu.setOnClickListener(this);
        jinjidianhua.setOnClickListener(this);
        jinji.setOnClickListener(this);
        jiating.setOnClickListener(this);
        shengri.setOnClickListener(this);
        shengfenzhneghao.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        register_height.setOnClickListener(this);
        register_weight.setOnClickListener(this);
        register_nick_name.setOnClickListener(this);
        xingbie.setOnClickListener(this);
        nicheng.setOnClickListener(this);
        myScrollView.setOnScrollListener(this);
        wenhua.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    /**
     * 设置头像
     */
    private void touxiang() {
        // Bottom sheet offering camera, gallery or cancel; whichever button is tapped, the
        // listener dismisses the sheet after its switch.
        final View mView = LayoutInflater.from(this).inflate(R.layout.touxiang_view, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(mView);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.paizhao:
                        // The camera permission is checked again at the moment of capture. When it
                        // is missing, it is requested with code 1 and no capture starts on this
                        // tap.
                        if (ContextCompat.checkSelfPermission(RegisterAccountActivity.this, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(RegisterAccountActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            // Makes sure the image directory exists before the camera is asked to
                            // write into it; mkdir creates only the last path segment.
                            String state = KnxFilePathUtils.getFilePath(RegisterAccountActivity.this, "image");
                            File file = new File(state);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Storing the path marks this as a camera pick for cutImage and for
                            // the 200 result branch.
                            newFileImageName = state + mAvatar;
                            //7.0及以上通过FileProvider提供拍照输出的Uri
                            if (Build.VERSION.SDK_INT >= 24) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        FileProvider.getUriForFile(RegisterAccountActivity.this,
                                                "com.rennevex.knxmember",
                                                new File(newFileImageName)));
                            } else {
                                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(newFileImageName)));
                            }
                            // The capture result returns as request code 200 in onActivityResult.
                            startActivityForResult(intent, 200);
                        }
                        break;
                    case R.id.xiangce:
                        Intent intent = new Intent();

                /* 开启Pictures画面Type设定为image */

                        intent.setAction(Intent.ACTION_PICK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);

                        intent.setType("image/*");

                /* 取得相片后返回本画面 */

                        startActivityForResult(intent, 100);
                        break;
                    case R.id.share_cancel_btn:
                        break;
                }
                // Runs for every button, including after a permission request, so the sheet never
                // stays open.
                dialog.dismiss();
            }
        };

        TextView pz = (TextView) mView.findViewById(R.id.paizhao);
        TextView xc = (TextView) mView.findViewById(R.id.xiangce);
        TextView qx = (TextView) mView.findViewById(R.id.share_cancel_btn);
        pz.setOnClickListener(listener);
        xc.setOnClickListener(listener);
        qx.setOnClickListener(listener);
        // Stretches the sheet to full width and pins it to the bottom; clearing the decor padding
        // removes the window's default inset.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }


    /**
     * 头像裁剪
     */
    private void cutImage(Uri uri) {
        // Builds the crop request for either source: a non-empty newFileImageName means a camera
        // capture, otherwise uri is the picked gallery item.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        // For a gallery pick, onActivityResult has already set newFileImageName to "", so the uri
        // from the picker is used as it is.
        if(!"".equals(newFileImageName)){
            //拍照得到的图片，7.0及以上通过FileProvider传给裁剪
            if (Build.VERSION.SDK_INT >= 24) {
            /* 7.0以上必须添此行 ,才能执行图片裁剪操作*/
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(
                        FileProvider.getUriForFile(
                                this,
                                "com.rennevex.knxmember",
                                new File(newFileImageName)),
                        "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        }else{
            intent.setDataAndType(uri, "image/*");
        }
        // Asks for a square 1:1 crop scaled to 250 by 250 pixels in JPEG. Because return-data is
        // false, the image is written to the output URI instead of being returned as an extra.
        intent.putExtra("crop", "true");//调用系统剪切图片功能或者s相机剪切功能
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", false);
        // The crop always writes to state/mAvatar, the same location onActivityResult reads back
        // for request code 300.
        String state = KnxFilePathUtils.getFilePath(this,"image");
        //设置裁剪后图片的输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                mUriPath = FileProvider.getUriForFile(
                        this,
                        "com.rennevex.knxmember",
                        new File(state, mAvatar)));

        //7.0需要添加临时权限才能写入
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Every activity that could handle the crop intent gets write and read access to mUriPath,
        // because the crop app writes its result through this content URI.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mUriPath,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Without any crop handler the request is skipped, so no 300 result arrives and file keeps
        // its previous value.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 300);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code: 100, 200 and 300 drive the avatar flow, and 0 to 7 carry
        // edited values back from the editor activities opened in onClick.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // Gallery result: the directory is created first so the crop output has a place to go.
            // Clearing newFileImageName makes cutImage treat the returned URI as a gallery item.
            // Only a non-null data carrying a non-null URI proceeds to the crop.
            String state = KnxFilePathUtils.getFilePath(this,"image");
            File file = new File(state);
            if (!file.exists()) {
                file.mkdir();
            }
            newFileImageName = "";
            if (null != data) {
                Uri originalUri = data.getData();
                if (null != originalUri) {
                    cutImage(originalUri);
                }
            }
        } else if (requestCode == 200) {
            //拍照系统裁剪，不需要显示拍照返回的结果
            if (resultCode != RESULT_CANCELED) {
                // Any result other than cancel starts the crop from the capture path that was
                // stored when the camera was launched.
                cutImage(Uri.fromFile(new File(newFileImageName)));
            }
        } else if (requestCode == 300) {
            if (resultCode == RESULT_OK && data != null) {
                // This decodes from the crop output file rather than from the Intent. RESULT_OK
                // with a non-null data is only used as the sign that the crop finished.
                File cropped = new File(KnxFilePathUtils.getFilePath(this, "image"), mAvatar);
                // decodeFile returns null when the file is missing or not a decodable image. file
                // is assigned only after a successful decode, so uploadUserInfo sends a multipart
                // avatar only for a file that decoded.
                bitmap = BitmapFactory.decodeFile(cropped.getPath());
                if (bitmap != null) {
                    file = cropped;
                    touxiang_image.setImageBitmap(bitmap);
                }
            }
        } else if (requestCode == 0) {
            // The editor returns its value under "name"; a null or empty value leaves the field's
            // current text, including the placeholder.
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    tv1.setText(data.getStringExtra("name"));
                }
            }
        } else if (requestCode == 1) {
            // Sex result: "1" maps to 男, "2" to 女, and any other non-empty value to 未知.
            // uploadUserInfo later sends 1 only for 男 and 2 for everything else.
            if (data != null) {
                if (data.getStringExtra("sex") != null && !"".equals(data.getStringExtra("sex"))) {
                    if (data.getStringExtra("sex").equals("1")) {
                        tv2.setText("男");
                    } else if (data.getStringExtra("sex").equals("2")) {
                        tv2.setText("女");
                    } else {
                        tv2.setText("未知");
                    }
                }
            }
        } else if (requestCode == 2) {
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    tv4.setText(data.getStringExtra("name"));
                }
            }
        }else if (requestCode == 3) {
            // A returned height also makes the companion view register_height_textView1 visible;
            // code 4 does the same for weight.
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    register_height_textView.setText(data.getStringExtra("name"));
                    register_height_textView1.setVisibility(View.VISIBLE);
                }
            }
        }else if (requestCode == 4) {
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    register_weight_textView1.setVisibility(View.VISIBLE);
                    register_weight_textView.setText(data.getStringExtra("name"));
                }
            }
        }else if (requestCode == 5) {
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    tv6.setText(data.getStringExtra("name"));
                }
            }
        }else if (requestCode == 6) {
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    tv7.setText(data.getStringExtra("name"));
                }
            }
        }else if (requestCode == 7) {
            // Code 7 comes from NickNameActivity. The nick name is displayed here but is not put
            // into the upload map.
            if (data != null) {
                if (data.getStringExtra("name") != null && !"".equals(data.getStringExtra("name"))) {
                    register_Nick_Name.setText(data.getStringExtra("name"));
                }
            }
        }

    }

    /**
     * Returns false for every key without calling super, so the base Activity's key-down handling,
     * including its back-key handling, never runs from here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public void onClick(View view) {
        // Each row is guarded by OnClickUtils.isNotFastClick to drop rapid repeat taps. Rows
        // opened with startActivityForResult use the request codes that onActivityResult maps back
        // to fields, while rows opened with startActivity return nothing to this screen.
        switch (view.getId()) {
            case R.id.mail_box:
                if (OnClickUtils.isNotFastClick()) {
                    // Opened without a result, so nothing on this form changes when it returns.
                    startActivity(new Intent(this, MyAddressActivity.class));
                }
                break;
            case R.id.nicheng:
                if (OnClickUtils.isNotFastClick()) {
                    // The "name" extra tells the editor it was opened from registration. The
                    // current value is passed as RegisterName only when it is not the placeholder,
                    // so the editor never starts with the placeholder text.
                    Intent intent = new Intent(this, EditNameActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    if (!tv1.getText().toString().equals("必填项")) {
                        intent.putExtra("RegisterName", tv1.getText().toString());
                    }
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.family_name:
                if (OnClickUtils.isNotFastClick()) {
                    // Started without a request code, so whatever is chosen there is not written
                    // into this form by onActivityResult; the cultural, occupation, marriage and
                    // family-address rows work the same way.
                    Intent intent1 = new Intent(this, EditeFamilyNameActivity.class);
                    intent1.putExtra("name", "RegisterAccount");
                    startActivity(intent1);
                }
                break;
            case R.id.wenhuas:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditCulturalActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    startActivity(intent);
                }
                break;
            case R.id.occupation:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditOccupationActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    startActivity(intent);
                }
                break;
            case R.id.emergency_contact:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditeMergencyActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    // The emergency contact and emergency phone rows follow the name row's pattern
                    // with request codes 5 and 6.
                    if (!tv6.getText().toString().equals("必填项")) {
                        intent.putExtra("RegisterName", tv6.getText().toString());
                    }
                    startActivityForResult(intent, 5);
                }
                break;
            case R.id.emergency_phone:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditeMergencyPhoneActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    if (!tv7.getText().toString().equals("必填项")) {
                        intent.putExtra("RegisterName", tv7.getText().toString());
                    }
                    startActivityForResult(intent, 6);
                }
                break;
            case R.id.hunyins:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditMarriageActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    startActivity(intent);
                }
                break;
            case R.id.jiating:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditFamilyAddressActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    startActivity(intent);
                }
                break;
            case R.id.register_height:
                if (OnClickUtils.isNotFastClick()) {
                    // The current sex text is passed along whether it is 男, 女, 未知 or a
                    // placeholder. The existing height is passed only once one has been entered,
                    // and the result returns under code 3.
                    Intent intent = new Intent(this, EditHeightActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    intent.putExtra("sex", tv2.getText().toString());
                    if (!register_height_textView.getText().toString().equals("必填项")) {
                        intent.putExtra("height", register_height_textView.getText().toString());
                    }
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.xingbie:
                if (OnClickUtils.isNotFastClick()) {
                    setSex(tv2.getText().toString());
                }
                break;
            case R.id.register_weight:
                if (OnClickUtils.isNotFastClick()) {
                    // Mirrors the height row, returning under request code 4.
                    Intent intent = new Intent(this, EditWeightActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    intent.putExtra("sex", tv2.getText().toString());
                    if (!register_weight_textView.getText().toString().equals("必填项")) {
                        intent.putExtra("weight", register_weight_textView.getText().toString());
                    }
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.register_nick_name:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, NickNameActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    // This row and the ID-number row use 请填写 as their placeholder rather than 必填项,
                    // so the save check treats them as optional.
                    if (!register_Nick_Name.getText().toString().equals("请填写")) {
                        intent.putExtra("RegisterName", register_Nick_Name.getText().toString());
                    }
                    startActivityForResult(intent, 7);
                }
                break;
            case R.id.shengri://生日
                if (OnClickUtils.isNotFastClick()) {
                    // Birthday: an unfilled field opens the picker on 1970-01-01, otherwise on the
                    // date already shown. That text is always yyyy-MM-dd because only
                    // showDateDialog writes tv3.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date());
                    if ("必填项".equals(tv3.getText().toString())) {
                        showDateDialog(DateUtil.getDateForString("1970-01-01"));
                    } else {
                        showDateDialog(DateUtil.getDateForString(tv3.getText().toString()));
                    }
                }
                break;
            case R.id.shengfenzhneghao:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(this, EditIDNumberActivity.class);
                    intent.putExtra("name", "RegisterAccount");
                    if (!tv4.getText().toString().equals("请填写")) {
                        intent.putExtra("RegisterName", tv4.getText().toString());
                    }
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.touxiang:
                // Camera and storage must both be granted before the avatar sheet opens; a partial
                // grant reaches onGranted with all false and does nothing.
                XXPermissions.with(RegisterAccountActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionsInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    touxiang();
                                }
                            }
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // The denied list is matched through its toString text. If both
                                // permissions were denied, the combined explanation is shown;
                                // otherwise the dialog for whichever one was denied.
                                if (permissions.toString().indexOf(Manifest.permission.CAMERA)!= -1&&
                                        permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= -1) {
                                    PerUtils.setPresentationDialogT(permissions,RegisterAccountActivity.this, "权限提示","相机权限","用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务","存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }else if (permissions.toString().indexOf(Manifest.permission.CAMERA)!= -1) {
                                    PerUtils.setPresentationDialog(permissions,RegisterAccountActivity.this, "相机权限","用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                                }else if (permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)!= -1) {
                                    PerUtils.setPresentationDialog(permissions,RegisterAccountActivity.this, "存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }

                            }
                        });
                break;
            case R.id.tv_save:
                // Save uses the separate throttle isNotFastClick1. The required fields are checked
                // in the order tv1, tv3, tv6, tv7, and the first one still showing 必填项 stops the
                // save with the same toast.
                if (OnClickUtils.isNotFastClick1()) {
                    if ("必填项".equals(tv1.getText().toString())) {
                        Toast.makeText(this, "*号为必填项，请填写后完成注册", Toast.LENGTH_SHORT).show();
                    } else if ("必填项".equals(tv3.getText().toString())) {
                        Toast.makeText(this, "*号为必填项，请填写后完成注册", Toast.LENGTH_SHORT).show();
                    } else if ("必填项".equals(tv6.getText().toString())) {
                        Toast.makeText(this, "*号为必填项，请填写后完成注册", Toast.LENGTH_SHORT).show();
                    } else if ("必填项".equals(tv7.getText().toString())) {
                        Toast.makeText(this, "*号为必填项，请填写后完成注册", Toast.LENGTH_SHORT).show();
                    } else {
                        // Height and weight are not checked here even though they can show 必填项;
                        // uploadUserInfo sends them as empty strings instead.
                        uploadUserInfo();
                    }
                }

                break;
        }
    }

    /**
     * 注册账户，上传用户信息给服务器（完善用户信息）
     */
    private void uploadUserInfo() {
        // Opens the loading dialog first; each completion callback below closes it through the
        // dialog field before handling the outcome.
        add(this, "");
        // The same map feeds both request shapes. When an avatar exists it is encrypted into one
        // encryptData parameter; otherwise it is sent as plain form fields.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("member_id", member_id);
        stringStringMap.put("name", tv1.getText().toString());
        // Only the exact text 男 sends "1"; any other text, such as 女 or 未知, sends "2".
        if ("男".equals(tv2.getText().toString())) {
            stringStringMap.put("sex", "1");
        } else {
            stringStringMap.put("sex", "2");
        }
        stringStringMap.put("birthday", tv3.getText().toString());
        // The ID number is optional: while it still shows 请填写, an empty id_card is sent.
        if (!"请填写".equals(tv4.getText().toString())) {
            stringStringMap.put("id_card", tv4.getText().toString());
        } else {
            stringStringMap.put("id_card", "");
        }
        stringStringMap.put("urgen_name", tv6.getText().toString());
        stringStringMap.put("urgen_phone", tv7.getText().toString());
        // Weight and height are sent as entered, or empty while they still show the placeholder.
        String weight = register_weight_textView.getText().toString();
        String height = register_height_textView.getText().toString();
        stringStringMap.put("body_weight", "必填项".equals(weight) ? "" : weight);
        stringStringMap.put("body_height", "必填项".equals(height) ? "" : height);
        // file is non-null only after a successful crop in the 300 branch, and it decides between
        // the two request forms.
        if (file != null) {
            // The headers come from values stored by Sputil under the KNX keys; when no value is
            // stored, the header is an empty string.
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.Register_Info)
                    .addHeader("appid", Urls.app_id)
                    .addHeader("userid", Sputil.get(this, "KNXMEMBERID", ""))
                    .addHeader("timestamp", Sputil.get(this, "KNXTimestamp", ""))
                    .addHeader("token", Sputil.get(this, "KNXTokenValue", ""))
                    .addParams("encryptData", GetEncryptParamsStringUtils.getEncryptParams(stringStringMap))
                    .addFile("avatar", file.getName(), file)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            // The raw body is returned as a String, which reaches onResponse as
                            // the Object response.
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure closes the loading dialog and the user stays on
                            // this form.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(RegisterAccountActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // Responses to the encrypted request are decrypted with getEncryptJson
                            // before parsing; the plain request below parses its body directly.
                            String encryptstring = GetEncryptParamsStringUtils.getEncryptJson(response.toString());
                            Log.e("--------->", "Register_Infoencryptstring:" + encryptstring);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Code "0" is success, and the whole JSON is mapped onto User. Any
                            // other code is routed by KnxTokenUtil.errorCode to the matching
                            // listener method. A JSONException is only printed, and by then the
                            // loading dialog is already closed.
                            try {
                                JSONObject jsonObject = new JSONObject(encryptstring);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                if (code.equals("0")) {
                                    User user = new Gson().fromJson(encryptstring, User.class);
                                    toMainActivity(user);
                                } else {
                                    KnxTokenUtil.errorCode(code, new KnxTokenUtil.ErrorCodeResultListener() {
                                        @Override
                                        public void errorCode(String s) {
                                            // Only a msg equal to 账号已完善 gets the dialog that
                                            // clears local data and sends the user to login; any
                                            // other message is shown as a toast.
                                            if ("账号已完善".equals(msg)) {
                                                recollectionDialog = new RegisterDialog(RegisterAccountActivity.this);
                                                recollectionDialog.setYesOnclickListener("我知道了", new RegisterDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        // Confirming deletes two SQLite tables, clears
                                                        // Sputil storage and the "lkh" preferences, blanks
                                                        // the saved "psd" value and starts LoginActivity.
                                                        // This activity itself is not finished here.
                                                        SqliteUtil sql = new SqliteUtil(RegisterAccountActivity.this);
                                                        sql.delectShouYe();
                                                        sql.delectTui();
                                                        Sputil.clear(RegisterAccountActivity.this);
                                                        getSharedPreferences("lkh", 0).edit().clear().commit();
                                                        startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
                                                        Sputil.save(RegisterAccountActivity.this, "psd", "");
                                                        startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
                                                        recollectionDialog.dismiss();
                                                    }
                                                });
                                                recollectionDialog.setNoOnclickListener("我知道了", new RegisterDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                    }
                                                });
                                                if (recollectionDialog != null) {
                                                    recollectionDialog.show();
                                                }
                                            } else {
                                                Toast.makeText(RegisterAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void errorCode1148(String s) {
                                            // On code 1148 a new token is requested. On success
                                            // the whole upload runs again from the top, which
                                            // reads the headers from Sputil again and opens a new
                                            // loading dialog.
                                            KnxTokenUtil.requestData(new KnxTokenUtil.RequestTokenDataResultListener() {
                                                @Override
                                                public void succeed(String string) {
                                                    uploadUserInfo();
                                                }
                                            });
                                        }

                                        // Codes 1151 and 1309 take no action, so the form stays
                                        // open once the loading dialog has closed.
                                        @Override
                                        public void errorCode1151(String s) {
                                        }

                                        @Override
                                        public void errorCode1309(String s) {
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        } else {
            // Without an avatar, the headers are read from Sputil through the application instance
            // and the map is sent as plain form parameters.
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.Register_Info)
                    .addHeader("appid", Urls.app_id)
                    .addHeader("userid", Sputil.get(MemberApplication.getInstace(), "KNXMEMBERID", ""))
                    .addHeader("timestamp", Sputil.get(MemberApplication.getInstace(), "KNXTimestamp", ""))
                    .addHeader("token", Sputil.get(MemberApplication.getInstace(), "KNXTokenValue", ""))
                    .params(stringStringMap)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(RegisterAccountActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // This response is parsed as returned, without the decryption step
                            // used for the multipart request.
                            String encryptstring = response.toString();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(encryptstring);
                                String code = jsonObject.optString("code");
                                String msg = jsonObject.optString("msg");
                                if (code.equals("0")) {
                                    User user = new Gson().fromJson(encryptstring, User.class);
                                    toMainActivity(user);
                                } else {
                                    // Same handling as the avatar request: success shows the
                                    // result dialog, 1148 refreshes the token and repeats
                                    // uploadUserInfo, and 1151 and 1309 do nothing.
                                    KnxTokenUtil.errorCode(code, new KnxTokenUtil.ErrorCodeResultListener() {

                                        @Override
                                        public void errorCode(String s) {
                                            if ("账号已完善".equals(msg)) {
                                                recollectionDialog = new RegisterDialog(RegisterAccountActivity.this);
                                                recollectionDialog.setYesOnclickListener("我知道了", new RegisterDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        SqliteUtil sql = new SqliteUtil(RegisterAccountActivity.this);
                                                        sql.delectShouYe();
                                                        sql.delectTui();
                                                        Sputil.clear(RegisterAccountActivity.this);
                                                        getSharedPreferences("lkh", 0).edit().clear().commit();
                                                        startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
                                                        Sputil.save(RegisterAccountActivity.this, "psd", "");
                                                        startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
                                                        recollectionDialog.dismiss();
                                                    }
                                                });
                                                recollectionDialog.setNoOnclickListener("我知道了", new RegisterDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                    }
                                                });
                                                if (recollectionDialog != null) {
                                                    recollectionDialog.show();
                                                }
                                            } else {
                                                Toast.makeText(RegisterAccountActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void errorCode1148(String s) {
                                            KnxTokenUtil.requestData(new KnxTokenUtil.RequestTokenDataResultListener() {
                                                @Override
                                                public void succeed(String string) {
                                                    uploadUserInfo();
                                                }
                                            });
                                        }

                                        @Override
                                        public void errorCode1151(String s) {
                                        }

                                        @Override
                                        public void errorCode1309(String s) {
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }

    }

    /**
     * Stores the returned name, avatar and member id, plus the phone from the launching Intent,
     * then shows a confirmation dialog. Navigation happens only when the user confirms, and it
     * leads to LoginActivity.
     */
    private void toMainActivity(User user) {
        // user.getMsg() must be non-null here; a success body without that object would throw
        // before any value is saved.
        Sputil.save(RegisterAccountActivity.this, "Name", user.getMsg().getName());
        Sputil.save(RegisterAccountActivity.this, "Avatar", user.getMsg().getAvatar());
        Sputil.save(RegisterAccountActivity.this, "Mephone", phone);
        Sputil.save(RegisterAccountActivity.this, "username", user.getMsg().getMember_id());
        recollectionDialog = new RegisterDialog(RegisterAccountActivity.this);
        recollectionDialog.setYesOnclickListener("我知道了", new RegisterDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Confirming runs the cleanup used by the 账号已完善 dialog in uploadUserInfo, with
                // LoginActivity started once. The four saves above run before this, and
                // Sputil.clear runs only on confirmation.
                SqliteUtil sql = new SqliteUtil(RegisterAccountActivity.this);
                sql.delectShouYe();
                sql.delectTui();
                Sputil.clear(RegisterAccountActivity.this);
                getSharedPreferences("lkh", 0).edit().clear().commit();
                startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
                Sputil.save(RegisterAccountActivity.this, "psd", "");
                recollectionDialog.dismiss();
            }
        });
        // The no button gets a listener that does nothing; whatever else the button does is
        // decided by RegisterDialog.
        recollectionDialog.setNoOnclickListener("我知道了", new RegisterDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

            }
        });
        if (recollectionDialog != null) {
            recollectionDialog.show();
        }
    }

    /**
     * The what value that mHandler treats as a request to set the push alias.
     */
    private static final int MSG_SET_ALIAS = 1001;
    //设置极光推送个人绑定的设备
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            if (code == 6002) {
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
            }
        }

    };

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, the main thread. JPushInterface.setAliasAndTags is called from there
     * with null tags.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i("---------------", "Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Starts the alias cycle at once; any retries then come back through mAliasCallback and
     * mHandler.
     */
    private void setAlias(String alias) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured on gaining focus because layout has run by then, so getBottom returns a real
        // position; each new focus refreshes the value.
        if (hasFocus) {
            searchLayoutTop = touxiang.getBottom();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // Example: with the avatar row ending at 300 px, a scroll of 320 moves search_edit into
        // search01, and scrolling back to 100 returns it to search02. The parent checks keep the
        // view from being removed and re-added when it is already in place.
        if (scrollY >= searchLayoutTop) {
            if (search_edit.getParent() != search01) {
                search02.removeView(search_edit);
                search01.addView(search_edit);
            }
        } else {
            if (search_edit.getParent() != search02) {
                search01.removeView(search_edit);
                search02.addView(search_edit);
            }
        }
    }

    /**
     * 日期选择器
     *
     * @param date 初始选中的日期
     */
    private void showDateDialog(List<Integer> date) {
        // Opens a picker bounded from 1900-02-23 up to today and preselected from date. The chosen
        // day is written into tv3 only if it is not in the future.
        Calendar calendar = Calendar.getInstance();//日历对象
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] d) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date());
                try {
                    Calendar calendar1 = Calendar.getInstance();
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    calendar1.setTime(dateFormat.parse(date));
                    Calendar calendar2 = Calendar.getInstance();
                    // The picked parts are zero-padded into yyyy-MM-dd, for example {1990, 3, 7}
                    // becomes 1990-03-07. That string is parsed and compared with today's date at
                    // midnight: today itself matches the first branch, a later day gives the error
                    // toast, and any earlier day is accepted.
                    calendar2.setTime(dateFormat.parse(d[0] + "-" + (d[1] > 9 ? d[1] : ("0" + d[1])) + "-" + (d[2] > 9 ? d[2] : ("0" + d[2]))));
                    if (date.equals(d[0] + "-" + (d[1] > 9 ? d[1] : ("0" + d[1])) + "-" + (d[2] > 9 ? d[2] : ("0" + d[2])))) {
                        tv3.setText(d[0] + "-" + (d[1] > 9 ? d[1] : ("0" + d[1])) + "-" + (d[2] > 9 ? d[2] : ("0" + d[2])));
                    } else if (calendar1.before(calendar2)) {
                        Toast.makeText(RegisterAccountActivity.this, "选择的日期有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        tv3.setText(d[0] + "-" + (d[1] > 9 ? d[1] : ("0" + d[1])) + "-" + (d[2] > 9 ? d[2] : ("0" + d[2])));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
            }
        }).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1).setSelectDay(date.get(2) - 1);

        // The upper bound is today, with the month shifted from Calendar's 0-based value to a
        // 1-based one.
        builder.setMaxYear(calendar.get(Calendar.YEAR));
        builder.setMaxMonth(calendar.get(Calendar.MONTH) + 1);
        builder.setMaxDay(calendar.get(Calendar.DAY_OF_MONTH));
        // The lower bound is fixed at year 1900, month 2, day 23, using the same month numbering
        // as the upper bound.
        builder.setMinYear(1900);
        builder.setMinMonth(2);
        builder.setMinDay(23);
        dateDialog = builder.create();
        dateDialog.show();
    }

    /**
     * 加载框
     */
    public void add(Context activity, String text) {
        // Builds the centered loading dialog and stores it in the dialog field, replacing any
        // earlier reference, so the callbacks can close only the newest one. Touches outside it do
        // not close it, and uploadUserInfo passes "" so its label is empty.
        View view = LayoutInflater.from(activity).inflate(R.layout.loadings, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        tv1.setText(text);
        dialog = new Dialog(activity, R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 设置性别
     */
    private void setSex(String sex) {
        // Preselects the checkbox that matches the current text: 男 or 女 checks one box, and
        // anything else leaves both clear.
        final View mView = LayoutInflater.from(this).inflate(R.layout.set_sex_view, null);
        RelativeLayout rl_nan = (RelativeLayout) mView.findViewById(R.id.rl_nan);
        RelativeLayout rl_nv = (RelativeLayout) mView.findViewById(R.id.rl_nv);
        //当一个CheckBox选中时，清空其他checkBox
        CheckBox cb_nan = (CheckBox) mView.findViewById(R.id.cb_nan);
        CheckBox cb_nv = (CheckBox) mView.findViewById(R.id.cb_nv);
        TextView cancel = (TextView) mView.findViewById(R.id.share_cancel_btn);
        if (sex.equals("男")) {
            cb_nan.setChecked(true);
            cb_nv.setChecked(false);
        } else if (sex.equals("女")) {
            cb_nan.setChecked(false);
            cb_nv.setChecked(true);
        } else {
            cb_nan.setChecked(false);
            cb_nv.setChecked(false);
        }
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(mView);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing a row updates tv2 at once and closes the sheet. The dismiss after the
                // switch also covers cancel, which leaves tv2 unchanged.
                switch (v.getId()) {
                    case R.id.rl_nan:
                        cb_nv.setChecked(false);
                        cb_nan.setChecked(true);
                        tv2.setText("男");
                        break;
                    case R.id.rl_nv:
                        cb_nv.setChecked(true);
                        cb_nan.setChecked(false);
                        tv2.setText("女");
                        break;
                    case R.id.share_cancel_btn:
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        };
        // All three views share one listener that dispatches on the view id.
        rl_nan.setOnClickListener(listener);
        rl_nv.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        // Same full-width, bottom-pinned layout as the avatar sheet.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Declared here but filled in initId like the other views. wenhua holds R.id.wenhuas, while
     * tv11 holds R.id.wenhua.
     */
    private RelativeLayout register_height,register_weight,register_nick_name,wenhua;

}

/*
 * Loads the signed-in member's profile from the server, shows it, and lets the member edit it.
 * onCreate registers a receiver for the "My" broadcast and calls initId, which binds the views,
 * routes every row to the shared onClick and then calls initData; initData's response is parsed
 * into `datas` and written to the views by myInfo. Most rows open a separate edit screen that gets
 * the current value as the "name" extra. Sex, birthday, the default-ECG box and the avatar are
 * posted from here to the edit-info URL, and their successful saves (except the ECG box) send
 * "My", which reloads the profile. An avatar change runs through three activity results: camera
 * (200) or gallery (100), then the crop tool (300), whose output file is uploaded.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.MyInfoDatas;
import com.rennevex.knxmember.bean.MyInfoVo;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.MyAddressActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DatePickerDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DateUtil;
import com.rennevex.knxmember.member_fragment.member_train.view.MyTrainScrollView;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.GetEncryptParamsStringUtils;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.CircleImageView;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends AutoLayoutActivity implements View.OnClickListener, MyTrainScrollView.OnScrollListener {
    private TextView phone;
    /**
     * Full path of the camera capture file, set just before the camera starts and reset to "" when
     * a gallery result arrives; cutImage uses an empty value to tell that its input Uri came from
     * the gallery.
     */
    private String newFileImageName = "";
    /**
     * Last profile parsed by initData; null until the first reply with code 0, so the click
     * handlers check it before they add the "name" extra.
     */
    MyInfoDatas datas;
    /**
     * Pixel bottom of the touxiang row, read in onWindowFocusChanged and compared with scrollY in
     * onScroll; it stays 0 until the window first gets focus.
     */
    private int searchLayoutTop;
    private TextView search_edit;
    LinearLayout search01, search02;
    private RelativeLayout touxiang;
    private RelativeLayout wenhua;
    private MyTrainScrollView myScrollView;
    /**
     * Crop output file, assigned inside cutImage and read back when request 300 returns; the same
     * object is decoded for display and attached to the upload.
     */
    private File file;
    /**
     * Content Uri of `file`, given to the crop tool as its output target and granted read/write to
     * each app that can handle the crop action.
     */
    private Uri mUriPath;
    private Bitmap bitmap;
    /**
     * File name placed in the "image" directory both for the camera capture, by plain string
     * concatenation, and for the crop output, via the File(parent, child) constructor.
     */
    private String mAvatar = "knx_avatar.jpg";
    private CircleImageView touxiang_image;
    private CheckBox moren;
    private GoogleApiClient client;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13;
    private TextView account_Nick_Name;
    private TextView register_weight_textView;
    private TextView register_height_textView;
    private RelativeLayout register_nick_name;
    private RelativeLayout register_height;
    private RelativeLayout register_weight;
    /**
     * Date picker built by showDateDialog; it is replaced each time a new picker opens.
     */
    private Dialog dateDialog;

    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_account);
        // Registers this screen with ActivityCollectorUtil; what that utility does with it is
        // decided there.
        ActivityCollectorUtil.addActivity(this);
        // The receiver reloads the profile on every "My" broadcast, including those this class
        // sends after saving sex, birthday or the avatar; onDestroy unregisters the same instance.
        bsr = new MyReceiver();
        IntentFilter filter = new IntentFilter("My");
        registerReceiver(bsr, filter);
        // initId binds the views first and only then calls initData, so the first reply has views
        // to fill.
        initId();
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initId() {
        // Same steps as the back key in onKeyDown: broadcast "MyInfo", set RESULT_OK for the
        // caller, then finish.
        findViewById(R.id.activity_workrest_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("MyInfo");
                sendBroadcast(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
        search_edit = (TextView) findViewById(R.id.search_edit);
        myScrollView = (MyTrainScrollView) findViewById(R.id.myScrollView);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);
        touxiang = (RelativeLayout) findViewById(R.id.touxiang);
        wenhua = (RelativeLayout) findViewById(R.id.wenhuas);
        touxiang_image = (CircleImageView) findViewById(R.id.touxiang_image);
        moren = (CheckBox) findViewById(R.id.moren);

        // The numbered text views map, in order, to name, sex, birthday, ID card, address,
        // emergency contact, emergency phone, nation, marriage status, occupation, education,
        // email and doctor, which is the order myInfo fills them.
        tv1 = (TextView) findViewById(R.id.nicheng_name);
        tv2 = (TextView) findViewById(R.id.xingbie_sex);
        tv3 = (TextView) findViewById(R.id.shengri_date);
        tv4 = (TextView) findViewById(R.id.shenfenzhneg);
        tv5 = (TextView) findViewById(R.id.address);
        tv6 = (TextView) findViewById(R.id.jinji);
        tv7 = (TextView) findViewById(R.id.jinjidianhua);
        tv8 = (TextView) findViewById(R.id.mingzu);
        tv9 = (TextView) findViewById(R.id.hunyin);
        tv10 = (TextView) findViewById(R.id.zhiye);
        tv11 = (TextView) findViewById(R.id.wenhua);
        tv12 = (TextView) findViewById(R.id.dianzi);
        tv13 = (TextView) findViewById(R.id.dengji);
        phone = (TextView) findViewById(R.id.phone);

        account_Nick_Name = (TextView) findViewById(R.id.account_Nick_Name);
        register_weight_textView = (TextView) findViewById(R.id.register_weight_textView);
        register_height_textView = (TextView) findViewById(R.id.register_height_textView);
        register_nick_name = (RelativeLayout) findViewById(R.id.register_nick_name);
        register_height = (RelativeLayout) findViewById(R.id.register_height);
        register_weight = (RelativeLayout) findViewById(R.id.register_weight);
        // These rows are locals because after setOnClickListener nothing else needs them; onClick
        // tells them apart by view id.
        RelativeLayout nicheng_layout = (RelativeLayout) findViewById(R.id.nicheng);
        RelativeLayout xingbie_layout = (RelativeLayout) findViewById(R.id.xingbie);
        RelativeLayout shengri_layout = (RelativeLayout) findViewById(R.id.shengri);
        RelativeLayout shengfenzhneghao_layout = (RelativeLayout) findViewById(R.id.shengfenzhneghao);
        RelativeLayout jiating_layout = (RelativeLayout) findViewById(R.id.jiating);
        RelativeLayout emergency_contact = (RelativeLayout) findViewById(R.id.emergency_contact);
        RelativeLayout emergency_phone = (RelativeLayout) findViewById(R.id.emergency_phone);
        RelativeLayout family_name = (RelativeLayout) findViewById(R.id.family_name);
        RelativeLayout hunyins = (RelativeLayout) findViewById(R.id.hunyins);
        RelativeLayout occupation = (RelativeLayout) findViewById(R.id.occupation);
        RelativeLayout mail_box = (RelativeLayout) findViewById(R.id.mail_box);
        mail_box.setOnClickListener(this);
        occupation.setOnClickListener(this);
        hunyins.setOnClickListener(this);
        family_name.setOnClickListener(this);
        emergency_phone.setOnClickListener(this);
        emergency_contact.setOnClickListener(this);
        jiating_layout.setOnClickListener(this);
        shengri_layout.setOnClickListener(this);
        shengfenzhneghao_layout.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        xingbie_layout.setOnClickListener(this);
        nicheng_layout.setOnClickListener(this);
        // Scroll positions from the custom scroll view go to onScroll, which moves search_edit
        // between search01 and search02.
        myScrollView.setOnScrollListener(this);
        wenhua.setOnClickListener(this);
        register_nick_name.setOnClickListener(this);
        register_weight.setOnClickListener(this);
        register_height.setOnClickListener(this);
        // The first profile load starts only after every view and listener is set.
        initData();
    }

    /*网络数据请求*/
    private void initData() {
        // Posts to the my-info URL; parseNetworkResponse turns the body into a String, which
        // onResponse parses twice, once as a JSONObject to read code and msg and once with Gson
        // into MyInfoVo.
        OkHttpUtils.post().url(Urls.HOST + Urls.getMYINFO(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AccountActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override

            public void onResponse(Object response, int id) {
                String string = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // JSONObject.optInt returns 0 when "code" is missing, so a JSON reply without
                    // a code is handled as a success and given to Gson.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // `datas` is replaced only on success; on a non-zero code the old values
                        // stay on screen and the server's msg is toasted.
                        MyInfoVo myInfoVo = new Gson().fromJson(string, MyInfoVo.class);
                        datas = myInfoVo.getDatas();
                        myInfo(datas);
                    } else {
                        Toast.makeText(AccountActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged: no toast, and `datas` and the views
                    // are left as they were.
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        });
    }

    /*数据的填充*/
    private void myInfo(MyInfoDatas datas) {
        if (datas != null) {
            if (datas.getAvatar() != null) {
                // The avatar path is saved under "Avatar" before the download starts; the image
                // comes from HOST + path, and a failed download does nothing, so the current image
                // remains.
                Sputil.save(AccountActivity.this, "Avatar", datas.getAvatar());
                OkHttpUtils.get().url(Urls.HOST + datas.getAvatar()).build().execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        touxiang_image.setImageBitmap(response);
                    }
                });
            } else {
                // With no avatar path the default drawable is set as background; any bitmap set
                // earlier on this view is not cleared by this line.
                touxiang_image.setBackgroundResource(R.drawable.default_avatar);
            }
            if (datas != null) {
                // Display rule for this and most text fields: values longer than 14 characters
                // show their first 14 plus "...", so a 20-character name is shown as 17
                // characters; the full name, not the shortened text, is saved under "Name".
                if (datas.getName() != null && !datas.getName().equals("")) {
                    //姓名
                    if (datas.getName().length() > 14) {
                        String substring = datas.getName().substring(0, 14);
                        tv1.setText(substring + "...");
                    } else {
                        tv1.setText(datas.getName() + "");
                    }
                    Sputil.save(AccountActivity.this, "Name", datas.getName());
                } else {
                    tv1.setText("");
                }
                // Sex codes "1" and "2" pick the two gender labels; any other code, empty or null
                // gives the third label. setSex and the weight/height screens later read this
                // label back from tv2.
                if (datas.getSex() != null && !datas.getSex().equals("")) {
                    //性别
                    if (datas.getSex().equals("1")) {
                        tv2.setText("男");
                    } else if (datas.getSex().equals("2")) {
                        tv2.setText("女");
                    } else {
                        tv2.setText("未知");
                    }
                } else {
                    tv2.setText("未知");
                }
                // A yyyy-MM-dd birthday is 10 characters, so it is shown whole; the shengri click
                // parses tv3's text back into a date, so the display format matters there.
                if (datas.getBirthday() != null && !datas.getBirthday().equals("")) {
                    //生日
                    if (datas.getBirthday().length() > 14) {
                        String substring = datas.getBirthday().substring(0, 14);
                        tv3.setText(substring + "...");
                    } else {
                        tv3.setText(datas.getBirthday() + "");
                    }
                } else {
                    tv3.setText("");
                }

                // The ID card and the emergency contact name below are shown in full, without the
                // 14-character cut.
                if (datas.getId_card() != null && !datas.getId_card().equals("")) {
                    //身份证号
                    tv4.setText(datas.getId_card() + "");
                } else {
                    tv4.setText("");
                }
                if (datas.getAddress() != null && !datas.getAddress().equals("")) {
                    //家庭地址
                    if (datas.getAddress().length() > 14) {
                        String substring = datas.getAddress().substring(0, 14);
                        tv5.setText(substring + "...");
                    } else {
                        tv5.setText(datas.getAddress() + "");
                    }
                } else {
                    tv5.setText("");
                }
                if (datas.getUrgen_name() != null && !datas.getUrgen_name().equals("")) {
                    //紧急联系人
                    tv6.setText(datas.getUrgen_name() + "");
                } else {
                    tv6.setText("");
                }
                if (datas.getUrgen_phone() != null && !datas.getUrgen_phone().equals("")) {
                    //紧急联系人电话
                    if (datas.getUrgen_phone().length() > 14) {
                        String substring = datas.getUrgen_phone().substring(0, 14);
                        tv7.setText(substring + "...");
                    } else {
                        tv7.setText(datas.getUrgen_phone() + "");
                    }
                } else {
                    tv7.setText("");
                }
                if (datas.getNation() != null && !datas.getNation().equals("")) {
                    //民族
                    if (datas.getNation().length() > 14) {
                        String substring = datas.getNation().substring(0, 14);
                        tv8.setText(substring + "...");
                    } else {
                        tv8.setText(datas.getNation() + "");
                    }
                } else {
                    tv8.setText("");
                }
                // Marriage codes 0, 1, 2, 3 and 9 each have a label; any other non-empty code
                // matches no branch and tv9 keeps whatever text it had.
                if (datas.getMarry_status() != null && !datas.getMarry_status().equals("")) {
                    //婚姻
                    if (datas.getMarry_status().equals("1")) {
                        tv9.setText("已婚");
                    } else if (datas.getMarry_status().equals("0")) {
                        tv9.setText("未婚");
                    } else if (datas.getMarry_status().equals("2")) {
                        tv9.setText("离异");
                    } else if (datas.getMarry_status().equals("3")) {
                        tv9.setText("丧偶");
                    } else if (datas.getMarry_status().equals("9")) {
                        tv9.setText("未知");
                    }
                } else {
                    tv9.setText("");
                }
                if (datas.getOccupation() != null && !datas.getOccupation().equals("")) {
                    //职业
                    if (datas.getOccupation().length() > 14) {
                        String substring = datas.getOccupation().substring(0, 14);
                        tv10.setText(substring + "...");
                    } else {
                        tv10.setText(datas.getOccupation() + "");
                    }
                } else {
                    tv10.setText("");
                }
                if (datas.getEducation() != null && !datas.getEducation().equals("")) {
                    //文化程度
                    if (datas.getEducation().length() > 14) {
                        String substring = datas.getEducation().substring(0, 14);
                        tv11.setText(substring + "...");
                    } else {
                        tv11.setText(datas.getEducation() + "");
                    }
                } else {
                    tv11.setText("");
                }
                // Email uses a 20-character threshold but still keeps 14 characters: an
                // 18-character address is shown whole, a 21-character one as its first 14 plus
                // "...".
                if (datas.getEmail() != null && !datas.getEmail().equals("")) {
                    //电子邮箱
                    if (datas.getEmail().length() > 20) {
                        String substring = datas.getEmail().substring(0, 14);
                        tv12.setText(substring + "...");
                    } else {
                        tv12.setText(datas.getEmail() + "");
                    }
                } else {
                    tv12.setText("");
                }
                if (datas.getDoctor() != null && !datas.getDoctor().equals("")) {
                    //登记医生
                    if (datas.getDoctor().length() > 14) {
                        String substring = datas.getDoctor().substring(0, 14);
                        tv13.setText(substring + "...");
                    } else {
                        tv13.setText(datas.getDoctor() + "");
                    }
                } else {
                    tv13.setText("");
                }
                // The phone is shown unshortened and saved under "Mephone" on every successful
                // load.
                phone.setText(datas.getPhone());

                Sputil.save(AccountActivity.this, "Mephone", datas.getPhone());

                // Nickname, weight and height are written only when non-empty; otherwise the views
                // keep their layout text or the value from an earlier load.
                if (datas.getNickname() != null && !"".equals(datas.getNickname())) {
                    account_Nick_Name.setText(datas.getNickname());
                }
                if (datas.getBody_weight() != null && !"".equals(datas.getBody_weight())) {
                    register_weight_textView.setText(datas.getBody_weight() + "");
                }
                if (datas.getBody_height() != null && !"".equals(datas.getBody_height())) {
                    // Height is parsed as a float and cast to int, which drops the fraction:
                    // "172.6" is shown as "172".
                    register_height_textView.setText((int) Float.parseFloat(datas.getBody_height()) + "");
                }
                // "0" unchecks the default-ECG box and every other value checks it; on the first
                // load this runs before any listener is attached, so setting the initial state
                // posts nothing.
                if (datas.getDefault_ecg().equals("0")) {
                    moren.setChecked(false);
                } else {
                    moren.setChecked(true);
                }
                // setOnCheckedChangeListener replaces the listener from any earlier load, so one
                // listener handles the box at a time.
                moren.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking the box posts default_ecg "1"; unchecking is undone at once and
                        // a notice dialog is shown instead, so the box cannot be turned off from
                        // this screen.
                        if (isChecked) {
                            saveDatas("1");
                        } else {
                            moren.setChecked(true);
                            EcgEquipmentDialog builder = new EcgEquipmentDialog(AccountActivity.this);
                            builder.setMessage("已是默认采集对象，无需重复设置");
                            builder.setCancelable(false);
                            // Both dialog buttons only dismiss it; neither sends a request.
                            builder.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    builder.dismiss();
                                }
                            });
                            builder.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    builder.dismiss();
                                }
                            });
                            builder.show();
                        }
                    }
                });
            }
        }


    }

    /**
     * Posts only default_ecg; a success shows a toast but sends no "My" broadcast, so the profile
     * is not reloaded, and a network error is silent.
     */
    private void saveDatas(String s) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getEDITMYINFO(this))
                .addParams("default_ecg", s)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        Toast.makeText(AccountActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AccountActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate on the same `bsr` instance.
        unregisterReceiver(bsr);
    }

    //  接受广播Intent
    MyReceiver bsr;

    /**
     * Ignores the intent's contents; any broadcast with action "My" triggers a full initData
     * reload.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            /*---------------------------我的界面人员显示*/
            initData();
        }
    }

    /*头像Dialog*/
    private void touxiang() {
        // Builds a bottom sheet with camera, gallery and cancel entries; one listener serves all
        // three and dismisses the dialog after any of them.
        View inflate = LayoutInflater.from(this).inflate(R.layout.touxiang_view, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(inflate);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.paizhao:
                        // Without the camera permission this branch only requests it with request
                        // code 1 and starts no capture.
                        if (ContextCompat.checkSelfPermission(AccountActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(AccountActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        } else {
                            // mkdir creates only the last directory level, so this relies on the
                            // parent path from KnxFilePathUtils already existing.
                            String filePathDCIM = KnxFilePathUtils.getFilePath(AccountActivity.this, "image");
                            File file = new File(filePathDCIM);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Stored in the field so the request-200 result and cutImage can find
                            // the captured image after the camera returns.
                            newFileImageName = filePathDCIM + mAvatar;
                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                Uri uriForFile = FileProvider.getUriForFile(AccountActivity.this, "com.rennevex.knxmember", new File(newFileImageName));
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                            } else {
                                Uri uri = Uri.fromFile(new File(newFileImageName));
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            }
                            // Request code 200 sends the result to the camera branch of
                            // onActivityResult.
                            startActivityForResult(intent, 200);
                        }
                        break;
                    case R.id.xiangce:
                        Intent xiangce = new Intent();
                        xiangce.setAction(Intent.ACTION_PICK);
                        xiangce.addCategory(Intent.CATEGORY_DEFAULT);
                        xiangce.setType("image/*");
                        // Request code 100 routes the picked image to the gallery branch of
                        // onActivityResult.
                        startActivityForResult(xiangce, 100);
                        break;
                }
                // The cancel entry matches no case and reaches only this dismiss.
                dialog.dismiss();
            }
        };
        TextView paizhao = (TextView) inflate.findViewById(R.id.paizhao);
        TextView xiangce = (TextView) inflate.findViewById(R.id.xiangce);
        TextView share_cancel_btn = (TextView) inflate.findViewById(R.id.share_cancel_btn);
        paizhao.setOnClickListener(listener);
        xiangce.setOnClickListener(listener);
        share_cancel_btn.setOnClickListener(listener);
        // Zero decor padding, full width and bottom gravity make the dialog span the screen's
        // bottom edge.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the image directory is made ready for the crop output, and
        // newFileImageName is cleared so cutImage passes the returned Uri straight to the crop
        // tool.
        if (requestCode == 100) {
            String filePathDCIM = KnxFilePathUtils.getFilePath(AccountActivity.this, "image");
            File f = new File(filePathDCIM);
            if (!f.exists()) {
                f.mkdir();
            }
            newFileImageName = "";
            // A cancelled pick gives null data or a null Uri, and then no crop starts.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    cutImage(uri);
                }
            }
        } else if (requestCode == 200) {
            // Any result other than RESULT_CANCELED is taken as a finished capture at
            // newFileImageName; cutImage swaps this file Uri for a content Uri on API 24 and
            // later.
            if (resultCode != RESULT_CANCELED) {
                Uri uri = Uri.fromFile(new File(newFileImageName));
                cutImage(uri);
            }
        } else if (requestCode == 300) {
            // A non-null `data` is treated as a finished crop. The cropped file is shown right
            // away, then uploaded as the multipart "avatar" part. The "My" broadcast on success
            // reloads the profile, which downloads the avatar again from the server. `file` is
            // null when this screen was recreated while the crop ran; then nothing is done.
            if (data != null && file != null) {
                // decodeFile returns null when the crop tool wrote nothing readable; the image
                // view then keeps its old bitmap, but the upload below still runs.
                bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    touxiang_image.setImageBitmap(bitmap);
                }
                if (file != null) {
                    // The appid, userid, timestamp and token headers come from Sputil with "" as
                    // default, and encryptData is built from an empty map, so the avatar file is
                    // the only field sent.
                    OkHttpUtils.post().url(Urls.HOST + Urls.getEDITMYINFO(AccountActivity.this))
                            .addHeader("appid", Urls.app_id)
                            .addHeader("userid", Sputil.get(MemberApplication.getInstace(), "KNXMEMBERID", ""))
                            .addHeader("timestamp", Sputil.get(MemberApplication.getInstace(), "KNXTimestamp", ""))
                            .addHeader("token", Sputil.get(MemberApplication.getInstace(), "KNXTokenValue", ""))
                            .addParams("encryptData", GetEncryptParamsStringUtils.getEncryptParams(new HashMap<String, String>()))
                            .addFile("avatar", file.getPath(), file)
                            .build().execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onBefore(Request request, int id) {
                            super.onBefore(request, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            // a multipart reply is not decrypted by EncryptInterceptor
                            String string = GetEncryptParamsStringUtils.getEncryptJson(response.toString());
                            // Logs the decoded reply; only code 0 triggers the "My" reload, while
                            // other codes, parse failures and network errors change nothing on
                            // screen.
                            Log.e("------------>", ":" + string);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                int code = jsonObject.optInt("code");
                                if (code == 0) {
                                    Intent intent = new Intent();
                                    intent.setAction("My");
                                    sendBroadcast(intent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Posts the chosen yyyy-MM-dd string as "birthday"; code 0 sends "My", so the reload writes
     * the server's birthday back to tv3, and both branches toast the server's msg.
     */
    private void httpBirthday(String current) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getEDITMYINFO(AccountActivity.this))
                .addParams("birthday", current)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AccountActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        Intent intent = new Intent();
                        intent.setAction("My");
                        sendBroadcast(intent);
                        Toast.makeText(AccountActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AccountActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*调用系统裁剪工具*/
    private void cutImage(Uri uri) {
        // Opens the system crop tool on the image that was picked or captured; the result comes
        // back as request 300.
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        // A non-empty newFileImageName means the input is the camera file: on API 24 and later it
        // is passed as a FileProvider content Uri; gallery Uris and older systems use the given
        // Uri unchanged.
        if (!"".equals(newFileImageName)) {
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriForFile = FileProvider.getUriForFile(AccountActivity.this, "com.rennevex.knxmember", new File(newFileImageName));
                intent.setDataAndType(uriForFile, "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        // Asks for a square crop scaled to 250×250 pixels and saved as JPEG.
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // With return-data false the crop result is written to EXTRA_OUTPUT rather than returned
        // as a bitmap in the intent, which is why request 300 reads `file` from disk.
        intent.putExtra("return-data", false);
        String filePathDCIM = KnxFilePathUtils.getFilePath(AccountActivity.this, "image");
        // The assignment inside the call sets `file`, the field request 300 later decodes and
        // uploads.
        mUriPath = FileProvider.getUriForFile(AccountActivity.this, "com.rennevex.knxmember", file = new File(filePathDCIM, mAvatar));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mUriPath);
        // The content Uri is granted read and write to every app that can handle the crop intent,
        // because that app must write its output through the Uri.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mUriPath, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // If no app handles the crop action, no activity starts and request 300 never arrives,
        // though `file` has already been set.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 300);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.touxiang:
                // Camera and storage are requested together; the picker dialog opens only when all
                // requested permissions are granted.
                XXPermissions.with(this).permission(Manifest.permission.CAMERA).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).interceptor(new PermissionsInterceptor()).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            touxiang();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean never) {
                        // Matches permission names as substrings of the denied list's text: both
                        // denied show one combined explanation, otherwise the single missing
                        // permission gets its own dialog.
                        if (denied.toString().indexOf(Manifest.permission.CAMERA) != -1 && denied.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                            PerUtils.setPresentationDialogT(denied, AccountActivity.this, "权限提示", "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务", "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                        } else if (denied.toString().indexOf(Manifest.permission.CAMERA) != -1) {
                            PerUtils.setPresentationDialog(denied, AccountActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                        } else if (denied.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                            PerUtils.setPresentationDialog(denied, AccountActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                        }
                    }
                });
                break;
            case R.id.xingbie:
                // isNotFastClick is checked in each branch so quick repeated taps do not open
                // several dialogs or screens.
                if (OnClickUtils.isNotFastClick()) {
                    setSex(tv2.getText().toString());
                }
                break;
            case R.id.nicheng:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditNameActivity.class);
                    // Each edit screen receives the current server value as "name"; before the
                    // first successful load `datas` is null and the extra is left out.
                    if (datas != null) {
                        intent.putExtra("name", datas.getName());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.shengri:

                if (OnClickUtils.isNotFastClick()) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String date = sdf.format(new Date());
                    // An empty birthday opens the picker at 1970-01-01; otherwise tv3's current
                    // text is turned into the date list.
                    if ("".equals(tv3.getText().toString())) {
                        showDateDialog(DateUtil.getDateForString("1970-01-01"));
                    } else {
                        showDateDialog(DateUtil.getDateForString(tv3.getText().toString()));
                    }
                }
                break;
            case R.id.shengfenzhneghao:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditIDNumberActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getId_card());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.jiating:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditFamilyAddressActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getAddress());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.emergency_contact:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditeMergencyActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getUrgen_name());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.emergency_phone:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditeMergencyPhoneActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getUrgen_phone());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.family_name:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditeFamilyNameActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getNation());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.hunyins:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditMarriageActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getMarry_status());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.occupation:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditOccupationActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getOccupation());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.wenhuas:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditCulturalActivity.class);
                    if (datas != null) {
                        intent.putExtra("name", datas.getEducation());
                    }
                    startActivity(intent);
                }
                break;
            case R.id.register_nick_name:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, NickNameActivity.class);
                    // The nickname screen gets the displayed text rather than a field of `datas`,
                    // so it works before the first load.
                    intent.putExtra("name", account_Nick_Name.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.register_weight:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditWeightActivity.class);
                    // Weight and height screens get "Account" as "name", the current sex label and
                    // the displayed value.
                    intent.putExtra("name", "Account");
                    intent.putExtra("sex", tv2.getText().toString());
                    intent.putExtra("weight", register_weight_textView.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.register_height:
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(AccountActivity.this, EditHeightActivity.class);
                    intent.putExtra("name", "Account");
                    intent.putExtra("sex", tv2.getText().toString());
                    intent.putExtra("height", register_height_textView.getText().toString());
                    startActivity(intent);
                }
                break;
            case R.id.mail_box:
                if (OnClickUtils.isNotFastClick()) {
                    // The address screen is started without extras.
                    Intent intent = new Intent(AccountActivity.this, MyAddressActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Measured on gaining focus, when the layout has real sizes; it is measured again each
            // time focus returns.
            searchLayoutTop = touxiang.getBottom();
        }
    }

    @Override
    public void onScroll(int scrollY) {
        // With searchLayoutTop 300, scrollY 320 puts search_edit in search01 and scrollY 280 puts
        // it back in search02.
        if (scrollY >= searchLayoutTop) {
            // The parent check means the view is moved only when it crosses the threshold, not on
            // every scroll event.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the return button: broadcast "MyInfo", set RESULT_OK, finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setAction("MyInfo");
            sendBroadcast(intent);
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    private void showDateDialog(List<Integer> date) {
        // `date` holds year, month and day; each value is passed to the builder minus one, as the
        // unnumbered calls below show.
        Calendar c = Calendar.getInstance();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(AccountActivity.this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onDateSelected(int[] dateValues) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date = sdf.format(new Date());
                try {
                    Calendar c1 = Calendar.getInstance();                                //当前日期
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    c1.setTime(simpleDateFormat.parse(date));
                    Calendar c2 = Calendar.getInstance();                              //获取的时间
                    // Builds the chosen date as zero-padded yyyy-MM-dd: [1990, 3, 7] becomes
                    // "1990-03-07", and today's date is parsed the same way, so both compare at
                    // day precision.
                    c2.setTime(simpleDateFormat.parse(dateValues[0] + "-" + (dateValues[1] > 9 ? dateValues[1] : ("0" + dateValues[1])) + "-" + (dateValues[2] > 9 ? dateValues[2] : ("0" + dateValues[2]))));
                    // The same day as today only updates tv3; no request is sent in this branch.
                    if (date.equals(dateValues[0] + "-" + (dateValues[1] > 9 ? dateValues[1] : ("0" + dateValues[1])) + "-" + (dateValues[2] > 9 ? dateValues[2] : ("0" + dateValues[2])))) {
                        tv3.setText(dateValues[0] + "-" + (dateValues[1] > 9 ? dateValues[1] : ("0" + dateValues[1])) + "-" + (dateValues[2] > 9 ? dateValues[2] : ("0" + dateValues[2])));
                    } else if (c1.before(c2)) {
                        Toast.makeText(AccountActivity.this, "选择的日期有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        // An earlier date is shown at once and posted; the "My" reload after a
                        // successful save then refreshes the screen from the server.
                        tv3.setText(dateValues[0] + "-" + (dateValues[1] > 9 ? dateValues[1] : ("0" + dateValues[1])) + "-" + (dateValues[2] > 9 ? dateValues[2] : ("0" + dateValues[2])));
                        httpBirthday(dateValues[0] + "-" + (dateValues[1] > 9 ? dateValues[1] : ("0" + dateValues[1])) + "-" + (dateValues[2] > 9 ? dateValues[2] : ("0" + dateValues[2])));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        })
                .setSelectYear(date.get(0) - 1)
                .setSelectMonth(date.get(1) - 1)
                .setSelectDay(date.get(2) - 1);
        // The upper bound is today; Calendar.MONTH is zero-based, so one is added to get a
        // calendar month.
        builder.setMaxYear(c.get(Calendar.YEAR));
        builder.setMaxMonth(c.get(Calendar.MONTH) + 1);
        builder.setMaxDay(c.get(Calendar.DATE));
        // The lower bound is fixed at year 1900, month 2, day 23.
        builder.setMinYear(1900);
        builder.setMinMonth(2);
        builder.setMinDay(23);
        dateDialog = builder.create();
        dateDialog.show();
    }

    private void setSex(String sex) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.set_sex_view, null);
        RelativeLayout rl_nan = (RelativeLayout) inflate.findViewById(R.id.rl_nan);
        RelativeLayout rl_nv = (RelativeLayout) inflate.findViewById(R.id.rl_nv);
        CheckBox cb_nan = (CheckBox) inflate.findViewById(R.id.cb_nan);
        CheckBox cb_nv = (CheckBox) inflate.findViewById(R.id.cb_nv);
        TextView share_cancel_btn = (TextView) inflate.findViewById(R.id.share_cancel_btn);
        // The dialog's boxes start from the displayed label, so an unknown sex leaves both
        // unchecked.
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
        // Bottom sheet laid out like the picker dialog in touxiang; every tap dismisses it.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(inflate);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Choosing a row posts "1" or "2" right away; tv2 is not changed here and only
                    // updates when the "My" reload returns.
                    case R.id.rl_nan:
                        cb_nv.setChecked(false);
                        cb_nan.setChecked(true);
                        setSexData("1");
                        break;
                    case R.id.rl_nv:
                        cb_nv.setChecked(true);
                        cb_nan.setChecked(false);
                        setSexData("2");
                        break;
                    case R.id.share_cancel_btn:
                        dialog.dismiss();
                        break;
                }
                dialog.dismiss();
            }
        };
        rl_nan.setOnClickListener(listener);
        rl_nv.setOnClickListener(listener);
        share_cancel_btn.setOnClickListener(listener);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    private void setSexData(String sex) {
        // Posts only "sex"; code 0 sends "My", which reloads the profile and remaps the code to
        // tv2's label, and every reply toasts the server's msg.
        OkHttpUtils.post().url(Urls.HOST + Urls.getEDITMYINFO(AccountActivity.this))
                .addParams("sex", sex)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AccountActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String string = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        Intent intent = new Intent();
                        intent.setAction("My");
                        sendBroadcast(intent);
                        Toast.makeText(AccountActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(AccountActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

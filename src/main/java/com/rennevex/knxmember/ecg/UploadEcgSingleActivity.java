/*
 * Shows a summary of one finished ECG recording and its member, then lets the user play it back,
 * upload it for assessment or save it to the report. onCreate takes the recording list and member
 * info from the launching Intent. The upload and save buttons first store device parameters in
 * shared preferences through setEcgPara. uploadMultiFile then reads those values back and posts
 * them, with the recording file, as one multipart request. The OkHttp callback reports to mHandler
 * with what 0 for success and 1 for failure, and the handler's dialogs can restart the upload or
 * stash the recording in preferences.
 */
package com.rennevex.knxmember.ecg;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.DeviceParam;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.bean.EcgParaBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.MeasuermentProject;
import com.rennevex.knxmember.bean.MeasurParaBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgPlaybackActivity;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds the state of one upload session: the recording list, the member info, the
 * chosen reason and the loading dialog that spans the network call.
 */
public class UploadEcgSingleActivity extends AppCompatActivity {

    /**
     * Request code that checkPlaybackBinPermission accepts; a matching grant starts playback.
     */
    private static final int WRITE_EXTERNAL_CODE = 123;
    /**
     * Request code that checkUploadPermission accepts; a matching grant starts SaveOrUpload.
     */
    private static final int UPLOAD_ECG_CODE = 125;
    /**
     * Container for the three heart-rate entries built by initProject and stored under the
     * "project" preference.
     */
    private MeasuermentProject HeartMeasuerment;
    private MeasuermentVo HeartMeasuermentAvg;
    private MeasuermentVo HeartMeasuermentMax;
    private MeasuermentVo HeartMeasuermentMin;
    /**
     * Recordings passed in under "ecg_finish_data_list"; only the element at mCurrentDataIndex is
     * read anywhere in this class.
     */
    private ArrayList<ECGData> mEcgBinDataList;
    /**
     * No shown code changes this index, so playback, upload, save and stash all work on the first
     * recording in the list.
     */
    private int mCurrentDataIndex = 0;
    private Button btn_playback_ecg, btn_upload_ecg;
    /**
     * mFinishUpload is bound to R.id.finish_collect and opens the same discard confirmation as the
     * back key.
     */
    private TextView tv_member, tv_pacemaker, tv_body, mFinishUpload;
    private TextView save;
    private LoadingDialog mLoading;
    /**
     * Folder returned by KnxFilePathUtils for "test_ecg"; the bundled sample is copied here before
     * upload, and playback reads it from here.
     */
    String mFilePath;
    private EcgUserInfo userInfo;
    /**
     * pacemaker_ind is built with + "" so whatever getPacemakerInd returns is sent as text in the
     * multipart form; body_condition drives the body label.
     */
    private String pacemaker_ind, body_condition;
    /**
     * Reason of the most recent uploadMultiFile call; the handler's success branch reads it to
     * choose between the save and the assessment wording.
     */
    private String mEcgReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_upload_ecg_single);
        // mFilePath is set before initViews so that the playback and upload listeners always find
        // it filled.
        mFilePath = KnxFilePathUtils.getFilePath(this, "test_ecg");
        Intent intent = getIntent();
        // Both extras come from the launching Intent; the list may hold several recordings, but
        // only index mCurrentDataIndex is used.
        mEcgBinDataList = intent.getParcelableArrayListExtra("ecg_finish_data_list");
        userInfo = intent.getParcelableExtra("ecg_user_info");
        // The caller must supply "ecg_user_info", because getPhysSign is called on it here, before
        // the null checks inside initViews run.
        body_condition = userInfo.getPhysSign();
        pacemaker_ind = userInfo.getPacemakerInd() + "";
        // initViews runs last because its labels and listeners read userInfo, body_condition and
        // mFilePath, all of which are assigned above.
        initViews();
    }

    /**
     * 判断定位是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // Returns true when either the GPS or the network provider is enabled, whatever location
        // permissions the app holds.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); //gps定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); //网络定位
        return (gps || network);
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Back does not close the screen directly: the confirmation dialog finishes the activity
        // on yes and only dismisses itself on no.
        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                true, false, false, false, false,
                true, true, true, "放弃", "未上传的心电数据将被清空", "确定", "取消", "");
        mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mTipsDialog.dismiss();
            }
        });
        mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mTipsDialog.dismiss();
                finish();
            }
        });
        mTipsDialog.show();
    }

    /**
     * Binds the views, fills the member, history and body labels from userInfo and preferences,
     * and attaches the listeners that start playback, upload or save.
     */
    private void initViews() {
        btn_playback_ecg = (Button) findViewById(R.id.btn_playback_ecg);
        btn_upload_ecg = (Button) findViewById(R.id.btn_upload_ecg);
        mFinishUpload = (TextView) findViewById(R.id.finish_collect);
        // Gives the finish label the same discard confirmation as onBackPressed, so both exits
        // behave alike.
        mFinishUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                        true, false, false, false, false,
                        true, true, true, "放弃", "未上传的心电数据将被清空", "确定", "取消", "");
                mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        mTipsDialog.dismiss();
                    }
                });
                mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mTipsDialog.dismiss();
                        finish();
                    }
                });
                mTipsDialog.show();
            }
        });

        tv_member = (TextView) findViewById(R.id.tv_member);
        tv_pacemaker = (TextView) findViewById(R.id.tv_pacemaker);
        save = (TextView) findViewById(R.id.save);
        tv_body = (TextView) findViewById(R.id.tv_body);

        // Builds "name，sex，age岁". For example, name "Alexander", sex "1" and age "30" give
        // "Alex...，男，30岁", because names longer than four characters are cut to four characters
        // plus "...".
        if (userInfo != null) {
            String name = userInfo.getName();
            String sex = userInfo.getSex();
            String age = userInfo.getAge();

            String new_sex = "女";
            // When all three fields are present they are used directly; sex "1" maps to 男, "2" to
            // 女 and any other code to 未知.
            if (name != null && !"".equals(name) && sex != null && !"".equals(sex) && age != null && !"".equals(age)) {
                if ("1".equals(sex)) {
                    new_sex = "男";
                } else if ("2".equals(sex)) {
                    new_sex = "女";
                } else {
                    new_sex = "未知";
                }
                if (name.length() > 4) {
                    name = name.substring(0, 4) + "...";
                    tv_member.setText(name + "，" + new_sex + "，" + age + "岁");
                } else {
                    tv_member.setText(name + "，" + new_sex + "，" + age + "岁");
                }

            } else {
                // Partial data: a missing name becomes empty and a missing sex or age becomes 未知.
                // For example, name null, sex "2" and age "" give "，女，未知".
                if (name != null && !"".equals(name)) {
                    if (name.length() > 4) {
                        name = name.substring(0, 4) + "...";
                    }
                } else {
                    name = "";
                }
                if (sex != null && !"".equals(sex)) {
                    if ("1".equals(sex)) {
                        new_sex = "男";
                    } else if ("2".equals(sex)) {
                        new_sex = "女";
                    } else {
                        new_sex = "未知";
                    }
                    name += "，" + new_sex;
                } else {
                    name += "，未知";
                }

                if (age != null && !"".equals(age)) {
                    name += "，" + age + "岁";
                } else {
                    name += "，未知";
                }
                tv_member.setText(name);
            }
        } else {
            tv_member.setText("未知");
        }



        // The upload button is shown only when there is a non-empty user id. Without one, the
        // label is reset to 未知, which overrides the text built above.
        if (userInfo != null && userInfo.getUserId() != null && !userInfo.getUserId().equals("")) {
            btn_upload_ecg.setVisibility(View.VISIBLE);
        } else {
            btn_upload_ecg.setVisibility(View.GONE);
            tv_member.setText("未知");
        }

        // The medical history label reads the "med_history_tv" preference only when ProjectUtil
        // reports a network; offline, an empty value or the placeholder "请选择病史" all show 无.
        if (ProjectUtil.isNetworkAvailable(this)) {
            String med_history_tv = Sputil.get(this, "med_history_tv", "");
            if (!TextUtils.isEmpty(med_history_tv)) {
                if (!"请选择病史".equals(med_history_tv))
                    tv_pacemaker.setText(med_history_tv);
                else
                    tv_pacemaker.setText("无");
            } else
                tv_pacemaker.setText("无");
        } else
            tv_pacemaker.setText("无");

        // An empty or null physical sign shows 未填写 instead of a blank label.
        if (!TextUtils.isEmpty(body_condition)) {
            tv_body.setText(body_condition);
        } else {
            tv_body.setText("未填写");
        }

        // A single loading dialog is created here; uploadMultiFile and showFailDialog's retry show
        // it, and the network callbacks and showFailDialog cancel it.
        mLoading = new LoadingDialog(this);

        btn_playback_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback goes ahead only when OnClickUtils.isNotFastClick returns true and write
                // storage is already granted; no runtime permission request is made here, and the
                // user is pointed to app settings instead.
                if (OnClickUtils.isNotFastClick()) {
                    int result_permission = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (result_permission == PackageManager.PERMISSION_GRANTED) {
                        playbackAction(true);
                    } else {
                        showDialogTipUserGoToAppSettting("存储权限不可用",
                                "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                    }
                }
            }
        });
        btn_upload_ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {

                    // setEcgPara runs before the permission and network checks, so the
                    // "Heart_EcgPara" preference is refreshed even when the upload stops at one of
                    // those checks.
                    setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));
                    //检查写权限
                    int result_permission = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (result_permission == PackageManager.PERMISSION_GRANTED) {
                        //判断网络是否可用
                        if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                            // SaveOrUpload decides between assessment (reason "1") and saving to
                            // the report (reason "2") from the member's service count.
                            SaveOrUpload();
                        } else {
                            if (mLoading != null && mLoading.isShowing()) {
                                mLoading.cancel();
                            }
                            showFailDialog();
                        }
                    } else {
                        showDialogTipUserGoToAppSettting("存储权限不可用",
                                "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                    }
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the upload button, save performs no network check; when offline, the
                // request fails in OkHttp and the handler's failure branch reports it.
                if (OnClickUtils.isNotFastClick()) {
                    //检查写权限
                    int result_permission = ContextCompat.checkSelfPermission(UploadEcgSingleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (result_permission == PackageManager.PERMISSION_GRANTED) {
                        // The save button always takes the save-to-report path (reason "2"), so
                        // the success dialog reads "保存成功" and not the assessment message.
                        setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));
                        // uploadMultiFile reads the "Heart_EcgPara" value that setEcgPara just
                        // wrote, so the order of these two calls matters.
                        uploadMultiFile("2");
                    } else {
                        showDialogTipUserGoToAppSettting("存储权限不可用",
                                "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog that the user cannot dismiss by tapping outside; the positive button opens
     * this app's settings page and the negative button only closes the dialog.
     */
    private void showDialogTipUserGoToAppSettting(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        Intent intent = new Intent();
                        // The settings screen is started in a new task, so it does not sit on top
                        // of this activity's back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Together the two branches cover every SDK level: 9 and above use the
                        // application details action with a "package:" URI, and 8 or below use the
                        // older settings component with the package name passed as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", UploadEcgSingleActivity.this.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName",
                                    UploadEcgSingleActivity.this.getPackageName());
                        }
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * True only for request code 123 with write storage first and granted. Because && stops at the
     * first false, the arrays are indexed only when the code matches.
     */
    private boolean checkPlaybackBinPermission(int requestCode, String permissions[], int[] grantResults) {
        return WRITE_EXTERNAL_CODE == requestCode &&
                Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0]) &&
                PackageManager.PERMISSION_GRANTED == grantResults[0];
    }

    /**
     * True only for request code 125 with INTERNET at index 0 and READ_EXTERNAL_STORAGE at index
     * 1, both granted; the same permissions in the other order give false.
     */
    private boolean checkUploadPermission(int requestCode, String permissions[], int[] grantResults) {
        return UPLOAD_ECG_CODE == requestCode &&
                Manifest.permission.INTERNET.equalsIgnoreCase(permissions[0]) &&
                PackageManager.PERMISSION_GRANTED == grantResults[0] &&
                Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[1]) &&
                PackageManager.PERMISSION_GRANTED == grantResults[1];
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1001 is handled on its own: an empty or denied result only shows a toast. The two
        // checks below cannot match 1001, so nothing else runs.
        if (requestCode == 1001 && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "定位权限被禁止", Toast.LENGTH_LONG).show();
        }
        //Playback TestBin File
        if (checkPlaybackBinPermission(requestCode, permissions, grantResults)) {
            playbackAction(true);
            return;
        }

        // Upload
        if (checkUploadPermission(requestCode, permissions, grantResults)) {
            //判断网络是否可用
            if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                SaveOrUpload();
                return;
            } else {
                showFailDialog();
                return;
            }
        }
    }

    /**
     * 上传或保存
     */
    private void SaveOrUpload() {
        // A service_ecg of "0" means no assessment is left, so the user is asked whether to save
        // to the report with reason "2"; any other value uploads for assessment with reason "1".
        if (userInfo.getService_ecg().equals("0")) {
            UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                    true, false, false, false, false,
                    true, true, true, "无服务", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
            mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                    mTipsDialog.dismiss();

                }
            });
            mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The fast-click check wraps the dismiss, so a rejected tap leaves the dialog
                    // open rather than closing it without any upload.
                    if (OnClickUtils.isNotFastClick()) {
                        mTipsDialog.dismiss();

                        uploadMultiFile("2");
                    }
                }
            });
            mTipsDialog.show();
        } else {
            uploadMultiFile("1");
        }
    }

    /**
     * Starts EcgPlaybackActivity; with isPlayBin false, only "isuploadactivity" and "source" are
     * sent, without a file or amplitude.
     */
    protected void playbackAction(boolean isPlayBin) {
        Intent intent = new Intent(UploadEcgSingleActivity.this, EcgPlaybackActivity.class);
        if (isPlayBin) {
            // The bundled sample is played from its local copy under mFilePath, the same path
            // uploadMultiFile writes. Any other recording is played from its own file.
            if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")) {
                intent.putExtra("dir", mFilePath + "/test_ecg.bin");
            } else {
                intent.putExtra("dir", mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
            }
            // The fixed "msgcen" and "leadModel" values and the recording's amplitude go with the
            // file path to the playback screen.
            intent.putExtra("msgcen", "yes");
            intent.putExtra("leadModel", "1");
            intent.putExtra("amplitude", mEcgBinDataList.get(mCurrentDataIndex).getAmplitude());
        }
        intent.putExtra("isuploadactivity", true);
        intent.putExtra("source", "0");
        startActivity(intent);
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns
     * whether the active network reports itself available.
     */
    private boolean judgeNetWorkStatus(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                return ni.isAvailable();
            }
        }
        return false;
    }

    /**
     * Returns 0 for a missing file, otherwise what available() reports on a freshly opened stream.
     * The stream is closed in finally, and an open failure propagates to the caller.
     */
    public static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        }
        return size;
    }

    /**
     * Creates filePath if needed and overwrites filePath/fileName with buf. Every exception is
     * printed and swallowed, so the caller gets no signal of failure.
     */
    public static void byte2File(byte[] buf, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;

        try {
            File dir = new File(filePath);
            // The mkdirs result is ignored; an existing folder is fine, and if it cannot be made,
            // the stream opening below throws into the catch.
            dir.mkdirs();

            String filePathandName = filePath + File.separator + fileName;

            //创建文件对象
            file = new File(filePathandName);

            //建立文件输出流
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 上传多文件
     */
    private void uploadMultiFile(String ecg_reason) {
        // The reason is stored before the request starts so that the success handler, which runs
        // later on the main thread, reads the reason for this call.
        mEcgReason = ecg_reason;
        // The loading dialog may already be up when a retry comes from showFailDialog, so it is
        // shown only if not already showing.
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.show();
        }
        String url = Urls.HOST + Urls.getEcgUpLoadUrl(this);

        //获取位置服务
        LocationManager locManager = (LocationManager) this.getSystemService(
                Context.LOCATION_SERVICE);

        Location loc = null;
        //检查位置权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //通过网络获取位置
            loc = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        //添加MeasurParaBean
        MeasurParaBean mPara = new MeasurParaBean();
        // The interval and axis fields are always sent as empty strings in measure_para.
        mPara.setPRInt("");
        mPara.setQRSInt("");
        mPara.setPRTAxis("");
        mPara.setQTInt("");
        mPara.setQTCInt("");
        // With a fix, its latitude is sent as text (for example 31.2 becomes "31.2"); without one,
        // the cached "latitude" preference is sent, or "" if it was never saved.
        if (loc != null && (loc.getLatitude() + "") != null && !"".equals("" + loc.getLatitude())) {
            mPara.setLatitude(loc.getLatitude() + "");
        } else {
            mPara.setLatitude(Sputil.get(UploadEcgSingleActivity.this, "latitude", ""));
        }
        // Longitude follows the same rule, falling back to the "longitude" preference.
        if (loc != null && (loc.getLongitude() + "") != null && !"".equals("" + loc.getLongitude())) {
            mPara.setLongitude(loc.getLongitude() + "");
        } else {
            mPara.setLongitude(Sputil.get(UploadEcgSingleActivity.this, "longitude", ""));
        }
        mPara.setAvgHeartRate("");
        //测试数据先从assets复制到本地文件
        File binEcgFile = null;
        // The bundled sample is first copied out of the assets into mFilePath, so it can be sent
        // as a real File. If the copy throws, the exception is swallowed and binEcgFile stays
        // null.
        if (mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile().equals("file:///android_asset/test_ecg.bin")) {
            try {
                InputStream is = getAssets().open("test_ecg.bin");
                byte[] buffer;
                try {
                    // The buffer is sized from available() and filled with a single read before
                    // the stream is closed.
                    int size = is.available();
                    buffer = new byte[size];
                    is.read(buffer);
                } finally {
                    is.close();
                }
                byte2File(buffer, mFilePath, "test_ecg.bin");
                binEcgFile = new File(mFilePath + "/test_ecg.bin");
            } catch (Exception e) {
            }
        } else {
            // Any other recording is sent straight from the path stored in its ECGData.
            binEcgFile = new File(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
        }

        // The file is sent as raw octet-stream; OkHttp reads it from disk only when the request
        // body is written.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"),
                binEcgFile);

        // The multipart form combines member fields, a null phys_sign sent as "", the recording
        // under "ecg", and three preference values. device_para is the JSON that setEcgPara saved
        // under "Heart_EcgPara", and project is whatever "project" currently holds.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", userInfo.getPhysSign() == null ? "" : userInfo.getPhysSign())
                .addFormDataPart("ecg", binEcgFile.getName(), fileBody)
                .addFormDataPart("ecg_reason", ecg_reason)
                .addFormDataPart("med_history", Sputil.get(this, "med_history", ""))
                .addFormDataPart("pacemaker_ind", pacemaker_ind)
                .addFormDataPart("rehab_id", userInfo.getRehab_id())
                .addFormDataPart("doctor", userInfo.getDoctor())
                .addFormDataPart("member", userInfo.getUserId())
                .addFormDataPart("measure_para", new Gson().toJson(mPara))
                .addFormDataPart("project", Sputil.get(this, "project", ""))
                .addFormDataPart("device_para", Sputil.get(this, "Heart_EcgPara", ""))
                .build();


        Request request = new Request.Builder().url(url).post(requestBody).build();
        // A new client is built for each upload, with 30 second connect and read timeouts.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        // OkHttp calls back on a background thread; results reach the UI through mHandler, which
        // was created with the no-argument constructor while the activity was constructed on the
        // main thread.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            // The same callback instance is re-enqueued on timeout, so this flag survives the
            // retry and limits it to one.
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                btn_upload_ecg.setClickable(true);
                // A timeout re-enqueues a fresh copy of the same request once with this same
                // callback, and the loading dialog stays up meanwhile. A second timeout or any
                // other IOException ends in the failure dialog.
                if (e instanceof SocketTimeoutException && !retried) {
                    retried = true;
                    okHttpClient.newCall(call.request()).enqueue(this);
                } else {
                    // An empty message 1 carries no obj, so the handler falls back to its network
                    // or service text.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    }).start();

                    if (mLoading != null && mLoading.isShowing()) {
                        mLoading.cancel();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The loading dialog is cancelled before the body is read, whatever the outcome.
                btn_upload_ecg.setClickable(true);
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.cancel();
                }
                // string() reads the whole response body into memory in one go.
                final String responseText = response.body().string();
                try {
                    final JSONObject json = new JSONObject(responseText);
                    // org.json's optInt returns 0 when "code" is missing, so a JSON object without
                    // a code also counts as success.
                    if (json.optInt("code") == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                            }
                        }).start();

                    } else {
                        // Any non-zero code sends message 1 with the server's "msg" text.
                        // optString gives "" when it is absent, and the handler treats "" like no
                        // message.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                msg.obj = json.optString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    // If parsing fails, the loading dialog has already been cancelled and the
                    // failure dialog with the fallback text follows.
                    mHandler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * Returns this package's versionName, or "" if the lookup throws; setEcgPara uses it as the
     * app version.
     */
    public static synchronized String getVersionName(Context context) {
        String version = "";

        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return version;

    }

    /**
     * Builds EcgParaBean from the recording and the phone and stores its JSON under
     * "Heart_EcgPara", which uploadMultiFile sends as device_para. Retries through SaveOrUpload
     * reuse this stored value without calling it again.
     */
    private void setEcgPara(ECGData mEcgData) {

        EcgParaBean mPara = new EcgParaBean();

        mPara.setVersion(getVersionName(this));//版本号
        // The OS field joins "Android" and the release with no space; for example, a release of
        // "10" gives "Android10".
        mPara.setTerminal_os("Android" + getSystemVersion());//系统版本
        mPara.setDevice_mac(mEcgData.getDeviceMac());//设备MAC地址
        mPara.setDevice_version(mEcgData.getDeviceVersion());//版本号
        mPara.setTerminal_brand(mEcgData.getTerminalBrand());//制造商
        mPara.setTerminal_model(mEcgData.getTerminalMode());//型号
        mPara.setAmplitude(mEcgData.getAmplitude());
        // The sample frequency is turned into text with + "" before it is serialized.
        mPara.setSample_base(mEcgData.getSampleFreq() + "");

        Sputil.save(this, "Heart_EcgPara", new Gson().toJson(mPara));

    }


    /**
     * Returns Build.BRAND as reported by the device.
     */
    public String getVendor() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public String getDevice() {
        // Returns Build.MODEL as reported by the device.
        return Build.MODEL;
    }

    /**
     * 获取手机Android 版本（4.4、5.0、5.1 ...）
     *
     * @return Android 版本
     */
    public static String getSystemVersion() {
        // Returns Build.VERSION.RELEASE, which setEcgPara appends to "Android".
        return Build.VERSION.RELEASE;
    }

    /**
     * Builds three heart-rate entries, Max, Min and Avg, each with value "0", unit bpm, rehab_id
     * "0", type "3", an empty member and the current time. It packs them into vo1 to vo3 and
     * stores the JSON under "project", the value that uploadMultiFile sends.
     */
    private void initProject() {
        HeartMeasuermentMax = new MeasuermentVo();
        HeartMeasuermentMin = new MeasuermentVo();
        HeartMeasuermentAvg = new MeasuermentVo();
        HeartMeasuerment = new MeasuermentProject();
        HeartMeasuermentMax.setMember("");
        HeartMeasuermentMin.setMember("");
        HeartMeasuermentAvg.setMember("");
        // Each record time is formatted separately from its own new Date, so the three can differ
        // if a second ends between these lines.
        HeartMeasuermentMax.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        HeartMeasuermentMin.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        HeartMeasuermentAvg.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        HeartMeasuermentMax.setSign_name("心率Max");
        HeartMeasuermentMin.setSign_name("心率Min");
        HeartMeasuermentAvg.setSign_name("心率Avg");
        HeartMeasuermentMax.setSign_value("0");
        HeartMeasuermentMin.setSign_value("0");
        HeartMeasuermentAvg.setSign_value("0");
        HeartMeasuermentMax.setUnit("bpm");
        HeartMeasuermentMin.setUnit("bpm");
        HeartMeasuermentAvg.setUnit("bpm");
        HeartMeasuermentMax.setRehab_id("0");
        HeartMeasuermentMin.setRehab_id("0");
        HeartMeasuermentAvg.setRehab_id("0");
        HeartMeasuermentMax.setMeasure_type("3");
        HeartMeasuermentMin.setMeasure_type("3");
        HeartMeasuermentAvg.setMeasure_type("3");
        HeartMeasuerment.setVo1(HeartMeasuermentMax);
        HeartMeasuerment.setVo2(HeartMeasuermentMin);
        HeartMeasuerment.setVo3(HeartMeasuermentAvg);

        Sputil.save(this, "project", "" + new Gson().toJson(HeartMeasuerment));
    }

    /**
     * Returns the recording's latitude and longitude as JSON, for example
     * {"latitude":"31.2","longitude":"121.5"}, using Gson's field names.
     */
    private String getMeasureParam(ECGData ecgData) {
        ECGLocation mLocationInfo = new ECGLocation();
        mLocationInfo.setLatitude(ecgData.getLatitude());
        mLocationInfo.setLongitude(ecgData.getLongitude());
        return new Gson().toJson(mLocationInfo);
    }

    /**
     * Holds the two coordinates for getMeasureParam; Gson serializes its private fields by their
     * names.
     */
    private class ECGLocation {
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Returns app name, phone brand and model, and device MAC and version from the recording as
     * DeviceParam JSON.
     */
    private String getDeviceParams(ECGData ecgData) {
        DeviceParam mParams = new DeviceParam();
        mParams.setApp_name(ecgData.getAppName());
        mParams.setTerminal_brand(ecgData.getTerminalBrand());
        mParams.setTerminal_model(ecgData.getTerminalMode());
        mParams.setDevice_mac(ecgData.getDeviceMac());
        mParams.setDevice_version(ecgData.getDeviceVersion());
        return new Gson().toJson(mParams);
    }

    /**
     * Runs on the main thread. what 0 shows the success dialog for the current mEcgReason, and
     * what 1 shows a failure dialog chosen by the message text in obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Reason "2" means the recording was saved to the report, not sent for
                    // assessment, so the wording differs. The "FMBS" broadcast
                    // with today's "yyyy-MM-dd" date goes out only when rehab_id is non-empty.
                    if ("2".equals(mEcgReason)) {
                        // In both success dialogs, only the yes listener is set; confirming sends
                        // the broadcast when rehab_id allows it and then finishes the activity.
                        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                true, false, false, false, false,
                                true, false, false, "保存成功", "心电数据保存成功，您可以在心电报告中查看或者转医生评估", "确定", "", "重新上传");
                        mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                mTipsDialog.dismiss();
                                if (userInfo.getRehab_id() != null && !"".equals(userInfo.getRehab_id())) {
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("FMBS");
                                    mIntent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                    sendBroadcast(mIntent);
                                }
                                finish();
                            }
                        });
                        mTipsDialog.show();
                    } else {
                        // Any reason other than "2", that is "1" from SaveOrUpload, gets the
                        // wording about waiting for the doctor's assessment.
                        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                true, false, false, false, false,
                                true, false, false, "上传成功", "心电数据上传完毕，请等待医生的评估结果", "确定", "", "重新上传");
                        mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                mTipsDialog.dismiss();
                                if (userInfo.getRehab_id() != null && !"".equals(userInfo.getRehab_id())) {
                                    Intent mIntent = new Intent();
                                    mIntent.setAction("FMBS");
                                    mIntent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                                    sendBroadcast(mIntent);
                                }
                                finish();
                            }
                        });
                        mTipsDialog.show();
                    }


                    break;
                case 1:
                    // obj is null for empty messages and "" when the server gave no msg; both fall
                    // to the generic branch below.
                    String mess = (String) msg.obj;
                    if (mess != null && !"".equals(mess)) {
                        // This exact server text sets service_ecg to "0" locally, so later
                        // SaveOrUpload calls ask about saving, and this dialog offers saving with
                        // reason "2" right away.
                        if ("无心电服务次数".equals(mess)) {
                            userInfo.setService_ecg("0");
                            UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                    true, false, false, false, false,
                                    true, true, true, "无服务", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
                            mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    mTipsDialog.dismiss();
                                }
                            });
                            mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if (OnClickUtils.isNotFastClick()) {
                                        mTipsDialog.dismiss();
                                        uploadMultiFile("2");
                                    }
                                }
                            });
                            mTipsDialog.show();
                        } else {
                            // Any other server message is shown verbatim, with retry, cancel and
                            // stash actions.
                            UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                    true, true, true, true, true, false, true, false, "上传失败", mess, "", "取消", "重新上传");
                            mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    mTipsDialog.dismiss();
                                }
                            });
                            mTipsDialog.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                                @Override
                                public void onResetUploudClick() {
                                    mTipsDialog.dismiss();
                                    //判断网络是否可用
                                    if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                                        // Retry goes through SaveOrUpload after a fresh network
                                        // check and reuses the preference values already saved for
                                        // this recording.
                                        SaveOrUpload();
                                    } else
                                        showFailDialog();
                                }
                            });
                            mTipsDialog.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                                @Override
                                public void onSaveLocalClick() {
                                    mTipsDialog.dismiss();
                                    // Stashing writes a flag, the "member_id" preference as
                                    // "zancun_id", and the recording and member info as JSON. The
                                    // keys are fixed, so each stash overwrites the previous one,
                                    // which matches the dialog's note that only the latest
                                    // recording is kept.
                                    Sputil.saveBoolean(UploadEcgSingleActivity.this, "zancun", true);
                                    Sputil.save(UploadEcgSingleActivity.this, "zancun_id", Sputil.get(UploadEcgSingleActivity.this, "member_id", ""));
                                    Sputil.save(UploadEcgSingleActivity.this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                                    Sputil.save(UploadEcgSingleActivity.this, "UserInfo_save", new Gson().toJson(userInfo));
                                    UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                            true, false, false, false, false,
                                            true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
                                    mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            mTipsDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    mTipsDialog.show();
                                }
                            });
                            mTipsDialog.show();
                        }
                    } else {
                        // The default text blames the phone's network. If judgeNetWorkStatus now
                        // finds a network, the service-unavailable text is shown instead; for
                        // example, a second timeout with Wi-Fi on shows "服务不可用，请稍后重试".
                        String mess_msg = "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据";
                        if (judgeNetWorkStatus(UploadEcgSingleActivity.this))
                            mess_msg = "服务不可用，请稍后重试";

                        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                true, true, true, true, true, false, true, false, "上传失败", mess_msg, "", "取消", "重新上传");
                        mTipsDialog.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                            @Override
                            public void onResetUploudClick() {
                                mTipsDialog.dismiss();
                                //判断网络是否可用
                                if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                                    SaveOrUpload();
                                } else
                                    showFailDialog();
                            }
                        });
                        mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                mTipsDialog.dismiss();
                            }
                        });
                        mTipsDialog.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                            @Override
                            public void onSaveLocalClick() {
                                mTipsDialog.dismiss();
                                Sputil.saveBoolean(UploadEcgSingleActivity.this, "zancun", true);
                                Sputil.save(UploadEcgSingleActivity.this, "zancun_id", Sputil.get(UploadEcgSingleActivity.this, "member_id", ""));
                                Sputil.save(UploadEcgSingleActivity.this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                                Sputil.save(UploadEcgSingleActivity.this, "UserInfo_save", new Gson().toJson(userInfo));
                                UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                                        true, false, false, false, false,
                                        true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
                                mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        mTipsDialog.dismiss();
                                        finish();
                                    }
                                });
                                mTipsDialog.show();
                            }
                        });
                        mTipsDialog.show();
                    }

                    break;
            }
        }
    };

    /**
     * 根据出生年月日获取年龄
     *
     * @throws Exception
     */
    private int getAge(Date birthDay) throws Exception {
        // Throws IllegalArgumentException when the birthday is after the current time.
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH);  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from the difference in years and subtracts one if this year's birthday has not
        // yet come. For example, a 30-year difference, the same month, today's day 10 and a birth
        // day of 20 give 29. The zero-based MONTH values are only compared with each other.
        int age = yearNow - yearBirth;   //计算整岁数
        // An earlier month always subtracts one; the same month subtracts only when the day is
        // earlier, so the birthday itself counts as reached.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }


    /**
     * Returns "" for null, empty or "null". Otherwise the text is parsed with Long.valueOf, which
     * throws on non-numeric input, and passed to Date(long), which reads it as milliseconds since
     * the epoch, so "1000" means one second after it.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss" in the device's time zone.
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(Long.valueOf(seconds)));
    }

    /**
     * Makes the upload button clickable, cancels any loading dialog and offers retry, cancel or
     * local stash for a network failure.
     */
    private void showFailDialog() {
        btn_upload_ecg.setClickable(true);
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.cancel();
        }
        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                true, true, true, true, true, false, true, false, "上传失败", "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据", "", "取消", "重新上传");
        mTipsDialog.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
            @Override
            public void onResetUploudClick() {
                // Retry shows the loading dialog first. If the network is still missing, the
                // nested showFailDialog cancels it again and opens a fresh failure dialog.
                if (OnClickUtils.isNotFastClick()) {
                    if (mLoading != null && !mLoading.isShowing()) {
                        mLoading.show();
                    }
                    mTipsDialog.dismiss();
                    //判断网络是否可用
                    if (judgeNetWorkStatus(UploadEcgSingleActivity.this)) {
                        SaveOrUpload();
                    } else
                        showFailDialog();
                }
            }
        });
        mTipsDialog.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {

                mTipsDialog.dismiss();

            }
        });
        mTipsDialog.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
            @Override
            public void onSaveLocalClick() {
                // Stashing here is guarded by the fast-click check and writes the same fixed keys
                // as the handler's stash, so it also replaces any earlier stash.
                if (OnClickUtils.isNotFastClick()) {
                    mTipsDialog.dismiss();
                    Sputil.saveBoolean(UploadEcgSingleActivity.this, "zancun", true);
                    Sputil.save(UploadEcgSingleActivity.this, "zancun_id", Sputil.get(UploadEcgSingleActivity.this, "member_id", ""));
                    Sputil.save(UploadEcgSingleActivity.this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                    Sputil.save(UploadEcgSingleActivity.this, "UserInfo_save", new Gson().toJson(userInfo));
                    UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(UploadEcgSingleActivity.this, true, true,
                            true, false, false, false, false,
                            true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
                    mTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            mTipsDialog.dismiss();

                            finish();

                        }
                    });
                    mTipsDialog.show();
                }

            }
        });
        mTipsDialog.show();
    }
}

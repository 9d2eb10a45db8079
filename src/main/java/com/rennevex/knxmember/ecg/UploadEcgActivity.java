/*
 * Shows the ECG recordings handed over in the launching intent as a list, and lets the user play
 * each one back or send it to the server as a multipart POST. A row click sets mCurrentDataIndex
 * and mItemRootView. It stores the device parameters for that recording and then calls
 * SaveOrUpload, which leads to uploadMultiFile. OkHttp callbacks turn the server reply into
 * handler messages: 0 for success, 1 for failure with optional text. The handler marks the row
 * done in upNumberList, or offers retry, save to report, or a local stash. Leaving the screen asks
 * for confirmation unless every row is in upNumberList.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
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

public class UploadEcgActivity extends AppCompatActivity {
    /**
     * Recordings read from the "ecg_finish_data_list" extra. A position in this list is the key
     * used by upNumberList, savedNumberList, mCurrentDataIndex and the adapter rows.
     */
    private ArrayList<ECGData> mEcgBinDataList;
    /**
     * Position of the row last clicked for upload or playback. uploadMultiFile, playbackAction,
     * the handler and the stash actions all read this one value, so it must be set before any of
     * them run.
     */
    private int mCurrentDataIndex;
    /**
     * Root view of the row last clicked. Handler case 0 edits its label and buttons directly, so
     * it has to belong to the same row as mCurrentDataIndex.
     */
    private View mItemRootView;
    /**
     * Member being measured, from the "ecg_user_info" extra. onCreate calls getPhysSign on it
     * right away, so the extra has to be present.
     */
    private EcgUserInfo userInfo;
    /**
     * Collect mode from the intent, set to "1" when missing or empty. Mode "1" picks the failure
     * dialogs that also offer the local stash; any other value picks the retry-only dialogs.
     */
    private String ecg_collect_mode;

    /**
     * Request code that checkPlaybackBinPermission matches. A grant for it starts playback.
     */
    private static final int WRITE_EXTERNAL_CODE = 123;
    /**
     * Request code that checkUploadPermission matches. A grant for it starts the upload flow.
     */
    private static final int UPLOAD_ECG_CODE = 125;
    private RecyclerView mEcgRecycleView;
    private EcgItemRecycleViewAdapter mEcgItemAdapter;
    private TextView mFinishUpload;
    /**
     * Positions whose request got a code 0 reply, whether uploaded or saved to the report.
     * isFinally and onBindViewHolder both read it, and handler case 0 is the only place that adds
     * to it.
     */
    private List<Integer> upNumberList = new ArrayList<>();
    /**
     * Positions of rows that were saved to the report; onBindViewHolder labels them "已保存".
     */
    private List<Integer> savedNumberList = new ArrayList<>();

    //集齐数据
    private MeasuermentVo HeartMeasuermentMax;
    private MeasuermentVo HeartMeasuermentMin;
    private MeasuermentVo HeartMeasuermentAvg;
    /**
     * Wraps the Max, Min and Avg entries as vo1, vo2 and vo3. initProject fills it and stores its
     * JSON under "project", the key uploadMultiFile sends as the project part.
     */
    private MeasuermentProject HeartMeasuerment;
    private TextView tv_member;
    private TextView tv_pacemaker;
    private TextView tv_body;
    /**
     * Physical-sign text from userInfo. It drives the body-condition label.
     */
    private String body_condition;
    /**
     * String form of userInfo.getPacemakerInd(), built by concatenating with "". An indicator of 1
     * becomes "1". It is sent as the pacemaker_ind form part.
     */
    private String pacemaker_ind;
    /**
     * Created at the end of initViews. uploadMultiFile shows it, and the network callbacks and
     * showFailDialog cancel it. Each of them checks for null and the showing state first.
     */
    private LoadingDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏
        Utils.setDarkStatusBarText(UploadEcgActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_upload_ecg);

        // The list extra has to be present: initViews calls size() on it and the adapter indexes
        // into it.
        mEcgBinDataList = getIntent().getParcelableArrayListExtra("ecg_finish_data_list");
        userInfo = getIntent().getParcelableExtra("ecg_user_info");
        ecg_collect_mode = getIntent().getStringExtra("ecg_collect_mode");
        // An empty or missing mode is treated as mode "1", the mode whose failure dialogs offer
        // the local stash.
        if (TextUtils.isEmpty(ecg_collect_mode)) {
            ecg_collect_mode = "1";
        }
        body_condition = userInfo.getPhysSign();
        pacemaker_ind = userInfo.getPacemakerInd() + "";
        // Runs after the extras are read, because the adapter and the member label use
        // mEcgBinDataList and userInfo.
        initViews();
    }

    /**
     * Finishes at once when every recording is in upNumberList. Otherwise it shows a confirm
     * dialog: the yes button dismisses it and finishes, the no button only dismisses it.
     */
    @Override
    public void onBackPressed() {
        if (isFinally()) {
            finish();
        } else {
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(this, true, true, true, false, false, false,
                    false, true, true, true, "退出", "未上传的心电数据将被清空", "确定", "取消", "");
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    uploudEcgTipsDialogFail.dismiss();
                }
            });
            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    uploudEcgTipsDialogFail.dismiss();
                    finish();
                }
            });
            uploudEcgTipsDialogFail.show();
        }
    }

    private void initViews() {
        // Starts each screen with no rows marked as sent, so every row binds as pending.
        if (upNumberList != null) {
            upNumberList.clear();
        }
        mEcgRecycleView = (RecyclerView) findViewById(R.id.ecgRecycleView);
        mEcgRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mEcgRecycleView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The adapter reads mEcgBinDataList and the two position lists each time it binds, so
        // later changes show up after a rebind.
        mEcgItemAdapter = new EcgItemRecycleViewAdapter();
        mEcgRecycleView.setAdapter(mEcgItemAdapter);
        mEcgItemAdapter.notifyDataSetChanged();
        // 没有数据时把recycle隐藏
        if (mEcgBinDataList.size() == 0) {
            mEcgRecycleView.setVisibility(View.GONE);
        } else {
            mEcgRecycleView.setVisibility(View.VISIBLE);
        }
        mFinishUpload = (TextView) findViewById(R.id.finish_collect);
        // Behaves the same as onBackPressed: finishes only when all rows are sent, otherwise asks
        // for confirmation first.
        mFinishUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinally()) {
                    finish();
                } else {
                    UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                            false, true, true, true, "退出", "未上传的心电数据将被清空", "确定", "取消", "");
                    uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            uploudEcgTipsDialogFail.dismiss();
                        }
                    });
                    uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            uploudEcgTipsDialogFail.dismiss();
                            finish();
                        }
                    });
                    uploudEcgTipsDialogFail.show();
                }
            }
        });
        tv_member = findViewById(R.id.tv_member);
        tv_pacemaker = findViewById(R.id.tv_pacemaker);
        tv_body = findViewById(R.id.tv_body);
        //显示评估对象信息
        if (userInfo != null) {
            String name = userInfo.getName();
            String sex = userInfo.getSex();
            String age = userInfo.getAge();
            String show = "未知";
            // When any of the three is missing, only the parts present are appended. Example:
            // empty name, sex "1" and empty age give name "" then "，男", so the label is "，男".
            if (name == null || "".equals(name) || sex == null || "".equals(sex) || age == null || "".equals(age)) {
                if (name == null || "".equals(name)) {
                    name = "";
                } else {
                    if (name.length() > 4) {
                        name = name.substring(0, 4) + "...";
                    }
                }
                if (sex == null || "".equals(sex)) {
                } else {
                    if ("1".equals(sex)) {
                        show = "男";
                    } else if ("2".equals(sex)) {
                        show = "女";
                    }
                    name += "，" + show;
                }
                if (age == null || "".equals(age)) {
                } else {
                    name += "，" + age + "岁";
                }
                tv_member.setText(name);
            } else {
                if ("1".equals(sex)) {
                    show = "男";
                } else if ("2".equals(sex)) {
                    show = "女";
                }
                if (name.length() > 4) {
                    tv_member.setText(name.substring(0, 4) + "...，" + show + "，" + age + "岁");
                } else {
                    tv_member.setText(name + "，" + show + "，" + age + "岁");
                }
            }
        } else {
            tv_member.setText("未知");
        }
        // The stored history text is shown only while a network is available. With no network, an
        // empty value, or the "请选择病史" placeholder, the label shows "无".
        if (ProjectUtil.isNetworkAvailable(UploadEcgActivity.this)) {
            String med_history_tv = Sputil.get(UploadEcgActivity.this, "med_history_tv", "");
            if (TextUtils.isEmpty(med_history_tv) || "请选择病史".equals(med_history_tv)) {
                tv_pacemaker.setText("无");
            } else {
                tv_pacemaker.setText(med_history_tv);
            }
        } else {
            tv_pacemaker.setText("无");
        }
        // Falls back to the "未填写" text when userInfo has no physical sign.
        if (!TextUtils.isEmpty(body_condition)) {
            tv_body.setText("身体状况：" + body_condition);
        } else {
            tv_body.setText("身体状况：未填写");
        }
        mLoading = new LoadingDialog(this);
    }

    /**
     * True only for WRITE_EXTERNAL_CODE when the first entry is WRITE_EXTERNAL_STORAGE and it was
     * granted. The request-code test comes first and short-circuits, so the arrays are indexed
     * only for that code.
     */
    private boolean checkPlaybackBinPermission(int requestCode, String[] permissions, int[] grantResults) {
        return (requestCode == WRITE_EXTERNAL_CODE
                && ("android.permission.WRITE_EXTERNAL_STORAGE".equalsIgnoreCase(permissions[0]))
                && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * True only for UPLOAD_ECG_CODE when INTERNET is at index 0 and READ_EXTERNAL_STORAGE at index
     * 1, both granted. The order has to match the request, and both arrays need at least two
     * entries for this code.
     */
    private boolean checkUploadPermission(int requestCode, String[] permissions, int[] grantResults) {
        return (requestCode == UPLOAD_ECG_CODE
                && ("android.permission.INTERNET".equalsIgnoreCase(permissions[0]))
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && ("android.permission.READ_EXTERNAL_STORAGE".equalsIgnoreCase(permissions[1]))
                && grantResults[1] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage grant starts playback of the current row. An upload grant starts the upload
        // flow when the network is up and the failure dialog when it is not. Any other result does
        // nothing.
        if (checkPlaybackBinPermission(requestCode, permissions, grantResults)) {
            playbackAction(true);
        } else if (checkUploadPermission(requestCode, permissions, grantResults)) {
            if (judgeNetWorkStatus(this)) {
                SaveOrUpload();
            } else {
                showFailDialog();
            }
        }
    }

    /**
     * Chooses the value of the ecg_reason part. When service_ecg is "0", the user is asked first
     * and "保存" sends "2" (save to report); otherwise "1" is sent at once. getService_ecg is
     * compared with equals, so it must not be null.
     */
    private void SaveOrUpload(){
        if (userInfo.getService_ecg().equals("0")) {
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, false, true, true, false, false, false,
                    false, true, true, true, "", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    uploudEcgTipsDialogFail.dismiss();
                }
            });
            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The save request is sent only when OnClickUtils.isNotFastClick() allows it.
                    // Otherwise the dialog stays open.
                    if (OnClickUtils.isNotFastClick()) {
                        uploudEcgTipsDialogFail.dismiss();
                        //保存到报告
                        uploadMultiFile("2");
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        } else {
            //1表示不保存,2表示保存
            uploadMultiFile("1");
        }
    }

    /**
     * With fromBin true, the intent carries the current recording's file path and amplitude plus
     * fixed extras for the playback screen. With false, it carries no extras.
     */
    protected void playbackAction(boolean fromBin) {
        Intent intent = new Intent(this, EcgPlaybackActivity.class);
        if (fromBin) {
            intent.putExtra("dir", mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
            intent.putExtra("msgcen", "yes");
            intent.putExtra("leadModel", "1");
            intent.putExtra("amplitude", mEcgBinDataList.get(mCurrentDataIndex).getAmplitude());
            intent.putExtra("isuploadactivity", true);
            intent.putExtra("source", "0");
        }
        startActivity(intent);
    }

    /**
     * Returns false for a null context or when there is no active network. Otherwise it returns
     * that network's isAvailable().
     */
    private boolean judgeNetWorkStatus(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    //映射关系，当有一个1就是没结束
    private boolean isFinally() {
        // Builds one "0," or "1," per position, with "1" meaning not in upNumberList. Example: 3
        // recordings and upNumberList [0, 2] give "0,1,0,", which contains "1", so the result is
        // false. An empty list builds "" and returns true.
        String shit = "";
        for (int i = 0; i < mEcgBinDataList.size(); i++) {
            if (upNumberList.contains(i)) {
                shit += "0,";
            } else {
                shit += "1,";
            }
        }
        if (shit.contains("1")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sends the current recording with the given ecg_reason. Only one request is in flight per
     * call, and the outcome reaches mHandler as what=0 or what=1.
     */
    private void uploadMultiFile(String ecg_reason) {
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.show();
        }
        String url = Urls.HOST + Urls.getEcgUpLoadUrl(this);
        // The last known network-provider fix is read only when at least one location permission
        // is granted. Otherwise location stays null.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // Every interval and heart-rate field is sent as an empty string. Only the coordinates
        // carry data.
        MeasurParaBean bean = new MeasurParaBean();
        bean.setPRInt("");
        bean.setQRSInt("");
        bean.setPRTAxis("");
        bean.setQTInt("");
        bean.setQTCInt("");
        //设置经纬度
        if (location != null && ("" + location.getLatitude()) != null && !"".equals("" + location.getLatitude())) {
            bean.setLatitude("" + location.getLatitude());
        } else {
            bean.setLatitude(Sputil.get(this, "latitude", ""));
        }
        if (location != null && ("" + location.getLongitude()) != null && !"".equals("" + location.getLongitude())) {
            bean.setLongitude("" + location.getLongitude());
        } else {
            bean.setLongitude(Sputil.get(this, "longitude", ""));
        }
        bean.setAvgHeartRate("");
        // The file is the current row's recording. OkHttp reads it when the body is written, so
        // the path must still exist at that moment.
        File file = new File(mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile());
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // device_para comes from "Heart_EcgPara", which the row click wrote with setEcgPara just
        // before for this same recording. project and med_history are sent as stored, defaulting
        // to "".
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", userInfo.getPhysSign() == null ? "" : userInfo.getPhysSign())
                .addFormDataPart("ecg", file.getName(), body)
                .addFormDataPart("ecg_reason", ecg_reason)
                .addFormDataPart("pacemaker_ind", pacemaker_ind)
                .addFormDataPart("rehab_id", userInfo.getRehab_id())
                .addFormDataPart("doctor", userInfo.getDoctor())
                .addFormDataPart("member", userInfo.getUserId())
                .addFormDataPart("measure_para", new Gson().toJson(bean))
                .addFormDataPart("project", Sputil.get(UploadEcgActivity.this, "project", ""))
                .addFormDataPart("device_para", Sputil.get(UploadEcgActivity.this, "Heart_EcgPara", ""))
                .addFormDataPart("med_history", Sputil.get(UploadEcgActivity.this, "med_history", ""))
                .build();

        final Request request = new Request.Builder().url(url).post(requestBody).build();
        // A new client is built for each upload, with 30-second connect and read timeouts. The
        // retry in onFailure reuses this same client.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            // Belongs to this one callback object. The retry re-enqueues the same object, so the
            // flag set on the first timeout is still set when the retry fails.
            private boolean retried;

            @Override
            public void onFailure(Call call, IOException e) {
                // A failure caused by SocketTimeoutException re-sends the same request once with
                // this same callback. A second timeout is handled like any other failure.
                if (e.getCause() instanceof SocketTimeoutException && !retried) {
                    retried = true;
                    okHttpClient.newCall(call.request()).enqueue(this);
                } else {
                    // what=1 is sent with no obj, so the handler picks its own text: a
                    // service-unavailable message when a network is present, and a
                    // check-your-network message when it is not.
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
                // The dialog is closed before the body is read, whatever the reply turns out to
                // be.
                if (mLoading != null && mLoading.isShowing()) {
                    mLoading.cancel();
                }
                // Reads the whole body into memory as one string before parsing it.
                final String result = response.body().string();
                JSONObject object;
                try {
                    object = new JSONObject(result);
                    // Code 0 means success (what=0). Any other code sends what=1 carrying the
                    // server's msg. A body that isn't JSON is logged and sends what=1 with no text.
                    if (object.optInt("code") == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = mHandler.obtainMessage();
                                message.what = 1;
                                // The server's msg goes in obj. An empty or missing msg makes the
                                // handler fall back to its own text based on network status.
                                message.obj = object.optString("msg");
                                mHandler.sendMessage(message);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Returns this app's versionName, or "" if the package lookup throws.
     */
    public synchronized static String getVersionName(Context context) {
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Writes the recording's app version, OS, device MAC and version, terminal brand and model,
     * amplitude and sample rate as JSON under "Heart_EcgPara". uploadMultiFile reads that key, so
     * this has to run before each upload.
     */
    private void setEcgPara(ECGData ecgData) {
        EcgParaBean ecgParaBean = new EcgParaBean();
        ecgParaBean.setVersion(getVersionName(UploadEcgActivity.this));
        // The OS string is "Android" with the release string appended directly, with no space
        // between them.
        ecgParaBean.setTerminal_os("Android" + getSystemVersion());
        ecgParaBean.setDevice_mac(ecgData.getDeviceMac());
        ecgParaBean.setDevice_version(ecgData.getDeviceVersion());
        ecgParaBean.setTerminal_brand(ecgData.getTerminalBrand());
        ecgParaBean.setTerminal_model(ecgData.getTerminalMode());
        ecgParaBean.setAmplitude(ecgData.getAmplitude());
        // The sample frequency is turned into a string by concatenation, so 500 becomes "500".
        ecgParaBean.setSample_base(ecgData.getSampleFreq() + "");
        Sputil.save(UploadEcgActivity.this, "Heart_EcgPara", new Gson().toJson(ecgParaBean));
    }

    /**
     * Returns the build brand string.
     */
    public String getVendor() {
        return android.os.Build.BRAND;
    }

    /**
     * Returns the build model string.
     */
    public String getDevice() {
        return android.os.Build.MODEL;
    }

    /**
     * Returns the release string. setEcgPara appends it to "Android".
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * Fills the Max, Min and Avg heart-rate entries with member "", value "0", unit bpm, rehab_id
     * "0" and measure_type "3". Each entry gets the current time in its own format call. The
     * wrapped JSON is stored under "project" for uploadMultiFile to send.
     */
    private void initProject() {
        HeartMeasuermentMax = new MeasuermentVo();
        HeartMeasuermentMin = new MeasuermentVo();
        HeartMeasuermentAvg = new MeasuermentVo();
        HeartMeasuerment = new MeasuermentProject();
        HeartMeasuermentMax.setMember("");
        HeartMeasuermentMin.setMember("");
        HeartMeasuermentAvg.setMember("");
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
        //集成3组数据，方便最后传递
        HeartMeasuerment.setVo1(HeartMeasuermentMax);
        HeartMeasuerment.setVo2(HeartMeasuermentMin);
        HeartMeasuerment.setVo3(HeartMeasuermentAvg);
        Sputil.save(UploadEcgActivity.this, "project", "" + new Gson().toJson(HeartMeasuerment));
    }

    /**
     * Returns JSON holding the recording's latitude and longitude, with keys taken from the
     * ECGLocation field names.
     */
    private String getMeasureParam(ECGData ecgData) {
        ECGLocation ecgLocation = new ECGLocation();
        ecgLocation.setLatitude(ecgData.getLatitude());
        ecgLocation.setLongitude(ecgData.getLongitude());
        return new Gson().toJson(ecgLocation);
    }

    /**
     * Returns JSON holding the recording's app name, terminal brand and model, and device MAC and
     * version.
     */
    private String getDeviceParams(ECGData ecgData) {
        DeviceParam deviceParam = new DeviceParam();
        deviceParam.setApp_name(ecgData.getAppName());
        deviceParam.setTerminal_brand(ecgData.getTerminalBrand());
        deviceParam.setTerminal_model(ecgData.getTerminalMode());
        deviceParam.setDevice_mac(ecgData.getDeviceMac());
        deviceParam.setDevice_version(ecgData.getDeviceVersion());
        return new Gson().toJson(deviceParam);
    }

    /**
     * Closes the loading dialog, then shows the network-failure dialog. In mode "1" it offers
     * retry, cancel and local stash; in other modes it offers retry and cancel only.
     */
    private void showFailDialog() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.cancel();
        }
        if ("1".equals(ecg_collect_mode)) {
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, true, true, true,
                    true, false, true, false, "上传失败", "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据", "", "取消", "重新上传");
            // Retry checks the network again. With a network it re-enters SaveOrUpload; without
            // one it shows this dialog again.
            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                @Override
                public void onResetUploudClick() {
                    uploudEcgTipsDialogFail.dismiss();
                    if (OnClickUtils.isNotFastClick()) {
                        if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                            SaveOrUpload();
                        } else {
                            showFailDialog();
                        }
                    }
                }
            });
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    uploudEcgTipsDialogFail.dismiss();
                }
            });
            // The local stash sets "zancun" to true and copies "member_id" into "zancun_id". It
            // stores the current recording and userInfo as JSON. Each save writes the same keys,
            // so only the latest stash is kept, as the dialog text says. Confirming then finishes
            // the activity.
            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                @Override
                public void onSaveLocalClick() {
                    if (OnClickUtils.isNotFastClick()) {
                        uploudEcgTipsDialogFail.dismiss();
                        Sputil.saveBoolean(UploadEcgActivity.this, "zancun", true);//已经暂存
                        Sputil.save(UploadEcgActivity.this, "zancun_id", Sputil.get(UploadEcgActivity.this, "member_id", ""));
                        Sputil.save(UploadEcgActivity.this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                        Sputil.save(UploadEcgActivity.this, "UserInfo_save", new Gson().toJson(userInfo));
                        UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                false, true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
                        uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialogFail.dismiss();
                                finish();
                            }
                        });
                        uploudEcgTipsDialogFail.show();
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        } else {
            // The retry-only variant. Its yes button re-checks the network before calling
            // SaveOrUpload.
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                    false, true, true, true, "上传失败", "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据", "重新上传", "取消", "");
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    uploudEcgTipsDialogFail.dismiss();
                }
            });
            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if (OnClickUtils.isNotFastClick()) {
                        uploudEcgTipsDialogFail.dismiss();
                        if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                            SaveOrUpload();
                        } else {
                            showFailDialog();
                        }
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        }
    }

    /**
     * Non-cancelable prompt. "立即开启" opens this app's settings page in a new task: the
     * application-details action for SDK 9 and up, the older installed-app-details component
     * otherwise. "取消" only dismisses.
     */
    private void showDialogTipUserGoToAppSettting(String title, String text) {
        new AlertDialog.Builder(UploadEcgActivity.this)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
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
                }).setCancelable(false).show();
    }

    /**
     * Returns the year difference, minus one when this year's birthday is still ahead. Example:
     * today is month 3 day 10 and the birth date is month 3 day 15. The months are equal and 10 <
     * 15, so one year is subtracted. Throws IllegalArgumentException when birthDay is later than
     * now.
     */
    private int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;
        // A later birth month always subtracts one. An equal month subtracts one only when today's
        // day of month is still before the birth day.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                //monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                //monthNow<monthBirth
                age--;
            }
        }
        return age;
    }

    /**
     * Treats the string as epoch milliseconds. Null, empty or the literal "null" returns "", and a
     * null or empty format falls back to yyyy-MM-dd HH:mm:ss. Non-numeric input makes Long.valueOf
     * throw NumberFormatException.
     */
    public static String timeStamp2Date(String timestampString, String formats) {
        if (timestampString == null || timestampString.isEmpty() || timestampString.equals("null")) {
            return "";
        }
        if (formats == null || formats.isEmpty()) {
            formats = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formats);
        return sdf.format(new Date(Long.valueOf(timestampString)));
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch
     * views. what=0 means the server returned code 0; what=1 means failure, with optional text in
     * obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // Marks the current position as done, so isFinally and later rebinds treat
                    // that row as sent.
                    upNumberList.add(mCurrentDataIndex);
                    // service_ecg "0" means the request was sent with reason "2". The row is then
                    // also added to savedNumberList and labelled as saved rather than uploaded.
                    if (userInfo.getService_ecg().equals("0")) {
                        savedNumberList.add(mCurrentDataIndex);
                        ((TextView) mItemRootView.findViewById(R.id.upload_notice)).setText("已保存");
                        mItemRootView.findViewById(R.id.playback_ecg).setVisibility(View.GONE);
                        mItemRootView.findViewById(R.id.upload_ecg).setVisibility(View.GONE);
                        UploudEcgTipsDialog uploudEcgTipsDialogSuccess = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                false, true, false, false, "保存成功", "心电数据保存成功，您可以在心电报告中查看或者转医生评估", "确定", "", "重新上传");
                        uploudEcgTipsDialogSuccess.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialogSuccess.dismiss();
                                // Confirming success finishes the activity only when every row is
                                // now in upNumberList. Otherwise the user stays on the list to
                                // handle the other rows.
                                if (isFinally()) {
                                    finish();
                                }
                            }
                        });
                        uploudEcgTipsDialogSuccess.show();
                    } else {
                        ((TextView) mItemRootView.findViewById(R.id.upload_notice)).setText("已上传");
                        mItemRootView.findViewById(R.id.playback_ecg).setVisibility(View.GONE);
                        mItemRootView.findViewById(R.id.upload_ecg).setVisibility(View.GONE);
                        UploudEcgTipsDialog uploudEcgTipsDialogSuccess = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                false, true, false, false, "上传成功", "心电数据上传完毕，请等待医生的评估结果", "确定", "", "重新上传");
                        uploudEcgTipsDialogSuccess.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialogSuccess.dismiss();
                                if (isFinally()) {
                                    finish();
                                }
                            }
                        });
                        uploudEcgTipsDialogSuccess.show();
                    }
                    break;
                case 1:
                    // obj is null for timeouts, network errors and non-JSON bodies. It holds the
                    // server's msg when the code was non-zero.
                    String result = (String) msg.obj;
                    if (result == null || "".equals(result)) {
                        // With no server text, the message depends on whether a network is present
                        // now.
                        if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                            result = "服务不可用，请稍后重试";
                        } else {
                            result = "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据";
                        }
                        // In mode "1" the failure dialog adds the local stash, which saves the
                        // same keys as showFailDialog does and then finishes.
                        if ("1".equals(ecg_collect_mode)) {
                            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, true, true, true,
                                    true, false, true, false, "上传失败", result, "", "取消", "重新上传");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                                @Override
                                public void onResetUploudClick() {
                                    if (OnClickUtils.isNotFastClick()) {
                                        uploudEcgTipsDialogFail.dismiss();
                                        if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                                            SaveOrUpload();
                                        } else {
                                            showFailDialog();
                                        }
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                                @Override
                                public void onSaveLocalClick() {
                                    if (OnClickUtils.isNotFastClick()) {
                                        uploudEcgTipsDialogFail.dismiss();
                                        Sputil.saveBoolean(UploadEcgActivity.this, "zancun", true);//已经暂存
                                        Sputil.save(UploadEcgActivity.this, "zancun_id", Sputil.get(UploadEcgActivity.this, "member_id", ""));
                                        Sputil.save(UploadEcgActivity.this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                                        Sputil.save(UploadEcgActivity.this, "UserInfo_save", new Gson().toJson(userInfo));
                                        UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                                false, true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
                                        uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                uploudEcgTipsDialogFail.dismiss();
                                                finish();
                                            }
                                        });
                                        uploudEcgTipsDialogFail.show();
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        } else {
                            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                    false, true, true, true, "上传失败", result, "重新上传", "取消", "");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if (OnClickUtils.isNotFastClick()) {
                                        uploudEcgTipsDialogFail.dismiss();
                                        if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                                            SaveOrUpload();
                                        } else {
                                            showFailDialog();
                                        }
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        }
                    } else {
                        // A server message with mode "1" gets the same three-choice dialog, with
                        // the message as its text.
                        if ("1".equals(ecg_collect_mode)) {
                            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, true, true, true,
                                    true, false, true, false, "上传失败", result, "", "取消", "重新上传");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                                @Override
                                public void onResetUploudClick() {
                                    if (OnClickUtils.isNotFastClick()) {
                                        uploudEcgTipsDialogFail.dismiss();
                                        if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                                            SaveOrUpload();
                                        } else {
                                            showFailDialog();
                                        }
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                                @Override
                                public void onSaveLocalClick() {
                                    if (OnClickUtils.isNotFastClick()) {
                                        uploudEcgTipsDialogFail.dismiss();
                                        Sputil.saveBoolean(UploadEcgActivity.this, "zancun", true);//已经暂存
                                        Sputil.save(UploadEcgActivity.this, "zancun_id", Sputil.get(UploadEcgActivity.this, "member_id", ""));
                                        Sputil.save(UploadEcgActivity.this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                                        Sputil.save(UploadEcgActivity.this, "UserInfo_save", new Gson().toJson(userInfo));
                                        UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                                false, true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
                                        uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                uploudEcgTipsDialogFail.dismiss();
                                                finish();
                                            }
                                        });
                                        uploudEcgTipsDialogFail.show();
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        } else {
                            //评估次数不足
                            if (result.equals("当前医生无心电次数")) {
                                // Records that no assessment count is left. From now on
                                // SaveOrUpload asks before saving, and a success marks the row as
                                // saved.
                                userInfo.setService_ecg("0");
                                UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, false, true, true, false, false, false,
                                        false, true, true, true, "上传失败", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
                                uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        uploudEcgTipsDialogFail.dismiss();
                                    }
                                });
                                // The yes button sends reason "2" directly, without the
                                // SaveOrUpload prompt. Without a network it shows the failure
                                // dialog instead.
                                uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        if (OnClickUtils.isNotFastClick()) {
                                            uploudEcgTipsDialogFail.dismiss();
                                            if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                                                uploadMultiFile("2");
                                            } else {
                                                showFailDialog();
                                            }
                                        }
                                    }
                                });
                                uploudEcgTipsDialogFail.show();
                            } else {
                                // Any other server message gets the retry-only dialog, with that
                                // message as its text.
                                UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(UploadEcgActivity.this, true, true, true, false, false, false,
                                        false, true, true, true, "上传失败", result, "重新上传", "取消", "");
                                uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        uploudEcgTipsDialogFail.dismiss();
                                    }
                                });
                                uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        if (OnClickUtils.isNotFastClick()) {
                                            uploudEcgTipsDialogFail.dismiss();
                                            if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                                                SaveOrUpload();
                                            } else {
                                                showFailDialog();
                                            }
                                        }
                                    }
                                });
                                uploudEcgTipsDialogFail.show();
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * One row per recording. The row text comes from the two position lists and the recording's
     * name, and both buttons act on the position captured when the row was bound.
     */
    class EcgItemRecycleViewAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the application context and attached later by the
            // RecyclerView.
            return new EcgViewHolder(LayoutInflater.from(getApplicationContext()).inflate(R.layout.ecg_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EcgViewHolder ecgViewHolder = (EcgViewHolder) holder;
            // Rows in upNumberList show "已保存" when saved to the report, otherwise "已上传", with
            // both buttons hidden; all other rows are reset to pending.
            if (upNumberList.contains(position)) {
                // Bind reads the lists, not the views, so a recycled row shows the right state for
                // its position.
                ecgViewHolder.uploadNotice.setText(savedNumberList.contains(position) ? "已保存" : "已上传");
                ecgViewHolder.playbackEcg.setVisibility(View.GONE);
                ecgViewHolder.uploadEcg.setVisibility(View.GONE);
            } else {
                ecgViewHolder.uploadNotice.setText("");
                ecgViewHolder.playbackEcg.setVisibility(View.VISIBLE);
                ecgViewHolder.uploadEcg.setVisibility(View.VISIBLE);
            }
            // Row numbers start at 1, so position 0 shows "1".
            ecgViewHolder.headIndex.setText((position + 1) + "");
            String timestampString = mEcgBinDataList.get(position).getName();
            // Drops the last 4 characters of the name before parsing it as milliseconds. Example:
            // 13 digits followed by a 4-character suffix leaves the 13 digits. A name shorter than
            // 4 characters makes substring throw.
            timestampString = timestampString.substring(0, timestampString.length() - 4);
            ecgViewHolder.collectTime.setText(timeStamp2Date(timestampString, null));
            ecgViewHolder.uploadEcg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Upload needs a non-empty userId. Without one, only a toast is shown.
                    if ((userInfo == null || userInfo.getUserId() == null || userInfo.getUserId().equals(""))) {
                        Toast.makeText(UploadEcgActivity.this, "您未选择采集对象，不支持上传", Toast.LENGTH_SHORT).show();
                    } else {
                        if (OnClickUtils.isNotFastClick()) {
                            // The row view, the index and the stored device parameters are all set
                            // before any network step reads them.
                            mItemRootView = ecgViewHolder.rootView;
                            mCurrentDataIndex = position;
                            setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));
                            if (ContextCompat.checkSelfPermission(UploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            }
                            // With storage permission the upload runs when the network is up and
                            // the failure dialog is shown when it is not. Without permission the
                            // user is sent toward app settings.
                            if (ContextCompat.checkSelfPermission(UploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                if (judgeNetWorkStatus(UploadEcgActivity.this)) {
                                    SaveOrUpload();
                                } else {
                                    if (mLoading != null && mLoading.isShowing()) {
                                        mLoading.cancel();
                                    }
                                    showFailDialog();
                                }
                            } else {
                                showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                            }
                        }
                    }
                }
            });
            ecgViewHolder.playbackEcg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        // Playback also records this row as current, because playbackAction reads
                        // the file at mCurrentDataIndex.
                        mItemRootView = ecgViewHolder.rootView;
                        mCurrentDataIndex = position;
                        if (ContextCompat.checkSelfPermission(UploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        }
                        // Playback starts only when storage permission is granted. Otherwise the
                        // settings prompt is shown.
                        if (ContextCompat.checkSelfPermission(UploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            playbackAction(true);
                        } else {
                            showDialogTipUserGoToAppSettting("存储权限不可用", "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows the recording list.
            return mEcgBinDataList.size();
        }

        /**
         * Holds the views of one row, found once in the constructor.
         */
        class EcgViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView headIndex;
            TextView collectTime;
            TextView uploadNotice;
            Button playbackEcg;
            Button uploadEcg;

            private int mCurrentItemIndex;

            public void setCurrentItemIndex(int index) {
                mCurrentItemIndex = index;
            }

            public int getCurrentItemIndex() {
                return mCurrentItemIndex;

            }

            public EcgViewHolder(View itemView) {
                super(itemView);
                // rootView is the item_root_view inside the row. Handler case 0 finds
                // upload_notice and both buttons under it, so those views have to sit inside
                // item_root_view in the layout.
                rootView = itemView.findViewById(R.id.item_root_view);
                headIndex = (TextView) itemView.findViewById(R.id.head_index);
                collectTime = (TextView) itemView.findViewById(R.id.ecg_collect_time);
                uploadNotice = (TextView) itemView.findViewById(R.id.upload_notice);
                playbackEcg = (Button) itemView.findViewById(R.id.playback_ecg);
                uploadEcg = (Button) itemView.findViewById(R.id.upload_ecg);
            }
        }
    }

    /**
     * Gson serialises this object in getMeasureParam, so its field names latitude and longitude
     * become the JSON keys.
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
}

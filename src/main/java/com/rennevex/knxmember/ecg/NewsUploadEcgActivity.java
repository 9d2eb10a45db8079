/*
 * Shows the ECG recordings handed over in the starting intent as one list row each, and lets the
 * user play back or upload each recording. An upload tap records the row's index and view in
 * mCurrentDataIndex and mItemRootView and stores the device parameters through setEcgPara. It then
 * checks storage permission and network, and SaveOrUpload picks ecg_reason "2" (save to the ECG
 * report) when the member's service_ecg is "0", or "1" otherwise. uploadMultiFile posts the file
 * and form fields with OkHttp, and the callback reports back through mHandler as message 0
 * (success) or message 1 (failure, with the server's msg as obj when there is one). Successful
 * rows go into upNumberList, which drives row rebinding and isFinally; leaving while any row is
 * still pending asks for confirmation first.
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

import androidx.annotation.NonNull;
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
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsUploadEcgActivity extends AppCompatActivity {
    /**
     * Request code matched in onRequestPermissionsResult; a result carrying this code with the
     * storage permission granted first starts playback of the current row.
     */
    private static final int WRITE_EXTERNAL_CODE = 123;
    /**
     * Request code for the upload result; checkUploadPermission expects INTERNET at index 0 and
     * READ_EXTERNAL_STORAGE at index 1, and both must be granted.
     */
    private static final int UPLOAD_ECG_CODE = 125;
    private RecyclerView mEcgRecycleView;
    /**
     * Recordings received from the intent. A row's adapter position equals its index here, and
     * every index held in this class (mCurrentDataIndex, upNumberList, savedNumberList) points
     * into this list.
     */
    private ArrayList<ECGData> mEcgBinDataList;
    private EcgItemRecycleViewAdapter mEcgItemAdapter;
    /**
     * Index of the row last tapped for upload or playback. uploadMultiFile, playbackAction, the
     * handler and the save-local branches all read it, so it must be set before any of them runs.
     */
    private int mCurrentDataIndex;
    private TextView mFinishUpload;
    /**
     * Root view of the row last tapped. Handler case 0 relabels this view and hides its buttons
     * directly instead of asking the adapter to rebind.
     */
    private View mItemRootView;
    /**
     * Indices of rows whose upload or save succeeded. isFinally and onBindViewHolder test it with
     * contains, so an index added twice changes nothing.
     */
    private List<Integer> upNumberList = new ArrayList<>();
    /**
     * Indices that succeeded while service_ecg was "0". Each of them is also in upNumberList, and
     * onBindViewHolder uses this list to pick "已保存" over "已上传".
     */
    private List<Integer> savedNumberList = new ArrayList<>();
    private LoadingDialog loading;
    private EcgUserInfo userInfo;
    /**
     * Collection mode from the intent, defaulting to "1". In mode "1" every failure dialog also
     * offers to keep the recording on the device; in other modes it offers only retry and cancel.
     */
    private String ecg_collect_mode;
    private TextView tv_member;
    private TextView tv_pacemaker;
    private TextView tv_body;
    /**
     * Member's physical-sign text, shown in tv_body.
     */
    private String body_condition;
    /**
     * Pacemaker value turned into text once in onCreate; each upload sends it unchanged as the
     * pacemaker_ind form field.
     */
    private String pacemaker_ind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_upload_ecg);
        // Precondition: the starting intent must carry both the recording list and the user info,
        // because this method and initViews read them without null checks.
        mEcgBinDataList = this.getIntent().getParcelableArrayListExtra("ecg_finish_data_list");
        userInfo = (EcgUserInfo) this.getIntent().getParcelableExtra("ecg_user_info");
        ecg_collect_mode = getIntent().getStringExtra("ecg_collect_mode");
        // A missing or empty mode counts as "1", which gives the failure dialogs their save-local
        // option.
        if(TextUtils.isEmpty(ecg_collect_mode)){
            ecg_collect_mode="1";
        }
        body_condition = userInfo.getPhysSign();
        pacemaker_ind = userInfo.getPacemakerInd() + "";
        initViews();
    }

    @Override
    public void onBackPressed() {
        // With every row uploaded or saved (or no rows at all) the screen closes at once.
        // Otherwise a dialog warns that recordings not yet uploaded will be cleared; confirming
        // closes the screen and cancelling only closes the dialog.
        if(isFinally()){
            finish();
        }else {
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true, true, false, false, false, false, true, true, true,
                    "退出", "未上传的心电数据将被清空", "确定", "取消", "");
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
        // Starts with an empty done set, so every row is first drawn with its playback and upload
        // buttons visible.
        if(upNumberList!=null){
            upNumberList.clear();
        }

        // 设置上传ECG
        mEcgRecycleView = (RecyclerView)findViewById(R.id.ecgRecycleView);
        mEcgRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mEcgRecycleView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mEcgItemAdapter = new EcgItemRecycleViewAdapter();
        mEcgRecycleView.setAdapter(mEcgItemAdapter);
        // The adapter reads mEcgBinDataList directly, so this call only draws the list that
        // onCreate already loaded.
        mEcgItemAdapter.notifyDataSetChanged();
        // An empty list hides the view. In that case isFinally returns true, so back and the
        // finish button leave without a prompt.
        if(mEcgBinDataList.size() == 0) {
            mEcgRecycleView.setVisibility(View.GONE);
        } else {
            mEcgRecycleView.setVisibility(View.VISIBLE);
        }

        // 完成按钮
        mFinishUpload = (TextView) findViewById(R.id.finish_collect);
        // The finish button follows the same exit rule as onBackPressed: close when every row is
        // done, otherwise confirm first.
        mFinishUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinally()){
                    finish();
                }else {
                    UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true, true, false, false, false, false, true, true, true,
                            "退出", "未上传的心电数据将被清空", "确定", "取消", "");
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
        // Builds the member label from name, sex code and age. With no user info it reads "未知"
        // (unknown).
        if(userInfo==null){
            tv_member.setText("未知");
        }else {
            String name = userInfo.getName();
            String sex = userInfo.getSex();
            String age = userInfo.getAge();
            // When any part is missing, only the parts present are joined, and each part after the
            // name is prefixed with a separator. Example: name empty, sex "2", age "30" gives
            // "，女，30岁".
            if(name==null||"".equals(name)||sex==null||"".equals(sex)||age==null||"".equals(age)){
                String s1="";
                if(name!=null && !"".equals(name)){
                    // Names longer than four characters are cut to their first four plus "...":
                    // "Alexandra" becomes "Alex...".
                    if(name.length()>4){
                        name = name.substring(0,4)+"...";
                    }
                    s1 = name;
                }
                if(sex!=null && !"".equals(sex)){
                    // Sex codes map "1" to 男 (male) and "2" to 女 (female); any other non-empty
                    // value shows 未知 (unknown).
                    if(sex.equals("1")){
                        sex = "男";
                    }else if(sex.equals("2")){
                        sex = "女";
                    }else {
                        sex = "未知";
                    }
                    s1 =s1+ "，" +sex;
                }
                if(age!=null && !"".equals(age)){
                    s1 = s1 +"，" +age+"岁";
                }
                tv_member.setText(s1);
            }else {
                if(name.length()>4){
                    name = name.substring(0,4)+"..." ;
                }
                if(sex.equals("1")){
                    sex = "男";
                }else if(sex.equals("2")){
                    sex = "女";
                }else {
                    sex = "未知";
                }
                tv_member.setText(name+"，"+sex+ "，" +age+"岁");
            }

        }

        // The medical-history label uses the stored med_history_tv value only when ProjectUtil
        // reports a network. With no network, an empty value, or the placeholder "请选择病史" (please
        // choose history) it shows "无" (none).
        if(ProjectUtil.isNetworkAvailable(this)){
            String med_history_tv = Sputil.get(this, "med_history_tv", "");
            if(TextUtils.isEmpty(med_history_tv) || "请选择病史".equals(med_history_tv)){
                tv_pacemaker.setText("无");
            }else {
                tv_pacemaker.setText(med_history_tv);
            }
        }else {
            tv_pacemaker.setText("无");
        }


        // A missing body condition shows as "未填写" (not filled in) after the same "身体状况：" prefix.
        if(!TextUtils.isEmpty(body_condition)){
            tv_body.setText("身体状况："+ body_condition);
        }else {
            tv_body.setText("身体状况：未填写");
        }

        // Created last; uploadMultiFile and every callback null-check it before showing or
        // cancelling it.
        loading = new LoadingDialog(this);

    }

    /*
    check permission result
     */
    private boolean checkPlaybackBinPermission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Compares the request code first, and && stops there on a mismatch, so another request's
        // arrays are never indexed. For this code, each array needs at least one entry.
        return requestCode == WRITE_EXTERNAL_CODE && Manifest.permission.WRITE_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[0]) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    private boolean checkUploadPermission(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission order matters: INTERNET must come first and READ_EXTERNAL_STORAGE second, so
        // both arrays need at least two entries once the code matches.
        return requestCode == UPLOAD_ECG_CODE &&  Manifest.permission.INTERNET.equalsIgnoreCase(permissions[0]) &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED && Manifest.permission.READ_EXTERNAL_STORAGE.equalsIgnoreCase(permissions[1]) &&
                grantResults[1] == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Playback plays whichever row mCurrentDataIndex points at, meaning the row tapped most
        // recently.
        if (checkPlaybackBinPermission(requestCode, permissions, grantResults)) {
            playbackAction(true);
        } else if (checkUploadPermission(requestCode, permissions, grantResults)) {
            // The upload branch also needs a live network; without one the user gets the failure
            // dialog instead of a request.
            if (judgeNetWorkStatus(this)){
                SaveOrUpload();
            }else {
                showFailDialog();
            }
        }
    }

    private void SaveOrUpload() {
        // service_ecg must be non-null here. When it is "0", a dialog asks whether to save the
        // recording to the ECG report, since no assessment service uses are left; "保存" uploads
        // with reason "2". Any other value uploads with reason "1" straight away, without a
        // prompt.
        if(userInfo.getService_ecg().equals("0")){
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this,false,true,true,false,false,false,false,true,true,true,
                    "","暂无评估服务次数，是否保存到心电报告？","保存","取消","");
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    uploudEcgTipsDialogFail.dismiss();
                }
            });
            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // The dialog closes and the upload starts only when
                    // OnClickUtils.isNotFastClick returns true; a tap it rejects leaves the dialog
                    // open.
                    if(OnClickUtils.isNotFastClick()){
                        uploudEcgTipsDialogFail.dismiss();
                        uploadMultiFile("2");
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        }else {
            uploadMultiFile("1");
        }

    }

    /*
    心电回放数据
     */
    protected void playbackAction(boolean fromBin) {
        // With fromBin the selected recording is passed as a parcelable, together with the flag
        // isuploadactivity and source "0". With false the playback screen opens with no extras.
        Intent intent = new Intent(this, EcgPlaybackActivity.class);
        if (fromBin) { // 文件中回放
            intent.putExtra("ecg_source_obj", mEcgBinDataList.get(mCurrentDataIndex));
            intent.putExtra("isuploadactivity", true);
            intent.putExtra("source","0");
        }

        startActivity(intent);

    }

    /**
     * Returns false for a null context or when there is no active network; otherwise returns the
     * active network's isAvailable. The upload and retry paths use this check, while initViews
     * uses ProjectUtil.isNetworkAvailable.
     */
    private boolean judgeNetWorkStatus(Context context) {//这个方法是判断是否联网的方法
        boolean flag = false;
        if (context != null ) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null ) {
                flag= networkInfo.isAvailable();
            }
        }
        return flag;
    }

    /**
     * 判断是否都已上传
     * @return
     */
    private boolean isFinally() {
        // Writes a marker for each row, "0," when done and "1,", and returns true only when no "1"
        // appears. Example: three rows with upNumberList {0, 2} give "0,1,0,", so the result is
        // false. An empty list gives "", so the result is true.
        String ecg = "";
        for (int i=0;i<mEcgBinDataList.size();i++){
            if (upNumberList.contains(i)){
                ecg += "0,";
            }else {
                ecg += "1,";
            }
        }
        if (ecg.contains("1")){
            return false;
        }else {
            return true;
        }
    }


    /**
     * 上传ECG
     *
     * @param ecg_reason
     */
    private void uploadMultiFile(String ecg_reason) {
        // Shows the loading dialog only when it is not already up. The OkHttp callbacks, or
        // showFailDialog, cancel it later.
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
        // The endpoint is built from Urls.HOST plus a path that Urls derives from this activity.
        String URL = Urls.HOST + Urls.getEcgUpLoadUrl(NewsUploadEcgActivity.this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Reads the network provider's last known fix only when either location permission is
        // granted. The result can still be null, and then the stored coordinates are used.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }

        // The interval fields and the average heart rate are sent blank; only latitude and
        // longitude carry values in measure_para.
        MeasurParaBean measurParaBean = new MeasurParaBean();
        measurParaBean.setPRInt("");
        measurParaBean.setQRSInt("");
        measurParaBean.setPRTAxis("");
        measurParaBean.setQTInt("");
        measurParaBean.setQTCInt("");
        // Appending "" to a double never gives null or an empty string, so this branch depends on
        // location being non-null alone. Otherwise the coordinate falls back to the value stored
        // under "latitude".
        if (location != null && ((location.getLatitude() + "") != null) && !"".equals((location.getLatitude() + ""))) {
            measurParaBean.setLatitude("" + location.getLatitude());
        } else {
            measurParaBean.setLatitude(Sputil.get(NewsUploadEcgActivity.this, "latitude", ""));
        }

        // Same rule for longitude, with the stored fallback under "longitude".
        if (location != null && ((location.getLongitude() + "") != null) && !"".equals((location.getLongitude() + ""))) {
            measurParaBean.setLongitude("" + location.getLongitude());
        } else {
            measurParaBean.setLongitude(Sputil.get(NewsUploadEcgActivity.this, "longitude", ""));
        }

        measurParaBean.setAvgHeartRate("");

        // The file comes from the current row's recording path. OkHttp reads it only when the body
        // is written, so a missing file shows up as an IOException in onFailure rather than here.
        File file = new File((mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile()));

        // Sent as raw bytes under the "ecg" part, with the file's own name as the part's filename.
        RequestBody newfile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // device_para is the JSON that setEcgPara wrote under "Heart_EcgPara" just before this
        // upload, and project is whatever is stored under "project", the key initProject writes.
        // phys_sign is the only field here with an empty-string fallback for null.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", userInfo.getPhysSign() == null ? "" : userInfo.getPhysSign())
                .addFormDataPart("ecg", file.getName(), newfile)
                .addFormDataPart("ecg_reason", ecg_reason)
                .addFormDataPart("pacemaker_ind", pacemaker_ind)
                .addFormDataPart("rehab_id", userInfo.getRehab_id())
                .addFormDataPart("doctor", userInfo.getDoctor())
                .addFormDataPart("member", userInfo.getUserId())
                .addFormDataPart("measure_para", new Gson().toJson(measurParaBean))
                .addFormDataPart("project", Sputil.get(NewsUploadEcgActivity.this, "project", ""))
                .addFormDataPart("device_para", Sputil.get(NewsUploadEcgActivity.this, "Heart_EcgPara", ""))
                .addFormDataPart("med_history", Sputil.get(NewsUploadEcgActivity.this, "med_history", ""))
                .build();

        //创建请求
        Request request = new Request.Builder().url(URL).post(multipartBody).build();
        //创建okhttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
        //新建一个请求并且把请求加到队列当中去
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Kept on this callback object, which the retry enqueues again, so the flag carries
            // over from the first attempt to the second.
            private boolean retried;

            // A timeout is detected through the exception's cause, not the exception itself. The
            // first such timeout re-enqueues the same request once with this same callback; a
            // second one is handled like any other failure.
            @Override
            public void onFailure(Call call, IOException e) {
                // 判断异常原因是否是java.net.SocketTimeoutException
                if (e.getCause() instanceof SocketTimeoutException && !retried) {
                    // Set before enqueuing again, so a timeout on the retried call goes to the
                    // failure branch instead of starting a third attempt.
                    retried = true;
                    // 重新尝试连接
                    okHttpClient.newCall(call.request()).enqueue(this);
                } else {
                    // Reports failure as message 1 with no obj. The handler then words its message
                    // from the network state at that moment.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    }).start();
                    // 网络异常则提示网络异常
                    if (loading != null && loading.isShowing()) {
                        loading.cancel();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's callback thread. The loading dialog is closed before the body
                // is read, so a parse failure below does not leave it showing.
                if (loading != null && loading.isShowing()) {
                    loading.cancel();
                }
                // The body can be read only once. A body that is not JSON ends in the catch below,
                // which sends a failure message with no obj.
                String string = response.body().string();
                try {
                    // Success is decided by the JSON "code" field, not by the HTTP status. A body
                    // that is not a JSON object goes to the catch.
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt returns 0 when "code" is absent or not a number, so such a JSON
                    // object also counts as success and sends message 0.
                    if (jsonObject.optInt("code") == 0) {
                        // 更改上传状态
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
                                // The server's "msg" goes to the handler as obj. optString gives
                                // "" when it is absent, which the handler treats the same as no
                                // message.
                                Message message=mHandler.obtainMessage();
                                message.what=1;
                                message.obj=jsonObject.optString("msg");
                                mHandler.sendMessage(message);
                            }
                        }).start();

                    }
                } catch (JSONException e) {
                    // Unparseable body: message 1 with no obj, handled like a network failure.
                    mHandler.sendEmptyMessage(1);
                    e.printStackTrace();
                }
            }
        });
    }



    /**
     * Built during construction on the main thread, so it is tied to the main looper and
     * handleMessage updates views there, whichever thread sent the message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://数据上传成功
                    // The index is added before any dialog, so the isFinally check behind the
                    // dialog's confirm button already counts this row.
                    upNumberList.add(mCurrentDataIndex);
                    // service_ecg is "0" either from the member data or because case 1 set it
                    // after the no-uses reply; in that case the upload was a save, and the row is
                    // marked "已保存" (saved) and remembered in savedNumberList for later rebinds.
                    if (userInfo.getService_ecg().equals("0")){
                        savedNumberList.add(mCurrentDataIndex);
                        ((TextView)mItemRootView.findViewById(R.id.upload_notice)).setText("已保存");
                        // Hides the tapped row's buttons directly on mItemRootView, so the same
                        // recording cannot be sent again from this row.
                        mItemRootView.findViewById(R.id.playback_ecg).setVisibility(View.GONE);
                        mItemRootView.findViewById(R.id.upload_ecg).setVisibility(View.GONE);
                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(NewsUploadEcgActivity.this,
                                true, true, true,false, false,false,false,true, false, false,
                                "保存成功", "心电数据保存成功，您可以在心电报告中查看或者转医生评估","确定","","重新上传");
                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialog.dismiss();
                                // Confirming closes only the dialog while other rows are still
                                // pending; the screen closes once every row is done.
                                if(isFinally()){
                                    finish();
                                }
                            }
                        });
                        uploudEcgTipsDialog.show();
                    }else {
                        ((TextView)mItemRootView.findViewById(R.id.upload_notice)).setText("已上传");
                        // Normal upload: the row is marked "已上传" (uploaded) and its buttons are
                        // hidden, then a dialog says to wait for the doctor's assessment.
                        mItemRootView.findViewById(R.id.playback_ecg).setVisibility(View.GONE);
                        mItemRootView.findViewById(R.id.upload_ecg).setVisibility(View.GONE);
                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(NewsUploadEcgActivity.this,
                                true, true, true,false, false,false,false,true, false, false,
                                "上传成功", "心电数据上传完毕，请等待医生的评估结果","确定","","重新上传");
                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialog.dismiss();
                                // Same exit rule as the saved branch: the screen closes only when
                                // isFinally holds.
                                if(isFinally()){
                                    finish();
                                }
                            }
                        });
                        uploudEcgTipsDialog.show();
                    }

                    break;
                case 1://数据上传失败，提示重新上传
                    // obj is set only for a server reply with a non-zero code. Network failures,
                    // retries that ran out and unparseable replies arrive with a null obj.
                    String filedStr = (String) msg.obj;
                    // A non-empty server message is shown as it is. A null or empty one goes to
                    // the generic wording chosen further down.
                    if(filedStr!=null && !"".equals(filedStr)){
                        // Mode "1" offers cancel, retry, and keeping the recording on the device.
                        if("1".equals(ecg_collect_mode)){
                            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true, true,true, true,true,true,false, true, false,
                                    "上传失败", filedStr,
                                    "","取消","重新上传");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            // Retry checks the network again: with a connection it goes back
                            // through SaveOrUpload, so the save prompt appears again when
                            // service_ecg is "0"; without one it opens showFailDialog.
                            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                                @Override
                                public void onResetUploudClick() {
                                    if(OnClickUtils.isNotFastClick()){
                                        uploudEcgTipsDialogFail.dismiss();
                                        if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                                            SaveOrUpload();
                                        }else {
                                            showFailDialog();
                                        }
                                    }
                                }
                            });
                            // Keeping the recording locally runs only past the fast-click check.
                            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                                @Override
                                public void onSaveLocalClick() {
                                    // Writes a flag, the current member id, and the recording and
                                    // user info as JSON under fixed keys, so each save replaces
                                    // the one before. The confirmation text states that only the
                                    // latest recording can be kept, and confirming closes the
                                    // screen.
                                    if(OnClickUtils.isNotFastClick()){
                                        uploudEcgTipsDialogFail.dismiss();
                                        // 标记本地已存储
                                        Sputil.saveBoolean(NewsUploadEcgActivity.this,"zancun",true);
                                        // 标记是哪个用户的
                                        Sputil.save(NewsUploadEcgActivity.this,"zancun_id", Sputil.get(NewsUploadEcgActivity.this,"member_id",""));
                                        // 保存本次数据
                                        Sputil.save(NewsUploadEcgActivity.this,"ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                                        // 保存本次用户
                                        Sputil.save(NewsUploadEcgActivity.this,"UserInfo_save", new Gson().toJson(userInfo));
                                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(NewsUploadEcgActivity.this,
                                                true, true, true,false, false,false,false,true, false, false,
                                                "暂存成功", "只能暂存最近一次采集的心电数据","确定","","重新上传");
                                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                uploudEcgTipsDialog.dismiss();
                                                finish();
                                            }
                                        });
                                        uploudEcgTipsDialog.show();
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        }else {
                            // This exact server text (no ECG uses left for the current doctor)
                            // sets service_ecg to "0", so a later success is labelled as saved and
                            // later SaveOrUpload calls prompt first.
                            if(filedStr.equals("当前医生无心电次数")){
                                userInfo.setService_ecg("0");
                                UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, false, true, true,false, false,false,false,true, true, true,
                                       "上传失败", "暂无评估服务次数，是否保存到心电报告？","保存","取消","");
                                uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                       uploudEcgTipsDialogFail.dismiss();
                                    }
                                });
                                // Unlike SaveOrUpload, this confirm checks the network itself and
                                // then calls uploadMultiFile with reason "2" directly.
                                uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        if(OnClickUtils.isNotFastClick()){
                                             uploudEcgTipsDialogFail.dismiss();
                                             if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                                                uploadMultiFile("2");
                                             }else {
                                                showFailDialog();
                                          }
                                        }
                                    }
                                });
                                uploudEcgTipsDialogFail.show();
                            }else {
                                // Any other server message is shown with a retry button that
                                // checks the network and then runs SaveOrUpload again.
                                UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true, true,false, false,false,false,true, true, true,
                                        "上传失败", filedStr,
                                        "重新上传","取消","");
                                uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        uploudEcgTipsDialogFail.dismiss();
                                    }
                                });
                                uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        if(OnClickUtils.isNotFastClick()){
                                            uploudEcgTipsDialogFail.dismiss();
                                            if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                                                SaveOrUpload();
                                            }else {
                                                showFailDialog();
                                            }
                                        }
                                    }
                                });
                                uploudEcgTipsDialogFail.show();
                            }

                        }
                    }else {
                        // With no server text, the wording depends on the network now: without a
                        // connection it asks the user to check the phone network or use wifi; with
                        // one it says the service is unavailable and to try later.
                        boolean wangluo = judgeNetWorkStatus(NewsUploadEcgActivity.this);
                        String failStr = "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据";
                        if (wangluo) {
                            failStr = "服务不可用，请稍后重试";
                        }
                        // Mode "1" dialog with retry, cancel and local save, the same as the mode
                        // "1" dialog in showFailDialog but with the wording chosen above.
                        if("1".equals(ecg_collect_mode)){
                            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true, true,true, true,true,true,false, true, false,
                                    "上传失败", failStr,
                                    "","取消","重新上传");
                            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                                @Override
                                public void onResetUploudClick() {
                                    if(OnClickUtils.isNotFastClick()){
                                        uploudEcgTipsDialogFail.dismiss();
                                        if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                                            SaveOrUpload();
                                        }else {
                                            showFailDialog();
                                        }
                                    }
                                }
                            });
                            // Cancel only closes the dialog; the row stays pending and can be
                            // uploaded again from its button.
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            // Local save with the same keys and overwrite behaviour as the
                            // server-message branch above.
                            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                                @Override
                                public void onSaveLocalClick() {
                                    if(OnClickUtils.isNotFastClick()){
                                        uploudEcgTipsDialogFail.dismiss();
                                        // 标记本地已存储
                                        Sputil.saveBoolean(NewsUploadEcgActivity.this,"zancun",true);
                                        // 标记是哪个用户的
                                        Sputil.save(NewsUploadEcgActivity.this,"zancun_id", Sputil.get(NewsUploadEcgActivity.this,"member_id",""));
                                        // 保存本次数据
                                        Sputil.save(NewsUploadEcgActivity.this,"ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                                        // 保存本次用户
                                        Sputil.save(NewsUploadEcgActivity.this,"UserInfo_save", new Gson().toJson(userInfo));
                                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(NewsUploadEcgActivity.this,
                                                true, true, true,false, false,false,false,true, false, false,
                                                "暂存成功", "只能暂存最近一次采集的心电数据","确定","","重新上传");
                                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                uploudEcgTipsDialog.dismiss();
                                                finish();
                                            }
                                        });
                                        uploudEcgTipsDialog.show();
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        }else {
                            // Other modes: retry and cancel only, with the same network recheck
                            // before SaveOrUpload.
                            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true, true,false, false,false,false,true, true, true,
                                    "上传失败", failStr,
                                    "重新上传","取消","");
                            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    uploudEcgTipsDialogFail.dismiss();
                                }
                            });
                            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    if(OnClickUtils.isNotFastClick()){
                                        uploudEcgTipsDialogFail.dismiss();
                                        if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                                            SaveOrUpload();
                                        }else {
                                            showFailDialog();
                                        }
                                    }
                                }
                            });
                            uploudEcgTipsDialogFail.show();
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Returns the installed version name of this package, or "" when the package lookup throws.
     */
    public static synchronized String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 封装ECG参数
     * @param ecg_file
     */
    private void setEcgPara(ECGData ecg_file){
        // Collects the app version, the OS label, and the device MAC, firmware version, phone
        // brand, model, amplitude and sample frequency recorded with the file. It stores them as
        // JSON under "Heart_EcgPara", which uploadMultiFile sends as device_para, so it must run
        // for the same row before that upload.
        EcgParaBean ecgPara = new EcgParaBean();
        ecgPara.setVersion(getVersionName(NewsUploadEcgActivity.this));
        // The OS label is "Android" followed by the release string, so release "13" gives
        // "Android13".
        ecgPara.setTerminal_os("Android"+getSystemVersion());
        ecgPara.setDevice_mac(ecg_file.getDeviceMac());
        ecgPara.setDevice_version(ecg_file.getDeviceVersion());
        ecgPara.setTerminal_brand(ecg_file.getTerminalBrand());
        ecgPara.setTerminal_model(ecg_file.getTerminalMode());
        ecgPara.setAmplitude(ecg_file.getAmplitude());
        // The sample frequency is turned into text before it is stored.
        ecgPara.setSample_base(ecg_file.getSampleFreq()+"");

        Sputil.save(NewsUploadEcgActivity.this,"Heart_EcgPara",new Gson().toJson(ecgPara));
    }

    /**
     * 获取手机厂商
     *
     * @return
     */
    public String getVendor() {
        // 厂商
        return android.os.Build.BRAND;
    }

    /**
     * 手机型号
     *
     * @return
     */
    public String getDevice() {
        // Phone model string from Build.MODEL.
        return android.os.Build.MODEL;
    }

    /**
     * 获取Android版本
     *
     * @return
     */
    public static String getSystemVersion() {
        // Release string of the running OS, read by setEcgPara for the terminal OS label.
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 上传的指标，写死的
     */
    private MeasuermentVo HeartMeasuermentMax;//查看心率
    /**
     * Minimum heart-rate entry filled by initProject.
     */
    private MeasuermentVo HeartMeasuermentMin;//查看心率
    /**
     * Average heart-rate entry filled by initProject.
     */
    private MeasuermentVo HeartMeasuermentAvg;//查看心率
    /**
     * Container for the three heart-rate entries; initProject serializes it under "project".
     */
    private MeasuermentProject HeartMeasuerment;//查看心率

    /**
     * Builds max, min and average heart-rate entries with an empty member, a value of "0", unit
     * bpm, rehab id "0", measure type "3" and the current local time as record time. It stores
     * them as JSON under "project", the key uploadMultiFile sends as the project form field.
     */
    private void initProject(){
        HeartMeasuermentMax=new MeasuermentVo();
        HeartMeasuermentMin=new MeasuermentVo();
        HeartMeasuermentAvg=new MeasuermentVo();
        HeartMeasuerment=new MeasuermentProject();//查看心率
        HeartMeasuermentMax.setMember("");
        HeartMeasuermentMin.setMember("");
        HeartMeasuermentAvg.setMember("");
        // Each entry formats the current time separately, in the "yyyy-MM-dd HH:mm:ss" pattern
        // with the default time zone.
        HeartMeasuermentMax.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format (new Date()));
        HeartMeasuermentMin.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format (new Date()));
        HeartMeasuermentAvg.setRecord_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format (new Date()));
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
        Sputil.save(NewsUploadEcgActivity.this,"project",""+new Gson().toJson(HeartMeasuerment));
    }

    /**
     * Turns the recording's coordinates into JSON. Latitude "31.2" and longitude "121.5" give
     * {"latitude":"31.2","longitude":"121.5"}, and Gson's default omits null fields, so a
     * recording with neither gives {}.
     */
    private String getMeasureParam(ECGData ecgData) {
        ECGLocation location = new ECGLocation();
        location.setLatitude(ecgData.getLatitude());
        location.setLongitude(ecgData.getLongitude());
        return new Gson().toJson(location);
    }

    /**
     * Holds the coordinates as strings for getMeasureParam; Gson reads its private fields by
     * reflection.
     */
    private class ECGLocation {
        private String latitude;//纬度
        private String longitude;//经度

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
     * Turns the recording's app name, phone brand and model, device MAC and device version into
     * JSON. Null values are left out under Gson's default settings.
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
     * Draws one row per recording. Each row's label and button visibility come from upNumberList
     * and savedNumberList at bind time, and its buttons set the activity's current index and row
     * view before acting.
     */
    class EcgItemRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches item views itself.
            EcgViewHolder ecgViewHolder = new EcgViewHolder(LayoutInflater.
                    from(getApplicationContext()).inflate(R.layout.ecg_item,
                    parent,false));
            return ecgViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates EcgViewHolder.
            EcgViewHolder ecgViewHolder = (EcgViewHolder)holder;

            // Every index in upNumberList is shown as done on rebind, as "已保存" for rows the
            // handler labelled so and "已上传" otherwise.
            if (upNumberList.contains(position)){
                // Done rows read "已保存" when they were saved and "已上传" otherwise, and both buttons
                // stay hidden.
                ecgViewHolder.uploadNotice.setText(savedNumberList.contains(position) ? "已保存" : "已上传");
                ecgViewHolder.playbackEcg.setVisibility(View.GONE);
                ecgViewHolder.uploadEcg.setVisibility(View.GONE);
            }else {
                // Pending rows clear the label and show both buttons. This is needed because a
                // recycled holder may still carry a done row's state.
                ecgViewHolder.uploadNotice.setText("");
                ecgViewHolder.playbackEcg.setVisibility(View.VISIBLE);
                ecgViewHolder.uploadEcg.setVisibility(View.VISIBLE);
            }

            // Rows are numbered from 1.
            ecgViewHolder.headIndex.setText(""+(position+1));
            String time = mEcgBinDataList.get(position).getName();
            // The recording name minus its last four characters must be a millisecond count: a
            // name of thirteen digits plus four more characters is shown through new Date of those
            // digits. A shorter name throws StringIndexOutOfBoundsException, and a non-numeric
            // remainder throws NumberFormatException in timeStamp2Date.
            String timestamp = time.substring(0, time.length() - 4);// 去掉名称末尾4个字符，取时间戳
            ecgViewHolder.collectTime.setText(timeStamp2Date(timestamp, null));


            // position is captured when the row is bound, and the click handler uses that value.
            ecgViewHolder.uploadEcg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uploading needs a chosen member with a non-empty user id; otherwise a toast
                    // says no collection target is selected and nothing is sent.
                    if (userInfo==null || userInfo.getUserId()==null||userInfo.getUserId().equals("")){
                        Toast.makeText(NewsUploadEcgActivity.this, "您未选择采集对象，不支持上传", Toast.LENGTH_SHORT).show();
                    }else {
                        if(OnClickUtils.isNotFastClick()){
                            // The row's view and index are stored first, because setEcgPara,
                            // uploadMultiFile, the handler and the save-local branches all read
                            // them.
                            mItemRootView = ecgViewHolder.rootView;
                            mCurrentDataIndex = position;
                            // Stores this recording's device parameters before the upload reads
                            // them from storage.
                            setEcgPara(mEcgBinDataList.get(mCurrentDataIndex));
                            ContextCompat.checkSelfPermission(NewsUploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            // With storage permission granted, a live network leads to
                            // SaveOrUpload and no network leads to showFailDialog. Without it, the
                            // user is sent to the app settings dialog; no runtime permission
                            // request is made here.
                            if (ContextCompat.checkSelfPermission(NewsUploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                //有权限，可进行读取文件
                                if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                                    SaveOrUpload();
                                }else {
                                    if (loading != null && loading.isShowing()) {
                                        loading.cancel();
                                    }
                                    showFailDialog();
                                }
                            } else {
                                //无权限，提示去设置中开启
                                showDialogTipUserGoToAppSettting("存储权限不可用",
                                        "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                            }



                        }
                    }


                }
            });

            /*
            心电回放最高权限等级为危险，因此需要动态检查权限
             */
            ecgViewHolder.playbackEcg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback goes through the same fast-click check and the same index and view
                    // bookkeeping as upload, so the permission callback can play the right row.
                    if(OnClickUtils.isNotFastClick()){
                        mItemRootView = ecgViewHolder.rootView;
                        mCurrentDataIndex = position;
                        ContextCompat.checkSelfPermission(NewsUploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // With storage permission the row plays at once; without it the settings
                        // dialog opens instead.
                        if(ContextCompat.checkSelfPermission(NewsUploadEcgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                            //有权限，可进行读取文件
                            playbackAction(true);//存储权限
                        }else {
                            //无权限，先开启权限
                            showDialogTipUserGoToAppSettting("存储权限不可用",
                                    "请在-应用设置-权限-中，允许康乃心使用存储权限来保存用户数据");
                        }
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per recording received from the intent.
            return mEcgBinDataList.size();
        }

        /**
         * Caches the row's views so binding does not search the layout each time.
         */
        class EcgViewHolder extends RecyclerView.ViewHolder{
            /**
             * Holds an item index through the setter and getter below; binding itself uses the
             * adapter position.
             */
            private int mCurrentItemIndex;
            View rootView;
            TextView headIndex;
            TextView collectTime;
            TextView uploadNotice;
            Button playbackEcg;
            Button uploadEcg;

            public void setCurrentItemIndex(int currentItemIndex) {
                mCurrentItemIndex = currentItemIndex;
            }

            public int getCurrentItemIndex() {
                return mCurrentItemIndex;
            }
            public EcgViewHolder(@NonNull View itemView) {
                super(itemView);
                // rootView is the item_root_view child, not the inflated root; handler case 0
                // looks up upload_notice and the buttons beneath it.
                rootView = itemView.findViewById(R.id.item_root_view);
                headIndex = (TextView)itemView.findViewById(R.id.head_index);
                collectTime = (TextView)itemView.findViewById(R.id.ecg_collect_time);
                uploadNotice = (TextView)itemView.findViewById(R.id.upload_notice);
                playbackEcg = (Button)itemView.findViewById(R.id.playback_ecg);
                uploadEcg = (Button)itemView.findViewById(R.id.upload_ecg);
            }
        }
    }
    /**
     * Closes the loading dialog first, since this also runs after an upload that never reached the
     * server. Mode "1" offers retry, cancel and local save; other modes offer retry and cancel.
     */
    private void showFailDialog() {//展示失败提示框
        if (loading != null && loading.isShowing()) {
            loading.cancel();
        }
        if("1".equals(ecg_collect_mode)){
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true,true,true, true,true,true, false, true, false,"上传失败"
                    ,"请检查手机网络，关闭飞行模式或使用wifi来上传心电数据","","取消","重新上传");
            // Retry checks the network again and, when there is still none, opens this same dialog
            // again, so the user can keep retrying until a connection appears or they cancel.
            uploudEcgTipsDialogFail.setReSetUploudOnclickListener(new UploudEcgTipsDialog.onResetUploudOnclickListener() {
                @Override
                public void onResetUploudClick() {
                    uploudEcgTipsDialogFail.dismiss();
                    if(OnClickUtils.isNotFastClick()){
                        if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                            SaveOrUpload();
                        }else {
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
            // Same local save as in the handler: fixed keys, each save overwriting the last, and
            // confirming closes the screen.
            uploudEcgTipsDialogFail.setSaveLocalOnclickListener(new UploudEcgTipsDialog.onSaveLocalOnclickListener() {
                @Override
                public void onSaveLocalClick() {
                    if(OnClickUtils.isNotFastClick()){
                        uploudEcgTipsDialogFail.dismiss();
                        // 标记本地已存储
                        Sputil.saveBoolean(NewsUploadEcgActivity.this,"zancun",true);
                        // 标记是哪个用户的
                        Sputil.save(NewsUploadEcgActivity.this,"zancun_id", Sputil.get(NewsUploadEcgActivity.this,"member_id",""));
                        // 保存本次数据
                        Sputil.save(NewsUploadEcgActivity.this,"ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
                        // 保存本次用户
                        Sputil.save(NewsUploadEcgActivity.this,"UserInfo_save", new Gson().toJson(userInfo));
                        final UploudEcgTipsDialog uploudEcgTipsDialog = new UploudEcgTipsDialog(NewsUploadEcgActivity.this,
                                true, true, true,false, false,false,false,true, false, false,
                                "暂存成功", "只能暂存最近一次采集的心电数据","确定","","重新上传");
                        uploudEcgTipsDialog.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                uploudEcgTipsDialog.dismiss();
                                finish();
                            }
                        });
                        uploudEcgTipsDialog.show();
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        }else {
            UploudEcgTipsDialog uploudEcgTipsDialogFail = new UploudEcgTipsDialog(NewsUploadEcgActivity.this, true, true,true, false, false,false,false, true, true, true,"上传失败"
                    ,"请检查手机网络，关闭飞行模式或使用wifi来上传心电数据","重新上传","取消","");
            uploudEcgTipsDialogFail.setNoOnclickListener(new UploudEcgTipsDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    uploudEcgTipsDialogFail.dismiss();
                }
            });
            // Other modes: retry goes through the fast-click check, then the network check, then
            // SaveOrUpload.
            uploudEcgTipsDialogFail.setYesOnclickListener(new UploudEcgTipsDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    if(OnClickUtils.isNotFastClick()){
                        uploudEcgTipsDialogFail.dismiss();
                        if (judgeNetWorkStatus(NewsUploadEcgActivity.this)){
                            SaveOrUpload();
                        }else {
                            showFailDialog();
                        }
                    }
                }
            });
            uploudEcgTipsDialogFail.show();
        }

    }
    /**
     * Shows a dialog that back or an outside tap cannot dismiss. "立即开启" (enable now) opens this
     * app's system settings page, and "取消" only closes it.
     */
    private void showDialogTipUserGoToAppSettting(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // NEW_TASK lets the settings screen start as its own task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 9 on, the standard application-details action is used with a
                        // package: URI naming this app.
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
     * Throws IllegalArgumentException when the birthday is later than now. Otherwise it subtracts
     * the years and takes one off when this year's birthday has not yet come. Example: born on day
     * 15 of the current month while today is day 10 gives the year difference minus one.
     */
    private int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException(
                    "The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Calendar.MONTH counts from zero, but only equality and order between the two months
        // matter here.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                age--;
            }
        }

        return age;
    }

    /**
     * Returns "" for null, empty or the literal text "null". Otherwise it reads the text as
     * milliseconds and formats it with the given pattern, or "yyyy-MM-dd HH:mm:ss" when none is
     * given, in the default locale and time zone.
     */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Long.valueOf throws NumberFormatException for text that is not a whole number, for
        // example "12.5".
        return sdf.format(new Date(Long.valueOf(seconds)));
    }
}

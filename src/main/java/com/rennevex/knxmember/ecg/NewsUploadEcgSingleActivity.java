/*
 * Turns one finished recording into a multipart upload. onCreate builds the EcgUserInfo from saved
 * preferences and the intent, initViews wires the buttons, and initServiceNum stores the remaining
 * evaluation count in userInfo's service_ecg. The upload button goes through saveOrUpload, which
 * uses that count to choose between evaluation and saving to the report, while the save button
 * always saves to the report. Both paths reach uploadMultiFile, which posts the request on an
 * OkHttp thread and passes the outcome back to the main thread through mHandler to uploadDone.
 * Failures open a dialog that offers a retry or storage in preferences.
 */
package com.rennevex.knxmember.ecg;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.bean.EcgParaBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.MeasurParaBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The upload screen after a recording (EcgCollectingActivity's result 126 with
 * "ecg_finish_data_list", or the bundled test_ecg.bin): the member writes the physical state and
 * the pacemaker answer for the recording, plays it back, and sends it for the doctor's evaluation
 * (ecg_reason "1") or saves it to the ECG report (ecg_reason "2"). The record belongs to the
 * logged-in member; rehab_id marks a task's recording.
 */
public class NewsUploadEcgSingleActivity extends AppCompatActivity {
    /**
     * Marker path that an ECGData carries for the bundled sample; getEcgFile compares against it
     * to decide whether to copy the file from the assets.
     */
    private static final String TEST_ECG = "file:///android_asset/test_ecg.bin";

    private ArrayList<ECGData> mEcgBinDataList;
    /**
     * It is final and 0, so every read uses the first recording in the list and any further
     * entries are ignored.
     */
    private final int mCurrentDataIndex = 0;
    private EcgUserInfo userInfo;
    private Button btn_playback_ecg, btn_upload_ecg;
    private TextView tv_member, tv_pacemaker, tv_ecg_number, save, mFinishUpload;
    private EditText et_body;
    private RadioButton rb_pacemaker_yes;
    private LoadingDialog mLoading;
    /**
     * Directory that the bundled sample recording is copied into for upload and playback.
     */
    private String mFilePath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reason of the request in flight; uploadMultiFile sets it before sending, and uploadDone
     * reads it to choose the success text.
     */
    private String mEcgReason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_news_upload_ecg_single);
        mFilePath = KnxFilePathUtils.getFilePath(this, "test_ecg");
        // Playback, upload, device parameters and local storage all read the first item of this
        // list.
        mEcgBinDataList = getIntent().getParcelableArrayListExtra("ecg_finish_data_list");
        String rehab_id = getIntent().getStringExtra("rehab_id");

        userInfo = new EcgUserInfo();
        // The member id comes from the stored username and is sent as the member field of the
        // upload.
        userInfo.setUserId(Sputil.get(this, "username", ""));
        userInfo.setName(Sputil.get(this, "Name", ""));
        // A missing rehab_id becomes an empty string, which sends an empty rehab_id and keeps
        // uploadDone from sending the task refresh broadcast.
        userInfo.setRehab_id(rehab_id == null ? "" : rehab_id);
        userInfo.setDoctor("");
        // This stays empty until initServiceNum answers; saveOrUpload only diverts on "0", so an
        // upload started before that reply goes for evaluation.
        userInfo.setService_ecg("");
        initViews();
        initServiceNum();
    }

    private void initViews() {
        tv_member = findViewById(R.id.tv_member);
        tv_pacemaker = findViewById(R.id.tv_pacemaker);
        tv_ecg_number = findViewById(R.id.tv_ecg_number);
        et_body = findViewById(R.id.et_body);
        rb_pacemaker_yes = findViewById(R.id.rb_pacemaker_yes);
        btn_playback_ecg = findViewById(R.id.btn_playback_ecg);
        btn_upload_ecg = findViewById(R.id.btn_upload_ecg);
        save = findViewById(R.id.save);
        mFinishUpload = findViewById(R.id.finish_collect);
        mLoading = new LoadingDialog(this);

        String name = userInfo.getName();
        if (TextUtils.isEmpty(name)) {
            tv_member.setText("未知");
        } else {
            // Names longer than four characters are cut to four plus an ellipsis, so a
            // six-character name shows its first four characters followed by "...".
            tv_member.setText(name.length() > 4 ? name.substring(0, 4) + "..." : name);
        }
        // The saved medical history is shown while online, as on the other upload screens.
        String med_history_tv = Sputil.get(this, "med_history_tv", "");
        // The placeholder text counts as no history, the same as an empty value or no network, and
        // shows 无.
        if (ProjectUtil.isNetworkAvailable(this) && !TextUtils.isEmpty(med_history_tv) && !"请选择病史".equals(med_history_tv)) {
            tv_pacemaker.setText(med_history_tv);
        } else {
            tv_pacemaker.setText("无");
        }

        mFinishUpload.setOnClickListener(v -> confirmLeave());
        btn_playback_ecg.setOnClickListener(v -> {
            if (OnClickUtils.isNotFastClick()) {
                File file = getEcgFile();
                // getEcgFile returns null when the sample asset could not be copied, and playback
                // is then skipped without a message.
                if (file != null) {
                    ECGData data = mEcgBinDataList.get(mCurrentDataIndex);
                    // Playback receives the file path, the amplitude and the sample frequency as a
                    // string; the remaining arguments are fixed values.
                    EcgPlayBackUtil.palyBack(this, file.getAbsolutePath(), "1", data.getAmplitude(),
                            data.getSampleFreq() + "", "", 1);
                }
            }
        });
        btn_upload_ecg.setOnClickListener(v -> {
            if (OnClickUtils.isNotFastClick()) {
                // The network is checked before any dialog opens, so an offline tap goes straight
                // to the failure dialog.
                if (ProjectUtil.isNetworkAvailable(this)) {
                    saveOrUpload();
                } else {
                    showFailDialog("请检查手机网络，关闭飞行模式或使用wifi来上传心电数据");
                }
            }
        });
        save.setOnClickListener(v -> {
            if (OnClickUtils.isNotFastClick()) {
                // Saving to the report skips both the service check and the network check; an
                // offline save fails in the OkHttp callback instead and reaches the same failure
                // dialog.
                uploadMultiFile("2");
            }
        });
    }

    /**
     * The member's remaining evaluations: status "9" (expired) or a count of 0 leave no service,
     * so an upload offers to save to the report instead.
     */
    private void initServiceNum() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getServiceNum(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request only the unit is shown and service_ecg stays empty, so the
                // upload button still tries an evaluation.
                tv_ecg_number.setText("次");
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    JSONObject datas = json.optJSONObject("datas");
                    // A non-zero code or a missing datas object is handled like a failed request.
                    if (json.optInt("code") != 0 || datas == null) {
                        tv_ecg_number.setText("次");
                        return;
                    }
                    // A missing service_ecg key reads as "0".
                    String service_ecg = datas.optString("service_ecg", "0");
                    // Expired: the old count is shown with the expired mark but stored as "0", so
                    // "5" displays 5次（已失效） while saveOrUpload offers the report.
                    if ("9".equals(datas.optString("status"))) {
                        tv_ecg_number.setText(service_ecg + "次（已失效）");
                        service_ecg = "0";
                    } else {
                        // A count of 999 or more shows as unlimited, so "1000" displays 无限次; a
                        // non-numeric value throws before setService_ecg, is caught below, and
                        // leaves service_ecg unchanged.
                        tv_ecg_number.setText(Integer.parseInt(service_ecg) >= 999 ? "无限次" : service_ecg + "次");
                    }
                    userInfo.setService_ecg(service_ecg);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the finish button, so the screen does not
        // close until the user confirms.
        confirmLeave();
    }

    private void confirmLeave() {
        // Confirming dismisses the dialog and finishes, which drops the recording; cancelling only
        // dismisses it.
        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(this, true, true,
                true, false, false, false, false,
                true, true, true, "放弃", "未上传的心电数据将被清空", "确定", "取消", "");
        mTipsDialog.setNoOnclickListener(mTipsDialog::dismiss);
        mTipsDialog.setYesOnclickListener(() -> {
            mTipsDialog.dismiss();
            finish();
        });
        mTipsDialog.show();
    }

    private void saveOrUpload() {
        // Only the exact string "0" leads to the save offer; an empty or any other value sends the
        // recording for evaluation.
        if ("0".equals(userInfo.getService_ecg())) {
            UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(this, true, true,
                    true, false, false, false, false,
                    true, true, true, "无服务", "暂无评估服务次数，是否保存到心电报告？", "保存", "取消", "");
            mTipsDialog.setNoOnclickListener(mTipsDialog::dismiss);
            mTipsDialog.setYesOnclickListener(() -> {
                mTipsDialog.dismiss();
                uploadMultiFile("2");
            });
            mTipsDialog.show();
        } else {
            uploadMultiFile("1");
        }
    }

    /**
     * The recording to send: the bundled sample is first copied out of the assets, since an asset
     * cannot be sent as a file.
     */
    private File getEcgFile() {
        // Any other path is used as it is, and the file is not checked for existence here.
        String ecgDataFile = mEcgBinDataList.get(mCurrentDataIndex).getEcgDataFile();
        if (!TEST_ECG.equals(ecgDataFile)) {
            return new File(ecgDataFile);
        }
        try (InputStream is = getAssets().open("test_ecg.bin")) {
            // available() is taken as the full asset size, and the loop keeps reading until the
            // buffer is full or the stream ends, because a single read may return fewer bytes.
            byte[] buffer = new byte[is.available()];
            int read = 0;
            while (read < buffer.length) {
                int n = is.read(buffer, read, buffer.length - read);
                if (n < 0) break;
                read += n;
            }
            // The bytes are written under mFilePath, and the returned File points at that same
            // name, so the sample is copied again on every call, for playback and for upload.
            UploadEcgSingleActivity.byte2File(buffer, mFilePath, "test_ecg.bin");
            return new File(mFilePath + "/test_ecg.bin");
        } catch (IOException e) {
            e.printStackTrace();
            // A failed copy returns null, which callers treat as nothing to play or send.
            return null;
        }
    }

    private void uploadMultiFile(String ecg_reason) {
        File binEcgFile = getEcgFile();
        // Returning before the loading dialog appears keeps the screen usable when the file is not
        // available.
        if (binEcgFile == null) return;
        mEcgReason = ecg_reason;
        if (mLoading != null && !mLoading.isShowing()) {
            mLoading.show();
        }
        ECGData ecgData = mEcgBinDataList.get(mCurrentDataIndex);
        // setEcgPara must run before the body is built, because device_para is read back below
        // from the Heart_EcgPara preference it writes.
        setEcgPara(ecgData);
        userInfo.setPhysSign(et_body.getText().toString().trim());
        // The pacemaker value is sent as 1 when the yes button is checked and as -1 otherwise.
        userInfo.setPacemakerInd(rb_pacemaker_yes.isChecked() ? 1 : -1);

        // The interval, axis and heart-rate values are sent empty; only the location is filled in.
        MeasurParaBean mPara = new MeasurParaBean();
        mPara.setPRInt("");
        mPara.setQRSInt("");
        mPara.setPRTAxis("");
        mPara.setQTInt("");
        mPara.setQTCInt("");
        // The location falls back to the last saved latitude and longitude when the recording has
        // none.
        mPara.setLatitude(TextUtils.isEmpty(ecgData.getLatitude()) ? Sputil.get(this, "latitude", "") : ecgData.getLatitude());
        mPara.setLongitude(TextUtils.isEmpty(ecgData.getLongitude()) ? Sputil.get(this, "longitude", "") : ecgData.getLongitude());
        mPara.setAvgHeartRate("");

        // The recording is sent as raw octet-stream under the form field ecg, together with its
        // file name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), binEcgFile);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", userInfo.getPhysSign())
                .addFormDataPart("ecg", binEcgFile.getName(), fileBody)
                .addFormDataPart("ecg_reason", ecg_reason)
                .addFormDataPart("med_history", Sputil.get(this, "med_history", ""))
                .addFormDataPart("pacemaker_ind", userInfo.getPacemakerInd() + "")
                .addFormDataPart("rehab_id", userInfo.getRehab_id())
                .addFormDataPart("doctor", userInfo.getDoctor())
                .addFormDataPart("member", userInfo.getUserId())
                .addFormDataPart("measure_para", new Gson().toJson(mPara))
                .addFormDataPart("project", Sputil.get(this, "project", ""))
                .addFormDataPart("device_para", Sputil.get(this, "Heart_EcgPara", ""))
                .build();
        Request request = new Request.Builder().url(Urls.HOST + Urls.getEcgUpLoadUrl(this)).post(requestBody).build();
        // Each upload gets a new client with 30-second connect and read timeouts, and a timeout
        // ends in onFailure.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks off the main thread, so every outcome is posted to
                // mHandler before any dialog is touched.
                mHandler.post(() -> uploadDone(false, null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before parsing, and a reply that is not JSON counts as a
                // failure with no message.
                final String responseText = response.body().string();
                try {
                    final JSONObject json = new JSONObject(responseText);
                    // Success means code 0; msg is passed in every case so uploadDone can react to
                    // specific server messages.
                    mHandler.post(() -> uploadDone(json.optInt("code") == 0, json.optString("msg")));
                } catch (JSONException e) {
                    mHandler.post(() -> uploadDone(false, null));
                }
            }
        });
    }

    private void uploadDone(boolean success, String msg) {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.cancel();
        }
        if (success) {
            // The success wording follows mEcgReason: "2" reads as saved, and any other value as
            // uploaded for evaluation.
            boolean saved = "2".equals(mEcgReason);
            UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(this, true, true,
                    true, false, false, false, false,
                    true, false, false, saved ? "保存成功" : "上传成功",
                    saved ? "心电数据保存成功，您可以在心电报告中查看或者转医生评估" : "心电数据上传完毕，请等待医生的评估结果",
                    "确定", "", "重新上传");
            mTipsDialog.setYesOnclickListener(() -> {
                mTipsDialog.dismiss();
                // Only a task recording sends the FMBS broadcast, carrying today's date formatted
                // as yyyy-MM-dd.
                if (!TextUtils.isEmpty(userInfo.getRehab_id())) {
                    Intent mIntent = new Intent();
                    mIntent.setAction("FMBS");
                    mIntent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    sendBroadcast(mIntent);
                }
                finish();
            });
            mTipsDialog.show();
        } else if ("无心电服务次数".equals(msg)) {
            userInfo.setService_ecg("0");
            saveOrUpload();
        } else if (!TextUtils.isEmpty(msg)) {
            showFailDialog(msg);
        } else {
            // With no message, the failure text depends on whether the network is available at
            // this moment.
            showFailDialog(ProjectUtil.isNetworkAvailable(this) ? "服务不可用，请稍后重试"
                    : "请检查手机网络，关闭飞行模式或使用wifi来上传心电数据");
        }
    }

    /**
     * Failure: retry, cancel, or keep this recording locally (only the latest one is kept).
     */
    private void showFailDialog(String message) {
        UploudEcgTipsDialog mTipsDialog = new UploudEcgTipsDialog(this, true, true,
                true, true, true, true, true, false, true, false, "上传失败", message, "", "取消", "重新上传");
        mTipsDialog.setNoOnclickListener(mTipsDialog::dismiss);
        mTipsDialog.setReSetUploudOnclickListener(() -> {
            mTipsDialog.dismiss();
            // A retry checks the network again and goes back through saveOrUpload, so the service
            // count again chooses between evaluation and the report.
            if (ProjectUtil.isNetworkAvailable(this)) {
                saveOrUpload();
            } else {
                showFailDialog("请检查手机网络，关闭飞行模式或使用wifi来上传心电数据");
            }
        });
        mTipsDialog.setSaveLocalOnclickListener(() -> {
            mTipsDialog.dismiss();
            // Local storage writes a flag, the owner's member id, and the recording and user info
            // as JSON; every save writes the same keys and replaces the previous one.
            Sputil.saveBoolean(this, "zancun", true);
            Sputil.save(this, "zancun_id", Sputil.get(this, "member_id", ""));
            Sputil.save(this, "ECGData_save", new Gson().toJson(mEcgBinDataList.get(mCurrentDataIndex)));
            Sputil.save(this, "UserInfo_save", new Gson().toJson(userInfo));
            UploudEcgTipsDialog savedDialog = new UploudEcgTipsDialog(this, true, true,
                    true, false, false, false, false,
                    true, false, false, "暂存成功", "只能暂存最近一次采集的心电数据", "确定", "", "重新上传");
            savedDialog.setYesOnclickListener(() -> {
                savedDialog.dismiss();
                // The screen closes once the recording is stored locally.
                finish();
            });
            savedDialog.show();
        });
        mTipsDialog.show();
    }

    /**
     * Stores the device and app parameters of this recording under "Heart_EcgPara", which the
     * upload sends as device_para.
     */
    private void setEcgPara(ECGData mEcgData) {
        EcgParaBean mPara = new EcgParaBean();
        // The OS field is "Android" followed directly by the release string, with no space between
        // them.
        mPara.setVersion(UploadEcgSingleActivity.getVersionName(this));
        mPara.setTerminal_os("Android" + Build.VERSION.RELEASE);
        mPara.setDevice_mac(mEcgData.getDeviceMac());
        mPara.setDevice_version(mEcgData.getDeviceVersion());
        mPara.setTerminal_brand(mEcgData.getTerminalBrand());
        mPara.setTerminal_model(mEcgData.getTerminalMode());
        mPara.setAmplitude(mEcgData.getAmplitude());
        // The sample frequency is stored as a string.
        mPara.setSample_base(mEcgData.getSampleFreq() + "");
        Sputil.save(this, "Heart_EcgPara", new Gson().toJson(mPara));
    }
}

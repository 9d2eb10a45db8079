/*
 * Backs a list of recorded ECG segments, one row per ECGMonitoringUploadBean. Each row shows its
 * times and either a remark editor with save and upload buttons or its finished status. Confirming
 * upload or save in a SelfDialog sets ecg_reason, writes the row's remark into the bean and calls
 * uploadMultiFile, which posts the ECG file and form fields as one multipart request through
 * OkHttp. The request's callback reports the outcome to mHandler as a message code with the row
 * index in arg1. The handler's dialogs then mark the row uploaded ("1") or saved ("2"), keep it,
 * or remove it from the list.
 */
package com.rennevex.knxmember.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import anfq.numedittext.lib.AnFQNumEditText;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGMonitoringUploadBean;
import com.rennevex.knxmember.bean.MeasurParaBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.ECGMonitoringUploadActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgPlaybackActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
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

public class EcgMonitoringUploadAdapter extends BaseAdapter {

    public static boolean flag;
    /**
     * Held by reference, so status and remark changes and removals made here are made in the
     * caller's list object too.
     */
    public List<ECGMonitoringUploadBean> list;
    private Context context;
    private SelfDialog upDialog;
    private SelfDialog failDialog;
    private LoadingDialog load;
    private SelfDialogs recollectionDialog;
    /**
     * Sent as the ecg_reason form field. It starts as the caller's value, and each confirmed
     * dialog overwrites it with "1" for an assessment upload or "2" for a save. mHandler reads it
     * again when a result arrives to pick its message and the row's new status.
     */
    private String ecg_reason;
    /**
     * When "0", the upload button offers only a save, because no assessment service is available.
     */
    private String service_ecg;
    /**
     * These three values are sent unchanged as the pacemaker_ind, doctor and member form fields.
     */
    private String pacemaker_ind;
    private String doctor;
    private String member_id;
    private int ecgPosition = 0;
    /**
     * After each getView this holds the number of rows whose status is "0", meaning neither
     * uploaded nor saved. See the loop at the end of getView.
     */
    public static int flagNum;
    private int TestFlag;

    public EcgMonitoringUploadAdapter(Context context, List<ECGMonitoringUploadBean> list, String ecg_reason, String service_ecg, String pacemaker_ind, String doctor, String member_id, int TestFlag) {
        this.context = context;
        this.list = list;
        this.ecg_reason = ecg_reason;
        this.service_ecg = service_ecg;
        this.pacemaker_ind = pacemaker_ind;
        this.doctor = doctor;
        this.member_id = member_id;
        this.TestFlag = TestFlag;
    }

    /**
     * Builds a new LoadingDialog on every call and replaces the field, so the request callbacks
     * dismiss whichever dialog was shown last.
     */
    private void load() {
        load = new LoadingDialog(context);
        if (load != null) {
            load.show();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call and convertView is ignored, so each refresh
        // rebuilds the widgets and the remark editor starts with no text.
        convertView = LayoutInflater.from(context).inflate(R.layout.ecg_monitoring_upload_item, null);

        final TextView ecg_id = (TextView) convertView.findViewById(R.id.ecg_id);
        final TextView tv_StartingTime = (TextView) convertView.findViewById(R.id.tv_StartingTime);
        final TextView tv_Deadline = (TextView) convertView.findViewById(R.id.tv_Deadline);
        final TextView tv_CatchAbnormalTime = (TextView) convertView.findViewById(R.id.tv_CatchAbnormalTime);
        final TextView playback = (TextView) convertView.findViewById(R.id.playback);
        final TextView ecgRemarks = (TextView) convertView.findViewById(R.id.ecgRemarks);
        final TextView tv_save = (TextView) convertView.findViewById(R.id.tv_save);
        final TextView tv_upload = (TextView) convertView.findViewById(R.id.tv_upload);
        final AnFQNumEditText ecgEditText = (AnFQNumEditText) convertView.findViewById(R.id.ecgEditText);
        final TextView ecgStatus = (TextView) convertView.findViewById(R.id.ecgStatus);
        final LinearLayout ecgLinearLayout = (LinearLayout) convertView.findViewById(R.id.ecgLinearLayout);

        // Starts from the full row count and is lowered by the loop before the return.
        flagNum = list.size();

        // Rows are numbered from 1 for display, so position 0 shows "1".
        ecg_id.setText((position + 1) + "");
        tv_StartingTime.setText("起始时间：" + list.get(position).getStartingTime());
        tv_Deadline.setText("截止时间：" + list.get(position).getDeadline());
        tv_CatchAbnormalTime.setText("捕捉异常时间：" + list.get(position).getCatchAbnormalTime());
        // The editor is configured again for every new row view: hint text asking for the body
        // state at capture, a minimum height of 120, a length of 100, type "Percentage" and a
        // white line color.
        ecgEditText.setEtHint("您可输入捕捉时身体状况等信息")
                .setEtMinHeight(120)
                .setLength(100)
                .setType("Percentage")
                .setLineColor("#ffffff")
                .show();
        ecgEditText.setTextSize();

        // Status "0" shows the editor and buttons. "1" shows "uploaded" and "2" shows "saved",
        // each with the stored remark. Any other value changes neither view's visibility, so the
        // layout's defaults stay.
        if ("0".equals(list.get(position).getEcgStatus())) {
            ecgStatus.setVisibility(View.GONE);
            ecgLinearLayout.setVisibility(View.VISIBLE);
        } else if ("1".equals(list.get(position).getEcgStatus())) {
            ecgStatus.setVisibility(View.VISIBLE);
            ecgLinearLayout.setVisibility(View.GONE);
            ecgStatus.setText("已上传");
            ecgRemarks.setText(list.get(position).getEcgRemarks());
        } else if ("2".equals(list.get(position).getEcgStatus())) {
            ecgStatus.setVisibility(View.VISIBLE);
            ecgLinearLayout.setVisibility(View.GONE);
            ecgStatus.setText("已保存");
            ecgRemarks.setText(list.get(position).getEcgRemarks());
        }

        // Playback opens the playback screen with the row's file path as "dir" and both "isUpload"
        // and "msgcen" set to "yes".
        playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback also moves the shared ecgPosition, so the next upload request takes
                // this row unless another button sets it first.
                ecgPosition = position;
                Intent intent = new Intent();
                intent.setClass(context, EcgPlaybackActivity.class);
                intent.putExtra("isUpload", "yes");
                intent.putExtra("dir", list.get(position).getEcgUrl());
                intent.putExtra("msgcen", "yes");
                context.startActivity(intent);
            }
        });

        tv_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ecgPosition is one field shared by all rows. Each request takes the row held
                // here when it is sent, and its result updates or removes that row.
                ecgPosition = position;
                upDialog = new SelfDialog(context);
                // With service_ecg "0" the dialog explains that no assessment service exists and
                // its confirm button saves instead (ecg_reason "2"). Otherwise it asks to upload
                // for a doctor's assessment (ecg_reason "1").
                if ("0".equals(service_ecg)) {
                    upDialog.setMessage("没有可用的心电评估服务，采集心电数据无法上传评估。");
                    upDialog.setYesOnclickListener("保存", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // ecg_reason must be set before uploadMultiFile, which copies it into
                            // the form, and it stays set for mHandler's later result.
                            ecg_reason = "2";
                            upDialog.dismiss();
                            if (TestFlag == 1) {
                                // Whatever TestFlag holds, an empty remark stores "备注：无" on the
                                // bean and sends the bean's physical state as phys_sign. A
                                // non-empty remark B is stored as "备注：B", and phys_sign becomes
                                // the saved MonitorPhysicalState A followed by it, giving "A备注：B".
                                if ("".equals(ecgEditText.str())) {
                                    list.get(position).setEcgRemarks("备注：无");
                                    uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                } else {
                                    list.get(position).setEcgRemarks("备注：" + ecgEditText.str());
                                    if ("".equals(ecgEditText.str())) {
                                        uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                    } else {
                                        uploadMultiFile(Sputil.get(context, "MonitorPhysicalState", "") + "备注：" + ecgEditText.str(), "", list.get(position).getEcgUrl());
                                    }
                                }
                            } else {
                                if ("".equals(ecgEditText.str())) {
                                    list.get(position).setEcgRemarks("备注：无");
                                    uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                } else {
                                    list.get(position).setEcgRemarks("备注：" + ecgEditText.str());
                                    if ("".equals(ecgEditText.str())) {
                                        uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                    } else {
                                        uploadMultiFile(Sputil.get(context, "MonitorPhysicalState", "") + "备注：" + ecgEditText.str(), "", list.get(position).getEcgUrl());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    upDialog.setMessage("确定上传给医生评估?");
                    upDialog.setYesOnclickListener("上传评估", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // "1" marks this as an assessment upload, so a success later sets the
                            // row's status to "1" and shows the message about the doctor's result
                            // arriving by push.
                            ecg_reason = "1";
                            upDialog.dismiss();
                            if (TestFlag == 1) {
                                if ("".equals(ecgEditText.str())) {
                                    list.get(position).setEcgRemarks("备注：无");
                                    uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                } else {
                                    list.get(position).setEcgRemarks("备注：" + ecgEditText.str());
                                    if ("".equals(ecgEditText.str())) {
                                        uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                    } else {
                                        uploadMultiFile(Sputil.get(context, "MonitorPhysicalState", "") + "备注：" + ecgEditText.str(), "", list.get(position).getEcgUrl());
                                    }
                                }
                            } else {
                                if ("".equals(ecgEditText.str())) {
                                    list.get(position).setEcgRemarks("备注：无");
                                    uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                } else {
                                    list.get(position).setEcgRemarks("备注：" + ecgEditText.str());
                                    if ("".equals(ecgEditText.str())) {
                                        uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                    } else {
                                        uploadMultiFile(Sputil.get(context, "MonitorPhysicalState", "") + "备注：" + ecgEditText.str(), "", list.get(position).getEcgUrl());
                                    }
                                }
                            }
                        }
                    });
                }
                // Cancelling the upload dialog only closes it. Nothing is sent, and neither
                // ISSUCCESS nor a broadcast is written.
                upDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        upDialog.dismiss();
                    }
                });
                upDialog.show();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ecgPosition = position;
                // Saving always sends ecg_reason "2", whatever service_ecg is, and fills the
                // remark and phys_sign the same way as the upload dialog.
                upDialog = new SelfDialog(context);
                upDialog.setMessage("确定将心电数据保存到心电报告?");
                upDialog.setYesOnclickListener("保存", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        ecg_reason = "2";
                        upDialog.dismiss();
                        if (TestFlag == 1) {
                            if ("".equals(ecgEditText.str())) {
                                list.get(position).setEcgRemarks("备注：无");
                                uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                            } else {
                                list.get(position).setEcgRemarks("备注：" + ecgEditText.str());
                                if ("".equals(ecgEditText.str())) {
                                    uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                } else {
                                    uploadMultiFile(Sputil.get(context, "MonitorPhysicalState", "") + "备注：" + ecgEditText.str(), "", list.get(position).getEcgUrl());
                                }
                            }
                        } else {
                            if ("".equals(ecgEditText.str())) {
                                list.get(position).setEcgRemarks("备注：无");
                                uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                            } else {
                                list.get(position).setEcgRemarks("备注：" + ecgEditText.str());
                                if ("".equals(ecgEditText.str())) {
                                    uploadMultiFile(list.get(position).getPhysical_state() + "", "", list.get(position).getEcgUrl());
                                } else {
                                    uploadMultiFile(Sputil.get(context, "MonitorPhysicalState", "") + "备注：" + ecgEditText.str(), "", list.get(position).getEcgUrl());
                                }
                            }
                        }
                    }
                });
                upDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // Unlike the upload dialog, cancelling here also records ISSUCCESS as
                        // "YES" and broadcasts action "XINDIAN" with XDtag "0".
                        upDialog.dismiss();
                        Sputil.save(context, "ISSUCCESS", "YES");
                        Intent intent = new Intent();
                        intent.setAction("XINDIAN");
                        intent.putExtra("XDtag", "0");
                        context.sendBroadcast(intent);
                    }
                });
                upDialog.show();
            }
        });

        // Each row whose status is not "0" lowers the count by one. For example, statuses "0",
        // "1", "2" give 3 - 2 = 1. The loop runs on every getView call, so the result always
        // reflects the whole list at that moment.
        for (int z = 0; z < list.size(); z++) {
            if (!list.get(z).getEcgStatus().equals("0")) {
                flagNum--;
            }
        }

        return convertView;
    }

    //获取位置相关信息
    private LocationManager locationManager;
    private String provider;
    private Location location;
    private String latitude = "";
    private String longitude = "";

    /**
     * When neither fine nor coarse location is granted, both are requested from the activity with
     * request code 4 and latitude and longitude stay empty. The context must be an
     * ECGMonitoringUploadActivity for that cast. Otherwise the lookup below runs, leaving latitude
     * and longitude empty without a provider or a last known fix.
     */
    private void initAddress() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((ECGMonitoringUploadActivity) context, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
            latitude = "";
            longitude = "";
            return;
        } else {
            latitude = "";
            longitude = "";
        }
        //获取LocationManager对象对位置进行管理
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        provider = judgeProvider(locationManager);
        if (provider != null) {
            // Only a cached last fix is read and no new fix is requested, so a provider that has
            // none leaves both values empty. A fix is stored as decimal degree strings from double
            // concatenation.
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            } else {
                latitude = "";
                longitude = "";
            }
        } else {
            latitude = "";
            longitude = "";
        }
    }

    //获取可用的位置提供者名称
    private String judgeProvider(LocationManager locationManager) {
        // Only enabled providers are listed. Network is preferred over GPS, and GPS over passive.
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.PASSIVE_PROVIDER)) {
            return LocationManager.PASSIVE_PROVIDER;
        } else {
            // With no enabled provider the coordinates are cleared and null tells initAddress to
            // skip the lookup.
            latitude = "";
            longitude = "";
            return null;
        }
    }

    private void uploadMultiFile(String str, String spacemakerInfo, String filePath) {
        // The row index is captured once here, so every callback of this request, including
        // retries, reports the same row even if ecgPosition changes meanwhile.
        final int row = ecgPosition;
        // Location must be looked up before the measure_para JSON is built, since that JSON takes
        // latitude and longitude from the fields set here.
        initAddress();
        load();
        // The path comes from Urls.getEcgUpLoadUrl(context) and is appended to Urls.HOST.
        String url = Urls.HOST + Urls.getEcgUpLoadUrl(context);
        File file = new File(filePath);
        // The interval and axis values are sent as empty strings. Only location and the saved
        // average heart rate carry data.
        MeasurParaBean measureParaBean = new MeasurParaBean();
        measureParaBean.setPRInt("");
        measureParaBean.setQRSInt("");
        measureParaBean.setPRTAxis("");
        measureParaBean.setQTInt("");
        measureParaBean.setQTCInt("");
        measureParaBean.setLatitude(latitude + "");
        measureParaBean.setLongitude(longitude + "");
        measureParaBean.setAvgHeartRate(Sputil.get(context, "mAverageHeartRate", "") + "");

        // The ECG file at filePath is sent as raw bytes under the form name "ecg" with the fixed
        // file name "dataSource1.bin".
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The device parameters, medical history and project fields come from values previously
        // saved under those keys through Sputil, and each defaults to an empty string.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("ecg_reason", ecg_reason)
                .addFormDataPart("phys_sign", str)
                .addFormDataPart("ecg", "dataSource1.bin", fileBody)
                .addFormDataPart("pacemaker_ind", pacemaker_ind)
                .addFormDataPart("doctor", doctor)
                .addFormDataPart("member", member_id)
                .addFormDataPart("measure_para", new Gson().toJson(measureParaBean))
                .addFormDataPart("device_para", Sputil.get(context, "Heart_EcgPara", ""))
                .addFormDataPart("med_history", Sputil.get(context, "med_history", ""))
                .addFormDataPart("project", Sputil.get(context, "project", ""))
                .build();
        final Request request = new Request.Builder().url(url).post(requestBody).build();
        // Each upload builds its own client with 30-second connect and read timeouts.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // enqueue runs the request off the calling thread, and the callbacks run on an OkHttp
        // thread. Results therefore reach the dialogs only through mHandler.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure with no cause is reported as code 1 with no text, so the failure
                // dialog falls back to its network message.
                if (e == null || e.getCause() == null) {
                    load.dismiss();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.obtainMessage(1, row, 0).sendToTarget();
                        }
                    }).start();
                } else {
                    // When the cause is a SocketTimeoutException, the same request is sent again
                    // with this same callback and the loading dialog stays up. Each such failure
                    // retries again, with no count kept.
                    if (e.getCause() instanceof SocketTimeoutException) {
                        okHttpClient.newCall(call.request()).enqueue(this);
                    } else {
                        load.dismiss();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.obtainMessage(1, row, 0).sendToTarget();
                            }
                        }).start();
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole reply body is read as a string before it is parsed.
                String result = response.body().string();
                try {
                    final JSONObject object = new JSONObject(result);
                    load.dismiss();
                    // optInt returns 0 when "code" is missing or not a number, so a JSON reply
                    // without a code is also treated as success.
                    if (object.optInt("code") == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.obtainMessage(0, row, 0).sendToTarget();
                            }
                        }).start();
                    } else {
                        // A non-zero code passes the server's "msg" text in msg.obj, and the
                        // failure dialog shows that text when it is not empty.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1;
                                msg.arg1 = row;
                                msg.obj = object.optString("msg");
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    load.dismiss();
                    mHandler.obtainMessage(1, row, 0).sendToTarget();
                    e.printStackTrace();
                }
            }
        });
    }

    // 0：上传/保存成功，1：上传失败
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 is the row captured when the request was sent, not the current ecgPosition.
            final int row = msg.arg1;
            switch (msg.what) {
                case 0:
                    recollectionDialog = new SelfDialogs(context);
                    // The message depends on ecg_reason as it stands when the result arrives: "2"
                    // says the data was saved to the family member's ECG report, and anything else
                    // says the doctor's result will come by push message.
                    if ("2".equals(ecg_reason)) {
                        recollectionDialog.setMessage("心电数据已保存，可在家庭成员的心电报告查看或转给医生评估。");
                    } else {
                        recollectionDialog.setMessage("心电数据文件上传完毕，医生的评估结果将通过推送消息通知你。");
                    }
                    recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Either button of the success dialog writes the new status into the
                            // request's row and refreshes the list. A status other than "0"
                            // hides that row's editor and buttons.
                            if ("2".equals(ecg_reason)) {
                                list.get(row).setEcgStatus("2");
                                notifyDataSetChanged();
                            } else {
                                list.get(row).setEcgStatus("1");
                                notifyDataSetChanged();
                            }
                            recollectionDialog.dismiss();
                        }
                    });
                    recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            if ("2".equals(ecg_reason)) {
                                list.get(row).setEcgStatus("2");
                                notifyDataSetChanged();
                            } else {
                                list.get(row).setEcgStatus("1");
                                notifyDataSetChanged();
                            }
                            recollectionDialog.dismiss();
                        }
                    });
                    if (recollectionDialog != null) {
                        recollectionDialog.show();
                    }
                    break;
                case 1:
                    // This is null for network failures and non-JSON replies, and it holds the
                    // server's msg only for a non-zero code.
                    final String failstr = (String) msg.obj;
                    failDialog = new SelfDialog(context);
                    if (failstr == null || "".equals(failstr)) {
                        // An empty or missing text falls back to a message asking the user to
                        // check the network.
                        failDialog.setMessage("数据上传失败，请检查网络问题");
                    } else {
                        failDialog.setMessage(failstr);
                    }
                    // "Upload later" keeps the row with its status unchanged, so its buttons stay
                    // available for another try.
                    failDialog.setYesOnclickListener("稍后上传", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            failDialog.dismiss();
                            Sputil.save(context, "ISSUCCESS", "YES");
                        }
                    });
                    failDialog.setNoOnclickListener("放弃数据", new SelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            failDialog.dismiss();
                            // Discarding removes the request's row from the shared list. Both
                            // choices set ISSUCCESS to "YES".
                            list.remove(row);
                            // Removing shifts every later row down by one position, and the
                            // refresh renumbers them from 1.
                            notifyDataSetChanged();
                            Sputil.save(context, "ISSUCCESS", "YES");
                        }
                    });
                    failDialog.show();
                    break;
            }
        }
    };

    public static class ViewHolder {

        TextView ecg_id;
        TextView tv_StartingTime;
        TextView tv_Deadline;
        TextView tv_CatchAbnormalTime;
        TextView playback;
        TextView ecgRemarks;
        TextView tv_save;
        TextView tv_upload;
        AnFQNumEditText ecgEditText;
        TextView ecgStatus;
        LinearLayout ecgLinearLayout;
    }

}

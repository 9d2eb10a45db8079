/*
 * Shows the member's reminder screen: a header of doctors from one endpoint above a paged list of
 * daily tasks from another, and opens the screen that carries out whichever task is tapped.
 * onResume clears the list and, after a short delay, reloads the doctors, the ECG gating values
 * stored under PageNum and the first task page; pull-to-refresh and load-more reuse initHttp, with
 * rehab_id acting as the paging key. cleckTask branches on category and then on type, measure_type
 * or status to open medication, exercise, measurement, follow-up or visit screens, some only after
 * a permission request or a server device check. During an aerobic session the activity registers
 * a heart-rate broadcast receiver and a GPS listener, buffers readings in heartRatess and metres
 * in distance, and merges them into stored values when the same task is tapped again. Exercise and
 * ECG screens report back through onActivityResult with request codes 1 and 10021.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.rennevex.ble.Heart_Rate;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.BloodData;
import com.rennevex.knxmember.bean.ChatBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.PageBean;
import com.rennevex.knxmember.bean.RemindHeadDoctorBean;
import com.rennevex.knxmember.bean.RemindTaskListBean;
import com.rennevex.knxmember.blood.activity.FinishedBloodResultActivity;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.ecg.NewsUploadEcgSingleActivity;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.measure.BSMeaInfoActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.inr.INRInputActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.TaskOxygenResultActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptTitleDialog;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FollowUpDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_train.WeightBloodPressure1Activity;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.member_fragment.member_train.weight.ImpedanceActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.MorningMedicationActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectContent;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.utils.LoadingDialog;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.utils.XXPermissionsDialog;
import com.rennevex.knxmember.widget.RoundImageView;
import com.rennevex.knxmember.widget.SwipeRefreshView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns every request, dialog, receiver and location listener used by the reminder screen. Most
 * state lives in fields shared across callbacks, so the order in which the callbacks run decides
 * what each one sees.
 */
public class RemindActivity extends Activity {

    /**
     * Task list whose position 0 is the doctor header added by initHeaderView, so a list position
     * is always one more than the matching index into datas.
     */
    private ListView lv_family_member;
    /**
     * Rows behind RemindAdapter. onResume and pull-to-refresh clear it, each successful page
     * appends to it, and its last element supplies the next rehab_id.
     */
    private List<RemindTaskListBean.DatasBean> datas = new ArrayList<>();
    /**
     * Created in initView before any request is made, so the callbacks normally find it set even
     * though they check for null.
     */
    private RemindAdapter adapter;
    /**
     * Empty-state view, shown in place of the swipe layout only when the first page comes back
     * with no rows.
     */
    private RelativeLayout bp_empty;
    private SwipeRefreshView swipeRefreshLayout;
    /**
     * Paging key sent by initHttp. "0" requests the first page and allows the empty view; after
     * each non-empty page it becomes the last row's rehab_id. dataCollectAction also overwrites it
     * with the tapped ECG task's id, which onActivityResult forwards, and onResume puts it back to
     * "0".
     */
    private String rehab_id = "0";
    /**
     * True when the latest initHttp call came from load-more, false after pull-to-refresh.
     */
    private boolean is_loud = false;
    /**
     * Doctors behind the rows in ll_head; initDatas clears and refills it on each response.
     */
    private List<RemindHeadDoctorBean.DatasBean> datas_head = new ArrayList<>();
    /**
     * Container inside the header view; initDatas empties it and inserts one inflated row per
     * doctor.
     */
    private LinearLayout ll_head;
    /**
     * Loads doctor avatars into the header rows; initialised in onCreate before initDatas can use
     * it.
     */
    private ImageLoader imageLoader;

    /**
     * Sets up the screen once: today's date, the avatar loader, the bound ECG device record and
     * the views. Data loading is left to onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(RemindActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_remind);
        PayAddActivity.addecgActivity(RemindActivity.this);

        // reDate is formatted as year-month-day and set only here, so an instance left open past
        // midnight keeps sending the earlier day in the date and reDate extras of cleckTask.
        SimpleDateFormat ss1 = new SimpleDateFormat("yyyy-MM-dd");
        reDate = ss1.format(Calendar.getInstance().getTime());
        imageLoader = ImageLoader.getInstance();   //创建
        // Must run before initDatas calls displayImage for the avatars.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // bean is parsed from the ECGMAC string once per creation; cleckTask, dataCollectAction
        // and jumpConnect later read its mac address, serial and ECG permission, so a device bound
        // after this point is not seen until the activity is created again.
        bean = new Gson().fromJson(Sputil.get(RemindActivity.this, "ECGMAC", ""), BindBean.class);
        // initHeaderView adds the header to lv_family_member, which initView looks up, so initView
        // has to run first.
        initView();

        initHeaderView();
    }

    /**
     * Reads the PageBean JSON stored under PageNum and copies its ecg_verify_emergency and
     * upload_ecg_num for dataCollectAction. When nothing parses or code is not 0, both keep their
     * previous values (null and 0 at first), which sends ECG tasks straight to jump.
     */
    private void initHttpPage() {
        PageBean readResult = new Gson().fromJson(Sputil.get(RemindActivity.this, "PageNum", ""), PageBean.class);

        if (null != readResult && readResult.getCode() == 0) {
            ecg_verify_emergency = readResult.getDatas().getEcg_verify_emergency();
            upload_ecg_num = readResult.getDatas().getUpload_ecg_num();
        }
    }


    /**
     * Reloads everything whenever the screen comes back, including on return from each task
     * screen, so task statuses are refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The shared loading indicator is shown here and removed by initHttp's 1500 ms timer, not
        // by the response.
        LoadingDialog.getInstance(RemindActivity.this).load();
        // Clearing and notifying before the delayed reload keeps stale rows off screen and stops a
        // returning visit from appending the same page twice.
        if (datas != null) {
            datas.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // After 800 ms it reloads the header doctors, rereads the ECG gating values and restarts
        // paging from "0", dropping any rehab_id left by load-more or by dataCollectAction.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDatas();
                initHttpPage();
                rehab_id = "0";
                initHttp();
            }
        }, 800);
    }

    /**
     * Wires the back button, pull-to-refresh, load-more and the adapter. Both swipe gestures wait
     * 800 ms before acting.
     */
    private void initView() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bp_empty = findViewById(R.id.bp_empty);
        swipeRefreshLayout = (SwipeRefreshView) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh runs only with a network; otherwise the spinner is stopped here,
                        // because initHttp, whose callbacks normally stop it, is not called.
                        if (ProjectUtil.isNetworkAvailable(RemindActivity.this)) {
                            // Restarts paging: is_loud false, rehab_id "0" and no rows, so
                            // initHttp asks for the first page and may show the empty view.
                            is_loud = false;
                            rehab_id = "0";
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            initHttp();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(RemindActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 800);
            }
        });
        swipeRefreshLayout.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //数据加载处理
                        is_loud = true;
                        // Load-more sends the current rehab_id, the last row's id, unchanged; the
                        // loading footer is cleared right after the request is sent, before any
                        // reply.
                        initHttp();
                        swipeRefreshLayout.setLoading(false);
                    }
                }, 800);
            }
        });

        lv_family_member = (ListView) findViewById(R.id.lv_family_member);
        // The adapter is attached before initHeaderView adds the header; ListView then counts the
        // header as position 0.
        adapter = new RemindAdapter();
        lv_family_member.setAdapter(adapter);
    }

    /**
     * Inflates the doctor header and keeps its ll_head container for initDatas. It is added once
     * per creation, at list position 0.
     */
    private void initHeaderView() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_remind_doctor, null);
        ll_head = (LinearLayout) header.findViewById(R.id.ll_head);
        lv_family_member.addHeaderView(header);
    }

    /**
     * Requests one page of tasks for the current rehab_id. A code "0" reply with rows hides the
     * empty view, appends the rows, advances rehab_id and redraws; a reply without rows shows the
     * empty view if rehab_id is still "0", otherwise a no-more-data toast. Other codes only stop
     * the spinner and close dialog.
     */
    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getREHAB(RemindActivity.this))
                .addParams("rehab_id", rehab_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network failure keeps the rows already shown and leaves rehab_id as it
                        // was, so the next load-more repeats the same request.
                        Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        // Stops the refresh spinner on any response. onError stops it as well.
                        swipeRefreshLayout.setRefreshing(false);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        String result = o.toString();
                        Log.e("TAG", "任务列表：" + result);
                        // A body that is not JSON of this shape makes Gson throw here, before any
                        // row is changed.
                        RemindTaskListBean bean = new Gson().fromJson(result, RemindTaskListBean.class);
                        String code = bean.getCode();
                        if ("0".equals(code)) {
                            if (bean.getDatas() != null && bean.getDatas().size() != 0) {
                                bp_empty.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                if (is_loud && bean.getDatas().size() == 0 && !"0".equals(rehab_id)) {
                                    Toast.makeText(RemindActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                }
                                // Rows are appended, so load-more grows the list; refresh and
                                // onResume clear datas before their first page.
                                datas.addAll(bean.getDatas());
                                if (datas.size() > 0) {
                                    // The next load-more sends this value. Example: rows with
                                    // rehab ids 31, 32 and 33 leave rehab_id at "33".
                                    rehab_id = datas.get(datas.size() - 1).getRehab_id();
                                    // The listener is set again after each page and reads datas at
                                    // click time, so it sees the latest rows. Position 0 is the
                                    // header and is ignored; position 1 opens datas.get(0).
                                    lv_family_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            if (i > 0) {
                                                RemindTaskListBean.DatasBean datasBean = datas.get(i - 1);
                                                cleckTask(datasBean, i - 1);
                                            }
                                        }
                                    });
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                // An empty first page switches to the empty view; an empty later
                                // page only shows a toast and keeps the rows already loaded.
                                if ("0".equals(rehab_id)) {
                                    bp_empty.setVisibility(View.VISIBLE);
                                    swipeRefreshLayout.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(RemindActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                });

        // Closes the indicator shown in onResume after a fixed 1500 ms, whether or not the reply
        // has come; pull-to-refresh and load-more schedule this as well.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.getInstance(RemindActivity.this).dismissLoad();
            }
        }, 1500);
    }

    /**
     * Optional loading dialog created by add(); initHttp's callbacks close it only once it exists.
     */
    private Dialog dialog;

    /**
     * Shows a centred loading dialog that a touch outside cannot dismiss, with the window's decor
     * padding removed so the layout fills it, and keeps it in dialog so initHttp can close it.
     */
    public void add(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        dialog = new Dialog(context, R.style.common_dialog);//这里设置style，具体样式查看style.xml
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        View decorView = dialogWindow.getDecorView();//获取dialog最外层的view
        decorView.setPadding(0, 0, 0, 0);//去掉内边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Fetches the doctors for the header. Each reply first empties datas_head and ll_head, so
     * repeated onResume calls never stack duplicates; code "0" inflates one row per doctor, and
     * any other code shows the server msg. A network error only shows a toast and leaves the old
     * header in place.
     */
    private void initDatas() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getText_Doctor(RemindActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        datas_head.clear();
                        ll_head.removeAllViews();
                        String result = o.toString();
                        Log.e("TAG", "已开启图文咨询医生列表" + result);
                        RemindHeadDoctorBean headBean = new Gson().fromJson(result, RemindHeadDoctorBean.class);
                        if ("0".equals(headBean.getCode())) {
                            // A null datas list is treated as no doctors, which leaves the header
                            // empty.
                            if (headBean.getDatas() != null) {
                                datas_head.addAll(headBean.getDatas());
                            }
                            if (datas_head.size() > 0) {
                                for (int j = 0; j < datas_head.size(); j++) {
                                    View view = LayoutInflater.from(RemindActivity.this).inflate(R.layout.item_remind_new, null);
                                    TextView tv_doctor_name = (TextView) view.findViewById(R.id.tv_doctor_name);
                                    TextView tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
                                    TextView tv_department = (TextView) view.findViewById(R.id.tv_department);
                                    TextView tv_new_message_number = (TextView) view.findViewById(R.id.tv_new_message_number);
                                    TextView tv_be_good_at = (TextView) view.findViewById(R.id.tv_be_good_at);
                                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                                    RoundImageView iv_doctor_head = (RoundImageView) view.findViewById(R.id.iv_doctor_head);
                                    ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
                                    RemindHeadDoctorBean.DatasBean doctorBean = datas_head.get(j);
                                    tv_be_good_at.setText("擅长：" + doctorBean.getSpeciality());
                                    Glide.with(RemindActivity.this).load(R.drawable.icon_remind_doctor)
                                            .into(iv_icon);
                                    // Names longer than 11 characters are cut to their first 11
                                    // plus "..."; departments use a limit of 9. Example: a
                                    // 14-character name shows its first 11 characters and an
                                    // ellipsis. The name and department must be non-null here.
                                    if (doctorBean.getDoctorName().length() > 11) {
                                        tv_doctor_name.setText(doctorBean.getDoctorName().substring(0, 11) + "...");
                                    } else {
                                        tv_doctor_name.setText(doctorBean.getDoctorName());
                                    }
                                    tv_hospital.setText(doctorBean.getHospitalName());
                                    if (doctorBean.getDeptName().length() > 9) {
                                        tv_department.setText(doctorBean.getDeptName().substring(0, 9) + "...");
                                    } else {
                                        tv_department.setText(doctorBean.getDeptName());
                                    }
                                    tv_time.setText(doctorBean.getScheduleDate() + " " + doctorBean.getScheduleTime());
                                    // The avatar URL is Urls.HOST followed by the avatar value
                                    // exactly as received.
                                    imageLoader.displayImage(Urls.HOST + doctorBean.getAvatar(), iv_doctor_head);
                                    // doctorBean is a new local on each pass, so every row's
                                    // listener opens its own doctor; isNotFastClick drops rapid
                                    // repeat taps.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (OnClickUtils.isNotFastClick()) {
                                                ConsultationDoctor(doctorBean.getDoctorId(), doctorBean.getDoctorName(), doctorBean.getHospitalName(), 0);
                                            }
                                        }
                                    });
                                    // Inserting at index j keeps the rows in the order of the
                                    // reply.
                                    ll_head.addView(view, j);
                                }
                            }
                        } else {
                            Toast.makeText(RemindActivity.this, headBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Renders datas as task rows. Its counts leave out the header, which ListView puts on top.
     */
    class RemindAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a new row on every call rather than reusing convertView. The item_remind_new
         * layout has a doctor section and a task section, and only the task section is shown here.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.item_remind_new, null);
            //图文问诊
            RelativeLayout rl_doctor = (RelativeLayout) view.findViewById(R.id.rl_doctor);

            //任务
            RelativeLayout rl_task = (RelativeLayout) view.findViewById(R.id.rl_task);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            TextView tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            TextView tv_task_content = (TextView) view.findViewById(R.id.tv_task_content);
            TextView tv_yongyao = (TextView) view.findViewById(R.id.tv_yongyao);
            TextView tv_finish_status = (TextView) view.findViewById(R.id.tv_finish_status);


            rl_doctor.setVisibility(View.GONE);
            rl_task.setVisibility(View.VISIBLE);

            RemindTaskListBean.DatasBean datasBean = datas.get(position);

            Glide.with(RemindActivity.this).load(R.drawable.icon_remind_task)
                    .into(iv_icon);
            tv_top_title.setText("每日任务");
            // With no quantum the text is type, cut to 10 characters; otherwise quantum, a space
            // and type, cut to 12. Example: quantum "Morning" and type "Walk 30min" make 18
            // characters, shown as "Morning Walk...". Here only null or empty quantum counts as
            // missing, while cleckTask also treats the literal "null" that way.
            if (TextUtils.isEmpty(datasBean.getQuantum())) {
                if (datasBean.getType().length() > 10) {
                    tv_task_content.setText(datasBean.getType().substring(0, 10) + "...");
                } else {
                    tv_task_content.setText(datasBean.getType());
                }
            } else {
                if ((datasBean.getQuantum() + " " + datasBean.getType()).length() > 12) {
                    tv_task_content.setText((datasBean.getQuantum() + " " + datasBean.getType()).substring(0, 12) + "...");
                } else {
                    tv_task_content.setText(datasBean.getQuantum() + " " + datasBean.getType());
                }
            }

            // When schedule_date is 今天, status "1" or "2" shows 已完成 in grey and anything else,
            // including "0" and null, shows 待完成 in blue. On other dates "1" and "2" still show 已完成
            // and everything else shows 未完成, all in grey. schedule_date must be non-null.
            tv_time.setText(datasBean.getSchedule_date() + " " + datasBean.getTime());
            if (datasBean.getSchedule_date().equals("今天")) {
                if ("0".equals(datasBean.getStatus())) {
                    tv_finish_status.setText("待完成");
                    tv_finish_status.setTextColor(Color.parseColor("#3D7AF8"));
                } else if ("1".equals(datasBean.getStatus())) {
                    tv_finish_status.setText("已完成");
                    tv_finish_status.setTextColor(Color.parseColor("#999999"));
                } else if ("2".equals(datasBean.getStatus())) {
                    tv_finish_status.setText("已完成");
                    tv_finish_status.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_finish_status.setText("待完成");
                    tv_finish_status.setTextColor(Color.parseColor("#3D7AF8"));
                }
            } else {
                if ("0".equals(datasBean.getStatus())) {
                    tv_finish_status.setText("未完成");
                    tv_finish_status.setTextColor(Color.parseColor("#999999"));
                } else if ("1".equals(datasBean.getStatus())) {
                    tv_finish_status.setText("已完成");
                    tv_finish_status.setTextColor(Color.parseColor("#999999"));
                } else if ("2".equals(datasBean.getStatus())) {
                    tv_finish_status.setText("已完成");
                    tv_finish_status.setTextColor(Color.parseColor("#999999"));
                } else {
                    tv_finish_status.setText("未完成");
                    tv_finish_status.setTextColor(Color.parseColor("#999999"));
                }
            }
            tv_yongyao.setVisibility(View.GONE);


            return view;
        }
    }

    /**
     * Opens the screen for a tapped task after the fast-click guard, first saving its row index
     * under posit. It branches on category: "1" medication, "2" exercise, "3" measurement split by
     * measure_type, "5" follow-up, "6" the 就医 task. Categories, perform types and measure types
     * not matched here do nothing. category and measure_type are compared by calling equals on the
     * bean's value, so they must be non-null.
     */
    private void cleckTask(RemindTaskListBean.DatasBean datasBean, int position) {
        if (OnClickUtils.isNotFastClick()) {
            Sputil.save(RemindActivity.this, "posit", position + "");
            if (datasBean.getCategory().equals("1")) {//用药
                // Perform types "1" and "2" take the same path: the row is copied into a
                // one-element ProjectContent list and MorningMedicationActivity opens with reDate
                // as both date and reDate and MorningStatus "0".
                if (datasBean.getPerform_type().equals("1")) {
                    ArrayList<ProjectContent> trainVos = new ArrayList<>();
                    ProjectContent catalogVos = new ProjectContent();
                    catalogVos.setDrug_name(datasBean.getDrug_name());
                    catalogVos.setProject_id(datasBean.getProject_id());
                    catalogVos.setSpec(datasBean.getSpec());
                    catalogVos.setImg(datasBean.getImg());
                    catalogVos.setUnits(datasBean.getUnits());
                    catalogVos.setAdministration(datasBean.getAdministration());
                    catalogVos.setDosage(datasBean.getDosage());
                    catalogVos.setTime(datasBean.getTime());
                    catalogVos.setType(datasBean.getType());
                    catalogVos.setPerform_type(datasBean.getPerform_type());
                    catalogVos.setCategory(datasBean.getCategory());
                    catalogVos.setStatus(datasBean.getStatus());
                    catalogVos.setRehab_id(datasBean.getRehab_id());
                    catalogVos.setDrug_spec(datasBean.getDrug_spec());
                    catalogVos.setProject_source(datasBean.getProject_source());
                    trainVos.add(catalogVos);

                    Intent intent1 = new Intent(RemindActivity.this, MorningMedicationActivity.class);
                    intent1.putExtra("trainVos", trainVos);
                    intent1.putExtra("time", datasBean.getTime());
                    intent1.putExtra("date", reDate);
                    intent1.putExtra("MorningStatus", "0");
                    intent1.putExtra("reDate", reDate);
                    // Label rule used throughout cleckTask: a quantum that is null, empty or the
                    // literal "null" gives type alone; otherwise it is quantum, a space and type.
                    if (datasBean.getQuantum() == null || datasBean.getQuantum().equals("") || datasBean.getQuantum().equals("null")) {
                        intent1.putExtra("type", datasBean.getType());
                    } else {
                        intent1.putExtra("type", datasBean.getQuantum() + " " + datasBean.getType());
                    }
                    intent1.putExtra("project_source", datasBean.getProject_source());
                    startActivity(intent1);
                } else if (datasBean.getPerform_type().equals("2")) {
                    ArrayList<ProjectContent> trainVos = new ArrayList<>();
                    ProjectContent catalogVos = new ProjectContent();
                    catalogVos.setDrug_name(datasBean.getDrug_name());
                    catalogVos.setProject_id(datasBean.getProject_id());
                    catalogVos.setSpec(datasBean.getSpec());
                    catalogVos.setImg(datasBean.getImg());
                    catalogVos.setUnits(datasBean.getUnits());
                    catalogVos.setAdministration(datasBean.getAdministration());
                    catalogVos.setDosage(datasBean.getDosage());
                    catalogVos.setTime(datasBean.getTime());
                    catalogVos.setType(datasBean.getType());
                    catalogVos.setPerform_type(datasBean.getPerform_type());
                    catalogVos.setCategory(datasBean.getCategory());
                    catalogVos.setStatus(datasBean.getStatus());
                    catalogVos.setRehab_id(datasBean.getRehab_id());
                    catalogVos.setDrug_spec(datasBean.getDrug_spec());
                    catalogVos.setProject_source(datasBean.getProject_source());
                    trainVos.add(catalogVos);

                    Intent intent1 = new Intent(RemindActivity.this, MorningMedicationActivity.class);
                    intent1.putExtra("trainVos", trainVos);
                    intent1.putExtra("time", datasBean.getTime());
                    intent1.putExtra("date", reDate);
                    intent1.putExtra("MorningStatus", "0");
                    intent1.putExtra("reDate", reDate);
                    if (datasBean.getQuantum() == null || datasBean.getQuantum().equals("") || datasBean.getQuantum().equals("null")) {
                        intent1.putExtra("type", datasBean.getType());
                    } else {
                        intent1.putExtra("type", datasBean.getQuantum() + " " + datasBean.getType());
                    }
                    intent1.putExtra("project_source", datasBean.getProject_source());
                    startActivity(intent1);

                }

            } else if (datasBean.getCategory().equals("2")) {//运动
                // For aerobic exercise, status "0" starts or ends a session, "1" only shows a
                // toast, and any other status does nothing.
                if ("有氧运动".equals(datasBean.getType())) {//有氧运动
                    if ("0".equals(datasBean.getStatus())) {//待完成
                        //判断是否有其它有氧运动
                        String is_sportting = Sputil.get(RemindActivity.this, "is_sportting", "no");
                        // A session in progress has three cases: no stored rehab id shows
                        // showDialog1, the same task ends collection on this screen, and a
                        // different task shows showDialog2.
                        if ("yes".equals(is_sportting)) {//有运动中的有氧运动
                            String is_sportting_rehab_id = Sputil.get(RemindActivity.this, "is_sportting_rehab_id", "");
                            if ("".equals(is_sportting_rehab_id)) {
                                showDialog1();
                            } else if (is_sportting_rehab_id.equals(datasBean.getRehab_id())) {//是这条
                                //去结束这条有氧运动
                                Log.e("TAG", "合并前心率集合heartRatess的个数：" + heartRatess.size());
                                // The receiver is unregistered first so that no reading is added
                                // while heartRatess is merged and cleared. The flag makes sure
                                // unregisterReceiver runs only for a registered receiver, since
                                // Android throws for one that is not.
                                if (is_registerReceiver) {
                                    unregisterReceiver(mGattUpdateReceiver);
                                    is_registerReceiver = false;
                                }

                                //取之前的心率集合
                                List<HeartRate> gest = new ArrayList<>();
                                // Merges the buffered readings with the list stored under
                                // is_sportting_heartRates (default an empty JSON array) and writes
                                // the result back only when it is non-empty. Example: 3 buffered
                                // and 5 stored readings save 8 and leave the buffer empty.
                                String is_sportting_heartRatess = Sputil.get(RemindActivity.this, "is_sportting_heartRates", new Gson().toJson(gest));
                                Log.e("TAG", "is_sportting_heartRatess:   " + is_sportting_heartRatess);
                                List<HeartRate> heartRates1 = new Gson().fromJson(is_sportting_heartRatess, new TypeToken<List<HeartRate>>() {
                                }.getType());
                                if (heartRates1 != null) {
                                    Log.e("TAG", "合并前心率集合heartRates1的个数：" + heartRates1.size());
                                    heartRatess.addAll(heartRates1);
                                }
                                Log.e("TAG", "合并后心率集合的个数：" + heartRatess.size());
                                if (heartRatess != null && heartRatess.size() > 0) {
                                    Sputil.save(RemindActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRatess));
                                }
                                heartRatess.clear();
                                // Without either location permission the method returns here. The
                                // heart rates are already saved by then, but the distance is not
                                // added and SportingActivity is not opened.
                                if (ActivityCompat.checkSelfPermission(RemindActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(RemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    return;
                                }
                                // Updates are removed through a new system LocationManager. The
                                // listener is then set to null, so onDestroy has nothing left to
                                // remove.
                                if (locationListener != null) {
                                    ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
                                }
                                locationManager = null;
                                locationListener = null;

                                // Adds this leg's distance_km to the stored is_sportting_distance
                                // total, whose default is "0.0". Example: a stored "1.5" plus 0.25
                                // km saves "1.75". The in-memory counters then start again from 0.
                                String is_sportting_distances = Sputil.get(RemindActivity.this, "is_sportting_distance", "0.0");
                                Log.e("TAG", "移动距离前：" + is_sportting_distances);
                                double is_sportting_distance = Double.parseDouble(is_sportting_distances);
                                //累加移动距离
                                Sputil.save(RemindActivity.this, "is_sportting_distance", distance_km + is_sportting_distance + "");
                                Log.e("TAG", "移动距离后：" + (distance_km + is_sportting_distance));
                                distance = 0;
                                distance_km = 0.0;
                                // Request code 1 lets onActivityResult restart collection if
                                // SportingActivity returns RESULT_OK while is_sportting still
                                // reads "yes".
                                Intent intent = new Intent(RemindActivity.this, SportingActivity.class);
                                startActivityForResult(intent, 1);
                            } else {//不是这一条，要先结束另一条有氧运动
                                showDialog2();
                            }
                        } else {//没有运动中的有氧运动
                            // Starts a new session by storing this task's rehab id and quantum as
                            // the running session, then opens SportingActivity for result 1.
                            Sputil.save(RemindActivity.this, "is_sportting_rehab_id", datasBean.getRehab_id());
                            Sputil.save(RemindActivity.this, "is_sportting_title", datasBean.getQuantum());
                            Intent intent = new Intent(RemindActivity.this, SportingActivity.class);
                            intent.putExtra("sport_type", datasBean.getSports_tag());
                            intent.putExtra("sport_time", datasBean.getDuration());
                            int max_heart = 0;
                            int min_heart = 0;
                            // The target range is thr plus or minus 10 %, truncated to int.
                            // Example: thr "75" gives 67.5 and 82.5, sent as 靶心率67-82bpm. A null
                            // or empty thr sends 0-0. Any other thr has to be a whole-number
                            // string, or Integer.parseInt throws.
                            if (datasBean.getThr() != null && !datasBean.getThr().equals("")) {//有心率静息10%
                                double mHeart = Integer.parseInt(datasBean.getThr());
                                double mHeartTen = mHeart * 0.1;
                                min_heart = (int) (mHeart - mHeartTen);
                                max_heart = (int) (mHeart + mHeartTen);
                            }
                            //返回数据 区间和静息
                            intent.putExtra("sport_intension", "靶心率"+min_heart+"-"+max_heart+"bpm");
                            startActivityForResult(intent, 1);
                        }

                    } else if ("1".equals(datasBean.getStatus())) {//已完成
                        Toast.makeText(RemindActivity.this, "该任务已完成", Toast.LENGTH_SHORT).show();
                    }

                } else if (datasBean.getType().equals("抗阻运动")) {
                    // Resistance exercise is refused while the local heart-rate table has rows,
                    // which the toast presents as an unfinished aerobic task; otherwise
                    // ImpedanceActivity opens with the task's fields, label and reDate.
                    SqliteUtil sqliteUtil = new SqliteUtil(RemindActivity.this);
                    ArrayList<HeartRate> DataList = sqliteUtil.selectHeartRate();
                    if (!DataList.toString().equals("[]") && DataList != null) {//本地有未完成的心率数据
                        Toast.makeText(RemindActivity.this, "你有未完成的有氧运动任务", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(RemindActivity.this, ImpedanceActivity.class);
                        intent.putExtra("sports_tag", datasBean.getSports_tag());
                        intent.putExtra("duration", datasBean.getDuration());
                        intent.putExtra("rehab_id", datasBean.getRehab_id());
                        intent.putExtra("status", datasBean.getStatus());
                        intent.putExtra("project_id", datasBean.getProject_id());
                        if (datasBean.getQuantum() == null || datasBean.getQuantum().equals("") || datasBean.getQuantum().equals("null")) {
                            intent.putExtra("type", datasBean.getType());
                        } else {
                            intent.putExtra("type", datasBean.getQuantum() + " " + datasBean.getType());
                        }
                        intent.putExtra("date", reDate);
                        startActivity(intent);
                    }

                }
            } else if (datasBean.getCategory().equals("3")) {//测量
                // Blood pressure: a device_code other than the empty string needs coarse location
                // before BPMeaActivity, and an empty one opens WeightBloodPressure1Activity with
                // Wback "2". Status "1" fetches the stored result; a null status shows the
                // not-yet-time toast; other statuses do nothing.
                if (datasBean.getMeasure_type().equals("1")) {//血压
                    if ("0".equals(datasBean.getStatus())) {
                        if (!"".equals(datasBean.getDevice_code())) {
                            XXPermissions.with(RemindActivity.this)
                                    .permission(Permission.ACCESS_COARSE_LOCATION)
                                    .interceptor(new PermissionsInterceptor())
                                    .request(new OnPermissionCallback() {

                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // onGranted with all false means only part of the
                                            // request was granted; that case is logged and nothing
                                            // opens. The oxygen and auscultation branches below do
                                            // the same.
                                            if (all) {
                                                Intent intent = new Intent();
                                                intent.setClass(RemindActivity.this, BPMeaActivity.class);
                                                if (datasBean.getQuantum() == null || datasBean.getQuantum().equals("") || datasBean.getQuantum().equals("null")) {
                                                    intent.putExtra("type", datasBean.getType());
                                                } else {
                                                    intent.putExtra("type", datasBean.getQuantum() + " " + datasBean.getType());
                                                }
                                                intent.putExtra("rehab_id", datasBean.getRehab_id());
                                                startActivity(intent);
                                            } else {
                                                Log.e("------------", "------------1" + permissions.toString());
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // Denied permissions open the explanation dialog,
                                            // whose confirm button leads to the app's permission
                                            // settings.
                                            setPresentationDialog(permissions);
                                        }
                                    });

                        } else {
                            Intent intent = new Intent(RemindActivity.this, WeightBloodPressure1Activity.class);
                            intent.putExtra("rehab_id", datasBean.getRehab_id());
                            intent.putExtra("status", datasBean.getStatus());
                            intent.putExtra("date", reDate);
                            if (datasBean.getQuantum() == null || datasBean.getQuantum().equals("") || datasBean.getQuantum().equals("null")) {
                                intent.putExtra("type", datasBean.getType());
                            } else {
                                intent.putExtra("type", datasBean.getQuantum() + " " + datasBean.getType());
                            }
                            intent.putExtra("Wback", "2");
                            startActivity(intent);
                        }
                    } else if ("1".equals(datasBean.getStatus())) {
                        jumpFinishedBloodResultActivity(datasBean.getRehab_id());
                    } else {
                        if (datasBean.getStatus() == null) {
                            Toast.makeText(RemindActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (datasBean.getMeasure_type().equals("5")) {//体脂
                    // Body fat opens WeightMeasurement1Activity for every status and passes the
                    // status along.
                    Intent intent = new Intent(RemindActivity.this, WeightMeasurement1Activity.class);
                    intent.putExtra("rehab_id", datasBean.getRehab_id());
                    intent.putExtra("status", datasBean.getStatus());
                    if (datasBean.getQuantum() == null || datasBean.getQuantum().equals("") || datasBean.getQuantum().equals("null")) {
                        intent.putExtra("type", datasBean.getType());
                    } else {
                        intent.putExtra("type", datasBean.getQuantum() + " " + datasBean.getType());
                    }
                    startActivity(intent);
                } else if (datasBean.getMeasure_type().equals("4")) {//血氧
                    // Blood oxygen: status "0" needs coarse location before BOMeaActivity opens;
                    // "1" loads the history and then the result screen; a null status shows the
                    // not-yet-time toast.
                    if ("0".equals(datasBean.getStatus())) {
                        XXPermissions.with(RemindActivity.this)
                                .permission(Permission.ACCESS_COARSE_LOCATION)
                                .interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            Intent intent = new Intent(RemindActivity.this, BOMeaActivity.class);
                                            intent.putExtra("rehab_id", datasBean.getRehab_id());
                                            startActivity(intent);
                                        } else {
                                            Log.e("------------", "------------1" + permissions.toString());
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        setPresentationDialog(permissions);
                                    }
                                });

                    } else if ("1".equals(datasBean.getStatus())) {
                        // The result request starts only after getData has finished, so the
                        // previous values that jumpOxygenResultActivity passes come from that
                        // history.
                        oxygenRehabId = datasBean.getRehab_id();
                        getData();
                    } else {
                        if (datasBean.getStatus() == null) {
                            Toast.makeText(RemindActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (datasBean.getMeasure_type().equals("3")) {//心电
                    // ECG: status must be non-null here. For status "0" the flow continues only
                    // while ISSUCCESS reads "YES", which is also the default Sputil is given.
                    if (datasBean.getStatus().equals("0")) {
                        if ("YES".equals(Sputil.get(RemindActivity.this, "ISSUCCESS", "YES"))) {
                            // With no bound device, the dialog's confirm button closes this
                            // activity and returns to the previous screen; cancel only closes the
                            // dialog.
                            if (Sputil.get(RemindActivity.this, "ECGMAC", "").equals("")) {//未绑定设备
                                SelfDialog selfDialog = new SelfDialog(RemindActivity.this);
                                selfDialog.setMessage("未绑定设备无法采集\n请前往首页绑定后进行测量");
                                selfDialog.setYesOnclickListener("前往", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();

                                        finish();

                                    }
                                });
                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.show();
                            } else {
                                // The device lists are emptied for jumpConnect to refill. The GPS
                                // and coarse-location checks only show a toast; a failed check
                                // does not stop rentDevice. checkPermission is given the package
                                // name as a literal string.
                                if (device_mac_list != null && device_mac_list.size() != 0) {
                                    device_mac_list.clear();
                                }
                                if (device_sn_list != null && device_sn_list.size() != 0) {
                                    device_sn_list.clear();
                                }
                                boolean flag;
                                LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); // 获取GPS信息
                                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    int result = getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", "com.rennevex.knxmember");
                                    flag = (result == PackageManager.PERMISSION_GRANTED); // 判断是否有定位权限
                                    if (!flag) {
                                        Toast.makeText(RemindActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(RemindActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                }

                                // Asks the server about the bound device's mac address; success
                                // continues in dataCollectAction with the same task. bean must
                                // have been parsed in onCreate.
                                rentDevice(bean.getDatas().getMac_addr(), datasBean);
                            }
                        }
                    } else {
                        Toast.makeText(RemindActivity.this, "任务已完成！", Toast.LENGTH_SHORT).show();
                    }
                } else if (datasBean.getMeasure_type().equals("6")) {//听诊
                    if ("0".equals(datasBean.getStatus())) {
                        // Measure type "6" needs phone state and coarse location together before
                        // BSMeaActivity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
                        // instance of the target forward instead of stacking a new one; the
                        // finished branch below does the same with BSMeaInfoActivity.
                        XXPermissions.with(RemindActivity.this)
                                .permission(Permission.READ_PHONE_STATE)  //获取手机信息
                                .permission(Permission.ACCESS_COARSE_LOCATION)
                                .interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        if (all) {
                                            Intent intent = new Intent(RemindActivity.this, BSMeaActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent.putExtra("rehab_id", datasBean.getRehab_id());
                                            startActivity(intent);
                                        } else {
                                            Log.e("------------", "------------1" + permissions.toString());
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        setPresentationDialog(permissions);
                                    }
                                });
                    } else if ("1".equals(datasBean.getStatus())) {
                        Intent intent = new Intent(RemindActivity.this, BSMeaInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("rehab_id", datasBean.getRehab_id());
                        startActivity(intent);
                    } else {
                        if (datasBean.getStatus() == null) {
                            Toast.makeText(RemindActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (datasBean.getMeasure_type().equals("9")) {
                    // Measure type "9": status "0" opens INRInputActivity, any other non-null
                    // status shows the completed toast, and a null status throws on equals.
                    if (datasBean.getStatus().equals("0")) {
                        Intent intent = new Intent(RemindActivity.this, INRInputActivity.class);
                        intent.putExtra("rehab_id", datasBean.getRehab_id());
                        startActivity(intent);
                    } else {
                        Toast.makeText(RemindActivity.this, "任务已完成！", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (datasBean.getCategory().equals("5")) {//随访
                // Follow-up always opens FollowUpDetailsActivity with status "1" and request code
                // 1. That code is shared with SportingActivity, so a RESULT_OK return while
                // is_sportting reads "yes" also reaches the collection restart in
                // onActivityResult.
                Intent intent = new Intent(RemindActivity.this, FollowUpDetailsActivity.class);
                intent.putExtra("scheme_exec_id", datasBean.getScheme_exec_id());
                intent.putExtra("status", "1");
                startActivityForResult(intent, 1);

            } else if (datasBean.getCategory().equals("6")) {
                // The 就医 task treats "1" and "2" as done; any other status opens
                // NewsMessageEcgDetailsActivity with the task's ecg_id and rehab_id. status must
                // be non-null.
                if (datasBean.getStatus().equals("1") || datasBean.getStatus().equals("2")) {//已完成
                    Toast.makeText(RemindActivity.this, "就医任务已完成", Toast.LENGTH_SHORT).show();
                } else {//未完成
                    Intent intent = new Intent();
                    intent.setClass(RemindActivity.this, NewsMessageEcgDetailsActivity.class);
                    intent.putExtra("ecg_id", datasBean.getEcg_id());
                    intent.putExtra("rehab_id", datasBean.getRehab_id());
                    startActivity(intent);
                }

            }
        }
    }

    /**
     * Set by initHttpPage; the value "4" sends ECG tasks straight to jump without counting
     * uploads.
     */
    private String ecg_verify_emergency;
    /**
     * Kept as fields so the dialogs' own listeners can dismiss them.
     */
    private SelfDialog recollectionDialog;
    private SelfDialog recollectionDialogs;
    /**
     * Built again by initBlt each time heart-rate collection restarts.
     */
    private Heart_Rate wrapper;
    /**
     * Filled by RefreshView from the latest 血氧 entry and passed as the mLasthigh extra by
     * jumpOxygenResultActivity.
     */
    private int mLastheart;

    /**
     * Posts the bound device's mac address. Code 0 continues to dataCollectAction with the same
     * task; any other code shows the server msg in a dialog whose two buttons only dismiss it. A
     * reply that is not JSON is only printed.
     */
    private void rentDevice(String code, RemindTaskListBean.DatasBean datasBean) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getrentDevice(RemindActivity.this))
                .addParams("mac_addr", code)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String result = o.toString();
                JSONObject jsonObject;
                try {

                    jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        dataCollectAction(datasBean);
                    } else {
                        PromptTitleDialog promptTitleDialog = new PromptTitleDialog(RemindActivity.this);
                        promptTitleDialog.setMessage("" + msg);

                        promptTitleDialog.setYesOnclickListener("确认", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                promptTitleDialog.dismiss();
                            }
                        });

                        promptTitleDialog.setNoOnclickListener("取消", "#999999", false, new PromptTitleDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                promptTitleDialog.dismiss();
                            }
                        });
                        promptTitleDialog.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * reDate is today's date set in onCreate; timeStr is the record time of the last blood
     * pressure result loaded.
     */
    private String reDate, timeStr;
    /**
     * Last result list parsed by jumpFinishedBloodResultActivity or jumpOxygenResultActivity; each
     * call replaces it.
     */
    private List<BloodData> data;
    /**
     * Blood pressure values from the last result, truncated to int before being sent on.
     */
    private int sbp_value, dbp_value, pulse_value;
    /**
     * Heart-rate readings buffered by updateUI during an aerobic session. onActivityResult clears
     * it when collection starts, and cleckTask empties it after merging it into storage.
     */
    private List<HeartRate> heartRatess = new ArrayList<>();

    /**
     * Chooses the ECG path once the server accepts the device. With ECG permission "1" and
     * UpdatePatternMode 0 it stores the task id in rehab_id and picks jump or jumpConnect; mode 3
     * asks the user to switch modes; any other mode does nothing. Without the permission a
     * non-cancelable dialog explains that the bound device cannot do resting collection.
     */
    private void dataCollectAction(RemindTaskListBean.DatasBean datasBean) {
        int ecgMode = Sputil.gets(this, "UpdatePatternMode", 0);

        if (bean.getDatas().getPermission().getEcg().equals("1")) {//有权限
            if (ecgMode == 0) {  //静态
                // rehab_id is reused to carry the task id until onActivityResult forwards it with
                // the collected data.
                rehab_id = datasBean.getRehab_id();
                if (ecg_verify_emergency != null && ecg_verify_emergency.equals("4")) {//直接跳过
                    jump(rehab_id);
                } else {
                    // Example: upload_ecg_num 12 with ecg_verify_emergency "2" goes to
                    // jumpConnect; 12 with "4", or any count below 10, goes to jump.
                    if (upload_ecg_num < 10) {//次数不足直接跳过
                        jump(rehab_id);
                    } else {
                        jumpConnect();
                    }
                }
            } else if (3 == ecgMode) {
                // Both buttons only dismiss; the mode itself is not changed here.
                PromptTitleDialog promptTitleDialog = new PromptTitleDialog(RemindActivity.this);
                promptTitleDialog.setMessage("当前采集模式为动态模式，请切换为静息模式");

                promptTitleDialog.setYesOnclickListener("确认", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        promptTitleDialog.dismiss();
                    }
                });

                promptTitleDialog.setNoOnclickListener("取消", "#999999", false, new PromptTitleDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        promptTitleDialog.dismiss();
                    }

                });
                promptTitleDialog.show();
            }
        } else {
            // setCancelable(false) means only the dialog's buttons can close it, and both only
            // dismiss it.
            EcgEquipmentDialog ecgEquipmentDialog = new EcgEquipmentDialog(RemindActivity.this);
            ecgEquipmentDialog.setMessage("已绑定设备不支持静息心电采集，请换绑后再试");
            ecgEquipmentDialog.setCancelable(false);

            ecgEquipmentDialog.setYesOnclickListener("我知道了", new EcgEquipmentDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    ecgEquipmentDialog.dismiss();
                }
            });
            ecgEquipmentDialog.setNoOnclickListener("我知道了", new EcgEquipmentDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    ecgEquipmentDialog.dismiss();
                }

            });
            ecgEquipmentDialog.show();
        }


    }

    /**
     * Opens ConnectEcgActivity with the task id, sending an empty string in place of null so the
     * extra is always present.
     */
    private void jump(String rehab_id) {
        Intent intent = new Intent(RemindActivity.this, ConnectEcgActivity.class);
        if (rehab_id != null) {
            intent.putExtra("rehab_id", rehab_id);
        } else {
            intent.putExtra("rehab_id", "");
        }
        startActivity(intent);
    }

    /**
     * Previous fix for the location listener; stays 0.0 until initMap reads a last known location.
     */
    private double lat1, lng1;//起点位置的经纬度
    /**
     * Sphere radius in metres; gps2m multiplies the central angle by it, so distances come out in
     * metres.
     */
    private final double EARTH_RADIUS = 6378137.0;    //地球近似为球体，地球半径
    private LocationListener locationListener;//位置监听
    /**
     * Running distance in metres for the current collection; reset after its value is merged in
     * cleckTask.
     */
    private double distance = 0;  //移动距离变量
    /**
     * distance converted to kilometres and rounded to two decimals on each location update.
     */
    private double distance_km = 0.0;
    /**
     * Last known fix read by initMap, used only to seed lat1 and lng1.
     */
    private Location location;
    private LocationManager locationManager;
    /**
     * Device lists that jumpConnect rebuilds with one entry each before starting collection.
     */
    private ArrayList<String> device_mac_list = new ArrayList<>();
    private ArrayList<String> device_sn_list = new ArrayList<>();
    /**
     * Bound ECG device record parsed from ECGMAC in onCreate.
     */
    private BindBean bean;
    /**
     * True between initBlt and an unregister, so the receiver is unregistered once at most.
     */
    private boolean is_registerReceiver = false;

    /**
     * Starts ECG collection with the bound device. It empties the device lists, shows a toast if
     * GPS or coarse location is missing without stopping, adds the device's mac and serial, and
     * with mode 0 opens EcgCollectingActivity for request code 10021.
     */
    private void jumpConnect() {
        if (device_mac_list != null && device_mac_list.size() != 0) {
            device_mac_list.clear();
        }
        if (device_sn_list != null && device_sn_list.size() != 0) {
            device_sn_list.clear();
        }
        boolean flag;
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); // 获取GPS信息
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            int result = getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", "com.rennevex.knxmember");
            flag = (result == PackageManager.PERMISSION_GRANTED); // 判断是否有定位权限
            if (!flag) {
                Toast.makeText(RemindActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(RemindActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
        }

        // The lists were emptied above, so each holds only the bound device's mac address and
        // serial.
        device_mac_list.add(bean.getDatas().getMac_addr());
        device_sn_list.add(bean.getDatas().getSn_belt());

        int ecgMode = Sputil.gets(this, "UpdatePatternMode", 0);
        int collecttotaltime = 0;
        // Sputil.gets is given 15 as the fallback for UpdatePatternTime.
        collecttotaltime = Sputil.gets(this, "UpdatePatternTime", 15);
        // Only mode 0 opens collection; onActivityResult matches request code 10021 and result
        // code ECG_COLLECT_RESULT_CODE before forwarding data.
        if (ecgMode == 0) {
            Intent intent = new Intent(this, EcgCollectingActivity.class);
            intent.putExtra("ecg_mode", ecgMode + "");
            if (ecgMode == 0) {
                intent.putExtra("collecttotaltime", collecttotaltime);
            }
            intent.putStringArrayListExtra("device_mac_list", device_mac_list);
            intent.putStringArrayListExtra("device_sn_list", device_sn_list);
            intent.putExtra("ecg_user_info", userInfo);
            startActivityForResult(intent, 10021);
        }
    }

    /**
     * Result code EcgCollectingActivity must return with the data for onActivityResult to pass it
     * on to upload.
     */
    private static final int ECG_COLLECT_RESULT_CODE = 126;
    /**
     * A default EcgUserInfo sent as ecg_user_info on every collection start.
     */
    private EcgUserInfo userInfo = new EcgUserInfo();
    /**
     * Upload count from initHttpPage; below 10 sends ECG tasks straight to jump.
     */
    private int upload_ecg_num = 0;

    /**
     * Posts type "5" and the doctor id to check the text consultation for a tapped header doctor.
     * Only a code 0 reply with a datas object is acted on; it only saves text_id and may call
     * TEXTsAVE, and opens no screen.
     */
    private void ConsultationDoctor(String doctorId, String doctorName, String hospitalInfo, int i) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getTUWENZIXUNZHUANGTAI(RemindActivity.this))
                .addParams("type", "5")
                .addParams("doctor", doctorId)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String result = o.toString();
                Log.e("----------", "-------------" + result);
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    int code = json.optInt("code");
                    JSONObject datas = json.optJSONObject("datas");
                    if (code == 0 && datas != null) {
                        ChatBean chatBean = new Gson().fromJson(result, ChatBean.class);
                        // A non-empty doctor in the reply means a consultation exists. task_status
                        // "0" only stores text_id; any other status with rated "0" and a non-empty
                        // text_id also calls TEXTsAVE before storing it. rated must be non-null on
                        // that path.
                        if (!"".equals(chatBean.getDatas().getDoctor())) {
                            if ("0".equals(chatBean.getDatas().getTask_status())) {//待接诊
                                Sputil.save(RemindActivity.this, "text_id", chatBean.getDatas().getText_id());
                            } else {
                                if (chatBean.getDatas().getRated().equals("0")) {
                                    if (chatBean.getDatas().getText_id() != null && !"".equals(chatBean.getDatas().getText_id())) {
                                        TEXTsAVE(chatBean.getDatas().getText_id());
                                        Sputil.save(RemindActivity.this, "text_id", chatBean.getDatas().getText_id());
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Posts text_id to the text-save endpoint. A network error shows a toast; the reply is only
     * parsed.
     */
    private void TEXTsAVE(String text_id) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getTextSave(RemindActivity.this))
                .addParams("text_id", text_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String result = o.toString();
                JSONObject json;
                try {
                    json = new JSONObject(result);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Shown when a session is marked running but no rehab id is stored. Yes opens SportingActivity
     * with plain startActivity, so no request-code-1 result comes back to restart collection.
     */
    private void showDialog1() {
        recollectionDialog = new SelfDialog(RemindActivity.this);
        recollectionDialog.setMessage("正在测量心率，是否去结束？");
        recollectionDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                Intent intent = new Intent(RemindActivity.this, SportingActivity.class);
                startActivity(intent);
            }
        });
        recollectionDialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
            }
        });
        // recollectionDialog was assigned a few lines above, so it is never null at this point.
        if (recollectionDialog != null) {
            recollectionDialog.show();
        }
    }

    /**
     * Same as showDialog1 with another message, shown when a different task owns the running
     * session.
     */
    private void showDialog2() {
        recollectionDialogs = new SelfDialog(RemindActivity.this);
        recollectionDialogs.setMessage("有其他有氧运动进行中，是否去结束？");
        recollectionDialogs.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialogs.dismiss();
                Intent intent = new Intent(RemindActivity.this, SportingActivity.class);
                startActivity(intent);
            }
        });
        recollectionDialogs.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialogs.dismiss();
            }
        });
        if (recollectionDialogs != null) {
            recollectionDialogs.show();
        }
    }

    /**
     * Starts heart-rate collection: builds a new Heart_Rate helper, calls Initialize with the
     * fixed name, then registers mGattUpdateReceiver and sets the flag that cleckTask and
     * onDestroy check before unregistering.
     */
    private void initBlt() {
        wrapper = new Heart_Rate(RemindActivity.this);
        wrapper.Initialize("HRM706");
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        is_registerReceiver = true;
    }

    /**
     * Releases what initBlt and initMap set up, before super.onDestroy; the flag and the null
     * check make each release run only when needed.
     */
    @Override
    protected void onDestroy() {
        if (is_registerReceiver) {
            unregisterReceiver(mGattUpdateReceiver);
            is_registerReceiver = false;
        }
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    /**
     * Handles two returns. Request code 1 restarts collection for a running session, and 10021
     * forwards collected ECG data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String is_sportting = Sputil.get(RemindActivity.this, "is_sportting", "no");
        // Code 1 with RESULT_OK while is_sportting reads "yes" restarts collection with an empty
        // buffer: the receiver through initBlt and GPS through initMap.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && "yes".equals(is_sportting)) {
            if (heartRatess != null) {
                heartRatess.clear();
            }
            initBlt();
            initMap();
        } else if (requestCode == 10021 && resultCode == ECG_COLLECT_RESULT_CODE && data != null) {
            // A non-empty ecg_finish_data_list goes to NewsUploadEcgSingleActivity with rehab_id.
            // That field still holds the task id set by dataCollectAction, because this callback
            // runs before onResume and onResume resets it only inside its 800 ms delayed runnable.
            ArrayList<Parcelable> ecg_finish_data_list = data.getParcelableArrayListExtra("ecg_finish_data_list");
            if (ecg_finish_data_list != null && ecg_finish_data_list.size() > 0) {
                Intent intent1 = new Intent(RemindActivity.this, NewsUploadEcgSingleActivity.class);
                intent1.putExtra("rehab_id", rehab_id);
                intent1.putParcelableArrayListExtra("ecg_finish_data_list", ecg_finish_data_list);
                startActivity(intent1);
            }
        }
    }

    /**
     * Handles only the heart-rate action, passing its value and callback-time extras to updateUI.
     * The other actions in the filter arrive but are ignored.
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals("com.rennevex.ble.BLEHR_INTENT")) {
                updateUI(intent.getStringExtra("com.rennevex.ble.BLEHR_VALUE"), intent.getStringExtra("com.rennevex.ble.BLEHR_CALLBACK_TIME"));
            }
        }
    };

    /**
     * Subscribes to the heart-rate value plus connect-failed, disconnected and scan-timeout
     * actions; only the first is acted on.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rennevex.ble.BLEHR_INTENT");
        intentFilter.addAction("com.rennevex.ble.CONNECT_FAILED");
        intentFilter.addAction("com.rennevex.ble.DISCONNECTED");
        intentFilter.addAction("com.rennevex.ble.SCANTIMEOUT");
        return intentFilter;
    }

    /**
     * Tracks distance during an aerobic session. It seeds lat1 and lng1 from the last known GPS
     * fix, then asks for GPS updates every 1000 ms or 1 m, and the listener adds each leg to
     * distance.
     */
    private void initMap() {
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                //记录当前的经纬度位置
                double lat2 = location.getLatitude();
                double lng2 = location.getLongitude();
                //调用gps2m把位置传给计算函数进行距离计算
                double distance1 = gps2m(lat1, lng1, lat2, lng2);
                // Any leg over 10 m is counted as 0. This drops GPS jumps and also the first leg
                // while lat1 and lng1 are still 0.0. Example: fixes 0.0001° of latitude apart
                // measure about 11.13 m and are dropped; 0.00005° gives about 5.57 m and counts.
                if (distance1 > 10) {
                    distance1 = 0;
                }

                //记录上次位置+本次位置进行距离累加
                distance += distance1;
                // Rounded half-up to two decimals. Example: a total of 1236 m gives 1.236 km,
                // stored as 1.24.
                distance_km = distance / 1000d;
                BigDecimal bigDecimal = new BigDecimal(distance_km);
                distance_km = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // The new fix becomes the reference for the next update, so distance is summed leg
                // by leg.
                lat1 = lat2;
                lng1 = lng2;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };
        //获得当前详细的位置使用了GPS定位
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Without location permission no updates are requested, but locationListener is already
        // set, so the later removeUpdates calls still run with it.
        if (ActivityCompat.checkSelfPermission(RemindActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(RemindActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // judgeProvider returns GPS only when that provider is enabled. Both branches seed from
        // the last known GPS fix when there is one and end by requesting GPS updates.
        String provider = judgeProvider(locationManager);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                //记录当前的经纬度位置
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }
            locationManager.requestLocationUpdates(provider, 1000, 1, locationListener);
        } else {
            //可能GPS没打开，直接获取位置可能有空指针异常
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                //记录当前的经纬度位置
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }
            //每秒更新一次位置，最小距离1米
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);
        }
    }

    /**
     * Returns GPS_PROVIDER when it is among the enabled providers, otherwise null.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        return null;
    }

    /***
     * 计算GPS两点距离
     */
    private double gps2m(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Haversine distance between two fixes: angles become radians, the central angle is 2·asin
        // of the root of the haversine terms, and it is scaled by EARTH_RADIUS. Example: equal
        // longitudes and latitudes 0.0001° apart give a ≈ 1.745e-6 rad and about 11.13 m.
        double Lat1 = rad(latitude1);
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places of a metre. For example, 3.7 m stays 3.7.
        s = Math.round(s * 10000) / 10000d; //输出为米
        return s;
    }

    private double rad(double d) {
        // Degrees to radians; 180 becomes π.
        return d * Math.PI / 180.0;
    }

    /**
     * Turns one heart-rate string into a timed HeartRate and adds it to heartRatess on the UI
     * thread, where cleckTask and onActivityResult also read and clear that list. Empty strings
     * are ignored.
     */
    private void updateUI(String heartRate, String heartCallBackTime) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!heartRate.equals("")) {
                    SimpleDateFormat dateFormatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dataTimer = dateFormatTime.format(new Date());
                    String happy_Value_Text;
                    // The prefix kept depends on the length: 6 characters keep the first 2, 5 keep
                    // the first 1, and any other length keeps the first 3, which needs at least 3
                    // characters.
                    if (heartRate.length() == 6) {
                        happy_Value_Text = heartRate.substring(0, 2);
                    } else if (heartRate.length() == 5) {
                        happy_Value_Text = heartRate.substring(0, 1);
                    } else {
                        happy_Value_Text = heartRate.substring(0, 3);
                    }

                    HeartRate heartRateBean = new HeartRate();
                    // A prefix of "0" is not recorded; the prefix is never null here.
                    if (happy_Value_Text != null && !happy_Value_Text.equals("0")) {

                        heartRateBean.setHeartbeat(happy_Value_Text);
                        heartRateBean.setDataTimer(dataTimer);
                        heartRatess.add(heartRateBean);

                        Log.e("TAG", "当前心率：" + heartRatess.get(heartRatess.size() - 1).getHeartbeat() + "---" + heartRatess.get(heartRatess.size() - 1).getDataTimer());
                    }
                }
            }
        });
    }

    /**
     * Loads the saved result of a finished blood pressure task and opens
     * FinishedBloodResultActivity with it. A network error shows only a toast; a non-zero code
     * does nothing.
     */
    private void jumpFinishedBloodResultActivity(String rehab_id) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getbloodPressureUrl(RemindActivity.this))
                .addParams("rehab_id", rehab_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String result = o.toString();
                Log.e("----", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0) {
                    Type type = new TypeToken<ArrayList<BloodData>>() {
                    }.getType();
                    // The datas array is re-serialised to a string so Gson can read it as a
                    // BloodData list.
                    data = new Gson().fromJson(String.valueOf(jsonObject.optJSONArray("datas")), type);

                    Log.e("----", "--------" + Float.parseFloat(data.get(0).getSign_value()));
                    // The first three entries are read as systolic, diastolic and pulse in that
                    // order, so the reply needs at least three. Values are parsed as float and
                    // truncated. Example: "128.6" becomes 128.
                    sbp_value = (int) Float.parseFloat(data.get(0).getSign_value());
                    dbp_value = (int) Float.parseFloat(data.get(1).getSign_value());
                    pulse_value = (int) Float.parseFloat(data.get(2).getSign_value());
                    timeStr = data.get(0).getRecord_time();

                    Intent intent = new Intent(RemindActivity.this, FinishedBloodResultActivity.class);
                    intent.putExtra("sbp_value", sbp_value);
                    intent.putExtra("dbp_value", dbp_value);
                    intent.putExtra("pulse_value", pulse_value);
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("isNew", "yes");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Oxygen history from the last RefreshView call, reversed in place.
     */
    private ArrayList<HistoryBeanDatas> datases;
    /**
     * Filled by RefreshView from the latest 脉搏 entry and sent as the mLastheart extra.
     */
    private int mLastOxygen;
    /**
     * rehab id waiting for the oxygen result screen; set by cleckTask and used once by
     * jumpPendingOxygenResult.
     */
    private String oxygenRehabId;

    /**
     * Clears oxygenRehabId before making the request, so a pending id opens the result screen at
     * most once even if this runs again.
     */
    private void jumpPendingOxygenResult() {
        if (oxygenRehabId != null) {
            String id = oxygenRehabId;
            oxygenRehabId = null;
            jumpOxygenResultActivity(id);
        }
    }

    /**
     * Loads the oxygen history (measure_type "4"), then runs the pending result request from both
     * callbacks. After a network error the previous-value fields keep what an earlier load set, or
     * 0.
     */
    private void getData() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getMedicineNewsList(RemindActivity.this))
                .addParams("measure_type", "4")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        jumpPendingOxygenResult();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        RefreshView(o);
                        jumpPendingOxygenResult();
                    }
                });
    }

    /**
     * Copies the latest history record's 脉搏 and 血氧 values into mLastOxygen and mLastheart. A reply
     * that is not JSON, or whose code is not 0, leaves both unchanged.
     */
    private void RefreshView(Object o) {

        String result = o.toString();

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        if (code == 0) {


            HistoryBean historyBean = new Gson().fromJson(result, HistoryBean.class);
            datases = historyBean.getDatas();
            // After reversing, index 0 is the last record of the reply. Example: records A, B, C
            // in the reply mean C is read. With no records, get(0) throws.
            Collections.reverse(datases);
            for (int i = 0; i < datases.get(0).getContent().size(); i++) {
                if ("脉搏".equals(datases.get(0).getContent().get(i).getName())) {
                    mLastOxygen = (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                }
                if ("血氧".equals(datases.get(0).getContent().get(i).getName())) {
                    mLastheart = (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                }
            }

        }
    }

    /**
     * Loads the finished oxygen task's result from the same endpoint the blood pressure result
     * uses and opens TaskOxygenResultActivity with both values and the previous ones.
     */
    private void jumpOxygenResultActivity(String rehab_id) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getbloodPressureUrl(RemindActivity.this))
                .addParams("rehab_id", rehab_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(RemindActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String result = o.toString();
                Log.e("----", result);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int code = jsonObject.optInt("code");
                String msg = jsonObject.optString("msg");
                if (code == 0) {
                    Type type = new TypeToken<ArrayList<BloodData>>() {
                    }.getType();
                    data = new Gson().fromJson(String.valueOf(jsonObject.optJSONArray("datas")), type);
                    Intent intent = new Intent(RemindActivity.this, TaskOxygenResultActivity.class);
                    // Each value is matched by name on entry 1 and otherwise taken from entry 0,
                    // so either order works. Example: [血氧 97, 脉搏 72] gives oxygenNum 97 and
                    // heartNum 72, and [脉搏 72, 血氧 97] gives the same.
                    if ("血氧".equals(data.get(1).getSign_name())) {
                        intent.putExtra("oxygenNum", (int) Float.parseFloat(data.get(1).getSign_value()));
                    } else {
                        intent.putExtra("oxygenNum", (int) Float.parseFloat(data.get(0).getSign_value()));
                    }
                    if ("脉搏".equals(data.get(1).getSign_name())) {
                        intent.putExtra("heartNum", (int) Float.parseFloat(data.get(1).getSign_value()));
                    } else {
                        intent.putExtra("heartNum", (int) Float.parseFloat(data.get(0).getSign_value()));
                    }
                    intent.putExtra("mTag", "nofinished");
                    intent.putExtra("date", data.get(0).getRecord_time());
                    intent.putExtra("type", "血氧");
                    // mLasthigh carries the 血氧 value kept in mLastheart, and mLastheart carries
                    // the 脉搏 value kept in mLastOxygen.
                    intent.putExtra("mLasthigh", mLastheart);
                    intent.putExtra("mLastheart", mLastOxygen);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Explains denied permissions by matching their names in the list's string form. The pairs are
     * checked first, so that location with storage or location with phone state gets both
     * explanations instead of only the location one. If no name matches, the dialog shows without
     * a title or message being set.
     */
    private void setPresentationDialog(List<String> permissions) {
        XXPermissionsDialog promptTitleDialog = new XXPermissionsDialog(RemindActivity.this);
        if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1 && permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
            promptTitleDialog.setTitle("权限提示");
            promptTitleDialog.setTitleStr1("位置信息");
            promptTitleDialog.setTitleStr2("存储权限");
            promptTitleDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
            promptTitleDialog.setmessageMsg2("用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
        } else if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1 && permissions.toString().indexOf("android.permission.READ_PHONE_STATE") != -1) {
            promptTitleDialog.setTitle("权限提示");
            promptTitleDialog.setTitleStr1("位置信息");
            promptTitleDialog.setTitleStr2("电话权限");
            promptTitleDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");
            promptTitleDialog.setmessageMsg2("用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
        } else if (permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1) {
            promptTitleDialog.setTitle("位置信息");
            promptTitleDialog.setmessageMsg1("用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务");

        } else if (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
            promptTitleDialog.setTitle("存储权限");
            promptTitleDialog.setmessageMsg1("用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");

        } else if (permissions.toString().indexOf("android.permission.READ_PHONE_STATE") != -1) {
            promptTitleDialog.setTitle("电话权限");
            promptTitleDialog.setmessageMsg1("用于获取设备信息，读取通话状态和移动网络信息、客户端升级。如您拒绝授权，将无法使用相关服务");
        }

        // Both buttons can close the dialog; confirm first opens the settings screen for exactly
        // the denied permissions.
        promptTitleDialog.setYesOnclickListener("去设置", "#01B97F", true, new XXPermissionsDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // 跳转到应用详情界面
                XXPermissions.startPermissionActivity(RemindActivity.this, permissions);
                promptTitleDialog.dismiss();
            }
        });

        promptTitleDialog.setNoOnclickListener("取消", "#999999", true, new XXPermissionsDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                promptTitleDialog.dismiss();
            }
        });
        // Shown for every denial, including repeated ones, since a new dialog is built on each
        // call.
        promptTitleDialog.show();
    }

}

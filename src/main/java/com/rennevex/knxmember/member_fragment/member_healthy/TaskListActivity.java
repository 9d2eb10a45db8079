/*
 * A screen that loads one day's health tasks from the server and shows them as a list, or shows a
 * status panel when there are none. A date can come from the previous and next buttons, from a
 * month-picker dialog, from pull-to-refresh or from an "FMBS" broadcast. Each of these calls
 * initHttp2, and jsonOpt then decides what to show. On success jsonOpt also saves the reminder
 * rows to SQLite, starts UploadPOIService, sends a "DUOYANG" broadcast and sets the row click
 * handler, which opens a measurement, medication, sport, follow-up or detail screen based on
 * category and measure type. Fields such as timeTag, adapterTag, projectDatas and list, and
 * preference keys such as "posit", "TrainDate", "TrainDates" and the "is_sportting" family, link
 * one call to the next. For aerobic sport, onActivityResult starts a heart-rate broadcast receiver
 * and GPS distance tracking, and their totals are merged into preferences the next time the same
 * task row is tapped.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.ble.Heart_Rate;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.BloodData;
import com.rennevex.knxmember.bean.EcgDetail;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.MissionDrug;
import com.rennevex.knxmember.bean.MissionOverviewVo;
import com.rennevex.knxmember.bean.MissionSign;
import com.rennevex.knxmember.bean.MissionSport;
import com.rennevex.knxmember.bean.MissionTask;
import com.rennevex.knxmember.bean.MissionVideo;
import com.rennevex.knxmember.bean.MissionVoice;
import com.rennevex.knxmember.bean.TrainTag;
import com.rennevex.knxmember.bean.TuiSong;
import com.rennevex.knxmember.blood.activity.FinishedBloodResultActivity;
import com.rennevex.knxmember.dialogs.EcgEquipmentDialog;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.ecg.NewsUploadEcgSingleActivity;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.measure.BSMeaInfoActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_find.WanChengFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.BloodPressureFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.HeartRateFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.WeightFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.inr.INRInputActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.medication.FuYaoTiXingLieBiaoActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.TaskOxygenResultActivity;
import com.rennevex.knxmember.member_fragment.member_my.EcgMessageDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FollowUpDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_train.CompletionRateActivity;
import com.rennevex.knxmember.member_fragment.member_train.RankRecoverActivity;
import com.rennevex.knxmember.member_fragment.member_train.WeightBloodPressure1Activity;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.datepicker.MonthDateView;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.member_fragment.member_train.sqlite.SqliteUtil;
import com.rennevex.knxmember.member_fragment.member_train.view.MyScrollView;
import com.rennevex.knxmember.member_fragment.member_train.weight.ImpedanceActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.MorningMedicationActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.adapter.TaskAdapter;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectData;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.service.UploadPOIService;
import com.rennevex.knxmember.utils.DateUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.RefreshLayout;
import com.rennevex.knxmember.widget.calendarview.CalendarView;
import com.rennevex.knxmember.widget.calendarview.OnDateChangeListener;
import com.rennevex.knxmember.widget.calendarview.OnDateSelectedListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views registered with setOnClickListener(this) are handled by id in onClick, and anonymous
 * listeners handle the rest. State passes between methods through fields and Sputil preferences,
 * so the order in which server responses and clicks arrive decides what a later click reads.
 */
public class TaskListActivity extends AutoLayoutActivity implements View.OnClickListener {
    private RadioButton health_task;
    private RadioButton drug_use_reminding;
    private final String appV = "2";
    /**
     * Holds whichever dialog was created last, either the loading dialog from add() or the month
     * picker from date_relatives(). Every add() call builds a new Dialog and overwrites this
     * field, so callbacks can dismiss only the most recent one.
     */
    private Dialog dialog;
    private RefreshLayout swipeRefreshLayout;
    /**
     * The mission overview dialog built by add1. It is dismissed on a tab switch and on any
     * non-first-load response, and its own button dismisses it too.
     */
    private Dialog dialog1;
    private ImageView package_status_image;
    private TextView package_status_text;
    private Button package_status_button;
    private RelativeLayout date_relatives;
    private WanChengFragment wancheng;
    private LinearLayout task_linear;
    private RelativeLayout task_linear1;
    private RelativeLayout fragment_train_relative;
    private RelativeLayout rank;
    private Button tv_tianjia;
    /**
     * Assigned only on the first-load path (adapterType 1) of jsonOpt. Later loads attach a new
     * local TaskAdapter instead, so after a refresh this field may refer to an adapter the list no
     * longer uses.
     */
    private TaskAdapter timeAxisAdapters;
    private RelativeLayout completionRate;
    private RelativeLayout mRelativeTool;
    private int mYear;
    private ImageView iv_left;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_today;
    private TextView mTextMonthDay;

    private TextView mTextYear;
    private TextView mTextLunar;
    private TextView mTextCurrentDay;
    private CalendarView mCalendarView;
    private MonthDateView monthDateView;
    private ImageView iv_right;
    private TextView Doctordate;
    private TextView days;
    private ListView listView;
    private Button nextDay;
    private Button yesterDay;
    /**
     * Registered for "FMBS" in init() and unregistered unconditionally in onDestroy. The
     * registration must therefore happen exactly once per activity instance.
     */
    private MyReceiver bsr;
    /**
     * Set to the current time in IdsetData, then moved one day forward on each call to nextdays.
     * yesterDays uses its own local Calendar and leaves this one alone.
     */
    private Calendar c;
    private HeartRateFragment xinlvs;
    private BloodPressureFragment xueya;
    private WeightFragment xueyang;


    private FragmentManager manager = null;
    private TextView wenben;
    private MyButton myButton;
    /**
     * Sent as the "category" POST parameter. Per the tab handlers, "0" means the health task list
     * and "1" means the medication reminder list. jsonOpt also uses it to choose which empty panel
     * to show.
     */
    private String category = "0";

    private RelativeLayout tishi_tr;
    /**
     * Final, so it is assigned in the constructor. It is registered only in initBlt, and
     * is_registerReceiver records whether it currently needs unregistering.
     */
    private final BroadcastReceiver mGattUpdateReceiver;
    private Heart_Rate wrapper;
    private ArrayList<HistoryBeanDatas> datases;

    private EcgUserInfo userInfo = new EcgUserInfo();
    private int pulse_value;
    private int sbp_value;
    private int dbp_value;
    private String timeStr;
    private LocationManager locationManager;
    /**
     * Latitude and longitude of the previous fix. Each location update measures from here and then
     * moves these to the new fix. They stay 0 when no last-known location exists.
     */
    private double lat1;
    private double lng1;
    private LocationListener locationListener;
    private Location location;
    /**
     * Running distance in metres since tracking started or was last reset. It is reset to 0 after
     * being folded into the stored "is_sportting_distance" total.
     */
    private double distance;
    /**
     * distance converted to kilometres and rounded half-up to two decimals. This rounded value,
     * not the raw metres, is what gets added to the stored total.
     */
    private double distance_km;
    /**
     * Cleared before an ECG task is routed, so any scan results gathered later start from empty
     * lists.
     */
    private ArrayList<String> device_mac_list = new ArrayList<String>();
    private ArrayList<String> device_sn_list = new ArrayList<String>();

    private static SelfDialog scanDialog;
    /**
     * onActivityResult accepts ECG results only when request code 10021 arrives together with this
     * result code.
     */
    private final static int ECG_COLLECT_RESULT_CODE = 126;
    private ArrayList<Integer> HeList = new ArrayList<>();

    private boolean isViewVisible;
    private boolean isViewCreate;
    private MyScrollView mMainScroll;
    private ScrollView myScrollView;
    private String versionNames;
    private String versionname;
    /**
     * Metres. gps2m multiplies the central angle in radians by this value to get a distance on the
     * ground.
     */
    private final double EARTH_RADIUS = 6378137;

    /**
     * The receiver is built here because the field is final. Only the heart-rate action does any
     * work; the connect-failed, scan-timeout and disconnected actions are received but ignored.
     */
    public TaskListActivity() {
        mGattUpdateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The filter from makeGattUpdateIntentFilter admits only four actions, so the
                // action is always one of those four strings.
                final String action = intent.getAction();
                //判断是来自心率数据更新的广播
                if (action.equals("com.rennevex.ble.BLEHR_INTENT")) {
                    //发送到Activity的界面上
                    String data = intent.getStringExtra("com.rennevex.ble.BLEHR_VALUE");
                    // The device callback time is passed along, but updateUI stamps each sample
                    // with the phone's clock when it handles it.
                    String data2 = intent.getStringExtra("com.rennevex.ble.BLEHR_CALLBACK_TIME");
                    // updateUI posts the work to the UI thread, so heartRatess is changed only on
                    // the main thread, the same thread as the row click handler that merges and
                    // clears it.
                    updateUI(data, data2);
                }
                //判断是来自连接失败或扫描超时的广播
                if (action.equals("com.rennevex.ble.CONNECT_FAILED")
                        || action.equals("com.rennevex.ble.SCANTIMEOUT")) {
                }
                //判断是来自服务断开的广播
                if (action.equals("com.rennevex.ble.DISCONNECTED")) {
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent status bar is requested only on KitKat and later, where that window flag
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置要申请的透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_task_list);
        // The back area only finishes the activity. Receivers and location updates are released in
        // onDestroy.
        RelativeLayout activity_editpassword_return = (RelativeLayout)findViewById(R.id.activity_editpassword_return);
        activity_editpassword_return.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        package_status_image = (ImageView) findViewById(R.id.package_status_image);
        package_status_text = (TextView) findViewById(R.id.package_status_text);
        package_status_button = (Button) findViewById(R.id.package_status_button);
        task_linear = (LinearLayout) findViewById(R.id.task_linear);
        task_linear1 = (RelativeLayout) findViewById(R.id.task_linear1);
        tv_tianjia = (Button) findViewById(R.id.tv_tianjia);
        // init must run before IdsetData, because IdsetData writes to Doctordate and days and
        // registers the day buttons, and init finds those views through initId.
        init();
        IdsetData();


    }

    private void init() {
        // An empty "posit" tells jsonOpt that no row has been tapped yet, so the DUOYANG broadcast
        // from the first load carries no task extras.
        Sputil.save(TaskListActivity.this, "posit", "");
        SqliteUtil sqliteUtil = new SqliteUtil(TaskListActivity.this);
        // The database is deleted before the first fetch, so the reminder rows that jsonOpt adds
        // in this session are written after the reset.
        sqliteUtil.deleteDatabase(TaskListActivity.this);
        initId();
        bsr = new MyReceiver();
        // Another component can send "FMBS" to make this screen reload. MyReceiver uses the
        // broadcast's "date" extra, or today when there is none.
        IntentFilter intentFilter = new IntentFilter("FMBS");
        registerReceiver(bsr, intentFilter);
    }

    private SelfDialog recollectionDialog;
    private SelfDialog recollectionDialogs;

    private void initId() {
        // A value of "1" makes nextdays and yesterDays step from specifiedDay. jsonOpt changes
        // both keys to "2" after a successful list load, and the steps then start from the
        // server's date in projectDatas.
        Sputil.save(this, "TrainDate", "1");
        Sputil.save(this, "TrainDates", "1");

        drug_use_reminding = (RadioButton) findViewById(R.id.drug_use_reminding);
        health_task = (RadioButton) findViewById(R.id.health_task);
        fragment_train_relative = (RelativeLayout) findViewById(R.id.fragment_train_relative);
        tishi_tr = (RelativeLayout) findViewById(R.id.tishi_tr);
        myButton = (MyButton) findViewById(R.id.myButton);
        wenben = (TextView) findViewById(R.id.wenben);
        date_relatives = (RelativeLayout) findViewById(R.id.date_relatives);
        rank = (RelativeLayout) findViewById(R.id.rank);
        completionRate = (RelativeLayout) findViewById(R.id.completionRate);
        mission_left = (ImageView) findViewById(R.id.mission_left);

        rank.setOnClickListener(this);
        completionRate.setOnClickListener(this);
        mission_left.setOnClickListener(this);
        drug_use_reminding.setOnClickListener(this);//按服用提醒显示
        health_task.setOnClickListener(this);//按健康任务显示
        swipeRefreshLayout = (RefreshLayout) findViewById(R.id.swipeLayout);
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1,
                R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        // Refreshing always uses adapter mode 2. The first-load path (mode 1) runs only from
        // IdsetData, or from a tab switch before any other fetch.
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        if (ProjectUtil.isNetworkAvailable(TaskListActivity.this)) {
                            // The date label shows the literal "今天" for today. Otherwise it shows
                            // a yyyy-MM-dd string that can be sent as is. For the today case the
                            // date is recomputed, so a refresh after midnight asks for the new
                            // day.
                            if (Doctordate.getText().toString().equals("今天")) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                                        "yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                reDate = simpleDateFormat.format(c.getTime());

                                timeTag = reDate;
                                adapterTag = 2;
                                initHttp2(reDate, 2);
                            } else {
                                timeTag = Doctordate.getText().toString();
                                adapterTag = 2;
                                initHttp2(Doctordate.getText().toString(), 2);
                            }
                        } else {
                            // initHttp2 is not called when there is no network, so this branch has
                            // to stop the spinner and close any loading dialog itself.
                            swipeRefreshLayout.setRefreshing(false);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            Toast.makeText(TaskListActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        listView = (ListView) findViewById(R.id.fragment_listview);
        yesterDay = (Button) findViewById(R.id.train_btn_yesterday);
        nextDay = (Button) findViewById(R.id.train_btn_nextday);
        days = (TextView) findViewById(R.id.train_days);
        Doctordate = (TextView) findViewById(R.id.date_tv);
        date_relatives.setOnClickListener(this);
        date_relatives.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate. It shows today's label and weekday and starts the first fetch in
     * mode 1. specifiedDay is set only after the request is sent; the response arrives
     * asynchronously, after this method returns.
     */
    private void IdsetData() {

        // 使用当前时间
        c = Calendar.getInstance();
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        reDate = simpleDateFormat.format(c.getTime());
        Doctordate.setText("今天");
        days.setText(DateUtils.getWeek(reDate));
        timeTag = simpleDateFormat.format(c.getTime());
        adapterTag = 1;
        // Mode 1 tells jsonOpt to store the adapter in timeAxisAdapters and to use the
        // category-aware empty panel.
        initHttp2(simpleDateFormat.format(c.getTime()), 1);
        /**
         * 日查询的数据
         */
        specifiedDay = simpleDateFormat.format(date);
        yesterDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);
    }

    /**
     * Shows a non-cancelable, centred loading dialog. initHttp2 calls this on every request and
     * its callbacks dismiss it through the dialog field.
     */
    public void add(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.loadings, null);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(inflate);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER; // 位置
        dialogWindow.setAttributes(lp);
    }

    /**
     * A yyyy-MM-dd string. A failed response in jsonOpt overwrites it with the requested date, so
     * the next step starts from that date.
     */
    private String specifiedDay;
    /**
     * The date of the most recent request. The tab handlers refetch with it so that switching
     * category keeps the shown day.
     */
    private String timeTag;
    /**
     * 1 means the first-load path of jsonOpt, 2 means every later load. Each date change sets it
     * to 2.
     */
    private int adapterTag;

    /**
     * 切换到当前日期的后一天
     */
    private void nextdays() {
        // Clears the tapped row index so the DUOYANG broadcast for the new date does not read a
        // position from the old list.
        Sputil.save(TaskListActivity.this, "posit", "");
        Date date = null;
        try {
            if (Sputil.get(TaskListActivity.this, "TrainDate", "1").equals("1")) {
                // With pattern "yy", SimpleDateFormat reads a year that does not have exactly two
                // digits literally, so a four-digit year string keeps its full value.
                date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
            } else {
                date = new SimpleDateFormat("yy-MM-dd").parse(projectDatas.getDatas().getDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // The Calendar is lenient, so day 31 plus one, which is 32, rolls over to the 1st of the
        // next month, and December rolls into the next year.
        c.set(Calendar.DATE, day + 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(c.getTime());
        String format1 = simpleDateFormat.format(c.getTime()).substring(0, 4);
        String format2 = simpleDateFormat.format(c.getTime()).substring(5, 7);
        String format3 = simpleDateFormat.format(c.getTime()).substring(8, 10);

        // The substrings cut the yyyy-MM-dd text into year, month and day and join them back
        // unchanged, so sysDate always equals format.
        String sysDate = format1 + "-" + format2 + "-" + format3;


        // This local Calendar holds the current time for the today comparison. It shadows the
        // field c, which has just been moved to the new day.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

        if (simpleDateFormat1.format(c.getTime()).equals(sysDate)) {
            Doctordate.setText("今天");
            days.setText(DateUtils.getWeek(sysDate));
        } else {
            Doctordate.setText(format1 + "-" + format2 + "-" + format3);
            days.setText(DateUtils.getWeek(format1 + "-" + format2 + "-" + format3));
        }

        reDate = sysDate;
        timeTag = sysDate;
        adapterTag = 2;
        // A step always uses mode 2, so the response replaces the list with a fresh local adapter.
        initHttp2(sysDate, 2);

        Intent intent = new Intent();
        // The new date is broadcast under "WANCHENGS" so any receiver registered for that action
        // can follow the same day.
        intent.setAction("WANCHENGS");
        intent.putExtra("date", sysDate);
        sendBroadcast(intent);
        // Stored after the request is sent. If the response fails, jsonOpt sets specifiedDay to
        // the requested date, which is the same value, so the base date stays consistent.
        specifiedDay = format;
    }

    /**
     * 切换到当前日期的前一天
     */
    private void yesterDays() {
        Sputil.save(TaskListActivity.this, "posit", "");
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            if (Sputil.get(TaskListActivity.this, "TrainDates", "1").equals("1")) {
                // Uses "TrainDates" where nextdays uses "TrainDate". Every code path writes both
                // keys together, so the two buttons pick the same base.
                date = new SimpleDateFormat("yy-MM-dd").parse(specifiedDay);
            } else {
                date = new SimpleDateFormat("yy-MM-dd").parse(projectDatas.getDatas().getDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // Day 1 minus one gives day 0, which the lenient Calendar turns into the last day of the
        // previous month.
        c.set(Calendar.DATE, day - 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String format = simpleDateFormat.format(c.getTime());
        String format1 = simpleDateFormat.format(c.getTime()).substring(0, 4);
        String format2 = simpleDateFormat.format(c.getTime()).substring(5, 7);
        String format3 = simpleDateFormat.format(c.getTime()).substring(8, 10);

        String sysDate = format1 + "-" + format2 + "-" + format3;


        Calendar today = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

        if (simpleDateFormat1.format(today.getTime()).equals(sysDate)) {
            Doctordate.setText("今天");
            days.setText(DateUtils.getWeek(sysDate));
        } else {
            Doctordate.setText(format1 + "-" + format2 + "-" + format3);

            days.setText(DateUtils.getWeek(format1 + "-" + format2 + "-" + format3));
        }
        reDate = sysDate;
        timeTag = sysDate;
        adapterTag = 2;
        initHttp2(sysDate, 2);
        Intent intent = new Intent();
        intent.setAction("WANCHENGS");
        intent.putExtra("date", sysDate);
        sendBroadcast(intent);
        specifiedDay = format;
    }


    /**
     * Every list load goes through here: show the loading dialog, POST date and category, then
     * hand the body to jsonOpt together with the mode and the requested date. Both callbacks close
     * the loading dialog; onError also stops the refresh spinner.
     */
    private void initHttp2(final String date, int adapter) {
        add(TaskListActivity.this);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getREHAB(TaskListActivity.this))
                .addParams("date", date)
                .addParams("category", category)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // The body is read into a string in this callback. onResponse then
                        // receives that string as its Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(TaskListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        final String json = o.toString();
                        try {
                            // A body that is not JSON only prints a stack trace. The loading
                            // dialog is already closed and the previous views stay on screen.
                            jsonOpt(json, adapter, date);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bsr is registered unconditionally in init. The heart-rate receiver is unregistered only
        // when the flag shows it is registered, which avoids an IllegalArgumentException for an
        // unregistered receiver.
        unregisterReceiver(bsr);
        if (is_registerReceiver) {
            unregisterReceiver(mGattUpdateReceiver);
            is_registerReceiver = false;
        }
        // Location updates exist only while initMap's listener is active. The click path that
        // merges sport data sets both fields to null, and this check then skips removal.
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * 弹出提示框
     */
    private void showDialog1() {
        recollectionDialog = new SelfDialog(TaskListActivity.this);
        recollectionDialog.setMessage("正在测量心率，是否去结束？");
        recollectionDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                Intent intent = new Intent(TaskListActivity.this, SportingActivity.class);
                startActivity(intent);
            }
        });
        recollectionDialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
            }
        });
        if (recollectionDialog != null) {
            recollectionDialog.show();
        }
    }

    /**
     * 弹出提示框
     */
    private void showDialog2() {
        recollectionDialogs = new SelfDialog(TaskListActivity.this);
        recollectionDialogs.setMessage("有其他有氧运动进行中，是否去结束？");
        recollectionDialogs.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialogs.dismiss();
                Intent intent = new Intent(TaskListActivity.this, SportingActivity.class);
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
     * Parsed from the "ECGMAC" preference when an ECG task is tapped. Only its ECG permission flag
     * is read here.
     */
    private BindBean bean;
    /**
     * The row list from the latest successful response. The click handler indexes into this field,
     * so a newer response changes what each position refers to.
     */
    private ArrayList<ProjectData> list;
    private ArrayList<TuiSong> heartRates = null;
    /**
     * The date of the last day step or refresh. It is forwarded to MorningMedicationActivity as
     * "reDate".
     */
    private String reDate;
    /**
     * The latest parsed response. nextdays and yesterDays read its date once "TrainDate" is "2",
     * and the click handler reads its sysdate and statuses.
     */
    private ProjectDatas projectDatas;
    private ProjectVo projectVodate;
    /**
     * Filled by RefreshView from the oxygen history and read by jumpOxygenResultActivity. They
     * keep their last values, or 0, when the history request fails.
     */
    private int mLastheart;
    private int mLastOxygen;
    private ImageView mission_left;

    /**
     * code 0 either shows a package-status panel, when the status is not "0" and the list is
     * empty, or it shows the list and wires it up. Any other code resets the step keys and shows a
     * message panel chosen by msg. date is the date that was requested, used only on the failure
     * path.
     */
    private void jsonOpt(final String json, int adapterType, String date) throws JSONException {
        Log.e("string", json);
        if (json == null) {
            return;
        }
        // The spinner is stopped for every parsed response, whichever branch follows.
        swipeRefreshLayout.setRefreshing(false);
        String msg;
        JSONObject object = new JSONObject(json);
        // optInt returns 0 when "code" is missing or not numeric, so such a response takes the
        // success branch.
        int code = object.optInt("code");
        msg = object.optString("msg");
        if (code == 0) {
            projectDatas = new Gson().fromJson(json, ProjectDatas.class);
            // For example, status "2" with an empty list shows the service-ended panel, while
            // status "0" with an empty list falls to the else branch and its own empty handling. A
            // status not handled below, such as "6" with an empty list, leaves all views as they
            // were.
            if (!projectDatas.getDatas().getPackage_status().equals("0") && (projectDatas.getDatas().getProject() == null || projectDatas.getDatas().getProject().size() == 0)) {
                // Status "1" in the task tab shows the doctor button. In the medication tab every
                // status gives the same empty-reminder panel with its add button.
                if (projectDatas.getDatas().getPackage_status().equals("1")) {
                    if (category.equals("0")) {
                        task_linear1.setVisibility(View.GONE);
                        task_linear.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.GONE);
                        package_status_button.setVisibility(View.VISIBLE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_doctor);
                        package_status_button.setText("找医生选服务");
                        package_status_button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // finish() only schedules the close, so the preference write below
                                // still runs.
                                finish();
                                Sputil.save(TaskListActivity.this, "buyWay", "1");
                            }
                        });
                    } else {
                        task_linear1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        task_linear.setVisibility(View.GONE);
                        tv_tianjia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                            }
                        });
                    }
                } else if (projectDatas.getDatas().getPackage_status().equals("2")) {
                    if (category.equals("0")) {
                        task_linear1.setVisibility(View.GONE);
                        task_linear.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.VISIBLE);
                        package_status_button.setVisibility(View.GONE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                        package_status_text.setText("服务已终止");
                    } else {
                        task_linear1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        task_linear.setVisibility(View.GONE);
                        tv_tianjia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                            }
                        });
                    }
                } else if (projectDatas.getDatas().getPackage_status().equals("3")) {
                    if (category.equals("0")) {
                        task_linear1.setVisibility(View.GONE);
                        task_linear.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.VISIBLE);
                        package_status_button.setVisibility(View.GONE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                        package_status_text.setText("健康服务待生效");
                    } else {
                        task_linear1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        task_linear.setVisibility(View.GONE);
                        tv_tianjia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                            }
                        });
                    }
                } else if (projectDatas.getDatas().getPackage_status().equals("4")) {
                    if (category.equals("0")) {
                        task_linear1.setVisibility(View.GONE);
                        task_linear.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.VISIBLE);
                        package_status_button.setVisibility(View.GONE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                        package_status_text.setText("今天任务全完成");
                    } else {
                        task_linear1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        task_linear.setVisibility(View.GONE);
                        tv_tianjia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                            }
                        });
                    }
                } else if (projectDatas.getDatas().getPackage_status().equals("5")) {
                    if (category.equals("0")) {
                        task_linear1.setVisibility(View.GONE);
                        task_linear.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.VISIBLE);
                        package_status_button.setVisibility(View.GONE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                        package_status_text.setText("暂无健康任务");
                    } else {
                        task_linear1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        task_linear.setVisibility(View.GONE);
                        tv_tianjia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                            }
                        });
                    }
                } else if (projectDatas.getDatas().getPackage_status().equals("9")) {
                    if (category.equals("0")) {
                        task_linear1.setVisibility(View.GONE);
                        task_linear.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.VISIBLE);
                        package_status_button.setVisibility(View.GONE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                        package_status_text.setText("服务包已到期");
                    } else {
                        task_linear1.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        task_linear.setVisibility(View.GONE);
                        tv_tianjia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                            }
                        });
                    }
                }
            } else {
                projectDatas.getDatas().getDate();
                // Once a list has loaded, the day buttons step from the server's date in
                // projectDatas rather than from specifiedDay.
                Sputil.save(this, "TrainDate", "2");
                Sputil.save(this, "TrainDates", "2");
                // Shows the list container and hides all three panels. The branches below may show
                // a panel again when the list turns out to be empty.
                fragment_train_relative.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);

                task_linear.setVisibility(View.GONE);
                task_linear1.setVisibility(View.GONE);
                tishi_tr.setVisibility(View.GONE);
                // Mode 1 is the first load. It keeps its adapter in timeAxisAdapters and chooses
                // its empty panel by category.
                if (adapterType == 1) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (projectDatas.getDatas().getProject() == null || projectDatas.getDatas().getProject().size() == 0) {
                        //判断是否是服药提醒
                        if (category.equals("1")){
                            swipeRefreshLayout.setVisibility(View.GONE);
                            task_linear.setVisibility(View.GONE);
                            task_linear1.setVisibility(View.VISIBLE);
                            tv_tianjia.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    startActivity(new Intent(TaskListActivity.this, FuYaoTiXingLieBiaoActivity.class));
                                }
                            });
                        }else {
                            task_linear1.setVisibility(View.GONE);
                            task_linear.setVisibility(View.VISIBLE);


                            swipeRefreshLayout.setVisibility(View.GONE);
                            package_status_image.setVisibility(View.VISIBLE);
                            package_status_text.setVisibility(View.VISIBLE);
                            package_status_button.setVisibility(View.GONE);
                            package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                            package_status_text.setText("暂无健康任务");
                        }
                    } else {
                        timeAxisAdapters = new TaskAdapter(this, projectDatas);
                        listView.setAdapter(timeAxisAdapters);
                    }

                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (dialog1 != null) {
                        dialog1.dismiss();
                    }
                    if (projectDatas.getDatas().getProject() == null || projectDatas.getDatas().getProject().size() == 0) {
                        task_linear.setVisibility(View.VISIBLE);


                        swipeRefreshLayout.setVisibility(View.GONE);
                        package_status_image.setVisibility(View.VISIBLE);
                        package_status_text.setVisibility(View.VISIBLE);
                        package_status_button.setVisibility(View.GONE);
                        package_status_image.setBackgroundResource(R.drawable.icon_member_sy_top_zwrw);
                        package_status_text.setText("暂无健康任务");
                    } else {
                        // 创建适配器对象
                        TaskAdapter adapter = new TaskAdapter(this, projectDatas);

                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Reminder rows for SQLite: every row except category "6", each with its type and
                // a time string of the server date, a space, and the row time, for example "<date>
                // 08:00".
                heartRates = new ArrayList<TuiSong>();

                list = projectDatas.getDatas().getProject();
                // A missing project array becomes an empty list, so the loop, the SQLite write and
                // the click handler all see a non-null list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                for (int i = 0; i < list.size(); i++) {
                    TuiSong tuiSong = new TuiSong();

                    if (!list.get(i).getCategory().equals("6")) {
                        tuiSong.setTitless(list.get(i).getType());
                        tuiSong.setShijian(projectDatas.getDatas().getDate() + " " + list.get(i).getTime());
                        heartRates.add(tuiSong);
                    }

                }
                // addTui is always called after a successful load, even with an empty list.
                if (heartRates != null) {
                    SqliteUtil sqliteUtil = new SqliteUtil(this);
                    sqliteUtil.addTui(this, heartRates);
                }
                // The service is started twice. A second startService on a running service does
                // not create another instance; it delivers another start request to the same one.
                Intent intent = new Intent(this, UploadPOIService.class);
                startService(intent);
                startService(intent);

                projectVodate = projectDatas.getDatas();
                // The server's own date is saved under "SYSDATE" for other screens that read that
                // preference.
                Sputil.save(TaskListActivity.this, "SYSDATE", projectVodate.getSysdate());
                Intent intent1 = new Intent();
                intent1.setAction("DUOYANG");
                // "posit" is set only between a row tap and the next reset by a day step, tab
                // switch or init. Only in that window does the broadcast carry the tapped row's
                // updated fields from this new response.
                if (!Sputil.get(TaskListActivity.this, "posit", "").equals("")) {
                    intent1.putExtra("trainVos", list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getContent());
                    intent1.putExtra("time", list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getTime());
                    intent1.putExtra("date", projectVodate.getDate());
                    intent1.putExtra("dates", projectVodate.getSysdate());
                    intent1.putExtra("MorningStatus", projectDatas.getDatas().getProject().get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getStatus());
                    intent1.putExtra("reDate", reDate);
                    // The same label rule is used everywhere: when quantum is present, non-empty
                    // and not the text "null", the label is quantum, a space, then type; otherwise
                    // it is type alone.
                    if (list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getQuantum() != null && !list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getQuantum().equals("") && !list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getQuantum().equals("null")) {
                        intent1.putExtra("type", list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getQuantum() + " " + list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getType());
                    } else {
                        intent1.putExtra("type", list.get(Integer.parseInt(Sputil.get(TaskListActivity.this, "posit", ""))).getType());

                    }


                }

                sendBroadcast(intent1);
                // The listener is replaced on every successful load and reads the list and
                // projectDatas fields when it fires, so it always acts on the newest response.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                        // isNotFastClick drops quick repeat taps, so a double tap does not open
                        // two screens.
                        if (OnClickUtils.isNotFastClick()) {

                            // Saved so that the next load can rebroadcast this row's refreshed
                            // data under "DUOYANG".
                            Sputil.save(TaskListActivity.this, "posit", "" + position);
                            // Category "1" is medication. perform_type "1" builds a one-item
                            // content list from the row's own fields, "2" passes the row's
                            // existing content list, and any other value does nothing.
                            if (list.get(position).getCategory().equals("1")) {
                                //进晨起用药详情
                                if (list.get(position).getPerform_type().equals("1")) {

                                    ArrayList<ProjectContent> content = new ArrayList<>();
                                    ProjectContent projectContent = new ProjectContent();
                                    projectContent.setDrug_name(list.get(position).getDrug_name());
                                    projectContent.setProject_id(list.get(position).getProject_id());
                                    projectContent.setSpec(list.get(position).getSpec());
                                    projectContent.setImg(list.get(position).getImg());
                                    projectContent.setUnits(list.get(position).getUnits());
                                    projectContent.setAdministration(list.get(position).getAdministration());
                                    projectContent.setDosage(list.get(position).getDosage());
                                    projectContent.setTime(list.get(position).getTime());
                                    projectContent.setType(list.get(position).getType());
                                    projectContent.setPerform_type(list.get(position).getPerform_type());
                                    projectContent.setCategory(list.get(position).getCategory());
                                    projectContent.setStatus(list.get(position).getStatus());
                                    projectContent.setRehab_id(list.get(position).getRehab_id());
                                    projectContent.setDrug_spec(list.get(position).getDrug_spec());
                                    projectContent.setProject_source(list.get(position).getProject_source());
                                    content.add(projectContent);

                                    Intent intent = new Intent(TaskListActivity.this, MorningMedicationActivity.class);
                                    intent.putExtra("trainVos", content);
                                    intent.putExtra("time", list.get(position).getTime());
                                    intent.putExtra("date", projectVodate.getDate());
                                    intent.putExtra("dates", projectVodate.getSysdate());
                                    intent.putExtra("MorningStatus", projectDatas.getDatas().getProject().get(position).getStatus());
                                    intent.putExtra("reDate", reDate);
                                    if (list.get(position).getQuantum() != null && !list.get(position).getQuantum().equals("") && !list.get(position).getQuantum().equals("null")) {
                                        intent.putExtra("type", list.get(position).getQuantum() + " " + list.get(position).getType());
                                    } else {
                                        intent.putExtra("type", list.get(position).getType());

                                    }
                                    intent.putExtra("project_source", list.get(position).getProject_source());
                                    startActivity(intent);
                                } else if (list.get(position).getPerform_type().equals("2")) {
                                    Intent intent = new Intent(TaskListActivity.this, MorningMedicationActivity.class);
                                    intent.putExtra("trainVos", list.get(position).getContent());
                                    intent.putExtra("time", list.get(position).getTime());
                                    intent.putExtra("date", projectVodate.getDate());
                                    intent.putExtra("dates", projectVodate.getSysdate());
                                    intent.putExtra("MorningStatus", projectDatas.getDatas().getProject().get(position).getStatus());
                                    intent.putExtra("reDate", reDate);
                                    if (list.get(position).getQuantum() != null && !list.get(position).getQuantum().equals("") && !list.get(position).getQuantum().equals("null")) {
                                        intent.putExtra("type", list.get(position).getQuantum() + " " + list.get(position).getType());
                                    } else {
                                        intent.putExtra("type", list.get(position).getType());
                                    }
                                    intent.putExtra("project_source", list.get(position).getProject_source());
                                    startActivity(intent);
                                }

                            } else if (list.get(position).getCategory().equals("2")) { //进抗阻运动有氧运动

                                if ("有氧运动".equals(list.get(position).getType())) {
                                    // This is a containment test, so sysdate can hold more text
                                    // than date and still count as today. Tasks for other days
                                    // only show a toast.
                                    if (!projectDatas.getDatas().getSysdate().contains(projectDatas.getDatas().getDate())) {//非今日任务
                                        Toast.makeText(TaskListActivity.this, "非今日任务", Toast.LENGTH_SHORT).show();
                                    } else if ("0".equals(list.get(position).getStatus())) {//0未完成
                                        // "is_sportting" is "yes" while a sport is in progress.
                                        // Tapping its own row merges the tracking data and reopens
                                        // SportingActivity; tapping a different row asks to end
                                        // the running sport first.
                                        if ("yes".equals(Sputil.get(TaskListActivity.this, "is_sportting", "no"))) {//有运动进行

                                            String is_sportting_rehab_id = Sputil.get(TaskListActivity.this, "is_sportting_rehab_id", "");
                                            if ("".equals(is_sportting_rehab_id)) {
                                                showDialog1();
                                            } else if (is_sportting_rehab_id.equals(list.get(position).getRehab_id())) {

                                                Log.e("TAG", "合并前心率集合heartRatess的个数：" + heartRatess.size());
                                                //注销广播接收者
                                                if (is_registerReceiver) {
                                                    unregisterReceiver(mGattUpdateReceiver);
                                                    is_registerReceiver = false;
                                                }
                                                //合并心率数据
                                                String is_sportting_heartRatess = Sputil.get(TaskListActivity.this, "is_sportting_heartRates", new Gson().toJson(new ArrayList<HeartRate>()));
                                                Log.e("TAG", "is_sportting_heartRatess:   " + is_sportting_heartRatess);
                                                List<HeartRate> heartRates = new Gson().fromJson(is_sportting_heartRatess, new TypeToken<List<HeartRate>>() {
                                                }.getType());
                                                if (heartRates != null) {
                                                    Log.e("TAG", "合并前心率集合heartRates1的个数：" + heartRates.size());
                                                    // The in-memory samples come first and the stored
                                                    // ones follow. With 3 new and 5 stored samples, 8
                                                    // are saved.
                                                    heartRatess.addAll(heartRates);
                                                }
                                                Log.e("TAG", "合并后心率集合的个数：" + heartRatess.size());
                                                // The preference is overwritten only when there is
                                                // something to save. The in-memory list is then
                                                // cleared so the same samples are not merged twice.
                                                if (heartRatess != null && heartRatess.size() > 0) {
                                                    Sputil.save(TaskListActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRatess));
                                                }
                                                heartRatess.clear();
                                                // Without either location permission the handler
                                                // returns here, after the heart-rate merge but
                                                // before the distance merge and before
                                                // SportingActivity opens.
                                                if (ActivityCompat.checkSelfPermission(TaskListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                                                        && ActivityCompat.checkSelfPermission(TaskListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                                                    return;
                                                }
                                                //移动距离
                                                if (locationManager != null && locationListener != null) {
                                                    locationManager.removeUpdates(locationListener);
                                                }
                                                // Both references are set to null so that onDestroy
                                                // skips removal and the next initMap builds a fresh
                                                // listener.
                                                locationManager=null;
                                                locationListener=null;
                                                String is_sportting_distance = Sputil.get(TaskListActivity.this, "is_sportting_distance", "0.0");
                                                Log.e("TAG", "移动距离前：" + is_sportting_distance);
                                                double distance_old = Double.parseDouble(is_sportting_distance);
                                                // The rounded kilometres are added to the stored
                                                // total. For example, "1.5" stored plus 0.25 gives
                                                // "1.75".
                                                Sputil.save(TaskListActivity.this, "is_sportting_distance", "" + (distance_old + distance_km));
                                                Log.e("TAG", "移动距离后：" + (distance_old + distance_km));
                                                distance = 0;
                                                distance_km = 0;


                                                Intent intent = new Intent(TaskListActivity.this, SportingActivity.class);
                                                // Request code 1: if SportingActivity returns
                                                // RESULT_OK and the sport is still marked running,
                                                // onActivityResult restarts heart-rate and location
                                                // tracking.
                                                startActivityForResult(intent, 1);
                                            } else {
                                                showDialog2();
                                            }
                                        } else {//无运动进行
                                            // Records which row owns the new sport, so a later tap
                                            // can tell this sport from another one.
                                            Sputil.save(TaskListActivity.this, "is_sportting_rehab_id", list.get(position).getRehab_id());
                                            Sputil.save(TaskListActivity.this, "is_sportting_title", list.get(position).getQuantum());

                                            Intent intent = new Intent(TaskListActivity.this, SportingActivity.class);
                                            intent.putExtra("sport_type", list.get(position).getSports_tag());
                                            intent.putExtra("sport_time", list.get(position).getDuration());
                                            //靶心率
                                            int thr1 = 0;
                                            int thr2 = 0;
                                            if (list.get(position).getThr() != null && !list.get(position).getThr().equals("")) {
                                                int thr = Integer.parseInt(list.get(position).getThr());
                                                // Target range is thr minus and plus 10%, truncated
                                                // to int. thr "115" gives 103 and 126; an empty or
                                                // null thr leaves both at 0, which gives "0-0".
                                                thr1 = (int) (thr - (thr * 0.1));
                                                thr2 = (int) (thr + (thr * 0.1));
                                            }
                                            String intensionStr = "靶心率" + thr1 + "-" + thr2 + "bpm";
                                            intent.putExtra("sport_intension", intensionStr);
                                            startActivityForResult(intent, 1);
                                        }
                                    } else if ("1".equals(list.get(position).getStatus())) {//1已完成
                                        Toast.makeText(TaskListActivity.this, "该任务已完成", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (list.get(position).getType().equals("抗阻运动")) {

                                    // Resistance exercise opens only when the stored heart-rate
                                    // table is empty. Otherwise a toast reports an unfinished
                                    // aerobic task.
                                    ArrayList<HeartRate> hesContentList = new SqliteUtil(TaskListActivity.this).selectHeartRate();
                                    if (hesContentList.toString().equals("[]") || hesContentList == null) {


                                        Intent intent = new Intent(TaskListActivity.this, ImpedanceActivity.class);//阻抗连接页面

                                        intent.putExtra("sports_tag", list.get(position).getSports_tag());
                                        intent.putExtra("duration", list.get(position).getDuration());
                                        intent.putExtra("rehab_id", list.get(position).getRehab_id());
                                        intent.putExtra("status", list.get(position).getStatus());
                                        intent.putExtra("project_id", list.get(position).getProject_id());
                                        if (list.get(position).getQuantum() != null && !list.get(position).getQuantum().equals("") && !list.get(position).getQuantum().equals("null")) {
                                            intent.putExtra("type", list.get(position).getQuantum() + " " + list.get(position).getType());
                                        } else {
                                            intent.putExtra("type", list.get(position).getType());

                                        }
                                        intent.putExtra("date", projectVodate.getDate());
                                        intent.putExtra("sysdate", projectVodate.getSysdate());
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "你有未完成的有氧运动任务", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else if (list.get(position).getCategory().equals("3")) {//测量
                                if (list.get(position).getMeasure_type().equals("1")) {//血压
                                    if (Doctordate.getText().toString().equals("今天")) {//今天的
                                        if ("0".equals(list.get(position).getStatus())) {//0未完成
                                            // An empty device code means manual entry. A null code
                                            // makes the expression true, so it is routed to
                                            // BPMeaActivity as if a device were set.
                                            if (!"".equals(list.get(position).getDevice_code())) {//有设备号  需要测量的

                                                Intent intent = new Intent();
                                                intent.setClass(TaskListActivity.this, BPMeaActivity.class);
                                                if (list.get(position).getQuantum() != null && !list.get(position).getQuantum().equals("") && !list.get(position).getQuantum().equals("null")) {

                                                    intent.putExtra("type", list.get(position).getQuantum() + " " + list.get(position).getType());
                                                } else {
                                                    intent.putExtra("type", list.get(position).getType());
                                                }
                                                intent.putExtra("rehab_id", list.get(position).getRehab_id());
                                                startActivity(intent);
                                            } else {//无设备号  需要录入的
                                                Intent intent = new Intent(TaskListActivity.this, WeightBloodPressure1Activity.class);
                                                intent.putExtra("rehab_id", list.get(position).getRehab_id());
                                                intent.putExtra("status", list.get(position).getStatus());
                                                intent.putExtra("date", projectVodate.getDate());
                                                intent.putExtra("dates", projectVodate.getSysdate());
                                                if (list.get(position).getQuantum() != null && !list.get(position).getQuantum().equals("") && !list.get(position).getQuantum().equals("null")) {

                                                    intent.putExtra("type", list.get(position).getQuantum() + " " + list.get(position).getType());
                                                } else {
                                                    intent.putExtra("type", list.get(position).getType());
                                                }
                                                intent.putExtra("Wback", "2");
                                                startActivity(intent);
                                            }
                                        } else if ("1".equals(list.get(position).getStatus())) {//1已完成
                                            // A finished blood-pressure task first loads its saved
                                            // values, and the result screen opens from that
                                            // response.
                                            jumpFinishedBloodResultActivity(list.get(position).getRehab_id());
                                        } else if (list.get(position).getStatus() == null) {
                                            Toast.makeText(TaskListActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (list.get(position).getMeasure_type().equals("5")) {//体重测量
                                    if (Doctordate.getText().toString().equals("今天")) {//今天的
                                        Intent intent = new Intent(TaskListActivity.this, WeightMeasurement1Activity.class);

                                        intent.putExtra("rehab_id", list.get(position).getRehab_id());
                                        intent.putExtra("status", list.get(position).getStatus());
                                        intent.putExtra("date", projectVodate.getDate());
                                        intent.putExtra("dates", projectVodate.getSysdate());
                                        if (list.get(position).getQuantum() != null && !list.get(position).getQuantum().equals("") && !list.get(position).getQuantum().equals("null")) {

                                            intent.putExtra("type", list.get(position).getQuantum() + " " + list.get(position).getType());
                                        } else {
                                            intent.putExtra("type", list.get(position).getType());
                                        }
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (list.get(position).getMeasure_type().equals("4")) {//血氧
                                    if (Doctordate.getText().toString().equals("今天")) {
                                        if ("0".equals(list.get(position).getStatus())) {//0未完成
                                            Intent intent = new Intent(TaskListActivity.this, BOMeaActivity.class);
                                            intent.putExtra("rehab_id", list.get(position).getRehab_id());
                                            startActivity(intent);
                                        } else if ("1".equals(list.get(position).getStatus())) {//1已完成

                                            // getData loads the history first, and
                                            // jumpOxygenResultActivity runs after it returns, so
                                            // the last-value fields are filled before the result
                                            // opens.
                                            oxygenRehabId = list.get(position).getRehab_id();
                                            getData();
                                        } else if (list.get(position).getStatus() == null) {
                                            Toast.makeText(TaskListActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (list.get(position).getMeasure_type().equals("3")) {//心电
                                    if (Doctordate.getText().toString().equals("今天")) {//今天的

                                        // A null status means the task is not yet due. Any other
                                        // status than "0" counts as complete.
                                        if ("0".equals(list.get(position).getStatus())) {//0未完成

                                            // "ISSUCCESS" defaults to "YES". Any other stored
                                            // value makes the tap do nothing.
                                            if ("YES".equals(Sputil.get(TaskListActivity.this, "ISSUCCESS", "YES"))) {
                                                // An empty "ECGMAC" means no device is bound. The
                                                // dialog's confirm button closes this screen.
                                                if (Sputil.get(TaskListActivity.this, "ECGMAC", "").equals("")) {

                                                    final SelfDialog selfDialog = new SelfDialog(TaskListActivity.this);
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
                                                    if (device_mac_list != null && device_mac_list.size() != 0) {
                                                        device_mac_list.clear();
                                                    }
                                                    if (device_sn_list != null && device_sn_list.size() != 0) {
                                                        device_sn_list.clear();
                                                    }
                                                    // The GPS and coarse-location checks only show a
                                                    // toast. The flow continues to the binding check
                                                    // either way.
                                                    LocationManager alm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                                                    if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                        PackageManager pm = getPackageManager();
                                                        boolean permission = (PackageManager.PERMISSION_GRANTED ==
                                                                pm.checkPermission("android.permission.ACCESS_COARSE_LOCATION", "com.rennevex.knxmember"));
                                                        if (!permission) {
                                                            Toast.makeText(TaskListActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                                        }
                                                    } else {
                                                        Toast.makeText(TaskListActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                                    }
                                                    bean = new Gson().fromJson(Sputil.get(TaskListActivity.this, "ECGMAC", ""), BindBean.class);
                                                    // The bound device's ECG permission must be exactly
                                                    // "1". Any other value shows a non-cancelable notice
                                                    // whose two buttons both just close it.
                                                    if (!bean.getDatas().getPermission().getEcg().equals("1")) {
                                                        final EcgEquipmentDialog ecgEquipmentDialog = new EcgEquipmentDialog(TaskListActivity.this);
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
                                                    } else {

                                                        Intent intent = new Intent(TaskListActivity.this, ConnectEcgActivity.class);
                                                        // The tapped item's rehab_id is kept in the rehab_id
                                                        // field and passed here.
                                                        rehab_id = list.get(position).getRehab_id();
                                                        // A null rehab_id is sent as an empty string, so the
                                                        // extra is always a String.
                                                        if (rehab_id != null) {
                                                            intent.putExtra("rehab_id", rehab_id);
                                                        } else {
                                                            intent.putExtra("rehab_id", "");
                                                        }
                                                        startActivity(intent);
                                                    }
                                                }

                                            }
                                        } else if (list.get(position).getStatus() == null) {
                                            Toast.makeText(TaskListActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(TaskListActivity.this, "任务已完成！", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (list.get(position).getMeasure_type().equals("6")) {//血糖
                                    if (Doctordate.getText().toString().equals("今天")) {
                                        if ("0".equals(list.get(position).getStatus())) {
                                            Intent intent1 = new Intent(TaskListActivity.this, BSMeaActivity.class);
                                            // REORDER_TO_FRONT brings an existing instance of the
                                            // glucose screen forward instead of stacking a new
                                            // one.
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent1.putExtra("rehab_id", list.get(position).getRehab_id());
                                            startActivity(intent1);
                                        } else if ("1".equals(list.get(position).getStatus())) {
                                            Intent intent1 = new Intent(TaskListActivity.this, BSMeaInfoActivity.class);
                                            intent1.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            intent1.putExtra("rehab_id", list.get(position).getRehab_id());
                                            startActivity(intent1);
                                        } else if (list.get(position).getStatus() == null) {
                                            Toast.makeText(TaskListActivity.this, "任务时间未到", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                    }

                                } else if (list.get(position).getMeasure_type().equals("9")) {//凝血
                                    if (Doctordate.getText().toString().equals("今天")) {//今天的
                                        // Any status other than "0" shows the completed toast.
                                        if (list.get(position).getStatus().equals("0")) {//0未完成
                                            Intent intent1 = new Intent(TaskListActivity.this, INRInputActivity.class);
                                            intent1.putExtra("rehab_id", list.get(position).getRehab_id());
                                            startActivity(intent1);
                                        } else {
                                            Toast.makeText(TaskListActivity.this, "任务已完成！", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } else if (list.get(position).getCategory().equals("5")) {//随访
                                if (Doctordate.getText().toString().equals("今天")) {
                                    Intent intent1 = new Intent(TaskListActivity.this, FollowUpDetailsActivity.class);
                                    intent1.putExtra("scheme_exec_id", list.get(position).getScheme_exec_id());
                                    intent1.putExtra("status", "1");
                                    startActivityForResult(intent1, 1);
                                } else {
                                    Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                }
                            } else if (list.get(position).getCategory().equals("6")) {
                                if (Doctordate.getText().toString().equals("今天")) {//今天的
                                    // Category "6", which was left out of the SQLite reminders,
                                    // counts as done at status "1" or "2". Any other status opens
                                    // the ECG message screen with the row's ecg and rehab ids.
                                    if (list.get(position).getStatus().equals("1") || list.get(position).getStatus().equals("2")) {
                                        Toast.makeText(TaskListActivity.this, "就医任务已完成", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(TaskListActivity.this, NewsMessageEcgDetailsActivity.class);
                                        intent.putExtra("ecg_id", list.get(position).getEcg_id());
                                        intent.putExtra("rehab_id", list.get(position).getRehab_id());
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(TaskListActivity.this, "不在任务时间内！", Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                });
            }

        } else {
            // After a failure the step keys go back to "1" and specifiedDay becomes the requested
            // date, so the previous and next buttons step from the day that failed.
            Sputil.save(this, "TrainDate", "1");
            Sputil.save(this, "TrainDates", "1");
            this.specifiedDay = date;
            // msg is matched as exact text. Any other message leaves the views as they were, apart
            // from the stopped spinner.
            if (msg.equals("未购买健康服务包")) {
                swipeRefreshLayout.setVisibility(View.GONE);
                tishi_tr.setVisibility(View.VISIBLE);
                wenben.setText("还未购买健康服务包，联系我的主管医生。");
                myButton.setText("去购买");
                myButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        Sputil.save(TaskListActivity.this, "buyWay", "1");
                    }
                });
            } else if (msg.equals("健康服务包已过期")) {
                swipeRefreshLayout.setVisibility(View.GONE);
                tishi_tr.setVisibility(View.VISIBLE);
                wenben.setText("服务包已过期，请购买新的健康服务包。");
                myButton.setText("去购买");
                myButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                        Sputil.save(TaskListActivity.this, "buyWay", "1");
                    }
                });
            } else if (msg.equals("健康服务包未生效")) {
                swipeRefreshLayout.setVisibility(View.GONE);
                tishi_tr.setVisibility(View.VISIBLE);
                myButton.setVisibility(View.GONE);
                Gson gson = new Gson();
                TrainTag trainTag = gson.fromJson(json, TrainTag.class);
                // A day count of 3 shows "还有3天"; zero or negative shows the not-in-period text
                // instead.
                if (trainTag.getDatas().getDay() <= 0) {
                    wenben.setText("不在康复服务包服务时间内，暂无任务。");
                } else {
                    Sputil.save(this, "TrainDate", "1");
                    Sputil.save(this, "TrainDates", "1");
                    wenben.setText("距健康服务包生效还有" + trainTag.getDatas().getDay() + "天。");
                }
            }
        }
    }

    /**
     * Loads the saved readings of a finished blood-pressure task. The datas array is read by
     * position: index 0 systolic (with its record time), index 1 diastolic, index 2 pulse. Each
     * value is parsed as a float and truncated, so "128.6" becomes 128. A non-zero code opens
     * nothing.
     */
    private void jumpFinishedBloodResultActivity(String rehab_id) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getbloodPressureUrl(TaskListActivity.this))
                .addParams("rehab_id", rehab_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(TaskListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String json = o.toString();
                        Log.e("----", json);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        int code = object.optInt("code");
                        String msg = object.optString("msg");
                        if (code == 0) {
                            Type type = new TypeToken<ArrayList<BloodData>>() {
                            }.getType();
                            JSONArray jsonArray = object.optJSONArray("datas");
                            // The data field is shared with jumpOxygenResultActivity, and
                            // whichever response arrives last overwrites it.
                            data = new Gson().fromJson(String.valueOf(jsonArray), type);
                            Log.e("----", "--------" + Float.parseFloat(data.get(0).getSign_value()));
                            sbp_value = (int) (Float.parseFloat(data.get(0).getSign_value()));
                            dbp_value = (int) (Float.parseFloat(data.get(1).getSign_value()));
                            pulse_value = (int) (Float.parseFloat(data.get(2).getSign_value()));
                            timeStr = data.get(0).getRecord_time();



                            Intent intent = new Intent(TaskListActivity.this, FinishedBloodResultActivity.class);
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

    private List<BloodData> data;
    private String oxygenRehabId;

    /**
     * Uses the same endpoint as blood pressure, keyed by rehab_id. The first two entries are
     * checked by sign name: for [pulse, oxygen], index 1 is named "血氧", so oxygen comes from index
     * 1, and since index 1 is not "脉搏", pulse comes from index 0.
     */
    private void jumpOxygenResultActivity(String rehab_id) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getbloodPressureUrl(TaskListActivity.this))
                .addParams("rehab_id", rehab_id).build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(TaskListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String json = o.toString();
                Log.e("----", json);
                JSONObject object = null;
                try {
                    object = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int code = object.optInt("code");
                String msg = object.optString("msg");
                if (code == 0) {
                    Type type = new TypeToken<ArrayList<BloodData>>() {
                    }.getType();
                    JSONArray jsonArray = object.optJSONArray("datas");
                    data = new Gson().fromJson(String.valueOf(jsonArray), type);
                    Intent intent = new Intent(TaskListActivity.this, TaskOxygenResultActivity.class);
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
                    // Fixed extras tell the result screen the record type ("血氧") and pass the
                    // "nofinished" tag, with the record time taken from the first entry.
                    intent.putExtra("mTag", "nofinished");
                    intent.putExtra("date", data.get(0).getRecord_time());
                    intent.putExtra("type", "血氧");
                    intent.putExtra("mLasthigh", mLastheart);
                    intent.putExtra("mLastheart", mLastOxygen);
                    startActivity(intent);
                }


            }
        });
    }

    /**
     * Loads oxygen history (measure_type "4") before the result screen. Both callbacks go on to
     * jumpOxygenResultActivity, so the screen still opens after a network error, carrying whatever
     * last values were stored before.
     */
    private void getData() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMedicineNewsList(TaskListActivity.this))
                .addParams("measure_type", "4")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(TaskListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        jumpOxygenResultActivity(oxygenRehabId);
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        RefreshView(o);
                        jumpOxygenResultActivity(oxygenRehabId);
                    }
                });
    }

    /**
     * Parses the history and reads only one record. After Collections.reverse, index 0 is the
     * record the server listed last, and its content items are matched by name.
     */
    private void RefreshView(Object o) {
        String json = o.toString();
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int code = object.optInt("code");
        String msg = object.optString("msg");
        if (code == 0) {
            HistoryBean historyBean = new Gson().fromJson(json, HistoryBean.class);
            //倒叙
            datases = historyBean.getDatas();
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
     * Loads the overview and shows it through add1 only while flag is true, then clears flag, so
     * one tap produces at most one dialog.
     */
    private void initMission() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMIssionOVERVIEW(TaskListActivity.this))

                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(TaskListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String json = o.toString();

                        JSONObject object = null;
                        try {
                            object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                MissionOverviewVo vo = new Gson().fromJson(json, MissionOverviewVo.class);
                                //生成dialog
                                if (flag) {
                                    add1(TaskListActivity.this, vo);
                                    flag = false;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Set to true by each tap on mission_left and to false once add1 runs. A response that arrives
     * after the dialog was shown for the same tap is ignored.
     */
    private boolean flag=true;
    @Override
    public void onClick(View v) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        switch (v.getId()) {
            case R.id.drug_use_reminding:
                // Both tab handlers clear "posit", close open dialogs and refetch timeTag with the
                // current adapterTag. Before any other fetch, adapterTag is still 1, so the
                // first-load branch runs again.
                Sputil.save(TaskListActivity.this, "posit", "");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialog1 != null) {
                    dialog1.dismiss();
                }

                health_task.setTextColor(Color.parseColor("#ffffff"));
                drug_use_reminding.setTextColor(Color.parseColor("#01B97F"));
                category = "1";//服药提醒列表
                initHttp2(timeTag, adapterTag);
                break;

            case R.id.health_task:
                Sputil.save(TaskListActivity.this, "posit", "");
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (dialog1 != null) {
                    dialog1.dismiss();
                }

                health_task.setTextColor(Color.parseColor("#01B97F"));
                drug_use_reminding.setTextColor(Color.parseColor("#ffffff"));
                category = "0";//健康任务列表
                initHttp2(timeTag, adapterTag);

                break;
            case R.id.train_btn_nextday://下一天
                nextdays();// 下一天;
                break;

            case R.id.train_btn_yesterday://上一天
                yesterDays();//上一天
                break;
            case R.id.mission_left:
                flag=true;
                initMission();
                break;

            case R.id.completionRate:
                startActivity(new Intent(TaskListActivity.this, CompletionRateActivity.class));

                break;
            case R.id.rank:

                startActivity(new Intent(TaskListActivity.this, RankRecoverActivity.class));
                break;
           // No break is needed here because this is the last case before the transaction commit.
           case R.id.date_relatives:
               //日查询
               date_relatives(TaskListActivity.this);
        }

        fragmentTransaction.commit();
    }

    /**
     * Builds the month-picker dialog. Days 10, 12, 15 and 16 are passed as marked days, and
     * tapping a day rebuilds the date string with zero padding, updates the label, fetches in mode
     * 2 and sets the step keys to "2".
     */
    public void date_relatives(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.date_relatives, null);
        dialog = new Dialog(context, R.style.common_dialog);
        List<Integer> daysHaveThing = new ArrayList<>();
        daysHaveThing.add(10);
        daysHaveThing.add(12);
        daysHaveThing.add(15);
        daysHaveThing.add(16);

        iv_left = (ImageView) inflate.findViewById(R.id.iv_left);
        iv_right = (ImageView) inflate.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) inflate.findViewById(R.id.monthDateView);
        tv_date = (TextView) inflate.findViewById(R.id.date_text);
        tv_week = (TextView) inflate.findViewById(R.id.week_text);
        tv_today = (TextView) inflate.findViewById(R.id.tv_today);
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDaysHasThingList(daysHaveThing);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // A selected day of 0 means nothing was picked, so the dialog only closes.
                if (monthDateView.getmSelDay() != 0) {
                    dialog.dismiss();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                            "yyyy-MM-dd");
                    Calendar c = Calendar.getInstance();
                    // The month index is zero-based, hence the +1. The four branches cover the
                    // padding cases: month index 2 with day 5 gives "<year>-03-05", and month
                    // index 11 with day 25 gives "<year>-12-25".
                    if (monthDateView.getmSelDay() >= 10 && monthDateView.getmSelMonth() + 1 >= 10) {
                        if (simpleDateFormat.format(c.getTime()).equals(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay())) {
                            Doctordate.setText("今天");

                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay()));

                        } else {
                            Doctordate.setText(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());

                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay()));
                        }
                        timeTag=monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay();
                        adapterTag = 2;
                        initHttp2(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay(), 2);
                    } else if (monthDateView.getmSelDay() < 10 && monthDateView.getmSelMonth() + 1 < 10) {
                        timeTag=monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay();
                        adapterTag = 2;
                        initHttp2(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay(), 2);
                        if (simpleDateFormat.format(c.getTime()).equals(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay())) {
                            Doctordate.setText("今天");
                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay()));

                        } else {
                            Doctordate.setText(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay());
                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay()));
                        }
                    } else if (monthDateView.getmSelDay() < 10) {

                        timeTag=monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay();
                        adapterTag = 2;
                        initHttp2(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay(), 2);
                        if (simpleDateFormat.format(c.getTime()).equals(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay())) {

                            Doctordate.setText("今天");
                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay()));
                        } else {

                            Doctordate.setText(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay());
                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay()));
                        }
                    } else if (monthDateView.getmSelMonth() < 10) {
                        timeTag=monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay();
                        adapterTag = 2;

                        initHttp2(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay(), 2);
                        if (simpleDateFormat.format(c.getTime()).equals(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay())) {
                            Doctordate.setText("今天");
                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay()));

                        } else {
                            Doctordate.setText(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay());
                            days.setText(DateUtils.getWeek(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay()));
                        }
                    }
                    // With "2", the next day step parses projectDatas' date, which is the server's
                    // date from the latest successful response, not necessarily the day just
                    // picked.
                    Sputil.save(context, "TrainDate", "2");
                    Sputil.save(context, "TrainDates", "2");


                } else {
                    dialog.dismiss();
                }
            }
        });

        // Must run after the views above are found, because the listeners call monthDateView
        // directly.
        setOnlistener();
        dialog.setContentView(inflate);
        dialog.show();

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER; // 位置
        dialogWindow.setAttributes(lp);
    }

    /**
     * Builds a bottom calendar dialog showing the current year, month and day, and marks the next
     * 30 days as scheme dates.
     */
    private void type() {
        View inflate = LayoutInflater.from(TaskListActivity.this).inflate(R.layout.calendar_dialog, null);
        Dialog dialog = new Dialog(TaskListActivity.this, R.style.common_dialog);


        dialog.setContentView(inflate);
        dialog.show();
        mTextMonthDay = (TextView) inflate.findViewById(R.id.tv_month_day);
        mTextYear = (TextView) inflate.findViewById(R.id.tv_year);
        mTextLunar = (TextView) inflate.findViewById(R.id.tv_lunar);
        mRelativeTool = (RelativeLayout) inflate.findViewById(R.id.rl_tool);
        mCalendarView = (CalendarView) inflate.findViewById(R.id.calendarView);

        mTextCurrentDay = (TextView) inflate.findViewById(R.id.tv_current_day);

        mTextMonthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the month and day header switches the calendar to year selection for
                // mYear and shows only the year text.
                mCalendarView.showSelectLayout(mYear);
                mTextLunar.setVisibility(View.GONE);
                mTextYear.setVisibility(View.GONE);
                mTextMonthDay.setText(String.valueOf(mYear));
            }
        });

        inflate.findViewById(R.id.fl_current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCalendarView.scrollToCurrent();
            }
        });

        mCalendarView.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day, String lunar, String festival) {

            }
        });

        // Each date change restores the year and lunar labels and records the year, which the
        // header tap uses for year selection.
        mCalendarView.setOnDateChangeListener(new OnDateChangeListener() {
            @Override
            public void onDateChange(int year, int month, int day, String lunar, String festival) {
                mTextLunar.setVisibility(View.VISIBLE);
                mTextYear.setVisibility(View.VISIBLE);
                mTextMonthDay.setText(month + "月" + day + "日");
                mTextYear.setText(String.valueOf(year));
                mTextLunar.setText(lunar);
                mYear = year;
            }

            @Override
            public void onYearChange(int year) {
                mTextMonthDay.setText(String.valueOf(year));
            }
        });

        mTextYear.setText(String.valueOf(mCalendarView.getCurYear()));
        mYear = mCalendarView.getCurYear();
        mTextMonthDay.setText(mCalendarView.getCurMonth() + "月" + mCalendarView.getCurDay() + "日");
        mTextLunar.setText("今日");
        mTextCurrentDay.setText(String.valueOf(mCalendarView.getCurDay()));

        List<com.rennevex.knxmember.widget.calendarview.Calendar> calendarList = new ArrayList<>();
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();

        int mDay = mCalendarView.getCurDay();
        for (int i = 0; i < 30; i++) {
            com.rennevex.knxmember.widget.calendarview.Calendar mcalendar = new com.rennevex.knxmember.widget.calendarview.Calendar();
            mcalendar.setYear(year);
            mcalendar.setMonth(month);
            // Days wrap to 1 once the counter reaches 28 and the month goes up by one, with no
            // year rollover. Starting on day 26, the days run 27, 1, 2 and so on.
            mDay += 1;
            if (mDay >= 28) {
                mDay = 1;
                month += 1;
            }

            mcalendar.setDay(mDay);
            calendarList.add(mcalendar);
        }
        mCalendarView.setSchemeDate(calendarList);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM; // 位置
        dialogWindow.setAttributes(lp);
    }

    /**
     * Refetches in mode 2 for the broadcast's "date" extra, or for today when the extra is
     * missing.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra("date");
            if (date != null) {
                timeTag = date;
                adapterTag = 2;
                initHttp2(date, 2);
            } else {

                final String today = new SimpleDateFormat("yyyy-MM-dd")
                        .format(new Date());
                timeTag = today;
                adapterTag = 2;
                initHttp2(today,2);
            }
        }
    }


    /**
     * Wires the month picker's previous and next arrows and its today button to monthDateView. It
     * depends on date_relatives having found those views first.
     */
    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onRightClick();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.setTodayToView();
            }
        });
    }


    /**
     * Fills each section of the overview from the response and shows it centred as dialog1. The
     * close button reads dialog1 only when clicked, which happens after dialog1 is assigned at the
     * end of this method.
     */
    public void add1(Context context, final MissionOverviewVo vo) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.mission_overview, null);
        TextView mission_wancheng_t1 = (TextView)inflate.findViewById(R.id.mission_wancheng_t1);
        TextView mission_wancheng_t2 = (TextView)inflate.findViewById(R.id.mission_wancheng_t2);
        TextView mission_wancheng_t3 = (TextView)inflate.findViewById(R.id.mission_wancheng_t3);
        TextView mission_wancheng_t4 = (TextView)inflate.findViewById(R.id.mission_wancheng_t4);
        TextView mission_wancheng_t5 = (TextView)inflate.findViewById(R.id.mission_wancheng_t5);


        TextView mission_fuyao_t1 = (TextView)inflate.findViewById(R.id.mission_fuyao_t1);
        TextView mission_fuyao_t2 = (TextView)inflate.findViewById(R.id.mission_fuyao_t2);
        TextView mission_fuyao_t3 = (TextView)inflate.findViewById(R.id.mission_fuyao_t3);
        TextView mission_fuyao_t4 = (TextView)inflate.findViewById(R.id.mission_fuyao_t4);
        TextView mission_fuyao_t5 = (TextView)inflate.findViewById(R.id.mission_fuyao_t5);


        TextView mission_yundong_t1 = (TextView)inflate.findViewById(R.id.mission_yundong_t1);
        TextView mission_yundong_t2 = (TextView)inflate.findViewById(R.id.mission_yundong_t2);
        TextView mission_yundong_t3 = (TextView)inflate.findViewById(R.id.mission_yundong_t3);
        TextView mission_yundong_t4 = (TextView)inflate.findViewById(R.id.mission_yundong_t4);
        TextView mission_yundong_t5 = (TextView)inflate.findViewById(R.id.mission_yundong_t5);

        TextView mission_tizheng_t1 = (TextView)inflate.findViewById(R.id.mission_tizheng_t1);
        TextView mission_tizheng_t2 = (TextView)inflate.findViewById(R.id.mission_tizheng_t2);
        TextView mission_tizheng_t3 = (TextView)inflate.findViewById(R.id.mission_tizheng_t3);
        TextView mission_tizheng_t4 = (TextView)inflate.findViewById(R.id.mission_tizheng_t4);
        TextView mission_tizheng_t5 = (TextView)inflate.findViewById(R.id.mission_tizheng_t5);

        TextView mission_dianhua_t1 = (TextView)inflate.findViewById(R.id.mission_dianhua_t1);
        TextView mission_dianhua_t2 = (TextView)inflate.findViewById(R.id.mission_dianhua_t2);
        TextView mission_dianhua_t3 = (TextView)inflate.findViewById(R.id.mission_dianhua_t3);
        LinearLayout voice_misssion = (LinearLayout)inflate.findViewById(R.id.voice_misssion);
        View voice_misssion_view = inflate.findViewById(R.id.voice_misssion_view);

        TextView mission_shiping_t1 = (TextView)inflate.findViewById(R.id.mission_shiping_t1);
        TextView mission_shiping_t2 = (TextView)inflate.findViewById(R.id.mission_shiping_t2);
        TextView mission_shiping_t3 = (TextView)inflate.findViewById(R.id.mission_shiping_t3);
        LinearLayout video_misssion = (LinearLayout)inflate.findViewById(R.id.video_misssion);
        MyButton myButton = (MyButton)inflate.findViewById(R.id.myButton);
        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        // With a null response or a non-zero code, the dialog still opens with the layout's
        // default texts.
        if (vo != null && vo.getCode() == 0) {
            MissionTask task=vo.getDatas().getTask();
            MissionDrug drug=vo.getDatas().getDrug();
            MissionSport sport=vo.getDatas().getSport();
            MissionSign sign=vo.getDatas().getSign();
            MissionVoice voice=vo.getDatas().getVoice();
            MissionVideo video=vo.getDatas().getVideo();

            mission_wancheng_t1.setText(task.getTask_scale()+"%");
            mission_wancheng_t3.setText("总任务数:"+task.getTask_number()+"项");
            mission_wancheng_t4.setText("已完成:"+task.getTask_number_on()+"项");
            mission_wancheng_t5.setText("待完成:"+task.getTask_number_un()+"项");

            mission_fuyao_t1.setText(drug.getDrug_scale()+"%");
            mission_fuyao_t2.setText("应用药:"+drug.getDrug_take()+"次 总数量:"+drug.getDrug_number());
            mission_fuyao_t3.setText("已用药:"+drug.getDrug_task_on()+"次 数量:"+drug.getDrug_number_on());
            mission_fuyao_t4.setText("待用药:"+drug.getDrug_task_un()+"次 数量:"+drug.getDrug_number_un());
            mission_fuyao_t5.setText("未用药:"+drug.getDrug_task_no()+"次 数量:"+drug.getDrug_number_no());


            mission_yundong_t1.setText(sport.getSport_scale()+"%");
            mission_yundong_t2.setText("应完成:"+sport.getSport_number()+"项 总时长:"+sport.getSport_length()+"分钟");
            mission_yundong_t3.setText("已完成:"+sport.getSport_number_on()+"项 时长:"+sport.getSport_length_on()+"分钟");
            mission_yundong_t4.setText("待完成:"+sport.getSport_number_un()+"项 时长:"+sport.getSport_length_un()+"分钟");



            mission_tizheng_t1.setText(sign.getSign_scale()+"%");
            mission_tizheng_t2.setText("应测量:"+sign.getSign_number()+"次 ");
            mission_tizheng_t3.setText("已测量:"+sign.getSign_number_on()+"次 ");
            mission_tizheng_t4.setText("待测量:"+sign.getSign_number_un()+"次 ");
            // The voice row shows only when its flag is set: finished shows the call length,
            // unfinished shows the reminder text. When the flag is not set, both the row and its
            // divider are hidden.
            if (voice.isFlag()){
                if (voice.is_finish()){
                    mission_dianhua_t1.setText("已完成");
                    mission_dianhua_t1.setTextColor(Color.parseColor("#717171"));
                    mission_dianhua_t2.setText("预约时间("+voice.getPart()+")");
                    mission_dianhua_t3.setText("(通话时长:"+voice.getDuration()+")");
                }else {
                    mission_dianhua_t1.setText("未完成");
                    mission_dianhua_t1.setTextColor(Color.parseColor("#ff9933"));
                    mission_dianhua_t2.setText("预约时间("+voice.getPart()+")");
                    mission_dianhua_t3.setText("请提前5分钟打开APP");
                    mission_dianhua_t3.setTextColor(Color.parseColor("#717171"));
                }
            }else {
                voice_misssion.setVisibility(View.GONE);
                voice_misssion_view.setVisibility(View.GONE);
            }

            // The video row follows the same rules as the voice row, except that only the row
            // itself is hidden.
            if (video.isFlag()){
                if (video.is_finish()){
                    mission_shiping_t1.setText("已完成");
                    mission_shiping_t1.setTextColor(Color.parseColor("#717171"));
                    mission_shiping_t3.setTextColor(Color.parseColor("#717171"));
                    mission_shiping_t2.setText("预约时间("+video.getPart()+")");
                    mission_shiping_t3.setText("(通话时长:"+video.getDuration()+")");
                }else {
                    mission_shiping_t1.setText("未完成");
                    mission_shiping_t1.setTextColor(Color.parseColor("#ff9933"));
                    mission_shiping_t2.setText("预约时间("+video.getPart()+")");
                    mission_shiping_t3.setText("请提前5分钟打开APP");
                    mission_shiping_t3.setTextColor(Color.parseColor("#717171"));
                }
            }else {
                video_misssion.setVisibility(View.GONE);
            }


        }
        dialog1 = new Dialog(context, R.style.common_dialog);
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.setContentView(inflate);
        dialog1.show();
        Window dialogWindow = dialog1.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);    //消除边距
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER; // 位置
        dialogWindow.setAttributes(lp);


    }

    private void turnOnBluetooth() {
        Intent enableBtIntent = new Intent(
                BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // The action set on construction is replaced, so the launched intent asks for 200 seconds
        // of discoverability under request code 200.
        enableBtIntent
                .setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enableBtIntent
                .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(enableBtIntent, 200);
    }

    // 初始化地图功能

    private void initMap() {
        locationListener = new LocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {

                double lat2 = location.getLatitude();

                double lng2 = location.getLongitude();
                double distance_one = gps2m(lat1, lng1, lat2, lng2);//传入第一点和第二点的经纬度，返回两点距离

                // Steps over 10 metres count as 0. This also drops the first step measured from
                // the 0,0 default position when no last-known location existed.
                if (distance_one > 10) {
                    distance_one = 0;
                }
                distance += distance_one;
                // For example, 1234 metres gives 1.234 km, which rounds half-up to 1.23.
                distance_km = distance / 1000;
                BigDecimal bg = new BigDecimal(distance_km);
                distance_km = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                lat1 = lat2;
                lng1 = lng2;

            }


        };

        //1.获取位置管理器
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Without either location permission the listener exists but is never registered, so
        // distance stays unchanged.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // judgeProvider returns GPS or null, and both branches below register with the GPS
        // provider.
        String provider1 = judgeProvider(locationManager);

        if (provider1 != null) {
            location = locationManager.getLastKnownLocation(provider1);
            if (location != null) {
                lat1 = location.getLatitude();

                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }
            // Updates arrive at most once per 1000 ms and only after at least 1 metre of movement.
            locationManager.requestLocationUpdates(provider1, 1000, 1, locationListener);//服务，提供者、监听位置变化的时间间隔、位置变化的间隔、监听

        } else {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1, locationListener);//服务，提供者、监听位置变化的时间间隔、位置变化的间隔、监听

        }
    }


    private String judgeProvider(LocationManager locationManager) {
        // getProviders(true) lists only enabled providers, so null here means GPS is switched off.
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }

        return null;
    }

    /**
     * @param lat_a 纬度1
     * @param lng_a 经度1
     * @param lat_b 纬度2
     * @param lng_b 经度2
     * @return 两点实际距离
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000d) / 10000d;
        return s;
    }

    /**
     * Creates the heart-rate helper and registers the receiver. The flag lets onDestroy and the
     * merge path unregister it exactly once.
     */
    private void initBlt() {
        wrapper = new Heart_Rate(this);
        wrapper.Initialize("HRM706");
        registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        is_registerReceiver = true;
    }

    private boolean is_registerReceiver = false;
    /**
     * Set when an ECG task is tapped and forwarded to the upload screen when a request 10021
     * result arrives.
     */
    private String rehab_id = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String is_sportting = Sputil.get(this, "is_sportting", "no");

        // Tracking restarts only for request 1 with RESULT_OK while "is_sportting" is still "yes".
        // Samples are cleared first, because earlier ones were already merged on the tap.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if ("yes".equals(is_sportting)) {
                if (heartRatess != null) {
                    heartRatess.clear();
                }
                initBlt();
                initMap();
            }
        }
        // The upload screen opens only when the result carries a non-empty list under
        // "ecg_finish_data_list".
        if (requestCode == 10021 && resultCode == ECG_COLLECT_RESULT_CODE) {
            if (data != null) {
                ArrayList<Parcelable> ecg_finish_data_list = data.getParcelableArrayListExtra("ecg_finish_data_list");
                if (ecg_finish_data_list != null && ecg_finish_data_list.size() > 0) {
                    Intent intent = new Intent(this, NewsUploadEcgSingleActivity.class);
                    intent.putExtra("rehab_id", rehab_id);
                    intent.putParcelableArrayListExtra("ecg_finish_data_list", ecg_finish_data_list);
                    startActivity(intent);
                }
            }
        }
    }

    private void initSnHandler(String mac) {
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.rennevex.ble.BLEHR_INTENT");
        intentFilter.addAction("com.rennevex.ble.CONNECT_FAILED");
        intentFilter.addAction("com.rennevex.ble.DISCONNECTED");
        intentFilter.addAction("com.rennevex.ble.SCANTIMEOUT");
        return intentFilter;
    }

    /**
     * Heart-rate samples collected since initBlt. They are merged into "is_sportting_heartRates"
     * and cleared when the running task's row is tapped.
     */
    private List<HeartRate> heartRatess = new ArrayList<>();

    private void updateUI(final String data, String timeer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!data.equals("")) {
                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String currTime = simpleDateFormat2.format(new Date());
                    String hr = "0";
                    // The digit count is taken from the string's length: six characters keep the
                    // first two, five keep the first one, and any other length keeps the first
                    // three.
                    if (data.length() == 6) {
                        hr = data.substring(0, 2);
                    } else if (data.length() == 5) {
                        hr = data.substring(0, 1);
                    } else {
                        hr = data.substring(0, 3);
                    }
                    HeartRate heartRate = new HeartRate();
                    // A value of "0" is not stored, so only non-zero readings reach the list.
                    if (hr != null && !hr.equals("0")) {
                        heartRate.setHeartbeat(hr);
                        heartRate.setDataTimer(currTime);
                        heartRatess.add(heartRate);
                        Log.e("TAG", "当前心率：" + heartRatess.get(heartRatess.size() - 1).getHeartbeat() + "---" + heartRatess.get(heartRatess.size() - 1).getDataTimer());
                    }

                }
            }
        });
    }

    /**
     * Loads one ECG record and opens its detail screen with the fields from the response, blank
     * read_status and notice_id, and the caller's rehab_id. A non-zero code shows the server's msg
     * as a toast.
     */
    private void getEcg_detail(final String ecg_id, final String rehab_id) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getEcg_Detail(TaskListActivity.this))
                .addParams("ecg_id", ecg_id)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(TaskListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String json = o.toString();
                        Log.e("----------", "-------------" + json);
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            if (code == 0) {
                                //解析
                                EcgDetail ecgDetail = new Gson().fromJson(json, EcgDetail.class);


                                Intent intent = new Intent();
                                intent.setClass(TaskListActivity.this, EcgMessageDetailsActivity.class);
                                intent.putExtra("ecg_id", ecgDetail.getDatas().getEcg_id());
                                intent.putExtra("ecg_data", ecgDetail.getDatas().getEcg_data());
                                intent.putExtra("request_time", ecgDetail.getDatas().getRequest_time());
                                intent.putExtra("diag_time", ecgDetail.getDatas().getDiag_time());
                                intent.putExtra("diagnosis", ecgDetail.getDatas().getDiagnosis());
                                intent.putExtra("read_status", "");
                                intent.putExtra("notice_id", "");
                                intent.putExtra("emergency", ecgDetail.getDatas().getEmergency());
                                intent.putExtra("request_time", ecgDetail.getDatas().getRequest_time());
                                intent.putExtra("base_ind", ecgDetail.getDatas().getBase_ind());
                                intent.putExtra("pacemaker_ind", ecgDetail.getDatas().getPacemaker_ind());
                                intent.putExtra("base_time", ecgDetail.getDatas().getBase_time());
                                intent.putExtra("physiclal_status", ecgDetail.getDatas().getPhysiclal_status());
                                intent.putExtra("verify_time", ecgDetail.getDatas().getVerify_time());

                                intent.putExtra("image_name", ecgDetail.getDatas().getImage_name());
                                intent.putExtra("doctor", ecgDetail.getDatas().getDoctor());
                                intent.putExtra("avatar", ecgDetail.getDatas().getAvatar());
                                intent.putExtra("age", "" + ecgDetail.getDatas().getAge());
                                intent.putExtra("phone_number", ecgDetail.getDatas().getPhone_number());
                                intent.putExtra("member_name", ecgDetail.getDatas().getMember_name());
                                intent.putExtra("sex", ecgDetail.getDatas().getSex());
                                intent.putExtra("phys_sign", ecgDetail.getDatas().getPhys_sign());
                                intent.putExtra("rehab_id", rehab_id);
                                startActivity(intent);
                            } else {
                                Toast.makeText(TaskListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Shows one day's diary entries, loaded from the server, with that day held as a yyyy-MM-dd string
 * in schedule_time. onCreate starts on today and requests it at once. After that, the previous and
 * next buttons, a month-calendar dialog or a "RIJI" broadcast change or reuse that date, empty
 * datas and call initData again. initData's callback refills datas, which the list adapter reads
 * directly. When there is nothing to list, it shows a prompt chosen from the server's code and
 * msg. Each entry row holds a nested grid adapter for its images, and tapping an image opens
 * ImagePagerActivity at that image's position.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.TrainTag;
import com.rennevex.knxmember.bean.ZongHePingGuBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_diary.WriteDiaryActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.rennevex.knxmember.member_fragment.member_train.datepicker.MonthDateView;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.DateUtils;
import com.rennevex.knxmember.utils.GlideImgManager;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The date label tv_schedule_time carries state as well as text: it reads "今天" when the shown day
 * is the current date, and otherwise the yyyy-MM-dd date itself. The day buttons and the response
 * handler branch on that text.
 */
public class DiaryFragmentActivity extends AutoLayoutActivity {
    private MyTextView fragment_diary_write, tv_schedule_time, tv_day;
    private ListView listview;
    private MyButton tv_houyitian, tv_qianyitian;
    /**
     * Shared by the response handler, which appends to it, and HuiYuanGeRenRiAdapter, which reads
     * it by index. Because initData uses addAll, every caller empties it first so that entries
     * from two days never mix.
     */
    private List<ZongHePingGuBean.DatasBean.DiaryBean> datas = new ArrayList<>();
    private ZongHePingGuBean zongHePingGuBean;
    private HuiYuanGeRenRiAdapter adapter;
    private LinearLayout diary_date;
    private Calendar c;
    /**
     * schedule_time is the value sent as the "date" request parameter. The three date strings
     * start out equal in onCreate, and the date-changing paths later set schedule_time and
     * linshiDate together.
     */
    private String schedule_time, linshiDate = "", gudingzhi = "", member;
    private LoadingDialog load;
    private TextView dia_wenben;
    private TextView wenben;
    private MyButton myButton;
    private RelativeLayout tishi_tr;
    private ImageLoader imageLoader;
    private MyReceiver bsr;
    private RoundImageView ri_touxiang;
    /**
     * One image URL list for the whole activity. MyAdapter replaces it on every grid cell bind and
     * refills it when an image is tapped.
     */
    private List<String> list;

    /**
     * Creates a fresh LoadingDialog on every call and keeps only the newest in the field, which
     * the request callbacks dismiss. The first request in onCreate runs without calling this, so
     * load is still null then, and the callbacks check for that.
     */
    private void load() {
        load = new LoadingDialog(DiaryFragmentActivity.this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_diary);
        // 返回按钮的点击事件
        findViewById(R.id.activity_payway_return1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same formatter output seeds all three date fields, so the first request asks for the
        // current day; a day like the fifth of March formats as yyyy-03-05.
        c = Calendar.getInstance();
        schedule_time = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        gudingzhi = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        linshiDate = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // The receiver is registered before the first request, so a "RIJI" broadcast at any later
        // point empties the list and reloads the current schedule_time.
        bsr = new MyReceiver();
        IntentFilter filter = new IntentFilter("RIJI");
        registerReceiver(bsr, filter);
        // initData only dispatches an asynchronous request, so initView, which runs next, binds
        // the views before the callback writes to them.
        initData();
        initView();
    }

    private void initData() {
        // Posts schedule_time as "date" to Urls.HOST plus the path from Urls.getDIARY(this).
        // parseNetworkResponse hands the raw body string on to onResponse.
        OkHttpUtils.post().url(Urls.HOST + Urls.getDIARY(this)).addParams("date", schedule_time).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a failed request only a toast appears and the loading dialog closes. datas
                // stays as the caller left it, which is empty after any date change.
                Toast.makeText(DiaryFragmentActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if (load != null) {
                    load.dismiss();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                // The dialog is dismissed before parsing, so even a body that fails to parse as
                // JSON does not leave it showing.
                if (load != null) {
                    load.dismiss();
                }
                String json = response.toString();
                Log.e("diary====", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    // A "code" of 0 means diary data came back. Any other code is told apart only
                    // by the exact "msg" text in the else branch below.
                    if (code == 0) {
                        zongHePingGuBean = new Gson().fromJson(json, ZongHePingGuBean.class);
                        if (zongHePingGuBean.getCode() == 0) {
                            tv_day.setText(zongHePingGuBean.getDatas().getDay());
                            // The toString of an empty Java list is "[]", so this checks for a
                            // present, non-empty diary list. A new adapter is attached on each
                            // such response, and it reads the already filled datas.
                            if (zongHePingGuBean.getDatas().getDiary() != null && !zongHePingGuBean.getDatas().getDiary().toString().equals("[]")) {
                                datas.addAll(zongHePingGuBean.getDatas().getDiary());
                                listview.setVisibility(View.VISIBLE);
                                tishi_tr.setVisibility(View.GONE);
                                adapter = new HuiYuanGeRenRiAdapter();
                                listview.setAdapter(adapter);
                            } else {
                                listview.setVisibility(View.GONE);
                                tishi_tr.setVisibility(View.VISIBLE);
                                dia_wenben.setVisibility(View.VISIBLE);
                                wenben.setVisibility(View.VISIBLE);
                                myButton.setVisibility(View.VISIBLE);
                                dia_wenben.setText("每天坚持做，健康有保证");
                                // The label has already been set by whichever action started this
                                // request. So only on the current day does the prompt offer a
                                // button, which sends the "ECGDOCTORTASK" broadcast and closes
                                // this screen. A past day just hides the button.
                                if ("今天".equals(tv_schedule_time.getText().toString())) {
                                    wenben.setText("今天的任务还没有完成哦！");
                                    myButton.setText("去做任务");
                                    myButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent();
                                            intent.setAction("ECGDOCTORTASK");
                                            sendBroadcast(intent);
                                            DiaryFragmentActivity.this.finish();
                                        }
                                    });
                                } else {
                                    wenben.setText("当天没有日记内容！");
                                    myButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // The day label is cleared for every non-zero code. Only the three exact
                        // messages below change the prompt; any other message leaves the list and
                        // prompt views as they were.
                        tv_day.setText("");
                        if (message.equals("未购买健康服务包")) {
                            listview.setVisibility(View.GONE);
                            tishi_tr.setVisibility(View.VISIBLE);
                            wenben.setText("还未购买健康服务包，联系我的主管医生");
                            dia_wenben.setText("");
                            dia_wenben.setVisibility(View.GONE);
                            myButton.setText("去购买");
                            myButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // Same pattern as the task button: broadcast "ECGDOCTOR", then
                                    // close, so whatever receives it acts after this screen is
                                    // gone.
                                    intent.setAction("ECGDOCTOR");
                                    sendBroadcast(intent);
                                    finish();
                                }
                            });
                        } else if (message.equals("健康服务包已过期")) {
                            listview.setVisibility(View.GONE);
                            tishi_tr.setVisibility(View.VISIBLE);
                            dia_wenben.setText("");
                            dia_wenben.setVisibility(View.GONE);
                            wenben.setText("服务包已到期，请购买新的健康服务包。");
                            myButton.setText("去购买");
                            myButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // In the expired case the button only closes this screen and
                                    // sends no broadcast.
                                    finish();
                                }
                            });
                        } else if (message.equals("健康服务包未生效")) {
                            listview.setVisibility(View.GONE);
                            tishi_tr.setVisibility(View.VISIBLE);
                            myButton.setVisibility(View.GONE);
                            dia_wenben.setVisibility(View.VISIBLE);
                            // The same JSON is parsed a second time as TrainTag, just to read the
                            // day count. For example, a day count of 3 shows the countdown text
                            // with 3. A count of 0 or less hides wenben and shows the
                            // out-of-period message.
                            TrainTag trainTag = new Gson().fromJson(json, TrainTag.class);
                            if (trainTag.getDatas().getDay() <= 0) {
                                wenben.setVisibility(View.GONE);
                                dia_wenben.setText("不在健康服务包时间内，暂无日记");
                            } else {
                                // Only a positive day count writes "1" under both "TrainDate" and
                                // "TrainDates" in Sputil storage.
                                Sputil.save(DiaryFragmentActivity.this, "TrainDate", "1");
                                Sputil.save(DiaryFragmentActivity.this, "TrainDates", "1");
                                dia_wenben.setText("距健康服务包生效还有" + trainTag.getDatas().getDay() + "天");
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
     * Must run before any request callback or click handler touches these fields; initListener is
     * called at the end because it needs them all bound.
     */
    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        tv_qianyitian = (MyButton) findViewById(R.id.tv_qianyitian);
        tv_houyitian = (MyButton) findViewById(R.id.tv_houyitian);
        tv_schedule_time = (MyTextView) findViewById(R.id.tv_schedule_time);
        tv_day = (MyTextView) findViewById(R.id.tv_day);
        fragment_diary_write = (MyTextView) findViewById(R.id.fragment_diary_write);
        tishi_tr = (RelativeLayout) findViewById(R.id.tishi_tr);
        myButton = (MyButton) findViewById(R.id.myButton);
        wenben = (TextView) findViewById(R.id.wenben);
        dia_wenben = (TextView) findViewById(R.id.dia_wenben);
        diary_date = (LinearLayout) findViewById(R.id.diary_date);
        initListener();
    }

    private void initListener() {
        fragment_diary_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DiaryFragmentActivity.this, WriteDiaryActivity.class);
                startActivity(intent);
            }
        });
        diary_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                date_relatives(DiaryFragmentActivity.this);
            }
        });
        // Sets the starting label to match the current-day schedule_time from onCreate. Both day
        // buttons rely on this text to know whether the view is on today.
        tv_schedule_time.setText("今天");
        tv_qianyitian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh Calendar per click means "today" is taken at click time. If the label is
                // not "今天", it holds a yyyy-MM-dd string that DateUtils.getQianYiTian can take as
                // is.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                String date;
                if (tv_schedule_time.getText().toString().equals("今天")) {
                    date = DateUtils.getQianYiTian(format.format(c.getTime()));
                } else {
                    date = DateUtils.getQianYiTian(tv_schedule_time.getText().toString());
                }
                // Step order: set the new date, then empty datas and notify so the list already
                // attached redraws empty while the request is in flight. Then drop the old bean
                // and adapter field and fetch.
                schedule_time = date;
                datas.clear();
                notifyDatasCleared();
                zongHePingGuBean = null;
                adapter = null;
                // Without a network, no request is sent, but the label and date fields below still
                // move to the new day and the list stays empty.
                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                    load();
                    initData();
                } else {
                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                // The label is written after the request is sent; the response handler reads it to
                // pick the empty-day prompt.
                if (format.format(c.getTime()).equals(schedule_time)) {
                    tv_schedule_time.setText("今天");
                } else {
                    tv_schedule_time.setText(schedule_time);
                }
                linshiDate = date;
            }
        });
        tv_houyitian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping forward from "今天" is refused, so this button can never move past the
                // current date.
                adapter = null;
                if (tv_schedule_time.getText().toString().equals("今天")) {
                    Toast.makeText(DiaryFragmentActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Here the label is always a yyyy-MM-dd string, because the "今天" case returned
                // above. Reaching today again turns the label back to "今天" below.
                String date = DateUtils.getHouYiTian(tv_schedule_time.getText().toString());
                schedule_time = date;
                datas.clear();
                notifyDatasCleared();
                zongHePingGuBean = null;
                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                    load();
                    initData();
                } else {
                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Calendar c = Calendar.getInstance();
                if (format.format(c.getTime()).equals(schedule_time)) {
                    tv_schedule_time.setText("今天");
                } else {
                    tv_schedule_time.setText(schedule_time);
                }
                linshiDate = date;
            }
        });
    }

    private ImageView iv_left, iv_right;
    private TextView tv_date;
    private TextView tv_week;
    private TextView tv_today;
    private MonthDateView monthDateView;
    private Dialog dialog;

    /**
     * Builds a new dialog and new views on each call, then rebinds the shared picker fields
     * iv_left, iv_right, monthDateView and the three TextViews to them.
     */
    public void date_relatives(Context context) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.date_relatives, null);
        dialog = new Dialog(context, R.style.common_dialog);
        List<Integer> list0 = new ArrayList();
        list0.add(10);
        list0.add(12);
        list0.add(15);
        list0.add(16);
        iv_left = (ImageView) view.findViewById(R.id.iv_left);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
        tv_date = (TextView) view.findViewById(R.id.date_text);
        tv_week = (TextView) view.findViewById(R.id.week_text);
        tv_today = (TextView) view.findViewById(R.id.tv_today);
        monthDateView.setTextView(tv_date, tv_week);
        // The fixed day numbers are passed to MonthDateView.setDaysHasThingList unchanged; this
        // code does nothing else with them.
        monthDateView.setDaysHasThingList(list0);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                // A selected day of 0 just closes the dialog without changing the date.
                if (monthDateView.getmSelDay() == 0) {
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    // Formatting today and parsing it back gives a Calendar at midnight, so it can
                    // be compared with the parsed selected date, which also has no time of day.
                    String date = format.format(new Date());
                    Calendar calendar = Calendar.getInstance();
                    Calendar rightnow = Calendar.getInstance();
                    try {
                        calendar.setTime(format.parse(date));
                        // Always inserts "0" before month and day. SimpleDateFormat's lenient
                        // number parsing still reads the right date: with getmSelMonth 9 and day
                        // 15 the text is "yyyy-010-015", which parses as October 15.
                        rightnow.setTime(format.parse(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay()));
                        // The four branches differ only in which of day and month (getmSelMonth
                        // plus 1) get a leading "0". This makes the built string match the
                        // yyyy-MM-dd form of today, e.g. getmSelMonth 2, day 5 gives "yyyy-03-05"
                        // in the second branch. Each branch then has three cases: the selected day
                        // is today, it is later than today, or it is in the past.
                        if (monthDateView.getmSelDay() >= 10 && monthDateView.getmSelMonth() + 1 >= 10) {
                            if (format.format(calendar.getTime()).equals(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay())) {
                                tv_schedule_time.setText("今天");
                                schedule_time = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    // In the today case, datas is emptied only when it holds
                                    // entries, and only with a network. Without one, the label
                                    // still changes to "今天" but the old entries stay.
                                    if (datas.size() > 0) {
                                        datas.clear();
                                        notifyDatasCleared();
                                    }
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            } else if (calendar.before(rightnow)) {
                                Toast.makeText(DiaryFragmentActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                            } else {
                                // A past day empties datas before the network check, then stores
                                // the padded date as both the label and schedule_time.
                                if (datas.size() > 0) {
                                    datas.clear();
                                    notifyDatasCleared();
                                }
                                schedule_time = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                tv_schedule_time.setText(schedule_time);
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (monthDateView.getmSelDay() < 10 && monthDateView.getmSelMonth() + 1 < 10) {
                            if (format.format(calendar.getTime()).equals(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay())) {
                                tv_schedule_time.setText("今天");
                                schedule_time = monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    if (datas.size() > 0) {
                                        datas.clear();
                                        notifyDatasCleared();
                                    }
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            } else if (calendar.before(rightnow)) {
                                Toast.makeText(DiaryFragmentActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                            } else {
                                if (datas.size() > 0) {
                                    datas.clear();
                                    notifyDatasCleared();
                                }
                                schedule_time = monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                tv_schedule_time.setText(schedule_time);
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (monthDateView.getmSelDay() < 10) {
                            if (format.format(calendar.getTime()).equals(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay())) {
                                tv_schedule_time.setText("今天");
                                schedule_time = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    if (datas.size() > 0) {
                                        datas.clear();
                                        notifyDatasCleared();
                                    }
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            } else if (calendar.before(rightnow)) {
                                Toast.makeText(DiaryFragmentActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                            } else {
                                if (datas.size() > 0) {
                                    datas.clear();
                                    notifyDatasCleared();
                                }
                                schedule_time = monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() + 1) + "-0" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                tv_schedule_time.setText(schedule_time);
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (monthDateView.getmSelMonth() + 1 < 10) {
                            if (format.format(calendar.getTime()).equals(monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay())) {
                                tv_schedule_time.setText("今天");
                                schedule_time = monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay() + "";
                                linshiDate = schedule_time;
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    if (datas.size() > 0) {
                                        datas.clear();
                                        notifyDatasCleared();
                                    }
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            } else if (calendar.before(rightnow)) {
                                Toast.makeText(DiaryFragmentActivity.this, "未到计划时间", Toast.LENGTH_SHORT).show();
                            } else {
                                if (datas.size() > 0) {
                                    datas.clear();
                                    notifyDatasCleared();
                                }
                                // In this past-day case only schedule_time and the label are
                                // updated here.
                                schedule_time = monthDateView.getmSelYear() + "-0" + (monthDateView.getmSelMonth() + 1) + "-" + monthDateView.getmSelDay() + "";
                                tv_schedule_time.setText(schedule_time);
                                if (ProjectUtil.isNetworkAvailable(DiaryFragmentActivity.this)) {
                                    load();
                                    initData();
                                } else {
                                    Toast.makeText(DiaryFragmentActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Must come after the findViewById calls above, since it attaches click handlers to the
        // fields they just assigned.
        setOnlistener();
        // The window is fetched after show(); its decor padding is cleared and the dialog
        // centered.
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    private void setOnlistener() {
        // The arrows and the today text only drive MonthDateView. The date changes only when a day
        // is tapped and onClickOnDate runs.
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });
    }

    /**
     * Handles any "RIJI" broadcast by emptying datas, showing the loader and refetching the
     * current schedule_time, leaving the date unchanged.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (datas != null) {
                datas.clear();
                notifyDatasCleared();
            }
            load();
            initData();
        }
    }

    /**
     * Holds no copy of the data: count and items come from the activity's datas at call time. That
     * is why notifying after datas.clear() makes the list draw empty.
     */
    class HuiYuanGeRenRiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(DiaryFragmentActivity.this, R.layout.item_zonghepinggu1, null);
                holder.tv_time = (MyTextView) view.findViewById(R.id.tv_time);
                holder.tv_type = (MyTextView) view.findViewById(R.id.tv_type);
                holder.tv_finish_time = (MyTextView) view.findViewById(R.id.tv_finish_time);
                holder.tv_body = (MyTextView) view.findViewById(R.id.tv_body);
                holder.gv = (GridView) view.findViewById(R.id.gv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_time.setText(datas.get(i).getTime());
            // The length check keeps substring(0, 2) from failing on shorter titles. A title
            // beginning with "医生" or "个人" shows without those two characters, e.g. "医生X" shows
            // "X"; any other title is shown whole.
            if (datas.get(i).getTitle().length() >= 2) {
                if (datas.get(i).getTitle().substring(0, 2).equals("医生")) {
                    holder.tv_type.setText(datas.get(i).getTitle().substring(2, datas.get(i).getTitle().length()));
                } else if (datas.get(i).getTitle().substring(0, 2).equals("个人")) {
                    holder.tv_type.setText(datas.get(i).getTitle().substring(2, datas.get(i).getTitle().length()));
                } else {
                    holder.tv_type.setText(datas.get(i).getTitle());
                }
            } else {
                holder.tv_type.setText(datas.get(i).getTitle());
            }
            // The plan time line appears only when schedule_time is non-null and non-empty and the
            // title is not exactly "个人日记". The title prefix then picks the label wording, with
            // "(计划:" as the fallback.
            if (datas.get(i).getSchedule_time() != null) {
                if (!"".equals(datas.get(i).getSchedule_time())) {
                    if (!"个人日记".equals(datas.get(i).getTitle())) {
                        holder.tv_finish_time.setVisibility(View.VISIBLE);
                        if (datas.get(i).getTitle().length() >= 2) {
                            if (datas.get(i).getTitle().substring(0, 2).equals("医生")) {
                                holder.tv_finish_time.setText("(医生计划:" + datas.get(i).getSchedule_time() + ")");
                            } else if (datas.get(i).getTitle().substring(0, 2).equals("个人")) {
                                holder.tv_finish_time.setText("(个人计划:" + datas.get(i).getSchedule_time() + ")");
                            } else {
                                holder.tv_finish_time.setText("(计划:" + datas.get(i).getSchedule_time() + ")");
                            }
                        } else {
                            holder.tv_finish_time.setText("(计划:" + datas.get(i).getSchedule_time() + ")");
                        }
                    } else {
                        holder.tv_finish_time.setVisibility(View.GONE);
                    }
                } else {
                    holder.tv_finish_time.setVisibility(View.GONE);
                }
            } else {
                // Every path sets this row's visibility, which matters because recycled rows keep
                // whatever the previous entry left.
                holder.tv_finish_time.setVisibility(View.GONE);
            }
            holder.tv_body.setText(datas.get(i).getBody());

            // A new MyAdapter is built on every bind, since a recycled row may now show a
            // different entry. An entry with no images hides the grid.
            if (datas.get(i).getImgs().size() > 0) {
                holder.gv.setVisibility(View.VISIBLE);
                MyAdapter adapter = new MyAdapter(datas.get(i));
                holder.gv.setAdapter(adapter);
            } else {
                holder.gv.setVisibility(View.GONE);
            }
            return view;
        }

        int height;

        class ViewHolder {
            MyTextView tv_time;
            MyTextView tv_type;
            MyTextView tv_finish_time;
            MyTextView tv_body;
            GridView gv;
            RelativeLayout relativeLayout;
            TextView tv;
        }
    }

    /**
     * Serves one diary entry's image paths. Each path is turned into a full address by putting
     * Urls.HOST in front of it.
     */
    class MyAdapter extends BaseAdapter {
        public ZongHePingGuBean.DatasBean.DiaryBean data;

        public MyAdapter(ZongHePingGuBean.DatasBean.DiaryBean data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.getImgs().size();
        }

        @Override
        public Object getItem(int i) {
            return data.getImgs().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(DiaryFragmentActivity.this, R.layout.item_zonghepinggutupian, null);
                holder.iv = (ImageView) view.findViewById(R.id.iv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Replaces the shared list on every cell bind. The click handler reads the field when
            // tapped, so it refills whichever list is current, clearing it first so that repeated
            // taps do not pile up duplicates.
            list = new ArrayList<>();
            // Loads Urls.HOST plus the path into the cell, passing R.drawable.img_tulie for both
            // drawable arguments.
            GlideImgManager.glideLoader(DiaryFragmentActivity.this, Urls.HOST + data.getImgs().get(i), R.drawable.img_tulie, R.drawable.img_tulie, holder.iv, 1, 10);
            holder.iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.clear();
                    for (int j = 0; j < data.getImgs().size(); j++) {
                        list.add(Urls.HOST + data.getImgs().get(j));
                    }
                    // i is the tapped cell's position in this entry's images, and the list is
                    // built in the same order, so the pager opens on the tapped image.
                    imageBrower(i, list);
                }
            });
            return view;
        }

        class ViewHolder {
            ImageView iv;
        }
    }

    /** Tells the list's adapter, once the list has one, that datas was emptied. */
    private void notifyDatasCleared() {
        // The list has no adapter until the first non-empty response. Afterwards, clearing the
        // adapter field does not detach the view's adapter, and that attached adapter still reads
        // datas. The cast holds because HuiYuanGeRenRiAdapter is the only adapter this code sets
        // on listview.
        if (listview.getAdapter() != null) {
            ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Sends the URLs under "image_urls" and the start position under "image_index". The cast needs
     * an ArrayList, which MyAdapter always supplies.
     */
    private void imageBrower(int position, List<String> urls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
}

/*
 * Shows the user's diary entries as a paged list, with an optional calendar panel that filters the
 * list to one date. initView wires the views and calls initDate, which fetches the dates that have
 * entries so the calendar can mark them; initHttp loads one page of entries for the current date
 * filter. Paging uses a cursor: the field diary_id holds the id of the last entry received, and an
 * empty value requests the first page. Every action that changes what is shown resets that cursor
 * before reloading: resume, pull-to-refresh, picking a day or year, and toggling the calendar. The
 * write button asks for camera and storage permissions before opening WriteDiaryActivity.
 */
package com.rennevex.knxmember.member_fragment.member_diary;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.PersonalDiaryBean;
import com.rennevex.knxmember.bean.PersonalDiaryDateBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.SwipeRefreshView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.othershe.calendarview.bean.DateBean;
import com.othershe.calendarview.listener.OnPagerChangeListener;
import com.othershe.calendarview.listener.OnSingleChooseListener;
import com.othershe.calendarview.utils.CalendarUtil;
import com.othershe.calendarview.weiget.CalendarView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalDiaryActivity extends Activity {
    private MyTextView diary_write;
    private ListView mListView;
    /**
     * Paging cursor: the id of the last entry of the most recent non-empty page, or empty to
     * request the first page again; initHttp advances it after each page that has entries.
     */
    private String diary_id = "";
    private PessonalDiaryAdapter mAdapter;
    private SwipeRefreshView mSwipeRefreshView;
    private RelativeLayout rl_kongshuju;
    /**
     * Entries currently shown; replaced on a first-page load and appended to when later pages
     * arrive.
     */
    private ArrayList<PersonalDiaryBean.Datas.Diary> list = new ArrayList<>();
    private LoadingDialog load;
    private CalendarView calendar;
    private ImageView iv_CalendarView;
    private TextView tv_year_month;
    private RelativeLayout iv_before_month;
    private RelativeLayout iv_after_month;
    private LinearLayout ll_CalendarView;
    /**
     * Date filter sent with every list request, written as year-month-day without zero padding
     * (for example 2024-6-5); cleared to empty when the calendar panel is hidden.
     */
    private String uploud_date = "";
    private ListView lv_select_year;
    /**
     * Years offered in the year picker, newest first, filled in initView from the current year
     * down to 2016.
     */
    private List<String> list_year = new ArrayList();
    /**
     * Dates that have entries, as returned by initDate; only replaced when the response holds at
     * least one date, so an empty reply keeps the previous contents.
     */
    private List<PersonalDiaryDateBean.Datas> dateBeanDatas = new ArrayList<>();
    /**
     * Dismisses any previous dialog before creating a new one, so repeated requests don't stack
     * dialogs; nothing is shown once the activity is finishing. initHttp's callbacks dismiss it
     * again.
     */
    private void load() {
        if (load != null) {
            load.dismiss();
        }
        load = new LoadingDialog(this);
        if (!isFinishing()) {
            if (load != null) {
                load.show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_personal_diary);
        initView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, including the first time after onCreate,
        // the cursor is reset and the first page for the current date filter is reloaded.
        diary_id="";
        initHttp(diary_id);
    }
    private void initView() {
        findViewById(R.id.activity_gerenriji_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
            }
        });
        diary_write = (MyTextView) findViewById(R.id.diary_write);
        mListView = (ListView) findViewById(R.id.mListView);
        mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.mSwipeRefreshView);
        rl_kongshuju = (RelativeLayout) findViewById(R.id.rl_kongshuju);


        mSwipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        // Pull-to-refresh reloads the first page after a 100 ms delay; the spinner is stopped as
        // soon as the request is started, not when it answers.
        mSwipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Random();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        diary_id = "";
                        initHttp(diary_id);
                        mSwipeRefreshView.setRefreshing(false);
                    }
                }, 100);
            }
        });
        // Load-more at the end of the list requests the page after the current cursor, so diary_id
        // is deliberately not reset here.
        mSwipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initHttp(diary_id);
                        mSwipeRefreshView.setLoading(false);
                    }
                }, 100);
            }
        });
        calendar = (CalendarView) findViewById(R.id.calendar);
        int[] currentDate = CalendarUtil.getCurrentDate();
        // Dates are formatted y.M.d without zero padding, e.g. 2024.6.5; the mark keys built in
        // initDate use the same form so they match.
        String today_date = currentDate[0] + "." + currentDate[1] + "." + currentDate[2];
        Log.e("TAG", "today_date:" + today_date + "------------uploud_date:" + uploud_date);
        // The calendar can be paged from April 2016 up to today, opens on the current month and
        // starts with today selected.
        calendar.setStartEndDate("2016.4", today_date)
                .setInitDate(currentDate[0] + "." + currentDate[1])
                .setSingleDate(today_date)
                .init();
        calendar.setOnPagerChangeListener(new OnPagerChangeListener() {
            @Override
            public void onPagerChanged(int[] date) {
                if (date != null) {
                    // Keeps the header in the year年month月 form that the year picker parses back
                    // when a year is chosen.
                    tv_year_month.setText(date[0] + "年" + date[1] + "月");
                }
            }


        });
        calendar.setOnSingleChooseListener(new OnSingleChooseListener() {
            @Override
            public void onSingleChoose(View view, DateBean date) {
                // Old entries are cleared and the adapter notified right away, so they disappear
                // while the chosen day's page is loading.
                list.clear();
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                diary_id="";
                if (date != null) {
                    int[] solar = date.getSolar();
                    // The solar array holds year, month and day; a tap on 5 June 2024 gives
                    // uploud_date 2024-6-5.
                    uploud_date = solar[0] + "-" + solar[1] + "-" + solar[2];
                }
                initHttp(diary_id);
            }
        });

        iv_CalendarView = (ImageView) findViewById(R.id.iv_CalendarView);
        ll_CalendarView = (LinearLayout) findViewById(R.id.ll_CalendarView);
        iv_CalendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the panel drops the date filter and reloads the unfiltered list; showing
                // it re-applies the calendar's current selection.
                if (ll_CalendarView.getVisibility() == View.VISIBLE) {
                    ll_CalendarView.setVisibility(View.GONE);
                    uploud_date = "";
                    diary_id="";
                    initHttp(diary_id);
                    lv_select_year.setVisibility(View.GONE);
                } else {
                    ll_CalendarView.setVisibility(View.VISIBLE);
                    DateBean singleDate = calendar.getSingleDate();
                    int[] solar1 = singleDate.getSolar();
                    if (solar1[0] == 2016 && solar1[1] == 4 && solar1[2] == 0) {
                        //日期为2016.4月份的空日历，不进行任何操作
                    }else{
                        // The selected day becomes the filter and the list restarts from its first
                        // page.
                        uploud_date = solar1[0] + "-" + solar1[1] + "-" + solar1[2];
                        diary_id="";
                        initHttp(diary_id);
                    }
                    Log.e("TAG", solar1[0] + "-" + solar1[1] + "-" + solar1[2]);
                }

            }
        });

        // One entry per year from the current year down to 2016 inclusive: in 2024 the loop runs 9
        // times and adds 2024, 2023, … 2016.
        for (int i = 0; i < currentDate[0] - 2016 + 1; i++) {
            list_year.add(currentDate[0] - i + "");
        }
        iv_before_month = (RelativeLayout) findViewById(R.id.iv_before_month);
        iv_after_month = (RelativeLayout) findViewById(R.id.iv_after_month);
        tv_year_month = (TextView) findViewById(R.id.tv_year_month);

        lv_select_year = (ListView) findViewById(R.id.lv_select_year);

        YearAdapter yearAdapter = new YearAdapter();
        lv_select_year.setAdapter(yearAdapter);
        // Picking a year keeps the month shown in the header where possible, clamped to the
        // calendar's range. It then moves the calendar to day 1 of that month and reloads the list
        // for that date.
        lv_select_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                int year = currentDate[0];
                int month = currentDate[1];
                Log.e("TAG", year + "---" + month);
                // Reads the month back out of the header text, e.g. 2023年9月 gives 9; this relies
                // on the header always holding both 年 and 月.
                String year_month = tv_year_month.getText().toString().trim();
                int index = year_month.indexOf("年");
                String substring = year_month.substring(index + 1, year_month.indexOf("月"));
                int month_before = Integer.parseInt(substring);
                // In the current year, a month after the current one lies beyond today and is
                // replaced by the current month. With today in June 2024 and 2023年9月 shown,
                // choosing 2024 goes to 2024-6-1.
                if (Integer.parseInt(list_year.get(position)) == year && month_before > month) {
                    tv_year_month.setText(list_year.get(position) + "年" + month + "月");
                    boolean b = calendar.toSpecifyDate(Integer.parseInt(list_year.get(position)), month, 1);
                    uploud_date = list_year.get(position) + "-" + month + "-" + 1;
                    Log.e("TAG", month + "" + b);
                } else if (Integer.parseInt(list_year.get(position)) == 2016 && month_before < 4) {
                    // The calendar starts at 2016.4, so earlier months in 2016 move to April.
                    tv_year_month.setText(list_year.get(position) + "年" + 4 + "月");
                    boolean b = calendar.toSpecifyDate(2016, 4, 1);
                    uploud_date = list_year.get(position) + "-" + 4 + "-" + 1;
                    Log.e("TAG", 4 + "" + b);
                } else {
                    // Any other pick keeps the header's month: with 2020年2月 shown, choosing 2018
                    // gives 2018-2-1.
                    tv_year_month.setText(list_year.get(position) + "年" + substring + "月");
                    boolean b = calendar.toSpecifyDate(Integer.parseInt(list_year.get(position)), month_before, 1);
                    uploud_date = list_year.get(position) + "-" + substring + "-" + 1;
                    Log.e("TAG", substring + "" + b);
                }
                // Reload from the first page for the new date, then close the picker.
                diary_id="";
                initHttp(diary_id);
                lv_select_year.setVisibility(View.GONE);
            }
        });

        // The header text toggles the year picker list.
        tv_year_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lv_select_year.getVisibility() == View.VISIBLE) {
                    lv_select_year.setVisibility(View.GONE);
                } else {
                    lv_select_year.setVisibility(View.VISIBLE);
                }

            }
        });

        tv_year_month.setText(currentDate[0] + "年" + currentDate[1] + "月");

        // The month arrows page the calendar, and the page-change listener then updates the
        // header.
        iv_before_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });

        iv_after_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });


        diary_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage permissions are requested each time the write button is
                // tapped.
                XXPermissions.with(PersonalDiaryActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionsInterceptor())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // The editor is opened only when every requested permission was
                                // granted; a partial grant does nothing here.
                                if (all){
                                    if (load!=null){
                                        load.dismiss();
                                    }
                                    Intent intent = new Intent(PersonalDiaryActivity.this, WriteDiaryActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // The denied list is searched as text. When both permissions are
                                // in it, one combined explanation dialog is shown; otherwise a
                                // dialog appears for whichever one was denied.
                                if (permissions.toString().indexOf(Manifest.permission.CAMERA) != -1 && permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                    PerUtils.setPresentationDialogT(permissions, PersonalDiaryActivity.this, "权限提示", "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务", "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                } else if (permissions.toString().indexOf(Manifest.permission.CAMERA) != -1) {
                                    PerUtils.setPresentationDialog(permissions, PersonalDiaryActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                                } else if (permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                    PerUtils.setPresentationDialog(permissions, PersonalDiaryActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            }
                        });
            }
        });
        initDate();
    }

    /**
     * Fetches the dates that have diary entries and marks each one on the calendar with a dot.
     * Runs once from initView, and failures are only logged.
     */
    private void initDate() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getDiaryDate(PersonalDiaryActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("TAG", "Exception:" + e.getMessage());

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String message = response.toString();
                        Log.e("PersonalDiaryDate", "-------" + message);
                        Gson gson = new Gson();
                        PersonalDiaryDateBean diaryDate = gson.fromJson(message, PersonalDiaryDateBean.class);
                        // Code 0 means success; any other code leaves the calendar marks
                        // unchanged.
                        if (diaryDate != null && diaryDate.getCode() == 0) {
                            if (diaryDate.getDatas() != null && diaryDate.getDatas().size() > 0) {
                                dateBeanDatas.clear();
                                dateBeanDatas.addAll(diaryDate.getDatas());
                                Log.e("TAG12", dateBeanDatas.size() + "");
                            }
                            Log.e("TAG1", dateBeanDatas.size() + "");
                            if (dateBeanDatas != null && dateBeanDatas.size() > 0) {
                                Map map = new HashMap();
                                for (int i = 0; i < dateBeanDatas.size(); i++) {
                                    String date = dateBeanDatas.get(i).getDate();
                                    Log.e("TAG1", date);
                                    // Dates are split on '-' into year, month and day, so
                                    // 2024-03-05 ends up as the key 2024.3.5.
                                    String[] split = date.split("-");
                                    String m = "";
                                    String d = "";
                                    // strip the leading zero so keys match the calendar's "y.M.d" format
                                    if (split[1].startsWith("0")) {
                                        // Only reached when the part starts with 0, such as 03 or
                                        // 09, so removing the zeros leaves the single digit: 03
                                        // becomes 3.
                                        m = split[1].replace("0", "");
                                    } else {
                                        m = split[1];
                                    }
                                    if (split[2].startsWith("0")) {
                                        d = split[2].replace("0", "");
                                    } else {
                                        d = split[2];
                                    }
                                    Log.e("TAG1", split[0] + "." + m + "." + d);
                                    // The value is the mark drawn for that date; each date with
                                    // entries gets one key, and duplicate dates collapse into it.
                                    map.put(split[0] + "." + m + "." + d, "●");
                                }
                                calendar.setSpecifyMap(map);
                            }
                        }
                    }
                });
    }

    /**
     * Loads one page of entries and sends uploud_date as the date filter. The diary_id parameter
     * is this request's cursor and shadows the field. An empty value asks for the first page and
     * replaces the list; any other value asks for the entries after that id and appends them.
     */
    private void initHttp(final String diary_id) {
        load();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getDIARY(PersonalDiaryActivity.this))
                .addParams("diary_id", diary_id + "")
                .addParams("date", uploud_date + "")
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String message = response.toString();
                        if (load != null) {
                            load.dismiss();
                        }
                        Log.e("PersonalDiaryList", "-------" + message);
                        try {
                            JSONObject object = new JSONObject(message);
                            // The code is read with optString and compared as text, so both 0 and
                            // "0" in the JSON count as success.
                            if ("0".equals(object.optString("code"))) {
                                PersonalDiaryBean personalDiary = new Gson().fromJson(message, PersonalDiaryBean.class);
                                // list1 is just this page; it decides both the end-of-data toast
                                // and the next cursor.
                                ArrayList<PersonalDiaryBean.Datas.Diary> list1 = (ArrayList<PersonalDiaryBean.Datas.Diary>) personalDiary.getDatas().getDiary();
                                mSwipeRefreshView.setVisibility(View.VISIBLE);
                                // First page: a new adapter replaces the old one, and an empty
                                // page swaps the list for the empty-state view.
                                if ("".equals(diary_id)) {
                                    list = (ArrayList<PersonalDiaryBean.Datas.Diary>) personalDiary.getDatas().getDiary();
                                    mAdapter = new PessonalDiaryAdapter(PersonalDiaryActivity.this, list);
                                    mListView.setAdapter(mAdapter);
                                    if (list.size() == 0) {
                                        mListView.setVisibility(View.GONE);
                                        mSwipeRefreshView.setVisibility(View.GONE);
                                        rl_kongshuju.setVisibility(View.VISIBLE);
                                    } else {
                                        mListView.setVisibility(View.VISIBLE);
                                        mSwipeRefreshView.setVisibility(View.VISIBLE);
                                        rl_kongshuju.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Later page: an empty page only shows the no-more-data toast;
                                    // otherwise the entries are appended and the list redrawn.
                                    if (list1.size() == 0) {
                                        Toast.makeText(PersonalDiaryActivity.this, "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                    } else {
                                        list.addAll(list1);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                                if (list1.size() > 0) {
                                    // Advances the field cursor to the last entry of this page, so
                                    // a page ending with id 57 makes the next load-more send
                                    // diary_id 57. An empty page leaves the cursor unchanged.
                                    PersonalDiaryActivity.this.diary_id = list1.get(list1.size() - 1).getDiary_id();
                                }
                            } else {
                                // A non-success code is handled like an empty result: the
                                // empty-state view on a first page, the toast on later pages.
                                if ("".equals(diary_id)) {
                                    mListView.setVisibility(View.GONE);
                                    mSwipeRefreshView.setVisibility(View.GONE);
                                    rl_kongshuju.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(PersonalDiaryActivity.this, "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Unparsable JSON is only printed; the loading dialog was already
                            // dismissed above.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Adapter for the year picker, backed directly by list_year.
     */
    class YearAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_year.size();
        }

        @Override
        public Object getItem(int i) {
            return list_year.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public class ViewHolder {
            TextView tv_year;
        }

        /**
         * Reuses a recycled row and its holder, inflating item_personal_diary_year only for new
         * rows.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mHolder;
            if (view == null) {
                mHolder = new ViewHolder();
                view = LayoutInflater.from(PersonalDiaryActivity.this).inflate(R.layout.item_personal_diary_year, null);
                mHolder.tv_year = (TextView) view.findViewById(R.id.tv_year);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }
            mHolder.tv_year.setText(list_year.get(i));
            return view;
        }
    }
}

/*
 * Shows a member's blood-sugar readings as summary figures, a line chart and a swipe-to-delete
 * list, loading the records by POST for the chosen time range. initHttp fetches the records,
 * builds the chart values and labels in server order, passes them to setData and
 * loadLineChartData, then reverses the record list in place and hands it to a new adapter. The
 * type buttons in onClick filter that reversed record list locally and rebuild the stats, chart
 * and adapter from the matches. A swipe delete posts the record id, removes the row from whichever
 * list the adapter holds, broadcasts "FMBS" and reloads.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BloodSugarAdapter;
import com.rennevex.knxmember.member_fragment.member_doctor.AppBarStateChangeListener;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.widget.FloatValueView;
import com.rennevex.knxmember.widget.ListViewDecoration;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血糖
 */
public class BloodSugarFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener,
        View.OnClickListener {

    /**
     * Root view inflated in onCreateView; every findViewById call in this class goes through it,
     * so it must be set before initView, onHiddenChanged or onClick run.
     */
    private View view;
    private LineChart mLineChart;
    private TextView hp_highest, bp_Average, hr_highest, bp_minimum, hr_minimum, hr_Average;
    private AppBarLayout appbar;
    private RadioButton bp_today, bp_week, bp_month, bp_year, bp_all, bp_at_night, sugar_all,
            sugar_random, sugar_stomach, sugar_postprandial;
    /**
     * Reading values for the chart and the high, low and average figures; value i pairs with label
     * i in list1. initHttp replaces it on each response, and the type filters clear and refill it
     * in place.
     */
    private ArrayList<Float> list2;
    /**
     * X-axis labels, one per value in list2, each the month-day part cut from a record's create
     * time. loadLineChartData reads its size, so it must be non-null by the time the chart is
     * loaded.
     */
    private ArrayList<String> list1;
    /**
     * Range sent as the date_long parameter; it starts as "year" to match the button highlighted
     * in initView, and the range buttons in onClick overwrite it before reloading.
     */
    private String date_long = "year";
    private RelativeLayout bp_empty;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Receives one MessageBean per record on every successful non-empty load.
     */
    private ArrayList<MessageBean> mMessageList = new ArrayList<MessageBean>();
    /**
     * Full record list from the last successful load, reversed in place after charting, so it is
     * in list order; the type filters read from it and never change it.
     */
    ArrayList<HistoryBeanDatas> datases;
    /**
     * The list the adapter currently holds, either datases or one of the filtered copies.
     */
    private ArrayList<HistoryBeanDatas> shownDatas;
    /**
     * Replaced by a new instance on every load and every type filter; the delete callback notifies
     * whichever instance is current.
     */
    private BloodSugarAdapter bloodSugarAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sugar, container, false);
        initView();
        return view;
    }

    private void initView() {
        sugar_all = (RadioButton) view.findViewById(R.id.sugar_all);
        sugar_random = (RadioButton) view.findViewById(R.id.sugar_random);
        sugar_stomach = (RadioButton) view.findViewById(R.id.sugar_stomach);
        sugar_postprandial = (RadioButton) view.findViewById(R.id.sugar_postprandial);
        bp_empty = (RelativeLayout) view.findViewById(R.id.bp_empty);
        hp_highest = (TextView) view.findViewById(R.id.hp_highest);
        hr_highest = (TextView) view.findViewById(R.id.hr_highest);
        bp_minimum = (TextView) view.findViewById(R.id.bp_minimum);
        hr_minimum = (TextView) view.findViewById(R.id.hr_minimum);
        bp_Average = (TextView) view.findViewById(R.id.bp_Average);
        hr_Average = (TextView) view.findViewById(R.id.hr_Average);
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        bp_today = (RadioButton) view.findViewById(R.id.bp_today);
        bp_week = (RadioButton) view.findViewById(R.id.bp_week);
        bp_month = (RadioButton) view.findViewById(R.id.bp_month);
        bp_year = (RadioButton) view.findViewById(R.id.bp_year);
        bp_all = (RadioButton) view.findViewById(R.id.bp_all);
        bp_at_night = (RadioButton) view.findViewById(R.id.bp_at_night);

        // The year button starts highlighted because date_long starts as "year"; green marks the
        // selected range and grey the others.
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));

        mLineChart.setOnChartValueSelectedListener(this);
        // The chart holds one data set, so a legend would add nothing.
        mLineChart.getLegend().setEnabled(false);
        //刷新
        mLineChart.invalidate();
        //设置动画
        mLineChart.animateX(1500);
        //初始化折线图的
        setLineChart(mLineChart);

        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        //列表
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        // Vertical linear list; the swipe menu and delete listener set below apply to every row.
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 设置固定大小
        mSwipeMenuRecyclerView.setHasFixedSize(true);

        // 设置默认的动画
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //分割线
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());
        //侧滑菜单
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        //菜单点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        //判断网络
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            // The first load uses the initial "year" range.
            initHttp();
        } else {
            // Offline, only list2 is created; list1 and datases stay null until a load succeeds,
            // and the type filters then fall into their empty branches.
            list2 = new ArrayList<>();
        }

        // Hides the chart once the app bar is fully collapsed and shows it in the expanded and
        // in-between states, so it is visible whenever any part of the header is.
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    //展开状态
                    mLineChart.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    mLineChart.setVisibility(View.GONE);
                } else {
                    //中间状态
                    mLineChart.setVisibility(View.VISIBLE);
                }
            }
        });

        // bp_all and bp_at_night get this listener too, but onClick has no case for them, so their
        // clicks run no code in the switch.
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);
        sugar_all.setOnClickListener(this);
        sugar_random.setOnClickListener(this);
        sugar_stomach.setOnClickListener(this);
        sugar_postprandial.setOnClickListener(this);
    }


    /**
     * Adds one red "删除" item to the right-side menu of every row; its width is the item_height
     * dimension, so it is as wide as a row is tall, and it fills the row's height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int height = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(height)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 各种文字和图标属性设置set
        }
    };
    /**
     * Item的菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // Closes the menu first, so the row slides back whether or not the request later
            // succeeds.
            closeable.smoothCloseMenu();
            // The right menu has only the delete item, at position 0.
            if (menuPosition == 0) {
                // adapterPosition indexes shownDatas, the list the adapter currently holds.
                final HistoryBeanDatas item = shownDatas.get(adapterPosition);
                String rec_id = item.getRec_id();
                // The server identifies the record by rec_id alone; nothing is removed locally
                // until it replies.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getMedicineDel(getActivity()))
                        .addParams("rec_id", rec_id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Runs off the main thread; the body is read once here and passed
                                // to onResponse as a String.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // Stops if the fragment has been detached while the request was
                                // running, since the toast and broadcast below need the activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                String res = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(res);
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        // Looks the captured record up again instead of reusing
                                        // adapterPosition, because the list may have changed
                                        // meanwhile; -1 (record gone or no list) skips the removal
                                        // and the notify.
                                        int pos = shownDatas == null ? -1 : shownDatas.indexOf(item);
                                        if (pos >= 0) {
                                            shownDatas.remove(pos);
                                            bloodSugarAdapter.notifyItemRemoved(pos);
                                        }
                                        // Resets the type filter to "all" because the reload below
                                        // fetches and shows the full, unfiltered list.
                                        sugar_all.setChecked(true);
                                        sugar_all.setTextColor(Color.parseColor("#ffffff"));
                                        sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                                        sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                                        sugar_random.setTextColor(Color.parseColor("#01B97F"));
                                        // "FMBS" is broadcast on success and on failure alike.
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        getActivity().sendBroadcast(intent);
                                        // Reloads with the current date_long so the stats and
                                        // chart match the server after the removal.
                                        initHttp();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        getActivity().sendBroadcast(intent);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    };

    /**
     * Row taps are given this listener but run no code.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

    /**
     * Fetches records of measure_type 6 for the current date_long and rebuilds the stats, chart
     * and list. On code 0 with records, the chart is built in server order and the list in
     * reversed order. On code 0 with no records, or on any other code, the list is hidden and the
     * chart and stats are emptied. JSON parse errors are only printed, and the views keep their
     * previous state.
     */
    private void initHttp() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type", "6")
                .addParams("date_long", date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Read on a background thread and handed to onResponse as a String.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // A response may arrive after the fragment has been detached; nothing
                        // below runs then.
                        if (getActivity() == null) {
                            return;
                        }
                        String res = response.toString();
                        Log.e("--------", "---------" + res);
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            // Fresh lists on every response, so values from an earlier range or
                            // filter are never mixed in.
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();

                            if (code == 0) {
                                Gson gson = new Gson();
                                // The whole body maps onto HistoryBean, and datas becomes the new
                                // full record list.
                                HistoryBean bloodPressureBean = gson.fromJson(res, HistoryBean.class);
                                datases = bloodPressureBean.getDatas();
                                if (datases != null && datases.size() != 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    for (int i = 0; i < datases.size(); i++) {
                                        // Only the first content entry of each record is charted,
                                        // so every record must have at least one entry, and its
                                        // value must parse as a float.
                                        list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                        // Characters 5 to 9 of a "yyyy-MM-dd HH:mm:ss" timestamp
                                        // give the "MM-dd" label.
                                        list1.add(datases.get(i).getCreate_time().substring(5, 10));
                                    }
                                    // setData only reads max, min and sum, so order does not
                                    // matter to it; loadLineChartData reads list1 and list2 in
                                    // server order.
                                    setData(list2);
                                    loadLineChartData(mLineChart);

                                    // Reversed in place after the chart is built, so the list
                                    // shows records in the opposite order to the chart; the type
                                    // filters later iterate this reversed list.
                                    Collections.reverse(datases);
                                    for (int i = 0; i < datases.size(); i++) {
                                        MessageBean mb = new MessageBean();
                                        mb.state = (datases.get(i).getAbnormal_indicator());
                                        mb.title = (datases.get(i).getContent().get(0).getValue() + "KG");
                                        // Characters 10 to 18 are the time part, including its
                                        // leading space, for example " HH:mm:ss".
                                        mb.msg = (datases.get(i).getCreate_time().substring(10, 19));
                                        // Characters 0 to 9 are the "yyyy-MM-dd" date part.
                                        mb.time = (datases.get(i).getCreate_time().substring(0, 10));
                                        mb.iconRes = (datases.get(i).getRehab_id());
                                        mMessageList.add(mb);
                                    }

                                    bloodSugarAdapter = new BloodSugarAdapter(datases, 1);
                                    // The delete handler indexes shownDatas, so it must point at
                                    // the list this adapter was built from.
                                    shownDatas = datases;
                                    bloodSugarAdapter.setOnItemClickListener(onItemClickListener);
                                    mSwipeMenuRecyclerView.setAdapter(bloodSugarAdapter);
                                } else {
                                    // Code 0 with no records: the previous adapter is left in
                                    // place but hidden behind the empty view, and the chart and
                                    // stats are cleared from the new empty lists.
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    loadLineChartData(mLineChart);
                                    setData(list2);
                                }
                            } else {
                                // On a non-zero code, the earlier records and chart values are
                                // cleared, so a type filter clicked afterwards finds nothing.
                                if (datases != null) {
                                    datases.clear();
                                }
                                if (list1 != null) {
                                    list1.clear();
                                }
                                if (list2 != null) {
                                    list2.clear();
                                }
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                loadLineChartData(mLineChart);
                                setData(list2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Fills the highest, lowest and average figures from the values it is given. An empty or null
     * list hides the list, shows the empty view, puts "- -" in every figure and reloads the chart
     * from list2, whatever argument was passed. Otherwise max and min come from Collections, and
     * the average is the sum divided by the count.
     */
    private void setData(ArrayList<Float> infostr) {
        if (infostr == null || infostr.size() == 0) {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);
            hp_highest.setText("- -");
            hr_highest.setText("- -");
            bp_minimum.setText("- -");
            hr_minimum.setText("- -");
            bp_Average.setText("- -");
            hr_Average.setText("- -");
            loadLineChartData(mLineChart);
        } else {
            // The value goes through a String and back to float and is shown with its full float
            // digits, for example 7.2 becomes "7.2 mmol/L".
            hp_highest.setText(Float.parseFloat(Collections.max(infostr) + "") + " mmol/L");
            bp_minimum.setText(Float.parseFloat(Collections.min(infostr) + "") + " mmol/L");
            float total = 0;
            if (infostr != null) {
                for (int i = 0; i < infostr.size(); i++) {
                    float f = infostr.get(i);
                }
            }
            // Sums every value; the list is non-empty in this branch, so the division below never
            // divides by zero.
            if (infostr != null) {
                for (int i = 0; i < infostr.size(); i++) {
                    float f = infostr.get(i);
                    total = total + f;
                }
            }
            // The pattern ".0" keeps one decimal place with HALF_EVEN rounding and no required
            // leading digit: 5.6, 7.2 and 6.1 sum to 18.9, which divided by 3 shows as "6.3
            // mmol/L", while an average of 0.5 would show as ".5".
            DecimalFormat df = new DecimalFormat(".0");
            String s = df.format(total / infostr.size());
            bp_Average.setText(s + " mmol/L");
        }
    }

    /**
     * 折线图加载数据
     */
    private void loadLineChartData(LineChart mLineChart) {

        // Rebuilds the chart's single data set from list2, with list1 as its x labels; both must
        // be non-null and of equal length, since entry i is drawn at label i.
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        ArrayList<Entry> entries = new ArrayList();
        if (list2 != null && list2.size() != 0) {
            for (int i = 0; i < list2.size(); i++) {
                if (list2 != null && list2.size() != 0) {
                    // Entry(value, index): the reading goes on the y axis, and its position in
                    // list2 is its x index.
                    entries.add(new Entry(list2.get(i), i));
                }
            }
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "体重");
        // The array holds a color resource id, and this overload resolves it through the
        // activity's context, so getActivity() must be non-null here.
        lineDataSet.setColors(new int[]{R.color.pressure_commit}, getActivity());//折点线颜色
        lineDataSet.setLineWidth(1.5f);       //设置折点线宽度
        lineDataSet.setCircleSize(2.5f);      //设置折点小圆点的大小
        lineDataSet.setCircleColor(Color.parseColor("#01B97F"));//设置折点小圆点的颜色
        // A fully transparent highlight color means a tapped point shows no highlight lines.
        lineDataSet.setHighLightColor(Color.parseColor("#00000000"));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false); //点位置是否显示值
        lineDataSet.setValueTextColor(Color.parseColor("#01B97F"));//点的值颜色
        lineDataSet.setValueTextSize(8f);
        lineDataSets.add(lineDataSet);
        Log.e("size", list1.size() + "");
        //初始化折线图数据
        LineData lineData = new LineData(list1, lineDataSets);
        // The labels in list1 are paired with the entries by index.
        mLineChart.setData(lineData);

        // Between 3 and 7 x positions are visible at once; more points than that are reached by
        // dragging.
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(7);
        // Scrolls so that the last point in list2 is in view; with 10 points it moves to x index
        // 9.
        mLineChart.moveViewToX(list2.size() - 1);
    }


    /**
     * 初始化折线图
     */
    private void setLineChart(LineChart mLineChart) {
        // Applies the chart's fixed look and behaviour: a value marker, drag, pinch and double-tap
        // zoom, a white background, blank no-data text, an x axis at the bottom, and a single
        // dashed-grid left y axis. It sets no data, so loadLineChartData must run afterwards to
        // draw anything.
        MarkerView markerView = new FloatValueView(getActivity(), R.layout.custom_marker_view_layout);
        mLineChart.setMarkerView(markerView);
        mLineChart.setDescription(null);
        mLineChart.setDragEnabled(true);// 是否可以拖动
        mLineChart.setBackgroundColor(Color.parseColor("#ffffff"));// 设置背景
        mLineChart.setNoDataTextDescription("");
        mLineChart.setNoDataText("");
        mLineChart.setDescription("");
        mLineChart.setDrawGridBackground(false);// 不绘制网格背景
        mLineChart.setScaleEnabled(true);// 是否可以缩放
        mLineChart.setDoubleTapToZoomEnabled(true);// 设置双击是否具有缩放功能
        // Leaves extra room on the right edge of the plot.
        mLineChart.setExtraRightOffset(20f);

        /**
         * 设置X坐标轴的详细信息
         */
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置显示位置
        xAxis.setEnabled(true);// 是否显示该坐标轴
        xAxis.setDrawGridLines(true);// 是否显示网格线
        xAxis.setDrawAxisLine(true); // 是否显示坐标轴
        // A skip count of 0 draws a label under every visible x position.
        xAxis.setLabelsToSkip(0);
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));
        /**
         * 设置Y坐标轴详细信息，有两个，分别是左侧Y坐标轴和右侧Y坐标轴
         */
        YAxis leftYAxis = mLineChart.getAxisLeft();// 左侧Y坐标轴
        // The y-axis top is fixed at 30, and the bottom is left to the chart.
        leftYAxis.setAxisMaxValue(30f);
        leftYAxis.setTextSize(12f);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setDrawGridLines(true);//是否显示这些坐标横线
        // Dashed horizontal grid lines, with 10-unit dashes, 3-unit gaps and no phase offset.
        leftYAxis.enableGridDashedLine(10f, 3f, 0f);
        leftYAxis.setTextColor(Color.parseColor("#a9a9a9"));
        leftYAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // Seven labels without forcing, so the chart may adjust the count to get even steps.
        leftYAxis.setLabelCount(7, false); // 设置y轴显示标签的个数

        // Only the left y axis is shown, so the right one is turned off.
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        //设置x轴显示在底部
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //设置x轴不绘制网格线
        mLineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
    }

    /**
     * When the fragment is shown again after being hidden, the chart is set up again and, if
     * online, the records are reloaded with the range that is still selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mLineChart = (LineChart) view.findViewById(R.id.line_chart);
            mLineChart.setOnChartValueSelectedListener(this);
            //刷新
            mLineChart.invalidate();
            //设置动画
            mLineChart.animateX(1500);
            //初始化折线图的
            setLineChart(mLineChart);
            //判断网络
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttp();
            }
        }
    }

    /**
     * These gesture callbacks are left empty.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * The chart is registered for selections in initView and onClick, but a selected point
     * triggers no action here.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * The four range buttons recolor themselves, reset the type filter to "all", set date_long and
     * reload from the server. The "all" type button reloads too, while the other three filter
     * datases locally without a request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every range change resets the type filter to "all", because the reload returns
            // unfiltered records.
            case R.id.bp_today:
                sugar_all.setChecked(true);
                bp_at_night.setChecked(false);
                sugar_all.setTextColor(Color.parseColor("#ffffff"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                bp_today.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                // Set before initHttp, which sends it as the date_long parameter.
                date_long = "today";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                //刷新
                mLineChart.invalidate();
                //设置动画
                mLineChart.animateX(1500);
                //初始化折线图的
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }

                break;
            case R.id.bp_week:
                bp_week.setTextColor(Color.parseColor("#01B97F"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                sugar_all.setChecked(true);
                bp_at_night.setChecked(false);
                sugar_all.setTextColor(Color.parseColor("#ffffff"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                date_long = "week";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                //刷新
                mLineChart.invalidate();
                //设置动画
                mLineChart.animateX(1500);
                //初始化折线图的
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }

                break;
            case R.id.bp_month:
                bp_month.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                sugar_all.setChecked(true);
                bp_at_night.setChecked(false);
                sugar_all.setTextColor(Color.parseColor("#ffffff"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                date_long = "month";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                //刷新
                mLineChart.invalidate();
                //设置动画
                mLineChart.animateX(1500);
                //初始化折线图的
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            case R.id.bp_year:
                bp_year.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                sugar_all.setChecked(true);
                bp_at_night.setChecked(false);
                sugar_all.setTextColor(Color.parseColor("#ffffff"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                date_long = "year";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                //刷新
                mLineChart.invalidate();
                //设置动画
                mLineChart.animateX(1500);
                //初始化折线图的
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // "All" reloads from the server instead of reusing datases, which also rebuilds the
            // adapter over the full list.
            case R.id.sugar_all:
                sugar_all.setTextColor(Color.parseColor("#ffffff"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }

                break;
            // The fasting / pre-meal filter: it keeps only records whose first content name
            // exactly equals one of the six labels listed below.
            case R.id.sugar_stomach:
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                sugar_stomach.setTextColor(Color.parseColor("#ffffff"));
                sugar_all.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                // The chart lists are cleared in place and refilled with only the matching
                // records.
                if (list2 != null && list2.size() != 0) {
                    list2.clear();
                }
                if (list1 != null && list1.size() != 0) {
                    list1.clear();
                }
                // The filtered records go into a new list, so datases keeps every record for the
                // next filter.
                ArrayList<HistoryBeanDatas> datases1 = new ArrayList<>();
                if (datases != null && datases.size() != 0) {

                    for (int i = 0; i < datases.size(); i++) {
                        // Iterates datases in its reversed list order, so matches are collected in
                        // list order; for example, if the list holds A (fasting), B (random) and C
                        // (fasting), the result is [A, C].
                        if (datases.get(i).getContent().get(0).getName().equals("血糖(空腹)") || datases.get(i).getContent().get(0).getName().equals("血糖(早餐前)")
                                || datases.get(i).getContent().get(0).getName().equals("血糖(凌晨)") || datases.get(i).getContent().get(0).getName().equals("血糖(睡前)")
                                || datases.get(i).getContent().get(0).getName().equals("血糖(午餐前)") || datases.get(i).getContent().get(0).getName().equals("血糖(晚餐前)")) {
                            datases1.add(datases.get(i));
                            list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                            list1.add(datases.get(i).getCreate_time().substring(5, 10));
                        }
                    }
                    // The stats are order-independent, so they run before the reversal.
                    setData(list2);
                    // Reversing the values and labels puts them back into the server order used by
                    // initHttp's chart, for example [vA, vC] becomes [vC, vA].
                    Collections.reverse(list2);
                    Collections.reverse(list1);
                    loadLineChartData(mLineChart);
                    // Makes the chart recompute its data after the new data set was applied.
                    mLineChart.notifyDataSetChanged();

                    // No matches means no values, so the figures show "- -" and the list is
                    // hidden.
                    if (list2 != null && list2.size() != 0) {
                        mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                        bp_empty.setVisibility(View.GONE);
                    } else {
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        bp_empty.setVisibility(View.VISIBLE);
                        hp_highest.setText("- -");
                        hr_highest.setText("- -");
                        bp_minimum.setText("- -");
                        hr_minimum.setText("- -");
                        bp_Average.setText("- -");
                        hr_Average.setText("- -");
                        loadLineChartData(mLineChart);
                    }
                    // The adapter gets the filtered records in list order, and shownDatas follows,
                    // so a swipe delete finds the right record.
                    bloodSugarAdapter = new BloodSugarAdapter(datases1, 1);
                    shownDatas = datases1;
                    bloodSugarAdapter.setOnItemClickListener(onItemClickListener);
                    mSwipeMenuRecyclerView.setAdapter(bloodSugarAdapter);
                } else {
                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                    bp_empty.setVisibility(View.VISIBLE);

                }

                break;
            // The post-meal filter follows the same steps as the fasting filter, matching the four
            // labels below.
            case R.id.sugar_postprandial:
                sugar_random.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#ffffff"));
                sugar_all.setTextColor(Color.parseColor("#01B97F"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                if (list2 != null && list2.size() != 0) {
                    list2.clear();
                }
                if (list1 != null && list1.size() != 0) {
                    list1.clear();
                }
                ArrayList<HistoryBeanDatas> datases2 = new ArrayList<>();
                if (datases != null && datases.size() != 0) {

                    for (int i = 0; i < datases.size(); i++) {
                        if (datases.get(i).getContent().get(0).getName().equals("血糖(餐后)") || datases.get(i).getContent().get(0).getName().equals("血糖(早餐后)")
                                || datases.get(i).getContent().get(0).getName().equals("血糖(午餐后)") || datases.get(i).getContent().get(0).getName().equals("血糖(晚餐后)")) {
                            datases2.add(datases.get(i));
                            list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                            list1.add(datases.get(i).getCreate_time().substring(5, 10));
                        }
                    }
                    setData(list2);
                    Collections.reverse(list2);
                    Collections.reverse(list1);
                    loadLineChartData(mLineChart);
                    mLineChart.notifyDataSetChanged();

                    if (list2 != null && list2.size() != 0) {
                        mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                        bp_empty.setVisibility(View.GONE);
                    } else {
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        bp_empty.setVisibility(View.VISIBLE);
                        hp_highest.setText("- -");
                        hr_highest.setText("- -");
                        bp_minimum.setText("- -");
                        hr_minimum.setText("- -");
                        bp_Average.setText("- -");
                        hr_Average.setText("- -");
                        loadLineChartData(mLineChart);
                    }
                    bloodSugarAdapter = new BloodSugarAdapter(datases2, 1);
                    shownDatas = datases2;
                    bloodSugarAdapter.setOnItemClickListener(onItemClickListener);
                    mSwipeMenuRecyclerView.setAdapter(bloodSugarAdapter);
                } else {
                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                    bp_empty.setVisibility(View.VISIBLE);

                }

                break;
            // The random filter follows the same steps, matching a single label.
            case R.id.sugar_random:
                sugar_random.setTextColor(Color.parseColor("#ffffff"));
                sugar_stomach.setTextColor(Color.parseColor("#01B97F"));
                sugar_all.setTextColor(Color.parseColor("#01B97F"));
                sugar_postprandial.setTextColor(Color.parseColor("#01B97F"));
                if (list2 != null && list2.size() != 0) {
                    list2.clear();
                }
                if (list1 != null && list1.size() != 0) {
                    list1.clear();
                }
                ArrayList<HistoryBeanDatas> datases3 = new ArrayList<>();
                if (datases != null && datases.size() != 0) {
                    for (int i = 0; i < datases.size(); i++) {
                        if (datases.get(i).getContent().get(0).getName().equals("血糖(随机)")) {
                            datases3.add(datases.get(i));
                            list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                            list1.add(datases.get(i).getCreate_time().substring(5, 10));
                        }
                    }
                    setData(list2);
                    Collections.reverse(list2);
                    Collections.reverse(list1);
                    loadLineChartData(mLineChart);
                    mLineChart.notifyDataSetChanged();

                    if (list2 != null && list2.size() != 0) {
                        mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                        bp_empty.setVisibility(View.GONE);
                    } else {
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        bp_empty.setVisibility(View.VISIBLE);
                        hp_highest.setText("- -");
                        hr_highest.setText("- -");
                        bp_minimum.setText("- -");
                        hr_minimum.setText("- -");
                        bp_Average.setText("- -");
                        hr_Average.setText("- -");
                        loadLineChartData(mLineChart);
                    }
                    bloodSugarAdapter = new BloodSugarAdapter(datases3, 1);
                    shownDatas = datases3;
                    bloodSugarAdapter.setOnItemClickListener(onItemClickListener);
                    mSwipeMenuRecyclerView.setAdapter(bloodSugarAdapter);
                } else {
                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                    bp_empty.setVisibility(View.VISIBLE);

                }
                break;
        }

    }
}

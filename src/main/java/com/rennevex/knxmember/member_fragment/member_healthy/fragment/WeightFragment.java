/*
 * Shows a member's weight history as a two-line chart of weight and computed BMI, with highest,
 * lowest and average figures and a swipe-to-delete list of records. initView wires the views and,
 * when the network is available, calls initHttp, which posts the selected date_long range and
 * turns each returned record into a weight, a BMI and a date label held in the shared fields list,
 * list2 and list1. Those lists feed setData for the summary texts and loadLineChartData for the
 * chart, and the same records, reversed, back the list adapter. Range buttons, re-showing the
 * fragment and a successful delete each rerun initHttp, which rebuilds the lists and the adapter
 * from the new response.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.fragment;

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
import com.rennevex.knxmember.adapter.WeightAdapter;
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
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the chart's value-selected listener and as the click listener
 * for the seven radio buttons; the chart gesture callbacks below only log.
 */
public class WeightFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {
    private View view;
    private AppBarLayout appbar;
    private LineChart mLineChart;
    private RelativeLayout bp_empty;
    /**
     * Weight values in response order, one per record; loadLineChartData walks this list and reads
     * list2 at the same index, so both must stay the same length.
     */
    private ArrayList<Float> list;
    private TextView hp_highest, hr_highest, hr_minimum, bp_Average, hr_Average, bp_minimum;
    /**
     * Per-record scratch values overwritten on every loop pass in initHttp; they only hold the
     * last record's numbers afterwards.
     */
    private float height,weight;
    /**
     * Chart x-axis labels, one per record, cut from each create_time; passed to LineData as the x
     * values.
     */
    private ArrayList<String> list1;
    /**
     * BMI values computed from weight and height, aligned index by index with list.
     */
    private ArrayList<Float> list2;
    private String TAG = "WeightFragment";
    private RadioButton bp_today, bp_week, bp_month, bp_year, bp_all, bp_day, bp_at_night;
    private WeightAdapter mMenuAdapter;
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    /**
     * Range sent to the server as date_long; starts as year, which is why initView highlights
     * bp_year.
     */
    private String date_long = "year";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept in view because initView, onHiddenChanged and onClick look up
        // the chart through it again.
        view = inflater.inflate(R.layout.fragment_weight, container, false);
        initView();
        return view;
    }

    /**
     * Binds every view, applies the initial range colours, sets up the chart and the swipe list,
     * then starts the first fetch; the fetch needs mSwipeMenuRecyclerView, bp_empty and the chart
     * bound first, because its callback touches them.
     */
    private void initView() {
        //空
        bp_empty = (RelativeLayout) view.findViewById(R.id.bp_empty);
        //最高值
        hp_highest = (TextView) view.findViewById(R.id.hp_highest);
        hr_highest = (TextView) view.findViewById(R.id.hr_highest);
        //最低值
        bp_minimum = (TextView) view.findViewById(R.id.bp_minimum);
        hr_minimum = (TextView) view.findViewById(R.id.hr_minimum);
        //平均值
        bp_Average = (TextView) view.findViewById(R.id.bp_Average);
        hr_Average = (TextView) view.findViewById(R.id.hr_Average);
        //折线图
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        //时间范围
        bp_today = (RadioButton) view.findViewById(R.id.bp_today);
        bp_week = (RadioButton) view.findViewById(R.id.bp_week);
        bp_month = (RadioButton) view.findViewById(R.id.bp_month);
        //年
        bp_year = (RadioButton) view.findViewById(R.id.bp_year);
        //类型
        bp_all = (RadioButton) view.findViewById(R.id.bp_all);
        bp_day = (RadioButton) view.findViewById(R.id.bp_day);
        bp_at_night = (RadioButton) view.findViewById(R.id.bp_at_night);


        // Only the year button is highlighted at start, matching the default date_long.
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));

        // Chart listener, legend, animation and axis setup are applied before any data exists; the
        // data arrives later in loadLineChartData.
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.getLegend().setEnabled(false);//无label
        mLineChart.invalidate();//刷新
        mLineChart.animateX(1500);//划线时间
        setLineChart(mLineChart);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);

        // The swipe list must have its creator and menu click listener set before an adapter is
        // attached in the fetch callback.
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeMenuRecyclerView.setHasFixedSize(true); // 如果Item高度固定，加上这一行代码，能提高性能，使得RecyclerView不需要重新计算大小。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 添加分割线。
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());
        //设置侧滑
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        //需要从网络获取数据
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            initHttp();
        } else {
            list = new ArrayList<>();
        }
        // The chart is hidden only when the app bar is fully collapsed; expanded and in-between
        // states both show it.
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

        //时间范围选择监听
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        //年月类型
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_day.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);

    }

    /**
     * Posts measure_type 5 with the current date_long and rebuilds all list fields on each
     * response, so earlier data never mixes with new data. On code 0 with records, the records
     * fill the chart, the summaries and the adapter; on no records or a nonzero code, the empty
     * view is shown and the chart and summaries are reset from the freshly emptied lists.
     */
    private void initHttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type", "5")
                .addParams("date_long", date_long)//时间范围
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a string here, so onResponse receives a String and
                        // toString just returns it.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The response can arrive after the fragment is detached; with no activity
                        // there are no views or context to update, so the result is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        String values = response.toString();
                        try {
                            JSONObject mjObject = new JSONObject(values);
                            int code = mjObject.optInt("code");
                            String msg = mjObject.optString("msg");
                            // Fresh lists are created before the code check, so the empty and
                            // error branches pass empty lists to setData and loadLineChartData,
                            // and setData then shows the dashes.
                            list = new ArrayList<>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();

                            if (code == 0) {
                                HistoryBean mlHistoryBean = new Gson().fromJson(values, HistoryBean.class);
                                datases = mlHistoryBean.getDatas();
                                // Null and empty data are handled the same way as a failed code,
                                // through the empty view.
                                if (datases != null && datases.size() != 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    for (int i = 0; i < datases.size(); i++) {
                                        // Each record's content is expected to hold at least two
                                        // entries, weight and height in either order. Entry 1 is
                                        // taken as the weight when its name is the weight label
                                        // 体重, otherwise entry 0 is; height is chosen the same way
                                        // with the label 身高. A value that isn't a number throws
                                        // NumberFormatException, which the catch below does not
                                        // handle.
                                        if (datases.get(i).getContent().get(1).getName().equals("体重")) {
                                            list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                            weight = Float.parseFloat(datases.get(i).getContent().get(1).getValue());
                                        } else {
                                            list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                            weight = Float.parseFloat(datases.get(i).getContent().get(0).getValue());
                                        }
                                        if (datases.get(i).getContent().get(1).getName().equals("身高")) {
                                            height = Float.parseFloat(datases.get(i).getContent().get(1).getValue());
                                        } else {
                                            height = Float.parseFloat(datases.get(i).getContent().get(0).getValue());
                                        }
                                        // Height is in centimetres, so it is scaled by 0.01 before
                                        // squaring. For example weight 70 and height 175 give 70 /
                                        // (1.75 × 1.75) = 70 / 3.0625 ≈ 22.857.
                                        float bmi = (float) (weight / ((height * 0.01) * (height * 0.01)));
                                        // Rounds to one decimal, so 22.857 becomes "22.9". US
                                        // symbols force a dot separator so Float.parseFloat can
                                        // read the result back in any device locale; the pattern
                                        // has no leading zero, so values under 1 come out as ".5",
                                        // which parseFloat still accepts.
                                        DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                                        list2.add(Float.parseFloat(df.format(bmi)));
                                        // Characters 5 to 9 of create_time become the x label; the
                                        // list item below splits the same string at index 10 into
                                        // a date part and a time part, so create_time needs at
                                        // least 19 characters.
                                        list1.add(datases.get(i).getCreate_time().substring(5, 10));

                                    }
                                    // BMI goes in as setData's first argument and weight as its
                                    // second, matching setData's parameter order.
                                    setData(list2, list);
                                    loadLineChartData(mLineChart);
                                    // Reversal happens after the chart is built, so the chart
                                    // keeps response order while the list shows it reversed. The
                                    // adapter gets this same reversed list, and the delete handler
                                    // indexes datases by adapter position, so both depend on this
                                    // order.
                                    Collections.reverse(datases);
                                    for (int i = 0; i < datases.size(); i++) {
                                        MessageBean bean = new MessageBean();
                                        bean.state = datases.get(i).getAbnormal_indicator();
                                        // The title always uses content entry 1, whichever label
                                        // that entry carries.
                                        bean.title = datases.get(i).getContent().get(1).getValue() + "KG";
                                        bean.msg = datases.get(i).getCreate_time().substring(10, 19);
                                        bean.time = datases.get(i).getCreate_time().substring(0, 10);
                                        bean.iconRes = datases.get(i).getRehab_id();
                                        mMessageList.add(bean);
                                    }
                                    // A new adapter is created on every successful fetch,
                                    // replacing the previous one along with its click listener.
                                    mMenuAdapter = new WeightAdapter(datases);
                                    mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                } else {
                                    // Same reset as the nonzero-code branch below: hide the list,
                                    // show the empty view, then redraw the chart and summaries
                                    // from the empty lists.
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    loadLineChartData(mLineChart);
                                    setData(list2, list);
                                }
                            } else {
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                loadLineChartData(mLineChart);
                                setData(list2, list);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // list1 为BMI数据，list 为体重数据
    private void setData(ArrayList<Float> list1, ArrayList<Float> list) {
        // The parameters shadow the fields list and list1: here list1 holds BMI values and list
        // holds weights. Either list null or empty puts "- -" in all six summary texts, hides the
        // list and reloads the chart.
        if (list1 == null || list1.size() == 0 || list == null || list.size() == 0) {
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
            // Converting through String.valueOf and parseFloat only unboxes the Float maximum; the
            // value stays the same.
            float weight_highest = Float.parseFloat(String.valueOf(Collections.max(list)));
            float bmi_highest = Float.parseFloat(String.valueOf(Collections.max(list1)));
            hp_highest.setText(weight_highest + " kg");
            hr_highest.setText(bmi_highest + " BMI");

            float Minimum_weight = Float.parseFloat(String.valueOf(Collections.min(list)));
            float Minimum_bmi = Float.parseFloat(String.valueOf(Collections.min(list1)));
            bp_minimum.setText(Minimum_weight + " kg");
            hr_minimum.setText(Minimum_bmi + " BMI");

            //平均值
            float bmi_total = 0;
            // Sums are accumulated as float and divided by each list's own size. For weights 70.0,
            // 72.0 and 71.0 the total is 213 and the average 71.0, shown as "71.0 kg".
            if (list1 != null) {
                for (int i = 0; i < list1.size(); i++) {
                    bmi_total += list1.get(i);
                }
            }

            float weight_total = 0;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    weight_total += list.get(i);
                }
            }
            // This formatter uses the device locale, which only affects the displayed average, not
            // any later parsing.
            DecimalFormat df = new DecimalFormat(".0");
            float weight_avg = weight_total / list.size();
            float bmi_avg = bmi_total / list1.size();

            bp_Average.setText(df.format(weight_avg) + " kg");
            hr_Average.setText(df.format(bmi_avg) + " BMI");

        }
    }

    /**
     * Builds two line data sets, weight from list and BMI from list2, both indexed by position,
     * and uses the field list1 as the x labels. Data must be set before the visible range and
     * scroll position, since those act on the loaded x values.
     */
    private void loadLineChartData(LineChart chart) {
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        ArrayList<Entry> values = new ArrayList<Entry>();//体重
        ArrayList<Entry> values1 = new ArrayList<Entry>();//BMI
        // With no weights, both data sets are empty and the chart still receives a LineData built
        // from list1.
        if (list.size() == 0) {
        } else {
            for (int x = 0; x < list.size(); x++) {
                // Each Entry takes the y value first and the x index second; list2 is read at
                // every index of list, so it must be at least as long.
                values.add(new com.github.mikephil.charting.data.Entry(list.get(x), x));
                values1.add(new com.github.mikephil.charting.data.Entry(list2.get(x), x));
            }
        }

        // The labels name the sets only; the legend is disabled in initView, so they are not
        // shown.
        LineDataSet lineDataSet = new LineDataSet(values, "体重");
        LineDataSet lineDataSet1 = new LineDataSet(values1, "BMI");
        //线条
        lineDataSet.setColors(new int[]{R.color.pressure_commit}, getActivity());
        lineDataSet1.setColors(new int[]{R.color.HealthHeartRate}, getActivity());
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleSize(2.5f);
        lineDataSet.setCircleColor(Color.parseColor("#01B97F"));
        // A fully transparent highlight colour hides the highlight lines when a point is selected.
        lineDataSet.setHighLightColor(Color.parseColor("#00000000"));
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextColor(Color.parseColor("#01B97F"));
        lineDataSet.setValueTextSize(8f);
        dataSets.add(lineDataSet);
        lineDataSet1.setLineWidth(1.5f);
        lineDataSet1.setCircleSize(2.5f);
        lineDataSet1.setDrawCircleHole(false);
        lineDataSet1.setHighLightColor(Color.parseColor("#00000000"));
        lineDataSet1.setCircleColor(Color.parseColor("#67d4ff"));
        lineDataSet1.setDrawValues(false);
        lineDataSet1.setValueTextSize(8f);
        lineDataSet1.setValueTextColor(Color.parseColor("#67d4ff"));
        dataSets.add(lineDataSet1);

        Log.e("size", list1.size() + "");
        // list1 supplies one x label per record and must line up with the entry indices added
        // above.
        LineData lineData = new LineData(list1, dataSets);
        chart.setData(lineData);
        // The visible window spans 3 to 7 x values, so longer histories scroll horizontally.
        mLineChart.setVisibleXRangeMinimum(3f);
        mLineChart.setVisibleXRangeMaximum(7f);
        // Scrolls to the last index so the newest point in response order is in view; with an
        // empty list this is -1.
        mLineChart.moveViewToX(list.size() - 1);


    }

    /**
     * Applies the chart's fixed look: a marker view for tapped values, drag and zoom, a bottom x
     * axis, a dashed-grid left y axis capped at 210 with 7 labels, and no right axis. It runs
     * again on each range change and each re-show.
     */
    private void setLineChart(LineChart lineChart) {
        // The marker view pops up over a touched value using the custom_marker_view_layout layout.
        FloatValueView mv = new FloatValueView(getActivity(), R.layout.custom_marker_view_layout);
        lineChart.setMarkerView(mv);
        //设置description
        lineChart.setDescription(null);

        // Of the two description calls in this method, the later empty-string call is the one that
        // stays in effect.
        lineChart.setDragEnabled(true);//拖动效果

        lineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        //轴上没有值时显示的文本。
        lineChart.setNoDataTextDescription("");
        lineChart.setNoDataText("");
        //设置描述文本
        lineChart.setDescription("");
        //在主要图表内容后面绘制背景
        lineChart.setDrawGridBackground(false);

        //启用/禁用缩放mLineChart/图表部分的两个轴可以通过参数来区分
        lineChart.setScaleEnabled(true);
        //启用/禁用以通过双击图表进行缩放。
        lineChart.setDoubleTapToZoomEnabled(true);

        //设置右侧边界
        lineChart.setExtraRightOffset(20);
        // 分隔线
        XAxis xAxis = lineChart.getXAxis();
        //设置坐标轴显示的位置（X轴）
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //绘制X轴
        xAxis.setEnabled(true);
        // X grid lines are turned on here, but the grid colour is set to transparent at the end of
        // the method, so they do not show.
        xAxis.setDrawGridLines(true);//（X轴）网格线
        xAxis.setDrawAxisLine(true);//（X轴）轴线
        xAxis.setLabelsToSkip(0);//设置（X轴）坐标刻度显示间隔
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));//轴线颜色
        xAxis.setTextSize(12f);//（X轴）刻度文字的大小
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));//（X轴）刻度文字的颜色


        //导入Y轴或纵左数据对象。
        YAxis leftAYxis = lineChart.getAxisLeft();
        // Y轴的最大值
        leftAYxis.setAxisMaxValue(210f);
        // Both weight and BMI share this single left axis with its fixed 210 ceiling, since the
        // right axis is disabled.
        leftAYxis.setTextSize(12f);
        leftAYxis.setDrawAxisLine(false);
        //设置网格横线
        leftAYxis.setDrawGridLines(true);//（Y轴）网格线
        leftAYxis.enableGridDashedLine(10f, 3f, 0f);//分割线效果
        leftAYxis.setTextColor(Color.parseColor("#a9a9a9"));//刻度文字的颜色
        leftAYxis.setAxisLineColor(Color.parseColor("#a9a9a9"));//轴线颜色

        // false lets the chart choose tidy label values instead of forcing exactly 7 evenly split
        // labels.
        leftAYxis.setLabelCount(7, false);//设置Y轴标签数量
        //右侧Y轴
        YAxis rightAYxis = lineChart.getAxisRight();
        //设置绘制是否可见
        rightAYxis.setEnabled(false);


        //设置坐标轴显示的位置（X轴）
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //（X轴）网格线设为透明
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));

    }
    /**
     * Records from the latest successful fetch, reversed for display; the adapter and the delete
     * handler both read from it.
     */
    ArrayList<HistoryBeanDatas> datases;
    //侧滑操作
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        // Adds one red delete item to the right-hand swipe menu of every row, so menu position 0
        // is always delete.
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * Item的点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        // Row taps are received but do nothing.
        @Override
        public void onItemClick(int position) {
        }
    };
    //侧滑删除
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        // Deletes the swiped record on the server by its rec_id and, on success, removes it
        // locally and fetches again.
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the request, whatever the server answers.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            if (menuPosition == 0) {
                // The record is captured now so the response can find it by identity, even if
                // positions shift while the request is pending.
                final HistoryBeanDatas item = datases.get(adapterPosition);
                String id = item.getRec_id();
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getMedicineDel(getActivity()))
                        .addParams("rec_id", id)
                        .build()
                        .execute(new Callback() {

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The raw body string is handed to onResponse unchanged.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // A callback after detachment is ignored, since the broadcast and
                                // toasts below need the activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                String values = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(values);
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        // The row is looked up again with indexOf instead of
                                        // reusing adapterPosition, so a list replaced by a refetch
                                        // in the meantime yields -1 and nothing is removed.
                                        int pos = datases == null ? -1 : datases.indexOf(item);
                                        if (pos >= 0) {
                                            datases.remove(pos);
                                            mMenuAdapter.notifyItemRemoved(pos);
                                        }

                                        // An intent with action FMBS is broadcast after every
                                        // parsed response, on success and on failure alike.
                                        Intent intent1 = new Intent();
                                        intent1.setAction("FMBS");
                                        getActivity().sendBroadcast(intent1);
                                        //重新获取数据
                                        initHttp();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent intent1 = new Intent();
                                        intent1.setAction("FMBS");
                                        getActivity().sendBroadcast(intent1);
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
     * Gesture callbacks only write debug logs under TAG.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.d(TAG, "onChartGestureStart");
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        Log.d(TAG, "onChartGestureEnd");
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Log.d(TAG, "onChartLongPressed");

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        Log.d(TAG, "onChartDoubleTapped");

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        Log.d(TAG, "onChartSingleTapped");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Log.d(TAG, "onChartFling");
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        Log.d(TAG, "onChartScale");
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.d(TAG, "onChartTranslate");
    }

    /**
     * Selecting a value or clearing the selection changes nothing here; the marker view set in
     * setLineChart shows the touched value.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * When the fragment is shown again, the chart is looked up again, reconfigured and animated,
     * and data is fetched again for the current date_long if the network is available.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 重新显示时刷新
        if (!hidden) {
            mLineChart = (LineChart) view.findViewById(R.id.line_chart);
            mLineChart.setOnChartValueSelectedListener(this);
            mLineChart.invalidate();
            mLineChart.animateX(1500);//划线时间
            setLineChart(mLineChart);
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttp();
            }
        }
    }

    /**
     * Range buttons set date_long, reset the type choice to bp_all, set up the chart again and
     * refetch, highlighting the tapped range. bp_all, bp_day and
     * bp_at_night fall to default and do nothing here.
     */
    @Override
    public void onClick(View v) {
        // All four range cases follow the same steps and differ only in which button gets the
        // highlight colour and which date_long value is sent.
        int id = v.getId();
        switch (id) {
            case R.id.bp_today:
                bp_today.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                // The new range takes effect only through initHttp; offline, date_long still
                // changes but the chart keeps its previous data.
                date_long = "today";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(WeightFragment.this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);//划线时间
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            case R.id.bp_week:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_week.setTextColor(Color.parseColor("#01B97F"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "week";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(WeightFragment.this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);//划线时间
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            case R.id.bp_month:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "month";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(WeightFragment.this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);//划线时间
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;

            case R.id.bp_year:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "year";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(WeightFragment.this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);//划线时间
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Clicks from bp_all, bp_day and bp_at_night end here.
            default:
                break;
        }
    }
}

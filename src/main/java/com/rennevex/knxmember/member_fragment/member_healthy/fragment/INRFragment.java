/*
 * Shows a user's INR readings for a chosen period as a scrollable line chart, highest, lowest and
 * average figures, and a swipe-to-delete record list. initView wires the views and calls initHttp,
 * which posts the period in date_long and fills the shared datases, list and list1. setData then
 * writes the summary texts and loadLineChartData draws the chart from list and list1. The period
 * buttons and onHiddenChanged reset the chart and reload. Swiping a row deletes it on the server,
 * and restoreItem puts it back on failure only while datases is still the list it came from.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.INRAdapter;
import com.rennevex.knxmember.bean.MessageBean;
import com.rennevex.knxmember.member_fragment.member_doctor.AppBarStateChangeListener;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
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
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own chart gesture listener, value-selection listener and click handler for
 * the seven radio buttons; the gesture callbacks only log and the selection callbacks do nothing.
 */
public class INRFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {

    private View view;
    private String TAG = "INRFragment";
    private TextView hp_highest, hp_minimum, hp_Average;
    private RelativeLayout bp_empty;
    private LineChart mLineChart;
    /**
     * INR values in the order the server returned them; index i is also the x position of the
     * chart entry and of the label in list1.
     */
    private ArrayList<Float> list;
    private float height, weight;
    private RadioButton bp_today, bp_week, bp_month, bp_year, bp_all, bp_day, bp_at_night;
    /**
     * Period sent as the date_long parameter on every load; it starts as year, matching the green
     * highlight initView gives bp_year, and onClick replaces it with today, week or month.
     */
    private String date_long = "year";
    /**
     * Filled with one entry per record on every successful load and never cleared, so a second
     * load appends a second copy.
     */
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();

    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;// 滑动删除
    /**
     * Builds one red delete item on the right side of each row; being the only item, it arrives in
     * the click listener as menuPosition 0.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The item width reuses the row height dimension, so the delete button is as wide as a
            // row is tall.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackgroundDrawable(R.drawable.selector_red)// 设置背景
                    .setText("删除")// 设置显示的文本
                    .setTextColor(Color.WHITE)// 设置字体颜色
                    .setWidth(width)// 设置菜单item的宽度
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置高度撑满父布局
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    // 设置菜单的item的点击事件
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        // Handles a tap on a row's swipe menu: the menu closes first, then only index 0, the
        // delete item, starts the removal.
        @Override
        public void onItemClick(final Closeable closeable, final int position, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            switch (menuPosition) {
                case 0:// 删除
                    // rec_id, the list reference and the row object are read before the removal,
                    // because the callbacks need them after the row has left datases.
                    final String rec_id = datases.get(position).getRec_id();
                    // Holding this reference lets restoreItem tell later whether a reload has
                    // since replaced datases with a new list.
                    final ArrayList<HistoryBeanDatas> shownList = datases;
                    final HistoryBeanDatas removedItem = datases.get(position);

                    // The row leaves the list and the adapter at once, before the server answers;
                    // a failure code or a network error puts it back.
                    datases.remove(position);// 先移除当前的item
                    mMenuAdapter.notifyItemRemoved(position);
                    // The record id is posted to the delete URL; the callback receives the raw
                    // body string that parseNetworkResponse returns.
                    OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineDel(getActivity())).addParams("rec_id", rec_id).build().execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int i) throws Exception {
                            String jsonData = response.body().string();
                            return jsonData;
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            // A network failure puts the row back at its old position, if the list
                            // is unchanged, and shows a delete-failed toast while the fragment is
                            // still attached.
                            restoreItem(shownList, position, removedItem);
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(Object object, int i) {
                            String str = object.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                // optInt gives 0 when code is missing, so a body without a code
                                // field is taken as success.
                                int code = jsonObject.optInt("code");
                                String msg = jsonObject.optString("msg");
                                if (code == 0) {//0表示成功
                                    Intent intent = new Intent();
                                    intent.setAction("WEIGHT");
                                    // The WEIGHT broadcast carries the current list and goes out
                                    // whatever the code is; a non-zero code first puts the row
                                    // back and also shows the server message.
                                    intent.putExtra("datases", datases);
                                    if (getActivity() != null) {
                                        getActivity().sendBroadcast(intent);
                                    }
                                } else {
                                    restoreItem(shownList, position, removedItem);
                                    if (getActivity() != null) {
                                        Intent intent = new Intent();
                                        intent.setAction("WEIGHT");
                                        intent.putExtra("datases", datases);
                                        getActivity().sendBroadcast(intent);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
            }
        }
    };
    private INRAdapter mMenuAdapter;
    private LinearLayout ll_high_low;
    private AppBarLayout appbar;
    /**
     * The records shown by the list; set by initHttp from the parsed response and reversed there,
     * changed by the delete handler and restoreItem, and used as the adapter's data, so an adapter
     * position indexes it directly.
     */
    ArrayList<HistoryBeanDatas> datases;

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };
    /**
     * Date labels for the x-axis, one per INR value in list; null until the first response
     * arrives.
     */
    private ArrayList<String> list1;

    public INRFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inr, container, false);
        // initView needs the inflated view, so it must run after the inflate and before the view
        // is returned.
        initView();
        return view;
    }

    private void initView() {
        bp_empty = (RelativeLayout) view.findViewById(R.id.bp_empty);
        hp_highest = (TextView) view.findViewById(R.id.hp_highest);
        hp_minimum = (TextView) view.findViewById(R.id.hp_minimum);
        hp_Average = (TextView) view.findViewById(R.id.hp_Average);
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        bp_today = (RadioButton) view.findViewById(R.id.bp_today);
        bp_week = (RadioButton) view.findViewById(R.id.bp_week);
        bp_month = (RadioButton) view.findViewById(R.id.bp_month);
        bp_year = (RadioButton) view.findViewById(R.id.bp_year);
        bp_all = (RadioButton) view.findViewById(R.id.bp_all);
        bp_day = (RadioButton) view.findViewById(R.id.bp_day);
        bp_at_night = (RadioButton) view.findViewById(R.id.bp_at_night);
        ll_high_low = (LinearLayout) view.findViewById(R.id.ll_high_low);
        // Only the year button starts green; the others begin grey, matching the default year
        // period.
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_year.setTextColor(Color.parseColor("#01B97F"));

        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.invalidate();

        // animateX runs over 1500 ms and is started before any data is set; the chart is drawn
        // when loadLineChartData supplies data.
        mLineChart.animateX(1500);
        setLineChart(mLineChart);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器
        mSwipeMenuRecyclerView.setHasFixedSize(true); // 如果Item够简单，高度是确定的，打开FixSize将提高性能
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置Item默认动画，加也行，不加也行
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // Online, the first load starts here; either branch sets the same delete listener.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            initHttp();
            mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        } else {
            // Offline, only the value list is created and the delete listener set; list1, the
            // adapter and the chart data are filled only by a later response.
            list = new ArrayList<>();//INR值的list
            mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        }
        // The chart is hidden only when the app bar is fully collapsed; expanded and every
        // in-between state show it.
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
                    mLineChart.setVisibility(View.VISIBLE);
                }
            }
        });
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_day.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);
    }

    /**
     * position is clamped to the current size, so if rows were removed meanwhile the item goes to
     * the end; for example position 5 in a list now of size 3 inserts at index 3.
     */
    private void restoreItem(ArrayList<HistoryBeanDatas> shownList, int position, HistoryBeanDatas item) {
        // Only the list the row was removed from gets it back.
        if (shownList == datases) {
            int at = Math.min(position, datases.size());
            datases.add(at, item);
            mMenuAdapter.notifyItemInserted(at);
        }
    }

    /**
     * Loads records for measure type 9 and the current date_long; nothing is cleared before the
     * request and an error leaves the old views as they were.
     */
    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type", "9").addParams("date_long", date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String jsonData = response.body().string();
                        return jsonData;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onResponse(Object object, int i) {
                        // A response arriving after the fragment has left its activity is dropped
                        // before any view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        String str = object.toString();
                        Log.e("TAG", "INR异常数据：" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Both lists are replaced on every response, so the chart never mixes
                            // periods; a failure code leaves them empty for the chart reset below.
                            list = new ArrayList<Float>();//INR值的list
                            list1 = new ArrayList<String>();//x轴日期的list
                            if (code == 0) {//0表示成功
                                Gson gson = new Gson();
                                HistoryBean bean = gson.fromJson(str, HistoryBean.class);
                                datases = bean.getDatas();
                                // A null or empty datas array gives the empty view and an empty
                                // chart.
                                if (datases != null && datases.size() != 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    for (int index = 0; index < datases.size(); index++) {
                                        // Only records whose first content item is named INR add a
                                        // value and a date label, so values and labels match by
                                        // index.
                                        if (datases.get(index).getContent().get(0).getName().equals("INR")) {
                                            list.add(Float.parseFloat(datases.get(index).getContent().get(0).getValue()));
                                            // Characters 5 to 9 of create_time form the label; if
                                            // the time is laid out as yyyy-MM-dd HH:mm:ss, that is
                                            // the MM-dd part.
                                            list1.add(datases.get(index).getCreate_time().substring(5, 10));
                                        }
                                    }
                                    // setData fills the summary texts from list; if no record was
                                    // an INR reading, it shows the empty view and resets the chart
                                    // itself, and the next line draws the chart again.
                                    setData(list);
                                    loadLineChartData(mLineChart);

                                    // The chart was built from the server order above; reversing
                                    // afterwards flips only the row list and the message beans, so
                                    // rows and chart points run in opposite orders.
                                    Collections.reverse(datases);// 倒序排列
                                    for (int index = 0; index < datases.size(); index++) {
                                        MessageBean bean1 = new MessageBean();
                                        bean1.state = datases.get(index).getAbnormal_indicator();
                                        bean1.title = datases.get(index).getContent().get(0).getValue() + "";
                                        // msg takes characters 10 to 18 of create_time and time
                                        // takes the first 10, splitting the timestamp into its
                                        // time and date parts under the layout above.
                                        bean1.msg = datases.get(index).getCreate_time().substring(10, 19);
                                        bean1.time = datases.get(index).getCreate_time().substring(0, 10);
                                        // rehab_id is parsed only when present and non-empty, and
                                        // Integer.parseInt throws on any non-numeric text.
                                        if (datases.get(index).getRehab_id() != null && !"".equals(datases.get(index).getRehab_id())) {
                                            int anInt = Integer.parseInt(datases.get(index).getRehab_id());
                                            bean1.iconRes = anInt;
                                        }
                                        mMessageList.add(bean1);
                                    }
                                    // A new adapter is built on every successful load, so
                                    // restoreItem and the delete handler always notify the adapter
                                    // that holds the current datases.
                                    mMenuAdapter = new INRAdapter(datases);
                                    mMenuAdapter.setOnItemClickListener(onItemClickListener);// 自定义Item的点击事件
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);// 设置Adapter

                                } else {
                                    // Records came back but none are kept in the list view; the
                                    // chart is drawn from whatever INR values were found, possibly
                                    // none.
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    loadLineChartData(mLineChart);

                                }

                            } else {
                                // A non-zero code blanks the three summary texts and draws an
                                // empty chart from the freshly emptied lists.
                                hp_highest.setText("- -");
                                hp_minimum.setText("- -");
                                hp_Average.setText("- -");
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                loadLineChartData(mLineChart);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Writes highest, lowest and average from the INR values; the empty case blanks the texts and
     * redraws the chart from the empty list.
     */
    private void setData(ArrayList<Float> list) {
        if (list == null || list.size() == 0) {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);
            hp_highest.setText("- -");
            hp_minimum.setText("- -");
            hp_Average.setText("- -");
            loadLineChartData(mLineChart);
        } else {
            // The maximum is turned into text, parsed back to a float and printed again with a
            // trailing space; min is handled the same way.
            hp_highest.setText(Float.parseFloat("" + Collections.max(list)) + " ");
            hp_minimum.setText(Float.parseFloat("" + Collections.min(list)) + " ");
            float sum = 0;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    sum += list.get(i);

                }
            }
            // DecimalFormat with pattern .0 prints no leading zero, so averages below 1 get a 0
            // prepended: values 0.4 and 0.6 give sum 1.0, average 0.5, formatted .5, shown 0.5;
            // values 2 and 3 give 2.5.
            DecimalFormat df = new DecimalFormat(".0");
            if (sum / list.size() < 1) {
                hp_Average.setText("0" + df.format(sum / list.size()));

            } else {
                hp_Average.setText("" + df.format(sum / list.size()));
            }
        }
    }

    /*
     * 加载LineChart数据
     */
    private void loadLineChartData(LineChart lineChart) {
        // Builds one data set from list and pairs it with the labels in list1; both lists must be
        // set before this runs.
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        ArrayList<Entry> chartList = new ArrayList<Entry>();
        if (list.size() != 0) {
            for (int index = 0; index < list.size(); index++) {
                // Each entry holds the value and its index in list, which is also the index of its
                // date label in list1.
                chartList.add(new Entry(list.get(index), index));
            }
        }
        LineDataSet dataSet = new LineDataSet(chartList, "INR");
        // The colour is given as a resource id, so the activity context is passed for it to be
        // resolved.
        dataSet.setColors(new int[]{R.color.zhutise}, getActivity());
        dataSet.setLineWidth(1.5f);
        dataSet.setCircleSize(2.5f);
        dataSet.setCircleColor(Color.parseColor("#01B97F"));
        // A fully transparent highlight colour means a selected point draws no highlight lines.
        dataSet.setHighLightColor(Color.parseColor("#00000000"));
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawValues(false);//不显示圆点上的值
        dataSet.setValueTextColor(Color.parseColor("#01B97F"));
        dataSet.setValueTextSize(8f);
        lineDataSets.add(dataSet);

        Log.e("size", list1.size() + "");
        // Labels come from list1, which holds one date per INR value, so the x-axis length follows
        // the number of INR points.
        LineData lineData = new LineData(list1, lineDataSets);
        lineChart.setData(lineData);
        // Between 3 and 7 x positions are visible at once; with 20 points the chart shows at most
        // 7 and is dragged to see the rest.
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(7);
        // Scrolls so the last point in list is in view; with an empty list this is -1.
        mLineChart.moveViewToX(list.size() - 1);// 滚动到最后一个点


    }

    /*
     * 设置LineChart属性
     */
    private void setLineChart(LineChart lineChart) {
        // Sets the marker view shown for a selected point and the look of the chart; it is called
        // again before each reload, so every setting here must be safe to repeat.
        FloatValueView mv = new FloatValueView(getActivity(), R.layout.custom_marker_view_layout);
        lineChart.setMarkerView(mv);
        lineChart.setDescription(null);//描述内容
        lineChart.setDragEnabled(true);//设置是否可以拖拽
        lineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        lineChart.setNoDataTextDescription("");
        lineChart.setNoDataText("");
        lineChart.setDescription("");
        lineChart.setDrawGridBackground(false);
        lineChart.setScaleEnabled(true);//设置是否可以缩放
        lineChart.setDoubleTapToZoomEnabled(true);
        lineChart.setExtraRightOffset(20);
        // 获取x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x轴在底部显示
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);// 绘制背景格子
        xAxis.setDrawAxisLine(true);// 绘制X轴
        // Skipping 0 labels asks for every date label to be drawn instead of thinning them out.
        xAxis.setLabelsToSkip(0);// 设置X轴的数据说明的间隔
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        xAxis.setTextSize(12);
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));

        YAxis axisLeft = lineChart.getAxisLeft();// 获取y轴
        // y轴最大值
        axisLeft.setAxisMaxValue(10f);
        axisLeft.setTextSize(12);
        axisLeft.setDrawAxisLine(false);// 不绘制左边Y轴
        axisLeft.setDrawGridLines(true);// 绘制网格线
        // 绘制虚线
        axisLeft.enableGridDashedLine(10f, 3f, 0f);
        axisLeft.setTextColor(Color.parseColor("#a9a9a9"));
        axisLeft.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // Asks for 7 left-axis labels without forcing that exact count.
        axisLeft.setLabelCount(7, false);
        lineChart.getAxisRight().setEnabled(false);//不绘制右边y的scale
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // X grid lines are still enabled above, but a transparent colour leaves only the dashed
        // horizontal lines visible.
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));


    }

    /**
     * Gesture callbacks only write the gesture name to the debug log; none of them changes the
     * chart or the list.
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
     * Selection callbacks are empty; the marker view set in setLineChart is left to display a
     * selected point.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false otherwise.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // When the fragment is shown again, the chart is looked up again, reconfigured and
        // reloaded online for the current date_long; hiding it does nothing.
        if (!hidden) {
            mLineChart = (LineChart) view.findViewById(R.id.line_chart);
            mLineChart.setOnChartValueSelectedListener(this);
            mLineChart.invalidate();
            mLineChart.animateX(1500);
            setLineChart(mLineChart);
            // Offline, the chart keeps the data it already had.
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttp();
            }
        }
    }

    /**
     * 处理button点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each period button turns itself green and the other three period buttons grey, sets
        // date_long, resets the chart and reloads online; the filter buttons bp_all, bp_day and
        // bp_at_night are reset the same way by every period.
        switch (v.getId()) {
            case R.id.bp_today:
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                bp_today.setTextColor(Color.parseColor("#01B97F"));
                // A period change always checks bp_all and unchecks the day and night buttons,
                // giving bp_all white text and the other two green.
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                // date_long is set before initHttp, since the request reads the field when it is
                // built.
                date_long = "today";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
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
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "week";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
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
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "month";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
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
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "year";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Clicks on the all, day and night buttons are received but change nothing, so they do
            // not filter the data.
            case R.id.bp_all:
                break;
            case R.id.bp_day:
                break;
            case R.id.bp_at_night:
                break;


            default:
                break;
        }
    }
}

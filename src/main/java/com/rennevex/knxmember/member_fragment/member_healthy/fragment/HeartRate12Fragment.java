/*
 * Shows a heart-rate history for a chosen period as a three-line chart of per-record maximum,
 * minimum and average, a set of summary figures, and a list of records that can be swiped to
 * delete. initView finds the views, styles the chart through setLineChart and, when the network is
 * up, calls initHttp. initHttp posts the period held in date_long and parses each record's named
 * content entries into the shared fields list2, list, list3, list4 and list1. It then hands those
 * lists to setData for the summary texts and to loadDoubleLineChartData for the chart. The range
 * buttons in onClick, and the fragment becoming visible again in onHiddenChanged, fetch again, and
 * each parsed response replaces those lists. Deleting a row posts its rec_id, removes it from
 * datases on success, broadcasts an FMBS intent and fetches again.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.fragment;

import android.content.Context;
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
import com.rennevex.knxmember.adapter.HeartRate12Adapter;
import com.rennevex.knxmember.member_fragment.member_doctor.AppBarStateChangeListener;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.widget.CustomMarkerView;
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

import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the chart's value-selection listener and as the click listener for all seven radio
 * buttons. The chart gesture callbacks only log. All display state is held in fields that the
 * network callbacks read and replace.
 */
public class HeartRate12Fragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {
    /**
     * Root view inflated in onCreateView. onHiddenChanged and onClick look the chart up again
     * through it, so it must be set before either of them runs.
     */
    private View view;
    private String TAG = "HeartRateFragment";
    /**
     * bp_all, bp_day and bp_at_night are reset to all, then not day, then not night on every range
     * change. onClick has no case for their own clicks.
     */
    private RadioButton bp_all, bp_day, bp_at_night;
    private AppBarLayout appbar;
    /**
     * setData writes numbers only into hp_highest, bp_minimum, bp_Average and heart_time. The hr_
     * views only ever receive the "- -" placeholder.
     */
    private TextView hp_highest,hr_highest, bp_minimum,hr_minimum, bp_Average,hr_Average , heart_time;
    private LineChart mLineChart;
    private RadioButton bp_today;
    private RadioButton bp_week;
    private RadioButton bp_month;
    private RadioButton bp_year;
    private RelativeLayout bp_empty;
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private HeartRate12Adapter mMenuAdapter;
    /**
     * Records from the latest successful response. They are reversed in place after the chart is
     * drawn, so the adapter and the delete handler see them in the opposite of server order.
     */
    ArrayList<HistoryBeanDatas> datases;
    /**
     * Value posted as the date_long parameter. onClick sets it to "today", "week", "month" or
     * "year". It starts as "year" to match the button highlighted in initView.
     */
    private String date_long = "year";
    /**
     * Per-record values filled in initHttp: list2 holds the "心率Max" entry, list the "心率Min" entry
     * and list3 the "心率Avg" entry. list4 holds the "时长" entry, which setData treats as seconds,
     * and list1 holds the x-axis labels. All five are indexed in server order.
     */
    private  ArrayList<Float> list2;
    /**
     * Stays null until the first response is parsed, unless the device is offline in initView,
     * which creates only this list as empty.
     */
    private  ArrayList<Float> list;
    private  ArrayList<String> list1;
    private  ArrayList<Float> list3;
    private  ArrayList<Float> list4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_heart_rate12, container, false);
        // Must run before returning, because every lookup inside initView searches the view
        // inflated on the line above.
        initView();
        return view;
    }

    /**
     * Finds every child view, styles the chart, sets up the swipe list and registers the
     * listeners. It also starts the first fetch. That fetch's callback writes into the text views
     * and list found here, so all lookups must come before initHttp.
     */
    private void initView() {
        bp_empty = (RelativeLayout) view.findViewById(R.id.bp_empty);
        hp_highest = (TextView) view.findViewById(R.id.hp_highest);
        hr_highest = (TextView) view.findViewById(R.id.hr_highest);
        bp_minimum = (TextView) view.findViewById(R.id.bp_minimum);
        hr_minimum = (TextView) view.findViewById(R.id.hr_minimum);
        bp_Average = (TextView) view.findViewById(R.id.bp_Average);
        heart_time = (TextView) view.findViewById(R.id.heart_time);
        hr_Average = (TextView) view.findViewById(R.id.hr_Average);
        mLineChart = (LineChart) view.findViewById(R.id.line_chart); // 曲线

        bp_today = (RadioButton) view.findViewById(R.id.bp_today);
        bp_week = (RadioButton) view.findViewById(R.id.bp_week);
        bp_month = (RadioButton) view.findViewById(R.id.bp_month);
        bp_year = (RadioButton) view.findViewById(R.id.bp_year);
        bp_all = (RadioButton) view.findViewById(R.id.bp_all);
        bp_day = (RadioButton) view.findViewById(R.id.bp_day);
        bp_at_night = (RadioButton) view.findViewById(R.id.bp_at_night);

        // The initial highlight marks the year button, which matches the starting value of
        // date_long. Other buttons keep their layout colours until onClick recolours them.
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));
        // The chart is styled before any data exists. Data is attached later by
        // loadDoubleLineChartData once a response arrives.
        mLineChart.setOnChartValueSelectedListener(this);
        // 隐藏图例
        mLineChart.getLegend().setEnabled(false);
        mLineChart.invalidate();
        mLineChart.animateX(1500);
        setLineChart(mLineChart);
        appbar = (AppBarLayout) view.findViewById(R.id.appbar);

        /**
         * 侧拉菜单
         */
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        // 设置布局管理器
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change, because
        // its size does not depend on them.
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        // 设置Item增加、移除动画
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());
        // The creator adds a single delete button to the right side of every row. That single
        // button is why the click listener only handles menuPosition 0.
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // The delete handler is attached here whether or not the network is available.
        // 设置菜单Item点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // With no network, no request is made and the chart and list stay as the layout defines
        // them. Only `list` is created, so list1 to list4 remain null.
        if(ProjectUtil.isNetworkAvailable(getActivity())){
            initHttp();
        }else{
            list = new ArrayList<>();
        }
        // Hides the chart entirely while the app bar is fully collapsed. It shows the chart in the
        // expanded state and in every in-between state, so it reappears as soon as the bar starts
        // to open.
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
        // All seven buttons share onClick, which tells them apart by view id.
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_day.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);
    }

    /*------------- 侧拉菜单 --------------------------------------------------------------------*/
    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The item_height dimension is reused as the button's width, so the delete button is
            // as wide as that dimension.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            //  删除
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red) // 点击的背景
                    .setText("删除") // 标题
                    .setTextColor(Color.WHITE) // 文字颜色
                    .setWidth(width) // 宽度
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 高度
            // This is the only menu item, so it always arrives at the click listener as
            // menuPosition 0 on the right side.
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the request is sent, so the row slides back even if the
            // request fails or the fragment detaches.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            if (menuPosition == 0) { // 删除按钮item
                // adapterPosition indexes datases in the adapter's reversed order. The record is read
                // now and removed from the current list, if still there, after the server confirms.
                final HistoryBeanDatas item = datases.get(adapterPosition);
                // The id is captured now because datases may be reversed or replaced by another
                // fetch before the response comes back.
                final String rec_id = item.getRec_id();

                  /*
                    * 删除接口
                    * */
                OkHttpUtils
                        .post()
                        .url(Urls.HOST+ Urls.getMedicineDel(getActivity()))
                        .addParams("rec_id", rec_id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The raw body text is passed on as the response object.
                                // onResponse turns it back into a String and parses it as JSON.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // The fragment may have been detached while the request was in
                                // flight. In that case getActivity is null, and the broadcast and
                                // toast below cannot be made.
                                if (getActivity() == null) {
                                    return;
                                }
                                String resp = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(resp);
                                    // optInt returns 0 when "code" is absent, so a response with
                                    // no code key takes the success path.
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");

                                    if (code == 0) {
                                        // The record is found again by equals, because its
                                        // position may have changed since the swipe. indexOf gives
                                        // -1 when a refetch has already replaced datases, and then
                                        // nothing is removed locally.
                                        int pos = datases == null ? -1 : datases.indexOf(item);
                                        if (pos >= 0) {
                                            datases.remove(pos);
                                            // Tells the adapter exactly which row left, so the
                                            // item animator set in initView can animate the
                                            // removal.
                                            mMenuAdapter.notifyItemRemoved(pos);
                                        }
                                        // The FMBS broadcast is sent on both success and failure,
                                        // so any receiver is told that a delete attempt finished
                                        // whatever its outcome.
                                        Intent mIntent = new Intent();
                                        mIntent.setAction("FMBS");
                                        getActivity().sendBroadcast(mIntent);
                                        // Fetches the same period again, so the chart and summary
                                        // figures are rebuilt without the deleted record.
                                        initHttp();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Intent mIntent = new Intent();
                                        mIntent.setAction("FMBS");
                                        getActivity().sendBroadcast(mIntent);
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // Unparseable JSON is only printed. The list, chart and texts
                                    // stay as they were.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    };
    /**
     * RecyclerView的Item的点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        // Attached to each adapter built in initHttp; a tap on a row does nothing.
        @Override
        public void onItemClick(int position) {
        }
    };
    /*-----------曲线图 -- lindcharts-----------------------------------------------------------------*/
    private void setLineChart(LineChart mLineChart) {

        /**
         * 自定义 view
         */
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view_layout);
        // set the marker to the chart
        mLineChart.setMarkerView(mv);

        // Only styles the chart and never attaches data. initView, onHiddenChanged and every range
        // click call it on the chart they have just looked up, so these settings are applied again
        // each time.
        mLineChart.setDescription(null);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleEnabled(true);
        // 设置背景颜色
        mLineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        // 没有数据时显示
        mLineChart.setNoDataTextDescription("");
        // With empty no-data text, a chart without data shows a blank area instead of a message.
        mLineChart.setNoDataText("");
        mLineChart.setDescription("");
        // 不绘制网格背景
        mLineChart.setDrawGridBackground(false);
        // 缩放控制
        mLineChart.setScaleEnabled(true);
        // 双击缩放
        mLineChart.setDoubleTapToZoomEnabled(true);

        // Leaves 20 extra units of space to the right of the plot area, so the last x label and
        // point are not clipped at the edge.
        mLineChart.setExtraRightOffset(20);


        // 配置 x 轴
        XAxis xAxis = mLineChart.getXAxis();
        // 设置轴线（x轴或y轴）的位置。默认为顶部。
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 启用此轴
        xAxis.setEnabled(true);
        // 绘制轴的网格线
        xAxis.setDrawGridLines(true);
        // 绘制轴线
        xAxis.setDrawAxisLine(true);
        // 每个标签都显示，不跳过
        xAxis.setLabelsToSkip(0);
        // 设置轴线的颜色
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // 设置轴标签的字体大小
        xAxis.setTextSize(12f);
        // 设置轴标签的颜色
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));



        /**
         * 配置Y轴-左
         */
        YAxis yAxis = mLineChart.getAxisLeft();
        // The left axis top is fixed at 210, while its bottom is left to the chart.
        // setLabelCount(7, false) asks for about seven labels without forcing an exact count.
        yAxis.setAxisMaxValue(210f);
        // 设置轴标签的字体大小
        yAxis.setTextSize(12f);
        // 不绘制轴线
        yAxis.setDrawAxisLine(false);
        // 是否启用此轴的网格线。默认为启用。
        yAxis.setDrawGridLines(true);
        // 网格线绘制为虚线
        yAxis.enableGridDashedLine(10, 3, 0);
        // 设置轴标签的颜色
        yAxis.setTextColor(Color.parseColor("#a9a9a9"));
        // 设置轴线的颜色
        yAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // 设置最大的标签数量应该绘制在一个轴上。
        yAxis.setLabelCount(7, false);



        /**
         * 配置Y轴-右
         */
        // 禁用右Y轴
        mLineChart.getAxisRight().setEnabled(false);
        // The x axis is placed at the bottom again. Its grid lines, enabled above, are given the
        // transparent colour resource.
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
    }




    /**
     * 当在图表或圆上选择一个值时，会触发此方法。
     *
     * @param e
     * @param dataSetIndex
     * @param h
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Logs the data set index, highlight and value of a tapped point. The marker set in
        // setLineChart handles what the user sees.
        Log.e("OnValue", dataSetIndex + "----" + h + "--" + e.getVal());
    }


    /**
     * Posts a fixed measure_type and the current date_long to the list endpoint, then rebuilds all
     * derived lists, the summary texts, the chart and the record list from the reply. It is called
     * from initView, onHiddenChanged, onClick and after a successful delete.
     */
    private void initHttp() {

        OkHttpUtils
                .post()
                .url(Urls.HOST+Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type","3")
                .addParams("date_long",date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {

                        // The body is read here as text, and onResponse converts it back to a
                        // String before parsing.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object result, int i) {
                        // Skips the whole update if the fragment has been detached. Without this
                        // check, getActivity below would be null when building the adapter and
                        // chart colours.
                        if (getActivity() == null) {
                            return;
                        }
                        String resp = result.toString();
                        Log.e("wxl", "-----------" + resp);
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            // optInt yields 0 when "code" is missing, so such a reply is handled
                            // as success and passed to Gson.
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            // Fresh lists are made before the code is checked. A failure reply
                            // therefore renders empty data instead of the previous period's
                            // values.
                            list = new ArrayList<>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();
                            list3 = new ArrayList<>();
                            list4 = new ArrayList<>();
                            ArrayList<MessageBean> mCacheMessageList = new ArrayList<>();
                            if (code == 0) {
                                Gson gson = new Gson();

                                // Gson maps the whole reply onto HistoryBean. datases holds its
                                // datas array, or null if the key is absent.
                                HistoryBean datas = gson.fromJson(resp, HistoryBean.class);
                                datases = datas.getDatas();


                                /*
                                 * 有数据进来
                                 * */
                                if ( datases!= null && datases.size() != 0) {
                                    // When records exist, the list is shown and the empty
                                    // placeholder is hidden before parsing. setData may reverse
                                    // this if a value list ends up empty.
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    // Each record's content is a small list of named entries. Max,
                                    // min and average are found by matching names at each
                                    // position, and list1 gains one label per record with at most
                                    // four entries.
                                    for (int i1 = 0; i1 < datases.size(); i1++) {
                                        // Records with more than four content entries are skipped
                                        // entirely, and get neither values nor a label. Records
                                        // with fewer than three still get a label but no values.
                                        if(datases.get(i1).getContent().size() <= 4){
                                            // In a three-entry record, positions 0 and 1 are
                                            // checked by name and position 2 is taken without a
                                            // name check. For example, content
                                            // ["心率Avg","心率Min","心率Max"] puts entry 2 in list2,
                                            // entry 1 in list and entry 0 in list3.
                                            if(datases.get(i1).getContent().size() == 3){
                                                if(datases.get(i1).getContent().get(0).getName().equals("心率Max")){
                                                    list2.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("心率Max")){
                                                        list2.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        list2.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                    }
                                                }
                                                if(datases.get(i1).getContent().get(0).getName().equals("心率Min")){
                                                    list.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("心率Min")){
                                                        list.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        list.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                    }
                                                }
                                                if(datases.get(i1).getContent().get(0).getName().equals("心率Avg")){
                                                    list3.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("心率Avg")){
                                                        list3.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        list3.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                    }
                                                }
                                            }
                                            // A four-entry record is handled the same way, with
                                            // one more position checked, and it is the only shape
                                            // that adds to list4. Positions 0 to 2 are compared by
                                            // name and position 3 is the fallback.
                                            if(datases.get(i1).getContent().size() == 4){
                                                if(datases.get(i1).getContent().get(0).getName().equals("心率Max")){
                                                    list2.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("心率Max")){
                                                        list2.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        if(datases.get(i1).getContent().get(2).getName().equals("心率Max")){
                                                            list2.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                        }else {
                                                            list2.add(Float.parseFloat(datases.get(i1).getContent().get(3).getValue()));
                                                        }
                                                    }
                                                }
                                                if(datases.get(i1).getContent().get(0).getName().equals("心率Min")){
                                                    list.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("心率Min")){
                                                        list.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        if(datases.get(i1).getContent().get(2).getName().equals("心率Min")){
                                                            list.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                        }else {
                                                            list.add(Float.parseFloat(datases.get(i1).getContent().get(3).getValue()));
                                                        }
                                                    }
                                                }
                                                if(datases.get(i1).getContent().get(0).getName().equals("心率Avg")){
                                                    list3.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("心率Avg")){
                                                        list3.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        if(datases.get(i1).getContent().get(2).getName().equals("心率Avg")){
                                                            list3.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                        }else {
                                                            list3.add(Float.parseFloat(datases.get(i1).getContent().get(3).getValue()));
                                                        }
                                                    }
                                                }
                                                // The "时长" entry is read only here, so records with
                                                // three entries add nothing to the duration total in
                                                // setData.
                                                if(datases.get(i1).getContent().get(0).getName().equals("时长")){
                                                    list4.add(Float.parseFloat(datases.get(i1).getContent().get(0).getValue()));
                                                }else {
                                                    if(datases.get(i1).getContent().get(1).getName().equals("时长")){
                                                        list4.add(Float.parseFloat(datases.get(i1).getContent().get(1).getValue()));
                                                    }else {
                                                        if(datases.get(i1).getContent().get(2).getName().equals("时长")){
                                                            list4.add(Float.parseFloat(datases.get(i1).getContent().get(2).getValue()));
                                                        }else {
                                                            list4.add(Float.parseFloat(datases.get(i1).getContent().get(3).getValue()));
                                                        }
                                                    }
                                                }
                                            }

                                            // The label is characters 5 to 9 of create_time. If
                                            // create_time follows a yyyy-MM-dd HH:mm:ss layout,
                                            // this gives the MM-dd part.
                                            list1.add(datases.get(i1).getCreate_time().substring(5, 10));
                                        }
                                    }
                                    // The summaries and chart are built while datases is still in
                                    // server order, which matches list1. Reversing only afterwards
                                    // keeps chart index i paired with label i.
                                    setData(list2,list,list3,list4);
                                          /*
                                          * 绘制线
                                          * */
                                    loadDoubleLineChartData(mLineChart, getActivity());
                                    // 把数据倒序
                                    Collections.reverse(datases);

                                    // Walks the reversed records. For server order A, B, C this
                                    // builds beans for C, B, A, the same order the adapter
                                    // receives.
                                    for (int i1 = 0; i1 < datases.size(); i1++) {
                                        MessageBean bean;
                                        bean = new MessageBean();
                                        bean.state = datases.get(i1).getAbnormal_indicator(); //标识是否异常
                                        // Joins content values at positions 2, 1 and 0 with "/" by
                                        // position, not by name. For example, values "95", "60"
                                        // and "78" at positions 0, 1 and 2 give "78/60/95".
                                        bean.title = datases.get(i1).getContent().get(2).getValue() + "/" + datases.get(i1).getContent().get(1).getValue() + "/" + datases.get(i1).getContent().get(0).getValue();
                                        // msg holds characters 10 to 18 of create_time and time
                                        // holds characters 0 to 9. create_time must therefore have
                                        // at least 19 characters, or substring throws.
                                        bean.msg = datases.get(i1).getCreate_time().substring(10, 19); //tiem 具体 时间
                                        bean.time = datases.get(i1).getCreate_time().substring(0, 10); //tiem 当前 时间
                                        // iconRes is set only when rehab_id is not an empty
                                        // string. Otherwise it keeps the MessageBean default.
                                        if (!"".equals(datases.get(i1).getRehab_id())) {
                                            bean.iconRes  = datases.get(i1).getRehab_id(); //Rehab_id
                                        }
                                        if (!"".equals(datases.get(i1).getRehab_id())) {
                                            bean.iconRes = datases.get(i1).getRehab_id();
                                        }
                                        mCacheMessageList.add(bean);
                                    }
                                    Log.e("------------", "------------" + datases.toString());
                                    // A new adapter is built from the reversed datases on every
                                    // fetch. This is the list the delete handler indexes by
                                    // adapterPosition.
                                    mMenuAdapter = new HeartRate12Adapter(datases, getActivity());
                                    mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                    // 把东西全部刷到控件上
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                } else {
                                    // A success reply with no records hides the list and draws the
                                    // chart from the empty lists. An empty list1 means no points
                                    // and no labels.
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    loadDoubleLineChartData(mLineChart, getActivity());
                                    setData(list2,list,list3,list4);
                                }
                            }  else {
                                // For a non-zero code, every summary text shows "- -" and the list
                                // is hidden. The chart is then cleared using the empty lists
                                // created above.
                                hp_highest.setText("- -");
                                hr_highest.setText("- -");
                                bp_minimum.setText("- -");
                                hr_minimum.setText("- -");
                                bp_Average.setText("- -");
                                hr_Average.setText("- -");
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                setData(list2,list,list3,list4);
                                loadDoubleLineChartData(mLineChart, getActivity());
                            }

                        } catch (JSONException e) {
                            // A parse failure here leaves whatever the previous response had
                            // drawn.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fills the summary texts from the value lists. The duration text is handled on its own, so a
     * period can show a total duration even when its other figures are missing.
     */
    private void setData( ArrayList<Float> list2, ArrayList<Float> list,ArrayList<Float> list3,ArrayList<Float> list4) {
            // An empty or null duration list shows "--". The other summaries use "- -", with a
            // space.
            if(list4 == null || list4.size()==0){
                heart_time.setText("--");
            }else {
                float sum=0;
                if(list4!=null) {
                    for (int j = 0; j < list4.size(); j++) {
                        sum += list4.get(j);
                    }
                }

                // The summed seconds are truncated and split into hours and leftover minutes. For
                // example, 5430 gives 5430 / 3600 = 1 hour and (5430 % 3600) / 60 = 1830 / 60 = 30
                // minutes, so the text is "1h30m".
                int i = (int)sum;
                int i1 = i / 3600;
                int i2 = i % 3600/60;
                heart_time.setText(""+i1+"h"+i2+"m");
            }
        // If any of the max, min or average lists is empty, all summaries fall back to "- -". The
        // list is hidden and the chart is redrawn from the current fields.
        if (list2 == null || list2.size() == 0 || list == null || list.size()==0 || list3 == null || list3.size()==0) {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);

            hp_highest.setText("- -");
            hr_highest.setText("- -");
            bp_minimum.setText("- -");
            hr_minimum.setText("- -");
            bp_Average.setText("- -");
            hr_Average.setText("- -");
            loadDoubleLineChartData(mLineChart, getActivity());

        } else {
            // 最大的
            int i = (int) Float.parseFloat("" + Collections.max(list2)); // 最大心率
            hp_highest.setText(i +" bpm"); //高

            // 最小的
            int min = (int) Float.parseFloat("" + Collections.min(list)); // 最小心率
            bp_minimum.setText(min +" bpm"); //低
            float sum=0;

            if(list3!=null) {
                for (int j = 0; j < list3.size(); j++) {
                    sum = sum + list3.get(j);
                }
            }
            // The average is computed as a float and then truncated. For example, [70, 80, 95]
            // sums to 245, and 245 / 3 is about 81.67, shown as "81 bpm". The emptiness check
            // above rules out dividing by zero.
            int average = (int) (sum / list3.size());
            bp_Average.setText(average +" bpm");
        }
    }

    /**
     * 加载双曲线数据
     *
     * @param chart
     * @param context
     */
    private void loadDoubleLineChartData(LineChart chart, Context context) {
        // Builds three series from the shared fields, one point per label in list1, and replaces
        // the chart's data. list2, list and list3 must each hold at least list1.size() entries, or
        // get(i) throws.
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();

            ArrayList<Entry> line1 = new ArrayList<>(); // line1 代表一类数据
            ArrayList<Entry> line2 = new ArrayList<>(); // line2 代表一类数据
            ArrayList<Entry> line3 = new ArrayList<>(); // line3 代表一类数据
            Log.e("--------", "-----"+list2.toString());
            // The x position of each point is its index in list1, so point i of every series lines
            // up with label i.
            for (int i = 0; i < list1.size(); i++) {
                // Uses the chart library's Entry(value, xIndex) form: the y value comes first and
                // the label index second.
                line1.add(new Entry(list2.get(i), i));   //最大数
                line2.add(new Entry(list.get(i), i));   //最小数
                line3.add(new Entry(list3.get(i), i));   //avg数
            }


            // These names are set but never shown, because initView hides the legend.
            LineDataSet lineDataSet1 = new LineDataSet(line1, "心率max");
            LineDataSet lineDataSet2 = new LineDataSet(line2, "心率min");
            LineDataSet lineDataSet3 = new LineDataSet(line3, "心率avg");

            // 样式
            lineDataSet1.setColors(new int[]{R.color.HealthBloodPressureHigh}, context);
            // setColors with a Context treats each int as a colour resource id and resolves it
            // through that context. The array must hold resource ids, not colour values.
            lineDataSet2.setColors(new int[]{R.color.HealthBloodPressureLow}, context);
            lineDataSet3.setColors(new int[]{R.color.HealthHeartRate}, context);


            lineDataSet1.setLineWidth(1.5f);
            lineDataSet1.setCircleSize(2.5f);
            lineDataSet1.setCircleColor(Color.parseColor("#f69268"));
            lineDataSet1.setDrawCircleHole(false);
            // 不显示每个点的具体数值
            lineDataSet1.setDrawValues(false);
            lineDataSet1.setValueTextColor(Color.parseColor("#f69268"));
            lineDataSet1.setValueTextSize(8);
            // A fully transparent highlight colour means a tapped point shows only the marker,
            // with no visible highlight line.
            lineDataSet1.setHighLightColor(Color.parseColor("#00000000"));//点击颜色
            lineDataSets.add(lineDataSet1);


            lineDataSet2.setLineWidth(1.5f);
            lineDataSet2.setCircleSize(2.5f);
            lineDataSet2.setDrawCircleHole(false);
            lineDataSet2.setCircleColor(Color.parseColor("#f6c668"));
            lineDataSet2.setDrawValues(false);
            lineDataSet2.setValueTextSize(8);
            lineDataSet2.setValueTextColor(Color.parseColor("#f6c668"));
            lineDataSet2.setHighLightColor(Color.parseColor("#00000000"));//点击颜色

            lineDataSets.add(lineDataSet2);

            lineDataSet3.setLineWidth(1.5f);
            lineDataSet3.setCircleSize(2.5f);
            lineDataSet3.setDrawCircleHole(false);
            lineDataSet3.setCircleColor(Color.parseColor("#67d4ff"));
            lineDataSet3.setDrawValues(false);
            lineDataSet3.setValueTextSize(8);
            lineDataSet3.setValueTextColor(Color.parseColor("#67d4ff"));
            lineDataSet3.setHighLightColor(Color.parseColor("#00000000"));//点击颜色

            lineDataSets.add(lineDataSet3);


        // list1 supplies the x labels, and its length fixes the number of x positions the three
        // series are plotted on.
        LineData data = new LineData(list1, lineDataSets);
        chart.setData(data);
        chart.animateX(1500);

        // The visible window spans at least 3 and at most 7 x positions. With 30 labels, the user
        // scrolls to see the rest; with 2, the chart shows them in a window of 3.
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(7);
        // Scrolls so the last index is in view. For example, 10 labels end at x 9, and with the
        // range of 7 about indices 3 to 9 are visible. If list1 is empty, this moves to -1.
        mLineChart.moveViewToX(list1.size() - 1);
    }

    /**
     * 重新显示时刷新数据
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again, it finds the chart, re-applies the styling and,
        // if online, fetches again for the current date_long. When offline, the previous data
        // stays on screen.
        super.onHiddenChanged(hidden);
        if(!hidden){
            mLineChart = (LineChart) view.findViewById(R.id.line_chart); // 曲线
            mLineChart.setOnChartValueSelectedListener(this);
            mLineChart.invalidate();
            mLineChart.animateX(1500);
            setLineChart(mLineChart);
            if(ProjectUtil.isNetworkAvailable(getActivity())){
                initHttp();
            }
        }

    }

    /**
     * This and the gesture callbacks below only log their event name under TAG.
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
     * Clearing a selection needs no handling, because nothing is stored when a value is selected.
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View v) {
        // Each range button highlights itself, greys the other three, and resets the three radio
        // buttons to the all state. It then sets date_long, restyles the chart and fetches again
        // if the network is up. Offline, the highlight changes but the old data stays.
        switch (v.getId()) {
            case R.id.bp_today:
                bp_today.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));

                // The day and night buttons get the green colour while all gets white, which marks
                // all as the active choice.
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));

                // date_long must be set before initHttp, which reads it when building the request.
                date_long = "today";
                // The chart is looked up from the root view again and restyled before the new data
                // arrives.
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);// 曲线
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Same sequence as the today case, for "week".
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
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);// 曲线
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Same sequence as the today case, for "month".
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
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);// 曲线
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Same sequence as the today case, for "year". This puts the screen back in the state
            // initView starts with.
            case R.id.bp_year:

                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));

                bp_all.setChecked(true);
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));

                date_long = "year";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);// 曲线
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
        }
    }
}

/*
 * Shows a user's blood pressure history as a three-line chart (high pressure, low pressure, heart
 * rate), a summary of highest, lowest and average readings, and a swipe-to-delete list of records.
 * initHttp posts the selected period (date_long) to the server and splits each returned record
 * into the shared float lists list2, list and list3 plus the label list list1. It then hands them
 * to setData for the summary and to loadDoubleLineChartData for the chart, and binds the list
 * adapter. The day and night buttons skip the network: they filter the last fetched datases by
 * hour and refill the same shared lists. The four lists must be refilled together, one entry per
 * record in the same order, before the chart is drawn, because the chart reads them by shared
 * index.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.BloadAdapter;
import com.rennevex.knxmember.member_fragment.member_doctor.AppBarStateChangeListener;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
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
 * Acts as its own chart value-selection listener and as the click listener for all seven radio
 * buttons; onClick routes by view id.
 */
public class BloodPressureFragment extends Fragment implements OnChartGestureListener,
        OnChartValueSelectedListener, View.OnClickListener {
    private String TAG = "BloodPressureFragment";
    private View view;
    private LineChart mLineChart;
    /**
     * Low pressure values (the content entry named "血压low"), one per record, in chart order.
     */
    private ArrayList<Float> list;
    /**
     * X-axis labels, characters 5 to 9 of each create_time; its size sets how many points the
     * chart draws.
     */
    private ArrayList<String> list1;
    /**
     * High pressure values ("血压high"), index-aligned with list and list1.
     */
    private ArrayList<Float> list2;
    /**
     * Heart-rate values ("心率"), index-aligned with the other three lists.
     */
    private ArrayList<Float> list3;
    private RadioButton bp_today;
    private RadioButton bp_week;
    private RadioButton bp_month;
    private RadioButton bp_year;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private AppBarLayout appbar;
    private RadioButton bp_all;
    private RadioButton bp_day;
    private RadioButton bp_at_night;
    /**
     * Records from the last successful non-empty fetch; once initHttp has bound them they are in
     * reversed server order, and the day/night filters read from this list without refetching.
     */
    private ArrayList<HistoryBeanDatas> datases;
    // 当前列表中显示的记录
    private ArrayList<HistoryBeanDatas> shownDatas;
    private TextView hp_highest;
    private TextView hr_highest;
    private TextView bp_minimum;
    private TextView hr_minimum;
    private TextView bp_Average;
    private TextView hr_Average;
    private BloadAdapter mMenuAdapter;
    /**
     * Passed unchanged to every BloadAdapter this fragment creates.
     */
    private int backTag = 2;
    /**
     * Period sent as date_long on each fetch; starts as "year", matching the green bp_year label
     * set in initView, and only the four period buttons change it.
     */
    private String date_long = "year";
    /**
     * Shown in place of the record list whenever there is nothing to list.
     */
    private RelativeLayout bp_empty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is kept in a field because onHiddenChanged and onClick look the chart up
        // again through it.
        view = inflater.inflate(R.layout.fragment_blood_ressure, container, false);
        initView();

        return view;
    }

    private void initView() {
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
        bp_day = (RadioButton) view.findViewById(R.id.bp_day);
        bp_at_night = (RadioButton) view.findViewById(R.id.bp_at_night);
        // Highlights the year button green and greys the other three period buttons, matching the
        // initial date_long of "year".
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_today.setTextColor(Color.parseColor("#a9a9a9"));

        //设置监听
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.invalidate();
        mLineChart.animateX(1500);

        // Applies axis, marker and zoom settings before any data exists; loadDoubleLineChartData
        // later supplies the data.
        setLineChart(mLineChart);

        appbar = (AppBarLayout) view.findViewById(R.id.appbar);

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 动画。
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。

        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 菜单点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Fetches only when online; offline, only list is created, so list1, list2 and list3 stay
        // null until a fetch or a day/night filter recreates them.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            initHttp();
        } else {
            list = new ArrayList<>();
        }

        // Hides the chart only when the app bar is fully collapsed; the expanded and in-between
        // states both keep it visible.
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
        // All seven buttons share onClick, which dispatches on the view id.
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_day.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);
    }

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // Each delete button is as wide as the item_height dimension and fills the row height.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Only one item goes into the right menu, so the click listener receives menuPosition
            // 0 for delete.
            rightMenu.addMenuItem(deleteItem);// 添加菜单到右侧。
        }
    };

    /**
     * RecyclerView的Item的菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中的position。
         * @param menuPosition    menuPosition. 这个菜单的position。比如你为某个Item创建了2个MenuItem，那么这个position可能是是0、1，
         * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView#LEFT_DIRECTION，如果是右侧菜单，值是：SwipeMenuRecyclerView#RIGHT_DIRECTION.
         */
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // Closes the swipe menu first so the row slides back before any network work starts.
            closeable.smoothCloseMenu();

            // Deletes on the server by rec_id; the row is removed locally only after the server
            // answers with code 0.
            if (menuPosition == 0) {// 删除服务器端的记录
                // adapterPosition indexes shownDatas, the list given to the current adapter,
                // whether that is the full set or a day/night subset; the record itself is
                // captured so the response can find it again by indexOf even if rows shift
                // meanwhile.
                final HistoryBeanDatas item = shownDatas.get(adapterPosition);
                final String rec_id = item.getRec_id();
                Log.e("-----------", "---------" + rec_id);
                // Posts rec_id to the delete endpoint built from Urls.HOST and Urls.getMedicineDel
                // for the current activity.
                OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineDel(getActivity()))
                        .addParams("rec_id", rec_id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a network failure the row stays in place and only a toast
                                // appears.
                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // Returns when the fragment is no longer attached, because every
                                // step below needs the activity.
                                if (getActivity() == null) {
                                    return;
                                }
                                String string = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(string);
                                    // optInt yields 0 when "code" is absent, so a body without it
                                    // takes the success branch.
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        // Looks the record up again rather than reusing
                                        // adapterPosition, since shownDatas may have changed or
                                        // been replaced while the request ran; when indexOf
                                        // returns -1 nothing is removed here.
                                        int pos = shownDatas == null ? -1 : shownDatas.indexOf(item);
                                        if (pos >= 0) {
                                            shownDatas.remove(pos);
                                            mMenuAdapter.notifyItemRemoved(pos);
                                        }
                                        // Stores "no" followed by the deleted rec_id under the key
                                        // pressure_isAlreadyMessuure through Sputil.
                                        Sputil.save(getActivity(),"pressure_isAlreadyMessuure","no" + rec_id);

                                        // Sends the "FMBS" broadcast so receivers elsewhere in the
                                        // app can react; the failure branch sends it as well.
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        getActivity().sendBroadcast(intent);

                                        // Reloads from the server with the current date_long; this
                                        // rebuilds the full record set and adapter, so a day or
                                        // night filter picked earlier is not reapplied.
                                        initHttp();

                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Non-zero code: the row stays and the server's msg is
                                        // shown.
                                        Intent intent = new Intent();
                                        intent.setAction("FMBS");
                                        getActivity().sendBroadcast(intent);

                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON is only logged; no toast is shown
                                    // and the row stays.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    };

    /**
     * Sets up look and interaction only; the data comes from loadDoubleLineChartData. It runs
     * again on every button click and whenever the fragment is shown, each time applying the same
     * settings.
     */
    private void setLineChart(LineChart lineChart) {
        // The marker view pops up over the point the user taps.
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view_layout);
        lineChart.setMarkerView(mv);
        //设置是否在图表右下方显示的数值描述
        lineChart.setDescription(null);
        //是否可以拖拽 缩放
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);


        lineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        // Blank no-data texts keep the chart area empty instead of showing a placeholder message
        // before data arrives or when a period has none.
        lineChart.setNoDataTextDescription("");

        lineChart.setNoDataText("");
        lineChart.setDescription("");

        //不绘制网格背景
        lineChart.setDrawGridBackground(false);

        //是否可以缩放 x和y轴, 默认是true
        lineChart.setScaleEnabled(true);
        //设置双击是否可以缩放图表
        lineChart.setDoubleTapToZoomEnabled(true);
        // Adds 20 units of extra space to the right of the plot area.
        lineChart.setExtraRightOffset(20);
        XAxis xAxis = lineChart.getXAxis();
        // 设置 X轴 在达线的哪边，这设置X轴在底部，
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);

        // Skipping zero labels means every x label is drawn, one per record.
        xAxis.setLabelsToSkip(0);
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));

        YAxis yl = lineChart.getAxisLeft();
        // The top of the left axis is fixed at 210; the bottom is left to the library.
        yl.setAxisMaxValue(210f);
        yl.setTextSize(12f);
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(true);
        //参数：实线长度；间隔长度；周期
        yl.enableGridDashedLine(10f, 3f, 0f);
        yl.setTextColor(Color.parseColor("#a9a9a9"));
        yl.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // Seven labels, not forced, so the library may round them to neater steps.
        yl.setLabelCount(7, false);
        // 不显示右边的y坐标轴
        lineChart.getAxisRight().setEnabled(false);

        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // X grid lines are enabled above but painted transparent, so the visible grid is the
        // dashed horizontal lines of the left axis.
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
    }

    /**
     * The gesture callbacks from here down to onChartTranslate only write a debug log line each.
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

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Logs the tapped entry's data set index (0 high, 1 low, 2 heart rate, by the order the
        // sets are added in loadDoubleLineChartData), its highlight and its value.
        Log.e("OnValue", dataSetIndex + "----" + h + "--" + e.getVal());
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Fetches blood pressure records (measure_type 1) for the current date_long and rebuilds the
     * chart, summary and list from them. Each call replaces list, list1, list2 and list3, and a
     * successful non-empty answer also replaces datases, shownDatas and the adapter, so any
     * earlier day/night filter is dropped.
     */
    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type", "1")
                .addParams("date_long", date_long)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The whole body is read as a string here and reaches onResponse as its
                        // Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Skips a response that arrives after the fragment has been detached.
                        if (getActivity() == null) {
                            return;
                        }
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // All four lists are replaced before the code is checked, so a failed
                            // or empty response leaves them empty rather than holding the previous
                            // period's points.
                            list = new ArrayList<>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();
                            list3 = new ArrayList<>();
                            ArrayList<MessageBean> messageBeans = new ArrayList<>();

                            if (code == 0) {
                                // Only a code-0 response is mapped onto HistoryBean; its datas
                                // become the shared datases.
                                HistoryBean ph = new Gson().fromJson(string, HistoryBean.class);
                                datases = ph.getDatas();
                                if (datases != null && datases.size() != 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    for (int i = 0; i < datases.size(); i++) {
                                        // Finds each reading by name in content slots 0 and 1 and
                                        // falls back to slot 2 without checking its name, so a
                                        // record needs a third entry unless an earlier slot
                                        // matches. For content [心率, 血压low, 血压high], the high
                                        // pressure comes from slot 2, the low from slot 1 and the
                                        // heart rate from slot 0. Each value must parse as a
                                        // float; the catch below handles only JSONException.
                                        if (datases.get(i).getContent().get(0).getName().equals("血压high")) {
                                            list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                        } else if (datases.get(i).getContent().get(1).getName().equals("血压high")) {
                                            list2.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                        } else {
                                            list2.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                        }
                                        if (datases.get(i).getContent().get(0).getName().equals("血压low")) {
                                            list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                        } else if (datases.get(i).getContent().get(1).getName().equals("血压low")) {
                                            list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                        } else {
                                            list.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                        }
                                        if (datases.get(i).getContent().get(0).getName().equals("心率")) {
                                            list3.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                        } else if (datases.get(i).getContent().get(1).getName().equals("心率")) {
                                            list3.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                        } else {
                                            list3.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                        }

                                        // With create_time shaped yyyy-MM-dd HH:mm:ss, characters
                                        // 5 to 9 give the MM-dd label; create_time needs at least
                                        // 10 characters here.
                                        list1.add(datases.get(i).getCreate_time().substring(5, 10));

                                    }
                                    // Argument order matters: setData takes high, low and heart
                                    // rate, which here are list2, list and list3.
                                    setData(list2, list, list3);
                                    // Draws the chart from the shared lists in server order,
                                    // before datases is reversed below.
                                    loadDoubleLineChartData(mLineChart, getActivity());
                                    // Reverses the records in place for the list only, so rows run
                                    // in the opposite order to the chart points. datases stays
                                    // reversed afterwards, which is why initDayDate and
                                    // initAtNightDate reverse their filtered lists before
                                    // charting.
                                    Collections.reverse(datases);

                                    for (int i = 0; i < datases.size(); i++) {
                                        final MessageBean bean = new MessageBean();

                                        bean.state = datases.get(i).getAbnormal_indicator();

                                        bean.title = datases.get(i).getContent().get(2).getValue()
                                                + "/" + datases.get(i).getContent().get(1).getValue();

                                        // These substrings need create_time to be at least 19
                                        // characters long.
                                        bean.msg = datases.get(i).getCreate_time().substring(10, 19);

                                        bean.time = datases.get(i).getCreate_time().substring(0, 10);

                                        bean.iconRes = datases.get(i).getRehab_id();

                                        messageBeans.add(bean);
                                    }
                                    Log.e("------------", "------------" + datases.toString());
                                    // shownDatas and the adapter are given the same list, so the
                                    // delete handler's adapterPosition indexes the rows the
                                    // adapter shows.
                                    shownDatas = datases;
                                    mMenuAdapter = new BloadAdapter(datases, getActivity(), backTag);
                                    mMenuAdapter.setOnItemClickListener(onItemClickListener);  // 添加点击监听。
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                } else {
                                    // No records: setData finds empty lists, blanks the summary,
                                    // shows the empty view and redraws the chart empty; the two
                                    // visibility lines below repeat that.
                                    setData(list2, list, list3);
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Non-zero code: same empty state; setData already draws the empty
                                // chart, and the call below draws it once more.
                                setData(list2, list, list3);
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);

                                loadDoubleLineChartData(mLineChart, getActivity());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The parameters shadow the fields of the same names: inside, list is high pressure, list1 is
     * low pressure and list2 is heart rate. The summary is filled only when all three are
     * non-empty; otherwise it is blanked, the list hidden and an empty chart drawn.
     */
    private void setData(ArrayList<Float> list, ArrayList<Float> list1, ArrayList<Float> list2) {
        if (list2 != null && list2.size() != 0 && list1 != null && list1.size() != 0 && list != null && list.size() != 0) {
            // Highest and lowest are taken per series, so the pair shown need not come from one
            // reading: highs [120, 140] with lows [90, 80] show "140/90 mmHg" as highest and
            // "120/80 mmHg" as lowest.
            float hp_high = Collections.max(list);//最高高压
            float hr_high = Collections.max(list1);//最高低压
            float bp_min = Collections.min(list);//最低高压
            float hr_min = Collections.min(list1);//最低低压

            hp_highest.setText((int)hp_high + "" + "/" + (int)hr_high + " mmHg");
            // max returns a Float; converting through String and back yields the same number,
            // which is then truncated to an int.
            hr_highest.setText((int) Float.parseFloat(String.valueOf(Collections.max(list2))) + " bpm");
            bp_minimum.setText((int) bp_min + "" + "/" + (int) hr_min + " mmHg");
            hr_minimum.setText((int) Float.parseFloat(String.valueOf(Collections.min(list2))) + " bpm");

            // Sums are kept in float and the averages are truncated, not rounded: heart rates 70
            // and 75 give 145 / 2 = 72.5, shown as "72 bpm".
            float a = 0;//高压总和
            float b = 0;//低压总和
            float c = 0;//心率总和
            // These null checks always pass here, because the outer condition already required
            // non-null lists.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    a += list.get(i);
                }
            }
            if (list1 != null) {
                for (int i = 0; i < list1.size(); i++) {
                    b += list1.get(i);
                }
            }
            if (list2 != null) {
                for (int i = 0; i < list2.size(); i++) {
                    c += list2.get(i);
                }
            }

            // Each list holds at least one value here, so none of the divisions is by zero.
            bp_Average.setText((int) (a / list.size()) + "" + "/" + (int) (b / list1.size()) + " mmHg");
            hr_Average.setText((int) (c / list2.size()) + " bpm");
        } else {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);

            hp_highest.setText("- -");
            hr_highest.setText("- -");
            bp_minimum.setText("- -");
            hr_minimum.setText("- -");
            bp_Average.setText("- -");
            hr_Average.setText("- -");

            // Redraws the chart from the shared fields, which callers have just emptied or
            // filtered, so the old points disappear.
            loadDoubleLineChartData(mLineChart, getActivity());
        }

    }

    /**
     * Builds three line data sets from the fields list2 (high), list (low) and list3 (heart rate),
     * one entry per x index, and labels the x axis with list1. The loop runs over list1's size, so
     * list, list2 and list3 must each hold at least that many values; every fill in this class
     * adds to all four together.
     */
    private void loadDoubleLineChartData(LineChart chart, Context context) {
        ArrayList<LineDataSet> sets = new ArrayList<>();
        ArrayList<Entry> valsComp1 = new ArrayList<>();
        ArrayList<Entry> valsComp2 = new ArrayList<>();
        ArrayList<Entry> valsComp3 = new ArrayList<>();

        for (int i = 0; i < list1.size(); i++) {
            Entry c1e1 = new Entry(list2.get(i), i);
            Entry c1e2 = new Entry(list.get(i), i);
            Entry c1e3 = new Entry(list3.get(i), i);
            valsComp1.add(c1e1);
            valsComp2.add(c1e2);
            valsComp3.add(c1e3);


        }
        LineDataSet setComp1 = new LineDataSet(valsComp1, "高压");
        LineDataSet setComp2 = new LineDataSet(valsComp2, "低压");
        LineDataSet setComp3 = new LineDataSet(valsComp3, "心率");
        // With a context, setColors treats the ints as color resource ids and resolves them.
        setComp1.setColors(new int[]{R.color.HealthBloodPressureHigh}, context);
        setComp2.setColors(new int[]{R.color.HealthBloodPressureLow}, context);
        setComp3.setColors(new int[]{R.color.HealthHeartRate}, context);

        setComp1.setLineWidth(1.5f);
        setComp1.setCircleSize(2.5f);
        setComp1.setCircleColor(Color.parseColor("#f69268"));
        //是否填充颜色
        setComp1.setDrawCircleHole(false);
        //是否绘制值文字
        setComp1.setDrawValues(false);
        setComp1.setValueTextColor(Color.parseColor("#f69268"));
        setComp1.setValueTextSize(8f);
        //设置当点击selectionEnable时显示一条线
        setComp1.setHighLightColor(Color.parseColor("#00000000"));
        // The order of adding fixes the data set indexes: 0 high, 1 low, 2 heart rate.
        sets.add(setComp1);

        setComp2.setLineWidth(1.5f);
        setComp2.setCircleSize(2.5f);
        //是否填充颜色
        setComp2.setDrawCircleHole(false);
        setComp2.setCircleColor(Color.parseColor("#f6c668"));
        setComp2.setDrawValues(false);
        setComp2.setValueTextSize(8f);
        setComp2.setValueTextColor(Color.parseColor("#f6c668"));
        setComp2.setHighLightColor(Color.parseColor("#00000000"));
        sets.add(setComp2);

        setComp3.setLineWidth(1.5f);
        setComp3.setCircleSize(2.5f);
        setComp3.setDrawCircleHole(false);
        setComp3.setCircleColor(Color.parseColor("#67d4ff"));
        setComp3.setDrawValues(false);
        setComp3.setValueTextSize(8f);
        setComp3.setValueTextColor(Color.parseColor("#67d4ff"));
        setComp3.setHighLightColor(Color.parseColor("#00000000"));
        sets.add(setComp3);

        Log.e("size", list1.size() + "");
        // MPAndroidChart's LineData(xVals, sets) form: x labels come from list1, and each Entry's
        // second argument is its index into them.
        LineData lineData = new LineData(list1, sets);//得到一系列数据
        chart.setData(lineData);
        // Replays the left-to-right animation each time the data is replaced.
        chart.animateX(1500);

        // The window shows between 3 and 7 x positions, so a longer series scrolls, and
        // moveViewToX brings the last index into view; with an empty list1 it is passed -1.
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(7);
        mLineChart.moveViewToX(list1.size() - 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, the chart setup is reapplied and the data refetched if
        // online, which reloads the full set for the current date_long; the radio button colours
        // and checks are left as they were.
        if (!hidden) {//显示的时候刷新

            mLineChart = (LineChart) view.findViewById(R.id.line_chart);

            //设置监听
            mLineChart.setOnChartValueSelectedListener(this);
            mLineChart.invalidate();
            mLineChart.animateX(1500);

            setLineChart(mLineChart);
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttp();
            }
        }
    }

    /**
     * Item点击监听
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        // Row taps have an empty handler, though it is attached to every adapter this fragment
        // creates.
        @Override
        public void onItemClick(int position) {

        }
    };

    @Override
    public void onClick(View v) {
        // The period buttons (today, week, month, year) change date_long and refetch, while all,
        // day and night keep the period. All refetches from the server; day and night filter the
        // last fetched datases locally with no network call.
        switch (v.getId()) {
            case R.id.bp_all:
                // The all/day/night buttons use white for the chosen one and green for the others;
                // the period buttons use green for the chosen one and grey for the others.
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                // Each branch looks the chart up and sets it up again before new data is loaded.
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                //设置监听
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);

                setLineChart(mLineChart);
                // Refetching the current period restores the unfiltered set, because the day/night
                // branches narrowed only the local lists.
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            case R.id.bp_at_night:
                bp_at_night.setTextColor(Color.parseColor("#ffffff"));
                bp_all.setTextColor(Color.parseColor("#01B97F"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));

                mLineChart = (LineChart) view.findViewById(R.id.line_chart);

                //设置监听
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);

                setLineChart(mLineChart);
                // No network check is needed: the filter works on whatever datases holds, and if
                // nothing has been fetched yet the empty state is shown.
                initAtNightDate();
                break;
            case R.id.bp_day:
                bp_day.setTextColor(Color.parseColor("#ffffff"));
                bp_all.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));

                mLineChart = (LineChart) view.findViewById(R.id.line_chart);

                //设置监听
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);

                setLineChart(mLineChart);

                initDayDate();
                break;
            case R.id.bp_month:
                bp_month.setTextColor(Color.parseColor("#01B97F"));
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));

                // Changing the period resets the sub-filter to all, checked and coloured white,
                // since the fetch below returns the whole set for the new period.
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));

                // "month" here, like "today", "week" and "year" in the cases below, is sent to the
                // server as date_long.
                date_long = "month";

                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                //设置监听
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);

                setLineChart(mLineChart);
                // Offline, date_long and the button colours still change, but the chart and list
                // keep the previous period's data until the next fetch.
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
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

                date_long = "today";

                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                //设置监听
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
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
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
                //设置监听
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
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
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
                //设置监听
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

    /**
     * 白天（时）8：00---20：00
     */
    private void initDayDate() {
        // Keeps records whose hour, characters 11 and 12 of create_time, is 8 to 20 inclusive, so
        // a 20:45 reading counts as day and 21:00 as night. Fresh lists are created first, so with
        // nothing fetched they are empty rather than null when the chart reads them.
        list = new ArrayList<>();

        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        ArrayList<MessageBean> messageBeans = new ArrayList<>();
        // Filtered records for the list, in datases order; they become shownDatas so delete
        // positions match the rows shown.
        ArrayList<HistoryBeanDatas> mHistoryBeanDatas = new ArrayList<>();
        // Even with records present, no reading may fall in the day hours; setData then switches
        // back to the empty view after these two lines made the list visible.
        if (datases != null && datases.size() != 0) {
            mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
            bp_empty.setVisibility(View.GONE);
            for (int i = 0; i < datases.size(); i++) {
                if (Integer.parseInt(datases.get(i).getCreate_time().substring(11, 13)) >= 8
                        && Integer.parseInt(datases.get(i).getCreate_time().substring(11, 13)) <= 20) {
                    mHistoryBeanDatas.add(datases.get(i));
                    if (datases.get(i).getContent().get(0).getName().equals("血压high")) {
                        list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                    } else if (datases.get(i).getContent().get(1).getName().equals("血压high")) {
                        list2.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                    } else {
                        list2.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                    }
                    if (datases.get(i).getContent().get(0).getName().equals("血压low")) {
                        list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                    } else if (datases.get(i).getContent().get(1).getName().equals("血压low")) {
                        list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                    } else {
                        list.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                    }
                    if (datases.get(i).getContent().get(0).getName().equals("心率")) {
                        list3.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                    } else if (datases.get(i).getContent().get(1).getName().equals("心率")) {
                        list3.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                    } else {
                        list3.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                    }
                    list1.add(datases.get(i).getCreate_time().substring(5, 10));
                }
            }
            // The summary is computed first; min, max and averages do not depend on order, so it
            // can run before the reversal.
            setData(list2, list, list3);
            // datases was left reversed by initHttp, so reversing the filtered lists puts the
            // chart back in server order, matching the full chart drawn by initHttp.
            Collections.reverse(list2);
            Collections.reverse(list);
            Collections.reverse(list3);
            Collections.reverse(list1);
            loadDoubleLineChartData(mLineChart, getActivity());

            for (int i = 0; i < mHistoryBeanDatas.size(); i++) {
                final MessageBean bean = new MessageBean();

                bean.state = mHistoryBeanDatas.get(i).getAbnormal_indicator();

                bean.title = mHistoryBeanDatas.get(i).getContent().get(2).getValue()
                        + "/" + mHistoryBeanDatas.get(i).getContent().get(1).getValue();

                bean.msg = mHistoryBeanDatas.get(i).getCreate_time().substring(10, 19);

                bean.time = mHistoryBeanDatas.get(i).getCreate_time().substring(0, 10);

                bean.iconRes = mHistoryBeanDatas.get(i).getRehab_id();

                messageBeans.add(bean);
            }
            Log.e("------------", "------------" + datases.toString());
            shownDatas = mHistoryBeanDatas;
            mMenuAdapter = new BloadAdapter(mHistoryBeanDatas, getActivity(), backTag);
            mMenuAdapter.setOnItemClickListener(onItemClickListener);  // 添加点击监听。
            mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
        } else {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);

            // With no fetched records, the fresh empty lists give an empty chart, and setData is
            // not called, so the summary texts keep their previous values.
            loadDoubleLineChartData(mLineChart, getActivity());
        }
    }

    /**
     * 夜间（时）8：00之前或20：00之后
     */
    private void initAtNightDate() {
        // Mirrors initDayDate with the opposite test, hours before 8 or after 20: 07:59 and 21:00
        // count as night and 20:59 does not, so the two filters together cover every hour exactly
        // once.
        list = new ArrayList<>();

        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        ArrayList<MessageBean> messageBeans = new ArrayList<>();
        ArrayList<HistoryBeanDatas> mHistoryBeanDatas = new ArrayList<>();
        if (datases != null && datases.size() != 0) {
            mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
            bp_empty.setVisibility(View.GONE);
            for (int i = 0; i < datases.size(); i++) {
                // create_time must hold two digits at positions 11 and 12, or parseInt throws.
                if (Integer.parseInt(datases.get(i).getCreate_time().substring(11, 13)) < 8
                        || Integer.parseInt(datases.get(i).getCreate_time().substring(11, 13)) > 20) {
                    mHistoryBeanDatas.add(datases.get(i));
                    if (datases.get(i).getContent().get(0).getName().equals("血压high")) {
                        list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                    } else if (datases.get(i).getContent().get(1).getName().equals("血压high")) {
                        list2.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                    } else {
                        list2.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                    }
                    if (datases.get(i).getContent().get(0).getName().equals("血压low")) {
                        list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                    } else if (datases.get(i).getContent().get(1).getName().equals("血压low")) {
                        list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                    } else {
                        list.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                    }
                    if (datases.get(i).getContent().get(0).getName().equals("心率")) {
                        list3.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                    } else if (datases.get(i).getContent().get(1).getName().equals("心率")) {
                        list3.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                    } else {
                        list3.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                    }
                    list1.add(datases.get(i).getCreate_time().substring(5, 10));
                }
            }
            // The summary comes from the night subset before the lists are flipped into chart
            // order.
            setData(list2, list, list3);

            // Flips the lists back to server order, since initHttp left datases reversed.
            Collections.reverse(list2);
            Collections.reverse(list);
            Collections.reverse(list3);
            Collections.reverse(list1);
            loadDoubleLineChartData(mLineChart, getActivity());

            for (int i = 0; i < mHistoryBeanDatas.size(); i++) {
                final MessageBean bean = new MessageBean();

                bean.state = mHistoryBeanDatas.get(i).getAbnormal_indicator();

                bean.title = mHistoryBeanDatas.get(i).getContent().get(2).getValue()
                        + "/" + mHistoryBeanDatas.get(i).getContent().get(1).getValue();

                bean.msg = mHistoryBeanDatas.get(i).getCreate_time().substring(10, 19);

                bean.time = mHistoryBeanDatas.get(i).getCreate_time().substring(0, 10);

                bean.iconRes = mHistoryBeanDatas.get(i).getRehab_id();

                messageBeans.add(bean);
            }
            Log.e("------------", "------------" + datases.toString());
            // The night subset becomes shownDatas so a delete picks the record shown at the swiped
            // row.
            shownDatas = mHistoryBeanDatas;
            mMenuAdapter = new BloadAdapter(mHistoryBeanDatas, getActivity(), backTag);
            mMenuAdapter.setOnItemClickListener(onItemClickListener);  // 添加点击监听。
            mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
        } else {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);

            // No fetched records: the fresh empty lists give an empty chart, and the summary texts
            // keep their previous values because setData is not called.
            loadDoubleLineChartData(mLineChart, getActivity());
        }
    }
}

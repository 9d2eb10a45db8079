/*
 * Shows a member's heart-rate records for a chosen period as a three-line chart, summary figures
 * and a swipe-to-delete list. initView binds the views and calls initHttp. initHttp posts the
 * period held in date_long, splits each record into the shared float lists, then calls setData for
 * the summary texts and loadDoubleLineChartData for the chart, and hands the records to a new
 * HeartRateAdapter. The period buttons in onClick, and showing the fragment again in
 * onHiddenChanged, reset the chart and call initHttp again. Deleting a row posts its rec_id, sends
 * an "FMBS" broadcast and, on success, reloads through initHttp.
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
import com.rennevex.knxmember.adapter.HeartRateAdapter;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.AppBarStateChangeListener;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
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
 * Serves as the chart's gesture and value listener, which here only log, and as the click listener
 * for the seven radio buttons.
 */
public class HeartRateFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {
    /**
     * Log tag used by the chart gesture callbacks.
     */
    private String TAG = "HeartRateFragment";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;//列表容器
    /**
     * initHttp builds a local list with this same name, so the messages made there never reach
     * this field.
     */
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();
    private HeartRateAdapter mMenuAdapter;//侧滑菜单Adapter
    private AppBarLayout appbar;//顶部Bar
    private LineChart mLineChart;
    /**
     * Per-record minimum values. initHttp replaces this list on every response; offline at
     * start-up it is the only list created.
     */
    private ArrayList<Float> list;
    /**
     * Per-record maximum values, filled by initHttp and drawn as the first chart line.
     */
    private ArrayList<Float> list2;
    /**
     * Per-record average values; setData averages these for the summary.
     */
    private ArrayList<Float> list3;
    /**
     * Per-record durations, taken only from records with four or five content items.
     */
    private ArrayList<Float> list4;
    /**
     * X-axis labels, one per parsed record; its size drives the chart loop and the scroll target.
     */
    private ArrayList<String> list1;
    /**
     * The one dialog being tracked; load() dismisses it before replacing it.
     */
    private LoadingDialog load;
    private TextView bp_Average, heart_time, hp_highest, hr_highest, bp_minimum, hr_minimum, hr_Average;
    private RadioButton bp_today, bp_week, bp_month, bp_year, bp_all, bp_day, bp_at_night;
    /**
     * Period sent to the server. It starts as "year" to match bp_year, which initView highlights,
     * and onClick sets it to "today", "week", "month" or "year".
     */
    private String date_long = "year";
    /**
     * Root view kept so onClick and onHiddenChanged can look the chart up again.
     */
    private View view;

    /**
     * Records from the last successful response. After parsing they are reversed and given to the
     * adapter as its list, so an adapter position indexes this list directly, and the delete
     * handler relies on that.
     */
    ArrayList<HistoryBeanDatas> datases;
    /**
     * Empty-state layout, shown whenever the list is hidden.
     */
    private RelativeLayout bp_empty;

    /**
     * Dismisses any earlier dialog before showing a new one, so repeated initHttp calls leave only
     * one tracked dialog; the error path and onResponse dismiss it.
     */
    private void load() {
        if (load != null) {
            load.dismiss();
        }
        load = new LoadingDialog(getActivity());
        if (load != null) {
            load.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_heart_rate, container, false);
        initView();
        return view;
    }

    /**
     * Binds every view, styles the chart, wires the list and app bar, and starts the first load.
     * Run from onCreateView, it needs view set first.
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
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        bp_today = (RadioButton) view.findViewById(R.id.bp_today);
        bp_week = (RadioButton) view.findViewById(R.id.bp_week);
        bp_month = (RadioButton) view.findViewById(R.id.bp_month);
        bp_year = (RadioButton) view.findViewById(R.id.bp_year);
        bp_all = (RadioButton) view.findViewById(R.id.bp_all);
        bp_day = (RadioButton) view.findViewById(R.id.bp_day);
        bp_at_night = (RadioButton) view.findViewById(R.id.bp_at_night);
        // Only the year, month and week texts get colours here: year is green to match the default
        // date_long.
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.getLegend().setEnabled(false);
        mLineChart.invalidate();
        mLineChart.animateX(1500);
        // setLineChart applies the marker and axis styling; data arrives later through
        // loadDoubleLineChartData.
        setLineChart(mLineChart);

        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeMenuRecyclerView.setHasFixedSize(true);//如果Item够简单，高度是确定的，打开FixSize将提高性能
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());//设置Item默认动画，加也行，不加也行
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());//添加分割线
        // The creator adds the delete button and the listener handles its taps; both are set
        // before any adapter exists.
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Data is fetched only when the network is available.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            initHttp();
        } else {
            // Offline, no request is made, so the chart and list stay empty until a later reload.
            list = new ArrayList<>();
        }
        // The chart is hidden only when the app bar is fully collapsed; in the expanded and
        // in-between states it stays visible.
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
                    //中间状态
                }
            }
        });
        // All seven buttons route to onClick, but only the today, week, month and year ids have
        // cases there; the other three fall through with no effect.
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_day.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);
    }

    /**
     * 创建菜单：删除
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // 设置高度等于Item高度
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // getResources runs when a menu is built, not when this field is initialised, so the
            // fragment is attached by then.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // 添加一个按钮到 ListView 中
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         *
         * @param closeable       closeable. 菜单.
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中position。
         * @param menuPosition    menuPosition. 这个菜单的position。
         * @param direction       direction. 菜单方向值。
         */
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // The menu is closed first so the row slides back before the list may change under it.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Only one item is added to the right menu, so position 0 is always the delete button.
            if (menuPosition == 0) {
                // The item is held as an object so it can be found again after the request; its
                // position may have shifted by then.
                final HistoryBeanDatas item = datases.get(adapterPosition);
                String rec_id = item.getRec_id();
                // Posts only the record's rec_id to the delete endpoint.
                OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineDel(getActivity()))
                        .addParams("rec_id", rec_id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The body is read in this callback and passed on as a String, so
                                // onResponse only parses text.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // When the fragment has left its activity, getActivity is null, so
                                // the handler returns before touching views or sending a
                                // broadcast.
                                if (getActivity() == null) {
                                    return;
                                }
                                String resData = response.toString();
                                try {
                                    JSONObject jsonObject = new JSONObject(resData);
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    // A code of 0 means success; any other code only shows the
                                    // server's msg.
                                    if (code == 0) {
                                        // The item is removed from the list the adapter holds, if
                                        // still there, at its current position. initHttp then
                                        // reloads the current period and replaces the adapter.
                                        int pos = datases == null ? -1 : datases.indexOf(item);
                                        if (pos >= 0) {
                                            datases.remove(pos);
                                            mMenuAdapter.notifyItemRemoved(pos);
                                        }
                                        // The "FMBS" broadcast goes out on success and on failure
                                        // alike, so its receivers refresh either way.
                                        Intent intent1 = new Intent();
                                        intent1.setAction("FMBS");//action与接收器相同
                                        getActivity().sendBroadcast(intent1);
                                        initHttp();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Same broadcast as the success branch, but nothing is
                                        // removed and no reload starts.
                                        Intent intent1 = new Intent();
                                        intent1.setAction("FMBS");//action与接收器相同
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
     * 列表项点击监听，当前不做处理
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        // Row taps do nothing; the listener is still handed to each new adapter.
        @Override
        public void onItemClick(int position) {
        }
    };

    /**
     * This and the following gesture callbacks only write a debug log line under TAG.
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
     * Logs the dataset index, highlight and value of the tapped point; the popup itself comes from
     * the marker view that setLineChart installs.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        Log.e("OnValue", dataSetIndex + "----" + h + "--" + e.getVal());
    }

    /**
     * Clearing the selection needs no handling.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Loads the records for date_long and redraws everything from them. The three outcomes
     * (records, no records, error code) each set the list visibility, the summary texts and the
     * chart.
     */
    private void initHttp() {
        // The dialog is shown before the request and dismissed in both onError and onResponse.
        load();
        OkHttpUtils.post().url(Urls.HOST + Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type", "2")
                .addParams("date_long", date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves the previous lists, chart and adapter in place
                        // and only shows a toast.
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // Returns when the fragment is detached, before the dialog is dismissed or
                        // any view is touched.
                        if (getActivity() == null) {
                            return;
                        }
                        String resData = response.toString();
                        if (load != null) {
                            load.dismiss();
                        }
                        try {
                            JSONObject obj = new JSONObject(resData);
                            int code = obj.optInt("code");
                            String msg = obj.optString("msg");
                            // Fresh lists on each response keep the values from a previous period
                            // out of the new chart and summary.
                            list = new ArrayList<>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();
                            list3 = new ArrayList<>();
                            list4 = new ArrayList<>();
                            ArrayList<MessageBean> mMessageList = new ArrayList<>();
                            if (code == 0) {
                                // The whole response is mapped by Gson; datases can be null or
                                // empty, and both cases show the empty state.
                                HistoryBean historyBean = new Gson().fromJson(resData, HistoryBean.class);
                                datases = historyBean.getDatas();
                                if (datases != null && datases.size() != 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);
                                    for (int i = 0; i < datases.size(); i++) {
                                        // Records with more than five content items are skipped
                                        // entirely: they add no values and no label.
                                        if (datases.get(i).getContent().size() <= 5) {
                                            // With three items, each name is searched at positions
                                            // 0 and 1, and position 2 is taken otherwise without
                                            // checking its name. For example, with names min, avg,
                                            // max, the "心率max" search misses at 0 and 1 and takes
                                            // position 2. No duration is added in this branch.
                                            if (datases.get(i).getContent().size() == 3) {
                                                if (datases.get(i).getContent().get(0).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                }
                                                // The minimum lookup follows the same pattern; each
                                                // lookup parses the value with Float.parseFloat.
                                                if (datases.get(i).getContent().get(0).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                }

                                                // The average lookup follows the same pattern and
                                                // feeds list3.
                                                if (datases.get(i).getContent().get(0).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                }
                                            } else if (datases.get(i).getContent().size() == 4) {
                                                if (datases.get(i).getContent().get(0).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                }

                                                if (datases.get(i).getContent().get(0).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                }

                                                if (datases.get(i).getContent().get(0).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                }

                                                // A duration is recorded only for four- and
                                                // five-item records, so list4 can be shorter than
                                                // the other lists.
                                                if (datases.get(i).getContent().get(0).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                }
                                            } else if (datases.get(i).getContent().size() == 5) {
                                                if (datases.get(i).getContent().get(0).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else if (datases.get(i).getContent().get(3).getName().equals("心率max")) {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                } else {
                                                    list2.add(Float.parseFloat(datases.get(i).getContent().get(4).getValue()));
                                                }

                                                if (datases.get(i).getContent().get(0).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else if (datases.get(i).getContent().get(3).getName().equals("心率min")) {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                } else {
                                                    list.add(Float.parseFloat(datases.get(i).getContent().get(4).getValue()));
                                                }

                                                if (datases.get(i).getContent().get(0).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else if (datases.get(i).getContent().get(3).getName().equals("心率avg")) {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                } else {
                                                    list3.add(Float.parseFloat(datases.get(i).getContent().get(4).getValue()));
                                                }

                                                if (datases.get(i).getContent().get(0).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                                } else if (datases.get(i).getContent().get(1).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                                } else if (datases.get(i).getContent().get(2).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(2).getValue()));
                                                } else if (datases.get(i).getContent().get(3).getName().equals("时长")) {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(3).getValue()));
                                                } else {
                                                    list4.add(Float.parseFloat(datases.get(i).getContent().get(4).getValue()));
                                                }
                                            }
                                            // The label is characters 5 to 9 of create_time. One
                                            // label is added per record with at most five items,
                                            // including records of one or two items, which add no
                                            // values.
                                            String s = datases.get(i).getCreate_time().substring(5, 10);
                                            list1.add(s);
                                        }
                                    }
                                    // The summary is computed from the parsed lists before the
                                    // chart draws them; both read the same lists.
                                    setData(list2, list, list3, list4);
                                    loadDoubleLineChartData(mLineChart, getActivity());
                                    // The reversal happens after the chart lists are built, so the
                                    // chart keeps server order while the list shows it reversed.
                                    // Adapter positions, and the delete handler, use this reversed
                                    // order.
                                    Collections.reverse(datases);
                                    for (int i = 0; i < datases.size(); i++) {
                                        MessageBean msg1 = new MessageBean();
                                        msg1.state = datases.get(i).getAbnormal_indicator();
                                        // The title joins the values at content positions 2, 1 and
                                        // 0 with "/", chosen by position, not by name.
                                        msg1.title = datases.get(i).getContent().get(2).getValue() + "/" + datases.get(i).getContent().get(1).getValue() + "/" + datases.get(i).getContent().get(0).getValue();
                                        // msg takes characters 10 to 18 of create_time and time
                                        // takes characters 0 to 9.
                                        msg1.msg = datases.get(i).getCreate_time().substring(10, 19);
                                        msg1.time = datases.get(i).getCreate_time().substring(0, 10);

                                        // iconRes is set only when rehab_id is not the empty
                                        // string; otherwise MessageBean keeps its default.
                                        if (!"".equals(datases.get(i).getRehab_id())) {
                                            msg1.iconRes = datases.get(i).getRehab_id();
                                        }

                                        if (!"".equals(datases.get(i).getRehab_id())) {
                                            msg1.iconRes = datases.get(i).getRehab_id();
                                        }
                                        // These messages collect in the local list; the adapter is
                                        // built from datases instead.
                                        mMessageList.add(msg1);
                                    }
                                    Log.e("------------", "------------" + datases.toString());
                                    // A new adapter is made on every load, so mMenuAdapter always
                                    // refers to the list that is currently shown.
                                    mMenuAdapter = new HeartRateAdapter(datases, getActivity());
                                    mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                } else {
                                    // With no records, the list is hidden and the chart is drawn
                                    // from the empty lists, which clears it.
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);
                                    loadDoubleLineChartData(mLineChart, getActivity());
                                    setData(list2, list, list3, list4);
                                }

                            } else {
                                // A non-zero code shows placeholders and an empty chart; setData
                                // repeats the placeholders because its lists are empty.
                                hp_highest.setText("- -");
                                hr_highest.setText("- -");
                                bp_minimum.setText("- -");
                                hr_minimum.setText("- -");
                                bp_Average.setText("- -");
                                hr_Average.setText("- -");
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);
                                setData(list2, list, list3, list4);
                                loadDoubleLineChartData(mLineChart, getActivity());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Fills the duration and max/min/average texts from the given lists, or shows placeholders and
     * hides the list when data is missing.
     */
    private void setData(ArrayList<Float> list2, ArrayList<Float> list, ArrayList<Float> list3, ArrayList<Float> list4) {
        // The durations are summed as a float and read as seconds.
        if (list4 != null && list4.size() != 0) {
            float sum4 = 0l;
            if (list4 != null) {
                for (int i = 0; i < list4.size(); i++) {
                    sum4 += list4.get(i);
                }
            }
            // The cast truncates, and leftover seconds are dropped. Example: a sum of 7384.6
            // becomes 7384, which is 2 h with 184 s left, and 184 s is 3 min, so the text is
            // "2h3m".
            int i = (int) sum4;
            int h = i / 3600;
            int j = i % 3600;
            int k = j / 60;
            heart_time.setText(h + "h" + k + "m");
        } else {
            heart_time.setText("--");
        }

        // All three value lists must be non-empty before any summary is shown; otherwise every
        // figure falls back to "- -".
        if (list2 != null && list2.size() != 0 && list != null && list.size() != 0 && list3 != null && list3.size() != 0) {
            // The highest value is the maximum of list2, cut toward zero, so 98.7 shows as 98.
            int max = (int) Float.parseFloat("" + String.valueOf(Collections.max(list2)));
            // The lowest value is the minimum of list, also cut toward zero.
            int min = (int) Float.parseFloat("" + String.valueOf(Collections.min(list)));
            // The average is the mean of the per-record averages, truncated. Example: 70, 75 and
            // 80 give 225 / 3 = 75; 70 and 71 give 70.5, shown as 70.
            float sum = 0l;
            if (list3 != null) {
                for (int i = 0; i < list3.size(); i++) {
                    sum += list3.get(i);
                }
            }
            // hr_highest, hr_minimum and hr_Average are only ever set to placeholders; the values
            // go to the hp_/bp_ views.
            hp_highest.setText(max + " bpm");
            bp_minimum.setText(min + " bpm");
            bp_Average.setText((int) (sum / list3.size()) + " bpm");
        } else {
            // Hides the list even when records exist but parsed into no values, for example when
            // every record has more than five items.
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);
            hp_highest.setText("- -");
            hr_highest.setText("- -");
            bp_minimum.setText("- -");
            hr_minimum.setText("- -");
            bp_Average.setText("- -");
            hr_Average.setText("- -");
            // Redraws the chart from the current field lists, which clears it when they are empty.
            loadDoubleLineChartData(mLineChart, getActivity());
        }
    }

    /**
     * 加载心率max/min/avg三条折线数据
     */
    private void loadDoubleLineChartData(LineChart mineChart, Context context) {

        // Builds the max, min and average lines from list2, list and list3, one entry per label
        // index, so each list needs at least list1.size() elements.
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();
        Log.e("--------", "-----" + list2.toString());
        // Uses the old Entry(value, xIndex) form: the x position is the record's index and its
        // label comes from list1.
        for (int i = 0; i < list1.size(); i++) {
            yVals1.add(new Entry(list2.get(i), i));
            yVals2.add(new Entry(list.get(i), i));
            yVals3.add(new Entry(list3.get(i), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals1, "心率max");
        LineDataSet set2 = new LineDataSet(yVals2, "心率min");
        LineDataSet set3 = new LineDataSet(yVals3, "心率avg");

        // setColors with a context resolves these colour resource ids into line colours.
        set1.setColors(new int[]{R.color.HealthBloodPressureHigh}, context);
        set2.setColors(new int[]{R.color.HealthBloodPressureLow}, context);
        set3.setColors(new int[]{R.color.HealthHeartRate}, context);

        // Each set gets thin lines, small solid dots and hidden value text. A fully transparent
        // highlight colour keeps taps from drawing highlight lines; the marker still shows.
        set1.setLineWidth(1.5f);
        set1.setCircleSize(2.5f);
        set1.setCircleColor(Color.parseColor("#f69268"));
        set1.setDrawCircleHole(false);
        set1.setDrawValues(false);
        set1.setValueTextColor(Color.parseColor("#f69268"));
        set1.setValueTextSize(8f);
        set1.setHighLightColor(Color.parseColor("#00000000"));

        // The min line uses the same styling as the max line, with its own dot colour.
        set2.setLineWidth(1.5f);
        set2.setCircleSize(2.5f);
        set2.setDrawCircleHole(false);
        set2.setCircleColor(Color.parseColor("#f6c668"));
        set2.setDrawValues(false);
        set2.setValueTextSize(8f);
        set2.setValueTextColor(Color.parseColor("#f6c668"));
        set2.setHighLightColor(Color.parseColor("#00000000"));

        // The average line uses the same styling, with its own dot colour.
        set3.setLineWidth(1.5f);
        set3.setCircleSize(2.5f);
        set3.setDrawCircleHole(false);
        set3.setCircleColor(Color.parseColor("#67d4ff"));
        set3.setDrawValues(false);
        set3.setValueTextSize(8f);
        set3.setValueTextColor(Color.parseColor("#67d4ff"));
        set3.setHighLightColor(Color.parseColor("#00000000"));

        // The order max, min, avg matches the dataSetIndex that onValueSelected logs.
        dataSets.add(set1);
        dataSets.add(set2); // add the datasets
        dataSets.add(set3);
        // create a data object with the datasets
        LineData data = new LineData(list1, dataSets);
        // set data
        mineChart.setData(data);
        // Replays the x-axis reveal animation each time new data is set.
        mineChart.animateX(1500);
        //设置可见的X轴范围并移动到最后一个点
        mLineChart.setVisibleXRangeMinimum(3.0f);
        mLineChart.setVisibleXRangeMaximum(7.0f);
        mLineChart.moveViewToX(list1.size() - 1);

    }


    /**
     * Applies the marker, gesture options and axis styling; it holds no data, so it can be called
     * again before each reload.
     */
    private void setLineChart(LineChart mineChart) {
        // The marker inflates the custom layout and pops up over a tapped point.
        CustomMarkerView customMarkerView = new CustomMarkerView(getActivity(), R.layout.custom_marker_view_layout);
        mineChart.setMarkerView(customMarkerView);
        //标注
        mineChart.setDescription(null);
        //启用拖动手势
        mineChart.setDragEnabled(true);
        //启用缩放和拖动
        mineChart.setScaleEnabled(true);
        //图表背景颜色
        mineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        //如果没有数据的时候，会显示这个，类似listview的emtpyview
        mineChart.setNoDataTextDescription("");
        // The empty text means a chart with no data shows blank instead of the library's default
        // message.
        mineChart.setNoDataText("");
        mineChart.setDescription("");
        //是否绘制 背景颜色。
        //如果mChart.setDrawGridBackground(false)，
        // 那么所设置的颜色就不起作用了。
        //这个方法要注意了
        mineChart.setDrawGridBackground(false);

        mineChart.setScaleEnabled(true);
        mineChart.setDoubleTapToZoomEnabled(true);
        // Adds 20 of extra space on the right side of the chart.
        mineChart.setExtraRightOffset(20f);

        XAxis xAxis = mineChart.getXAxis();//x坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true); //是否启用X轴
        xAxis.setDrawGridLines(true);//绘制x竖状网格线
        xAxis.setDrawAxisLine(true);//x坐标线，这边如果设为false，竖网也不显示
        // A skip count of 0 draws every x label instead of letting the axis thin them out.
        xAxis.setLabelsToSkip(0);
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));//x轴刻度线颜色
        xAxis.setTextSize(12);//字号
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));
        YAxis leftAxis = mineChart.getAxisLeft();//y
        // The y axis top is fixed at 210; the bottom is left to the library.
        leftAxis.setAxisMaxValue(210f);//y轴max
        leftAxis.setTextSize(12);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 3f, 0f);//虚线
        leftAxis.setTextColor(Color.parseColor("#a9a9a9"));
        leftAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // Asks for 7 labels, with false letting the axis round them instead of forcing exact
        // steps.
        leftAxis.setLabelCount(7, false);
        YAxis rightAxis = mineChart.getAxisRight();
        // Only the left axis is drawn.
        rightAxis.setEnabled(false);
        mineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // A transparent grid colour makes the vertical grid lines invisible even though
        // setDrawGridLines is true.
        mineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent)); //x网格线颜色

    }

    /**
     * Runs when a transaction shows or hides this fragment. When shown, it restyles the chart and
     * reloads the current date_long, which is kept across hides.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The chart is looked up in the saved root view again before it is configured.
            mLineChart = (LineChart) view.findViewById(R.id.line_chart);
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
     * Switches the period. Each case highlights its own button in green, greys the other three,
     * resets the all/day/night group to "all", stores the new date_long, restyles the chart and
     * reloads when the network is up.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bp_month:
                bp_month.setTextColor(Color.parseColor("#01B97F"));
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                // Choosing any period resets the sub-filter to "all", with its text white and the
                // other two green.
                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "month";
                // this.view is the saved root; the parameter named view is the tapped button.
                mLineChart = (LineChart) this.view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                // When offline, the highlight and date_long still change but the old data stays
                // shown.
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Same steps as month, with "today"; bp_today is set green here, though initView never
            // colours it.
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
                mLineChart = (LineChart) this.view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Same steps, with "week".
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
                mLineChart = (LineChart) this.view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            // Same steps, with "year", the default period.
            case R.id.bp_year:
                bp_year.setTextColor(Color.parseColor("#01B97F"));
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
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
                mLineChart = (LineChart) this.view.findViewById(R.id.line_chart);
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

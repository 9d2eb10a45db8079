/*
 * Shows a member's INR history as a line chart of values and a swipe-to-delete list, under a
 * hosted INRFragment. onCreate sets up the fragment, a "Measurement" broadcast receiver and the
 * back button. The chart and list views are looked up and filled only when that broadcast arrives:
 * the handler styles the chart and calls initHttp to fetch records with measure_type 9. initHttp
 * replaces the shared datases list, fills list and list1 for the chart, then reverses datases for
 * the adapter. Deleting a row removes it at once and posts the delete; on success it broadcasts
 * "Measurement" to reload, and on failure restoreItem puts the row back.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.inr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.INRAdapter;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.MessageBean;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.INRFragment;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.ListViewCompat;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.FloatValueView;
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
 * INR历史记录界面
 */

public class INRHistoryActivity extends AutoLayoutActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnChartGestureListener, OnChartValueSelectedListener {
    /**
     * Log tag shared by the row-click and chart-gesture logging below.
     */
    private static final String TAG = "MainActivity";

    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private LineChart mLineChart;
    /**
     * A new instance is created on every non-empty successful load; the delete and restore paths
     * notify whichever instance is current.
     */
    private INRAdapter mMenuAdapter;
    private Activity mContext;
    /**
     * Built in initHttp, one MessageBean per record, in the reversed display order.
     */
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();
    private MyReceiver receiver;
    /**
     * Set in initFragment and then used by switchFragment, which must not run before it.
     */
    private FragmentManager manager = null;//fragment管理
    private INRFragment inRFragmnt;
    private ListViewCompat mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);//文字颜色为深色类型
        setContentView(R.layout.activity_inrhistory);
        ActivityCollectorUtil.addActivity(this);
        // initId must run after setContentView, because it looks up the back button in the
        // inflated layout.
        initId();
    }



    private float height;
    private float weight;

    /**
     * 初始化控件
     */

    private void initId() {
        // The fragment is set up before mContext is assigned, so nothing reached from initFragment
        // may rely on mContext.
        initFragment();

        // mContext is used by the swipe-menu items and by the delete callback to send the reload
        // broadcast.
        mContext = this;

        receiver = new MyReceiver();
        //监听测量数据变化的广播
        IntentFilter filter = new IntentFilter("Measurement");
        // Registered as not exported, so only broadcasts from this app reach it; the delete path
        // sets its package for this reason. It is unregistered in onDestroy, so the two calls must
        // stay paired.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        RelativeLayout activity_personcentersetting_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        activity_personcentersetting_return.setOnClickListener(this);

    }

    //将Fragment添加到添加到容器中进行显示
    private void initFragment() {
        manager = getSupportFragmentManager();
        // Looks up by tag first, so a fragment the FragmentManager restored after recreation is
        // reused instead of added a second time into health_fragment.
        inRFragmnt = (INRFragment) manager.findFragmentByTag("INR");
        if (inRFragmnt == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            inRFragmnt = new INRFragment();
            transaction.add(R.id.health_fragment, inRFragmnt, "INR");
            // commit is asynchronous; the show transaction from switchFragment is queued after
            // this add.
            transaction.commit();
        }
        switchFragment("INR");
    }

    /**
     * 切换Fragment
     *
     */
    public void switchFragment(String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Only the "INR" tag is handled; any other tag commits an empty transaction.
        if ("INR".equals(tag)) {
            transaction.show(inRFragmnt);
        }
        transaction.commit();

    }

    /**
     * Builds each row's swipe menu. Only the right side gets one item, a delete button, which is
     * why the click listener acts on menuPosition 0.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 注意：哪边不想要菜单，那么不要添加即可。

            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // The button width reuses the item_height dimension in pixels; its height fills the
            // row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initId; after this, "Measurement" broadcasts no longer
        // reach MyReceiver.
        unregisterReceiver(receiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the position; no navigation happens on row clicks.
        Log.e(TAG, "onItemClick position=" + position);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view bound to this listener here; it closes the activity.
        switch (v.getId()) {
            case R.id.activity_personcentersetting_return://返回按钮
                finish();
                break;
        }
    }

    /**
     * Current history records. initHttp replaces the list, the adapter displays it and the delete
     * listener removes from it. It stays null until initHttp gets a code 0 reply.
     */
    private ArrayList<HistoryBeanDatas> datases;
    /**
     * Handed to every new adapter; it does nothing, so row taps have no effect.
     */
    private OnItemClickListener onItemClickListener = new com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

        }
    };

    /**
     * Handles the delete button: it closes the menu, removes the row optimistically and posts the
     * delete. The reply then either reloads everything or undoes the removal.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
            closeable.smoothCloseMenu();

            // 菜单在Item中的Position：
            if (menuPosition == 0) {
                // rec_id identifies the record to the server and is read before the row leaves the
                // list.
                String rec_id = datases.get(adapterPosition).getRec_id();
                // Keeps the list instance that was shown at removal time. If a reload replaces
                // datases before the reply arrives, restoreItem sees a different reference and
                // leaves the new list alone.
                final ArrayList<HistoryBeanDatas> shownList = datases;
                final HistoryBeanDatas removedItem = datases.get(adapterPosition);
                Log.e("getRehab_id", datases.get(adapterPosition).getRehab_id());
                Log.e("getRehab_id", "---" + datases.get(menuPosition).getRehab_id());
                // Removed before the request is sent, so the list updates at once; the error and
                // non-zero-code paths undo this.
                datases.remove(adapterPosition);
                mMenuAdapter.notifyItemRemoved(adapterPosition);
                // Posts only rec_id; the reply's code chooses between reload and undo.
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getMedicineDel(INRHistoryActivity.this))
                        .addParams("rec_id", rec_id)
                        .build().execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the removed record goes back at its old position.
                        restoreItem(shownList, adapterPosition, removedItem);
                        Toast.makeText(INRHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();

                        try {
                            JSONObject jo = new JSONObject(data);
                            int code = jo.optInt("code");
                            String msg = jo.optString("msg");
                            if (code == 0) {
                                Intent intent = new Intent();
                                intent.setAction("Measurement");
                                // The package is set so the broadcast reaches the not-exported
                                // receiver. MyReceiver then re-runs setLineChart and initHttp,
                                // rebuilding the chart and list from the server.
                                intent.setPackage(mContext.getPackageName());
                                intent.putExtra("datases", datases);
                                mContext.sendBroadcast(intent);
                            } else {
                                // A non-zero code undoes the removal and shows the server's msg.
                                restoreItem(shownList, adapterPosition, removedItem);
                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            // If the reply is not valid JSON, the error is only printed: the row
                            // stays removed and no reload is sent.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };

    /**
     * Reload trigger for the whole screen. Each "Measurement" broadcast restyles the chart,
     * replays its 1500 ms x animation and fetches the history again.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            ArrayList<HistoryBeanDatas> receivedDatases = (ArrayList<HistoryBeanDatas>) arg1.getSerializableExtra("datases");

            // mLineChart and mSwipeMenuRecyclerView are assigned only here, and initHttp is started
            // only from here, so both views exist before the history reply fills them.
            mLineChart = (LineChart) findViewById(R.id.line_chart);
            mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
            mLineChart.animateX(1500);
            //初始化图表样式并重新加载历史数据
            setLineChart(mLineChart);
            initHttp();
        }

    }

    /**
     * Chart y values, one per INR record, in server order. They are recreated empty at the start
     * of each reply, so loadLineChartData never sees a null list after the first reply.
     */
    private ArrayList<Float> list;//数据集合
    /**
     * X-axis labels, paired index for index with list because both are appended in the same
     * branch.
     */
    private ArrayList<String> list1;//日期集合
    /**
     * 历史数据
     */
    private void restoreItem(ArrayList<HistoryBeanDatas> shownList, int position, HistoryBeanDatas item) {
        // Only the list the row was removed from gets it back.
        if (shownList == datases) {
            // Clamps the index so the insert stays in range. Example: the row was removed at
            // position 5 and the list now has 3 items, so it goes back at 3, the end.
            int at = Math.min(position, datases.size());
            datases.add(at, item);
            // Notifies only the single inserted row, keeping the adapter in step with datases.
            mMenuAdapter.notifyItemInserted(at);
        }
    }

    /**
     * Fetches all INR records and rebuilds the chart and list. There are three outcomes: records
     * present fill both views; an empty list or a non-zero code hides the list and draws an empty
     * chart; invalid JSON leaves both as they were.
     */
    private void initHttp() {
        //INR历史记录接口，measure_type 为 9
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMedicineNewsList(this))
                .addParams("measure_type", "9")//9.INR
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // A network failure leaves the chart and list unchanged and only shows a toast.
                Toast.makeText(INRHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String data = response.toString();
                try {
                    JSONObject jo = new JSONObject(data);
                    int code = jo.optInt("code");
                    String msg = jo.optString("msg");
                    // Reset before the code check, so the empty and error branches draw an empty
                    // chart rather than stale points.
                    list = new ArrayList<>();
                    list1 = new ArrayList<>();
                    if (code == 0) {
                        // The same reply text is parsed a second time with Gson into typed
                        // records.
                        HistoryBean historyBean = new Gson().fromJson(data, HistoryBean.class);
                        datases = historyBean.getDatas();
                        if (datases != null && datases.size() != 0) {
                            mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < datases.size(); i++) {
                                // Only records whose first content item is named INR add a value
                                // and a date label, so list and list1 line up. getContent() must
                                // hold at least one item.
                                if (datases.get(i).getContent().get(0).getName().equals("INR")){
                                    list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                    // substring(5, 10) needs at least 10 characters. For a
                                    // "yyyy-MM-dd HH:mm:ss" style time it keeps the month-day part
                                    // as the label.
                                    list1.add(datases.get(i).getCreate_time().substring(5, 10));
                                }
                            }
                            // The chart is loaded before the reverse below, so the chart keeps
                            // server order while the list shows the reversed order.
                            loadLineChartData(mLineChart);
                            // Reverses datases in place. The adapter, the delete listener's
                            // adapterPosition and restoreItem all work in this reversed order.
                            Collections.reverse(datases);
                            for (int i = 0; i < datases.size(); i++) {
                                MessageBean message = new MessageBean();
                                message.state = datases.get(i).getAbnormal_indicator();
                                message.title = "" + datases.get(i).getContent().get(0).getValue();
                                // Splits create_time at character 10: the rest up to 19, separator
                                // included, becomes msg and the first ten characters become time.
                                // This needs at least 19 characters.
                                message.msg = datases.get(i).getCreate_time().substring(10, 19);
                                message.time = datases.get(i).getCreate_time().substring(0, 10);
                                if (datases.get(i).getRehab_id() != null && !"".equals(datases.get(i).getRehab_id())) {
                                    // rehab_id is parsed only when it is non-empty; otherwise
                                    // iconRes keeps its default.
                                    message.iconRes = Integer.parseInt(datases.get(i).getRehab_id());
                                }
                                mMessageList.add(i, message);
                            }
                            // The adapter is bound to the same datases list the delete listener
                            // edits, so removals show through notifyItemRemoved.
                            mMenuAdapter = new INRAdapter(datases);
                            mMenuAdapter.setOnItemClickListener(onItemClickListener);
                            mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
                            mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
                            mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                        } else {
                            // When no records come back the list is hidden, and the chart is drawn
                            // from the empty list and list1.
                            mSwipeMenuRecyclerView.setVisibility(View.GONE);
                            loadLineChartData(mLineChart);
                        }
                    } else {
                        // A non-zero code is handled like an empty result: hidden list, empty
                        // chart.
                        mSwipeMenuRecyclerView.setVisibility(View.GONE);
                        loadLineChartData(mLineChart);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * 给表格设值
     *
     * @param chart
     */
    private void setLineChart(LineChart chart) {

        //折线图数据点的标记视图
        FloatValueView floatValueView = new FloatValueView(this, R.layout.custom_marker_view_layout);
        // The marker view appears over a tapped data point.
        chart.setMarkerView(floatValueView);

        chart.setDescription(null);
        chart.setDragEnabled(true);
        //背景颜色
        chart.setBackgroundColor(Color.parseColor("#ffffff"));

        //没有数据时，显示文字
        chart.setNoDataTextDescription("");
        // Empty no-data text, so a chart without points shows blank instead of the library's
        // default message.
        chart.setNoDataText("");
        //去掉右下角的描述
        chart.setDescription("");
        //不绘制网格背景
        chart.setDrawGridBackground(false);
        //启用/禁止操作图表的双击事件
        chart.setDoubleTapToZoomEnabled(true);
        // 启用缩放
        chart.setScaleEnabled(true);
        chart.setExtraRightOffset(20f);//在右边添加额外的偏移量，以便显示增强的标签

        //  设置x轴y轴文本颜色及大小
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);//是否绘制坐标轴
        // 0 skips no labels, so every label in list1 is drawn.
        xAxis.setLabelsToSkip(0);//设置标签间隔
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));


        YAxis leftYAxis = chart.getAxisLeft();
        // The axis top is fixed at 10, so values above it fall outside the visible range.
        leftYAxis.setAxisMaxValue(10.0f);//Y轴最大值
        leftYAxis.setTextSize(12f);

        // 是否绘制Y轴轴线
        leftYAxis.setDrawAxisLine(false);
        // 是否绘制Y轴上的网格线
        leftYAxis.setDrawGridLines(true);
        //网格线设置为虚线
        leftYAxis.enableGridDashedLine(10f, 3f, 0f);

        //设置y轴文字和颜色
        leftYAxis.setTextColor(Color.parseColor("#a9a9a9"));
        leftYAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // Asks for 7 labels without forcing the count, so the library may choose rounder steps.
        leftYAxis.setLabelCount(7, false);

        //设置右边y轴不显示
        chart.getAxisRight().setEnabled(false);
        //设置x轴在底部显示
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // X grid lines are enabled above but drawn in a transparent color, so only the dashed y
        // grid lines show.
        chart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
    }

    /**
     * 给表格填数据
     *
     * @param chart
     */
    private void loadLineChartData(LineChart chart) {
        // One data set, built from list and labelled by list1; when list is empty the chart gets
        // an empty set.
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
            ArrayList<Entry> lineEntries = new ArrayList<Entry>();
        if (list.size() != 0) {
            for (int j = 0; j < list.size(); j++) {
                // Entry(value, xIndex): the j-th INR value sits at x index j, under the label
                // list1.get(j).
                Entry entry = new Entry(list.get(j), j);
                //entry定义数值和x轴索引
                lineEntries.add(entry);
            }
        }
            LineDataSet lineDataSet = new LineDataSet(lineEntries, "INR");
            // The color is passed as a resource id and resolved through this context.
            lineDataSet.setColors(new int[]{R.color.HealthHeartRate}, this);//线条颜色设置
            lineDataSet.setLineWidth(1.5f);//线的宽度
            lineDataSet.setCircleSize(2.5F);//数据圈的大圆圈大小
            lineDataSet.setCircleColor(Color.parseColor("#67d4ff"));//数据圈大圆圈颜色
            // The highlight color has zero alpha, so tapping a point draws no visible highlight
            // line.
            lineDataSet.setHighLightColor(Color.parseColor("#00000000"));//点击数据点时显示的高亮线
            lineDataSet.setDrawCircleHole(false);
            lineDataSet.setDrawValues(false);//在一个坐标点上文字是否显示
            lineDataSet.setValueTextColor(Color.parseColor("#01B97F"));
            lineDataSet.setValueTextSize(8);

            dataSets.add(lineDataSet);
        Log.e("size", "" + list1.size());
        // list1 supplies the x labels; its count matches the entries because both lists grow
        // together.
        LineData lineData = new LineData(list1, dataSets);
        chart.setData(lineData);
        // The visible range counts x units. A minimum of 3 spans indices 0 to 3, which is 4
        // points; a maximum of 7 spans 8 points.
        mLineChart.setVisibleXRangeMinimum(3f);    // 至少4个点
        mLineChart.setVisibleXRangeMaximum(7f);  // 最多8个点
        // Scrolls toward the newest value: with 10 values it targets x index 9, and with none it
        // passes -1.
        mLineChart.moveViewToX(list.size() - 1);
    }
    /**
     * Selection callbacks are empty; selecting or clearing a point only shows the marker view.
     */
    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
    }

    /**
     * This and the gesture callbacks below only write a debug log under TAG.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // 手势开始
        Log.d(TAG, "onChartGestureStart");
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // 手势结束
        Log.d(TAG, "onChartGestureEnd");
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        // 长按后调用
        Log.d(TAG, "onChartLongPressed");
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
        // 表双击时调用
        Log.d(TAG, "onChartDoubleTapped");
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
        // 表被点击后调用
        Log.d(TAG, "onChartSingleTapped");
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        // 快速滑动图表时调用
        Log.d(TAG, "onChartFling");
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        // 图表缩放时调用
        Log.d(TAG, "onChartScale");
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        // 图表平移时调用
        Log.d(TAG, "onChartTranslate");
    }



}

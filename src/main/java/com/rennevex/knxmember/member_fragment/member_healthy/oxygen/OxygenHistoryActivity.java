/*
 * Shows a history of measurement records in two forms: a two-line chart (a weight value and a BMI
 * derived from it and a height value) and a swipe-to-delete list, with an OxygenFragment placed in
 * the header container. Loading is driven by a local "Measurement" broadcast, whose receiver finds
 * the chart and list views, styles the chart and calls initHttp. initHttp fetches the records,
 * fills the chart series and builds the list adapter over the shared datases list. Deleting a row
 * removes it at once and posts the delete; on success it sends the same broadcast so everything
 * reloads, and on failure the row is put back.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_train.listener.MenuAdapter;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.ListViewCompat;
import com.rennevex.knxmember.presenter.Urls;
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
 * Acts as the click listener for the back button; its list item, chart gesture and value selection
 * callbacks only log or do nothing.
 */
public class OxygenHistoryActivity extends AutoLayoutActivity implements View.OnClickListener,AdapterView.OnItemClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Every Log call in this class that passes TAG uses this string, so filter logs by it as
     * written.
     */
    private static final String TAG = "MainActivity";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private ListViewCompat mListView;
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();
    private TextView tv5;
    private Typeface typeface;

    private FragmentManager manager = null;
    private OxygenFragment oxyFragment;
    /**
     * Created and registered in initId and unregistered in onDestroy; the two must stay paired,
     * because unregistering a receiver that was never registered throws IllegalArgumentException.
     */
    private MyReceiver bsr;
    private Activity mContext;
    private MenuAdapter mMenuAdapter;
    /**
     * Holds the records from the latest successful load, reversed by initHttp. The list adapter
     * holds this same object, so removing from it and calling notifyItemRemoved keeps the two in
     * step. A reload replaces the reference, which restoreItem relies on.
     */
    private ArrayList<HistoryBeanDatas> datases;
    private LineChart mLineChart;
    /**
     * Weight per record, in server order, used as the first chart series; rebuilt on each
     * response.
     */
    private ArrayList<Float> list;
    /**
     * BMI per record, rounded to one decimal and index-aligned with list; the second chart series.
     */
    private ArrayList<Float> list2;
    /**
     * X-axis labels, one per record, index-aligned with list and list2.
     */
    private ArrayList<String> list1;
    /**
     * Scratch values for the record being parsed in initHttp; after the loop they hold the last
     * record's numbers.
     */
    private float weight;
    private float height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_oxygen_history);
        initId();
    }

    /**
     * The fragment is added first, then mContext is set, then the receiver is registered; the
     * delete callbacks reached after a load use mContext.
     */
    private void initId() {
        initFragment();
        mContext = this;
        bsr = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("Measurement"); // 此处的Action必须和广播发送出的Action一致
        // Not exported, so only broadcasts from this app reach it; the delete handler sets its own
        // package on the intent for that reason.
        ContextCompat.registerReceiver(this, bsr, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED); // 注册广播
        RelativeLayout OxyTitle = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        OxyTitle.setOnClickListener(this);
    }
    class MyReceiver extends BroadcastReceiver { //广播接收
        @Override
        public void onReceive(Context context, Intent intent) {

            // Any broadcast under "Measurement" sets up the chart again and reloads everything
            // from the server. The chart and the list are only looked up here, not in onCreate.
            ArrayList<HistoryBeanDatas> datas = (ArrayList<HistoryBeanDatas>)intent.getSerializableExtra("datases");
            mLineChart = (LineChart) findViewById(R.id.line_chart);
            mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
            mLineChart.animateX(1500); // 立即执行的动画,x轴
            setLineChart(mLineChart);
            // setLineChart runs before initHttp, so the chart's styling is in place before the
            // asynchronous response loads data into it.
            initHttp();
        }
    }
    private void initFragment() {
        manager = getSupportFragmentManager();
        // After recreation the FragmentManager restores the fragment under this tag, so looking it
        // up first keeps a second copy from being added to the container.
        oxyFragment = (OxygenFragment) manager.findFragmentByTag("HealthWeight");
        if (oxyFragment == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            oxyFragment = new OxygenFragment();
            transaction.add(R.id.health_fragment, oxyFragment, "HealthWeight");
            transaction.commit();
        }
        switchFragment("HealthWeight");
    }
    /**
     * Only the tag "HealthWeight" shows the fragment; any other tag commits an empty transaction.
     */
    public void switchFragment(String tag){
        FragmentTransaction transaction = manager.beginTransaction();
        if("HealthWeight".equals(tag)){
            transaction.show(oxyFragment);
        }
        transaction.commit();
    }
    /**
     * Builds one red delete button on the right side of each row and nothing on the left, so the
     * delete button arrives in the click listener as menuPosition 0.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // 2. 不推荐使用WRAP_CONTENT.
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧菜单。
        }
    };
    /**
     * Row taps are accepted but do nothing.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int adapterPosition) {

        }
    };

    /**
     * Handles the swipe delete button: it removes the row from the screen first, then sends a
     * delete request keyed by the row's rec_id.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            if (menuPosition == 0) {
                final String rec_id = datases.get(adapterPosition).getRec_id();
                // Keeps the list object the row came from. If a reload replaces datases before the
                // request ends, restoreItem sees a different reference and skips the reinsert,
                // since the fresh list already reflects the server.
                final ArrayList<HistoryBeanDatas> shownList = datases;
                final HistoryBeanDatas removedItem = datases.get(adapterPosition);
                Log.e("getRehab_id", datases.get(adapterPosition).getRehab_id());
                Log.e("getRehab_id", "---" + datases.get(menuPosition).getRehab_id());
                // The id is read before the row is removed, because removal shifts every later
                // index. The row leaves the list at once and is put back if the request below
                // fails.
                datases.remove(adapterPosition);
                mMenuAdapter.notifyItemRemoved(adapterPosition);
                OkHttpUtils.post()
                        .url(Urls.HOST + Urls.getMedicineDel(OxygenHistoryActivity.this))
                        .addParams("rec_id", rec_id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                String string = response.body().string();
                                return string;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A network failure puts the row back at its old index.
                                restoreItem(shownList, adapterPosition, removedItem);
                                Toast.makeText(OxygenHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                String str = response.toString();
                                try {
                                    JSONObject object = new JSONObject(str);
                                    int code = object.optInt("code");
                                    String msg = object.optString("msg");
                                    // On success the row stays removed, and the broadcast makes
                                    // the receiver rebuild the chart and list from the server,
                                    // replacing datases and the adapter.
                                    if (code == 0) {
                                        Intent intent = new Intent();
                                        intent.setAction("Measurement"); // 设置广播的Action
                                        // Targets this app's own package so the not-exported
                                        // receiver gets it.
                                        intent.setPackage(mContext.getPackageName());
                                        intent.putExtra("datases", datases);
                                        mContext.sendBroadcast(intent); // 发出广播事件
                                    } else {
                                        restoreItem(shownList, adapterPosition, removedItem);
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // An unparseable body is only logged; the row stays removed
                                    // from the screen and is not restored.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initId.
        unregisterReceiver(bsr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(TAG, "onItemClick position=" + position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_personcentersetting_return) {
            finish();
        }
    }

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
     * Selecting or clearing a chart value has no effect here.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Puts a removed row back at its old index, clamped to the list's current size.
     */
    private void restoreItem(ArrayList<HistoryBeanDatas> shownList, int position, HistoryBeanDatas item) {
        // Only the list the row was removed from gets it back.
        if (shownList == datases) {
            // Example: removing row 4 from a list of 5 leaves 4 rows; if another delete drops it
            // to 3 before this runs, at = min(4, 3) = 3, so the row is appended at the end instead
            // of throwing.
            int at = Math.min(position, datases.size());
            datases.add(at, item);
            mMenuAdapter.notifyItemInserted(at);
        }
    }

    /**
     * Fetches the record list. On code 0 it fills the chart series, the message list and the
     * adapter; on any other code it plots a single zero point and shows the server message. It
     * needs mLineChart and mSwipeMenuRecyclerView to be set, which only the receiver does.
     */
    private void initHttp() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMedicineNewsList(this))
                .addParams("measure_type", "4")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(OxygenHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String str = response.toString();
                        Log.e("--------------", "------------------" + str);
                        try {
                            JSONObject object = new JSONObject(str);
                            int code = object.optInt("code");
                            String msg = object.optString("msg");
                            // The series are rebuilt from scratch on every parsed response, so a
                            // reload never appends to old points.
                            list = new ArrayList<>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();
                            if (code == 0) {
                                Gson gson = new Gson();
                                HistoryBean historyBean = gson.fromJson(str, HistoryBean.class);
                                datases = historyBean.getDatas();
                                for (int i = 0; i < datases.size(); i++) {
                                    // The weight is content index 1 when that entry is named "体重",
                                    // otherwise index 0; every record needs at least two content
                                    // entries.
                                    if (datases.get(i).getContent().get(1).getName().equals("体重")) {
                                        list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                        weight = Float.parseFloat(datases.get(i).getContent().get(1).getValue());
                                    } else {
                                        list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                        weight = Float.parseFloat(datases.get(i).getContent().get(0).getValue());
                                    }
                                    // The height is chosen the same way, by the name "身高" at index
                                    // 1.
                                    if (datases.get(i).getContent().get(1).getName().equals("身高")) {
                                        height = Float.parseFloat(datases.get(i).getContent().get(1).getValue());
                                    } else {
                                        height = Float.parseFloat(datases.get(i).getContent().get(0).getValue());
                                    }
                                    // Height is taken in centimetres and turned into metres:
                                    // weight 70 and height 175 give 70 / (1.75 * 1.75) = 70 /
                                    // 3.0625 ≈ 22.857.
                                    float bmi = (float) (weight / ((height * 0.01) * (height * 0.01)));
                                    // The pattern ".0" keeps one decimal, so 22.857 becomes
                                    // "22.9". US symbols force a dot separator so Float.parseFloat
                                    // can read it back in any device locale. A value under 1
                                    // formats without a leading zero, such as ".5", which
                                    // parseFloat still accepts.
                                    DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                                    String b = df.format(bmi);//保留一位小数
                                    list2.add(Float.parseFloat(b));
                                    // Characters 5 to 9 of create_time become the x-axis label.
                                    // create_time must be at least 19 characters long for the
                                    // substrings below; a shorter one throws
                                    // StringIndexOutOfBoundsException, which the JSONException
                                    // catch does not handle.
                                    String time = datases.get(i).getCreate_time().substring(5, 10);
                                    list1.add(time);
                                }
                                // The chart is built before the reverse below, so it runs in
                                // server order while the list shows the reverse.
                                loadLineChartData(mLineChart);

                                Collections.reverse(datases);
                                for (int i = 0; i < datases.size(); i++) {
                                    MessageBean messageBean = new MessageBean();
                                    messageBean.state = datases.get(i).getAbnormal_indicator();
                                    // The title takes the weight by the same name check the
                                    // chart loop uses.
                                    messageBean.title = datases.get(i).getContent().get(datases.get(i).getContent().get(1).getName().equals("体重") ? 1 : 0).getValue() + "KG";
                                    // create_time is split at index 10: characters 10 to 18 go to
                                    // msg and the first 10 go to time.
                                    messageBean.msg = datases.get(i).getCreate_time().substring(10, 19);
                                    messageBean.time = datases.get(i).getCreate_time().substring(0, 10);
                                    messageBean.iconRes = datases.get(i).getRehab_id();
                                    mMessageList.add(messageBean);
                                }
                                // The adapter gets the datases object itself, which lets the
                                // delete handler edit the list and only notify the adapter.
                                mMenuAdapter = new MenuAdapter(datases);
                                mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
                                mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
                                mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                            } else {
                                // With no records, one zero point labelled "0" is plotted so the
                                // chart has data; datases keeps its previous value.
                                list.add(Float.parseFloat("0"));
                                list1.add("0");
                                list2.add(Float.parseFloat("0"));
                                loadLineChartData(mLineChart);
                                Toast.makeText(OxygenHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Turns list and list2 into two line data sets that share the x labels in list1; the three
     * lists must be the same length.
     */
    private void loadLineChartData(LineChart chart) {
        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> entries2 = new ArrayList<>();

        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                // This Entry takes the value first and the x index second, so point i sits over
                // label list1.get(i).
                entries.add(new Entry(list.get(i), i));
                entries2.add(new Entry(list2.get(i), i));
            }
        }
        LineDataSet lineDataSet1 = new LineDataSet(entries, "体重");
        LineDataSet lineDataSets = new LineDataSet(entries2, "BMI");

        // 线1
        lineDataSet1.setColors(new int[]{R.color.begoodat}, this);//线的颜色
        lineDataSet1.setLineWidth(1.5f);//线宽
        lineDataSet1.setCircleSize(2.5f);//圆点大小
        lineDataSet1.setHighLightColor(Color.RED);//高亮线颜色
        lineDataSet1.setDrawValues(false);//是否绘制数值
        lineDataSet1.setValueTextColor(Color.parseColor("#24B102"));//数值颜色
        lineDataSet1.setValueTextSize(8);//数值大小字体
        dataSets.add(lineDataSet1);

        // 线2
        lineDataSets.setLineWidth(1.5f);//线宽
        lineDataSets.setCircleSize(2.5f);//圆点大小
        lineDataSets.setCircleColor(Color.parseColor("#00ffff"));//圆点颜色
        lineDataSets.setDrawValues(false);//是否绘制数值
        lineDataSets.setValueTextSize(8);//数值大小字体
        lineDataSets.setValueTextColor(Color.parseColor("#00ff00"));
        dataSets.add(lineDataSets);

        Log.e("size", "" + list1.size());
        chart.setData(new LineData(list1, dataSets));
        // Set after setData, these replace the 6 from setLineChart: at least 3 and at most 8 x
        // positions are visible at once.
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(8);
        // Scrolls to the last index; with 12 records the view lands on index 11.
        mLineChart.moveViewToX(list.size() - 1);
    }

    /**
     * Applies styling only, no data. It runs on each broadcast, before initHttp.
     */
    private void setLineChart(LineChart lineChart) {
        lineChart.setMarkerView(new FloatValueView(this, R.layout.custom_marker_view_layout));//标记界面
        lineChart.setDescription(null); //标签
        lineChart.setDragEnabled(true);// 是否可以拖拽
        lineChart.setScaleEnabled(true); //是否可以x轴 \ y轴缩放，默认为可以
        lineChart.setBackgroundColor(Color.parseColor("#ffffff"));// 设置背景
        // Overridden by loadLineChartData once data is present.
        lineChart.setVisibleXRangeMaximum(6f);// 设置x轴可见的范围(超过显示不过来时)
        lineChart.setNoDataTextDescription("没有数据呢(⊙o⊙)");//表格中无数据时，显示描述信息
        // The later call wins, so the description is an empty string.
        lineChart.setDescription(""); //右下角标
        //图表中横向的背景表格是否展示
        lineChart.setDrawGridBackground(false);
        lineChart.setDoubleTapToZoomEnabled(true);//是否能双点放大缩小
        lineChart.setExtraRightOffset(20);

        //x轴线的相关设置--------------------------------------------------
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// 设置x坐标轴显示的位置
        xAxis.setLabelsToSkip(0);//设置一个标签跳几个标签
        xAxis.setAxisLineColor(Color.parseColor("#01B97F"));//x轴线样式
        xAxis.setTextSize(12);//x轴字样式大小
        xAxis.setTextColor(Color.parseColor("#01B97F"));//x轴字颜色

        //y轴线的相关设置--------------------------------------------------
        YAxis leftAxis = lineChart.getAxisLeft();
        // The left axis top is fixed at 210 whatever the data; the bottom is not set here.
        leftAxis.setAxisMaxValue(210); //Y轴终点（最大刻度）
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(Color.parseColor("#01B97F"));
        leftAxis.setAxisLineColor(Color.parseColor("#01B97F"));//y轴线样式
        // Asks for 7 labels without forcing the count, so the library may pick a nearby count that
        // gives round steps.
        leftAxis.setLabelCount(7, false);//刻度个数，是否强制执行个数
        //隐藏右侧Y轴
        lineChart.getAxisRight().setEnabled(false);
        // x坐标轴标签的位置
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);//底部
        //x轴横向线
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));

    }
}

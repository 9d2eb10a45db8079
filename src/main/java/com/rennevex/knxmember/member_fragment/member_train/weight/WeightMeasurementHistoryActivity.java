/*
 * Shows a member's weight history as a two-line chart (weight and BMI) above a swipe-to-delete
 * list, and hosts a WeightFragment. onCreate sets the layout, adds the fragment and registers a
 * receiver for the "Measurement" action. Each broadcast looks up the chart and list views, styles
 * the chart and posts a history request. The response is parsed with Gson into rows; these fill
 * three parallel chart series, then are reversed in place and handed to the list adapter. Deleting
 * a row removes it locally, posts a delete, and either broadcasts "Measurement" to reload
 * everything or puts the row back.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight;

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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.WeightFragment;
import com.rennevex.knxmember.member_fragment.member_train.listener.MenuAdapter;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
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
 * The activity is the click listener for the back row and also implements the chart gesture and
 * value callbacks, which only log or do nothing.
 */
public class WeightMeasurementHistoryActivity extends  AutoLayoutActivity implements View.OnClickListener ,AdapterView.OnItemClickListener, OnChartGestureListener, OnChartValueSelectedListener{
    private Activity mContext;
    private static final String TAG = "MainActivity";
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();         /* 消息集合 */
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private MenuAdapter mMenuAdapter;
    private ListViewCompat mListView;
    /**
     * Registered in initId and unregistered in onDestroy; its onReceive is the only path that
     * loads the chart and the list.
     */
    private MyReceiver broadcastReceiver;
    // 折线图
    private LineChart mLineChart;
    /**
     * Weight per row in server order; list1 holds the matching x labels and list2 the matching BMI
     * values, so index j of all three describes the same row, which loadLineChartData relies on.
     */
    private ArrayList<Float> list;
    private ArrayList<String> list1;
    private ArrayList<Float> list2;
    /**
     * Scratch values for the row being parsed; each loop pass in initHttp overwrites both before
     * computing its BMI.
     */
    private float weight;
    private float height;
    /*
    * Fragment变量
    */
    private FragmentManager manager = null;

    private WeightFragment wFragment;
    // 侧滑菜单实现
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // 设置右侧菜单
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // This is the only menu item added, so it arrives as menuPosition 0, the one case
            // menuItemClickListener acts on.
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Row taps do nothing; only the swipe menu's delete item changes data.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int adapterPosition) {

        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {

        @Override
        public void onItemClick(Closeable swipeMenuLayout,
                                final int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before the row is removed from the list and the adapter.
            swipeMenuLayout.smoothCloseMenu();
            if (menuPosition == 0) {
                // The id and the row are captured before the removal, because afterwards
                // adapterPosition points at the following row. shownList keeps the list object
                // that was on screen, so restoreItem can tell whether a reload has replaced
                // datases in the meantime.
                final String rec_id = datases.get(adapterPosition).getRec_id();
                final ArrayList<HistoryBeanDatas> shownList = datases;
                final HistoryBeanDatas removedItem = datases.get(adapterPosition);
                Log.e("getRehab_id",datases.get(adapterPosition).getRehab_id());
                Log.e("getRehab_id","---"+datases.get(menuPosition).getRehab_id());
                // The row disappears at once; the server delete runs afterwards and a failure puts
                // the row back.
                datases.remove(adapterPosition);
                // Notifying a single removal lets the list animate just that row instead of
                // rebinding everything.
                mMenuAdapter.notifyItemRemoved(adapterPosition);
                OkHttpUtils
                        .post()
                        .url(Urls.HOST+ (Urls.getMedicineDel(WeightMeasurementHistoryActivity.this)))
                        .addParams("rec_id",rec_id)
                        .build()
                        .execute(new com.zhy.http.okhttp.callback.Callback(){

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The body is read to a String here, and that String is the Object
                                // that onResponse receives.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport failure means the server did not confirm the delete,
                                // so the row is reinserted.
                                restoreItem(shownList, adapterPosition, removedItem);
                                Toast.makeText(WeightMeasurementHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponse(Object response, int id) {

                                String response1 = response.toString();

                                try {

                                    JSONObject object = new JSONObject(response1);
                                    int code = object.optInt("code");
                                    String msg = object.optString("msg");
                                    // Code 0 means the delete was accepted. The broadcast is
                                    // limited to this app's package and matches the filter
                                    // registered in initId, so MyReceiver reloads the chart and
                                    // the list from the server.
                                    if (code ==0){
                                        Intent intent = new Intent();
                                        intent.setAction("Measurement");
                                        intent.setPackage(mContext.getPackageName());
                                        intent.putExtra("datases",datases);
                                        mContext.sendBroadcast(intent);
                                    }else {
                                        // Any non-zero code restores the row and shows the
                                        // server's msg.
                                        restoreItem(shownList, adapterPosition, removedItem);
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }catch (JSONException e){
                                    // A body that is not JSON leaves the row removed and shows no
                                    // toast.
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    };
    /**
     * Rows from the last successful load, reversed into list order. Every successful load replaces
     * this object, and the delete handler indexes it by adapter position.
     */
    private ArrayList<HistoryBeanDatas> datases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_weight_measurement_history);
        ActivityCollectorUtil.addActivity(this);
        initId();
    }

    /**
     * Sets up the fragment, the receiver and the back button only; no data is requested until a
     * "Measurement" broadcast arrives.
     */
    private void initId() {

        initFragment();

        mContext = this;
        broadcastReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("Measurement");
        // The action string must stay equal to the one set on the delete-success intent, or
        // reloads stop.
        registerReceiver(broadcastReceiver, intentFilter);
        // 整个界面空间的finish
        RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        rl_return.setOnClickListener(this);

    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment under this tag, so the
        // lookup finds it and a second copy is not added.
        wFragment = (WeightFragment) manager.findFragmentByTag("HealthWeight");
        if (wFragment == null) {
            // 开启Fragment事务
            FragmentTransaction beginTransaction = manager.beginTransaction();
            wFragment = new WeightFragment();
            beginTransaction.add(R.id.health_fragment,wFragment,"HealthWeight");
            // Commits run asynchronously; the show transaction from switchFragment is queued
            // behind this add.
            beginTransaction.commit();
        }
        switchFragment("HealthWeight");
    }

    /**
     * Only the "HealthWeight" tag changes anything; any other tag commits an empty transaction.
     */
    public void switchFragment(String tag) {
        FragmentTransaction beginTransaction = manager.beginTransaction();
        if ("HealthWeight".equals(tag)) {
            beginTransaction.show(wFragment);
        }
        beginTransaction.commit();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initId, so the receiver is released together with the
        // activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.e(TAG, String.format("onItemClick position=%s", i));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_personcentersetting_return:
                finish();

                break;
        }



    }
    /**
     * Clamps the position when the list has shrunk, e.g. a row removed at position 5 while only 3
     * rows remain is reinserted at 3, the end.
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
     * Requests the history with measure_type "5", fills the chart series, draws the chart, then
     * builds the list. It runs once per "Measurement" broadcast.
     */
    private void initHttp() {

        OkHttpUtils
                .post()
                .url(Urls.HOST+ (Urls.getMedicineNewsList(WeightMeasurementHistoryActivity.this)))
                .addParams("measure_type","5")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback(){

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(WeightMeasurementHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        String response1 = response.toString();

                            try {

                                JSONObject object = new JSONObject(response1);
                                int code = object.optInt("code");
                                String msg = object.optString("msg");
                                // The three series are recreated on every response so points from
                                // an earlier load never carry over.
                                list = new ArrayList<>();   // 折线图中显示的数据
                                list1 = new ArrayList<>();  // 折线图中显示的测量时间
                                list2 = new ArrayList<>();
                                if (code ==0){
                                    // 折线图
                                Gson gson = new Gson();
                                HistoryBean historyBean = gson.fromJson(response1, HistoryBean.class);


                                datases = historyBean.getDatas();
                                for (int i  = 0;i<datases.size();i++){
                                    // Each row's content needs at least two entries. Weight is
                                    // taken from entry 1 when it is named "体重", otherwise from
                                    // entry 0; height likewise prefers entry 1 when named "身高".
                                    // For content [身高 175, 体重 70] this gives weight 70 and height
                                    // 175.
                                    if (datases.get(i).getContent().get(1).getName().equals("体重")){
                                        list.add(Float.parseFloat(datases.get(i).getContent().get(1).getValue()));
                                        weight = Float.parseFloat(datases.get(i).getContent().get(1).getValue());

                                    }else {
                                        list.add(Float.parseFloat(datases.get(i).getContent().get(0).getValue()));
                                        weight = Float.parseFloat(datases.get(i).getContent().get(0).getValue());
                                    }
                                    if (datases.get(i).getContent().get(1).getName().equals("身高")){
                                        height = Float.parseFloat(datases.get(i).getContent().get(1).getValue());
                                    }else {
                                        height = Float.parseFloat(datases.get(i).getContent().get(0).getValue());
                                    }

                                    // Height is in centimetres and scaled to metres, e.g. weight
                                    // 60 and height 160 give 60 / (1.6 × 1.6) = 60 / 2.56 =
                                    // 23.4375, which the format below turns into "23.4".
                                    float bmi = (float) (weight/ ((height*0.01)*(height*0.01)));
                                    // ".0" keeps one decimal, so 22.857 becomes "22.9". Values
                                    // under 1 format without a leading zero, e.g. ".5", which
                                    // parseFloat still accepts. US symbols keep the point in
                                    // every locale.
                                    DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                                    String format = df.format(bmi);

                                    // 格式化小数，不足的补0

                                    list2.add(Float.parseFloat(format));

                                    // Needs create_time of at least 10 characters; for a value
                                    // laid out as yyyy-MM-dd HH:mm:ss, characters 5 to 9 give the
                                    // "MM-dd" axis label.
                                    list1.add(datases.get(i).getCreate_time().substring(5,10));

                                }
                                // The chart is drawn before the reversal, so it keeps the server's
                                // order.
                                loadLineChartData(mLineChart);
                                    // The reversal is in place, so the list shows rows in the
                                    // opposite order to the chart, and the adapter positions used
                                    // by the delete handler index this reversed list.
                                    Collections.reverse(datases);
                                for (int i = 0;i<datases.size();i++){
                                    MessageBean messageBean = new MessageBean();
                                    messageBean.state = datases.get(i).getAbnormal_indicator();
                                    // Uses the same weight-entry choice as the chart loop and
                                    // appends "KG".
                                    messageBean.title = datases.get(i).getContent().get(datases.get(i).getContent().get(1).getName().equals("体重") ? 1 : 0).getValue()+"KG";
                                    // Needs at least 19 characters; with the layout above this is
                                    // the separator plus the time of day, while the next line
                                    // takes the first ten characters, the date.
                                    messageBean.msg = datases.get(i).getCreate_time().substring(10,19);
                                    messageBean.time = datases.get(i).getCreate_time().substring(0,10);
                                    messageBean.iconRes = datases.get(i).getRehab_id();
                                    mMessageList.add(messageBean);
                                }
                                // The adapter and swipe wiring are rebuilt on each load around the
                                // new datases object.
                                mMenuAdapter = new MenuAdapter(datases);
                                mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
                                mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
                                mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                            }else {
                                // A non-zero code plots a single 0 point labelled "0" so the chart
                                // still receives data; datases and the list keep whatever the
                                // previous load set.
                                list.add(Float.parseFloat("0"));
                                list1.add("0");
                                list2.add(Float.parseFloat("0"));
                                    // 折线图
                                    loadLineChartData(mLineChart);
                                    Toast.makeText(WeightMeasurementHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                });
    }



    /**
     * Builds a weight set and a BMI set that share the x labels in list1. Row j becomes x index j
     * in both sets, so list and list2 must be at least as long as list.
     */
    private void loadLineChartData(LineChart mLineChart) {
        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();//承载所有的折线图
        ArrayList<Entry> yValues =new ArrayList<>();
        ArrayList<Entry> yValues2 =new ArrayList<>();

        // With no rows both data sets stay empty.
        if (list.size()==0){
            
        }else {
            for (int j = 0;j<list.size();j++){
                // This chart API takes the y value first and the x index second.
                Entry entry = new Entry(list.get(j),j);

                Entry entry2 = new Entry(list2.get(j),j);
                yValues.add(entry);
                yValues2.add(entry2);

            }
        }


        //给数据打点

        LineDataSet lineDataSet_1 = new LineDataSet(yValues, "体重");
        LineDataSet lineDataSet_2 = new LineDataSet(yValues2, "BMI");

        //给线和圆圈上色
        lineDataSet_1.setColors(new int[]{R.color.begoodat}, mContext);//给线上色
        // 线宽
        lineDataSet_1.setLineWidth(1.5f);
        // 圆圈大小
        lineDataSet_1.setCircleSize(2.5f);
        // 被选中的高亮线颜色
        lineDataSet_1.setHighLightColor(Color.RED);
        lineDataSet_1.setDrawValues(false);

        // 修改字体的颜色
        lineDataSet_1.setValueTextColor(Color.parseColor("#24B102"));

        lineDataSet_1.setValueTextSize(8f);
        lineDataSets.add(lineDataSet_1);

        // 第二条线
        lineDataSet_2.setLineWidth(1.5f);
        // 圆圈大小
        lineDataSet_2.setCircleSize(2.5f);
        // 圆圈颜色
        lineDataSet_2.setCircleColor(Color.parseColor("#00ffff"));
        lineDataSet_2.setDrawValues(false);

        lineDataSet_2.setValueTextSize(8f);
        // 修改字体的颜色
        lineDataSet_2.setValueTextColor(Color.parseColor("#00ff00"));

        lineDataSets.add(lineDataSet_2);
        Log.e("size",""+list1.size());
        // The label count from list1 equals the number of points in each set.
        LineData lineData = new LineData(list1, lineDataSets);

        mLineChart.setData(lineData);

        //设置X轴坐标的显示 包括可见区域 x 轴坐标个数 都在这个方法里面进行设置
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(8);//设置可见的X轴坐标点 最多显示8个点 多于8个点时会左右滑动

        // Scrolls so the last point is in view, e.g. 12 points move to x index 11; an empty list
        // passes -1.
        mLineChart.moveViewToX(list.size()-1);

    }
    /**
     * Styling only, no data; it runs on every broadcast before initHttp. The visible maximum of 6
     * set here is replaced by 8 once loadLineChartData has run.
     */
    private void setLineChart(LineChart lineChart) {

        lineChart.setMarkerView(new FloatValueView(this, R.layout.custom_marker_view_layout));
        // The empty string set further down replaces this null description.
        lineChart.setDescription((String)null); // 设置描述
        lineChart.setDragEnabled(true);//设置是否可以拖动
        lineChart.setScaleEnabled(true);//设置是否可以进行横向,竖向缩放效果
        lineChart.setBackgroundColor(Color.parseColor("#ffffff")); //设置表背景颜色


        lineChart.setVisibleXRangeMaximum(6); //设置可见的X轴范围最大值
        lineChart.setNoDataTextDescription("没有数据呢(⊙o⊙)");     //设置当没有数据时显示的内容
        lineChart.setDescription("");       // 设置描述文字
        lineChart.setDrawGridBackground(false);  //关闭网格背景
        lineChart.setDoubleTapToZoomEnabled(true);//设置是否可以双击进行缩放 双击取消放大
        lineChart.setExtraRightOffset(20);//设置右侧偏移量 可以适当的右移数据点 防止在最后一个x轴不显示的情况

        XAxis xAxis = lineChart.getXAxis(); //获取xAxis对象
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴显示在底部
        xAxis.setLabelsToSkip(0); //设置x轴上的标签显示全部数据点
        xAxis.setAxisLineColor(Color.parseColor("#01B97F"));//设置x轴的颜色
        xAxis.setTextSize(12);
        xAxis.setTextColor(Color.parseColor("#01B97F")); //设置X轴的值的颜色

        //将左侧Y轴刻度的最大值固定为210，不会根据点的位置自动更改刻度最大值。
        YAxis leftAxis = lineChart.getAxisLeft(); //获取yAxis对象
        // Weight and BMI are both plotted against this left axis, whose top is fixed at 210 while
        // its bottom stays automatic.
        leftAxis.setAxisMaxValue(210f); //设置y轴上的刻度最大值
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(Color.parseColor("#01B97F")); //设置Y轴的值的颜色
        leftAxis.setAxisLineColor(Color.parseColor("#01B97F")); //设置Y轴的颜色

        // Seven labels are requested but not forced, so the chart may adjust the count to fit
        // round steps.
        leftAxis.setLabelCount(7,false); //表示有7个刻度 后面的boolean值表示是否强制使用提供的标签计数
        lineChart.getAxisRight().setEnabled(false);//隐藏右侧Y轴
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM); //设置x轴显示在底部
        lineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent)); //设置x轴网格绘制颜色

}

    /**
     * 方法中MotionEvent表示你做手势的手势动作 ChartGesture表示通过手势操控图表的动作类型
     * */

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {//手指按在屏幕上时

        // This and each gesture callback below only log their own name under TAG.
        Log.d(TAG, "onChartGestureStart");//打印执行的手势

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
        // Scaling is logged only; the visible range limits set after loading still apply.
        Log.d(TAG, "onChartScale");

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        Log.d(TAG, "onChartTranslate");
    }

    /**
     * Selecting or clearing a point triggers no action in this activity.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * A non-static inner class, so it calls the activity's findViewById directly.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The chart and the list are looked up here, so mLineChart and mSwipeMenuRecyclerView
            // stay null until the first "Measurement" broadcast.
            mLineChart = (LineChart) findViewById(R.id.line_chart);
            mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
            // Each broadcast restarts a 1500 ms animation along the x axis.
            mLineChart.animateX(1500);
            setLineChart(mLineChart);
            // The request is asynchronous; the chart and the list are filled only when the
            // response arrives.
            initHttp();
        }
    }
}

/*
 * Shows a member's blood pressure history as a three-line chart (high pressure, low pressure,
 * heart rate) above a swipe-to-delete record list, and hosts a BloodPressureFragment in the same
 * screen. onCreate registers a receiver for the app-local "WEIGHT" broadcast, and data loads only
 * when that broadcast arrives: the receiver binds the chart and list views, styles the chart and
 * calls initHttp. initHttp's response fills datases and the three value lists, draws the chart and
 * attaches the adapter. Deleting a row removes it at once and posts its id; success sends "WEIGHT"
 * again so the screen reloads, while a request error or non-zero code makes restoreItem put the
 * row back. The return view and the back key finish either this screen or the group registered
 * with PayAddActivity, chosen by the Wback and backTag extras.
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
import android.view.KeyEvent;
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
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.BloodPressureFragment;
import com.rennevex.knxmember.member_fragment.member_train.listener.MenuAdapter1;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MessageBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.CustomMarkerView;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 血压史记录（集合血压控件）
 */
public class WeightBloodPressureHistoryActivity extends AutoLayoutActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    private static final String TAG = "MainActivity";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private MenuAdapter1 mMenuAdapter;
    /**
     * Set in initId, after initFragment. Both the swipe menu item and the delete callbacks use it.
     */
    private Activity mContext;
    /**
     * Backs both the list and the adapter. Each successful load replaces it, and it is held in
     * reverse server order. Delete and restoreItem edit it in place, so list positions index it
     * directly.
     */
    ArrayList<HistoryBeanDatas> datases;
    private FragmentManager manager = null;
    /**
     * The four lists run in parallel, one entry per record in server order, so index j in each
     * belongs to the same record. loadDoubleLineChartData loops over list1's length, so the other
     * three must be at least as long.
     */
    private ArrayList<String> list1;//时间
    private ArrayList<Float> list;//y轴低压
    private ArrayList<Float> list2;//y轴高压
    private ArrayList<Float> list3;//y轴心率
    private LineChart mLineChart;
    /**
     * Null when the extra is absent. The back handling treats null like any non-empty value.
     */
    private String Wback;
    /**
     * Read with default 0. It is only consulted when Wback is exactly empty.
     */
    private int backTag;
    private BloodPressureFragment bpFragment;

    /**
     * 删除菜单的创建器。
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // The button width comes from the item_height dimension, and its height fills the row.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The right menu gets only this one item, so menuPosition 0 in the click listener is
            // the delete button.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * RecyclerView的Item点击监听。
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        // Tapping a row does nothing; only the swipe menu acts on rows.
        @Override
        public void onItemClick(int position) {
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
            // Position 0 is the only item the creator adds, the delete button.
            if (menuPosition == 0) {
                // The id is read before the row is removed, because after remove() this position
                // holds the next record or is out of range. The row leaves the list right away,
                // before the server answers, and is put back if the request fails.
                String id = datases.get(adapterPosition).getRec_id();
                // Keeps the list reference as it is at this moment. If a reload replaces datases
                // before the reply comes, restoreItem sees a different list and leaves the new one
                // alone.
                final ArrayList<HistoryBeanDatas> shownList = datases;
                final HistoryBeanDatas removedItem = datases.get(adapterPosition);
                datases.remove(adapterPosition);
                mMenuAdapter.notifyItemRemoved(adapterPosition);
                //删除服务器中数据
                Log.e("-------", "----" + id);
                // Posts rec_id to the delete endpoint. By the time any callback runs, the row is
                // already gone from the screen.
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getMedicineDel(WeightBloodPressureHistoryActivity.this))
                        .addParams("rec_id", id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int i) throws Exception {
                                // The whole body is read as a string and handed to onResponse as
                                // the Object argument.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // Transport failure puts the row back at its old position.
                                restoreItem(shownList, adapterPosition, removedItem);
                                Toast.makeText(WeightBloodPressureHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object o, int i) {
                                String json = o.toString();
                                Log.e("-------", "----" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    //成功
                                    if (code == 0) {
                                        // Success sends the WEIGHT broadcast. MyReceiver in this
                                        // activity handles it by reloading the chart and list from
                                        // the server, so the screen ends up matching server state.
                                        Intent intent = new Intent();
                                        intent.setAction("WEIGHT");//广播标识
                                        // setPackage limits delivery to receivers inside this
                                        // app's own package.
                                        intent.setPackage(mContext.getPackageName());
                                        intent.putExtra("datases", datases);
                                        mContext.sendBroadcast(intent);
                                    } else {
                                        // A non-zero code puts the row back and shows the server's
                                        // msg text.
                                        restoreItem(shownList, adapterPosition, removedItem);
                                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // With a malformed reply the row stays removed and is not
                                    // restored.
                                    e.printStackTrace();
                                }
                            }
                        });
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status bar text on the title colour.
        Utils.setDarkStatusBarText(WeightBloodPressureHistoryActivity.this, true, R.color.new_title_color);  //状态栏字体颜色
        setContentView(R.layout.actvity_weight_bloodpressure_history);

        //添加Activity到堆栈
        ActivityCollectorUtil.addActivity(this);
        // Registers this screen with PayAddActivity, on which finishbloodactivityAll is called
        // when leaving.
        PayAddActivity.addbloodactivity(this);
        bsr = new WeightBloodPressureHistoryActivity.MyReceiver();
        IntentFilter iFilter = new IntentFilter("WEIGHT");
        // Stays registered until onDestroy. Every WEIGHT broadcast reloads the chart and list,
        // including the one this screen sends after a delete.
        registerReceiver(bsr,iFilter);
        // No views for the chart or list are bound here. mLineChart and mSwipeMenuRecyclerView
        // stay null until the first broadcast.
        initId();
    }

    /**
     * 初始化控件
     */
    private void initId() {
        initFragment();
        mContext = this;
        // Logged so the chosen back path can be traced.
        Wback = getIntent().getStringExtra("Wback");
        Log.e("---------------1", "------------" + Wback);
        backTag = getIntent().getIntExtra("backTag", 0);

        RelativeLayout rl_return = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);//返回
        rl_return.setOnClickListener(this);
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under this tag. Reusing it keeps a second copy from being added.
        bpFragment = (BloodPressureFragment) manager.findFragmentByTag("HealthBloodPressure");
        if (bpFragment == null) {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            bpFragment = new BloodPressureFragment();
            fragmentTransaction.add(R.id.health_fragment, bpFragment, "HealthBloodPressure");
            fragmentTransaction.commit();
        }
        // Makes sure the fragment is shown whether it was just added or reused.
        switchFragment("HealthBloodPressure");
    }

    /**
     * Only the "HealthBloodPressure" name has a branch. Any other name commits an empty
     * transaction.
     */
    public void switchFragment(String backStateName) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if ("HealthBloodPressure".equals(backStateName)) {
            fragmentTransaction.show(bpFragment);
        }
        fragmentTransaction.commit();
    }

    //网络请求
    private void restoreItem(ArrayList<HistoryBeanDatas> shownList, int position, HistoryBeanDatas item) {
        // Only the list the row was removed from gets it back.
        if (shownList == datases) {
            // If the list shrank meanwhile, the index is clamped. A row removed at 4 from a 5-row
            // list goes back at min(4, 4) = 4, the end.
            int at = Math.min(position, datases.size());
            datases.add(at, item);
            mMenuAdapter.notifyItemInserted(at);
        }
    }

    /**
     * Loads records with measure_type 1 and rebuilds the chart data, datases and the adapter from
     * the reply.
     */
    private void initHttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getMedicineNewsList(WeightBloodPressureHistoryActivity.this))
                .addParams("measure_type", "1")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(WeightBloodPressureHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String json = o.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // The lists are recreated on every call, so a reload does not append
                            // to the previous values.
                            list = new ArrayList<Float>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<Float>();
                            list3 = new ArrayList<Float>();
                            List<MessageBean> listDemo = new ArrayList<MessageBean>();
                            if (code == 0) {
                                HistoryBean bean = new Gson().fromJson(json, HistoryBean.class);
                                datases = bean.getDatas();
                                // Each record needs at least three content entries. For each value
                                // the name is checked at index 0, then at index 1, and otherwise
                                // index 2 is taken unchecked. With names [心率, 血压low, 血压high], high
                                // comes from index 2, low from index 1 and heart rate from index
                                // 0.
                                for (int j = 0; j < datases.size(); j++) {
                                    if (datases.get(j).getContent().get(0).getName().equals("血压high")) {
                                        list2.add(Float.parseFloat(datases.get(j).getContent().get(0).getValue()));
                                    } else if (datases.get(j).getContent().get(1).getName().equals("血压high")) {
                                        list2.add(Float.parseFloat(datases.get(j).getContent().get(1).getValue()));
                                    } else
                                        list2.add(Float.parseFloat(datases.get(j).getContent().get(2).getValue()));
                                    if (datases.get(j).getContent().get(0).getName().equals("血压low")) {
                                        list.add(Float.parseFloat(datases.get(j).getContent().get(0).getValue()));
                                    } else if (datases.get(j).getContent().get(1).getName().equals("血压low")) {
                                        list.add(Float.parseFloat(datases.get(j).getContent().get(1).getValue()));
                                    } else
                                        list.add(Float.parseFloat(datases.get(j).getContent().get(2).getValue()));
                                    if (datases.get(j).getContent().get(0).getName().equals("心率")) {
                                        list3.add(Float.parseFloat(datases.get(j).getContent().get(0).getValue()));
                                    } else if (datases.get(j).getContent().get(1).getName().equals("心率")) {
                                        list3.add(Float.parseFloat(datases.get(j).getContent().get(1).getValue()));
                                    } else
                                        list3.add(Float.parseFloat(datases.get(j).getContent().get(2).getValue()));
                                    // Characters 5 to 9 of create_time become the x-axis label for
                                    // this point.
                                    list1.add(datases.get(j).getCreate_time().substring(5, 10));
                                }
                                // The chart is drawn before the reverse, so it keeps server order
                                // while the list below shows the records reversed.
                                loadDoubleLineChartData(mLineChart, WeightBloodPressureHistoryActivity.this);
                                Collections.reverse(datases);
                                for (int i2 = 0; i2 < datases.size(); i2++) {
                                    MessageBean messageBeanDemo = new MessageBean();
                                    messageBeanDemo.state = datases.get(i2).getAbnormal_indicator();
                                    // Unlike the chart, the title reads content index 2 and index
                                    // 1 by position, not by name, joined with "/".
                                    messageBeanDemo.title = datases.get(i2).getContent().get(2).getValue() + "/" + datases.get(i2).getContent().get(1).getValue();
                                    // msg takes characters 10 to 18 of create_time, and time takes
                                    // characters 0 to 9.
                                    messageBeanDemo.msg = datases.get(i2).getCreate_time().substring(10, 19);
                                    messageBeanDemo.time = datases.get(i2).getCreate_time().substring(0, 10);
                                    messageBeanDemo.iconRes = datases.get(i2).getRehab_id();
                                    listDemo.add(messageBeanDemo);
                                }
                                Log.e("------------", "------------" + datases.toString());
                                // 实例化MenuAdapter。
                                mMenuAdapter = new MenuAdapter1(datases, WeightBloodPressureHistoryActivity.this, backTag);

                                mMenuAdapter.setOnItemClickListener(onItemClickListener);
                                // The delete menu and its click listener are attached only after a
                                // successful load, so swipe-to-delete exists only once data has
                                // arrived.
                                if (mSwipeMenuRecyclerView != null && mMenuAdapter != null) {
                                    mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
                                    mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
                                    mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                }
                            } else {
                                // A failed load plots one zero point labelled "0" so the chart
                                // still has data. datases and any earlier adapter are left as they
                                // were.
                                list3.add(Float.parseFloat("0"));
                                list2.add(Float.parseFloat("0"));
                                list.add(Float.parseFloat("0"));
                                list1.add("0");
                                loadDoubleLineChartData(mLineChart, WeightBloodPressureHistoryActivity.this);
                                Toast.makeText(WeightBloodPressureHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A parse error leaves the lists reset but does not redraw the chart.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 加载三条折线
     */
    private void loadDoubleLineChartData(LineChart mLineChart, Context context) {
        // Reads the fields list, list2, list3 and list1 rather than parameters. The mLineChart
        // parameter shadows the field of the same name.
        List<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        ArrayList<Entry> entries1 = new ArrayList<Entry>();
        ArrayList<Entry> entries2 = new ArrayList<Entry>();
        ArrayList<Entry> entries3 = new ArrayList<Entry>();
        for (int j = 0; j < list1.size(); j++) {
            // This Entry constructor takes the y value first and the x index second, so each point
            // sits at index j.
            entries1.add(new Entry(list2.get(j), j));  //x轴位置和对应值y轴的坐标
            entries2.add(new Entry(list.get(j), j));
            entries3.add(new Entry(list3.get(j), j));
        }
        LineDataSet dataSet1 = new LineDataSet(entries1, "高压");
        LineDataSet dataSet2 = new LineDataSet(entries2, "低压");
        LineDataSet dataSet3 = new LineDataSet(entries3, "心率");
        // This overload resolves the colour resource ids through the context.
        dataSet1.setColors(new int[] {R.color.btn_bg}, context);
        dataSet2.setColors(new int[] {R.color.green1}, context);
        dataSet3.setColors(new int[] {R.color.xinlv}, context);
        dataSet1.setLineWidth(1.5f);//设置线的宽度
        dataSet1.setCircleSize(2.5f);//设置小圆大小
        dataSet1.setDrawValues(false);//设置是否标明小圆上的数字
        dataSet1.setValueTextColor(Color.parseColor("#ff0000"));
        dataSet1.setValueTextSize(8f);//设置上方数字的大小
        lineDataSets.add(dataSet1);
        dataSet2.setLineWidth(1.5f);//设置线的宽度
        dataSet2.setCircleSize(2.5f);//设置小圆大小
        dataSet2.setDrawValues(false);//设置是否标明小圆上的数字
        dataSet2.setValueTextSize(8f);//设置上方数字的大小
        dataSet1.setValueTextColor(Color.parseColor("#00ff00"));
        lineDataSets.add(dataSet2);
        dataSet3.setLineWidth(1.5f);//设置线的宽度
        dataSet3.setCircleSize(2.5f);//设置小圆大小
        dataSet3.setCircleColor(Color.parseColor("#00ffff"));
        dataSet3.setDrawValues(false);//设置是否标明小圆上的数字
        dataSet3.setValueTextSize(8f);//设置上方数字的大小
        dataSet3.setValueTextColor(Color.parseColor("#00ff00"));
        lineDataSets.add(dataSet3);

        // Pairs the labels in list1 with the three data sets, so label j sits under x index j of
        // every line.
        LineData data = new LineData(list1, lineDataSets);//折线图所有的数据
        mLineChart.setData(data);
        mLineChart.animateX(1500);//设置画图动画执行时间
        // Shows between 3 and 8 points at once. With 20 records the chart scrolls and never fits
        // all 20.
        mLineChart.setVisibleXRangeMinimum(3);//设置x轴缩放最小值
        mLineChart.setVisibleXRangeMaximum(8);//设置x轴缩放最大值
        // Scrolls to the last index. In the zero-point failure case this is 0.
        mLineChart.moveViewToX(list1.size() - 1);//转到最后一个值
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(bsr);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only logs.
        Log.e(TAG, "onItemClick position=" + position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_personcentersetting_return://返回
                Log.e("---------------2", "------------" + Wback);
                // A non-empty or null Wback finishes the whole group. Only an exactly empty Wback
                // falls through to backTag: 1 finishes the group, 2 finishes only this screen, and
                // any other value (default 0) does nothing.
                if (!"".equals(Wback)) {
                    PayAddActivity.finishbloodactivityAll();
                } else {
                    if (backTag == 1) {
                        PayAddActivity.finishbloodactivityAll();
                    } else if (backTag == 2) {
                        WeightBloodPressureHistoryActivity.this.finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Same rule as the return view. Requiring a repeat count of 0 means a held back key acts
        // only once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Log.e("---------------3", "------------" + Wback);
            if (!"".equals(Wback)) {
                PayAddActivity.finishbloodactivityAll();
            } else {
                if (backTag == 1) {
                    PayAddActivity.finishbloodactivityAll();
                } else if (backTag == 2) {
                    WeightBloodPressureHistoryActivity.this.finish();
                }
            }


            // Returns true even when no branch ran. With an empty Wback and backTag 0, the back
            // key leaves the screen open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Later calls override earlier ones here: scaling ends up enabled, the description ends up ""
     * and the second no-data text wins.
     */
    private void setLineChart(LineChart mLineChart) {
        MarkerView markerView = new CustomMarkerView(this, R.layout.custom_marker_view_layout);//标签样式
        mLineChart.setMarkerView(markerView);
        mLineChart.setDescription(null);
        mLineChart.setNoDataTextDescription("没采集到数据");
        mLineChart.setDragEnabled(true);//如果设置为true，图表可以拖动。
        mLineChart.setScaleEnabled(false);//如果为假，禁用比例缩放的图表上的x轴和y轴。
        mLineChart.setBackgroundColor(Color.parseColor("#ffffff"));
        // 没有数据时的提示
        mLineChart.setNoDataTextDescription("没有数据呢(⊙o⊙)");
        mLineChart.setDescription("");
        // 不绘制网格背景
        mLineChart.setDrawGridBackground(false);
        // 启用 x + y 轴缩放
        mLineChart.setScaleEnabled(true);
        // 启用双击缩放
        mLineChart.setDoubleTapToZoomEnabled(true);
        // 设置右侧偏移
        mLineChart.setExtraRightOffset(20f);
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴的位置设为底部
        xAxis.setEnabled(true);//绘制x轴
        xAxis.setDrawGridLines(true);//绘制 x 轴网格线
        xAxis.setDrawAxisLine(true);//绘制 x 轴
        // 0 skips no labels, so every x label is drawn.
        xAxis.setLabelsToSkip(0);//设置间隔
        xAxis.setAxisLineColor(Color.parseColor("#01B97F"));
        xAxis.setTextSize(12f);//设置标签字体大小
        xAxis.setTextColor(Color.parseColor("#01B97F"));//字体颜色
        YAxis leftAxis = mLineChart.getAxisLeft();
        // The y axis tops out at 210. The false argument means the 7 labels are not forced
        // exactly.
        leftAxis.setAxisMaxValue(210f);//最大值
        leftAxis.setTextSize(12f);//设置y轴字体
        leftAxis.setTextColor(Color.parseColor("#01B97F"));//字体颜色
        leftAxis.setAxisLineColor(Color.parseColor("#01B97F"));
        leftAxis.setLabelCount(7, false);//为Y轴设置标签数
        //不显示右边 Y轴
        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x grid lines are drawn, but in a transparent colour, so they do not show.
        mLineChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
    }

    /**
     * The gesture callbacks only log.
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
        // Logs the data set index, the highlight and the value of the tapped point.
        Log.e("OnValue", dataSetIndex + "----" + h + "--" + e.getVal());
    }

    @Override
    public void onNothingSelected() {

    }

    //广播接收
    WeightBloodPressureHistoryActivity.MyReceiver bsr;

    /**
     * Every WEIGHT broadcast rebinds the views, restyles the chart and reloads from the server.
     * The broadcast's extras are not read.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The chart and the list are looked up again on every broadcast. They must be assigned
            // before initHttp, because the response callback draws into mLineChart and fills the list.
            mLineChart = (LineChart) findViewById(R.id.line_chart);
            mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
            // The load animates again with the same 1500 ms once data is set.
            mLineChart.animateX(1500);
            // Re-applied on every broadcast, which creates a new marker view each time.
            setLineChart(mLineChart);
            initHttp();
        }
    }
}

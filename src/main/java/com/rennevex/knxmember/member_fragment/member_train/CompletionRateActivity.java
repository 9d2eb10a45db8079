/*
 * Shows a member's completion rate over a chosen time range as a bar chart and a list. The range
 * buttons set date_long, restyle themselves and rerun setBarChart, then initHttp posts date_long
 * to the finish-trend endpoint. onResponse checks that the reply still matches date_long, parses
 * it with Gson into datas, and passes datas first to loadBarChartData (bars and x labels) and
 * then, reversed in place, to a FinishTrendAdapter on the recycler view. The request callback, the
 * chart loader and getXAxisShowLable all share datas, so the chart must be loaded before the
 * reverse.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.FinishTrendAdapter;
import com.rennevex.knxmember.bean.WanChengDatas;
import com.rennevex.knxmember.bean.WanChengVo;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.ListViewCompat;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.ListViewDecoration;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完成率
 * */
public class CompletionRateActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener  {
    /**
     * Log tag used by onItemClick.
     */
    private static final String TAG = "MainActivity";
    private Activity mContext;
    private BarChart mBarChart;
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private FinishTrendAdapter mMenuAdapter;
    private RadioButton bp_month, bp_week, bp_year, bp_today;
    private ArrayList<Float> list;
    private ArrayList<String> list1;
    private ArrayList<Float> list2;
    private ListViewCompat mListView;

    private WanChengVo vo;
    private ArrayList<WanChengDatas> datas;

    /**
     * Sample percentages that loadBarChartData plots only while datas is still null. The 14 values
     * give bars at x indexes 0 to 13, all within the axis maximum of 100 set in setBarChart.
     */
    private int[] mDataYs = new int[]{
            90,
            50,
            60,
            30,
            40,
            80,
            70,
            20,
            60,
            10,
            50,
            70,
            80,
            90,

    };
    /**
     * Range sent as the date_long request parameter: "today", "week", "month" or "year", set by
     * onClick. It starts as "week" to match the button initId colors as selected. initHttp
     * compares it with the range each reply was requested for.
     */
    private String date_long = "week";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(CompletionRateActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_completion_rate);
        ActivityCollectorUtil.addActivity(this);
        initId();
    }

    private void initId() {
        mContext = this;
        RelativeLayout lin = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        bp_today = (RadioButton) findViewById(R.id.bp_today);
        bp_week = (RadioButton) findViewById(R.id.bp_week);
        bp_month = (RadioButton) findViewById(R.id.bp_month);
        bp_year = (RadioButton) findViewById(R.id.bp_year);


        // Only the week button is styled as selected here, in green #01B97F, with month and year
        // grey. bp_today keeps its layout color until a range button is clicked.
        bp_week.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_year.setTextColor(Color.parseColor("#a9a9a9"));
        lin.setOnClickListener(this);
        // Sends the first request, for "week". The reply comes back through the callback in
        // initHttp, which reads mBarChart and mSwipeMenuRecyclerView; both are looked up further
        // down this method.
        initHttp();

        mBarChart = (BarChart) findViewById(R.id.bar_chart);
        //设置无图例
        mBarChart.getLegend().setEnabled(false);
        mBarChart.invalidate();
        // 执行动画，并规定目标从底到顶的动画
        mBarChart.animateY(1500);
        // 设置barchart的基本状态
        setBarChart(mBarChart);
        // 设置图表的监听事件
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            /**
             * 监听条目点击事件
             */
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {
            }

            /**
             * 监听空白处点击事件
             */
            @Override
            public void onNothingSelected() {

            }
        });

        mListView = (ListViewCompat) findViewById(R.id.list);


        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        // Vertical list layout. setHasFixedSize tells the recycler view that adapter changes do
        // not resize it.
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration()); // 添加分割线。

        // With a network, a second request goes out for the same range; both replies pass the
        // range check in onResponse, and each one rebuilds the chart and the adapter. Without a
        // network, only empty lists are created and no data is set on the chart, while the request
        // sent above still runs and a failure reaches onError.
        if (ProjectUtil.isNetworkAvailable(CompletionRateActivity.this)) {
            initHttp();
        } else {
            list = new ArrayList<Float>();
            list1 = new ArrayList<String>();
            list2 = new ArrayList<Float>();
        }

        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
    }


    /**
     * Builds one right-side swipe item: a red "删除" button whose width is the item_height dimension
     * and whose height fills the row.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {

            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            SwipeMenuItem rightItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT); // 根据需要确定。
            rightMenu.addMenuItem(rightItem); // 必须addMenuItem()。
        }
    };



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Only logs the tapped position; nothing else happens.
        Log.e(TAG, "onItemClick position="+position);

    }

    /**
     * Listener with an empty body, so a click through it does nothing.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };



    /**
     * Handles the back area and the four range buttons. Each range case colors its own button
     * green and the other three grey. It stores the range in date_long before calling initHttp, so
     * the request and the stale-reply check both see the new value. It also reapplies the chart
     * setup with a new 1500 ms Y animation. Without a network, only the styling and chart setup
     * change and the old bars stay.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.activity_personcentersetting_return:
                this.finish();
                break;

            case R.id.bp_week:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_week.setTextColor(Color.parseColor("#01B97F"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                date_long = "week";

                mBarChart = (BarChart) findViewById(R.id.bar_chart);
                //设置无图例
                mBarChart.getLegend().setEnabled(false);
                mBarChart.invalidate();
                // 执行动画，并规定目标从底到顶的动画
                mBarChart.animateY(1500);
                // 设置barchart的基本状态
                setBarChart(mBarChart);
                if (ProjectUtil.isNetworkAvailable(CompletionRateActivity.this)) {
                    initHttp();
                }
                break;
            case R.id.bp_month:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                date_long = "month";
                mBarChart = (BarChart) findViewById(R.id.bar_chart);
                //设置无图例
                mBarChart.getLegend().setEnabled(false);
                mBarChart.invalidate();


                // 执行动画，并规定目标从底到顶的动画
                mBarChart.animateY(1500);
                // 设置barchart的基本状态
                setBarChart(mBarChart);
                if (ProjectUtil.isNetworkAvailable(CompletionRateActivity.this)) {
                    initHttp();
                }
                break;

            case R.id.bp_year:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                date_long = "year";
                mBarChart = (BarChart) findViewById(R.id.bar_chart);
                //设置无图例
                mBarChart.getLegend().setEnabled(false);
                mBarChart.invalidate();

                // 执行动画，并规定目标从底到顶的动画
                mBarChart.animateY(1500);
                // 设置barchart的基本状态
                setBarChart(mBarChart);
                if (ProjectUtil.isNetworkAvailable(CompletionRateActivity.this)) {
                    initHttp();
                }
                break;

            case R.id.bp_today:
                bp_today.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                date_long = "today";
                mBarChart = (BarChart) findViewById(R.id.bar_chart);
                //设置无图例
                mBarChart.getLegend().setEnabled(false);
                mBarChart.invalidate();
                // 执行动画，并规定目标从底到顶的动画
                mBarChart.animateY(1500);
                // 设置barchart的基本状态
                setBarChart(mBarChart);
                if (ProjectUtil.isNetworkAvailable(CompletionRateActivity.this)) {
                    initHttp();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts date_long to Urls.HOST plus the finish-trend path and handles the reply in an
     * anonymous callback.
     */
    private void initHttp() {
        // Captures the range at send time. If another range is picked before this reply arrives,
        // onResponse drops the reply so it cannot overwrite the newer range's chart. Example:
        // "week" is sent and month is then clicked; when the week reply returns, requested "week"
        // no longer equals "month" and the reply is ignored.
        final String requested = date_long;
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getfinish_trend(CompletionRateActivity.this))
                .addParams("date_long", requested)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as one string; that string is the object later
                        // passed to onResponse.
                        String st = response.body().string();
                        return st;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast; the chart and list keep what they
                        // showed before.
                        Toast.makeText(CompletionRateActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // A reply for a range that is no longer selected is dropped.
                        if (!requested.equals(date_long)) {
                            return;
                        }
                        String s = response.toString();
                        Log.e("wxl", "----" + s);
                        if (s != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // optInt gives 0 when "code" is missing, so a reply without a code
                                // field is treated like code 0.
                                int code = jsonObject.optInt("code");

                                if (code == 0) {
                                    // The reply goes on only if "datas" holds an array. A missing
                                    // value, or any value that is not an array, leaves the current
                                    // chart and list unchanged.
                                    JSONArray jsonArray = jsonObject.optJSONArray("datas");

                                    if (jsonArray != null) {
                                        // The full reply string is parsed again with Gson into
                                        // WanChengVo, and its list replaces datas.
                                        vo = new Gson().fromJson(s, WanChengVo.class);
                                        datas = vo.getDatas();

                                        // Bars and x labels are built from datas in the order
                                        // received, before the reverse below.
                                        loadBarChartData(mBarChart);

                                        // Reverses datas in place, so the list shows items in the
                                        // opposite order to the chart. The chart was already built
                                        // from its own entry and label lists, so the reverse does
                                        // not reach it. Any later loadBarChartData call on this
                                        // same datas would see the reversed order.
                                        Collections.reverse(datas);

                                        // Each accepted reply creates a new adapter instead of
                                        // updating the old one.
                                        mMenuAdapter = new FinishTrendAdapter(datas);
                                        mSwipeMenuRecyclerView.setAdapter(mMenuAdapter);
                                    }
                                }


                            } catch (JSONException e) {
                                // Malformed JSON is only printed; nothing on screen changes.
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }


    /***
     * 设置Chart基本属性
     */
    private void setBarChart(BarChart mBarChart) {

        // Applies styling only; data comes later from loadBarChartData, and onClick calls this
        // again on every range change with the same settings. The Y axis is capped at 100 to fit
        // percentages and shows five labels, with the right axis hidden. The later topAxis is the
        // same X axis object, so the X grid lines enabled here are drawn in a transparent color.
        mBarChart.setDescription("");
        // 设置是否显示表格的背景
        mBarChart.setDrawGridBackground(false);

        // 是否实现缩放
        mBarChart.setScaleEnabled(true);
        mBarChart.setDoubleTapToZoomEnabled(false);//是否支持双击缩放
        mBarChart.setDrawValueAboveBar(true);//显示是不是在Bar上面

        // Extra space of 14 at the top, so the value labels drawn above the tallest bars have
        // room.
        mBarChart.setExtraTopOffset(14f);// 柱顶和坐标轴图例的距离

        // 获取X轴
        XAxis xAxis = mBarChart.getXAxis();//是对x轴进行设置
        // 设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 启用X轴
        xAxis.setEnabled(true);

        // 设置是否绘制X轴的轴线，true为绘制
        xAxis.setDrawAxisLine(true);

        // 设置是否绘制网格线，true表示绘制网格线
        xAxis.setDrawGridLines(true);

        // 设置轴线的颜色
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // 设置轴线题目大小
        xAxis.setTextSize(10f);
        // 设置轴数字标签的颜色
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));

        // 获取左侧Y轴
        YAxis leftAxis = mBarChart.getAxisLeft();
        // 设置最大的值
        leftAxis.setAxisMaxValue(100);//刻度线最左刻度最大值
        // 设置Y轴网格线条的颜色
        leftAxis.setGridColor(Color.parseColor("#a9a9a9"));
        // 设置Y轴轴线的颜色a9a9a9
        leftAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));
        // 设置轴线标题大小|
        leftAxis.setTextSize(12f);

        // 设置是否绘制坐标轴线
        leftAxis.setDrawAxisLine(false);//贴近左侧的那个轴坐标系不看到了
        // 设置是否绘制网格线
        leftAxis.setDrawGridLines(true);//是不是显示表格的横向的那些线
        // 通过这个属性设置虚线的长度和间隔
        leftAxis.enableGridDashedLine(40f, 3f, 0f);
        // 设置数字标签的颜色
        leftAxis.setTextColor(Color.parseColor("#a9a9a9"));
        // 设置轴标签的个数
        leftAxis.setLabelCount(5,false);
        // 获取右侧的Y轴
        YAxis rightAxis = mBarChart.getAxisRight();
        // 是否启动右侧的Y轴（如果不启动那么就不出现）
        rightAxis.setEnabled(false);//贴近右侧的那个轴坐标系不看到了

        // 再次获取X轴
        XAxis topAxis = mBarChart.getXAxis();
        // 设置X轴的位置
        topAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 网格线颜色设为透明
        topAxis.setGridColor(getResources().getColor(R.color.transparent));

    }

    /***
     * 为Chart添加数据
     */
    private void loadBarChartData(BarChart mBarChart) {
        ///y轴的数据
        ArrayList<BarEntry> yVals = new ArrayList<>();
        // Without server data, the sample mDataYs values are plotted. Otherwise each item's ratio
        // becomes one bar at its list index; for example, ratios "40" and "75" give bars of 40 and
        // 75 at x 0 and 1. getRatio must be a plain integer string: "75.5" makes parseInt throw
        // NumberFormatException, which the JSONException catch in initHttp does not handle.
        if (datas==null){
            for (int i = 0; i < mDataYs.length; i++) {
                float val = (float) ( mDataYs[i]);
                yVals.add(new BarEntry(val, i));
            }
        }else {
            for (int i = 0; i < datas.size(); i++) {
                yVals.add(new BarEntry(Integer.parseInt(datas.get(i).getRatio()), i));
            }

        }

        // create a dataset and give it a type
        BarDataSet set1 = new BarDataSet(yVals, "完成率%");
        // 设置柱状条目的颜色
        set1.setColor(Color.parseColor("#b6e6b9"));
        // 设置当其中的一个条目被选中的时候显示相应的颜色值
        set1.setHighLightAlpha(255);
        // 设置条目被选中时的颜色(直线的颜色)
        set1.setHighLightColor(Color.BLUE);

        set1.setValueTextSize(10f);

        // create a data object with the datasets
        BarData data = new BarData(getXAxisShowLable(), set1);
        // 设置自定义的显示字体颜色
        data.setValueTextColor(Color.parseColor("#717171"));
        data.setValueTextSize(10f);




        // 将设置好的数据现实到Cahrt上面
        mBarChart.setData(data);

        // Formats each bar label as its value truncated to an int, plus a percent sign; for
        // example, 75.0 shows as "75%". It is set after setData and applies to the data object the
        // chart now holds.
        data.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int val = (int) entry.getVal();
                return  val + "%";
            }
        });

        // Shows at most 6 bars at a time and scrolls the view toward the last bar, index
        // datas.size()-1.
        mBarChart.setVisibleXRangeMaximum(6);
        mBarChart.moveViewToX(datas.size()-1);//移动到位置
    }


    /**
     * Builds one x label per datas item by dropping the first five characters of its date, so a
     * "YYYY-MM-DD" date shows as "MM-DD". A date shorter than five characters makes substring
     * throw. When datas is null the list is empty, so the sample bars get no labels.
     */
    private ArrayList<String> getXAxisShowLable() {
        ArrayList<String> xVals = new ArrayList<>();
        if (datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                xVals.add((datas.get(i).getDate()).substring(5,datas.get(i).getDate().length()));
            }
        }
        return xVals;
    }


   }

/*
 * Fetches completion-ratio trend data from the server for a given day and draws it as a bar chart
 * of percentages, one bar per returned date. onCreateView registers two broadcast receivers,
 * styles the chart and requests today's data. initHttp posts the date, and on a successful reply
 * stores the parsed list in datas and calls loadBarChartData, which builds bars and x labels from
 * that list. Showing the fragment again, an "FMBS" broadcast (today) or a "WANCHENGS" broadcast (a
 * sent date) each restyle, rezoom and refetch. The receivers are unregistered in onDestroyView;
 * mBarChart and datas are shared by all these paths.
 */
package com.rennevex.knxmember.member_fragment.member_find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.WanChengDatas;
import com.rennevex.knxmember.bean.WanChengVo;
import com.rennevex.knxmember.presenter.Urls;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WanChengFragment extends Fragment {
    private View view;
    BarChart mBarChart;
    /**
     * Bar heights used only while datas is null; each value becomes the bar at x index equal to
     * its position, so 14 bars.
     */
    private int[] mDataYs = {90, 50, 60, 30, 40, 80, 70, 20, 60, 10, 50, 70, 80, 90};
    /**
     * Both receivers are registered on the activity in onCreateView and must be unregistered there
     * in onDestroyView, or the activity keeps delivering to a dead view.
     */
    MyReceiver bsr;
    MyReceiver1 bsr1;
    /**
     * Null until the first reply with code 0 and a "datas" array; once set it supplies both bar
     * values and x labels.
     */
    ArrayList<WanChengDatas> datas;
    private WanChengVo vo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wancheng,container,false);
        bsr = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("WANCHENGS");
        // Registered before the request is sent, so a broadcast can already trigger a refetch
        // while the first one is pending.
        getActivity().registerReceiver(bsr,intentFilter);
        bsr1 = new MyReceiver1();
        IntentFilter filter1 = new IntentFilter("FMBS");
        getActivity().registerReceiver(bsr1,filter1);
        // Four-digit year, month and day joined by hyphens, the same form as the "date" parameter
        // the server receives.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        // The request is asynchronous, so the chart below is styled and animated empty; bars
        // appear only when onResponse calls loadBarChartData.
        initHttp(date);
        mBarChart = (BarChart) view.findViewById(R.id.bar_chart);
        Legend mLegend = mBarChart.getLegend(); //设置比例图标示，就是那个一组y的value的
        mLegend.setEnabled(false);//隐藏图标
        mBarChart.invalidate();
        mBarChart.animateY(1500);
        setBarChart(mBarChart);

        // Both callbacks are empty, so tapping a bar only shows the library's own highlight.
        mBarChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
            }

            @Override
            public void onNothingSelected() {
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check plus nulling keeps each receiver from being unregistered twice.
        if(bsr!=null){
            getActivity().unregisterReceiver(bsr);
            bsr = null;
        }
        if(bsr1!=null){
            getActivity().unregisterReceiver(bsr1);
            bsr1 = null;
        }
    }

    private void initHttp(String date) {
        // The URL is the host joined with a path that Urls builds from the activity; the day goes
        // as the form field "date".
        OkHttpUtils.post().url(Urls.HOST+Urls.getfinish_trend(getActivity())).addParams("date",date).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Runs off the main thread; the body is read once into a String that onResponse
                // receives as its Object.
                String result = response.body().string();
                return result;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // getActivity is null after the fragment is detached, so the toast is skipped
                // then.
                if(getActivity()!=null){
                    Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                String result=response.toString();
                if(result!=null){
                    try {
                        JSONObject dataJson = new JSONObject(result);
                        int code = dataJson.optInt("code");
                        // Any other code, or a missing "datas" array, leaves datas and the chart
                        // as they were.
                        if(code==0){
                            if(dataJson.optJSONArray("datas")!=null){
                                // The same JSON text is parsed a second time by Gson into the
                                // typed bean.
                                vo =new Gson().fromJson(result, WanChengVo.class);
                                datas = vo.getDatas();
                                loadBarChartData(mBarChart);
                                Log.e("ecg","ecg"+vo.toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 设置图表样式
     */
    private void setBarChart(BarChart barChart) {
        barChart.setDescription("");//不显示描述
        barChart.setDrawGridBackground(false);//不显示网格背景
        barChart.setScaleEnabled(true); //设置是否可以进行手势缩放
        barChart.setDoubleTapToZoomEnabled(false);//是否可以通过双击屏幕放大图表。
        barChart.setDrawValueAboveBar(true);//设置数值显示在柱形图上方
        barChart.setExtraTopOffset(14);//设置bar图表距离上边距的距离
        XAxis xAxis = barChart.getXAxis();//获取x轴的标示
        xAxis.setPosition(XAxisPosition.BOTTOM);//x轴显示在底部
        xAxis.setEnabled(true);//设置x轴是否可用
        xAxis.setDrawAxisLine(true); //设置x 轴的轴线是否显示
        xAxis.setDrawGridLines(true);//设置是否显示网格
        xAxis.setAxisLineColor(Color.parseColor("#01B97F"));
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#01B97F"));

        YAxis yAxis = barChart.getAxisLeft();//获取y轴标示
        // Top fixed at 100 to fit the percent values that the value formatter labels.
        yAxis.setAxisMaxValue(100f);//设置y轴的最大值
        yAxis.setAxisLineColor(Color.parseColor("#01B97F"));
        yAxis.setTextSize(12f);
        yAxis.setTextColor(Color.parseColor("#01B97F"));
        // Five labels, not forced, so the library may adjust them to round steps.
        yAxis.setLabelCount(5, false);
        barChart.getAxisRight().setEnabled(false);//不显示右边的标示

        barChart.getXAxis().setPosition(XAxisPosition.BOTTOM);
        // Grid lines are enabled above but drawn transparent, so vertical lines do not show.
        barChart.getXAxis().setGridColor(getResources().getColor(R.color.transparent));
    }
    /**
     * 加载数据
     */
    private void loadBarChartData(BarChart barChart) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        if(datas==null){
            for (int i = 0; i < mDataYs.length; i++) {
                entries.add(new BarEntry(mDataYs[i], i));
            }
        }else {
            for (int i = 0; i < datas.size(); i++) {
                // Each ratio string is parsed as an integer; for example a ratio "75" at position
                // 2 becomes a bar of height 75 at the third label.
                entries.add(new BarEntry(Integer.parseInt(datas.get(i).getRatio()), i));
            }
        }
        //每一个BarDataSet代表一类柱状图
        BarDataSet barDataSet = new BarDataSet(entries, "完成率%");
        barDataSet.setBarSpacePercent(50);
        barDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        barDataSet.setHighLightAlpha(255);
        barDataSet.setHighLightColor(Color.BLUE);
        barDataSet.setValueTextSize(10);
        // Labels and bars are matched by index, label i under bar i.
        BarData barData = new BarData(getXAxisShowLable(), barDataSet);
        barChart.setData(barData);
        // Set after setData, and applied when the chart next draws; the float is truncated, so
        // 75.0 is shown as "75%".
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                int ratio = (int) entry.getVal();
                return ratio+"%";
            }
        });
        // At most five bars fit in view; moving to index size minus one scrolls the newest entry
        // into sight, e.g. ten entries move to x 9.
        barChart.setVisibleXRangeMaximum(5f);//x轴显示的个数
        barChart.moveViewToX(datas.size()-1);

    }
    /**
     * x轴的标示
     */
    private ArrayList<String> getXAxisShowLable() {
        // Built in the same order as the entries in loadBarChartData so each date sits under its
        // bar.
        ArrayList<String> mXVals = new ArrayList<String>();
        if(datas!=null){
            for (int i=0;i<datas.size();i++){
                mXVals.add(datas.get(i).getDate());
            }
        }else {
            mXVals.add("Jan");
            mXVals.add("Feb");
            mXVals.add("Mar");
            mXVals.add("Apr");
            mXVals.add("May");
            mXVals.add("Jun");
            mXVals.add("Jul");
            mXVals.add("Aug");
            mXVals.add("Sep");
            mXVals.add("Okt");
            mXVals.add("Nov");
            mXVals.add("Dec");
        }
        return mXVals;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, refetching today's data.
        if(!hidden){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String d = sdf.format(new Date());
            initHttp(d);
            // The chart is looked up again from the stored root view.
            mBarChart = (BarChart) view.findViewById(R.id.bar_chart);
            mBarChart.invalidate();
            // Scales x by 1.5 and y by 1; refresh with false applies the matrix without its own
            // redraw, and animateY then redraws.
            Matrix matrix = new Matrix();
            float scaleX = (float) 1.5;//代表横轴  原始的1.5倍
            float scaleY = (float) 1;//代表纵轴  不缩放
            matrix.postScale(scaleX,scaleY);
            mBarChart.getViewPortHandler().refresh(matrix,mBarChart,false);
            mBarChart.animateY(800);
            // Restyling runs before the reply arrives; the bars are replaced later in onResponse.
            setBarChart(mBarChart);
        }
    }

    /**
     * Handles "FMBS" broadcasts, ignoring the intent, and always refetches today's data after
     * resetting zoom and style.
     */
    class MyReceiver1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String date = sdf.format(new Date());

            mBarChart = (BarChart) view.findViewById(R.id.bar_chart);
            mBarChart.invalidate();
            Matrix matrix = new Matrix();
            float scaleX = (float) 1.5;//代表横轴  原始的1.5倍
            float scaleY = (float) 1;//代表纵轴  不缩放
            matrix.postScale(scaleX,scaleY);
            mBarChart.getViewPortHandler().refresh(matrix,mBarChart,false);
            mBarChart.animateY(800);
            setBarChart(mBarChart);
            // Fetched last here, unlike the other two paths, but still applied only when the reply
            // comes back.
            initHttp(date);
        }
    }

    /**
     * Handles "WANCHENGS" broadcasts, fetching the day named by the intent's "date" extra.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String date = intent.getStringExtra("date");
            // A broadcast without a "date" extra changes nothing, not even the zoom.
            if(date!=null){
                mBarChart = (BarChart) view.findViewById(R.id.bar_chart);
                mBarChart.invalidate();
                Matrix matrix = new Matrix();
                float scaleX = (float) 1.5;//代表横轴  原始的1.5倍
                float scaleY = (float) 1;//代表纵轴  不缩放
                matrix.postScale(scaleX,scaleY);
                mBarChart.getViewPortHandler().refresh(matrix,mBarChart,false);
                mBarChart.animateY(800);
                setBarChart(mBarChart);
                initHttp(date);
            }
        }
    }
}

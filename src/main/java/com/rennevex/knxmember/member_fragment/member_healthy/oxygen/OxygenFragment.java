/*
 * Shows a member's blood-oxygen and pulse history as a two-line chart, highest, lowest and average
 * readings, and a swipe-to-delete list of records. initHttp posts the period in date_long, then
 * fills the shared fields datases, list (pulse), list2 (oxygen) and list1 (date labels) with one
 * entry per record. setData turns list and list2 into the summary text, and loadLineChartData
 * turns all three lists into chart data, so the lists must stay the same length. The period
 * buttons, onHiddenChanged and a successful delete all reload by calling initHttp again. The
 * delete menu reads datases by adapter position, after initHttp has reversed it for display.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.oxygen;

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
import com.rennevex.knxmember.adapter.OxygentAdapter;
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
 * 血氧数据管理界面
 */
public class OxygenFragment extends Fragment implements OnChartGestureListener, OnChartValueSelectedListener, View.OnClickListener {

    private String TAG="WeightFragment";
    private View view;
    private RelativeLayout bp_empty;//无提交内容
    private TextView hp_highest;//脉搏最高值
    private TextView hr_highest;//血氧最高值
    private TextView bp_minimum;//脉搏最低值
    private TextView hr_minimum;//血氧最低值
    private TextView bp_Average;//脉搏平均值
    private TextView hr_Average;//血氧平均值
    private LineChart mLineChart;
    private RadioButton bp_today;//今日
    private RadioButton bp_week;//周
    private RadioButton bp_month;//月
    private RadioButton bp_year;//年
    private RadioButton bp_all;//全部
    private RadioButton bp_day;//白天
    private RadioButton bp_at_night;//黑夜
    private ArrayList<Float> list;//脉搏
    private ArrayList<String> list1;//月-日
    private ArrayList<Float> list2;//血氧

    private AppBarLayout appbar;//顶部布局
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private ArrayList<MessageBean> mMessageList = new ArrayList<>();
    /**
     * Period sent as the date_long request parameter; onClick sets it to today, week, month or
     * year, and the starting value of year matches the green text given to bp_year in initView.
     */
    private String date_long="year";
    /**
     * A new adapter is created on each load that returns records; the delete handler tells it
     * about removed rows.
     */
    private OxygentAdapter oxygentAdapter;
    /**
     * Builds the swipe menu for each row: one red delete item on the right, as wide as the
     * item_height dimension and as tall as the row. position is not used, so every row gets the
     * same menu, and because delete is the only item the click listener treats menuPosition 0 as
     * delete.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };
    /**
     * Handles a tap on a row's swipe menu. It closes the menu first, then for the delete item
     * posts the row's rec_id. On success it removes the row locally and reloads from the server.
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * RecyclerView的Item的Menu点击的监听器
         * @param closeable:       菜单
         * @param adapterPosition: 这个菜单所在的item在Adapter中的Position。
         * @param menuPosition:    菜单在RecyclerView的Item中的Position。
         * @param direction:       菜单方向，左侧还是右侧。
         */
        @Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            closeable.smoothCloseMenu();
            if (menuPosition == 0) {//删除

                // The record is taken from datases by adapter position when the tap happens, so
                // this relies on the adapter listing rows in the same order as datases, which
                // initHttp reversed before building the adapter.
                final HistoryBeanDatas item = datases.get(adapterPosition);
                final String rec_id = item.getRec_id();
                OkHttpUtils
                        .post()
                        .url(Urls.HOST + Urls.getMedicineDel(getActivity()))
                        .addParams("rec_id", rec_id)
                        .build()
                        .execute(new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Reads the body as text; the library passes this string to
                                // onResponse as its Object argument.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // The reply can arrive after the fragment has left its activity;
                                // without this check the Toast would get a null context.
                                if (getActivity() == null) {
                                    return;
                                }
                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // Same guard as onError, because everything below needs the
                                // activity for the broadcast and the toasts.
                                if (getActivity() == null) {
                                    return;
                                }
                                String result = response.toString();
                                try {
                                    JSONObject jsonmessage = new JSONObject(result);
                                    // optInt gives 0 when code is missing, and this branch treats
                                    // 0 as success.
                                    int code = jsonmessage.optInt("code");
                                    String msg = jsonmessage.optString("msg");
                                    if (code == 0) {
                                        // Looks the record up again by equals instead of reusing
                                        // adapterPosition, since rows may have shifted or a reload
                                        // may have replaced datases while the request ran; in that
                                        // case indexOf gives -1 and nothing is removed here.
                                        int pos = datases == null ? -1 : datases.indexOf(item);
                                        if (pos >= 0) {
                                            datases.remove(pos);
                                            oxygentAdapter.notifyItemRemoved(pos);
                                        }
                                        // Announces the change with a broadcast of action FMBS;
                                        // the failure branch sends the same broadcast.
                                        Intent intent=new Intent();
                                        intent.setAction("FMBS");
                                        getActivity().sendBroadcast(intent);
                                        // Reloads the current period so the chart and the highest,
                                        // lowest and average figures drop the deleted record; this
                                        // also rebuilds the adapter.
                                        initHttp();
                                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                    } else {

                                        // On a non-zero code the local list and figures stay as
                                        // they were; only the broadcast and the server's msg are
                                        // shown.
                                        Intent intent=new Intent();
                                        intent.setAction("FMBS");
                                        getActivity().sendBroadcast(intent);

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
    private OnItemClickListener onItemClickListener =new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {

        }
    };
    /**
     * Records of the latest successful load, first in the server's order and then reversed in
     * place by initHttp; shared by the adapter setup and the delete handler, and null until the
     * first reply with code 0.
     */
    ArrayList<HistoryBeanDatas> datases;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.fragment_oxygen, container, false);
        // initView must run after inflation because every view lookup goes through view.
        initView();


        return view;
    }

    /**
     * Binds the views, styles the chart, sets up the swipe list and starts the first load when a
     * network is present; the period buttons get their listeners last.
     */
    private void initView() {

        bp_empty=(RelativeLayout)view.findViewById(R.id.bp_empty);

        hp_highest = (TextView) view.findViewById(R.id.hp_highest);
        hr_highest = (TextView) view.findViewById(R.id.hr_highest);
        bp_minimum = (TextView) view.findViewById(R.id.bp_minimum);
        hr_minimum = (TextView) view.findViewById(R.id.hr_minimum);
        bp_Average = (TextView) view.findViewById(R.id.bp_Average);
        hr_Average = (TextView) view.findViewById(R.id.hr_Average);
        mLineChart = (LineChart) view.findViewById(R.id.line_chart);
        bp_today = (RadioButton)view.findViewById(R.id.bp_today);//今日
        bp_week = (RadioButton)view.findViewById(R.id.bp_week);//周
        bp_month = (RadioButton)view.findViewById(R.id.bp_month);//月
        bp_year = (RadioButton)view.findViewById(R.id.bp_year);//年
        bp_all = (RadioButton)view.findViewById(R.id.bp_all);//全部
        bp_day = (RadioButton)view.findViewById(R.id.bp_day);//白天
        bp_at_night = (RadioButton)view.findViewById(R.id.bp_at_night);//黑夜

        // Only the year button starts green, matching the starting date_long of year; bp_today
        // keeps its layout color until a period button is clicked.
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));


        // Point taps on the chart go to onValueSelected and onNothingSelected below.
        mLineChart.setOnChartValueSelectedListener(this);

        mLineChart.getLegend().setEnabled(false);//隐藏下方指示
        mLineChart.invalidate();
        // 绘制从左到右的增长动画
        mLineChart.animateX(1500);
        // Axes and the marker view are styled before any data exists; the data only arrives
        // through loadLineChartData after a reply.
        setLineChart(mLineChart);

        appbar = (AppBarLayout) view.findViewById(R.id.appbar);
        /***************************************************************************************************/
        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));// 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，动画
        mSwipeMenuRecyclerView.addItemDecoration(new ListViewDecoration());// 添加分割线。
        // 设置菜单创建器。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        // 设置菜单Item点击监听。
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Offline when the view is built, list1 and list2 stay null.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            // The request runs asynchronously, so initView returns before the chart, summary and
            // list are filled.
            initHttp();
        }else {

            // Leaves list empty so that a size check on it finds no points.
            list=new ArrayList<>();
        }

        /*****************************************************************************************************/
        appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The chart is hidden only when the app bar is fully collapsed and shown when
                // expanded or part-way, so the collapsed list gets the chart's space.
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




        // All seven buttons share onClick, but only today, week, month and year change anything;
        // all, day and night reach its default case.
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        bp_all.setOnClickListener(this);
        bp_day.setOnClickListener(this);
        bp_at_night.setOnClickListener(this);


    }


    /**
     * Posts measure_type 4 with the current date_long and rebuilds the shared lists, the summary,
     * the chart and the record list from the reply. Called from initView, onHiddenChanged, each
     * period button and after a successful delete.
     */
    private void initHttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getMedicineNewsList(getActivity()))
                .addParams("measure_type", "4")
                .addParams("date_long", date_long)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();

                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        if (getActivity() == null) {
                            return;
                        }
                        String result = response.toString();
                        Log.e("--------------", "------------------"+result);
                        try {
                            JSONObject jo = new JSONObject(result);
                            int code = jo.optInt("code");
                            jo.optString("msg");
                            // The three lists are replaced before the code is checked, so a
                            // failure or an empty reply also leaves them empty but not null, which
                            // setData and loadLineChartData depend on.
                            list = new ArrayList<>();
                            list1 = new ArrayList<>();
                            list2 = new ArrayList<>();
                            if (code == 0) {

                                Gson gson = new Gson();

                                // Only getDatas is read from the parsed bean; code was already
                                // taken from the JSONObject above.
                                HistoryBean historyBean = gson.fromJson(result, HistoryBean.class);

                                //解析数据
                                datases = historyBean.getDatas();

                                // No records: hide the list, show the empty view, and clear the
                                // chart and the summary using the freshly emptied lists.
                                if (datases == null || datases.size() == 0) {
                                    mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                    bp_empty.setVisibility(View.VISIBLE);

                                    loadLineChartData(mLineChart);
                                    setData(list2, list);
                                } else {

                                    mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
                                    bp_empty.setVisibility(View.GONE);


                                    // Each record adds exactly one value to list, list2 and list1,
                                    // which keeps the three lists aligned by index for the chart.
                                    // content must hold at least two entries, and the name at
                                    // index 1 decides where each value comes from, so either order
                                    // works: for content of oxygen 98 then pulse 72, index 1 is
                                    // named 脉搏 so pulse is 72, and since index 1 is not 血氧 oxygen
                                    // comes from index 0, giving 98.
                                    for (int j = 0; j < datases.size(); j++) {
                                        if (datases.get(j).getContent().get(1).getName().equals("脉搏")) {
                                            list.add(Float.parseFloat(datases.get(j).getContent().get(1).getValue()));

                                        }else {
                                            list.add(Float.parseFloat(datases.get(j).getContent().get(0).getValue()));

                                        }
                                        if (datases.get(j).getContent().get(1).getName().equals("血氧")) {
                                            list2.add(Float.parseFloat(datases.get(j).getContent().get(1).getValue()));
                                        } else {
                                            list2.add(Float.parseFloat(datases.get(j).getContent().get(0).getValue()));
                                        }//获取血氧
                                        // With a create_time laid out as yyyy-MM-dd HH:mm:ss,
                                        // characters 5 to 9 are the MM-dd label shown on the x
                                        // axis.
                                        list1.add(datases.get(j).getCreate_time().substring(5, 10));
                                    }

                                    //给底部设置数据
                                    setData(list2, list);

                                    // Uses the lists in server order, before the reverse below.
                                    loadLineChartData(mLineChart);

                                    // Reversing in place after the chart lists are built keeps the
                                    // chart in the server's order while the record list shows the
                                    // opposite order; both the adapter and the delete handler see
                                    // the reversed datases.
                                    Collections.reverse(datases);//倒序
                                    for (int i2 = 0; i2 < datases.size(); i2++) {

                                        MessageBean messageBean = new MessageBean();
                                        messageBean.state =datases.get(i2).getAbnormal_indicator();
                                        messageBean.title = datases.get(i2).getContent().get(1).getValue()+"KG";
                                        // With the same timestamp layout, substring(10, 19) keeps
                                        // the time including its leading space and substring(0,
                                        // 10) keeps the date part.
                                        messageBean.msg = datases.get(i2).getCreate_time().substring(10, 19);
                                        messageBean.time = datases.get(i2).getCreate_time().substring(0, 10);
                                        messageBean.iconRes =datases.get(i2).getRehab_id();
                                        mMessageList.add(messageBean);


                                    }


                                    // A new adapter is set on each load that has records, so rows
                                    // from an earlier period are not kept.
                                    oxygentAdapter = new OxygentAdapter(datases, 1);
                                    oxygentAdapter.setOnItemClickListener(onItemClickListener);
                                    mSwipeMenuRecyclerView.setAdapter(oxygentAdapter);

                                }

                            } else {


                                // A non-zero code gets the same empty display as an empty record
                                // list; datases is left as it was.
                                mSwipeMenuRecyclerView.setVisibility(View.GONE);
                                bp_empty.setVisibility(View.VISIBLE);

                                loadLineChartData(mLineChart);
                                setData(list2, list);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });


    }

    //赋值
    private void setData(ArrayList<Float> list, ArrayList<Float> list1) {
        // Writes the highest, lowest and average pulse (bpm) and oxygen (％) readings. Callers pass
        // oxygen first and pulse second, so here list holds oxygen and list1 holds pulse. If
        // either is null or empty, the list is hidden, the empty view shown, all six fields get
        // dashes and the chart is redrawn from the fields.
        if (list == null || list.size() == 0 || list1 == null || list1.size() == 0) {
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
            bp_empty.setVisibility(View.VISIBLE);
            hp_highest.setText("- -");
            hr_highest.setText("- -");
            bp_minimum.setText("- -");
            hr_minimum.setText("- -");
            bp_Average.setText("- -");
            hr_Average.setText("- -");
            loadLineChartData(mLineChart);
        } else {
            // The max of list1 is the highest pulse; the trip through String gives back the same
            // float.
            String a = "" + String.valueOf(Collections.max(list1));
            float pressure_highs = Float.parseFloat(a);

            String a2 = "" + String.valueOf(Collections.max(list));
            float pressure_shrink_highs = Float.parseFloat(a2);

            String b = "" + String.valueOf(Collections.min(list1));
            float pressure_lows = Float.parseFloat(b);

            String b1 = "" + String.valueOf(Collections.min(list));
            float pressure_shrink_lows = Float.parseFloat(b1);

            //平均值
            float aa = 0;
            float bb = 0;
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {

                    aa = aa+list.get(j);
                }
            }
            if (list1 != null) {
                for (int i = 0; i < list1.size(); i++) {
                    bb = bb + list1.get(i);
                }
            }
            // Locale.US fixes the decimal separator to a point; a locale that writes a comma would
            // make the Float.parseFloat calls below throw.
            DecimalFormat mDF1 = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            // Averages are rounded to one decimal and then truncated by the int cast: pulse 72, 75
            // and 80 sum to 227, divided by 3 gives 75.666..., formatted as 75.7, shown as 75 bpm.
            String pressure_shrink_highs1 = mDF1.format(bb / list1.size());
            String pressure_highs1 = mDF1.format(aa / list.size());

            // The cast applies before the multiplication and truncates rather than rounds, so a
            // highest reading of 98.9 shows as 98; multiplying by 1 leaves the value unchanged.
            hp_highest.setText(((int) pressure_highs * 1) + " bpm");
            hr_highest.setText(((int) pressure_shrink_highs * 1) + " ％");
            bp_minimum.setText(((int) pressure_lows * 1) + " bpm");
            hr_minimum.setText(((int) pressure_shrink_lows * 1) + " ％");
            // The bpm average comes from bb over list1 (pulse) and the ％ average from aa over list
            // (oxygen).
            bp_Average.setText(((int) Float.parseFloat(pressure_shrink_highs1) * 1) + " bpm");
            hr_Average.setText(((int) Float.parseFloat(pressure_highs1) * 1) + " ％");

        }


    }

    //图表数据
    private void loadLineChartData(LineChart chart) {
        // Rebuilds the chart from the fields: entry i of this.list (pulse) and this.list2 (oxygen)
        // is plotted at x index i and labelled with this.list1.get(i). It relies on all three
        // lists being non-null and the same length, which initHttp sets up after each reply that
        // parses as JSON.
        ArrayList<Entry> list = new ArrayList<Entry>();
        ArrayList<Entry> list2 = new ArrayList<Entry>();
        ArrayList<LineDataSet> list3 = new ArrayList<LineDataSet>();
        // With no pulse values both entry lists stay empty and the chart draws no points.
        if (this.list.size() != 0) {
            for (int i = 0; i < this.list.size(); i++) {
                // Entry(value, i) uses i as the x index into the labels given to LineData.
                list.add(new Entry(this.list.get(i), i));
                list2.add(new Entry(this.list2.get(i), i));
            }
        }
        LineDataSet lineDataSet = null;
        // The data set labels never appear because initView disables the legend.
        lineDataSet = new LineDataSet(list, "体重");
        LineDataSet lineDataSet2 = null;
        lineDataSet2 = new LineDataSet(list2, "BMI");
        int[] ints = {R.color.pressure_commit};
        // setColors with a Context turns the color resource ids into colors.
        lineDataSet.setColors(ints, getActivity());
        int[] ints2 = {R.color.HealthHeartRate};
        lineDataSet2.setColors(ints2, getActivity());

        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleSize(2.5f);
        lineDataSet.setCircleColor(Color.parseColor("#01B97F"));
        // A fully transparent highlight color hides the highlight lines on the pulse line; the
        // oxygen line does the same below.
        lineDataSet.setHighLightColor(Color.parseColor("#00000000"));
        lineDataSet.setDrawCircleHole(false);//空心
        lineDataSet.setDrawValues(false);//true标示点的文字
        lineDataSet.setValueTextColor(Color.parseColor("#01B97F"));//点上文字颜色
        lineDataSet.setValueTextSize(8f);// 点上显示的数字大小



        list3.add(lineDataSet);

        lineDataSet2.setLineWidth(1.5f);
        lineDataSet2.setCircleSize(2.5f);
        lineDataSet2.setDrawCircleHole(false);//空心
        lineDataSet2.setHighLightColor(Color.parseColor("#00000000"));

        lineDataSet2.setCircleColor(Color.parseColor("#67d4ff"));

        lineDataSet2.setDrawValues(false);//

        lineDataSet2.setValueTextSize(8f);// 点上显示的数字大小
        lineDataSet2.setValueTextColor(Color.parseColor("#67d4ff"));//点上文字颜色
        list3.add(lineDataSet2);



        Log.e("size",list1.size()+"");
        // This LineData form takes the x labels and the data sets together; list1 supplies one
        // label per x index.
        LineData data = new LineData(list1, list3);
        chart.setData(data);
        // Between 3 and 7 x indices fit on screen at once; the rest are reached by dragging.
        mLineChart.setVisibleXRangeMinimum(3);
        mLineChart.setVisibleXRangeMaximum(7);//最多同时显示7个点，可左右拖动
        // Scrolls to the last point in the order the server sent them; with no points the target
        // is -1.
        mLineChart.moveViewToX(this.list.size()-1);
    }

    //设置图表样式
    private void setLineChart(LineChart chart) {


        // Applies the chart's look and touch settings without adding any data; onClick and
        // onHiddenChanged run it again before each reload.
        CustomMarkerView mv = new CustomMarkerView(getActivity(), R.layout.custom_marker_view_layout);


        chart.setMarkerView(mv);

        // The later setDescription("") call replaces this null.
        chart.setDescription(null);
        chart.setDragEnabled(true);//是否可以拖拽
        chart.setBackgroundColor(Color.parseColor("#ffffff"));//背景色
        chart.setNoDataTextDescription("");
        chart.setNoDataText("");
        chart.setDescription("");
        chart.setDrawGridBackground(false);//网格
        chart.setScaleEnabled(true);//是否缩放
        chart.setDoubleTapToZoomEnabled(true);
        chart.setExtraRightOffset(20);//右边偏移

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴的位置
        xAxis.setEnabled(true);//是否可见
        xAxis.setDrawGridLines(true);//是否绘制网格线
        xAxis.setDrawAxisLine(true);//是否绘制轴线
        //不跳过任何x轴标签
        xAxis.setLabelsToSkip(0);
        xAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));//轴线颜色
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#a9a9a9"));


        YAxis yAxis = chart.getAxisLeft();
        //设置Y轴坐标的最大值
        yAxis.setAxisMaxValue(210);
        yAxis.setTextSize(12f);//轴标签字体大小

        yAxis.setDrawAxisLine(false);//是否绘制y轴线
        yAxis.setDrawGridLines(true);//横向网格线
        yAxis.enableGridDashedLine(10f, 3f, 0f);//虚线：线段长度、空格长度、相位

        yAxis.setTextColor(Color.parseColor("#a9a9a9"));
        yAxis.setAxisLineColor(Color.parseColor("#a9a9a9"));//y轴线颜色

        // Passing false lets the library place up to 7 labels instead of forcing exactly 7.
        yAxis.setLabelCount(7, false);//设置y轴坐标个数


        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);//隐藏右边y轴
        // getXAxis returns the same axis as above, so this transparent grid color hides the
        // vertical grid lines that were turned on earlier.
        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴显示的位置
        xAxis1.setGridColor(getResources().getColor(R.color.transparent));//网格颜色
    }

    /**
     * Each chart gesture callback only writes a debug log under TAG.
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

    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Runs when the fragment is shown or hidden rather than recreated. On becoming visible it
     * restyles the chart, replays the animation and reloads the current period if a network is
     * present.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //相当于Fragment的onResume
            mLineChart = (LineChart) view.findViewById(R.id.line_chart);
            mLineChart.setOnChartValueSelectedListener(this);
            mLineChart.invalidate();
            // 绘制从左到右的增长动画
            mLineChart.animateX(1500);
            setLineChart(mLineChart);
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttp();
            }
        }
    }

    /**
     * Each period button greys the other three, turns itself green, resets the day and night
     * choice to all, stores its period in date_long, restyles and animates the chart, then reloads
     * when a network is present. Offline only the colors and date_long change, so the next reload
     * uses the new period.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bp_week:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_week.setTextColor(Color.parseColor("#01B97F"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));

                bp_all.setChecked(true);
                bp_day.setChecked(false);
                bp_at_night.setChecked(false);
                // The white text on bp_all and green on day and night go with the checked states
                // set just above.
                bp_all.setTextColor(Color.parseColor("#ffffff"));
                bp_day.setTextColor(Color.parseColor("#01B97F"));
                bp_at_night.setTextColor(Color.parseColor("#01B97F"));
                date_long = "week";
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                // 绘制从左到右的增长动画
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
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
                mLineChart = (LineChart) view.findViewById(R.id.line_chart);
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                // 绘制从左到右的增长动画
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            case R.id.bp_year:
                bp_today.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#01B97F"));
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
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                // 绘制从左到右的增长动画
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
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
                mLineChart.setOnChartValueSelectedListener(this);
                mLineChart.invalidate();
                // 绘制从左到右的增长动画
                mLineChart.animateX(1500);
                setLineChart(mLineChart);
                if (ProjectUtil.isNetworkAvailable(getActivity())) {
                    initHttp();
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Fetches blood sugar readings for a chosen period and fills ll_followup_list with one row per
 * distinct create_time key, with eight reading columns colored by value range. onCreate wires the
 * views and starts the first load, and each period button tap recolors the buttons, sets date_long
 * and calls initHttp again. initHttp clears the shared lists and the row container before posting.
 * Its callback then fills them in a fixed order: keys, deduplicated keys, one TimeLineBean per
 * key, slot values, and finally the row views. requestSeq lets only the latest request's response
 * render, so quick taps do not mix periods.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BloodSugarFormbean;
import com.rennevex.knxmember.bean.TimeLineBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the four period buttons, so onClick tells them apart by view
 * id.
 */
public class BloodSugarFormActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout ll_followup_list;
    /**
     * Holds one key per record (create_time characters 5 to 9) until removeDuplicate shrinks it to
     * distinct keys in first-seen order; index i here becomes row i of timeLineBeanList.
     */
    private ArrayList<String> CreateTimeList = new ArrayList<>();
    /**
     * Scratch reference reassigned for each new row, so between responses it only points at the
     * last row built.
     */
    private TimeLineBean timeLineBean = null;
    /**
     * One bean per distinct key, in display order; the callback fills it and initHttp empties it
     * before each request.
     */
    private ArrayList<TimeLineBean> timeLineBeanList = new ArrayList<>();
    private RadioButton bp_today;
    private RadioButton bp_week;
    private RadioButton bp_month;
    private RadioButton bp_year;
    /**
     * Sent as the date_long request parameter; it starts as "year", which matches the button
     * highlighted in onCreate.
     */
    private String date_long = "year";
    /**
     * Records from the last accepted response; null until the first success with code 0.
     */
    private List<BloodSugarFormbean.DatasBean> datases;
    /**
     * Raised once per initHttp call; a response renders only if its captured value still equals
     * this.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_blood_sugar_form);
        // The return control and the trend control both only close this screen.
        findViewById(R.id.activity_trainplan_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodSugarFormActivity.this.finish();
            }
        });

        findViewById(R.id.trend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BloodSugarFormActivity.this.finish();

            }
        });
        ll_followup_list = findViewById(R.id.ll_followup_list);
        bp_today = (RadioButton)findViewById(R.id.bp_today);
        bp_week = (RadioButton)findViewById(R.id.bp_week);
        bp_month = (RadioButton)findViewById(R.id.bp_month);
        bp_year = (RadioButton)findViewById(R.id.bp_year);
        // Highlights year to match the default date_long; bp_today's text color is never set here
        // or in onClick.
        bp_year.setTextColor(Color.parseColor("#01B97F"));
        bp_month.setTextColor(Color.parseColor("#a9a9a9"));
        bp_week.setTextColor(Color.parseColor("#a9a9a9"));
        // All four buttons share this activity's onClick, but the switch there has no case for
        // bp_today.
        bp_today.setOnClickListener(this);
        bp_week.setOnClickListener(this);
        bp_month.setOnClickListener(this);
        bp_year.setOnClickListener(this);
        // Without network the first load is skipped and the list stays empty until a period tap
        // finds network.
        if (ProjectUtil.isNetworkAvailable(BloodSugarFormActivity.this)) {
            initHttp();
        }
    }

    /**
     * Resets all row state, then posts the current date_long. The callback rebuilds
     * timeLineBeanList from the response and adds one inflated row per entry. Callers must set
     * date_long first, since it is read when the request is built.
     */
    private void initHttp() {
        // Clearing first stops a new response from adding to rows left by the last one; datases is
        // null before the first success, hence the check.
        if(datases!=null){
            datases.clear();
        }
        if(timeLineBeanList!=null){
            timeLineBeanList.clear();
        }
        if(CreateTimeList!=null){
            CreateTimeList.clear();

        }
        // Emptying the container keeps the index passed to addView(view, i) in step with the child
        // count, which starts at 0.
        if(ll_followup_list!=null){
            ll_followup_list.removeAllViews();
        }
        // Example: tapping week and then month gives seq 2 and 3; when request 2 answers,
        // requestSeq is already 3, so its data is dropped.
        final int seq = ++requestSeq;
        // The URL is built from Urls; measure_type is fixed and date_long carries the selected
        // period.
        OkHttpUtils.post().url(Urls.HOST+Urls.getMedicineNewsList(this))
                .addParams("measure_type", "6")
                .addParams("date_long",date_long)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body as a String, which reaches onResponse as its Object
                // argument.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Not guarded by seq, so any failed request shows the toast; the lists stay as
                // initHttp cleared them and no rows appear.
                Toast.makeText(BloodSugarFormActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                // A newer initHttp call has already cleared the lists for its own response, so
                // this one must not add rows.
                if (seq != requestSeq) {
                    return;
                }
                String s= response.toString();
                Log.e("--------","--------"+s);

                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // optInt yields 0 when code is missing or not numeric, so such a body is
                    // treated like success.
                    int code=jsonObject.optInt("code");
                    jsonObject.optString("msg");
                    // Any other code renders nothing and shows no message, leaving the cleared
                    // table empty.
                    if(code==0){
                        // The same body is parsed again, this time into the bean that carries the
                        // record list.
                        BloodSugarFormbean bloodSugarFormbean=new Gson().fromJson(s,BloodSugarFormbean.class);
                        datases= bloodSugarFormbean.getDatas();
                        Log.e("--------","--------"+datases);
                        // A null or empty list leaves the table empty.
                        if (datases != null && datases.size() != 0) {
                            Log.e("0--------", "---------" + datases.toString());
                            for (int i = 0; i < datases.size(); i++) {
                                // A create_time shorter than 10 characters throws
                                // StringIndexOutOfBoundsException, which the JSONException catch
                                // below does not handle.
                                CreateTimeList.add(datases.get(i).getCreate_time().substring(5, 10));
                            }
                            // removeDuplicate also dedupes CreateTimeList in place
                            Log.e("1--------", "---------" + removeDuplicate(CreateTimeList).toString());


                            // Builds one bean per distinct key, in first-seen order; for keys x,
                            // y, x the deduplicated list is x, y, which gives two beans.
                            for (int i = 0; i < CreateTimeList.size(); i++) {
                                timeLineBean = new TimeLineBean();
                                timeLineBean.setTimes(CreateTimeList.get(i));
                                timeLineBeanList.add(timeLineBean);
                            }

                            // Because keys are now distinct, each record matches exactly one bean.
                            // Records sharing a key write into the same bean, and for the same
                            // slot the later record in datases wins.
                            for (int i = 0; i < datases.size(); i++) {
                                String substring = datases.get(i).getCreate_time().substring(5, 10);
                                for (int j = 0; j < timeLineBeanList.size(); j++) {
                                    Log.e("1--------", substring + "---------" + timeLineBeanList.get(j).getTimes());

                                    if (substring.equals(timeLineBeanList.get(j).getTimes())) {
                                        for (int k = 0; k < datases.get(i).getContent().size(); k++) {
                                            // Each content entry of the record is read in turn.
                                            // An empty content list skips the loop. A name
                                            // matching none of the labels leaves that entry
                                            // unused.
                                            if (datases.get(i).getContent().get(k).getName().equals("血糖(凌晨)")) {
                                                timeLineBeanList.get(j).setBeforeDawn(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(空腹)") || datases.get(i).getContent().get(k).getName().equals("血糖(早餐前)")) {
                                                // The fasting and before-breakfast labels fill the
                                                // same slot, so if both appear under one key, the
                                                // one read last stays.
                                                timeLineBeanList.get(j).setZaoFront(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(早餐后)")) {
                                                timeLineBeanList.get(j).setZaoAfter(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(午餐前)")) {
                                                timeLineBeanList.get(j).setWuFront(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(午餐后)")) {
                                                timeLineBeanList.get(j).setWuAfter(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(晚餐前)")) {
                                                timeLineBeanList.get(j).setWanFront(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(晚餐后)")) {
                                                timeLineBeanList.get(j).setWanAfter(datases.get(i).getContent().get(k).getValue());
                                            } else if (datases.get(i).getContent().get(k).getName().equals("血糖(睡前)")) {
                                                timeLineBeanList.get(j).setShuiFront(datases.get(i).getContent().get(k).getValue());
                                            }
                                        }
                                    }
                                }
                            }

                            Log.e("--------3", "----------" + timeLineBeanList.toString());

                            // Builds one row per bean, so rows match the order of
                            // timeLineBeanList.
                            for (int i = 0; i < timeLineBeanList.size(); i++) {
                                LayoutInflater inflater = BloodSugarFormActivity.this.getLayoutInflater();
                                // With a null root, the item's own XML layout params are dropped,
                                // and addView gives the row the container's default params.
                                View view = inflater.inflate(R.layout.listitem_date_info_values, null);
                                TextView dates = view.findViewById(R.id.date);
                                TextView beforeDawn = view.findViewById(R.id.textView_1);
                                TextView zaoQian = view.findViewById(R.id.textView_2);
                                TextView zaoHou = view.findViewById(R.id.textView_3);
                                TextView wuQian = view.findViewById(R.id.textView_4);
                                TextView wuHou = view.findViewById(R.id.textView_5);
                                TextView wanQian = view.findViewById(R.id.textView_6);
                                TextView wanHou = view.findViewById(R.id.textView_7);
                                TextView shuiQian = view.findViewById(R.id.textView_8);
                                // The row label is the five-character create_time key used to
                                // group readings.
                                dates.setText(timeLineBeanList.get(i).getTimes());

                                // Each slot follows the same rule: null or empty shows a blank;
                                // otherwise the value is parsed as a float and tested in-range
                                // first, then low, then high. Parse failures throw
                                // NumberFormatException, which is not caught here.
                                if (timeLineBeanList.get(i).getBeforeDawn() != null && !"".equals(timeLineBeanList.get(i).getBeforeDawn())) {
                                    // Checking the range first makes exactly 4.4 and 6.1 green,
                                    // even though the next two tests would also accept them; for
                                    // example 3.9 turns orange and 7.2 turns red.
                                    if (Float.parseFloat(timeLineBeanList.get(i).getBeforeDawn()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getBeforeDawn()) <= 6.1) {
                                        beforeDawn.setText(timeLineBeanList.get(i).getBeforeDawn());
                                        beforeDawn.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getBeforeDawn()) <= 4.4) {
                                        beforeDawn.setText(timeLineBeanList.get(i).getBeforeDawn());
                                        beforeDawn.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getBeforeDawn()) >= 6.1) {
                                        beforeDawn.setText(timeLineBeanList.get(i).getBeforeDawn());
                                        beforeDawn.setTextColor(Color.parseColor("#FF0000"));

                                    }else {
                                        // Reached only for NaN, since every other float passes one
                                        // of the three tests; the text then keeps the layout's
                                        // color.
                                        beforeDawn.setText(timeLineBeanList.get(i).getBeforeDawn());
                                    }

                                } else {
                                    // An empty string is set so a missing reading shows as a blank
                                    // cell.
                                    beforeDawn.setText("");
                                }

                                // The before-breakfast slot uses the same 4.4 to 6.1 green range
                                // as the slot above.
                                if (timeLineBeanList.get(i).getZaoFront() != null && !"".equals(timeLineBeanList.get(i).getZaoFront())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getZaoFront()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getZaoFront()) <= 6.1) {
                                        zaoQian.setText(timeLineBeanList.get(i).getZaoFront());
                                        zaoQian.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getZaoFront()) <= 4.4) {
                                        zaoQian.setText(timeLineBeanList.get(i).getZaoFront());
                                        zaoQian.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getZaoFront()) >= 6.1) {
                                        zaoQian.setText(timeLineBeanList.get(i).getZaoFront());
                                        zaoQian.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        zaoQian.setText(timeLineBeanList.get(i).getZaoFront());
                                    }
                                } else {
                                    zaoQian.setText("");
                                }


                                // After-meal slots use 10.0 as the upper bound: 8.0 is green, 10.5
                                // is red and 4.0 is orange.
                                if (timeLineBeanList.get(i).getZaoAfter() != null && !"".equals(timeLineBeanList.get(i).getZaoAfter())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getZaoAfter()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getZaoAfter()) <= 10.0) {
                                        zaoHou.setText(timeLineBeanList.get(i).getZaoAfter());
                                        zaoHou.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getZaoAfter()) <= 4.4) {
                                        zaoHou.setText(timeLineBeanList.get(i).getZaoAfter());
                                        zaoHou.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getZaoAfter()) >= 10.0) {
                                        zaoHou.setText(timeLineBeanList.get(i).getZaoAfter());
                                        zaoHou.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        zaoHou.setText(timeLineBeanList.get(i).getZaoAfter());
                                    }
                                } else {
                                    zaoHou.setText("");
                                }

                                // The before-lunch slot uses the 4.4 to 6.1 range.
                                if (timeLineBeanList.get(i).getWuFront() != null && !"".equals(timeLineBeanList.get(i).getWuFront())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getWuFront()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getWuFront()) <= 6.1) {
                                        wuQian.setText(timeLineBeanList.get(i).getWuFront());
                                        wuQian.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getWuFront()) <= 4.4) {
                                        wuQian.setText(timeLineBeanList.get(i).getWuFront());
                                        wuQian.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getWuFront()) >= 6.1) {
                                        wuQian.setText(timeLineBeanList.get(i).getWuFront());
                                        wuQian.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        wuQian.setText(timeLineBeanList.get(i).getWuFront());
                                    }
                                } else {
                                    wuQian.setText("");
                                }


                                // The after-lunch slot uses the 4.4 to 10.0 range.
                                if (timeLineBeanList.get(i).getWuAfter() != null && !"".equals(timeLineBeanList.get(i).getWuAfter())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getWuAfter()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getWuAfter()) <= 10.0) {
                                        wuHou.setText(timeLineBeanList.get(i).getWuAfter());
                                        wuHou.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getWuAfter()) <= 4.4) {
                                        wuHou.setText(timeLineBeanList.get(i).getWuAfter());
                                        wuHou.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getWuAfter()) >= 10.0) {
                                        wuHou.setText(timeLineBeanList.get(i).getWuAfter());
                                        wuHou.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        wuHou.setText(timeLineBeanList.get(i).getWuAfter());
                                    }
                                } else {
                                    wuHou.setText("");
                                }

                                // The before-dinner slot uses the 4.4 to 6.1 range.
                                if (timeLineBeanList.get(i).getWanFront() != null && !"".equals(timeLineBeanList.get(i).getWanFront())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getWanFront()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getWanFront()) <= 6.1) {
                                        wanQian.setText(timeLineBeanList.get(i).getWanFront());
                                        wanQian.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getWanFront()) <= 4.4) {
                                        wanQian.setText(timeLineBeanList.get(i).getWanFront());
                                        wanQian.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getWanFront()) >= 6.1) {
                                        wanQian.setText(timeLineBeanList.get(i).getWanFront());
                                        wanQian.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        wanQian.setText(timeLineBeanList.get(i).getWanFront());
                                    }
                                } else {
                                    wanQian.setText("");
                                }

                                // The after-dinner slot uses the 4.4 to 10.0 range.
                                if (timeLineBeanList.get(i).getWanAfter() != null && !"".equals(timeLineBeanList.get(i).getWanAfter())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getWanAfter()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getWanAfter()) <= 10.0) {
                                        wanHou.setText(timeLineBeanList.get(i).getWanAfter());
                                        wanHou.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getWanAfter()) <= 4.4) {
                                        wanHou.setText(timeLineBeanList.get(i).getWanAfter());
                                        wanHou.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getWanAfter()) >= 10.0) {
                                        wanHou.setText(timeLineBeanList.get(i).getWanAfter());
                                        wanHou.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        wanHou.setText(timeLineBeanList.get(i).getWanAfter());
                                    }
                                } else {
                                    wanHou.setText("");
                                }

                                // The bedtime slot uses the before-meal range of 4.4 to 6.1.
                                if (timeLineBeanList.get(i).getShuiFront() != null && !"".equals(timeLineBeanList.get(i).getShuiFront())) {
                                    if (Float.parseFloat(timeLineBeanList.get(i).getShuiFront()) >= 4.4 && Float.parseFloat(timeLineBeanList.get(i).getShuiFront()) <= 6.1) {
                                        shuiQian.setText(timeLineBeanList.get(i).getShuiFront());
                                        shuiQian.setTextColor(Color.parseColor("#01B97F"));
                                    } else if (Float.parseFloat(timeLineBeanList.get(i).getShuiFront()) <= 4.4) {
                                        shuiQian.setText(timeLineBeanList.get(i).getShuiFront());
                                        shuiQian.setTextColor(Color.parseColor("#EB6C00"));
                                    }else if (Float.parseFloat(timeLineBeanList.get(i).getShuiFront()) >= 6.1) {
                                        shuiQian.setText(timeLineBeanList.get(i).getShuiFront());
                                        shuiQian.setTextColor(Color.parseColor("#FF0000"));

                                    } else {
                                        shuiQian.setText(timeLineBeanList.get(i).getShuiFront());
                                    }
                                } else {
                                    shuiQian.setText("");
                                }
                                // Index i equals the current child count here, because initHttp
                                // emptied the container, so rows are added in list order.
                                ll_followup_list.addView(view, i);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Only JSONException is caught; Gson syntax errors, substring errors and
                    // number parse errors thrown above propagate out of onResponse.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Removes repeated strings, keeping the first occurrence of each in its original order, and
     * returns the same list it was given.
     */
    public static List<String> removeDuplicate(List<String> list) {
        Set<String> set = new LinkedHashSet<String>();
        // A LinkedHashSet keeps insertion order, so for x, y, x the set iterates x, y.
        set.addAll(list);
        // The caller's list is emptied and refilled in place, so every other reference to it sees
        // the deduplicated contents.
        list.clear();
        list.addAll(set);
        return list;
    }

    @Override
    public void onClick(View v) {
        // Each case highlights its own button, greys the other two, sets date_long and reloads.
        switch (v.getId()){
            case R.id.bp_week:
                bp_week.setTextColor(Color.parseColor("#01B97F"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                // date_long must be set before initHttp, because the request reads it when it is
                // built.
                date_long="week";

                if (ProjectUtil.isNetworkAvailable(BloodSugarFormActivity.this)) {
                    initHttp();
                }
                break;
            case R.id.bp_month:
                bp_month.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_year.setTextColor(Color.parseColor("#a9a9a9"));
                // "month" replaces the previous period; the reload clears the rows before sending.
                date_long="month";

                if (ProjectUtil.isNetworkAvailable(BloodSugarFormActivity.this)) {
                    initHttp();
                }
                break;
            case R.id.bp_year:
                bp_year.setTextColor(Color.parseColor("#01B97F"));
                bp_week.setTextColor(Color.parseColor("#a9a9a9"));
                bp_month.setTextColor(Color.parseColor("#a9a9a9"));
                // Returns to the default period, matching the initial state from onCreate.
                date_long="year";

                if (ProjectUtil.isNetworkAvailable(BloodSugarFormActivity.this)) {
                    initHttp();
                }
                break;
            // Any other id, including bp_today, changes no colors, keeps date_long and sends no
            // request.
            default:
                break;
        }
    }
}

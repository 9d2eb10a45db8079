/*
 * Shows one INR reading handed over in the launching Intent and lets the user save it with two
 * follow-up answers. initView reads the extras, picks a range and label for the value, then calls
 * fillData to slide a marker along a coloured scale once layout is done, and initHttp to fetch the
 * stored year of INR records and show the change from the last one. Clicks go through onClick; the
 * save button calls getData, which builds a MeasuermentProject and posts it to one of two
 * endpoints depending on whether a rehab_id was passed. On a successful save the activity opens
 * INRHistoryActivity and closes every activity registered through PayAddActivity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.inr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class InrResultActivity extends Activity implements  View.OnClickListener {

    private TextView tv_back;
    private TextView tv_time;
    private TextView tv_high_pressure;
    private TextView tv_low_pressure;
    private ImageView iv_pressure_tag;
    private TextView tv_colorline1;
    private TextView tv_keep;
    private TextView tv_recollection;
    private TextView tv_inr_value;
    private CheckBox tv_gore_yes;
    private CheckBox tv_gore_no;
    private CheckBox tv_gore_not_sure;
    private CheckBox tv_regimen_yes;
    private CheckBox tv_regimen_no;
    private CheckBox tv_regimen_not_sure;
    private ImageView iv_high_nexttime;
    private TextView tv_high_nexttime_num;
    private CommonUtils commonUtils;
    /**
     * Reading taken from the "InrNum" extra; it defaults to 0 when the extra is missing and is
     * reused for display, range choice, comparison and upload.
     */
    private float InrNum;
    private String record_time;

    /**
     * Scale position chosen in initView (1, 2.5 or 4) and used by fillData as a multiplier of the
     * segment width; it stays 0 when the reading falls outside every range.
     */
    private float mH;
    /**
     * Width in pixels of tv_colorline1, read only inside the layout callback because it is 0
     * before layout.
     */
    private int mPWidth;
    /**
     * Answer text for the bleeding question, filled from the checkbox state in getData just before
     * upload; it is empty when no box is checked.
     */
    private String gore = "";
    /**
     * Answer text for the medication-change question, filled the same way as gore.
     */
    private String regimen = "";
    private SelfDialog selfDialog;
    private String rehab_id;
    private MeasuermentVo measuermentVo;
    private MeasuermentProject vo;
    /**
     * Measurement type sent both as measure_type when fetching history and as type and
     * measure_type when saving.
     */
    private final String type = "9";

    /**
     * Range label stored with the record and put into the saved body text; it stays empty for
     * readings outside the handled ranges.
     */
    private String abnormal_indicator = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(InrResultActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_inr_result);
        // Registers this screen with PayAddActivity so that a successful save can close it
        // together with the other registered measurement screens.
        PayAddActivity.addbloodactivity(this);
        initView();
    }

    private void initView() {
        commonUtils = new CommonUtils(InrResultActivity.this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_high_pressure = (TextView) findViewById(R.id.tv_high_pressure);
        tv_low_pressure = (TextView) findViewById(R.id.tv_low_pressure);
        iv_pressure_tag = (ImageView) findViewById(R.id.iv_pressure_tag);
        tv_colorline1 = (TextView) findViewById(R.id.tv_colorline);
        tv_keep = (TextView) findViewById(R.id.tv_keep);
        tv_recollection = (TextView) findViewById(R.id.tv_recollection);
        tv_inr_value = (TextView) findViewById(R.id.tv_inr_value);
        tv_gore_yes = (CheckBox) findViewById(R.id.tv_gore_yes);
        tv_gore_no = (CheckBox) findViewById(R.id.tv_gore_no);
        tv_gore_not_sure = (CheckBox) findViewById(R.id.tv_gore_not_sure);
        tv_regimen_yes = (CheckBox) findViewById(R.id.tv_regimen_yes);
        tv_regimen_no = (CheckBox) findViewById(R.id.tv_regimen_no);
        tv_regimen_not_sure = (CheckBox) findViewById(R.id.tv_regimen_not_sure);
        iv_high_nexttime = (ImageView) findViewById(R.id.iv_high_nexttime);
        tv_high_nexttime_num = (TextView) findViewById(R.id.tv_high_nexttime_num);
        Intent intent = getIntent();
        // The extras are read before the range checks below, so InrNum, record_time and rehab_id
        // are set by the time fillData and initHttp run.
        InrNum = intent.getFloatExtra("InrNum", 0);
        record_time = intent.getStringExtra("record_time");
        rehab_id = intent.getStringExtra("rehab_id");
        tv_inr_value.setText(InrNum + "");
        // The time label is only overwritten when a non-empty record_time was passed; otherwise
        // the layout's own text stays.
        if (record_time != null && !"".equals(record_time)) {
            tv_time.setText("测量时间：" + record_time);
        }

        tv_back.setOnClickListener(this);
        tv_keep.setOnClickListener(this);

        tv_gore_yes.setOnClickListener(this);
        tv_gore_no.setOnClickListener(this);
        tv_gore_not_sure.setOnClickListener(this);

        tv_regimen_yes.setOnClickListener(this);
        tv_regimen_no.setOnClickListener(this);
        tv_regimen_not_sure.setOnClickListener(this);

        tv_recollection.setOnClickListener(this);

        // Ranges are closed on the left only for the first band, so 2.0 maps to mH 1 and 2.0001 to
        // mH 2.5. Values below 0.8 or above 8.0, including the default 0, match none, leaving mH
        // at 0 and abnormal_indicator empty.
        if (InrNum >= 0.8 && InrNum <=2.0){
            mH = 1;
            abnormal_indicator = "正常值";

        }else if (InrNum > 2.0 && InrNum <= 3.0 ){
            mH = 2.5f;
            abnormal_indicator = "治疗区间值";

        }else if (InrNum > 3.0 && InrNum <= 8.0){
            mH = 4;
            abnormal_indicator = "高危值";
        }

        // fillData only registers a layout listener, and initHttp only starts an async request, so
        // neither blocks onCreate.
        fillData();
        initHttp();

    }

    /**
     * Asks the server for a year of type 9 records, then compares the newest INR value it finds
     * with the current reading to fill the next-time arrow and difference. On a network error
     * nothing is shown, and the views keep their layout defaults.
     */
    private void initHttp() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMedicineNewsList(InrResultActivity.this))
                .addParams("measure_type", type)
                .addParams("date_long", "year")
                .build()

                .execute(new com.zhy.http.okhttp.callback.Callback() {


                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {

                        // Returning the body as a String is what lets onResponse call toString()
                        // on the result.
                        return response.body().string();
                    }

                    @Override
                    public void onResponse(Object response, int e) {
                        String s = response.toString();
                        Log.e("TAG", "INR异常数据：" + s);


                        try {
                            JSONObject jsonobject = new JSONObject(s);
                            int code = jsonobject.optInt("code");
                            String msg = jsonobject.optString("msg");

                            // Any code other than 0 is ignored silently; msg is read but not
                            // shown.
                            if (code == 0) {

                                Gson gson = new Gson();
                                HistoryBean staticsBean = gson.fromJson(s, HistoryBean.class);

                                ArrayList<HistoryBeanDatas> datas = staticsBean.getDatas();
                                // Reversing puts the entry the server returned last at index 0,
                                // which is the one read below.
                                Collections.reverse(datas);

                                // Stays 0 when the list is empty or the first item is not named
                                // INR, so the difference then equals the current reading itself.
                                float mHighnum = 0;

                                // The loop runs once per content item of the first entry, but
                                // every pass checks only that entry's first item. mHighnum ends as
                                // that item's value when its name is "INR". Float.parseFloat
                                // throws on a non-numeric value, and the catch below only handles
                                // JSONException.
                                for (int i = 0; !datas.isEmpty() && i < datas.get(0).getContent().size(); i++) {

                                    if ("INR".equals(datas.get(0).getContent().get(0).getName())) {

                                        mHighnum = Float.parseFloat(datas.get(0).getContent().get(0).getValue());

                                    }
                                }


                                // One decimal place; for example, 2.5 against a previous 2.1 takes
                                // the greater branch and prints "0.4".
                                DecimalFormat df = new DecimalFormat("0.0");

                                Log.e("---------", InrNum + "------" + mHighnum);
                                // Exact float equality picks the unchanged icon and prints "0.0".
                                // The other branches subtract in the order that keeps the shown
                                // difference non-negative, and only the icon tells the direction.
                                if (InrNum == mHighnum) {

                                    iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jmbjq);
                                    tv_high_nexttime_num.setText(df.format(InrNum - mHighnum) + "");

                                } else if (InrNum > mHighnum) {
                                    iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscss);
                                    tv_high_nexttime_num.setText(df.format(InrNum - mHighnum) + "");

                                } else {
                                    iv_high_nexttime.setImageResource(R.drawable.icon_nav_blood_press_jscxj);
                                    tv_high_nexttime_num.setText(df.format(mHighnum - InrNum) + "");

                                }

                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {


                    }

                });
    }

    /**
     * Waits for the first global layout so that the scale and marker widths are known, then
     * animates the marker to its spot over two seconds.
     */
    private void fillData() {
        tv_colorline1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so that later layout passes do not restart the
                // animation.
                tv_colorline1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                iv_pressure_tag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mPWidth = tv_colorline1.getWidth();
                // Slide the marker to the middle of the color segment for the current range
                TranslateAnimation animation = new TranslateAnimation(0, mPWidth * (mH - 1) + mPWidth / 2 - iv_pressure_tag.getWidth() / 2, 0, 0);
                animation.setDuration(2000);
                // Keeps the marker at the end position after the animation; without it the marker
                // would jump back to x = 0.
                animation.setFillAfter(true);
                iv_pressure_tag.setAnimation(animation);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three gore boxes and the three regimen boxes each behave as a single-choice group:
        // the clicked box is forced checked and its two siblings cleared. Clicking an
        // already-checked box leaves it checked, so an answer can be changed but not cleared.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_keep:
                // Saving reads the checkbox state at click time, so the answers shown are the ones
                // that get uploaded.
                getData();
                break;
            case R.id.tv_gore_yes:

                tv_gore_yes.setChecked(true);
                tv_gore_yes.setTextColor(Color.parseColor("#474747"));
                tv_gore_no.setChecked(false);
                tv_gore_no.setTextColor(Color.parseColor("#474747"));
                tv_gore_not_sure.setChecked(false);
                tv_gore_not_sure.setTextColor(Color.parseColor("#474747"));
                break;
            case R.id.tv_gore_no:

                tv_gore_no.setChecked(true);
                tv_gore_no.setTextColor(Color.parseColor("#474747"));

                tv_gore_yes.setChecked(false);
                tv_gore_yes.setTextColor(Color.parseColor("#474747"));
                tv_gore_not_sure.setChecked(false);
                tv_gore_not_sure.setTextColor(Color.parseColor("#474747"));

                break;
            case R.id.tv_gore_not_sure:

                tv_gore_not_sure.setChecked(true);
                tv_gore_not_sure.setTextColor(Color.parseColor("#474747"));

                tv_gore_no.setChecked(false);
                tv_gore_no.setTextColor(Color.parseColor("#474747"));
                tv_gore_yes.setChecked(false);
                tv_gore_yes.setTextColor(Color.parseColor("#474747"));

                break;
            case R.id.tv_regimen_yes:

                tv_regimen_yes.setChecked(true);
                tv_regimen_yes.setTextColor(Color.parseColor("#474747"));

                tv_regimen_no.setChecked(false);
                tv_regimen_no.setTextColor(Color.parseColor("#474747"));
                tv_regimen_not_sure.setChecked(false);
                tv_regimen_not_sure.setTextColor(Color.parseColor("#474747"));
                break;
            case R.id.tv_regimen_no:

                tv_regimen_no.setChecked(true);
                tv_regimen_no.setTextColor(Color.parseColor("#474747"));

                tv_regimen_yes.setChecked(false);
                tv_regimen_yes.setTextColor(Color.parseColor("#474747"));
                tv_regimen_not_sure.setChecked(false);
                tv_regimen_not_sure.setTextColor(Color.parseColor("#474747"));
                break;
            case R.id.tv_regimen_not_sure:

                tv_regimen_not_sure.setChecked(true);
                tv_regimen_not_sure.setTextColor(Color.parseColor("#474747"));

                tv_regimen_yes.setChecked(false);
                tv_regimen_yes.setTextColor(Color.parseColor("#474747"));
                tv_regimen_no.setChecked(false);
                tv_regimen_no.setTextColor(Color.parseColor("#474747"));
                break;
            case R.id.tv_recollection:
                // Asks the user whether to discard the reading and measure again. Confirming only
                // closes this screen, so nothing is saved, and cancelling just hides the dialog.
                selfDialog = new SelfDialog(InrResultActivity.this);
                selfDialog.setMessage("放弃当前测量数据重新测量？");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                        finish();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();

                break;
        }
    }

    /**
     * Turns the checkbox answers into text, builds the record and the summary text, and posts
     * them. commonUtils.add() is paired with commonUtils.dismiss() in each callback, which both
     * onError and onResponse call.
     */
    private void getData() {
        commonUtils.add();

        // Maps each answer to 是 (yes), 否 (no) or 不确定 (not sure), in yes, no, unsure order; an
        // unanswered question gives "".
        if (tv_gore_yes.isChecked()) {
            gore = "是";
        } else if (tv_gore_no.isChecked()) {
            gore = "否";
        } else if (tv_gore_not_sure.isChecked()) {
            gore = "不确定";
        } else {
            gore = "";
        }

        if (tv_regimen_yes.isChecked()) {
            regimen = "是";
        } else if (tv_regimen_no.isChecked()) {
            regimen = "否";
        } else if (tv_regimen_not_sure.isChecked()) {
            regimen = "不确定";
        } else {
            regimen = "";
        }

        vo = new MeasuermentProject();
        measuermentVo = new MeasuermentVo();

        // The record is tied to the member by the stored token from IpAddressUtils rather than by
        // any field on this screen.
        measuermentVo.setMember(IpAddressUtils.getToken());

        // record_time is only set when one was passed in; otherwise the field is left unset in the
        // JSON.
        if (record_time != null && !"".equals(record_time)) {
            measuermentVo.setRecord_time(record_time);
        }

        measuermentVo.setSign_name("INR");
        measuermentVo.setSign_value(InrNum + "");
        measuermentVo.setUnit("inr");
        measuermentVo.setAbnormal_indicator(abnormal_indicator);
        measuermentVo.setRehab_id(rehab_id);
        measuermentVo.setMeasure_type(type);
        // The measure method comes from shared preferences and falls back to "1" when nothing was
        // stored.
        measuermentVo.setMeasure_method(Sputil.get(InrResultActivity.this, "measure_method", "1"));

        // The memo holds a line for each answered question. For example, gore 是 and regimen 否 give
        // "[是]出现出血或瘀血现象；\n[否]改变了用药的方案" (bleeding or bruising occurred; the medication plan was
        // changed). With neither answered, setMemo is never called.
        if (gore != null && !"".equals(gore) && regimen != null && !"".equals(regimen)) {
            measuermentVo.setMemo("[" + gore + "]出现出血或瘀血现象；\n[" + regimen + "]改变了用药的方案");
        } else if (gore != null && !"".equals(gore)) {
            measuermentVo.setMemo("[" + gore + "]出现出血或瘀血现象；" );
        } else if (regimen != null && !"".equals(regimen)) {

            measuermentVo.setMemo("[" + regimen + "]改变了用药的方案");
        }

        vo.setVo1(measuermentVo);

        // Same text as the memo above, kept separately for the body parameter; with no answers the
        // body ends right after the "；\n" line break.
        String memo_string = "";

        if (gore != null && !"".equals(gore) && regimen != null && !"".equals(regimen)) {
            memo_string ="[" + gore + "]出现出血或瘀血现象；\n[" + regimen + "]改变了用药的方案";
        } else if (gore != null && !"".equals(gore)) {
            memo_string ="[" + gore + "]出现出血或瘀血现象；" ;
        } else if (regimen != null && !"".equals(regimen)) {

            memo_string ="[" + regimen + "]改变了用药的方案";
        }

        // A non-empty rehab_id selects the rehab endpoint and adds the rehab_id parameter;
        // otherwise the general health-save endpoint is used. Both send the same type, body,
        // project JSON and title.
        if (rehab_id != null && !"".equals(rehab_id)) {

            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getNOWMedicine(InrResultActivity.this))
                    .addParams("rehab_id", rehab_id)
                    .addParams("type", type)
                    .addParams("body", "INR：[" +InrNum + "]，" + abnormal_indicator+"；\n" + memo_string)
                    .addParams("project", new Gson().toJson(vo))
                    .addParams("title", "测量INR")
                    .build().execute(new com.zhy.http.okhttp.callback.Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {

                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(InrResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    commonUtils.dismiss();
                }

                @Override
                public void onResponse(Object response, int id) {
                    commonUtils.dismiss();
                    String str = response.toString();
                    Log.e("-------1", "------" + str);

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.optInt("code");

                        if (code == 0) {

                            // The last saved reading is kept in preferences under "knx_inr" only
                            // after the server accepts it.
                            Sputil.savess(InrResultActivity.this,"knx_inr",InrNum);
                            Intent intent = new Intent(InrResultActivity.this, INRHistoryActivity.class);
                            startActivity(intent);
                            // Closes all registered measurement screens, including this one, after
                            // starting the history screen.
                            PayAddActivity.finishbloodactivityAll();

                            Toast.makeText(InrResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent();
                            // Only the rehab branch sends the "FMBS" broadcast; the general branch
                            // below does not.
                            intent1.setAction("FMBS");
                            sendBroadcast(intent1);

                        }else {
                            // Server-side failures show the server's msg text and leave the screen
                            // open so the user can try again.
                            Toast.makeText(InrResultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }else {
            OkHttpUtils.post()
                    .url(Urls.HOST + Urls.getHealthSave(InrResultActivity.this))
                    .addParams("type", type)
                    .addParams("body", "INR：[" +InrNum + "]，" + abnormal_indicator+"；\n" + memo_string )
                    .addParams("project", new Gson().toJson(vo))
                    .addParams("title", "测量INR")
                    .build().execute(new com.zhy.http.okhttp.callback.Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {

                    return response.body().string();
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(InrResultActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    commonUtils.dismiss();
                }

                @Override
                public void onResponse(Object response, int id) {
                    commonUtils.dismiss();
                    String str = response.toString();
                    Log.e("-------2", "------" + str);

                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        int code = jsonObject.optInt("code");

                        if (code == 0) {

                            // Here the registered screens are closed before the history screen is
                            // started, the reverse order of the rehab branch.
                            Sputil.savess(InrResultActivity.this,"knx_inr",InrNum);
                            PayAddActivity.finishbloodactivityAll();

                            Toast.makeText(InrResultActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(InrResultActivity.this, INRHistoryActivity.class);
                            startActivity(intent);

                        }else {
                            Toast.makeText(InrResultActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the screen; auto-repeat events fall through to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Lets a member set a height and a weight on two rulers, mirrors them in text views, and posts
 * both as one measurement record with a BMI-based label. The "status" intent extra picks the mode
 * in initId. "0" makes the screen editable and prefills the rulers from preferences. Any other
 * value makes it read-only and fills it from the saved record through initHttp. A null status
 * locks the screen as not yet due. onClick handles the plus and minus buttons, the time picker and
 * saving. A save reads the text views, builds a height entry and a weight entry inside a
 * MeasuermentProject, and posts them to one of two endpoints chosen by rehab_id; on success it
 * stores the values under "shengao" and "tizhong", broadcasts "FMBS", opens the history screen and
 * finishes.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.WeightMeasurementHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBean;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentProject;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.MeasuermentVo;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.WeightMeasurementBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.IpAddressUtils;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.ruler.XyzRuler;
import com.rennevex.knxmember.widget.ruler.floatRuler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view wired in initId uses this activity as its listener, so onClick tells them
 * apart only by view id; a new button needs both a setOnClickListener call and a case there.
 */
public class WeightMeasurement1Activity extends AutoLayoutActivity implements View.OnClickListener{

    /**
     * tv2 holds the height as whole centimetres and tv4 the weight with one decimal; the
     * plus/minus handlers and the save path parse these texts, so the values sent are the
     * displayed strings, not values read back from the rulers. measurement_times holds the HH:mm
     * part of the record time.
     */
    private TextView tv2,tv3,tv4,measurement_time,measurement_times;
    private RelativeLayout weight_reduce,weight_add,high_add,high_reduce;
    private TextView weight_history;
    private XyzRuler ruler2,ruler3;
    private floatRuler ruler4;
    private ImageView ruler_im1;
    /**
     * Assigned only in initHttp from the stored record, truncated to int, e.g. a saved weight of
     * "65.7" gives 65.
     */
    private int measuredHeight;
    private int measuredWeight;
    /**
     * Clock time captured in initId and used only to seed measurement_times; later picker choices
     * change the label, not this field.
     */
    private String time;
    private MeasuermentProject vo;
    private MeasuermentVo measuermentVo,measuermentVo1;
    /**
     * Day captured when the screen opens; it stays fixed for the visit, so a record saved after
     * midnight still carries the day the screen was opened.
     */
    private String weightDate;
    /**
     * status selects the mode in initId and the branch taken on save; types is sent unchanged as
     * the "title" parameter of both save requests.
     */
    private String rehab_id,status,types;
    /**
     * Sent as measure_type in the history query and on both saved entries; the save requests pass
     * the literal "5" as their separate "type" parameter.
     */
    private final String type = "5";
    /**
     * History list from the editable-mode query; it is reversed in place before index 0 is read.
     */
    private ArrayList<HistoryBeanDatas> datases;
    private MyButton save;
    private boolean flag = false;
    private int d;
    /**
     * Fallback weight for the "tizhong" preference, and the value that makes ruler4 start at a
     * fixed 60.0.
     */
    private float defValue = 60.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initId, because initId looks up every view with
        // findViewById and would get null otherwise.
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.actvity_weight_measurement1);
        ActivityCollectorUtil.addActivity(this);
        initId();
    }

    /**
     * MeaNum receives the weight and WeightNum the height found in the history entry read in the
     * editable-mode callback; after that they are only written to the log.
     */
    private float MeaNum = 0;
    private int WeightNum = 0;


    /**
     * Reads the intent extras, captures the current date and time, binds the views, then
     * configures listeners and labels by status; the view lookups must come first because every
     * status branch below calls methods on those views.
     */
    private void initId(){

        rehab_id = getIntent().getStringExtra("rehab_id");
        status = getIntent().getStringExtra("status"); // 状态 0 正常状态
        types = getIntent().getStringExtra("type");

        // Both patterns follow the device clock and default time zone; the date here plus the
        // HH:mm label form the record time on save, e.g. "yyyy-MM-dd" + " " + "08:30".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

        SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm");
        weightDate = sdf.format(new Date());

        time = sdfs.format(new Date());
        measurement_time = (TextView) findViewById(R.id.measurement_time);

        measurement_times = (TextView) findViewById(R.id.measurement_times);
        weight_history = (MyTextView) findViewById(R.id.weight_history);
        weight_reduce = (RelativeLayout) findViewById(R.id.weight_reduce);
        weight_add = (RelativeLayout) findViewById(R.id.weight_add);

        high_add = (RelativeLayout) findViewById(R.id.high_add);
        high_reduce = (RelativeLayout) findViewById(R.id.high_reduce);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        ruler2 = (XyzRuler) findViewById(R.id.ruler2);
        ruler4 = (floatRuler) findViewById(R.id.ruler4);
        ruler_im1 = (ImageView) findViewById(R.id.ruler_im1);
        // These labels start with the capture time; in read-only mode initHttp later replaces the
        // time label with the saved one.
        measurement_time.setText(weightDate);
        measurement_times.setText(time);
        RelativeLayout return_im = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        save = (MyButton) findViewById(R.id.save);
        // 监听
        return_im.setOnClickListener(this);
        weight_reduce.setOnClickListener(this);
        weight_add.setOnClickListener(this);
        high_add.setOnClickListener(this);
        high_reduce.setOnClickListener(this);

        // 判断是否未到计划时间 再进行判断保存中的监听
        if(status != null){
            if (status.equals("0")){
                // Only the editable mode makes the time label open the picker; the read-only
                // branch clears this listener explicitly.
                measurement_times.setOnClickListener(this);
                // 网络请求获取当前的身高体重
                OkHttpUtils
                        .post()
                        .url(Urls.HOST+Urls.getMedicineNewsList(WeightMeasurement1Activity.this))
                        .addParams("measure_type",type)
                        .build()
                        .execute(new Callback(){

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // Reads the body as one string here so onResponse can parse it; a
                                // body can be read only once.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(WeightMeasurement1Activity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(Object response, int id) {

                                // Malformed JSON is printed and ignored, so the rulers keep
                                // whatever the preferences already held.
                                String s = response.toString();
                                Log.e("------------","---------"+s);
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(s);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return;
                                }

                                // optInt yields 0 when "code" is absent, so a response without
                                // that key is handled like a success.
                                int code = jsonObject.optInt("code");
                                if (code == 0){

                                    HistoryBean historyBean = new Gson().fromJson(s,HistoryBean.class);
                                    datases = historyBean.getDatas();
                                    // An empty or missing list returns before any preference is
                                    // written, leaving earlier stored values in place.
                                    if (datases == null || datases.isEmpty()){
                                        return;
                                    }
                                    // After reversal, index 0 is the entry the server listed last,
                                    // and only that entry is scanned.
                                    Collections.reverse(datases);
                                    // Walks the content items of that single entry by name: "体重"
                                    // is stored as a float under "tizhong", "身高" is truncated and
                                    // stored as an int under "shengao", e.g. "172.6" becomes 172;
                                    // items with other names are skipped.
                                    for (int i = 0;i<datases.get(0).getContent().size();i++){
                                        if ("体重".equals(datases.get(0).getContent().get(i).getName())){
                                            MeaNum = Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                                            Sputil.savess(WeightMeasurement1Activity.this,"tizhong",Float.parseFloat(datases.get(0).getContent().get(i).getValue()));
                                        }
                                        if ("身高".equals(datases.get(0).getContent().get(i).getName())){
                                            Sputil.saves(WeightMeasurement1Activity.this,"shengao", (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue()));
                                            WeightNum = (int) Float.parseFloat(datases.get(0).getContent().get(i).getValue());
                                        }
                                    }
                                }
                            }
                        });
                // Logs the fields as they stand at this point of initId.
                Log.e("----------","-----------"+MeaNum);
                Log.e("----------","-----------"+WeightNum);
                // When the stored height equals the default 165, which is also the result when
                // nothing is stored, ruler2 gets a callback that always answers 165; otherwise its
                // callback re-reads "shengao" each time the ruler asks, so a value stored later is
                // picked up.
                if (Sputil.gets(WeightMeasurement1Activity.this,"shengao",165) == 165){
                    ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                        @Override
                        public int setSelectItem() {
                            return 165;
                        }
                    });
                }else {
                    ruler2.setOnSelectItem(new XyzRuler.SelectItem() {
                    @Override
                    public int setSelectItem() {
                        return Sputil.gets(WeightMeasurement1Activity.this,"shengao",165);
                    }
                });}
                // Same scheme for weight: a stored value equal to defValue fixes the ruler at
                // 60.0, any other stored value is re-read from "tizhong" on every request.
                if (Sputil.getss(WeightMeasurement1Activity.this,"tizhong",defValue) == 60.0f){
                    ruler4.setOnSelectItem(new floatRuler.SelectItem() {
                        @Override
                        public float setSelectItem() {
                            return 60.0f;
                        }
                    });
                }else {
                    ruler4.setOnSelectItem(new floatRuler.SelectItem() {
                    @Override
                    public float setSelectItem() {
                        return Sputil.getss(WeightMeasurement1Activity.this,"tizhong",defValue);
                    }
                });}

                // Dragging the height ruler writes the integer straight into tv2, keeping the
                // saved text in step with the ruler.
                ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                    @Override
                    public void value(int va) {
                        tv2.setText(va+"");
                    }
                });
                ruler4.setOnRulerValueChangeListener(new floatRuler.RulerValue() {
                    @Override
                    public void value(float va) {
                        // Locale.US symbols force a '.' separator, so Float.parseFloat in onClick
                        // can read tv4 back on any device locale; ".0" keeps one decimal, e.g.
                        // 72.46 shows as "72.5".
                        DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                        String p = decimalFormat.format(va);

                        tv4.setText(p+"");
                    }
                });
            }else{
                // 其他状态 回显已保存的体重身高
                initHttp();
                // Clearing these listeners leaves the time label and the four plus/minus buttons
                // inert; save, return and history get their listeners after this block, so they
                // stay active in every mode.
                measurement_times.setOnClickListener(null);
                weight_reduce.setOnClickListener(null);
                weight_add.setOnClickListener(null);
                high_add.setOnClickListener(null);
                high_reduce.setOnClickListener(null);
                ruler2.setFlag(false);
                ruler4.setFlag(false);
                // The button is relabelled as saved, but it stays clickable; a tap reaches onClick
                // and ends in the "任务已完成" toast.
                save.setText("已保存");
                save.setBackgroundResource(R.drawable.bg_login1);
            }
        }else {
            // With no status, any ruler movement sets both text views to "30" rather than to the
            // ruler value.
            ruler2.setOnRulerValueChangeListener(new XyzRuler.RulerValue() {
                @Override
                public void value(int va) {
                    tv2.setText("30");
                }
            });
            ruler4.setOnRulerValueChangeListener(new floatRuler.RulerValue() {
                @Override
                public void value(float va) {

                    tv4.setText("30");
                }
            });
            ruler2.setFlag(false);
            ruler4.setFlag(false);
            save.setBackgroundResource(R.drawable.bg_login1);
            save.setText("未到任务时间");
        }

        // Set after the status branches so that all three modes can tap save, return and history;
        // save then decides by status what to do.
        save.setOnClickListener(this);
        return_im.setOnClickListener(this);
        weight_history.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids that match no case do nothing.
        switch (v.getId()){
            case R.id.activity_personcentersetting_return:
                this.finish();
                break;
            case R.id.weight_add:
                // Adds 0.1 in double arithmetic and reformats to one decimal, e.g. "60.0" becomes
                // 60.1 and shows "60.1"; the ruler is moved to the same value so both stay in
                // step.
                float s4 = Float.parseFloat(tv4.getText().toString());

                // The upper limit is tested on the text, so the step is refused only when tv4
                // reads exactly "260.0".
                if (tv4.getText().toString().equals("260.0")){
                    Toast.makeText(WeightMeasurement1Activity.this,"不能大于最大值",Toast.LENGTH_SHORT).show();
                }else{
                    DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                    tv4.setText(decimalFormat.format(s4+0.1)+"");
                    ruler4.setOnSelectItems((float) (s4+0.1));
                }
                break;
            case R.id.weight_reduce:
                // Mirror of the plus button: subtracts 0.1, e.g. "60.0" gives "59.9", and refuses
                // only when tv4 reads exactly "1.0".
                float r4 = Float.parseFloat(tv4.getText().toString());
                if (tv4.getText().toString().equals("1.0")){
                    Toast.makeText(WeightMeasurement1Activity.this,"不能小于最小值",Toast.LENGTH_SHORT).show();
                }else{
                    DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                    tv4.setText(decimalFormat.format(r4-0.1)+"");
                    ruler4.setOnSelectItems((float) (r4-0.1));
                }
                break;
            case R.id.weight_history:
                // Opens the history screen without extras.
                startActivity(new Intent(WeightMeasurement1Activity.this, WeightMeasurementHistoryActivity.class));
                break;
            case R.id.save:
                // isFastClick returning true skips this tap, so rapid repeated taps do not send a
                // second save request.
                if (NoDoubleClickUtils.isFastClick()){
                    break;
                }
                // 当计划时间内判断数据完整性
                String high = tv2.getText().toString();              //身高
                String weight = tv4.getText().toString();
                // 传参
                if (status != null){
                    if (status != null && status.equals("0")){
                        // Both texts must be non-empty to continue; otherwise a toast names the
                        // missing one, height checked first.
                        if (!high.equals("") && !weight.equals("")){
                                float high1 = Float.parseFloat(high);
                                float weight1 = Float.parseFloat(weight);
                                // BMI is kg over metres squared, with the height converted from
                                // centimetres, e.g. 170 cm and 65.0 kg give 65 / (1.7 × 1.7) = 65
                                // / 2.89 ≈ 22.49.
                                float bmi = (float) (weight1/((high1*0.01)*(high1*0.01)));

                                // Accepted heights run from 50 to 250 inclusive; the ruler and
                                // plus button reach 260, so 251 to 260 are refused here, and no
                                // range check is made on weight.
                                if (high1<50||high1 >250){
                                    Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "身高请输入50-250的数值", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }else{
                                    vo = new MeasuermentProject();
                                    measuermentVo = new MeasuermentVo();
                                    measuermentVo1 = new MeasuermentVo();
                                    // 存储SP用于下次数据的显示
                                    Sputil.save(WeightMeasurement1Activity.this,"tizhong",weight1+"");
                                    Sputil.save(WeightMeasurement1Activity.this,"shengao",high);
                                    String yichang = null;
                                    // The same label is attached to both the height and the weight
                                    // record.
                                    if (bmi <18.5){
                                        yichang = "体重偏低";
                                    }else if (bmi <24){
                                        yichang = "体重正常";
                                    }else if (bmi >= 24){
                                        if (bmi <27){
                                            yichang = "体重偏高";
                                        }else if (bmi <30){
                                            yichang  = "I度肥胖";
                                        }else if (bmi <40){
                                            yichang  = "II度肥胖";
                                        }else if (bmi >= 40){
                                            yichang = "Ⅲ度肥胖";
                                        }
                                    }
                                    // Both entries share the member token, the record time and the
                                    // rehab id; the record time joins the opening date with the
                                    // current label, e.g. "yyyy-MM-dd 08:30", so a time chosen in
                                    // the picker is used here.
                                    measuermentVo.setMember(IpAddressUtils.getToken());
                                    measuermentVo.setRecord_time(weightDate+" "+measurement_times.getText().toString());
                                    measuermentVo.setSign_name("身高");
                                    // The value is the raw tv2 text, e.g. "170", with unit "cm";
                                    // the weight entry below carries the tv4 text, e.g. "65.0",
                                    // with unit "kg".
                                    measuermentVo.setSign_value(high);
                                    measuermentVo.setUnit("cm");
                                    measuermentVo.setAbnormal_indicator(yichang);
                                    measuermentVo.setRehab_id(rehab_id);
                                    measuermentVo.setMeasure_type(type);

                                    measuermentVo1.setMember(IpAddressUtils.getToken());
                                    measuermentVo1.setRecord_time(weightDate+" "+measurement_times.getText().toString());
                                    measuermentVo1.setSign_name("体重");
                                    measuermentVo1.setSign_value(weight);
                                    measuermentVo1.setUnit("kg");
                                    measuermentVo1.setAbnormal_indicator(yichang);
                                    measuermentVo1.setRehab_id(rehab_id);
                                    measuermentVo1.setMeasure_type(type);
                                    // vo1 carries the height and vo2 the weight; Gson turns the
                                    // whole project into the JSON sent as the "project" parameter.
                                    vo.setVo1(measuermentVo);
                                    vo.setVo2(measuermentVo1);

                                    // rehab_id picks the endpoint: null stops with the "未到计划时间"
                                    // toast and sends nothing, a non-empty value posts to
                                    // getNOWMedicine with rehab_id, and an empty string posts to
                                    // getHealthSave without it.
                                    if (rehab_id != null){
                                        if (!"".equals(rehab_id)){
                                        OkHttpUtils
                                                .post()
                                                .url(Urls.HOST+Urls.getNOWMedicine(WeightMeasurement1Activity.this))
                                                .addParams("rehab_id",rehab_id)
                                                .addParams("type","5")
                                                .addParams("body","体重：["+weight+"]公斤，体重指数：["+new DecimalFormat(".0").format(bmi)+"]，"+yichang+"。")
                                                .addParams("project",new Gson().toJson(vo))
                                                .addParams("title",types)
                                                .build()
                                                .execute(new Callback() {
                                                    @Override
                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                        // The body is read here so onResponse gets the full
                                                        // JSON text.
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(WeightMeasurement1Activity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(Object response, int id) {
                                                        String s = response.toString();
                                                        JSONObject jsonObject = null;
                                                        try {
                                                            jsonObject = new JSONObject(s);
                                                            int code = jsonObject.optInt("code");
                                                            // Only code 0 counts as saved; any other code falls
                                                            // through silently, so the screen stays open with
                                                            // the button unchanged and the member can tap save
                                                            // again.
                                                            if(code == 0){
                                                                // tv2 holds an integer string and tv4 a one-decimal
                                                                // string, so these parses match the formats written
                                                                // by the ruler listeners and the plus/minus
                                                                // handlers.
                                                                Sputil.saves(WeightMeasurement1Activity.this,"shengao",Integer.parseInt(tv2.getText().toString()));
                                                                Sputil.savess(WeightMeasurement1Activity.this,"tizhong",Float.parseFloat(tv4.getText().toString()));
                                                                Intent i = new Intent();
                                                                // An implicit broadcast with action "FMBS" and no
                                                                // extras; receivers registered for that action learn
                                                                // that a record was stored.
                                                                i.setAction("FMBS");
                                                                WeightMeasurement1Activity.this.sendBroadcast(i);
                                                                save.setText("已保存");
                                                                save.setBackgroundResource(R.drawable.bg_login1);
                                                                // Opens the history screen, then finishes so that
                                                                // back from history does not return to this form;
                                                                // the toast uses this activity as context after
                                                                // finish has been called.
                                                                startActivity(new Intent(WeightMeasurement1Activity.this, WeightMeasurementHistoryActivity.class));
                                                                finish();
                                                                Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                                                                toast.setGravity(Gravity.CENTER,0,0);
                                                                toast.show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        }else{
                                        // Same request without rehab_id, used when rehab_id is an
                                        // empty string; its success handling is the same as in the
                                        // branch above.
                                        OkHttpUtils
                                                .post()
                                                .url(Urls.HOST+Urls.getHealthSave(WeightMeasurement1Activity.this))
                                                .addParams("type","5")
                                                .addParams("body","体重：["+weight+"]公斤，体重指数：["+new DecimalFormat(".00").format(bmi)+"]，"+yichang+"。")
                                                .addParams("project",new Gson().toJson(vo))
                                                .addParams("title",types)
                                                .build()
                                                .execute(new Callback() {
                                                    @Override
                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(WeightMeasurement1Activity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(Object response, int id) {
                                                        String s = response.toString();
                                                        JSONObject jsonObject = null;
                                                        try {
                                                            jsonObject = new JSONObject(s);
                                                            int code = jsonObject.optInt("code");
                                                            // Same success rule as the other endpoint: only code
                                                            // 0 stores the values, broadcasts and leaves the
                                                            // screen.
                                                            if(code == 0){
                                                                Sputil.saves(WeightMeasurement1Activity.this,"shengao",Integer.parseInt(tv2.getText().toString()));
                                                                Sputil.savess(WeightMeasurement1Activity.this,"tizhong",Float.parseFloat(tv4.getText().toString()));
                                                                Intent i = new Intent();
                                                                i.setAction("FMBS");
                                                                WeightMeasurement1Activity.this.sendBroadcast(i);
                                                                save.setText("已保存");
                                                                save.setBackgroundResource(R.drawable.bg_login1);
                                                                startActivity(new Intent(WeightMeasurement1Activity.this, WeightMeasurementHistoryActivity.class));
                                                                finish();
                                                                Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                                                                toast.setGravity(Gravity.CENTER,0,0);
                                                                toast.show();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        }
                                    }else{
                                        // Reached when rehab_id is null; nothing is sent, but the
                                        // values were already stored in preferences above.
                                        Toast.makeText(WeightMeasurement1Activity.this,"未到计划时间",Toast.LENGTH_SHORT).show();
                                    }
                                }
                        }else if (high.equals("")){
                            Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "请输入您的身高", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else if (weight.equals("")){
                            Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "请输入您的体重", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    }else {
                        // Any non-null status other than "0" ends here, e.g. a tap on the "已保存"
                        // button in read-only mode.
                        Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "任务已完成", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }

                }else {
                    if (status != null){
                    if (status != null&& status.equals("0")){
                        if (!high.equals("") && !weight.equals("")){
                                float high1 = Float.parseFloat(high);
                                float weight1 = Float.parseFloat(weight);
                                // 当天不是体重测量时间时的保存

                                if (high1<50||high1 >250){
                                    Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "身高请输入50-250的数值", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER,0,0);
                                    toast.show();
                                }else{
                                    vo = new MeasuermentProject();
                                    measuermentVo = new MeasuermentVo();
                                    measuermentVo1 = new MeasuermentVo();
                                    // 存储SP用于下次数据的显示
                                    Sputil.save(WeightMeasurement1Activity.this,"tizhong",weight1+"");
                                    Sputil.save(WeightMeasurement1Activity.this,"shengao",high);

                                    measuermentVo.setMember(IpAddressUtils.getToken());
                                    measuermentVo.setRecord_time(weightDate);
                                    measuermentVo.setSign_name("身高");
                                    measuermentVo.setSign_value(high);
                                    measuermentVo.setUnit("cm");
                                    measuermentVo.setAbnormal_indicator("Ⅲ度肥胖");
                                    measuermentVo.setRehab_id(rehab_id);
                                    measuermentVo.setMeasure_type(type);

                                    measuermentVo1.setMember(IpAddressUtils.getToken());
                                    measuermentVo1.setRecord_time(weightDate);
                                    measuermentVo1.setSign_name("体重");
                                    measuermentVo1.setSign_value(weight);
                                    measuermentVo1.setUnit("kg");
                                    measuermentVo1.setAbnormal_indicator("Ⅲ度肥胖");
                                    measuermentVo1.setRehab_id(rehab_id);
                                    measuermentVo1.setMeasure_type(type);

                                    vo.setVo1(measuermentVo);
                                    vo.setVo2(measuermentVo1);

                                    if (rehab_id != null){
                                        if (!"".equals(rehab_id)){
                                        OkHttpUtils
                                                .post()
                                                .url(Urls.HOST+Urls.getNOWMedicine(WeightMeasurement1Activity.this))
                                                .addParams("rehab_id",rehab_id)
                                                .addParams("type","5")
                                                .addParams("body","体重：["+weight+"]公斤，体重指数：["+new DecimalFormat(".00").format(2131299236L)+"]，"+"Ⅲ度肥胖"+"。")
                                                .addParams("project",new Gson().toJson(vo))
                                                .addParams("title",types)
                                                .build()
                                                .execute(new Callback() {
                                                    @Override
                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(WeightMeasurement1Activity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(Object response, int id) {
                                                        String s = response.toString();
                                                        JSONObject jsonObject = null;
                                                        try {
                                                            jsonObject = new JSONObject(s);
                                                            int code = jsonObject.optInt("code");
                                                            if(code == 0){
                                                                Sputil.saves(WeightMeasurement1Activity.this,"shengao",Integer.parseInt(tv2.getText().toString()));
                                                                Sputil.savess(WeightMeasurement1Activity.this,"tizhong",Float.parseFloat(tv4.getText().toString()));
                                                                Intent i = new Intent();
                                                                i.setAction("FMBS");
                                                                WeightMeasurement1Activity.this.sendBroadcast(i);
                                                                save.setText("已保存");
                                                                save.setBackgroundResource(R.drawable.bg_login1);
                                                                startActivity(new Intent(WeightMeasurement1Activity.this, WeightMeasurementHistoryActivity.class));
                                                                finish();
                                                                Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                                                                toast.setGravity(Gravity.CENTER,0,0);
                                                                toast.show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        }else{
                                        OkHttpUtils
                                                .post()
                                                .url(Urls.HOST+Urls.getHealthSave(WeightMeasurement1Activity.this))
                                                .addParams("type","5")
                                                .addParams("body","体重：["+weight+"]公斤，体重指数：["+new DecimalFormat(".00").format(2131299236L)+"]，"+"Ⅲ度肥胖"+"。")
                                                .addParams("project",new Gson().toJson(vo))
                                                .addParams("title",types)
                                                .build()
                                                .execute(new Callback() {
                                                    @Override
                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                        return response.body().string();
                                                    }

                                                    @Override
                                                    public void onError(Call call, Exception e, int id) {
                                                        Toast.makeText(WeightMeasurement1Activity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onResponse(Object response, int id) {
                                                        String s = response.toString();
                                                        JSONObject jsonObject = null;
                                                        try {
                                                            jsonObject = new JSONObject(s);
                                                            int code = jsonObject.optInt("code");
                                                            if(code == 0){
                                                                Sputil.saves(WeightMeasurement1Activity.this,"shengao",Integer.parseInt(tv2.getText().toString()));
                                                                Sputil.savess(WeightMeasurement1Activity.this,"tizhong",Float.parseFloat(tv4.getText().toString()));
                                                                Intent i = new Intent();
                                                                i.setAction("FMBS");
                                                                WeightMeasurement1Activity.this.sendBroadcast(i);
                                                                save.setText("已保存");
                                                                save.setBackgroundResource(R.drawable.bg_login1);
                                                                startActivity(new Intent(WeightMeasurement1Activity.this, WeightMeasurementHistoryActivity.class));
                                                                finish();
                                                                Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "保存成功", Toast.LENGTH_SHORT);
                                                                toast.setGravity(Gravity.CENTER,0,0);
                                                                toast.show();
                                                            }

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                        }
                                    }else{
                                        Toast.makeText(WeightMeasurement1Activity.this,"未到计划时间",Toast.LENGTH_SHORT).show();
                                    }
                                }
                        }else if (high.equals("")){
                            Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "请输入您的身高", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }else if (weight.equals("")){
                            Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "请输入您的体重", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    }else {
                        Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "任务已完成", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                    }else {
                        // Shown when the screen was opened without a status, matching the "未到任务时间"
                        // label set on the button in initId.
                        Toast toast = Toast.makeText(WeightMeasurement1Activity.this, "未到任务时间", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }
                break;
            case R.id.high_add:
                // Steps the height by one centimetre and moves ruler2 to match, e.g. "170" becomes
                // "171"; the text "260" blocks further steps up.
                int addd = Integer.parseInt(tv2.getText().toString());
                if (tv2.getText().toString().equals("260")){
                    Toast.makeText(WeightMeasurement1Activity.this,"不能大于最大值",Toast.LENGTH_SHORT).show();
                }else{
                    tv2.setText((addd+1)+"");
                    ruler2.setOnSelectItems(addd+1);
                }
                break;
            case R.id.high_reduce:
                // Steps down by one centimetre; the text "30" blocks further steps down, e.g. "31"
                // can still go to "30".
                int r2 = Integer.parseInt(tv2.getText().toString());
                if (tv2.getText().toString().equals("30")){
                    Toast.makeText(WeightMeasurement1Activity.this,"不能小于最小值",Toast.LENGTH_SHORT).show();
                }else {
                    tv2.setText((r2-1)+"");
                    ruler2.setOnSelectItems(r2-1);
                }
                break;
            case R.id.measurement_times:
                // 选择时间
                if (ProjectUtil.isNetworkAvailable(WeightMeasurement1Activity.this)){
                    final Time t=new Time();
                    t.setToNow(); // 取得系统时间。
                    // The label is split at ':' to preselect the picker, e.g. "08:30" becomes hour
                    // 8 and minute 30.
                    String[] data = measurement_times.getText().toString().split(":");
                    new TimePickerDialog.Builder(WeightMeasurement1Activity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {

                                @Override
                                public void onTimeSelected(int[] timeSelected) {
                                    String h,m;
                                    // Hours and minutes are zero-padded to two digits, e.g. a
                                    // selection of {9, 5} becomes "09:05", which matches the HH:mm
                                    // label format.
                                    if (timeSelected[0]<10){
                                        h = "0"+timeSelected[0];
                                    }else {
                                        h = timeSelected[0]+"";
                                    }
                                    if (timeSelected[1]<10){
                                        m = "0"+timeSelected[1];
                                    }else {
                                        m = timeSelected[1]+"";
                                    }
                                    SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                                    String dateString = h+":"+m;
                                    // The current time is built without padding, e.g. "9:5";
                                    // SimpleDateFormat parses it leniently by default, and both
                                    // strings parse onto the same base day, so only time of day is
                                    // compared.
                                    String curDateString = t.hour+":"+t.minute;
                                    try {
                                        Date date = df.parse(dateString);
                                        Date curdate = df.parse(curDateString);

                                        long ds = curdate.getTime();
                                        long ds1 = date.getTime();
                                        // Only a time strictly earlier than now is accepted;
                                        // picking the current minute or later keeps the old label
                                        // and shows a toast.
                                        if (ds>ds1){
                                            measurement_times.setText(h+":"+m);
                                        }else{
                                            Toast.makeText(WeightMeasurement1Activity.this,"不能选择当前时间之后的时间",Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                            .create(Integer.parseInt(data[0]), Integer.parseInt(data[1]))
                            .show();
                }else{
                    Toast.makeText(WeightMeasurement1Activity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Loads the saved record for rehab_id and shows it read-only; with a null rehab_id nothing is
     * requested and the views keep their initial contents.
     */
    private void initHttp(){
        if (rehab_id != null){
            OkHttpUtils
                    .post()
                    .url(Urls.HOST+Urls.getMedicineNews(this))
                    .addParams("rehab_id",rehab_id)
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Toast.makeText(WeightMeasurement1Activity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String s = response.toString();
                            Log.e("wstring",s);
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(s);
                                // Only code 0 updates the views; other codes leave the initial
                                // contents in place.
                                int code = jsonObject.optInt("code");
                                if (code == 0){
                                    ruler2 = (XyzRuler) findViewById(R.id.ruler2);
                                    WeightMeasurementBean weightMeasurementBean = new Gson().fromJson(s,WeightMeasurementBean.class);
                                    // Height and weight may come in either order, so each name is
                                    // looked for at index 0 and then at index 1; the response
                                    // needs at least two entries whenever the first one lacks the
                                    // name.
                                    if (weightMeasurementBean.getDatas().get(0).getSign_name().equals("身高")){
                                        // The height is shown truncated to whole centimetres, e.g.
                                        // "172.6" shows as "172", the same integer form the ruler
                                        // and plus/minus handlers use.
                                        tv2.setText((int)Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value())+"");
                                        measuredHeight = (int) Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value());
                                        ruler2.setOnSelectItems(measuredHeight);
                                        // Disables ruler2 on top of the setFlag(false) call made
                                        // in initId; ruler4 gets no setEnabled call here.
                                        ruler2.setEnabled(false);
                                    }else if (weightMeasurementBean.getDatas().get(1).getSign_name().equals("身高")){
                                        tv2.setText((int)Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value())+"");
                                        measuredHeight = (int) Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value());
                                        ruler2.setOnSelectItems(measuredHeight);
                                        ruler2.setEnabled(false);

                                    }
                                    if (weightMeasurementBean.getDatas().get(0).getSign_name().equals("体重")){
                                        // The weight is shown through Float's string form, e.g.
                                        // "65" shows as "65.0" and "65.5" as "65.5".
                                        tv4.setText(Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value())+"");
                                        measuredWeight = (int) Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value());
                                        float weight = Float.parseFloat(weightMeasurementBean.getDatas().get(0).getSign_value());
                                        ruler4.setOnSelectItems(weight);
                                    }else if (weightMeasurementBean.getDatas().get(1).getSign_name().equals("体重")){
                                        tv4.setText(Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value())+"");
                                        measuredWeight = (int) Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value());
                                        float weight = Float.parseFloat(weightMeasurementBean.getDatas().get(1).getSign_value());
                                        ruler4.setOnSelectItems(weight);

                                    }
                                    // For a record time written as yyyy-MM-dd HH:mm, as the save
                                    // path builds it, characters 10 to 15 are the separating space
                                    // followed by HH:mm, so the label gets a leading space.
                                    measurement_times.setText(weightMeasurementBean.getDatas().get(0).getRecord_time().substring(10,16));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.e("string===",s);
                        }
                    });
        }
    }

    // 获取时间
    @Override
    protected void onActivityResult ( int requestCode,int resultCode, Intent data){
        // Only a result with request code 1 and RESULT_OK changes the label; its "date" extra
        // becomes the time text, and the local variable hides the time field of the same name.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                String time = data.getStringExtra("date");

                measurement_times.setText(time);
            }
        }
    }
}

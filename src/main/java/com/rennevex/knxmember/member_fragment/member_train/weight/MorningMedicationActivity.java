/*
 * Shows one time slot's medication reminders as a list and lets the user record the still-pending
 * items as taken or not taken. Launch extras supply the slot time, dates, status, source, type and
 * the ProjectContent items; initId reads them, builds the title text sent to the server and
 * decides whether the bottom button bar shows. Each of the two buttons gathers the ids and a text
 * summary of every item with status "0", then opens a dialog whose choices post them to the
 * take-medicine endpoint with status "1" or "2". Two broadcasts registered in onCreate and
 * released in onDestroy can replace the list or close the screen, and every successful post sends
 * an "FMBS" broadcast carrying reDate and clears "Hposit".
 */
package com.rennevex.knxmember.member_fragment.member_train.weight;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.adapter.MorningMedicationAdapter;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectContent;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.DateComp;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the return bar and both bottom buttons all go through the
 * single onClick switch below.
 */
public class MorningMedicationActivity extends AutoLayoutActivity implements View.OnClickListener {
    /**
     * Starts empty, but initId replaces it with the "trainVos" extra and a "DUOYANG" broadcast can
     * replace it again; the buttons always read whichever list is current when they are pressed.
     */
    private ArrayList<ProjectContent> trainVos = new ArrayList<>();
    /**
     * Slot time from the launch extra. It appears in the title, forms the bracketed part of the
     * on-schedule body and is split on ":" in the time-picker branch; inside the picker callback
     * the name means the picked int array instead.
     */
    private String time;
    /**
     * Launch extra that must be non-null and at least two characters long, because initId slices
     * off its last two characters before any check.
     */
    private String type;
    /**
     * Passed to the adapter and sent back as the "date" extra of every "FMBS" broadcast.
     */
    private String reDate;
    /**
     * Parsed into both ends of the hoursBetween span and passed to the adapter for both of its
     * date parameters.
     */
    private String date;
    private MyTextView morning_title;
    /**
     * In initId "1" or "2" hides the bottom bar; in onClick "1" only shows a toast and any other
     * value takes the submit path. Both buttons call equals on it, so it must be non-null by the
     * time either is pressed.
     */
    private String MorningStatus;
    /**
     * Stays 0 when the date parsing in initId throws on the first run.
     */
    private long hoursBetween;
    /**
     * Bottom bar holding the taken and not-taken buttons.
     */
    private RelativeLayout rela;
    /**
     * Time string from the result intent, placed in brackets in the body posted by
     * onActivityResult.
     */
    private String backdate;
    /**
     * One formatted entry per status-"0" item, rebuilt from scratch on every button press.
     */
    private ArrayList<String> duName;
    /**
     * Sent as the "title" parameter of every post; built once in initId from projectTag and type.
     */
    private String disType;
    private String str1;
    private String str2;
    /**
     * Appended after the bracketed backdate in the body posted by onActivityResult.
     */
    private String newStrings2;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private MyReceiver duoyangReceiver;
    private MyReceiver1 jieshuReceiver;
    /**
     * Ids of items whose status is exactly "0", filled once in initId.
     */
    private ArrayList<String> liststrings1;
    /**
     * After initId holds ids with status "0" or "2"; each button press replaces it with only the
     * status-"0" ids, and onActivityResult posts whichever contents are current.
     */
    private ArrayList<String> liststrings;
    private final String status2 = "2";
    private final String status1 = "1";

    /**
     * Read once in initId, only to choose projectTag.
     */
    private String project_source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(MorningMedicationActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.actvity_morning_medication);
        ActivityCollectorUtil.addActivity(this);

        //注册广播
        duoyangReceiver = new MyReceiver();
        // Only broadcasts whose action is exactly "DUOYANG" reach MyReceiver.
        IntentFilter intentFilter = new IntentFilter("DUOYANG");
        registerAppReceiver(duoyangReceiver, intentFilter);

        jieshuReceiver = new MyReceiver1();
        IntentFilter filter = new IntentFilter("JIESHU");
        registerAppReceiver(jieshuReceiver, filter);
        // initId runs after both receivers are registered; because their onReceive runs on the
        // main thread, no broadcast can be handled before onCreate returns, so trainVos is always
        // set from the launch intent first.
        initId();
    }

    /**
     * From API 33 (TIRAMISU) on, the receiver is registered with RECEIVER_NOT_EXPORTED, so
     * broadcasts from other apps are not delivered to it; older versions use the two-argument
     * form, which takes no such flag.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Refreshes the screen from a "DUOYANG" broadcast, replacing trainVos, time, date, reDate and
     * MorningStatus. If no item still has status "0", it clears "Hposit" and closes the screen. A
     * broadcast without trainVos is ignored.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unchecked cast: a non-null extra must be an ArrayList of ProjectContent, or the cast
            // throws.
            ArrayList<ProjectContent> received = (ArrayList<ProjectContent>) intent.getSerializableExtra("trainVos");
            if (received == null) {
                return;
            }
            // The extras below are overwritten even when absent, in which case getStringExtra
            // makes them null; later button presses then see the new values.
            trainVos = received;
            time = intent.getStringExtra("time");
            date = intent.getStringExtra("date");
            reDate = intent.getStringExtra("reDate");
            MorningStatus = intent.getStringExtra("MorningStatus");
            // This local list shadows the field of the same name, so the statuses gathered here
            // never mix with the ones onClick collects.
            List<String> list = new ArrayList<>();
            if (trainVos != null) {
                for (int i = 0; i < trainVos.size(); i++) {
                    list.add(trainVos.get(i).getStatus());
                }
                if (list.contains("0")) {
                    Log.e("shenme", "shenme1");
                    ListView listView = (ListView) findViewById(R.id.morning_listView);
                    // A fresh adapter is built with the same arguments initId uses, so
                    // hoursBetween and projectTag keep the values computed at start-up.
                    listView.setAdapter(new MorningMedicationAdapter(trainVos, MorningMedicationActivity.this, date, date, hoursBetween, reDate, time, projectTag));
                } else {
                    Log.e("shenme", "shenme2");
                    Sputil.save(MorningMedicationActivity.this, "Hposit", "");
                    ((MorningMedicationActivity) context).finish();
                }

            }
        }
    }

    /**
     * Closes the screen when a "JIESHU" broadcast carries an int "ss" of 1; a missing "ss" reads
     * as 0, so only an explicit 1 has any effect and every other value is ignored.
     */
    class MyReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int ss = intent.getIntExtra("ss", 0);
            if (ss == 1) {
                MorningMedicationActivity.this.finish();
            }
        }
    }

    //用药状态 0 未用药 1 已完成 2未用药
    private List<String> list = new ArrayList<>();
    /**
     * The default stands when project_source is null or empty; initId may change it, and it
     * prefixes disType and is handed to every adapter.
     */
    private String projectTag="医生";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the same two instances registered in onCreate; Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered, so
        // registration and this call must stay paired.
        unregisterReceiver(duoyangReceiver);
        unregisterReceiver(jieshuReceiver);
    }

    private void initId() {
        rela = (RelativeLayout) findViewById(R.id.rela);
        time = getIntent().getStringExtra("time");
        project_source = getIntent().getStringExtra("project_source");//项目来源,1,医生;2,个人
        reDate = getIntent().getStringExtra("reDate");
        MorningStatus = getIntent().getStringExtra("MorningStatus");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        // type is sliced before anything checks it: substring keeps all but the last two
        // characters and substring1 the last two, so for a type of "abcde" they are "abc" and
        // "de".
        String substring = type.substring(0,type.length()-2);
        String substring1 = type.substring(type.length()-2, type.length());
        // A project_source of "1" selects "医生" and any other non-empty value selects "个人".
        if(project_source!=null&&!"".equals(project_source)){
            if(project_source.equals("1")){
                projectTag="医生";
            }else {
                projectTag="个人";
            }
        }

        // The value "定时用药" is used whole; any other type gets a space before its last two
        // characters, so with projectTag "个人" and type "abcde" disType becomes "个人abc de".
        if("定时用药".equals(type)){
            disType=projectTag+type;
        }else {
            disType=projectTag+substring+" "+substring1;
        }
        trainVos = (ArrayList<ProjectContent>) getIntent().getSerializableExtra("trainVos");
        // The "trainVos" extra is required: it is dereferenced here and in the loops below without
        // a null check.
        Log.e("c", trainVos.toString());
        //如果只有定时用药或者只有一条数据，则不显示未用药按钮
        if (type != null && type.equals("定时用药") || trainVos.size() == 1) {
            rela.setVisibility(View.GONE);
        }
        try {
            // Both ends come from the same date string; any exception from parsing or from a null
            // date is only printed, and hoursBetween keeps its earlier value.
            Date beginDate = DateComp.ConverToDate(date);
            Date endDate = DateComp.ConverToDate(date);
            hoursBetween = DateComp.getHoursBetweenDates(beginDate, endDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //存放id的数组
        liststrings = new ArrayList<>();
        liststrings1 = new ArrayList<>();
        // Items with a null status are skipped; status "2" goes into liststrings only, while "0"
        // goes into both lists.
        for (int i = 0; i < trainVos.size(); i++) {
            //收集状态为0或2的任务id，以及状态为0的任务id
            if (trainVos.get(i).getStatus() != null) {
                if (trainVos.get(i).getStatus().equals("0") || trainVos.get(i).getStatus().equals("2")) {
                    liststrings.add(trainVos.get(i).getRehab_id());
                }
                if (trainVos.get(i).getStatus().equals("0")) {
                    liststrings1.add(trainVos.get(i).getRehab_id());
                }
            }
        }
        morning_title = findViewById(R.id.morning_title);
        RelativeLayout activityPersoncentersettingReturn = (RelativeLayout) findViewById(R.id.activity_personcentersetting_return);
        // Title is the slot time followed by a fixed suffix; a missing time extra shows as the
        // text "null".
        morning_title.setText(time + "用药提醒");

        Button morning_yes_take = (Button) findViewById(R.id.morning_yes_take);
        Button morning_no_take = (Button) findViewById(R.id.morning_no_take);
        //点击已用药
        morning_yes_take.setOnClickListener(this);
        //点击未用药
        morning_no_take.setOnClickListener(this);
        /**
         * 判断底部是否显示
         */
        if (MorningStatus != null && !MorningStatus.equals("")) {
            // Runs after the type and size check, so either check can hide the bar and neither
            // shows it again.
            if (MorningStatus.equals("1") || MorningStatus.equals("2")) {
                rela.setVisibility(View.GONE);
            }

        }

        // The return bar goes through onClick, which simply finishes the activity.
        activityPersoncentersettingReturn.setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.morning_listView);
        listView.setAdapter(new MorningMedicationAdapter(trainVos, MorningMedicationActivity.this, date, date, hoursBetween, reDate, time, projectTag));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so the back key keeps its default behaviour of finishing the
        // activity.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            case R.id.morning_yes_take:
                // The press goes ahead only when OnClickUtils.isNotFastClick() returns true;
                // otherwise nothing at all happens.
                if (OnClickUtils.isNotFastClick()) {
                    // Fresh lists on each press keep ids and entries from doubling up; liststrings
                    // drops the status-"2" ids that initId had gathered.
                    duName = new ArrayList<>();
                    liststrings = new ArrayList<>();
                    Log.e("-----------", "-----------" + trainVos.toString());
                    for (int i = 0; i < trainVos.size(); i++) {
                        if (trainVos.get(i).getStatus() != null) {
                            //如果status为0时再去获取id
                            if (trainVos.get(i).getStatus().equals("0")) {
                                liststrings.add(trainVos.get(i).getRehab_id());
                                //循环时将规格不为空的药添加到duName里
                                if (trainVos.get(i).getDrug_spec() != null && !trainVos.get(i).getDrug_spec().equals("")) {
                                    duName.add("[" + trainVos.get(i).getDosage() + trainVos.get(i).getUnits() + "]"
                                            + trainVos.get(i).getDrug_name()
                                            + "，" + trainVos.get(i).getDrug_spec() + "/" + trainVos.get(i).getUnits() + "；");
                                } else {
                                    //循环时将规格为空的药添加到duName里
                                    duName.add("[" + trainVos.get(i).getDosage() + trainVos.get(i).getUnits()
                                            + "]" + trainVos.get(i).getDrug_name() + "，" +
                                            "" + trainVos.get(i).getUnits() + "；");
                                }
                            }

                        }
                    }
                    for (int i = 0; i < trainVos.size(); i++) {
                        // Statuses are appended to the field list, which is not reset here, so it
                        // also still holds the statuses from any earlier presses.
                        list.add(trainVos.get(i).getStatus());
                    }
                    //如果传过来的状态为0 则进行如下判断
                    if (MorningStatus.equals("0")) {
                        //如果trainVos中有未完成的药，则把duNmae整合起来提交给服务器
                        if (list.contains("0")) {
                            // For entries "[2u]A，S/u；" and "[1u]B，u；", toString gives
                            // "[[2u]A，S/u；, [1u]B，u；]"; cutting from index 1 to length minus 2
                            // drops the outer "[" and the last "；]", and removing ASCII commas
                            // strips the list separators (and any in the drug data) but keeps
                            // their spaces, so str becomes "[2u]A，S/u； [1u]B，u。".
                            String substring = duName.toString().substring(1, duName.toString().length() - 2);
                            //去掉所有逗号
                            String replace = substring.replace(",", "");
                            String str = replace + "。";
                            // Opens the bottom sheet whose choices decide which time the server
                            // receives with these ids.
                            type(liststrings,str);
                        } else {
                            //如果没用未完成的药吐土司
                            if (list.contains("1") || list.contains("2")) {
                                Toast toast = Toast.makeText(MorningMedicationActivity.this, "任务已全部完成", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                        //如果传过来的状态为1 直接吐土司
                    } else if (MorningStatus.equals("1")) {
                        Toast toast = Toast.makeText(MorningMedicationActivity.this, "任务已全部完成", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        //如果trainVos中有未完成的药，则把duNmae整合起来提交给服务器
                        if (list.contains("0")) {
                            String substring = duName.toString().substring(1, duName.toString().length() - 2);
                            //去掉所有逗号
                            String replace = substring.replace(",", "");
                            String str = replace + "。";
                            type(liststrings,str);
                        } else {
                            //如果没用未完成的药吐土司
                            if (list.contains("1") || list.contains("2")) {
                                Toast toast = Toast.makeText(MorningMedicationActivity.this, "任务已全部完成", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    }
                }
                break;
            case R.id.morning_no_take:

                if (OnClickUtils.isNotFastClick()) {
                    // Same reset and collection as the taken button: only status-"0" items
                    // contribute ids and entries.
                    duName = new ArrayList<>();
                    liststrings = new ArrayList<>();
                    for (int i = 0; i < trainVos.size(); i++) {
                        if (trainVos.get(i).getStatus() != null) {
                            if (trainVos.get(i).getStatus().equals("0")) {
                                liststrings.add(trainVos.get(i).getRehab_id());
                                if (trainVos.get(i).getDrug_spec() != null && !trainVos.get(i).getDrug_spec().equals("")) {
                                    duName.add("[" + trainVos.get(i).getDosage() + trainVos.get(i).getUnits() + "]"
                                            + trainVos.get(i).getDrug_name()
                                            + "，" + trainVos.get(i).getDrug_spec() + "/" + trainVos.get(i).getUnits() + "；");
                                } else {
                                    duName.add("[" + trainVos.get(i).getDosage() + trainVos.get(i).getUnits()
                                            + "]" + trainVos.get(i).getDrug_name() + "，" +
                                            "" + trainVos.get(i).getUnits() + "；");
                                }
                            }
                        }
                    }

                    for (int i = 0; i < trainVos.size(); i++) {
                        list.add(trainVos.get(i).getStatus());
                    }
                    if (MorningStatus.equals("0")) {

                        if (list.contains("0")) {
                            String substring = duName.toString().substring(1, duName.toString().length() - 2);
                            String replace = substring.replace(",", "");
                            // Same summary as the taken path but with a leading not-taken label.
                            String str = "未用药：" + replace + "。";
                            // Asks for confirmation before posting the ids with status "2".
                            NoTakingMedicine(liststrings,str);
                        } else {
                            if (list.contains("1") || list.contains("2")) {
                                Toast toast = Toast.makeText(MorningMedicationActivity.this, "任务已全部完成", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        }
                    } else if (MorningStatus.equals("1")) {
                        Toast toast = Toast.makeText(MorningMedicationActivity.this, "任务已全部完成", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {

                        if (list.contains("0")) {
                            String substring = duName.toString().substring(1, duName.toString().length() - 2);
                            String replace = substring.replace(",", "");
                            String str = "未用药：" + replace + "。";
                            NoTakingMedicine(liststrings,str);
                        } else {
                            if (list.contains("1") || list.contains("2")) {
                                Toast toast = Toast.makeText(MorningMedicationActivity.this, "任务已全部完成", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                        }
                    }

                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK continues; a cancelled result or any other request
        // code is ignored.
        if (resultCode != RESULT_OK || requestCode != 2) {
            return;
        }
        backdate = data.getStringExtra("date");
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getTakeMedicine(MorningMedicationActivity.this))
                .addParams("rehab_id_json", new Gson().toJson(liststrings))
                .addParams("status", "1")
                .addParams("title", disType)
                .addParams("body", "实际用药时间[" + backdate + "]：" + newStrings2)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body string returned here is what onResponse receives as its
                        // response object.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast; the screen stays open.
                        Toast.makeText(MorningMedicationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String strings = response.toString();
                        Log.e("liststrings==", strings);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(strings);
                            // optInt returns 0 when "code" is missing or not numeric, so a reply
                            // without a code is treated the same as success.
                            int errorCode = json.optInt("code");
                            String msg = json.optString("msg");
                            if (errorCode == 0) {
                                Intent it = new Intent();
                                // finish() only schedules the close, so the log, the "Hposit" save
                                // and the toast after it still run; the broadcast carries reDate
                                // as its "date" extra.
                                it.setAction("FMBS");
                                it.putExtra("date", reDate);
                                sendBroadcast(it);
                                finish();
                                Log.e("response==1", msg);
                                Sputil.save(MorningMedicationActivity.this,"Hposit","");
                                Toast.makeText(MorningMedicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MorningMedicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that isn't valid JSON only prints the stack trace: no toast,
                            // and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 未用药界面
     *
     * @param liststrings
     * @param duName
     */
    private void NotTakingMedicine(ArrayList<String> liststrings, String duName) {
        // Final copies let the anonymous listener and the network callback capture the arguments.
        final ArrayList<String> strList = liststrings;
        final String dNmae = duName;
        View rootView = LayoutInflater.from(MorningMedicationActivity.this).inflate(R.layout.cancle_medicine1, null);
        final Dialog dialog = new Dialog(MorningMedicationActivity.this, R.style.common_dialog);
        dialog.setContentView(rootView);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                    case R.id.queren:
                        // On confirm, posts the ids with status "1" and the summary as given,
                        // without a time prefix; unlike NoTakingMedicine, success finishes this
                        // screen instead of opening MainActivity.
                        if (OnClickUtils.isNotFastClick()) {
                            String strings = new Gson().toJson(strList);
                            OkHttpUtils
                                    .post()
                                    .url(Urls.HOST + Urls.getTakeMedicine(MorningMedicationActivity.this))
                                    .addParams("rehab_id_json", strings)
                                    .addParams("status", "1")
                                    .addParams("title", disType)
                                    .addParams("body", dNmae)
                                    .build()
                                    .execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(MorningMedicationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String strings = response.toString();
                                            Log.e("liststrings==", strings);
                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject(strings);
                                                int errorCode = json.optInt("code");
                                                String msg = json.optString("msg");
                                                if (errorCode == 0) {
                                                    Intent it = new Intent();
                                                    it.setAction("FMBS");
                                                    it.putExtra("date", reDate);
                                                    sendBroadcast(it);
                                                    finish();
                                                    Log.e("response==1", msg);
                                                    Sputil.save(MorningMedicationActivity.this,"Hposit","");
                                                    Toast.makeText(MorningMedicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MorningMedicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                        break;
                }
                // Runs after every branch, so the dialog closes on confirm before the request
                // completes; on cancel it is dismissed a second time, and a Dialog ignores a
                // dismiss once it is hidden.
                dialog.dismiss();
            }
        };
        TextView tvCancle = (TextView) rootView.findViewById(R.id.quxiao);
        TextView tvSure = (TextView) rootView.findViewById(R.id.queren);
        tvCancle.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);
        // Centred window with the decor padding removed, matching the other confirm dialog.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }


    /**
     * Shows the cancle_medicine confirm dialog; confirming posts the ids with status "2" and the
     * not-taken summary, and cancelling only closes the dialog.
     */
    private void NoTakingMedicine(ArrayList<String> liststrings, String duName) {
        final ArrayList<String> strList = liststrings;
        final String dName = duName;
        View rootView = LayoutInflater.from(MorningMedicationActivity.this).inflate(R.layout.cancle_medicine, null);
        final Dialog dialog = new Dialog(MorningMedicationActivity.this, R.style.common_dialog);
        dialog.setContentView(rootView);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                    case R.id.queren:
                        if (OnClickUtils.isNotFastClick()) {
                            // Ids are sent as a JSON array string built by Gson from the captured
                            // list.
                            String strings = new Gson().toJson(strList);
                            OkHttpUtils
                                    .post()
                                    .url(Urls.HOST + Urls.getTakeMedicine(MorningMedicationActivity.this))
                                    .addParams("rehab_id_json", strings)
                                    .addParams("status", "2")
                                    .addParams("title", disType)
                                    .addParams("body", dName)
                                    .build()
                                    .execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(MorningMedicationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String strings = response.toString();
                                            Log.e("liststrings==", strings);
                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject(strings);
                                                int errorCode = json.optInt("code");
                                                String msg = json.optString("msg");
                                                if (errorCode == 0) {
                                                    Intent it = new Intent();
                                                    it.setAction("FMBS");
                                                    it.putExtra("date", reDate);
                                                    sendBroadcast(it);
                                                    // On success this opens MainActivity rather than
                                                    // calling finish(), so this screen is not finished
                                                    // here.
                                                    Intent intent1 = new Intent(MorningMedicationActivity.this, MainActivity.class);
                                                    startActivity(intent1);
                                                    Sputil.save(MorningMedicationActivity.this,"Hposit","");
                                                    Toast.makeText(MorningMedicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MorningMedicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                        break;
                }
                // Closes the confirm dialog after either button, without waiting for the request
                // to complete.
                dialog.dismiss();
            }
        };
        TextView tvCancle = (TextView) rootView.findViewById(R.id.quxiao);
        TextView tvSure = (TextView) rootView.findViewById(R.id.queren);
        tvCancle.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

    }

    /**
     * Shows a full-width bottom sheet with four choices; the three that post all send status "1"
     * with the same ids and title and differ only in the time written into the body.
     */
    private void type(ArrayList<String> liststrings, String duName) {
        final ArrayList<String> strList = liststrings;
        final String dNmae = duName;
        View rootView = LayoutInflater.from(MorningMedicationActivity.this).inflate(R.layout.morning_type_view, null);
        final Dialog dialog = new Dialog(MorningMedicationActivity.this, R.style.common_dialog);
        dialog.setContentView(rootView);
        dialog.show();
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.takeNow:
                        if (OnClickUtils.isNotFastClick()){
                            // Current wall-clock time as HH:mm in the device's default time zone.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            String format = simpleDateFormat.format(new Date());
                            OkHttpUtils
                                    .post()
                                    .url(Urls.HOST + Urls.getTakeMedicine(MorningMedicationActivity.this))
                                    .addParams("rehab_id_json", new Gson().toJson(strList))
                                    .addParams("status", "1")
                                    .addParams("title", disType)
                                    .addParams("body", "实际用药时间[" + format + "]：" + dNmae)
                                    .build()
                                    .execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(MorningMedicationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String strings = response.toString();
                                            Log.e("liststrings==", strings);
                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject(strings);
                                                int errorCode = json.optInt("code");
                                                String msg = json.optString("msg");
                                                if (errorCode == 0) {
                                                    Intent it = new Intent();
                                                    it.setAction("FMBS");
                                                    it.putExtra("date", reDate);
                                                    sendBroadcast(it);
                                                    finish();
                                                    Log.e("response==1", msg);
                                                    Sputil.save(MorningMedicationActivity.this,"Hposit","");
                                                    Toast.makeText(MorningMedicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MorningMedicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                        }
                        break;

                    case R.id.takeMedicineOnTime:
                        if (OnClickUtils.isNotFastClick()){
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            String format = simpleDateFormat.format(new Date());
                            OkHttpUtils
                                    .post()
                                    .url(Urls.HOST + Urls.getTakeMedicine(MorningMedicationActivity.this))
                                    .addParams("rehab_id_json", new Gson().toJson(strList))
                                    .addParams("status", "1")
                                    .addParams("title", disType)
                                    .addParams("body", "按计划用药[" + time + "]：" + dNmae)
                                    .build()
                                    .execute(new Callback() {
                                        @Override
                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                            return response.body().string();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Toast.makeText(MorningMedicationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(Object response, int id) {
                                            String strings = response.toString();
                                            Log.e("liststrings==", strings);
                                            JSONObject json = null;
                                            try {
                                                json = new JSONObject(strings);
                                                int errorCode = json.optInt("code");
                                                String msg = json.optString("msg");
                                                if (errorCode == 0) {
                                                    Intent it = new Intent();
                                                    it.setAction("FMBS");
                                                    it.putExtra("date", reDate);
                                                    sendBroadcast(it);
                                                    finish();
                                                    Log.e("response==1", msg);
                                                    Sputil.save(MorningMedicationActivity.this,"Hposit","");
                                                    Toast.makeText(MorningMedicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(MorningMedicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }
                        break;

                    case R.id.proposal:
                        if (OnClickUtils.isNotFastClick()) {
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                            String format = simpleDateFormat.format(new Date());
                            // The time picker opens only when a network is available; otherwise a
                            // toast explains why nothing opens.
                            if(ProjectUtil.isNetworkAvailable(MorningMedicationActivity.this)){
                                // The current time is captured once, when the choice is pressed;
                                // it becomes both the picker's starting time and the upper bound
                                // checked after picking, so time spent in the picker does not move
                                // the bound.
                                Time t = new Time();
                                t.setToNow(); //取得系统时间。
                                String[] split = time.split(":");
                                TimePickerDialog timePickerDialog = new TimePickerDialog.Builder(MorningMedicationActivity.this)
                                        .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                            @Override
                                            public void onTimeSelected(int[] time) {
                                                // Here time is the picker's int array, hour then
                                                // minute, shadowing the field; the local date below
                                                // likewise shadows the field.
                                                String hour, minute;
                                                // Pads to two digits, so a pick of 8 and 5 becomes
                                                // "08" and "05".
                                                if (time[0] < 10) {
                                                    hour = "0" + time[0];
                                                } else {
                                                    hour = time[0] + "";
                                                }
                                                if (time[1] < 10) {
                                                    minute = "0" + time[1];
                                                } else {
                                                    minute = time[1] + "";
                                                }
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                                String date = hour + ":" + minute;
                                                // date1 is not padded, for example "9:5", but
                                                // SimpleDateFormat with "HH:mm" still parses it as
                                                // 09:05; both values land on the same day, so
                                                // comparing getTime compares only times of day.
                                                String date1 = t.hour + ":" + t.minute;
                                                try {
                                                    Date parse2 = simpleDateFormat.parse(date);
                                                    Date parse1 = simpleDateFormat.parse(date1);
                                                    // The pick must be strictly earlier than now: at
                                                    // 9:05 a pick of 08:30 is posted, while 09:05 itself
                                                    // or anything later is refused with a toast; since
                                                    // only times of day are compared, a late-evening
                                                    // pick made just after midnight is also refused.
                                                    if (parse1.getTime() > parse2.getTime()) {
                                                        OkHttpUtils
                                                                .post()
                                                                .url(Urls.HOST + Urls.getTakeMedicine(MorningMedicationActivity.this))
                                                                .addParams("rehab_id_json", new Gson().toJson(strList))
                                                                .addParams("status", "1")
                                                                .addParams("title", disType)
                                                                .addParams("body", "实际用药时间[" + hour + ":" + minute + "]：" + dNmae)
                                                                .build()
                                                                .execute(new Callback() {
                                                                    @Override
                                                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                                        return response.body().string();
                                                                    }

                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {
                                                                        Toast.makeText(MorningMedicationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void onResponse(Object response, int id) {
                                                                        String strings = response.toString();
                                                                        Log.e("liststrings==", strings);
                                                                        JSONObject json = null;
                                                                        try {
                                                                            json = new JSONObject(strings);
                                                                            int errorCode = json.optInt("code");
                                                                            String msg = json.optString("msg");
                                                                            if (errorCode == 0) {
                                                                                Intent it = new Intent();
                                                                                it.setAction("FMBS");
                                                                                it.putExtra("date", reDate);
                                                                                sendBroadcast(it);
                                                                                finish();
                                                                                Log.e("response==1", msg);
                                                                                Sputil.save(MorningMedicationActivity.this,"Hposit","");
                                                                                Toast.makeText(MorningMedicationActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                                                            } else {
                                                                                Toast.makeText(MorningMedicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                    }
                                                                });
                                                    } else {
                                                        Toast.makeText(MorningMedicationActivity.this,"不能选择当前时间之后的时间",Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                        }).create(t.hour, t.minute);//里面的数字是初始时间

                                timePickerDialog.show();
                            }else {
                                Toast.makeText(MorningMedicationActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;

                    // The "other" choice only closes the sheet.
                    case R.id.other:
                        dialog.dismiss();
                        break;
                }
                // The sheet closes after any choice; the time picker is a separate dialog, so it
                // stays open after this.
                dialog.dismiss();
            }
        };

        MyTextView tvNow = (MyTextView) rootView.findViewById(R.id.takeNow);
        MyTextView tvRecord = (MyTextView) rootView.findViewById(R.id.takeMedicineOnTime);
        MyTextView tvOhter = (MyTextView) rootView.findViewById(R.id.other);
        MyTextView tvSure = (MyTextView) rootView.findViewById(R.id.proposal);
        tvNow.setOnClickListener(listener);
        tvRecord.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);
        tvOhter.setOnClickListener(listener);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full width and bottom gravity make this a bottom sheet, unlike the centred confirm
        // dialogs.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }
}

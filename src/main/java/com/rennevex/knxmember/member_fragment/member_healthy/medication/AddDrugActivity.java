/*
 * Builds one medication reminder on screen and saves it. Drug fields come from the drug-library
 * screen through onActivityResult or, when editing, from read(). Weekdays come from the frequency
 * screen as a comma list of 0 (Sunday) to 6. Times and doses are kept in two parallel lists,
 * perform_time and dosage, which every add, edit and delete changes together, and showTimes()
 * redraws the rows from them after each change. save() posts everything, then cancels the alarms
 * built from the first-loaded name and times and sets new ones through setReminders and
 * nextReminder.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.WheelView;
import com.rennevex.knxmember.member_fragment.member_train.reminder.ReminderReceiver;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Adds a medication reminder ("title" 添加用药提醒) or edits one ("title" 编辑用药提醒 with its
 * "project_id"): a drug from the drug library, the weekdays (SheZhiFuYaoPinCiActivity) and up to
 * five times of day, each with a dose. Doses are kept in the form the reminder list reads: the whole
 * number, then after a dot the fraction code ("25" = 1/4, "3" = 1/3, "5" = 1/2, "6" = 2/3,
 * "75" = 3/4), e.g. "1.5" for one and a half. Saving posts the reminder and sets an alarm per time
 * (ReminderReceiver: "吃药提醒" + drug name), then returns result code 1234 so the list reloads.
 */
public class AddDrugActivity extends Activity {
    /**
     * Request code for SelfDrugStorageActivity; onActivityResult accepts only result code 10 from
     * it.
     */
    private static final int REQUEST_DRUG = 10;
    /**
     * Request code for SheZhiFuYaoPinCiActivity, whose answer onActivityResult accepts only with
     * result code 11.
     */
    private static final int REQUEST_FREQUENCY = 1;
    private static final int RESULT_SAVED = 1234;
    /**
     * The limit is checked only when adding a row; editing a row's time or dose never adds one.
     */
    private static final int MAX_TIMES = 5;
    /**
     * Weekday numbers 0 (Sunday) to 6 (Saturday); a new reminder starts on every day, and read()
     * falls back to this when the server sends no frequency.
     */
    private static final String EVERY_DAY = "0,1,2,3,4,5,6";
    /**
     * FRACTION_NAMES and FRACTION_CODES are matched by index: index 0 is no fraction, and index 3
     * shows "1/2" and is stored as "5".
     */
    private static final String[] FRACTION_NAMES = {"", "1/4", "1/3", "1/2", "2/3", "3/4"};
    private static final String[] FRACTION_CODES = {"0", "25", "3", "5", "6", "75"};

    private TextView tv_drug_name, tv_drug_spec, tv_frequency;
    private LinearLayout ll_times;
    private String project_id;
    /**
     * Drug fields start as "" rather than null, so save() can post them and showDrug() and save()
     * can compare them with "" before any drug is chosen.
     */
    private String drug_code = "", drug_name = "", drug_spec = "", units = "", administration = "", firm_id = "";
    private String frequency = EVERY_DAY;
    /**
     * perform_time and dosage are parallel: entry i of one belongs to entry i of the other, so
     * they are always added, set and removed at the same index.
     */
    private final List<String> perform_time = new ArrayList<>();
    private final List<String> dosage = new ArrayList<>();
    /**
     * Name and times as loaded by read(); save() cancels the alarms built from these. old_name
     * stays null for a new reminder, so nothing is cancelled then.
     */
    private String old_name;
    private final List<String> old_times = new ArrayList<>();
    private LoadingDialog load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_add_drug);
        ((TextView) findViewById(R.id.fragment_titlename)).setText(getIntent().getStringExtra("title"));
        // A null project_id means a new reminder: read() is skipped and save() posts no
        // project_id.
        project_id = getIntent().getStringExtra("project_id");
        tv_drug_name = findViewById(R.id.tv_drug_name);
        tv_drug_spec = findViewById(R.id.tv_drug_spec);
        tv_frequency = findViewById(R.id.tv_frequency);
        ll_times = findViewById(R.id.ll_times);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_drug_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddDrugActivity.this, SelfDrugStorageActivity.class), REQUEST_DRUG);
            }
        });
        findViewById(R.id.rl_frequency).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddDrugActivity.this, SheZhiFuYaoPinCiActivity.class);
                // Passes the current weekday list so the frequency screen can start from it.
                intent.putExtra("flag", 1);
                intent.putExtra("day", frequency);
                startActivityForResult(intent, REQUEST_FREQUENCY);
            }
        });
        findViewById(R.id.tv_add_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (perform_time.size() >= MAX_TIMES) {
                    Toast.makeText(AddDrugActivity.this, "最多添加" + MAX_TIMES + "个用药时间", Toast.LENGTH_SHORT).show();
                } else {
                    pickTime(-1);
                }
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Draws the defaults first; for an edit, read() redraws everything once the server
        // answers.
        tv_frequency.setText(weekdayText(frequency));
        showTimes();
        if (project_id != null) {
            read();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of a screen or a null intent, leaves the fields
        // unchanged.
        if (requestCode == REQUEST_DRUG && resultCode == 10 && data != null) {
            // text() turns a missing extra into "", keeping the drug fields non-null.
            drug_code = text(data.getStringExtra("drug_code"));
            drug_name = text(data.getStringExtra("drug_name"));
            drug_spec = text(data.getStringExtra("drug_spec"));
            units = text(data.getStringExtra("units"));
            administration = text(data.getStringExtra("administration"));
            firm_id = text(data.getStringExtra("firm_id"));
            showDrug();
        } else if (requestCode == REQUEST_FREQUENCY && resultCode == 11 && data != null) {
            // The numeric weekday list becomes the posted frequency, while the text form is shown
            // exactly as sent rather than rebuilt with weekdayText().
            frequency = data.getStringExtra("shuzixingqi");
            tv_frequency.setText(data.getStringExtra("hanzixingqi"));
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void showDrug() {
        tv_drug_name.setText(drug_name);
        // With spec "0.5g", units "片" and administration "口服", the line reads "0.5g/片  口服";
        // without a spec it starts with the units alone.
        String spec = "".equals(drug_spec) ? units : drug_spec + "/" + units;
        tv_drug_spec.setText("".equals(administration) ? spec : spec + "  " + administration);
    }

    /** Reads the reminder being edited. */
    private void read() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getDrugRead(this))
                .addParams("project_id", project_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(AddDrugActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // A non-zero code shows the server's message and keeps the defaults on screen.
                    if (object.optInt("code") != 0) {
                        Toast.makeText(AddDrugActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject datas = object.getJSONObject("datas");
                    drug_code = datas.optString("drug_code");
                    drug_name = datas.optString("name");
                    drug_spec = datas.optString("drug_spec");
                    units = datas.optString("units");
                    administration = datas.optString("administration");
                    firm_id = datas.optString("firm_id");
                    frequency = datas.optString("frequency", EVERY_DAY);
                    JSONArray times = datas.optJSONArray("perform_time");
                    JSONArray doses = datas.optJSONArray("dosage");
                    perform_time.clear();
                    dosage.clear();
                    // Only pairs present in both arrays are copied, so the two lists stay the same
                    // length even if the arrays differ in length; a missing array leaves both
                    // lists empty.
                    for (int i = 0; times != null && doses != null && i < Math.min(times.length(), doses.length()); i++) {
                        perform_time.add(times.getString(i));
                        dosage.add(doses.getString(i));
                    }
                    // Records what the current alarms were built from, so a later save can cancel
                    // them even after the drug or times are changed here.
                    old_name = drug_name;
                    old_times.clear();
                    old_times.addAll(perform_time);
                    showDrug();
                    tv_frequency.setText(weekdayText(frequency));
                    showTimes();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Picks the time of row index, or of a new row when index is -1, then its dose. */
    private void pickTime(final int index) {
        // The picker opens at the current hour and minute, not at the row's stored time.
        Calendar now = Calendar.getInstance();
        new TimePickerDialog.Builder(this).setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(int[] time) {
                // Zero-padded "HH:mm", e.g. 8 and 5 give "08:05"; nextReminder() reads the hour
                // and minute from these fixed positions.
                String hhmm = String.format("%02d:%02d", time[0], time[1]);
                // A new row is not added yet: pickDose adds the time and dose together on confirm,
                // so cancelling the dose dialog leaves no row without a dose.
                if (index == -1) {
                    pickDose(hhmm, -1);
                } else {
                    // Editing a time keeps that row's dose.
                    perform_time.set(index, hhmm);
                    showTimes();
                }
            }
        }).create(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)).show();
    }

    /** Picks the dose for the time hhmm: of row index, or of a new row when index is -1. */
    private void pickDose(final String hhmm, final int index) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_drug_dose);
        final WheelView wheel_whole = dialog.findViewById(R.id.wheel_whole);
        final WheelView wheel_fraction = dialog.findViewById(R.id.wheel_fraction);
        List<String> wholes = new ArrayList<>();
        // Whole numbers 0 to 10; each item's index equals its value, so the selected index is
        // passed to doseCode as the whole number.
        for (int i = 0; i <= 10; i++) {
            wholes.add(i + "");
        }
        wheel_whole.setItems(wholes);
        // Starts at 1, so confirming without scrolling gives a dose of 1.
        wheel_whole.setCurrentItem(1);
        wheel_fraction.setItems(Arrays.asList(FRACTION_NAMES));
        ((TextView) dialog.findViewById(R.id.tv_unit)).setText(units);
        dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whole 1 with "1/2" gives "1.5"; whole 0 with no fraction gives null, which keeps
                // the dialog open.
                String dose = doseCode(wheel_whole.getSelectedItem(), wheel_fraction.getSelectedItem());
                if (dose == null) {
                    Toast.makeText(AddDrugActivity.this, "请选择用量", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                if (index == -1) {
                    perform_time.add(hhmm);
                    dosage.add(dose);
                } else {
                    dosage.set(index, dose);
                }
                showTimes();
            }
        });
        dialog.show();
    }

    /** The dose code of whole and the fraction at fractionIndex, or null for nothing. */
    static String doseCode(int whole, int fractionIndex) {
        // No fraction gives the whole number alone, e.g. 2 → "2"; 0 with no fraction is no dose at
        // all.
        if (fractionIndex == 0) {
            return whole == 0 ? null : whole + "";
        }
        // E.g. 0 with index 1 gives "0.25", and 2 with index 5 gives "2.75".
        return whole + "." + FRACTION_CODES[fractionIndex];
    }

    /** Reads a dose code back as text, e.g. "1.5" → "1又1/2", "0.25" → "1/4", "2" → "2". */
    static String doseText(String dose) {
        int dot = dose.indexOf('.');
        if (dot < 0) {
            return dose;
        }
        String whole = dose.substring(0, dot);
        // Maps the stored code back to its index in FRACTION_CODES, or -1 when it is not one of
        // them.
        int code = Arrays.asList(FRACTION_CODES).indexOf(dose.substring(dot + 1));
        // "2.0" has code 0 and reads "2"; a code not in the table, such as in "1.9", is shown
        // unchanged.
        if (code <= 0) {
            return code == 0 ? whole : dose;
        }
        // A zero whole part is dropped, so "0.3" reads "1/3".
        return "0".equals(whole) ? FRACTION_NAMES[code] : whole + "又" + FRACTION_NAMES[code];
    }

    private void showTimes() {
        // Rows are rebuilt from scratch after every change, so the index captured by each row
        // always matches the lists.
        ll_times.removeAllViews();
        for (int i = 0; i < perform_time.size(); i++) {
            final int index = i;
            View row = View.inflate(this, R.layout.item_add_drug_time, null);
            TextView tv_time = row.findViewById(R.id.tv_time);
            TextView tv_dose = row.findViewById(R.id.tv_dose);
            tv_time.setText(perform_time.get(i));
            tv_dose.setText(doseText(dosage.get(i)) + units);
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickTime(index);
                }
            });
            tv_dose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an index, pickDose changes only the dose; the time passed along is not
                    // used then.
                    pickDose(perform_time.get(index), index);
                }
            });
            row.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists, then redraws so later rows get their
                    // new indices.
                    perform_time.remove(index);
                    dosage.remove(index);
                    showTimes();
                }
            });
            ll_times.addView(row);
        }
    }

    /** "每天" for all seven days, else "周" and the days Monday first, e.g. "1,3," → "周一、三". */
    static String weekdayText(String days) {
        // Counts digits once commas are removed: "0,1,2,3,4,5,6" gives 7 and reads "每天".
        if (days.replace(",", "").length() == 7) {
            return "每天";
        }
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        StringBuilder text = new StringBuilder();
        // Looping d from 1 to 7 and taking d % 7 lists Monday to Saturday first and Sunday (0)
        // last, e.g. "0,2" → "周二、日".
        for (int d = 1; d <= 7; d++) {
            if (days.contains((d % 7) + "")) {
                text.append(text.length() == 0 ? "周" : "、").append(names[d % 7]);
            }
        }
        return text.toString();
    }

    private void save() {
        // A drug and at least one time are required before anything is posted.
        if ("".equals(drug_name)) {
            Toast.makeText(this, "请选择药品", Toast.LENGTH_SHORT).show();
            return;
        }
        if (perform_time.isEmpty()) {
            Toast.makeText(this, "请添加用药时间", Toast.LENGTH_SHORT).show();
            return;
        }
        load = new LoadingDialog(this);
        load.show();
        PostFormBuilder post = OkHttpUtils.post().url(Urls.HOST + Urls.getsaveDrug(this));
        if (project_id != null) {
            post.addParams("project_id", project_id);
        }
        // perform_time and dosage are sent as JSON arrays in the same order, which read() later
        // pairs again by index.
        post.addParams("drug_code", drug_code)
                .addParams("name", drug_name)
                .addParams("drug_spec", drug_spec)
                .addParams("units", units)
                .addParams("administration", administration)
                .addParams("firm_id", firm_id)
                .addParams("frequency", frequency)
                .addParams("perform_time", new Gson().toJson(perform_time))
                .addParams("dosage", new Gson().toJson(dosage))
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                load.dismiss();
                Toast.makeText(AddDrugActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                load.dismiss();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    Toast.makeText(AddDrugActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    // Alarms change only after the server accepts the reminder; on any other code
                    // the message is shown and the screen stays open.
                    if (object.optInt("code") == 0) {
                        // Old alarms are cancelled before new ones are set: with the same name and
                        // time they share a request code, so the reverse order would cancel the
                        // alarms just set.
                        if (old_name != null) {
                            cancelReminders(AddDrugActivity.this, old_name, old_times);
                        }
                        setReminders(AddDrugActivity.this, drug_name, frequency, perform_time);
                        setResult(RESULT_SAVED);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets a repeating alarm per time of day: daily when all seven days are chosen, else one per
     * chosen weekday repeating weekly. The same drug, time and day always use the same alarm, so
     * saving a reminder again replaces its alarms.
     */
    static void setReminders(Context context, String name, String frequency, List<String> times) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Daily mode holds exactly when weekdayText() finds all seven digits in the list.
        boolean daily = "每天".equals(weekdayText(frequency));
        long now = System.currentTimeMillis();
        for (String time : times) {
            // In daily mode the loop runs once with day -1; otherwise day runs 0 to 6.
            for (int day = daily ? -1 : 0; day < (daily ? 0 : 7); day++) {
                // Days missing from frequency are skipped, e.g. "1,3" sets only Monday and
                // Wednesday alarms.
                if (day >= 0 && !frequency.contains(day + "")) {
                    continue;
                }
                Intent intent = new Intent(context, ReminderReceiver.class);
                intent.putExtra("name", name);
                intent.putExtra("times", time);
                // The request code hashes name, time and day, e.g. name + "08:00" + "-1" for a
                // daily alarm; FLAG_UPDATE_CURRENT lets a later save reuse and refresh the same
                // PendingIntent.
                PendingIntent sender = PendingIntent.getBroadcast(context, (name + time + day).hashCode(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Daily alarms repeat every 24 hours and weekday alarms every 7 days, each
                // starting at its next matching moment.
                am.setRepeating(AlarmManager.RTC_WAKEUP, nextReminder(now, day, time),
                        daily ? AlarmManager.INTERVAL_DAY : AlarmManager.INTERVAL_DAY * 7, sender);
            }
        }
    }

    /** Cancels the alarms set for the drug name at the given times, daily or on any weekday. */
    private static void cancelReminders(Context context, String name, List<String> times) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (String time : times) {
            // Days -1 to 6 cover both the daily and the weekday request codes, since the old
            // frequency is not kept.
            for (int day = -1; day < 7; day++) {
                // The intent carries no extras, but PendingIntent matching ignores extras, so it
                // still finds the alarm set with them; FLAG_NO_CREATE returns null when no such
                // alarm exists.
                PendingIntent sender = PendingIntent.getBroadcast(context, (name + time + day).hashCode(),
                        new Intent(context, ReminderReceiver.class),
                        PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
                if (sender != null) {
                    am.cancel(sender);
                    // Cancelling the PendingIntent as well lets a later FLAG_NO_CREATE lookup
                    // report it as gone.
                    sender.cancel();
                }
            }
        }
    }

    /**
     * The first moment after now at time "HH:mm" on weekday (0 = Sunday … 6 = Saturday; -1 = any
     * day). A time equal to now counts as passed.
     */
    static long nextReminder(long now, int weekday, String time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Reads "HH:mm" by fixed positions: the hour from characters 0–1 and the minute from 3–4.
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, 2)));
        c.set(Calendar.MINUTE, Integer.parseInt(time.substring(3, 5)));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so minus 1 matches 0 to 6. With now Wednesday 10:00,
        // weekday 1 and "08:30", Wednesday 08:30 has passed, so days are added until Monday 08:30;
        // with -1 only the passed check applies, giving today or tomorrow.
        while (c.getTimeInMillis() <= now || (weekday >= 0 && c.get(Calendar.DAY_OF_WEEK) - 1 != weekday)) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis();
    }
}

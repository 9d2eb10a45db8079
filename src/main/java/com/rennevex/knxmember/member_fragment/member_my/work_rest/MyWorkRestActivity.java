/*
 * Shows eleven tappable rows of daily times, from getting up through meals, exercise and sleep to
 * a follow-up reminder, and saves each row to a server as soon as it is changed. On creation the
 * views are bound and initHttp fetches the saved schedule, filling each row with the server's
 * value or a fixed default. A tap on a row first checks the network. It then opens
 * TimePickerDialog preset from the row's current text, shows the picked time at once and calls
 * save with that row's key. save posts that one key and time, and if the request fails or the
 * reply is not JSON it writes back the previous text kept in the row's view tag. onActivityResult
 * separately writes a returned "date" string into a row chosen by request code.
 */
package com.rennevex.knxmember.member_fragment.member_my.work_rest;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each RelativeLayout field is a tappable row, and the TextView declared after it shows that row's
 * time as hour:minute text; qichuang pairs with qichaungtext. These TextViews are the shared state
 * of the screen: initHttp fills them, the tap handlers read and rewrite them, and save restores
 * them from their tags on failure.
 */
public class MyWorkRestActivity extends AutoLayoutActivity {
    private TextView save;
    private RelativeLayout workrest_return;
    private RelativeLayout breakfast;
    private TextView tv1;
    private RelativeLayout lunch;
    private TextView tv2;
    private RelativeLayout dinner;
    private TextView tv3;
    private RelativeLayout midnight;
    private TextView tv4;
    private RelativeLayout wuxiu;
    private TextView tv6;
    private RelativeLayout qichuang;
    private TextView qichaungtext;
    private RelativeLayout chenjian;
    private TextView tv7;
    private RelativeLayout shangwu;
    private TextView tv8;
    private RelativeLayout xiawu;
    private TextView tv9;
    private RelativeLayout wanjian;
    private TextView tv10;
    private AlertDialog loadDialog;
    private PopupWindow popupWindow;
    /**
     * Raw server strings for five of the keys, copied at the end of a successful initHttp; a JSON
     * null arrives here as the text "null", not as a default time.
     */
    private String qichaung;
    private String zaocan;
    private String wucan;
    private String wancan;
    private String jiuqin;
    private ImageView img;
    private RelativeLayout relativeLayout_follow_up;
    private TextView textView_follow_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires window features to be
        // requested before setContentView, so this call must stay above it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        this.setContentView(R.layout.activity_myworkrest);

        ActivityCollectorUtil.addActivity(this);

        save = (TextView) this.findViewById(R.id.myworkrest_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        workrest_return = (RelativeLayout) this.findViewById(R.id.activity_workrest_return);
        wuxiu = (RelativeLayout) findViewById(R.id.wuxiu);

        workrest_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWorkRestActivity.this.finish();
            }
        });
        breakfast = (RelativeLayout) findViewById(R.id.breakfast);
        qichuang = (RelativeLayout) findViewById(R.id.qichuang);
        lunch = (RelativeLayout) findViewById(R.id.lunch);
        dinner = (RelativeLayout) findViewById(R.id.dinner);
        midnight = (RelativeLayout) findViewById(R.id.midnight_snack);
        chenjian = (RelativeLayout) findViewById(R.id.chenjianyundong);
        shangwu = (RelativeLayout) findViewById(R.id.shangwuyundong);
        xiawu = (RelativeLayout) findViewById(R.id.xiawuyundong);
        wanjian = (RelativeLayout) findViewById(R.id.wanjianyundong);
        relativeLayout_follow_up = (RelativeLayout) findViewById(R.id.relativeLayout_follow_up);


        // Each row's text must be in hour:minute form before its row is tapped, because the tap
        // handlers split it on the colon and parse both halves as integers.
        tv1 = (TextView) findViewById(R.id.breakfast_tv);
        qichaungtext = (TextView) findViewById(R.id.qichaungtext);
        tv2 = (TextView) findViewById(R.id.lunch_tv);
        tv3 = (TextView) findViewById(R.id.dinner_tv);
        tv4 = (TextView) findViewById(R.id.midnight_snack_tv);
        tv6 = (TextView) findViewById(R.id.wuxiushijians);
        tv7 = (TextView) findViewById(R.id.chenjianyundongs);
        tv8 = (TextView) findViewById(R.id.shangwuyundongs);
        tv9 = (TextView) findViewById(R.id.xiawuyundongs);
        tv10 = (TextView) findViewById(R.id.wanjianyundongs);
        textView_follow_up = (TextView) findViewById(R.id.textView_follow_up);

        img = (ImageView) findViewById(R.id.workrest_img);

        // Called only after every row view has been looked up, because the response callback
        // writes into these fields. Until the reply arrives the rows show whatever text the layout
        // gives them.
        initHttp();


        //点击起床，再次选择起床
        qichuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the picker never opens and only a toast appears, so the row and
                // the server both stay unchanged.
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // The picker starts at the row's current time: "06:00" splits into "06" and
                    // "00", which parse to 6 and 0 for create. Both halves must parse as integers,
                    // so text that lacks a colon or holds non-digits cannot open the dialog.
                    String time2 = qichaungtext.getText().toString();
                    String[] split = time2.split(":");
                    // The row changes only inside onTimeSelected, so closing the dialog without a
                    // selection leaves both the text and the server untouched.
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    // Pads each picked value to two digits: result {7, 5} becomes
                                    // "07" and "05", giving "07:05", while {18, 30} stays "18" and
                                    // "30". The code treats result[0] as the hour and result[1] as
                                    // the minute, the same order it passes to create.
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    // The view changes before the request finishes. The shown
                                    // text is kept in the tag so a failed save can set it back.
                                    qichaungtext.setTag(qichaungtext.getText().toString());
                                    qichaungtext.setText(str[0] + ":" + str[1]);
                                    // The key "getup" is the same one initHttp reads for this row,
                                    // so a saved time shows again on the next load.
                                    save(qichaungtext, "getup", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击早餐，再次选择早餐
        breakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // Preset from tv1's text, so after a load with no stored breakfast the picker
                    // opens at 8 and 0.
                    String time2 = tv1.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    // Same pick, pad and save steps as the getting-up row, here
                                    // for tv1 under the key "breakfast".
                                    tv1.setTag(tv1.getText().toString());
                                    tv1.setText(str[0] + ":" + str[1]);
                                    save(tv1, "breakfast", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击午餐，再次选择午餐
        lunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // After a load with no stored lunch, tv2 reads "12:00", so the picker opens at
                    // 12 and 0.
                    String time2 = tv2.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv2.setTag(tv2.getText().toString());
                                    tv2.setText(str[0] + ":" + str[1]);
                                    // Saves under "lunch", the key initHttp reads for tv2.
                                    save(tv2, "lunch", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击午休，再次选择午休
        wuxiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // The wuxiu row shows its time in tv6, not a tv5, so the split reads tv6's
                    // text; with no stored value it opens at 12 and 0.
                    String time2 = tv6.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv6.setTag(tv6.getText().toString());
                                    tv6.setText(str[0] + ":" + str[1]);
                                    // Saves under "noon_break", the key initHttp reads for tv6.
                                    save(tv6, "noon_break", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击晚餐，再次选择晚餐
        dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // The dinner row shows its time in tv3; with no stored value it reads "18:00"
                    // and the picker opens at 18 and 0.
                    String time2 = tv3.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv3.setTag(tv3.getText().toString());
                                    tv3.setText(str[0] + ":" + str[1]);
                                    // Saves under "supper", the key initHttp reads for tv3.
                                    save(tv3, "supper", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //    点击宵夜，再次选择宵夜
        midnight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // The midnight row shows its time in tv4; with no stored value it reads
                    // "22:00" and the picker opens at 22 and 0.
                    String time2 = tv4.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv4.setTag(tv4.getText().toString());
                                    tv4.setText(str[0] + ":" + str[1]);
                                    // The midnight row saves under "sleep", the same key initHttp
                                    // uses to fill tv4, so the two stay in step.
                                    save(tv4, "sleep", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击晨间运动，再次选择晨间运动
        chenjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // With no stored value tv7 reads "15:00", so the picker opens at 15 and 0.
                    String time2 = tv7.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv7.setTag(tv7.getText().toString());
                                    tv7.setText(str[0] + ":" + str[1]);
                                    // Saves under "morning_exercise", the key initHttp reads for
                                    // tv7.
                                    save(tv7, "morning_exercise", str[0] + ":" + str[1]);

                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击上午运动，再次选择上午运动
        shangwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // tv8 shares the 15:00 default, giving a start of 15 and 0 when nothing is
                    // stored.
                    String time2 = tv8.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv8.setTag(tv8.getText().toString());
                                    tv8.setText(str[0] + ":" + str[1]);
                                    // Saves under "forenoon_exercise", the key initHttp reads for
                                    // tv8.
                                    save(tv8, "forenoon_exercise", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击下午运动，再次选择下午运动
        xiawu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // tv9 also falls back to "15:00", so the picker opens at 15 and 0 when nothing
                    // is stored.
                    String time2 = tv9.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv9.setTag(tv9.getText().toString());
                                    tv9.setText(str[0] + ":" + str[1]);
                                    // Saves under "afternoon_exercise", the key initHttp reads for
                                    // tv9.
                                    save(tv9, "afternoon_exercise", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //点击晚间运动，再次选择晚间运动
        wanjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // With no stored value tv10 reads "21:00", so the picker opens at 21 and 0.
                    String time2 = tv10.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    tv10.setTag(tv10.getText().toString());
                                    tv10.setText(str[0] + ":" + str[1]);
                                    // Saves under "evening_exercise", the key initHttp reads for
                                    // tv10.
                                    save(tv10, "evening_exercise", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The follow-up row runs the same check, preset, pad and save steps as the other rows, on
        // textView_follow_up.
        relativeLayout_follow_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(MyWorkRestActivity.this)) {
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    int month = time.month;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int sec = time.second;

                    // With no stored value this text reads "21:00", so the picker opens at 21 and
                    // 0.
                    String time2 = textView_follow_up.getText().toString();
                    String[] split = time2.split(":");
                    new TimePickerDialog.Builder(MyWorkRestActivity.this)
                            .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] result) {
                                    String str[] = new String[2];
                                    if (result[0] < 10) {
                                        str[0] = "0" + result[0];
                                    } else {
                                        str[0] = result[0] + "";
                                    }
                                    if (result[1] < 10) {
                                        str[1] = "0" + result[1];
                                    } else {
                                        str[1] = result[1] + "";
                                    }
                                    textView_follow_up.setTag(textView_follow_up.getText().toString());
                                    textView_follow_up.setText(str[0] + ":" + str[1]);
                                    // Saves under "followup", the key initHttp reads for this row.
                                    save(textView_follow_up, "followup", str[0] + ":" + str[1]);
                                }
                            })

                            .create(Integer.parseInt(split[0]), Integer.parseInt(split[1])).show();
                } else {
                    Toast.makeText(MyWorkRestActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Sends one edit request with a single parameter, so save(tv1, "breakfast", "07:30") posts
     * breakfast=07:30 to the edit address built from Urls. The caller must first put the previous
     * text in the view's tag, because both failure paths cast that tag to String and show it
     * again. The tag holds only one value, so if a row is picked twice before the first reply
     * comes back, a failure restores the text shown just before the latest pick.
     */
    private void save(final TextView view, String type, String time) {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getEDITREST(this))
                .addParams(type, time)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read into a String here, and that String is the object
                        // onResponse receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request puts back the text the tap handler stored in the tag,
                        // so the row again shows its value from before this pick.
                        view.setText((String) view.getTag());
                        Toast.makeText(MyWorkRestActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // response is the String from parseNetworkResponse, so toString returns
                        // the body as it came.
                        String liststrings = response.toString();
                        // Logs the raw reply at error level under the tag "liststrings==".
                        Log.e("liststrings==", liststrings);
                        try {
                            JSONObject one = new JSONObject(liststrings);
                            // optInt gives 0 when "code" is missing or not a number, so a JSON
                            // reply without a code counts as success. On a nonzero code the toast
                            // shows the server's msg and the row keeps the newly picked time; only
                            // onError and a JSON parse failure set the row back.
                            int code = one.optInt("code");
                            String msg = one.optString("msg");
                            if (code == 0) {
                                Toast.makeText(MyWorkRestActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyWorkRestActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON is printed to the stack trace, the
                            // row is set back and the user sees a failure toast.
                            e.printStackTrace();
                            view.setText((String) view.getTag());
                            Toast.makeText(MyWorkRestActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the whole saved schedule once, with no parameters, from the rest address built from
     * Urls, and writes every row from the "datas" object. A failed request only shows a toast, a
     * nonzero code shows the server's msg, and a reply that is not JSON is only printed; in all
     * three cases the rows keep their layout text.
     */
    private void initHttp() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getREST(this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Unlike save, there is no earlier value to restore here, so the rows
                        // simply keep what they show.
                        Toast.makeText(MyWorkRestActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String liststrings = response.toString();
                        try {
                            JSONObject one = new JSONObject(liststrings);
                            int code = one.optInt("code");
                            String msg = one.optString("msg");
                            if (code == 0) {
                                // The same text is parsed a second time. "datas" must be a JSON
                                // object, or getJSONObject throws and the catch below leaves every
                                // row unchanged.
                                JSONObject jsonObject = new JSONObject(liststrings);
                                // getString turns a JSON null into the text "null", so each check
                                // below swaps it for a fixed default; a null getup shows 06:00. A
                                // key missing from datas makes getString throw. Because rows are
                                // filled in this order, rows before the missing key keep their new
                                // values and the rest keep what they showed.
                                JSONObject datas = jsonObject.getJSONObject("datas");
                                //起床
                                if (datas.getString("getup").equals("null")) {
                                    qichaungtext.setText("06:00");
                                } else {
                                    qichaungtext.setText(datas.getString("getup"));
                                }
                                //早餐
                                if (datas.getString("breakfast").equals("null")) {
                                    tv1.setText("08:00");
                                } else {
                                    tv1.setText(datas.getString("breakfast"));
                                }
                                //午餐
                                if (datas.getString("lunch").equals("null")) {
                                    tv2.setText("12:00");
                                } else {
                                    tv2.setText(datas.getString("lunch"));
                                }
                                //午休
                                if (datas.getString("noon_break").equals("null")) {
                                    tv6.setText("12:00");
                                } else {
                                    tv6.setText(datas.getString("noon_break"));
                                }
                                //晚餐
                                if (datas.getString("supper").equals("null")) {
                                    tv3.setText("18:00");
                                } else {
                                    tv3.setText(datas.getString("supper"));
                                }
                                //睡眠
                                if (datas.getString("sleep").equals("null")) {
                                    tv4.setText("22:00");
                                } else {
                                    tv4.setText(datas.getString("sleep"));
                                }
                                //晨间运动
                                if (datas.getString("morning_exercise").equals("null")) {
                                    // The three daytime exercise rows share the 15:00 default.
                                    tv7.setText("15:00");
                                } else {
                                    tv7.setText(datas.getString("morning_exercise"));
                                }
                                //上午运动
                                if (datas.getString("forenoon_exercise").equals("null")) {
                                    tv8.setText("15:00");
                                } else {
                                    tv8.setText(datas.getString("forenoon_exercise"));
                                }
                                //下午运动
                                if (datas.getString("afternoon_exercise").equals("null")) {
                                    tv9.setText("15:00");
                                } else {
                                    tv9.setText(datas.getString("afternoon_exercise"));
                                }
                                //晚间运动
                                if (datas.getString("evening_exercise").equals("null")) {
                                    // Evening exercise and the follow-up row both fall back to
                                    // 21:00.
                                    tv10.setText("21:00");
                                } else {
                                    tv10.setText(datas.getString("evening_exercise"));
                                }
                                //复诊提醒
                                if (datas.getString("followup").equals("null")) {
                                    textView_follow_up.setText("21:00");
                                } else {
                                    textView_follow_up.setText(datas.getString("followup"));
                                }
                                // These copies come from the raw strings, not from the rows, so a
                                // null value is stored as "null" rather than as the default shown
                                // on screen.
                                qichaung = datas.getString("getup");
                                zaocan = datas.getString("breakfast");
                                wucan = datas.getString("lunch");
                                wancan = datas.getString("supper");
                                jiuqin = datas.getString("sleep");
                            } else {
                                // A nonzero code shows the server's msg and leaves every row as it
                                // was.
                                Toast.makeText(MyWorkRestActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON, or a missing key, ends here with no toast;
                            // rows set before the failure stay set.
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Writes a "date" extra straight into one row without calling save, so the change is only on
     * screen and no tag is stored. Only result code -1, the value of Activity.RESULT_OK, enters
     * the switch; any other result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case -1:
                // Request code 1 fills the getting-up row and 2 fills tv1. Codes 3 to 5 fill tv2,
                // tv3 and tv4, 6 fills tv6, 7 to 10 fill tv7 to tv10, and 11 fills the follow-up
                // row. Any other request code falls through to the break with no change.
                if (requestCode == 1) {
                    String date = data.getStringExtra("date");
                    qichaungtext.setText(date);
                }
                else if (requestCode == 2) {
                    String date = data.getStringExtra("date");
                    tv1.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 3) {
                    String date = data.getStringExtra("date");
                    tv2.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 4) {
                    String date = data.getStringExtra("date");
                    tv3.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 5) {
                    String date = data.getStringExtra("date");
                    tv4.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 6) {
                    String date = data.getStringExtra("date");
                    tv6.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 7) {
                    String date = data.getStringExtra("date");
                    tv7.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 8) {
                    String date = data.getStringExtra("date");
                    tv8.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 9) {
                    String date = data.getStringExtra("date");
                    tv9.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 10) {
                    String date = data.getStringExtra("date");
                    tv10.setText(date);
                } else if (resultCode == RESULT_OK && requestCode == 11) {
                    String date = data.getStringExtra("date");
                    textView_follow_up.setText(date);
                }
                break;
        }
    }
}

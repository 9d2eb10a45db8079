/*
 * Shows a date picker for a birth date, or for a health record date when the type extra is
 * "health", and returns the chosen date to the caller as a year-month-day string under
 * "phonebirth". onCreate reads the birth and type extras before initView, which uses them to pick
 * the starting date and the labels and to install the picker listener. initListener then wires the
 * finish button. The picker listener keeps tv_birth in step with each accepted date, and the
 * finish button returns whatever tv_birth shows.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

import java.util.Calendar;

public class AddMemberPhoneBirthActivity extends Activity {
    private TextView tv_titlename;
    private TextView tv_date_type;
    private Button btn_finish;
    private CalendarView date_view;
    /**
     * Today's date, taken once in initView; thisMonth is 1-based (Calendar.MONTH plus one), and
     * the picker's month is compared against it directly.
     */
    private int thisYear, thisMonth, thisDay;
    private TextView tv_birth;
    private String type;
    private String birth;
    /**
     * Message shown when finish is tapped with an empty date; initView swaps it for the health
     * record wording.
     */
    private String TOAST = "未选择出生日期";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_add_member_phone_birth);
        birth = getIntent().getStringExtra("birth");
        // An all-zero date is replaced by 1970-01-01 so the picker starts from a real date; any
        // other value, including null, passes through unchanged.
        if (birth!=null&&birth.equals("0000-00-00")){
            birth="1970-01-01";
        }
        type = getIntent().getStringExtra("type");
        // initListener must run after initView, because it uses btn_finish, which initView looks
        // up.
        initView();
        initListener();
    }


    private void initView() {
        tv_titlename = findViewById(R.id.tv_titlename);
        tv_date_type = (TextView) findViewById(R.id.tv_date_type);
        if (type != null && "health".equals(type)) {
            TOAST = "未选择健康记录日期";
            tv_titlename.setText("健康记录日期");
            tv_date_type.setText("健康记录日期");
        }
        // Today's parts are read here, before the first todayText call below, because todayText
        // builds its string from these fields.
        Calendar calendar = Calendar.getInstance();
        thisYear = calendar.get(Calendar.YEAR);
        thisMonth = calendar.get(Calendar.MONTH) + 1;
        thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        findViewById(R.id.activity_addmember_phone_birth_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_finish = (Button) findViewById(R.id.btn_finish);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        date_view = (CalendarView) findViewById(R.id.date_view);
        // Starting date: a non-empty birth extra wins; otherwise health mode starts at today, and
        // every other case, including a missing type, starts at 1970-01-01.
        if (birth != null && !"".equals(birth)) {
            date_view.setDate(birth);
            tv_birth.setText(birth);
        } else {
            if (type != null) {
                if ("health".equals(type)) {
                    // Today's parts are padded to two digits, so month 3 and day 5 give
                    // "-03-05", the same as picked dates below.
                    date_view.setDate(todayText());
                    tv_birth.setText(todayText());
                } else {
                    date_view.setDate("1970-01-01");
                    tv_birth.setText("1970-01-01");
                }
            } else {
                date_view.setDate("1970-01-01");
                tv_birth.setText("1970-01-01");
            }
        }
        // Dates after today are rejected and reset to today
        date_view.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                // Checks go year, then month, then day, so a date is rejected only when it is
                // later than today. Example: with thisMonth 6 and thisDay 10, month 6 day 11 of
                // this year resets to today, while month 5 day 31 is accepted.
                if (year > thisYear) {
                    date_view.setDate(todayText());
                    tv_birth.setText(todayText());
                    Toast.makeText(AddMemberPhoneBirthActivity.this, "不能选择今天之后的日期", Toast.LENGTH_SHORT).show();
                } else if (year == thisYear) {
                    if (month > thisMonth) {
                        Toast.makeText(AddMemberPhoneBirthActivity.this, "不能选择今天之后的日期", Toast.LENGTH_SHORT).show();
                        date_view.setDate(todayText());
                        tv_birth.setText(todayText());
                    } else if (month == thisMonth) {
                        if (day > thisDay) {
                            Toast.makeText(AddMemberPhoneBirthActivity.this, "不能选择今天之后的日期", Toast.LENGTH_SHORT).show();
                            date_view.setDate(todayText());
                            tv_birth.setText(todayText());
                        } else {
                            // Accepted dates are zero-padded the same way in each of the three
                            // branches, so month 7 day 9 gives year-07-09.
                            String month_text = month < 10 ? "0" + month : month + "";
                            String day_text = day < 10 ? "0" + day : day + "";
                            tv_birth.setText(year + "-" + month_text + "-" + day_text);
                        }
                    } else {
                        String month_text = month < 10 ? "0" + month : month + "";
                        String day_text = day < 10 ? "0" + day : day + "";
                        tv_birth.setText(year + "-" + month_text + "-" + day_text);
                    }
                } else {
                    String month_text = month < 10 ? "0" + month : month + "";
                    String day_text = day < 10 ? "0" + day : day + "";
                    tv_birth.setText(year + "-" + month_text + "-" + day_text);
                }
            }
        });
    }

    /**
     * Builds today's date from the fields set in initView, so it gives a wrong result if called
     * before they are assigned.
     */
    private String todayText() {
        String month_text = thisMonth < 10 ? "0" + thisMonth : thisMonth + "";
        String day_text = thisDay < 10 ? "0" + thisDay : thisDay + "";
        return thisYear + "-" + month_text + "-" + day_text;
    }

    private void initListener() {
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text shown in tv_birth is the result; only an empty text stops the
                // return and shows TOAST.
                if ("".equals(tv_birth.getText().toString().trim())) {
                    Toast.makeText(AddMemberPhoneBirthActivity.this, TOAST, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("phonebirth", tv_birth.getText().toString().trim());
                    // Returns RESULT_OK with the date under phonebirth; the return arrow instead
                    // finishes without setting any result.
                    AddMemberPhoneBirthActivity.this.setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

}

/*
 * Collects one INR reading: the value is picked on a float ruler or nudged by 0.1 with two
 * buttons, the date is fixed to today, and the time defaults to now but can be changed with a
 * picker that only accepts earlier times. The ruler's listener writes into tv_inr_value, and that
 * text view is the value later read by the step buttons and by save. Save checks the lower bound
 * and then starts InrResultActivity with the value, a combined date-time string and the rehab_id
 * it received.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.inr;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.ruler.floatRuler;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class INRInputActivity extends AutoLayoutActivity implements View.OnClickListener {
    private RelativeLayout activity_personcentersetting_return,heart_rate_reduce,heart_rate_add;
    private TextView weight_history,tv_inr_date,tv_inr_time,tv_inr_value;
    private MyButton save;
    private floatRuler ruler4;
    private  String inrDate;
    private  String inrTime;
    /**
     * Taken from the launching intent and forwarded unchanged on save; it is null if the extra was
     * not supplied.
     */
    private  String rehab_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_inrinput);
        // Read before initId so it is set before any click can reach the save branch.
        rehab_id=getIntent().getStringExtra("rehab_id");
        PayAddActivity.addbloodactivity(INRInputActivity.this);
        initId();
    }

    @SuppressLint("SimpleDateFormat")
    private void initId() {
        activity_personcentersetting_return=findViewById(R.id.activity_personcentersetting_return);
        heart_rate_reduce=findViewById(R.id.heart_rate_reduce);
        heart_rate_add   =findViewById(R.id.heart_rate_add);
        weight_history   =findViewById(R.id.weight_history);
        tv_inr_date=findViewById(R.id.tv_inr_date);
        tv_inr_time=findViewById(R.id.tv_inr_time);
        tv_inr_value=findViewById(R.id.tv_inr_value);
        ruler4 =findViewById(R.id.ruler4);
        save   =findViewById(R.id.save);
        activity_personcentersetting_return.setOnClickListener(this);
        heart_rate_reduce.setOnClickListener(this);
        heart_rate_add.setOnClickListener(this);
        weight_history.setOnClickListener(this);
        tv_inr_time.setOnClickListener(this);
        save.setOnClickListener(this);
        // The date label has no click listener, so a reading is always recorded against the
        // current day; only the time can be edited.
        inrDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        inrTime = new SimpleDateFormat("HH:mm").format(new Date());
        tv_inr_date.setText(inrDate);
        tv_inr_time.setText(inrTime);
        // The ruler starts from the stored "knx_inr" value, falling back to 0.8 when nothing is
        // stored; a stored value of exactly 0.08 is replaced by 0.8.
        if(Sputil.getss(this,"knx_inr",(float) 0.8)==0.08f){
            ruler4.setOnSelectItems((float) 0.8);
        }
        else {
            ruler4.setOnSelectItems(Sputil.getss(this,"knx_inr",(float) 0.8));
        }
        ruler4.setOnRulerValueChangeListener(new floatRuler.RulerValue() {
            @Override
            public void value(float vaule) {
                // The ".0" pattern drops the leading zero for values under 1, so 0.8 becomes ".8";
                // the check below parses that back to 0.8 and prepends "0" to show "0.8", while
                // 2.0 stays "2.0".
                DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
                String value=decimalFormat.format(vaule);
                if (Float.parseFloat(value)<1) {
                    tv_inr_value.setText("0"+value);
                } else {
                    tv_inr_value.setText(""+value);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_personcentersetting_return:
                finish();
                break;
            case R.id.heart_rate_reduce:
                // The current text is the source of truth, so it must always parse as a float; the
                // "0.0" pattern below keeps the leading digit, e.g. 0.9 minus 0.1 shows "0.8".
                float reduce_number=Float.parseFloat(tv_inr_value.getText().toString());
                // Stepping down stops at 0.8: from 0.8 or below only the toast is shown, matching
                // the bound checked on save.
                if (Float.parseFloat(tv_inr_value.getText().toString())>0.8f) {
                    reduce_number-=0.1;
                    tv_inr_value.setText(""+new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(reduce_number));
                    ruler4.setOnSelectItems(reduce_number);
                }
                else{
                    Toast.makeText(this,"不能小于最小值",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.heart_rate_add:
                float add_number=Float.parseFloat(tv_inr_value.getText().toString());
                // Stepping up stops at 8: 7.9 becomes "8.0", and from 8.0 the toast is shown
                // instead.
                if (Float.parseFloat(tv_inr_value.getText().toString())<8) {
                    add_number+=0.1;
                    tv_inr_value.setText(""+new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(add_number));
                    ruler4.setOnSelectItems(add_number);
                }
                else{
                    Toast.makeText(this,"不能大于最大值",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.weight_history:
                startActivity(new Intent(INRInputActivity.this,INRHistoryActivity.class));
                break;
            case R.id.tv_inr_time:{
                // Captured when the dialog opens; the listener compares the chosen time against
                // this moment, not the moment of selection.
                Time time = new Time();
                time.setToNow();
                String Times=tv_inr_time.getText().toString();
                // The label is expected in "HH:mm" form so both parts parse as integers to preset
                // the picker.
                String[] time_s=Times.split(":");
                final TimePickerDialog timePickerDialog = new TimePickerDialog.Builder(INRInputActivity.this)
                        .setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelected(int[] date) {
                                // Pads single digits so the label keeps the same "HH:mm" shape
                                // that the split above relies on.
                                String hour = date[0] < 10 ? "0" + date[0] : date[0] + "";
                                String minute = date[1] < 10 ? "0" + date[1] : date[1] + "";
                                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("HH:mm");
                                String strTime=hour+":"+minute;
                                String strTime2=time.hour+":"+time.minute;
                                try {
                                    // Both strings are parsed with the same time-only pattern, so
                                    // they land on the same date and only the clock time is
                                    // compared.
                                    Date date2 = dateFormat.parse(strTime);
                                    Date date3 = dateFormat.parse(strTime2);
                                    // The comparison is strict: with the dialog opened at 14:30,
                                    // choosing 14:29 is accepted but 14:30 itself is rejected.
                                    if ((((date3.getTime()) > (date2.getTime())))) {
                                        tv_inr_time.setText(hour + ":" + minute);
                                    } else {
                                        Toast.makeText(INRInputActivity.this, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .create(Integer.parseInt(time_s[0]), Integer.parseInt(time_s[1]));
                timePickerDialog.show();
            }
                break;
            case R.id.save:
                // A second guard against values under 0.8, since the ruler can also set the text
                // directly.
                if(Float.parseFloat(tv_inr_value.getText().toString())<0.8){
                    Toast.makeText(INRInputActivity.this,"INR不能小于0.8",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent = new Intent(INRInputActivity.this, InrResultActivity.class);
                    intent.putExtra("InrNum",Float.parseFloat(tv_inr_value.getText().toString()));
                    // Joins the fixed date and the chosen time into one "yyyy-MM-dd HH:mm" string
                    // for the result screen.
                    intent.putExtra("record_time",tv_inr_date.getText().toString()+" "+tv_inr_time.getText().toString());
                    intent.putExtra("rehab_id",rehab_id);
                    startActivity(intent);
                }
                break;
        }
    }
}

/*
 * Builds a list of monthly and weekly health report entries, from the user's registration month up
 * to the current month, with the newest month first. onCreate takes the start month from the
 * stored register_time, or 2016-10 if none is stored. It gets every yyyy-MM between that month and
 * today from getMonthBetween, then inflates one month row per entry, with one week entry for each
 * Monday in that month. Clicking a month or week entry opens HealthDetailsActivity with a report
 * URL whose token is the md5 of "knx", the member id and the report date. weekNum and
 * MaxDayFromDay_OF_MONTH_Num are fields reused for each month, and weekNum is reset after each
 * one.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.DateUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class HealthNewspaperActivity extends AppCompatActivity{


    @BindView(R.id.health_month)
    LinearLayout health_month;
    @BindView(R.id.activity_return)
    RelativeLayout activity_return;

    /**
     * year and month give setYear its first report month; setYear increments month as it adds
     * entries, so the field does not keep its starting value.
     */
    private int year=2016;
    private int month=10;
    private int nowYear = Calendar.getInstance().get(Calendar.YEAR);
    /**
     * Label of the next year row in setYear, incremented once per row.
     */
    private int yearNum = 2016;
    /**
     * Running week label within one month, counting Mondays from 1, set back to 0 after each
     * month's day loop.
     */
    private int weekNum = 0;
    private int MaxDayFromDay_OF_MONTH_Num = 0;
    /**
     * Fallback start month in yyyy-MM form, replaced by the first 7 characters of register_time
     * when that value is stored.
     */
    private String startTime = "2016-10";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_health_newspaper);

        ButterKnife.bind(this);
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HealthNewspaperActivity.this.finish();
            }
        });
        Log.e("-------","-------"+ DateUtils.dategetLastDayOfWeek(2018,1,1));
        Log.e("-------","-------"+new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.dategetLastDayOfWeek(2018,1,1)));
        /**
         * 月
         */
        try {
            Calendar mCalendar = Calendar.getInstance();
            int taskyear = mCalendar.get(Calendar.YEAR);
            int taskmonth = mCalendar.get(Calendar.MONTH) + 1;
            int taskday = mCalendar.get(Calendar.DAY_OF_MONTH);
            // A stored register_time must begin with a yyyy-MM prefix of at least 7 characters; a
            // shorter value makes substring throw, and the ParseException catch below does not
            // cover that.
            if(!"".equals(Sputil.get(this,"register_time",""))){
                startTime = Sputil.get(this,"register_time","").substring(0,7);
                Log.e("---------","----"+startTime);
            }
            // The end month is built without zero padding, e.g. 2018-1, which the lenient yyyy-MM
            // parse still reads as January 2018.
            List<String> list = getMonthBetween(startTime, taskyear + "-" + taskmonth);

            // getMonthBetween returns the oldest month first; reversing puts the current month at
            // the top.
            Collections.reverse(list);
            for (int i = 0; i < list.size(); i++) {
                View view1 = getLayoutInflater().inflate(R.layout.health_month, null);
                LinearLayout linearLayout = (LinearLayout) view1.findViewById(R.id.mMonth_health);
                TextView month = (TextView) view1.findViewById(R.id.tv_xuhao);
                TextView health_year = (TextView) view1.findViewById(R.id.health_year);
                LinearLayout t_health_month = (LinearLayout) view1.findViewById(R.id.t_health_month);

                String date = list.get(i).toString();
                String[] dateSplit = date.split("-");
                health_year.setText(""+list.get(i));
                // parseInt drops the zero padding, so an entry of 2018-01 is labelled 1月.
                month.setText(Integer.parseInt(dateSplit[1])+"月");
                // In the current month only days up to today are scanned, so Mondays still ahead
                // get no entry; other months use their full length, e.g. 29 days for 2016-02.
                if(taskyear == Integer.parseInt(dateSplit[0])&&taskmonth == Integer.parseInt(dateSplit[1])){
                    MaxDayFromDay_OF_MONTH_Num = taskday;
                }else {
                    MaxDayFromDay_OF_MONTH_Num = MaxDayFromDay_OF_MONTH(Integer.parseInt(dateSplit[0]), Integer.parseInt(dateSplit[1]));
                }

                // 每个星期一添加一个周报条目
                for (int j = 0; j < MaxDayFromDay_OF_MONTH_Num; j++) {
                    // The date string is unpadded, e.g. 2018-01-5; the match below relies on
                    // getWeek returning the weekday name 星期一 for a Monday.
                    String weekDays = DateUtils.getWeek(dateSplit[0]+"-"+dateSplit[1]+"-"+(j+1));
                    if("星期一".equals(weekDays)){
                        // Copied to an effectively final local so that each click listener keeps
                        // its own Monday's day instead of the changing loop index.
                        int monday = j + 1;
                        View view2 = getLayoutInflater().inflate(R.layout.tc_health_month, null);
                        LinearLayout t_health_week = (LinearLayout) view2.findViewById(R.id.mWeek_health);
                        TextView tc_health_month1 = (TextView) view2.findViewById(R.id.t_health_month1);
                        // Labels count up from 1 in date order, but addView at index 0 below puts
                        // each new week above the earlier ones, so the latest week shows first.
                        tc_health_month1.setText(""+(weekNum+1));
                        weekNum ++;

                        t_health_week.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(HealthNewspaperActivity.this,HealthDetailsActivity.class);
                                // The week date is DateUtils.dategetLastDayOfWeek for that Monday,
                                // formatted yyyy-MM-dd. The token is the md5 of "knx" plus the
                                // member id plus that same date string, and the member id is the
                                // stored username, with MainActivity.USERID as the default.
                                intent.putExtra("url", Urls.HOST+"/health_data/index.html?member_id="+Sputil.get(HealthNewspaperActivity.this,"username",MainActivity.USERID+"")+"&type=week&time="+new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.dategetLastDayOfWeek(Integer.parseInt(dateSplit[0]),Integer.parseInt(dateSplit[1]),monday))+"&token="+md5("knx"+Sputil.get(HealthNewspaperActivity.this,"username",MainActivity.USERID+"")+new SimpleDateFormat("yyyy-MM-dd").format(DateUtils.dategetLastDayOfWeek(Integer.parseInt(dateSplit[0]),Integer.parseInt(dateSplit[1]),monday)))+"&title="+health_year.getText().toString()+"月 第"+tc_health_month1.getText().toString()+"周健康数据报告");
                                intent.putExtra("title",health_year.getText().toString()+"月 第"+tc_health_month1.getText().toString()+"周健康数据报告");
                                HealthNewspaperActivity.this.startActivity(intent);
                            }
                        });
                        t_health_month.addView(view2,0);
                    }
                }
                weekNum=0;
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HealthNewspaperActivity.this,HealthDetailsActivity.class);
                        // The month report time is the row's yyyy-MM text plus -01, e.g.
                        // 2018-01-01, and the token hashes "knx", the member id and that date in
                        // the same way as the week link.
                        intent.putExtra("url",Urls.HOST+"/health_data/index.html?member_id="+ Sputil.get(HealthNewspaperActivity.this,"username",MainActivity.USERID+"")+"&type=month&time="+health_year.getText().toString()+"-01"+"&token="+md5("knx"+Sputil.get(HealthNewspaperActivity.this,"username",MainActivity.USERID+"")+health_year.getText().toString()+"-01")+"&title="+health_year.getText().toString()+"月健康数据报告");
                        intent.putExtra("title",health_year.getText().toString()+"月健康数据报告");
                        HealthNewspaperActivity.this.startActivity(intent);
                    }
                });

                // Inserting at index i while walking the reversed list keeps the newest month at
                // the top.
                health_month.addView(view1, i);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every month from minDate to maxDate inclusive as yyyy-MM strings. The start is pinned
     * to day 1 and the end to day 2, so the end month is still added when curr reaches its day 1;
     * e.g. 2016-10 to 2017-1 gives 2016-10, 2016-11, 2016-12, 2017-01. If minDate is after maxDate
     * the list is empty, and unparseable input throws ParseException.
     */
    private static List<String> getMonthBetween(String minDate, String maxDate) throws ParseException {
        ArrayList<String> result = new ArrayList<String>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");// 格式化为年月

        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        min.setTime(sdf.parse(minDate));
        min.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH), 1);

        max.setTime(sdf.parse(maxDate));
        max.set(max.get(Calendar.YEAR), max.get(Calendar.MONTH), 2);

        Calendar curr = min;
        while (curr.before(max)) {
            result.add(sdf.format(curr.getTime()));
            curr.add(Calendar.MONTH, 1);
        }
        return result;
    }
    /**
     * 某年某月 最大天数
     *
     * @param year
     * @param month
     * @return
     */
    public static int MaxDayFromDay_OF_MONTH(int year, int month) {

        Calendar time = Calendar.getInstance();
        // clear() drops the current date and time, so the day falls back to 1 and getActualMaximum
        // counts only the given month; e.g. year 2016, month 2 gives 29.
        time.clear();

        time.set(Calendar.YEAR, year);

        time.set(Calendar.MONTH, month - 1);//注意,Calendar对象默认一月为0

        int day = time.getActualMaximum(Calendar.DAY_OF_MONTH);//本月份的天数

        return day;

    }


    /**
     * 按年份添加月份条目
     */
    private void setYear() {
        // Adds one row per year, from the year field through the current year, labelled from
        // yearNum. Month entries are added only while the year field is 2016, from month up to 12.
        // Because month ends past 12 after the first row, later rows get no entries; e.g. month 10
        // gives 10, 11 and 12 on the first row only.
        String showDate = new SimpleDateFormat().format(DateUtils.dategetLastDayOfWeek(2018,3,1));
        for (int i = 0; i <= (nowYear - year); i++) {
            View view = getLayoutInflater().inflate(R.layout.health_month, null);
            // This local TextView shadows the int field year, which is why the check below uses
            // this.year.
            TextView year = (TextView) view.findViewById(R.id.health_year);
            LinearLayout t_health_month = (LinearLayout) view.findViewById(R.id.t_health_month);


            year.setText(""+yearNum);

            if(this.year==2016){
                for (int k = 0; k <= (12-month); k++) {
                    View view2 = getLayoutInflater().inflate(R.layout.tc_health_month,null);
                    TextView t_health_month1 = (TextView) view2.findViewById(R.id.t_health_month1);
                    TextView t_health_title = (TextView) view2.findViewById(R.id.t_health_title);
                    t_health_month1.setText("" + month);
                    month++;

                    t_health_month.addView(view2, k);
                }
            }

            yearNum++;
            health_month.addView(view, i);
        }

    }



    /**
     * 字符串md5加密
     *
     * @param string
     * @return
     */
    public String md5(String string) {
        // Null or empty input returns an empty string instead of a hash.
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        MessageDigest md5 = null;
        try {
            //获取到  并指定MD5加密类型
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // charset encodes it.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // 转16进制
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, and then the result is an empty string.
        return "";
    }

}

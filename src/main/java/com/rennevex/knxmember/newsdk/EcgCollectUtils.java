/*
 * Helpers for an ECG capture screen. They colour-code and pulse a heart-rate display, format an
 * elapsed-time label, map a sex code to a label, set the text and look of a MyProgress status
 * control, and parse a day string into a Date. Only the heart-rate path keeps state. setHeartRate
 * hands the image to heartRataAnimat, which holds a single scale animator in the fields and does
 * not start another while it runs.
 */
package com.rennevex.knxmember.newsdk;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyProgress;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EcgCollectUtils {


    private PropertyValuesHolder scaleX;
    private PropertyValuesHolder scaleY;
    private ObjectAnimator heartRateanimator;

    /**
     * A code of -1 means no reading and changes nothing. Values above 310 or below 20 show "--"
     * and leave the image and colour as they were. Values from 60 to 100 inclusive use the normal
     * image and colour, and the rest use the out-of-range ones. For example, 55 and 101 take the
     * out-of-range branch, 72 takes the normal one and 15 shows "--".
     */
    public void setHeartRate(Context context, int code, ImageView heartRateImg, TextView tv_heart_rate) {
        Log.e("------------>", "HeartRate:" + code);
        if (code != -1) {
            if (code > 310 || code < 20) {
                tv_heart_rate.setText("--");

            } else if (code > 100 || code < 60) {//超出正常范围变成红色
                heartRateImg.setImageResource(R.drawable.ecg_hong);
                heartRataAnimat(heartRateImg);
                tv_heart_rate.setText(code + "");
                tv_heart_rate.setTextColor(Color.parseColor("#F85A46"));
                tv_heart_rate.setText(code + "");

            } else {//正常范围
                heartRateImg.setImageResource(R.drawable.ecg_lv);

                heartRataAnimat(heartRateImg);
                tv_heart_rate.setText(code + "");
                tv_heart_rate.setTextColor(Color.parseColor("#03C874"));
                tv_heart_rate.setText(code + "");


            }
        }

    }

    public void heartRataAnimat(ImageView heartRateImg) {
        // A new animator is built only when none exists or the last one has stopped, so repeated
        // readings do not stack animations; while one runs, a call with a different ImageView
        // leaves the old view animating.
        if (scaleX == null || scaleY == null || heartRateanimator == null || !heartRateanimator.isRunning()) {

            // The image scales from 1 to 1.3 over 800 ms and, in the default restart mode, jumps
            // back to 1 on each repeat.
            scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1.2f, 1.3f);
            scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1.2f, 1.3f);


            heartRateanimator = ObjectAnimator.ofPropertyValuesHolder(heartRateImg, scaleX, scaleY);
            heartRateanimator.setRepeatCount(ValueAnimator.INFINITE); // 无限循环
            heartRateanimator.setDuration(800);
            heartRateanimator.start();
        }

    }

    public void setTime(TextView time, String timeMin, String timeSec) {
        time.setVisibility(View.VISIBLE);
        time.setText(genEcgClooectTime(timeMin + "", timeSec + " 秒"));

    }

    /**
     * Only the final character is shrunk to half size. setTime appends the seconds unit, so min
     * "05" with sec "30 秒" gives "05 / 30 秒" with just the unit reduced.
     */
    private SpannableString genEcgClooectTime(String min, String sec) {

        SpannableString timeFordDengCollect = new SpannableString(min + " / " + sec);
        timeFordDengCollect.setSpan(new RelativeSizeSpan(0.5f), timeFordDengCollect.length() - 1, timeFordDengCollect.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return timeFordDengCollect;
    }

    /**
     * Codes other than "1" and "2" fall back to the label for "1"; sex must not be null, because
     * switching on a null String throws.
     */
    public String getSex(String sex) {
        String mSex = "男";
        switch (sex) {
            case "1":
                mSex = "男";
                break;
            case "2":
                mSex = "女";
                break;

        }
        return mSex;
    }

    public void showBottomNotifyMsg(MyProgress tv_ecg_collect, Drawable drawable, String notify, String workState) {

        // workState is compared first, so it must be non-null; notify is only checked when
        // workState is "3".
        if (workState.equals("3") && notify.equals("开始")) {
            tv_ecg_collect.setText("启动", -1);
            tv_ecg_collect.setProgressDrawable(drawable);
        } else {
            tv_ecg_collect.setText(notify, -1);
            tv_ecg_collect.setProgressDrawable(drawable);
        }

    }

    public void showBottomNotifyMsg(MyProgress tv_ecg_collect, int color, String notify) {

        tv_ecg_collect.setText(notify, -1);
        tv_ecg_collect.setBackgroundColor(color);
    }


    public void showBottomNotifyMsg(MyProgress tv_ecg_collect, boolean isCanClik, Drawable drawable, String notify) {
        tv_ecg_collect.setEnabled(isCanClik);
        tv_ecg_collect.setText(notify, -1);
        tv_ecg_collect.setProgressDrawable(drawable);
    }

    /**
     * Parses a yyyy-MM-dd string in the default time zone and returns null when the text cannot be
     * parsed.
     */
    public Date getDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(time);
            System.out.println(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


}

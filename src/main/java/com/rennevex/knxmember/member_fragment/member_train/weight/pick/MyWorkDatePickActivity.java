/*
 * Shows a 24-hour time picker preset from one of eleven intent extras, chosen by the "biaoshi"
 * extra, and on confirm returns the chosen time as "HH:mm" through setResult with RESULT_OK.
 * onCreate reads every extra first, and init() then picks the preset, sets the title for entry
 * "11", narrows the picker columns and stores the "date" extra. back() is the single exit for OK,
 * cancel, exit() and the back key. Presets are read by position, with characters 0–1 as the hour
 * and 3–4 as the minute, so "07:30" sets 7 and 30, the same shape getData() produces.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.pick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Date picker activity
 * <p>
 *
 */
public class MyWorkDatePickActivity extends AutoLayoutActivity {
    /**
     * Time selection control
     **/
    private TimePicker timePicker;
    /**
     * Which entry is edited and the preset times of each entry
     **/
    private String biaoshi, qichaung, zaocan, wucan, wancan, jiuqin, wuxiu, chenjian;
    /**
     * xueya is the preset for biaoshi "11", the only entry that also changes the title.
     */
    private String shangwu, xiawu, wanjian, xueya;
    /**
     * datestrold holds the incoming "date" extra, or "" when it is absent, and is what a cancel
     * puts into the intent.
     */
    private String datestr, datestrold;
    /**
     * Header text view; its text changes only when biaoshi is "11".
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_pick1);
        // This extra must be present, because init() calls equals on it directly and a null value
        // throws.
        biaoshi = getIntent().getStringExtra("biaoshi");
        qichaung = getIntent().getStringExtra("qichaung");
        zaocan = getIntent().getStringExtra("zaocan");
        wucan = getIntent().getStringExtra("wucan");
        wancan = getIntent().getStringExtra("wancan");
        jiuqin = getIntent().getStringExtra("jiuqin");
        wuxiu = getIntent().getStringExtra("wuxiu");
        chenjian = getIntent().getStringExtra("chenjian");
        shangwu = getIntent().getStringExtra("shangwu");
        xiawu = getIntent().getStringExtra("xiawu");
        wanjian = getIntent().getStringExtra("wanjian");
        xueya = getIntent().getStringExtra("xueya");
        init();
    }

    /**
     * Initialization control
     */
    private void init() {

        title = (TextView) findViewById(R.id.title);
        /* ok relative control operation */
        findViewById(R.id.repair_date_sel_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back(false);
                    }
                });
        /* cancel corresponding controls operation */
        findViewById(R.id.repair_date_sel_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back(true);
                    }
                });

        timePicker = (TimePicker) findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        // Each value from "1" to "11" selects one preset: 1 qichaung, 2 zaocan, 3 wucan, 4 wancan,
        // 5 jiuqin, 6 wuxiu, 7 chenjian, 8 shangwu, 9 xiawu, 10 wanjian, 11 xueya. Any other value
        // leaves the picker at its default time. A non-empty preset must be at least five
        // characters with digits at positions 0–1 and 3–4, or substring/parseInt throws.
        if (biaoshi.equals("1")) {
            // Logs the hour part only when at least two characters are available.
            if (qichaung != null && qichaung.length() >= 2) {
                Log.e("---1", qichaung.substring(0, 2) + "---" + qichaung.length());
            }
            if (qichaung != null && !qichaung.equals("")) {
                Log.e("---2", qichaung.substring(0, 2) + "---" + qichaung.length());
                timePicker.setCurrentHour(Integer.parseInt(qichaung.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(qichaung.substring(3, 5)));
            } else {
                // A null or empty preset starts the picker at 00:00; setHour and setMinute are the
                // API 23 forms of the setters used in the other branch.
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("2")) {
            if (zaocan != null && !zaocan.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(zaocan.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(zaocan.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }

        } else if (biaoshi.equals("3")) {
            if (wucan != null && !wucan.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(wucan.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(wucan.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }

        } else if (biaoshi.equals("4")) {
            if (wancan != null && !wancan.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(wancan.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(wancan.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("5")) {
            if (jiuqin != null && !jiuqin.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(jiuqin.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(jiuqin.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("6")) {
            if (wuxiu != null && !wuxiu.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(wuxiu.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(wuxiu.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("7")) {
            if (chenjian != null && !chenjian.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(chenjian.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(chenjian.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("8")) {
            if (shangwu != null && !shangwu.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(shangwu.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(shangwu.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("9")) {
            if (xiawu != null && !xiawu.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(xiawu.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(xiawu.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("10")) {
            if (wanjian != null && !wanjian.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(wanjian.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(wanjian.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        } else if (biaoshi.equals("11")) {
            // Only this entry retitles the screen, before the preset is applied in the same way as
            // the others.
            title.setText("测量时间");
            if (xueya != null && !xueya.equals("")) {
                timePicker.setCurrentHour(Integer.parseInt(xueya.substring(0, 2)));
                timePicker.setCurrentMinute(Integer.parseInt(xueya.substring(3, 5)));
            } else {
                timePicker.setHour(0);
                timePicker.setMinute(0);
            }
        }

        // Only the time picker exists in this layout, so it is the only control whose columns are
        // narrowed.
        resizePikcer(timePicker);

        // Same handling as the date extra elsewhere: an empty or missing value is stored as "" in
        // both fields.
        String date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            System.out.println("isempty");
            datestr = datestrold = "";
        } else {
            datestr = datestrold = date;
        }

    }

    /**
     * Takes a View so it can serve as a click handler; it behaves like the OK button.
     */
    public void exit(View view) {
        back(false);
    }

    /**
     * Adjust the size of all number pickers in the control
     *
     * @param viewGroup
     */
    private void resizePikcer(FrameLayout viewGroup) {


        // Resizes every column the search returns; an empty result leaves the picker unchanged.
        List<NumberPicker> npList = findNumberPicker(viewGroup);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * Adjust the size of one number picker
     *
     * @param np
     */
    private void resizeNumberPicker(NumberPicker np) {
        // Each column gets a fixed width of Util.dip2px(this, 45) and left and right margins of
        // Util.dip2px(this, 5), with a wrapped height.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(MyWorkDatePickActivity.this, 45), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.dip2px(MyWorkDatePickActivity.this, 5), 0,
                Util.dip2px(MyWorkDatePickActivity.this, 5), 0);
        np.setLayoutParams(params);
    }

    /**
     * Get all sub view of the control
     *
     * @param viewGroup
     * @return
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Collects direct NumberPicker children and recurses only into LinearLayout children. The
        // first nested LinearLayout that yields any picker returns that list immediately, ignoring
        // pickers already collected here and later siblings. A null group gives an empty list.
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker) child);
                } else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup) child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    /**
     * Handling after pressing the return button
     */
    @Override
    public void onBackPressed() {
        back(true);
        super.onBackPressed();
    }

    /**
     * Returns the selected time as result, or keeps the old one when cancelled, then closes
     *
     *
     */
    private void back(boolean iscancel) {
        // Only the OK branch calls setResult; the cancel branch only fills a local intent with
        // datestrold before finish().
        Intent data = new Intent();
        if (iscancel)// Cancel the action
        {
            data.putExtra("date", datestrold);

        } else// 成功执行
        {
            // OK returns RESULT_OK with a "date" extra such as "07:30", taken straight from the
            // picker with no comparison to the current time.
            datestr = getData();

            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            data.putExtra("date", datestr);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /*
     * Compared with the current date
     *
     * @return
     */
    private boolean compare(Date date2) {// Only a time later than now is accepted
        // Accepts only an instant strictly after now, the opposite rule from the medicine picker's
        // check. An earlier time shows a toast and returns false, and an exactly equal instant
        // returns false silently.
        Date date = new Date(System.currentTimeMillis());
        if (date2.getTime() > date.getTime()) {
            System.out.println("选的时间大于现在的时间");

            return true;
        } else if (date2.getTime() < date.getTime()) {

            Util.showToast(MyWorkDatePickActivity.this, "预约时间必须大于当前时间");

            return false;
        } else {
            System.out.println("相等");
            return false;
        }
    }

    /**
     * From the picker access to time information
     *
     * @return Format 00:00
     */
    private String getData() {
        // Hour and minute below 10 get a leading zero, so hour 7 and minute 5 give "07:05", the
        // same layout init() parses presets from.
        StringBuilder sb = new StringBuilder();

        sb.append((timePicker.getCurrentHour() < 10) ? "0" + timePicker.getCurrentHour() : timePicker.getCurrentHour()).append(":")
                .append((timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : timePicker.getCurrentMinute());
        return sb.toString();
    }
}

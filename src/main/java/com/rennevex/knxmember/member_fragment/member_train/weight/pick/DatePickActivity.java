/*
 * Lets the user pick a date and a 24-hour time and, on confirm, formats them as "yyyy-MM-dd HH:mm"
 * and accepts only a time strictly earlier than now. An accepted time is posted to a server along
 * with the intent extras, and then the activity closes. onCreate copies the extras into fields
 * before init() wires the OK and cancel buttons, narrows the picker columns and stores the
 * incoming "date" extra. back() is the single exit for OK, cancel, exit() and the back key. The
 * server reply arrives asynchronously: a code of 0 sends an "FMBS" broadcast, plus a "JIESHU"
 * broadcast when ss is 1.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.pick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.presenter.Urls;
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
 * Date picker activity
 *
 */
public class DatePickActivity extends AutoLayoutActivity {

    /** Day selection control **/
    private DatePicker datePicker;
    /**
     * Hour and minute control, switched to 24-hour display in init() and read by getData().
     */
    private TimePicker timePicker;
    /** The selected date and the date passed in before any change **/
    private String datestr, datestrold;
    /**
     * Together with the fields below, copied from the launching intent in onCreate and sent as
     * POST parameters in back(); a missing extra leaves the field null.
     */
    private String rehab_id;
    private String status1;
    private String yaoming;
    /**
     * Not sent to the server; it becomes the "date" extra of both success broadcasts.
     */
    private String reDate;
    private String img;
    private String shijian;
    /**
     * Falls back to 0 when the "ss" extra is absent; only the value 1 adds the second broadcast.
     */
    private int ss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_pick);
        rehab_id=getIntent().getStringExtra("rehab_id");
        status1=getIntent().getStringExtra("status1");
        yaoming=getIntent().getStringExtra("yaoming");
        img=getIntent().getStringExtra("img");
        shijian=getIntent().getStringExtra("title");
        reDate=getIntent().getStringExtra("reDate");
        ss=getIntent().getIntExtra("ss",0);
        init();
    }

    /**
     * Initialization control
     */
    private void init() {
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

        datePicker = (DatePicker) findViewById(R.id.date_picker);
        timePicker = (TimePicker) findViewById(R.id.time_picker);
        // Hides the calendar view so only the number columns remain, and resizePikcer narrows
        // those columns.
        datePicker.setCalendarViewShown(false);
        timePicker.setIs24HourView(true);

        // Both pickers are FrameLayout subclasses, so each can be passed in; only the NumberPicker
        // columns found inside them are changed.
        resizePikcer(datePicker);
        resizePikcer(timePicker);

        /* date acquired by the intent */
        String date = getIntent().getStringExtra("date");
        // An absent or empty extra becomes "" so that a cancel puts an empty string, not null,
        // into the intent; datestrold keeps this value while datestr is rebuilt on OK.
        if (TextUtils.isEmpty(date)) {
            System.out.println("isempty");
            datestr = datestrold = "";
        } else {
            datestr = datestrold = date;
        }

    }

    /**
     * Takes a View so it can act as a click handler; it behaves like the OK button.
     */
    public void exit(View view) {
        back(false);
    }

    /**
     * To adjust the size of all day or time control
     *
     * @param viewGroup
     */
    private void resizePikcer(FrameLayout viewGroup) {
        // If the search finds no columns the list is empty and nothing is resized.
        List<NumberPicker> npList = findNumberPicker(viewGroup);
        for (NumberPicker np : npList) {
            resizeNumberPicker(np);
        }
    }

    /**
     * Adjust the size of the day or time control
     *
     * @param np
     */
    private void resizeNumberPicker(NumberPicker np) {
        // Every column gets a fixed width of Util.dip2px(this, 45) with left and right margins of
        // Util.dip2px(this, 5), and its height wraps the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                Util.dip2px(DatePickActivity.this, 45), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(Util.dip2px(DatePickActivity.this, 5), 0,
                Util.dip2px(DatePickActivity.this, 5), 0);
        np.setLayoutParams(params);
    }

    /**
     * Get all sub view of the numpicker
     *
     * @param viewGroup
     * @return
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        // Depth-first search that collects direct NumberPicker children and descends only into
        // LinearLayout children. The first LinearLayout whose search yields at least one picker
        // returns that list at once, dropping pickers gathered at this level and any later
        // siblings. For example, a frame holding one LinearLayout with three NumberPicker children
        // yields those three. A null group yields an empty list.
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
     * Submits the selected time, or keeps the old one when cancelled, then closes
     *
     * @param iscancel Cancel operation
     */
    private void back(boolean iscancel) {
        // Cancel puts datestrold into the intent. OK rebuilds datestr from the pickers, parses it
        // back and continues only if compare() accepts it.
        Intent data = new Intent();
        if (iscancel)// Cancel the action
        {
            data.putExtra("date", datestrold);

        } else// success executed
        {
            datestr = getData();

            // Same pattern that getData() writes, so the parse reads back exactly the picked
            // minute with zero seconds.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date dt = null;
            try {
                dt = format.parse(datestr);

                // A rejected time returns before finish(), so the activity stays open for another
                // pick; compare() has already shown any toast.
                if (compare(dt)) {
                    data.putExtra("date", datestr);

                    // Type is fixed at "7"; the body joins a fixed label, datestr in brackets and
                    // yaoming, while schedule_time carries datestr alone. execute() returns at
                    // once, so finish() below runs before either callback.
                    OkHttpUtils.post()
                            .url(Urls.HOST+ Urls.getNOWMedicine(DatePickActivity.this))
                            .addParams("rehab_id",rehab_id)
                            .addParams("status", status1)
                            .addParams("type", "7")
                            .addParams("body", "实际用药时间[" +datestr +"]：" + yaoming)
                            .addParams("schedule_time", datestr)
                            .addParams("imgs", img)
                            .addParams("title", shijian)
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    // The raw body text becomes the Object handed to onResponse.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(DatePickActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String s1=response.toString();
                                    try {
                                        JSONObject jsonObject=new JSONObject(s1);
                                        // optInt gives 0 when "code" is absent or not numeric, so
                                        // such a reply also takes the success branch.
                                        int code=jsonObject.optInt("code");
                                        String msg=jsonObject.optString("msg");
                                        if (code==0){
                                            Intent intent = new Intent();
                                            intent.setAction("FMBS");
                                            // The broadcasts carry reDate from the intent, not the
                                            // newly picked time.
                                            intent.putExtra("date",reDate);
                                            sendBroadcast(intent);
                                            if (ss==1){
                                                Intent i = new Intent();
                                                i.setAction("JIESHU");
                                                i.putExtra("date",reDate);
                                                i.putExtra("ss",ss);
                                                sendBroadcast(i);
                                            }
                                            Toast.makeText(DatePickActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                                        }else {
                                            Toast.makeText(DatePickActivity.this,msg,Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A reply that is not JSON is only logged; no toast is
                                        // shown.
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {

                    return;
                }
            } catch (ParseException e) {
                // On a parse failure the trace is printed and finish() still runs, without a
                // request.
                e.printStackTrace();
            }

        }
        finish();
    }

    /*
    * Compared with the current time
    */
    private boolean compare(Date date2) {// Only a time earlier than now is accepted
        // Accepts only a time strictly before now. A later time shows a toast and returns false,
        // and an exactly equal instant returns false with no toast. Because the parsed time has
        // zero seconds, picking the current minute, e.g. 08:06 while the clock reads 08:06:30,
        // counts as earlier and is accepted.
        Date date = new Date(System.currentTimeMillis());
        if (date2.getTime() > date.getTime()) {
            Util.showToast(DatePickActivity.this, "用药时间必须小于当前时间");

            return false;
        } else if (date2.getTime() < date.getTime()) {

            return true;
        } else {
            System.out.println("相等");
            return false;
        }
    }

    /**
     * From the pickers access to date information
     *
     * @return Format 0000-00-00 00:00
     */
    private String getData() {
        // DatePicker months are zero-based, hence the +1. Each field below 10 gets a leading zero:
        // month index 0 gives "01", day 9 gives "09", and hour 8 with minute 5 gives "08:05". The
        // year is appended unpadded.
        StringBuilder sb = new StringBuilder();
        sb.append(datePicker.getYear()).append("-");
        sb.append((datePicker.getMonth() + 1) < 10 ? "0" + (datePicker.getMonth() + 1) : (datePicker.getMonth() + 1)).append("-");
        sb.append((datePicker.getDayOfMonth() < 10) ? "0" + datePicker.getDayOfMonth() : datePicker.getDayOfMonth());
        sb.append(" ");
        sb.append((timePicker.getCurrentHour() < 10) ? "0" + timePicker.getCurrentHour() : timePicker.getCurrentHour()).append(":").append((timePicker.getCurrentMinute() < 10) ? "0" + timePicker.getCurrentMinute() : timePicker.getCurrentMinute());
        return sb.toString();
    }

}

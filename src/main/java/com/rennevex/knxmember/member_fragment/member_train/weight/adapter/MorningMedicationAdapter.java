/*
 * Binds one day's medication entries to list rows and lets the user record each dose as taken, not
 * taken, taken at a picked earlier time, or delayed. getView colours each row by its status code
 * in three passes: the saved "overtime" flag, then the sign of timeOffset, then a day or clock
 * comparison that can repaint a pending dose as missed. The take, not-taken and supplementary
 * paths each post a form through OkHttpUtils to Urls.HOST plus Urls.getNOWMedicine; on a zero code
 * they broadcast an "FMBS" intent carrying reDate, and when the list held one entry they close or
 * signal the host. The delay sheet keeps its minute choice in Sputil under "morningTime" and, on
 * confirm, stores the planned moment plus those minutes as "Mstr1" before starting
 * MedicationService. The host context must be a MorningMedicationActivity, because the submit and
 * picker paths cast it.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.adapter;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.TimePickerDialog;
import com.rennevex.knxmember.member_fragment.member_train.reminder.ReminderReceiver;
import com.rennevex.knxmember.member_fragment.member_train.weight.MorningMedicationActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectContent;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.service.MedicationService;
import com.rennevex.knxmember.utils.CompareDate;
import com.rennevex.knxmember.utils.DateUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.widget.MyTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用药情况adapter
 *
 */

public class MorningMedicationAdapter extends BaseAdapter {
    /**
     * Rows shown by the adapter. Every click handler reads trainVos.get(position) when it is
     * clicked, not when the row is bound, so the list must still hold that index at click time.
     */
    ArrayList<ProjectContent> trainVos;
    /**
     * Holder of the row most recently bound. getView overwrites it on every call, so it only
     * describes the current row while that call runs.
     */
    ViewHoldere holder;
    private Context context;

    /**
     * Display form of an entry's type. Each take or not-take click rebuilds it just before it is
     * handed to a dialog or submit method.
     */
    private String disType;
    private ImageLoader imageLoader;

    /**
     * Day the list shows, in yyyy-MM-dd form. getView parses it with that pattern, and it is
     * joined with an item time plus ":00" so the result fits Mdata's yyyy-MM-dd HH:mm:ss pattern.
     */
    private String date;

    /**
     * Status value sent to the server whenever a dose is recorded as taken, by every option of
     * type().
     */
    private final String status1 = "1";
    /**
     * Status value sent by NotTakingMedicine when a dose is recorded as not taken.
     */
    private final String status2 = "2";
    /**
     * Status code of the row being bound. getView assigns it first, and the missed-dose checks at
     * the end of that same call read it back. It may be null, which those checks allow.
     */
    private String status = "";
    private String str1;
    private String str2;
    private List<String> list = new ArrayList<>();
    /**
     * getView uses only its first 10 characters, as a yyyy-MM-dd day to compare with date, so it
     * must be at least 10 characters long. setReminder also passes it to CompareDate.
     */
    private String dates;                //比较时间
    /**
     * Its sign picks the second styling pass in getView. Above zero, the action area and overtime
     * strip are hidden. Zero or below, each row is restyled by its status.
     */
    private long timeOffset;
    /**
     * Planned time written as hour:minute. getView splits it on ':' and parses both parts as
     * integers, and the on-schedule option of type() quotes it inside the record body.
     */
    private String stime;
    /**
     * Sent as the "date" extra of every broadcast made after a successful submission.
     */
    private String reDate;
    /**
     * Prefix joined to the entry type to form the title field of every submission.
     */
    private String projectTag;

    //构造参数
    public MorningMedicationAdapter(ArrayList<ProjectContent> trainVos, Context context, String date, String dates, long timeOffset, String reDate, String stime, String projectTag) {
        super();
        this.trainVos = trainVos;
        this.context = context;
        this.date = date;
        this.dates = dates;
        this.timeOffset = timeOffset;
        this.reDate = reDate;
        this.stime = stime;
        this.projectTag = projectTag;

    }


    @Override
    public int getCount() {
        // One row per entry. A null list throws here.
        return trainVos.size();
    }

    @Override
    public Object getItem(int position) {
        return trainVos.get(position);
    }

    @Override
    public View getView(final int position, View v, ViewGroup g) {
        // A new row is inflated and every subview is looked up once. The holder is then stored as
        // the view's tag, so recycled rows skip findViewById.
        if (v == null) {
            v = View.inflate(context, R.layout.morning_medication_new_item, null);
            holder = new ViewHoldere();
            holder.morning_imageView = (ImageView) v.findViewById(R.id.morning_imageViews);
            holder.find_tv1 = (MyTextView) v.findViewById(R.id.morning_title);
            holder.find_tv7 = (MyTextView) v.findViewById(R.id.morning_title1);
            holder.find_tv2 = (MyTextView) v.findViewById(R.id.morning_metering);
            holder.find_tv3 = (MyTextView) v.findViewById(R.id.morning_mode);
            holder.find_tv4 = (Button) v.findViewById(R.id.morning_no_take);
            holder.find_tv5 = (Button) v.findViewById(R.id.morning_delay);
            holder.find_tv6 = (Button) v.findViewById(R.id.morning_yes_take);
            holder.overtime = (LinearLayout) v.findViewById(R.id.overtime);
            holder.morning_over_text = (MyTextView) v.findViewById(R.id.morning_over_text);
            holder.morning_over = (ImageView) v.findViewById(R.id.morning_over);
            holder.morning_relat = (RelativeLayout) v.findViewById(R.id.morning_relat);
            holder.morning_view = v.findViewById(R.id.morning_view);
            //用药单位及状态
            holder.medication_frame = (RelativeLayout) v.findViewById(R.id.medication_frame);
            holder.medication_image = (ImageView) v.findViewById(R.id.medication_image);
            holder.medication_units = (Button) v.findViewById(R.id.medication_units);
            holder.morning_tv1 = (TextView) v.findViewById(R.id.morning_tv1);
            holder.morning_tv2 = (TextView) v.findViewById(R.id.morning_tv2);
            holder.morning_tv4 = (TextView) v.findViewById(R.id.morning_tv4);
            holder.morning_tv3 = v.findViewById(R.id.morning_tv3);
            holder.medication_bottom_RelativeLayout = (RelativeLayout) v.findViewById(R.id.medication_bottom_RelativeLayout);
            holder.morning_RelativeLayout = (RelativeLayout) v.findViewById(R.id.morning_RelativeLayout);
            holder.medication_state = (TextView) v.findViewById(R.id.medication_state);
            v.setTag(holder);
        } else {
            // Recycled row: the tag stored at inflation returns the same holder and its cached
            // views.
            holder = (ViewHoldere) v.getTag();
        }

        // Kept in the status field for the missed-dose checks at the end of this call.
        status = trainVos.get(position).getStatus();
        // Cuts the yyyy-MM-dd day out of dates. If dates is shorter than 10 characters, this
        // throws StringIndexOutOfBoundsException.
        String dateToString = dates.substring(0, 10);
        // The tag is set to the image path and read straight back. urlTag therefore equals the
        // path whenever the path is non-null, and a null path skips the image load below.
        holder.morning_imageView.setTag(trainVos.get(position).getImg());
        String urlTag = (String) holder.morning_imageView.getTag();

        // An empty units string leaves the units button with whatever text the recycled row
        // already had.
        if (!"".equals(trainVos.get(position).getUnits())) {
            holder.medication_units.setText(trainVos.get(position).getUnits());
        }

        // Saved overtime flag "1": shows the overtime strip and styles the row by status. Here
        // equals is called on the status directly, so the status must not be null in this branch.
        if (!Sputil.get(context, "overtime", "").equals("") && Sputil.get(context, "overtime", "").equals("1")) {
            holder.overtime.setVisibility(View.VISIBLE);
            // Status "0", shown as 待用药 (pending): amber #ffb700 and no status icon. The action
            // area and divider are visible, and the strip reads 已超时 (timed out) with the orange
            // marker.
            if (trainVos.get(position).getStatus().equals("0")) {
                holder.medication_image.setVisibility(View.GONE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ffb700);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ffb700);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ffb700);
                holder.morning_tv1.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ffb700"));
                holder.medication_state.setText("待用药");
                holder.morning_relat.setVisibility(View.VISIBLE);
                holder.morning_view.setVisibility(View.VISIBLE);
                holder.morning_over_text.setText("已超时");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            } else if (trainVos.get(position).getStatus().equals("1")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_7ad07f);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_dh);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_7ad07f);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_7ad07f);
                holder.morning_tv1.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv2.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv4.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#01B97F"));
                holder.medication_state.setText("已用药");
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("已用药");
                holder.morning_over.setBackgroundResource(R.drawable.yes);
            } else if (trainVos.get(position).getStatus().equals("2")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ff8833);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_ch);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ff8833);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ff8833);
                holder.morning_tv1.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ff8833"));
                holder.medication_state.setText("未用药");
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            }
        } else if (!Sputil.get(context, "overtime", "").equals("") && Sputil.get(context, "overtime", "").equals("2")) {
            if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("0")) {
                holder.medication_image.setVisibility(View.GONE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ffb700);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ffb700);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ffb700);
                holder.morning_tv1.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ffb700"));
                holder.medication_state.setText("待用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            } else if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("1")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_7ad07f);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_dh);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_7ad07f);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_7ad07f);
                holder.morning_tv1.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv2.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv4.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#01B97F"));
                holder.medication_state.setText("已用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("已用药");
                holder.morning_over.setBackgroundResource(R.drawable.yes);
            } else if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("2")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ff8833);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_ch);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ff8833);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ff8833);
                holder.morning_tv1.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ff8833"));
                holder.medication_state.setText("未用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            }
        }

        // Second pass, run after the flag pass so its settings win. A positive offset hides the
        // action area, divider and overtime strip whatever the status, but keeps the colours set
        // above.
        if (timeOffset > 0) {
            holder.morning_relat.setVisibility(View.GONE);
            holder.morning_view.setVisibility(View.GONE);
            holder.overtime.setVisibility(View.GONE);
        } else if (timeOffset == 0) {

            if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("0")) {
                holder.medication_image.setVisibility(View.GONE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ffb700);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ffb700);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ffb700);
                holder.morning_tv1.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ffb700"));
                holder.medication_state.setText("待用药");
                holder.morning_relat.setVisibility(View.VISIBLE);
                holder.morning_view.setVisibility(View.VISIBLE);
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            } else if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("1")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_7ad07f);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_dh);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_7ad07f);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_7ad07f);
                holder.morning_tv1.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv2.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv4.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#01B97F"));
                holder.medication_state.setText("已用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("已用药");
                holder.morning_over.setBackgroundResource(R.drawable.yes);
            } else if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("2")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ff8833);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_ch);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ff8833);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ff8833);
                holder.morning_tv1.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ff8833"));
                holder.medication_state.setText("未用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            }
        } else {
            if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("0")) {
                holder.medication_image.setVisibility(View.GONE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ffb700);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ffb700);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ffb700);
                holder.morning_tv1.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ffb700"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ffb700"));
                holder.medication_state.setText("待用药");
                holder.morning_relat.setVisibility(View.VISIBLE);
                holder.morning_view.setVisibility(View.VISIBLE);
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);

            } else if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("1")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_7ad07f);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_dh);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_7ad07f);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_7ad07f);
                holder.morning_tv1.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv2.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv4.setTextColor(Color.parseColor("#01B97F"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#01B97F"));
                holder.medication_state.setText("已用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("已用药");
                holder.morning_over.setBackgroundResource(R.drawable.yes);
            } else if (trainVos.get(position).getStatus() != null && trainVos.get(position).getStatus().equals("2")) {
                holder.medication_image.setVisibility(View.VISIBLE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_ff8833);
                holder.medication_image.setBackgroundResource(R.drawable.icon_member_fytx_ch);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_ff8833);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_ff8833);
                holder.morning_tv1.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv2.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv4.setTextColor(Color.parseColor("#ff8833"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#ff8833"));
                holder.medication_state.setText("未用药");
                holder.overtime.setVisibility(View.VISIBLE);
                holder.morning_relat.setVisibility(View.GONE);
                holder.morning_view.setVisibility(View.GONE);
                holder.morning_over_text.setText("未用药");
                holder.morning_over.setBackgroundResource(R.drawable.orange);
            }
        }
        // FIT_XY stretches the loaded picture to the image view's bounds without keeping its
        // aspect ratio.
        holder.morning_imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        if (urlTag != null && urlTag.equals(trainVos.get(position).getImg())) {
            // RGB_565 halves memory per pixel compared with ARGB_8888. The yao drawable stands in
            // when the path is empty or loading fails, and results are cached in memory and on
            // disk.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageForEmptyUri(R.drawable.yao)
                    .showImageOnFail(R.drawable.yao)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
            // The full URL is Urls.HOST followed by the entry's relative image path.
            ImageLoader.getInstance().displayImage(Urls.HOST + trainVos.get(position).getImg(), holder.morning_imageView, options);

        }

        // The drug name goes into the title view. find_tv7 is looked up but not written by this
        // method.
        holder.find_tv1.setText(trainVos.get(position).getDrug_name());

        // Dosage display: the whole part goes into morning_tv1, and a known decimal part becomes a
        // numerator over denominator pair inside morning_RelativeLayout. An empty dosage leaves
        // both views as the recycled row had them.
        if (!"".equals(trainVos.get(position).getDosage())) {

            // Only the text after the first dot is read, and it must contain digits. A trailing
            // dot leaves split with one element, so s[1] then throws.
            if (trainVos.get(position).getDosage().contains(".")) {
                String s[] = trainVos.get(position).getDosage().split("\\.");
                // The decimal digits are read as an integer, so "0.5" gives 5 and "1.25" gives 25.
                // A value written as "1.50" gives 50, which matches none of the cases below.
                int t = Integer.parseInt(s[1]);

                // The whole part is shown unless it is empty or "0". So "0.5" shows only the
                // fraction, ".5" also hides the whole part, and "2.5" shows 2 beside the fraction.
                if (!"".equals(s[0])) {
                    if (!"0".equals(s[0])) {
                        holder.morning_tv1.setVisibility(View.VISIBLE);
                        holder.morning_tv1.setText(s[0]);
                    } else {
                        holder.morning_tv1.setVisibility(View.GONE);
                    }
                } else {
                    holder.morning_tv1.setVisibility(View.GONE);
                }

                // A decimal part of 0, as in "2.0", hides the fraction box and leaves only the
                // whole part showing.
                if (t != 0) {
                    holder.morning_RelativeLayout.setVisibility(View.VISIBLE);
                    //0.5
                    if (t == 5) {
                        // Decimal part 5 is drawn as 1 over 2.
                        holder.morning_tv2.setText("1");
                        holder.morning_tv4.setText("2");
                        //0.25
                    } else if (t == 25) {
                        // Decimal part 25 is drawn as 1 over 4.
                        holder.morning_tv2.setText("1");
                        holder.morning_tv4.setText("4");
                    } else if (t == 3) {
                        // Decimal part 3, as in "0.3", is drawn as 1 over 3. Decimal part 6 below
                        // is drawn as 2 over 3.
                        holder.morning_tv2.setText("1");
                        holder.morning_tv4.setText("3");
                    } else if (t == 6) {
                        holder.morning_tv2.setText("2");
                        holder.morning_tv4.setText("3");
                        //0.75
                    } else if (t == 75) {
                        // Decimal part 75 is drawn as 3 over 4.
                        holder.morning_tv2.setText("3");
                        holder.morning_tv4.setText("4");
                    } else {
                        // Any other decimal part, such as "1.2", shows the whole dosage string as
                        // plain text and hides the fraction. This overrides the whole-part choice
                        // made above.
                        holder.morning_tv1.setVisibility(View.VISIBLE);
                        holder.morning_tv1.setText(trainVos.get(position).getDosage());
                        holder.morning_RelativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    holder.morning_RelativeLayout.setVisibility(View.GONE);
                }
            } else {
                // No dot: the dosage string is shown as written, for example "2".
                holder.morning_RelativeLayout.setVisibility(View.GONE);
                holder.morning_tv1.setVisibility(View.VISIBLE);
                holder.morning_tv1.setText(trainVos.get(position).getDosage());

            }
        }

        if (trainVos.get(position).getDrug_spec() != null && !"".equals(trainVos.get(position).getDrug_spec())) {
            // With a specification the line reads spec/units, for example "S/U"; without one it
            // reads the units alone.
            holder.find_tv2.setText(trainVos.get(position).getDrug_spec() + "/" + trainVos.get(position).getUnits());
        } else {
            holder.find_tv2.setText(trainVos.get(position).getUnits());
        }
        // The administration text is shown as given.
        holder.find_tv3.setText(trainVos.get(position).getAdministration());
        //未用药
        holder.find_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splits the type into everything but its last two characters and those two
                // characters, so a type "ABCD" is shown as "AB CD". The type must have at least
                // two characters, or substring throws.
                String f = trainVos.get(position).getType().substring(0, trainVos.get(position).getType().length() - 2);
                String l = trainVos.get(position).getType().substring(trainVos.get(position).getType().length() - 2, trainVos.get(position).getType().length());
                // 定时用药 is kept whole, without the inserted space.
                if ("定时用药".equals(trainVos.get(position).getType())) {
                    disType = trainVos.get(position).getType();
                } else {
                    disType = f + " " + l;
                }

                // The dialog text is "[dosage units]name，spec/units。", or "[dosage
                // units]name，units。" when there is no spec. For dosage 0.5, units U, name N and
                // spec S, that gives "[0.5U]N，S/U。".
                if (trainVos.get(position).getDrug_spec() != null && !trainVos.get(position).getDrug_spec().equals("")) {
                    // trainVos.size() is read at click time. A value of 1 later marks this as the
                    // last entry after a successful submit.
                    NotTakingMedicine(trainVos.get(position).getRehab_id(), trainVos.get(position).getImg(), disType, "[" + trainVos.get(position).getDosage() + trainVos.get(position).getUnits() + "]" + trainVos.get(position).getDrug_name() + "，" + trainVos.get(position).getDrug_spec() + "/" + trainVos.get(position).getUnits() + "。", trainVos.size());
                } else {
                    NotTakingMedicine(trainVos.get(position).getRehab_id(), trainVos.get(position).getImg(), disType, "[" + trainVos.get(position).getDosage() + trainVos.get(position).getUnits() + "]" + trainVos.get(position).getDrug_name() + "，" + trainVos.get(position).getUnits() + "。", trainVos.size());
                }
            }
        });
        //用药
        holder.find_tv6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same type formatting and dose text as the not-taken button, but this opens the
                // take-options sheet through type().
                String f = trainVos.get(position).getType().substring(0, trainVos.get(position).getType().length() - 2);
                String l = trainVos.get(position).getType().substring(trainVos.get(position).getType().length() - 2, trainVos.get(position).getType().length());
                if ("定时用药".equals(trainVos.get(position).getType())) {
                    disType = trainVos.get(position).getType();
                } else {
                    disType = f + " " + l;
                }

                if (trainVos.get(position).getDrug_spec() != null && !trainVos.get(position).getDrug_spec().equals("")) {
                    type(trainVos.get(position).getRehab_id(), disType, "[" + trainVos.get(position).getDosage() + trainVos.get(position).getUnits() + "]" + trainVos.get(position).getDrug_name() + "，" + trainVos.get(position).getDrug_spec() + "/" + trainVos.get(position).getUnits() + "。", trainVos.get(position).getImg(), trainVos.size());
                } else {
                    type(trainVos.get(position).getRehab_id(), disType, "[" + trainVos.get(position).getDosage() + trainVos.get(position).getUnits() + "]" + trainVos.get(position).getDrug_name() + "，" + trainVos.get(position).getUnits() + "。", trainVos.get(position).getImg(), trainVos.size());
                }
            }
        });

        //延时提醒
        holder.find_tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the planned moment "date HH:mm:00" for Mdata. The item time and status
                // are passed separately, and setReminder uses the item time for its past-time
                // check.
                overTimeType(date + " " + trainVos.get(position).getTime() + ":00", trainVos.get(position).getStatus(), trainVos.get(position).getTime());
            }
        });

        //现在的时间与用药时间比较
        Calendar c1 = Calendar.getInstance();
        // Third pass, run last so it overrides the status colours: a pending dose whose day or
        // time has passed is repainted blue #2ab8fa and labelled 已错过 (missed).
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Different days: both strings are parsed as yyyy-MM-dd and compared as calendar days.
        if (!dateToString.equals(date)) {
            try {
                c1.setTime(simpleDateFormat.parse(dateToString));
                Calendar c2 = Calendar.getInstance();
                c2.setTime(simpleDateFormat.parse(date));

                // c1 holds the dates day and c2 the shown day. When the dates day is the same as
                // or later than the shown day, the shown day counts as passed. For example, a
                // dates day one day after date makes !c1.before(c2) true, so a status "0" row
                // turns missed.
                if(!c1.before(c2)){
                    if (status != null) {
                        if (status != null && status.equals("0")) {
                            holder.medication_units.setBackgroundResource(R.drawable.medication_company_2ab8fa);
                            holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_2ab8fa);
                            holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_2ab8fa);
                            holder.morning_tv1.setTextColor(Color.parseColor("#2ab8fa"));
                            holder.morning_tv2.setTextColor(Color.parseColor("#2ab8fa"));
                            holder.morning_tv4.setTextColor(Color.parseColor("#2ab8fa"));
                            holder.morning_tv3.setBackgroundColor(Color.parseColor("#2ab8fa"));
                            holder.medication_state.setText("已错过");
                            holder.morning_over_text.setVisibility(View.VISIBLE);
                            holder.morning_over_text.setText("已超时");
                            // A missed dose cannot be delayed, so the delay button is hidden on
                            // this row.
                            holder.find_tv5.setVisibility(View.GONE);
                            // Replaces the take listener attached earlier in this call. On a
                            // missed row from a passed day, the take button posts a supplementary
                            // record straight away through CStype instead of opening the options
                            // sheet.
                            holder.find_tv6.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String f = trainVos.get(position).getType().substring(0, trainVos.get(position).getType().length() - 2);
                                    String l = trainVos.get(position).getType().substring(trainVos.get(position).getType().length() - 2, trainVos.get(position).getType().length());
                                    if ("定时用药".equals(trainVos.get(position).getType())) {
                                        disType = trainVos.get(position).getType();
                                    } else {
                                        disType = f + " " + l;
                                    }

                                    if (trainVos.get(position).getDrug_spec() != null && !trainVos.get(position).getDrug_spec().equals("")) {
                                        // CStype adds the 补充记录用药： (supplementary record) prefix to
                                        // this body and sends status "1".
                                        CStype(trainVos.get(position).getRehab_id(), disType, "[" + trainVos.get(position).getDosage() + trainVos.get(position).getUnits() + "]" + trainVos.get(position).getDrug_name() + "，" + trainVos.get(position).getDrug_spec() + "/" + trainVos.get(position).getUnits() + "。", trainVos.get(position).getImg(), trainVos.size());
                                    } else {
                                        CStype(trainVos.get(position).getRehab_id(), disType, "[" + trainVos.get(position).getDosage() + trainVos.get(position).getUnits() + "]" + trainVos.get(position).getDrug_name() + "，" + trainVos.get(position).getUnits() + "。", trainVos.get(position).getImg(), trainVos.size());
                                    }

                                }
                            });

                        }
                    }
                }
            } catch (ParseException pe) {
                // If either day fails to parse, only the stack trace is printed and the earlier
                // passes' styling stays.
                pe.printStackTrace();
            }
        } else {
            // Same day: stime must be "hour:minute" with integer parts, otherwise the index or
            // parseInt below throws.
            String[] b = stime.split(":");
            Calendar c12 = Calendar.getInstance();
            // Both calendars start from the moment they are created and only hour and minute are
            // changed, so their seconds and milliseconds also take part in the comparison below.
            c12.set(Calendar.HOUR, Integer.parseInt(b[0]));
            c12.set(Calendar.MINUTE, Integer.parseInt(b[1]));
            // Prints the planned moment in milliseconds to standard output.
            System.out.println(c12.getTimeInMillis());

            // Current clock read through android.text.format.Time. Only its hour and minute feed
            // the checks that follow.
            Time t = new Time();
            t.setToNow();
            int nian = t.year;
            int yue = t.month;
            int ri = t.monthDay;
            int hour = t.hour;
            int min = t.minute;
            int sen = t.second;
            Calendar c22 = Calendar.getInstance();
            c22.set(Calendar.HOUR, t.hour);
            c22.set(Calendar.MINUTE, t.minute);
            // Compares the parsed DateUtils.getTime results for the planned time and for now. Now
            // is written without zero padding, e.g. "9:5" for 9:05. When the planned value is
            // larger the overtime strip is hidden; otherwise a pending row is treated as missed.
            if(Math.abs(Long.parseLong(DateUtils.getTime(stime))) > Long.parseLong(DateUtils.getTime(t.hour + ":" + t.minute))){
               holder.overtime.setVisibility(View.GONE);
            }else if("0".equals(trainVos.get(position).getStatus())){
                // Pending row past its planned time on the shown day: the delay button is hidden
                // and the blue missed colours and label are applied, without the 已超时 text that the
                // next check may add.
                holder.find_tv5.setVisibility(View.GONE);
                holder.medication_units.setBackgroundResource(R.drawable.medication_company_2ab8fa);
                holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_2ab8fa);
                holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_2ab8fa);
                holder.morning_tv1.setTextColor(Color.parseColor("#2ab8fa"));
                holder.morning_tv2.setTextColor(Color.parseColor("#2ab8fa"));
                holder.morning_tv4.setTextColor(Color.parseColor("#2ab8fa"));
                holder.morning_tv3.setBackgroundColor(Color.parseColor("#2ab8fa"));
                holder.medication_state.setText("已错过");
            }
            // Planned hour and minute earlier than now: the delay button is hidden. A pending row
            // also gets the missed style, with morning_over_text made visible and set to 已超时.
            if (c12.getTimeInMillis() < c22.getTimeInMillis()) {
                holder.find_tv5.setVisibility(View.GONE);
                if (status != null) {
                    if (status != null && status.equals("0")) {
                        holder.medication_units.setBackgroundResource(R.drawable.medication_company_2ab8fa);
                        holder.medication_frame.setBackgroundResource(R.drawable.medication_frame_2ab8fa);
                        holder.medication_bottom_RelativeLayout.setBackgroundResource(R.drawable.medication_bottom_2ab8fa);
                        holder.morning_tv1.setTextColor(Color.parseColor("#2ab8fa"));
                        holder.morning_tv2.setTextColor(Color.parseColor("#2ab8fa"));
                        holder.morning_tv4.setTextColor(Color.parseColor("#2ab8fa"));
                        holder.morning_tv3.setBackgroundColor(Color.parseColor("#2ab8fa"));
                        holder.medication_state.setText("已错过");
                        holder.morning_over_text.setVisibility(View.VISIBLE);
                        holder.morning_over_text.setText("已超时");
                        holder.find_tv5.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Returns the same view, reused or newly inflated, that now carries the holder tag.
        return v;

    }

    /**
     * 未用药
     */
    private void NotTakingMedicine(final String rehab_id, final String img, final String type, final String drug_name, final int size) {
        // Shows a centred confirm dialog with cancel and confirm. Confirm posts a not-taken
        // record, and cancel only closes the dialog. The dialog closes on either button before any
        // request finishes, so the reply can only show toasts, broadcast, and close the activity
        // for the last entry.
        final Dialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.cancle_medicine, null);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // One listener serves both buttons and branches on view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                    case R.id.queren:
                        // schedule_time is the current clock time as HH:mm, not the entry's
                        // planned time.
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        String weightDate3 = sdf.format(new Date());
                        // Form fields sent: status2 as status, type "7", a body prefixed with
                        // 未用药：, the image path, and a title made of projectTag followed by the
                        // formatted type.
                        OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(context))
                                .addParams("rehab_id", rehab_id)
                                .addParams("status", status2)
                                .addParams("type", "7")
                                .addParams("body", "未用药：" + drug_name)
                                .addParams("schedule_time", weightDate3)
                                .addParams("imgs", "" + img)
                                .addParams("title", projectTag + type)
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        // The raw body string is what onResponse later receives as
                                        // its Object argument.
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // A transport failure only shows 网络请求异常 (network request
                                        // error); nothing is retried and the row is not changed.
                                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String str = response.toString();
                                        try {
                                            JSONObject jb = new JSONObject(str);
                                            // optInt returns 0 when "code" is missing or not
                                            // numeric, so a JSON reply without a code is treated
                                            // as success as well.
                                            int code = jb.optInt("code");
                                            String msg = jb.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("FMBS");
                                                intent.putExtra("date", reDate);
                                                // The broadcast is sent before the activity may be
                                                // finished below.
                                                context.sendBroadcast(intent);
                                                //最后一个用药项目时关闭当前用药界面
                                                if (size == 1) {
                                                    ((MorningMedicationActivity) context).finish();
                                                }
                                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                            }

                                        } catch (JSONException e) {
                                            // A body that is not JSON is only logged; no toast
                                            // appears.
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        break;
                }
                // Runs for both buttons, after any request has been started, so the dialog never
                // stays open during the request.
                dialog.dismiss();

            }
        };
        TextView quxiao = (TextView) view.findViewById(R.id.quxiao);
        TextView queren = (TextView) view.findViewById(R.id.queren);
        quxiao.setOnClickListener(listener);
        queren.setOnClickListener(listener);

        // Removes the decor padding and centres the dialog on screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

    }

    //用药
    private void type(final String rehab_id, final String shijian, final String yaoming, final String img, final int size) {
        // Shows a bottom sheet with four options: take now, take on schedule, take at a picked
        // earlier time, or close. The first three post a taken record with status1 and the same
        // title. They differ in the body text and in how the last entry is handled after success.
        final Dialog dialog;
        View view = LayoutInflater.from(context).inflate(R.layout.morning_type_view, null);
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Take now: the time in the body's brackets and schedule_time are both the
                    // current HH:mm.
                    case R.id.takeNow:
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        final String weightDate2 = sdf.format(new Date());
                        OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(context))
                                .addParams("rehab_id", "" + rehab_id)
                                .addParams("status", status1)
                                .addParams("type", "7")
                                .addParams("body", "实际用药时间" + "" + "[" + weightDate2 + "]" + "：" + yaoming)
                                .addParams("schedule_time", "" + weightDate2)
                                .addParams("imgs", "" + img)
                                .addParams("title", projectTag + shijian)
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String str = response.toString();
                                        try {
                                            JSONObject jb = new JSONObject(str);
                                            int code = jb.optInt("code");
                                            String msg = jb.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("FMBS");
                                                intent.putExtra("date", reDate);
                                                context.sendBroadcast(intent);
                                                // One entry left means this was the last dose in the
                                                // list, so the host activity is finished. The
                                                // context must be a MorningMedicationActivity, or
                                                // this cast throws ClassCastException.
                                                if (size == 1) {
                                                    ((MorningMedicationActivity) context).finish();
                                                }
                                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        break;
                    // On schedule: the body quotes the planned stime in brackets, while
                    // schedule_time is still the current HH:mm.
                    case R.id.takeMedicineOnTime:
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                        String weightDate1 = sdf1.format(new Date());
                        OkHttpUtils.post()
                                .url(Urls.HOST + Urls.getNOWMedicine(context))
                                .addParams("rehab_id", rehab_id)
                                .addParams("status", status1)
                                .addParams("type", "7")
                                .addParams("body", "按计划用药" + "" + "[" + stime + "]" + "：" + yaoming)
                                .addParams("schedule_time", weightDate1)
                                .addParams("imgs", "" + img)
                                .addParams("title", projectTag + shijian)
                                .build()
                                .execute(new Callback() {
                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        return response.body().string();
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(Object response, int id) {
                                        String str = response.toString();
                                        try {
                                            JSONObject jb = new JSONObject(str);
                                            int code = jb.optInt("code");
                                            String msg = jb.optString("msg");
                                            if (code == 0) {
                                                Intent intent = new Intent();
                                                intent.setAction("FMBS");
                                                intent.putExtra("date", reDate);
                                                context.sendBroadcast(intent);
                                                if (size == 1) {
                                                    ((MorningMedicationActivity) context).finish();
                                                }
                                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                });
                        break;

                    // Picked time: needs an available network, then opens a time picker preset to
                    // now. The sheet itself is dismissed right after this case, while the picker
                    // stays open on its own.
                    case R.id.proposal:
                        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
                        final String weightDate3 = sdf2.format(new Date());
                        if (ProjectUtil.isNetworkAvailable((MorningMedicationActivity) context)) {
                            // t is captured when the option is tapped. The picker's preset and the
                            // upper bound for valid picks both come from this one moment.
                            final Time t = new Time();
                            t.setToNow();
                            stime.split(":");
                            TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
                            //设置响应函数，返回所选中的时间小时数与分钟数
                            builder.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
                                @Override
                                public void onTimeSelected(int[] times) {
                                    String hours = "";
                                    String minutes = "";
                                    if (times[0] < 10) {
                                        hours = "0" + times[0];
                                    } else {
                                        hours = times[0] + "";
                                    }
                                    if (times[1] < 10) {
                                        minutes = "0" + times[1];
                                    } else {
                                        minutes = times[1] + "";
                                    }
                                    // Both strings are parsed with HH:mm onto the same base day,
                                    // so comparing getTime compares time of day only.
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                                    String s1 = hours + ":" + minutes;
                                    // The current time comes from t, taken when the option was
                                    // tapped and not when the picker closes. It is written
                                    // unpadded, e.g. "9:5".
                                    String s2 = t.hour + ":" + t.minute;

                                    try {
                                        Date d1 = sdf.parse(s1);
                                        Date d2 = sdf.parse(s2);
                                        // Only a time strictly earlier than that moment is sent.
                                        // With t at 14:30, picking 14:29 submits, while picking
                                        // 14:30 is rejected.
                                        if (d2.getTime() > d1.getTime()) {
                                            OkHttpUtils.post()
                                                    .url(Urls.HOST + Urls.getNOWMedicine(context))
                                                    .addParams("rehab_id", rehab_id)
                                                    .addParams("status", status1)
                                                    .addParams("type", "7")
                                                    .addParams("body", "实际用药时间" + "" + "[" + hours + ":" + minutes + "]" + "：" + yaoming)
                                                    .addParams("schedule_time", weightDate3)
                                                    .addParams("imgs", "" + img)
                                                    .addParams("title", projectTag + shijian)
                                                    .build()
                                                    .execute(new Callback() {
                                                        @Override
                                                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                            return response.body().string();
                                                        }

                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                        }

                                                        @Override
                                                        public void onResponse(Object response, int id) {
                                                            String str = response.toString();
                                                            try {
                                                                JSONObject jb = new JSONObject(str);
                                                                int code = jb.optInt("code");
                                                                String msg = jb.optString("msg");
                                                                if (code == 0) {
                                                                    Intent intent = new Intent();
                                                                    intent.setAction("FMBS");
                                                                    intent.putExtra("date", reDate);
                                                                    context.sendBroadcast(intent);
                                                                    // Unlike the other options, the last entry here
                                                                    // sends a "JIESHU" broadcast with reDate and the
                                                                    // size under "ss", instead of finishing the activity
                                                                    // directly.
                                                                    if (size == 1) {
                                                                        Intent intent3 = new Intent();
                                                                        intent3.setAction("JIESHU");
                                                                        intent3.putExtra("date", reDate);
                                                                        intent3.putExtra("ss", size);
                                                                        context.sendBroadcast(intent3);
                                                                    }
                                                                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                                                                } else {
                                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                                                }

                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    });
                                        } else {
                                            // A rejected pick shows 不能选择当前时间之后的时间 (cannot choose a
                                            // time after now) and sends nothing.
                                            Toast.makeText((MorningMedicationActivity) context, "不能选择当前时间之后的时间", Toast.LENGTH_SHORT).show();

                                        }


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                            });
                            // The picker opens at the hour and minute held in t.
                            builder.create(t.hour, t.minute).show();
                        } else {
                            // Without a network no picker opens and 当前网络不可用 (network unavailable)
                            // is shown. The sheet still closes below.
                            Toast.makeText(context, "当前网络不可用", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.other:
                        dialog.dismiss();
                        break;
                }
                // Closes the sheet after every option. For the other option this is a second
                // dismiss call.
                dialog.dismiss();

            }
        };
        MyTextView takeNow = (MyTextView) view.findViewById(R.id.takeNow);
        MyTextView takeMedicineOnTime = (MyTextView) view.findViewById(R.id.takeMedicineOnTime);
        MyTextView proposal = (MyTextView) view.findViewById(R.id.proposal);
        MyTextView other = (MyTextView) view.findViewById(R.id.other);

        takeNow.setOnClickListener(listener);
        takeMedicineOnTime.setOnClickListener(listener);
        proposal.setOnClickListener(listener);
        other.setOnClickListener(listener);

        // Full-width sheet pinned to the bottom of the screen with no decor padding, laid out like
        // the delay sheet.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

    }

    // 弹出延时提醒
    private void overTimeType(String time, String status, String Mtime) {
        // Restores the last minute choice from Sputil, shows the sheet, and saves each tap at
        // once. While the sheet is open, morningTime therefore always holds the selected count of
        // minutes.
        View view = LayoutInflater.from(context).inflate(R.layout.morning_type_view1, null);
        RadioButton button1 = (RadioButton) view.findViewById(R.id.button1);
        RadioButton button2 = (RadioButton) view.findViewById(R.id.button2);
        RadioButton button3 = (RadioButton) view.findViewById(R.id.button3);
        RadioButton button4 = (RadioButton) view.findViewById(R.id.button4);
        RadioButton button5 = (RadioButton) view.findViewById(R.id.button5);
        RadioButton button6 = (RadioButton) view.findViewById(R.id.button6);
        CheckBox button7 = (CheckBox) view.findViewById(R.id.button7);
        Button button8 = (Button) view.findViewById(R.id.button8);
        Button button9 = (Button) view.findViewById(R.id.button9);
        // btnisChecked "0" means the keep-choice box was off. Both branches restore morningTime
        // the same way and differ only in ticking button7.
        if (Sputil.get(context, "btnisChecked", "0").equals("0")) {
            // Saved values 5, 10, 30, 45, 60 and 120 tick buttons one to six. An unrecognised
            // value ticks none. A missing value ticks button1 and saves "5", so confirm always has
            // a number to read.
            if (!Sputil.get(context, "morningTime", "").equals("")) {
                if (Sputil.get(context, "morningTime", "").equals("5")) {
                    button1.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("10")) {
                    button2.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("30")) {
                    button3.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("45")) {
                    button4.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("60")) {
                    button5.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("120")) {
                    button6.setChecked(true);
                }
            } else {

                button1.setChecked(true);
                Sputil.save(context, "morningTime", "5");
            }
        } else {
            // The box was on last time, so it opens ticked again.
            button7.setChecked(true);
            if (!Sputil.get(context, "morningTime", "").equals("")) {
                if (Sputil.get(context, "morningTime", "").equals("5")) {
                    button1.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("10")) {
                    button2.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("30")) {
                    button3.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("45")) {
                    button4.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("60")) {
                    button5.setChecked(true);
                } else if (Sputil.get(context, "morningTime", "").equals("120")) {
                    button6.setChecked(true);
                }
            } else {
                button1.setChecked(true);
                Sputil.save(context, "morningTime", "5");
            }
        }

        final Dialog dialog;
        dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // One listener serves all nine controls and branches on view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.button1:
                        // Each option ticks its button, saves its minute count, and paints itself
                        // green #01B97F with the others grey #717171. A choice restored on opening
                        // keeps the default colour until it is tapped.
                        button1.setChecked(true);
                        button1.setTextColor(Color.parseColor("#01B97F"));
                        button2.setTextColor(Color.parseColor("#717171"));
                        button3.setTextColor(Color.parseColor("#717171"));
                        button4.setTextColor(Color.parseColor("#717171"));
                        button5.setTextColor(Color.parseColor("#717171"));
                        button6.setTextColor(Color.parseColor("#717171"));
                        Sputil.save(context, "morningTime", "5");
                        break;
                    case R.id.button2:
                        button2.setChecked(true);
                        Sputil.save(context, "morningTime", "10");
                        button2.setTextColor(Color.parseColor("#01B97F"));
                        button1.setTextColor(Color.parseColor("#717171"));
                        button3.setTextColor(Color.parseColor("#717171"));
                        button4.setTextColor(Color.parseColor("#717171"));
                        button5.setTextColor(Color.parseColor("#717171"));
                        button6.setTextColor(Color.parseColor("#717171"));

                        break;
                    case R.id.button3:
                        button3.setChecked(true);
                        Sputil.save(context, "morningTime", "30");
                        button3.setTextColor(Color.parseColor("#01B97F"));
                        button2.setTextColor(Color.parseColor("#717171"));
                        button1.setTextColor(Color.parseColor("#717171"));
                        button4.setTextColor(Color.parseColor("#717171"));
                        button5.setTextColor(Color.parseColor("#717171"));
                        button6.setTextColor(Color.parseColor("#717171"));

                        break;
                    case R.id.button4:
                        button4.setChecked(true);
                        Sputil.save(context, "morningTime", "45");
                        button4.setTextColor(Color.parseColor("#01B97F"));
                        button2.setTextColor(Color.parseColor("#717171"));
                        button3.setTextColor(Color.parseColor("#717171"));
                        button1.setTextColor(Color.parseColor("#717171"));
                        button5.setTextColor(Color.parseColor("#717171"));
                        button6.setTextColor(Color.parseColor("#717171"));

                        break;
                    case R.id.button5:
                        button5.setChecked(true);
                        Sputil.save(context, "morningTime", "60");
                        button5.setTextColor(Color.parseColor("#01B97F"));
                        button2.setTextColor(Color.parseColor("#717171"));
                        button3.setTextColor(Color.parseColor("#717171"));
                        button1.setTextColor(Color.parseColor("#717171"));
                        button4.setTextColor(Color.parseColor("#717171"));
                        button6.setTextColor(Color.parseColor("#717171"));


                        break;
                    case R.id.button6:

                        button6.setChecked(true);
                        Sputil.save(context, "morningTime", "120");
                        button6.setTextColor(Color.parseColor("#01B97F"));
                        button2.setTextColor(Color.parseColor("#717171"));
                        button3.setTextColor(Color.parseColor("#717171"));
                        button4.setTextColor(Color.parseColor("#717171"));
                        button5.setTextColor(Color.parseColor("#717171"));
                        button1.setTextColor(Color.parseColor("#717171"));
                        break;

                    case R.id.button7:
                        // The box state is saved at once, so it decides whether the cancel and
                        // confirm paths below clear the choice.
                        if (button7.isChecked()) {
                            Sputil.save(context, "btnisChecked", "1");
                        } else {
                            Sputil.save(context, "btnisChecked", "0");
                        }
                        break;

                    case R.id.button8:
                        // Cancel: with the box off, the minute choice is cleared, so the next
                        // opening falls back to 5.
                        if (Sputil.get(context, "btnisChecked", "0").equals("0")) {
                            Sputil.save(context, "morningTime", "");
                        }
                        dialog.dismiss();
                        break;

                    case R.id.button9:
                        // Confirm: setReminder runs before the clear because it parses morningTime
                        // as an integer. Clearing first would make that parse fail on an empty
                        // string.
                        setReminder(true, time, status, Mtime);
                        if (Sputil.get(context, "btnisChecked", "0").equals("0")) {
                            Sputil.save(context, "morningTime", "");
                        }
                        dialog.dismiss();
                        break;
                }

            }
        };
        button1.setOnClickListener(listener);
        button2.setOnClickListener(listener);
        button3.setOnClickListener(listener);
        button4.setOnClickListener(listener);
        button5.setOnClickListener(listener);
        button6.setOnClickListener(listener);
        button7.setOnClickListener(listener);
        button8.setOnClickListener(listener);
        button9.setOnClickListener(listener);

        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    //广播
    private void setSchedule(int hour, int min, int sec) {
        // Schedules a ReminderReceiver broadcast for today at hour:min:sec in 24-hour time, using
        // the wall clock and waking the device.
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ReminderReceiver.class);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, hour);    //指定的小时数，直接设置为某个小时数
        c.set(Calendar.MINUTE, min);  //指定的分钟数，直接设置为某个分钟数
        c.set(Calendar.SECOND, sec); //指定的秒数，直接设置为某个秒数
        // A moment that has already passed today is not moved to tomorrow, so no alarm is set at
        // all.
        if (c.before(Calendar.getInstance())) {
            //如果在当前时间之前，则return
            return;
        }
        // Request code 0 and the same intent yield a matching PendingIntent each time, so a later
        // call replaces the earlier alarm instead of adding a second one.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);

    }

    /**
     * 设置手机的闹钟功能
     */

    private void setReminder(boolean enabled, String time, final String status2, String Mtime) {

        // With enabled false nothing happens. Otherwise, a planned time already past only shows
        // 设置超时 (setting timed out). In every other case the planned moment plus the chosen minutes
        // is saved as "Mstr1" and MedicationService is started.
        if (enabled) {

            CompareDate.compare_date(dates, time);
            final Time t = new Time();
            t.setToNow();

            // Compares the parsed DateUtils.getTime values of the item time and of now, written as
            // unpadded hour:minute. A smaller planned value means the time has already passed.
            if (Math.abs(Long.parseLong(DateUtils.getTime(Mtime))) < Long.parseLong(DateUtils.getTime(t.hour + ":" + t.minute))) {

                Toast.makeText(context, "设置超时", Toast.LENGTH_SHORT).show();
            } else {


                // Planned moment in epoch seconds, from Mdata; time must match yyyy-MM-dd
                // HH:mm:ss.
                long i = Mdata(time);
                // Minutes chosen in the sheet. An empty or non-numeric morningTime throws
                // NumberFormatException here.
                int mdata = Integer.parseInt(Sputil.get(context, "morningTime", ""));
                // Minutes are turned into seconds: 30 minutes adds 1800, so 1,000,000,000 becomes
                // 1,000,001,800.
                long l = i + (mdata * 60);
                // Converted back to yyyy-MM-dd HH:mm:ss in the default time zone before it is
                // saved.
                String s = times(l + "");
                Sputil.save(context, "Mstr1", s);

                // The service is started only after Mstr1 has been written.
                Intent intents = new Intent(context, MedicationService.class);
                context.startService(intents);
            }
        }

    }

    //时间戳转换成时间格式
    public static String times(String time) {

        // Treats the input as epoch seconds. It is parsed as an int, multiplied by 1000 into
        // milliseconds and formatted in the default time zone. Input with non-digits or outside
        // int range throws NumberFormatException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(time);
        int a = Integer.parseInt(time);
        // The L suffix makes the multiplication long, so large second counts do not wrap when
        // converted to milliseconds.
        Date date = new Date(a * 1000L);
        String res = format.format(date);
        return res;
    }

    //时间转时间戳
    public long Mdata(String time) {
        // Parses yyyy-MM-dd HH:mm:ss and returns epoch seconds by keeping the first 10 digits of
        // the millisecond value. For example, 1234567890123 ms gives 1234567890. Cutting the
        // string this way equals dividing by 1000 only while the millisecond value has 13 digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date;
        String times = null;
        try {
            date = sdf.parse(time);
            long l = date.getTime();
            String stf = String.valueOf(l);
            times = stf.substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, times stays null and Long.parseLong throws NumberFormatException to
        // the caller.
        return Long.parseLong(times);
    }

    /**
     * 补充记录
     */
    private void CStype(final String rehab_id, final String type, final String body, final String img, final int size) {
        // Posts a taken record with status "1" directly, with no dialog, and a body prefixed
        // 补充记录用药：. schedule_time is the current HH:mm. getView wires it only to the take button of
        // a pending row on a passed day.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        final String weightDate1 = sdf.format(new Date());
        OkHttpUtils.post().url(Urls.HOST + Urls.getNOWMedicine(context))
                .addParams("rehab_id", rehab_id)
                .addParams("status", "1")
                .addParams("type", "7")
                .addParams("body", "补充记录用药：" + body)
                .addParams("schedule_time", weightDate1)
                .addParams("imgs", "" + img)
                .addParams("title", projectTag + type)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String str = response.toString();
                        try {
                            JSONObject jb = new JSONObject(str);
                            int code = jb.optInt("code");
                            String msg = jb.optString("msg");
                            if (code == 0) {
                                Intent intent = new Intent();
                                intent.setAction("FMBS");
                                intent.putExtra("date", reDate);
                                context.sendBroadcast(intent);
                                // The last entry closes the host activity, as in the other submit
                                // paths; the context must be a MorningMedicationActivity.
                                if (size == 1) {
                                    ((MorningMedicationActivity) context).finish();
                                }
                                Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's views so getView looks them up once per inflated row. find_tv4, find_tv5
     * and find_tv6 are the not-taken, delay and take buttons, matching the listeners getView
     * attaches.
     */
    static class ViewHoldere {
        MyTextView find_tv1;
        MyTextView find_tv7;
        MyTextView find_tv2;
        MyTextView find_tv3;
        Button find_tv4;
        Button find_tv5, find_tv6;
        ImageView morning_imageView;
        //延时
        LinearLayout overtime;
        //用药单位及状态
        RelativeLayout medication_bottom_RelativeLayout, morning_RelativeLayout, medication_frame;
        ImageView medication_image, morning_over;
        MyTextView morning_over_text;
        TextView morning_tv1, morning_tv2, morning_tv4;
        Button medication_units;
        TextView medication_state;
        /**
         * Only its background colour is changed in getView, so it is held as a plain View.
         */
        View morning_tv3;
        RelativeLayout morning_relat;

        /**
         * Shown and hidden together with morning_relat in every styling pass.
         */
        View morning_view;
    }
}

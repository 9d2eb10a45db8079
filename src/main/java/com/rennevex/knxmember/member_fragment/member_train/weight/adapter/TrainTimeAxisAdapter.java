/*
 * Binds each ProjectData entry from a ProjectDatas payload to a freshly inflated timeaxis row.
 * Each row shows a category icon, the scheduled time and a label, then gets a background and a
 * status marker. For rows whose status is neither "1" nor "2", the scheduled moment (the payload
 * date plus the row's time) is compared with the payload's sysdate, and that comparison also
 * writes an "overtime" value through Sputil. A non-empty stored "rehab_id" preference then marks
 * the matching row as ongoing.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectData;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectDatas;
import com.rennevex.knxmember.utils.CompareDate;
import com.rennevex.knxmember.utils.Sputil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Rows are read through projectDatas.getDatas().getProject() on every call rather than held in a
 * field of their own.
 */
public class TrainTimeAxisAdapter extends BaseAdapter {

    private Context mContext;
    private ProjectDatas projectDatas;

    public TrainTimeAxisAdapter(Context mContext, ProjectDatas projectDatas) {
        this.mContext = mContext;
        this.projectDatas = projectDatas;
    }

    @Override
    public int getCount() {
        return projectDatas.getDatas().getProject().size();
    }

    @Override
    public Object getItem(int position) {
        return projectDatas.getDatas().getProject().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list above them changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused; every call inflates a new layout, so no background, marker
        // or visibility carries over from a previously bound row.
        final View view = View.inflate(mContext, R.layout.timeaxis, null);

        RelativeLayout train_time = (RelativeLayout) view.findViewById(R.id.train_time);

        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);

        TextView tv_item = (TextView) view.findViewById(R.id.tv_item);

        ImageView iv_isfinish = (ImageView) view.findViewById(R.id.iv_isfinish);

        // Category picks icon and label: "1" shows the type only, while "2" and "3" prefix the
        // quantum, e.g. quantum 30 and type run give "30 run". Any other category leaves the
        // layout's defaults.
        ArrayList<ProjectData> project = projectDatas.getDatas().getProject();
        //判断是运动还是吃药
        if (project.get(position).getCategory().equals("1")) {//吃药
            //判断是每日还是临时
            if (project.get(position).getPerform_type().equals("1")) {//每日
                // Both perform_type branches set the same content; a perform_type other than "1"
                // or "2" leaves icon, time and label unset.
                iv_icon.setImageResource(R.drawable.yao);
                tv_time.setText(project.get(position).getTime());
                tv_item.setText(project.get(position).getType());
            } else if (project.get(position).getPerform_type().equals("2")) {//临时
                iv_icon.setImageResource(R.drawable.yao);
                tv_time.setText(project.get(position).getTime());
                tv_item.setText(project.get(position).getType());
            }
        } else if (project.get(position).getCategory().equals("2")) {//运动
            iv_icon.setImageResource(R.drawable.run);
            tv_time.setText(project.get(position).getTime());
            tv_item.setText(project.get(position).getQuantum() + " " + project.get(position).getType());

        } else if (project.get(position).getCategory().equals("3")) {//康复
            iv_icon.setImageResource(R.drawable.cel);
            tv_time.setText(project.get(position).getTime());
            tv_item.setText(project.get(position).getQuantum() + " " + project.get(position).getType());

        }
        //比较时间大小
        CompareDate.compare_date(projectDatas.getDatas().getSysdate(), projectDatas.getDatas().getDate() + " " + project.get(position).getTime());

        //运动完成
        if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("1")) {
            // Statuses "1" and "2" look the same, with a #d8d8d8 background and the yes marker,
            // and they skip the whole time comparison, so overtime is not written for them.
            train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
            iv_isfinish.setImageResource(R.drawable.yes);
        } else if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("2")) {
            train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
            iv_isfinish.setImageResource(R.drawable.yes);
        } else {
            // Both moments use the "yyyy-MM-dd HH:mm" pattern, so sysdate must be in that form and
            // getDate() must be a yyyy-MM-dd day to which " " plus a time such as 08:30 is
            // appended.
            try {
                Calendar cal = Calendar.getInstance();//当前日期
                DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = fmt.parse(projectDatas.getDatas().getSysdate());
                cal.setTime(date);
                Calendar cal1 = Calendar.getInstance();//点击日期
                DateFormat fmt1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date1 = fmt1.parse(projectDatas.getDatas().getDate() + " " + project.get(position).getTime());
                cal1.setTime(date1);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long timeStamp1 = sdf.parse(projectDatas.getDatas().getSysdate()).getTime();
                long timeStamp2 = sdf.parse(projectDatas.getDatas().getDate() + " " + project.get(position).getTime()).getTime();
                // Past only when sysdate is strictly later: on the same day, sysdate 09:00 against
                // a row time of 08:30 gives timeStamp1 > timeStamp2. Equal times fall into the
                // else branch.
                if (timeStamp1 > timeStamp2) {//点击日期是过去
                    train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    // Only null or a status other than "1" and "2" reaches here. "0" gets the
                    // orange marker, any other non-null value gets the yes marker, and null keeps
                    // the layout's default marker.
                    if (project.get(position).getStatus() != null) {
                        if (project.get(position).getStatus().equals("0")) {
                            iv_isfinish.setImageResource(R.drawable.orange);
                        } else if (project.get(position).getStatus().equals("2")) {
                            train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                            iv_isfinish.setImageResource(R.drawable.yes);
                        } else {
                            train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                            iv_isfinish.setImageResource(R.drawable.yes);
                        }
                    }
                    // "overtime" is a single shared key, so each bound row overwrites it and the
                    // value left belongs to the last row bound.
                    Sputil.save(mContext, "overtime", "1");//过期
                } else {//点击日期不是过去
                    if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("0")) {
                        train_time.setBackgroundColor(Color.parseColor("#ffffff"));
                        iv_isfinish.setVisibility(View.GONE);
                    } else if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("1")) {
                        train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        iv_isfinish.setImageResource(R.drawable.yes);
                    } else if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("2")) {
                        train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        iv_isfinish.setImageResource(R.drawable.orange);
                    }
                    Sputil.save(mContext, "overtime", "2");//未过期
                }
                // This compares the same two instants again and runs after the block above, so its
                // background, marker and overtime value replace the ones set there. Equal instants
                // are not "before", so a row whose time equals sysdate ends up in the expired
                // branch.
                if (cal.before(cal1)) {//如果现在时间在点击的某一天之前
                    if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("0")) {
                        train_time.setBackgroundColor(Color.parseColor("#ffffff"));
                        iv_isfinish.setVisibility(View.GONE);
                    } else if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("1")) {
                        train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        iv_isfinish.setImageResource(R.drawable.yes);
                    } else if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("2")) {
                        train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                        iv_isfinish.setImageResource(R.drawable.yes);
                    }
                    Sputil.save(mContext, "overtime", "2");//未过期
                } else {//如果现在时间在点击的某一天之后
                    train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                    if (project.get(position).getStatus() != null) {
                        if (project.get(position).getStatus().equals("0")) {
                            iv_isfinish.setImageResource(R.drawable.orange);
                        } else if (project.get(position).getStatus().equals("2")) {
                            train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                            iv_isfinish.setImageResource(R.drawable.yes);
                        } else {
                            train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                            iv_isfinish.setImageResource(R.drawable.yes);
                        }
                    }
                    Sputil.save(mContext, "overtime", "1");//过期
                }
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and nothing else happens: the row
                // keeps its category content and default look, and overtime is not written.
                e.printStackTrace();
            }

        }

        // When a rehab_id is stored, only the row whose getRehab_id() equals it changes: its
        // marker is made visible with the ongoing icon, even if it was hidden above.
        if (!Sputil.get(mContext, "rehab_id", "").equals("")) {
            if (Sputil.get(mContext, "rehab_id", "").equals(project.get(position).getRehab_id())) {
                iv_isfinish.setVisibility(View.VISIBLE);
                iv_isfinish.setImageResource(R.drawable.member_task_ongoing);
            }
        } else {
            //运动完成
            if (project.get(position).getStatus() != null && project.get(position).getStatus().equals("1")) {
                train_time.setBackgroundColor(Color.parseColor("#d8d8d8"));
                iv_isfinish.setImageResource(R.drawable.yes);
            } else {
                // With no stored rehab_id, any status other than "1" forces the marker visible,
                // which undoes the GONE set above for upcoming rows with status "0".
                iv_isfinish.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }
}

/*
 * Lists appointment days in a BaseAdapter, one row per MakeVo. Each row shows the month-day part
 * of the day's time with its weekday. It also fills a nested MyGridView with a
 * MakeAnAppointmentAdapters for that day's slots, passing on package_id, username and doctor.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MakeVo;
import com.rennevex.knxmember.utils.DateUtils;
import com.rennevex.knxmember.widget.MyGridView;

import java.util.List;

public class MakeAnAppointmentAdapter extends BaseAdapter {
    private Context context;
    private List<MakeVo> list;
    /**
     * This shared field is reassigned on every getView call, so it only refers to the row being
     * built at that moment.
     */
    ViewHolder holder = null;
    private String package_id;
    private String username;
    private String doctor;

    public MakeAnAppointmentAdapter(Context con, List<MakeVo> list) {
        context = con;
        this.list = list;
    }

    public MakeAnAppointmentAdapter(Context con, List<MakeVo> list, String package_id) {
        context = con;
        this.list = list;
        this.package_id = package_id;
    }

    public MakeAnAppointmentAdapter(Context context, List<MakeVo> list, String package_id, String username, String doctor) {
        this.context = context;
        this.list = list;
        this.holder = holder;
        this.package_id = package_id;
        this.username = username;
        this.doctor = doctor;
    }

    @Override
    public int getCount() {
        // list must be non-null; none of the constructors check it.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.make_an_appointment, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.time1);
            holder.g1 = (MyGridView) convertView.findViewById(R.id.gv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (list.get(position).getTime() != null) {
            // This takes characters 5 to 9, which is "MM-dd" for a "yyyy-MM-dd..." string. The
            // time must be at least 10 characters long.
            String time = list.get(position).getTime().substring(5, 10);
            //计算星期
            String week = DateUtils.getWeek(list.get(position).getTime());
            holder.tv1.setText(time + "     " + week);
        }
        if (list.get(position).getList() != null) {
            // A new child adapter is built on every call. Its constructor takes username before
            // package_id, and this call follows that order.
            holder.g1.setAdapter(new MakeAnAppointmentAdapters(context, list.get(position).getList(), username,package_id,doctor));
        } else {
            // Null clears the slots that a recycled row would otherwise keep.
            holder.g1.setAdapter(null);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView tv1;
        MyGridView g1;
    }
}

/*
 * Binds a list of message beans to list rows that show each message's type label, creation time
 * and body, and recolours rows by read status. getView inflates a row only when no recycled view
 * is given. It caches the row's TextViews and their layout text colours in a ViewHolder stored as
 * the view's tag. On every call it restores those colours before applying status colours, so a
 * recycled row never keeps another message's colouring.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NewsMessageBean;

import java.util.ArrayList;

public class NewsMessageAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes appear after it calls
     * notifyDataSetChanged.
     */
    private ArrayList<NewsMessageBean.DatasBean> list;
    private int selectItem = -1;
    private int selectItems = -1;


    public NewsMessageAdapter(Context context, ArrayList<NewsMessageBean.DatasBean> list) {
        super();
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        final ViewHolder holder;
        // With no view to recycle, the row is inflated and its three TextViews are found once;
        // later calls fetch them from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_news_message_listview, null);
            holder.tv_notice_type_string = (TextView) convertView.findViewById(R.id.tv_notice_type_string);
            holder.tv_message_time = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tv_message_body = (TextView) convertView.findViewById(R.id.tv_message_body);
            // Read right after inflation, before any status colour is set, so these keep the
            // layout's own ColorStateLists for resetting reused rows.
            holder.typeColors = holder.tv_notice_type_string.getTextColors();
            holder.timeColors = holder.tv_message_time.getTextColors();
            holder.bodyColors = holder.tv_message_body.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getRead_status must not be null. Colors start from the layout defaults. Only statuses "0"
        // and "1" change them: "0" sets only the type line, "1" greys all three lines, and "2" or "3" set nothing.
        holder.tv_notice_type_string.setTextColor(holder.typeColors);
        holder.tv_message_time.setTextColor(holder.timeColors);
        holder.tv_message_body.setTextColor(holder.bodyColors);
        if (list.get(position).getRead_status().equals("0")) {
            holder.tv_notice_type_string.setTextColor(Color.parseColor("#333333"));
        } else if (list.get(position).getRead_status().equals("1")) {
            holder.tv_notice_type_string.setTextColor(Color.parseColor("#A8A8A8"));
            holder.tv_message_time.setTextColor(Color.parseColor("#A8A8A8"));
            holder.tv_message_body.setTextColor(Color.parseColor("#A8A8A8"));

        } else if (list.get(position).getRead_status().equals("2")) {

        } else if (list.get(position).getRead_status().equals("3")) {

        }

        // The text fields are set on every call, whether the row is new or recycled, so each row
        // shows its own item.
        holder.tv_notice_type_string.setText(list.get(position).getNotice_type_string());
        holder.tv_message_time.setText(list.get(position).getCreate_time());
        holder.tv_message_body.setText(list.get(position).getBody());

        return convertView;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public void setSelectItems(int selectItems) {
        this.selectItems = selectItems;
    }

    /**
     * Per-row cache kept in the view tag; the three colour lists are the defaults restored at the
     * start of each bind.
     */
    public class ViewHolder {
        TextView tv_notice_type_string;  //type
        TextView tv_message_time;   //create_time
        TextView tv_message_body;      //body
        ColorStateList typeColors;
        ColorStateList timeColors;
        ColorStateList bodyColors;
    }
}

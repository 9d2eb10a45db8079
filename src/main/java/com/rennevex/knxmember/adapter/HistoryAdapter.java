/*
 * Shows a numbered list of service-history entries; each row gives a time part with its duration,
 * the service date and a 1-based index. getView reuses recycled rows through a holder kept in the
 * view's tag, so the three text views are looked up once per inflated row.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HistoryDatas;
import com.rennevex.knxmember.widget.MyTextView;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared across calls; it only refers to the row being bound in the current getView call.
     */
    private ViewHoldere holder;
    private ArrayList<HistoryDatas> trainVos;

    public HistoryAdapter(Context context, ArrayList<HistoryDatas> trainVos) {
        this.context = context;
        this.trainVos = trainVos;
    }

    @Override
    public int getCount() {
        return trainVos.size();
    }

    @Override
    public Object getItem(int position) {
        return trainVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The views are found only when a new row is inflated; a recycled row gets back the holder
        // saved in its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.history_item, null);
            holder = new ViewHoldere();

            holder.notice_title = (MyTextView) view.findViewById(R.id.notice_title);
            holder.shijian = (MyTextView) view.findViewById(R.id.shijian);
            holder.assess_title = (MyTextView) view.findViewById(R.id.assess_title);
            view.setTag(holder);
        } else {
            holder = (ViewHoldere) view.getTag();
        }

        // Built as time_part(duration); a null getter value shows up as the text "null" through
        // string concatenation.
        holder.notice_title.setText(trainVos.get(position).getTime_part() + "(" + trainVos.get(position).getDuration() + ")");
        holder.shijian.setText(trainVos.get(position).getService_date());
        // The int sum happens before the string append, so position 9 shows "10", not "91".
        holder.assess_title.setText(position + 1 + "");

        return view;
    }

    static class ViewHoldere {

        MyTextView notice_title;
        MyTextView shijian;
        MyTextView assess_title;
        Button pingjia;
        Button bupingjia;
    }


}

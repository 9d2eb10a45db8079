/*
 * Shows oxygen history records as rows in a swipe-menu RecyclerView, each with a saturation value,
 * a pulse value, a status label and color, and the record's date and time. On bind the adapter
 * hands the whole list to the holder, and the holder picks its own record by its adapter position.
 * Clicks report that position to the listener that was copied into the holder at its last bind.
 */
package com.rennevex.knxmember.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class OxygentAdapter extends SwipeMenuAdapter<OxygentAdapter.DefaultViewHolder> {

    private List<HistoryBeanDatas> titles;
    /**
     * Zero limits the list to its first ten records. Any other value shows every record and also
     * allows a null list.
     */
    private int Tag;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public OxygentAdapter(List<HistoryBeanDatas> titles, int tag) {
        this.titles = titles;
        Tag = tag;
    }

    @Override
    public int getItemCount() {
        if (Tag == 0) {
            return this.titles.size() >= 10 ? 10 : this.titles.size();
        } else {
            return this.titles == null ? 0 : this.titles.size();
        }
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.oxygen_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The whole list is passed, and the holder reads its own record through
        // getAdapterPosition. The listener is copied on every bind, so a listener set later
        // reaches a holder only when that holder is rebound.
        holder.setData(titles);
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView title, msg, time, icon, xinlv;
        private int mLastOxygen;
        /**
         * This field stays on the holder across binds and is only overwritten when the saturation
         * falls in one of the bands below. A value above 100 therefore keeps the label this holder
         * showed last, starting with "--".
         */
        private String abnormal_indicator = "--";

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (TextView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time = (TextView) itemView.findViewById(R.id.time);
            xinlv = (TextView) itemView.findViewById(R.id.xinlv);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> datachange) {
            // Locale.US makes the decimal separator a point, so Float.parseFloat can read the
            // formatted text back under any device locale.
            DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            // Each record needs at least two content entries. When the second one is named 血氧 it
            // holds the saturation; otherwise the first one does.
            if (datachange.get(getAdapterPosition()).getContent().get(1).getName().equals("血氧")) {
                // The value is truncated to an int, formatted with one fraction digit, then parsed
                // and truncated again, so "96.8" becomes 96, then "96.0", then 96. Non-numeric
                // text throws NumberFormatException.
                mLastOxygen = (int) Float.parseFloat(decimalFormat.format((int) Float.parseFloat(datachange.get(getAdapterPosition()).getContent().get(1).getValue())));
                title.setText((int)Float.parseFloat(decimalFormat.format((int) Float.parseFloat(datachange.get(getAdapterPosition()).getContent().get(1).getValue())))+"");
            } else {
                mLastOxygen = (int) Float.parseFloat(decimalFormat.format((int) Float.parseFloat(datachange.get(getAdapterPosition()).getContent().get(0).getValue())));
                title.setText((int)Float.parseFloat(decimalFormat.format((int) Float.parseFloat(datachange.get(getAdapterPosition()).getContent().get(0).getValue())))+"");
            }
            // Pulse comes from the second entry when it is named 脉搏 and from the first otherwise.
            if (datachange.get(getAdapterPosition()).getContent().get(1).getName().equals("脉搏")) {
                xinlv.setText((int)Float.parseFloat(decimalFormat.format((int) Float.parseFloat(datachange.get(getAdapterPosition()).getContent().get(1).getValue())))+"");
            } else {
                // This branch skips the first truncation, but the final int cast still drops the
                // fraction, so "72.6" shows 72.
                xinlv.setText((int)Float.parseFloat(decimalFormat.format(Float.parseFloat(datachange.get(getAdapterPosition()).getContent().get(0).getValue())))+"");
            }
            // Below 90 gives 低 and 90 to 94 gives 偏低. 95 to 97 gives 正常, because 94 is already
            // taken by the branch before. 98 to 100 gives 健康.
            if (mLastOxygen < 90) {
                icon.setTextColor(Color.parseColor("#fcd248"));
                abnormal_indicator = "低";
            } else if (mLastOxygen >= 90 && mLastOxygen <= 94) {
                icon.setTextColor(Color.parseColor("#c6c324"));
                abnormal_indicator = "偏低";
            } else if (mLastOxygen >= 94 && mLastOxygen <= 97) {
                icon.setTextColor(Color.parseColor("#01B97F"));
                abnormal_indicator = "正常";
            } else if (mLastOxygen > 97 && mLastOxygen <= 100) {
                icon.setTextColor(Color.parseColor("#01B97F"));
                abnormal_indicator = "健康";
            }

            icon.setText(abnormal_indicator+"");
            // The record's own indicator then overrides only the color, never the label text. Here
            // 健康 gets a different color from the computed band, and an unmatched indicator leaves
            // the band color in place.
            if (datachange.get(getAdapterPosition()).getAbnormal_indicator().equals("正常")) {
                icon.setTextColor(Color.parseColor("#01B97F"));
            } else if (datachange.get(getAdapterPosition()).getAbnormal_indicator().equals("偏低")) {
                icon.setTextColor(Color.parseColor("#c6c324"));
            } else if (datachange.get(getAdapterPosition()).getAbnormal_indicator().equals("低")) {
                icon.setTextColor(Color.parseColor("#fcd248"));
            } else if (datachange.get(getAdapterPosition()).getAbnormal_indicator().equals("健康")) {
                icon.setTextColor(Color.parseColor("#78d7fc"));
            }


            // create_time needs at least 16 characters. The first ten go to the time view and
            // indexes 10 through 15 go to msg; a shorter string throws
            // StringIndexOutOfBoundsException.
            msg.setText(datachange.get(getAdapterPosition()).getCreate_time().substring(10, 16));
            time.setText(datachange.get(getAdapterPosition()).getCreate_time().substring(0, 10));

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

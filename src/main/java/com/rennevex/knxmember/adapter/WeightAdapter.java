/*
 * Feeds a swipe-menu RecyclerView with measurement history records, one row each showing weight, a
 * body-mass index computed from weight and height, a status label colored by its value, and the
 * record's time split across two texts. The adapter inflates the content view and wraps it in
 * DefaultViewHolder; onBindViewHolder hands the whole list and the click listener to the holder,
 * which finds its own record through getAdapterPosition. A tap on a row goes to the listener set
 * through setOnItemClickListener, with that row's adapter position.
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
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class WeightAdapter extends SwipeMenuAdapter<WeightAdapter.DefaultViewHolder> {
    private List<HistoryBeanDatas> titles;
    private OnItemClickListener mOnItemClickListener;

    public WeightAdapter(List<HistoryBeanDatas> titles) {
        this.titles = titles;
    }

    /**
     * Holders pick the listener up on their next bind, so rows already bound keep the old one
     * until rebound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_item, parent, false);
        return view;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {

        // The whole list is passed, and the holder indexes it with getAdapterPosition rather than
        // the position argument.
        holder.setData(titles);
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView xinlv;
        /**
         * Set and read within a single setData call to compute the index.
         */
        private float weight;
        private float height;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (TextView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time = (TextView) itemView.findViewById(R.id.time);
            xinlv = (TextView) itemView.findViewById(R.id.xinlv);

        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> titles) {
            // ".0" prints one decimal and no leading zero below 1, so 65.26 shows "65.3" and 0.5
            // shows ".5".
            DecimalFormat decimalFormat = new DecimalFormat(".0");

            // Each record's content needs at least two entries; entry 1 is the weight when its
            // name is 体重, otherwise entry 0 is, and a non-numeric value throws
            // NumberFormatException.
            if ((titles.get(getAdapterPosition()).getContent().get(1)).getName().equals("体重")) {
                title.setText(decimalFormat.format(Float.parseFloat((titles.get(getAdapterPosition()).getContent().get(1)).getValue())) + "");
                weight = Float.parseFloat((titles.get(getAdapterPosition()).getContent().get(1)).getValue());
            } else {
                title.setText(decimalFormat.format(Float.parseFloat((titles.get(getAdapterPosition()).getContent().get(0)).getValue())) + "");
                weight = Float.parseFloat((titles.get(getAdapterPosition()).getContent().get(0)).getValue());
            }
            // Height follows the same rule with the name 身高, so if entry 1 carries neither name,
            // weight and height are both read from entry 0.
            if ((titles.get(getAdapterPosition()).getContent().get(1)).getName().equals("身高")) {

                height = Float.parseFloat((titles.get(getAdapterPosition()).getContent().get(1)).getValue());
            } else {

                height = Float.parseFloat((titles.get(getAdapterPosition()).getContent().get(0)).getValue());
            }
            // BMI from weight (kg) and height (cm)
            DecimalFormat decimalFormat1 = new DecimalFormat(".0");
            // Height is in centimetres, scaled to metres and squared: 70 and 175 give 70 / 3.0625
            // ≈ 22.86, shown as "22.9".
            xinlv.setText(decimalFormat1.format((float) (weight / (height * 0.01 * (height * 0.01)))) + "");
            // The indicator must not be null; each branch pairs two label values with one color,
            // and a value matching none leaves the icon's text and color as they were.
            if (titles.get(getAdapterPosition()).getAbnormal_indicator().equals("正常") || titles.get(getAdapterPosition()).getAbnormal_indicator().equals("体重正常")) {
                icon.setTextColor(Color.parseColor("#01B97F"));
                icon.setText(titles.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (titles.get(getAdapterPosition()).getAbnormal_indicator().equals("偏胖") || titles.get(getAdapterPosition()).getAbnormal_indicator().equals("体重偏高")) {
                icon.setTextColor(Color.parseColor("#c6c424"));
                icon.setText(titles.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (titles.get(getAdapterPosition()).getAbnormal_indicator().equals("偏瘦") || titles.get(getAdapterPosition()).getAbnormal_indicator().equals("体重偏低")) {
                icon.setTextColor(Color.parseColor("#b9e6f7"));
                icon.setText(titles.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (titles.get(getAdapterPosition()).getAbnormal_indicator().equals("超重") || titles.get(getAdapterPosition()).getAbnormal_indicator().equals("I度肥胖")) {
                icon.setTextColor(Color.parseColor("#fcd248"));
                icon.setText(titles.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (titles.get(getAdapterPosition()).getAbnormal_indicator().equals("肥胖") || titles.get(getAdapterPosition()).getAbnormal_indicator().equals("II度肥胖")) {
                icon.setTextColor(Color.parseColor("#fd9e29"));
                icon.setText(titles.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (titles.get(getAdapterPosition()).getAbnormal_indicator().equals("Ⅲ度肥胖")) {
                icon.setTextColor(Color.parseColor("#ec6c00"));
                icon.setText(titles.get(getAdapterPosition()).getAbnormal_indicator());
            }
            // create_time needs at least 16 characters: characters 0 to 9 go to time and 10 to 15
            // to msg, or substring throws.
            msg.setText(titles.get(getAdapterPosition()).getCreate_time().substring(10, 16));
            time.setText(titles.get(getAdapterPosition()).getCreate_time().substring(0, 10));

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // Reports the adapter position, which RecyclerView gives as NO_POSITION if the
                // row's item is gone when the tap is handled.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }


    }


}

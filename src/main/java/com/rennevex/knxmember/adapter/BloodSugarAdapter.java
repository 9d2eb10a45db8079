/*
 * Shows blood sugar history records in a swipe-menu RecyclerView. Each bind hands the whole list
 * to the holder, which reads its own record through getAdapterPosition(). From that record the
 * holder formats the first content value, labels the status from the abnormal-indicator text,
 * splits create_time into date and time, and sets up a memo toggle. The listener set on the
 * adapter is copied into every holder at bind time, and a row click reports that row's adapter
 * position. With tag 0 at most ten rows are shown.
 */
package com.rennevex.knxmember.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class BloodSugarAdapter extends SwipeMenuAdapter<BloodSugarAdapter.DefaultViewHolder> {
    private List<HistoryBeanDatas> titles;
    private OnItemClickListener mOnItemClickListener;
    //为0时最多显示10条数据
    private int TAG;


    public BloodSugarAdapter(List<HistoryBeanDatas> titles, int tag) {
        this.titles = titles;
        this.TAG = tag;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        // Tag 0 caps the count at ten, so 15 records give 10 rows and 4 give 4. Any other tag
        // shows every record, and there a null list gives 0.
        if (TAG == 0) {
            if(titles.size() >= 10){
                return 10;
            }else{
                return titles.size();
            }
        } else {
            return titles == null ? 0 : titles.size();
        }
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.blood_sugar_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The holder reads its record through getAdapterPosition() rather than this position
        // argument.
        holder.setData(titles);
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView time;
        TextView msg;
        TextView xinlv;
        TextView icon;
        RelativeLayout memo;
        LinearLayout lin;
        TextView memo_info;
        View view;
        private float height;
        private float weight;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.icon);
            memo = itemView.findViewById(R.id.memo);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
            time = itemView.findViewById(R.id.time);
            xinlv = itemView.findViewById(R.id.xinlv);
            memo_info = itemView.findViewById(R.id.memo_info);
            view = itemView.findViewById(R.id.view);
            lin = itemView.findViewById(R.id.lin);

        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> list) {

            // The ".0" pattern keeps one decimal and drops a leading zero, so 5.67 shows "5.7" and
            // 0.5 shows ".5".
            DecimalFormat df = new DecimalFormat(".0");

            // The first content entry holds the reading. Zero is written out as "0.0" because the
            // pattern would render it as ".0". A non-numeric value makes parseFloat throw.
            if (Float.parseFloat((list.get(getAdapterPosition()).getContent().get(0)).getValue()) == 0) {
                title.setText("0.0");
            } else {
                title.setText("" + df.format(Float.parseFloat((list.get(getAdapterPosition()).getContent().get(0)).getValue())));
            }
            // Drops the first three characters and the last one of the entry name, so a name of
            // length 8 keeps characters 3 to 6. A name shorter than four characters throws.
            xinlv.setText("" + (list.get(getAdapterPosition()).getContent().get(0)).getName().substring(3, (list.get(getAdapterPosition()).getContent().get(0)).getName().length() - 1));

            // Substring matches are tried in the order normal, low, high, and the first hit wins.
            // An empty indicator shows "--". Any other text sets nothing, so a reused holder keeps
            // the icon it showed before.
            if (list.get(getAdapterPosition()).getAbnormal_indicator().indexOf("血糖正常") != -1) {
                icon.setTextColor(Color.parseColor("#01B97F"));
                icon.setText("正常");
            } else if (list.get(getAdapterPosition()).getAbnormal_indicator().indexOf("血糖偏低") != -1) {
                icon.setTextColor(Color.parseColor("#FF9933"));
                icon.setText("偏低");
            } else if (list.get(getAdapterPosition()).getAbnormal_indicator().indexOf("血糖偏高") != -1) {
                icon.setTextColor(Color.parseColor("#FF0000"));
                icon.setText("偏高");
            } else if (list.get(getAdapterPosition()).getAbnormal_indicator().equals("")) {
                icon.setTextColor(Color.parseColor("#333333"));
                icon.setText("--");
            }

            // Only a non-empty memo fills memo_info and gives lin a click handler that shows or
            // hides memo_info and the divider view together.
            if (list.get(getAdapterPosition()).getMemo() != null & !"".equals(list.get(getAdapterPosition()).getMemo())) {
                memo.setVisibility(View.GONE);
                memo_info.setText("备注：" + list.get(getAdapterPosition()).getMemo());
                lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (memo_info.getVisibility() == View.VISIBLE) {
                            memo_info.setVisibility(View.GONE);
                            view.setVisibility(View.GONE);
                        } else {
                            memo_info.setVisibility(View.VISIBLE);
                            view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            // Needs at least 16 characters. Characters 0–9 go to time and characters 10–15 go to
            // msg.
            msg.setText(list.get(getAdapterPosition()).getCreate_time().substring(10, 16));
            time.setText(list.get(getAdapterPosition()).getCreate_time().substring(0, 10));

        }

        /**
         * Does nothing when no listener was set.
         */
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

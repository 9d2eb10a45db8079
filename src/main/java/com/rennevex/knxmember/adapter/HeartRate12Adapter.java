/*
 * Shows heart-rate history records in a swipe-menu RecyclerView. For its record the holder scans
 * the content entries by name for max, min and average. It shows each as an integer, splits
 * create_time into date and time, and labels the average as slow, fast or normal. setData first
 * clears its values and texts, so a reused holder shows no leftovers from an earlier record. The
 * adapter's click listener is copied into each holder on bind.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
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

import java.util.List;

public class HeartRate12Adapter extends SwipeMenuAdapter<HeartRate12Adapter.DefaultViewHolder> {
    private List<HistoryBeanDatas> titles;
    private OnItemClickListener mOnItemClickListener;

    private Context context;




    public HeartRate12Adapter(List<HistoryBeanDatas> titles,Context context) {
        this.titles = titles;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }


    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.heart_rate_item12, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(HeartRate12Adapter.DefaultViewHolder holder, int position) {
        // The holder reads its record through getAdapterPosition() rather than this position
        // argument.
        holder.setData(titles);
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String str1,str;
        /**
         * hrMax, hrMin and hravg are scratch values for one setData call. They live on the reused
         * holder, which is why they are reset before each scan.
         */
        String str2,hrMax="",hrMin="", hravg = "", hrTime = "";
        String mdStr, Hs, Ms, mpStr, Ss, msStr;
        TextView category;
        TextView title;
        TextView msg;
        TextView icon;
        TextView time;
        TextView heart_time_textView;


        private float height;
        private float weight;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            category = itemView.findViewById(R.id.category);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
            time = itemView.findViewById(R.id.time);
            heart_time_textView = itemView.findViewById(R.id.heart_time_textView);//hrMin

        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> list) {
            // Without this reset, a record that lacks an entry would show the value from the
            // record this holder bound before.
            hrMax = "";
            hrMin = "";
            hravg = "";
            heart_time_textView.setText("");
            title.setText("");
            icon.setText("");
            category.setText("");

            // Entries with other names are skipped. If a name repeats, the later entry's value
            // wins.
            for (int j = 0; j < list.get(getAdapterPosition()).getContent().size(); j++) {

                if ("心率Max".equals((list.get(getAdapterPosition()).getContent().get(j)).getName())) {
                    hrMax = (list.get(getAdapterPosition()).getContent().get(j)).getValue();
                } else if ("心率Min".equals((list.get(getAdapterPosition()).getContent().get(j)).getName())) {
                    hrMin = (list.get(getAdapterPosition()).getContent().get(j)).getValue();
                } else if ("心率Avg".equals((list.get(getAdapterPosition()).getContent().get(j)).getName())) {
                    hravg = (list.get(getAdapterPosition()).getContent().get(j)).getValue();
                }
            }

            // Each value is parsed as a float and truncated toward zero, e.g. "72.8" shows 72. An
            // empty value leaves the field blank.
            if (!"".equals(hrMin)) {
                heart_time_textView.setText((int) Float.parseFloat(hrMin) + "");
            }
            if (!"".equals(hrMax)) {
                title.setText("" + (int) Float.parseFloat(hrMax));
            }
            if (!"".equals(hravg)) {
                icon.setText((int) Float.parseFloat(hravg) + "");
            }
            // Needs at least 16 characters. Characters 10–15 go to msg and characters 0–9 go to
            // time.
            msg.setText(list.get(getAdapterPosition()).getCreate_time().substring(10, 16));

            time.setText(list.get(getAdapterPosition()).getCreate_time().substring(0, 10));

            // The truncated average is classified: "59.9" becomes 59 and shows slow, "100.9"
            // becomes 100 and shows normal, and 101 shows fast. An empty average leaves the
            // category blank from the reset above.
            if (!"".equals(hravg)) {
                if ((int) Float.parseFloat(hravg) < 60) {
                    category.setText("心率过缓");
                    category.setTextColor(Color.parseColor("#78d7fc"));
                } else if ((int) Float.parseFloat(hravg) > 100) {
                    category.setText("心率过速");
                    category.setTextColor(Color.parseColor("#c6c324"));
                } else if ((int) Float.parseFloat(hravg) >= 60 && (int) Float.parseFloat(hravg) <= 100) {
                    category.setText("心率正常");
                    category.setTextColor(Color.parseColor("#01B97F"));
                }
            }


        }

        /**
         * Does nothing when no listener was set.
         */
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener!=null){
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

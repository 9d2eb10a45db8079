/*
 * Binds a list of heart-rate history records into swipe-menu RecyclerView rows. The adapter
 * inflates heart_rate_item for each row and wraps it in DefaultViewHolder. On each bind it hands
 * the holder the whole record list and the current click listener. The holder then picks its own
 * record by adapter position, scans that record's named content entries for the heart-rate values
 * and fills its text views. Row clicks go back through the listener with the row's adapter
 * position.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class HeartRateAdapter extends SwipeMenuAdapter<HeartRateAdapter.DefaultViewHolder> {
    private List<HistoryBeanDatas> titles;
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Keeps the caller's list reference; getItemCount treats a null list as zero rows.
     */
    public HeartRateAdapter(List<HistoryBeanDatas> titles, Context context) {
        this.titles = titles;
        this.context = context;
    }
    /**
     * A holder gets the listener only in onBindViewHolder, so this applies to rows bound after the
     * call.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }
    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.heart_rate_item, parent, false);
    }
    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }
    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(titles);
        holder.setOnItemClickListener(mOnItemClickListener);
    }
    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView heart_time_textView;

        String str;
        String str1;
        String str2;
        String mpStr;
        String msStr;
        String mdStr;
        String Hs;
        String Ms;
        String Ss;
        private float weight;
        private float height;
        String hrMax="";//心率Max值
        String hrMin="";//心率Min值
        String hravg="";//心率平均值
        String hrTime="";//心率时长
        String hrTarget;//目标心率占比

        OnItemClickListener mOnItemClickListener;
        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
            time = itemView.findViewById(R.id.time);
            heart_time_textView=itemView.findViewById(R.id.heart_time_textView);
        }
        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
        /**
         * Clears every value and both computed views first, so a recycled holder shows nothing
         * from its previous row when the current record lacks an entry.
         */
        public void setData(List<HistoryBeanDatas> list) {
            hrMax = "";
            hrMin = "";
            hravg = "";
            hrTime = "";
            hrTarget = null;
            icon.setText("");
            heart_time_textView.setText("");
            // Keeps the value of each recognised entry name and ignores unknown names; if a name
            // appears more than once, the last occurrence wins.
            for (int i = 0; i < list.get(getAdapterPosition()).getContent().size(); i++) {
                if ("心率max".equals(list.get(getAdapterPosition()).getContent().get(i).getName())) {
                    hrMax = list.get(getAdapterPosition()).getContent().get(i).getValue();
                } else if ("心率min".equals(list.get(getAdapterPosition()).getContent().get(i).getName())) {
                    hrMin = list.get(getAdapterPosition()).getContent().get(i).getValue();
                } else if ("心率avg".equals(list.get(getAdapterPosition()).getContent().get(i).getName())) {
                    hravg = list.get(getAdapterPosition()).getContent().get(i).getValue();
                }else if ("时长".equals(list.get(getAdapterPosition()).getContent().get(i).getName())) {
                    hrTime = list.get(getAdapterPosition()).getContent().get(i).getValue();
                }else if ("靶心率占比".equals(list.get(getAdapterPosition()).getContent().get(i).getName())) {
                    hrTarget = list.get(getAdapterPosition()).getContent().get(i).getValue();
                }
            }
            // The values are shown only when all three were found; each is parsed as a float and
            // truncated, so "128.6", "61.2" and "90.9" display as 128/61/90, and a non-numeric
            // value throws NumberFormatException.
            if(!"".equals(hrMax)&&!"".equals(hrMin)&&!"".equals(hravg)){
                int hrMaxStr = (int) Float.parseFloat((hrMax));
                int hrMinStr = (int) Float.parseFloat(hrMin);
                int hrVarsStr = (int) Float.parseFloat(hravg);
                icon.setText(hrMaxStr + "/" + hrMinStr + "/" + hrVarsStr);
            }
            // The duration is read as whole seconds, scaled to milliseconds and formatted in GMT
            // so no local offset is added; 3725 becomes 3,725,000 ms and shows 01:02:05.
            if(!"".equals(hrTime)){
                int hrTimeStr = (int) Float.parseFloat(hrTime);
                SimpleDateFormat DurationTimeSdf = new SimpleDateFormat("HH:mm:ss");
                DurationTimeSdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                String Duratiom_time = DurationTimeSdf.format(hrTimeStr * 1000);
                heart_time_textView.setText(Duratiom_time);
            }
            // create_time needs at least 16 characters: the first ten go to time and characters 10
            // to 15 go to msg, so a string shaped like yyyy-MM-dd HH:mm:ss splits into the date
            // and a leading-space HH:mm.
            msg.setText(list.get(getAdapterPosition()).getCreate_time().substring(10,16));
            time.setText(list.get(getAdapterPosition()).getCreate_time().substring(0,10));
            // hrTarget stays null when the record has no 靶心率占比 entry, which leaves the title
            // empty.
            title.setText(hrTarget);

        }

        @Override
        public void onClick(View v) {
            // Clicks made before a listener is set are dropped.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

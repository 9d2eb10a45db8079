/*
 * Binds a list of history records into swipe-capable RecyclerView rows, one row per
 * HistoryBeanDatas. onCreateContentView inflates the row layout, onCompatCreateViewHolder wraps it
 * in a DefaultViewHolder, and onBindViewHolder hands that holder the whole list and the click
 * listener. The holder finds its own record through getAdapterPosition. It shows the first content
 * value with a colored label chosen by value band, splits create_time into date and time text, and
 * shows a memo panel that a tap can collapse. A tap on a row reaches the adapter's listener as
 * that row's position.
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
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class INRAdapter extends SwipeMenuAdapter<INRAdapter.DefaultViewHolder> {
    /**
     * Null is allowed and counts as zero rows.
     */
    private List<HistoryBeanDatas> titles;
    private OnItemClickListener mOnItemClickListener;

    public INRAdapter(List<HistoryBeanDatas> titles) {
        this.titles = titles;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.inr_item, parent, false);
        return view;
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The whole list is passed because setData indexes it with getAdapterPosition rather than
        // with the position argument.
        holder.setData(titles);
        // This is set again on every bind because holders are recycled between rows.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView xinlv;
        RelativeLayout memo;
        TextView memo_info;
        View view;
        LinearLayout lin;
        private float weight;
        private float height;
        public DefaultViewHolder(View view) {
            super(view);
            // Any tap on the row's root view reaches onClick below.
            view.setOnClickListener(this);
            icon = (TextView) view.findViewById(R.id.icon);
            memo = (RelativeLayout) view.findViewById(R.id.memo);
            title = (TextView) view.findViewById(R.id.title);
            msg = (TextView) view.findViewById(R.id.msg);
            time = (TextView) view.findViewById(R.id.time);
            xinlv = (TextView) view.findViewById(R.id.xinlv);
            memo_info = (TextView) view.findViewById(R.id.memo_info);
            // The this. prefix is needed because the constructor parameter is also named view.
            // This child is shown and hidden together with memo_info.
            this.view = view.findViewById(R.id.view);
            lin = (LinearLayout) view.findViewById(R.id.lin);
        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }
        public void setData(List<HistoryBeanDatas> datas){
            // The format keeps one fraction digit and uses US symbols, so the output always has a
            // dot and parses back with Float.parseFloat. The pattern has no integer digit, so 0.75
            // formats as ".8" under half-even rounding, which still parses to 0.8. The value must
            // parse as a float and getContent() must hold at least one entry, or the bind throws.
            DecimalFormat df = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
            // title gets the rounded text but is hidden right after. xinlv shows the raw string as
            // received.
            title.setText(""+df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue())));
            xinlv.setText(""+datas.get(getAdapterPosition()).getContent().get(0).getValue());
            title.setVisibility(View.GONE);
            // Bands are taken on the rounded value. "2.04" becomes 2.0 and lands in the first
            // band, while "2.06" becomes 2.1 and falls to the next. Anything outside [0.8, 2] up
            // to 3, including values below 0.8, takes the second label. Values above 8 match no
            // band, so the icon text is cleared.
            if (Float.parseFloat(df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue()))) >=0.8&&Float.parseFloat(df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue())))<=2){
                icon.setTextColor(Color.parseColor("#01B97F"));
                // 正常值 means "normal value". The later bands use 治疗区间值 (treatment range value) and
                // 高危值 (high-risk value).
                icon.setText("正常值");
            }else if (Float.parseFloat(df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue())))<=3){
                icon.setTextColor(Color.parseColor("#c6c324"));
                icon.setText("治疗区间值");
            }else if (Float.parseFloat(df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue())))>3&&Float.parseFloat(df.format(Float.parseFloat(datas.get(getAdapterPosition()).getContent().get(0).getValue())))<=8){
                icon.setTextColor(Color.parseColor("#FF0000"));
                icon.setText("高危值");
            }else {
                icon.setText("");
            }
            // The memo panel is shown only for a non-null, non-empty memo. With a null memo
            // "".equals(null) is false, so neither side throws.
            if (datas.get(getAdapterPosition()).getMemo()!=null&!"".equals(datas.get(getAdapterPosition()).getMemo())){
                memo.setVisibility(View.VISIBLE);
                memo_info.setText("备注："+datas.get(getAdapterPosition()).getMemo());
                // Each tap on lin flips memo_info and the view child together. If memo_info is
                // visible both are hidden; otherwise both are shown.
                lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (memo_info.getVisibility()==View.VISIBLE){
                            memo_info.setVisibility(View.GONE);
                            DefaultViewHolder.this.view.setVisibility(View.GONE);
                        }else {
                            memo_info.setVisibility(View.VISIBLE);
                            DefaultViewHolder.this.view.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }else {
                memo.setVisibility(View.GONE);
                // Clearing the listener keeps a recycled row from toggling a memo that belonged to
                // an earlier record.
                lin.setOnClickListener(null);
            }
            // create_time must be at least 16 characters long. Characters 10 to 15 go to msg and 0
            // to 9 go to time; for "yyyy-MM-dd HH:mm:ss" that gives " HH:mm" and "yyyy-MM-dd". A
            // shorter string throws StringIndexOutOfBoundsException.
            msg.setText(datas.get(getAdapterPosition()).getCreate_time().substring(10,16));
            time.setText(datas.get(getAdapterPosition()).getCreate_time().substring(0,10));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the holder has no
            // current row, and that value is passed on unchanged.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

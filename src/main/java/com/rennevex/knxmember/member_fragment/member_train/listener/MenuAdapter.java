/*
 * Shows history records in a RecyclerView with swipe menus, one row per HistoryBeanDatas entry.
 * The library inflates each row in onCreateContentView and wraps it in onCompatCreateViewHolder.
 * onBindViewHolder then gives the holder the whole list and its position. From that record the
 * holder fills in a weight reading, a BMI figure built from the weight and height entries, a
 * coloured status label and the creation time split in two. Row taps reach the adapter's listener,
 * which is copied into the holder on each bind, so a listener set later applies only to rows bound
 * after it.
 */
package com.rennevex.knxmember.member_fragment.member_train.listener;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<HistoryBeanDatas> titles;

    public MenuAdapter(  List<HistoryBeanDatas> titles) {
        this.titles = titles;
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
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.privatelisting_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The holder receives the full list and picks its row through the bound position.
        holder.bindPosition = position;
        // setData reads bindPosition, so the assignment above must come first; left at the
        // NO_POSITION default of -1, every titles.get call would throw.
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
        int bindPosition = RecyclerView.NO_POSITION;
        private ColorStateList defaultIconColors;

        private float weight;
        private float height;
        public DefaultViewHolder( View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = (TextView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time = (TextView) itemView.findViewById(R.id.time);
            xinlv = (TextView) itemView.findViewById(R.id.xinlv);
            // Captured once from the inflated layout so the fallback branch can restore it;
            // otherwise a recycled holder would keep the colour set for an earlier row.
            defaultIconColors = icon.getTextColors();
        }

        public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> titles) {

            // The pattern has no integer digit, so values below one print without a leading zero:
            // 0.5 becomes ".5", while 62.37 becomes "62.4".
            DecimalFormat df = new DecimalFormat( ".0" );

            // Each record needs at least two content entries. The weight comes from index 1 when
            // that entry's name equals "体重", otherwise from index 0, and the value must parse as a
            // float or NumberFormatException is thrown.
            if (titles.get(bindPosition).getContent().get(1).getName().equals("体重")) {

                title.setText(""+df.format(Float.parseFloat(titles.get(bindPosition).getContent().get(1).getValue())));

                weight=Float.parseFloat(titles.get(bindPosition).getContent().get(1).getValue());

            }else{
                title.setText(""+df.format(Float.parseFloat(titles.get(bindPosition).getContent().get(0).getValue())));

                weight=Float.parseFloat(titles.get(bindPosition).getContent().get(0).getValue());
            }
            // Height is picked the same way, testing the name at index 1 against "身高" and
            // otherwise using index 0.
            if (titles.get(bindPosition).getContent().get(1).getName().equals("身高")) {

                height=Float.parseFloat(titles.get(bindPosition).getContent().get(1).getValue());

            }else{

                height=Float.parseFloat(titles.get(bindPosition).getContent().get(0).getValue());
            }


            DecimalFormat df2 = new DecimalFormat( ".0" );

            // BMI: weight in kg, height in cm
            double xin=weight/((height*0.01)*(height*0.01));
            // Example: a weight of 70 and a height of 175 give 70 / (1.75 × 1.75) ≈ 22.86, shown
            // as "22.9". A height of 0 yields infinity or NaN here rather than an exception.
            xinlv.setText(""+df2.format((float) xin));


            // A label matching none of these branches is shown in the icon's original colour.
            if (titles.get(bindPosition).getAbnormal_indicator().equals("正常")||titles.get(bindPosition).getAbnormal_indicator().equals("体重正常")){

                // Each branch matches one or two label spellings and gives them a shared colour;
                // every branch shows the label text unchanged, and a null indicator throws at the
                // first equals call.
                icon.setTextColor(Color.parseColor("#01B97F"));

                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }else if(titles.get(bindPosition).getAbnormal_indicator().equals("偏胖")||titles.get(bindPosition).getAbnormal_indicator().equals("体重偏高")){

                icon.setTextColor(Color.parseColor("#c6c424"));

                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }else if(titles.get(bindPosition).getAbnormal_indicator().equals("偏瘦")||titles.get(bindPosition).getAbnormal_indicator().equals("体重偏低")){

                icon.setTextColor(Color.parseColor("#b9e6f7"));

                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }else if(titles.get(bindPosition).getAbnormal_indicator().equals("I度肥胖")||titles.get(bindPosition).getAbnormal_indicator().equals("超重")){

                icon.setTextColor(Color.parseColor("#fcd248"));
                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }else if(titles.get(bindPosition).getAbnormal_indicator().equals("II度肥胖")||titles.get(bindPosition).getAbnormal_indicator().equals("肥胖")){

                icon.setTextColor(Color.parseColor("#fd9e29"));
                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }else if(titles.get(bindPosition).getAbnormal_indicator().equals("Ⅲ度肥胖")){

                icon.setTextColor(Color.parseColor("#ec6c00"));
                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }else{

                icon.setTextColor(defaultIconColors);
                icon.setText(titles.get(bindPosition).getAbnormal_indicator());
            }

            // The creation time must be at least 19 characters long: the first ten go to the time
            // view and characters 10 to 18 to the msg view; a shorter string throws
            // StringIndexOutOfBoundsException.
            msg.setText(titles.get(bindPosition).getCreate_time().substring(10,19));
            time.setText(titles.get(bindPosition).getCreate_time().substring(0,10));

        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // getAdapterPosition can return NO_POSITION (-1) while adapter updates are
                // pending, and that value is passed on unchecked.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

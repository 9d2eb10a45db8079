/*
 * Lists blood pressure history records in a swipe-menu RecyclerView. Each row shows the
 * systolic/diastolic pair, a coloured grade label, the record's time and date, and the pulse.
 * onBindViewHolder hands the whole record list plus backTag to the holder's setData, which looks
 * up the record at its adapter position and grades the parsed readings on the client. The holder's
 * fields carry intermediate results between the steps of one bind. Item clicks go from each row
 * view to the adapter-wide OnItemClickListener.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class BloadAdapter extends SwipeMenuAdapter<BloadAdapter.DefaultViewHolder> {
    private List<HistoryBeanDatas> titles;
    private Context context;
    /**
     * Passed to each holder and checked in getItemCount, where the value 10 caps the row count.
     */
    private int backTag;//判断是哪个

    /**
     * To affect already bound rows this must be set before they are bound, since each bind copies
     * the current listener into the holder.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 事件回调监听。
    private OnItemClickListener mOnItemClickListener;

    public BloadAdapter(List<HistoryBeanDatas> titles, Context context, int backTag) {
        this.titles = titles;
        this.context = context;
        this.backTag = backTag;
    }


    @Override
    public int getItemCount() {
        // backTag 为 10 时最多显示 10 条
        if (backTag ==10){
            // Example: with backTag 10, 25 records show 10 rows and 4 records show 4; this branch
            // reads titles.size() directly, so it expects a non-null list.
            if (titles.size()>=10){
                return 10;
            }else{
                return titles.size();
            }
        }


        // Any other backTag shows the whole list, and a null list shows none.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.bload_list_item1, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
          // The holder keeps the adapter's context to resolve colour resources when labelling the
          // grade.
          return new DefaultViewHolder(realContentView,context);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The full list goes in because setData finds its record, and the one before it, through
        // getAdapterPosition rather than the position argument.
        holder.setData(titles,backTag);
        // Set again on every bind so a recycled holder reports clicks to the adapter's current
        // listener.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

     /**
      * The reading and grade fields persist across binds of a recycled holder. setData clears the
      * readings first, so a record lacking one shows it as missing.
      */
     class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        OnItemClickListener mOnItemClickListener;
        private Context mContext;
        TextView icon;
        TextView title;
        TextView msg;
        TextView time;
        TextView xinlv;
        LinearLayout rl_content;



        /**
         * Raw strings as found in the record content, possibly with decimals; null when the name
         * is absent from the first three entries.
         */
        String systolic;
        String diastolic;
        String pulse;

        /**
         * Counterparts of the three values above taken from the preceding record; unlike those,
         * they are not cleared at the start of setData.
         */
        String prevSystolic;
        String prevDiastolic;
        String prevPulse;

        int dbp_value;
        int sbp_value;

        String abnormal_indicator;

        String timestr;
        /**
         * Grades run from 1 to 6 per reading; maxGrade 7 marks high systolic pressure alone, and 0
         * means no reading.
         */
        int systolicGrade =0;
        int diastolicGrade=0;
        int maxGrade=0;

        public DefaultViewHolder(View itemView,Context context) {
            super(itemView);
            itemView.setOnClickListener(this);
            mContext=context;
            icon = (TextView) itemView.findViewById(R.id.icon);
            title =  itemView.findViewById(R.id.title);
            msg = (TextView) itemView.findViewById(R.id.msg);
            time =  itemView.findViewById(R.id.time);
            xinlv =  itemView.findViewById(R.id.xinlv);
            rl_content = (LinearLayout) itemView.findViewById(R.id.rl_content);
        }

        @Override
        public void onClick(View view) {

            if (mOnItemClickListener != null) {
                // getAdapterPosition can be NO_POSITION (-1) while the item is being removed or
                // the data refreshed; the listener receives the value as is.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }

        }

        public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
            this.mOnItemClickListener = mOnItemClickListener;
        }

        public void setData(List<HistoryBeanDatas> list,int tag){
            systolic = null;
            diastolic = null;
            pulse = null;
            // 取本条与上一条的收缩压、舒张压、心率；第一条时上一条即本条
            if (getAdapterPosition()>0){
                // Each record's content list must hold at least three entries; only indices 0 to 2
                // are searched, and a later entry with the same name overwrites an earlier match.
                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()).getContent().get(k)).getName().equals("血压high")) {
                        systolic = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                    }
                }
                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()-1).getContent().get(k)).getName().equals("血压high")) {
                        prevSystolic = (list.get((getAdapterPosition()-1)).getContent().get(k)).getValue();
                    }
                }

                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()).getContent().get(k)).getName().equals("血压low")) {
                        diastolic = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                    }
                }

                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()-1).getContent().get(k)).getName().equals("血压low")) {
                        prevDiastolic = (list.get(getAdapterPosition()-1).getContent().get(k)).getValue();
                    }
                }

                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()).getContent().get(k)).getName().equals("心率")) {
                        pulse = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                    }
                }

                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()-1).getContent().get(k)).getName().equals("心率")) {
                        prevPulse = (list.get(getAdapterPosition()-1).getContent().get(k)).getValue();
                    }
                }
            }else{
                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()).getContent().get(k)).getName().equals("血压high")) {
                        systolic = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                        prevSystolic = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                    }
                }
                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()).getContent().get(k)).getName().equals("血压low")) {
                        diastolic = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                        prevDiastolic = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                    }
                }

                for (int k = 0; k < 3; k++) {
                    if ((list.get(getAdapterPosition()).getContent().get(k)).getName().equals("心率")) {
                        pulse = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                        prevPulse = (list.get(getAdapterPosition()).getContent().get(k)).getValue();
                    }
                }
            }


            if (systolic != null && !"".equals(systolic) && diastolic != null && !"".equals(diastolic)) {
                // Readings may carry decimals, and the cast truncates toward zero, so "128.6"
                // shows as 128.
                int sbp2 = (int) (Float.parseFloat(systolic));
                int dbp2 = (int) (Float.parseFloat(diastolic));
                title.setText(sbp2 + "/" + dbp2);
            } else {
                title.setText("");
            }

            // Both values are parsed only when present; otherwise no grade is computed.
            boolean hasReading = systolic != null && !"".equals(systolic) && diastolic != null && !"".equals(diastolic);
            // sbp_value and dbp_value keep their previous values when there is no reading, but the
            // grading below does not read them in that case.
            if (hasReading) {
                sbp_value =(int) (Float.parseFloat(systolic));
                dbp_value =(int) (Float.parseFloat(diastolic));
            }

            // 高轻中重度
            if (!hasReading) {
                // diastolicGrade is not reset here, but it is recomputed in the only branch that
                // reads it.
                maxGrade = 0;
                systolicGrade = 0;
                abnormal_indicator = "";
            } else if ((sbp_value>=140&&dbp_value<90)){
                // High systolic with diastolic under 90 is graded 7 directly, e.g. 150/85,
                // skipping the per-reading tables.
                maxGrade = 7;
            } else {

                // Both tables cover every integer, so each value gets a grade; systolic starts at
                // 1 for under 60, while diastolic starts at 2.
                if (sbp_value < 60) {
                    systolicGrade = 1;
                } else if (60 <= sbp_value && sbp_value < 120) {
                    systolicGrade = 2;
                } else if (120 <= sbp_value && sbp_value < 140) {
                    systolicGrade = 3;
                } else if (140 <= sbp_value && sbp_value < 160) {
                    systolicGrade = 4;
                } else if (160 <= sbp_value && sbp_value < 180) {
                    systolicGrade = 5;
                } else if (180 <= sbp_value) {
                    systolicGrade = 6;
                }

                if (dbp_value < 80) {
                    diastolicGrade = 2;
                } else if (80 <= dbp_value && dbp_value < 90) {
                    diastolicGrade = 3;
                } else if (90 <= dbp_value && dbp_value < 100) {
                    diastolicGrade = 4;
                } else if (100 <= dbp_value && dbp_value < 110) {
                    diastolicGrade = 5;
                } else if (110 <= dbp_value) {
                    diastolicGrade = 6;
                }

                // The overall grade is the worse of the two; e.g. 130/95 gives systolic 3 and
                // diastolic 4, hence 4.
                maxGrade = systolicGrade > diastolicGrade ? systolicGrade : diastolicGrade;

            }


            // Grade 7 is tested first, so a systolicGrade left over from an earlier bind, which
            // the grade-7 path does not reset, cannot change its label. Next, a systolic grade of
            // 1 takes precedence, so 55/70 (grades 1 and 2) is labelled low rather than normal.
            if (maxGrade == 7) {
                abnormal_indicator = "单纯收缩期高血压";
            } else if (systolicGrade == 1) {
                abnormal_indicator = "低血压";
            } else if (maxGrade == 2) {
                abnormal_indicator = "正常血压";
            } else if (maxGrade == 3) {
                abnormal_indicator = "正常高值";
            } else if (maxGrade == 4) {
                abnormal_indicator = "轻度高血压";
            } else if (maxGrade == 5) {
                abnormal_indicator = "中度高血压";
            } else if (maxGrade == 6) {
                abnormal_indicator = "重度高血压";
            }

            Log.i("lkh","列表页面=="+abnormal_indicator);

            // With a reading, maxGrade is between 2 and 7 by this point; without one,
            // abnormal_indicator is empty. Each
            // label maps to a short text and a colour. The last branch shows the raw label in
            // checkColor.
            if (abnormal_indicator.equals("低血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_low));
                icon.setText(abnormal_indicator);

            } else if (abnormal_indicator.equals("正常血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_nomal));
                icon.setText("正常");
            } else if (abnormal_indicator.equals("中度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_moderate));
                icon.setText("中度");
            } else if (abnormal_indicator.equals("轻度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_light));
                icon.setText("轻度");
            } else if (abnormal_indicator.equals("重度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_height));
                icon.setText("重度");
            } else if (abnormal_indicator.equals("正常高值")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.gaozhi));
                icon.setText("正常高");
            } else if (abnormal_indicator.equals("单纯收缩期高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_heart));
                icon.setText("单纯高");
            } else {
                // Reached only with the empty label of the no-reading case, since every computed
                // label is matched above.
                icon.setTextColor(mContext.getResources().getColor(R.color.checkColor));
                icon.setText(abnormal_indicator);
            }

            // Assumes create_time has at least 16 characters. For a stamp shaped like yyyy-MM-dd
            // HH:mm:ss, msg gets characters 10 to 15 (the separator plus hours and minutes) and
            // time gets the date.
            msg.setText(list.get(getAdapterPosition()).getCreate_time().substring(10,16));
            time.setText(list.get(getAdapterPosition()).getCreate_time().substring(0,10));

            timestr=list.get(getAdapterPosition()).getCreate_time().toString();

            // Replaces the computed label with the record's own value after the icon is drawn, so
            // the icon reflects only the client-side grading; the next bind sets the label again
            // before reading it.
            abnormal_indicator = list.get(getAdapterPosition()).getAbnormal_indicator();

            // The pulse is truncated the same way as the pressures. An empty pulse clears xinlv.
            if (pulse!=null&&!"".equals(pulse)){
                int pulse2 = (int) (Float.parseFloat(pulse));
                xinlv.setText(pulse2+"");
            } else {
                xinlv.setText("");
            }

        }



    }


}

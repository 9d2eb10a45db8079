/*
 * Lists blood-pressure history records in a swipe-menu RecyclerView, one row per HistoryBeanDatas.
 * Each row shows systolic/diastolic as truncated whole numbers, the pulse, the record's
 * abnormal-indicator label in a colour picked from that label, and the date and time cut from its
 * create_time. Each bind pulls the three readings out of the record's first three content entries
 * by name, and also reads a neighbouring record's readings as comparison values. Tapping a row's
 * content area re-reads the readings, takes the comparison from the next record (or from itself
 * when it is last), and opens BloodHisDataActivity with them as int extras. A tap on the item view
 * itself only forwards the adapter position to the OnItemClickListener set on the adapter.
 */
package com.rennevex.knxmember.member_fragment.member_train.listener;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.blood.activity.BloodHisDataActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanContent;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.HistoryBeanDatas;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class MenuAdapter1 extends SwipeMenuAdapter<MenuAdapter1.DefaultViewHolder> {
    /**
     * Held as given, not copied, so the same list instance feeds getItemCount, every bind and the
     * tap handler's last-item check.
     */
    private List<HistoryBeanDatas> titles;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Passed unchanged to each holder and sent as the "backTag" extra of the detail Intent; the
     * adapter does not otherwise read it.
     */
    private int backTag;
    /**
     * Handed to every holder, which uses it to resolve colour resources and to start the detail
     * activity.
     */
    private Context context;

    public MenuAdapter1(List<HistoryBeanDatas> titles, Context context, int btag) {
        this.titles = titles;
        this.context = context;
        this.backTag = btag;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached (false), since the
        // RecyclerView attaches rows itself; the content view comes back to
        // onCompatCreateViewHolder as realContentView.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.privatelisting_item1, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView, context);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The whole list is passed, not one item; setData finds its record and its neighbours
        // through getAdapterPosition rather than the position argument.
        holder.setData(titles, backTag);
        // Reassigned on every bind, so a listener set on the adapter after rows exist reaches each
        // holder the next time it is bound.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return titles == null ? 0 : titles.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView xinlv, title, msg, icon, time;
        RelativeLayout rl_content;
        OnItemClickListener mOnItemClickListener;
        /**
         * These keep their last value across binds of a recycled holder. setData and the tap clear
         * the row's own readings first, so a row with no entry of the expected name shows it as
         * missing.
         */
        String pulse;
        /**
         * Comparison readings from a neighbouring record: setData fills them from the previous
         * position, while the tap handler clears and refills them from the following position
         * before launching.
         */
        String lastPulse;
        String sbp;
        String lastSbp;
        String dbp;
        String lastDbp;
        /**
         * Captured in setData and read later by the tap handler, so the extras reflect this
         * holder's last bind rather than the moment of the tap.
         */
        String timeStr;
        String abnormal_indicator;
        private Context mContext;

        public DefaultViewHolder(View itemView, Context mContext) {
            super(itemView);
            // Taps on the whole row report the position to the adapter's listener; rl_content gets
            // its own listener in setData, which opens the detail screen.
            itemView.setOnClickListener(this);
            this.mContext = mContext;
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            msg = itemView.findViewById(R.id.msg);
            time = itemView.findViewById(R.id.time);
            xinlv = itemView.findViewById(R.id.xinlv);
            rl_content = itemView.findViewById(R.id.rl_content);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        /**
         * Each reading is found by scanning only content indices 0 to 2 for a matching name. Every
         * record therefore needs at least three content entries, entries past the third are
         * ignored, and if a name repeats, the later match wins. The last* fields are not reset
         * here, so when the neighbour lacks a name, the value from an earlier bind stays.
         */
        public void setData(List<HistoryBeanDatas> title, int tag) {
            sbp = null;
            dbp = null;
            pulse = null;
            // For rows after the first, the comparison values come from the record one position
            // earlier; for example, row 3 compares with row 2.
            if (getAdapterPosition() > 0) {
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")) {
                        sbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition() - 1).getContent().get(i).getName().equals("血压high")) {
                        lastSbp = title.get(getAdapterPosition() - 1).getContent().get(i).getValue();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")) {
                        dbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition() - 1).getContent().get(i).getName().equals("血压low")) {
                        lastDbp = title.get(getAdapterPosition() - 1).getContent().get(i).getValue();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")) {
                        pulse = title.get(getAdapterPosition()).getContent().get(i).getValue();
                    }
                }
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition() - 1).getContent().get(i).getName().equals("心率")) {
                        lastPulse = title.get(getAdapterPosition() - 1).getContent().get(i).getValue();
                    }
                }
            } else {
                // The first item has no neighbour, so it serves as its own previous reading
                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")) {
                        sbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                        lastSbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                    }
                }


                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")) {
                        dbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                        lastDbp = title.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }


                for (int i = 0; i < 3; i++) {
                    if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")) {
                        pulse = title.get(getAdapterPosition()).getContent().get(i).getValue();
                        lastPulse = title.get(getAdapterPosition()).getContent().get(i).getValue();

                    }
                }
            }
            // Each value is parsed as a float and truncated toward zero, so "128.6" and "84.2"
            // give "128/84". If either is missing, the text is empty, and a non-numeric value
            // throws NumberFormatException.
            this.title.setText(sbp != null && dbp != null ? (int) Float.parseFloat(sbp) + "/" + (int) Float.parseFloat(dbp) : "");
            Log.i("lkh", "列表页面==" + title.get(getAdapterPosition()).getAbnormal_indicator());
            // The label picks the text colour: seven fixed labels each map to their own colour
            // resource, and any other label falls back to checkColor. The label text itself is
            // shown unchanged in every branch, and a null label fails at equals.
            if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("低血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_low));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("正常血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_nomal));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("中度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_moderate));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("轻度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_light));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("重度高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_height));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("正常高值")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.gaozhi));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else if (title.get(getAdapterPosition()).getAbnormal_indicator().equals("单纯收缩期高血压")) {
                icon.setTextColor(mContext.getResources().getColor(R.color.zsb_heart));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            } else {
                icon.setTextColor(mContext.getResources().getColor(R.color.checkColor));
                icon.setText(title.get(getAdapterPosition()).getAbnormal_indicator());
            }
            // create_time is split by position: characters 0–9 go to time and 10–18 to msg, so a
            // "yyyy-MM-dd HH:mm:ss" value gives msg " HH:mm:ss" with its leading space. A value
            // shorter than 19 characters throws StringIndexOutOfBoundsException.
            msg.setText(title.get(getAdapterPosition()).getCreate_time().substring(10, 19));
            time.setText(title.get(getAdapterPosition()).getCreate_time().substring(0, 10));
            timeStr = title.get(getAdapterPosition()).getCreate_time().toString();
            abnormal_indicator = title.get(getAdapterPosition()).getAbnormal_indicator();
            // Pulse shows as a truncated whole number, or empty when the record has no such entry.
            xinlv.setText(pulse != null ? "" + ((int) Float.parseFloat(pulse)) : "");
            // A new listener replaces the previous one on every bind. It reads the holder's fields
            // and the adapter position at tap time, not at bind time.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row being removed or not yet laid out reports NO_POSITION; returning here
                    // avoids indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The comparison values left by setData are discarded, so the mLast* extras
                    // come only from the lookups below or are left out.
                    lastSbp = null;
                    lastDbp = null;
                    lastPulse = null;
                    // The last record has no following neighbour, so its own readings double as
                    // the comparison values, and sbp, dbp and pulse are refreshed from it too.
                    if (getAdapterPosition() == titles.size() - 1) {
                        Log.e("--------------3", "--------------" + getAdapterPosition());
                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")) {
                                sbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                                lastSbp = title.get(getAdapterPosition()).getContent().get(i).getValue();

                            }
                        }


                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")) {
                                dbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                                lastDbp = title.get(getAdapterPosition()).getContent().get(i).getValue();

                            }
                        }


                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")) {
                                pulse = title.get(getAdapterPosition()).getContent().get(i).getValue();
                                lastPulse = title.get(getAdapterPosition()).getContent().get(i).getValue();

                            }
                        }
                    } else {
                        // Otherwise the comparison comes from the record one position later, the
                        // opposite direction from setData's lookup; for example, tapping row 2
                        // sends row 3's readings as the mLast* values.
                        Log.e("--------------4", "--------------" + getAdapterPosition());
                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压high")) {
                                sbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition() + 1).getContent().get(i).getName().equals("血压high")) {
                                lastSbp = title.get(getAdapterPosition() + 1).getContent().get(i).getValue();
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("血压low")) {
                                dbp = title.get(getAdapterPosition()).getContent().get(i).getValue();
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition() + 1).getContent().get(i).getName().equals("血压low")) {
                                lastDbp = title.get(getAdapterPosition() + 1).getContent().get(i).getValue();
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition()).getContent().get(i).getName().equals("心率")) {
                                pulse = title.get(getAdapterPosition()).getContent().get(i).getValue();
                            }
                        }

                        for (int i = 0; i < 3; i++) {
                            if (title.get(getAdapterPosition() + 1).getContent().get(i).getName().equals("心率")) {
                                lastPulse = title.get(getAdapterPosition() + 1).getContent().get(i).getValue();
                            }
                        }
                    }
                    // The "tag" extra is always 2, and "backTag" is the adapter's constructor
                    // value, captured here through setData's tag parameter.
                    Intent intent = new Intent();
                    intent.putExtra("tag", 2);
                    intent.setClass(mContext, BloodHisDataActivity.class);
                    intent.putExtra("backTag", tag);
                    // The readings found are sent as truncated ints; a missing one is left out.
                    // The mLast* extras carry the comparison values chosen above.
                    if (sbp != null) intent.putExtra("sbp_value", (int) Float.parseFloat(sbp));
                    if (dbp != null) intent.putExtra("dbp_value", (int) Float.parseFloat(dbp));
                    if (pulse != null) intent.putExtra("pulse_value", (int) Float.parseFloat(pulse));
                    intent.putExtra("timeStr", timeStr);
                    intent.putExtra("abnormal_indicator", abnormal_indicator);
                    if (lastSbp != null) intent.putExtra("mLasthigh", (int) Float.parseFloat(lastSbp));
                    if (lastDbp != null) intent.putExtra("mLastlow", (int) Float.parseFloat(lastDbp));
                    if (lastPulse != null) intent.putExtra("mLastheart", (int) Float.parseFloat(lastPulse));
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Without a listener the tap is ignored; the position is not checked, so NO_POSITION
            // (-1) can reach the listener.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }

    }
}

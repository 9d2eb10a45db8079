/*
 * Shows WanChengDatas records in a swipe-menu RecyclerView, one row each with ratio, sort and
 * date. Each bind copies the adapter's click listener into the holder, and a click reports the
 * row's adapter position. A null list gives zero rows.
 */
package com.rennevex.knxmember.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.WanChengDatas;
import com.rennevex.knxmember.member_fragment.member_train.listener.OnItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

public class FinishTrendAdapter extends SwipeMenuAdapter<FinishTrendAdapter.DefaultViewHolder> {
    private List<WanChengDatas> titles;
    private OnItemClickListener mOnItemClickListener;
    public FinishTrendAdapter(List<WanChengDatas> titles) {
        this.titles = titles;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.finish_trend_item, parent, false);
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new DefaultViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        // The holder gets the whole list and picks its row through the bind position.
        holder.setData(titles, position);
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView icon;
        TextView xinlv;
        TextView title;
        private float height;
        private float weight;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            xinlv = itemView.findViewById(R.id.xinlv);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.mOnItemClickListener = onItemClickListener;
        }

        public void setData(List<WanChengDatas> list, int position) {

            // The ratio is followed by a percent sign, so 80 shows "80%".
            icon.setText(list.get(position).getRatio() + "%");
            title.setText(list.get(position).getSort());
            xinlv.setText(list.get(position).getDate());
        }

        /**
         * Reports the current adapter position, or does nothing when no listener was set.
         */
        @Override
        public void onClick(View view) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
}

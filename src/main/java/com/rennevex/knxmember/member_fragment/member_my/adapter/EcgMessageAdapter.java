/*
 * Fills a list of ECG message records. Each row shows the upload and assessment times, the
 * diagnosis text, a category label and icon chosen by base_ind, and a read-state badge chosen by
 * read_status. Rows are recycled through a ViewHolder kept in the view's tag, so lookups happen
 * once per inflated view. Tapping a row's details area starts NewsMessageEcgDetailsActivity from
 * the adapter's context, passing the record's ecg_id, notice_id and read_status as extras.
 */
package com.rennevex.knxmember.member_fragment.member_my.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsMessageEcgDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.entity.EcgMessageData;

import java.util.List;

public class EcgMessageAdapter extends BaseAdapter{
    private Context context; //上下文对象
    /**
     * The constructor keeps the caller's list reference, so edits the caller makes to that list
     * appear here once the list view refreshes.
     */
    private List<EcgMessageData> ecgMessageData;

    public EcgMessageAdapter(Context context,
                                       List<EcgMessageData> ecgMessageData) {
        this.context = context;
        this.ecgMessageData = ecgMessageData;
    }

    //返回要显示的条目内容数
    @Override
    public int getCount() {
        return ecgMessageData.size();
    }

    //返回遍历下标为i的条目
    @Override
    public Object getItem(int i) {
        return ecgMessageData.get(i);
    }

    //返回指定条目的ID
    @Override
    public long getItemId(int i) {
        return i;
    }

    //每一个条目要显示的视图

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder; //视图容器对象
        // Only a freshly inflated row needs its child views located; the holder then rides in the
        // tag so later binds of the same view skip the lookups.
        if(view==null){
            //如果没有可复用的条目视图
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_ecg_message_layout, null);

            viewHolder.tv_assessmenttime = (TextView) view.findViewById(R.id.tv_assessmenttime);
            viewHolder.tv_messagecontent = (TextView) view.findViewById(R.id.tv_messagecontent);
            viewHolder.tv_request_time = (TextView) view.findViewById(R.id.tv_request_time);
            viewHolder.iv_isnew = (ImageView) view.findViewById(R.id.iv_isnew);
            viewHolder.rl_details = (RelativeLayout) view.findViewById(R.id.rl_details);
            viewHolder.message_status = (TextView) view.findViewById(R.id.message_status);
            viewHolder.message_base_ind_text = (TextView) view.findViewById(R.id.message_base_ind_text);
            viewHolder.message_base_ind_iamge = (ImageView) view.findViewById(R.id.message_base_ind_iamge);


            view.setTag(viewHolder);  //将视图容器存放进View对象中
        }else{
            //如果有可复用的条目,获取viewHolder对象
            viewHolder = (ViewHolder) view.getTag();
        }
        //将数据设置显示到用户界面

        if("0".equals(ecgMessageData.get(i).getBase_ind())){
            viewHolder.message_base_ind_text.setText("一般心电图");
            viewHolder.message_base_ind_text.setTextColor(Color.parseColor("#cccccc"));
            viewHolder.message_base_ind_iamge.setBackgroundResource(R.drawable.icon_hyd_xdpg_common);

        }else if("1".equals(ecgMessageData.get(i).getBase_ind())){
            // Only the "1" case adds the record's base_time to the label, wrapped in full-width
            // parentheses.
            viewHolder.message_base_ind_text.setText("基准图（"+ecgMessageData.get(i).getBase_time()+"）");
            viewHolder.message_base_ind_text.setTextColor(Color.parseColor("#ff701a"));
            viewHolder.message_base_ind_iamge.setBackgroundResource(R.drawable.icon_member_jkda_jzxit);
        }else if("2".equals(ecgMessageData.get(i).getBase_ind())){
            viewHolder.message_base_ind_text.setText("历史心电图");
            viewHolder.message_base_ind_text.setTextColor(Color.parseColor("#cccccc"));
            viewHolder.message_base_ind_iamge.setBackgroundResource(R.drawable.icon_member_ls_xdsjk);
        }




        // The view named for assessment time gets the request (upload) time, and the view named
        // for request time, two lines below, gets the diagnosis time.
        viewHolder.tv_assessmenttime.setText("上传："+ecgMessageData.get(i).getRequest_time());

        viewHolder.tv_messagecontent.setText(ecgMessageData.get(i).getDiagnosis());

        viewHolder.tv_request_time.setText("评估："+ecgMessageData.get(i).getDiag_time());

        // read_status "0" and "1" pick the two badge backgrounds and labels and both hide
        // iv_isnew; any other value leaves the badge and iv_isnew as the recycled row had them.
        if("0".equals(ecgMessageData.get(i).getRead_status())){
            viewHolder.iv_isnew.setVisibility(View.GONE);
            viewHolder.message_status.setBackgroundResource(R.drawable.message_yes);
            viewHolder.message_status.setText("未读");
            viewHolder.message_status.setTextColor(Color.parseColor("#ffffff"));
        }else if("1".equals(ecgMessageData.get(i).getRead_status())){
            viewHolder.iv_isnew.setVisibility(View.GONE);
            viewHolder.message_status.setBackgroundResource(R.drawable.message_no);
            viewHolder.message_status.setText("已读");
            viewHolder.message_status.setTextColor(Color.parseColor("#ffffff"));
        }


        // A new listener replaces the old one on every bind, so a recycled row opens the record
        // for its current position. The record is read again at click time, so it is whatever sits
        // at index i when the tap happens.
        viewHolder.rl_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, NewsMessageEcgDetailsActivity.class);
                intent.putExtra("ecg_id", ecgMessageData.get(i).getEcg_id());
                intent.putExtra("notice_id", ecgMessageData.get(i).getNotice_id());
                intent.putExtra("read_status",ecgMessageData.get(i).getRead_status());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Static so it holds no reference to the adapter; its fields are filled only in the inflate
     * branch of getView.
     */
    static class ViewHolder{
        private TextView  tv_assessmenttime;
        private TextView tv_messagecontent;
        private TextView tv_request_time;
        private ImageView iv_isnew;
        private RelativeLayout rl_details;
        private TextView message_status;

        private TextView message_base_ind_text;
        private ImageView message_base_ind_iamge;
    }
}

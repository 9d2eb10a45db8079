/*
 * Backs a plain list of hospital entries, one text row each, with at most one row highlighted.
 * getView inflates item_account once per recycled row and caches its TextView in a ViewHolder
 * stored as the view's tag. It then fills in the hospital name and sets the background from
 * selectItem.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.AddressBean;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private Context context;

    /**
     * Position of the highlighted row; -1 matches no position, so nothing is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = -1;

    private List<AddressBean.DatasBean.CityBean.HospitalBean> list;

    public  AddressAdapter(Context cxt,List<AddressBean.DatasBean.CityBean.HospitalBean> list){

        this.context=cxt;
        this.list=list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // 实例化自定义布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_account, null);
            holder.name= (TextView) convertView.findViewById(R.id.rank_name2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getHospital_name());
        // Recycled views keep their old background, so the other branch must reset it to
        // transparent or a stale highlight would reappear on another row.
        if(position == selectItem){
            convertView.setBackgroundResource(R.color.beijing);
        }else{
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Only stores the position; rows change when the list redraws them, since nothing here
     * triggers a refresh.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public class ViewHolder {
        // 列表控件属性设置
        TextView name;
    }
}

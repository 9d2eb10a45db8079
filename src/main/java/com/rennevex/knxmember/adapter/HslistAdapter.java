/*
 * Lists records as rows pairing a CRF name with its creation time. getView uses the holder
 * pattern: a row is inflated and its two text views found only when convertView is null, and the
 * holder rides in the view's tag for reuse. The two selection setters only store positions, and
 * both start at -1.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HslistBean;

import java.util.ArrayList;

public class HslistAdapter extends BaseAdapter {
    /**
     * Used by reference; getCount and getView read the caller's list directly.
     */
    private ArrayList<HslistBean.DatasBean>list;
    private Context context;
    private int selectItem=-1;
    private int selectItems=-1;

    public HslistAdapter(Context context, ArrayList<HslistBean.DatasBean> list)
    {
        this.context=context;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);

    }

    @Override
    public long getItemId(int position)
    {

        // Position doubles as id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder = null;
        View view = convertView;
        // Only new rows are inflated, with a null parent; recycled rows keep the views found when
        // they were first built.
        if (convertView == null)
        {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_hslist_listview, null);
            holder.tv_notice_type_string=(TextView)view.findViewById(R.id.tv_notice_type_string);
            holder.tv_message_time=(TextView)view.findViewById(R.id.tv_message_time);
            view.setTag(holder);
        }else
        {
            holder = (ViewHolder) view.getTag();

        }
        // Both texts are set on every call, so a recycled row never keeps the previous record's
        // values.
        holder.tv_message_time.setText(list.get(position).getCreate_time());
        holder.tv_notice_type_string.setText(list.get(position).getCrf_name());

        return view;

    }




    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }
    /**
     * Only stores the position; getView does not read it.
     */
    public  void setSelectItems(int selectItems){
        this.selectItems=selectItems;
    }
    /**
     * Non-static, so each holder keeps a reference to its enclosing adapter.
     */
    public class ViewHolder
    {

       TextView tv_notice_type_string,tv_message_time;

    }
}

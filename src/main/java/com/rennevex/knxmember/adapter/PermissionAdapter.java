/*
 * Shows PermissionBean entries as rows with a title and a message, using item_snack_bar_layout.
 * Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.PermissionBean;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {
    private Context context;
    private List<PermissionBean> list;

    public PermissionAdapter(Context context, List<PermissionBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only swaps the backing list. The caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setList(List<PermissionBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, whether it came from the constructor or from setList.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_snack_bar_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.snacl_bar_title = convertView.findViewById(R.id.snacl_bar_title);
            viewHolder.snacl_bar_tip = convertView.findViewById(R.id.snacl_bar_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row never keeps a previous entry's title
        // or message.
        viewHolder.snacl_bar_title.setText(list.get(position).getTitle());
        viewHolder.snacl_bar_tip.setText(list.get(position).getMsg());
        return convertView;
    }

    class ViewHolder {
        TextView snacl_bar_title;
        TextView snacl_bar_tip;
    }
}

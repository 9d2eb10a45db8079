/*
 * Binds service items to list rows showing a subject, an objective and an amount, with a check box
 * marking the selected row. The selection is the static selectPosition, shared by every instance
 * of this adapter. Its value -1 leaves all boxes unchecked, and a change to it shows only when
 * rows are bound again.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ShopServiceBean;

import java.util.List;

public class PackageServiceInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ShopServiceBean.DatasBean> list;

    public static int selectPosition = -1;

    public PackageServiceInfoAdapter(Context context, List<ShopServiceBean.DatasBean> list) {
        this.context = context;
        this.list = list;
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
        ViewHolder viewHolder = null;
        // Views are inflated only when none is recycled. The ViewHolder is stored in the tag so
        // later binds skip the lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_shop_info, null);
            viewHolder.shop_subject = (TextView) convertView.findViewById(R.id.shop_subject);
            viewHolder.shop_objective = (TextView) convertView.findViewById(R.id.shop_objective);
            viewHolder.shop_amount = (TextView) convertView.findViewById(R.id.shop_amount);
            viewHolder.shop_unit = (TextView) convertView.findViewById(R.id.shop_unit);
            viewHolder.cb_default = (CheckBox) convertView.findViewById(R.id.cb_default);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.shop_subject.setText(list.get(position).getSubject());
        viewHolder.shop_objective.setText(list.get(position).getObjective());
        // The amount is shown as-is after the ¥ sign, with no number formatting.
        viewHolder.shop_amount.setText("¥"+list.get(position).getAmount());

        // The box is set in both branches because a recycled view may still be checked from the
        // row it showed before.
        if (selectPosition == position) {
            viewHolder.cb_default.setChecked(true);
        } else {
            viewHolder.cb_default.setChecked(false);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView shop_subject, shop_objective, shop_amount, shop_unit;
        CheckBox cb_default;
    }
}

/*
 * Fills package-list rows with each PackageIn record's subject and range text, inflating the row
 * layout only for new views and caching its two TextViews in a ViewHolder stored as the view's
 * tag.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.PackageIn;

import java.util.List;

public class ShopInfoAdapter extends BaseAdapter {

    /**
     * Read directly by getCount, so it must not be null.
     */
    private List<PackageIn> list;
    private Context context;

    public ShopInfoAdapter(Context context, List<PackageIn> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the row layout's root layout params are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_package_info, null);
            holder.kang_tv = convertView.findViewById(R.id.kang_tv);
            holder.kang_tv1 = convertView.findViewById(R.id.kang_tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both texts are cleared first because the row may be a recycled view that still shows the
        // previous item's subject and range.
        if(list!=null&&list.size()!=0){
            // A package_id of null or "0" leaves both texts empty. Null or empty subject and
            // range are left empty in the same way.
            holder.kang_tv.setText("");
            holder.kang_tv1.setText("");
            // The id is compared as a string, so only the exact text "0" counts as no package.
            if(list.get(position).getPackage_id()!=null&&!list.get(position).getPackage_id().equals("0")){
                if(list.get(position).getSubject()!=null&&!list.get(position).getSubject().equals("")){
                    holder.kang_tv.setText(list.get(position).getSubject());
                }
                if(list.get(position).getRange_str()!=null&&!list.get(position).getRange_str().equals("")){
                    holder.kang_tv1.setText(list.get(position).getRange_str());
                }
            }
        }

        return convertView;
    }

    /**
     * Cached on the row view's tag so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        TextView kang_tv;
        TextView kang_tv1;


    }





}

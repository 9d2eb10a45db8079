/*
 * Binds each bean's title into tv_title of item_title_list and applies the constructor's maxLines
 * to every row, so all rows share one line limit.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.TitleListBean;

import java.util.ArrayList;

/** Article titles, each shown on at most maxLines lines. */
public class TitleListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TitleListBean.DatasBean> list;
    private final int maxLines;

    public TitleListAdapter(Context context, ArrayList<TitleListBean.DatasBean> list, int maxLines) {
        this.context = context;
        this.list = list;
        this.maxLines = maxLines;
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
        if (convertView == null) {
            // Inflated with no parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = View.inflate(context, R.layout.item_title_list, null);
        }
        TextView tv_title = convertView.findViewById(R.id.tv_title);
        // Set on each bind because the TextView may be a recycled one; maxLines never changes
        // after construction.
        tv_title.setMaxLines(maxLines);
        tv_title.setText(list.get(position).getTitle());
        return convertView;
    }
}

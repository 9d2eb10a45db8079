/*
 * Binds rehabilitation package entries to rows that show subject, objective, category, price, a
 * random popularity figure and a buy or bought label. The row whose position equals selectItem
 * gets a highlight background, and every other row is made transparent. The constructor
 * initialises the shared ImageLoader with the default configuration and creates an
 * AsyncImageLoader. Recycled rows are reused through a ViewHolder kept in the view's tag.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.RehabilitatioPageDatas;
import com.rennevex.knxmember.utils.AsyncImageLoader;
import com.rennevex.knxmember.widget.MyTextView2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Random;

public class RehabilitationPageAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private Context context;
    private ArrayList<RehabilitatioPageDatas> list;
    private AsyncImageLoader imageLoaders;
    /**
     * -1 matches no position, because positions start at 0, so no row is highlighted until
     * setSelectItem is called.
     */
    private int selectItem = -1;

    public RehabilitationPageAdapter(Context context, ArrayList<RehabilitatioPageDatas> list) {
        this.context = context;
        this.list = list;
        // ImageLoader.getInstance() returns a process-wide singleton, and init runs on it each
        // time an adapter is constructed.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoaders = new AsyncImageLoader(context);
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
        // Holds either a newly inflated row or the recycled convertView. The highlight background
        // is applied to it below.
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_packageinfo, null);
            viewHolder.name = view.findViewById(R.id.rank_name2);
            viewHolder.rank_name3 = view.findViewById(R.id.rank_name3);
            viewHolder.rank_name4 = view.findViewById(R.id.rank_name4);
            viewHolder.rank_name5 = view.findViewById(R.id.rank_name5);
            viewHolder.rank_name6 = view.findViewById(R.id.rank_name6);
            viewHolder.rank_name7 = view.findViewById(R.id.rank_name7);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.name.setText(list.get(position).getSubject());
        viewHolder.rank_name3.setText(list.get(position).getObjective());
        viewHolder.rank_name4.setText("分类："+list.get(position).getDisease_name());
        // The trailing "" forces string concatenation, so a null amount would show as "¥null".
        viewHolder.rank_name5.setText("¥" + list.get(position).getAmount() + "");
        // 人气为 100 到 1000 之间的随机展示值
        int RestNum = new Random().nextInt(1000)%(1000-100+1) + 100;
        viewHolder.rank_name6.setText("人气："+RestNum);
        // getIs_buy must not be null. Only the exact string "true" gives the grey bought label,
        // and anything else gives the green buy label.
        if (list.get(position).getIs_buy().equals("true")) {
            viewHolder.rank_name7.setTextColor(Color.parseColor("#cccccc"));
            viewHolder.rank_name7.setText("已购买 >");
        } else {
            viewHolder.rank_name7.setTextColor(Color.parseColor("#01B97F"));
            viewHolder.rank_name7.setText("购买 >");
        }


        // Both branches set the background, so a recycled row does not keep an earlier highlight.
        if (position == selectItem) {
            view.setBackgroundResource(R.color.beijing);
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        return view;
    }

    /**
     * Only stores the index. Call notifyDataSetChanged so the visible rows rebind and move the
     * highlight.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public class ViewHolder {
        MyTextView2 name;
        MyTextView2 rank_name3;
        MyTextView2 rank_name4;
        MyTextView2 rank_name5;
        MyTextView2 rank_name6;
        MyTextView2 rank_name7;
    }

}

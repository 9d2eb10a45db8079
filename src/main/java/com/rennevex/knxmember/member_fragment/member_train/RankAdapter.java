/*
 * Backs the ranking ListView. It turns each RankContent entry into a row with a rank, a finish
 * percentage, a name, an avatar and a thumbs-up button. Rows are recycled through a ViewHolder
 * kept in the view tag, so every field set for one position must be reset for the others. The
 * first three positions get medal images and a highlight colour in place of the number. Avatars
 * are requested through AsyncImageLoader over a default placeholder.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.RankContent;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.AsyncImageLoader;
import com.rennevex.knxmember.widget.goodview.GoodView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

    // 用来导入布局
    private Context context;
    private  AsyncImageLoader imageLoaders;
    // 填充数据的list
    private ArrayList<RankContent> list;
    ImageLoader imageLoader;

    // 构造器
    public RankAdapter(Context context, ArrayList<RankContent> content) {
        this.context = context;
        this.list = content;
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader singleton with a default configuration each time an
        // adapter is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        imageLoaders = new AsyncImageLoader(context);
        // A single GoodView popup is shared by all rows, and each tap shows it over the tapped
        // button.
        mGoodView = new GoodView(context);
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
        // The id is just the list position.
        return position;
    }

    GoodView mGoodView;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_ranklistview, null);
            /**
             * 初始化控件
             */
            holder.number = (TextView) convertView
                    .findViewById(R.id.rank_listview_number);
            holder.rank_image = (ImageView) convertView.findViewById(R.id.rank_image);
            holder.good2 = (ImageView) convertView.findViewById(R.id.good2);
            // The button's original drawable is captured once per inflated row, so the reset
            // further down can undo a "liked" icon left by another position.
            holder.good2Default = holder.good2.getDrawable();
            holder.num = (TextView) convertView
                    .findViewById(R.id.rank_listview_num);
            holder.name = (TextView) convertView
                    .findViewById(R.id.rank_name2);
            holder.img = (ImageView) convertView
                    .findViewById(R.id.rank_listview_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        /**
         * 填充数据
         */

        holder.number.setText("" + (position + 1));


        // finish_ratio must be integer text; for example "85" displays as "85%". Any other text
        // throws NumberFormatException from parseInt.
        int flag = Integer.parseInt(list.get(position).getFinish_ratio());
        // Positions 0 to 2 hide the number and show a medal image with the orange percentage. From
        // position 3 on, the number shows position+1 (position 3 shows "4") in grey. Both branches
        // set visibility and colour, because a recycled row may come from the other branch.
        if (position == 0 || position == 1 || position == 2) {
            holder.number.setVisibility(View.GONE);
            holder.rank_image.setVisibility(View.VISIBLE);
            if(position == 0)  holder.rank_image.setBackgroundResource(R.drawable.icon_pml_dym);
            else if(position == 1)  holder.rank_image.setBackgroundResource(R.drawable.icon_pml_dem);
            else if(position == 2)  holder.rank_image.setBackgroundResource(R.drawable.icon_pml_dsm);
            holder.num.setTextColor(Color.parseColor("#ffb525"));
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.rank_image.setVisibility(View.GONE);
            holder.num.setTextColor(Color.parseColor("#474747"));
        }
        holder.num.setText(flag + "%");
        holder.name.setText(list.get(position).getName());

        final ViewHolder finalHolder = holder;
        // The reset is needed because a recycled row may still show the liked icon. The liked
        // state is only on screen and is not stored in the list item.
        holder.good2.setImageDrawable(holder.good2Default);
        // The anonymous listener needs the final copy of the holder. Taps change only the icon and
        // show the "+1" popup.
        holder.good2.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.good2.setImageResource(R.drawable.icon_pml_dz);

                mGoodView.setText("+1");
                mGoodView.show( finalHolder.good2);
            }
        });

        String url = Urls.HOST + list.get(position).getAvatar();
        // The view is tagged with the URL it should show before the load starts.
        holder.img.setTag(url);
        // 设置图片
        holder.img.setImageResource(R.drawable.default_avatar);
        // 异步加载图片
        if (!TextUtils.isEmpty(url)) {
            Bitmap bmp = imageLoaders.loadImage(holder.img, url);
            // A bitmap the loader returns right away is applied directly.
            if (bmp != null)
                holder.img.setImageBitmap(bmp);

        }
        return convertView;
    }

    // 把所有item中的控件定义在该类中，方便ViewHolder对控件的调用
    public class ViewHolder {
        TextView number, num;
        TextView name;
        ImageView img,good2;
        Drawable good2Default;
        ImageView rank_image;
    }
}

/*
 * Binds a list of ClassificationDatas to rows of the classification layout. Each row shows an
 * image loaded from Urls.HOST plus the item's image path, the device name, the description and a
 * bound/unbound label taken from the item's tag. Rows are recycled through a ViewHolder kept in
 * the view's tag.
 */
package com.rennevex.knxmember.member_fragment.member_my.wearable_device;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ClassificationDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class ClassificationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ClassificationDatas> list;
    /**
     * Reassigned on every getView call, so it is only meaningful within that call.
     */
    ViewHolder holder=null;
    ImageLoader imageLoader=ImageLoader.getInstance();
    private String package_id;
    public ClassificationAdapter(Context context, ArrayList<ClassificationDatas> list) {
        this.context=context;
        // The list is kept by reference, so changes made by the caller show up after
        // notifyDataSetChanged.
        this.list=list;
    }

    public ClassificationAdapter(Context context, ArrayList<ClassificationDatas> datas, String package_id) {
        this.context=context;
        this.list=datas;
        this.package_id=package_id;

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
        // A new row is inflated only when convertView is null. Otherwise the cached holder is
        // reused.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.classification,null);
            holder.tv1= (TextView) convertView.findViewById(R.id.tv1);
            holder.tv2= (TextView) convertView.findViewById(R.id.tv2);
            holder.tv3= (TextView) convertView.findViewById(R.id.tv3);
            // Records the label's original colors once, at inflate time, so unbound rows can
            // restore them after a recycled view was turned green.
            holder.tv3Colors=holder.tv3.getTextColors();
            holder.image= (ImageView) convertView.findViewById(R.id.image_cla);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        // The image address is the host prefix joined with the item's relative image path.
        imageLoader.displayImage(Urls.HOST+list.get(position).getImg(),holder.image);
        holder.tv1.setText(list.get(position).getDevice_name());
        holder.tv2.setText(list.get(position).getDescrirpion());
        // Tag 1 shows the bound label in green. Any other value shows the unbound label in the
        // layout's original color.
        if (list.get(position).getTag()==1){
            holder.tv3.setText("已绑定");
            holder.tv3.setTextColor(Color.GREEN);

        }else {
            holder.tv3.setText("未绑定");
            holder.tv3.setTextColor(holder.tv3Colors);
        }
        return convertView;
    }

    public  class ViewHolder{
        TextView tv1,tv2,tv3;
        ColorStateList tv3Colors;
        ImageView image;
    }
}

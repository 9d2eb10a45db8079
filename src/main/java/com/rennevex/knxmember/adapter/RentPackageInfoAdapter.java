/*
 * Binds a list of rent-package records into list rows, filling each row's name, duration, spec,
 * price, struck-through prefer price and up to two promotion messages, and picking the button
 * label from the item code. getView inflates the row layout only for a new view and caches its
 * widgets in a ViewHolder kept as the view's tag, so a recycled view is only rebound. setColor is
 * a separate helper that records each literal occurrence of a substring as an Entity range and
 * then colors those ranges in a SpannableStringBuilder.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.RentShopListBean;
import com.rennevex.knxmember.widget.MyTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class RentPackageInfoAdapter extends BaseAdapter {

    /**
     * Kept by reference and read directly by getCount, getItem and getView, so it must not be
     * null.
     */
    private List<RentShopListBean.DatasBean> list;
    private Context context;
    public static int selectPosition = -1;

    public RentPackageInfoAdapter(Context context, List<RentShopListBean.DatasBean> list) {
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
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // widgets are looked up once; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root layout params of the row layout are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_rent_info, null);
            holder.shop_item_name = convertView.findViewById(R.id.shop_item_name);
            holder.shop_duration = convertView.findViewById(R.id.shop_duration);
            holder.shop_duration1 = convertView.findViewById(R.id.shop_duration1);
            holder.shop_price = convertView.findViewById(R.id.shop_price);
            holder.shop_prefer_price = convertView.findViewById(R.id.shop_prefer_price);
            holder.shop_price_tv1 = convertView.findViewById(R.id.shop_price_tv1);
            holder.tv_v1 = convertView.findViewById(R.id.tv_v1);
            holder.tv_prefer_msg1 = convertView.findViewById(R.id.tv_prefer_msg1);
            holder.tv_prefer_msg2 = convertView.findViewById(R.id.tv_prefer_msg2);
            holder.lin_prefer_msg = convertView.findViewById(R.id.lin_prefer_msg);
            holder.btn_shop_rent = convertView.findViewById(R.id.btn_shop_rent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Code "08" gets one label and any other non-empty code gets the other; a null or empty
        // code leaves the button text unchanged, which on a recycled row is the previous item's
        // label.
        if(list.get(position).getItem_code()!=null&&!"".equals(list.get(position).getItem_code())){
            if("08".equals(list.get(position).getItem_code())){
                holder.btn_shop_rent.setText("购买");
            }else{
                holder.btn_shop_rent.setText("续租");
            }
        }

        // Name and duration are only written when present, so a missing value also leaves a
        // recycled row's old text.
        if (list.get(position).getItem_name() != null && !"".equals(list.get(position).getItem_name())) {
            holder.shop_item_name.setText(list.get(position).getItem_name());
        }
        if (list.get(position).getDuration() != null && !"".equals(list.get(position).getDuration())) {
            holder.shop_duration1.setText(""+list.get(position).getDuration());
        }
        if (list.get(position).getItem_spec() != null && !"".equals(list.get(position).getItem_spec())) {
            holder.shop_duration.setVisibility(View.VISIBLE);
            holder.tv_v1.setVisibility(View.VISIBLE);
            // Drops the last character of the spec, so "12X" shows "12" and a one-character spec
            // shows empty text.
            holder.shop_duration.setText(""+list.get(position).getItem_spec().substring(0,list.get(position).getItem_spec().length()-1));
        }else{
            holder.shop_duration.setVisibility(View.GONE);
            holder.tv_v1.setVisibility(View.GONE);
        }
        if (list.get(position).getPrice() != null && !"".equals(list.get(position).getPrice())) {
            // The "0.00" pattern always prints two decimals and a leading zero below 1, so 12.5
            // gives "12.50" and 0.5 gives "0.50". A non-numeric price makes parseDouble throw
            // NumberFormatException.
            DecimalFormat decimalFormat=new DecimalFormat("0.00");
            holder.shop_price.setText("¥"+decimalFormat.format(Double.parseDouble(list.get(position).getPrice())));
        }else{
            // Cleared so a recycled row does not keep the price of its previous item.
            holder.shop_price.setText("");
        }
        if (list.get(position).getPrefer_price() != null && !"".equals(list.get(position).getPrefer_price())) {
            holder.shop_price_tv1.setVisibility(View.VISIBLE);
            holder.shop_prefer_price.setVisibility(View.VISIBLE);
            // Unlike the main price, the prefer price is shown as received, without the
            // two-decimal formatting.
            holder.shop_prefer_price.setText("¥"+list.get(position).getPrefer_price());
            // OR-ing adds the strike-through flag while keeping the paint's other flags.
            holder.shop_prefer_price.getPaint().setFlags(holder.shop_prefer_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.shop_price_tv1.setVisibility(View.GONE);
            holder.shop_prefer_price.setVisibility(View.GONE);
        }
        // Two messages show both slots, one shows only the first, and any other count hides the
        // whole block. A null list hides the whole block as well.
        if (list.get(position).getPrefer_msg() != null ) {
            if(list.get(position).getPrefer_msg().size()==2){
                holder.lin_prefer_msg.setVisibility(View.VISIBLE);
                holder.tv_prefer_msg1.setVisibility(View.VISIBLE);
                holder.tv_prefer_msg2.setVisibility(View.VISIBLE);
                // A null or empty message leaves this slot with whatever text it had before.
                if (list.get(position).getPrefer_msg().get(0) != null && !"".equals(list.get(position).getPrefer_msg().get(0))) {
                    holder.tv_prefer_msg1.setText(""+list.get(position).getPrefer_msg().get(0));
                }
                if (list.get(position).getPrefer_msg().get(1) != null && !"".equals(list.get(position).getPrefer_msg().get(1))) {
                    holder.tv_prefer_msg2.setText(""+list.get(position).getPrefer_msg().get(1));
                }
            }else if(list.get(position).getPrefer_msg().size()==1){
                holder.lin_prefer_msg.setVisibility(View.VISIBLE);
                holder.tv_prefer_msg1.setVisibility(View.VISIBLE);
                // only one message: the second slot stays hidden
                holder.tv_prefer_msg2.setVisibility(View.GONE);
                if (list.get(position).getPrefer_msg().get(0) != null && !"".equals(list.get(position).getPrefer_msg().get(0))) {
                    holder.tv_prefer_msg1.setText(""+list.get(position).getPrefer_msg().get(0));
                }
            }else{
                holder.lin_prefer_msg.setVisibility(View.GONE);
                holder.tv_prefer_msg1.setVisibility(View.GONE);
                holder.tv_prefer_msg2.setVisibility(View.GONE);
            }
        }else{
            holder.lin_prefer_msg.setVisibility(View.GONE);
            holder.tv_prefer_msg1.setVisibility(View.GONE);
            holder.tv_prefer_msg2.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        TextView shop_item_name;
        TextView shop_duration;
        TextView shop_duration1;
        TextView shop_price;
        TextView shop_prefer_price;
        TextView shop_price_tv1;
        TextView btn_shop_rent;
        MyTextView tv_v1;
        MyTextView tv_prefer_msg1;
        MyTextView tv_prefer_msg2;
        LinearLayout lin_prefer_msg;

    }

    // colors every occurrence of s inside text
    public SpannableStringBuilder setColor(String text, String s, @ColorInt int color) {
        // s is quoted so split matches it literally, and the -1 limit keeps trailing empty strings,
        // so the number of parts is always one more than the number of occurrences.
        String[] split = text.split(Pattern.quote(s), -1);
        // Sized to the part count, which is one more than the number of matches it will hold.
        List<Entity> entities = new ArrayList<>(split.length);
        // Number of occurrences: "a-b-c" split on "-" gives three parts, so two matches are
        // located.
        int realLen = split.length - 1;
        for (int i = 0; i < realLen; i++) {
            Entity entity = new Entity();
            int start;
            if (i == 0) {
                start = text.indexOf(s);
            } else {
                // Searching from the previous match's end finds matches left to right without
                // overlap; for "aaaa" and "aa" the split gives three empty parts, and the starts
                // found are 0 and 2.
                start = text.indexOf(s, entities.get(i - 1).end);
            }
            entity.start = start;
            entity.end = start + s.length();
            entities.add(entity);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int i = 0; i < entities.size(); i++) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted right at either edge of a match
            // from taking the color.
            builder.setSpan(
                    colorSpan,
                    entities.get(i).start,
                    entities.get(i).end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * One match as a half-open range: start is its first index and end is start plus the length of
     * s.
     */
    public class Entity {
        public int start;
        public int end;

        @Override
        public String toString() {
            return "Entity{" +
                    "start=" + start +
                    ", end=" + end +
                    '}';
        }
    }




}

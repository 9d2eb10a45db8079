/*
 * Binds shop items to list rows showing a name, a duration, a spec, a price, an optional second
 * price drawn struck through, and up to two promotional messages. Row views are reused through a
 * ViewHolder kept in each view's tag. Each optional part is shown or hidden from its own field, so
 * a row's layout follows the item bound to it. setColor is a separate helper that colors every
 * literal occurrence of a key in a text. It records each match as an Entity and then applies spans
 * over those ranges.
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

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ShopListBean;
import com.rennevex.knxmember.widget.MyTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class PackageInfoAdapter extends BaseAdapter {

    private Context context;
    private List<ShopListBean.DatasBean> list;

    public static int selectPosition = -1;

    public PackageInfoAdapter(Context context, List<ShopListBean.DatasBean> list) {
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
        // Rows are inflated only when there is no view to recycle. A recycled view carries its
        // ViewHolder in its tag, so the findViewById lookups run once per view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_info, null);
            viewHolder.shop_item_name = (TextView) convertView.findViewById(R.id.shop_item_name);
            viewHolder.shop_duration = (TextView) convertView.findViewById(R.id.shop_duration);
            viewHolder.shop_duration1 = (TextView) convertView.findViewById(R.id.shop_duration1);
            viewHolder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
            viewHolder.shop_prefer_price = (TextView) convertView.findViewById(R.id.shop_prefer_price);
            viewHolder.shop_price_tv1 = (TextView) convertView.findViewById(R.id.shop_price_tv1);
            // These three are cast to MyTextView, so the layout must use that class for these ids
            // or the cast throws.
            viewHolder.tv_v1 = (MyTextView) convertView.findViewById(R.id.tv_v1);
            viewHolder.tv_prefer_msg1 = (MyTextView) convertView.findViewById(R.id.tv_prefer_msg1);
            viewHolder.tv_prefer_msg2 = (MyTextView) convertView.findViewById(R.id.tv_prefer_msg2);
            viewHolder.lin_prefer_msg = (LinearLayout) convertView.findViewById(R.id.lin_prefer_msg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A field shows the value when it is non-empty and is cleared otherwise, so a recycled
        // view does not keep the text it showed for an earlier row.
        if (list.get(position).getItem_name() != null && !"".equals(list.get(position).getItem_name())) {
            viewHolder.shop_item_name.setText(list.get(position).getItem_name());
        } else {
            viewHolder.shop_item_name.setText("");
        }

        if (list.get(position).getDuration() != null && !"".equals(list.get(position).getDuration())) {
            viewHolder.shop_duration1.setText(list.get(position).getDuration() + "");
        } else {
            viewHolder.shop_duration1.setText("");
        }
        //去掉item_spec末尾的时间单位后显示所选时间
        if (list.get(position).getItem_spec() != null && !"".equals(list.get(position).getItem_spec())) {
            viewHolder.shop_duration.setVisibility(View.VISIBLE);
            viewHolder.tv_v1.setVisibility(View.VISIBLE);
            // Dropping the last character keeps everything before it, so a one-character spec
            // leaves this view empty but still visible, along with tv_v1.
            viewHolder.shop_duration.setText(list.get(position).getItem_spec().substring(0, list.get(position).getItem_spec().length() - 1) + "");
        } else {
            viewHolder.shop_duration.setVisibility(View.GONE);
            viewHolder.tv_v1.setVisibility(View.GONE);
        }

        if (list.get(position).getPrice() != null && !"".equals(list.get(position).getPrice())) {
            // "0.00" forces two fraction digits and at least one integer digit, so 12.5 shows "12.50"
            // and 0.5 shows "0.50". A price that is not numeric throws NumberFormatException.
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            viewHolder.shop_price.setText("¥" + decimalFormat.format(Double.parseDouble(list.get(position).getPrice())));
        }

        // A non-empty second price shows both it and its label view; otherwise both are hidden
        // together.
        if (list.get(position).getPrefer_price() != null && !"".equals(list.get(position).getPrefer_price())) {
            viewHolder.shop_price_tv1.setVisibility(View.VISIBLE);
            viewHolder.shop_prefer_price.setVisibility(View.VISIBLE);
            viewHolder.shop_prefer_price.setText("¥" + list.get(position).getPrefer_price());
            // The flags are OR-ed so the paint keeps its other flags while gaining strike-through.
            viewHolder.shop_prefer_price.getPaint().setFlags(viewHolder.shop_prefer_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.shop_price_tv1.setVisibility(View.GONE);
            viewHolder.shop_prefer_price.setVisibility(View.GONE);
        }

        // Only lists of one or two messages are shown, and any other size hides the block. A null
        // list also hides the block.
        if (list.get(position).getPrefer_msg() != null) {
            // With two messages, each view is filled only when its own message is non-empty. An
            // empty message leaves the text that view already had.
            if (list.get(position).getPrefer_msg().size() == 2) {
                viewHolder.lin_prefer_msg.setVisibility(View.VISIBLE);
                viewHolder.tv_prefer_msg1.setVisibility(View.VISIBLE);
                viewHolder.tv_prefer_msg2.setVisibility(View.VISIBLE);

                if (list.get(position).getPrefer_msg().get(0) != null && !"".equals(list.get(position).getPrefer_msg().get(0))) {
                    viewHolder.tv_prefer_msg1.setText(list.get(position).getPrefer_msg().get(0) + "");
                }

                if (list.get(position).getPrefer_msg().get(1) != null && !"".equals(list.get(position).getPrefer_msg().get(1))) {
                    viewHolder.tv_prefer_msg2.setText(list.get(position).getPrefer_msg().get(1) + "");
                }
            } else if (list.get(position).getPrefer_msg().size() == 1) {
                viewHolder.lin_prefer_msg.setVisibility(View.VISIBLE);
                viewHolder.tv_prefer_msg1.setVisibility(View.VISIBLE);
                // only one message: the second view has nothing to show
                viewHolder.tv_prefer_msg2.setVisibility(View.GONE);

                if (list.get(position).getPrefer_msg().get(0) != null && !"".equals(list.get(position).getPrefer_msg().get(0))) {
                    viewHolder.tv_prefer_msg1.setText(list.get(position).getPrefer_msg().get(0) + "");
                }
            } else {
                viewHolder.lin_prefer_msg.setVisibility(View.GONE);
                viewHolder.tv_prefer_msg1.setVisibility(View.GONE);
                viewHolder.tv_prefer_msg2.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lin_prefer_msg.setVisibility(View.GONE);
            viewHolder.tv_prefer_msg1.setVisibility(View.GONE);
            viewHolder.tv_prefer_msg2.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        TextView shop_item_name, shop_duration, shop_duration1, shop_price, shop_prefer_price, shop_price_tv1;
        MyTextView tv_prefer_msg1, tv_prefer_msg2,tv_v1;
        LinearLayout lin_prefer_msg;
    }

    /**
     * Marks one match of the key. start is the match's first index and end is the index just past
     * it, which is the half-open range setSpan expects.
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

    /**
     * Colors each non-overlapping occurrence of key in text and returns the styled text.
     * Pattern.quote makes the key match literally, so characters such as '.' or '*' are not
     * treated as regex.
     */
    public SpannableStringBuilder setColor(String text, String key, int color) {

        String[] strings = text.split(Pattern.quote(key));

        ArrayList<Entity> pos = new ArrayList<Entity>(strings.length);
        // split drops trailing empty strings, so the match count equals the piece count when text
        // ends with key and is one less otherwise. "aXbXc" gives three pieces and two matches;
        // "aXbX" gives two pieces and, since it ends with X, two matches.
        int num = (text.endsWith(key) ? strings.length : strings.length - 1);

        //解析出需要高亮的start和end
        for (int i = 0; i < num; i++) {
            Entity mEntity = new Entity();
            // Searching from the previous end keeps matches in order and stops them from
            // overlapping. With "aXbXc" and key X, the starts are 1 and 3.
            int start = (i == 0 ? text.indexOf(key) : text.indexOf(key, pos.get(i - 1).end));

            mEntity.start = start;
            // A key of length 3 starting at 5 gets end 8, so it covers indexes 5 to 7 and the next
            // search starts at 8.
            mEntity.end = start + key.length();
            pos.add(mEntity);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        for (int j = 0; j < pos.size(); j++) {
            // SPAN_EXCLUSIVE_EXCLUSIVE stops text inserted later right at a span's edges from
            // taking the color.
            builder.setSpan(new ForegroundColorSpan(color), pos.get(j).start, pos.get(j).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;

    }
}

/*
 * Binds each order into item_payment_on_behalf_of, turning pay_status into a text label and
 * prefixing the amount with a yen sign. The whole row gets a click listener that chooses the
 * details screen from template_id, and both screens receive the order number and template id as
 * extras.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.PaymentOnBehalfOfBean;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.OnlineConsultationServiceOrderDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.OrderDetailsActivity;

import java.util.List;

/**
 * Order rows of the order tabs (new_buy.fragment.*): number, state, title, time and amount; a tap
 * opens the order's details (online consultations, template "0", have their own screen, as in
 * PayWayActivity).
 */
public class PayMentOnBehalfOfAdapter extends BaseAdapter {
    private final Context context;
    private final List<PaymentOnBehalfOfBean.DatasBean> list;

    public PayMentOnBehalfOfAdapter(Context context, List<PaymentOnBehalfOfBean.DatasBean> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_on_behalf_of, parent, false);
        }
        // final so the click listener captures the order bound in this call.
        final PaymentOnBehalfOfBean.DatasBean order = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_order_no)).setText("订单编号：" + order.getOrder_no());
        // pay_status "0" maps to the awaiting-payment label, "1" to completed, and every other
        // value, null included, to cancelled.
        String status;
        if ("0".equals(order.getPay_status())) {
            status = "待付款";
        } else if ("1".equals(order.getPay_status())) {
            status = "已完成";
        } else {
            status = "已取消";
        }
        ((TextView) convertView.findViewById(R.id.item_order_status)).setText(status);
        ((TextView) convertView.findViewById(R.id.item_order_subject)).setText(order.getSubject());
        ((TextView) convertView.findViewById(R.id.item_order_time)).setText(order.getCreate_time());
        ((TextView) convertView.findViewById(R.id.item_order_amount)).setText("¥" + order.getAmount());
        // Set again on every bind so a recycled row opens the order it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // A null-safe string comparison; any template id other than "0", null included,
                // opens OrderDetailsActivity.
                if ("0".equals(order.getTemplate_id())) {
                    intent = new Intent(context, OnlineConsultationServiceOrderDetailsActivity.class);
                    // Online consultations also get an empty OnlineType extra.
                    intent.putExtra("OnlineType", "");
                } else {
                    intent = new Intent(context, OrderDetailsActivity.class);
                }
                // Both targets receive order_no and template_id.
                intent.putExtra("order_no", order.getOrder_no());
                intent.putExtra("template_id", order.getTemplate_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}

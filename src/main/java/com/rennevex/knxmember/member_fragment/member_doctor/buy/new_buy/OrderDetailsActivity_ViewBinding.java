/*
 * Looks up the order-details screen's views under one root view and stores each in a field of
 * OrderDetailsActivity, then clears those fields again on request. Either constructor can start
 * the binding: the one-argument form uses the activity's window decor view as the root and passes
 * it on to the two-argument form, which does every lookup. The instance keeps the activity in
 * target between binding and unbind. Unbind can run only once, because a second call finds target
 * null and throws. The activity's view fields hold views only between construction and unbind, and
 * each is null afterwards.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyTextView2;
import com.rennevex.knxmember.widget.TimerTextView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity from construction until unbind. A null value marks the bindings as
     * cleared, and unbind relies on that check.
     */
    private OrderDetailsActivity target;

    /**
     * Roots the search at the window's decor view, so any view in the activity's content is
     * reachable. The content must already be set on the window when this runs, or the required
     * lookups fail.
     */
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup finds the view with the given id under source and casts it to the given class. A
     * missing view or a mismatched type makes the call throw, with the quoted field description in
     * the message. One bad id therefore aborts the whole binding and leaves the fields bound
     * before it already set.
     */
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        target.payment_day = Utils.findRequiredViewAsType(source, R.id.payment_day, "field 'payment_day'", MyTextView2.class);
        // The field name and the id name differ here, so this field receives whatever view carries
        // the details_address id in the layout.
        target.activity_payway_return = Utils.findRequiredViewAsType(source, R.id.details_address, "field 'activity_payway_return'", TextView.class);
        target.details_time = Utils.findRequiredViewAsType(source, R.id.details_time, "field 'details_time'", TimerTextView.class);
        target.details_subject = Utils.findRequiredViewAsType(source, R.id.details_subject, "field 'details_subject'", MyTextView2.class);
        target.details_objective = Utils.findRequiredViewAsType(source, R.id.details_objective, "field 'details_objective'", MyTextView2.class);
        target.disease_name = Utils.findRequiredViewAsType(source, R.id.disease_name, "field 'disease_name'", MyTextView2.class);
        target.details_address_name = Utils.findRequiredViewAsType(source, R.id.details_address_name, "field 'details_address_name'", TextView.class);
        target.details_address_phone = Utils.findRequiredViewAsType(source, R.id.details_address_phone, "field 'details_address_phone'", TextView.class);
        target.details_invoice_type = Utils.findRequiredViewAsType(source, R.id.details_invoice_type, "field 'details_invoice_type'", TextView.class);
        target.details_start_date = Utils.findRequiredViewAsType(source, R.id.details_start_date, "field 'details_start_date'", TextView.class);
        target.details_order_id = Utils.findRequiredViewAsType(source, R.id.details_order_id, "field 'details_order_id'", TextView.class);
        target.details_create_time = Utils.findRequiredViewAsType(source, R.id.details_create_time, "field 'details_create_time'", TextView.class);
        target.details_amount1 = Utils.findRequiredViewAsType(source, R.id.details_amount1, "field 'details_amount1'", TextView.class);
        target.disease_byuer_body = Utils.findRequiredViewAsType(source, R.id.disease_byuer_body, "field 'disease_byuer_body'", TextView.class);
        target.disease_doc_name = Utils.findRequiredViewAsType(source, R.id.disease_doc_name, "field 'disease_doc_name'", MyTextView2.class);
        target.details_amount = Utils.findRequiredViewAsType(source, R.id.details_amount, "field 'details_amount'", TextView.class);
        target.details_invoice_title = Utils.findRequiredViewAsType(source, R.id.details_invoice_title, "field 'details_invoice_title'", TextView.class);
        target.details_invoice_tax_no = Utils.findRequiredViewAsType(source, R.id.details_invoice_tax_no, "field 'details_invoice_tax_no'", TextView.class);
        target.details_time_paid = Utils.findRequiredViewAsType(source, R.id.details_time_paid, "field 'details_time_paid'", TextView.class);
        target.details_channel = Utils.findRequiredViewAsType(source, R.id.details_channel, "field 'details_channel'", TextView.class);
        target.default_amount_amount = Utils.findRequiredViewAsType(source, R.id.default_amount_amount, "field 'default_amount_amount'", TextView.class);
        target.default_payment = Utils.findRequiredViewAsType(source, R.id.default_payment, "field 'default_payment'", TextView.class);
        // The pay and cancel buttons are bound as plain Button fields only, and no click listeners
        // are attached in this class.
        target.details_order_pay = Utils.findRequiredViewAsType(source, R.id.details_order_pay, "field 'details_order_pay'", Button.class);
        target.details_order_cancle = Utils.findRequiredViewAsType(source, R.id.details_order_cancle, "field 'details_order_cancle'", Button.class);
        target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
        target.order_details = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'order_details'", RelativeLayout.class);
        target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
        target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
        target.payment_phone = Utils.findRequiredViewAsType(source, R.id.payment_phone, "field 'payment_phone'", ImageView.class);
        target.address_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.address_RelativeLayout, "field 'address_RelativeLayout'", RelativeLayout.class);
        target.relative_tax_no = Utils.findRequiredViewAsType(source, R.id.relative_tax_no, "field 'relative_tax_no'", RelativeLayout.class);
        target.relative_invoice_title = Utils.findRequiredViewAsType(source, R.id.relative_invoice_title, "field 'relative_invoice_title'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target to a local before nulling the field, so the view fields can still be
        // cleared through the local after the binder itself releases the activity.
        OrderDetailsActivity target = this.target;
        // A repeated unbind finds target already null and throws instead of clearing the fields a
        // second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound view field so the activity no longer references its views. Any later
        // read of these fields sees null.
        target.payment_day = null;
        target.activity_payway_return = null;
        target.details_time = null;
        target.details_subject = null;
        target.details_objective = null;
        target.disease_name = null;
        target.details_address_name = null;
        target.details_address_phone = null;
        target.details_invoice_type = null;
        target.details_start_date = null;
        target.details_order_id = null;
        target.details_create_time = null;
        target.details_amount1 = null;
        target.disease_byuer_body = null;
        target.disease_doc_name = null;
        target.details_amount = null;
        target.details_invoice_title = null;
        target.details_invoice_tax_no = null;
        target.details_time_paid = null;
        target.details_channel = null;
        target.default_amount_amount = null;
        target.default_payment = null;
        target.details_order_pay = null;
        target.details_order_cancle = null;
        target.relativeLayout_return = null;
        target.order_details = null;
        target.sc = null;
        target.ll_two_button = null;
        target.payment_phone = null;
        target.address_RelativeLayout = null;
        target.relative_tax_no = null;
        target.relative_invoice_title = null;
    }
}

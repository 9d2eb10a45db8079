/*
 * Connects an order-details activity to the views in its inflated layout: the constructor looks up
 * each widget by resource id and stores it in the matching field of the activity, and unbind()
 * later sets every one of those fields back to null. Lookups go through ButterKnife's Utils, so a
 * missing id or a view of the wrong class fails fast with an exception that names the field. The
 * binding holds the activity reference between the two calls, and unbind() may run only once.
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

public class OrderDetailsCloseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set in the constructor and cleared by unbind(), where a null
   * value marks the bindings as already released.
   */
  private OrderDetailsCloseActivity target;

  /**
   * Binds against the window's decor view, so the whole view tree is searched; the content layout
   * must already be set on the activity, otherwise the required lookups below throw.
   */
  public OrderDetailsCloseActivity_ViewBinding(OrderDetailsCloseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view can serve as source, as long as all the ids below sit somewhere under it. Each
   * lookup is required and the string argument is only used in the error message, so the first
   * absent or mistyped view aborts the constructor and leaves later fields unset.
   */
  public OrderDetailsCloseActivity_ViewBinding(OrderDetailsCloseActivity target, View source) {
    this.target = target;

    target.payment_day = Utils.findRequiredViewAsType(source, R.id.payment_day, "field 'payment_day'", MyTextView2.class);
    // The field activity_payway_return receives the view with id details_address, not an id of its
    // own name; changing that layout id means changing this line too.
    target.activity_payway_return = Utils.findRequiredViewAsType(source, R.id.details_address, "field 'activity_payway_return'", TextView.class);
    // Declared as TimerTextView, so the layout's view at details_time must be that class or a
    // subclass, or the type check throws.
    target.details_time = Utils.findRequiredViewAsType(source, R.id.details_time, "field 'details_time'", TimerTextView.class);
    target.order_tv1 = Utils.findRequiredViewAsType(source, R.id.order_tv1, "field 'order_tv1'", TextView.class);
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
    target.default_amount_amount = Utils.findRequiredViewAsType(source, R.id.default_amount_amount, "field 'default_amount_amount'", TextView.class);
    target.default_payment = Utils.findRequiredViewAsType(source, R.id.default_payment, "field 'default_payment'", TextView.class);
    // Both buttons are bound as plain Button; no click listeners are attached in this binding, so
    // it only supplies the references.
    target.details_order_pay = Utils.findRequiredViewAsType(source, R.id.details_order_pay, "field 'details_order_pay'", Button.class);
    target.details_order_cancle = Utils.findRequiredViewAsType(source, R.id.details_order_cancle, "field 'details_order_cancle'", Button.class);
    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.order_details = Utils.findRequiredViewAsType(source, R.id.order_details, "field 'order_details'", RelativeLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
    target.details_time_paid = Utils.findRequiredViewAsType(source, R.id.details_time_paid, "field 'details_time_paid'", TextView.class);
    target.payment_phone = Utils.findRequiredViewAsType(source, R.id.payment_phone, "field 'payment_phone'", ImageView.class);
    target.details_channel = Utils.findRequiredViewAsType(source, R.id.details_channel, "field 'details_channel'", TextView.class);
    target.default_payment_title = Utils.findRequiredViewAsType(source, R.id.default_payment_title, "field 'default_payment_title'", TextView.class);
    target.address_RelativeLayout = Utils.findRequiredViewAsType(source, R.id.address_RelativeLayout, "field 'address_RelativeLayout'", RelativeLayout.class);
    target.relative_tax_no = Utils.findRequiredViewAsType(source, R.id.relative_tax_no, "field 'relative_tax_no'", RelativeLayout.class);
    target.relative_invoice_title = Utils.findRequiredViewAsType(source, R.id.relative_invoice_title, "field 'relative_invoice_title'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local before the check lets the fields be cleared after this.target has already
    // been nulled.
    OrderDetailsCloseActivity target = this.target;
    // A second unbind() call finds null here and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views, so the view tree is not
    // kept alive through the activity after unbinding; this list mirrors the constructor one to
    // one.
    target.payment_day = null;
    target.activity_payway_return = null;
    target.details_time = null;
    target.order_tv1 = null;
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
    target.default_amount_amount = null;
    target.default_payment = null;
    target.details_order_pay = null;
    target.details_order_cancle = null;
    target.relativeLayout_return = null;
    target.order_details = null;
    target.sc = null;
    target.ll_two_button = null;
    target.details_time_paid = null;
    target.payment_phone = null;
    target.details_channel = null;
    target.default_payment_title = null;
    target.address_RelativeLayout = null;
    target.relative_tax_no = null;
    target.relative_invoice_title = null;
  }
}

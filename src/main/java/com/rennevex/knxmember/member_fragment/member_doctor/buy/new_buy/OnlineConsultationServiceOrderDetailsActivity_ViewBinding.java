/*
 * Binds the views of an order details screen to fields on its activity and clears them again when
 * the screen no longer needs them. For each field, the constructor looks up a resource id in a
 * root view, casts the result to the field's declared widget type and assigns it. `unbind` then
 * sets every one of those fields to null. The one-argument constructor uses the activity window's
 * decor view as the root, so it only finds these views once the activity's content view is in
 * place. Every lookup is required, so a missing id or a widget of the wrong type stops
 * construction.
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

public class OnlineConsultationServiceOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays set from construction until `unbind`, and its null value
   * afterwards is how `unbind` detects that the bindings were already cleared.
   */
  private OnlineConsultationServiceOrderDetailsActivity target;

  /**
   * Convenience constructor for an activity. The decor view holds the whole window hierarchy, so
   * views added through the activity's content view can be found under it.
   */
  public OnlineConsultationServiceOrderDetailsActivity_ViewBinding(
      OnlineConsultationServiceOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * `source` can be any view whose hierarchy holds all the ids below. The target is stored before
   * any lookup, so it is already set even if a later lookup throws.
   */
  public OnlineConsultationServiceOrderDetailsActivity_ViewBinding(
      OnlineConsultationServiceOrderDetailsActivity target, View source) {
    this.target = target;

    // Each call finds the view with this id under `source` and casts it to the given class. The
    // quoted string only names the field in the exception Butter Knife throws when the view is
    // absent or of another type. Lookups run in order, so a failure leaves earlier fields assigned
    // and later ones untouched.
    target.details_invoice_type = Utils.findRequiredViewAsType(source, R.id.details_invoice_type,
        "field 'details_invoice_type'", TextView.class);
    target.details_start_date = Utils.findRequiredViewAsType(source, R.id.details_start_date,
        "field 'details_start_date'", TextView.class);
    target.details_order_id = Utils.findRequiredViewAsType(source, R.id.details_order_id,
        "field 'details_order_id'", TextView.class);
    target.details_create_time = Utils.findRequiredViewAsType(source, R.id.details_create_time,
        "field 'details_create_time'", TextView.class);
    target.disease_byuer_body = Utils.findRequiredViewAsType(source, R.id.disease_byuer_body,
        "field 'disease_byuer_body'", TextView.class);
    target.details_order_pay = Utils.findRequiredViewAsType(source, R.id.details_order_pay,
        "field 'details_order_pay'", Button.class);
    target.details_order_cancle = Utils.findRequiredViewAsType(source, R.id.details_order_cancle,
        "field 'details_order_cancle'", Button.class);
    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return,
        "field 'relativeLayout_return'", RelativeLayout.class);
    // The scroll container is bound like the other views, so the activity can work with it
    // directly.
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
    target.service_num = Utils.findRequiredViewAsType(source, R.id.service_num, "field 'service_num'", TextView.class);
    target.service_num2 = Utils.findRequiredViewAsType(source, R.id.service_num2, "field 'service_num2'", TextView.class);
    target.service_num3 = Utils.findRequiredViewAsType(source, R.id.service_num3, "field 'service_num3'", TextView.class);
    target.details_channel = Utils.findRequiredViewAsType(source, R.id.details_channel, "field 'details_channel'", TextView.class);
    target.service_num4 = Utils.findRequiredViewAsType(source, R.id.service_num4, "field 'service_num4'", TextView.class);
    target.service_num5 = Utils.findRequiredViewAsType(source, R.id.service_num5, "field 'service_num5'", TextView.class);
    target.details_time_paid = Utils.findRequiredViewAsType(source, R.id.details_time_paid, "field 'details_time_paid'", TextView.class);
    target.service_Image_subtotal = Utils.findRequiredViewAsType(source, R.id.service_Image_subtotal, "field 'service_Image_subtotal'", TextView.class);
    target.service_confirm_num = Utils.findRequiredViewAsType(source, R.id.service_confirm_num, "field 'service_confirm_num'", TextView.class);
    target.payment_type = Utils.findRequiredViewAsType(source, R.id.payment_type, "field 'payment_type'", TextView.class);
    // These four lookups bind containers as `LinearLayout` rather than as text views, so each id
    // must name a `LinearLayout` (or a subclass) in the layout.
    target.service_confirm_image = Utils.findRequiredViewAsType(source, R.id.service_confirm_image, "field 'service_confirm_image'", LinearLayout.class);
    target.service_confirm_tel = Utils.findRequiredViewAsType(source, R.id.service_confirm_tel, "field 'service_confirm_tel'", LinearLayout.class);
    target.service_confirm_video = Utils.findRequiredViewAsType(source, R.id.service_confirm_video, "field 'service_confirm_video'", LinearLayout.class);
    target.service_confirm_ecg = Utils.findRequiredViewAsType(source, R.id.service_confirm_ecg, "field 'service_confirm_ecg'", LinearLayout.class);
    target.details_invoice_title = Utils.findRequiredViewAsType(source, R.id.details_invoice_title, "field 'details_invoice_title'", TextView.class);
    target.details_invoice_tax_no = Utils.findRequiredViewAsType(source, R.id.details_invoice_tax_no, "field 'details_invoice_tax_no'", TextView.class);
    target.order_tv1 = Utils.findRequiredViewAsType(source, R.id.order_tv1, "field 'order_tv1'", TextView.class);
    // `details_time` is cast to the app's `TimerTextView`, so the layout must declare that widget
    // class or a subclass at this id. A plain `TextView` here would make the cast check fail.
    target.details_time = Utils.findRequiredViewAsType(source, R.id.details_time, "field 'details_time'", TimerTextView.class);
    target.danjia1 = Utils.findRequiredViewAsType(source, R.id.danjia1, "field 'danjia1'", TextView.class);
    target.danjia2 = Utils.findRequiredViewAsType(source, R.id.danjia2, "field 'danjia2'", TextView.class);
    target.danjia3 = Utils.findRequiredViewAsType(source, R.id.danjia3, "field 'danjia3'", TextView.class);
    target.danjia4 = Utils.findRequiredViewAsType(source, R.id.danjia4, "field 'danjia4'", TextView.class);
    // `payment_day` likewise requires the app's `MyTextView2` at this id.
    target.payment_day = Utils.findRequiredViewAsType(source, R.id.payment_day, "field 'payment_day'", MyTextView2.class);
    target.heji = Utils.findRequiredViewAsType(source, R.id.heji, "field 'heji'", TextView.class);
    // This view is bound as an `ImageView`, unlike the text fields around it.
    target.customer_service_tel = Utils.findRequiredViewAsType(source, R.id.customer_service_tel, "field 'customer_service_tel'", ImageView.class);
    target.online_title1 = Utils.findRequiredViewAsType(source, R.id.online_title1, "field 'online_title1'", RelativeLayout.class);
    target.online_title2 = Utils.findRequiredViewAsType(source, R.id.online_title2, "field 'online_title2'", RelativeLayout.class);
    target.default_amount_amount = Utils.findRequiredViewAsType(source, R.id.default_amount_amount, "field 'default_amount_amount'", TextView.class);
    target.service_title1 = Utils.findRequiredViewAsType(source, R.id.service_title1, "field 'service_title1'", TextView.class);
    target.service_title2 = Utils.findRequiredViewAsType(source, R.id.service_title2, "field 'service_title2'", TextView.class);
    target.service_title3 = Utils.findRequiredViewAsType(source, R.id.service_title3, "field 'service_title3'", TextView.class);
    target.service_title4 = Utils.findRequiredViewAsType(source, R.id.service_title4, "field 'service_title4'", TextView.class);
    target.danjia_v1 = Utils.findRequiredViewAsType(source, R.id.danjia_v1, "field 'danjia_v1'", TextView.class);
    target.danjia_v2 = Utils.findRequiredViewAsType(source, R.id.danjia_v2, "field 'danjia_v2'", TextView.class);
    target.danjia_v3 = Utils.findRequiredViewAsType(source, R.id.danjia_v3, "field 'danjia_v3'", TextView.class);
    target.danjia_v4 = Utils.findRequiredViewAsType(source, R.id.danjia_v4, "field 'danjia_v4'", TextView.class);
    // Here the resource id `re_backg` and the field name `re_background` differ. Any error for
    // this lookup reports the field name given in the string, not the id.
    target.re_background = Utils.findRequiredViewAsType(source, R.id.re_backg, "field 're_background'", RelativeLayout.class);
    // The two invoice rows are bound as `RelativeLayout` containers, apart from the text views
    // `details_invoice_title` and `details_invoice_tax_no` that were bound earlier.
    target.relative_tax_no = Utils.findRequiredViewAsType(source, R.id.relative_tax_no, "field 'relative_tax_no'",RelativeLayout.class);
    target.relative_invoice_title = Utils.findRequiredViewAsType(source, R.id.relative_invoice_title, "field 'relative_invoice_title'",RelativeLayout.class);
  }

  /**
   * Copying the target to a local and nulling the stored reference first means a repeated call
   * finds null and throws `IllegalStateException` instead of clearing the fields again.
   */
  @Override
  public void unbind() {
    OnlineConsultationServiceOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each bound field is set back to null, which releases the activity's references to these
    // views. Code that reads any of these fields after `unbind` gets null.
    target.details_invoice_type = null;
    target.details_start_date = null;
    target.details_order_id = null;
    target.details_create_time = null;
    target.disease_byuer_body = null;
    target.details_order_pay = null;
    target.details_order_cancle = null;
    target.relativeLayout_return = null;
    target.sc = null;
    target.ll_two_button = null;
    target.service_num = null;
    target.service_num2 = null;
    target.service_num3 = null;
    target.details_channel = null;
    target.service_num4 = null;
    target.service_num5 = null;
    target.details_time_paid = null;
    target.service_Image_subtotal = null;
    target.service_confirm_num = null;
    target.payment_type = null;
    target.service_confirm_image = null;
    target.service_confirm_tel = null;
    target.service_confirm_video = null;
    target.service_confirm_ecg = null;
    target.details_invoice_title = null;
    target.details_invoice_tax_no = null;
    target.order_tv1 = null;
    target.details_time = null;
    target.danjia1 = null;
    target.danjia2 = null;
    target.danjia3 = null;
    target.danjia4 = null;
    target.payment_day = null;
    target.heji = null;
    target.customer_service_tel = null;
    target.online_title1 = null;
    target.online_title2 = null;
    target.default_amount_amount = null;
    target.service_title1 = null;
    target.service_title2 = null;
    target.service_title3 = null;
    target.service_title4 = null;
    target.danjia_v1 = null;
    target.danjia_v2 = null;
    target.danjia_v3 = null;
    target.danjia_v4 = null;
    target.re_background = null;
    target.relative_tax_no = null;
    target.relative_invoice_title = null;
  }
}

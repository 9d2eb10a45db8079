/*
 * Binds the activity's view fields for ButterKnife: the constructor finds each view by id in the
 * given root and casts it to the field's type, and unbind sets every field back to null.
 * findRequiredViewAsType throws with a message naming the field when an id is missing or the view
 * has another type, so binding must run after setContentView.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ServiceConfirmorderActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ServiceConfirmorderActivity target;

  /**
   * The one-argument form uses the window's decor view as root, so the whole content view is
   * searched.
   */
  public ServiceConfirmorderActivity_ViewBinding(ServiceConfirmorderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceConfirmorderActivity_ViewBinding(ServiceConfirmorderActivity target, View source) {
    this.target = target;

    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.order_address_yes = Utils.findRequiredViewAsType(source, R.id.order_address_yes, "field 'order_address_yes'", RelativeLayout.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", CheckBox.class);
    target.personal = Utils.findRequiredViewAsType(source, R.id.personal, "field 'personal'", CheckBox.class);
    target.invoice_head = Utils.findRequiredViewAsType(source, R.id.invoice_head, "field 'invoice_head'", EditText.class);
    // The amounts field is looked up under R.id.amount.
    target.amounts = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amounts'", TextView.class);
    target.jiqing = Utils.findRequiredViewAsType(source, R.id.jiqing, "field 'jiqing'", CheckBox.class);
    target.buyer_body = Utils.findRequiredViewAsType(source, R.id.buyer_body, "field 'buyer_body'", EditText.class);
    target.fapiaosuihao = Utils.findRequiredViewAsType(source, R.id.fapiaosuihao, "field 'fapiaosuihao'", EditText.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    target.shop_subject = Utils.findRequiredViewAsType(source, R.id.shop_subject, "field 'shop_subject'", TextView.class);
    target.shop_num = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shop_num'", TextView.class);
    target.disease_name = Utils.findRequiredViewAsType(source, R.id.disease_name, "field 'disease_name'", TextView.class);
    target.amount1 = Utils.findRequiredViewAsType(source, R.id.amount1, "field 'amount1'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceConfirmorderActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and any later access to them throws
    // NullPointerException.
    target.relativeLayout_return = null;
    target.order_address_yes = null;
    target.place_order = null;
    target.company = null;
    target.personal = null;
    target.invoice_head = null;
    target.amounts = null;
    target.jiqing = null;
    target.buyer_body = null;
    target.fapiaosuihao = null;
    target.sc = null;
    target.shop_subject = null;
    target.shop_num = null;
    target.disease_name = null;
    target.amount1 = null;
  }
}

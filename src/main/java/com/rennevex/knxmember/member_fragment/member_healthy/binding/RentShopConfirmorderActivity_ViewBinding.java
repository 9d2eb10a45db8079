/*
 * Connects the widgets of RentShopConfirmorderActivity's order-confirmation layout to the
 * activity's fields, and later detaches them. Besides the invoice, coupon and amount views, it
 * binds a LinearLayout stored in radioGroup and three address views. The constructors search
 * either the activity's window decor view or a given root, and each required lookup throws if the
 * id is missing or the view has a different class. unbind clears the back-reference, then the 23
 * bound fields, and a second call throws.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class RentShopConfirmorderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind recognises a repeated
   * call.
   */
  private RentShopConfirmorderActivity target;

  public RentShopConfirmorderActivity_ViewBinding(RentShopConfirmorderActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first or every
    // lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public RentShopConfirmorderActivity_ViewBinding(RentShopConfirmorderActivity target,
                                                  View source) {
    this.target = target;

    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", CheckBox.class);
    target.personal = Utils.findRequiredViewAsType(source, R.id.personal, "field 'personal'", CheckBox.class);
    target.invoice_head = Utils.findRequiredViewAsType(source, R.id.invoice_head, "field 'invoice_head'", EditText.class);
    // Field amounts is bound to the id R.id.amount; the name in the quotes is the field's and only
    // appears in the exception text.
    target.amounts = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amounts'", TextView.class);
    target.jiqing = Utils.findRequiredViewAsType(source, R.id.jiqing, "field 'jiqing'", CheckBox.class);
    target.buyer_body = Utils.findRequiredViewAsType(source, R.id.buyer_body, "field 'buyer_body'", EditText.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    target.service_num = Utils.findRequiredViewAsType(source, R.id.service_num, "field 'service_num'", TextView.class);
    target.service_image_nums = Utils.findRequiredViewAsType(source, R.id.service_image_nums, "field 'service_image_nums'", TextView.class);
    target.text_danjia = Utils.findRequiredViewAsType(source, R.id.text_danjia, "field 'text_danjia'", TextView.class);
    target.shop_check_linear = Utils.findRequiredViewAsType(source, R.id.shop_check_linear, "field 'shop_check_linear'", LinearLayout.class);
    target.order_tax_no = Utils.findRequiredViewAsType(source, R.id.order_tax_no, "field 'order_tax_no'", RelativeLayout.class);
    target.order_coupon = Utils.findRequiredViewAsType(source, R.id.order_coupon, "field 'order_coupon'", RelativeLayout.class);
    target.service_title1 = Utils.findRequiredViewAsType(source, R.id.service_title1, "field 'service_title1'", TextView.class);
    target.docotr_name = Utils.findRequiredViewAsType(source, R.id.docotr_name, "field 'docotr_name'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.fapiaosuihao = Utils.findRequiredViewAsType(source, R.id.fapiaosuihao, "field 'fapiaosuihao'", EditText.class);
    // Although the field is named radioGroup, it is bound as a LinearLayout, so the cast succeeds
    // only if the layout's view is a LinearLayout or a subclass of it.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", LinearLayout.class);
    // order_address_yes, order_address_no and order_address_body are all required, so the layout
    // must contain every one of them.
    target.order_address_yes = Utils.findRequiredViewAsType(source, R.id.order_address_yes, "field 'order_address_yes'", RelativeLayout.class);
    target.order_address_no = Utils.findRequiredViewAsType(source, R.id.order_address_no, "field 'order_address_no'", RelativeLayout.class);
    target.order_address_body = Utils.findRequiredViewAsType(source, R.id.order_address_body, "field 'order_address_body'", TextView.class);
  }

  @Override
  public void unbind() {
    RentShopConfirmorderActivity target = this.target;
    // A second unbind throws instead of doing nothing, so double teardown is caught at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point each bound field reads null, and the activity no longer holds its views.
    target.relativeLayout_return = null;
    target.place_order = null;
    target.company = null;
    target.personal = null;
    target.invoice_head = null;
    target.amounts = null;
    target.jiqing = null;
    target.buyer_body = null;
    target.sc = null;
    target.service_num = null;
    target.service_image_nums = null;
    target.text_danjia = null;
    target.shop_check_linear = null;
    target.order_tax_no = null;
    target.order_coupon = null;
    target.service_title1 = null;
    target.docotr_name = null;
    target.tv_coupon = null;
    target.fapiaosuihao = null;
    target.radioGroup = null;
    target.order_address_yes = null;
    target.order_address_no = null;
    target.order_address_body = null;
  }
}

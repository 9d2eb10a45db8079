/*
 * Connects the activity's annotated view fields to the views in its layout and disconnects them
 * again. The constructor looks up each view by id under a root view and stores it in the matching
 * field of the target activity. unbind clears those fields and the stored target, so a binding can
 * be cleared only once.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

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

public class OnlineConsultationServiceConfirmorderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; it is set to null by unbind and serves as the
   * already-cleared marker.
   */
  private OnlineConsultationServiceConfirmorderActivity target;

  /**
   * Uses the window's decor view as the search root. The activity's content must therefore already
   * be set, which is why onCreate calls setContentView before ButterKnife.bind.
   */
  public OnlineConsultationServiceConfirmorderActivity_ViewBinding(
      OnlineConsultationServiceConfirmorderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlineConsultationServiceConfirmorderActivity_ViewBinding(
      OnlineConsultationServiceConfirmorderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class;
    // the quoted field name is used in the error message if the view is missing or of the wrong
    // type.
    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", CheckBox.class);
    target.personal = Utils.findRequiredViewAsType(source, R.id.personal, "field 'personal'", CheckBox.class);
    target.invoice_head = Utils.findRequiredViewAsType(source, R.id.invoice_head, "field 'invoice_head'", EditText.class);
    // The field is named amounts but is bound to the layout id amount.
    target.amounts = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amounts'", TextView.class);
    target.jiqing = Utils.findRequiredViewAsType(source, R.id.jiqing, "field 'jiqing'", CheckBox.class);
    target.buyer_body = Utils.findRequiredViewAsType(source, R.id.buyer_body, "field 'buyer_body'", EditText.class);
    target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
    target.sc = Utils.findRequiredViewAsType(source, R.id.sc, "field 'sc'", ScrollView.class);
    target.service_num = Utils.findRequiredViewAsType(source, R.id.service_num, "field 'service_num'", TextView.class);
    target.service_num2 = Utils.findRequiredViewAsType(source, R.id.service_num2, "field 'service_num2'", TextView.class);
    target.service_num3 = Utils.findRequiredViewAsType(source, R.id.service_num3, "field 'service_num3'", TextView.class);
    target.service_num4 = Utils.findRequiredViewAsType(source, R.id.service_num4, "field 'service_num4'", TextView.class);
    target.service_image_nums4 = Utils.findRequiredViewAsType(source, R.id.service_image_nums4, "field 'service_image_nums4'", TextView.class);
    target.service_Image_subtotal = Utils.findRequiredViewAsType(source, R.id.service_Image_subtotal, "field 'service_Image_subtotal'", TextView.class);
    target.service_confirm_num = Utils.findRequiredViewAsType(source, R.id.service_confirm_num, "field 'service_confirm_num'", TextView.class);
    target.text_danjia = Utils.findRequiredViewAsType(source, R.id.text_danjia, "field 'text_danjia'", TextView.class);
    target.tell_danjia = Utils.findRequiredViewAsType(source, R.id.tell_danjia, "field 'tell_danjia'", TextView.class);
    target.video_danjia = Utils.findRequiredViewAsType(source, R.id.video_danjia, "field 'video_danjia'", TextView.class);
    target.ecg_danjia = Utils.findRequiredViewAsType(source, R.id.ecg_danjia, "field 'ecg_danjia'", TextView.class);
    target.docotr_name = Utils.findRequiredViewAsType(source, R.id.docotr_name, "field 'docotr_name'", TextView.class);
    target.order_tax_no = Utils.findRequiredViewAsType(source, R.id.order_tax_no, "field 'order_tax_no'", RelativeLayout.class);
    target.service_confirm_image = Utils.findRequiredViewAsType(source, R.id.service_confirm_image, "field 'service_confirm_image'", LinearLayout.class);
    target.service_confirm_tel = Utils.findRequiredViewAsType(source, R.id.service_confirm_tel, "field 'service_confirm_tel'", LinearLayout.class);
    target.service_confirm_video = Utils.findRequiredViewAsType(source, R.id.service_confirm_video, "field 'service_confirm_video'", LinearLayout.class);
    target.service_confirm_ecg = Utils.findRequiredViewAsType(source, R.id.service_confirm_ecg, "field 'service_confirm_ecg'", LinearLayout.class);
    target.fapiaosuihao = Utils.findRequiredViewAsType(source, R.id.fapiaosuihao, "field 'fapiaosuihao'", EditText.class);
    target.shop_check_linear = Utils.findRequiredViewAsType(source, R.id.shop_check_linear, "field 'shop_check_linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnlineConsultationServiceConfirmorderActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the binding marks itself used even though
    // the field clearing follows.
    this.target = null;

    target.relativeLayout_return = null;
    target.place_order = null;
    target.company = null;
    target.personal = null;
    target.invoice_head = null;
    target.amounts = null;
    target.jiqing = null;
    target.buyer_body = null;
    target.ll_two_button = null;
    target.sc = null;
    target.service_num = null;
    target.service_num2 = null;
    target.service_num3 = null;
    target.service_num4 = null;
    target.service_image_nums4 = null;
    target.service_Image_subtotal = null;
    target.service_confirm_num = null;
    target.text_danjia = null;
    target.tell_danjia = null;
    target.video_danjia = null;
    target.ecg_danjia = null;
    target.docotr_name = null;
    target.order_tax_no = null;
    target.service_confirm_image = null;
    target.service_confirm_tel = null;
    target.service_confirm_video = null;
    target.service_confirm_ecg = null;
    target.fapiaosuihao = null;
    target.shop_check_linear = null;
  }
}

/*
 * Binds the payment-method screen's widgets to fields of its activity in the same way: the
 * constructor resolves each view by id through ButterKnife's required lookup, and unbind() nulls
 * them and clears the stored target so it can be called only once.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyButton;
import com.rennevex.knxmember.widget.MyTextView;

public class PayWayActivity_ViewBinding implements Unbinder {
  private PayWayActivity target;

  public PayWayActivity_ViewBinding(PayWayActivity target) {
    // Uses the decor view as lookup root, so the content layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PayWayActivity_ViewBinding(PayWayActivity target, View source) {
    this.target = target;

    // The field activity_payway_return is filled from id activity_payway_return1, so the id and
    // field names differ here.
    target.activity_payway_return = Utils.findRequiredViewAsType(source, R.id.activity_payway_return1, "field 'activity_payway_return'", RelativeLayout.class);
    // The three payment options are bound as CheckBox; nothing in this binding links them to each
    // other.
    target.rb_alipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rb_alipay'", CheckBox.class);
    target.rb_wxpay = Utils.findRequiredViewAsType(source, R.id.rb_wxpay, "field 'rb_wxpay'", CheckBox.class);
    target.rb_upacp = Utils.findRequiredViewAsType(source, R.id.rb_upacp, "field 'rb_upacp'", CheckBox.class);
    target.querenzhifu = Utils.findRequiredViewAsType(source, R.id.querenzhifu, "field 'querenzhifu'", MyButton.class);
    target.tv_sumprice = Utils.findRequiredViewAsType(source, R.id.tv_sumprice, "field 'tv_sumprice'", TextView.class);
    target.doctor_back = Utils.findRequiredViewAsType(source, R.id.doctor_back, "field 'doctor_back'", ImageView.class);
    target.rl_alipay = Utils.findRequiredViewAsType(source, R.id.rl_alipay, "field 'rl_alipay'", RelativeLayout.class);
    target.rl_wxpay = Utils.findRequiredViewAsType(source, R.id.rl_wxpay, "field 'rl_wxpay'", RelativeLayout.class);
    target.rl_unionpay = Utils.findRequiredViewAsType(source, R.id.rl_unionpay, "field 'rl_unionpay'", RelativeLayout.class);
    target.myTextView5 = Utils.findRequiredViewAsType(source, R.id.myTextView5, "field 'myTextView5'", MyTextView.class);
  }

  @Override
  public void unbind() {
    PayWayActivity target = this.target;
    // Throws on a repeated call, since this.target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views held by the activity.
    target.activity_payway_return = null;
    target.rb_alipay = null;
    target.rb_wxpay = null;
    target.rb_upacp = null;
    target.querenzhifu = null;
    target.tv_sumprice = null;
    target.doctor_back = null;
    target.rl_alipay = null;
    target.rl_wxpay = null;
    target.rl_unionpay = null;
    target.myTextView5 = null;
  }
}

/*
 * Binds each view field of PayWayTextActivity by looking up its id in a source view and casting it
 * to the field's type, and clears those fields again on unbind. The one-argument constructor uses
 * the activity window's decor view as the source, so it needs setContentView to have run first.
 * unbind works only once, because it nulls target and a second call throws IllegalStateException.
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

public class PayWayTextActivity_ViewBinding implements Unbinder {

    private PayWayTextActivity target;

    public PayWayTextActivity_ViewBinding(PayWayTextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayWayTextActivity_ViewBinding(PayWayTextActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails, naming the quoted field, when an id is missing from the
        // layout or has a different view type, so the layout must contain all fourteen views.
        target.activity_payway_return = Utils.findRequiredViewAsType(source, R.id.activity_payway_return1, "field 'activity_payway_return'", RelativeLayout.class);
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
        target.docotr_name = Utils.findRequiredViewAsType(source, R.id.docotr_name, "field 'docotr_name'", TextView.class);
        target.text_danjia = Utils.findRequiredViewAsType(source, R.id.text_danjia, "field 'text_danjia'", TextView.class);
        target.service_num = Utils.findRequiredViewAsType(source, R.id.service_num, "field 'service_num'", TextView.class);
    }

    @Override
    public void unbind() {
        PayWayTextActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled before the fields are cleared, so a repeated unbind fails at the check
        // above instead of clearing the fields again.
        this.target = null;

        // Clearing every field drops the activity's references to the bound views, and any later
        // use of them through this activity meets null.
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
        target.docotr_name = null;
        target.text_danjia = null;
        target.service_num = null;
    }
}

/*
 * Looks up the single amount TextView of ChuangJianMuBanXiangQingCGActivity in a view tree and
 * stores it in the activity's field, then clears that field again on unbind; the one-argument
 * constructor searches the activity's whole window.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ChuangJianMuBanXiangQingCGActivity_ViewBinding implements Unbinder {
  private ChuangJianMuBanXiangQingCGActivity target;

  public ChuangJianMuBanXiangQingCGActivity_ViewBinding(ChuangJianMuBanXiangQingCGActivity target) {
      this(target, target.getWindow().getDecorView());
  }

  public ChuangJianMuBanXiangQingCGActivity_ViewBinding(ChuangJianMuBanXiangQingCGActivity target, View source) {
    this.target = target;

    // Throws if R.id.amount is absent under source or is not a TextView.
    target.amount = Utils.findRequiredViewAsType(source, R.id.amount, "field 'amount'", TextView.class);
  }

  @Override
  public void unbind() {
    ChuangJianMuBanXiangQingCGActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amount = null;
  }
}

/*
 * Looks up BuyOrBindBloodSugarActivity's back layout and its buy and bind buttons by id in a root
 * view, assigns them to its fields, and nulls them again in unbind().
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class BuyOrBindBloodSugarActivity_ViewBinding implements Unbinder {
  private BuyOrBindBloodSugarActivity target;

  /**
   * Without an explicit root, it searches the activity window's decor view.
   */
  public BuyOrBindBloodSugarActivity_ViewBinding(BuyOrBindBloodSugarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BuyOrBindBloodSugarActivity_ViewBinding(BuyOrBindBloodSugarActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when an id is missing or has the wrong type,
    // so all three views must exist in the layout.
    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
    target.blood_sugar_buy = Utils.findRequiredViewAsType(source, R.id.blood_sugar_buy, "field 'blood_sugar_buy'", Button.class);
    target.blood_sugar_bind = Utils.findRequiredViewAsType(source, R.id.blood_sugar_bind, "field 'blood_sugar_bind'", Button.class);
  }

  @Override
  public void unbind() {
    BuyOrBindBloodSugarActivity target = this.target;
    // unbind() works once; target is cleared first, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_return = null;
    target.blood_sugar_buy = null;
    target.blood_sugar_bind = null;
  }
}

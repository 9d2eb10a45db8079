/*
 * Finds ThrShopServiceListActivity's six bound views by id in a root view and assigns them to its
 * fields, then clears the same six fields and the held activity on unbind.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ThrShopServiceListActivity_ViewBinding implements Unbinder {
  private ThrShopServiceListActivity target;

  public ThrShopServiceListActivity_ViewBinding(ThrShopServiceListActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ThrShopServiceListActivity_ViewBinding(ThrShopServiceListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the view is missing or of
    // another type.
    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.shop_list = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shop_list'", ListView.class);
    target.service_am = Utils.findRequiredViewAsType(source, R.id.service_am, "field 'service_am'", TextView.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", RelativeLayout.class);
    target.date1 = Utils.findRequiredViewAsType(source, R.id.date1, "field 'date1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ThrShopServiceListActivity target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout_return = null;
    target.shop_list = null;
    target.service_am = null;
    target.place_order = null;
    target.no_date1 = null;
    target.date1 = null;
  }
}

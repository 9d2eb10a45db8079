/*
 * Looks up six views by id for ShopBloodSugarListActivity and assigns them to its fields: a return
 * RelativeLayout, a ListView, a TextView, a Button, and two further RelativeLayouts. The
 * single-argument constructor searches the activity's window decor view. unbind() nulls the same
 * six fields and may run only once.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ShopBloodSugarListActivity_ViewBinding implements Unbinder {
  private ShopBloodSugarListActivity target;

  public ShopBloodSugarListActivity_ViewBinding(ShopBloodSugarListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopBloodSugarListActivity_ViewBinding(ShopBloodSugarListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the layout or the view is not of the requested
    // class, so binding fails on the first missing view rather than leaving a field null.
    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.shop_list = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shop_list'", ListView.class);
    target.service_am = Utils.findRequiredViewAsType(source, R.id.service_am, "field 'service_am'", TextView.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", RelativeLayout.class);
    target.date1 = Utils.findRequiredViewAsType(source, R.id.date1, "field 'date1'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ShopBloodSugarListActivity target = this.target;
    // The stored target is the guard against a repeat: it is read and nulled before the fields are
    // cleared, so a second unbind() sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, matching the six
    // assignments made in the constructor.
    target.relativeLayout_return = null;
    target.shop_list = null;
    target.service_am = null;
    target.place_order = null;
    target.no_date1 = null;
    target.date1 = null;
  }
}

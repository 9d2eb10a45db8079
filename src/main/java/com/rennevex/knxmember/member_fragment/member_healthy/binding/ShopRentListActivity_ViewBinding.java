/*
 * Binds the ten @BindView fields of ShopRentListActivity by view id and clears them again on
 * unbind. Each lookup goes through findRequiredViewAsType, which fails when a view with that id is
 * missing from the source or has a different type. The header views that initId finds itself are
 * not touched here.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ShopRentListActivity_ViewBinding implements Unbinder {
  private ShopRentListActivity target;

  /**
   * Uses the activity window's decor view as the place to search for the views.
   */
  public ShopRentListActivity_ViewBinding(ShopRentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Keeps the target so unbind can clear the same activity's fields.
   */
  public ShopRentListActivity_ViewBinding(ShopRentListActivity target, View source) {
    this.target = target;

    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.shop_list = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shop_list'", ListView.class);
    target.service_am = Utils.findRequiredViewAsType(source, R.id.service_am, "field 'service_am'", TextView.class);
    target.btn_shop_rent = Utils.findRequiredViewAsType(source, R.id.btn_shop_rent, "field 'btn_shop_rent'", TextView.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.relative2 = Utils.findRequiredViewAsType(source, R.id.relative2, "field 'relative2'", RelativeLayout.class);
    target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
    target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", RelativeLayout.class);
    target.date1 = Utils.findRequiredViewAsType(source, R.id.date1, "field 'date1'", RelativeLayout.class);
    target.tv_to_activate1 = Utils.findRequiredViewAsType(source, R.id.tv_to_activate1, "field 'tv_to_activate1'", TextView.class);
  }

  @Override
  public void unbind() {
    ShopRentListActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field this class assigned, in the same set as the constructor.
    target.relativeLayout_return = null;
    target.shop_list = null;
    target.service_am = null;
    target.btn_shop_rent = null;
    target.place_order = null;
    target.relative2 = null;
    target.ll_two_button = null;
    target.no_date1 = null;
    target.date1 = null;
    target.tv_to_activate1 = null;
  }
}

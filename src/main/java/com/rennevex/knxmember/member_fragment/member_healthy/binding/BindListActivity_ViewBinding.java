/*
 * Wires BindListActivity's view fields to the views of its layout through ButterKnife and clears
 * them again. The constructor looks up each id under a root view and stores the cast view in the
 * matching field of the target, so those fields must not be private and the layout must contain
 * every id with the listed type. unbind() reverses this and may run only once per binding.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class BindListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind() so the fields can be nulled; null afterwards marks the binding as cleared.
   */
  private BindListActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every lookup fails.
   */
  public BindListActivity_ViewBinding(BindListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent under source or the view is not of
   * the given class, and the quoted field name goes into that error message. A failure partway
   * through leaves the fields assigned before it in place.
   */
  public BindListActivity_ViewBinding(BindListActivity target, View source) {
    this.target = target;

    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
    target.yes_ecg = Utils.findRequiredViewAsType(source, R.id.yes_ecg, "field 'yes_ecg'", RelativeLayout.class);
    target.no_ecg = Utils.findRequiredViewAsType(source, R.id.no_ecg, "field 'no_ecg'", RelativeLayout.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    target.model = Utils.findRequiredViewAsType(source, R.id.model, "field 'model'", TextView.class);
    target.sn_pack = Utils.findRequiredViewAsType(source, R.id.sn_pack, "field 'sn_pack'", TextView.class);
    target.mac_addr = Utils.findRequiredViewAsType(source, R.id.mac_addr, "field 'mac_addr'", TextView.class);
    target.create_time = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'create_time'", TextView.class);
    target.tv_titlename = Utils.findRequiredViewAsType(source, R.id.tv_titlename, "field 'tv_titlename'", TextView.class);
    target.return_Of_Equipment_info = Utils.findRequiredViewAsType(source, R.id.return_Of_Equipment_info, "field 'return_Of_Equipment_info'", TextView.class);
    target.return_Of_Equipment = Utils.findRequiredViewAsType(source, R.id.return_Of_Equipment, "field 'return_Of_Equipment'", Button.class);
    target.cancel_bind = Utils.findRequiredViewAsType(source, R.id.cancel_bind, "field 'cancel_bind'", Button.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", Button.class);
    target.activate_body = Utils.findRequiredViewAsType(source, R.id.activate_body, "field 'activate_body'", TextView.class);
    target.tv_upgrade = Utils.findRequiredViewAsType(source, R.id.tv_upgrade, "field 'tv_upgrade'", TextView.class);
    target.tv_collect_mode = Utils.findRequiredViewAsType(source, R.id.tv_collect_mode, "field 'tv_collect_mode'", TextView.class);
    target.rent_date = Utils.findRequiredViewAsType(source, R.id.rent_date, "field 'rent_date'", TextView.class);
    target.rent_ecg_num = Utils.findRequiredViewAsType(source, R.id.rent_ecg_num, "field 'rent_ecg_num'", TextView.class);
    target.zulin = Utils.findRequiredViewAsType(source, R.id.zulin, "field 'zulin'", ImageView.class);
    target.rl_collect_mode = Utils.findRequiredViewAsType(source, R.id.rl_collect_mode, "field 'rl_collect_mode'", RelativeLayout.class);
    target.rent_relet = Utils.findRequiredViewAsType(source, R.id.rent_relet, "field 'rent_relet'", RelativeLayout.class);
    target.relative_rent_ecg_num = Utils.findRequiredViewAsType(source, R.id.relative_rent_ecg_num, "field 'relative_rent_ecg_num'", RelativeLayout.class);
    target.relative_rent_date = Utils.findRequiredViewAsType(source, R.id.relative_rent_date, "field 'relative_rent_date'", RelativeLayout.class);
    target.image_device = Utils.findRequiredViewAsType(source, R.id.image_device, "field 'image_device'", ImageView.class);
  }

  @Override
  public void unbind() {
    BindListActivity target = this.target;
    // A second unbind() finds target null and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views, so they can be
    // collected once the activity is gone; any later use of these fields sees null.
    target.activity_return = null;
    target.yes_ecg = null;
    target.no_ecg = null;
    target.brand = null;
    target.model = null;
    target.sn_pack = null;
    target.mac_addr = null;
    target.create_time = null;
    target.tv_titlename = null;
    target.return_Of_Equipment_info = null;
    target.return_Of_Equipment = null;
    target.cancel_bind = null;
    target.bind = null;
    target.activate_body = null;
    target.tv_upgrade = null;
    target.tv_collect_mode = null;
    target.rent_date = null;
    target.rent_ecg_num = null;
    target.zulin = null;
    target.rl_collect_mode = null;
    target.rent_relet = null;
    target.relative_rent_ecg_num = null;
    target.relative_rent_date = null;
    target.image_device = null;
  }
}

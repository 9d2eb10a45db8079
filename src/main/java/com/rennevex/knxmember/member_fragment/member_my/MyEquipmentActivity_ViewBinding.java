/*
 * Looks up the five annotated views of MyEquipmentActivity by id and assigns them to its fields,
 * then clears them again on unbind. The one-argument constructor searches under the activity
 * window's decor view. findRequiredViewAsType casts each view and uses the field description in
 * its error when the view is missing. unbind nulls its target first, so a second call throws
 * IllegalStateException, then nulls every bound field.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class MyEquipmentActivity_ViewBinding implements Unbinder {
  private MyEquipmentActivity target;

  public MyEquipmentActivity_ViewBinding(MyEquipmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyEquipmentActivity_ViewBinding(MyEquipmentActivity target, View source) {
    this.target = target;

    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
    target.rl_bluetooth = Utils.findRequiredViewAsType(source, R.id.rl_bluetooth, "field 'rl_bluetooth'", RelativeLayout.class);
    target.rl_blood_sugar = Utils.findRequiredViewAsType(source, R.id.rl_blood_sugar, "field 'rl_blood_sugar'", RelativeLayout.class);
    target.blood_sugar_status = Utils.findRequiredViewAsType(source, R.id.blood_sugar_status, "field 'blood_sugar_status'", TextView.class);
    target.blood_cc1612_status = Utils.findRequiredViewAsType(source, R.id.blood_cc1612_status, "field 'blood_cc1612_status'", TextView.class);
  }

  @Override
  public void unbind() {
    MyEquipmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_return = null;
    target.rl_bluetooth = null;
    target.rl_blood_sugar = null;
    target.blood_sugar_status = null;
    target.blood_cc1612_status = null;
  }
}

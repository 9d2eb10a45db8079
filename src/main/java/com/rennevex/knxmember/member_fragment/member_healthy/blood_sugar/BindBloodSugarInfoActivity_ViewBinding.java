/*
 * Finds BindBloodSugarInfoActivity's three annotated views by id in a root view, assigns them to
 * its fields, and clears them again in unbind().
 */
package com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class BindBloodSugarInfoActivity_ViewBinding implements Unbinder {
  private BindBloodSugarInfoActivity target;

  /**
   * With no root given, the activity window's decor view is used as the view tree to search.
   */
  public BindBloodSugarInfoActivity_ViewBinding(BindBloodSugarInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindBloodSugarInfoActivity_ViewBinding(BindBloodSugarInfoActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type, so the
    // layout must contain all three views.
    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
    target.cancel_bind = Utils.findRequiredViewAsType(source, R.id.cancel_bind, "field 'cancel_bind'", Button.class);
    target.blood_sugar_mac = Utils.findRequiredViewAsType(source, R.id.blood_sugar_mac, "field 'blood_sugar_mac'", TextView.class);
  }

  @Override
  public void unbind() {
    BindBloodSugarInfoActivity target = this.target;
    // Bindings can be cleared once only; target is nulled before the fields, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_return = null;
    target.cancel_bind = null;
    target.blood_sugar_mac = null;
  }
}

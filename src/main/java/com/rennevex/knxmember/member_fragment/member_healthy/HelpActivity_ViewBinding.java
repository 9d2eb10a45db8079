/*
 * Connects HelpActivity's three @BindView fields to views found under the decor view, or under a
 * given root view, and clears them in unbind. A missing id or wrong view type throws an exception
 * naming the field. After unbind, target is null and a second call throws.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // The decor view holds the layout from setContentView, so this constructor only works after
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
    target.btn_simulation = Utils.findRequiredViewAsType(source, R.id.btn_simulation, "field 'btn_simulation'", Button.class);
    target.wire_problem = Utils.findRequiredViewAsType(source, R.id.wire_problem, "field 'wire_problem'", Button.class);
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_return = null;
    target.btn_simulation = null;
    target.wire_problem = null;
  }
}

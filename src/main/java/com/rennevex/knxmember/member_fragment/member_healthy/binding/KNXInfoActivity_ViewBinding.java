/*
 * Binds KNXInfoActivity's activity_return and buy fields to their layout views and clears them on
 * unbind. The one-argument constructor searches the window's decor view, so the content view must
 * be set first. Each lookup throws if the id is missing or the view has another type, and unbind
 * throws if called twice.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class KNXInfoActivity_ViewBinding implements Unbinder {
  private KNXInfoActivity target;

  public KNXInfoActivity_ViewBinding(KNXInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KNXInfoActivity_ViewBinding(KNXInfoActivity target, View source) {
    this.target = target;

    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.buy, "field 'buy'", TextView.class);
  }

  @Override
  public void unbind() {
    KNXInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_return = null;
    target.buy = null;
  }
}

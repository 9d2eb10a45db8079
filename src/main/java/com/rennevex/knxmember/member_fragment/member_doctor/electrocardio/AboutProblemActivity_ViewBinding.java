/*
 * ButterKnife binding for AboutProblemActivity. The one-argument constructor searches the window's
 * decor view, and the two-argument constructor searches any given view for activity_return. unbind
 * releases the activity and clears the field.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class AboutProblemActivity_ViewBinding implements Unbinder {
  private AboutProblemActivity target;

  public AboutProblemActivity_ViewBinding(AboutProblemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutProblemActivity_ViewBinding(AboutProblemActivity target, View source) {
    this.target = target;

    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AboutProblemActivity target = this.target;
    // Because target is set to null below, a second unbind call always throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_return = null;
  }
}

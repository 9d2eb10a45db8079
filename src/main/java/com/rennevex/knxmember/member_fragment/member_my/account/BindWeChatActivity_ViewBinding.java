/*
 * Fills the five view fields of BindWeChatActivity from a root view by resource id and nulls them
 * again on unbind. Each lookup is required and type-checked, so a layout without one of these ids,
 * or with a different view type there, fails at bind time rather than later.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class BindWeChatActivity_ViewBinding implements Unbinder {
  private BindWeChatActivity target;

  public BindWeChatActivity_ViewBinding(BindWeChatActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public BindWeChatActivity_ViewBinding(BindWeChatActivity target, View source) {
    this.target = target;

    target.activity_personcentersetting_return = Utils.findRequiredViewAsType(source, R.id.activity_personcentersetting_return, "field 'activity_personcentersetting_return'", RelativeLayout.class);
    target.rl_bind_no = Utils.findRequiredViewAsType(source, R.id.rl_bind_no, "field 'rl_bind_no'", RelativeLayout.class);
    target.rl_bind_yes = Utils.findRequiredViewAsType(source, R.id.rl_bind_yes, "field 'rl_bind_yes'", RelativeLayout.class);
    target.bind_weChat = Utils.findRequiredViewAsType(source, R.id.bind_weChat, "field 'bind_weChat'", Button.class);
    target.unBind_weChat = Utils.findRequiredViewAsType(source, R.id.unBind_weChat, "field 'unBind_weChat'", Button.class);
  }

  @Override
  public void unbind() {
    BindWeChatActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws instead of writing to
    // the fields of a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activity_personcentersetting_return = null;
    target.rl_bind_no = null;
    target.rl_bind_yes = null;
    target.bind_weChat = null;
    target.unBind_weChat = null;
  }
}

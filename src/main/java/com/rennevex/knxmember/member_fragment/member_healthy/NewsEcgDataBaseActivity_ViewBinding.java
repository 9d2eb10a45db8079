/*
 * Looks up sixteen views of NewsEcgDataBaseActivity by resource id, stores them in the activity's
 * fields, and clears those fields again on unbind. The one-argument constructor searches the
 * window's decor view, so it must run after the activity's content view is set; the two-argument
 * form searches any root it is given. Each lookup is required, so a missing id or a view of the
 * wrong class fails at bind time with a message naming the field. unbind can be called only once.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyTextView;

public class NewsEcgDataBaseActivity_ViewBinding implements Unbinder {
  /**
   * Held only between binding and unbind; null afterwards marks the bindings as cleared.
   */
  private NewsEcgDataBaseActivity target;

  public NewsEcgDataBaseActivity_ViewBinding(NewsEcgDataBaseActivity target) {
    // Uses the whole window as the search root, which contains the layout only once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public NewsEcgDataBaseActivity_ViewBinding(NewsEcgDataBaseActivity target, View source) {
    this.target = target;

    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.have_been_evaluated = Utils.findRequiredViewAsType(source, R.id.have_been_evaluated, "field 'have_been_evaluated'", RadioButton.class);
    target.pending_evaluation = Utils.findRequiredViewAsType(source, R.id.pending_evaluation, "field 'pending_evaluation'", RadioButton.class);
    target.not_evaluated = Utils.findRequiredViewAsType(source, R.id.not_evaluated, "field 'not_evaluated'", RadioButton.class);
    target.ecg_title = Utils.findRequiredViewAsType(source, R.id.ecg_title, "field 'ecg_title'", MyTextView.class);
    // These three are kept as plain View, so no type check or cast is applied to them.
    target.view_yi_pinggu = Utils.findRequiredView(source, R.id.view_yi_pinggu, "field 'view_yi_pinggu'");
    target.view_dai_pinggu = Utils.findRequiredView(source, R.id.view_dai_pinggu, "field 'view_dai_pinggu'");
    target.view_zicha = Utils.findRequiredView(source, R.id.view_zicha, "field 'view_zicha'");
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_sex_age = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tv_sex_age'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.iv_set_default = Utils.findRequiredViewAsType(source, R.id.iv_set_default, "field 'iv_set_default'", RelativeLayout.class);
    target.item_family_linear = Utils.findRequiredViewAsType(source, R.id.item_family_linear, "field 'item_family_linear'", RelativeLayout.class);
    target.tv_default = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tv_default'", ImageView.class);
    target.im = Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsEcgDataBaseActivity target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding keeps no hold on the
    // activity.
    this.target = null;

    target.relativeLayout_return = null;
    target.have_been_evaluated = null;
    target.pending_evaluation = null;
    target.not_evaluated = null;
    target.ecg_title = null;
    target.view_yi_pinggu = null;
    target.view_dai_pinggu = null;
    target.view_zicha = null;
    target.iv_header = null;
    target.tv_name = null;
    target.tv_sex_age = null;
    target.tv_phone = null;
    target.iv_set_default = null;
    target.item_family_linear = null;
    target.tv_default = null;
    target.im = null;
  }
}

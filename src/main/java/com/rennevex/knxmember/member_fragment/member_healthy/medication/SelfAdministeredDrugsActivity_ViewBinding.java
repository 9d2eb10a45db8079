/*
 * Looks up each bound view of SelfAdministeredDrugsActivity inside a source view, assigns it to
 * the matching field, and clears all of those fields in unbind. The one-argument constructor
 * searches the activity's decor view, so the content layout must already be set. Every lookup is
 * required: a missing id or a view of the wrong type throws, and the message quotes the field
 * name.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class SelfAdministeredDrugsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private SelfAdministeredDrugsActivity target;

  public SelfAdministeredDrugsActivity_ViewBinding(SelfAdministeredDrugsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelfAdministeredDrugsActivity_ViewBinding(SelfAdministeredDrugsActivity target,
      View source) {
    this.target = target;

    target.tv_drug_name = Utils.findRequiredViewAsType(source, R.id.tv_drug_name, "field 'tv_drug_name'", TextView.class);
    target.relative_drug_name = Utils.findRequiredViewAsType(source, R.id.relative_drug_name, "field 'relative_drug_name'", RelativeLayout.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.relative_company = Utils.findRequiredViewAsType(source, R.id.relative_company, "field 'relative_company'", RelativeLayout.class);
    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    target.relative_mode = Utils.findRequiredViewAsType(source, R.id.relative_mode, "field 'relative_mode'", RelativeLayout.class);
    target.tv_dose = Utils.findRequiredViewAsType(source, R.id.tv_dose, "field 'tv_dose'", TextView.class);
    target.relative_dose = Utils.findRequiredViewAsType(source, R.id.relative_dose, "field 'relative_dose'", RelativeLayout.class);
    target.tv_manufactor = Utils.findRequiredViewAsType(source, R.id.tv_manufactor, "field 'tv_manufactor'", TextView.class);
    target.relative_manufactor = Utils.findRequiredViewAsType(source, R.id.relative_manufactor, "field 'relative_manufactor'", RelativeLayout.class);
    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.add_administered_drug_name = Utils.findRequiredViewAsType(source, R.id.add_administered_drug_name, "field 'add_administered_drug_name'", Button.class);
  }

  @Override
  public void unbind() {
    SelfAdministeredDrugsActivity target = this.target;
    // A second unbind throws instead of repeating, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to its views once the bindings
    // are cleared.
    target.tv_drug_name = null;
    target.relative_drug_name = null;
    target.tv_company = null;
    target.relative_company = null;
    target.tv_mode = null;
    target.relative_mode = null;
    target.tv_dose = null;
    target.relative_dose = null;
    target.tv_manufactor = null;
    target.relative_manufactor = null;
    target.root_view = null;
    target.add_administered_drug_name = null;
  }
}

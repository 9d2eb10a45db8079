/*
 * Connects every @BindView field of HealthTrendsActivity to its view and clears the fields again
 * on unbind. ButterKnife.bind(activity) finds this class by the activity's class name plus
 * "_ViewBinding". The one-argument constructor searches the window's decor view, which contains
 * the layout set by setContentView, so binding must come after it. Each lookup fails with an
 * exception naming the field when the id is missing or the view has the wrong type. unbind nulls
 * the same eighteen fields and then refuses a second call.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyTextView;

public class HealthTrendsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. null here marks that the bindings were already cleared.
   */
  private HealthTrendsActivity target;

  public HealthTrendsActivity_ViewBinding(HealthTrendsActivity target) {
    // getDecorView returns the window's root, so every id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  public HealthTrendsActivity_ViewBinding(HealthTrendsActivity target, View source) {
    this.target = target;

    // The description string is used only in the error message thrown when the id is absent or the
    // view is not a MyTextView.
    target.health_Blood_Pressure = Utils.findRequiredViewAsType(source, R.id.health_Blood_Pressure, "field 'health_Blood_Pressure'", MyTextView.class);
    // The indicator views are kept as plain View, so only their presence is checked, not their
    // type.
    target.health_Blood_Pressure_View = Utils.findRequiredView(source, R.id.health_Blood_Pressure_View, "field 'health_Blood_Pressure_View'");
    target.health_Weight = Utils.findRequiredViewAsType(source, R.id.health_Weight, "field 'health_Weight'", MyTextView.class);
    target.health_Weight_View = Utils.findRequiredView(source, R.id.health_Weight_View, "field 'health_Weight_View'");
    target.health_Heart_Rate = Utils.findRequiredViewAsType(source, R.id.health_Heart_Rate, "field 'health_Heart_Rate'", MyTextView.class);
    target.health_Heart_View = Utils.findRequiredView(source, R.id.health_Heart_View, "field 'health_Heart_View'");
    target.health_Heart_Rate12 = Utils.findRequiredViewAsType(source, R.id.health_Heart_Rate12, "field 'health_Heart_Rate12'", MyTextView.class);
    target.health_Heart_View12 = Utils.findRequiredView(source, R.id.health_Heart_View12, "field 'health_Heart_View12'");
    target.health_oxgen = Utils.findRequiredViewAsType(source, R.id.health_oxgen, "field 'health_oxgen'", MyTextView.class);
    target.health_oxgen_View = Utils.findRequiredView(source, R.id.health_oxgen_View, "field 'health_oxgen_View'");
    target.health_Blood_Sugar = Utils.findRequiredViewAsType(source, R.id.health_Blood_Sugar, "field 'health_Blood_Sugar'", MyTextView.class);
    target.health_Blood_Sugar_View = Utils.findRequiredView(source, R.id.health_Blood_Sugar_View, "field 'health_Blood_Sugar_View'");
    target.health_INR = Utils.findRequiredViewAsType(source, R.id.health_INR, "field 'health_INR'", MyTextView.class);
    target.health_INR_View = Utils.findRequiredView(source, R.id.health_INR_View, "field 'health_INR_View'");
    target.health_fragment = Utils.findRequiredViewAsType(source, R.id.health_fragment, "field 'health_fragment'", FrameLayout.class);
    target.Finish = Utils.findRequiredViewAsType(source, R.id.Finish, "field 'Finish'", RelativeLayout.class);
    target.rl_scrollview = Utils.findRequiredViewAsType(source, R.id.rl_scrollview, "field 'rl_scrollview'", RelativeLayout.class);
    target.hs = Utils.findRequiredViewAsType(source, R.id.hs, "field 'hs'", HorizontalScrollView.class);
  }

  @Override
  public void unbind() {
    HealthTrendsActivity target = this.target;
    // A second unbind call throws here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same eighteen fields the constructor set, so a field added to one list needs
    // adding to the other.
    target.health_Blood_Pressure = null;
    target.health_Blood_Pressure_View = null;
    target.health_Weight = null;
    target.health_Weight_View = null;
    target.health_Heart_Rate = null;
    target.health_Heart_View = null;
    target.health_Heart_Rate12 = null;
    target.health_Heart_View12 = null;
    target.health_oxgen = null;
    target.health_oxgen_View = null;
    target.health_Blood_Sugar = null;
    target.health_Blood_Sugar_View = null;
    target.health_INR = null;
    target.health_INR_View = null;
    target.health_fragment = null;
    target.Finish = null;
    target.rl_scrollview = null;
    target.hs = null;
  }
}

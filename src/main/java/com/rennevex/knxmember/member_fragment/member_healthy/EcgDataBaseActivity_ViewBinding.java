/*
 * Sets each bound field of EcgDataBaseActivity to the view with its id under a root view, and sets
 * the fields back to null on unbind. The one-argument constructor takes the window's decor view as
 * that root. A missing id makes the lookup throw, and the field description goes into the error
 * message.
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

public class EcgDataBaseActivity_ViewBinding  implements Unbinder{

  private EcgDataBaseActivity target;

  /**
   * Needs the content view already set, because the lookups search the decor view.
   */
  public EcgDataBaseActivity_ViewBinding(EcgDataBaseActivity target){
    this(target, target.getWindow().getDecorView());
  }

  public EcgDataBaseActivity_ViewBinding(EcgDataBaseActivity target, View source) {
    this.target = target;
    target.relativeLayout_return=  Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    target.have_been_evaluated= Utils.findRequiredViewAsType(source, R.id.have_been_evaluated, "field 'have_been_evaluated'", RadioButton.class);
    target.pending_evaluation= Utils.findRequiredViewAsType(source, R.id.pending_evaluation, "field 'pending_evaluation'", RadioButton.class);
    target.not_evaluated= Utils.findRequiredViewAsType(source, R.id.not_evaluated, "field 'not_evaluated'", RadioButton.class);
    target.ecg_title= Utils.findRequiredViewAsType(source, R.id.ecg_title, "field 'ecg_title'", MyTextView.class);
    target.select_people= Utils.findRequiredViewAsType(source, R.id.select_people, "field 'select_people'", RelativeLayout.class);
    target.ecg_select_name= Utils.findRequiredViewAsType(source, R.id.ecg_select_name, "field 'ecg_select_name'", TextView.class);
    // The three indicator views are bound as plain View, with no type check.
    target.view_yi_pinggu= Utils.findRequiredView(source, R.id.view_yi_pinggu, "field 'view_yi_pinggu'");
    target.view_dai_pinggu= Utils.findRequiredView(source, R.id.view_dai_pinggu, "field 'view_dai_pinggu'");
    target.view_zicha= Utils.findRequiredView(source, R.id.view_zicha, "field 'view_zicha'");
    target.im= Utils.findRequiredViewAsType(source, R.id.im, "field 'im'", ImageView.class);
  }

  @Override public void unbind(){
    EcgDataBaseActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if(target == null){throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;
    target.relativeLayout_return=null;
    target.have_been_evaluated=null;
    target.pending_evaluation=null;
    target.not_evaluated=null;
    target.ecg_title=null;
    target.select_people=null;
    target.ecg_select_name=null;
    target.view_yi_pinggu=null;
    target.view_dai_pinggu=null;
    target.view_zicha=null;
    target.im=null;
  }
}

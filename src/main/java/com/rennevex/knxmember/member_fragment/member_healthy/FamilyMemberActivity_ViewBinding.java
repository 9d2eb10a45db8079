/*
 * Sets the two bound fields of FamilyMemberActivity to views under a root view and clears them on
 * unbind; the one-argument constructor uses the window's decor view as that root.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class FamilyMemberActivity_ViewBinding implements Unbinder{

  private FamilyMemberActivity target;

  public FamilyMemberActivity_ViewBinding(FamilyMemberActivity target){
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if its id is missing or the view is of the wrong type.
   */
  public FamilyMemberActivity_ViewBinding(FamilyMemberActivity target, View source) {
    this.target = target;
    target.activity_trainplan_return= Utils.findRequiredViewAsType(source,R.id.activity_trainplan_return,"field 'activity_trainplan_return'",RelativeLayout.class);
    target.notice_detail_hospital_name= Utils.findRequiredViewAsType(source, R.id.notice_detail_hospital_name, "field 'notice_detail_hospital_name'", TextView.class);
  }

  /**
   * Clears target first, so a repeated unbind throws instead of nulling the fields twice.
   */
  @Override public void unbind(){
    FamilyMemberActivity target = this.target;
    if(target == null){throw new IllegalStateException("Bindings already cleared.");}
    this.target = null;
    target.activity_trainplan_return=null;
    target.notice_detail_hospital_name=null;
  }
}

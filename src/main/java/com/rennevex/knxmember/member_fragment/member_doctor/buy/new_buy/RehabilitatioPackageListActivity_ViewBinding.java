/*
 * Looks up the activity's drop-down menu and list view by id in a root view, the window decor view
 * by default, and stores them in its fields; unbind clears both fields and the held activity.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.yyydjk.library.DropDownMenu;

public class RehabilitatioPackageListActivity_ViewBinding implements Unbinder {
  private RehabilitatioPackageListActivity target;

  public RehabilitatioPackageListActivity_ViewBinding(RehabilitatioPackageListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RehabilitatioPackageListActivity_ViewBinding(RehabilitatioPackageListActivity target,
      View source) {
    this.target = target;

    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    RehabilitatioPackageListActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
    target.listView = null;
  }
}

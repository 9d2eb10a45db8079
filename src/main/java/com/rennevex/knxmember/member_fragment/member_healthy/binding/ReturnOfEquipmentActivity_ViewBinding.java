/*
 * Finds each of the nine annotated views of ReturnOfEquipmentActivity by id, checks its type, and
 * stores it in the matching field. unbind later clears those same fields. The constructors fill
 * the fields and unbind empties them, and each binding object can be unbound only once.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ReturnOfEquipmentActivity_ViewBinding implements Unbinder {
  private ReturnOfEquipmentActivity target;

  public ReturnOfEquipmentActivity_ViewBinding(ReturnOfEquipmentActivity target) {
    // Searches the decor view, so it only finds the views after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  public ReturnOfEquipmentActivity_ViewBinding(ReturnOfEquipmentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
    // quoted field name appears in that error.
    target.sender_name = Utils.findRequiredViewAsType(source, R.id.sender_name, "field 'sender_name'", EditText.class);
    target.sender_phone = Utils.findRequiredViewAsType(source, R.id.sender_phone, "field 'sender_phone'", EditText.class);
    target.sender_addr = Utils.findRequiredViewAsType(source, R.id.sender_addr, "field 'sender_addr'", EditText.class);
    target.sender_commit = Utils.findRequiredViewAsType(source, R.id.sender_commit, "field 'sender_commit'", Button.class);
    target.relative_sender_time = Utils.findRequiredViewAsType(source, R.id.relative_sender_time, "field 'relative_sender_time'", RelativeLayout.class);
    target.sender_time = Utils.findRequiredViewAsType(source, R.id.sender_time, "field 'sender_time'", TextView.class);
    target.relative_image = Utils.findRequiredViewAsType(source, R.id.relative_image, "field 'relative_image'", RelativeLayout.class);
    target.return_tv1 = Utils.findRequiredViewAsType(source, R.id.return_tv1, "field 'return_tv1'", TextView.class);
    target.return_tv2 = Utils.findRequiredViewAsType(source, R.id.return_tv2, "field 'return_tv2'", TextView.class);
  }

  @Override
  public void unbind() {
    ReturnOfEquipmentActivity target = this.target;
    // A second unbind throws. Clearing target first means the activity and its views are released
    // even if the caller keeps this object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sender_name = null;
    target.sender_phone = null;
    target.sender_addr = null;
    target.sender_commit = null;
    target.relative_sender_time = null;
    target.sender_time = null;
    target.relative_image = null;
    target.return_tv1 = null;
    target.return_tv2 = null;
  }
}

/*
 * Looks up the notice detail screen's views by id and stores them in the activity's fields, then
 * sets them back to null on unbind. The one-argument constructor searches the window's decor view,
 * so it must run after the activity has set its content view; the two-argument form accepts any
 * root view. Each binding can be unbound only once.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
  private NoticeDetailActivity target;

  /**
   * The whole window is the search root, so views anywhere in the activity's layout are found.
   */
  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout without one of these ids fails here at bind time.
    target.notice_detail_doctor_name = Utils.findRequiredViewAsType(source, R.id.notice_detail_doctor_name, "field 'notice_detail_doctor_name'", TextView.class);
    target.notice_detail_title = Utils.findRequiredViewAsType(source, R.id.notice_detail_title, "field 'notice_detail_title'", TextView.class);
    target.notice_detail_create_time = Utils.findRequiredViewAsType(source, R.id.notice_detail_create_time, "field 'notice_detail_create_time'", TextView.class);
    target.notice_detail_hospital_name = Utils.findRequiredViewAsType(source, R.id.notice_detail_hospital_name, "field 'notice_detail_hospital_name'", TextView.class);
    target.notice_detail_dept_name = Utils.findRequiredViewAsType(source, R.id.notice_detail_dept_name, "field 'notice_detail_dept_name'", TextView.class);
    target.notice_detail_body = Utils.findRequiredViewAsType(source, R.id.notice_detail_body, "field 'notice_detail_body'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.activity_trainplan_return = Utils.findRequiredViewAsType(source, R.id.activity_trainplan_return, "field 'activity_trainplan_return'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NoticeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws.
    this.target = null;

    target.notice_detail_doctor_name = null;
    target.notice_detail_title = null;
    target.notice_detail_create_time = null;
    target.notice_detail_hospital_name = null;
    target.notice_detail_dept_name = null;
    target.notice_detail_body = null;
    target.title = null;
    target.activity_trainplan_return = null;
  }
}

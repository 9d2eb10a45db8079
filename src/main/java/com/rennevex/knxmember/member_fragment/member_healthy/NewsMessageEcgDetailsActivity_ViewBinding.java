/*
 * Fills thirty-one view fields of NewsMessageEcgDetailsActivity from their resource ids and nulls
 * them again on unbind. The one-argument constructor searches the activity's decor view, so the
 * content view must be set first; the two-argument constructor accepts any root view. Every lookup
 * is required: an absent id, or a view that is not of the named class, stops binding with an
 * exception naming the field. After unbind the target reference is null, and a second unbind
 * throws.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.widget.MyTextView;

public class NewsMessageEcgDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks whether it is null to detect a repeated
   * call.
   */
  private NewsMessageEcgDetailsActivity target;

  public NewsMessageEcgDetailsActivity_ViewBinding(NewsMessageEcgDetailsActivity target) {
    // Delegates with the decor view as root, so views anywhere in the window can be found, not
    // only those in the content layout.
    this(target, target.getWindow().getDecorView());
  }

  public NewsMessageEcgDetailsActivity_ViewBinding(NewsMessageEcgDetailsActivity target, View source) {
    this.target = target;

    // The class argument on each line must match the widget class in the layout; changing a
    // widget's class in the XML without changing it here makes binding fail at runtime.
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.message_physiclal_status_text = Utils.findRequiredViewAsType(source, R.id.message_physiclal_status_text, "field 'message_physiclal_status_text'", TextView.class);
    target.tv_time2 = Utils.findRequiredViewAsType(source, R.id.tv_time2, "field 'tv_time2'", TextView.class);
    target.tv_time1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tv_time1'", TextView.class);
    // tv_rank is bound as an ImageView, so code using it must treat it as an image view despite
    // its prefix.
    target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", ImageView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The field tv_play is looked up under the id tv_paly, so renaming either the field or the id
    // requires updating this line to keep them paired.
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_paly, "field 'tv_play'", LinearLayout.class);
    target.tv_paly1 = Utils.findRequiredViewAsType(source, R.id.tv_paly1, "field 'tv_paly1'", TextView.class);
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", TextView.class);
    target.medical_Treatment_No = Utils.findRequiredViewAsType(source, R.id.medical_Treatment_No, "field 'medical_Treatment_No'", TextView.class);
    target.medical_Treatment_Yes = Utils.findRequiredViewAsType(source, R.id.medical_Treatment_Yes, "field 'medical_Treatment_Yes'", TextView.class);
    target.contentExplain = Utils.findRequiredViewAsType(source, R.id.contentExplain, "field 'contentExplain'", TextView.class);
    target.ll_zx_doctor = Utils.findRequiredViewAsType(source, R.id.ll_zx_doctor, "field 'll_zx_doctor'", LinearLayout.class);
    target.family_name = Utils.findRequiredViewAsType(source, R.id.family_name, "field 'family_name'", TextView.class);
    target.tv_sex_age = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tv_sex_age'", TextView.class);
    target.tv_med_history = Utils.findRequiredViewAsType(source, R.id.tv_med_history, "field 'tv_med_history'", TextView.class);
    target.emergency_status_handle = Utils.findRequiredViewAsType(source, R.id.emergency_status_handle, "field 'emergency_status_handle'", TextView.class);
    target.az_tixing = Utils.findRequiredViewAsType(source, R.id.az_tixing, "field 'az_tixing'", TextView.class);
    target.relative_image = Utils.findRequiredViewAsType(source, R.id.relative_image, "field 'relative_image'", RelativeLayout.class);
    target.image_v1 = Utils.findRequiredViewAsType(source, R.id.image_v1, "field 'image_v1'", ImageView.class);
    target.image_v2 = Utils.findRequiredViewAsType(source, R.id.image_v2, "field 'image_v2'", ImageView.class);
    target.ecg_type = Utils.findRequiredViewAsType(source, R.id.ecg_type, "field 'ecg_type'", TextView.class);
    target.tv_ecg_type = Utils.findRequiredViewAsType(source, R.id.tv_ecg_type, "field 'tv_ecg_type'", TextView.class);
    // title is the only field here bound as the custom MyTextView rather than a platform widget.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", MyTextView.class);
    target.medical_Treatment_lin1 = Utils.findRequiredViewAsType(source, R.id.medical_Treatment_lin1, "field 'medical_Treatment_lin1'", LinearLayout.class);
    target.medical_Treatment_lin2 = Utils.findRequiredViewAsType(source, R.id.medical_Treatment_lin2, "field 'medical_Treatment_lin2'", LinearLayout.class);
    target.tv_qianfa_jigou = Utils.findRequiredViewAsType(source, R.id.tv_qianfa_jigou, "field 'tv_qianfa_jigou'", TextView.class);
    target.tv_gather_time = Utils.findRequiredViewAsType(source, R.id.tv_gather_time, "field 'tv_gather_time'", TextView.class);
    target.image_ecg_paly = Utils.findRequiredViewAsType(source, R.id.image_ecg_paly, "field 'image_ecg_paly'", ImageView.class);
    target.tv_ecg_paly = Utils.findRequiredViewAsType(source, R.id.tv_ecg_paly, "field 'tv_ecg_paly'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsMessageEcgDetailsActivity target = this.target;
    // Guards against unbinding twice, which would otherwise pass without any error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding object holds no link to the activity even
    // while the field resets run.
    this.target = null;

    // Every field set in the constructor is reset here; a field added above must also be cleared
    // in this list so the activity stops referencing its views.
    target.tv_back = null;
    target.tv_time = null;
    target.message_physiclal_status_text = null;
    target.tv_time2 = null;
    target.tv_time1 = null;
    target.tv_rank = null;
    target.tv_content = null;
    target.tv_play = null;
    target.tv_paly1 = null;
    target.message_text = null;
    target.medical_Treatment_No = null;
    target.medical_Treatment_Yes = null;
    target.contentExplain = null;
    target.ll_zx_doctor = null;
    target.family_name = null;
    target.tv_sex_age = null;
    target.tv_med_history = null;
    target.emergency_status_handle = null;
    target.az_tixing = null;
    target.relative_image = null;
    target.image_v1 = null;
    target.image_v2 = null;
    target.ecg_type = null;
    target.tv_ecg_type = null;
    target.title = null;
    target.medical_Treatment_lin1 = null;
    target.medical_Treatment_lin2 = null;
    target.tv_qianfa_jigou = null;
    target.tv_gather_time = null;
    target.image_ecg_paly = null;
    target.tv_ecg_paly = null;
  }
}

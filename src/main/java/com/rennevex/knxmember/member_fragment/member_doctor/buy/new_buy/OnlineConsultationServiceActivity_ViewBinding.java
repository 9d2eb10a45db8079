/*
 * Binds 35 views of OnlineConsultationServiceActivity's layout to the activity's fields and
 * releases them on unbind. The views come in four parallel groups (image, telephone, video, ecg),
 * each with reduce and add ImageViews, two count TextViews and a subtotal, plus four online_nums,
 * four danjia labels, a service_am text, the order button, the return bar and four LinearLayout
 * rows. Every lookup is required, so the first absent or differently typed view stops binding with
 * an exception.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class OnlineConsultationServiceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; while non-null, the activity's fields below still hold views.
   */
  private OnlineConsultationServiceActivity target;

  /**
   * Searches the full window, so the content view must already be set.
   */
  public OnlineConsultationServiceActivity_ViewBinding(OnlineConsultationServiceActivity target) {
      this(target, target.getWindow().getDecorView());
  }

  public OnlineConsultationServiceActivity_ViewBinding(OnlineConsultationServiceActivity target,
      View source) {
    this.target = target;

    // Each group is bound in the same order: reduce, add, num1, num2, subtotal.
    target.service_image_reduce = Utils.findRequiredViewAsType(source, R.id.service_image_reduce, "field 'service_image_reduce'", ImageView.class);
    target.service_image_add = Utils.findRequiredViewAsType(source, R.id.service_image_add, "field 'service_image_add'", ImageView.class);
    // Note the suffixes: num1 reads the ID ending in _nums and num2 the ID ending in _num, and the
    // same holds for telephone, video and ecg, so the two must not be swapped when IDs are edited.
    target.service_image_num1 = Utils.findRequiredViewAsType(source, R.id.service_image_nums, "field 'service_image_num1'", TextView.class);
    target.service_image_num2 = Utils.findRequiredViewAsType(source, R.id.service_image_num, "field 'service_image_num2'", TextView.class);
    target.service_Image_subtotal = Utils.findRequiredViewAsType(source, R.id.service_Image_subtotal, "field 'service_Image_subtotal'", TextView.class);
    target.service_telephone_reduce = Utils.findRequiredViewAsType(source, R.id.service_telephone_reduce, "field 'service_telephone_reduce'", ImageView.class);
    target.service_telephone_add = Utils.findRequiredViewAsType(source, R.id.service_telephone_add, "field 'service_telephone_add'", ImageView.class);
    target.service_telephone_num1 = Utils.findRequiredViewAsType(source, R.id.service_telephone_nums, "field 'service_telephone_num1'", TextView.class);
    target.service_telephone_num2 = Utils.findRequiredViewAsType(source, R.id.service_telephone_num, "field 'service_telephone_num2'", TextView.class);
    target.service_telephone_subtotal = Utils.findRequiredViewAsType(source, R.id.service_telephone_subtotal, "field 'service_telephone_subtotal'", TextView.class);
    target.service_video_reduce = Utils.findRequiredViewAsType(source, R.id.service_video_reduce, "field 'service_video_reduce'", ImageView.class);
    target.service_video_add = Utils.findRequiredViewAsType(source, R.id.service_video_add, "field 'service_video_add'", ImageView.class);
    target.service_video_num1 = Utils.findRequiredViewAsType(source, R.id.service_video_nums, "field 'service_video_num1'", TextView.class);
    target.service_video_num2 = Utils.findRequiredViewAsType(source, R.id.service_video_num, "field 'service_video_num2'", TextView.class);
    target.service_video_subtotal = Utils.findRequiredViewAsType(source, R.id.service_video_subtotal, "field 'service_video_subtotal'", TextView.class);
    target.service_ecg_reduce = Utils.findRequiredViewAsType(source, R.id.service_ecg_reduce, "field 'service_ecg_reduce'", ImageView.class);
    target.service_ecg_add = Utils.findRequiredViewAsType(source, R.id.service_ecg_add, "field 'service_ecg_add'", ImageView.class);
    target.service_ecg_num1 = Utils.findRequiredViewAsType(source, R.id.service_ecg_nums, "field 'service_ecg_num1'", TextView.class);
    target.service_ecg_num2 = Utils.findRequiredViewAsType(source, R.id.service_ecg_num, "field 'service_ecg_num2'", TextView.class);
    target.service_ecg_subtotal = Utils.findRequiredViewAsType(source, R.id.service_ecg_subtotal, "field 'service_ecg_subtotal'", TextView.class);
    target.service_am = Utils.findRequiredViewAsType(source, R.id.service_am, "field 'service_am'", TextView.class);
    target.online_nums1 = Utils.findRequiredViewAsType(source, R.id.online_nums1, "field 'online_nums1'", TextView.class);
    target.online_nums2 = Utils.findRequiredViewAsType(source, R.id.online_nums2, "field 'online_nums2'", TextView.class);
    target.online_nums3 = Utils.findRequiredViewAsType(source, R.id.online_nums3, "field 'online_nums3'", TextView.class);
    target.online_nums4 = Utils.findRequiredViewAsType(source, R.id.online_nums4, "field 'online_nums4'", TextView.class);
    // danjia1 to danjia4, like online_nums1 to online_nums4, are plain numbered lookups; nothing
    // in this binding ties a number to one of the four groups.
    target.danjia1 = Utils.findRequiredViewAsType(source, R.id.danjia1, "field 'danjia1'", TextView.class);
    target.danjia2 = Utils.findRequiredViewAsType(source, R.id.danjia2, "field 'danjia2'", TextView.class);
    target.danjia3 = Utils.findRequiredViewAsType(source, R.id.danjia3, "field 'danjia3'", TextView.class);
    target.danjia4 = Utils.findRequiredViewAsType(source, R.id.danjia4, "field 'danjia4'", TextView.class);
    target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
    target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
    // The four row containers come last, in the same text, telephone, video, ecg order as the
    // groups above.
    target.text_linear = Utils.findRequiredViewAsType(source, R.id.text_linear, "field 'text_linear'", LinearLayout.class);
    target.tell_linear = Utils.findRequiredViewAsType(source, R.id.tell_linear, "field 'tell_linear'", LinearLayout.class);
    target.video_linear = Utils.findRequiredViewAsType(source, R.id.video_linear, "field 'video_linear'", LinearLayout.class);
    target.ecg_linear = Utils.findRequiredViewAsType(source, R.id.ecg_linear, "field 'ecg_linear'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes unbind single-use: a repeat call throws
    // IllegalStateException instead of touching the activity again.
    OnlineConsultationServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all 35 fields in the same order as the constructor; a field bound above but left out
    // here would keep its view referenced after unbind.
    target.service_image_reduce = null;
    target.service_image_add = null;
    target.service_image_num1 = null;
    target.service_image_num2 = null;
    target.service_Image_subtotal = null;
    target.service_telephone_reduce = null;
    target.service_telephone_add = null;
    target.service_telephone_num1 = null;
    target.service_telephone_num2 = null;
    target.service_telephone_subtotal = null;
    target.service_video_reduce = null;
    target.service_video_add = null;
    target.service_video_num1 = null;
    target.service_video_num2 = null;
    target.service_video_subtotal = null;
    target.service_ecg_reduce = null;
    target.service_ecg_add = null;
    target.service_ecg_num1 = null;
    target.service_ecg_num2 = null;
    target.service_ecg_subtotal = null;
    target.service_am = null;
    target.online_nums1 = null;
    target.online_nums2 = null;
    target.online_nums3 = null;
    target.online_nums4 = null;
    target.danjia1 = null;
    target.danjia2 = null;
    target.danjia3 = null;
    target.danjia4 = null;
    target.place_order = null;
    target.relativeLayout_return = null;
    target.text_linear = null;
    target.tell_linear = null;
    target.video_linear = null;
    target.ecg_linear = null;
  }
}

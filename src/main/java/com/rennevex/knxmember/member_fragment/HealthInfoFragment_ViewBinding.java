/*
 * Connects HealthInfoFragment's view fields to the views of a root layout and later releases them.
 * The constructor stores the fragment as target and looks up every field by its layout id in
 * source. unbind clears target and all of those fields again. Construction needs a source that
 * already contains every listed id, and unbind may run only once per instance.
 */
package com.rennevex.knxmember.member_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.banner.CustomBanner;

public class HealthInfoFragment_ViewBinding implements Unbinder {
  /**
   * The only state: non-null from construction until unbind, after which null marks the bindings
   * as cleared.
   */
  private HealthInfoFragment target;

  public HealthInfoFragment_ViewBinding(HealthInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent from
    // source or the view is not of the given class, so a layout change that drops or retypes any
    // of these views breaks construction rather than leaving a null field.
    target.relatvie_task = Utils.findRequiredViewAsType(source, R.id.relatvie_task, "field 'relatvie_task'", RelativeLayout.class);
    // The field name differs from its id here: mBanner is looked up as R.id.banner.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", CustomBanner.class);
    target.healthy_item_text1 = Utils.findRequiredViewAsType(source, R.id.healthy_item_text1, "field 'healthy_item_text1'", TextView.class);
    target.healthy_item_text2 = Utils.findRequiredViewAsType(source, R.id.healthy_item_text2, "field 'healthy_item_text2'", TextView.class);
    target.healthy_message_linearLayout = Utils.findRequiredViewAsType(source, R.id.healthy_message_linearLayout, "field 'healthy_message_linearLayout'", LinearLayout.class);
    target.jiantou = Utils.findRequiredViewAsType(source, R.id.jiantou, "field 'jiantou'", ImageView.class);
    target.az_xueyang = Utils.findRequiredViewAsType(source, R.id.az_xueyang, "field 'az_xueyang'", RelativeLayout.class);
    target.az_xinlv = Utils.findRequiredViewAsType(source, R.id.az_xinlv, "field 'az_xinlv'", RelativeLayout.class);
    target.az_xueya = Utils.findRequiredViewAsType(source, R.id.az_xueya, "field 'az_xueya'", RelativeLayout.class);
    target.az_xuetang = Utils.findRequiredViewAsType(source, R.id.az_xuetang, "field 'az_xuetang'", RelativeLayout.class);
    target.az_tizhong = Utils.findRequiredViewAsType(source, R.id.az_tizhong, "field 'az_tizhong'", RelativeLayout.class);
    target.az_inr = Utils.findRequiredViewAsType(source, R.id.az_inr, "field 'az_inr'", RelativeLayout.class);
    target.az_jiankang = Utils.findRequiredViewAsType(source, R.id.az_jiankang, "field 'az_jiankang'", RelativeLayout.class);
    target.az_yuebao = Utils.findRequiredViewAsType(source, R.id.az_yuebao, "field 'az_yuebao'", RelativeLayout.class);
    target.az_dangan = Utils.findRequiredViewAsType(source, R.id.az_dangan, "field 'az_dangan'", RelativeLayout.class);
    target.az_riji = Utils.findRequiredViewAsType(source, R.id.az_riji, "field 'az_riji'", RelativeLayout.class);
    target.az_cepin = Utils.findRequiredViewAsType(source, R.id.az_cepin, "field 'az_cepin'", RelativeLayout.class);
    target.az_yongyao = Utils.findRequiredViewAsType(source, R.id.az_yongyao, "field 'az_yongyao'", RelativeLayout.class);
    target.az_suifang = Utils.findRequiredViewAsType(source, R.id.az_suifang, "field 'az_suifang'", RelativeLayout.class);
    target.az_tixing = Utils.findRequiredViewAsType(source, R.id.az_tixing, "field 'az_tixing'", RelativeLayout.class);
    target.az_xiongtong = Utils.findRequiredViewAsType(source, R.id.az_xiongtong, "field 'az_xiongtong'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copying and nulling target before touching the fields makes a second call hit the exception
    // instead of clearing again.
    HealthInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the fragment outlive its views without keeping the old
    // hierarchy reachable through these fields.
    target.relatvie_task = null;
    target.mBanner = null;
    target.healthy_item_text1 = null;
    target.healthy_item_text2 = null;
    target.healthy_message_linearLayout = null;
    target.jiantou = null;
    target.az_xueyang = null;
    target.az_xinlv = null;
    target.az_xueya = null;
    target.az_xuetang = null;
    target.az_tizhong = null;
    target.az_inr = null;
    target.az_jiankang = null;
    target.az_yuebao = null;
    target.az_dangan = null;
    target.az_riji = null;
    target.az_cepin = null;
    target.az_yongyao = null;
    target.az_suifang = null;
    target.az_tixing = null;
    target.az_xiongtong = null;
  }
}

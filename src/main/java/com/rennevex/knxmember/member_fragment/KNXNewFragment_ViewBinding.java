/*
 * Connects KNXNewFragment's view fields, among them a banner, a marquee view and several panels,
 * to views of a root layout, and clears them later. The constructor stores the fragment as target
 * and resolves each field by layout id from source. unbind nulls target and every field set there.
 * source must contain all listed ids before construction, and unbind works once per instance.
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
import com.rennevex.knxmember.member_fragment.member_healthy.marqueeview.MarqueeView;

public class KNXNewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment between construction and unbind; null afterwards signals that the bindings
   * are gone.
   */
  private KNXNewFragment target;

  /**
   * The constructor is the only place in this class that sets the fields, and each call resolves
   * every field again from the given source.
   */
  public KNXNewFragment_ViewBinding(KNXNewFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when source lacks the id or holds a view of another
    // class, so the constructor either sets all fields or stops partway with an exception.
    target.knx_user_name = Utils.findRequiredViewAsType(source, R.id.knx_user_name, "field 'knx_user_name'", TextView.class);
    target.trend = Utils.findRequiredViewAsType(source, R.id.trend, "field 'trend'", RelativeLayout.class);
    target.presentation = Utils.findRequiredViewAsType(source, R.id.presentation, "field 'presentation'", RelativeLayout.class);
    target.relative_message = Utils.findRequiredViewAsType(source, R.id.relative_message, "field 'relative_message'", RelativeLayout.class);
    target.knx_ecg_acquisition = Utils.findRequiredViewAsType(source, R.id.knx_ecg_acquisition, "field 'knx_ecg_acquisition'", RelativeLayout.class);
    target.bind_status = Utils.findRequiredViewAsType(source, R.id.bind_status, "field 'bind_status'", ImageView.class);
    // title_view is taken as a plain View with findRequiredView, so no class is checked for it and
    // any view with this id is accepted.
    target.title_view = Utils.findRequiredView(source, R.id.title_view, "field 'title_view'");
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", RelativeLayout.class);
    target.bind1 = Utils.findRequiredViewAsType(source, R.id.bind1, "field 'bind1'", RelativeLayout.class);
    target.head_layout = Utils.findRequiredViewAsType(source, R.id.head_layout, "field 'head_layout'", LinearLayout.class);
    target.helthy_banner = Utils.findRequiredViewAsType(source, R.id.helthy_banner, "field 'helthy_banner'", CustomBanner.class);
    target.test_ecg = Utils.findRequiredViewAsType(source, R.id.test_ecg, "field 'test_ecg'", TextView.class);
    target.iv_shiyong_jiaoxue = Utils.findRequiredViewAsType(source, R.id.iv_shiyong_jiaoxue, "field 'iv_shiyong_jiaoxue'", ImageView.class);
    target.iv_chuandai_yanshi = Utils.findRequiredViewAsType(source, R.id.iv_chuandai_yanshi, "field 'iv_chuandai_yanshi'", ImageView.class);
    target.iv_caozuo_zhinan = Utils.findRequiredViewAsType(source, R.id.iv_caozuo_zhinan, "field 'iv_caozuo_zhinan'", ImageView.class);
    target.iv_xinshou_jiaoxue = Utils.findRequiredViewAsType(source, R.id.iv_xinshou_jiaoxue, "field 'iv_xinshou_jiaoxue'", ImageView.class);
    target.az_xueyang = Utils.findRequiredViewAsType(source, R.id.az_xueyang, "field 'az_xueyang'", RelativeLayout.class);
    target.az_tizhong = Utils.findRequiredViewAsType(source, R.id.az_tizhong, "field 'az_tizhong'", RelativeLayout.class);
    target.az_xinlv = Utils.findRequiredViewAsType(source, R.id.az_xinlv, "field 'az_xinlv'", RelativeLayout.class);
    target.az_xiongtong = Utils.findRequiredViewAsType(source, R.id.az_xiongtong, "field 'az_xiongtong'", RelativeLayout.class);
    target.az_xueya = Utils.findRequiredViewAsType(source, R.id.az_xueya, "field 'az_xueya'", RelativeLayout.class);
    target.az_quanbu = Utils.findRequiredViewAsType(source, R.id.az_quanbu, "field 'az_quanbu'", RelativeLayout.class);
    target.az_xuetang = Utils.findRequiredViewAsType(source, R.id.az_xuetang, "field 'az_xuetang'", RelativeLayout.class);
    target.az_yuebao = Utils.findRequiredViewAsType(source, R.id.az_yuebao, "field 'az_yuebao'", RelativeLayout.class);
    // marqueeView2 is bound to R.id.upview2, not to an id matching its name.
    target.marqueeView2 = Utils.findRequiredViewAsType(source, R.id.upview2, "field 'marqueeView2'", MarqueeView.class);
    target.rela_ecg_verify_emergency = Utils.findRequiredViewAsType(source, R.id.rela_ecg_verify_emergency, "field 'rela_ecg_verify_emergency'", RelativeLayout.class);
    target.iv_new_ecg_notice = Utils.findRequiredViewAsType(source, R.id.iv_new_ecg_notice, "field 'iv_new_ecg_notice'", ImageView.class);
    target.tv_ecg_num = Utils.findRequiredViewAsType(source, R.id.tv_ecg_num, "field 'tv_ecg_num'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
  }

  @Override
  public void unbind() {
    // target is read and cleared before the fields, so a repeated unbind throws
    // IllegalStateException rather than clearing twice.
    KNXNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field, title_view and marqueeView2 included, drops the fragment's references to
    // the views so the old hierarchy is not held through them.
    target.knx_user_name = null;
    target.trend = null;
    target.presentation = null;
    target.relative_message = null;
    target.knx_ecg_acquisition = null;
    target.bind_status = null;
    target.title_view = null;
    target.bind = null;
    target.bind1 = null;
    target.head_layout = null;
    target.helthy_banner = null;
    target.test_ecg = null;
    target.iv_shiyong_jiaoxue = null;
    target.iv_chuandai_yanshi = null;
    target.iv_caozuo_zhinan = null;
    target.iv_xinshou_jiaoxue = null;
    target.az_xueyang = null;
    target.az_tizhong = null;
    target.az_xinlv = null;
    target.az_xiongtong = null;
    target.az_xueya = null;
    target.az_quanbu = null;
    target.az_xuetang = null;
    target.az_yuebao = null;
    target.marqueeView2 = null;
    target.rela_ecg_verify_emergency = null;
    target.iv_new_ecg_notice = null;
    target.tv_ecg_num = null;
    target.tv_look = null;
  }
}

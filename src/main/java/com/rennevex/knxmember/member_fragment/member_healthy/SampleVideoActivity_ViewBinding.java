/*
 * Copies the video screen's player view and return button from the layout into the activity's
 * fields and clears both on unbind.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

import org.song.videoplayer.DemoQSVideoView;

public class SampleVideoActivity_ViewBinding implements Unbinder {
  private SampleVideoActivity target;

  public SampleVideoActivity_ViewBinding(SampleVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SampleVideoActivity_ViewBinding(SampleVideoActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is absent or the view is not a DemoQSVideoView, so after binding
    // the activity cannot hold a null or wrongly typed qs.
    target.qs = Utils.findRequiredViewAsType(source, R.id.qs, "field 'qs'", DemoQSVideoView.class);
    target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SampleVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qs = null;
    target.activity_return = null;
  }
}

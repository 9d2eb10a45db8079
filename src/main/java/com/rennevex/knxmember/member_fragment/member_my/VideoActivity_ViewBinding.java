/*
 * Copies two views of VideoActivity out of a root view into its fields by resource id, and nulls
 * them on unbind. The one-argument constructor takes the window's decor view as the root, so the
 * content view must be set first. A second unbind throws, because the target is already cleared.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  public VideoActivity_ViewBinding(VideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.activity_rate_finish, "field 'img'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.listView = null;
  }
}

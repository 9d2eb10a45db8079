/*
 * Binds HealthNewspaperActivity's two @BindView fields for ButterKnife. The constructor looks up
 * activity_return and health_month in the given view, or by default the window's decor view, and
 * fails if either is missing or of the wrong type. unbind clears both fields and throws if called
 * a second time.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class HealthNewspaperActivity_ViewBinding implements Unbinder {
    private HealthNewspaperActivity target;

    public HealthNewspaperActivity_ViewBinding(HealthNewspaperActivity target) {
        // The one-argument form searches the whole window, so it must run after setContentView, as
        // ButterKnife.bind in onCreate does.
        this(target, target.getWindow().getDecorView());
    }

    public HealthNewspaperActivity_ViewBinding(HealthNewspaperActivity target, View source) {
        this.target = target;
        target.activity_return = Utils.findRequiredViewAsType(source, R.id.activity_return, "field 'activity_return'", RelativeLayout.class);
        target.health_month = Utils.findRequiredViewAsType(source, R.id.health_month, "field 'health_month'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HealthNewspaperActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.activity_return = null;
        target.health_month = null;
    }
}

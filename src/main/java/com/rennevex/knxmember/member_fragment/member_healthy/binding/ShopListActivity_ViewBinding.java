/*
 * Binds the nine @BindView fields of ShopListActivity to views found under a root view, and sets
 * them back to null on unbind.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevex.knxmember.R;

public class ShopListActivity_ViewBinding implements Unbinder {
    /**
     * Remembers the activity being bound; unbind clears it so a second unbind call can be
     * detected.
     */
    private ShopListActivity target;

    public ShopListActivity_ViewBinding(ShopListActivity target) {
        // With no explicit root, the activity window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public ShopListActivity_ViewBinding(ShopListActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted field
        // name goes into that error message.
        target.relativeLayout_return = Utils.findRequiredViewAsType(source, R.id.relativeLayout_return, "field 'relativeLayout_return'", RelativeLayout.class);
        target.shop_list = Utils.findRequiredViewAsType(source, R.id.shop_list, "field 'shop_list'", ListView.class);
        target.service_am = Utils.findRequiredViewAsType(source, R.id.service_am, "field 'service_am'", TextView.class);
        target.place_order = Utils.findRequiredViewAsType(source, R.id.place_order, "field 'place_order'", Button.class);
        target.ll_two_button = Utils.findRequiredViewAsType(source, R.id.ll_two_button, "field 'll_two_button'", LinearLayout.class);
        target.no_date1 = Utils.findRequiredViewAsType(source, R.id.no_date1, "field 'no_date1'", RelativeLayout.class);
        target.date1 = Utils.findRequiredViewAsType(source, R.id.date1, "field 'date1'", RelativeLayout.class);
        target.relative2 = Utils.findRequiredViewAsType(source, R.id.relative2, "field 'relative2'", RelativeLayout.class);
        target.tv_to_activate1 = Utils.findRequiredViewAsType(source, R.id.tv_to_activate1, "field 'tv_to_activate1'", TextView.class);
    }

    @Override
    public void unbind() {
        ShopListActivity target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All nine fields are nulled so the activity no longer holds references to its views.
        target.relativeLayout_return = null;
        target.shop_list = null;
        target.service_am = null;
        target.place_order = null;
        target.ll_two_button = null;
        target.no_date1 = null;
        target.date1 = null;
        target.relative2 = null;
        target.tv_to_activate1 = null;
    }
}

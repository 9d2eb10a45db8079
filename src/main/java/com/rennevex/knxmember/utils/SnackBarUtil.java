/*
 * Shows a list of permission beans as a top-anchored overlay. It creates an empty long Snackbar
 * and strips its elevation, background and padding. It then pins the Snackbar near the top of the
 * screen and adds an inflated layout whose ListView is filled by a PermissionAdapter.
 */
package com.rennevex.knxmember.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.PermissionAdapter;
import com.rennevex.knxmember.bean.PermissionBean;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.util.DbTOPxUtil;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class SnackBarUtil {
    public static void show(Activity activity, View view, String title, String Content,List<PermissionBean> listsch) {
        Snackbar snackbar = null;
        // Any exception raised while building or inflating is caught and dropped. In that case
        // nothing is shown and the caller gets no signal.
        try {
            // The text is empty because all visible content comes from the inflated layout added
            // below.
            snackbar = Snackbar.make(view, "", Snackbar.LENGTH_LONG);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                snackbar.getView().setElevation(0);
            }
            // The colour has zero alpha, so only the added list is visible and not the Snackbar's
            // own box.
            snackbar.getView().setBackgroundColor(0x00000000);
            snackbar.getView().setPadding(0, 0, 0, 0);
            // The cast requires the Snackbar's root view to be a SnackbarLayout. The new params
            // give it full width, wrap-content height and top-centre gravity. They also set a 30dp
            // top margin, converted to pixels by DbTOPxUtil, so the Snackbar moves from its usual
            // bottom position.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            FrameLayout.LayoutParams params;
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.topMargin = DbTOPxUtil.dip2px(activity, 30);
            snackbarLayout.setLayoutParams(params);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View snackbarView = inflater.inflate(R.layout.snack_bar_layout, null);
            ListView listView = (ListView) snackbarView.findViewById(R.id.listView);
            PermissionAdapter permissionAdapter = new PermissionAdapter(activity, listsch);
            listView.setAdapter(permissionAdapter);
            snackbarLayout.addView(snackbarView);
            snackbar.show();
        } catch (Exception e) {
        }
    }
}

/*
 * Stand-in for the swipe-menu RecyclerView library 1.0.x (com.yanzhenjie.recyclerview.swipe),
 * which no registry serves: a RecyclerView whose rows have item menus. Instead of sliding the row,
 * a long press on a row of a SwipeMenuAdapter opens its menu as a dialog: the left menu's entries,
 * then the right menu's, side by side, as tall as the row. A tap on an entry goes to the
 * OnSwipeMenuItemClickListener; the Closeable it gets closes the dialog.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;


    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        swipeMenuItemClickListener = listener;
    }

    /** Opens the menu of holder's row; false when no creator is set. */
    boolean openMenu(ViewHolder holder) {
        if (swipeMenuCreator == null) {
            return false;
        }
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        swipeMenuCreator.onCreateMenu(left, right, holder.getItemViewType());
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout row = new LinearLayout(getContext());
        addEntries(row, left, LEFT_DIRECTION, dialog::dismiss, holder);
        addEntries(row, right, RIGHT_DIRECTION, dialog::dismiss, holder);
        int height = holder.itemView.getHeight() > 0 ? holder.itemView.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.setContentView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        dialog.show();
        return true;
    }

    private void addEntries(LinearLayout row, SwipeMenu menu, int direction, Closeable closeable, ViewHolder holder) {
        for (int i = 0; i < menu.items.size(); i++) {
            final int menuPosition = i;
            View entry = menu.items.get(i).makeView();
            entry.setOnClickListener(v -> {
                if (swipeMenuItemClickListener != null) {
                    swipeMenuItemClickListener.onItemClick(closeable, holder.getAdapterPosition(), menuPosition, direction);
                }
            });
            row.addView(entry);
        }
    }
}

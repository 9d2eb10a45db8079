/*
 * Stand-in for the swipe-menu RecyclerView library 1.0.x (com.yanzhenjie.recyclerview.swipe),
 * which no registry serves: hears a tap on an item menu entry.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    /**
     * menuPosition counts within the menu tapped; direction is SwipeMenuRecyclerView.LEFT_DIRECTION
     * or RIGHT_DIRECTION.
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}

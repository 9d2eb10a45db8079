/*
 * Stand-in for the swipe-menu RecyclerView library 1.0.x (com.yanzhenjie.recyclerview.swipe),
 * which no registry serves: the handle of an open item menu.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface Closeable {

    /** Closes the open menu. */
    void smoothCloseMenu();
}

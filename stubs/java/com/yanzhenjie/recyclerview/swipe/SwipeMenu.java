/*
 * Stand-in for the swipe-menu RecyclerView library 1.0.x (com.yanzhenjie.recyclerview.swipe),
 * which no registry serves: the entries of one side's menu, in order.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}

/*
 * Stand-in for the swipe-menu RecyclerView library 1.0.x (com.yanzhenjie.recyclerview.swipe),
 * which no registry serves: an adapter whose rows open their item menu. Subclasses make the row's
 * content view and wrap it in their holder; in a SwipeMenuRecyclerView a long press on the row
 * opens the menu (see SwipeMenuRecyclerView.openMenu).
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        final VH holder = onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            final SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            holder.itemView.setOnLongClickListener(v -> recyclerView.openMenu(holder));
        }
        return holder;
    }
}

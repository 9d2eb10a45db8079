/*
 * Backs the grid of chosen menu items with the list the caller passed in, so removals and moves
 * made here change that caller's list too. setEdit and endEdit flip a flag that getView reads to
 * show or hide each item's delete mark, and DragGridView calls move while an item is being
 * dragged. After each removal or move, the whole list is saved under "UsersTemp" and the grid is
 * redrawn. A removal is also reported to MenuManageActivity.DelMeun when the context is that
 * activity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MenuEntity;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.MenuManageActivity;

import java.io.Serializable;
import java.util.List;

/**
 * The chosen self-test items of MenuManageActivity. In edit mode each item shows a delete mark, and
 * removing or moving an item saves the working selection as "UsersTemp".
 */
public class MyAdapter extends BaseAdapter {
    private final Context context;
    private final MemberApplication appContext;
    /**
     * Kept by reference and mutated in place. The cast to Serializable when saving needs the
     * list's runtime class to be serializable, or the cast throws ClassCastException.
     */
    private final List<MenuEntity> list;
    private boolean edit;

    public MyAdapter(Context context, MemberApplication appContext, List<MenuEntity> list) {
        this.context = context;
        this.appContext = appContext;
        this.list = list;
    }

    public void setEdit() {
        edit = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        edit = false;
        notifyDataSetChanged();
    }

    public boolean getEditStatue() {
        return edit;
    }

    /** Moves the item at from to to, the others shifting. */
    public void move(int from, int to) {
        // remove(from) runs first, so the insert index counts in the shortened list. For A B C D
        // E, move(1, 3) removes B to give A C D E, then inserts it at 3 to give A C D B E.
        list.add(to, list.remove(from));
        appContext.saveObject((Serializable) list, "UsersTemp");
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_grid, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        View iv_delete = convertView.findViewById(R.id.iv_delete);
        iv_delete.setVisibility(edit ? View.VISIBLE : View.GONE);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one bound when this row was last drawn. notifyDataSetChanged
                // rebinds the visible rows, so later taps see the shifted positions.
                MenuEntity home = list.remove(position);
                appContext.saveObject((Serializable) list, "UsersTemp");
                notifyDataSetChanged();
                if (context instanceof MenuManageActivity) {
                    ((MenuManageActivity) context).DelMeun(home, position);
                }
            }
        });
        return convertView;
    }
}

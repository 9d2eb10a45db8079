/*
 * Feeds an expandable list with the groups in menuList and each group's child items. Group and
 * child ids are positions, and a null child list counts as zero children. The edit flag, switched
 * by setEdit() and endEdit(), decides whether each child row shows its add label, and both methods
 * call notifyDataSetChanged() so visible rows redraw. Tapping the label of a child not yet
 * selected hands that child to MenuManageActivity.AddMenu().
 */
package com.rennevex.knxmember.member_fragment.member_healthy.menu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MenuEntity;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.MenuManageActivity;

import java.util.ArrayList;

/**
 * The self-test catalogue of MenuManageActivity: groups and their items. In edit mode an item not
 * yet chosen shows "添加", which adds it to the chosen items.
 */
public class MenuParentAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The caller's list is kept as given, so changes the caller makes to it show after the next
     * notifyDataSetChanged().
     */
    private final ArrayList<MenuEntity> menuList;
    private boolean edit;

    public MenuParentAdapter(Context context, ArrayList<MenuEntity> menuList) {
        this.context = context;
        this.menuList = menuList;
    }

    public void setEdit() {
        edit = true;
        notifyDataSetChanged();
    }

    public void endEdit() {
        edit = false;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return menuList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null shows as having no children.
        return menuList.get(groupPosition).getChilds() == null ? 0 : menuList.get(groupPosition).getChilds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menuList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menuList.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_group, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(menuList.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_menu_child, null);
        }
        final MenuEntity child = menuList.get(groupPosition).getChilds().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(child.getTitle());
        TextView tv_add = convertView.findViewById(R.id.tv_add);
        tv_add.setVisibility(edit ? View.VISIBLE : View.GONE);
        // The label follows isSelect(): "已添加" once chosen, "添加" otherwise.
        tv_add.setText(child.isSelect() ? "已添加" : "添加");
        // A fresh listener is set on every call because rows are reused across children, so it
        // must capture this row's child.
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already selected children are ignored, so tapping "已添加" does not add an item
                // twice.
                if (!child.isSelect()) {
                    MenuManageActivity.AddMenu(child);
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

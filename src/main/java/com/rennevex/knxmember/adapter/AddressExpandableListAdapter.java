/*
 * Feeds a two-level list where each group is a region and each child is one of its cities, shown
 * with its doctor count in full-width parentheses. Child rows are shaded by two rules applied in
 * order. First, the (group, child) pair stored by setSelectItem gets one background. Then a city
 * whose name equals the province string passed to the constructor is repainted with a fixed
 * highlight and text colour, overriding the selection shading. Views are recycled, so every branch
 * sets both background and text colour again.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.AddressBean;
import com.rennevex.knxmember.bean.Leaguer;

import java.util.HashMap;
import java.util.List;

public class AddressExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;

    /**
     * selectItem holds the child position and selectItem1 the group position; both start at -1, so
     * no child matches.
     */
    private int selectItem = -1;
    private int selectItem1 = -1;

    private HashMap<String, List<Leaguer>> child;

    List<AddressBean.DatasBean> list;

    /**
     * Compared against each city name by exact string equality; it must be non-null, since equals
     * is called on it for every child row.
     */
    private String province;
    private int sizes;
    private String tag;

    public AddressExpandableListAdapter(Context context, List<AddressBean.DatasBean> list, String province) {
        this._context = context;
        this.list = list;
        this.province = province;
    }

    @Override
    public int getGroupCount() {
        return this.list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group entry counts as having no cities rather than failing.
        if (this.list.get(groupPosition) == null){
            return 0;
        }
        return this.list.get(groupPosition).getCity().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return list.get(groupPosition).getCity().get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at zero in every group, so they are unique only within a group, which
        // fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    //设置组视图的显示文字

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView,
                             ViewGroup parent) {
        String headerTitle = list.get(groupPosition).getRegion_name();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(R.layout.header, parent,false);
        }

        LinearLayout linearLayout= (LinearLayout) convertView.findViewById(R.id.liner);

        TextView tv = (TextView) convertView.findViewById(R.id.header);
        tv.setText(headerTitle);

        return convertView;
    }

    //子视图显示文字

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // The cast holds because getChild returns an element of the group's city list.
        final AddressBean.DatasBean.CityBean childText = (AddressBean.DatasBean.CityBean) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.address_childs,
                    parent,false);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.child1);
        final RelativeLayout linearLayout= (RelativeLayout) convertView.findViewById(R.id.liner);

        txtListChild.setText(childText.getCity_name() + "（" + childText.getDoctor_count() + "）");
        // Both indices must match, so the same child position in another group stays unshaded.
        if (groupPosition == selectItem1 && childPosition == selectItem){
            convertView.setBackgroundResource(R.color.white);
        }else{
            convertView.setBackgroundColor(Color.parseColor("#e1e1e1"));
        }

        // Runs after the selection shading, so a province match wins even on the selected row.
        if (province.equals(childText.getCity_name())) {
            convertView.setBackgroundColor(Color.parseColor("#01B97F"));
            txtListChild.setTextColor(Color.parseColor("#ffffff"));
        } else {
            txtListChild.setTextColor(Color.parseColor("#717171"));
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Argument order is (group, child), stored crosswise into selectItem1 and selectItem; nothing
     * here refreshes the views.
     */
    public void setSelectItem(int selectItem1, int selectItem) {
        this.selectItem = selectItem;
        this.selectItem1 = selectItem1;
    }
}

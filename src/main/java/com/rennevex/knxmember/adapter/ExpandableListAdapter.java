/*
 * Backs an ExpandableListView whose groups are the header strings. Each group's children are found
 * in the child map under that group's title. Group rows show the title. Child rows show a
 * Leaguer's avatar, name, title and hospital, and the child whose position equals sizes - 1 gets a
 * rounded bottom background. Rows are inflated only when no view is recycled, and every bind sets
 * all fields again. IDs are plain positions.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.Leaguer;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
   private Context _context;
   private List<String> header; //header title 标题信息
   private HashMap<String,List<Leaguer>> child; //child data keyed by header title 按标题分组的子项数据
   /**
    * Position plus one of the child row that gets the rounded bottom. It applies in every group,
    * so sizes 3 marks child 2 of each group. The three-argument constructor leaves it at 0, and
    * since no position equals -1, no row is marked.
    */
   private int sizes;
   private String tag;
   	
   	public ExpandableListAdapter(Context context,List<String>header,
   			HashMap<String,List<Leaguer>> child){
   		this._context = context;
   		this.header = header;
   		this.child = child;
   	}
   	public ExpandableListAdapter(Context context,List<String>header,
   			HashMap<String,List<Leaguer>> child,int size,String tags){
   		this._context = context;
   		this.header = header;
   		this.child = child;
   		this.sizes = size;
   		this.tag = tags;
   	}
   @Override
   public Object getChild(int groupPosition, int childPosititon){
	   // Looks up the group's list by its header title, then indexes into that list.
	   return this.child.get(this.header.get(groupPosition)).get(childPosititon);
   }
   @Override
   public int getChildrenCount(int groupPosition){
	   // A title with no entry in the map counts as an empty group.
	   if(this.child.get(this.header.get(groupPosition))==null){
	   return 0;
	   }else{
		   return this.child.get(this.header.get(groupPosition)).size();
	   }
   }
     @Override
     public long getChildId(int groupPosition, int childPosition){
    	 return childPosition;
     }
     @Override
     public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
    		 View convertView, ViewGroup parent) {
    	 final Leaguer child = (Leaguer) getChild(groupPosition,childPosition);
    	 // A recycled convertView is reused as is, so each field below is set on every call.
    	 if(convertView==null){
    		 LayoutInflater infalInflater = (LayoutInflater)this._context
    				 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		 convertView = infalInflater.inflate(R.layout.childs, parent,false);
    	 }
    	 LinearLayout li = (LinearLayout)convertView.findViewById(R.id.liner);
    	 TextView TV = (TextView)convertView.findViewById(R.id.child);
    	 TextView TV1 = (TextView)convertView.findViewById(R.id.child1);
    	 TextView TV2 = (TextView)convertView.findViewById(R.id.child2);
    	 ImageView img = (ImageView)convertView.findViewById(R.id.fragment_docotor_img);
    	 // An empty avatar shows the default drawable. Otherwise the image loads from Urls.HOST
    	 // plus the path. Avatar, name, title and hospital must be non-null, because each is
    	 // compared with equals.
    	 if (child.getAvatar().equals("")){
    		 img.setImageResource(R.drawable.icon_ysjj_nav_tdcy_normal);
    	 }else{
    		 img.setScaleType(ImageView.ScaleType.FIT_XY);
    		 ImageLoader.getInstance().displayImage(Urls.HOST+child.getAvatar(), img, Sputil.MyDisplayImageOptions());
    	 }

    	 // Empty fields show as blank text.
    	 if (!child.getName().equals("")){
    		 TV.setText(child.getName());
    	 }else{
    		 TV.setText("");
    	 }
    	 if(!child.getTitle().equals("")){
    		 TV1.setText(child.getTitle());
    	 }else{
    		 TV1.setText("");
    	 }
    	 if(!child.getHospital().equals("")){
    		 TV2.setText(child.getHospital());
    	 }else{
    		 TV2.setText("");
    	 }
		// Picks the bottom-rounded background for the row at sizes - 1 and plain white for every
		// other row, which also resets recycled rows.
		if (childPosition==sizes-1){
			li.setBackgroundResource(R.drawable.shape35);//底部圆角背景
		}else {
			li.setBackgroundResource(R.color.white);
		}
		 return convertView;
     }
    @Override
    public Object getGroup(int groupPosition){
    	return this.header.get(groupPosition);
    }
    @Override
    public int getGroupCount(){
    	return this.header.size();
    }
    @Override
    public long getGroupId(int groupPosition){
    	return groupPosition;
    }
    @Override
    public View getGroupView(int groupPosition,boolean isExpanded,View convertView,
    		ViewGroup parent){
    	String header = (String) getGroup(groupPosition);
    	if (convertView==null){
    		LayoutInflater infalInflater = (LayoutInflater)this._context
    				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		convertView = infalInflater.inflate(R.layout.address_header, parent,false);
    	}
    	LinearLayout li = (LinearLayout)convertView.findViewById(R.id.liner);
    	TextView lblListHeader = (TextView) convertView.findViewById(R.id.header);
        lblListHeader.setText(header);
    	return convertView;
    }
    @Override
   public boolean hasStableIds(){
    	// IDs are positions, so they change when the data changes.
    	return false;
    }
    @Override
    public boolean isChildSelectable(int groupPosition,int childPosition){
    	return true;
    }   
 }

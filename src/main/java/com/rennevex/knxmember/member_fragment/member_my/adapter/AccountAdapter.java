/*
 * Binds a list of strings to list rows, one text per row, and highlights the one row whose index
 * equals the stored selection. A caller changes the highlight by calling setSelectItem and then
 * having the list redraw, because setSelectItem only stores the index and triggers no refresh
 * itself.
 */
package com.rennevex.knxmember.member_fragment.member_my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;

import java.util.ArrayList;

/**
 * 账号列表适配器，选中项显示背景色
 */
public class AccountAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until setSelectItem is
	 * called.
	 */
	private int selectItem = -1;
	private ArrayList<String> list;
	
	public AccountAdapter(Context context, ArrayList<String> list){
		this.context=context;
		this.list=list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each new row is inflated and looked up once; a recycled row gets its TextView back from
		// the tag instead of calling findViewById again.
		if(convertView==null){
			holder=new ViewHolder();
			 convertView=LayoutInflater.from(context).inflate(R.layout.item_account, null);
			 holder.name=(TextView) convertView.findViewById(R.id.rank_name2);
			 convertView.setTag(holder);
			 }else{
			 holder=(ViewHolder) convertView.getTag();
			 }
		holder.name.setText(list.get(position));
		// Both branches set the background because a recycled row may still carry the highlight
		// from the position it showed before.
		if (position==selectItem) {
			convertView.setBackgroundResource(R.color.beijing);
		}else {
			convertView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		return convertView;
	}
	
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public class ViewHolder{
		TextView name;
	}

}

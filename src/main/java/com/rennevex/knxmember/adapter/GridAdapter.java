/*
 * Fills grid tiles from Project items with a subject, a "selected" badge and an image. Row views
 * are reused through a ViewHolder1 kept in the view tag. The image loads from Urls.HOST with the
 * shared display options, and an empty path falls back to a logo.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.Project;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grideview
 */
public class GridAdapter extends BaseAdapter {
	private List<Project> list = null;
	private Context context;
	/**
	 * One holder field serves the whole adapter and is reassigned on every getView, so it only
	 * holds the current row inside that call.
	 */
	ViewHolder1 holder = null;

	public GridAdapter(Context context2, List<Project> listdoctor){
		this.context = context2;
		this.list = listdoctor;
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
	public class ViewHolder1{
		ImageView img;
		TextView buy;
		TextView num11;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView==null){
			holder = new ViewHolder1();
			convertView =View.inflate(context, R.layout.fragment_docotor_gridview2, null);
			holder.num11 = (TextView) convertView.findViewById(R.id.fragment_docotor_num22);
			holder.buy = (TextView) convertView.findViewById(R.id.fragment_docotor_buy);
			holder.img = (ImageView) convertView.findViewById(R.id.fragment_docotor_img);
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder1) convertView.getTag();
		}
		// The badge appears only when order_no is exactly "true". Any other value, including null,
		// hides it.
		if("true".equals(list.get(position).getorder_no())){
			holder.buy.setText("已选择");
			holder.buy.setVisibility(View.VISIBLE);
		}else{
			holder.buy.setVisibility(View.GONE);
		}
		// Subjects longer than 11 characters are cut to their first 11 plus "...". A 15-character
		// subject becomes 11 characters and the dots, and one of exactly 11 shows whole.
		if (list.get(position).getSubject().length()>11){
			String str = list.get(position).getSubject().substring(0,11);
			holder.num11.setText(str+"...");
		}else{
			holder.num11.setText(list.get(position).getSubject());
		}



		//没有图片地址时显示默认图片
		if (list.get(position).getImg().equals("")){
			holder.img.setImageResource(R.mipmap.kangnaixin_logo);
		}else{
			holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(Urls.HOST+list.get(position).getImg(),holder.img,Sputil.MyDisplayImageOptions());
			// Logs the seventh item's image path at error level each time that tile binds.
			if (position==6){
				Log.e("ImageLoader",list.get(6).getImg());
			}
		}

		return convertView;
	}
}

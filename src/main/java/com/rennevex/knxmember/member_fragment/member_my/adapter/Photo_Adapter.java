package com.rennevex.knxmember.member_fragment.member_my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Photo_Adapter extends BaseAdapter {
	private List<String> list;
	private Context context;
	/**
	 * Universal Image Loader's shared instance, taken once in the constructor.
	 */
	private ImageLoader imageLoader;

	public Photo_Adapter(List<String> list, Context context) {
		super();
		this.list = list;
		this.context = context;		
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// One more than the list size: with 3 paths the grid shows 4 cells, positions 0 to 2 for
		// images and 3 for the extra cell. A null list still yields that single cell.
		if (list != null) {
			return list.size()+1;
		}
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for the extra cell (index equal to the size) and whenever the list is null.
		if (null != list && arg0 < list.size()) {
			return list.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A fresh view is inflated on every call and convertView is ignored, so no image or
		// listener from an earlier position carries over.
		View view = View.inflate(context, R.layout.easeui_gv_item_photo, null);
		ImageView im_push_photo = (ImageView) view
				.findViewById(R.id.im_push_photo);

		// The position one past the last path is the extra cell, so it is left as inflated.
		if (position == list.size()) {

		} else {
			StringBuffer sb = new StringBuffer();
			sb.append("file:///");
			sb.append(list.get(position));
			imageLoader.displayImage(sb.toString(), im_push_photo);
			im_push_photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					StringBuffer sb = new StringBuffer();
					sb.append("file:///");
					sb.append(list.get(position));
					// The full URI list is rebuilt at tap time in the same order as the paths, so
					// position is also the tapped image's index in the pager's list.
					List<String> url = new ArrayList<String>();
					for (int i = 0; i < list.size(); i++) {
						url.add("file:///"+list.get(i));
					}
					
					imageBrower(position, (ArrayList<String>)url);
				}
			});
		}
		return view;
	}

	/**
	 * 打开图片浏览
	 * 
	 * @param position
	 * @param urls2
	 */
	private void imageBrower(int position, List<String> urls2) {
		// The pager receives all URIs under "image_urls" and the starting index under
		// "image_index".
		Intent intent = new Intent(context, ImagePagerActivity.class);
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>)
				urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

}

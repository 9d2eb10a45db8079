/*
 * Fills ListView rows from Find items with an image, subject, created time and reply text. Row
 * views are reused, and their child views are cached in a ViewHolder kept in the view's tag. The
 * constructor initializes the shared ImageLoader with its default configuration. Images load from
 * Urls.HOST plus each item's path, with a logo as fallback.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.Find;
import com.rennevex.knxmember.presenter.Urls;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class FindAdapter extends BaseAdapter {
	private List<Find>list;
	private Context context;
	private ImageLoader imageLoader;
	public FindAdapter(Context context,List<Find>list) {
		super();
		this.context=context;
		this.list = list;
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
		// init is called on the process-wide ImageLoader instance each time an adapter is built.
		imageLoader.init(config);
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

	/**
	 * Cached child views for one row, stored as the row view's tag so findViewById runs only at
	 * inflation.
	 */
	public class ViewHolder {
		ImageView img;
		TextView tv;
		TextView time;
		TextView comment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_find_listview_line, null);
			holder.img = (ImageView)convertView.findViewById(R.id.fragment_find_img);
			holder.tv = (TextView)convertView.findViewById(R.id.fragment_find_text);
			holder.time = (TextView)convertView.findViewById(R.id.find_time_tv);
			holder.comment = (TextView)convertView.findViewById(R.id.find_comment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The tag is set and then read straight back, so url equals the item's path whenever that
		// path is non-null. The else branch is therefore taken only for a null path.
		holder.img.setTag(list.get(position).getImg());
		String url =(String) holder.img.getTag();
		//设置文本
		if(list.get(position).getSubject()!=null){
			holder.tv.setText(list.get(position).getSubject());
		} else {
			holder.tv.setText("");
		}
		//加载图片，空地址或加载失败时显示默认图片
		if(url!=null&&url.equals(list.get(position).getImg())){
			// RGB_565 uses two bytes per pixel. The logo covers an empty URI or a failed load, and
			// results are cached in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
		    .bitmapConfig(Bitmap.Config.RGB_565)
		    .showImageForEmptyUri(R.mipmap.kangnaixin_logo)
			.showImageOnFail(R.mipmap.kangnaixin_logo)
		    .cacheInMemory(true)
		    .cacheOnDisc(true)
		    .build();
			imageLoader.displayImage(Urls.HOST+list.get(position).getImg(), holder.img,options);
		} else {
			// Cancels any load still pending for this recycled ImageView so it cannot overwrite
			// the logo.
			imageLoader.cancelDisplayTask(holder.img);
			holder.img.setImageResource(R.mipmap.kangnaixin_logo);
		}
		//设置时间
		if (list.get(position).getCreated()!=null){
			holder.time.setText(list.get(position).getCreated());
		} else {
			holder.time.setText("");
		}
		//设置评论
        if (list.get(position).getReplys()!=null){
			holder.comment.setText(list.get(position).getReplys());
		}
		return convertView;
	}
}

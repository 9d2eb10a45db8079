/*
 * Shows a list of video URLs, each row holding a DemoQSVideoView player that plays nothing until
 * its play button is tapped. At tap time the connection type decides the path: on WiFi the player
 * is shown and starts at once; otherwise a prompt view appears and playback starts only when its
 * play text is tapped. Both paths set the shared flag, and from then on each bind releases the
 * player of the row being bound before new listeners are attached.
 */
package com.rennevex.knxmember.member_fragment.member_my.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.dialogs.LoadingDialog;

import java.util.ArrayList;

import org.song.videoplayer.DemoQSVideoView;

public class VideoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> list;
	public VideoAdapter(Context context, ArrayList<String> list){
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

	private LoadingDialog load;
	
	private void load() {		
		load = new LoadingDialog(context);	
		if (load != null){
			load.show();
		}
	}
	/**
	 * Becomes true once playback starts on WiFi or the user confirms playback off WiFi. From then on, every getView call
	 * releases the player of the row being bound.
	 */
	private boolean flag = false;
	private int lag=0;
	
	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;		
	    // Child views are located only for a freshly inflated row; recycled rows take the holder
	    // back from the tag.
	    if (convertView == null) {
	    	holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_video_line,null);
			holder.image_load = (ImageView) convertView.findViewById(R.id.image_load);
			holder.play_btn = (ImageView) convertView.findViewById(R.id.play_btn);
			holder.tishi = (RelativeLayout) convertView.findViewById(R.id.tishi);
			holder.kangnaixin = (RelativeLayout) convertView.findViewById(R.id.kangnaixin);
			holder.qs = (DemoQSVideoView) convertView.findViewById(R.id.qs);
			holder.paly_video = (TextView) convertView.findViewById(R.id.paly_video);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if (flag){
			holder.qs.release();
		}
		final ViewHolder finalHolder = holder;
		// The listener is replaced on every bind and captures this bind's position, so a recycled
		// row plays the URL of the position it now shows.
		holder.play_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				//判断wifi状态
				if(isWifi(context)){
					// Hides the prompt and the other overlay and shows the player before playback
					// starts.
					finalHolder.tishi.setVisibility(View.GONE);
					finalHolder.kangnaixin.setVisibility(View.GONE);
					finalHolder.qs.setVisibility(View.VISIBLE);
					flag = true;
					for (int i = 0; i < list.size(); i++) {
						if (i!=finalHolder.qs.getPosition()){
							finalHolder.qs.release();
						}	
					}	
					finalHolder.qs.setiMediaControl(0);
					// The URL at the captured position is loaded, with a fixed title string, then
					// played.
					finalHolder.qs.setUp(list.get(position), "康乃心");	
					finalHolder.qs.play();
				}else{
					// Off WiFi, the player and the other overlay are hidden and the prompt is
					// shown; playback waits for a tap on the prompt's play text.
					finalHolder.kangnaixin.setVisibility(View.GONE);
					finalHolder.qs.setVisibility(View.GONE);
					finalHolder.tishi.setVisibility(View.VISIBLE);
					// Each tap on play_btn off WiFi attaches a new listener that replaces the
					// previous one, so only the latest is live.
					finalHolder.paly_video.setOnClickListener(new View.OnClickListener(){
						public void onClick(View v) {
							finalHolder.tishi.setVisibility(View.GONE);
							finalHolder.kangnaixin.setVisibility(View.GONE);
							finalHolder.qs.setVisibility(View.VISIBLE);
							flag = true;
							synchronized (this) {
								notify();
							}
							finalHolder.qs.setiMediaControl(0);
							// Loads and plays the captured position's URL with the same title, as
							// on the WiFi path.
							finalHolder.qs.setUp(list.get(position), "康乃心");	
							finalHolder.qs.play();		
						}
					});
				}				
			}
		});		
		return convertView;
	}
	
	/** 判断当前网络是否为wifi**/
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
	            .getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
	    if (activeNetInfo != null&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { 
	        return true; 
	    }	
	    else{
	    	return false;
	    }	   
	}
	
	/**
	 * Holds the row's views, filled once when the row is inflated and stored in its tag.
	 */
	public static class ViewHolder {	
		ImageView image_load;
		ImageView play_btn;
		RelativeLayout tishi;
		RelativeLayout kangnaixin;
		DemoQSVideoView qs;
		TextView paly_video;
	}

}

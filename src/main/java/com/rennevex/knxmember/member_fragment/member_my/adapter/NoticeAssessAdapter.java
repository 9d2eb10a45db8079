/*
 * Lists assessment notices. Each row shows a title built from the assessor's name, the creation
 * time, and the assessment text, cut to its first 68 characters plus "..." when longer. Rows are
 * reused through a ViewHoldere stored in each view's tag.
 */
package com.rennevex.knxmember.member_fragment.member_my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.AssessMessageDatas;
import com.rennevex.knxmember.widget.MyTextView;

import java.util.ArrayList;

public class NoticeAssessAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<AssessMessageDatas> trainVos;
	/**
	 * Kept as a field, not a local, and overwritten on every getView call, so it refers only to
	 * the row being bound at that moment.
	 */
	private ViewHoldere holder;
	
	public NoticeAssessAdapter(Context context, ArrayList<AssessMessageDatas> trainVos){
		this.context=context;
		this.trainVos=trainVos;
	}
	
	static class ViewHoldere{
		MyTextView notice_title;		
		MyTextView shijian;
		Button bupingjia;
		Button pingjia;
		MyTextView assess_title;
	}
	
	@Override
	public int getCount() {
		return trainVos.size();
	}

	@Override
	public Object getItem(int position) {
		return trainVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its three text views located once; a reused row takes them
		// from the tag.
		if(convertView==null){
			holder=new ViewHoldere();
			convertView=View.inflate(context, R.layout.notice_assess_item, null);	
			
			holder.notice_title = (MyTextView)convertView.findViewById(R.id.notice_title);
			holder.shijian = (MyTextView)convertView.findViewById(R.id.shijian);
			holder.assess_title = (MyTextView) convertView.findViewById(R.id.assess_title);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHoldere) convertView.getTag();
		}	
		
		// The assessor's name is joined with a fixed suffix to form the row title.
		holder.notice_title.setText(trainVos.get(position).getName()+"对您的健康进行评估");
		holder.shijian.setText(trainVos.get(position).getCreate_time());
		// Example: a 100-character assessment shows its first 68 characters plus "...", 71 in all,
		// while one of exactly 68 is shown whole. A null assessment throws here.
		if (trainVos.get(position).getAssessment().length()>68) {
			String abstracts=trainVos.get(position).getAssessment().substring(0, 68);
			holder.assess_title.setText(abstracts+"...");
		}else {
		    holder.assess_title.setText(trainVos.get(position).getAssessment());
		}
		
		return convertView;
	}

}

/*
 * Builds the rows of a daily task list in which each entry is a medication, exercise, measurement,
 * follow-up or nearby-care task. It reads the task list, the list date and the system time from
 * one ProjectDatas object. getView first fills a freshly inflated row from the task's category,
 * then restyles it from its status string: "1" or "2" shows it as completed, and any other status
 * is judged against the system time as overdue or still to come. Last, a rehab id read through
 * Sputil can relabel the matching row as running. Rows judged by time also write an "overtime"
 * flag through Sputil.
 */
package com.rennevex.knxmember.member_fragment.member_train.weight.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectData;
import com.rennevex.knxmember.member_fragment.member_train.weight.bean.ProjectDatas;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.AsyncImageLoader;
import com.rennevex.knxmember.utils.GlideImgManager;
import com.rennevex.knxmember.utils.Sputil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Serves an Android list view. The item count and every row come from
 * projectDatas.getDatas().getProject(), so swapping or changing that list only shows on screen
 * once the list view redraws.
 */
public class TaskAdapter extends BaseAdapter {
	/**
	 * Holds the task list plus the list's date (getDate) and the system time (getSysdate); both
	 * time strings are parsed in getView to decide overdue rows.
	 */
	private ProjectDatas projectDatas;
	private Context mContext;
	/**
	 * Built once per adapter and used only when a completed medication row with an image is
	 * restyled at the end of getView.
	 */
	private AsyncImageLoader imageLoaders;

	public TaskAdapter(Context mContext, ProjectDatas projectDatas) {
		this.mContext = mContext;
		this.projectDatas = projectDatas;
		this.imageLoaders = new AsyncImageLoader(mContext);
	}

	@Override
	public int getCount() {
		// Row count equals the task list size; an empty list gives zero rows, and getView is then
		// never called.
		return projectDatas.getDatas().getProject().size();
	}

	@Override
	public Object getItem(int position) {
		return projectDatas.getDatas().getProject().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row index, so it does not follow a task when the list is reordered or
		// refreshed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row layout is inflated on every call and convertView is never reused. Each row
		// therefore starts from the layout's defaults, which is why the branches below only set
		// what differs and never reset anything.
		View view = View.inflate(mContext, R.layout.task_info, null);
		RelativeLayout train_time = (RelativeLayout) view.findViewById(R.id.train_time);
		TextView drug_status = (TextView) view.findViewById(R.id.drug_status);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time); // 时间
		ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon); // 图标
		TextView tv_item = (TextView) view.findViewById(R.id.tv_item); // 任务项目
		TextView tv_item1 = (TextView) view.findViewById(R.id.tv_item1); // 完成状态
		ImageView iv_isfinish = (ImageView) view.findViewById(R.id.iv_isfinish); // 完成状态
		ImageView iv_ver = (ImageView) view.findViewById(R.id.iv); // （图标）竖向
		View tv2 = view.findViewById(R.id.tv2);//下面线
		View tv1 = view.findViewById(R.id.tv1);// 上面线
		// Every branch below rereads the same element with data.get(position); getCategory() and
		// getMeasure_type() are compared with equals directly, so a null value in those fields
		// throws NullPointerException.
		ArrayList<ProjectData> data = projectDatas.getDatas().getProject();
		// Set only when a future task with status "0" hides the finish icon; the final block reads
		// it so it does not make that icon visible again.
		boolean isfinishHidden = false;
		
		// First pass: category "1", "2", "3", "5" or "6" chooses the icon, title and time text;
		// any other category leaves the layout's defaults in place. The status checks below may
		// replace the icon and labels afterwards.
		if (data.get(position).getCategory().equals("1")) {
			
			drug_status.setVisibility(View.VISIBLE);
			// Category "1" shows a source badge; project_source "1" gets the doctor-set badge in
			// light blue, and every other value, including an empty one, gets the self-set badge
			// in green.
			if (data.get(position).getProject_source().equals("1")) {
				drug_status.setBackgroundResource(R.drawable.healthy_doctor);
				drug_status.setText("医生制定");
				drug_status.setTextColor(Color.parseColor("#67d4ff"));
			}else {
				drug_status.setBackgroundResource(R.drawable.healthy_qushi);
				drug_status.setText("个人自定");
				drug_status.setTextColor(Color.parseColor("#01B97F"));
			}

			// A non-empty image path is joined to Urls.HOST and loaded through Glide, with the
			// default medication drawable as the placeholder and error image; for example, the
			// path "a.png" becomes HOST + "a.png".
			if (data.get(position).getImage() != null && !"".equals(data.get(position).getImage())) {
				String url = Urls.HOST+data.get(position).getImage();
				GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
						R.drawable.img_member_tar_nav_fy, iv_icon,5,5);
				
					tv_time.setText(data.get(position).getTime()); // 时间
					tv_item.setText(data.get(position).getType()); // 任务项目
			} else {
				// Without an image, time and title are only filled for perform_type "1" or "2";
				// any other value leaves both text views at their layout defaults.
				if (data.get(position).getPerform_type().equals("1")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy);
					tv_time.setText(data.get(position).getTime()); // 时间
					tv_item.setText(data.get(position).getType()); // 任务项目
				} else if (data.get(position).getPerform_type().equals("2")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy);
					tv_time.setText(data.get(position).getTime()); // 时间
					tv_item.setText(data.get(position).getType()); // 任务项目
				}
			}

		} else if (data.get(position).getCategory().equals("2")) {
			// Exercise rows pick their icon by the Chinese type name, and the title is quantum, a
			// space, then type, for example "30分钟 有氧运动".
			if (data.get(position).getType().equals("有氧运动")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj);
			} else if (data.get(position).getType().equals("抗阻运动")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd);
			} else if (data.get(position).getType().equals("抗阻运动")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd);
			}
			tv_time.setText(data.get(position).getTime()); // 时间
			tv_item.setText(data.get(position).getQuantum() + " " + data.get(position).getType()); // 任务项目
		} else if (data.get(position).getCategory().equals("3")) {
			// Measurement rows map measure_type "1", "5", "4", "3", "6" and "9" to their own
			// icons; other codes keep the layout icon but still get the time and title text.
			if (data.get(position).getMeasure_type().equals("1")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy);
			} else if (data.get(position).getMeasure_type().equals("5")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz);
			} else if (data.get(position).getMeasure_type().equals("4")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuey);
			} else if (data.get(position).getMeasure_type().equals("3")) {
				iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
			}else if (data.get(position).getMeasure_type().equals("6")) {
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
			}else if (data.get(position).getMeasure_type().equals("9")) {// INR
				iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
			}
			tv_time.setText(data.get(position).getTime()); // 时间
			tv_item.setText(data.get(position).getQuantum() + " " + data.get(position).getType()); // 任务项目
		}else if (data.get(position).getCategory().equals("5")) {//随访（默认未完成）
			train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_chaoshi);
			tv_item1.setText("待完成"); // 完成状态
			iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_dwc);
			tv1.setBackgroundColor(Color.parseColor("#cccccc"));
			tv2.setBackgroundColor(Color.parseColor("#cccccc"));
			//图标
			if (data.get(position).getTask_type().equals("2")) {
				iv_icon.setImageResource(R.drawable.icon_member_renwu_sfxz);
				tv_item.setText("随访-须知");
			}else {//量表
				iv_icon.setImageResource(R.drawable.icon_member_renwu_sflb);
				tv_item.setText("随访-量表");
			}
			tv_time.setText(data.get(position).getTime());
		}else if (data.get(position).getCategory().equals("6")) {//就近就医（默认未完成）
			train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_chaoshi);
			tv_item1.setText("待完成"); // 完成状态
			iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_dwc);
			tv1.setBackgroundColor(Color.parseColor("#cccccc"));
			tv2.setBackgroundColor(Color.parseColor("#cccccc"));
			//图标
			iv_icon.setImageResource(R.drawable.img_member_tar_nav_jjjy);
			tv_item.setText("就近就医");
			
			tv_time.setText(data.get(position).getTime());
		}
		
		
		/**
		 * 判断是否超时status为空：未完成
		 */
		if (data.get(position).getStatus()!=null&&data.get(position).getStatus().equals("1")) {
			
				// Status "1" bypasses the time comparison: the row gets the normal background and
				// grey connector lines, exercise and measurement icons switch to their "_normal"
				// variants, and the label reads completed.
				train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
				iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
				tv1.setBackgroundColor(Color.parseColor("#cccccc"));
				tv2.setBackgroundColor(Color.parseColor("#cccccc"));
				
				if (data.get(position).getCategory().equals("2")) {
					if (data.get(position).getType().equals("有氧运动")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
					}else if (data.get(position).getType().equals("抗阻运动")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
					}
				}else if (data.get(position).getCategory().equals("3")) {
					if (data.get(position).getMeasure_type().equals("1")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
					}else if (data.get(position).getMeasure_type().equals("5")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
					}else if (data.get(position).getMeasure_type().equals("4")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_xueyno);
					}else if (data.get(position).getMeasure_type().equals("3")) {
						iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
					}else if (data.get(position).getMeasure_type().equals("6")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
					}else if (data.get(position).getMeasure_type().equals("9")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
					}
				}
				tv_item1.setText("已完成"); // 完成状态
				iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
			
			
		} else if (data.get(position).getStatus() != null && data.get(position).getStatus().equals("2")) {
			
				// Status "2" is shown the same way as "1", except that medication rows are also
				// restyled here, either by reloading the image or by switching to the "_normal"
				// drug icon.
				train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
				iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
				tv1.setBackgroundColor(Color.parseColor("#cccccc"));
				tv2.setBackgroundColor(Color.parseColor("#cccccc"));

				if (data.get(position).getCategory().equals("1")) {
					if (data.get(position).getImage() != null && !"".equals(data.get(position).getImage())) {
						String url = Urls.HOST+data.get(position).getImage();
						GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
								R.drawable.img_member_tar_nav_fy, iv_icon,5,5);
						
						tv_time.setText(data.get(position).getTime()); // 时间
						tv_item.setText(data.get(position).getType()); // 任务项目
					} else {
						if (data.get(position).getPerform_type().equals("1")) {
							iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
						} else if (data.get(position).getPerform_type().equals("2")) {
							iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
						}
					}
				}else if (data.get(position).getCategory().equals("2")) {
					if (data.get(position).getType().equals("有氧运动")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
					}else if (data.get(position).getType().equals("抗阻运动")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
					}
				}else if (data.get(position).getCategory().equals("3")) {
					if (data.get(position).getMeasure_type().equals("1")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
					}else if (data.get(position).getMeasure_type().equals("5")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
					}else if (data.get(position).getMeasure_type().equals("4")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_xueyno);
					}else if (data.get(position).getMeasure_type().equals("3")) {
						iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
					}else if (data.get(position).getMeasure_type().equals("6")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
					}else if (data.get(position).getMeasure_type().equals("9")) {// INR
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
					}
				}
				tv_item1.setText("已完成"); // 完成状态
				iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
			
		}else {
			// Reached for status "0", null or any value other than "1" and "2"; the row's state
			// then depends on whether its scheduled time has passed.
			try{
				// Both strings must match "yyyy-MM-dd HH:mm"; if either one fails to parse,
				// control jumps to the catch, the row keeps its category styling and no overtime
				// flag is written.
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date dt1 = df.parse(projectDatas.getDatas().getSysdate());// 系统时间
				// The task moment is the list date plus a space plus the row's time; for example,
				// time "08:30" on the list's date becomes "<date> 08:30".
				Date dt2 = df.parse(projectDatas.getDatas().getDate()+" "+data.get(position).getTime());// 任务判断时间

				// A task counts as past due when its time is at or before the system time; for
				// example, 08:30 against a system time of 09:00 on the same day is due, and 09:00
				// against 09:00 is due as well.
				if (dt2.getTime() <= dt1.getTime()) {
					
					// A past-due task with status "0" is marked not completed on the overdue
					// background, and its icons are set again in their non-"_normal" colours.
					if (data.get(position).getStatus() != null && data.get(position).getStatus().equals("0")) {
						//超时变色
						train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_chaoshi);
						// The not-completed label and icon here replace the pending ones set
						// earlier for follow-up and nearby-care rows.
						tv_item1.setText("未完成"); // 完成状态
						iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_wwc);
						tv1.setBackgroundColor(Color.parseColor("#cccccc"));
						tv2.setBackgroundColor(Color.parseColor("#cccccc"));
						
						// Image rows here pass 1,5 to the Glide loader instead of the 5,5 used
						// elsewhere; the meaning of these two numbers belongs to GlideImgManager.
						if (data.get(position).getCategory().equals("1")) {
							if (data.get(position).getImage() != null && !"".equals(data.get(position).getImage())) {
								String url = Urls.HOST+data.get(position).getImage();
								GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
										R.drawable.img_member_tar_nav_fy, iv_icon,1,5);
								
								tv_time.setText(data.get(position).getTime()); // 时间
								tv_item.setText(data.get(position).getType()); // 任务项目
							} else {
								if (data.get(position).getPerform_type().equals("1")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy);
									tv_time.setText(data.get(position).getTime()); // 时间
									tv_item.setText(data.get(position).getType()); // 任务项目
								} else if (data.get(position).getPerform_type().equals("2")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy);
									tv_time.setText(data.get(position).getTime()); // 时间
									tv_item.setText(data.get(position).getType()); // 任务项目
								}
							}
						}else if (data.get(position).getCategory().equals("2")) {
							if (data.get(position).getType().equals("有氧运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj);
							}else if (data.get(position).getType().equals("抗阻运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd);
							}
							tv_time.setText(data.get(position).getTime()); // 时间
							tv_item.setText(data.get(position).getQuantum()+" "+data.get(position).getType()); // 任务项目
						}else if (data.get(position).getCategory().equals("3")) {
							if (data.get(position).getMeasure_type().equals("1")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy);
							}else if (data.get(position).getMeasure_type().equals("5")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz);
							}else if (data.get(position).getMeasure_type().equals("3")) {
								iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
							}else if (data.get(position).getMeasure_type().equals("6")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
							}else if (data.get(position).getMeasure_type().equals("9")) {// INR
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
							}
							
							tv_time.setText(data.get(position).getTime()); // 时间
							tv_item.setText(data.get(position).getQuantum()+" "+data.get(position).getType()); // 任务项目
						}

						// 状态不为"0"时按已完成显示
						if (data.get(position).getStatus() != null && !data.get(position).getStatus().equals("0")) {
							train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
							tv_item1.setText("待完成"); // 完成状态
							iv_isfinish.setVisibility(View.VISIBLE);
							iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_dwc);
							iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
							tv1.setBackgroundColor(Color.parseColor("#cccccc"));
							tv2.setBackgroundColor(Color.parseColor("#cccccc"));

							if (data.get(position).getCategory().equals("1")) {
								if (data.get(position).getImage() != null&& !"".equals(data.get(position).getImage())) {
									String url = Urls.HOST+data.get(position).getImage();
									GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
											R.drawable.img_member_tar_nav_fy, iv_icon,5,5);

									tv_time.setText(data.get(position).getTime()); // 时间
									tv_item.setText(data.get(position).getType()); // 任务项目
								} else {
									if (data.get(position).getPerform_type().equals("1")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
									} else if (data.get(position).getPerform_type().equals("2")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
									}
								}
							}else if (data.get(position).getCategory().equals("2")) {
								if (data.get(position).getType().equals("有氧运动")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
								}else if (data.get(position).getType().equals("抗阻运动")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
								}
							}else if (data.get(position).getCategory().equals("3")) {
								if (data.get(position).getMeasure_type().equals("1")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
								}else if (data.get(position).getMeasure_type().equals("5")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
								}else if (data.get(position).getMeasure_type().equals("3")) {
									iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
								}else if (data.get(position).getMeasure_type().equals("6")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
								}else if (data.get(position).getMeasure_type().equals("9")) {// INR
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
								}
							}
							tv_item1.setText("已完成"); // 完成状态
							iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
						}
					}else{
						
						// The status here is null or a value outside "0", "1" and "2"; the row is
						// first drawn as pending on the normal background, and the checks below
						// decide the final look.
						train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
						tv_item1.setText("待完成"); // 完成状态
						iv_isfinish.setVisibility(View.VISIBLE);
						iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_dwc);
						iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
						tv1.setBackgroundColor(Color.parseColor("#cccccc"));
						tv2.setBackgroundColor(Color.parseColor("#cccccc"));
						
						if (data.get(position).getCategory().equals("1")) {
							if (data.get(position).getImage() != null&& !"".equals(data.get(position).getImage())) {
								String url = Urls.HOST+data.get(position).getImage();
								GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
										R.drawable.img_member_tar_nav_fy, iv_icon,5,5);
								
								tv_time.setText(data.get(position).getTime()); // 时间
								tv_item.setText(data.get(position).getType()); // 任务项目
							} else {
								if (data.get(position).getPerform_type().equals("1")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
								} else if (data.get(position).getPerform_type().equals("2")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
								}
							}
						}else if (data.get(position).getCategory().equals("2")) {
							if (data.get(position).getType().equals("有氧运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
							}else if (data.get(position).getType().equals("抗阻运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
							}
						}else if (data.get(position).getCategory().equals("3")) {
							if (data.get(position).getMeasure_type().equals("1")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
							}else if (data.get(position).getMeasure_type().equals("5")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
							}else if (data.get(position).getMeasure_type().equals("3")) {
								iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
							}else if (data.get(position).getMeasure_type().equals("6")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
							}else if (data.get(position).getMeasure_type().equals("9")) {// INR
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
							}
						}

						// A non-null status here is neither "0", "1" nor "2", so it takes the else
						// branch: the row is drawn again in the normal style and ends with the
						// completed label and icon.
						if (data.get(position).getStatus() != null) {
							if (data.get(position).getStatus().equals("0")) {
								tv_item1.setText("待完成"); // 完成状态
								iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_dwc);
							} else {
								train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
								tv_item1.setText("待完成"); // 完成状态
								iv_isfinish.setVisibility(View.VISIBLE);
								iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_dwc);
								iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
								tv1.setBackgroundColor(Color.parseColor("#cccccc"));
								tv2.setBackgroundColor(Color.parseColor("#cccccc"));

								if (data.get(position).getCategory().equals("1")) {
									if (data.get(position).getImage() != null&& !"".equals(data.get(position).getImage())) {
										String url = Urls.HOST+data.get(position).getImage();
										GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
												R.drawable.img_member_tar_nav_fy, iv_icon,5,5);

										tv_time.setText(data.get(position).getTime()); // 时间
										tv_item.setText(data.get(position).getType()); // 任务项目
									} else {
										if (data.get(position).getPerform_type().equals("1")) {
											iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
										} else if (data.get(position).getPerform_type().equals("2")) {
											iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
										}
									}
								}else if (data.get(position).getCategory().equals("2")) {
									if (data.get(position).getType().equals("有氧运动")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
									}else if (data.get(position).getType().equals("抗阻运动")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
									}
								}else if (data.get(position).getCategory().equals("3")) {
									if (data.get(position).getMeasure_type().equals("1")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
									}else if (data.get(position).getMeasure_type().equals("5")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
									}else if (data.get(position).getMeasure_type().equals("3")) {
										iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
									}else if (data.get(position).getMeasure_type().equals("6")) {
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
									}else if (data.get(position).getMeasure_type().equals("9")) {// INR
										iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
									}
								}
								tv_item1.setText("已完成"); // 完成状态
								iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
							}
						} else {
							//超时变色
							train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_chaoshi);
							// A null status on a past-due task is shown as not completed, on the
							// overdue background with the overdue vertical icon; only follow-up
							// rows get their icon and title set again here.
							tv_item1.setText("未完成"); // 完成状态
							iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_wwc);
							iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz);
							tv1.setBackgroundColor(Color.parseColor("#cccccc"));
							tv2.setBackgroundColor(Color.parseColor("#cccccc"));

							// Repeats the follow-up icon choice because this branch is entered
							// after the category pass, keeping the task_type "2" notice versus
							// questionnaire split.
							if (data.get(position).getCategory().equals("5")) {//随访
								if (data.get(position).getTask_type().equals("2")) {
									iv_icon.setImageResource(R.drawable.icon_member_renwu_sfxz);
									tv_item.setText("随访-须知");
								}else {//量表
									iv_icon.setImageResource(R.drawable.icon_member_renwu_sflb);
									tv_item.setText("随访-量表");
								}
								tv_time.setText(data.get(position).getTime());
							}
						}
					}
					// Written for every past-due row that is judged by time, so the stored value
					// is rewritten row by row as the list draws; future rows write "2" at the end
					// of their branch.
					Sputil.save(mContext, "overtime", "1");
				}else{
					// For a future task with status "0", the finish icon is hidden and the plain
					// row background is used, so nothing marks it as done or overdue yet.
					if (data.get(position).getStatus() != null && data.get(position).getStatus().equals("0")) {
						train_time.setBackgroundResource(R.drawable.img_member_tar_nav_bg);
						iv_isfinish.setVisibility(View.GONE);
						// Remembered so that the final else in this method does not make the icon
						// visible again.
						isfinishHidden = true;
					} else if (data.get(position).getStatus() != null && data.get(position).getStatus().equals("1")) {
						train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
						iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
						tv1.setBackgroundColor(Color.parseColor("#cccccc"));
						tv2.setBackgroundColor(Color.parseColor("#cccccc"));

						if (data.get(position).getCategory().equals("1")) {
							if (data.get(position).getImage() != null && !"".equals(data.get(position).getImage())) {
								String url = Urls.HOST+data.get(position).getImage();
								GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy_normal,
										R.drawable.img_member_tar_nav_fy_normal, iv_icon,5,5);

								tv_time.setText(data.get(position).getTime()); // 时间
								tv_item.setText(data.get(position).getType()); // 任务项目
							} else {
								if (data.get(position).getPerform_type().equals("1")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
								} else if (data.get(position).getPerform_type().equals("2")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
								}
							}
						}else if (data.get(position).getCategory().equals("2")) {
							if (data.get(position).getType().equals("有氧运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
							}else if (data.get(position).getType().equals("抗阻运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
							}
						}else if (data.get(position).getCategory().equals("3")) {
							if (data.get(position).getMeasure_type().equals("1")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
							}else if (data.get(position).getMeasure_type().equals("5")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
							}else if (data.get(position).getMeasure_type().equals("3")) {
								iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
							}else if (data.get(position).getMeasure_type().equals("6")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
							}else if (data.get(position).getMeasure_type().equals("9")) {// INR
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
							}
						}
						tv_item1.setText("已完成"); // 完成状态
						iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
					} else if (data.get(position).getStatus() != null && data.get(position).getStatus().equals("2")) {
						train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
						iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
						tv1.setBackgroundColor(Color.parseColor("#cccccc"));
						tv2.setBackgroundColor(Color.parseColor("#cccccc"));

						if (data.get(position).getCategory().equals("1")) {
							if (data.get(position).getImage() != null && !"".equals(data.get(position).getImage())) {
								String url = Urls.HOST+data.get(position).getImage();
								GlideImgManager.glideLoader(mContext, url, R.drawable.img_member_tar_nav_fy,
										R.drawable.img_member_tar_nav_fy, iv_icon,5,5);

								tv_time.setText(data.get(position).getTime()); // 时间
								tv_item.setText(data.get(position).getType()); // 任务项目
							} else {
								if (data.get(position).getPerform_type().equals("1")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
								} else if (data.get(position).getPerform_type().equals("2")) {
									iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
								}
							}
						}else if (data.get(position).getCategory().equals("2")) {
							if (data.get(position).getType().equals("有氧运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
							}else if (data.get(position).getType().equals("抗阻运动")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
							}
						}else if (data.get(position).getCategory().equals("3")) {
							if (data.get(position).getMeasure_type().equals("1")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
							}else if (data.get(position).getMeasure_type().equals("5")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
							}else if (data.get(position).getMeasure_type().equals("3")) {
								iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
							}else if (data.get(position).getMeasure_type().equals("6")) {
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
							}else if (data.get(position).getMeasure_type().equals("9")) {// INR
								iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
							}
						}
						tv_item1.setText("已完成"); // 完成状态
						iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
					}
					// Set for every row whose time is still ahead, whatever its status, after the
					// status-specific styling above.
					Sputil.save(mContext, "overtime", "2");
				}
			}catch(ParseException e){
				// A parse failure is only printed; the row is still returned with the styling from
				// the category pass.
				e.printStackTrace();
			}
		}
		
		// While a non-empty rehab id is stored under "is_sportting_rehab_id", only the row whose
		// getRehab_id() equals it is changed, to the running label and icon. Every other row skips
		// both the status "1" pass and the visibility restore below.
		if (!Sputil.get(mContext, "is_sportting_rehab_id", "").equals("")) {//有运动中
			// The stored id is compared with equals, so a row with a null rehab id simply does not
			// match.
			if (Sputil.get(mContext, "is_sportting_rehab_id", "").equals(data.get(position).getRehab_id())) {
				iv_isfinish.setVisibility(View.VISIBLE);
				tv_item1.setText("执行中");
				iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_zxz);
			}
		}else if (data.get(position).getStatus()!=null&&data.get(position).getStatus().equals("1")) {
			// When no exercise is running, completed rows (status "1") are restyled once more;
			// this is the last pass, so it decides the final icon and label for those rows.
			train_time.setBackgroundResource(R.drawable.img_doctor_apzb_nav_bg_normal);
			iv_ver.setBackgroundResource(R.drawable.img_member_tar_nav_nz_normal);
			tv1.setBackgroundColor(Color.parseColor("#cccccc"));
			tv2.setBackgroundColor(Color.parseColor("#cccccc"));
			
			if (data.get(position).getCategory().equals("1")) {
				if (data.get(position).getImage() != null && !"".equals(data.get(position).getImage())) {
					String url = Urls.HOST+data.get(position).getImage();
					// The URL is put in the view's tag before loading, and the default medication
					// icon is shown until a bitmap is set.
					iv_icon.setTag(url);
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
					if (!TextUtils.isEmpty(url)) {
						// The loader can return a bitmap right away, and only then is it set here;
						// when it returns null, the placeholder from the line above stays on this
						// path.
						Bitmap b = imageLoaders.loadImage(iv_icon, url);
						if (b != null) {
							iv_icon.setImageBitmap(b);
						}
					}
					tv_time.setText(data.get(position).getTime()); // 时间
					tv_item.setText(data.get(position).getType()); // 任务项目
				} else {
					if (data.get(position).getPerform_type().equals("1")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
					} else if (data.get(position).getPerform_type().equals("2")) {
						iv_icon.setImageResource(R.drawable.img_member_tar_nav_fy_normal);
					}
				}
			}else if (data.get(position).getCategory().equals("2")) {
				if (data.get(position).getType().equals("有氧运动")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_yyydcj_normal);
				}else if (data.get(position).getType().equals("抗阻运动")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_kzyd_normal);
				}
			}else if (data.get(position).getCategory().equals("3")) {
				if (data.get(position).getMeasure_type().equals("1")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_clxy_normal);
				}else if (data.get(position).getMeasure_type().equals("5")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_cltz_normal);
				}else if (data.get(position).getMeasure_type().equals("3")) {
					iv_icon.setImageResource(R.drawable.icon_member_tar_clxdt);
				}else if (data.get(position).getMeasure_type().equals("6")) {
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_xuet);
				}else if (data.get(position).getMeasure_type().equals("9")) {// INR
					iv_icon.setImageResource(R.drawable.img_member_tar_nav_inr);
				}
			}
			
			tv_item1.setText("已完成"); // 完成状态
			iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_ywc);
		}else if (!isfinishHidden) {
			// Every row that did not hide its finish icon for a future status "0" task ends with
			// the icon visible, even if an earlier branch never touched it.
			iv_isfinish.setVisibility(View.VISIBLE);
		}

		// The finished row is returned without being cached, so the next call for the same
		// position builds and styles it again from scratch.
		return view;
	}

}

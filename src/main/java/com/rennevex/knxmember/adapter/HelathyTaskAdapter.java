/*
 * Supplies rows for an AdapterView listing the rehab tasks of one HealthyBean package, each with
 * an icon, two labels, a time and a status. The count and items come straight from the package's
 * rehab_info list, so the bean and its nested data must be non-null. getView reuses convertView
 * with a ViewHoldere stored as its tag. Only while the package status is "0" does it then choose
 * the icon, label split and status text from the task's category and sub-type fields. For aerobic
 * tasks it also reads a stored rehab id through Sputil to mark the task in progress.
 */
package com.rennevex.knxmember.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HealthyBean;
import com.rennevex.knxmember.utils.Sputil;

public class HelathyTaskAdapter extends BaseAdapter {
    HealthyBean bean1;
    private Context context;
    /**
     * Shared across getView calls and overwritten at the start of each, so it refers only to the
     * row being bound.
     */
    private ViewHoldere holder;

    public HelathyTaskAdapter(Context context, HealthyBean bean) {
        this.context = context;
        this.bean1 = bean;
    }

    @Override
    public int getCount() {
        return bean1.getDatas().getPackageX().getRehab_info().size();
    }
    @Override
    public Object getItem(int position) {
        return bean1.getDatas().getPackageX().getRehab_info().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout and caches its child views in a holder kept as the view's
        // tag; a recycled row gets that holder back, so the findViewById lookups run once per row
        // view.
        if (convertView == null) {
            View view = View.inflate(context, R.layout.healthy_task_view, null);
            holder = new ViewHoldere();
            holder.view1 = view.findViewById(R.id.image);
            holder.healthy_time1 = view.findViewById(R.id.healthy_time1);
            holder.healthy_text1 = view.findViewById(R.id.healthy_text1);
            holder.healthy_text2 = view.findViewById(R.id.healthy_text2);
            holder.healthyStatus = view.findViewById(R.id.healthyStatus);
            holder.iv_isfinish = view.findViewById(R.id.iv_isfinish);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHoldere) convertView.getTag();
        }
        HealthyBean.DatasBean.PackageBean InfoBean1 = bean1.getDatas().getPackageX();

        // Nothing below runs unless the package status is "0", so otherwise the row keeps what the
        // freshly inflated or recycled view already showed; a null status throws
        // NullPointerException here.
        if (bean1.getDatas().getPackageX().getStatus().equals("0")) {
            // Category, perform type, type, measure type and task type are compared as strings, so
            // each one that is reached must be non-null.
            if (InfoBean1.getRehab_info().get(position).getCategory().equals("1")) {//就医类型
                holder.healthy_text2.setVisibility(View.VISIBLE);
                holder.iv_isfinish.setVisibility(View.GONE);
                holder.healthyStatus.setText("待完成");
                // Perform types 1 and 2 set the same icon and the same label split; any other
                // perform type leaves the icon and labels unchanged.
                if (InfoBean1.getRehab_info().get(position).getPerform_type().equals("1")) {//全程陪护
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_cqhfy);
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_cqhfy);
                    // The type is split into two labels. If it contains a space, the first two
                    // space-separated parts are used, so "AB CD" gives "AB" and "CD" and any later
                    // parts are dropped. 定时用药 splits into its first two characters and the rest.
                    // Any other type splits into its first three characters and the rest, which
                    // needs at least three characters.
                    if (InfoBean1.getRehab_info().get(position).getType().contains(" ")) {
                        String[] clid = InfoBean1.getRehab_info().get(position).getType().split(" ");
                        holder.healthy_text1.setText(clid[0]);
                        holder.healthy_text2.setText(clid[1]);
                    } else if (InfoBean1.getRehab_info().get(position).getType().equals("定时用药")) {
                        holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getType().substring(0, 2));
                        holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType().substring(2, InfoBean1.getRehab_info().get(position).getType().length()));
                    } else {
                        holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getType().substring(0, 3));
                        holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType().substring(3, InfoBean1.getRehab_info().get(position).getType().length()));
                    }

                } else if (InfoBean1.getRehab_info().get(position).getPerform_type().equals("2")) {//间歇陪护
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_cqhfy);
                    if (InfoBean1.getRehab_info().get(position).getType().contains(" ")) {
                        String[] clid = InfoBean1.getRehab_info().get(position).getType().split(" ");
                        holder.healthy_text1.setText(clid[0]);
                        holder.healthy_text2.setText(clid[1]);
                    } else if (InfoBean1.getRehab_info().get(position).getType().equals("定时用药")) {
                        holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getType().substring(0, 2));
                        holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType().substring(2, InfoBean1.getRehab_info().get(position).getType().length()));
                    } else {
                        holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getType().substring(0, 3));
                        holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType().substring(3, InfoBean1.getRehab_info().get(position).getType().length()));
                    }
                }
            } else if (InfoBean1.getRehab_info().get(position).getCategory().equals("2")) {//运动方案

                holder.healthy_text2.setVisibility(View.VISIBLE);

                // If the stored id is non-empty and equals this task's rehab_id, the indicator is
                // shown with 执行中; a different id hides it with 待完成, and an empty stored value
                // hides it without setting the status text.
                if (InfoBean1.getRehab_info().get(position).getType().equals("有氧运动")) {
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_yyyd);

                    if (!Sputil.get(context, "is_sportting_rehab_id", "").equals("")) {
                        if (Sputil.get(context, "is_sportting_rehab_id", "").equals(InfoBean1.getRehab_info().get(position).getRehab_id())) {
                            holder.iv_isfinish.setVisibility(View.VISIBLE);
                            holder.healthyStatus.setText("执行中");
                            holder.iv_isfinish.setBackgroundResource(R.drawable.img_member_tar_nav_zxz);
                        } else {
                            holder.healthyStatus.setText("待完成");
                            holder.iv_isfinish.setVisibility(View.GONE);
                        }
                    } else {
                        holder.iv_isfinish.setVisibility(View.GONE);
                    }
                } else if (InfoBean1.getRehab_info().get(position).getType().equals("抗阻运动")) {
                    holder.iv_isfinish.setVisibility(View.GONE);
                    holder.healthyStatus.setText("待完成");
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_kzyd);
                } else {
                    holder.iv_isfinish.setVisibility(View.GONE);
                }

                // In every category 2 task the first label is the quantum and the second the full
                // type, whichever sub-type branch ran.
                holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getQuantum());
                holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType());
            } else if (InfoBean1.getRehab_info().get(position).getCategory().equals("3")) {// 测量
                // Each category sets the visibility of the second label and the indicator itself,
                // because category 5 hides the second label and a recycled view must not carry
                // that over.
                holder.healthy_text2.setVisibility(View.VISIBLE);
                holder.iv_isfinish.setVisibility(View.GONE);
                holder.healthyStatus.setText("待完成");
                // Measure types 1, 5 and 4 each pick their own icon, and any other value uses the
                // last one; the labels are filled the same way in all four cases.
                if (InfoBean1.getRehab_info().get(position).getMeasure_type().equals("1")) {
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_clxy);
                    holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getQuantum());
                    holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType());

                } else if (InfoBean1.getRehab_info().get(position).getMeasure_type().equals("5")) {
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_cltz);
                    holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getQuantum());
                    holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType());

                } else if (InfoBean1.getRehab_info().get(position).getMeasure_type().equals("4")) {
                    holder.view1.setBackgroundResource(R.drawable.img_member_tar_nav_jjxuey);
                    holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getQuantum());
                    holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType());

                } else {
                    holder.view1.setBackgroundResource(R.drawable.icon_member_sy_top_clxindtu);
                    holder.healthy_text1.setText(InfoBean1.getRehab_info().get(position).getQuantum());
                    holder.healthy_text2.setText(InfoBean1.getRehab_info().get(position).getType());

                }

            } else if (InfoBean1.getRehab_info().get(position).getCategory().equals("5")) {//随访
                holder.healthy_text2.setVisibility(View.GONE);
                holder.iv_isfinish.setVisibility(View.GONE);
                holder.healthyStatus.setText("待完成");
                // Task type 2 gets the 随访-须知 icon and label; any other task type gets the 随访-量表
                // pair.
                if (InfoBean1.getRehab_info().get(position).getTask_type().equals("2")) {
                    holder.view1.setBackgroundResource(R.drawable.icon_member_renwu_sfxz);
                    holder.healthy_text1.setText("随访-须知");
                } else {
                    holder.view1.setBackgroundResource(R.drawable.icon_member_renwu_sflb);
                    holder.healthy_text1.setText("随访-量表");
                }
            }

            // Set for every task while the status is "0", including categories matched by no
            // branch above, whose icon and labels stay as the view already had them.
            holder.healthy_time1.setText(InfoBean1.getRehab_info().get(position).getTime());
        }

        return convertView;
    }
    /**
     * Holds one row's child views, filled once when the row is inflated, so later binds skip the
     * lookups.
     */
    static class ViewHoldere {
        ImageView view1;
        TextView healthy_text1;
        TextView healthy_text2;
        TextView healthy_time1;
        TextView healthyStatus;
        ImageView iv_isfinish;

    }
}

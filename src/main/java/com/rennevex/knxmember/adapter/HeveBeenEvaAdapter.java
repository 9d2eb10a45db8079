/*
 * Binds a list of ECG evaluation records to list rows. Each row shows the upload, evaluation and
 * review times, the diagnosis text, the centre name and an urgency badge. getView builds every row
 * from scratch and wires click handlers that check network availability before starting another
 * screen. These open a content-explanation page fed with the diagnosis, an ECG detail screen keyed
 * by ecg_id, or a seek-help screen that first needs GPS on and the coarse-location permission
 * granted. The urgency branch sets the handle text and click action first; the cp_status branch
 * after it may overwrite either, so the later branch wins for each row.
 */
package com.rennevex.knxmember.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NewEcgListBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsMessageEcgDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.NewSeekHelpActivity;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HeveBeenEvaAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: getCount, getItem and getView all index straight into the
     * caller's list, so the caller's changes show up on the next refresh.
     */
    private List<NewEcgListBean.DatasBean> list;
    private Context context;
    /**
     * Position stored by setSelectItem; starts at -1 before any call.
     */
    private int selectItem = -1;
    /**
     * Set by load(); each call creates a new LoadingDialog and overwrites the previous reference.
     */
    private LoadingDialog load;
    /**
     * Built anew on each click of the handle when cp_status is "1"; kept in a field so the
     * anonymous button callbacks can reach it to dismiss it.
     */
    private SelfDialogs recollectionDialog;

    /**
     * Creates a LoadingDialog on the adapter's context and shows it straight away.
     */
    private void load() {
        load = new LoadingDialog(context);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Keeps both arguments as given; the context must be an Activity, because every click handler
     * casts it to Activity for the network check.
     */
    public HeveBeenEvaAdapter(Context context, List<NewEcgListBean.DatasBean> list) {
        this.context = context;
        this.list = list;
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
        // Ids are just positions, so an id names a different record once items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so no text, colour or
        // listener from an earlier row can leak into this one. With a null parent, the root's
        // layout_* attributes are not resolved against the list.
        View view = LayoutInflater.from(context).inflate(R.layout.hava_been_eva_item1, null);
        final TextView contentExplain = view.findViewById(R.id.contentExplain);//内容解释
        final TextView request_time = view.findViewById(R.id.request_time);
        final TextView diag_time = view.findViewById(R.id.diag_time);
        final TextView diagnosis = view.findViewById(R.id.diagnosis);
        final TextView message_base_ind_text = view.findViewById(R.id.message_base_ind_text);
        ImageView ecg_status = view.findViewById(R.id.ecg_status);
        final TextView emergency_status_handle = view.findViewById(R.id.emergency_status_handle);
        final TextView tv_paly = view.findViewById(R.id.tv_paly);//播放
        final TextView ecg_tv1 = view.findViewById(R.id.ecg_tv1);
        final TextView ecg_data = view.findViewById(R.id.ecg_data);
        final TextView message_status = view.findViewById(R.id.message_status);
        TextView tv_qianfa_jigou = view.findViewById(R.id.tv_qianfa_jigou);//机构名称
        TextView emergency_status_tv1 = view.findViewById(R.id.emergency_status_tv1);
        ImageView emergency_status_image1 = view.findViewById(R.id.emergency_status_image1);


        // The centre name is only written when it is non-null and non-empty; otherwise the
        // layout's default text stays.
        if (list.get(position).getCenter_name() != null && !"".equals(list.get(position).getCenter_name())) {
            tv_qianfa_jigou.setText(list.get(position).getCenter_name() + "");
        }

        // substring(0, 16) keeps the first 16 characters, so any non-empty request_time must be at
        // least that long or substring throws StringIndexOutOfBoundsException; diag_time below
        // follows the same rule.
        if (!"".equals(list.get(position).getRequest_time())) {
            request_time.setText("上传：" + list.get(position).getRequest_time().substring(0, 16));//上传时间
        }
        if (!"".equals(list.get(position).getDiag_time())) {
            diag_time.setText("评估：" + list.get(position).getDiag_time().substring(0, 16));//评估
        }


        // Only status "4" shows verify_time, and it shows the full string with no truncation,
        // unlike the two times above. Every other status, including null, shows the pending text.
        if ("4".equals(list.get(position).getStatus()))//已审
        {
            if (!"".equals(list.get(position).getVerify_time())) {
                ecg_tv1.setText("审核：" + list.get(position).getVerify_time());//审核时间
            }
        } else {
            ecg_tv1.setText("审核：待审核");
        }
        // An empty diagnosis clears the view explicitly rather than leaving the layout default.
        if (!"".equals(list.get(position).getDiagnosis())) {
            diagnosis.setText(list.get(position).getDiagnosis() + "");//评估结论
        } else {
            diagnosis.setText("");
        }


        //内容解释
        contentExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnClickUtils.isNotFastClick()) {
                    // The Umeng analytics event is sent before the network check, so it is counted
                    // even when the page then fails to open.
                    MobclickAgent.onEvent(context, "AEA007");
                    if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                        Intent intent = new Intent(context, InformationDetailsActivity.class);
                        // Newlines in the diagnosis become full-width semicolons before Uri.encode
                        // percent-encodes the text and it is appended to Urls.ContentExplain. For
                        // example, "A\nB" becomes "A；B" and then its encoded form. The diagnosis
                        // must be non-null here, since replace is called on it.
                        intent.putExtra("url", Urls.ContentExplain + Uri.encode(list.get(position).getDiagnosis().replace("\n", "；")));
                        intent.putExtra("title", "内容解释");
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //播放
        tv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {

                    if (!ProjectUtil.isNetworkAvailable((Activity) context)) {
                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, NewsMessageEcgDetailsActivity.class);
                        // Only ecg_id carries data; notice_id and read_status are sent as empty
                        // strings.
                        intent.putExtra("ecg_id", list.get(position).getEcg_id());
                        intent.putExtra("notice_id", "");
                        intent.putExtra("read_status", "");
                        context.startActivity(intent);
                    }
                }
            }
        });


        ecg_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickUtils.isNotFastClick();
            }
        });


        // An empty emergency value leaves the badge and handle as the layout has them. "1", "2"
        // and "3" each pick a colour, icon and handle text, and any other non-empty value falls to
        // the grey branch. Only "2" and "3" attach a click action to the handle here.
        if (!"".equals(list.get(position).getEmergency())) {
            if ("1".equals(list.get(position).getEmergency())) {
                emergency_status_tv1.setTextColor(Color.parseColor("#01B97F"));
                emergency_status_tv1.setText("普通");
                emergency_status_image1.setBackgroundResource(R.mipmap.icon_putong);
                emergency_status_handle.setText("建议继续观察>>");
                emergency_status_handle.setTextColor(Color.parseColor("#01B97F"));

            } else if ("2".equals(list.get(position).getEmergency())) {
                emergency_status_tv1.setTextColor(Color.parseColor("#FF9933"));
                emergency_status_tv1.setText("预警");
                emergency_status_image1.setBackgroundResource(R.mipmap.icon_yujing);
                emergency_status_handle.setText("建议附近就医>>");
                emergency_status_handle.setTextColor(Color.parseColor("#FF9933"));

                // A three-step gate runs in order: network, then the GPS provider, then the
                // coarse-location permission. Only when all pass does NewSeekHelpActivity start;
                // each failure shows a toast and opens the settings screen that matches the step
                // that failed.
                emergency_status_handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ProjectUtil.isNetworkAvailable((Activity) context)) {
                            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                        } else {
                            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            // 获取GPS信息
                            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            // GPS is checked before the permission, so with GPS off the user is
                            // sent to location settings even if the permission is missing.
                            if (gps) {
                                // Asks PackageManager about the package named by the literal
                                // string; the ternary only restates the equality result.
                                final boolean havePermission = ((context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.rennevex.knxmember")) == PackageManager.PERMISSION_GRANTED) ? true : false;
                                if (havePermission) {
                                    Intent intent = new Intent(context, NewSeekHelpActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    // NEW_TASK is added only on this app-details intent; the
                                    // location-settings intent below starts without it.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The >= 9 and <= 8 tests together cover every SDK level, so
                                    // exactly one branch always sets the action. Levels 9 and up
                                    // get the app-details screen through a package: URI.
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                                    }
                                    context.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                // With GPS off, the system location-source settings screen opens
                                // instead of the app's permission page.
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(intent);
                            }
                        }

                    }
                });

            } else if("3".equals(list.get(position).getEmergency())){
                emergency_status_tv1.setTextColor(Color.parseColor("#FE0000"));
                emergency_status_tv1.setText("危急");
                emergency_status_image1.setBackgroundResource(R.mipmap.icon_weiji1);
                emergency_status_handle.setText("建议联系胸痛中心>>");
                emergency_status_handle.setTextColor(Color.parseColor("#D0021B"));

                // This handler repeats the "2" handler step for step, so any change to the
                // seek-help flow has to be made in both.
                emergency_status_handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ProjectUtil.isNetworkAvailable((Activity) context)) {
                            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                        } else {
                            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            // 获取GPS信息
                            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                            if (gps) {
                                final boolean havePermission = ((context.getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.rennevex.knxmember")) == PackageManager.PERMISSION_GRANTED) ? true : false;
                                if (havePermission) {
                                    Intent intent = new Intent(context, NewSeekHelpActivity.class);
                                    context.startActivity(intent);
                                } else {
                                    Toast.makeText(context, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= 9) {
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                    } else if (Build.VERSION.SDK_INT <= 8) {
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                        intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                                    }
                                    context.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                context.startActivity(intent);
                            }
                        }

                    }
                });



            }else {
                //无效
                emergency_status_tv1.setTextColor(Color.parseColor("#a9a9a9"));
                // Any non-empty emergency value other than "1", "2" or "3" gets grey text and the
                // invalid icon. The handle gets no listener in this branch.
                emergency_status_tv1.setText("无效");
                emergency_status_image1.setBackgroundResource(R.mipmap.icon_wuxiao1);
                emergency_status_handle.setText("建议重新采集");
                emergency_status_handle.setTextColor(Color.parseColor("#A9A9A9"));


            }
        }


        // This runs after the urgency block, so it overrides it. "0" skips it, and "2" and "4"
        // change nothing. "1" replaces the handle's listener with the advice dialog but keeps the
        // urgency text. "3" and "5" to "8" replace the text and colour but keep any listener set
        // above, so a row with emergency "2" or "3" still opens seek-help when tapped.
        if (!"0".equals(list.get(position).getCp_status())) {
            if ("1".equals(list.get(position).getCp_status()))//建议重新采集
            {
                emergency_status_handle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recollectionDialog = new SelfDialogs(context);
                        // Both buttons carry the same label and both just dismiss the dialog, so
                        // either press closes it.
                        recollectionDialog.setMessage("1、建议每周测量一次心电图。\n2、运动后请及时测量心电图。\n3、如有不适随时测量心电图。");
                        recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                recollectionDialog.dismiss();
                            }
                        });
                        recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                recollectionDialog.dismiss();
                            }
                        });
                        if (recollectionDialog != null) {
                            recollectionDialog.show();
                        }
                    }
                });
            } else if ("2".equals(list.get(position).getCp_status())) {

            } else if ("3".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已就医");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("4".equals(list.get(position).getCp_status())) {

            } else if ("5".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已预约");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("6".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已接受");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("7".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("未就医");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            } else if ("8".equals(list.get(position).getCp_status())) {
                emergency_status_handle.setText("已抵达");
                emergency_status_handle.setTextColor(Color.parseColor("#a9a9a9"));
            }
        }
        // Every listener above reads the row's data through list.get(position) at click time, so
        // if the list changes before a redraw, a click acts on whatever record now sits at that
        // index.
        return view;
    }

    /**
     * Only stores the value; nothing in getView reads it.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    public static class ViewHolder {
        TextView diag_time;
        TextView message_base_ind_text;
        ImageView message_base_ind_iamge;
        ImageView ecg_status;
        TextView emergency_status;
        TextView emergency_status_handle;
        TextView request_time;
        TextView ecg_data;
        TextView message_status;
        TextView ecg_tv1;
        TextView tv_paly;
        TextView diagnosis;
        TextView request_time_title;


    }

}

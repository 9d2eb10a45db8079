package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ChuangJianMuBanXiangQingCGBean;
import com.rennevex.knxmember.bean.SheBeiXiangQingBean;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FolloeUpDetailsWebViewActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.FlexibleRoundedBitmapDisplayer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a created template's details: the follow-up scheme stages are built by hand into
 * footer_view and ll_followup_details, the template's devices go into ll_shebei, and the project
 * groups in datas are served by XiangQingAdapter.
 */
public class ChuangJianMuBanXiangQingCGActivity extends Activity {
    private View footer_view;


    private List<ChuangJianMuBanXiangQingCGBean.DatasBean.ProjectBean> datas = new ArrayList<>();
    private ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean schemeBean;
    private LinearLayout ll_followup_details;

    private String is_device = "0";//0 没设备  1有设备
    private String model = "", model1 = "", model2 = "";
    private String modelTag = "0";//0 都没有 1有型号CC1612  2 有型号B07T  3 有型号2016-HR-1
    //设备datas
    private List<SheBeiXiangQingBean.DatasBean> datas1 = new ArrayList<>();
    private LinearLayout ll_shebei;

    private ImageLoader imageLoader;
    private String template_id;

    /**
     * Rebuilds the follow-up section from schemeBean. Clearing ll_followup_details first keeps a
     * second call from adding every stage again. When schemeBean is set, footer_view and its
     * getFu_scheme() result must already be non-null.
     */
    private void loadFollowUp() {
        if (ll_followup_details != null) {
            ll_followup_details.removeAllViews();
        }
        if (schemeBean != null) {
            ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean.Fu_schemeBean fuSchemeBean = schemeBean.getFu_scheme();
            //headerView
            TextView tv_suifang_name = (TextView) footer_view.findViewById(R.id.tv_suifang_name);
            TextView tv_suifang_miaoshu = (TextView) footer_view.findViewById(R.id.tv_suifang_miaoshu);
            TextView tv_suifang_jiedianqingkuang = (TextView) footer_view.findViewById(R.id.tv_suifang_jiedianqingkuang);
            ImageView iv_suifang_shousuo = (ImageView) footer_view.findViewById(R.id.iv_suifang_shousuo);
            RelativeLayout rl_suifang_top = (RelativeLayout) footer_view.findViewById(R.id.rl_suifang_top);
            LinearLayout hLine = (LinearLayout) footer_view.findViewById(R.id.ll_suifang_top);

            View view_10dp = footer_view.findViewById(R.id.view_10dp);

            tv_suifang_name.setText(fuSchemeBean.getScheme_name());
            tv_suifang_miaoshu.setText("方案描述：" + fuSchemeBean.getMemo());
            List<ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean.StageBean> stage = schemeBean.getStage();
            tv_suifang_jiedianqingkuang.setText("节点情况：共" + stage.size() + "个");
            // With no stages, the stage header, the stage list and the 10dp spacer are all hidden.
            // The count text is still set, so it reads "共0个".
            if (stage.size() == 0) {
                rl_suifang_top.setVisibility(View.GONE);
                ll_followup_details.setVisibility(View.GONE);
                view_10dp.setVisibility(View.GONE);
            } else {
                rl_suifang_top.setVisibility(View.VISIBLE);
            }
            // Each stage row is inserted at index i, so on-screen order matches the order of the
            // stage list.
            for (int i = 0; i < stage.size(); i++) {
                final View stageView = getLayoutInflater().inflate(R.layout.item_create_templete_fourth_followup, null);
                TextView tv_xuhao = (TextView) stageView.findViewById(R.id.tv_xuhao);
                TextView tv_xuhao_name = (TextView) stageView.findViewById(R.id.tv_xuhao_name);
                TextView tv_days = (TextView) stageView.findViewById(R.id.tv_days);
                TextView tv_tongji = (TextView) stageView.findViewById(R.id.tv_tongji);
                LinearLayout hind_stage = (LinearLayout) stageView.findViewById(R.id.hind_stage);
                final ImageView follow_up_image = (ImageView) stageView.findViewById(R.id.follow_up_image);


                tv_xuhao.setText(stage.get(i).getStage_no());
                tv_xuhao_name.setText(stage.get(i).getStage_name());
                tv_days.setText("距起始节点：" + stage.get(i).getOrder_interval() + "天");
                tv_tongji.setText("量表(" + stage.get(i).getCrf_number() + ")    须知(" + stage.get(i).getNote_number() + ")");


                final LinearLayout ll_followup_list = (LinearLayout) stageView.findViewById(R.id.ll_followup_list);
                // The row is freshly inflated, so this only clears children the item layout itself
                // declares. It runs before the tasks are added.
                ll_followup_list.removeAllViews();
                // Tapping a stage header shows or hides its task list. The plain indicator means
                // collapsed and the "_down" indicator means expanded. The first tap checks the
                // list's layout visibility, not any state kept here.
                hind_stage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ll_followup_list.getVisibility() == view.VISIBLE) {
                            ll_followup_list.setVisibility(view.GONE);
                            follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                        } else {
                            ll_followup_list.setVisibility(view.VISIBLE);
                            follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                        }
                    }
                });

                //子布局
                for (int j = 0; j < stage.get(i).getTask_datas().size(); j++) {
                    final View view = getLayoutInflater().inflate(R.layout.item_followup_list2, null);
                    ImageView iv_biaoshi = (ImageView) view.findViewById(R.id.iv_biaoshi);
                    TextView tv_neirong = (TextView) view.findViewById(R.id.tv_neirong);
                    TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                    LinearLayout ll_liangbiao_xuzhi = (LinearLayout) view.findViewById(R.id.ll_liangbiao_xuzhi);
                    tv_status.setVisibility(View.GONE);

                    // Type "1" gets the scale icon and "2" the notice icon. Any other type keeps
                    // whatever the item layout shows by default.
                    if ("1".equals(stage.get(i).getTask_datas().get(j).getTask_type())) {
                        iv_biaoshi.setBackgroundResource(R.drawable.icon_member_timetable_ss_lb);
                    } else if ("2".equals(stage.get(i).getTask_datas().get(j).getTask_type())) {
                        iv_biaoshi.setBackgroundResource(R.drawable.icon_member_sffaxq_jkxj);
                    }
                    tv_neirong.setText(stage.get(i).getTask_datas().get(j).getTask_name());

                    // Anonymous listeners can only capture effectively final locals, so the loop
                    // indexes are copied. The task is looked up again in the same stage list when
                    // the click happens.
                    final int finalI = i;
                    final int finalJ = j;
                    ll_liangbiao_xuzhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, FolloeUpDetailsWebViewActivity.class);
                            intent.putExtra("task_content", stage.get(finalI).getTask_datas().get(finalJ).getTask_content());
                            intent.putExtra("task_type", stage.get(finalI).getTask_datas().get(finalJ).getTask_type());
                            intent.putExtra("url", stage.get(finalI).getTask_datas().get(finalJ).getUrl());
                            // Only type "2" is titled as a notice (须知). Every other type, "1"
                            // included, is titled as a scale (量表).
                            if (stage.get(finalI).getTask_datas().get(finalJ).getTask_type().equals("2")) {
                                intent.putExtra("title", "随访-须知");//跳转的时候传入的数据
                            } else {
                                intent.putExtra("title", "随访-量表");//跳转的时候传入的数据
                            }
                            intent.putExtra("backTag", "0");//跳转的时候传入的数据
                            startActivity(intent);
                        }
                    });

                    // j always equals the current child count here, so each task is appended in
                    // list order.
                    ll_followup_list.addView(view, j);
                }
                ll_followup_details.addView(stageView, i);
            }
        }
    }

    //请求模板的设备列表，并把设备显示在ll_shebei中
    private void qingqiushebeixianqing(String url) {//请求设备详情
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getDEVICELIST(this))
                .addParams("template_id", template_id)
                .build()
                .execute(new Callback() {//网络请求返回结果
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // The body is read once here as a String, and onResponse receives that
                        // String.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {

                        String organisms1 = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(organisms1);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // code 0 sets is_device to "1", and any other code sets it to "0". If
                            // the JSON fails to parse, is_device keeps its previous value.
                            if (code == 0) {
                                is_device = "1";
                                Gson gson = new Gson();
                                SheBeiXiangQingBean shebeixiangqingBean = gson.fromJson(organisms1, SheBeiXiangQingBean.class);
                                datas1 = shebeixiangqingBean.getDatas();

                                // Old device rows are removed so a repeated request replaces the
                                // list instead of adding to it.
                                ll_shebei.removeAllViews();
                                Log.e("-----", "-----" + datas1.toString());
                                for (int i1 = 0; i1 < datas1.size(); i1++) {
                                    Log.e("-----", "-----11");
                                    View viewRX = getLayoutInflater().inflate(R.layout.item_muban_shebei_cg, null);
                                    TextView tv_shebei_name = (TextView) viewRX.findViewById(R.id.tv_shebei_name);
                                    TextView tv_shebei_xinghao = (TextView) viewRX.findViewById(R.id.tv_shebei_xinghao);
                                    TextView tv_shebei_jiage = (TextView) viewRX.findViewById(R.id.tv_shebei_jiage);
                                    ImageView shebei_image = (ImageView) viewRX.findViewById(R.id.shebei_image);

                                    // The image is only requested for a non-empty path, and the
                                    // path is appended to Urls.HOST. With an empty path the
                                    // layout's default image stays.
                                    if (!datas1.get(i1).getImg().equals("")) {//图片显示设置
                                        DisplayImageOptions options = new DisplayImageOptions
                                                .Builder()
                                                .showImageOnLoading(R.drawable.icon_member_template_equip_normal) // 设置图片在下载期间显示的图片
                                                .showImageForEmptyUri(R.drawable.icon_member_template_equip_normal)// 设置图片Uri为空或是错误的时候显示的图片
                                                .showImageOnFail(R.drawable.icon_member_template_equip_normal)  // 设置图片加载或解码过程中发生错误显示的图片
                                                .cacheInMemory()// 设置下载的图片是否缓存在内存中
                                                .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
                                                .displayer(new FlexibleRoundedBitmapDisplayer(20, 5))// 设置成圆角图片
                                                .build(); // 创建配置过的DisplaImageOption对象
                                        imageLoader.displayImage(Urls.HOST + datas1.get(i1).getImg(), shebei_image, options);
                                    }
                                    tv_shebei_name.setText(datas1.get(i1).getDevice_name());
                                    tv_shebei_xinghao.setText("型号：" + datas1.get(i1).getModel());
                                    // Each recognised model overwrites modelTag, so modelTag ends
                                    // up matching the last recognised device in list order. model,
                                    // model1 and model2 each keep their own match. For example,
                                    // devices [CC1612, B07T] give modelTag "2", model "CC1612" and
                                    // model1 "B07T". An unrecognised model changes none of these.
                                    if ("CC1612".equals(datas1.get(i1).getModel())) {
                                        modelTag = "1";
                                        model = datas1.get(i1).getModel();
                                    } else if ("B07T".equals(datas1.get(i1).getModel())) {
                                        modelTag = "2";
                                        model1 = datas1.get(i1).getModel();
                                    } else if ("2016-HR-1".equals(datas1.get(i1).getModel())) {
                                        modelTag = "3";
                                        model2 = datas1.get(i1).getModel();
                                    }
                                    tv_shebei_jiage.setText("类型：" + datas1.get(i1).getType());
                                    ll_shebei.addView(viewRX, i1);

                                }

                            } else {
                                is_device = "0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                });
    }

    //模板项目的ExpandableListView的适配器
    class XiangQingAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return datas.size();
        }

        @Override
        public int getChildrenCount(int i) {
            return datas.get(i).getContent().size();
        }

        @Override
        public Object getGroup(int i) {
            return datas.get(i);
        }

        @Override
        public Object getChild(int i, int i1) {
            return datas.get(i).getContent().get(i1);
        }

        public class ViewHolder {
            ImageView iv_kaiguan;
            TextView tv_group_name;
            View vv1;
        }

        @Override
        public int getGroupType(int groupPosition) {
            int type = -1;
            if ("drug".equals(datas.get(groupPosition).getType())) {
                type = 0;
            } else if ("sport".equals(datas.get(groupPosition).getType())) {
                type = 1;
            } else if ("measure".equals(datas.get(groupPosition).getType())) {
                type = 2;
            } else if ("assess".equals(datas.get(groupPosition).getType())) {
                type = 3;
            }
            Log.e("TAG", "getGroupType" + type);
            return type;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A recycled row reuses its ViewHolder from the tag, so the findViewById lookups run
            // only once per inflated row.
            if (view == null) {
                view = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_group, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
                viewHolder.iv_kaiguan = (ImageView) view.findViewById(R.id.iv_kaiguan);
                viewHolder.vv1 = (View) view.findViewById(R.id.vv1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (getGroupType(i) == 0) {
                viewHolder.tv_group_name.setText("用药提醒（" + datas.get(i).getContent().size() + "类药品）");
            } else if (getGroupType(i) == 1) {
                viewHolder.tv_group_name.setText("运动训练（" + datas.get(i).getContent().size() + "个项目）");
            } else if (getGroupType(i) == 2) {
                viewHolder.tv_group_name.setText("体征测量（" + datas.get(i).getContent().size() + "个项目）");
            } else if (getGroupType(i) == 3) {
                // The assess title reads the day of the first content item, so an assess group
                // needs at least one child. For example, a day of 7 reads "服务包生效7天后". The expand
                // indicator is hidden for this group type.
                viewHolder.tv_group_name.setText("综合评估（首次评估：服务包生效" + datas.get(i).getContent().get(0).getDay() + "天后）");
                viewHolder.iv_kaiguan.setVisibility(View.GONE);
            }
            // b is the expanded state passed in by the list. The down indicator means expanded.
            if (b) {
                viewHolder.iv_kaiguan.setBackgroundResource(R.drawable.disclosure_indicator_down);
            } else {
                viewHolder.iv_kaiguan.setBackgroundResource(R.drawable.disclosure_indicator);
            }

            return view;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            // Same mapping as getGroupType, applied to the type of one child within its group.
            int type = -1;
            if ("drug".equals(datas.get(groupPosition).getContent().get(childPosition).getType())) {
                type = 0;
            } else if ("sport".equals(datas.get(groupPosition).getContent().get(childPosition).getType())) {
                type = 1;
            } else if ("measure".equals(datas.get(groupPosition).getContent().get(childPosition).getType())) {
                type = 2;
            } else if ("assess".equals(datas.get(groupPosition).getContent().get(childPosition).getType())) {
                type = 3;
            }
            Log.e("TAG", "调用了getChildType()" + type);
            return type;
        }

    }

}

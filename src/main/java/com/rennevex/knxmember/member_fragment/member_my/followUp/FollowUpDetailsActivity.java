/*
 * Displays one purchased follow-up scheme, identified by the scheme_exec_id extra, as a list of
 * stages and their tasks. Each onResume drops the rows and lists built earlier and posts that id
 * to the scheme preview URL. A success response is parsed with Gson into doctor, scheme and stage
 * data, and loadFollowUp then inflates one row per stage into three containers: stages before,
 * stages in use, and later stages. Each stage row holds a collapsible list of task rows that open
 * FolloeUpDetailsWebViewActivity. The status extra chooses the header text, label visibility,
 * backgrounds, default expansion and the use_status handed to each task page. Leaving by the
 * return button or the back key broadcasts action "FMBS" before finishing.
 */
package com.rennevex.knxmember.member_fragment.member_my.followUp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BuyedFollowUpPlanBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowUpDetailsActivity extends Activity {

    /**
     * Scheme execution id read from the launching intent; it is the only request parameter in
     * initData and is also forwarded to every task page.
     */
    private String scheme_exec_id;
    /**
     * Filled from each success response; loadFollowUp only checks it for null, and a null value
     * stops rendering after the scheme name and description are set.
     */
    private BuyedFollowUpPlanBean.DatasBean.DoctorInfoBean doctor_info;
    /**
     * Scheme header data; when null, loadFollowUp returns before touching any view.
     */
    private BuyedFollowUpPlanBean.DatasBean.FuSchemeBean fu_scheme;
    /**
     * Holds the three stage lists of the response; onResume sets it to null before every reload.
     */
    private BuyedFollowUpPlanBean.DatasBean.SchemeDatasBean scheme_datas;
    /**
     * Starts as an empty list so the size checks in onResume work before the first response
     * arrives; loadFollowUp then points it at the list from the response, which onResume clears on
     * the next resume.
     */
    private List<BuyedFollowUpPlanBean.DatasBean.SchemeDatasBean.StageBeforeBean> stage_before=new ArrayList<>();
    /**
     * In-use stages, rendered into ll_fangan_xiangqing2 with their own layout and status-dependent
     * background.
     */
    private List<BuyedFollowUpPlanBean.DatasBean.SchemeDatasBean.StageUseBean> stage_use=new ArrayList<>();
    /**
     * Later stages, rendered into ll_fangan_xiangqing3; their tasks are always shown as not
     * started.
     */
    private List<BuyedFollowUpPlanBean.DatasBean.SchemeDatasBean.StageLaterBean> stage_later=new ArrayList<>();
    private TextView tv_fangan_name,tv_fangan_miaoshu,tv_jiedainxiangqing,tv_tihuan,follow_textView1,follow_textView2,follow_textView3;
    /**
     * Containers for the stage rows: 1 holds stages before, 2 holds stages in use, 3 holds later
     * stages.
     */
    private LinearLayout ll_fangan_xiangqing1,ll_fangan_xiangqing2,ll_fangan_xiangqing3;
    /**
     * Status extra from the launching intent. Null or empty, "0", "1", "2" and "3" are the
     * branches loadFollowUp handles; any other value leaves the header text and labels at their
     * layout defaults.
     */
    private String status;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_follow_up_details);
        // Both extras are read before initView; loading starts in onResume, which always runs
        // after onCreate, so no request is made here.
        scheme_exec_id=getIntent().getStringExtra("scheme_exec_id");
        status=getIntent().getStringExtra("status");
        initView();

    }
    @Override
    protected void onResume() {
        super.onResume();
// Everything is rebuilt on each resume so returning from a task page shows fresh progress;
// clearing the old data first keeps the reload from showing stale rows.
if (scheme_datas!=null){
    scheme_datas=null;
}
        // A list and its container are cleared together, and only when the list is non-empty; the
        // null check covers the case where a response left a stage list null.
        if (stage_before!=null&&stage_before.size()!=0){
            stage_before.clear();
            ll_fangan_xiangqing1.removeAllViews();
        }
        if (stage_use!=null&&stage_use.size()!=0){
            stage_use.clear();
            ll_fangan_xiangqing2.removeAllViews();
        }
        if (stage_later!=null&&stage_later.size()!=0){
            stage_later.clear();
            ll_fangan_xiangqing3.removeAllViews();
        }
         // Starts the request on every resume, including the first one right after onCreate.
         initData();

    }
    private void initView() {
        // Broadcasts "FMBS" before finishing, exactly like the back key in onKeyDown, so receivers
        // registered for that action are told whichever way the user leaves.
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction("FMBS");
                sendBroadcast(intent);
                FollowUpDetailsActivity.this.finish();
            }
        });
        tv_fangan_name = (TextView) findViewById(R.id.tv_fangan_name);
        tv_fangan_miaoshu = (TextView) findViewById(R.id.tv_fangan_miaoshu);
        follow_textView1 = (TextView) findViewById(R.id.follow_textView1);
        follow_textView2 = (TextView) findViewById(R.id.follow_textView2);
        follow_textView3 = (TextView) findViewById(R.id.follow_textView3);
        tv_jiedainxiangqing = (TextView) findViewById(R.id.tv_jiedainxiangqing);
        ll_fangan_xiangqing1 = (LinearLayout) findViewById(R.id.ll_fangan_xiangqing1);
        ll_fangan_xiangqing2 = (LinearLayout) findViewById(R.id.ll_fangan_xiangqing2);
        ll_fangan_xiangqing3 = (LinearLayout) findViewById(R.id.ll_fangan_xiangqing3);
        tv_tihuan = (TextView) findViewById(R.id.tv_tihuan);

    }
    private void initData() {
        // Posts scheme_exec_id to Urls.HOST plus the path returned by Urls.getSchemePreview for
        // this context.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getSchemePreview(this))
                .addParams("scheme_exec_id",scheme_exec_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {

                        // Returns the raw body text so onResponse can read the result code before
                        // running the full Gson parse.
                        return response.body().string();
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the network-error toast is shown and the activity
                        // closes, since there is nothing to display.
                        Toast.makeText(FollowUpDetailsActivity.this,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                        FollowUpDetailsActivity.this.finish();
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        String str = response.toString();
                        try {
                            JSONObject jsonObject=new JSONObject(str);
                            // optInt returns 0 when "code" is missing, so a body with no code
                            // field is also treated as success; only then is the same string
                            // parsed again with Gson into the bean.
                            if (jsonObject.optInt("code")==0){
                                BuyedFollowUpPlanBean followUpPlanBean = new Gson().fromJson(str, BuyedFollowUpPlanBean.class);
                                doctor_info=followUpPlanBean.getDatas().getDoctor_info();
                                fu_scheme=followUpPlanBean.getDatas().getFu_scheme();
                                scheme_datas=followUpPlanBean.getDatas().getScheme_datas();
                                // The three fields are set before rendering because loadFollowUp
                                // reads them rather than taking parameters.
                                loadFollowUp();
                            }else{
                                // Any non-zero code shows the server's msg text; the activity
                                // stays open with whatever onResume already cleared.
                                Toast.makeText(FollowUpDetailsActivity.this,jsonObject.optString("msg"),Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            // A malformed body is logged and the network error message shown.
                            e.printStackTrace();
                            Toast.makeText(FollowUpDetailsActivity.this,"网络异常，请重试",Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }

    /**
     * Builds the whole stage view from the fields that onResponse sets, in three passes: stages
     * before, stages in use, and later stages.
     */
    private void loadFollowUp() {
        // With no scheme nothing is drawn. The name and description are set before the doctor and
        // stage checks, so a response with a scheme but no doctor shows only those two texts.
        if (fu_scheme==null){
            return;
        }
        tv_fangan_name.setText(fu_scheme.getScheme_name());
        tv_fangan_miaoshu.setText("方案描述："+fu_scheme.getMemo());
        if (doctor_info==null){
            return;
        }
        if (scheme_datas==null){
            return;
        }
        // Points the fields at the response lists so that later onResume calls and the click
        // listeners use this data.
        stage_before = scheme_datas.getStage_before();
        stage_use = scheme_datas.getStage_use();
        stage_later = scheme_datas.getStage_later();
        // The containers are emptied again so that addView at index i below always appends in data
        // order.
        ll_fangan_xiangqing1.removeAllViews();
        ll_fangan_xiangqing2.removeAllViews();
        ll_fangan_xiangqing3.removeAllViews();
        // The header total is the sum of the three list sizes; for example, 2 before + 1 in use +
        // 3 later gives 6. Null or empty status and "1" both show node 1 of that total, and for
        // "1" the in-use pass below rewrites it with the current stage number.
        if (status==null||"".equals(status)){
            tv_jiedainxiangqing.setText("节点详情（第1个节点／共"+(stage_before.size()+stage_use.size()+stage_later.size())+"个）");
        }else
             if ("1".equals(status)){
                 // Only status "1" shows the three labels; "2" (ended), "3" (stopped by the
                 // doctor) and "0" (not started) hide them, and null or empty leaves them at their
                 // layout defaults.
                 follow_textView1.setVisibility(View.VISIBLE);
                 follow_textView2.setVisibility(View.VISIBLE);
                 follow_textView3.setVisibility(View.VISIBLE);
                tv_jiedainxiangqing.setText("节点详情（第1个节点／共"+(stage_before.size()+stage_use.size()+stage_later.size())+"个）");
             }else if ("2".equals(status)){
                 follow_textView1.setVisibility(View.GONE);
                 follow_textView2.setVisibility(View.GONE);
                 follow_textView3.setVisibility(View.GONE);
                tv_jiedainxiangqing.setText("节点详情（节点结束／共"+(stage_before.size()+stage_use.size()+stage_later.size())+"个）");
            }else if ("3".equals(status)){
                 follow_textView1.setVisibility(View.GONE);
                 follow_textView2.setVisibility(View.GONE);
                 follow_textView3.setVisibility(View.GONE);
                tv_jiedainxiangqing.setText("节点详情（医生终止／共"+(stage_before.size()+stage_use.size()+stage_later.size())+"个）");
            }else if ("0".equals(status)){
                 follow_textView1.setVisibility(View.GONE);
                 follow_textView2.setVisibility(View.GONE);
                 follow_textView3.setVisibility(View.GONE);
                tv_jiedainxiangqing.setText("节点详情（节点未开始／共"+(stage_before.size()+stage_use.size()+stage_later.size())+"个）");
            }

        // Each stage before gets an inflated row showing its number, name, start date and a
        // summary of finished versus total scales and notices, for example 2 of 3 scales and 1 of
        // 1 notice.
        if (stage_before.size()!=0){
            for (int i = 0; i < stage_before.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_create_templete_fourth_followup, null);
                TextView tv_xuhao = (TextView) view.findViewById(R.id.tv_xuhao);
                TextView tv_xuhao_name = (TextView) view.findViewById(R.id.tv_xuhao_name);
                TextView tv_days = (TextView) view.findViewById(R.id.tv_days);
                TextView tv_tongji = (TextView) view.findViewById(R.id.tv_tongji);
                LinearLayout hind_stage = (LinearLayout) view.findViewById(R.id.hind_stage);
                ImageView follow_up_image = (ImageView) view.findViewById(R.id.follow_up_image);
                tv_xuhao.setText(stage_before.get(i).getStage_no());
                tv_xuhao_name.setText(stage_before.get(i).getStage_name());
                tv_days.setText(stage_before.get(i).getStage_start_date());
                tv_tongji.setText("量表(已完成"+stage_before.get(i).getFinish_count_task()+"/共"+stage_before.get(i).getCrf_number()+")    须知(已完成"+stage_before.get(i).getFinish_count_note()+"/共"+stage_before.get(i).getNote_number()+")");
                LinearLayout ll_followup_list = (LinearLayout) view.findViewById(R.id.ll_followup_list);
                ll_followup_list.removeAllViews();
                // One task row per entry in the stage's task list, added to that stage's
                // collapsible list.
                for (int j = 0; j < stage_before.get(i).getTask_datas().size(); j++) {
                    View view1 = getLayoutInflater().inflate(R.layout.item_followup_list2, null);
                    ImageView iv_biaoshi = (ImageView) view1.findViewById(R.id.iv_biaoshi);
                    TextView tv_neirong = (TextView) view1.findViewById(R.id.tv_neirong);
                    LinearLayout follow_backgroud=(LinearLayout) view1.findViewById(R.id.follow_backgroud);
                    TextView tv_status = (TextView) view1.findViewById(R.id.tv_status);
                    LinearLayout ll_liangbiao_xuzhi = (LinearLayout) view1.findViewById(R.id.ll_liangbiao_xuzhi);
                    if (stage_use!=null&&stage_before.size()!=0&&stage_before.get(i).getTask_datas()!=null&&stage_before.get(i).getTask_datas().size()!=0){
                        follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                        // Task type "1" gets the scale icon and "2" the notice icon; any other
                        // type keeps the layout's default icon.
                        if ("1".equals(stage_before.get(i).getTask_datas().get(j).getTask_type())){
                            iv_biaoshi.setBackgroundResource(R.drawable.icon_member_timetable_ss_lb);
                        }else if ("2".equals(stage_before.get(i).getTask_datas().get(j).getTask_type())){
                            iv_biaoshi.setBackgroundResource(R.drawable.icon_member_sffaxq_jkxj);
                        }
                        tv_neirong.setText(stage_before.get(i).getTask_datas().get(j).getTask_name());
                        String use_status = stage_before.get(i).getTask_datas().get(j).getUse_status();
                        // For stages before, use_status "0" is labelled overdue and "1" completed,
                        // both in white on their own backgrounds; any other value leaves the row's
                        // default label.
                        if ("0".equals(use_status)){
                            tv_status.setText("已过时");
                            tv_status.setTextColor(Color.parseColor("#ffffff"));
                            tv_status.setBackgroundResource(R.drawable.follow_up_no);
                            tv_neirong.setTextColor(Color.parseColor("#01B97F"));
                        }else if ("1".equals(use_status)){
                            tv_status.setText("已完成");
                            tv_status.setTextColor(Color.parseColor("#ffffff"));
                            tv_status.setBackgroundResource(R.drawable.follow_up_yes);
                            tv_neirong.setTextColor(Color.parseColor("#01B97F"));
                        }
                    }

                    // Copies of the loop indexes for the anonymous listener. The listener looks
                    // the task up in the field at click time, so it reads whatever list the field
                    // holds when the row is tapped.
                    int finalI = i;
                    int finalJ = j;
                    ll_liangbiao_xuzhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(FollowUpDetailsActivity.this, FolloeUpDetailsWebViewActivity.class);
                            intent.putExtra("task_content", stage_before.get(finalI).getTask_datas().get(finalJ).getTask_content());
                            intent.putExtra("task_type", stage_before.get(finalI).getTask_datas().get(finalJ).getTask_type());
                            intent.putExtra("url", stage_before.get(finalI).getTask_datas().get(finalJ).getUrl());
                            // Type "2" gets the notice title; every other type, including "1",
                            // gets the scale title.
                            if (stage_before.get(finalI).getTask_datas().get(finalJ).getTask_type().equals("2")) {
                                intent.putExtra("title", "随访－须知");

                            } else {
                                intent.putExtra("title", "随访－量表");
                            }
                            // Only with status "1" is the task's real use_status forwarded; every
                            // other status, including null, sends "2".
                            if ("1".equals(status))
                                intent.putExtra("use_status", stage_before.get(finalI).getTask_datas().get(finalJ).getUse_status());
                            else {
                                intent.putExtra("use_status", "2");
                            }
                            intent.putExtra("task_id", stage_before.get(finalI).getTask_datas().get(finalJ).getTask_id());
                            intent.putExtra("scheme_exec_id", scheme_exec_id);
                            startActivity(intent);

                        }
                    });
                    // The index j equals the current child count, because the list was emptied
                    // just before, so task rows keep their data order.
                    ll_followup_list.addView(view1,j);
                }
                // Tapping the stage header toggles its task list and swaps the arrow between the
                // down and right indicators.
                hind_stage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ll_followup_list.getVisibility() == View.VISIBLE) {
                            ll_followup_list.setVisibility(View.GONE);
                            follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                        } else {
                            ll_followup_list.setVisibility(View.VISIBLE);
                            follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                        }

                    }
                });
                // Any non-empty status starts stages before collapsed. With null or empty status
                // they stay expanded, showing the down arrow when they have tasks.
                if (status!=null&&!"".equals(status)){
                    follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                    ll_followup_list.setVisibility(View.GONE);
                }
                // Appended at index i, which equals the child count because the container was
                // emptied at the start of this method.
                ll_fangan_xiangqing1.addView(view, i);
            }
        }

                    // In-use stages use a separate row layout. Statuses "1" and "0" share one
                    // background, "2" and "3" share another, and null or empty keeps the layout's
                    // background.
                    for (int i = 0; i < stage_use.size(); i++) {
                        View view = getLayoutInflater().inflate(R.layout.item_create_templete_fourth_followup1, null);
                        LinearLayout followzhiliao=(LinearLayout) view.findViewById(R.id.folloe_linearLayout);
                        if (status!=null&&!"".equals(status)){
                            if ("1".equals(status)){
                                followzhiliao.setBackgroundResource(R.drawable.bg_hui_zhijiao1);
                                // For status "1" the header names the current stage; for example,
                                // stage_no "3" with a total of 6 reads node 3 of 6. With several
                                // in-use stages, the last one in the list sets the text.
                                tv_jiedainxiangqing.setText("节点详情（第"+stage_use.get(i).getStage_no()+"个节点／共"+(stage_before.size()+stage_use.size()+stage_later.size())+"个）");
                            }else if ("2".equals(status)){
                                followzhiliao.setBackgroundResource(R.drawable.bg_hui_zhijiao);
                            }else if ("3".equals(status)){
                                followzhiliao.setBackgroundResource(R.drawable.bg_hui_zhijiao);
                            }else if ("0".equals(status)){
                                followzhiliao.setBackgroundResource(R.drawable.bg_hui_zhijiao1);
                            }

                        }


                        TextView tv_xuhao = (TextView) view.findViewById(R.id.tv_xuhao);
                        // The number badge gets the in-use indicator; later stages get a different
                        // one, and stages before keep the layout default.
                        tv_xuhao.setBackgroundResource(R.drawable.page_indicator_focused_dang);
                        TextView tv_xuhao_name = (TextView) view.findViewById(R.id.tv_xuhao_name);
                        TextView tv_days = (TextView) view.findViewById(R.id.tv_days);
                        TextView tv_tongji = (TextView) view.findViewById(R.id.tv_tongji);
                        LinearLayout hind_stage = (LinearLayout) view.findViewById(R.id.hind_stage);
                        tv_xuhao.setText(stage_use.get(i).getStage_no());
                        tv_xuhao_name.setText(stage_use.get(i).getStage_name());
                        tv_days.setText(stage_use.get(i).getStage_start_date());
                        tv_tongji.setText("量表(已完成"+stage_use.get(i).getFinish_count_task()+"/共"+stage_use.get(i).getCrf_number()+")    须知(已完成"+stage_use.get(i).getFinish_count_note()+"/共"+stage_use.get(i).getNote_number()+")");
                        ImageView follow_up_image = (ImageView) view.findViewById(R.id.follow_up_image);
                        LinearLayout ll_followup_list = (LinearLayout) view.findViewById(R.id.ll_followup_list);
                        ll_followup_list.removeAllViews();
                        // Same per-task construction as for stages before, but with in-use labels
                        // and colours.
                        for (int j = 0; j < stage_use.get(i).getTask_datas().size(); j++) {
                            View view1 = getLayoutInflater().inflate(R.layout.item_followup_list2, null);
                            LinearLayout follow_backgroud=(LinearLayout) view1.findViewById(R.id.follow_backgroud);
                            LinearLayout ll_liangbiao_xuzhi = (LinearLayout) view1.findViewById(R.id.ll_liangbiao_xuzhi);
                            ImageView iv_biaoshi = (ImageView) view1.findViewById(R.id.iv_biaoshi);
                            TextView tv_neirong = (TextView) view1.findViewById(R.id.tv_neirong);
                            TextView tv_status = (TextView) view1.findViewById(R.id.tv_status);
                            if (stage_use!=null&&stage_use.size()!=0&&stage_use.get(i).getTask_datas()!=null&&stage_use.get(i).getTask_datas().size()!=0){
                                follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                                if ("1".equals(stage_use.get(i).getTask_datas().get(j).getTask_type())){
                                    iv_biaoshi.setBackgroundResource(R.drawable.icon_member_timetable_ss_lb);
                                }else if ("2".equals(stage_use.get(i).getTask_datas().get(j).getTask_type())){
                                    iv_biaoshi.setBackgroundResource(R.drawable.icon_member_sffaxq_jkxj);
                                }
                                tv_neirong.setText(stage_use.get(i).getTask_datas().get(j).getTask_name());
                                String use_status = stage_use.get(i).getTask_datas().get(j).getUse_status();
                                // An in-use task with use_status "0" is labelled pending, with
                                // amber text and a highlighted row background; "1" is labelled
                                // completed in green.
                                if ("0".equals(use_status)){
                                    tv_status.setText("待完成");
                                    tv_status.setTextColor(Color.parseColor("#ffffff"));
                                    tv_status.setBackgroundResource(R.drawable.follow_up_no_dai);
                                    tv_neirong.setTextColor(Color.parseColor("#f6c668"));
                                    follow_backgroud.setBackgroundResource(R.drawable.follow_up_daiwancheng);
                                }else if ("1".equals(use_status)){
                                    tv_status.setText("已完成");
                                    tv_status.setTextColor(Color.parseColor("#ffffff"));
                                    tv_status.setBackgroundResource(R.drawable.follow_up_yes);
                                    tv_neirong.setTextColor(Color.parseColor("#01B97F"));
                                }
                            }

                            int finalI = i;
                            int finalJ = j;
                            // Reads from stage_use at click time, using the same title and
                            // use_status rules as the stages-before listener.
                            ll_liangbiao_xuzhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(FollowUpDetailsActivity.this, FolloeUpDetailsWebViewActivity.class);

                                    intent.putExtra("task_content",stage_use.get(finalI).getTask_datas().get(finalJ).getTask_content());
                                    intent.putExtra("task_type",stage_use.get(finalI).getTask_datas().get(finalJ).getTask_type());
                                    intent.putExtra("url",stage_use.get(finalI).getTask_datas().get(finalJ).getUrl());
                                    if (stage_use.get(finalI).getTask_datas().get(finalJ).getTask_type().equals("2")){
                                        intent.putExtra("title","随访－须知");

                                    }else{
                                        intent.putExtra("title","随访－量表");
                                    }
                                    // The real use_status is forwarded only for status "1";
                                    // otherwise the task page gets "2".
                                    if ("1".equals(status))
                                        intent.putExtra("use_status",stage_use.get(finalI).getTask_datas().get(finalJ).getUse_status());
                                    else {
                                        intent.putExtra("use_status","2");
                                    }
                                    intent.putExtra("task_id",stage_use.get(finalI).getTask_datas().get(finalJ).getTask_id());
                                    intent.putExtra("scheme_exec_id",scheme_exec_id);
                                    startActivity(intent);

                                }
                            });
                            ll_followup_list.addView(view1,j);
                        }
                        // Same header toggle as for stages before, acting on this stage's own list
                        // and arrow.
                        hind_stage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ll_followup_list.getVisibility() == View.VISIBLE) {
                                    ll_followup_list.setVisibility(View.GONE);
                                    follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                                } else {
                                    ll_followup_list.setVisibility(View.VISIBLE);
                                    follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                                }

                            }
                        });
                        // Status "1" keeps in-use stages expanded so the current tasks are
                        // visible; any other non-empty status collapses them, and null or empty
                        // leaves them as built.
                        if (status!=null&&!"".equals(status)){

                            if ("1".equals(status)){
                                ll_followup_list.setVisibility(View.VISIBLE);
                            }else{
                                follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                                ll_followup_list.setVisibility(View.GONE);
                            }
                        }

                        // Appended in data order, because ll_fangan_xiangqing2 was emptied at the
                        // top of the method.
                        ll_fangan_xiangqing2.addView(view,i);
                    }


                    // Later stages reuse the stages-before layout with a different number badge.
                    for (int i = 0; i <stage_later.size() ; i++) {
                        View view = getLayoutInflater().inflate(R.layout.item_create_templete_fourth_followup, null);
                        TextView tv_xuhao = (TextView) view.findViewById(R.id.tv_xuhao);
                        tv_xuhao.setBackgroundResource(R.drawable.page_indicator_focused_guo);
                        TextView tv_xuhao_name = (TextView) view.findViewById(R.id.tv_xuhao_name);
                        TextView tv_days = (TextView) view.findViewById(R.id.tv_days);
                        TextView tv_tongji = (TextView) view.findViewById(R.id.tv_tongji);
                        LinearLayout hind_stage = (LinearLayout) view.findViewById(R.id.hind_stage);
                        tv_xuhao.setText(stage_later.get(i).getStage_no());
                        tv_xuhao_name.setText(stage_later.get(i).getStage_name());
                        tv_days.setText(stage_later.get(i).getStage_start_date());
                        tv_tongji.setText("量表(已完成"+stage_later.get(i).getFinish_count_task()+"/共"+stage_later.get(i).getCrf_number()+")    须知(已完成"+stage_later.get(i).getFinish_count_note()+"/共"+stage_later.get(i).getNote_number()+")");
                        ImageView follow_up_image = (ImageView) view.findViewById(R.id.follow_up_image);
                        LinearLayout ll_followup_list = (LinearLayout) view.findViewById(R.id.ll_followup_list);
                        ll_followup_list.removeAllViews();
                        for (int j = 0; j < stage_later.get(i).getTask_datas().size(); j++) {
                            View view1 = getLayoutInflater().inflate(R.layout.item_followup_list2, null);
                            ImageView iv_biaoshi = (ImageView) view1.findViewById(R.id.iv_biaoshi);
                            TextView tv_neirong = (TextView) view1.findViewById(R.id.tv_neirong);
                            TextView tv_status = (TextView) view1.findViewById(R.id.tv_status);
                            LinearLayout ll_liangbiao_xuzhi = (LinearLayout) view1.findViewById(R.id.ll_liangbiao_xuzhi);
                            // Every later task is labelled not started in grey with its type icon
                            // hidden, whatever its use_status. The icon set just above is
                            // therefore never visible.
                            if (stage_later!=null&&stage_later.size()!=0&&stage_later.get(i).getTask_datas()!=null&&stage_later.get(i).getTask_datas().size()!=0){
                                follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                                if ("1".equals(stage_later.get(i).getTask_datas().get(j).getTask_type())){
                                    iv_biaoshi.setBackgroundResource(R.drawable.icon_member_timetable_ss_lb);
                                }else if ("2".equals(stage_later.get(i).getTask_datas().get(j).getTask_type())){
                                    iv_biaoshi.setBackgroundResource(R.drawable.icon_member_sffaxq_jkxj);
                                }
                                tv_neirong.setText(stage_later.get(i).getTask_datas().get(j).getTask_name());
                                String use_status = stage_later.get(i).getTask_datas().get(j).getUse_status();

                                tv_status.setText("未开始");
                                tv_status.setTextColor(Color.parseColor("#bdbdbd"));
                                tv_status.setBackgroundResource(R.drawable.follow_up_no);
                                tv_neirong.setTextColor(Color.parseColor("#a9a9a9"));
                                iv_biaoshi.setVisibility(View.GONE);
                            }

                            int finalI = i;
                            int finalJ = j;
                            // Later tasks still open the task page, always with use_status "2",
                            // whatever the status extra says.
                            ll_liangbiao_xuzhi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(FollowUpDetailsActivity.this, FolloeUpDetailsWebViewActivity.class);
                                    intent.putExtra("task_content",stage_later.get(finalI).getTask_datas().get(finalJ).getTask_content());
                                    intent.putExtra("task_type",stage_later.get(finalI).getTask_datas().get(finalJ).getTask_type());
                                    intent.putExtra("url",stage_later.get(finalI).getTask_datas().get(finalJ).getUrl());
                                    if (stage_later.get(finalI).getTask_datas().get(finalJ).getTask_type().equals("2")){
                                        intent.putExtra("title","随访－须知");

                                    }else{
                                        intent.putExtra("title","随访－量表");
                                    }

                                        intent.putExtra("use_status","2");
                                    intent.putExtra("task_id",stage_later.get(finalI).getTask_datas().get(finalJ).getTask_id());
                                    intent.putExtra("scheme_exec_id",scheme_exec_id);
                                    startActivity(intent);

                                }
                            });
                            ll_followup_list.addView(view1,j);
                        }
                        // Same header toggle for later stages.
                        hind_stage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (ll_followup_list.getVisibility() == View.VISIBLE) {
                                    ll_followup_list.setVisibility(View.GONE);
                                    follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                                } else {
                                    ll_followup_list.setVisibility(View.VISIBLE);
                                    follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                                }

                            }
                        });
                        // Any non-empty status starts later stages collapsed; null or empty leaves
                        // them expanded.
                        if (status!=null&&!"".equals(status)){
                                follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                                ll_followup_list.setVisibility(View.GONE);
                        }
                        // Appended in data order into the third container.
                        ll_fangan_xiangqing3.addView(view,i);
                    }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK for request code 1 or 3 is passed up to this activity's caller and the
        // activity closes. Request code 2 and any result that is not OK leave it open.
        if (requestCode==1&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }else  if (requestCode==2&&resultCode==RESULT_OK){
            // nothing to do for request 2
        }else  if (requestCode==3&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the return button: it broadcasts "FMBS" and finishes. Returning
        // true consumes the event so the default back handling does not also run, while every
        // other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//在这判断按下的是否为返回键
            Intent intent = new Intent();
            intent.setAction("FMBS");
            sendBroadcast(intent);
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

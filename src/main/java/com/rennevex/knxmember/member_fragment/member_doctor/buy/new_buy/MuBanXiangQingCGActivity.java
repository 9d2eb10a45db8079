/*
 * Shows a created template package, chosen by the "package_id" intent extra, as one scrolling
 * list. A header holds the template text, a per-service price table and a device strip; the middle
 * holds expandable project groups (drugs, sports, measurements, assessments); a footer holds the
 * follow-up scheme. onCreate reads the extras, then initView inflates the header and footer and
 * wires the buttons, then initData posts package_id, parses the reply with Gson into fields and
 * fills the header. initData then starts the device request and rebuilds the footer.
 * XiangQingAdapter reads the datas field on every call, so the groups change only after initData
 * swaps that field and calls notifyDataSetChanged. The "isCreate" extra picks the bottom bar: a
 * single finish button that returns RESULT_OK, or the two-button bar.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MuBanXiangQingCGBean;
import com.rennevex.knxmember.bean.SheBeiXiangQingBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FolloeUpDetailsWebViewActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.FlexibleRoundedBitmapDisplayer;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建成功模板详情页面
 */
public class MuBanXiangQingCGActivity extends Activity {
    /**
     * Toggle button whose label is set once in onCreate from the "status" extra; its click flips
     * isQiYong and passes the matching status code on to qitingyongkangfubao.
     */
    private Button btn_qiyong;
    private Button btn_sheweigerenmuban;
    /**
     * The list carries the inflated header as a header view and the follow-up scheme as a footer
     * view, so template info, project groups and follow-up stages scroll as one list.
     */
    private ExpandableListView el_xiangmuxinxi;
    /**
     * Project groups behind XiangQingAdapter; each group has a type string and a content list of
     * children. initData replaces this reference on success, and because the adapter indexes the
     * field directly on every call, it sees the new list without being handed it.
     */
    private List<MuBanXiangQingCGBean.DatasBean.ProjectBean> datas = new ArrayList<>();
    /**
     * Template record from the last successful load. Its service_* counts are paired with the unit
     * prices in services_datas to fill the price table, and its texts fill the header.
     */
    private MuBanXiangQingCGBean.DatasBean.TemplateBean templateBean;
    /**
     * Both views live in the inflated header, not in the activity layout, so initView looks them
     * up through the header view.
     */
    private TextView tv_muban_name, kang_tag;
    private TextView tv_muban_jieshao;
    private TextView tv_muban_zhuyishixiang;
    private TextView tv_muban_kangfushichang;
    private TextView tv_muban_suoshubingzhong;
    private TextView tv_muban_zhiding_time;
    /**
     * Price table rows for five services (text, voice, video, ecg, assess), each with a unit
     * price, a count and a total view. For text, voice, video and assess the total is count times
     * unit price; the ecg count has its own "999" display rule.
     */
    private TextView tv_price_text_price;
    private TextView tv_price_text_amount;
    private TextView tv_price_text_all;
    private TextView tv_price_voice_price;
    private TextView tv_price_voice_amount;
    private TextView tv_price_voice_all;
    private TextView tv_price_video_price;
    private TextView tv_price_video_amount;
    private TextView tv_price_video_all;
    private TextView tv_price_ecg_price;
    private TextView tv_price_ecg_amount;
    private TextView tv_price_ecg_all;
    private TextView tv_price_assess_price;
    private TextView tv_price_assess_amount;
    private TextView tv_price_assess_all;
    /**
     * Tapping this row shows or hides ll_jiageneirong_all, the block holding the price rows;
     * isGone remembers which state it is in.
     */
    private LinearLayout ll_jiagexinxi;
    private LinearLayout ll_jiageneirong_all;
    private TextView tv_bianji;
    private Button btn_wancheng;
    private RelativeLayout ll_two_button;
    /**
     * True in the state that onCreate reaches for status "0" and false for status "1"; the
     * btn_qiyong click flips it before sending the code for the new state.
     */
    private boolean isQiYong;
    private LinearLayout ll_shebei;
    private XiangQingAdapter adapter;
    /**
     * Key sent as the "package_id" form field by both the detail request and the device request;
     * read once in onCreate and never changed afterwards.
     */
    private String package_id;
    /**
     * Devices from the second request, rebuilt into rows inside ll_shebei every time that request
     * succeeds.
     */
    private List<SheBeiXiangQingBean.DatasBean> datas1 = new ArrayList<>();
    /**
     * Unit prices per service, kept as strings and parsed as floats only when the price totals are
     * computed.
     */
    private MuBanXiangQingCGBean.DatasBean.ServicesBean services_datas;
    /**
     * False while the price block is shown; the first tap on ll_jiagexinxi sets it true and hides
     * the block.
     */
    private boolean isGone = false;
    /**
     * Universal Image Loader singleton; onCreate initialises it before any device row asks it to
     * show an image.
     */
    private ImageLoader imageLoader;
    /**
     * amount is found through the activity, while sta_time and end_time come from the header view;
     * all three are filled from templateBean in initData.
     */
    private TextView amount, sta_time, end_time;
    /**
     * Only its null-ness is tested: any non-null value, even an empty string, selects the creation
     * layout with the single finish button.
     */
    private String isCreate;
    /**
     * Follow-up scheme from the last load; loadFollowUp reads it to build the footer and does
     * nothing beyond clearing the container when it is null.
     */
    private MuBanXiangQingCGBean.DatasBean.SchemeBean schemeBean;

    /**
     * Footer container that receives one inflated row per scheme stage. It is cleared before every
     * rebuild so that a reload does not leave duplicate stage rows.
     */
    private LinearLayout ll_followup_details;
    /**
     * Inflated footer layout. loadFollowUp looks up its scheme title, description, stage count and
     * header pieces on each rebuild.
     */
    private View footer_view;
    /**
     * Loading dialog shown in onCreate before the first request. initData dismisses it on every
     * outcome: success, non-zero code, network error and a body that is not a JSON object.
     */
    private LoadingDialog load;
    private Dialog loadDialog;

    /**
     * Creates and shows the loading dialog. onCreate calls it before initView and initData, so the
     * dialog covers the whole first load.
     */
    private void load() {
        // Loading弹窗
        load = new LoadingDialog(this);
        if (load != null) {
            load.show(); // 显示
        }
    }

    /**
     * The order of steps matters here. The content view must be set before any findViewById. The
     * extras must be read before initView, which branches on isCreate. initView must run before
     * initData, because the response handler writes into header views that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_mu_ban_xiang_qing_cg);
        load();
        ((RelativeLayout) findViewById(R.id.activity_editpassword_return)).setOnClickListener(new View.OnClickListener() {
            // The back control finishes without setting a result, so a caller that started this
            // screen for a result receives the platform default RESULT_CANCELED, unlike the finish
            // button.
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loader is initialised here, ahead of qingqiushebeixianqing, because displayImage in
        // the device rows requires a configured loader.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        btn_qiyong = (Button) findViewById(R.id.btn_qiyong);
        btn_sheweigerenmuban = (Button) findViewById(R.id.btn_sheweigerenmuban);
        // package_id and isCreate are copied into fields because later callbacks need them:
        // initData and the device request send package_id, and the load handler reapplies the
        // isCreate rule.
        package_id = getIntent().getStringExtra("package_id");
        isCreate = getIntent().getStringExtra("isCreate");
        // Status "0" marks the package with isQiYong true and labels the button "停用"; status "1"
        // sets false and "启用". Any other value, or a missing extra, leaves isQiYong false and the
        // label as the layout defines it.
        String status = getIntent().getStringExtra("status");
        if ("0".equals(status)) {
            isQiYong = true;
            btn_qiyong.setText("停用");
        } else if ("1".equals(status)) {
            isQiYong = false;
            btn_qiyong.setText("启用");
        }
        initView();
        initData();
    }

    /**
     * Builds the static parts of the screen: the header, adapter, view references, click handlers,
     * the bottom-bar choice and the footer. Nothing here depends on server data, so initData can
     * later fill these views without looking them up again.
     */
    private void initView() {
        View view = View.inflate(this, R.layout.head_mubanxiangqing1, null);
        el_xiangmuxinxi = (ExpandableListView) findViewById(R.id.el_xiangmuxinxi);
        // The header is added before setAdapter, the order that older ListView versions require
        // for header views.
        el_xiangmuxinxi.addHeaderView(view);
        adapter = new XiangQingAdapter();
        el_xiangmuxinxi.setAdapter(adapter);
        amount = (TextView) findViewById(R.id.amount);
        // Views inside the header are found through the header view itself. The header is not
        // attached to the window yet, so an activity-level findViewById would not reach it at this
        // point.
        kang_tag = (TextView) view.findViewById(R.id.kang_tag);
        tv_muban_name = (TextView) view.findViewById(R.id.tv_muban_name);
        tv_muban_jieshao = (TextView) view.findViewById(R.id.tv_muban_jieshao);
        tv_muban_zhuyishixiang = (TextView) view.findViewById(R.id.tv_muban_zhuyishixiang);
        tv_muban_kangfushichang = (TextView) view.findViewById(R.id.tv_muban_kangfushichang);
        tv_muban_suoshubingzhong = (TextView) view.findViewById(R.id.tv_muban_suoshubingzhong);
        tv_muban_zhiding_time = (TextView) view.findViewById(R.id.tv_muban_zhiding_time);
        tv_price_text_price = (TextView) view.findViewById(R.id.tv_price_text_price);
        tv_price_text_amount = (TextView) view.findViewById(R.id.tv_price_text_amount);
        tv_price_text_all = (TextView) view.findViewById(R.id.tv_price_text_all);
        tv_price_voice_price = (TextView) view.findViewById(R.id.tv_price_voice_price);
        tv_price_voice_amount = (TextView) view.findViewById(R.id.tv_price_voice_amount);
        tv_price_voice_all = (TextView) view.findViewById(R.id.tv_price_voice_all);
        tv_price_video_price = (TextView) view.findViewById(R.id.tv_price_video_price);
        tv_price_video_amount = (TextView) view.findViewById(R.id.tv_price_video_amount);
        tv_price_video_all = (TextView) view.findViewById(R.id.tv_price_video_all);
        tv_price_ecg_price = (TextView) view.findViewById(R.id.tv_price_ecg_price);
        tv_price_ecg_amount = (TextView) view.findViewById(R.id.tv_price_ecg_amount);
        tv_price_ecg_all = (TextView) view.findViewById(R.id.tv_price_ecg_all);
        tv_price_assess_price = (TextView) view.findViewById(R.id.tv_price_assess_price);
        tv_price_assess_amount = (TextView) view.findViewById(R.id.tv_price_assess_amount);
        tv_price_assess_all = (TextView) view.findViewById(R.id.tv_price_assess_all);
        end_time = (TextView) view.findViewById(R.id.end_time);
        sta_time = (TextView) view.findViewById(R.id.sta_time);
        ll_jiageneirong_all = (LinearLayout) view.findViewById(R.id.ll_jiageneirong_all);
        ll_jiagexinxi = (LinearLayout) view.findViewById(R.id.ll_jiagexinxi);
        // Visibility toggle: the first tap sets the price block GONE and isGone true, the next
        // sets it VISIBLE and isGone false, and so on alternately.
        ll_jiagexinxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGone) {
                    ll_jiageneirong_all.setVisibility(View.GONE);
                    isGone = true;
                } else {
                    ll_jiageneirong_all.setVisibility(View.VISIBLE);
                    isGone = false;
                }
            }
        });
        tv_bianji = (TextView) findViewById(R.id.tv_bianji);
        tv_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // With isCreate set, only btn_wancheng shows and the two-button bar is hidden. Otherwise
        // the two-button bar shows and btn_wancheng is hidden. tv_bianji is hidden in both cases.
        ll_two_button = (RelativeLayout) findViewById(R.id.ll_two_button);
        btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
        if (isCreate != null) {
            btn_wancheng.setVisibility(View.VISIBLE);
            ll_two_button.setVisibility(View.GONE);
            tv_bianji.setVisibility(View.GONE);
        } else {
            btn_wancheng.setVisibility(View.GONE);
            ll_two_button.setVisibility(View.VISIBLE);
            tv_bianji.setVisibility(View.GONE);
        }
        // Finishing from the creation layout reports RESULT_OK to the caller, which the back
        // control does not do.
        btn_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        // The new state decides the code that is sent: going from false to true sends "0" and
        // going from true to false sends "1". This mirrors onCreate, where status "0" means
        // isQiYong is true.
        btn_qiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isQiYong) {
                    isQiYong = true;
                    qitingyongkangfubao("0");
                } else {
                    isQiYong = false;
                    qitingyongkangfubao("1");
                }

            }
        });
        btn_sheweigerenmuban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheweigerenmuban();

            }
        });
        // The device strip sits in the header. qingqiushebeixianqing clears it and adds one row
        // per device when its request succeeds.
        ll_shebei = (LinearLayout) view.findViewById(R.id.ll_shebei);
        // The footer is inflated without a parent and attached with addFooterView, so it scrolls
        // after the last project group.
        footer_view = getLayoutInflater().inflate(R.layout.footer_cerate_templete_fourth, null);
        el_xiangmuxinxi.addFooterView(footer_view);
        ll_followup_details = (LinearLayout) footer_view.findViewById(R.id.ll_followup_details);
        // Any placeholder children from the footer layout are dropped here, so the container holds
        // only the stage rows that loadFollowUp adds.
        ll_followup_details.removeAllViews();
    }

    /**
     * Only request code 1 is handled. RESULT_OK is passed on to this screen's own caller and the
     * screen closes; result code 2 reloads the data in place through initData. Any other
     * combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 1 && resultCode == 2) {
            // Reloading reuses the existing adapter, header and footer. initData swaps datas and
            // rebuilds the device rows and footer rows after clearing their containers. The dialog
            // is not shown again, so the dismiss calls in initData act on the dialog created in
            // onCreate.
            initData();
        }
    }

    /**
     * Posts package_id to the package info endpoint. On code 0 it parses the whole body with Gson,
     * stores the project groups, template, service prices and scheme, and fills the header. It
     * then starts the device request, rebuilds the footer, and expands and refreshes the list.
     * Every outcome dismisses the loading dialog.
     */
    private void initData() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getPackageInfoYes(this))
                .addParams("package_id", package_id)
                .build()
                .execute(new Callback() {
                    // The raw body string returned here is the object later handed to onResponse,
                    // where it is parsed twice: once as a JSONObject to read the code and once by
                    // Gson.
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    // Transport failures only show a toast and close the dialog; the fields and
                    // views keep whatever a previous load put there.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // toString on the response gives back the body string produced by
                        // parseNetworkResponse.
                        final String result = response.toString();
                        Log.e("----------", "----------" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when "code" is missing or not numeric, so a body
                            // without a code field takes the success branch.
                            final int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            // Code 0 is treated as success. Any other code only dismisses the
                            // dialog and leaves every field and view untouched.
                            if (code == 0) {
                                if (load != null) {
                                    load.dismiss();
                                    // The list and the bottom bar are shown again after loading;
                                    // the bar follows the same isCreate rule as initView: hidden
                                    // in creation mode, visible otherwise.
                                    el_xiangmuxinxi.setVisibility(View.VISIBLE);
                                    ll_two_button.setVisibility(isCreate != null ? View.GONE : View.VISIBLE);
                                }
                                // Gson maps the full body, including its "datas" object, onto
                                // MuBanXiangQingCGBean; project, template, services and scheme are
                                // then read from that object.
                                Gson gson = new Gson();
                                MuBanXiangQingCGBean muBanXiangQingCGBean = gson.fromJson(result, MuBanXiangQingCGBean.class);
                                // clear empties the previous list object before the field is
                                // pointed at the new one. The adapter always reads the field, so
                                // it picks up the new groups on the notifyDataSetChanged below.
                                datas.clear();
                                datas = muBanXiangQingCGBean.getDatas().getProject();
                                templateBean = null;
                                templateBean = muBanXiangQingCGBean.getDatas().getTemplate();
                                services_datas = null;
                                services_datas = muBanXiangQingCGBean.getDatas().getServices();
                                // Amount and range text are written only when the template and the
                                // value exist. For example, an amount of "299" is shown as "299元".
                                if (templateBean != null && templateBean.getAmount() != null){
                                    amount.setText(templateBean.getAmount() + "元");
                                }
                                if (templateBean != null && templateBean.getRange_str() != null){
                                    kang_tag.setText(templateBean.getRange_str());
                                }


                                // From here on the template must be present. The start and end
                                // dates, subject, objective, notice, disease name and creation
                                // time are copied as text.
                                sta_time.setText(templateBean.getStart_date());
                                end_time.setText(templateBean.getEnd_date());

                                tv_muban_name.setText(templateBean.getSubject());
                                tv_muban_jieshao.setText(templateBean.getObjective());
                                tv_muban_zhuyishixiang.setText(templateBean.getNotice());
                                // Days get a "天" suffix, so a value of 30 shows as "30天".
                                tv_muban_kangfushichang.setText(templateBean.getDays() + "天");
                                tv_muban_suoshubingzhong.setText(templateBean.getDisease_name());
                                tv_muban_zhiding_time.setText(templateBean.getCreate_time());
                                // Each price cell is the unit price from services_datas with a "¥"
                                // prefix, and each count cell is the matching template service
                                // count.
                                tv_price_text_price.setText("¥" + services_datas.getText());
                                tv_price_text_amount.setText(templateBean.getService_text());
                                // The total is the integer count times the float price,
                                // concatenated after "¥". For example, count "3" and price "10.5"
                                // give 31.5, shown "¥31.5"; price "10" gives "¥30.0", because an
                                // int times a float is a float. The count must parse as an integer
                                // (not "3.0") and the price as a float.
                                tv_price_text_all.setText("¥" + (Integer.parseInt(templateBean.getService_text())) * Float.parseFloat(services_datas.getText()));
                                tv_price_voice_price.setText("¥" + services_datas.getVoice());
                                tv_price_voice_amount.setText(templateBean.getService_voice());
                                tv_price_voice_all.setText("¥" + (Integer.parseInt(templateBean.getService_voice())) * Float.parseFloat(services_datas.getVoice()));
                                tv_price_video_price.setText("¥" + services_datas.getVideo());
                                tv_price_video_amount.setText(templateBean.getService_video());
                                tv_price_video_all.setText("¥" + (Integer.parseInt(templateBean.getService_video())) * Float.parseFloat(services_datas.getVideo()));
                                tv_price_ecg_price.setText("¥" + services_datas.getEcg());
                                // The ecg count "999" is displayed as the label "无限"; any other
                                // value is shown as it arrives.
                                String ecg = templateBean.getService_ecg();
                                if ("999".equals(ecg)) {
                                    tv_price_ecg_amount.setText("无限");
                                } else {
                                    tv_price_ecg_amount.setText(templateBean.getService_ecg());
                                }
                                tv_price_assess_price.setText("¥" + services_datas.getAssess());
                                tv_price_assess_amount.setText(templateBean.getService_assess());
                                tv_price_assess_all.setText("¥" + (Integer.parseInt(templateBean.getService_assess())) * Float.parseFloat(services_datas.getAssess()));
                                // Starts the device list request. It runs on its own after this
                                // handler returns, so the device rows appear later than the rest
                                // of the header. The device argument is not sent; the request
                                // carries only package_id.
                                qingqiushebeixianqing(templateBean.getDevice());

                                // The scheme is stored before loadFollowUp, which reads schemeBean
                                // rather than taking it as a parameter.
                                schemeBean = null;
                                schemeBean = muBanXiangQingCGBean.getDatas().getScheme();
                                loadFollowUp();
                                // Every group is expanded so its children show without a tap. The
                                // loop bound comes from getGroupCount, which already reads the new
                                // datas, so each new group is covered before the list redraws.
                                if (adapter != null) {
                                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                                        el_xiangmuxinxi.expandGroup(i);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                if (load != null) {
                                    load.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            // Within this block only the JSONObject constructor throws
                            // JSONException, so this branch handles a body that is not a JSON
                            // object; it prints the trace, closes the dialog and shows the same
                            // toast as a network error.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(MuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Rebuilds the follow-up footer from schemeBean. It clears the stage container, fills the
     * scheme title, description and stage count, and adds one stage row per stage, each holding
     * its task rows and a tap-to-collapse header. With a null scheme only the clearing happens.
     */
    private void loadFollowUp() {
        if (ll_followup_details != null) {
            ll_followup_details.removeAllViews();
        }
        if (schemeBean != null) {
            // The scheme must carry fu_scheme, whose name and memo fill the footer title and the
            // "方案描述：" line.
            MuBanXiangQingCGBean.DatasBean.SchemeBean.Fu_schemeBean fu_scheme = schemeBean.getFu_scheme();
            TextView tv_name = (TextView) footer_view.findViewById(R.id.tv_suifang_name);
            TextView tv_miaoshu = (TextView) footer_view.findViewById(R.id.tv_suifang_miaoshu);
            TextView tv_jiedianqingkuang = (TextView) footer_view.findViewById(R.id.tv_suifang_jiedianqingkuang);
            ImageView iv_shousuo = (ImageView) footer_view.findViewById(R.id.iv_suifang_shousuo);
            RelativeLayout rl_top = (RelativeLayout) footer_view.findViewById(R.id.rl_suifang_top);
            LinearLayout ll_top = (LinearLayout) footer_view.findViewById(R.id.ll_suifang_top);
            View view_10 = footer_view.findViewById(R.id.view_10dp);
            tv_name.setText(fu_scheme.getScheme_name());
            tv_miaoshu.setText("方案描述：" + fu_scheme.getMemo());
            // The stage list is final because the task click handlers below read it later, when a
            // row is tapped.
            final List<MuBanXiangQingCGBean.DatasBean.SchemeBean.StageBean> stage = schemeBean.getStage();
            // The count line reads the list size. For example, three stages give "节点情况：共3个".
            tv_jiedianqingkuang.setText("节点情况：共" + stage.size() + "个");
            // With no stages the top row, the header block, the stage container and the spacer are
            // hidden, and the loop below adds nothing. With stages only the top row is made
            // visible here.
            if (stage.size() == 0) {
                rl_top.setVisibility(View.GONE);
                ll_top.setVisibility(View.GONE);
                ll_followup_details.setVisibility(View.GONE);
                view_10.setVisibility(View.GONE);
            } else {
                rl_top.setVisibility(View.VISIBLE);
            }
            // Each stage gets a freshly inflated row, so no state carries over between stages or
            // between reloads.
            for (int i = 0; i < stage.size(); i++) {
                View item_view = getLayoutInflater().inflate(R.layout.item_create_templete_fourth_followup, null);
                final TextView tv_xuhao = (TextView) item_view.findViewById(R.id.tv_xuhao);
                TextView tv_xuhao_name = (TextView) item_view.findViewById(R.id.tv_xuhao_name);
                TextView tv_days = (TextView) item_view.findViewById(R.id.tv_days);
                TextView tv_tongji = (TextView) item_view.findViewById(R.id.tv_tongji);
                LinearLayout hind_stage = (LinearLayout) item_view.findViewById(R.id.hind_stage);
                final ImageView follow_up_image = (ImageView) item_view.findViewById(R.id.follow_up_image);
                tv_xuhao.setText(stage.get(i).getStage_no());
                tv_xuhao_name.setText(stage.get(i).getStage_name());
                // The interval is shown in days from the start node; for example, an interval of 7
                // shows "距起始节点：7天".
                tv_days.setText("距起始节点：" + stage.get(i).getOrder_interval() + "天");
                // The summary line shows the stage's scale and notice counts, for example "量表(2)
                // 须知(1)".
                tv_tongji.setText("量表(" + stage.get(i).getCrf_number() + ")    须知(" + stage.get(i).getNote_number() + ")");
                final LinearLayout ll_followup_list = (LinearLayout) item_view.findViewById(R.id.ll_followup_list);
                ll_followup_list.removeAllViews();
                // Tapping the stage header toggles its task list: a visible list is hidden and the
                // indicator switches to disclosure_indicator; a hidden one is shown with
                // disclosure_indicator_down.
                hind_stage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ll_followup_list.getVisibility() == View.VISIBLE) {
                            ll_followup_list.setVisibility(View.GONE);
                            follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator);
                        } else {
                            ll_followup_list.setVisibility(View.VISIBLE);
                            follow_up_image.setBackgroundResource(R.drawable.disclosure_indicator_down);
                        }
                    }
                });

                // One task row per task in the stage, added at index j. The container was emptied
                // just above, so rows keep the server order.
                for (int j = 0; j < stage.get(i).getTask_datas().size(); j++) {
                    View view_taskList = getLayoutInflater().inflate(R.layout.item_followup_list2, null);
                    final ImageView iv_biaoshi = (ImageView) view_taskList.findViewById(R.id.iv_biaoshi);
                    TextView tv_neirong = (TextView) view_taskList.findViewById(R.id.tv_neirong);
                    TextView tv_status = (TextView) view_taskList.findViewById(R.id.tv_status);
                    // The status text is hidden because this screen shows the template's tasks,
                    // not progress on them.
                    tv_status.setVisibility(View.GONE);
                    LinearLayout ll_liangbiao_xuzhi = (LinearLayout) view_taskList.findViewById(R.id.ll_liangbiao_xuzhi);
                    // Task type "1" and "2" each get their own icon; any other type keeps the
                    // layout's default icon, since the row is freshly inflated.
                    if ("1".equals(stage.get(i).getTask_datas().get(j).getTask_type())) {
                        iv_biaoshi.setBackgroundResource(R.drawable.icon_member_timetable_ss_lb);
                    } else if ("2".equals(stage.get(i).getTask_datas().get(j).getTask_type())) {
                        iv_biaoshi.setBackgroundResource(R.drawable.icon_member_sffaxq_jkxj);
                    }
                    tv_neirong.setText(stage.get(i).getTask_datas().get(j).getTask_name());
                    // Copies of the loop indexes are needed because the anonymous click listener
                    // can capture only final locals.
                    final int finalI1 = i;
                    final int finalJ = j;
                    // Tapping a task opens FolloeUpDetailsWebViewActivity with the task's content,
                    // type and URL, and a title chosen from the task type.
                    ll_liangbiao_xuzhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MuBanXiangQingCGActivity.this, FolloeUpDetailsWebViewActivity.class);
                            intent.putExtra("task_content", stage.get(finalI1).getTask_datas().get(finalJ).getTask_content());
                            intent.putExtra("task_type", stage.get(finalI1).getTask_datas().get(finalJ).getTask_type());
                            intent.putExtra("url", stage.get(finalI1).getTask_datas().get(finalJ).getUrl());
                            // Type "2" gets the "随访-须知" title and every other type "随访-量表". Unlike
                            // the checks above, this reads the type with equals on the value, so
                            // the type must be non-null here.
                            if (stage.get(finalI1).getTask_datas().get(finalJ).getTask_type().equals("2")) {
                                intent.putExtra("title", "随访-须知");
                            } else {
                                intent.putExtra("title", "随访-量表");
                            }
                            intent.putExtra("backTag", "0");
                            startActivity(intent);
                        }
                    });
                    ll_followup_list.addView(view_taskList, j);
                }
                // The stage row goes in at index i; because the container was cleared at the
                // start, i always equals the current child count.
                ll_followup_details.addView(item_view, i);
            }
        }
    }

    /**
     * Fetches the package's device list and rebuilds the device strip in the header. Each device
     * row shows an image (when a path is given), a name, a model and a type. Failures show a toast
     * but leave the strip as it was.
     */
    private void qingqiushebeixianqing(String device) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getDEVICELIST(this))
                .addParams("package_id", package_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    // No dialog handling here: initData has already dismissed the loading dialog
                    // before this request was started.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String result = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // As in initData, optInt gives 0 for a missing code, and only code 0
                            // updates the strip.
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            if (code == 0) {
                                Gson gson = new Gson();
                                SheBeiXiangQingBean sheBeiXiangQingBean = gson.fromJson(result, SheBeiXiangQingBean.class);
                                // The strip is cleared right after the new list is stored, so a
                                // reload replaces the device rows instead of appending to them.
                                datas1 = sheBeiXiangQingBean.getDatas();
                                ll_shebei.removeAllViews();
                                Log.e("-----","-----"+datas1.toString());
                                // One inflated row per device, added at index i in list order.
                                for (int i = 0; i < datas1.size(); i++) {
                                    Log.e("-----","-----11");
                                    View shebei_view = getLayoutInflater().inflate(R.layout.item_muban_shebei_cg, null);
                                    ImageView iv = (ImageView) shebei_view.findViewById(R.id.shebei_image);
                                    // An empty image path skips loading and leaves the layout's
                                    // default image. A non-empty path is loaded with the same
                                    // placeholder used for loading, for an empty URI and for
                                    // failure.
                                    if (!datas1.get(i).getImg().equals("")) {
                                        // The options cache each image in memory and on disk and
                                        // round its corners through
                                        // FlexibleRoundedBitmapDisplayer. They are rebuilt for
                                        // each row, with the same settings every time.
                                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                                .showImageOnLoading(R.drawable.icon_member_template_equip_normal)
                                                .showImageForEmptyUri(R.drawable.icon_member_template_equip_normal)
                                                .showImageOnFail(R.drawable.icon_member_template_equip_normal)
                                                .cacheInMemory()
                                                .cacheOnDisc()
                                                .displayer(new FlexibleRoundedBitmapDisplayer(20, 5))
                                                .build();
                                        // The image URL is Urls.HOST followed by the device's img
                                        // value, so img is expected to be a path under the host.
                                        imageLoader.displayImage(Urls.HOST + datas1.get(i).getImg(), iv, options);
                                    }
                                    TextView tv_shebei_name = (TextView) shebei_view.findViewById(R.id.tv_shebei_name);
                                    tv_shebei_name.setText(datas1.get(i).getDevice_name());
                                    TextView tv_shebei_xinghao = (TextView) shebei_view.findViewById(R.id.tv_shebei_xinghao);
                                    // Model and type are shown behind fixed "型号：" and "类型："
                                    // prefixes.
                                    tv_shebei_xinghao.setText("型号：" + datas1.get(i).getModel());
                                    TextView tv_shebei_jiage = (TextView) shebei_view.findViewById(R.id.tv_shebei_jiage);
                                    tv_shebei_jiage.setText("类型：" + datas1.get(i).getType());
                                    ll_shebei.addView(shebei_view, i);
                                }
                            }
                        } catch (JSONException e) {
                            // Only the JSONObject constructor throws here, so a body that is not a
                            // JSON object just prints the trace and leaves the strip untouched.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void qitingyongkangfubao(String status) {

    }

    private void sheweigerenmuban() {


    }

    /**
     * Two-level adapter over datas: groups are project sections and children are their content
     * items. getGroupType and getChildType return 0 to 3, and the matching type counts let the
     * list hand back a recycled view only for a row of the same type. That is what makes the casts
     * of getTag() to each branch's holder class valid.
     */
    class XiangQingAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            // The group count is read live from the field, so it always matches the list that
            // initData stored last.
            return datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's child count is the size of its content list, which therefore must be
            // non-null for every group.
            return datas.get(groupPosition).getContent().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return datas.get(groupPosition).getContent().get(childPosition);
        }

        /**
         * Ids are simply positions. With hasStableIds false, the list does not rely on them to
         * track rows across data changes.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Builds a group header with the holder pattern. The title is chosen by group type and
         * includes the child count; for example, a drug group with 3 items reads "用药提醒（3类药品）". The
         * arrow follows isExpanded.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(MuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_group, null);
                holder = new ViewHolder();
                holder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
                holder.iv_kaiguan = (ImageView) convertView.findViewById(R.id.iv_kaiguan);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Type 3 (assessment) reads the first child's day for "首次评估：服务包生效N天后", so that group
            // must have at least one child. It also hides the arrow; since group views are
            // recycled only within their type, a hidden arrow never shows up on a different kind
            // of group.
            if (getGroupType(groupPosition) == 0) {
                holder.tv_group_name.setText("用药提醒（" + datas.get(groupPosition).getContent().size() + "类药品）");
            } else if (getGroupType(groupPosition) == 1) {
                holder.tv_group_name.setText("运动训练（" + datas.get(groupPosition).getContent().size() + "个项目）");
            } else if (getGroupType(groupPosition) == 2) {
                holder.tv_group_name.setText("体征测量（" + datas.get(groupPosition).getContent().size() + "个项目）");
            } else if (getGroupType(groupPosition) == 3) {
                holder.tv_group_name.setText("综合评估（首次评估：服务包生效" + datas.get(groupPosition).getContent().get(0).getDay() + "天后）");
                holder.iv_kaiguan.setVisibility(View.GONE);
            }
            // The arrow is swapped on every bind, so a recycled header always matches the current
            // expanded state.
            if (isExpanded) {
                holder.iv_kaiguan.setBackgroundResource(R.drawable.disclosure_indicator_down);
            } else {
                holder.iv_kaiguan.setBackgroundResource(R.drawable.disclosure_indicator);
            }
            return convertView;
        }

        /**
         * Builds a child row by child type: 0 drug, 1 sport, 2 measurement, 3 assessment. Each
         * branch creates or reuses its own holder and rebinds every view it uses. The assessment
         * branch returns a bare empty View, because the group header already shows that group's
         * content.
         */
        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            int childType = getChildType(groupPosition, childPosition);
            if (childType == 0) {
                ViewHolderchild_fuyao vh = null;
                // A new view is inflated only when none is recycled. Type-based recycling means a
                // reused view always came from another drug row, so its tag is a
                // ViewHolderchild_fuyao.
                if (convertView == null) {
                    vh = new ViewHolderchild_fuyao();
                    convertView = View.inflate(MuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_fuyao, null);
                    vh.tv_yaopin_name = (TextView) convertView.findViewById(R.id.tv_yaopin_name);
                    vh.tv_guige_fuyaofangshi = (TextView) convertView.findViewById(R.id.tv_guige_fuyaofangshi);
                    vh.tv_fuyao_pinci = (TextView) convertView.findViewById(R.id.tv_fuyao_pinci);
                    vh.ll_yi = (LinearLayout) convertView.findViewById(R.id.ll_yi);
                    vh.ll_er = (LinearLayout) convertView.findViewById(R.id.ll_er);
                    vh.ll_san = (LinearLayout) convertView.findViewById(R.id.ll_san);
                    vh.ll_si = (LinearLayout) convertView.findViewById(R.id.ll_si);
                    vh.ll_wu = (LinearLayout) convertView.findViewById(R.id.ll_wu);
                    vh.tv_fuyao_shijian_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_yi);
                    vh.tv_fuyao_shijian_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_er);
                    vh.tv_fuyao_shijian_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_san);
                    vh.tv_fuyao_shijian_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_si);
                    vh.tv_fuyao_shijian_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_wu);
                    vh.tv_fuyao_shuliang_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_yi);
                    vh.tv_fuyao_shuliang_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_er);
                    vh.tv_fuyao_shuliang_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_san);
                    vh.tv_fuyao_shuliang_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_si);
                    vh.tv_fuyao_shuliang_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_wu);
                    vh.tv_fuyao_shuliang_jiliang_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_yi);
                    vh.tv_fuyao_shuliang_jiliang_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_er);
                    vh.tv_fuyao_shuliang_jiliang_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_san);
                    vh.tv_fuyao_shuliang_jiliang_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_si);
                    vh.tv_fuyao_shuliang_jiliang_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_wu);
                    vh.tv_zhengshu1 = (TextView) convertView.findViewById(R.id.tv_zhengshu1);
                    vh.tv_fenzi1 = (TextView) convertView.findViewById(R.id.tv_fenzi1);
                    vh.tv_fenmu1 = (TextView) convertView.findViewById(R.id.tv_fenmu1);
                    vh.view_fenshuxian1 = convertView.findViewById(R.id.view_fenshuxian1);
                    vh.ll_fenshu1 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu1);
                    vh.tv_zhengshu2 = (TextView) convertView.findViewById(R.id.tv_zhengshu2);
                    vh.tv_fenzi2 = (TextView) convertView.findViewById(R.id.tv_fenzi2);
                    vh.tv_fenmu2 = (TextView) convertView.findViewById(R.id.tv_fenmu2);
                    vh.view_fenshuxian2 = convertView.findViewById(R.id.view_fenshuxian2);
                    vh.ll_fenshu2 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu2);
                    vh.tv_zhengshu3 = (TextView) convertView.findViewById(R.id.tv_zhengshu3);
                    vh.tv_fenzi3 = (TextView) convertView.findViewById(R.id.tv_fenzi3);
                    vh.tv_fenmu3 = (TextView) convertView.findViewById(R.id.tv_fenmu3);
                    vh.view_fenshuxian3 = convertView.findViewById(R.id.view_fenshuxian3);
                    vh.ll_fenshu3 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu3);
                    vh.tv_zhengshu4 = (TextView) convertView.findViewById(R.id.tv_zhengshu4);
                    vh.tv_fenzi4 = (TextView) convertView.findViewById(R.id.tv_fenzi4);
                    vh.tv_fenmu4 = (TextView) convertView.findViewById(R.id.tv_fenmu4);
                    vh.view_fenshuxian4 = convertView.findViewById(R.id.view_fenshuxian4);
                    vh.ll_fenshu4 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu4);
                    vh.tv_zhengshu5 = (TextView) convertView.findViewById(R.id.tv_zhengshu5);
                    vh.tv_fenzi5 = (TextView) convertView.findViewById(R.id.tv_fenzi5);
                    vh.tv_fenmu5 = (TextView) convertView.findViewById(R.id.tv_fenmu5);
                    vh.view_fenshuxian5 = convertView.findViewById(R.id.view_fenshuxian5);
                    vh.ll_fenshu5 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu5);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderchild_fuyao) convertView.getTag();
                }
                // The unit label is written into all five dose rows, even those hidden below, so a
                // row that becomes visible on a later bind already has the right unit.
                vh.tv_fuyao_shuliang_jiliang_yi.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "）");
                vh.tv_fuyao_shuliang_jiliang_er.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "）");
                vh.tv_fuyao_shuliang_jiliang_san.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "）");
                vh.tv_fuyao_shuliang_jiliang_si.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "）");
                vh.tv_fuyao_shuliang_jiliang_wu.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "）");
                vh.tv_yaopin_name.setText(datas.get(groupPosition).getContent().get(childPosition).getName());
                // The spec line joins drug spec, units and administration route, for example
                // "10mg/tablet  oral" for spec "10mg", units "tablet" and route "oral".
                vh.tv_guige_fuyaofangshi.setText(datas.get(groupPosition).getContent().get(childPosition).getDrug_spec() + "/" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "  " + datas.get(groupPosition).getContent().get(childPosition).getAdministration());
                // frequency is a comma-separated list of day codes: "1" to "6" become "一" to "六"
                // and "0" becomes "日". The labels are always produced in Monday-to-Sunday order,
                // whatever order the codes arrive in.
                String f1 = "";

                String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                if (frequency.contains("1")) {
                    f1 = f1 + "一、";
                }
                if (frequency.contains("2")) {
                    f1 = f1 + "二、";
                }
                if (frequency.contains("3")) {
                    f1 = f1 + "三、";
                }
                if (frequency.contains("4")) {
                    f1 = f1 + "四、";
                }
                if (frequency.contains("5")) {
                    f1 = f1 + "五、";
                }
                if (frequency.contains("6")) {
                    f1 = f1 + "六、";
                }
                if (frequency.contains("0")) {
                    f1 = f1 + "日";
                }

                // Only these two exact strings count as every day. Any other ordering of all seven
                // codes falls through and is spelled out day by day.
                if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                    vh.tv_fuyao_pinci.setText("用药频次：" + "每天");
                } else {
                    // Without "0", f1 ends in "、", which the substring drops: "1,3,5" gives
                    // "一、三、五、" and so "周一、三、五". With "0", f1 ends in "日" and is used whole: "1,0"
                    // gives "周一、日". The trimming requires at least one of codes 1 to 6 when "0" is
                    // absent.
                    if (!frequency.contains("0")) {
                        vh.tv_fuyao_pinci.setText("用药频次：" + "周" + f1.substring(0, f1.length() - 1));
                    } else {
                        vh.tv_fuyao_pinci.setText("用药频次：" + "周" + f1);
                    }
                }
                // dosage and perform_time are parallel lists, one entry per dose in a day. The
                // dosage size picks how many of the five rows show, and perform_time must have at
                // least that many entries.
                List<String> dosage = datas.get(groupPosition).getContent().get(childPosition).getDosage();
                List<String> perform_time = datas.get(groupPosition).getContent().get(childPosition).getPerform_time();
                // Five doses: all five rows are shown and each gets its time and dose. A dose
                // string is split at its dot into an integer part and a decimal code that becomes
                // a fraction.
                if (dosage.size() == 5) {
                    vh.ll_yi.setVisibility(View.VISIBLE);
                    vh.ll_er.setVisibility(View.VISIBLE);
                    vh.ll_san.setVisibility(View.VISIBLE);
                    vh.ll_si.setVisibility(View.VISIBLE);
                    vh.ll_wu.setVisibility(View.VISIBLE);
                    Log.e("-------------", "-------------" + perform_time.get(0));
                    vh.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    vh.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    vh.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    vh.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    vh.tv_fuyao_shijian_wu.setText(perform_time.get(4));
                    // Dose split, for example: "1.5" shows "1" and the fraction 1/2. "0.25" hides
                    // the zero and shows 1/4. "2.0" shows "2" with no fraction. "1.4", with no
                    // known code, hides the fraction and shows "1.4" whole. "3", with no dot,
                    // shows "3". Codes map as 3→1/3, 25→1/4, 5→1/2, 75→3/4, 6→2/3.
                    String s = dosage.get(0);
                    if (s.contains(".")) {
                        String zhengshu = s.substring(0, s.indexOf("."));
                        String fenzimunshu = s.substring(s.indexOf(".") + 1);
                        vh.tv_zhengshu1.setText(zhengshu);
                        // An integer part of "0" is hidden so a pure fraction like "0.5" shows
                        // only 1/2; any other integer part is shown.
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        // A decimal code of "0" hides the fraction block, so "2.0" displays as
                        // just "2".
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("3");
                                vh.tv_fenmu1.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("2");
                                vh.tv_fenmu1.setText("3");
                            } else {
                                // Unknown decimal code: the fraction block is hidden and the
                                // integer view shows the whole original string instead, overriding
                                // the visibility set just above.
                                vh.ll_fenshu1.setVisibility(View.GONE);
                                vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu1.setText(s);
                            }
                        }
                    } else {
                        // No dot means a whole number. It is shown as is and the fraction block is
                        // hidden, because a recycled view may have shown one.
                        vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu1.setText(s);
                        vh.ll_fenshu1.setVisibility(View.GONE);
                    }
                    // Second dose, split with the same rules as the first, written into the slot-2
                    // views.
                    String s2 = dosage.get(1);
                    if (s2.contains(".")) {
                        String zhengshu = s2.substring(0, s2.indexOf("."));
                        String fenzimunshu = s2.substring(s2.indexOf(".") + 1);
                        vh.tv_zhengshu2.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("3");
                                vh.tv_fenmu2.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("2");
                                vh.tv_fenmu2.setText("3");
                            } else {
                                vh.ll_fenshu2.setVisibility(View.GONE);
                                vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu2.setText(s2);
                            }
                        }
                    } else {
                        vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu2.setText(s2);
                        vh.ll_fenshu2.setVisibility(View.GONE);
                    }
                    // Third dose, same split rules, into the slot-3 views.
                    String s3 = dosage.get(2);
                    if (s3.contains(".")) {
                        String zhengshu = s3.substring(0, s3.indexOf("."));
                        String fenzimunshu = s3.substring(s3.indexOf(".") + 1);
                        vh.tv_zhengshu3.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("3");
                                vh.tv_fenmu3.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("2");
                                vh.tv_fenmu3.setText("3");
                            } else {
                                vh.ll_fenshu3.setVisibility(View.GONE);
                                vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu3.setText(s3);
                            }
                        }
                    } else {
                        vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu3.setText(s3);
                        vh.ll_fenshu3.setVisibility(View.GONE);
                    }
                    // Fourth dose, same split rules, into the slot-4 views.
                    String s4 = dosage.get(3);
                    if (s4.contains(".")) {
                        String zhengshu = s4.substring(0, s4.indexOf("."));
                        String fenzimunshu = s4.substring(s4.indexOf(".") + 1);
                        vh.tv_zhengshu4.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("3");
                                vh.tv_fenmu4.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("2");
                                vh.tv_fenmu4.setText("3");
                            } else {
                                vh.ll_fenshu4.setVisibility(View.GONE);
                                vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu4.setText(s4);
                            }
                        }
                    } else {
                        vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu4.setText(s4);
                        vh.ll_fenshu4.setVisibility(View.GONE);
                    }
                    // Fifth dose, same split rules, into the slot-5 views.
                    String s5 = dosage.get(4);
                    if (s5.contains(".")) {
                        String zhengshu = s5.substring(0, s5.indexOf("."));
                        String fenzimunshu = s5.substring(s5.indexOf(".") + 1);
                        vh.tv_zhengshu5.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu5.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu5.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu5.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu5.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("1");
                                vh.tv_fenmu5.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("1");
                                vh.tv_fenmu5.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("1");
                                vh.tv_fenmu5.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("3");
                                vh.tv_fenmu5.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("2");
                                vh.tv_fenmu5.setText("3");
                            } else {
                                vh.ll_fenshu5.setVisibility(View.GONE);
                                vh.tv_zhengshu5.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu5.setText(s5);
                            }
                        }
                    } else {
                        vh.tv_zhengshu5.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu5.setText(s5);
                        vh.ll_fenshu5.setVisibility(View.GONE);
                    }

                } else if (dosage.size() == 4) {
                    // Four doses: rows one to four are shown and bound and row five is hidden. The
                    // slot-5 views may keep values from a recycled view, but they stay out of
                    // sight because ll_wu is GONE.
                    vh.ll_yi.setVisibility(View.VISIBLE);
                    vh.ll_er.setVisibility(View.VISIBLE);
                    vh.ll_san.setVisibility(View.VISIBLE);
                    vh.ll_si.setVisibility(View.VISIBLE);
                    vh.ll_wu.setVisibility(View.GONE);
                    vh.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    vh.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    vh.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    vh.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    // Slots one to four use the same split as the five-dose branch, each writing
                    // its own integer, numerator and denominator views.
                    String s = dosage.get(0);
                    if (s.contains(".")) {
                        String zhengshu = s.substring(0, s.indexOf("."));
                        String fenzimunshu = s.substring(s.indexOf(".") + 1);
                        vh.tv_zhengshu1.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("3");
                                vh.tv_fenmu1.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("2");
                                vh.tv_fenmu1.setText("3");
                            } else {
                                vh.ll_fenshu1.setVisibility(View.GONE);
                                vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu1.setText(s);
                            }
                        }
                    } else {
                        vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu1.setText(s);
                        vh.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String s2 = dosage.get(1);
                    if (s2.contains(".")) {
                        String zhengshu = s2.substring(0, s2.indexOf("."));
                        String fenzimunshu = s2.substring(s2.indexOf(".") + 1);
                        vh.tv_zhengshu2.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("3");
                                vh.tv_fenmu2.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("2");
                                vh.tv_fenmu2.setText("3");
                            } else {
                                vh.ll_fenshu2.setVisibility(View.GONE);
                                vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu2.setText(s2);
                            }
                        }
                    } else {
                        vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu2.setText(s2);
                        vh.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String s3 = dosage.get(2);
                    if (s3.contains(".")) {
                        String zhengshu = s3.substring(0, s3.indexOf("."));
                        String fenzimunshu = s3.substring(s3.indexOf(".") + 1);
                        vh.tv_zhengshu3.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("3");
                                vh.tv_fenmu3.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("2");
                                vh.tv_fenmu3.setText("3");
                            } else {
                                vh.ll_fenshu3.setVisibility(View.GONE);
                                vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu3.setText(s3);
                            }
                        }
                    } else {
                        vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu3.setText(s3);
                        vh.ll_fenshu3.setVisibility(View.GONE);
                    }
                    String s4 = dosage.get(3);
                    if (s4.contains(".")) {
                        String zhengshu = s4.substring(0, s4.indexOf("."));
                        String fenzimunshu = s4.substring(s4.indexOf(".") + 1);
                        vh.tv_zhengshu4.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("3");
                                vh.tv_fenmu4.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("2");
                                vh.tv_fenmu4.setText("3");
                            } else {
                                vh.ll_fenshu4.setVisibility(View.GONE);
                                vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu4.setText(s4);
                            }
                        }
                    } else {
                        vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu4.setText(s4);
                        vh.ll_fenshu4.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 3) {
                    // Three doses: rows one to three are shown and bound; rows four and five are
                    // hidden, so any stale values left in them stay invisible.
                    vh.ll_yi.setVisibility(View.VISIBLE);
                    vh.ll_er.setVisibility(View.VISIBLE);
                    vh.ll_san.setVisibility(View.VISIBLE);
                    vh.ll_si.setVisibility(View.GONE);
                    vh.ll_wu.setVisibility(View.GONE);
                    vh.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    vh.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    vh.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    String s = dosage.get(0);
                    if (s.contains(".")) {
                        String zhengshu = s.substring(0, s.indexOf("."));
                        String fenzimunshu = s.substring(s.indexOf(".") + 1);
                        vh.tv_zhengshu1.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("3");
                                vh.tv_fenmu1.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("2");
                                vh.tv_fenmu1.setText("3");
                            } else {
                                vh.ll_fenshu1.setVisibility(View.GONE);
                                vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu1.setText(s);
                            }
                        }
                    } else {
                        vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu1.setText(s);
                        vh.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String s2 = dosage.get(1);
                    if (s2.contains(".")) {
                        String zhengshu = s2.substring(0, s2.indexOf("."));
                        String fenzimunshu = s2.substring(s2.indexOf(".") + 1);
                        vh.tv_zhengshu2.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("3");
                                vh.tv_fenmu2.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("2");
                                vh.tv_fenmu2.setText("3");
                            } else {
                                vh.ll_fenshu2.setVisibility(View.GONE);
                                vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu2.setText(s2);
                            }
                        }
                    } else {
                        vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu2.setText(s2);
                        vh.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String s3 = dosage.get(2);
                    if (s3.contains(".")) {
                        String zhengshu = s3.substring(0, s3.indexOf("."));
                        String fenzimunshu = s3.substring(s3.indexOf(".") + 1);
                        vh.tv_zhengshu3.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("3");
                                vh.tv_fenmu3.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("2");
                                vh.tv_fenmu3.setText("3");
                            } else {
                                vh.ll_fenshu3.setVisibility(View.GONE);
                                vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu3.setText(s3);
                            }
                        }
                    } else {
                        vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu3.setText(s3);
                        vh.ll_fenshu3.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 2) {
                    // Two doses: rows one and two are shown and bound; rows three to five are
                    // hidden.
                    vh.ll_yi.setVisibility(View.VISIBLE);
                    vh.ll_er.setVisibility(View.VISIBLE);
                    vh.ll_san.setVisibility(View.GONE);
                    vh.ll_si.setVisibility(View.GONE);
                    vh.ll_wu.setVisibility(View.GONE);
                    vh.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    vh.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    String s = dosage.get(0);
                    if (s.contains(".")) {
                        String zhengshu = s.substring(0, s.indexOf("."));
                        String fenzimunshu = s.substring(s.indexOf(".") + 1);
                        vh.tv_zhengshu1.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("3");
                                vh.tv_fenmu1.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("2");
                                vh.tv_fenmu1.setText("3");
                            } else {
                                vh.ll_fenshu1.setVisibility(View.GONE);
                                vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu1.setText(s);
                            }
                        }
                    } else {
                        vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu1.setText(s);
                        vh.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String s2 = dosage.get(1);
                    if (s2.contains(".")) {
                        String zhengshu = s2.substring(0, s2.indexOf("."));
                        String fenzimunshu = s2.substring(s2.indexOf(".") + 1);
                        vh.tv_zhengshu2.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("3");
                                vh.tv_fenmu2.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("2");
                                vh.tv_fenmu2.setText("3");
                            } else {
                                vh.ll_fenshu2.setVisibility(View.GONE);
                                vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu2.setText(s2);
                            }
                        }
                    } else {
                        vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu2.setText(s2);
                        vh.ll_fenshu2.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 1) {
                    // One dose: only the first row is shown and bound; the other four are hidden.
                    vh.ll_yi.setVisibility(View.VISIBLE);
                    vh.ll_er.setVisibility(View.GONE);
                    vh.ll_san.setVisibility(View.GONE);
                    vh.ll_si.setVisibility(View.GONE);
                    vh.ll_wu.setVisibility(View.GONE);
                    vh.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    String s = dosage.get(0);
                    if (s.contains(".")) {
                        String zhengshu = s.substring(0, s.indexOf("."));
                        String fenzimunshu = s.substring(s.indexOf(".") + 1);
                        vh.tv_zhengshu1.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("3");
                                vh.tv_fenmu1.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("2");
                                vh.tv_fenmu1.setText("3");
                            } else {
                                vh.ll_fenshu1.setVisibility(View.GONE);
                                vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu1.setText(s);
                            }
                        }
                    } else {
                        vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu1.setText(s);
                        vh.ll_fenshu1.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 0) {
                    // No doses: every dose row is hidden and no times or amounts are written.
                    vh.ll_yi.setVisibility(View.GONE);
                    vh.ll_er.setVisibility(View.GONE);
                    vh.ll_san.setVisibility(View.GONE);
                    vh.ll_si.setVisibility(View.GONE);
                    vh.ll_wu.setVisibility(View.GONE);
                } else {
                    // More than five doses: the first five are shown with their times and the rest
                    // are not displayed, since the row has only five slots.
                    vh.ll_yi.setVisibility(View.VISIBLE);
                    vh.ll_er.setVisibility(View.VISIBLE);
                    vh.ll_san.setVisibility(View.VISIBLE);
                    vh.ll_si.setVisibility(View.VISIBLE);
                    vh.ll_wu.setVisibility(View.VISIBLE);
                    Log.e("-------------", "-------------" + perform_time.get(0));
                    vh.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    vh.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    vh.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    vh.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    vh.tv_fuyao_shijian_wu.setText(perform_time.get(4));
                    String s = dosage.get(0);
                    if (s.contains(".")) {
                        String zhengshu = s.substring(0, s.indexOf("."));
                        String fenzimunshu = s.substring(s.indexOf(".") + 1);
                        vh.tv_zhengshu1.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("1");
                                vh.tv_fenmu1.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("3");
                                vh.tv_fenmu1.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi1.setText("2");
                                vh.tv_fenmu1.setText("3");
                            } else {
                                vh.ll_fenshu1.setVisibility(View.GONE);
                                vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu1.setText(s);
                            }
                        }
                    } else {
                        vh.tv_zhengshu1.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu1.setText(s);
                        vh.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String s2 = dosage.get(1);
                    if (s2.contains(".")) {
                        String zhengshu = s2.substring(0, s2.indexOf("."));
                        String fenzimunshu = s2.substring(s2.indexOf(".") + 1);
                        vh.tv_zhengshu2.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("1");
                                vh.tv_fenmu2.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("3");
                                vh.tv_fenmu2.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi2.setText("2");
                                vh.tv_fenmu2.setText("3");
                            } else {
                                vh.ll_fenshu2.setVisibility(View.GONE);
                                vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu2.setText(s2);
                            }
                        }
                    } else {
                        vh.tv_zhengshu2.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu2.setText(s2);
                        vh.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String s3 = dosage.get(2);
                    if (s3.contains(".")) {
                        String zhengshu = s3.substring(0, s3.indexOf("."));
                        String fenzimunshu = s3.substring(s3.indexOf(".") + 1);
                        vh.tv_zhengshu3.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("1");
                                vh.tv_fenmu3.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("3");
                                vh.tv_fenmu3.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi3.setText("2");
                                vh.tv_fenmu3.setText("3");
                            } else {
                                vh.ll_fenshu3.setVisibility(View.GONE);
                                vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu3.setText(s3);
                            }
                        }
                    } else {
                        vh.tv_zhengshu3.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu3.setText(s3);
                        vh.ll_fenshu3.setVisibility(View.GONE);
                    }
                    String s4 = dosage.get(3);
                    if (s4.contains(".")) {
                        String zhengshu = s4.substring(0, s4.indexOf("."));
                        String fenzimunshu = s4.substring(s4.indexOf(".") + 1);
                        vh.tv_zhengshu4.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("1");
                                vh.tv_fenmu4.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("3");
                                vh.tv_fenmu4.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi4.setText("2");
                                vh.tv_fenmu4.setText("3");
                            } else {
                                vh.ll_fenshu4.setVisibility(View.GONE);
                                vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu4.setText(s4);
                            }
                        }
                    } else {
                        vh.tv_zhengshu4.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu4.setText(s4);
                        vh.ll_fenshu4.setVisibility(View.GONE);
                    }
                    String s5 = dosage.get(4);
                    if (s5.contains(".")) {
                        String zhengshu = s5.substring(0, s5.indexOf("."));
                        String fenzimunshu = s5.substring(s5.indexOf(".") + 1);
                        vh.tv_zhengshu5.setText(zhengshu);
                        if ("0".equals(zhengshu)) {
                            vh.tv_zhengshu5.setVisibility(View.GONE);
                        } else {
                            vh.tv_zhengshu5.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(fenzimunshu)) {
                            vh.ll_fenshu5.setVisibility(View.GONE);
                        } else {
                            vh.ll_fenshu5.setVisibility(View.VISIBLE);
                            if ("3".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("1");
                                vh.tv_fenmu5.setText("3");
                            } else if ("25".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("1");
                                vh.tv_fenmu5.setText("4");
                            } else if ("5".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("1");
                                vh.tv_fenmu5.setText("2");
                            } else if ("75".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("3");
                                vh.tv_fenmu5.setText("4");
                            } else if ("6".equals(fenzimunshu)) {
                                vh.tv_fenzi5.setText("2");
                                vh.tv_fenmu5.setText("3");
                            } else {
                                vh.ll_fenshu5.setVisibility(View.GONE);
                                vh.tv_zhengshu5.setVisibility(View.VISIBLE);
                                vh.tv_zhengshu5.setText(s5);
                            }
                        }
                    } else {
                        vh.tv_zhengshu5.setVisibility(View.VISIBLE);
                        vh.tv_zhengshu5.setText(s5);
                        vh.ll_fenshu5.setVisibility(View.GONE);
                    }

                }


            } else if (childType == 1) {
                // Sport row. The label in brackets, the video line and the icon depend on the
                // sport type and, for aerobic exercise, on the sport tag; frequency, time and
                // duration follow fixed prefixes.
                ViewHolderchild_yundong vh = null;
                if (convertView == null) {
                    vh = new ViewHolderchild_yundong();
                    convertView = View.inflate(MuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_yundong, null);
                    vh.iv_yundong_pic = (ImageView) convertView.findViewById(R.id.iv_yundong_pic);
                    vh.tv_yundong_name = (TextView) convertView.findViewById(R.id.tv_yundong_name);
                    vh.tv_yundong_leixing = (TextView) convertView.findViewById(R.id.tv_yundong_leixing);
                    vh.tv_zhidaoshipin = (TextView) convertView.findViewById(R.id.tv_zhidaoshipin);
                    vh.tv_shebei_leixing = (TextView) convertView.findViewById(R.id.tv_shebei_leixing);
                    vh.tv_yundong_pinci = (TextView) convertView.findViewById(R.id.tv_yundong_pinci);
                    vh.tv_yundong_shijian = (TextView) convertView.findViewById(R.id.tv_yundong_shijian);
                    vh.tv_yundong_shichang = (TextView) convertView.findViewById(R.id.tv_yundong_shichang);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderchild_yundong) convertView.getTag();
                }
                // Aerobic ("有氧运动") shows its tag in brackets and "无" for the video. Resistance
                // ("抗阻运动") shows a fixed "（弹力带操）" label and the video value. Any other type clears
                // the bracket and shows "无".
                if ("有氧运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                    vh.tv_yundong_leixing.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getSports_tag() + "）");
                    vh.tv_zhidaoshipin.setText("指导视频：无");
                } else if ("抗阻运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                    vh.tv_yundong_leixing.setText("（弹力带操）");
                    vh.tv_zhidaoshipin.setText("指导视频：" + datas.get(groupPosition).getContent().get(childPosition).getVideo());
                } else {
                    vh.tv_yundong_leixing.setText("");
                    vh.tv_zhidaoshipin.setText("指导视频：无");
                }
                // The device type is shown behind the fixed "设备类型：" prefix.
                vh.tv_shebei_leixing.setText("设备类型：" + datas.get(groupPosition).getContent().get(childPosition).getDevice_type());
                // Sport frequency follows the same day-code rules as the drug row, with the
                // "运动频次：" prefix; for example, "2,4" gives "周二、四".
                String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                String f1 = "";
                if (frequency.contains("1")) {
                    f1 = f1 + "一、";
                }
                if (frequency.contains("2")) {
                    f1 = f1 + "二、";
                }
                if (frequency.contains("3")) {
                    f1 = f1 + "三、";
                }
                if (frequency.contains("4")) {
                    f1 = f1 + "四、";
                }
                if (frequency.contains("5")) {
                    f1 = f1 + "五、";
                }
                if (frequency.contains("6")) {
                    f1 = f1 + "六、";
                }
                if (frequency.contains("0")) {
                    f1 = f1 + "日";
                }
                if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                    vh.tv_yundong_pinci.setText("运动频次：" + "每天");
                } else {
                    if (!frequency.contains("0")) {
                        vh.tv_yundong_pinci.setText("运动频次：" + "周" + f1.substring(0, f1.length() - 1));
                    } else {
                        vh.tv_yundong_pinci.setText("运动频次：" + "周" + f1);
                    }
                }
                // Time and duration are copied as text behind their "运动时间：" and "运动时长：" prefixes.
                vh.tv_yundong_shijian.setText("运动时间：" + datas.get(groupPosition).getContent().get(childPosition).getSports_time());
                vh.tv_yundong_shichang.setText("运动时长：" + datas.get(groupPosition).getContent().get(childPosition).getSports_last());
                // The row title is the sport type string itself.
                vh.tv_yundong_name.setText(datas.get(groupPosition).getContent().get(childPosition).getSports_type());
                // Aerobic exercise picks its icon by tag (步行, 健身操, 游泳, 踏车). Resistance,
                // flexibility and balance training each have one icon for their type.
                if ("有氧运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                    if ("步行".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                        vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_aerobic);
                    } else if ("健身操".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                        vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_ymnastics);
                    } else if ("游泳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                        vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_swiming);
                    } else if ("踏车".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                        vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_bicycle);
                    }
                } else if ("抗阻运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                    vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_lastic_band);
                } else if ("柔韧性训练".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                    vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_lexible);
                } else if ("平衡训练".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                    vh.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_balance);
                }
            } else if (childType == 2) {
                // Measurement row: name and icon from measure_type, frequency with the shared
                // day-code rules, and the perform times joined with "/".
                ViewHolderchild_celiang vh = null;
                if (convertView == null) {
                    vh = new ViewHolderchild_celiang();
                    convertView = View.inflate(MuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_celiang, null);
                    vh.tv_celiang_name = (TextView) convertView.findViewById(R.id.tv_celiang_name);
                    vh.tv_celiang_pinci = (TextView) convertView.findViewById(R.id.tv_celiang_pinci);
                    vh.tv_celiang_shijian = (TextView) convertView.findViewById(R.id.tv_celiang_shijian);
                    vh.iv_celiang_pic = (ImageView) convertView.findViewById(R.id.iv_celiang_pic);
                    convertView.setTag(vh);
                } else {
                    vh = (ViewHolderchild_celiang) convertView.getTag();
                }
                // Frequency is read before the type check, and is formatted after the name and
                // icon are set.
                String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                // measure_type codes select the label and icon: "1" blood pressure, "2" heart
                // rate, "3" ECG, "4" blood oxygen, "5" weight, "6" blood glucose, "7" blood
                // lipids, and "9" INR. Code "7" has no icon of its own, so its icon is cleared.
                if ("1".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量血压");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_blood_pressure);
                } else if ("2".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量心率");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_heart_rate);
                } else if ("3".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量心电");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_heart_huiyuan);
                } else if ("4".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量血氧");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_xueyang);
                } else if ("5".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量体重");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_weight);
                } else if ("6".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量血糖");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_youyangy);
                } else if ("7".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量血脂");
                    vh.iv_celiang_pic.setBackgroundResource(0);
                } else if ("9".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                    vh.tv_celiang_name.setText("测量INR");
                    vh.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_inr);
                }
                String f1 = "";
                if (frequency.contains("1")) {
                    f1 = f1 + "一、";
                }
                if (frequency.contains("2")) {
                    f1 = f1 + "二、";
                }
                if (frequency.contains("3")) {
                    f1 = f1 + "三、";
                }
                if (frequency.contains("4")) {
                    f1 = f1 + "四、";
                }
                if (frequency.contains("5")) {
                    f1 = f1 + "五、";
                }
                if (frequency.contains("6")) {
                    f1 = f1 + "六、";
                }
                if (frequency.contains("0")) {
                    f1 = f1 + "日";
                }

                // Same day-code formatting as the other row types, with the "测量频次：" prefix;
                // "0,1,2,3,4,5,6" gives "每天".
                if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                    vh.tv_celiang_pinci.setText("测量频次：" + "每天");
                } else {
                    if (!frequency.contains("0")) {
                        vh.tv_celiang_pinci.setText("测量频次：" + "周" + f1.substring(0, f1.length() - 1));
                    } else {
                        vh.tv_celiang_pinci.setText("测量频次：" + "周" + f1);
                    }
                }

                // Times are joined with "/" and the trailing slash is cut: ["08:00", "20:00"]
                // builds "08:00/20:00/" and then "08:00/20:00". The list must hold at least one
                // time for the cut to work.
                List<String> perform_time = datas.get(groupPosition).getContent().get(childPosition).getPerform_time();
                String shijian = "";
                for (int i = 0; i < perform_time.size(); i++) {
                    shijian = shijian + perform_time.get(i) + "/";
                }
                String substring = shijian.substring(0, shijian.length() - 1);
                vh.tv_celiang_shijian.setText("测量时间：" + substring);


            } else if (childType == 3) {
                // Assessment children get a fresh empty View each time, which ignores convertView,
                // because the group header already states the first assessment day.
                return new View(MuBanXiangQingCGActivity.this);
            }
            // Drug, sport and measurement branches return the inflated or recycled view they just
            // bound.
            return convertView;
        }

        /**
         * Children report as selectable; no child click listener is attached in this class.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Four child view types, matching the values 0 to 3 that getChildType returns for drug,
         * sport, measure and assess.
         */
        @Override
        public int getChildTypeCount() {
            return 4;
        }

        /**
         * Maps a child's content type string to its view type: "drug" 0, "sport" 1, "measure" 2,
         * "assess" 3, and -1 for anything else. Each call is logged.
         */
        @Override
        public int getChildType(int groupPosition, int childPosition) {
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

        /**
         * Four group view types, matching the values that getGroupType returns, so group headers
         * are recycled only within their own kind.
         */
        @Override
        public int getGroupTypeCount() {
            return 4;
        }

        /**
         * Maps a group's type string with the same table as getChildType, applied to the group
         * rather than to its items; the result picks the header text in getGroupView.
         */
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

        /**
         * Holder for a group header: the title text and the expand arrow, cached in the view's
         * tag.
         */
        public class ViewHolder {
            TextView tv_group_name;
            ImageView iv_kaiguan;
        }

        /**
         * Holder for a drug row with five dose slots. Each slot has a row container, a time, a
         * unit label, an integer part and a fraction block (numerator, denominator, line and
         * container), numbered 1 to 5 or yi to wu.
         */
        public class ViewHolderchild_fuyao {
            TextView tv_yaopin_name;
            TextView tv_guige_fuyaofangshi;
            TextView tv_fuyao_pinci;
            /**
             * Row containers for dose slots one to five; their visibility is what getChildView
             * switches on the dosage count.
             */
            LinearLayout ll_yi;
            LinearLayout ll_er;
            LinearLayout ll_san;
            LinearLayout ll_si;
            LinearLayout ll_wu;
            TextView tv_fuyao_shijian_yi;
            TextView tv_fuyao_shijian_er;
            TextView tv_fuyao_shijian_san;
            TextView tv_fuyao_shijian_si;
            TextView tv_fuyao_shijian_wu;
            TextView tv_fuyao_shuliang_yi;
            TextView tv_fuyao_shuliang_er;
            TextView tv_fuyao_shuliang_san;
            TextView tv_fuyao_shuliang_si;
            TextView tv_fuyao_shuliang_wu;
            TextView tv_fuyao_shuliang_jiliang_yi;
            TextView tv_fuyao_shuliang_jiliang_er;
            TextView tv_fuyao_shuliang_jiliang_san;
            TextView tv_fuyao_shuliang_jiliang_si;
            TextView tv_fuyao_shuliang_jiliang_wu;
            /**
             * Integer-part views for slots one to five; each is shown, hidden or given the whole
             * dose string by the split rules.
             */
            TextView tv_zhengshu1;
            TextView tv_fenzi1;
            TextView tv_fenmu1;
            View view_fenshuxian1;
            LinearLayout ll_fenshu1;
            TextView tv_zhengshu2;
            TextView tv_fenzi2;
            TextView tv_fenmu2;
            View view_fenshuxian2;
            LinearLayout ll_fenshu2;
            TextView tv_zhengshu3;
            TextView tv_fenzi3;
            TextView tv_fenmu3;
            View view_fenshuxian3;
            LinearLayout ll_fenshu3;
            TextView tv_zhengshu4;
            TextView tv_fenzi4;
            TextView tv_fenmu4;
            View view_fenshuxian4;
            LinearLayout ll_fenshu4;
            TextView tv_zhengshu5;
            TextView tv_fenzi5;
            TextView tv_fenmu5;
            View view_fenshuxian5;
            LinearLayout ll_fenshu5;
        }

        /**
         * Holder for a sport row: icon, title, bracketed label, video line, device type,
         * frequency, time and duration.
         */
        public class ViewHolderchild_yundong {
            ImageView iv_yundong_pic;
            TextView tv_yundong_name;
            TextView tv_yundong_leixing;
            TextView tv_zhidaoshipin;
            TextView tv_shebei_leixing;
            TextView tv_yundong_pinci;
            TextView tv_yundong_shijian;
            TextView tv_yundong_shichang;
        }

        /**
         * Holder for a measurement row: icon, name, frequency line and the joined time list.
         */
        public class ViewHolderchild_celiang {
            ImageView iv_celiang_pic;
            TextView tv_celiang_name;
            TextView tv_celiang_pinci;
            TextView tv_celiang_shijian;
        }
    }
}

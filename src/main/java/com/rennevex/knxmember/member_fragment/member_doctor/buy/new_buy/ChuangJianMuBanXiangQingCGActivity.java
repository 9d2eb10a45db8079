package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ChuangJianMuBanXiangQingCGBean;
import com.rennevex.knxmember.bean.SheBeiXiangQingBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

//项目详情
public class ChuangJianMuBanXiangQingCGActivity extends Activity {

    @BindView(R.id.amount)
    TextView amount;

    private RelativeLayout dianhua_textView1;
    private RelativeLayout shipin_textView1;
    private RelativeLayout zonghe_textView1;
    private RelativeLayout tuwen_textView1;
    private RelativeLayout xindian_textView1;

    private LinearLayout ll_followup_details;
    private LinearLayout ll_shebei;


    private TextView tv_muban_name;
    private TextView tv_muban_jieshao;
    private TextView tv_muban_zhuyishixiang;
    private TextView tv_muban_kangfushichang;
    private TextView tv_muban_suoshubingzhong;
    private TextView tv_muban_zhiding_time;
    private TextView tv_price_text_amount;
    private TextView tv_price_voice_amount;
    private TextView tv_price_video_amount;
    private TextView tv_price_ecg_amount;
    private TextView tv_price_assess_amount;

    private LinearLayout ll_jiagexinxi;
    private LinearLayout ll_jiageneirong_all;

    private TextView tv_bianji;
    private RelativeLayout mode_info;

    private LinearLayout ll_two_button;

    private Button btn_wancheng;

    private ExpandableListView el_xiangmuxinxi;

    /**
     * This is true while the price details are collapsed.
     */
    private boolean isGone = false;

    private ChuangJianMuBanXiangQingCGBean.DatasBean.TemplateBean templateBean;
    private ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean schemeBean;
    private ChuangJianMuBanXiangQingCGBean.DatasBean.ServicesBean services_datas;

    private List<ChuangJianMuBanXiangQingCGBean.DatasBean.ProjectBean> datas = new ArrayList<>();
    private List<SheBeiXiangQingBean.DatasBean> datas1 = new ArrayList<>();

    private String device_class;
    private String isCreate;
    private String de_tag = "2";
    //status区分启用停用
    private boolean isQiYong;
    private String tag;

    private String template_id;

    private View footer_view;
    private String is_buy = "false";
    private String image;
    private ImageLoader imageLoader;
    private SumPrice sumPrice;
    private Button btn_sheweigerenmuban;
    private String hospital_name;
    private String doctorName;
    private String doctor = "";
    /**
     * These defaults are sent unchanged to the order screen unless they are set elsewhere.
     */
    private String is_device = "0";
    private String model = "";
    private String model1 = "";
    private String model2 = "";
    private String device_size = "";
    private String send = "";
    private String modelTag = "0";
    private String inputString = "";
    //加载中对话框
    private Dialog loadDialog;
    private LoadingDialog load;

    /**
     * Each call builds and shows a new dialog and keeps only the latest one in load, so calling it
     * twice leaves the first dialog out of reach.
     */
    private void load() {
            load = new LoadingDialog(ChuangJianMuBanXiangQingCGActivity.this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(ChuangJianMuBanXiangQingCGActivity.this, true,R.color.new_title_color);
        setContentView(R.layout.activity_chuang_jian_mu_ban_xiang_qing_cg);
        load();

        PayAddActivity.addActivity(this);
        // This must follow setContentView, since it binds amount from the content view.
        ButterKnife.bind(this);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        btn_sheweigerenmuban = (Button) findViewById(R.id.btn_sheweigerenmuban);
        device_class = getIntent().getStringExtra("device_class");
        // This replaces the "2" default, so de_tag is null when the extra is absent.
        de_tag = getIntent().getStringExtra("de_tag");
        template_id = getIntent().getStringExtra("template_id");
        tag = getIntent().getStringExtra("tag");
        isCreate = getIntent().getStringExtra("isCreate");
        String status = getIntent().getStringExtra("status");
        is_buy = getIntent().getStringExtra("is_buy");
        image = getIntent().getStringExtra("image");
        doctorName = getIntent().getStringExtra("doctorName");
        hospital_name = getIntent().getStringExtra("hospital_name");
        // doctor is never null, so the order screen always receives a string, empty when no doctor
        // was passed.
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        } else {
            doctor = "";
        }
        // A null de_tag passes this check and shows the button. An empty one leaves the layout's
        // own visibility.
        if (!"".equals(de_tag)) {
            if ("1".equals(de_tag)) {
                btn_sheweigerenmuban.setVisibility(View.GONE);
            } else {
                btn_sheweigerenmuban.setVisibility(View.VISIBLE);
            }
        }
        // Only "0" and "1" are recognised. Any other or missing status leaves isQiYong false.
        if ("0".equals(status)) {
            isQiYong = true;
        } else if ("1".equals(status)) {
            isQiYong = false;
        }
        // The intent extras and btn_sheweigerenmuban must be set before initView, because initView
        // reads isCreate and attaches a listener to that button.
        initView();

        initData();
    }

    private void initView() {
        View headView = View.inflate(this, R.layout.head_mubanxiangqing, null);
        el_xiangmuxinxi = (ExpandableListView) findViewById(R.id.el_xiangmuxinxi);
        // The header is added before setAdapter, which older Android versions require for list
        // headers.
        el_xiangmuxinxi.addHeaderView(headView);
        adapter = new XiangQingAdapter();
        el_xiangmuxinxi.setAdapter(adapter);

        // These views live in the header layout, so they are looked up on headView rather than on
        // the activity.
        tv_muban_name = (TextView) headView.findViewById(R.id.tv_muban_name);
        tv_muban_jieshao = (TextView) headView.findViewById(R.id.tv_muban_jieshao);
        tv_muban_zhuyishixiang = (TextView) headView.findViewById(R.id.tv_muban_zhuyishixiang);
        tv_muban_kangfushichang = (TextView) headView.findViewById(R.id.tv_muban_kangfushichang);
        tv_muban_suoshubingzhong = (TextView) headView.findViewById(R.id.tv_muban_suoshubingzhong);
        tv_muban_zhiding_time = (TextView) headView.findViewById(R.id.tv_muban_zhiding_time);
        tv_price_text_amount = (TextView) headView.findViewById(R.id.tv_price_text_amount);
        tv_price_voice_amount = (TextView) headView.findViewById(R.id.tv_price_voice_amount);
        tv_price_video_amount = (TextView) headView.findViewById(R.id.tv_price_video_amount);
        tv_price_ecg_amount = (TextView) headView.findViewById(R.id.tv_price_ecg_amount);
        tv_price_assess_amount = (TextView) headView.findViewById(R.id.tv_price_assess_amount);
        ll_jiageneirong_all = (LinearLayout) headView.findViewById(R.id.ll_jiageneirong_all);
        ll_jiagexinxi = (LinearLayout) headView.findViewById(R.id.ll_jiagexinxi);
        tuwen_textView1 = (RelativeLayout) headView.findViewById(R.id.tuwen_textView1);
        mode_info = (RelativeLayout) findViewById(R.id.mode_info);
        dianhua_textView1 = (RelativeLayout) headView.findViewById(R.id.dianhua_textView1);
        shipin_textView1 = (RelativeLayout) headView.findViewById(R.id.shipin_textView1);
        xindian_textView1 = (RelativeLayout) headView.findViewById(R.id.xindian_textView1);
        zonghe_textView1 = (RelativeLayout) headView.findViewById(R.id.zonghe_textView1);
        // This toggles the price details. isGone starts false, so they begin expanded.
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

        ll_two_button = (LinearLayout) findViewById(R.id.ll_two_button);
        btn_wancheng = (Button) findViewById(R.id.btn_wancheng);
        // Any non-null isCreate, even an empty one, counts as the create-template flow and shows
        // only the finish button.
        if (isCreate != null) {//在创建模板流程中，隐藏两个按钮
            btn_wancheng.setVisibility(View.VISIBLE);
            ll_two_button.setVisibility(View.GONE);
            tv_bianji.setVisibility(View.GONE);
        } else {
            btn_wancheng.setVisibility(View.GONE);
            ll_two_button.setVisibility(View.VISIBLE);
            tv_bianji.setVisibility(View.GONE);
        }
        btn_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tells the starting activity that the created template was accepted.
                setResult(RESULT_OK);
                finish();
            }
        });


        btn_sheweigerenmuban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProjectUtil.isNetworkAvailable(ChuangJianMuBanXiangQingCGActivity.this)) {
                    // When all three model fields are empty, no device is involved and the order
                    // screen opens directly. Otherwise Info picks a layout from the model.
                    if("".equals(model) && "".equals(model1) && "".equals(model2)){
                        Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, ConfirmorderActivity.class);
                        // templateBean is not assigned here. If it is still null when tapped, this
                        // line throws NullPointerException.
                        intent.putExtra("subject", templateBean.getSubject());
                        intent.putExtra("objective", templateBean.getObjective());
                        intent.putExtra("disease_name", templateBean.getDisease_name());
                        intent.putExtra("amount", templateBean.getAmount());
                        // Gson writes a null sumPrice as the string "null", so the extra is never
                        // absent.
                        String s = new Gson().toJson(sumPrice);
                        intent.putExtra("services", s);
                        intent.putExtra("template_id", template_id);
                        intent.putExtra("image", image);
                        intent.putExtra("is_device", is_device);
                        intent.putExtra("device_size", device_size);
                        intent.putExtra("send", send);
                        intent.putExtra("doctor", doctor);
                        intent.putExtra("modelTag", modelTag);
                        intent.putExtra("inputString", inputString);
                        // The day count gets a unit suffix, for example 30 becomes "30天".
                        intent.putExtra("shixiao", templateBean.getDays()+ "天");
                        intent.putExtra("doctorName", doctorName);
                        intent.putExtra("hospital_name", hospital_name);
                        startActivity(intent);
                    }else {
                        // "CC1612" in model or "2016-HR-1" in model2 selects Info(1). Every other
                        // model selects Info(2).
                        if ("CC1612".equals(model)) {
                            Info(1);
                        }else if ("2016-HR-1".equals(model2)){
                            Info(1);
                        }
                        else {
                            Info(2);
                        }
                    }

                } else {
                    Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ll_shebei = (LinearLayout) headView.findViewById(R.id.ll_shebei);

        footer_view = getLayoutInflater().inflate(R.layout.footer_cerate_templete_fourth, null);
        el_xiangmuxinxi.addFooterView(footer_view);

        ll_followup_details = (LinearLayout) footer_view.findViewById(R.id.ll_followup_details);
        // This starts the footer container empty, dropping any children defined in its layout XML.
        ll_followup_details.removeAllViews();

    }

    private XiangQingAdapter adapter;

}

/*
 * Displays one template's details and forwards them to ConfirmorderActivity. onCreate reads the
 * intent extras, initView builds the list with its header and footer, and initData posts
 * template_id. A code 0 reply fills the header, stores templateBean, sumPrice and schemeBean,
 * starts the device-list request and calls loadFollowUp to draw the footer. The device reply
 * separately sets is_device, modelTag and the model fields, and XiangQingAdapter draws the shared
 * datas list as expandable groups. The purchase button reads all of this state, does nothing until
 * templateBean is set, and uses the model fields to choose a direct order or the Info dialog.
 */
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
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.util.Log;
import android.widget.BaseExpandableListAdapter;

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

import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.presenter.Urls;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import com.rennevex.knxmember.member_fragment.member_my.followUp.FolloeUpDetailsWebViewActivity;
import com.rennevex.knxmember.utils.FlexibleRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

//项目详情
public class ChuangJianMuBanXiangQingCGActivity extends Activity {

    /**
     * Bound by ButterKnife.bind in onCreate, so it can only be used after that call. initData
     * writes the template amount into it with 元 appended, for example an amount of 199 shows as
     * 199元. When getAmount returns null the view keeps whatever the layout gave it.
     */
    @BindView(R.id.amount)
    TextView amount;

    /**
     * Five service rows inside the list header. initData attaches a click listener to each of them
     * on every successful load, and each new listener replaces the one set by the load before it.
     */
    private RelativeLayout dianhua_textView1;
    private RelativeLayout shipin_textView1;
    private RelativeLayout zonghe_textView1;
    private RelativeLayout tuwen_textView1;
    private RelativeLayout xindian_textView1;

    /**
     * Footer container that loadFollowUp empties and refills with one inflated stage row per
     * follow-up stage. initView empties it once when the footer is created, so the first stage
     * lands at index 0.
     */
    private LinearLayout ll_followup_details;
    /**
     * Header container for the template's devices. The device-list reply removes every child and
     * adds one item_muban_shebei_cg row per returned device, in reply order.
     */
    private LinearLayout ll_shebei;


    /**
     * Header fields filled by initData from templateBean. They are found inside headView, so they
     * exist only after initView has inflated that header; initData's callback depends on that
     * order.
     */
    private TextView tv_muban_name;
    private TextView tv_muban_jieshao;
    private TextView tv_muban_zhuyishixiang;
    private TextView tv_muban_kangfushichang;
    private TextView tv_muban_suoshubingzhong;
    private TextView tv_muban_zhiding_time;
    /**
     * Five service counts, in the order text, voice, video, ECG, assess. initData fills them from
     * templateBean, and buy_type's confirm button can overwrite one of them; tag 1 to 5 there
     * follows this same order.
     */
    private TextView tv_price_text_amount;
    private TextView tv_price_voice_amount;
    private TextView tv_price_video_amount;
    private TextView tv_price_ecg_amount;
    private TextView tv_price_assess_amount;

    /**
     * Tapping ll_jiagexinxi hides or shows ll_jiageneirong_all. The flag isGone records which
     * state the panel is in, so the flag and the panel's visibility must be changed together.
     */
    private LinearLayout ll_jiagexinxi;
    private LinearLayout ll_jiageneirong_all;

    /**
     * initView hides this view in both branches of its isCreate check, so it stays hidden
     * whichever flow opened the screen.
     */
    private TextView tv_bianji;
    /**
     * Made visible by initData only after a code 0 reply, together with el_xiangmuxinxi. An error,
     * a non-zero code or a JSON failure leaves both at the visibility the layout gives them.
     */
    private RelativeLayout mode_info;

    /**
     * Of ll_two_button and btn_wancheng, initView shows exactly one. A non-null isCreate shows
     * btn_wancheng, and a null one shows ll_two_button.
     */
    private LinearLayout ll_two_button;

    private Button btn_wancheng;

    /**
     * Expandable list whose header holds the template fields and device rows and whose footer
     * holds the follow-up plan. initView adds the header before setAdapter, which older platform
     * versions require for list headers.
     */
    private ExpandableListView el_xiangmuxinxi;

    /**
     * False while the price detail panel is shown. Each tap on ll_jiagexinxi flips it, and the
     * listener chooses between GONE and VISIBLE from its current value.
     */
    private boolean isGone = false;

    /**
     * Set by each successful initData and null until then. The purchase button returns early while
     * it is null. Both the direct order path and Info's OK handler read the subject, objective,
     * disease name, amount and days from it.
     */
    private ChuangJianMuBanXiangQingCGBean.DatasBean.TemplateBean templateBean;
    /**
     * Follow-up scheme from the last successful initData, which assigns it just before calling
     * loadFollowUp. loadFollowUp draws nothing when it is null.
     */
    private ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean schemeBean;
    /**
     * Services part of the last code 0 reply; initData resets it to null and then reassigns it on
     * every successful load.
     */
    private ChuangJianMuBanXiangQingCGBean.DatasBean.ServicesBean services_datas;

    /**
     * Project groups shown by XiangQingAdapter. initData points this field at the reply's list.
     * Every adapter method reads the field on each call rather than keeping its own copy, so after
     * notifyDataSetChanged the list shows the new contents.
     */
    private List<ChuangJianMuBanXiangQingCGBean.DatasBean.ProjectBean> datas = new ArrayList<>();
    /**
     * Devices from the last code 0 device-list reply. They are used to build the ll_shebei rows
     * and to set modelTag and the three model fields.
     */
    private List<SheBeiXiangQingBean.DatasBean> datas1 = new ArrayList<>();

    /**
     * Read from the device_class extra in onCreate; may be null when the caller passes nothing.
     */
    private String device_class;
    /**
     * Only whether this is null matters. Any isCreate extra, whatever its text, makes initView
     * show btn_wancheng instead of ll_two_button.
     */
    private String isCreate;
    /**
     * Overwritten in onCreate with the de_tag extra, which may be null, so the "2" given here does
     * not survive onCreate. A value of "1" hides the purchase button, null or any other non-empty
     * value shows it, and an empty string leaves the layout's own visibility.
     */
    private String de_tag = "2";
    //status区分启用停用
    private boolean isQiYong;
    private String tag;

    /**
     * Sent as the template_id parameter by both the package-info and device-list requests, and
     * passed on to ConfirmorderActivity. It comes from the intent and is not checked for null
     * before the requests are built.
     */
    private String template_id;

    /**
     * Inflated once in initView and added as the list footer. loadFollowUp looks up the scheme
     * header views inside it, so loadFollowUp can only run after initView.
     */
    private View footer_view;
    /**
     * Replaced in onCreate by the is_buy extra, which may be null; the "false" given here does not
     * survive onCreate.
     */
    private String is_buy = "false";
    private String image;
    /**
     * Shared ImageLoader instance. onCreate initialises it with a default configuration before
     * initData runs, so it is ready when the device-list callback calls displayImage.
     */
    private ImageLoader imageLoader;
    /**
     * Built anew by each successful initData from the template's five raw service counts. When an
     * order is started it is serialised with Gson into the services extra.
     */
    private SumPrice sumPrice;
    /**
     * Purchase button. Its visibility follows de_tag in onCreate, and its click handler in
     * initView starts the order flow.
     */
    private Button btn_sheweigerenmuban;
    private String hospital_name;
    private String doctorName;
    /**
     * Holds either the doctor extra or an empty string, because onCreate replaces a missing extra
     * with an empty string. ConfirmorderActivity therefore receives a String in both cases.
     */
    private String doctor = "";
    /**
     * Set to "1" after a device-list reply with code 0 and to "0" after any other code. It keeps
     * its starting "0" if the device request fails or an order is started before the reply
     * arrives.
     */
    private String is_device = "0";
    /**
     * model holds CC1612, model1 holds B07T and model2 holds 2016-HR-1 once a returned device has
     * that model. They stay empty otherwise, and a later reply only sets them, never clears them.
     * The purchase button compares them to choose between a direct order, Info(1) and Info(2).
     */
    private String model = "";
    private String model1 = "";
    private String model2 = "";
    /**
     * Size text written by Info's OK handler: S, M, L, XL, XXL, or a measurement string built from
     * the Info dialog's own fields. It stays empty on the direct order path, which asks no size.
     */
    private String device_size = "";
    /**
     * Shipping text written from the yes or no choice in Info just before ConfirmorderActivity is
     * started; empty if Info never completed.
     */
    private String send = "";
    /**
     * "1", "2" or "3" for the three recognised models. When several returned devices match, the
     * last one in the list decides; for example CC1612 followed by B07T leaves "2".
     */
    private String modelTag = "0";
    /**
     * Measurement summary written by inputsizeTable's confirm. Every size tap in Info clears it,
     * so it only keeps a value when other was the last size tapped and its sub-dialog was
     * confirmed.
     */
    private String inputString = "";
    //加载中对话框
    private Dialog loadDialog;
    /**
     * Loading dialog created and shown by load() from onCreate. initData's error handler, non-zero
     * branch, success branch and JSON failure branch each dismiss it.
     */
    private LoadingDialog load;

    /**
     * Creates a new LoadingDialog and shows it. onCreate calls it once, before initData, so this
     * is the dialog that initData's callbacks later dismiss. A reload started from
     * onActivityResult does not show it again.
     */
    private void load() {
            load = new LoadingDialog(ChuangJianMuBanXiangQingCGActivity.this);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Steps run in a fixed order. setContentView comes before any findViewById and
     * ButterKnife.bind comes before amount is used. The extras are read before initView, which
     * reads isCreate, and before initData, which sends template_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(ChuangJianMuBanXiangQingCGActivity.this, true,R.color.new_title_color);
        setContentView(R.layout.activity_chuang_jian_mu_ban_xiang_qing_cg);
        load();

        PayAddActivity.addActivity(this);
        ButterKnife.bind(this);

        // The custom back row only calls finish without setting a result, so a caller started for
        // a result sees RESULT_CANCELED.
        RelativeLayout back = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The loader is initialised here, before initData starts the request whose device callback
        // calls displayImage.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        btn_sheweigerenmuban = (Button) findViewById(R.id.btn_sheweigerenmuban);
        // Every extra is read with getStringExtra and may be null. Only doctor is given a fallback
        // value below.
        device_class = getIntent().getStringExtra("device_class");
        de_tag = getIntent().getStringExtra("de_tag");
        template_id = getIntent().getStringExtra("template_id");
        tag = getIntent().getStringExtra("tag");
        isCreate = getIntent().getStringExtra("isCreate");
        String status = getIntent().getStringExtra("status");
        is_buy = getIntent().getStringExtra("is_buy");
        image = getIntent().getStringExtra("image");
        doctorName = getIntent().getStringExtra("doctorName");
        hospital_name = getIntent().getStringExtra("hospital_name");
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        } else {
            doctor = "";
        }
        // Worked cases: de_tag "1" hides the button. "2" or null shows it, because neither
        // "".equals(null) nor "1".equals(null) is true. An empty string skips both branches.
        if (!"".equals(de_tag)) {
            if ("1".equals(de_tag)) {
                btn_sheweigerenmuban.setVisibility(View.GONE);
            } else {
                btn_sheweigerenmuban.setVisibility(View.VISIBLE);
            }
        }
        // "0" sets isQiYong to true and "1" sets it to false. Any other value, including null,
        // leaves the field's default of false.
        if ("0".equals(status)) {
            isQiYong = true;
        } else if ("1".equals(status)) {
            isQiYong = false;
        }
        // initView has to come first, because initData's callback writes into the header views and
        // the footer that initView creates.
        initView();

        initData();
    }

    /**
     * Builds the list scaffolding and wires the buttons. It depends on isCreate and de_tag having
     * already been read from the intent, and it must run before initData.
     */
    private void initView() {
        // Inflated without a parent and then added as the list header; the template fields and the
        // device container are looked up inside it.
        View headView = View.inflate(this, R.layout.head_mubanxiangqing, null);
        el_xiangmuxinxi = (ExpandableListView) findViewById(R.id.el_xiangmuxinxi);
        el_xiangmuxinxi.addHeaderView(headView);
        // The adapter is created while datas is still empty, so the list shows only its header and
        // footer until initData calls notifyDataSetChanged.
        adapter = new XiangQingAdapter();
        el_xiangmuxinxi.setAdapter(adapter);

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
        // Toggles the price panel each time the header row is tapped; isGone is flipped together
        // with the visibility so that the next tap reverses it.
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
        if (isCreate != null) {//在创建模板流程中，隐藏两个按钮
            btn_wancheng.setVisibility(View.VISIBLE);
            ll_two_button.setVisibility(View.GONE);
            tv_bianji.setVisibility(View.GONE);
        } else {
            btn_wancheng.setVisibility(View.GONE);
            ll_two_button.setVisibility(View.VISIBLE);
            tv_bianji.setVisibility(View.GONE);
        }
        // Sets RESULT_OK and finishes, so the caller's onActivityResult receives a success for the
        // request that opened this screen.
        btn_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });


        // Three gates are checked in order: the data is loaded (templateBean set), the network is
        // available, and then the model fields choose the path. Worked case: a device list holding
        // only B07T sets model1, so the fields are not all empty. Neither CC1612 nor 2016-HR-1
        // matches, and Info(2) asks only about shipping.
        btn_sheweigerenmuban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateBean == null) {
                    return;
                }
                if (ProjectUtil.isNetworkAvailable(ChuangJianMuBanXiangQingCGActivity.this)) {
                    // All three fields are empty when no recognised device was returned, or when
                    // the device reply has not arrived yet. In either case the order screen opens
                    // straight away without a size or shipping step, carrying device_size and send
                    // as they currently are.
                    if("".equals(model) && "".equals(model1) && "".equals(model2)){
                        Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, ConfirmorderActivity.class);
                        // templateBean is not assigned here. The check above returns early while
                        // it is still null.
                        intent.putExtra("subject", templateBean.getSubject());
                        // The direct path and both Info paths put the same set of extras on the
                        // intent; a key added in one of the three places must be added to the
                        // other two.
                        intent.putExtra("objective", templateBean.getObjective());
                        intent.putExtra("disease_name", templateBean.getDisease_name());
                        intent.putExtra("amount", templateBean.getAmount());
                        // The five service counts travel to ConfirmorderActivity as one JSON
                        // string built from sumPrice.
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
                        // shixiao is the template's day count with 天 appended; for example, 30
                        // days gives "30天".
                        intent.putExtra("shixiao", templateBean.getDays()+ "天");
                        intent.putExtra("doctorName", doctorName);
                        intent.putExtra("hospital_name", hospital_name);
                        startActivity(intent);
                    }else {
                        // CC1612 in model, or 2016-HR-1 in model2, opens Info(1), which shows the
                        // size section. Otherwise only model1 can be set, and it opens Info(2),
                        // which asks only about shipping.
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
                    // No network: the tap only shows a toast, and no dialog or activity is
                    // started.
                    Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Device rows are added to this container inside the header, not to the list itself, so
        // they scroll with the header.
        ll_shebei = (LinearLayout) headView.findViewById(R.id.ll_shebei);

        // The footer is added once here. loadFollowUp reuses it on every load and never adds a
        // second footer.
        footer_view = getLayoutInflater().inflate(R.layout.footer_cerate_templete_fourth, null);
        el_xiangmuxinxi.addFooterView(footer_view);

        ll_followup_details = (LinearLayout) footer_view.findViewById(R.id.ll_followup_details);
        // Starting empty lets loadFollowUp's indexed addView calls place each stage at its own
        // position from 0 upward.
        ll_followup_details.removeAllViews();

    }

    /**
     * Created in initView. initData checks it for null before expanding groups and refreshing the
     * list.
     */
    private XiangQingAdapter adapter;

    // Size / shipping dialog; the size section is only shown when num == 1
    private void Info(final int num) {
        // Builds a bottom-anchored, full-width dialog from the info layout, with one listener that
        // handles every button by view id. OK validates the choices, writes device_size and send,
        // and then starts ConfirmorderActivity with the same extras as the direct path. Cancel
        // only dismisses the dialog.
        final RadioButton info_s, info_m, info_l, info_xl, info_xxl, info_other;
        final RadioButton info_yes, info_no;
        LinearLayout info_xwh;
        // These three fields belong to the info layout, not to inputsizeTable's dialog, which has
        // its own fields with the same ids. Info's OK handler reads these only when other is the
        // checked size.
        EditText info_bust, info_height, info_weight;
        final LinearLayout layout;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.info, null);
        RelativeLayout info_size_table = (RelativeLayout) view.findViewById(R.id.info_size_table);
        info_s = (RadioButton) view.findViewById(R.id.info_s);
        info_m = (RadioButton) view.findViewById(R.id.info_m);
        info_l = (RadioButton) view.findViewById(R.id.info_l);
        info_xl = (RadioButton) view.findViewById(R.id.info_xl);
        info_xxl = (RadioButton) view.findViewById(R.id.info_xxl);
        info_other = (RadioButton) view.findViewById(R.id.info_other);
        info_yes = (RadioButton) view.findViewById(R.id.info_yes);
        info_no = (RadioButton) view.findViewById(R.id.info_no);
        layout = (LinearLayout) view.findViewById(R.id.chima);
        info_xwh = (LinearLayout) view.findViewById(R.id.info_xwh);
        info_bust = (EditText) view.findViewById(R.id.info_bust);
        info_height = (EditText) view.findViewById(R.id.info_height);
        info_weight = (EditText) view.findViewById(R.id.info_weight);
        if (num == 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        Button info_ok = (Button) view.findViewById(R.id.info_ok);
        Button info_cancle = (Button) view.findViewById(R.id.info_cancle);
        // Uses the app's common_dialog style; the window size and position are set at the end of
        // this method.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // One shared listener handles OK, cancel, the six size buttons, the two shipping buttons
        // and the size-table row, telling them apart by getId.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Validation order: with num 1 a size and then a shipping choice must both be
                    // checked, and with num 2 only shipping is checked. Each failure shows a toast
                    // and leaves the dialog open, so the user can correct the choice and press OK
                    // again.
                    case R.id.info_ok: {
                        if (num == 1) {
                            // No size button is checked, so the first toast fires and the shipping
                            // choice is not checked yet.
                            if (!info_s.isChecked() && !info_m.isChecked() && !info_l.isChecked() && !info_xl.isChecked() && !info_xxl.isChecked() && !info_other.isChecked()) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "尺码未选", Toast.LENGTH_SHORT).show();
                            } else if (!info_yes.isChecked() && !info_no.isChecked()) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "发货情况未选", Toast.LENGTH_SHORT).show();
                            } else {
                                // The first checked size in S, M, L, XL, XXL, other order wins;
                                // normally only one is checked, because each size tap unchecks the
                                // other five.
                                if (info_s.isChecked()) {
                                    device_size = "S";
                                } else if (info_m.isChecked()) {
                                    device_size = "M";
                                } else if (info_l.isChecked()) {
                                    device_size = "L";
                                } else if (info_xl.isChecked()) {
                                    device_size = "XL";
                                } else if (info_xxl.isChecked()) {
                                    device_size = "XXL";
                                } else if (info_other.isChecked()) {
                                    // For other, the measurements come from this dialog's own
                                    // fields. If bust is empty and height or weight is also empty,
                                    // the choice is rejected. All three filled gives the full
                                    // string, and height plus weight without bust gives the
                                    // height-weight string. Bust with only one of height or weight
                                    // matches the bust-only branch, so the lone value is not
                                    // included.
                                    if (info_bust.getText().toString().equals("") && (info_height.getText().toString().equals("") || info_weight.getText().toString()
                                            .equals(""))) {
                                        Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "请填写你的胸围或身高体重！", Toast.LENGTH_SHORT).show();
                                        // Returns before send is set or any activity starts;
                                        // device_size keeps whatever value it had before this tap.
                                        return;
                                    } else if (!info_bust.getText().toString().equals("") && !info_height.getText().toString()
                                            .equals("") && !info_weight.getText().toString().equals("")) {
                                        device_size = "胸围：" + info_bust.getText().toString() + "cm，身高：" + info_height.getText().toString() + "cm，体重：" + info_weight
                                                .getText().toString() + "kg";
                                    } else if (!info_bust.getText().toString().equals("")) {
                                        device_size = "胸围：" + info_bust.getText().toString() + "cm";
                                    } else if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                        device_size = "身高：" + info_height.getText().toString() + "cm，体重：" + info_weight.getText().toString() + "kg";
                                    }
                                }
                                // Validation has already ensured that one of the two is checked,
                                // so send is always written on this path.
                                if (info_yes.isChecked()) {
                                    send = "设备已取，不用发货";
                                } else if (info_no.isChecked()) {
                                    send = "设备未取，待发货";
                                }
                                // Same extras as the direct path, but device_size and send now
                                // carry the values chosen in this dialog.
                                Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, ConfirmorderActivity.class);
                                intent.putExtra("subject", templateBean.getSubject());
                                intent.putExtra("objective", templateBean.getObjective());
                                intent.putExtra("disease_name", templateBean.getDisease_name());
                                intent.putExtra("amount", templateBean.getAmount());
                                intent.putExtra("services", new Gson().toJson(sumPrice));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("image", image);
                                intent.putExtra("is_device", is_device);
                                intent.putExtra("device_size", device_size);
                                intent.putExtra("send", send);
                                intent.putExtra("doctor", doctor);
                                intent.putExtra("modelTag", modelTag);
                                intent.putExtra("inputString", inputString);
                                intent.putExtra("shixiao", templateBean.getDays() + "天");
                                intent.putExtra("doctorName", doctorName);
                                intent.putExtra("hospital_name", hospital_name);
                                startActivity(intent);
                            }

                        } else {
                            // With num other than 1 no size is asked, so device_size goes out with
                            // whatever value it already holds.
                            if (!info_yes.isChecked() && !info_no.isChecked()) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "发货情况未选", Toast.LENGTH_SHORT).show();
                            } else {
                                if (info_yes.isChecked()) {
                                    send = "设备已取，不用发货";
                                } else if (info_no.isChecked()) {
                                    send = "设备未取，待发货";
                                }
                                Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, ConfirmorderActivity.class);
                                intent.putExtra("subject", templateBean.getSubject());
                                intent.putExtra("objective", templateBean.getObjective());
                                intent.putExtra("disease_name", templateBean.getDisease_name());
                                intent.putExtra("amount", templateBean.getAmount());
                                intent.putExtra("services", new Gson().toJson(sumPrice));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("image", image);
                                intent.putExtra("is_device", is_device);
                                intent.putExtra("device_size", device_size);
                                intent.putExtra("send", send);
                                intent.putExtra("doctor", doctor);
                                intent.putExtra("modelTag", modelTag);
                                intent.putExtra("inputString", inputString);
                                intent.putExtra("shixiao", templateBean.getDays() + "天");
                                intent.putExtra("doctorName", doctorName);
                                intent.putExtra("hospital_name", hospital_name);
                                startActivity(intent);
                            }
                        }

                    }
                    break;
                    // Cancel only dismisses the dialog; device_size, send and inputString keep any
                    // values set earlier.
                    case R.id.info_cancle: {
                        dialog.dismiss();
                    }
                    break;
                    // Each size tap clears inputString, hides info_xwh, checks the tapped button
                    // with white text, and unchecks the other five with grey text. The single
                    // choice comes from these explicit calls, so a new size button would need
                    // lines added in every case.
                    case R.id.info_s: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_s.setChecked(true);
                        info_s.setTextColor(Color.parseColor("#ffffff"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_m: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_m.setChecked(true);
                        info_m.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_l: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_l.setChecked(true);
                        info_l.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_xl: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_xl.setChecked(true);
                        info_xl.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_xxl: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
                        info_xxl.setChecked(true);
                        info_xxl.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_other.setChecked(false);
                        info_other.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    // Clears inputString, opens inputsizeTable, then marks other as checked; the
                    // sub-dialog shows without blocking, so these lines run first. When its
                    // confirm succeeds it checks the standard size matching the bust and unchecks
                    // other. Worked case: confirming bust 90 checks L, so OK later writes
                    // device_size "L" while inputString keeps 胸围90cm.
                    case R.id.info_other: {
                        inputString = "";
                        inputsizeTable(info_s, info_m, info_l, info_xl, info_xxl, info_other);
                        info_other.setChecked(true);
                        info_other.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    // The two shipping buttons are kept mutually exclusive by hand in the same way
                    // as the sizes: the tapped one is checked in white and the other unchecked in
                    // grey.
                    case R.id.info_yes: {
                        info_yes.setChecked(true);
                        info_yes.setTextColor(Color.parseColor("#ffffff"));
                        info_no.setChecked(false);
                        info_no.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_no: {
                        info_no.setChecked(true);
                        info_no.setTextColor(Color.parseColor("#ffffff"));
                        info_yes.setChecked(false);
                        info_yes.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    // Opens the read-only size chart on top of this dialog; it leaves every
                    // selection unchanged.
                    case R.id.info_size_table: {
                        sizeTable();
                    }
                    break;
                }
            }
        };
        // Listeners are attached after show(), which is enough because clicks can only arrive once
        // the dialog is on screen.
        info_cancle.setOnClickListener(onClickListener);
        info_ok.setOnClickListener(onClickListener);
        info_s.setOnClickListener(onClickListener);
        info_m.setOnClickListener(onClickListener);
        info_l.setOnClickListener(onClickListener);
        info_xl.setOnClickListener(onClickListener);
        info_xxl.setOnClickListener(onClickListener);
        info_other.setOnClickListener(onClickListener);
        info_yes.setOnClickListener(onClickListener);
        info_no.setOnClickListener(onClickListener);
        info_size_table.setOnClickListener(onClickListener);
        // Zero decor padding, MATCH_PARENT width and BOTTOM gravity make the dialog span the
        // screen width at the bottom edge. The attributes are applied to the window after show(),
        // which updates the window already on screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    /**
     * Only request code 1 is handled. RESULT_OK is passed up to this screen's caller and the
     * screen closes, chaining the completion back. Result code 2 reloads the template through
     * initData without showing the loading dialog again. Any other combination is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 1 && resultCode == 2) {
            initData();
        }
    }

    // Quantity dialog; num is the lowest count the minus button allows
    private void buy_type(final int tag, final int num, int week) {

        // tag 1 to 5 chooses both the icon and which service count confirm writes back to, and
        // week is the starting count shown. Worked case with num 1 and week 3: minus gives 2, then
        // 1, and a third minus leaves 1 and swaps the minus icon to icon_buy_nav_jq_not.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.buy_item, null);
        final MyTextView confirm = (MyTextView) view.findViewById(R.id.tv_confirm);
        MyTextView cancel = (MyTextView) view.findViewById(R.id.tv_cancel);
        ImageView imageVi_ew = (ImageView) view.findViewById(R.id.imageVi_ew);
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final MyTextView num1 = (MyTextView) view.findViewById(R.id.num);
        // A tag outside 1 to 5 leaves the image with the layout's background, and confirm then
        // writes to no count.
        if (tag == 1) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_img);
        } else if (tag == 2) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_phone);
        } else if (tag == 3) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_move);
        } else if (tag == 4) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_emg);
        } else if (tag == 5) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_synthesis);
        }
        // The count is kept only as the text of num1; plus and minus parse it back and write it
        // again each time.
        num1.setText(week + "");
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Confirm copies num1's text into the matching header count and closes the
                    // dialog.
                    case R.id.tv_confirm: {
                        if (tag == 1) {
                            tv_price_text_amount.setText(num1.getText().toString());
                        } else if (tag == 2) {
                            tv_price_voice_amount.setText(num1.getText().toString());
                        } else if (tag == 3) {
                            tv_price_video_amount.setText(num1.getText().toString());
                        } else if (tag == 4) {
                            tv_price_ecg_amount.setText(num1.getText().toString());
                        } else if (tag == 5) {
                            tv_price_assess_amount.setText(num1.getText().toString());
                        }
                        dialog.dismiss();
                    }
                    break;
                    case R.id.tv_cancel: {
                        dialog.dismiss();
                    }
                    break;
                    // Plus has no upper limit; it parses the text this dialog itself wrote and
                    // adds one.
                    case R.id.jia: {
                        int i = Integer.parseInt(num1.getText().toString());
                        i += 1;
                        num1.setText(i + "");
                    }
                    break;
                    case R.id.jian: {
                        // The stop test is equality with num, so it assumes week starts at or
                        // above num.
                        if (Integer.parseInt(num1.getText().toString()) == num) {
                            jian.setBackgroundResource(R.drawable.icon_buy_nav_jq_not);
                        } else {
                            int i = Integer.parseInt(num1.getText().toString());
                            i -= 1;
                            num1.setText(i + "");
                        }
                    }
                    break;
                }
            }
        };
        cancel.setOnClickListener(onClickListener);
        confirm.setOnClickListener(onClickListener);
        jia.setOnClickListener(onClickListener);
        jian.setOnClickListener(onClickListener);
        // Unlike Info, this dialog wraps its content and sits in the centre of the screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }

    /**
     * Posts template_id to the package-info endpoint; parseNetworkResponse reads the body as a
     * String, which onResponse receives. On code 0 it refreshes shared state in a fixed order:
     * datas, templateBean, services_datas, header text, the device request, sumPrice, schemeBean,
     * the follow-up footer, then list expansion. The purchase button depends on templateBean being
     * set here.
     */
    private void initData(){
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPackageInfo(ChuangJianMuBanXiangQingCGActivity.this))
                .addParams("template_id", template_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object  parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a toast and dismisses the loader; the list
                        // stays hidden and the old state is kept.
                        Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // optInt returns 0 when code is absent or not a number, and this check
                            // treats that reply the same as a success.
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            if (code == 0) {
                                // Dismissing the loader and revealing the list sit together inside
                                // this null check. load() sets load in onCreate before initData
                                // first runs.
                                if (load != null) {
                                    load.dismiss();
                                    //显示listView和信息列表布局
                                    el_xiangmuxinxi.setVisibility(View.VISIBLE);
                                    mode_info.setVisibility(View.VISIBLE);
                                }
                                Gson gson = new Gson();
                                // Gson reads the whole reply a second time, now into the typed
                                // bean that the rest of this handler uses.
                                ChuangJianMuBanXiangQingCGBean chuangJianMuBanXiangQingCGBean = gson.fromJson(json, ChuangJianMuBanXiangQingCGBean.class);
                                ChuangJianMuBanXiangQingCGBean.DatasBean chuangJianMuBanXiangQingCGBeanDatas = chuangJianMuBanXiangQingCGBean.getDatas();
                                // clear() empties the old list before the field is pointed at the
                                // reply's list. The adapter reads the field, so it sees the new
                                // list.
                                datas.clear();
                                datas = chuangJianMuBanXiangQingCGBeanDatas.getProject();
                                templateBean = null;
                                templateBean = chuangJianMuBanXiangQingCGBeanDatas.getTemplate();
                                services_datas = null;
                                services_datas = chuangJianMuBanXiangQingCGBeanDatas.getServices();
                                tv_muban_name.setText(templateBean.getSubject());
                                tv_muban_jieshao.setText(templateBean.getObjective());
                                tv_muban_zhuyishixiang.setText(templateBean.getNotice());
                                // The day count is shown with 天 appended, the same form used for
                                // the shixiao extra.
                                tv_muban_kangfushichang.setText(templateBean.getDays() + "天");
                                tv_muban_suoshubingzhong.setText(templateBean.getDisease_name());
                                tv_muban_zhiding_time.setText(templateBean.getCreate_time());
                                if (templateBean.getAmount() != null) {
                                    amount.setText(templateBean.getAmount() + "元");
                                }
                                // Starts the device request now. Its reply arrives later and
                                // separately, so nothing further down this handler sees is_device
                                // or the model fields from it.
                                qingqiushebeixianqing(templateBean.getDevice());
                                tv_price_text_amount.setText(templateBean.getService_text());
                                tv_price_voice_amount.setText(templateBean.getService_voice());
                                tv_price_video_amount.setText(templateBean.getService_video());
                                // An ECG count of "999" is shown as 无限. Any other value, and
                                // sumPrice below, use the raw value.
                                if ("999".equals(templateBean.getService_ecg())) {
                                    tv_price_ecg_amount.setText("无限");
                                } else {
                                    tv_price_ecg_amount.setText(templateBean.getService_ecg());
                                }
                                tv_price_assess_amount.setText(templateBean.getService_assess());
                                // A new SumPrice holds the five raw service counts from this reply
                                // and replaces any object from an earlier load.
                                sumPrice = new SumPrice();
                                sumPrice.setText(templateBean.getService_text());
                                sumPrice.setVoice(templateBean.getService_voice());
                                sumPrice.setVideo(templateBean.getService_video());
                                sumPrice.setAssess(templateBean.getService_assess());
                                sumPrice.setEcg(templateBean.getService_ecg());
                                // 图文监听事件
                                tuwen_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 电话监听事件
                                dianhua_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 视频监听事件
                                shipin_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 心电监听事件
                                xindian_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 综合监听事件
                                zonghe_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // Same datas object as above, read again to fetch the scheme part.
                                ChuangJianMuBanXiangQingCGBean.DatasBean schemeBeanDatas = chuangJianMuBanXiangQingCGBeanDatas;
                                schemeBean = null;
                                schemeBean = schemeBeanDatas.getScheme();
                                //随访计划表请求接口
                                loadFollowUp();
                                // Expands every group right after the footer is drawn.
                                // getGroupCount reads the new datas, so groups from this load are
                                // included; a reply with drug, sport and measure projects expands
                                // groups 0, 1 and 2.
                                if (adapter != null) {
                                    //遍历随访数据，将其全部展开
                                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                                        el_xiangmuxinxi.expandGroup(i);
                                    }
                                    //更新数据
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                // A non-zero code only dismisses the loader; no toast appears, and
                                // the list stays hidden.
                                if (load != null) {
                                    load.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            // Only a JSONException from the first parse is caught here. Gson's own
                            // parse errors are runtime exceptions, so this block does not handle
                            // them.
                            e.printStackTrace();
                            if (load != null) {
                                load.dismiss();
                            }
                            Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Shows the size chart layout as a centred dialog that back and outside taps cannot close;
     * only its confirm text closes it.
     */
    private void sizeTable() {
        View view = LayoutInflater.from(this).inflate(R.layout.size_control_table, null);
        MyTextView myTextView = (MyTextView) view.findViewById(R.id.tv_confirm);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        // With cancel disabled, confirm is the only way to close the chart.
        dialog.setCancelable(false);
        dialog.show();
        // 确定
        myTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 确定
                    case R.id.tv_confirm:
                        dialog.dismiss();
                        break;
                }
            }
        });
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    // 手动填写尺寸
    private void inputsizeTable(final RadioButton info_s, final RadioButton info_m,
                                final RadioButton info_l, final RadioButton info_xl,
                                final RadioButton info_xxl, final RadioButton info_other) {
        // Collects bust, height and weight in a non-cancelable centred dialog. On confirm it
        // checks the standard size in Info that matches the bust and writes a summary into
        // inputString. Info's buttons arrive as parameters so this dialog can change Info's
        // selection; cancel closes without touching either.
        View view = LayoutInflater.from(this).inflate(R.layout.input_size_control, null);
        MyTextView myTextView = (MyTextView) view.findViewById(R.id.tv_confirm);
        MyTextView tv_cancel = (MyTextView) view.findViewById(R.id.tv_cancel);
        final EditText info_bust = (EditText) view.findViewById(R.id.info_bust);
        final EditText info_height = (EditText) view.findViewById(R.id.info_height);
        final EditText info_weight = (EditText) view.findViewById(R.id.info_weight);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 确定
                    case R.id.tv_confirm:
                        // Bust is required and height and weight are optional; an empty bust shows
                        // a toast and keeps the dialog open.
                        if (info_bust.getText().toString().equals("")) {
                            Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "请填写您的胸围！", Toast.LENGTH_SHORT).show();
                        } else if (!info_bust.getText().toString().equals("")) {
                            // Height is parsed as an int and weight as a float truncated to an
                            // int, and a value above 300 in either is refused with a toast. Weight
                            // "300.9" becomes 300 and passes, while "301" fails. parseInt needs
                            // whole-number text, so a height such as "170.5" throws rather than
                            // showing a toast.
                            if (!info_height.getText().toString().equals("") && Integer.parseInt(info_height.getText().toString()) > 300) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "您的身高不在标准范围！", Toast.LENGTH_SHORT).show();
                            } else if (!info_weight.getText().toString().equals("") && (int) Float.parseFloat(info_weight.getText().toString()) > 300) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "您的体重不在标准范围！", Toast.LENGTH_SHORT).show();
                            } else {
                                // 小码
                                if (Integer.parseInt(info_bust.getText().toString()) <= 80) {
                                    // Bust bands are checked in order: up to 80 gives S, 81 to 88
                                    // gives M, 89 to 96 gives L, 97 to 104 gives XL, and 105 to
                                    // 160 gives XXL. Each band checks one button and unchecks the
                                    // other five, including other.
                                    info_s.setChecked(true);
                                    info_s.setTextColor(Color.parseColor("#ffffff"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 80 && Integer.parseInt(info_bust.getText().toString()) <= 88) {
                                    info_m.setChecked(true);
                                    info_m.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 88 && Integer.parseInt(info_bust.getText().toString()) <= 96) {
                                    info_l.setChecked(true);
                                    info_l.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 96 && Integer.parseInt(info_bust.getText().toString()) <= 104) {
                                    info_xl.setChecked(true);
                                    info_xl.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 104 && Integer.parseInt(info_bust.getText().toString()) <= 160) {
                                    info_xxl.setChecked(true);
                                    info_xxl.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 160) {
                                    // A bust above 160 shows a toast and returns, so inputString
                                    // is not written and the dialog stays open.
                                    Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "您的胸围不在标准范围！", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("") && !info_bust.getText().toString().equals("")) {
                                    // 拼接字符串 格式 胸围50cm / 身高160cm / 体重49kg
                                    inputString = "胸围" + info_bust.getText().toString() + "cm / 身高" + info_height.getText().toString() + "cm / 体重" + info_weight.getText().toString() + "kg";
                                } else {
                                    // Bust is non-empty here, so each later if overwrites the
                                    // earlier ones and only three results remain: bust with
                                    // height, bust with weight, or bust alone. Worked case with
                                    // bust 90, weight 60 and no height: the weight text is set,
                                    // then the bust text, then 胸围90cm /体重60kg.
                                    if (!info_height.getText().toString().equals("")) {
                                        inputString = "身高" + info_height.getText().toString() + "cm";
                                    }
                                    if (!info_weight.getText().toString().equals("")) {
                                        inputString = "体重" + info_weight.getText().toString() + "kg";
                                    }
                                    if (!info_bust.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm";
                                    }
                                    if (!info_bust.getText().toString().equals("") && !info_height.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm /身高" + info_height.getText().toString() + "cm";
                                    }
                                    if (!info_bust.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm /体重" + info_weight.getText().toString() + "kg";
                                    }
                                    if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                        inputString = "身高" + info_height.getText().toString() + "cm / 体重" + info_weight.getText().toString() + "kg";
                                    }
                                    if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("") && !info_bust.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm / 身高" + info_height.getText().toString() + "cm / 体重" + info_weight.getText().toString() + "kg";
                                    }
                                }
                                // The dialog closes only after a size was checked and inputString
                                // written; every refusal above leaves it open.
                                dialog.dismiss();
                            }
                        }
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        myTextView.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Rebuilds the follow-up footer from schemeBean: the scheme header texts first, then one row
     * per stage, each with its own nested task rows. It empties ll_followup_details first, so
     * calling it after every initData does not duplicate rows. It draws nothing when schemeBean is
     * null.
     */
    private void loadFollowUp() {
        if (ll_followup_details != null) {
            ll_followup_details.removeAllViews();
        }
        if (schemeBean != null) {
            ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean.Fu_schemeBean fuSchemeBean = schemeBean.getFu_scheme();
            //headerView
            TextView tv_suifang_name = (TextView) footer_view.findViewById(R.id.tv_suifang_name);
            // The header views are looked up in footer_view on each call, not kept in fields.
            TextView tv_suifang_miaoshu = (TextView) footer_view.findViewById(R.id.tv_suifang_miaoshu);
            TextView tv_suifang_jiedianqingkuang = (TextView) footer_view.findViewById(R.id.tv_suifang_jiedianqingkuang);
            ImageView iv_suifang_shousuo = (ImageView) footer_view.findViewById(R.id.iv_suifang_shousuo);
            RelativeLayout rl_suifang_top = (RelativeLayout) footer_view.findViewById(R.id.rl_suifang_top);
            LinearLayout hLine = (LinearLayout) footer_view.findViewById(R.id.ll_suifang_top);

            View view_10dp = footer_view.findViewById(R.id.view_10dp);

            tv_suifang_name.setText(fuSchemeBean.getScheme_name());
            tv_suifang_miaoshu.setText("方案描述：" + fuSchemeBean.getMemo());
            List<ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean.StageBean> stage = schemeBean.getStage();
            // The count is the stage list's size; for example, three stages give 节点情况：共3个.
            tv_suifang_jiedianqingkuang.setText("节点情况：共" + stage.size() + "个");
            // With no stages, the header row, the stage container and the spacer view are all
            // hidden.
            if (stage.size() == 0) {
                rl_suifang_top.setVisibility(View.GONE);
                ll_followup_details.setVisibility(View.GONE);
                view_10dp.setVisibility(View.GONE);
            } else {
                rl_suifang_top.setVisibility(View.VISIBLE);
            }
            // Each stage row is inflated without a parent and filled with its number, name, day
            // offset, and counts of 量表 and 须知 items.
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
                // Shows the stage's order_interval as a day offset, e.g. 14 gives 距起始节点：14天.
                tv_days.setText("距起始节点：" + stage.get(i).getOrder_interval() + "天");
                tv_tongji.setText("量表(" + stage.get(i).getCrf_number() + ")    须知(" + stage.get(i).getNote_number() + ")");


                final LinearLayout ll_followup_list = (LinearLayout) stageView.findViewById(R.id.ll_followup_list);
                // The task container starts empty, so the indexed addView below places tasks at
                // positions 0 upward.
                ll_followup_list.removeAllViews();
                // Tapping a stage header flips its task list between shown and hidden. The arrow
                // swaps to match: disclosure_indicator_down when open and disclosure_indicator
                // when closed.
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
                    // One row per task, with tv_status hidden on each. Task type "1" and "2"
                    // choose different icons, and any other type keeps the layout's default image.
                    final View view = getLayoutInflater().inflate(R.layout.item_followup_list2, null);
                    ImageView iv_biaoshi = (ImageView) view.findViewById(R.id.iv_biaoshi);
                    TextView tv_neirong = (TextView) view.findViewById(R.id.tv_neirong);
                    TextView tv_status = (TextView) view.findViewById(R.id.tv_status);
                    LinearLayout ll_liangbiao_xuzhi = (LinearLayout) view.findViewById(R.id.ll_liangbiao_xuzhi);
                    tv_status.setVisibility(View.GONE);

                    if ("1".equals(stage.get(i).getTask_datas().get(j).getTask_type())) {
                        iv_biaoshi.setBackgroundResource(R.drawable.icon_member_timetable_ss_lb);
                    } else if ("2".equals(stage.get(i).getTask_datas().get(j).getTask_type())) {
                        iv_biaoshi.setBackgroundResource(R.drawable.icon_member_sffaxq_jkxj);
                    }
                    tv_neirong.setText(stage.get(i).getTask_datas().get(j).getTask_name());

                    // Index copies for the anonymous listener, which needs final locals. The
                    // listener reads the task again by these indexes at tap time.
                    final int finalI = i;
                    final int finalJ = j;
                    ll_liangbiao_xuzhi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, FolloeUpDetailsWebViewActivity.class);
                            intent.putExtra("task_content", stage.get(finalI).getTask_datas().get(finalJ).getTask_content());
                            intent.putExtra("task_type", stage.get(finalI).getTask_datas().get(finalJ).getTask_type());
                            intent.putExtra("url", stage.get(finalI).getTask_datas().get(finalJ).getUrl());
                            // Type "2" sends the 随访-须知 title and every other type sends 随访-量表;
                            // content, type and url are passed through unchanged.
                            if (stage.get(finalI).getTask_datas().get(finalJ).getTask_type().equals("2")) {
                                intent.putExtra("title", "随访-须知");//跳转的时候传入的数据
                            } else {
                                intent.putExtra("title", "随访-量表");//跳转的时候传入的数据
                            }
                            intent.putExtra("backTag", "0");//跳转的时候传入的数据
                            startActivity(intent);
                        }
                    });

                    // Because the container was emptied above, index j equals the current child
                    // count, so the tasks keep their list order.
                    ll_followup_list.addView(view, j);
                }
                // Same indexing rule for stages: ll_followup_details was emptied at the top, so
                // stage i lands at position i.
                ll_followup_details.addView(stageView, i);
            }
        }
    }

    //请求模板的设备列表，并把设备显示在ll_shebei中
    private void qingqiushebeixianqing(String url) {//请求设备详情
        // Posts template_id to the device-list endpoint, separately from initData's request. A
        // code 0 reply sets is_device to "1", replaces datas1 and rebuilds every ll_shebei row.
        // Any other code sets is_device to "0" and leaves the old rows. Network errors only toast,
        // and JSON errors are printed.
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getDEVICELIST(this))
                .addParams("template_id", template_id)
                .build()
                .execute(new Callback() {//网络请求返回结果
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {

                        String result = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                // is_device is set to "1" before the body is parsed, so a reply
                                // with code 0 counts as having devices even when the list turns
                                // out empty.
                                is_device = "1";
                                Gson gson = new Gson();
                                SheBeiXiangQingBean shebeixiangqingBean = gson.fromJson(result, SheBeiXiangQingBean.class);
                                datas1 = shebeixiangqingBean.getDatas();

                                // Removing the old rows first means a reload from onActivityResult
                                // does not stack a second set of device rows.
                                ll_shebei.removeAllViews();
                                Log.e("-----", "-----" + datas1.toString());
                                for (int i1 = 0; i1 < datas1.size(); i1++) {
                                    Log.e("-----", "-----11");
                                    View viewRX = getLayoutInflater().inflate(R.layout.item_muban_shebei_cg, null);
                                    TextView tv_shebei_name = (TextView) viewRX.findViewById(R.id.tv_shebei_name);
                                    TextView tv_shebei_xinghao = (TextView) viewRX.findViewById(R.id.tv_shebei_xinghao);
                                    TextView tv_shebei_jiage = (TextView) viewRX.findViewById(R.id.tv_shebei_jiage);
                                    ImageView shebei_image = (ImageView) viewRX.findViewById(R.id.shebei_image);

                                    // The image is requested only when img is non-empty; an empty
                                    // img keeps the row layout's default picture.
                                    if (!datas1.get(i1).getImg().equals("")) {//图片显示设置
                                        // Loading, empty and failed images all show the same
                                        // placeholder. Downloads are cached in memory and on disk,
                                        // and FlexibleRoundedBitmapDisplayer draws the rounded
                                        // result.
                                        DisplayImageOptions options = new DisplayImageOptions
                                                .Builder()
                                                .showImageOnLoading(R.drawable.icon_member_template_equip_normal) // 设置图片在下载期间显示的图片
                                                .showImageForEmptyUri(R.drawable.icon_member_template_equip_normal)// 设置图片Uri为空或是错误的时候显示的图片
                                                .showImageOnFail(R.drawable.icon_member_template_equip_normal)  // 设置图片加载或解码过程中发生错误显示的图片
                                                .cacheInMemory()// 设置下载的图片是否缓存在内存中
                                                .cacheOnDisc()// 设置下载的图片是否缓存在SD卡中
                                                .displayer(new FlexibleRoundedBitmapDisplayer(20, 5))// 设置成圆角图片
                                                .build(); // 创建配置过的DisplaImageOption对象
                                        // img holds a path relative to Urls.HOST, so the full
                                        // address is the host followed by that path.
                                        imageLoader.displayImage(Urls.HOST + datas1.get(i1).getImg(), shebei_image, options);
                                    }
                                    tv_shebei_name.setText(datas1.get(i1).getDevice_name());
                                    tv_shebei_xinghao.setText("型号：" + datas1.get(i1).getModel());
                                    // Each recognised model sets modelTag and its own model field;
                                    // other models leave all of them unchanged.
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
                                    // The third text shows the device type with the 类型： prefix.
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

    /**
     * Two-level list over datas: each project is a group, and its content items are the children.
     * Rows carry a view type from their type string (drug 0, sport 1, measure 2, assess 3). The
     * list reuses a convertView only for a row of the same type, which lets getChildView cast the
     * tag to that type's holder.
     */
    class XiangQingAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Reads the datas field on each call, so this is 0 before the first load and follows
            // each reload after notifyDataSetChanged.
            return datas.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // The child count is the size of the group's content list; that list must be non-null
            // for every group.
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

        /**
         * An unknown type string gives -1. Known strings give 0 to 3, inside the range that
         * getGroupTypeCount reports.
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
         * Reuses the holder from the view's tag when a view is recycled. It sets the title from
         * the group type and item count, then picks the arrow drawable from the expanded flag.
         */
        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                view = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_group, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_group_name = (TextView) view.findViewById(R.id.tv_group_name);
                viewHolder.iv_kaiguan = (ImageView) view.findViewById(R.id.iv_kaiguan);
                viewHolder.vv1 = view.findViewById(R.id.vv1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (getGroupType(i) == 0) {
                // For example, a drug group with three items shows 用药提醒（3类药品）.
                viewHolder.tv_group_name.setText("用药提醒（" + datas.get(i).getContent().size() + "类药品）");
            } else if (getGroupType(i) == 1) {
                viewHolder.tv_group_name.setText("运动训练（" + datas.get(i).getContent().size() + "个项目）");
            } else if (getGroupType(i) == 2) {
                viewHolder.tv_group_name.setText("体征测量（" + datas.get(i).getContent().size() + "个项目）");
            } else if (getGroupType(i) == 3) {
                // The assess title uses the first item's day, e.g. 7 gives 服务包生效7天后, so this group
                // needs at least one item. Its arrow is hidden, and per-type reuse keeps that
                // hidden arrow on assess headers.
                viewHolder.tv_group_name.setText("综合评估（首次评估：服务包生效" + datas.get(i).getContent().get(0).getDay() + "天后）");
                viewHolder.iv_kaiguan.setVisibility(View.GONE);
            }
            // b is the group's expanded state, so open groups get the down arrow and closed groups
            // the side arrow.
            if (b) {
                viewHolder.iv_kaiguan.setBackgroundResource(R.drawable.disclosure_indicator_down);
            } else {
                viewHolder.iv_kaiguan.setBackgroundResource(R.drawable.disclosure_indicator);
            }

            return view;
        }

        /**
         * Unlike the group type, the child type comes from each content item's own type string.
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
         * Branches on the child's type. Each branch inflates its own layout when convertView is
         * null and otherwise takes the holder from the tag. Type 3 returns a new empty View, so
         * assess children show no content of their own.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            int type = getChildType(groupPosition, childPosition);
            ViewHolderchild_fuyao holder_fuyao = null;
            ViewHolderchild_yundong holder_yundong = null;
            ViewHolderchild_celiang holder_celiang = null;
            if (type == 0) {
                if (convertView == null) {
                    holder_fuyao = new ViewHolderchild_fuyao();
                    convertView = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_fuyao, null);
                    holder_fuyao.tv_yaopin_name = (TextView) convertView.findViewById(R.id.tv_yaopin_name);
                    holder_fuyao.tv_guige_fuyaofangshi = (TextView) convertView.findViewById(R.id.tv_guige_fuyaofangshi);
                    holder_fuyao.tv_fuyao_pinci = (TextView) convertView.findViewById(R.id.tv_fuyao_pinci);
                    holder_fuyao.ll_yi = (LinearLayout) convertView.findViewById(R.id.ll_yi);
                    holder_fuyao.ll_er = (LinearLayout) convertView.findViewById(R.id.ll_er);
                    holder_fuyao.ll_san = (LinearLayout) convertView.findViewById(R.id.ll_san);
                    holder_fuyao.ll_si = (LinearLayout) convertView.findViewById(R.id.ll_si);
                    holder_fuyao.ll_wu = (LinearLayout) convertView.findViewById(R.id.ll_wu);
                    holder_fuyao.tv_fuyao_shijian_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_yi);
                    holder_fuyao.tv_fuyao_shijian_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_er);
                    holder_fuyao.tv_fuyao_shijian_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_san);
                    holder_fuyao.tv_fuyao_shijian_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_si);
                    holder_fuyao.tv_fuyao_shijian_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_wu);
                    holder_fuyao.tv_fuyao_shuliang_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_yi);
                    holder_fuyao.tv_fuyao_shuliang_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_er);
                    holder_fuyao.tv_fuyao_shuliang_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_san);
                    holder_fuyao.tv_fuyao_shuliang_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_si);
                    holder_fuyao.tv_fuyao_shuliang_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_wu);
                    holder_fuyao.tv_zhengshu1 = (TextView) convertView.findViewById(R.id.tv_zhengshu1);
                    holder_fuyao.tv_fenzi1 = (TextView) convertView.findViewById(R.id.tv_fenzi1);
                    holder_fuyao.tv_fenmu1 = (TextView) convertView.findViewById(R.id.tv_fenmu1);
                    holder_fuyao.view_fenshuxian1 = convertView.findViewById(R.id.view_fenshuxian1);
                    holder_fuyao.ll_fenshu1 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu1);
                    holder_fuyao.tv_zhengshu2 = (TextView) convertView.findViewById(R.id.tv_zhengshu2);
                    holder_fuyao.tv_fenzi2 = (TextView) convertView.findViewById(R.id.tv_fenzi2);
                    holder_fuyao.tv_fenmu2 = (TextView) convertView.findViewById(R.id.tv_fenmu2);
                    holder_fuyao.view_fenshuxian2 = convertView.findViewById(R.id.view_fenshuxian2);
                    holder_fuyao.ll_fenshu2 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu2);
                    holder_fuyao.tv_zhengshu3 = (TextView) convertView.findViewById(R.id.tv_zhengshu3);
                    holder_fuyao.tv_fenzi3 = (TextView) convertView.findViewById(R.id.tv_fenzi3);
                    holder_fuyao.tv_fenmu3 = (TextView) convertView.findViewById(R.id.tv_fenmu3);
                    holder_fuyao.view_fenshuxian3 = convertView.findViewById(R.id.view_fenshuxian3);
                    holder_fuyao.ll_fenshu3 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu3);
                    holder_fuyao.tv_zhengshu4 = (TextView) convertView.findViewById(R.id.tv_zhengshu4);
                    holder_fuyao.tv_fenzi4 = (TextView) convertView.findViewById(R.id.tv_fenzi4);
                    holder_fuyao.tv_fenmu4 = (TextView) convertView.findViewById(R.id.tv_fenmu4);
                    holder_fuyao.view_fenshuxian4 = convertView.findViewById(R.id.view_fenshuxian4);
                    holder_fuyao.ll_fenshu4 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu4);
                    holder_fuyao.tv_zhengshu5 = (TextView) convertView.findViewById(R.id.tv_zhengshu5);
                    holder_fuyao.tv_fenzi5 = (TextView) convertView.findViewById(R.id.tv_fenzi5);
                    holder_fuyao.tv_fenmu5 = (TextView) convertView.findViewById(R.id.tv_fenmu5);
                    holder_fuyao.view_fenshuxian5 = convertView.findViewById(R.id.view_fenshuxian5);
                    holder_fuyao.ll_fenshu5 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu5);
                    convertView.setTag(holder_fuyao);
                } else {
                    holder_fuyao = (ViewHolderchild_fuyao) convertView.getTag();
                }
                String type_fuyao = "";
                holder_fuyao.tv_yaopin_name.setText(datas.get(groupPosition).getContent().get(childPosition).getName());
                holder_fuyao.tv_guige_fuyaofangshi.setText(datas.get(groupPosition).getContent().get(childPosition).getDrug_spec() + "/" + datas.get(groupPosition).getContent().get(childPosition).getUnits() + "  " + datas.get(groupPosition).getContent().get(childPosition).getAdministration());
                String frequency_fuyao = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                // Frequency holds day digits: 1 to 6 add 一 to 六, each followed by 、, and 0 adds 日.
                // Because every digit is tested with contains, the labels always come out in 1 to
                // 6 then 日 order, whatever order the input has. For example, "1,3,5" builds 一、三、五、
                // and "6,0" builds 六、日.
                if (frequency_fuyao.contains("1")) {
                    type_fuyao = type_fuyao + "一、";
                }
                if (frequency_fuyao.contains("2")) {
                    type_fuyao = type_fuyao + "二、";
                }
                if (frequency_fuyao.contains("3")) {
                    type_fuyao = type_fuyao + "三、";
                }
                if (frequency_fuyao.contains("4")) {
                    type_fuyao = type_fuyao + "四、";
                }
                if (frequency_fuyao.contains("5")) {
                    type_fuyao = type_fuyao + "五、";
                }
                if (frequency_fuyao.contains("6")) {
                    type_fuyao = type_fuyao + "六、";
                }
                if (frequency_fuyao.contains("0")) {
                    type_fuyao = type_fuyao + "日";
                }

                // Only these two exact strings become 每天. Another full-week order such as
                // "2,1,3,4,5,6,0" is shown as 周一、二、三、四、五、六、日.
                if (frequency_fuyao.equals("0,1,2,3,4,5,6") || frequency_fuyao.equals("1,2,3,4,5,6,0")) {
                    holder_fuyao.tv_fuyao_pinci.setText("用药频次：" + "每天");
                } else {
                    // Without 日 the trailing 、 is cut, so 一、三、五、 becomes 周一、三、五. A frequency
                    // naming no day leaves the label empty, and substring(0, -1) throws, so at
                    // least one day is required.
                    if (!frequency_fuyao.contains("0")) {
                        holder_fuyao.tv_fuyao_pinci.setText("用药频次：" + "周" + type_fuyao.substring(0, type_fuyao.length() - 1));
                    } else {
                        holder_fuyao.tv_fuyao_pinci.setText("用药频次：" + "周" + type_fuyao);
                    }
                }
                // Dose i is drawn with time i, so perform_time must have at least as many entries
                // as dosage.
                List<String> dosage = datas.get(groupPosition).getContent().get(childPosition).getDosage();//用药量
                List<String> perform_time = datas.get(groupPosition).getContent().get(childPosition).getPerform_time();//执行时间

                // The decimal part of each dose is shown as a fraction (e.g. ".5" as 1/2)
                if (dosage.size() == 1) {
                    // A dosage size from 1 to 5 shows that many rows and hides the rest; a size of
                    // 0 hides all five.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.GONE);
                    holder_fuyao.ll_san.setVisibility(View.GONE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    String yi = dosage.get(0);
                    // Worked cases: "1.25" shows 1 and 1/4. "0.75" hides the 0 and shows 3/4.
                    // "2.0" shows 2 without a fraction. "1.4" matches no listed decimal, so the
                    // whole text 1.4 is shown.
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        // A decimal part of exactly "0" hides the fraction, leaving only the
                        // integer part.
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            // The table compares the decimal text exactly: 3 gives 1/3, 25 gives
                            // 1/4, 5 gives 1/2, 75 gives 3/4, and 6 gives 2/3. Other text, such as
                            // "50", falls through to the raw value.
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        // A dose without a dot is shown whole, and its fraction box is hidden.
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }

                } else if (dosage.size() == 2) {
                    // Each dose slot has its own numbered views, e.g. tv_zhengshu2, tv_fenzi2,
                    // tv_fenmu2 and ll_fenshu2 for the second. A change to the per-dose steps has
                    // to be repeated in every slot of every size branch.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.GONE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }

                } else if (dosage.size() == 3) {
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    holder_fuyao.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String san = dosage.get(2);
                    if (san.contains(".")) {
                        String sanshu = san.substring(0, san.indexOf("."));
                        String sanfenshu = san.substring(san.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu3.setText(sanshu);
                        if ("0".equals(sanshu)) {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sanfenshu)) {
                            holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else if ("25".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("5".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("2");
                            } else if ("75".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("3");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("6".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("2");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu3.setText(san);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu3.setText(san);
                        holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 4) {
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_si.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    holder_fuyao.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    holder_fuyao.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String san = dosage.get(2);
                    if (san.contains(".")) {
                        String sanshu = san.substring(0, san.indexOf("."));
                        String sanfenshu = san.substring(san.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu3.setText(sanshu);
                        if ("0".equals(sanshu)) {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sanfenshu)) {
                            holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else if ("25".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("5".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("2");
                            } else if ("75".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("3");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("6".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("2");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu3.setText(san);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu3.setText(san);
                        holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                    }
                    String si = dosage.get(3);
                    if (si.contains(".")) {
                        String sishu = si.substring(0, si.indexOf("."));
                        String sifenshu = si.substring(si.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu4.setText(sishu);
                        if ("0".equals(sishu)) {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sifenshu)) {
                            holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else if ("25".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("5".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("2");
                            } else if ("75".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("3");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("6".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("2");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu4.setText(si);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu4.setText(si);
                        holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 5) {
                    // Five is the largest count that gets rows, matching the five slots in
                    // ViewHolderchild_fuyao.
                    holder_fuyao.ll_yi.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_er.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_san.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_si.setVisibility(View.VISIBLE);
                    holder_fuyao.ll_wu.setVisibility(View.VISIBLE);

                    holder_fuyao.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                    holder_fuyao.tv_fuyao_shijian_er.setText(perform_time.get(1));
                    holder_fuyao.tv_fuyao_shijian_san.setText(perform_time.get(2));
                    holder_fuyao.tv_fuyao_shijian_si.setText(perform_time.get(3));
                    holder_fuyao.tv_fuyao_shijian_wu.setText(perform_time.get(4));
                    String yi = dosage.get(0);
                    if (yi.contains(".")) {
                        String yishu = yi.substring(0, yi.indexOf("."));
                        String yifenshu = yi.substring(yi.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu1.setText(yishu);
                        if ("0".equals(yishu)) {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(yifenshu)) {
                            holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu1.setVisibility(View.VISIBLE);
                            if ("3".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else if ("25".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("5".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("1");
                                holder_fuyao.tv_fenmu1.setText("2");
                            } else if ("75".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("3");
                                holder_fuyao.tv_fenmu1.setText("4");
                            } else if ("6".equals(yifenshu)) {
                                holder_fuyao.tv_fenzi1.setText("2");
                                holder_fuyao.tv_fenmu1.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu1.setText(yi);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu1.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu1.setText(yi);
                        holder_fuyao.ll_fenshu1.setVisibility(View.GONE);
                    }
                    String er = dosage.get(1);
                    if (er.contains(".")) {
                        String ershu = er.substring(0, er.indexOf("."));
                        String erfenshu = er.substring(er.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu2.setText(ershu);
                        if ("0".equals(ershu)) {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(erfenshu)) {
                            holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu2.setVisibility(View.VISIBLE);
                            if ("3".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else if ("25".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("5".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("1");
                                holder_fuyao.tv_fenmu2.setText("2");
                            } else if ("75".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("3");
                                holder_fuyao.tv_fenmu2.setText("4");
                            } else if ("6".equals(erfenshu)) {
                                holder_fuyao.tv_fenzi2.setText("2");
                                holder_fuyao.tv_fenmu2.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu2.setText(er);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu2.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu2.setText(er);
                        holder_fuyao.ll_fenshu2.setVisibility(View.GONE);
                    }
                    String san = dosage.get(2);
                    if (san.contains(".")) {
                        String sanshu = san.substring(0, san.indexOf("."));
                        String sanfenshu = san.substring(san.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu3.setText(sanshu);
                        if ("0".equals(sanshu)) {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sanfenshu)) {
                            holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu3.setVisibility(View.VISIBLE);
                            if ("3".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else if ("25".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("5".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("1");
                                holder_fuyao.tv_fenmu3.setText("2");
                            } else if ("75".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("3");
                                holder_fuyao.tv_fenmu3.setText("4");
                            } else if ("6".equals(sanfenshu)) {
                                holder_fuyao.tv_fenzi3.setText("2");
                                holder_fuyao.tv_fenmu3.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu3.setText(san);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu3.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu3.setText(san);
                        holder_fuyao.ll_fenshu3.setVisibility(View.GONE);
                    }
                    String si = dosage.get(3);
                    if (si.contains(".")) {
                        String sishu = si.substring(0, si.indexOf("."));
                        String sifenshu = si.substring(si.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu4.setText(sishu);
                        if ("0".equals(sishu)) {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(sifenshu)) {
                            holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu4.setVisibility(View.VISIBLE);
                            if ("3".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else if ("25".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("5".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("1");
                                holder_fuyao.tv_fenmu4.setText("2");
                            } else if ("75".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("3");
                                holder_fuyao.tv_fenmu4.setText("4");
                            } else if ("6".equals(sifenshu)) {
                                holder_fuyao.tv_fenzi4.setText("2");
                                holder_fuyao.tv_fenmu4.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu4.setText(si);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu4.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu4.setText(si);
                        holder_fuyao.ll_fenshu4.setVisibility(View.GONE);
                    }
                    String wu = dosage.get(4);
                    if (wu.contains(".")) {
                        String wushu = wu.substring(0, wu.indexOf("."));
                        String wufenshu = wu.substring(wu.indexOf(".") + 1);
                        holder_fuyao.tv_zhengshu5.setText(wushu);
                        if ("0".equals(wushu)) {
                            holder_fuyao.tv_zhengshu5.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.tv_zhengshu5.setVisibility(View.VISIBLE);
                        }
                        if ("0".equals(wufenshu)) {
                            holder_fuyao.ll_fenshu5.setVisibility(View.GONE);
                        } else {
                            holder_fuyao.ll_fenshu5.setVisibility(View.VISIBLE);
                            if ("3".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("1");
                                holder_fuyao.tv_fenmu5.setText("3");
                            } else if ("25".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("1");
                                holder_fuyao.tv_fenmu5.setText("4");
                            } else if ("5".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("1");
                                holder_fuyao.tv_fenmu5.setText("2");
                            } else if ("75".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("3");
                                holder_fuyao.tv_fenmu5.setText("4");
                            } else if ("6".equals(wufenshu)) {
                                holder_fuyao.tv_fenzi5.setText("2");
                                holder_fuyao.tv_fenmu5.setText("3");
                            } else {
                                holder_fuyao.ll_fenshu5.setVisibility(View.GONE);
                                holder_fuyao.tv_zhengshu5.setVisibility(View.VISIBLE);
                                holder_fuyao.tv_zhengshu5.setText(wu);
                            }
                        }
                    } else {
                        holder_fuyao.tv_zhengshu5.setVisibility(View.VISIBLE);
                        holder_fuyao.tv_zhengshu5.setText(wu);
                        holder_fuyao.ll_fenshu5.setVisibility(View.GONE);
                    }
                } else if (dosage.size() == 0) {
                    // With no doses, all five rows are hidden and no times are read.
                    holder_fuyao.ll_yi.setVisibility(View.GONE);
                    holder_fuyao.ll_er.setVisibility(View.GONE);
                    holder_fuyao.ll_san.setVisibility(View.GONE);
                    holder_fuyao.ll_si.setVisibility(View.GONE);
                    holder_fuyao.ll_wu.setVisibility(View.GONE);
                }
            } else {
                if (type == 1) {
                    // Sport rows use their own layout and holder, created on first use and reused
                    // through the tag afterwards.
                    if (convertView == null) {
                        holder_yundong = new ViewHolderchild_yundong();
                        convertView = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_yundong, null);
                        holder_yundong.iv_yundong_pic = (ImageView) convertView.findViewById(R.id.iv_yundong_pic);
                        holder_yundong.tv_yundong_name = (TextView) convertView.findViewById(R.id.tv_yundong_name);
                        holder_yundong.tv_yundong_leixing = (TextView) convertView.findViewById(R.id.tv_yundong_leixing);
                        holder_yundong.tv_zhidaoshipin = (TextView) convertView.findViewById(R.id.tv_zhidaoshipin);
                        holder_yundong.tv_shebei_leixing = (TextView) convertView.findViewById(R.id.tv_shebei_leixing);
                        holder_yundong.tv_yundong_pinci = (TextView) convertView.findViewById(R.id.tv_yundong_pinci);
                        holder_yundong.tv_yundong_shijian = (TextView) convertView.findViewById(R.id.tv_yundong_shijian);
                        holder_yundong.tv_yundong_shichang = (TextView) convertView.findViewById(R.id.tv_yundong_shichang);
                        convertView.setTag(holder_yundong);
                    } else {
                        holder_yundong = (ViewHolderchild_yundong) convertView.getTag();
                    }
                    String frequency_yundong_celiang = "";
                    // 有氧运动 shows the sport tag in brackets and the video name, or 无 when it is
                    // empty. 抗阻运动 shows the same video text, but shows the tag only when a video
                    // name exists and （弹力带操） otherwise. Any other sport type clears the tag and
                    // shows 无. The video name must be non-null for both of the first two types.
                    if ("有氧运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        holder_yundong.tv_yundong_leixing.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getSports_tag() + "）");
                        if (!datas.get(groupPosition).getContent().get(childPosition).getVideo_name().equals("")) {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：" + datas.get(groupPosition).getContent().get(childPosition).getVideo_name());
                        } else {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：无");
                        }
                    } else if ("抗阻运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        if (!datas.get(groupPosition).getContent().get(childPosition).getVideo_name().equals("")) {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：" + datas.get(groupPosition).getContent().get(childPosition).getVideo_name());
                        } else {
                            holder_yundong.tv_zhidaoshipin.setText("指导视频：无");
                        }
                        if (!datas.get(groupPosition).getContent().get(childPosition).getVideo_name().equals("")) {
                            holder_yundong.tv_yundong_leixing.setText("（" + datas.get(groupPosition).getContent().get(childPosition).getSports_tag() + "）");
                        } else {
                            holder_yundong.tv_yundong_leixing.setText("（弹力带操）");
                        }
                    } else {
                        holder_yundong.tv_yundong_leixing.setText("");
                        holder_yundong.tv_zhidaoshipin.setText("指导视频：无");
                    }
                    holder_yundong.tv_shebei_leixing.setText("设备类型：" + datas.get(groupPosition).getContent().get(childPosition).getDevice_type());
                    String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                    if (frequency.contains("1")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "一、";
                    }
                    if (frequency.contains("2")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "二、";
                    }
                    if (frequency.contains("3")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "三、";
                    }
                    if (frequency.contains("4")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "四、";
                    }
                    if (frequency.contains("5")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "五、";
                    }
                    if (frequency.contains("6")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "六、";
                    }
                    if (frequency.contains("0")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "日";
                    }
                    // Sport frequency follows the same day-digit rules as the drug frequency,
                    // including the two exact 每天 strings and the need for at least one day.
                    if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                        holder_yundong.tv_yundong_pinci.setText("运动频次：" + "每天");
                    } else {
                        if (!frequency.contains("0")) {
                            holder_yundong.tv_yundong_pinci.setText("运动频次：" + "周" + frequency_yundong_celiang.substring(0, frequency_yundong_celiang.length() - 1));
                        } else {
                            holder_yundong.tv_yundong_pinci.setText("运动频次：" + "周" + frequency_yundong_celiang);
                        }
                    }
                    holder_yundong.tv_yundong_shijian.setText("运动时间：" + datas.get(groupPosition).getContent().get(childPosition).getSports_time());
                    holder_yundong.tv_yundong_shichang.setText("运动时长：" + datas.get(groupPosition).getContent().get(childPosition).getSports_last());
                    // The row title is the sports_type text; the tag shown in the bracket above
                    // comes from sports_tag.
                    holder_yundong.tv_yundong_name.setText(datas.get(groupPosition).getContent().get(childPosition).getSports_type());

                    // For 有氧运动 the icon is chosen by sports_tag. "健身器材 " ends with a space, so
                    // only a tag with that trailing space matches it.
                    if ("有氧运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        if ("步行".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_aerobic);
                        } else if ("健身操".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_ymnastics);
                        } else if ("游泳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_swiming);
                        } else if ("固定踏车".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_bicycle);
                        } else if ("健身器材 ".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jianshenqixie);
                        } else if ("间歇高强度".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jxgqd);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("慢跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_manpao);
                        } else if ("快跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_kp);
                        } else if ("跑步机".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_readmill);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("哑铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_arbell);
                        } else if ("杠铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_gangling);
                        }
                    } else if ("抗阻运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        if ("步行".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_aerobic);
                        } else if ("健身操".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_ymnastics);
                        } else if ("游泳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_swiming);
                        } else if ("固定踏车".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_bicycle);
                        } else if ("健身器材 ".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jianshenqixie);
                        } else if ("间歇高强度".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_jxgqd);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("球类运动".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_ball);
                        } else if ("慢跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_manpao);
                        } else if ("快跑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_kp);
                        } else if ("跑步机".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_readmill);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("跳绳".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_tiaosheng);
                        } else if ("俯卧撑".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_push_up);
                        } else if ("哑铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_arbell);
                        } else if ("杠铃".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_tag())) {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_gangling);
                        } else {
                            holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_lastic_band);
                        }
                    } else if ("柔韧性训练".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_lexible);
                    } else if ("平衡训练".equals(datas.get(groupPosition).getContent().get(childPosition).getSports_type())) {
                        holder_yundong.iv_yundong_pic.setBackgroundResource(R.drawable.icon_member_template_balance);
                    }
                } else if (type == 2) {
                    // Measure rows use their own layout and holder, created on first use and
                    // reused through the tag afterwards.
                    if (convertView == null) {
                        holder_celiang = new ViewHolderchild_celiang();
                        convertView = View.inflate(ChuangJianMuBanXiangQingCGActivity.this, R.layout.item_chuangjianmuban_cg_child_celiang, null);
                        holder_celiang.tv_celiang_name = (TextView) convertView.findViewById(R.id.tv_celiang_name);
                        holder_celiang.tv_celiang_pinci = (TextView) convertView.findViewById(R.id.tv_celiang_pinci);
                        holder_celiang.tv_celiang_shijian = (TextView) convertView.findViewById(R.id.tv_celiang_shijian);
                        holder_celiang.iv_celiang_pic = (ImageView) convertView.findViewById(R.id.iv_celiang_pic);
                        convertView.setTag(holder_celiang);
                    } else {
                        holder_celiang = (ViewHolderchild_celiang) convertView.getTag();
                    }
                    // measure_type codes 1 to 7 and 9 each set a label and an icon; any other code
                    // keeps what the row already shows.
                    if ("1".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量血压");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_blood_pressure);
                    } else if ("2".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量心率");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_heart_rate);
                    } else if ("3".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量心电");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_heart_huiyuan);
                    } else if ("4".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量血氧");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_xueyang);
                    } else if ("5".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量体重");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_member_template_weight);
                    } else if ("6".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量血糖");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_youyangy);
                    } else if ("7".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        // Code "7" has no icon of its own, so its icon is cleared.
                        holder_celiang.tv_celiang_name.setText("测量血脂");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(0);
                    } else if ("9".equals(datas.get(groupPosition).getContent().get(childPosition).getMeasure_type())) {
                        holder_celiang.tv_celiang_name.setText("测量INR");
                        holder_celiang.iv_celiang_pic.setBackgroundResource(R.drawable.icon_ehabilitation_template_inr);
                    }
                    // Measure frequency follows the same day-digit rules as the drug and sport
                    // rows.
                    String frequency_yundong_celiang = "";
                    String frequency = datas.get(groupPosition).getContent().get(childPosition).getFrequency();
                    if (frequency.contains("1")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "一、";
                    }
                    if (frequency.contains("2")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "二、";
                    }
                    if (frequency.contains("3")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "三、";
                    }
                    if (frequency.contains("4")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "四、";
                    }
                    if (frequency.contains("5")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "五、";
                    }
                    if (frequency.contains("6")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "六、";
                    }
                    if (frequency.contains("0")) {
                        frequency_yundong_celiang = frequency_yundong_celiang + "日";
                    }
                    if (frequency.equals("0,1,2,3,4,5,6") || frequency.equals("1,2,3,4,5,6,0")) {
                        holder_celiang.tv_celiang_pinci.setText("测量频次：" + "每天");
                    } else {
                        if (!frequency.contains("0")) {
                            holder_celiang.tv_celiang_pinci.setText("测量频次：" + "周" + frequency_yundong_celiang.substring(0, frequency_yundong_celiang.length() - 1));
                        } else {
                            holder_celiang.tv_celiang_pinci.setText("测量频次：" + "周" + frequency_yundong_celiang);
                        }
                    }

                    // Times are joined with "/" and the trailing slash is cut, so ["07:00",
                    // "19:00"] gives 07:00/19:00. An empty list leaves the builder empty and
                    // substring(0, -1) throws, so at least one time is required.
                    List<String> perform_time = datas.get(groupPosition).getContent().get(childPosition).getPerform_time();
                    StringBuilder str = new StringBuilder();
                    for (int i = 0; i < perform_time.size(); i++) {
                        str.append(perform_time.get(i) + "/");
                    }
                    String shijian = str.substring(0, str.length() - 1);
                    holder_celiang.tv_celiang_shijian.setText("测量时间：" + shijian);

                } else if (type == 3) {
                    // Assess children get a new, empty View on each call; their information is
                    // shown in the group title instead.
                    return new View(ChuangJianMuBanXiangQingCGActivity.this);
                }
            }

            return convertView;
        }

        /**
         * Cached views for a measure row, stored in the row's tag so a reused row skips
         * findViewById.
         */
        public class ViewHolderchild_celiang {
            TextView tv_celiang_name;
            TextView tv_celiang_pinci;
            TextView tv_celiang_shijian;
            ImageView iv_celiang_pic;
        }

        /**
         * Cached views for a sport row, stored in the row's tag so a reused row skips
         * findViewById.
         */
        public class ViewHolderchild_yundong {
            TextView tv_yundong_name;
            TextView tv_yundong_leixing;
            TextView tv_shebei_leixing;
            TextView tv_yundong_pinci;
            TextView tv_yundong_shijian;
            TextView tv_yundong_shichang;
            ImageView iv_yundong_pic;
            TextView tv_zhidaoshipin;
        }

        /**
         * Must exceed every value that getGroupType returns for a known type; 4 covers 0 to 3.
         */
        @Override
        public int getGroupTypeCount() {
            return 4;
        }

        /**
         * Must exceed every value that getChildType returns for a known type; 4 covers 0 to 3.
         */
        @Override
        public int getChildTypeCount() {
            return 4;
        }
        /**
         * IDs are plain positions that change when the data is reloaded, so the adapter does not
         * report them as stable.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Cached views for a drug row: five dose slots, each with a time, an integer part, a
         * numerator, a denominator and a fraction container, plus the name, spec and frequency
         * texts.
         */
        public class ViewHolderchild_fuyao {
            LinearLayout ll_yi;
            LinearLayout ll_er;
            LinearLayout ll_san;
            LinearLayout ll_si;
            LinearLayout ll_wu;
            View view_fenshuxian1;
            View view_fenshuxian2;
            View view_fenshuxian3;
            View view_fenshuxian4;
            View view_fenshuxian5;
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
            TextView tv_guige_fuyaofangshi;
            TextView tv_fuyao_shuliang_jiliang_yi;
            TextView tv_fuyao_shuliang_jiliang_er;
            TextView tv_fuyao_shuliang_jiliang_san;
            TextView tv_fuyao_shuliang_jiliang_si;
            TextView tv_fuyao_shuliang_jiliang_wu;
            TextView tv_yaopin_name;
            TextView  tv_fuyao_pinci;
            TextView  tv_fenzi1;
            TextView  tv_fenzi2;
            TextView  tv_fenzi3;
            TextView  tv_fenzi4;
            TextView  tv_fenzi5;
            TextView  tv_zhengshu1;
            TextView  tv_zhengshu2;
            TextView  tv_zhengshu3;
            TextView  tv_zhengshu4;
            TextView  tv_zhengshu5;
            TextView  tv_fenmu1;
            TextView  tv_fenmu2;
            TextView  tv_fenmu3;
            TextView  tv_fenmu4;
            TextView  tv_fenmu5;

            LinearLayout ll_fenshu1;
            LinearLayout ll_fenshu2;
            LinearLayout ll_fenshu3;
            LinearLayout ll_fenshu4;
            LinearLayout ll_fenshu5;

        }

        /**
         * Every child reports itself as selectable.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * The group ID is the group's position, and the child ID below is the child's position
         * within its group.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }
    }

}

/*
 * Shows one ECG record opened from a message. onCreate reads ecg_id, notice_id, read_status and
 * rehab_id from the launching Intent, may mark the notice read, and binds the views. It then posts
 * a detail request whose reply fills the screen and attaches every click handler that needs the
 * record. A non-empty rehab_id turns the footer into the treatment-task choice, which reports
 * through rehab_save; otherwise the plain ECG footer is shown. Levels 3 and 4 add an action
 * button: level 3 leads to a help page after location checks, and level 4 starts a new capture
 * through jumpEcg, rentDevice and dataCollectAction using the binding saved under the ECGMAC
 * preference.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.EcgDetail;
import com.rennevex.knxmember.bean.EcgImageBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.dialogs.SelfDialogPay;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.ecg.EcgPlayBackUtil;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.BindHeartInstrumentFirstActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.NewSeekHelpActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.HoterFamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptTitleDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgPictureActivity;
import com.rennevex.knxmember.utils.CommonUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import de.greenrobot.event.EventBus;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsMessageEcgDetailsActivity extends AppCompatActivity {

    /**
     * Record id taken from the launching Intent and sent as the ecg_id parameter of the detail
     * request; it is not checked before the request is built.
     */
    private String ecg_id;
    /**
     * Message id that visit() posts to mark the message read; it is used only when read_status is
     * "0" and the id is non-empty.
     */
    private String notice_id;
    private ImageLoader imageLoader;
    private Intent intent;
    /**
     * Read flag from the Intent: "0" triggers visit(), while null or any other value skips it.
     */
    private String read_status;

    private String diag_time = "";//评估时间
    private String image_name = "";// 心电图图片名称
    /**
     * Filled from the detail response together with image_name, diag_time, text_default_doctor and
     * doctor; the handlers in this class read the same values from the captured bean instead of
     * these fields.
     */
    private String ecg_data = "";
    /**
     * Holds the most recent dialog made by load(); the image-URL callback dismisses whichever
     * instance the field holds when the reply arrives.
     */
    private LoadingDialog load;
    private String text_default_doctor = "";
    private String doctor = "";

    /**
     * Tapping this text behaves like contentExplain: both open the explanation page built from
     * contentInfo, but only contentExplain records an analytics event.
     */
    @BindView(R.id.message_text)
    TextView message_text;//查看内容解释
    @BindView(R.id.family_name)
    TextView family_name;

    /**
     * Each call builds and shows a new dialog and overwrites the field, so whoever calls it must
     * dismiss through the field on every outcome of the request that follows.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set to dark text on the title colour before the layout is inflated.
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_message_details);
        // Binding has to happen before initView and the detail request, because both use the
        // @BindView fields declared further down the class.
        ButterKnife.bind(this);
        imageLoader = ImageLoader.getInstance();
        // The image loader singleton is initialised with the default configuration each time the
        // screen is created.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        PayAddActivity.addecgActivity(this);
        intent = getIntent();
        ecg_id = intent.getStringExtra("ecg_id");
        notice_id = intent.getStringExtra("notice_id");
        read_status = intent.getStringExtra("read_status");
        // rehab_id is declared among the later fields; here it only picks the footer, and jumpEcg
        // later clears it before any new capture starts.
        rehab_id = intent.getStringExtra("rehab_id");
        // Only an unread notice ("0") with a non-empty notice_id is reported as read; the reply is
        // only logged, so the screen never waits on it.
        if (read_status != null && read_status.equals("0")) {
            if (notice_id != null && !"".equals(notice_id)) {
                visit();
            }
        }
        // initView runs before the request, so the explanation handlers exist from the start; they
        // return early until the response sets contentInfo.
        initView();
        // The request is asynchronous, so the layout defaults stay visible until the callback
        // fills the views.
        getEcg_detail(ecg_id);

        // 就医任务（true ） 我的心电（false ）
        if (rehab_id != null && !"".equals(rehab_id)) {
            // A non-empty rehab_id means the screen serves a treatment task: the yes/no near-by
            // treatment footer is shown and the title changes; null or empty shows the plain ECG
            // footer.
            medical_Treatment_lin2.setVisibility(View.VISIBLE);//底部就医任务
            medical_Treatment_lin1.setVisibility(View.GONE);
            title.setText("就医任务");
        } else {
            medical_Treatment_lin2.setVisibility(View.GONE);
            medical_Treatment_lin1.setVisibility(View.VISIBLE);
            title.setText("心电详情");
        }
    }

    /**
     * These views are declared after onCreate, but ButterKnife.bind fills them there before
     * initView or any callback touches them.
     */
    @BindView(R.id.title)
    MyTextView title;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.emergency_status_handle)
    TextView emergency_status_handle;
    /**
     * The badge image whose background shows the emergency level; the detail callback sets it for
     * levels 1 to 4 only.
     */
    @BindView(R.id.tv_rank)
    ImageView tv_rank;
    /**
     * Action button below the level: hidden for levels 1 and 2, shown red with a help action for
     * 3, and shown grey with a re-capture action for 4.
     */
    @BindView(R.id.ecg_type)
    TextView ecg_type;
    @BindView(R.id.tv_ecg_type)
    TextView tv_ecg_type;
    @BindView(R.id.contentExplain)
    TextView contentExplain;//查看解释
    @BindView(R.id.relative_image)
    RelativeLayout relative_image;
    @BindView(R.id.image_v1)
    ImageView image_v1;
    @BindView(R.id.image_v2)
    ImageView image_v2;
    /**
     * Styled only in the level 4 branch; every other level keeps its layout look.
     */
    @BindView(R.id.az_tixing)
    TextView az_tixing;//按住体验
    @BindView(R.id.message_physiclal_status_text)
    TextView message_physiclal_status_text;


    @BindView(R.id.tv_gather_time)
    TextView tv_gather_time;//采集时间
    @BindView(R.id.tv_time)
    TextView tv_time;//上传时间
    @BindView(R.id.tv_time1)
    TextView tv_time1;//评估时间
    @BindView(R.id.tv_time2)
    TextView tv_time2;//指定医生审核时间


    /**
     * Report button that opens the ECG image. setBelowView picks its background per level, and the
     * level 4 branch then sets it again.
     */
    @BindView(R.id.tv_paly1)
    TextView tv_paly1;//医生详情报告
    @BindView(R.id.tv_ecg_paly)
    TextView tv_ecg_paly;//心电详情
    @BindView(R.id.tv_qianfa_jigou)
    TextView tv_qianfa_jigou;//签发机构
    @BindView(R.id.ll_zx_doctor)
    LinearLayout ll_zx_doctor;//线下就医
    @BindView(R.id.image_ecg_paly)
    ImageView image_ecg_paly;//心电详情图片


    @BindView(R.id.medical_Treatment_lin1)
    LinearLayout medical_Treatment_lin1;//心电详情
    @BindView(R.id.medical_Treatment_lin2)
    LinearLayout medical_Treatment_lin2;//就医
    @BindView(R.id.medical_Treatment_No)
    TextView medical_Treatment_No;//未就近就医
    @BindView(R.id.medical_Treatment_Yes)
    TextView medical_Treatment_Yes;//已就近就医


    @BindView(R.id.tv_sex_age)
    TextView tv_sex_age;//性别年龄

    /**
     * The field name differs from its view id tv_paly; the detail callback wires it to playback of
     * the record's own data.
     */
    @BindView(R.id.tv_paly)
    LinearLayout tv_play;//心电回放
    @BindView(R.id.tv_med_history)
    TextView tv_med_history;//既往病史


    private SelfDialogPay messageDialog;
    private CommonUtils commonUtils;
    /**
     * Device binding parsed from the ECGMAC preference by jumpEcg; it is separate from the local
     * EcgDetail bean captured in the detail callback.
     */
    private BindBean bean;
    /**
     * Treatment-task id from the Intent, passed to rehab_save by both footer buttons and to
     * ConnectEcgActivity. Every path from jumpEcg into dataCollectAction first sets it to "",
     * including the success reply in rentDevice, so a capture started here carries an empty id.
     */
    private String rehab_id;
    /**
     * Diagnosis text from the detail response. It stays null until a successful reply, and while
     * null both explanation handlers return without doing anything.
     */
    private String contentInfo;
    /**
     * Kept in a field so that its anonymous button listeners can dismiss it.
     */
    private SelfDialog selfDialog;

    /**
     * Attaches the handlers that don't depend on the response: the back button, the offline-visit
     * row and the two explanation links.
     */
    private void initView() {
        commonUtils = new CommonUtils(this);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before finishing, a Message with what = Urls.SUCCESSFUL is posted on the default
                // EventBus so subscribers learn the screen closed; its obj is the anonymous
                // listener (this inside the inner class), not the activity.
                Message msg = new Message();
                msg.what = Urls.SUCCESSFUL;
                msg.obj = this;
                EventBus.getDefault().post(msg);
                finish();
            }
        });

        ll_zx_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OnClickUtils.isNotFastClick()) {
                    return;
                }
            }
        });


        //查看内容解释
        contentExplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that OnClickUtils.isNotFastClick rejects are dropped here, before any
                // network check or analytics.
                if (!OnClickUtils.isNotFastClick()) {
                    return;
                }
                // The offline check comes before the analytics call, so no event is recorded when
                // there is no network.
                if (!ProjectUtil.isNetworkAvailable(NewsMessageEcgDetailsActivity.this)) {
                    Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

                    return;
                }
                // ae    AEA008内容解释－心电消息详情

                MobclickAgent.onEvent(NewsMessageEcgDetailsActivity.this, "AEA008");
                // contentInfo is set only after a successful detail reply, so taps before then do
                // nothing.
                if (contentInfo == null) {
                    return;
                }
                Intent intent = new Intent(NewsMessageEcgDetailsActivity.this, InformationDetailsActivity.class);
                // Newlines become full-width semicolons before URL encoding, so a diagnosis "A\nB"
                // is sent as the single query value "A；B", encoded and appended to
                // Urls.ContentExplain.
                intent.putExtra("url", Urls.ContentExplain + Uri.encode(contentInfo.replace("\n", "；")));
                intent.putExtra("title", "内容解释");
                startActivity(intent);
            }
        });
        message_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks and destination as contentExplain, but without the analytics event.
                if (!OnClickUtils.isNotFastClick()) {
                    return;
                }
                if (!ProjectUtil.isNetworkAvailable(NewsMessageEcgDetailsActivity.this)) {
                    Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (contentInfo == null) {
                    return;
                }
                Intent intent = new Intent(NewsMessageEcgDetailsActivity.this, InformationDetailsActivity.class);
                intent.putExtra("url", Urls.ContentExplain + Uri.encode(contentInfo.replace("\n", "；")));
                intent.putExtra("title", "内容解释");
                startActivity(intent);
            }
        });
    }

    // 已读接口
    private void visit() {
        // Fire-and-forget request: a code 0 reply is only logged, a failed request toasts, and a
        // non-JSON reply is only printed.
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getEcgMessageVisitUrl(this))
                .addParams("notice_id", notice_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read as a string here on the worker side; onResponse
                        // receives that string as an Object and converts it back with toString().
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        Log.i("lkh", "===" + response.toString());
                        String result = response.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // optInt returns 0 when code is missing, so a JSON reply without a
                            // code is logged as a success.
                            if (code == 0) {
                                Log.i("lkh", "成功");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


    /**
     * Loads the ECG record and fills every view from it. Click handlers created here capture the
     * local final bean, so they always act on this response's data. On a non-zero code the
     * server's msg is toasted and no handlers are attached. A JSON parse error is printed and toasted.
     */
    private void getEcg_detail(String ecg_id) {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getEcg_Detail(this))
                .addParams("ecg_id", ecg_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String string = response.toString();
                        // The raw reply is logged in full before parsing.
                        Log.e("-----------", "-----------" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // optInt yields 0 for a missing or non-numeric code, so such a reply
                            // takes the success branch and is parsed with Gson.
                            if (code == 0) {
                                // The same string is parsed again into EcgDetail; the local is
                                // final so that every handler attached below captures this one
                                // reply.
                                final EcgDetail bean = new Gson().fromJson(string, EcgDetail.class);
                                doctor = bean.getDatas().getDoctor();
                                // The issuing institution replaces the layout text only when the
                                // reply has a non-empty name.
                                if (bean.getDatas().getCenter_name() != null && !"".equals(bean.getDatas().getCenter_name())) {
                                    tv_qianfa_jigou.setText(bean.getDatas().getCenter_name());// 签发机构
                                }
                                ecg_data = bean.getDatas().getEcg_data();//心电数据
                                image_name = bean.getDatas().getImage_name();//心电图图片名称
                                diag_time = bean.getDatas().getDiag_time();//评估时间
                                text_default_doctor = bean.getDatas().getText_default_doctor();//机构医生

                                // Only an empty history gets the placeholder 无; any other value,
                                // null included, is passed straight to setText.
                                if (!"".equals(bean.getDatas().getMed_history())) {
                                    tv_med_history.setText(bean.getDatas().getMed_history());//既往病史
                                } else {
                                    tv_med_history.setText("无");
                                }
                                String dh_name;
                                // Sex code "1" maps to 男, "2" to 女 and anything else to 未知; for
                                // example, sex "2" with age 63 displays as （女/63岁）.
                                if ("1".equals(bean.getDatas().getSex())) {
                                    dh_name = "男";
                                } else if ("2".equals(bean.getDatas().getSex())) {
                                    dh_name = "女";
                                } else {
                                    dh_name = "未知";
                                }
                                tv_sex_age.setText("（" + dh_name + "/" + bean.getDatas().getAge() + "岁）");

                                // Names longer than 10 characters keep their first 10 and get
                                // "..." added, so a 12-character name shows as 13 characters.
                                if (bean.getDatas().getMember_name().length() > 10) {
                                    family_name.setText(bean.getDatas().getMember_name().substring(0, 10) + "...");
                                } else {
                                    family_name.setText(bean.getDatas().getMember_name());
                                }

                                // A present time must have at least 16 characters, and its first
                                // 16 follow the label. A missing or empty capture, upload or
                                // assessment time hides its view entirely.
                                if (bean.getDatas().getExam_time() != null && !"".equals(bean.getDatas().getExam_time())) {
                                    tv_gather_time.setText("采集：" + bean.getDatas().getExam_time().substring(0, 16));//采集时间
                                } else {
                                    tv_gather_time.setVisibility(View.GONE);
                                }
                                if (bean.getDatas().getRequest_time() != null && !"".equals(bean.getDatas().getRequest_time())) {
                                    tv_time.setText("上传：" + bean.getDatas().getRequest_time().substring(0, 16));//上传时间
                                } else {
                                    tv_time.setVisibility(View.GONE);
                                }
                                if (bean.getDatas().getDiag_time() != null && !"".equals(bean.getDatas().getDiag_time())) {
                                    tv_time1.setText("评估：" + bean.getDatas().getDiag_time().substring(0, 16));//评估时间
                                } else {
                                    tv_time1.setVisibility(View.GONE);
                                }
                                // Unlike the other three times, a missing review time keeps its
                                // view and shows the pending text 待审核.
                                if (bean.getDatas().getVerify_time() != null && !"".equals(bean.getDatas().getVerify_time())) {
                                    tv_time2.setText("审核：" + bean.getDatas().getVerify_time().substring(0, 16));//指定医生审核时间
                                } else {
                                    tv_time2.setText("审核：待审核");
                                }

                                // Handled like the history: only an empty string gets the
                                // placeholder 未填写.
                                if (!"".equals(bean.getDatas().getPhys_sign())) {
                                    message_physiclal_status_text.setText(bean.getDatas().getPhys_sign());//体征信息
                                } else {
                                    message_physiclal_status_text.setText("未填写");//体征信息
                                }
                                // The level drives both the footer colouring in setBelowView and
                                // the header styling below; a null level leaves the layout
                                // defaults and attaches no ecg_type handler.
                                if (bean.getDatas().getEmergency() != null) {
                                    // setBelowView knows levels 0, 1, 2, 3 and 5, while the
                                    // branches below handle 1 to 4. Level 4 therefore gets no tint
                                    // from setBelowView, only its own report background, and
                                    // levels 0 and 5 get footer styling only.
                                    setBelowView(bean.getDatas().getEmergency());// 底部view
                                    // Level 1 hides the action button, shows 普通 and uses the
                                    // shared link styling in blue.
                                    if ("1".equals(bean.getDatas().getEmergency())) {
                                        tv_rank.setBackgroundResource(R.mipmap.putong1);
                                        emergency_status_handle.setText("请结合临床，不适随诊");
                                        ecg_type.setVisibility(View.GONE);
                                        tv_ecg_type.setText("普通");
                                        relative_image.setBackgroundResource(R.mipmap.putong);
                                        image_v2.setBackgroundResource(R.mipmap.putong_wen);
                                        image_v1.setBackgroundResource(R.drawable.icon_ecg_xq_right);
                                        contentExplain.setTextColor(Color.parseColor("#5A8EFC"));

                                    } else if ("2".equals(bean.getDatas().getEmergency())) {
                                        tv_rank.setBackgroundResource(R.mipmap.yujing1);
                                        emergency_status_handle.setText("建议尽早就医进一步诊治");
                                        tv_ecg_type.setText("预警");
                                        ecg_type.setVisibility(View.GONE);
                                        relative_image.setBackgroundResource(R.mipmap.yujing);
                                        image_v2.setBackgroundResource(R.mipmap.putong_wen);
                                        image_v1.setBackgroundResource(R.drawable.icon_ecg_xq_right);
                                        contentExplain.setTextColor(Color.parseColor("#5A8EFC"));

                                    } else if ("3".equals(bean.getDatas().getEmergency())) {
                                        tv_rank.setBackgroundResource(R.mipmap.weiji1);
                                        emergency_status_handle.setText("请即刻就医或拨打急救电话");
                                        tv_ecg_type.setText("危急");
                                        ecg_type.setVisibility(View.VISIBLE);
                                        ecg_type.setText("立即联系胸痛中心");
                                        ecg_type.setTextColor(Color.parseColor("#D51D1D"));
                                        relative_image.setBackgroundResource(R.mipmap.weiji);
                                        image_v2.setBackgroundResource(R.mipmap.putong_wen);
                                        image_v1.setBackgroundResource(R.drawable.icon_ecg_xq_right);
                                        contentExplain.setTextColor(Color.parseColor("#5A8EFC"));
                                        ecg_type.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                // The analytics event is sent before the fast-click
                                                // and network checks, so every tap is counted,
                                                // including the ones that are then dropped.
                                                MobclickAgent.onEvent(NewsMessageEcgDetailsActivity.this, "AEA004");
                                                if (!OnClickUtils.isNotFastClick()) {
                                                    return;
                                                }
                                                if (!ProjectUtil.isNetworkAvailable(NewsMessageEcgDetailsActivity.this)) {
                                                    Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // 只检查GPS定位开关
                                                if (((LocationManager) getSystemService(Context.LOCATION_SERVICE))
                                                        .isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                    // Coarse location is checked through PackageManager
                                                    // for the given package name. If it is granted, the
                                                    // help page opens; otherwise a toast appears and the
                                                    // app's settings page opens so the user can grant
                                                    // it.
                                                    if (getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                                                            "com.rennevex.knxmember") == PackageManager.PERMISSION_GRANTED) {
                                                        Intent intent1 = new Intent(NewsMessageEcgDetailsActivity.this, NewSeekHelpActivity.class);
                                                        startActivity(intent1);

                                                    } else {
                                                        Toast.makeText(NewsMessageEcgDetailsActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                                        Intent i = new Intent();
                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        // With SDK_INT 9 or higher, the app-details settings
                                                        // action is used with a package: URI for this app;
                                                        // the other branch names a settings activity by
                                                        // class.
                                                        if (Build.VERSION.SDK_INT >= 9) {
                                                            i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                                            i.setData(Uri.fromParts("package", getPackageName(), null));
                                                        } else if (Build.VERSION.SDK_INT <= 8) {
                                                            i.setAction(Intent.ACTION_VIEW);

                                                            i.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                                                            i.putExtra("com.android.settings.ApplicationPkgName", getPackageName());

                                                        }
                                                        startActivity(i);
                                                    }
                                                } else {
                                                    // When GPS is off, the toast is shown and
                                                    // location-source settings open; the help page opens
                                                    // only on a later tap, once GPS is on.
                                                    Toast.makeText(NewsMessageEcgDetailsActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent();
                                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                    } else if ("4".equals(bean.getDatas().getEmergency())) {
                                        tv_rank.setBackgroundResource(R.drawable.icon_ecg_xq_wfpg);

                                        tv_rank.setBackgroundResource(R.mipmap.wufa1);
                                        emergency_status_handle.setText("建议重新采集");
                                        tv_ecg_type.setText("无法评估");
                                        ecg_type.setVisibility(View.VISIBLE);
                                        ecg_type.setText("重新采集");
                                        ecg_type.setTextColor(Color.parseColor("#333333"));
                                        relative_image.setBackgroundResource(R.mipmap.wufa);
                                        image_v2.setBackgroundResource(R.mipmap.wufa_wen);
                                        image_v1.setBackgroundResource(R.drawable.disclosure_indicator);
                                        contentExplain.setTextColor(Color.parseColor("#999999"));
                                        // Level 4 also replaces the report button and the
                                        // hold-to-try backgrounds and darkens the hold-to-try
                                        // text, which no other level does.
                                        tv_paly1.setBackgroundResource(R.drawable.az_v2_a7);//查看详细报告
                                        az_tixing.setBackgroundResource(R.drawable.az_v2_a10);//按住体验
                                        az_tixing.setTextColor(Color.parseColor("#666666"));

                                        ecg_type.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (!OnClickUtils.isNotFastClick()) {
                                                    return;
                                                }
                                                // ae    AEA006   点击跳转连接心电，并判断是否有定位服务权限

                                                MobclickAgent.onEvent(NewsMessageEcgDetailsActivity.this, "AEA006");
                                                // On API 23 and above, a device with BLE must have
                                                // location on (GPS or network, through isGpsEnable)
                                                // before jumpEcg runs. Without BLE, or below API 23,
                                                // jumpEcg runs straight away.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                                                        if (!isGpsEnable(NewsMessageEcgDetailsActivity.this)) {
                                                            // 打开 opens location settings and 取消 only dismisses;
                                                            // neither button goes on to jumpEcg, so the user has
                                                            // to tap again.
                                                            final PromptDialog selfDialog = new PromptDialog(NewsMessageEcgDetailsActivity.this);
                                                            selfDialog.setMessage("连接设备需要打开系统定位开关");
                                                            selfDialog.setYesOnclickListener("打开", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                                                @Override
                                                                public void onYesClick() {
                                                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                                    startActivity(intent);
                                                                    selfDialog.dismiss();
                                                                }
                                                            });
                                                            selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                                                                @Override
                                                                public void onNoClick() {
                                                                    selfDialog.dismiss();
                                                                }
                                                            });
                                                            selfDialog.show();
                                                        } else {
                                                            jumpEcg();
                                                        }
                                                    } else {
                                                        jumpEcg();
                                                    }
                                                    // On API 23 and above, the coarse-location request
                                                    // follows the branch above on every tap, whether or
                                                    // not jumpEcg has already opened another screen.
                                                    if (ContextCompat.checkSelfPermission(NewsMessageEcgDetailsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                                        // 没有权限 动态申请权限
                                                        ActivityCompat.requestPermissions(NewsMessageEcgDetailsActivity.this,
                                                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                                                    }
                                                } else {
                                                    // 跳转页面
                                                    jumpEcg();
                                                }
                                            }
                                        });

                                    }
                                }
                                // Stored in the field so the explanation handlers from initView
                                // start working, and shown as the diagnosis text.
                                contentInfo = bean.getDatas().getDiagnosis();
                                tv_content.setText(contentInfo);
                                // 点击时候就医就近选项跳转出来
                                medical_Treatment_No.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!OnClickUtils.isNotFastClick()) {
                                            return;
                                        }
                                        // Status "2" records not treated and "1" records treated.
                                        // The body has three lines: upload time, diagnosis and the
                                        // choice, for example 上传时间：T, then 诊断结果：D, then 未就近就医.
                                        rehab_save(rehab_id, "2", "上传时间：" + bean.getDatas().getRequest_time() + "\n"
                                                + "诊断结果：" + bean.getDatas().getDiagnosis() + "\n" + "未就近就医");

                                    }
                                });

                                medical_Treatment_Yes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!OnClickUtils.isNotFastClick()) {
                                            return;
                                        }
                                        // Same request as the button above, with status "1" and
                                        // 已就近就医 as the last line of the body.
                                        rehab_save(rehab_id, "1", "上传时间：" + bean.getDatas().getRequest_time() + "\n" + "诊断结果：" + bean.getDatas().getDiagnosis() + "\n" + "已就近就医");
                                    }
                                });
                                tv_play.setOnClickListener(new View.OnClickListener() {//心电页面详情页面点击按钮跳回放页面，
                                    @Override
                                    public void onClick(View v) {
                                        if (!OnClickUtils.isNotFastClick()) {
                                            return;
                                        }
                                        MobclickAgent.onEvent(NewsMessageEcgDetailsActivity.this, "AEA009");
                                        // 回放请求网络跳转
                                        EcgPlayBackUtil.palyBackId(NewsMessageEcgDetailsActivity.this, bean.getDatas().getAi_ecg_id(), bean.getDatas().getAmplitude(), bean.getDatas().getEcg_data());

                                    }
                                });
                                tv_paly1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!OnClickUtils.isNotFastClick()) {
                                            return;
                                        }
                                        MobclickAgent.onEvent(NewsMessageEcgDetailsActivity.this, "AEA010");
                                        if (!ProjectUtil.isNetworkAvailable(NewsMessageEcgDetailsActivity.this)) {
                                            Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // 动态申请存储权限
                                        XXPermissions.with(NewsMessageEcgDetailsActivity.this)
                                                // 申请所需权限
                                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                                .interceptor(new PermissionsInterceptor())
                                                .request(new OnPermissionCallback() {

                                                    @Override
                                                    public void onGranted(List<String> permissions, boolean all) {
                                                        // all is false when part of the request was not
                                                        // granted; the tap then does nothing, and the denial
                                                        // dialog is left to onDenied.
                                                        if (all) {//图片地址不为空直接查看，为空时先请求图片地址
                                                            if (bean.getDatas().getImage_name() != null && !"".equals(bean.getDatas().getImage_name())) {
                                                                Intent intent = new Intent(NewsMessageEcgDetailsActivity.this, EcgPictureActivity.class);
                                                                // A name that contains "http" (which covers https)
                                                                // is used as a full URL; otherwise it is a path
                                                                // added to Urls.HOST, so "x.png" becomes Urls.HOST +
                                                                // "x.png".
                                                                if (bean.getDatas().getImage_name().indexOf("http") != -1 || bean.getDatas().getImage_name().indexOf("https") != -1) {
                                                                    intent.putExtra("image_url", bean.getDatas().getImage_name());
                                                                } else {
                                                                    intent.putExtra("image_url", Urls.HOST + bean.getDatas().getImage_name());
                                                                }
                                                                startActivity(intent);
                                                            } else {
                                                                // No image name yet, so the URL is fetched first.
                                                                // The loading dialog is dismissed on a network error,
                                                                // an unreadable reply and any reply code.
                                                                load();
                                                                OkHttpUtils
                                                                        .post()
                                                                        .url(Urls.HOST + Urls.getEcg_Img(NewsMessageEcgDetailsActivity.this))
                                                                        .addParams("ecg_id", bean.getDatas().getEcg_id())
                                                                        .build()
                                                                        .execute(new Callback() {
                                                                            @Override
                                                                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                                                                return response.body().string();
                                                                            }

                                                                            @Override
                                                                            public void onError(Call call, Exception e, int id) {
                                                                                Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                                                if (load != null) {
                                                                                    load.dismiss();
                                                                                }

                                                                            }

                                                                            @Override
                                                                            public void onResponse(Object response, int id) {
                                                                                String string = response.toString();
                                                                                Log.e("------0", string);
                                                                                try {
                                                                                    JSONObject jsonObject = new JSONObject(string);
                                                                                    int code = jsonObject.optInt("code");
                                                                                    // On success, the dialog is dismissed before
                                                                                    // parsing, and the URL follows the same http or
                                                                                    // Urls.HOST rule as above.
                                                                                    if (code == 0) {
                                                                                        if (load != null) {
                                                                                            load.dismiss();
                                                                                        }
                                                                                        // This EcgImageBean hides the captured EcgDetail
                                                                                        // named bean for the rest of the callback.
                                                                                        final EcgImageBean bean = new Gson().fromJson(string, EcgImageBean.class);
                                                                                        Intent intent = new Intent(NewsMessageEcgDetailsActivity.this, EcgPictureActivity.class);
                                                                                        if (bean.getDatas().getImage_name().indexOf("http") != -1 || bean.getDatas().getImage_name().indexOf("https") != -1) {
                                                                                            intent.putExtra("image_url", bean.getDatas().getImage_name());
                                                                                        } else {
                                                                                            intent.putExtra("image_url", Urls.HOST + bean.getDatas().getImage_name());
                                                                                        }
                                                                                        startActivity(intent);

                                                                                    } else {
                                                                                        if (load != null) {
                                                                                            load.dismiss();
                                                                                        }
                                                                                        // Any non-zero code shows the server's msg after the
                                                                                        // dialog is closed.
                                                                                        Toast.makeText(NewsMessageEcgDetailsActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                } catch (JSONException e) {
                                                                                    if (load != null) {
                                                                                        load.dismiss();
                                                                                    }
                                                                                    Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                                                                    e.printStackTrace();
                                                                                }

                                                                            }
                                                                        });
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onDenied(List<String> permissions, boolean never) {
                                                        // On denial, PerUtils shows its explanation dialog
                                                        // for the storage permission with the reason text,
                                                        // and no image is opened.
                                                        PerUtils.setPresentationDialog(permissions, NewsMessageEcgDetailsActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");  //这里是自定义的dialog
                                                    }
                                                });

                                    }
                                });

                            } else {
                                Toast.makeText(NewsMessageEcgDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 判断定位是否开启
     *
     * @return true:已开启定位 false:未开启定位
     */
    public final boolean isGpsEnable(final Context context) {
        LocationManager lm = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so a device with only network location on returns true.
        return gps || network;
    }

    /**
     * Decides how a new capture starts. A saved binding whose mac_addr is set and whose
     * rent_device is "1" goes through rentDevice. Every other case (offline, no saved binding,
     * empty MAC, not rented) clears rehab_id and calls dataCollectAction directly.
     */
    private void jumpEcg() {
        if (ProjectUtil.isNetworkAvailable(this)) {
            if (!"".equals(Sputil.get(this, "ECGMAC", ""))) {
                // The preference holds JSON that is parsed into the bean field; the emptiness
                // check above keeps an unbound device out of this parse.
                bean = new Gson().fromJson(Sputil.get(this, "ECGMAC", ""), BindBean.class);
                if (bean.getDatas().getMac_addr() != null && !"".equals(bean.getDatas().getMac_addr())) {
                    if (bean.getDatas().getRent_device() != null && bean.getDatas().getRent_device().equals("1")) {
                        rentDevice(bean.getDatas().getMac_addr());
                    } else {
                        rehab_id = "";
                        dataCollectAction();
                    }
                } else {
                    rehab_id = "";
                    dataCollectAction();
                }
            } else {
                rehab_id = "";
                dataCollectAction();
            }
        } else {
            // Offline still goes to dataCollectAction, which reads only preferences and opens
            // screens without making a request.
            rehab_id = "";
            dataCollectAction();
        }
    }


    /**
     * Posts the MAC to the rent-device endpoint. Code 0 clears rehab_id and continues to
     * dataCollectAction; any other code shows the server's msg in a dialog and stops there. A
     * network error toasts, and a non-JSON reply is only printed.
     */
    private void rentDevice(String mac_addr) {
        String url = Urls.HOST + Urls.getrentDevice(this);
        OkHttpUtils
                .post()
                .url(url)
                .addParams("mac_addr", mac_addr)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        final String string = response.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                rehab_id = "";
                                dataCollectAction();
                            } else {
                                final PromptTitleDialog promptDialog = new PromptTitleDialog(NewsMessageEcgDetailsActivity.this);
                                promptDialog.setMessage("" + msg);
                                // Both buttons only dismiss the dialog; neither one retries or
                                // continues the capture.
                                promptDialog.setYesOnclickListener("确认", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.setNoOnclickListener("取消", "#999999", false, new PromptTitleDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        promptDialog.dismiss();
                                    }
                                });
                                promptDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    // 如没有绑定心电设备，就提示绑定设备
    private void dataCollectAction() {
        // An empty ECGMAC preference means no bound device, so the dialog offers the binding flow
        // (tag "knx") or cancel.
        if (Sputil.get(this, "ECGMAC", "").equals("")) {
            selfDialog = new SelfDialog(this);
            selfDialog.setMessage("未绑定心电采集设备\n需绑定后使用");
            selfDialog.setYesOnclickListener("去绑定", new SelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    Intent intent1 = new Intent(NewsMessageEcgDetailsActivity.this, BindHeartInstrumentFirstActivity.class);
                    intent1.putExtra("tag", "knx");
                    startActivity(intent1);
                    selfDialog.dismiss();
                }
            });
            selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    selfDialog.dismiss();
                }
            });
            selfDialog.show();
        } else {
            // UpdatePatternMode picks the flow: 0 (the default) opens ConnectEcgActivity with
            // rehab_id, 3 opens HoterFamilyMemberActivity, and any other value does nothing.
            int connection_typemode = Sputil.gets(this, "UpdatePatternMode", 0);
            Sputil.gets(this, "UpdatePatternTime", 15);
            if (connection_typemode == 0) {  //单独连接模式
                Intent intent1 = new Intent(this, ConnectEcgActivity.class);
                intent1.putExtra("rehab_id", rehab_id);
                startActivity(intent1);
            } else if (3 == connection_typemode) {   //动态模式

                Intent intent1 = new Intent(this, HoterFamilyMemberActivity.class);
                startActivity(intent1);

            }
        }

    }

    //修改并完成就医
    private void rehab_save(String id, String status, String body) {
        // Posts rehab_id, the status, the fixed title 就近就医, type "2" and the body. Code 0
        // broadcasts the action FMBS so that receivers refresh the task list, then closes the
        // screen; any other code toasts msg. A non-JSON reply is only printed.
        String url = Urls.HOST + Urls.getNOWMedicine(this);
        OkHttpUtils.post()
                .url(url)
                .addParams("rehab_id", id)
                .addParams("status", status)
                .addParams("title", "就近就医")
                .addParams("type", "2")
                .addParams("body", body)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsMessageEcgDetailsActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        Log.e("string---string======", string);

                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // 更新任务列表
                                Intent intent = new Intent();
                                intent.setAction("FMBS");
                                sendBroadcast(intent);
                                // 关闭当前页面
                                finish();
                            } else {
                                Toast.makeText(NewsMessageEcgDetailsActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Colours the footer by level: each of "0", "1", "2", "3" and "5" picks its own report
     * background, tint colour resource and text colour. Any other value, "4" included, leaves all
     * three unchanged. The caller passes a non-null level, which equals() needs.
     */
    private void setBelowView(String status) {
        // The playback icon is wrapped for tinting on every call, and the branch below sets its
        // tint and puts it into image_ecg_paly.
        final Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.icon_ecg_xq_bxhf_v1));
        if (status.equals("0")) {
            tv_paly1.setBackgroundResource(R.drawable.bg_report_v1);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ecg_report_assessment));
            image_ecg_paly.setImageDrawable(drawable); // 更新 ImageView 控件上的图片
            tv_ecg_paly.setTextColor(Color.parseColor("#6878A8"));

        } else if (status.equals("1")) {
            tv_paly1.setBackgroundResource(R.drawable.bg_report_v2);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ecg_report_ordinary));
            image_ecg_paly.setImageDrawable(drawable); // 更新 ImageView 控件上的图片
            tv_ecg_paly.setTextColor(Color.parseColor("#3EC08F"));
        } else if (status.equals("2")) {
            tv_paly1.setBackgroundResource(R.drawable.bg_report_v3);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ecg_report_early_warning));
            image_ecg_paly.setImageDrawable(drawable); // 更新 ImageView 控件上的图片
            tv_ecg_paly.setTextColor(Color.parseColor("#FE892E"));
        } else if (status.equals("3")) {
            tv_paly1.setBackgroundResource(R.drawable.bg_report_v4);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ecg_report_critical));
            image_ecg_paly.setImageDrawable(drawable); // 更新 ImageView 控件上的图片
            tv_ecg_paly.setTextColor(Color.parseColor("#E0261E"));
        } else if (status.equals("5")) {
            tv_paly1.setBackgroundResource(R.drawable.bg_report_v5);
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.ecg_report_cannot));
            image_ecg_paly.setImageDrawable(drawable); // 更新 ImageView 控件上的图片
            tv_ecg_paly.setTextColor(Color.parseColor("#8B909D"));
        }
    }

}

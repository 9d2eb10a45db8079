/*
 * Builds the personal-center screen: it inflates the layout, records whether WeChat and Alipay are
 * installed as "0"/"1" flags, binds the row views and sends every click through one onClick
 * switch. Each time the fragment resumes, or becomes visible again with a network, it sends three
 * independent async POSTs: initData (profile), initHttpNum (ECG count, which may chain into
 * getDeviceEcgNum) and initDatas (family list). Each callback updates views on its own. Fields
 * filled by the profile callback (mephones, binding_wechat, shop_url, order_url) are read later by
 * click handlers. The bound-device JSON is kept in preferences under "ECGMAC" and read by several
 * methods.
 */
package com.rennevex.knxmember.member_fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.bean.MessageDatas;
import com.rennevex.knxmember.bean.MyInfoDatas;
import com.rennevex.knxmember.bean.MyInfoVo;
import com.rennevex.knxmember.bean.ServiceNumBean;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsEcgDataBaseActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderHelpHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_my.ForAppActivity;
import com.rennevex.knxmember.member_fragment.member_my.MyEquipmentActivity;
import com.rennevex.knxmember.member_fragment.member_my.NewsMessageActivity;
import com.rennevex.knxmember.member_fragment.member_my.NowServiceActivity;
import com.rennevex.knxmember.member_fragment.member_my.PersonCenterSettingActivity;
import com.rennevex.knxmember.member_fragment.member_my.UpdatePatternActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.AccountActivity;
import com.rennevex.knxmember.member_fragment.member_my.customer_service.MyCustomerServiceActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.AddFamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.FamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.NewsFamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.PublishActivity;
import com.rennevex.knxmember.member_fragment.member_my.followUp.MemberDeatilsFollowUpActivity;
import com.rennevex.knxmember.member_fragment.member_my.wearable_device.IntelligentWearActivity;
import com.rennevex.knxmember.member_fragment.member_my.work_rest.MyWorkRestActivity;
import com.rennevex.knxmember.member_fragment.news.JiHuoActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.KnxEcgNumUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.isWeixinAvilible;
import com.rennevex.knxmember.widget.MyTextView;
import com.rennevex.knxmember.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick switch handles every row registered in ininId, and each screen-opening case is
 * gated by OnClickUtils.isNotFastClick.
 */
public class NewMyFragment extends Fragment implements View.OnClickListener {

    private View view;
    private ImageLoader imageLoader;
    /**
     * Stays "0" until a successful profile response replaces it, and is then forwarded to the
     * settings screen as an extra.
     */
    private String binding_wechat = "0";
    private RoundImageView img;
    private MyTextView name;
    private MyTextView number;
    private RelativeLayout rest;
    private RelativeLayout fragment_my_equ;
    private RelativeLayout history_chat;
    private RelativeLayout customer_service;
    private RelativeLayout my_relative;
    private RelativeLayout rl_bluetooth;
    private RelativeLayout health_newspaper;
    private RelativeLayout my_family;
    private RelativeLayout my_doctor;
    private RelativeLayout seek_help_history;
    private TextView buy;
    private TextView tv_ecg_number;
    private MessageDatas datas;
    /**
     * Cleared and refilled on each successful family-list response; row click listeners read it by
     * position when clicked, not when the row was built.
     */
    private List<FamilyMemberBean.DatasBean> datas_family = new ArrayList<>();
    private LinearLayout ll_familys;
    private TextView tv_phone_yes;
    private TextView tv_jihuofuwu;
    /**
     * Null until the profile request succeeds, so opening settings before that passes a null
     * "phone" extra.
     */
    private String mephones;
    private RelativeLayout rl_collect_mode;
    private TextView tv_collect_mode;
    private BindBean bean;
    private RelativeLayout qrcode;
    private ImageView xiaoxi;
    private ImageView message;
    private RelativeLayout relative_knx_shop;
    private MyTextView for_app_name;
    /**
     * "0" when the app is installed, "1" otherwise; it is appended with not_alipay to every
     * web-store URL built in onClick.
     */
    private String not_wx = "1";
    private String not_alipay ="1";
    private RelativeLayout ll_fuwu;
    /**
     * Both URLs stay empty until the profile response fills them; while empty, the shop and order
     * pages are started with no "url" extra at all.
     */
    private String shop_url ="";
    private String order_url ="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my_new, container, false);
        //获取状态栏高度
        int resourceId = getActivity().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int px = 0;
        if (resourceId > 0) {
            //根据资源ID获取状态栏高度
            px = getActivity().getResources().getDimensionPixelSize(resourceId);
        }

        // 创建默认的ImageLoader配置参数
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(getActivity());
        //Initialize ImageLoader with configuration.
        imageLoader.init(configuration);
        // The install checks run once per view creation, so installing or removing either app
        // while this view exists is not reflected in the URL flags.
        if(isWeixinAvilible.isWeixinAvilible(getActivity())){
            not_wx = "0";
        }else {
            not_wx = "1";
        }
        if(isWeixinAvilible.checkAliPayInstalled(getActivity())){
            not_alipay = "0";
        }else {
            not_alipay = "1";
        }
        // Binds every view field before the view is returned; onResume then calls initData and the
        // other loaders, which depend on those fields being non-null.
        ininId();
        return view;
    }

    /**
     * Looks up each row view and registers this fragment as its click listener; every id
     * registered here needs a matching case in onClick to do anything.
     */
    private void ininId() {
        // image_role_ceb is declared further down, and its visibility is set from role_ceb in the
        // profile callback.
        image_role_ceb = view.findViewById(R.id.image_role_ceb);
        ll_fuwu = view.findViewById(R.id.ll_fuwu);
        relative_knx_shop= view.findViewById(R.id.relative_knx_shop);
        tv_phone_yes = view.findViewById(R.id.tv_phone_yes);
        ll_familys = view.findViewById(R.id.ll_familys);
        tv_jihuofuwu = view.findViewById(R.id.tv_jihuofuwu);
        tv_collect_mode = view.findViewById(R.id.tv_collect_mode);
        xiaoxi = view.findViewById(R.id.xiaoxi);
        message = view.findViewById(R.id.message);
        for_app_name = view.findViewById(R.id.for_app_name);

        // These three rows are kept as locals because they are only needed to attach the listener.
        RelativeLayout to_setting = view.findViewById(R.id.account);
        RelativeLayout to_for_app = view.findViewById(R.id.about);
        RelativeLayout buy_history = view.findViewById(R.id.order);
        RelativeLayout my_followup = view.findViewById(R.id.my_followup);
        tv_ecg_number = view.findViewById(R.id.tv_ecg_number);
        buy = view.findViewById(R.id.buy);
        img = view.findViewById(R.id.my_img);
        name = view.findViewById(R.id.fragment_my_name);
        number = view.findViewById(R.id.fragment_my_number);
        rest = view.findViewById(R.id.my_rest_realtive);
        fragment_my_equ = view.findViewById(R.id.fragment_my_equ);//智能穿戴
        history_chat = view.findViewById(R.id.history_chat);
        customer_service = view.findViewById(R.id.customer_service);
        my_relative = view.findViewById(R.id.my_relative);
        rl_bluetooth = view.findViewById(R.id.rl_bluetooth);
        health_newspaper = view.findViewById(R.id.health_newspaper);
        my_family = view.findViewById(R.id.my_family);
        my_doctor = view.findViewById(R.id.my_doctor);
        rl_collect_mode = view.findViewById(R.id.rl_collect_mode);
        seek_help_history = view.findViewById(R.id.seek_help_history);
        for_app_name.setText("关于康乃心");
        to_setting.setOnClickListener(this);
        to_for_app.setOnClickListener(this);
        rest.setOnClickListener(this);
        my_relative.setOnClickListener(this);
        message.setOnClickListener(this);
        fragment_my_equ.setOnClickListener(this);
        rl_bluetooth.setOnClickListener(this);
        health_newspaper.setOnClickListener(this);
        buy_history.setOnClickListener(this);
        history_chat.setOnClickListener(this);
        my_family.setOnClickListener(this);
        my_doctor.setOnClickListener(this);
        seek_help_history.setOnClickListener(this);
        customer_service.setOnClickListener(this);
        my_followup.setOnClickListener(this);
        buy.setOnClickListener(this);
        tv_jihuofuwu.setOnClickListener(this);
        rl_collect_mode.setOnClickListener(this);
        tv_phone_yes.setOnClickListener(this);
        ll_fuwu.setOnClickListener(this);
        relative_knx_shop.setOnClickListener(this);
    }

    /**
     * Sets the collection-mode label and the buy button from the stored device, then posts the
     * profile request; the view updates in its callback depend on the fields bound in ininId.
     */
    private void initData() {
        // An empty "ECGMAC" value means no device is bound: the mode label is blanked and the buy
        // button hidden.
        if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
            tv_collect_mode.setText("");
            buy.setVisibility(View.GONE);
        } else {//绑定设备
            // Parses the stored bind JSON into the bean field; the null checks that follow guard
            // getDatas and getRent_device before the string comparison.
            bean = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
            if (bean.getDatas() != null && bean.getDatas().getRent_device() != null && bean.getDatas().getRent_device().equals("1")) {
                buy.setVisibility(View.GONE);
            } else {
                buy.setVisibility(View.GONE);
            }
            //采集方式
            int UpdatePatternMode = Sputil.gets(getActivity(), "UpdatePatternMode", 0);
            int UpdatePatternTime = Sputil.gets(getActivity(), "UpdatePatternTime", 15);
            // Only mode 0 with times 15, 30 or 60 and mode 3 set text; for example mode 0 with
            // time 45 matches no case and the label keeps whatever it showed before.
            switch (UpdatePatternMode) {
                case 0://静息
                    switch (UpdatePatternTime) {
                        case 15:
                            tv_collect_mode.setText("静息（15秒）");
                            break;
                        case 30:
                            tv_collect_mode.setText("静息（30秒）");
                            break;
                        case 60:
                            tv_collect_mode.setText("静息（60秒）");
                            break;
                    }
                    break;
                case 3://动态
                    tv_collect_mode.setText("动态心电");
                    break;
            }
        }


        // Profile POST; the URL path comes from Urls.getMYINFO with the activity as context, and
        // the raw body string is handed to onResponse.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMYINFO(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Runs off the main thread, and the body can be read only once, so it is
                        // turned into a String here for onResponse.
                        return response.body().string();
                    }

                    // A failed request leaves the views and the cached URL and phone fields as
                    // they were.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The fragment can be detached before the reply arrives; without a host
                        // activity, the Sputil and Toast calls below have no context.
                        if (getActivity() == null) {
                            return;
                        }
                        String str = response.toString();
                        Log.e("-------", "-----user-----" + str);
                        try {
                            JSONObject json = new JSONObject(str);
                            // optInt returns 0 when "code" is absent or not numeric, so such a
                            // body takes the success branch.
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            if (code == 0) {
                                //首页图和名字
                                MyInfoDatas data = new Gson().fromJson(str, MyInfoVo.class).getDatas();
                                //获取紧急联系人手机号码
                                Sputil.save(getActivity(), "emergencyPhone", data.getPhone());
                                //判断是否绑定微信
                                binding_wechat = data.getBinding_wechat();
                                // These four values are cached for onClick: phone and
                                // binding_wechat go to settings, and the two URLs to the shop and
                                // order pages.
                                mephones = data.getPhone();
                                shop_url = data.getShop_url();
                                order_url = data.getOrder_url();
                                // The avatar is a path relative to Urls.HOST; it is saved to
                                // preferences and then loaded into the round image.
                                if (data.getAvatar() != null) {
                                    Sputil.save(getActivity(), "Avatar", data.getAvatar());
                                    imageLoader.displayImage(Urls.HOST + data.getAvatar(), img);
                                }

                                // role_ceb "0" hides the badge image; any other value shows it.
                                if (data.getRole_ceb().equals("0")) {
                                    image_role_ceb.setVisibility(View.GONE);
                                } else {
                                    image_role_ceb.setVisibility(View.VISIBLE);
                                }
                                if (data.getName() != null && !data.getName().equals("")) {
                                    // Names longer than six characters are cut and given an
                                    // ellipsis, e.g. "ABCDEFGHI" is shown as "ABCDEF...", while
                                    // the full name is still saved under "Name".
                                    if (data.getName().length() > 6) {
                                        String substring = data.getName().substring(0, 6);
                                        name.setText(substring + "...");
                                    } else {
                                        name.setText(data.getName());
                                    }
                                    Sputil.save(getActivity(), "Name", data.getName());
                                } else {
                                    name.setText("");
                                }

                                if (data.getPhone() != null && !data.getPhone().equals("")) {
                                    // "Mephone" is written only while it is still empty, so the
                                    // first phone stored is kept even if the profile later returns
                                    // a different one; the label always shows the current phone.
                                    if ("".equals(Sputil.get(getActivity(), "Mephone", ""))) {
                                        Sputil.save(getActivity(), "Mephone", "" + data.getPhone());
                                    }
                                    number.setText("手机号：" + data.getPhone());
                                }
                                // Saved on every successful response, whatever the name value is.
                                Sputil.save(getActivity(), "huanxinname", data.getName());
                            } else {
                                // A non-zero code shows the server's msg text as a toast.
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Badge image whose visibility follows role_ceb from the profile response.
     */
    private ImageView image_role_ceb;

    /**
     * Dispatches on the clicked view's id; a case opens a screen only after
     * OnClickUtils.isNotFastClick lets it through, and the web-page cases also check the network
     * first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.seek_help_history: //一键求助历史
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(),
                            OrderHelpHistoryActivity.class));
                }
                break;
            case R.id.my_followup: //我的随访单
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), MemberDeatilsFollowUpActivity.class));//随访单列表
                }
                break;
            case R.id.ll_fuwu://我的套餐
                if(OnClickUtils.isNotFastClick()){
                    startActivity(new Intent(getActivity(),
                            NowServiceActivity.class));
                }
                break;
            case R.id.account://设置
                if (OnClickUtils.isNotFastClick()) {
                    // If the profile reply has not arrived yet, this passes a null phone and the
                    // default "0" for binding_wechat.
                    startActivity(new Intent(getActivity(),
                            PersonCenterSettingActivity.class).putExtra("phone", mephones).putExtra("binding_wechat", binding_wechat));
                }
                break;
            case R.id.order://购买历史
                if (OnClickUtils.isNotFastClick()) {
                    // Without a network a toast is shown and no page is opened.
                    if (ProjectUtil.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        // The install flags are joined with '&' as extra query parameters, e.g. an
                        // order_url ending "?id=5" becomes "?id=5&not_wx=0&not_alipay=1" when
                        // WeChat is installed and Alipay is not.
                        if(order_url!=null && !"".equals(order_url)){
                            intent.putExtra("url", order_url + "&not_wx=" + not_wx + "&not_alipay=" + not_alipay);
                        }
                        intent.putExtra("title", "GETWEBVIEWTILE");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.about://关于康乃心
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), ForAppActivity.class));
                }
                break;
            case R.id.my_rest_realtive://作息
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), MyWorkRestActivity.class));
                }
                break;
            case R.id.message://消息
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), NewsMessageActivity.class).putExtra("datas", datas));
                }
                break;

            case R.id.history_chat:
                if (OnClickUtils.isNotFastClick()) {
                }
                break;
            case R.id.customer_service://客服
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), MyCustomerServiceActivity.class));
                }
                break;
            case R.id.my_relative://账户
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
            case R.id.fragment_my_equ://智能穿戴页面
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), IntelligentWearActivity.class));
                }
                break;
            case R.id.tv_jihuofuwu://激活服务
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), JiHuoActivity.class));
                }
                break;
            case R.id.rl_collect_mode: //采集方式
                if (OnClickUtils.isNotFastClick()) {
                    // The collection-mode screen needs a bound device; with an empty "ECGMAC"
                    // value only a toast is shown.
                    if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
                        Toast.makeText(getActivity(), "请您先绑定设备", Toast.LENGTH_SHORT).show();
                    } else {
                        BindBean bean = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
                        // The pattern screen opens whenever the ecg permission is "1"; getDatas
                        // and getPermission are dereferenced without null checks, so the stored
                        // JSON must contain both.
                        if (bean.getDatas().getPermission().getEcg().equals("1") && bean.getDatas().getPermission().getHolter().equals("1")) {
                            startActivity(new Intent(getActivity(), UpdatePatternActivity.class));
                        } else if (bean.getDatas().getPermission().getEcg().equals("1")) {
                            startActivity(new Intent(getActivity(), UpdatePatternActivity.class));
                        } else if (bean.getDatas().getPermission().getHolter().equals("1")) {
                        }
                    }
                }
                break;
            case R.id.buy://立即购买
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent2 = new Intent(getActivity(), InformationDetailsActivity.class);
                    // Urls.HOST is compared against one fixed host to choose between two store URL
                    // forms; both carry the stored username as user_id plus the two install flags.
                    if (Urls.HOST.equals("https://app.example")) {
                        intent2.putExtra("url", Urls.HOST + "/web/knx_store/#/goods/list?app_id="
                                + Urls.App_id + "&contract_no=20220316001&user_id=" + Sputil.get(getActivity(), "username", "") + "&not_wx=" + not_wx + "&not_alipay=" + not_alipay);
                    } else {
                        intent2.putExtra("url", Urls.HOST + "/web/knx_store/#/goods/list?app_id=APP_ID_PLACEHOLDER&contract_no=20220325001&user_id=" + Sputil.get(getActivity(), "username", "") + "&sign=SIGN_PLACEHOLDER&not_wx=" + not_wx + "&not_alipay=" + not_alipay);
                    }
                    intent2.putExtra("title", "GETWEBVIEWTILE");
                    startActivity(intent2);
                }
                break;
            case R.id.rl_bluetooth: //蓝牙
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), MyEquipmentActivity.class));
                }
                break;
            case R.id.health_newspaper: //健康报纸
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        // The token is the MD5 hex of the username followed by a fixed suffix, so
                        // an empty username still yields a 32-character token, because the
                        // combined string is never empty.
                        intent.putExtra("url", Urls.HOST + "/wyn_public/html/health_data/shuju_baogao_select_month.html?member_id=" + Sputil.get(getActivity(), "username", "") +  "&token=" + md5(Sputil.get(getActivity(), "username", "") + "knx"));
                        intent.putExtra("title", "健康数据报告");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.my_family://我的家人
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), FamilyMemberActivity.class));
                }
                break;
            case R.id.tv_phone_yes:
                // The analytics event is logged before the fast-click check, so rapid repeat taps
                // each log an event even when only one opens the screen.
                MobclickAgent.onEvent(getActivity(), "CA0000");
                if (OnClickUtils.isNotFastClick()) {
                    startActivity(new Intent(getActivity(), NewsFamilyMemberActivity.class));
                }
                break;
            case R.id.my_doctor://我的健康检测报告
                if (OnClickUtils.isNotFastClick()) {
                }
                break;
            case R.id.relative_knx_shop://康乃心商城
                if (OnClickUtils.isNotFastClick()) {
                    // Same flow as the order page: network check, then shop_url with the install
                    // flags if it is known, otherwise no url extra.
                    if (ProjectUtil.isNetworkAvailable(getActivity())) {
                        Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
                        if(shop_url!=null && !"".equals(shop_url)){
                            intent.putExtra("url", shop_url + "&not_wx=" + not_wx + "&not_alipay=" + not_alipay);
                        }
                        intent.putExtra("title", "GETWEBVIEWTILE");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Set by getDeviceEcgNum just before it fills the count label; it keeps its last value between
     * refreshes.
     */
    private String mServiceNum ="";

    /**
     * All three requests are sent on every resume with no ordering between them, so their
     * callbacks may update the screen in any order.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
        initHttpNum();
        initDatas();
    }
    /**
     * Request code 1 opens the feedback publish screen only when the first permission was granted;
     * an empty grantResults array, as when the request is interrupted, counts as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(getActivity(), PublishActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请你重新授权", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    /**
     * 32位MD5加密
     * @param content -- 待加密内容
     */
    public String md5(String content) {
        // Both null and "" return an empty string, never a hash.
        if(TextUtils.isEmpty(content)){
            return "";
        }
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(content.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Fetches the remaining ECG service count; values of 999 or more show as unlimited, and
     * without a bound device the raw count is shown, otherwise a second request combines it with
     * the device's own count.
     */
    private void initHttpNum() { //获取采集次数接口
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getServiceNum(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // This is the only loader that resets its view on failure, showing "0".
                        tv_ecg_number.setText("0");
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        if (getActivity() == null) {
                            return;
                        }
                        String str = response.toString();
                        try {
                            JSONObject json = new JSONObject(str);
                            int code = json.optInt("code");
                            String msg = json.optString("msg");
                            if (code == 0) {
                                ServiceNumBean bean = new Gson().fromJson(str, ServiceNumBean.class);
                                // Example: "1000" shows the unlimited label, while "20" either
                                // shows "20" (no device) or goes on to getDeviceEcgNum.
                                if (Integer.parseInt(bean.getDatas().getService_ecg()) >= 999) {
                                    tv_ecg_number.setText("无限");
                                } else {
                                    if (Sputil.get(getActivity(), "ECGMAC", "").equals("")) {
                                        tv_ecg_number.setText("" + bean.getDatas().getService_ecg());
                                    } else {
                                        // The belt serial comes from the stored bind JSON and must
                                        // be present for the device lookup to match.
                                        BindBean sn_belt = new Gson().fromJson(Sputil.get(getActivity(), "ECGMAC", ""), BindBean.class);
                                        getDeviceEcgNum(bean.getDatas().getService_ecg(),sn_belt.getDatas().getSn_belt());
                                    }

                                }
                            } else {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    /**
     * Called when the fragment is shown or hidden inside its activity; it reloads only when
     * becoming visible and, unlike onResume, only when the network is available.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                initHttpNum();
                initData();
                initDatas();
            }
        }
    }




    /**
     * Requests the family list with is_self "0" and rebuilds the row container: one tile per
     * member and a trailing add tile while fewer than five members exist.
     */
    private void initDatas() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_List(getActivity()))
                .addParams("is_self", "0")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(okhttp3.Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    // On failure the previously built rows stay in place.
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        if (getActivity() == null) {
                            return;
                        }
                        String str = response.toString();
                        Log.e("----------", "----------" + str);
                        // Parsed straight into the bean with no JSON try/catch, so only the code
                        // field decides whether the list is rebuilt.
                        FamilyMemberBean bean = new Gson().fromJson(str, FamilyMemberBean.class);
                        if (bean.getCode() == 0) {
                            // Both the backing list and the container are cleared first, so each
                            // refresh replaces the rows instead of appending duplicates.
                            datas_family.clear();
                            ll_familys.removeAllViews();
                            if (bean.getDatas() != null) {
                                datas_family.addAll(bean.getDatas());
                                if (datas_family.size() > 0) {
                                    for (int x = 0; x < datas_family.size(); x++) {
                                        // Inflated with no parent, so the item's root layout
                                        // attributes are not applied and addView gives it the
                                        // container's default params.
                                        View view = getActivity().getLayoutInflater().inflate(R.layout.item_my_family, null);
                                        final ImageView imageView = (ImageView) view.findViewById(R.id.iv_touxiang);
                                        TextView textView = view.findViewById(R.id.tv_chenhu);
                                        // A member with an empty avatar keeps the image defined in
                                        // the item layout.
                                        if (!TextUtils.isEmpty(datas_family.get(x).getAvatar())) {
                                            RequestOptions myOptions = new RequestOptions()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .error(R.drawable.default_avatar);
                                            Glide.with(getActivity())
                                                    .load(Urls.HOST + datas_family.get(x).getAvatar())
                                                    .apply(myOptions)
                                                    .into(imageView);
                                            // This load decodes a Bitmap, center-crops it, and
                                            // setResource wraps it in a circular
                                            // RoundedBitmapDrawable before it is placed in the
                                            // view.
                                            Glide.with(getActivity())
                                                    .asBitmap()
                                                    .load(Urls.HOST + datas_family.get(x).getAvatar())
                                                    .centerCrop()

                                                    .into(new BitmapImageViewTarget(imageView) {
                                                        @Override
                                                        protected void setResource(Bitmap resource) {
                                                            //创建Drawable对象
                                                            RoundedBitmapDrawable circularBitmapDrawable =
                                                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                            circularBitmapDrawable.setCircular(true);
                                                            imageView.setImageDrawable(circularBitmapDrawable);
                                                        }
                                                    });

                                        }
                                        textView.setText(datas_family.get(x).getName());
                                        // Copies the loop index into a final local so the
                                        // anonymous listener can use it.
                                        final int finalI = x;
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                MobclickAgent.onEvent(getActivity(), "CA0000");
                                                if (OnClickUtils.isNotFastClick()) {
                                                    Intent intent = new Intent(getActivity(), NewsEcgDataBaseActivity.class);
                                                    intent.putExtra("member"
                                                            , datas_family.get(finalI).getMember_id());
                                                    // Names over four characters are cut, e.g. "ABCDEF"
                                                    // gives a title starting "ABCD..."; "Tom" is kept
                                                    // whole; the member id and tag "2" go with it.
                                                    if (datas_family.get(finalI).getName().length() > 4) {
                                                        intent.putExtra("title", datas_family.get(finalI).getName().substring(0, 4) + "...的心电报告");
                                                    } else {
                                                        intent.putExtra("title", datas_family.get(finalI).getName() + "的心电报告");
                                                    }
                                                    intent.putExtra("tag", "2");
                                                    startActivity(intent);

                                                }
                                            }
                                        });
                                        ll_familys.addView(view);
                                    }
                                }
                            }
                            // Example: four members give four tiles plus the add tile; five or
                            // more give no add tile; a null datas list leaves size 0, so only the
                            // add tile appears.
                            if (datas_family.size() < 5) {
                                View view = getActivity().getLayoutInflater().inflate(R.layout.item_my_family_add, null);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        MobclickAgent.onEvent(getActivity(), "CA0000");
                                        if (OnClickUtils.isNotFastClick()) {
                                            Intent intent = new Intent(getActivity(), AddFamilyMemberActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                });
                                ll_familys.addView(view);
                            }
                        }
                    }
                });
    }

    private RelativeLayout privaty;
    private RelativeLayout measure;
    private RelativeLayout cache;
    private RelativeLayout equipment;
    private RelativeLayout my_return;

    /**
     * Looks up the bound belt by serial and derives the device's own count: rent_device "1" uses
     * rent_ecg_num, "0" uses ecg_num (or "0次" if that is empty), and any other or empty value
     * gives "0次". The result and the service count then go to KnxEcgNumUtils.getServiceNum.
     */
    private void getDeviceEcgNum(final String service_ecg, final String sn) { //接口
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getSnBelt(getActivity()))
                .addParams("sn_belt", sn)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String str = response.toString();
                        Log.e("wxl", str);
                        try {
                            JSONObject json = new JSONObject(str);
                            int code = json.optInt("code");
                            if (code == 0) {
                                BindBean bean = new Gson().fromJson(str, BindBean.class);
                                if (!TextUtils.isEmpty(bean.getDatas().getRent_device())){
                                    if (bean.getDatas().getRent_device().equals("1")) {
                                        // Concatenating with "" turns whatever type the getter
                                        // returns into a String.
                                        mServiceNum = "" +bean.getDatas().getRent_ecg_num();
                                    } else if(bean.getDatas().getRent_device().equals("0")){
                                        if (!TextUtils.isEmpty(bean.getDatas().getEcg_num())){
                                            mServiceNum = ""+ bean.getDatas().getEcg_num();
                                        }else {
                                            mServiceNum = "0次";
                                        }
                                    }else {
                                        mServiceNum = "0次";
                                    }
                                }else {
                                    mServiceNum = "0次";
                                }
                                // The label shows whatever KnxEcgNumUtils.getServiceNum returns
                                // for the service count and the device count chosen above.
                                tv_ecg_number.setText(""+KnxEcgNumUtils.getServiceNum(service_ecg, mServiceNum));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}

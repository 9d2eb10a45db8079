/*
 * Shows one family member's ECG records split into three tabs (evaluated, pending evaluation,
 * self-check), with a header card of that member's profile above the tabs. The member id, title
 * and tag come from the launching intent and are passed to each tab fragment and to every server
 * request. Network calls fill the header, the per-tab counts shown on the radio buttons, and carry
 * out the set-default and delete actions from a bottom popup menu. A broadcast with action
 * "NOTEVA" reloads the counts. A successful edit on the profile screen reloads the header.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.EcgCountBean;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.bean.MyInfoDatas;
import com.rennevex.knxmember.bean.MyInfoVo;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.HaveBeenEvaluatedFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.NotEvaluatedFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.PendingEvaluationFragment;
import com.rennevex.knxmember.member_fragment.member_my.family.NewEditInformationActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own tab buttons, back button, profile card and menu button through one onClick
 * switch. The fragment manager is owned by this activity, so all shown or hidden tabs live in its
 * container only.
 */
public class NewsEcgDataBaseActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.ecg_title)
    MyTextView ecg_title;

    /**
     * Title text from the intent extra "title". It is shown in the toolbar and forwarded to each
     * fragment's arguments.
     */
    private String title;

    @BindView(R.id.have_been_evaluated)
    RadioButton have_been_evaluated;
    @BindView(R.id.pending_evaluation)
    RadioButton pending_evaluation;//待评估
    @BindView(R.id.not_evaluated)
    RadioButton not_evaluated;
    @BindView(R.id.view_yi_pinggu)
    View view_yi_pinggu;//已评估
    @BindView(R.id.view_dai_pinggu)
    View view_dai_pinggu;//待评估
    @BindView(R.id.view_zicha)
    View view_zicha;//已自查
    /**
     * This screen's own manager, set in initFragment, so each open instance switches its own tabs.
     */
    private FragmentManager manager;

    private NotEvaluatedFragment neFragment;
    private PendingEvaluationFragment peFragment;
    private HaveBeenEvaluatedFragment hbeFragment;

    /**
     * Id of the member whose data is shown, read from the intent extra "member". It is sent as
     * "member" or "member_id" in every request and handed to the fragments. It stays null if the
     * extra is missing.
     */
    private String member;

    /**
     * Registered in initId and unregistered in onDestroy; the two calls must stay paired for the
     * activity's lifetime.
     */
    private MyReceiver bsr;

    /**
     * Slide-in animation for the popup content. It is built once together with the popup and
     * replayed on each show.
     */
    private TranslateAnimation animation;
    /**
     * Replaced by a new dialog on each load() call. Only the most recent one is dismissed by the
     * info request callbacks.
     */
    private LoadingDialog load;

    @BindView(R.id.item_family_linear)
    RelativeLayout item_family_linear;

    @BindView(R.id.iv_header)
    ImageView iv_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sex_age)
    TextView tv_sex_age;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_default)
    ImageView tv_default;
    @BindView(R.id.iv_set_default)
    RelativeLayout iv_set_default;

    /**
     * Profile values cached from the last successful info response and forwarded as extras to the
     * edit screen. They are null until that response arrives, so an early tap on the card sends
     * null extras.
     */
    private String name, sex, birthday, urgen_name, default_ecg;

    /**
     * Backing list for FamilyMemberAdapter. The adapter reads it directly, so any change must be
     * followed by notifying the adapter.
     */
    private List<FamilyMemberBean.DatasBean> datas = new ArrayList<>();

    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Set to true once "set as default" is tapped. It is read only when the popup is first built,
     * to decide whether that menu entry is shown.
     */
    private boolean is_default = false;

    /**
     * Full, untruncated member name. It is used in the delete confirmation text, while tv_name may
     * show a shortened form.
     */
    private String member_name = "";

    @BindView(R.id.im)
    ImageView im;

    /**
     * Value of the intent extra "tag", passed through unchanged to the three fragments.
     */
    private String tag;

    private SelfDialog selfDialog;

    /**
     * Creates and shows a fresh loading dialog each time it is called. It is called from initData,
     * so each header reload shows its own spinner.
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
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_news_ecg_data_base);
        PayAddActivity.addecgActivity(this);
        ButterKnife.bind(this);

        // Must run before initData and initFragment, because it reads the member, title and tag
        // extras that both of them use.
        initId();

        initData();

        // Adds the three tab fragments and shows the evaluated tab first.
        initFragment();

    }

    //初始化头部数据
    private void initData() {

        // Loads the header card for the current member. It is also called again after a default
        // change or a successful profile edit, so all header fields are rewritten each time.
        load();

        //获取用户信息
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Info(this))
                .addParams("member_id",member)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body as text on the background thread; onResponse later
                        // receives this string via toString().
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The spinner is closed on both failure and success paths so it cannot
                        // stay on screen after a request ends.
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(NewsEcgDataBaseActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        if(load != null){
                            load.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            // Only code 0 updates the header; any other code leaves the previous
                            // values and views as they were, with no message shown.
                            if (code == 0) {
                                //解析datas数据
                                Gson gson = new Gson();
                                MyInfoVo datas = gson.fromJson(string, MyInfoVo.class);
                                MyInfoDatas datas_vo = datas.getDatas();

                                name = datas_vo.getName();
                                sex = datas_vo.getSex();
                                birthday = datas_vo.getBirthday();
                                urgen_name = datas_vo.getUrgen_phone();
                                // These cached fields feed the extras built when the profile card
                                // is tapped.
                                default_ecg = datas_vo.getDefault_ecg();

                                // The avatar path is relative and is appended to Urls.HOST. When
                                // no avatar is given, the default drawable is used as the
                                // background instead.
                                if (datas_vo.getAvatar()!=null && !TextUtils.isEmpty(datas_vo.getAvatar())){
                                    String url = Urls.HOST+datas_vo.getAvatar();
                                    Glide.with(NewsEcgDataBaseActivity.this)
                                            .asBitmap()
                                            .load(url)
                                            .centerCrop()
                                            .into(new BitmapImageViewTarget(iv_header) {
                                                @Override
                                                protected void setResource(Bitmap resource) {
                                                    // Wraps the loaded bitmap in a circular drawable so
                                                    // the avatar is drawn as a circle instead of the
                                                    // center-cropped square.
                                                    RoundedBitmapDrawable circularBitmapDrawable =
                                                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                                                    circularBitmapDrawable.setCircular(true);
                                                    iv_header.setImageDrawable(circularBitmapDrawable);
                                                }
                                            });
                                }else{
                                    iv_header.setBackgroundResource(R.drawable.default_avatar);
                                }

                                //手机号
                                if (datas_vo.getPhone()!= null) {
                                    tv_phone.setText("" + datas_vo.getPhone());
                                }

                                // Sex code "1" maps to male and "2" to female. Any other value,
                                // including null, leaves the label empty, so an age of 30 then
                                // shows as "（/30岁）".
                                String sex_vo = "";
                                if (datas_vo.getSex()!=null && "1".equals(datas_vo.getSex())){
                                    sex_vo = "男";
                                }else if (datas_vo.getSex()!=null && "2".equals(datas_vo.getSex())){
                                    sex_vo = "女";
                                }
                                if (datas_vo.getName()!= null) {
                                    // Names longer than four characters are cut to their first
                                    // four plus "...", e.g. "Alexander" shows as "Alex...".
                                    // member_name still keeps the full name.
                                    if (datas_vo.getName().length()>4){
                                        tv_name.setText(datas_vo.getName().substring(0,4)+"...");
                                    }else{
                                        tv_name.setText("" + datas_vo.getName());
                                    }

                                    member_name = datas_vo.getName();
                                }
                                // Default flag "1" shows the default badge and "0" hides it. Any
                                // other value leaves the badge as it was.
                                if ("1".equals(datas_vo.getDefault_ecg())) {
                                    tv_default.setVisibility(View.VISIBLE);

                                } else if ("0".equals(datas_vo.getDefault_ecg())) {
                                    tv_default.setVisibility(View.GONE);
                                }
                                tv_sex_age.setText("（" + sex_vo + "/" + datas_vo.getAge() + "岁）");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void initId() {

        bsr = new MyReceiver();
        // Any broadcast with action "NOTEVA" makes the receiver reload the three counts.
        IntentFilter intentFilter = new IntentFilter("NOTEVA");
        registerReceiver(bsr,intentFilter);

        Intent intent = getIntent();
        // All three extras may be null if the launcher omits them; they are used as-is.
        title = intent.getStringExtra("title");
        member = intent.getStringExtra("member");
        tag = intent.getStringExtra("tag");


        //显示各类心电数目
        initEcgCount(member);

        // The listeners are attached here after ButterKnife has bound the views in onCreate.
        ecg_title.setText(title);
        relativeLayout_return.setOnClickListener(this);
        have_been_evaluated.setOnClickListener(this);
        pending_evaluation.setOnClickListener(this);
        not_evaluated.setOnClickListener(this);
        iv_set_default.setOnClickListener(this);
        item_family_linear.setOnClickListener(this);

    }

    /**
     * All three fragments are added once into the same container and then only shown or hidden.
     * Each keeps its state and views when the tab changes. After the activity is recreated, the
     * fragments the manager restored are taken up again instead of being added a second time.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();

        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("member",member);
        bundle.putString("tag",tag);

        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // Restored fragments keep the arguments they were created with. The bundle built above is
        // applied only to newly created ones.
        hbeFragment = (HaveBeenEvaluatedFragment) manager.findFragmentByTag("hbv");
        if (hbeFragment == null) {
            hbeFragment = new HaveBeenEvaluatedFragment();//已评估
            fragmentTransaction.add(R.id.ecg_data_base_fragment,hbeFragment,"hbv");
            // Setting arguments after add is still valid, because the transaction has not been
            // committed yet.
            hbeFragment.setArguments(bundle);
        }
        peFragment = (PendingEvaluationFragment) manager.findFragmentByTag("pe");
        if (peFragment == null) {
            peFragment = new PendingEvaluationFragment();//待评估
            fragmentTransaction.add(R.id.ecg_data_base_fragment,peFragment,"pe");
            peFragment.setArguments(bundle);
        }
        neFragment = (NotEvaluatedFragment) manager.findFragmentByTag("ne");
        if (neFragment == null) {
            neFragment = new NotEvaluatedFragment();//自查
            fragmentTransaction.add(R.id.ecg_data_base_fragment,neFragment,"ne");
            neFragment.setArguments(bundle);
        }
        // The adds are committed in this first transaction. The show/hide in switchFragment is
        // queued as a second one that runs after them.
        fragmentTransaction.commit();

        // Starts on the evaluated tab, matching the tab bar state that onClick sets for this tab.
        switchFragment("hbv");
    }

    //fragment切换的方法
    public void switchFragment(String str) {
        // Each switch is its own transaction. Exactly one fragment is shown and the other two are
        // hidden for the three known tags.
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The four resources are the enter, exit, pop-enter and pop-exit animations. Here they
        // animate the show and hide operations.
        fragmentTransaction.setCustomAnimations(R.anim.anim_fragment_open_next,R.anim.anim_fragment_close_next,R.anim.anim_fragment_open,R.anim.anim_fragment_close_next);
        // An unrecognised tag changes no visibility, but the counts are still reloaded and an
        // empty transaction is committed.
        if ("hbv".equals(str)){
            fragmentTransaction.show(hbeFragment);
            fragmentTransaction.hide(peFragment);
            fragmentTransaction.hide(neFragment);
        }else if("pe".equals(str)){
            fragmentTransaction.hide(hbeFragment);
            fragmentTransaction.hide(neFragment);
            fragmentTransaction.show(peFragment);
        }else if ("ne".equals(str)){
            fragmentTransaction.hide(hbeFragment);
            fragmentTransaction.hide(peFragment);
            fragmentTransaction.show(neFragment);
        }
        // Each tab change also refetches the counts, so the numbers on the radio buttons follow
        // changes made inside the fragments.
        initEcgCount(member);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The three tab cases repeat the same pattern: the selected tab gets green text and its
        // underline, and the other two get grey text and hidden underlines.
        switch (v.getId()) {
            case R.id.have_been_evaluated://已评估
                MobclickAgent.onEvent(this, "AEB001", "CAB");
                // These colors are the selected and unselected states, and they must match the tab
                // chosen in switchFragment.
                have_been_evaluated.setTextColor(Color.parseColor("#01B97F"));
                pending_evaluation.setTextColor(Color.parseColor("#999999"));
                not_evaluated.setTextColor(Color.parseColor("#999999"));
                view_yi_pinggu.setVisibility(View.VISIBLE);
                view_dai_pinggu.setVisibility(View.GONE);
                view_zicha.setVisibility(View.GONE);

                switchFragment("hbv");
                // The image view is visible only while the evaluated tab is selected.
                im.setVisibility(View.VISIBLE);
                break;
            case R.id.pending_evaluation://待评估
                MobclickAgent.onEvent(this, "AEC001", "CAC");
                pending_evaluation.setTextColor(Color.parseColor("#01B97F"));
                have_been_evaluated.setTextColor(Color.parseColor("#999999"));
                not_evaluated.setTextColor(Color.parseColor("#999999"));
                view_yi_pinggu.setVisibility(View.GONE);
                view_dai_pinggu.setVisibility(View.VISIBLE);
                view_zicha.setVisibility(View.GONE);

                switchFragment("pe");
                im.setVisibility(View.GONE);
                break;
            case R.id.not_evaluated://自查
                not_evaluated.setTextColor(Color.parseColor("#01B97F"));
                have_been_evaluated.setTextColor(Color.parseColor("#999999"));
                pending_evaluation.setTextColor(Color.parseColor("#999999"));
                view_yi_pinggu.setVisibility(View.GONE);
                view_dai_pinggu.setVisibility(View.GONE);
                view_zicha.setVisibility(View.VISIBLE);

                switchFragment("ne");
                im.setVisibility(View.GONE);
                break;
            case R.id.relativeLayout_return:
                finish();
                break;

            case R.id.item_family_linear://个人信息
                // The fast-click guard stops a double tap from opening the edit screen twice.
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(NewsEcgDataBaseActivity.this, NewEditInformationActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("sex", sex);
                    intent.putExtra("birth", birthday);
                    intent.putExtra("member_id", member);
                    intent.putExtra("urgen_name", urgen_name);
                    intent.putExtra("default_ecg", default_ecg);
                    // Request code 1 is matched in onActivityResult to reload the header after a
                    // successful edit.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.iv_set_default://弹出设为默认/删除菜单
                // Dims the window before showing the menu. The popup's dismiss listener restores
                // full brightness.
                lightoff();
                showPopDelete();
                break;
        }
    }

    //屏幕变暗的设置
    private void lightoff() {
        // Changes the alpha of the whole activity window, so everything behind the popup is
        // dimmed.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.3 leaves the window at 30% opacity while the menu is open; lighton resets it to
        // 1.
        params.alpha = 0.3f;
        getWindow().setAttributes(params);
    }

    //屏幕变亮的设置
    private void lighton() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }

    //展示popwindow的方法
    private void showPopDelete() {
        // The popup, its listeners, the animation and the visibility of its entries are built only
        // on the first call. Later calls reuse them unchanged.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_delete_edit_family_member, null);
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Every way of closing the popup, including touching outside it, passes through this
            // listener and undims the window.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            //设置背景 获取焦点
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // A background drawable together with focus and outside-touch lets a touch outside the
            // popup or the back key dismiss it.
            popupWindow.setFocusable(true);
            //设置外部能不能点
            popupWindow.setOutsideTouchable(true);

            // Moves the content from one full parent height below its place up to its resting
            // position. Over 200 ms with acceleration, this makes the menu slide up from the
            // bottom.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            //设为默认
            final TextView setDefaultView = popupView.findViewById(R.id.tv_set_default);
            setDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records that a default was requested before the request is sent, so the
                    // result of the request does not affect this flag.
                    is_default = true;
                    popupWindow.dismiss();
                    lighton();

                    //提交设为默认
                    saveDatas();
                }
            });
            //删除成员
            final TextView deleteView = popupView.findViewById(R.id.tv_delete);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    final PromptDialog selfDialog = new PromptDialog(NewsEcgDataBaseActivity.this);
                    // The prompt uses member_name, which is the full name from the last header
                    // load and is empty if no name has been loaded.
                    selfDialog.setMessage("删除"+member_name+"，将不能查看该家庭成员心电数据");
                    selfDialog.setYesOnclickListener("删除", "#FF4040", true, new PromptDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // delete() finishes the activity only when the server returns code 0;
                            // on failure the screen stays open.
                            delete();
                            lighton();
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
                }
            });

            //取消
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });

            // The delete entry is hidden when the member id equals the stored "username" value,
            // with MainActivity.USERID as the fallback. This check runs only once, when the popup
            // is built.
            if (Sputil.get(this,"username",MainActivity.USERID+"").equals(member)){
                deleteView.setVisibility(View.GONE);
            }else{
                deleteView.setVisibility(View.VISIBLE);
            }

            // The set-default entry is decided once here from is_default, so a later change of
            // that flag does not change an already built popup.
            if (is_default) {
                setDefaultView.setVisibility(View.GONE);
            }else{
                setDefaultView.setVisibility(View.VISIBLE);
            }
        }
        // If the popup is already open, it is closed first so that showAtLocation is not called on
        // a showing window.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchors the popup to the bottom of the root view at full width, with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.root_View), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The content is animated here, after showing, so the slide plays on every open and not
        // just the first.
        popupView.startAnimation(animation);

    }

    //接收广播
    class MyReceiver extends BroadcastReceiver{
        /**
         * Runs on the main thread for this activity's registration, so starting a request from
         * here is allowed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            initEcgCount(member);

        }
    }

    //获取各类心电数目
    private void initEcgCount(String member){
        // Fetches the three counts for the given member and writes them into the radio button
        // labels. It is called at start, on each tab switch and on each "NOTEVA" broadcast.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getEcgCount(this))
                .addParams("member", member)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    // A network failure is ignored, so the labels keep their previous counts.
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            // The raw code is checked first so that an error message can be
                            // toasted. The Gson bean's own code is checked again before its data
                            // is used.
                            if (code == 0) {
                                Gson gson = new Gson();
                                EcgCountBean ecgCountBean = gson.fromJson(string, EcgCountBean.class);
                                if (ecgCountBean.getCode() == 0) {
                                    // Each label is the tab name followed by its count in
                                    // full-width parentheses, e.g. a not-diagnosed count of 3
                                    // shows as "待评估（3）".
                                    pending_evaluation.setText("待评估（" + ecgCountBean.getDatas().getNot_diag() + "）");
                                    have_been_evaluated.setText("已评估（" + ecgCountBean.getDatas().getVerify()+"）");
                                    not_evaluated.setText("自查（" + ecgCountBean.getDatas().getSelf_examination()+"）");
                                }
                            }else{
                                Toast.makeText(NewsEcgDataBaseActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                        }

                    }
                });
    }

    private void saveDatas() {
        // The request always sends default_ecg "1"; this call can only mark the member as default,
        // never clear the flag.
        Map<String, String> map = new HashMap<>();
        map.put("default_ecg", "1");
        map.put("member_id",member);

        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getDefault_Ecg(this))
                .params(map)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsEcgDataBaseActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        // The raw response is logged under the tag "TAG" before it is parsed.
                        Log.e("TAG", "修改家庭成员信息：" + string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0){
                                Toast.makeText(NewsEcgDataBaseActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                // On success the header is reloaded, so the default badge is
                                // updated from the server response.
                                initData();
                            }else{
                                Toast.makeText(NewsEcgDataBaseActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                        }
                    }
                });

    }

    private void delete(){
        // Deletes the current member on the server. On success the activity closes, because its
        // member no longer exists.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Delete(this))
                .addParams("member_id", member)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(NewsEcgDataBaseActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            // Only code 0 counts as success; any other code toasts the server's
                            // "msg" and keeps the screen open.
                            if (code == 0){
                                Toast.makeText(NewsEcgDataBaseActivity.this, "删除成功", Toast.LENGTH_SHORT).show();

                                finish();
                            }else{
                                Toast.makeText(NewsEcgDataBaseActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {

                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the edit screen opened with request code 1 triggers a
        // reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initId.
        unregisterReceiver(bsr);
    }

    /**
     * List adapter over the datas field. It shows each family member's name and marks the member
     * currently shown on this screen.
     */
    class FamilyMemberAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The count comes straight from datas, so the list is empty until that field is
            // filled.
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable if datas is
            // reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled. A new row is inflated only when no convertView is given, and its
            // views are cached in a ViewHolder stored as the view's tag.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_select_family_member1,null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            // The row matching the current member is drawn green and the others grey. Both
            // branches set a color, so a recycled row never keeps a stale one.
            if (member.equals(datas.get(position).getMember_id())){
                viewHolder.tv_name.setTextColor(Color.parseColor("#01B97F"));
            }else{
                viewHolder.tv_name.setTextColor(Color.parseColor("#717171"));
            }
            viewHolder.tv_name.setText(datas.get(position).getName());

            // The divider is hidden only on the last row. For example, with 3 members, rows 0 and
            // 1 show it and row 2 does not.
            if (position == datas.size()-1){
                viewHolder.view_line.setVisibility(View.GONE);
            }else{
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the looked-up child views of one row so they are not searched again on each bind.
         */
        class ViewHolder{
            TextView tv_name;
            View view_line;
        }
    }
}

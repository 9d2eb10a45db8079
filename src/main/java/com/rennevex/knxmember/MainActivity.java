/*
 * Serves as the home screen after login and refuses to build itself unless a stored token and
 * timestamp exist; otherwise it opens the logout screen. When they exist it posts a device and app
 * log, may fetch two once-a-day prompts (an image notice and a remaining-balance reminder), and
 * then builds the tab bar, the three fragments and three broadcast receivers, and may run a
 * version check. The fragments live in static fields and stay added, and switchFragment shows one
 * of them and hides the others. initTab must run before initFragment, and mainTag must be read
 * before initFragment. A reminder can lead on to a rent check, a phone-digit dialog and an MD5
 * comparison. The back key needs a second press within two seconds to exit.
 */
package com.rennevex.knxmember;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.EcgEndBean;
import com.rennevex.knxmember.bean.RemindBean;
import com.rennevex.knxmember.bean.RentBackBean;
import com.rennevex.knxmember.bean.UpdateVo;
import com.rennevex.knxmember.dialogs.MainDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.login.LoginActivity;
import com.rennevex.knxmember.login.LoginOutActivity;
import com.rennevex.knxmember.member_fragment.HealthInfoFragment;
import com.rennevex.knxmember.member_fragment.KNXNewFragment;
import com.rennevex.knxmember.member_fragment.NewMyFragment;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.EditPasswordActivity;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptTitleDialog;
import com.rennevex.knxmember.member_fragment.member_my.feedback.photoview.GetNetWorkType;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.service.GPSService;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.BadgeUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.ShopUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.NumberProgressBar;
import com.rennevex.knxmember.widget.tab.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.king.app.updater.AppUpdater;
import com.sinocare.multicriteriasdk.MulticriteriaSDKManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private static final int MSG_SET_ALIAS = 1001;
    private NumberProgressBar downloadProgress;
    private Location location;
    private LocationManager locationManager;
    /**
     * Update dialog built by updaterDialog. Its click listener dismisses it, so the field must
     * keep the latest instance.
     */
    Dialog dialog;
    /**
     * These views, like the ones on the next two lines, are reassigned each time updaterDialog
     * inflates a new layout, and the permission callback toggles them later.
     */
    LinearLayout update_message,update_messages;
    LinearLayout updater_download_box;
    TextView tv_title,tv_content,tv_cancel,tv_confirm,tv_version;
    private ImageView no_ecg_cancle,ecg_end_img;
    private FrameLayout fr;
    private boolean isBindService;
    /**
     * The index in this array is the tab position that SwitchTo receives. The two icon arrays
     * below must have at least as many entries, because initTab reads all three arrays with the
     * same index.
     */
    private String[] mTitles = {"首页", "健康", "我的"};
    //灰态
    private int[] mIconUnselectIds = {R.drawable.icon_main_bottom_no_1, R.drawable.icon_main_bottom_no_2,
            R.drawable.icon_main_bottom_no_3};
    //亮态
    private int[] mIconSelectIds = {R.drawable.icon_main_bottom_yes_1, R.drawable.icon_main_bottom_yes_2,
            R.drawable.icon_main_bottom_yes_3};
    /**
     * initTab appends one entity per title, so each call adds three more; it is called once from
     * initActivity.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Static and set in initTab. onResume and the receivers call it directly, so they rely on
     * initTab having already run.
     */
    public static CommonTabLayout tabLayout;
    /**
     * The three fragments are created in initFragment. switchFragment passes all three to show or
     * hide, so none may be null when a tab is switched.
     */
    public static KNXNewFragment trainFragment = null;
    public static                               HealthInfoFragment docotorFragment=null;
    public static                               NewMyFragment myFragment = null;

    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always counts as more than 2000 ms since the last one.
     */
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before requestKnxToken because initTab, reached through it, looks up
        // the tab layout by id.
        Utils.transparencyBar(this);
        Utils.StatusBarLightMode(this);
        setContentView(R.layout.activity_main);
        ActivityCollectorUtil.addActivityss(this);
        // Assigned before requestKnxToken, which uses mContext to build the logout intent.
        mContext = this;
        requestKnxToken();
    }

    public static Context mContext;
    /**
     * Fills the tab bar from the three parallel arrays and routes tab selection to SwitchTo. The
     * content view must already be set, or findViewById returns null.
     */
    private void initTab() {
        tabLayout = ((CommonTabLayout) this.findViewById(R.id.tab_layout));
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                SwitchTo(position);

            }

            // Tapping the tab that is already selected does nothing, so the shown fragment does
            // not change.
            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    /**
     * Maps a tab position to a status-bar style and a fragment tag. Tabs 0 and 1 use a white
     * colour resource and tab 2 uses its own title colour. Any position other than 0, 1 or 2
     * changes nothing.
     */
    public void SwitchTo(int position) {
        switch (position) {
            case 0:
                Utils.setDarkStatusBarText(this, true,R.color.color_ffffff);
                switchFragment("train");
                break;
            case 1:
                Utils.setDarkStatusBarText(this, true,R.color.color_ffffff);
                switchFragment("docotor");
                break;
            case 2:
                Utils.setDarkStatusBarText(this, true,R.color.v19_4_title);
                switchFragment("my");
                break;
        }
    }

    private static FragmentManager manager;
    /**
     * Shows the fragment that matches the tag and hides the other two within one transaction. It
     * relies on manager and all three fragments having been set by initFragment. An unknown tag
     * commits an empty transaction. commitAllowingStateLoss lets the switch go through even after
     * the state has been saved, for example when a broadcast arrives while the activity is in the
     * background.
     */
    public void switchFragment(String type) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("train".equals(type)) {
            transaction.show(trainFragment);
            transaction.hide(myFragment);
            transaction.hide(docotorFragment);
        } else if ("docotor".equals(type)) {
            transaction.hide(trainFragment);
            transaction.hide(myFragment);
            transaction.show(docotorFragment);
        } else if ("my".equals(type)) {
            transaction.hide(trainFragment);
            transaction.show(myFragment);
            transaction.hide(docotorFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * super is not invoked, so the outState bundle carries no fragment or view state. A recreated
     * activity therefore builds new fragments through initFragment instead of restoring old ones.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intentionally does not save any state.
    }

    /**
     * Adds all three fragments to the same container under the tags that switchFragment uses, then
     * selects tab 0 both in the content and in the tab bar. tabLayout must already exist, since
     * this method calls setCurrentTab on it.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();
        Bundle bundle = new Bundle();
        // mainTag is read at this moment. initActivity sets it from the intent before addActivity
        // calls this method, and only the first fragment receives it.
        bundle.putString("mainTag", mainTag);
        FragmentTransaction transaction = manager.beginTransaction();
        trainFragment = new KNXNewFragment();
        trainFragment.setArguments(bundle);
        transaction.add(R.id.fl, trainFragment, "train");
        docotorFragment = new HealthInfoFragment();
        transaction.add(R.id.fl, docotorFragment, "docotor");
        myFragment = new NewMyFragment();
        transaction.add(R.id.fl, myFragment, "my");
        // The add transaction is committed first, so the show and hide transaction that
        // SwitchTo(0) queues next acts on fragments that are already added.
        transaction.commitAllowingStateLoss();
        SwitchTo(0);
        tabLayout.setCurrentTab(0);
    }

    /**
     * Filled by RentDialog when the stored phone value has exactly seven characters.
     */
    String phonePrefix = "", phoneSuffix = "";

    /**
     * Set from the "userMemberId" intent extra in requestKnxToken. It becomes null when the extra
     * is absent.
     */
    public static String USERID = "";

    private BindBean bean;

    /**
     * Acts as the gate for the whole screen. If either stored value is empty, it starts
     * LoginOutActivity with code "1309" and builds no tabs. Otherwise it logs the launch, runs the
     * daily prompts, initialises the UI and sets the push alias. The daily requests are
     * asynchronous, so their dialogs appear after initActivity has built the tabs.
     */
    public void requestKnxToken() {
        if ("".equals(Sputil.get(this, "KNXTokenValue", "")) || "".equals(Sputil.get(this, "KNXTimestamp", ""))) {
            // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the static
            // mContext rather than through an explicit activity reference.
            startActivity(new Intent(mContext, LoginOutActivity.class).putExtra("code", "1309").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            USERID = getIntent().getStringExtra("userMemberId");
            app_log();
            // Runs at most once per calendar day. The stored value is a date in the "yyyy年MM月dd日"
            // pattern and is written only when noECGUploadLog gets code 0. So if yesterday's date
            // is stored, the request runs; if today's is stored, it is skipped; and a failed
            // request is retried on the next launch.
            if (Sputil.get(this, "NoECGUploadTime", "").equals("") || !Sputil.get(this, "NoECGUploadTime", "").equals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())))) {
                noECGUploadLog();
            }
            // Uses the same daily rule as above but a separate key, which remindLog saves, so the
            // two prompts are throttled independently.
            if (Sputil.get(this, "NoECGUploadTimeV1", "").equals("") || !Sputil.get(this, "NoECGUploadTimeV1", "").equals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())))) {
                // If a binding JSON is stored, the reminder is requested only when it holds a
                // non-empty MAC, and a stored binding without a MAC sends no request at all. If
                // nothing is stored, the reminder is requested with an empty MAC.
                if (!"".equals(Sputil.get(this, "ECGMAC", ""))) {
                    bean = new Gson().fromJson(Sputil.get(this, "ECGMAC", ""), BindBean.class);
                    if (bean.getDatas()==null||bean.getDatas().getMac_addr()== null || "".equals(bean.getDatas().getMac_addr())) {
                    } else {
                        remindLog(bean.getDatas().getMac_addr());
                    }
                } else {
                    remindLog("");
                }
            }
            initActivity();
            // Registers the stored username as the push alias. The first argument is a random
            // sequence number from 0 to 9999.
            JPushInterface.setAlias(this, new Random().nextInt(10000), Sputil.get(this, "username", ""));
        }
    }

    /**
     * Network label filled by app_log. It stays null when the network type is -1 and is then sent
     * as the text "null".
     */
    private String notworks;
    /**
     * Installed version name, set in app_log. updateVersion sends it as app_version.
     */
    private String app_version = "";
    /**
     * Constant value sent as the "app" parameter of the version check.
     */
    private final String appV = "2";
    /**
     * versionNames holds the installed name and versionname the server's. Both are set only after
     * a successful version check, and onKeyDown compares them.
     */
    private String versionNames;
    private String downloadUrl;
    private int tabIndex = 1;
    /**
     * Server flag from the version check. "1" means the update dialog hides its cancel button,
     * "-1" means the check returned a non-zero code, and "" means no answer has arrived yet.
     */
    private String keyINt = "";
    private String versionname;
    private String latitude="",longitude="";

    /**
     * A stored "buyWay" of "1" opens tab 1 once. The flag is reset to "0", so later resumes stay
     * on whatever tab is current.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String buyWay=Sputil.get(this,"buyWay","");
        if (buyWay.equals("1")){
            // Both calls are needed: this one moves the tab bar's selection and SwitchTo changes
            // the visible fragment and status bar.
            tabLayout.setCurrentTab(1);
            SwitchTo(1);
            Sputil.save(this,"buyWay","0");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever MulticriteriaSDKManager holds before the receivers are removed.
        MulticriteriaSDKManager.finishAll();
        // addActivity registers all three receivers together, so a non-null badgeReceiver stands
        // in for all three. If requestKnxToken sent the user to logout, none were registered and
        // none are unregistered.
        if (badgeReceiver != null) {
            unregisterReceiver(badgeReceiver);
            unregisterReceiver(myReceiver2);
            unregisterReceiver(myReceiver3);
        }
    }

    /**
     * 版本更新
     */
    private void updateVersion() {
        // Posts the platform code and the installed version name. On code 0 it compares the
        // server's version name with the installed one, and any difference, not only a newer
        // version, opens the update dialog. It then stores "appve" as "6", so addActivity, which
        // checks only when that value is 8, skips the check on later launches until the value is 8
        // again. Network errors are ignored and keyINt stays "".
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.VersionUpdating)
                .addParams("app", appV)
                .addParams("app_version", app_version)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the body as a string here, and onResponse receives that string as its
                // Object argument.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                String obj = response.toString();
                Log.e("-------->", "upload:" + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String msg = jsonObject.optString("msg");
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        UpdateVo updateVo = new Gson().fromJson(obj, UpdateVo.class);
                        keyINt = updateVo.getDatas().getKey_ind();
                        int versionCode;
                        PackageManager manager;
                        PackageInfo info;
                        manager = getPackageManager();
                        info = manager.getPackageInfo(getPackageName(), 0);
                        // versionCode is read but the decision below uses only version names.
                        versionCode = info.versionCode;
                        versionNames = info.versionName;
                        versionname = updateVo.getDatas().getVersion_name();
                        // This is plain string inequality. For example, installed "2.1.0" against
                        // server "2.0.9" still opens the dialog.
                        if (!versionname.equals(versionNames)) {
                            Sputil.save(MainActivity.this, "appve", "6");
                            Sputil.save(MainActivity.this, "flags", "false");
                            downloadUrl = updateVo.getDatas().getUrl();
                            updaterDialog(versionname, updateVo.getDatas().getMemo(), updateVo.getDatas().getUrl(), updateVo.getDatas().getKey_ind());
                        }
                    } else {
                        keyINt = "-1";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 版本更新弹框
     */
    private void updaterDialog(String versionName, String memo, String url, String key_ind) {
        // Builds the update dialog from the server's memo, version name and download URL. When
        // key_ind is "1", the cancel button is hidden and the dialog is not cancellable, so the
        // only way forward is to update. On confirm it asks for phone-state and storage
        // permissions, and only if both are granted does it switch to the download view and start
        // AppUpdater.
        View upDateDiaView = LayoutInflater.from(this).inflate(R.layout.banbengengxin, null);
        updater_download_box = upDateDiaView.findViewById(R.id.updater_download_box);
        update_message = upDateDiaView.findViewById(R.id.update_message);
        update_messages = upDateDiaView.findViewById(R.id.update_messages);
        tv_confirm = upDateDiaView.findViewById(R.id.tv_confirm);
        tv_version = upDateDiaView.findViewById(R.id.tv_version);
        tv_cancel = upDateDiaView.findViewById(R.id.tv_cancel);
        tv_content = upDateDiaView.findViewById(R.id.tv_content);
        tv_title = upDateDiaView.findViewById(R.id.tv_title);
        downloadProgress = upDateDiaView.findViewById(R.id.number_bar);
        tv_content.setText(memo);
        tv_version.setText("版本：" + versionName);
        if (key_ind.equals("1")) {
            tv_cancel.setVisibility(View.GONE);
        } else tv_cancel.setVisibility(View.VISIBLE);

        dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(upDateDiaView);
        dialog.setCancelable(false);
        dialog.show();
        // A single listener serves both buttons and branches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_confirm:
                        // The fast-click guard keeps a double tap from starting two permission
                        // requests or two downloads.
                        if (OnClickUtils.isNotFastClick()) {
                            // allGranted is true only when both permissions are granted, so
                            // partial grants start nothing.
                            XXPermissions.with((MainActivity.this))
                                    .permission("android.permission.READ_PHONE_STATE")
                                    .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                    .interceptor(new PermissionsInterceptor())
                                    .request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean allGranted) {
                                            if (allGranted) {
                                                // Swaps the message area for the download area. The
                                                // numeric progress bar is hidden, so this code shows
                                                // no progress.
                                                update_message.setVisibility(View.GONE);
                                                updater_download_box.setVisibility(View.VISIBLE);
                                                update_messages.setVisibility(View.VISIBLE);
                                                downloadProgress.setVisibility(View.GONE);
                                                // A forced update keeps the dialog open with confirm
                                                // hidden, so the user cannot leave. An optional
                                                // update closes the dialog and downloads in the
                                                // background.
                                                if (key_ind.equals("1"))
                                                    tv_confirm.setVisibility(View.GONE);
                                                else dialog.dismiss();
                                                // Downloads to a fixed file name with a notification
                                                // icon. setReDownload(true) replaces a file left by
                                                // an earlier download instead of reusing it.
                                                AppUpdater updater = new AppUpdater.Builder(MainActivity.this)
                                                        //设置下载地址
                                                        .setUrl(url)
                                                        .setFilename("knxMember.apk")
                                                        .setNotificationIcon(R.mipmap.kangnaixin_logo)
                                                        //覆盖之前文件
                                                        .setReDownload(true)
                                                        .build();
                                                //启动下载
                                                updater.start();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                            if (permissions.toString().indexOf("android.permission.READ_PHONE_STATE") != -1 && permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                                                PerUtils.setPresentationDialogT(permissions, MainActivity.this, "权限提示", "电话权限", "\u7528\u4e8e\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u8bfb\u53d6\u901a\u8bdd\u72b6\u6001\u548c\u79fb\u52a8\u7f51\u7edc\u4fe1\u606f\u3001\u5ba2\u6237\u7aef\u5347\u7ea7\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1", "存储权限", "\u7528\u4e8e\u5fc3\u7535\u6587\u4ef6\u7684\u5b58\u50a8/\u4e0a\u4f20/\u56de\u653e\uff0c\u4ee5\u53ca\u5065\u5eb7\u6863\u6848/\u65e5\u8bb0/\u610f\u89c1\u53cd\u9988\u65f6\u9009\u53d6\u7cfb\u7edf\u76f8\u518c\u56fe\u7247\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
                                            } else if (permissions.toString().indexOf("android.permission.READ_PHONE_STATE") != -1) {
                                                PerUtils.setPresentationDialog(permissions, MainActivity.this, "电话权限", "\u7528\u4e8e\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u8bfb\u53d6\u901a\u8bdd\u72b6\u6001\u548c\u79fb\u52a8\u7f51\u7edc\u4fe1\u606f\u3001\u5ba2\u6237\u7aef\u5347\u7ea7\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
                                            } else if (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                                                PerUtils.setPresentationDialog(permissions, MainActivity.this, "存储权限", "\u7528\u4e8e\u5fc3\u7535\u6587\u4ef6\u7684\u5b58\u50a8/\u4e0a\u4f20/\u56de\u653e\uff0c\u4ee5\u53ca\u5065\u5eb7\u6863\u6848/\u65e5\u8bb0/\u610f\u89c1\u53cd\u9988\u65f6\u9009\u53d6\u7cfb\u7edf\u76f8\u518c\u56fe\u7247\u3002\u5982\u60a8\u62d2\u7edd\u6388\u6743\uff0c\u5c06\u65e0\u6cd5\u4f7f\u7528\u76f8\u5173\u670d\u52a1");
                                            }

                                        }
                                    });


                        }
                        break;
                    // This is the last case, so when the fast-click guard rejects the tap, control
                    // simply leaves the switch and the dialog stays open.
                    case R.id.tv_cancel:
                        if (OnClickUtils.isNotFastClick()) {
                            dialog.dismiss();
                            break;
                        }
                }
            }
        };

        tv_cancel.setOnClickListener(clickListener);
        tv_confirm.setOnClickListener(clickListener);
        // Removes the decor padding, sizes the window to its content and centres it.
        Window window = dialog.getWindow();
        //使背景图能覆盖整个界面
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得对话框的布局参数以便进一步设置
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * 余量提示弹框
     */
    private void RemindDialog(RemindBean.DatasBean bean, String unMac_addr) {

        // Fills the reminder dialog from the package data if it has a message, and otherwise from
        // the rented-device data. The button label records which branch was taken, and the click
        // handler later branches on that label: the package label opens the shop, and the rent
        // label calls rentDeviceBackConfir with type "1". If neither part has a message, the
        // layout's default texts remain.
        View view = LayoutInflater.from(this).inflate(R.layout.remind_dia, null);
        ImageView remind_item_cancle = view.findViewById(R.id.remind_item_cancle);
        TextView remind_item_msg = view.findViewById(R.id.remind_item_msg);
        TextView remind_item_memo = view.findViewById(R.id.remind_item_memo);
        TextView remind_item_name = view.findViewById(R.id.remind_item_name);
        Button remind_item_btn = view.findViewById(R.id.remind_item_btn);
        if (bean.getPackage_info()==null||bean.getPackage_info().getMsg() == null || "".equals(bean.getPackage_info().getMsg())) {
            if (bean.getRent_device()==null||bean.getRent_device().getMsg() == null || "".equals(bean.getRent_device().getMsg())) {

            } else {
                remind_item_msg.setText(bean.getRent_device().getMsg());
                remind_item_memo.setText(bean.getRent_device().getPrice().getMemo());
                remind_item_name.setText(bean.getRent_device().getPrice().getItem_name());
                remind_item_btn.setText("立即续租");
            }

        } else {
            remind_item_msg.setText(bean.getPackage_info().getMsg());
            remind_item_memo.setText(bean.getPackage_info().getPrice().getMemo());
            remind_item_name.setText(bean.getPackage_info().getPrice().getItem_name());
            remind_item_btn.setText("立即续费");
        }
        // This local dialog is a different object from the noECGUploadDialog method; the listener
        // below captures it.
        Dialog noECGUploadDialog = new Dialog(this, R.style.common_dialog);
        noECGUploadDialog.setContentView(view);
        noECGUploadDialog.setCancelable(false);
        noECGUploadDialog.show();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.remind_item_cancle:
                        noECGUploadDialog.dismiss();
                        break;
                    case R.id.remind_item_btn:
                        // The comparison must use exactly the label strings set above. Any other
                        // label just closes the dialog.
                        if (remind_item_btn.getText().toString().equals("立即续费")) {
                            ShopUtil.shop(MainActivity.this);
                        } else if (remind_item_btn.getText().toString().equals("立即续租")) {
                            rentDeviceBackConfir(unMac_addr, "1");
                        }

                        noECGUploadDialog.dismiss();
                        break;
                }
            }
        };
        remind_item_btn.setOnClickListener(clickListener);
        remind_item_cancle.setOnClickListener(clickListener);
        Window window = noECGUploadDialog.getWindow();
        //使背景图能覆盖整个界面
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得对话框的布局参数以便进一步设置
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //再次设置宽度充满整个界面
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * 无上传提示
     */
    private void noECGUploadDialog(String img, String title, String url) {
        // Shows a server image in a non-cancellable dialog. If a URL is given, tapping the image
        // opens InformationDetailsActivity with that URL and title when the network is available,
        // or shows a toast when it is not, and closes the dialog in both cases. With no URL, the
        // image is not clickable and only the close icon dismisses the dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.no_ecg_upload_dia, null);
        no_ecg_cancle = view.findViewById(R.id.no_ecg_cancle);
        ecg_end_img = view.findViewById(R.id.ecg_end_img);
        Dialog noECGUploadDialog = new Dialog(this, R.style.common_dialog);
        noECGUploadDialog.setContentView(view);
        noECGUploadDialog.setCancelable(false);
        noECGUploadDialog.show();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.no_ecg_cancle:
                        if (OnClickUtils.isNotFastClick()) {
                            noECGUploadDialog.dismiss();
                            break;
                        }
                }
            }
        };

        if (url == null || "".equals(url)) {

        } else {
            ecg_end_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ProjectUtil.isNetworkAvailable(MainActivity.this)) {
                        Intent in = new Intent(MainActivity.this, InformationDetailsActivity.class);
                        in.putExtra("url", url);
                        // Concatenating with "" turns a null title into the text "null" rather
                        // than passing null.
                        in.putExtra("title", "" + title);
                        startActivity(in);
                    } else {
                        Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    if (noECGUploadDialog != null)
                        noECGUploadDialog.dismiss();

                }
            });
        }
        // The same drawable is used while the image loads and when loading fails.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(MainActivity.this).load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_picture_loading)//设置占位图
                .error(R.drawable.ic_picture_loading)
                .into(ecg_end_img);


        no_ecg_cancle.setOnClickListener(clickListener);
        Window window = noECGUploadDialog.getWindow();
        //使背景图能覆盖整个界面
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得对话框的布局参数以便进一步设置
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Registered in addActivity for its action string. On each broadcast it hides the message
     * badge on tab 1.
     */
    class MyReceiver1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            tabLayout.hideMsg(1);
        }
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Registered for "ECGDOCTOR". It selects tab 1 in both the content and the tab bar.
     */
    class MyReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.SwitchTo(1);
            tabLayout.setCurrentTab(1);
        }
    }

    /**
     * Registered for "ECGDOCTORTASK". It selects tab 2 in both the content and the tab bar.
     */
    class MyReceiver3 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.SwitchTo(2);
            tabLayout.setCurrentTab(2);
            //ECGDOCTORTASK
        }
    }

    /**
     * Starts as "". initActivity overwrites it with the "mainTag" intent extra, which may be null,
     * and initFragment passes it to the first fragment.
     */
    private String mainTag = "";

    /**
     * For request code 4 it starts GPSService whatever grantResults contain. Other request codes
     * are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            startService(new Intent(MainActivity.this, GPSService.class));
        }
    }

    private MyReceiver1 badgeReceiver;
    private MyReceiver2 myReceiver2;
    private MyReceiver3 myReceiver3;
    /**
     * Registers the three receivers before anything can broadcast to them, runs the version check
     * only when the stored "appve" is 8, and then creates the fragments. Integer.parseInt requires
     * "appve" to hold a decimal integer; an empty or missing value throws NumberFormatException
     * before the fragments are added.
     */
    private void addActivity() {
        badgeReceiver = new MyReceiver1();
        IntentFilter myFilter1 = new IntentFilter("XIAOCHUCISHU");
        registerReceiver(badgeReceiver, myFilter1);

        IntentFilter myFilter2 = new IntentFilter("ECGDOCTOR");
        myReceiver2 = new MyReceiver2();
        registerReceiver(myReceiver2, myFilter2);

        IntentFilter myFilter3 = new IntentFilter("ECGDOCTORTASK");
        myReceiver3 = new MyReceiver3();
        registerReceiver(myReceiver3, myFilter3);

        int aves = Integer.parseInt(Sputil.get(this, "appve", ""));

        if (aves == 8) {
            // updateVersion returns at once, so its dialog appears later, on top of the fragments
            // that initFragment adds next.
            updateVersion();
        }

        initFragment();
    }

    /**
     * 无上传记录弹框上传日志NoECGUpload
     */
    private void noECGUploadLog() {
        // Posts to an endpoint built by Urls.getEcg_End. Only on code 0 does it save today's date
        // and show the image dialog, so errors and non-zero codes leave the daily check open for
        // the next launch.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getEcg_End(this))
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                String obj = response.toString();
                Log.e("---------------->", "getEcg_End:" + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        EcgEndBean bean = new Gson().fromJson(obj, EcgEndBean.class);
                        Sputil.save(MainActivity.this, "NoECGUploadTime", new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())));
                        noECGUploadDialog(bean.getDatas().getImg(),bean.getDatas().getTitle(),bean.getDatas().getUrl());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 余量提示弹框上传日志
     */
    private void remindLog(String unMac_addr) {
        // Posts the given MAC, which may be empty. On code 0 it saves today's date even when no
        // dialog follows. It opens RemindDialog only when the package part has a message, so from
        // this call that dialog always takes its package branch.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getRemind(this))
                .addParams("mac_addr", unMac_addr)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                String obj = response.toString();
                Log.e("---------Remind", "----------" + obj);
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        RemindBean bean = new Gson().fromJson(obj, RemindBean.class);
                        Sputil.save(MainActivity.this, "NoECGUploadTimeV1", new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis())));
                        if (bean.getDatas().getPackage_info()==null||bean.getDatas().getPackage_info().getMsg() == null || "".equals(bean.getDatas().getPackage_info().getMsg())) {
                        } else {
                            RemindDialog(bean.getDatas(),unMac_addr);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private String provider;
    /**
     * Gathers the network type, brand, model, OS release, last network-provider location and app
     * version, then posts them as a launch log. The one reply it acts on is a non-zero code whose
     * message is the account-disabled text. That reply opens a blocking dialog that returns the
     * user to login and closes the app.
     */
    private void app_log() {
        // Mapping: -1 leaves notworks null, 1 gives "WIFI", 2 gives "wap", and any other value
        // gives "4g".
        int a = GetNetWorkType.getAPNType(this);
        if (a == -1) {
        } else if (a == 1) {
            notworks = "WIFI";
        } else if (a == 2) {
            notworks = "wap";
        } else if (a == 1) {
            notworks = "net";
        } else notworks = "4g";

        String Vendor = getVendor();
        String deviveType = getDevice();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Only the network provider is used. Without it, or when getLastKnownLocation throws
        // SecurityException or returns null, latitude and longitude stay "".
        provider = judgeProvider(locationManager);
        if (provider != null) {
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            if (location != null) {
                latitude = location.getLatitude() + "";
                longitude = location.getLongitude() + "";
            }
        }

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getPackageName(), 0);
            // Also sets the field that updateVersion later sends.
            app_version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Appending "" turns null values into the text "null". terminal_model joins the model and
        // the OS release, so model "M1" on release "13" is sent as "M1[13]".
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.AppLog)
                .addParams("user_id", Sputil.get(this, "username", ""))
                .addParams("app_version", app_version + "")
                .addParams("terminal_os", "2")
                .addParams("terminal_brand", Vendor + "")
                .addParams("network_type", notworks + "")
                .addParams("terminal_model", deviveType + "[" + Build.VERSION.RELEASE + "]")
                .addParams("latitude", latitude + "")
                .addParams("longitude", longitude + "")
                .build().execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
                String obj = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    // The account is treated as disabled only when the code is non-zero and the
                    // message exactly matches this string. Other failures are ignored.
                    if (code != 0 && msg.equals("该账号已被禁用")) {
                        final MainDialog ecgEquipmentDialog = new MainDialog(MainActivity.this);
                        ecgEquipmentDialog.setCancelable(false);
                        // Both buttons do the same thing, so the user cannot stay in the app. Each
                        // starts login, finishes the activities tracked in the collector's three
                        // lists, asks the application to exit, and dismisses the dialog.
                        ecgEquipmentDialog.setYesOnclickListener("确定", new MainDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                ActivityCollectorUtil.finishAll();
                                ActivityCollectorUtil.finishAlls();
                                ActivityCollectorUtil.finishAllss();

                                //同时删掉所有操作界面...
                                MemberApplication.getInstance2().exit();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        ecgEquipmentDialog.setNoOnclickListener("确定", new MainDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                ActivityCollectorUtil.finishAll();
                                ActivityCollectorUtil.finishAlls();
                                ActivityCollectorUtil.finishAllss();

                                //同时删掉所有操作界面...
                                MemberApplication.getInstance2().exit();
                                ecgEquipmentDialog.dismiss();
                            }
                        });
                        ecgEquipmentDialog.show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getVendor() {
        return Build.BRAND;
    }

    public String getDevice() {
        return Build.MODEL;
    }

    /**
     * Returns the network provider if it is among the enabled providers, and null otherwise. GPS
     * is never chosen here.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }
    }

    /**
     * 初始化
     */
    private void InitActivityDarkStatusBarText() {
        ActivityCollectorUtil.addActivityss(this);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * Clears the launcher badge, warns about a weak password when the intent's "pwd_type" is "2",
     * and marks "flags" as "true", which updateVersion sets back to "false" when it finds a
     * different version. It then builds the tabs, reads mainTag and calls addActivity. That order
     * is required because initFragment, reached through addActivity, uses both tabLayout and
     * mainTag.
     */
    private void initActivity() {
        BadgeUtil.resetBadgeCount(getApplicationContext());
        String userName = getIntent().getStringExtra("userName");
        String userAvatar = getIntent().getStringExtra("userAvatar");
        String pwd_type=getIntent().getStringExtra("pwd_type");
        if (pwd_type!=null&&pwd_type.equals("2")){
            PromptTitleDialog promptDialog = new PromptTitleDialog(this);
            promptDialog.setMessage("您的密码等级较弱，请及时修改");
            // The button text and colour are passed in here. "Change" opens EditPasswordActivity
            // and closes the prompt, and the other button only closes it.
            promptDialog.setYesOnclickListener("修改", "#4DC196", true, new PromptTitleDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    startActivity(new Intent(MainActivity.this, EditPasswordActivity.class));
                    promptDialog.dismiss();
                }
            });
            promptDialog.setNoOnclickListener("稍后", "#999999", true, new PromptTitleDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    promptDialog.dismiss();
                }
            });
            promptDialog.show();
        }
        Sputil.save(this, "flags", "true");
        initTab();
        mainTag=getIntent().getStringExtra("mainTag");
        addActivity();

    }

    /**
     * Asks the server whether renting the given device may continue. With code 0 and a "datas"
     * object, it opens the shop directly when adr_phone is "false", and otherwise opens RentDialog
     * for phone verification. With code 0 but no "datas", it goes straight to the shop. A non-zero
     * code shows the server's message as a toast.
     */
    private void rentDeviceBackConfir(String unMac_addr, String type) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getrentDeviceBackConfirm(this))
                .addParams("mac_addr", unMac_addr)
                .addParams("type", type)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(Object response, int id) {
                String obj = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (jsonObject.optJSONObject("datas") != null) {
                            RentBackBean backDetailBean = new Gson().fromJson(obj, RentBackBean.class);
                            if (backDetailBean.getDatas().getAdr_phone()!=null&&backDetailBean.getDatas().getAdr_phone().equals("false")){
                                ShopUtil.shop(MainActivity.this);
                            }else {
                                RentDialog(backDetailBean);
                            }

                        } else {
                            ShopUtil.shop(MainActivity.this);
                        }
                    } else {
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 租货提示弹框
     */
    private void RentDialog(RentBackBean backDetailBean) {
        // Asks the user for the last four digits of the phone on file and checks them against the
        // server's hash before opening the shop. A wrong entry shows a toast and leaves the dialog
        // open, so the user can retry or cancel.
        View view = LayoutInflater.from(this).inflate(R.layout.rent_dialog, null);
        EditText ed_phone_v2 = view.findViewById(R.id.ed_phone_v2);
        Button btn_cancle = view.findViewById(R.id.btn_cancle);
        Button btn_commit = view.findViewById(R.id.btn_commit);
        TextView tv_phone_v1 = view.findViewById(R.id.tv_phone_v1);

        SpannableString ss = new SpannableString("输入后4位");//定义hint的值
        // The hint size is set through a span at 16, with true meaning the unit is sp, so the hint
        // keeps that size apart from the text size of the field.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小 true表示单位是sp
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ed_phone_v2.setHint(new SpannedString(ss));

        // A seven-character value is shown split three plus four, so "1231234" is displayed as
        // "123 1234". Any other length is shown unchanged.
        if (backDetailBean != null && backDetailBean.getDatas().getAdr_phone() != null
                && backDetailBean.getDatas().getAdr_phone().length() == 7) {
            phonePrefix = backDetailBean.getDatas().getAdr_phone().substring(0, 3);
            phoneSuffix = backDetailBean.getDatas().getAdr_phone().substring(3, 7);
            tv_phone_v1.setText(phonePrefix + " " + phoneSuffix);
        } else {
            tv_phone_v1.setText(backDetailBean.getDatas().getAdr_phone());
        }

        Dialog rentDialog = new Dialog(this, R.style.common_dialog);
        rentDialog.setContentView(view);
        rentDialog.setCancelable(false);
        rentDialog.show();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancle:
                        rentDialog.dismiss();
                        break;
                    case R.id.btn_commit:

                        // Only input of exactly four characters is hashed. Shorter or longer input
                        // produces a toast and returns without closing the dialog.
                        if (ed_phone_v2.getText().toString().equals("") || ed_phone_v2.getText().toString().length() != 4) {
                            Toast.makeText(MainActivity.this, "请输入手机号后4位", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Hashes the literal "phone" followed by the entry, so an entry of "5678"
                        // hashes "phone5678". The result must equal confirm_num exactly, in the
                        // lowercase hex that md5 produces.
                        String md5Phone = md5("phone" + ed_phone_v2.getText().toString());
                        if (md5Phone.equals(backDetailBean.getDatas().getConfirm_num())) {
                            ShopUtil.shop(MainActivity.this);
                            rentDialog.dismiss();
                        } else {
                            Toast.makeText(MainActivity.this, "手机号验证错误", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        btn_commit.setOnClickListener(clickListener);
        btn_cancle.setOnClickListener(clickListener);
        Window window = rentDialog.getWindow();
        //使背景图能覆盖整个界面
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得对话框的布局参数以便进一步设置
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * MD5加密（32位）
     */
    public String md5(String str) {
        // Returns the MD5 digest of the string as lowercase hex, 32 characters long, or "" for
        // null or empty input. If MD5 is unavailable, the exception is caught before any byte is
        // appended, so the result is also "".
        String part = "";
        if (TextUtils.isEmpty(str)) {
            return part;
        }
        MessageDigest md5 = null;
        try {
            // 此 MessageDigest 类为应用程序提供信息摘要算法的功能，
            // 如 MD5 或 SHA 算法。信息摘要是安全的单向哈希函数，它接收任意大小的数据，
            // 并输出固定长度的哈希值。
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the same text produces the same bytes
            // only where that charset matches the server's.
            byte[] byteArray = md5.digest(str.getBytes());
            for (byte byteA : byteArray) {
                // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints as "ff".
                // Values below 16 print as one digit, so 0x0a prints as "a" and is padded to "0a",
                // keeping every byte at two digits.
                if (Integer.toHexString(0xFF & byteA).length() == 1)
                    part += "0" + Integer.toHexString(0xFF & byteA);
                else
                    part += Integer.toHexString(0xFF & byteA);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return part;
    }


    /**
     * Adds this activity to the collector on every key press. For back, a press more than 2000 ms
     * after the last prompt shows the prompt again, and a press within 2000 ms finishes and exits.
     * For example, with exitTime 10000, a press at 11500 exits and a press at 12500 prompts again.
     * When keyINt is "1" and the installed version differs from the server's, the first press
     * exits at once.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ActivityCollectorUtil.addActivity(this);
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When exitTime is still 0, this is always true, so the very first back press never
            // exits unless the forced-update case below applies.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                if (keyINt.equals("1")) {
                    if (versionNames.equals(versionname)) {
                        Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        exitTime = System.currentTimeMillis();
                    } else System.exit(0);
                } else {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                }

            } else {
                finish();
                System.exit(0);
            }
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ActivityCollectorUtil.finishAll();
            }
            // Consumes the back event, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    CountDownTimer getTimeCountDownTimer = new CountDownTimer(4000000, 100) {
        @Override
        public void onTick(long millisUntilFinished) {
            getTime();
        }

        @Override
        public void onFinish() {
            Log.e("--------------Ecg","------------onFinish");
        }
    };

    private void getTime() {
        Thread downLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null; //取得资源对象
                try {
                    url = new URL("http://www.baidu.com");
                    URLConnection uc = url.openConnection(); //生成连接对象
                    long ld = uc.getDate(); //取得网站日期时间

                    Calendar calendar = Calendar.getInstance(TimeZone
                            .getTimeZone("UTC"));
                    calendar.setTimeInMillis(ld);
                    java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    if (!TextUtils.isEmpty(df.format(calendar.getTime()))) {
                        Log.e("-------------->","mExamTime baidu  :"+df.format(calendar.getTime()));
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    Log.e("-------------->","mExamTime MalformedURLException :"+e.toString() + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("-------------->","mExamTime IOException :"+e.toString() + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                }
            }
        });
        downLoadThread.start();
    }


}

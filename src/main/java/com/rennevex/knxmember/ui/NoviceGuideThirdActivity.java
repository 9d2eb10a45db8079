/*
 * Shows a four-step tutorial as looping videos in a ViewPager that wraps around without end, with
 * a row of dots marking the current step, and unlocks ECG collection once the fourth step has been
 * selected. After unlock, tapping the collect button requests location and storage permissions,
 * reads the bound device from preferences, checks rental status with the server for rented
 * devices, and then starts the collecting screen for a result. A result that carries ECG data is
 * forwarded to the upload screen. onResume rebuilds the views and pager and restarts the video of
 * the step held in videoTAG, and a "NoviceGuideFirst" broadcast relaunches this screen.
 */
package com.rennevex.knxmember.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.ecg.NewsUploadEcgSingleActivity;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.widget.GifView;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptTitleDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NoviceGuideThirdActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Result code the collecting screen must return, together with request code 10021, for its ECG
     * data to be forwarded to upload.
     */
    private static final int ECG_COLLECT_RESULT_CODE = 126;
    private LinearLayout mNumLayout;
    /**
     * Ends up holding the last VideoView created in initView's loop, the one for step four, and
     * dataCollectAction stops it only through this field.
     */
    VideoView imageView;
    /**
     * Raw video resources in step order; an index into this array is the step index shared by the
     * pager, dots, captions and videos.
     */
    private int[] imgIdArray;//图片id
    /**
     * One dot button per step, in the same order as imgIdArray.
     */
    private List<Button> pagerList;

    private ViewPager viewPager;
    private RelativeLayout iv_left, iv_right;

    // 轮播条目的索引
    private int item = 0;

    private VideoView[] mImageViews;
    private ImageView[] tips;
    private TextView tv_item, tv_collection;
    private BindBean bean;
    private ArrayList<String> device_mac_list = new ArrayList<>();
    private ArrayList<String> device_sn_list = new ArrayList<>();
    private EcgUserInfo userInfo = new EcgUserInfo();
    /**
     * Becomes true once the fourth step is selected and is never reset, not even by initView, so
     * swiping back keeps collection unlocked.
     */
    private boolean connectTag = false;
    private MyReceiver broadcastReceiver;
    private GifView loading_gifview;
    /**
     * Step index whose VideoView was last started; palyVideo reads it to stop the previous video,
     * and onResume replays this step.
     */
    private int videoTAG = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_novice_guide_third);

        // 1)实例化广播接收器监听器
        broadcastReceiver = new MyReceiver();
        // 2)实例化IntentFilter
        IntentFilter intentFilter = new IntentFilter("NoviceGuideFirst");
        // 3)注册广播
        registerReceiver(broadcastReceiver, intentFilter);

        // The receiver is registered once in onCreate and unregistered in onDestroy, so the pair
        // matches per instance.
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView must run first because it fills imgIdArray and mImageViews, which palyVideo
        // indexes; on the first resume videoTAG is 0, so dressing_tutorial_one plays.
        initView();
        palyVideo(videoTAG, "android.resource://" + getPackageName() + "/" + imgIdArray[videoTAG]);
    }

    public void initView() {
        mNumLayout = findViewById(R.id.ll_pager_num);
        // 初始化页面下标按表
        pagerList = new ArrayList<>();
        // initView runs on every resume, so old dots are removed here to stop them piling up.
        if (mNumLayout != null) {
            mNumLayout.removeAllViews();
        }
        if (pagerList != null && pagerList.size() > 0) {
            pagerList.clear();
        }
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        viewPager = findViewById(R.id.viewPager);
        tv_item = findViewById(R.id.tv_item);
        tv_collection = findViewById(R.id.tv_collection);
        loading_gifview = findViewById(R.id.loading_gifview);
        loading_gifview.setMovieResource(R.raw.yindao);

        tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the fourth step has been selected, the tap only shows a toast.
                if (connectTag) {
                    // A tap that comes too soon after the previous one is dropped.
                    if (!OnClickUtils.isNotFastClick()) {
                        return;
                    }
                    XXPermissions.with(NoviceGuideThirdActivity.this).
                            permission("android.permission.ACCESS_COARSE_LOCATION").
                            permission("android.permission.ACCESS_FINE_LOCATION").
                            permission("android.permission.WRITE_EXTERNAL_STORAGE").
                            permission("android.permission.READ_EXTERNAL_STORAGE").
                            interceptor(new PermissionsInterceptor()).
                            request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    // Collection starts only when all four requested permissions
                                    // are granted; a partial grant is only logged.
                                    if (all) {
                                        jumpEcg();
                                    } else {
                                        Log.e("------------", "------------1" + permissions.toString());
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    // The denied list's text decides the explanation: both coarse
                                    // location and write storage give a combined dialog, otherwise
                                    // one of them gives a single dialog, and a denial of only fine
                                    // location or read storage shows none.
                                    if ((permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1) &&
                                            (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1)) {
                                        PerUtils.setPresentationDialogT(permissions, NoviceGuideThirdActivity.this,
                                                "权限提示", "位置信息", "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心，以及蓝牙设备的连接。如您拒绝授权，将无法体验上述服务",
                                                "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    } else if ((permissions.toString().indexOf("android.permission.ACCESS_COARSE_LOCATION") != -1)) {
                                        PerUtils.setPresentationDialog(permissions, NoviceGuideThirdActivity.this, "位置信息", "用于登录/上传心电时获取您的位置，提供紧急救援服务、显示所在位置附近的胸痛中心。如您拒绝授权，将无法体验上述服务");

                                    } else if ((permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1)) {
                                        PerUtils.setPresentationDialog(permissions, NoviceGuideThirdActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                    }
                                }
                            });
                }else {
                    Toast.makeText(NoviceGuideThirdActivity.this, "全部学习完成后才可采集", Toast.LENGTH_SHORT).show();

                }
            }
        });
        // Four steps, so every position modulo 4 below maps to one of these videos.
        imgIdArray = new int[]{R.raw.dressing_tutorial_one, R.raw.dressing_tutorial_two, R.raw.dressing_tutorial_three,R.raw.dressing_tutorial_four};
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.tuyuan1);
        // 循环加入点点
        for (int i = 0; i < imgIdArray.length; i++) {
            Button button = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            // Each dot is sized from the tuyuan1 bitmap's dimensions with 10 px side margins.
            layoutParams.height = bitmap.getWidth();
            layoutParams.width = bitmap.getHeight();
            mNumLayout.addView(button, layoutParams);
            pagerList.add(button);
        }

        // One VideoView per step, shared by every virtual pager position that maps to that step.
        mImageViews = new VideoView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            imageView = new VideoView(this);
            mImageViews[i] = imageView;
        }

        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        // Starts at page 400, a multiple of 4, so the first page shows step one and hundreds of
        // pages lie to the left for swiping backward.
        viewPager.setCurrentItem((mImageViews.length) * 100);

        // Highlights the first dot to match the starting page.
        choseItem(0);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one page; the huge page count lets the arrows keep going in either
                // direction.
                viewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Presents the four VideoViews as an endless sequence of pages, with page position modulo 4
     * picking the view.
     */
    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the pager appear endless.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, int position) { // 这个方法用来实例化页卡
            // destroyItem never detaches views, so a view may still have a parent when its step
            // comes round again; adding it again throws, and the catch leaves it where it is.
            try {
                ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
            } catch (Exception e) {
            }
            // Returns the view itself so isViewFromObject can match page to view by identity.
            return mImageViews[position % mImageViews.length];
        }

        /**
         * Left empty on purpose of the sharing above: the views stay attached because other
         * positions reuse them.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {

        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Maps the virtual page to a step, e.g. page 402 gives 402 % 4 = 2, the third step.
        item = (i % mImageViews.length);
        choseItem(item);
        if (i % mImageViews.length == 0) {
            tv_item.setText("第一步   安装电池");
        } else if (i % mImageViews.length == 1) {
            tv_item.setText("第二步   电极点上涂抹清水");
        } else if (i % mImageViews.length == 2) {
            tv_item.setText("第三步   定位带紧密贴合身体");
        } else if (i % mImageViews.length == 3) {
            tv_item.setText("第四步   穿戴正确并打开主机电源");
        }
        // Selecting the fourth step unlocks collection for the rest of this activity's life.
        if (i % mImageViews.length == 3) {
            connectTag = true;
        }
        // The button background shows whether collection is unlocked.
        if (connectTag) {
            tv_collection.setBackgroundResource(R.drawable.bg_ecg_baogao_xq);
        } else {
            tv_collection.setBackgroundResource(R.drawable.bg_ecg_baogao_xq1);
        }
        // Plays the selected step's video and stops the one that was playing, if it differs.
        palyVideo(i % mImageViews.length, "android.resource://" + getPackageName() + "/" + imgIdArray[i % mImageViews.length]);
    }


    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * On a "NoviceGuideFirst" broadcast, replaces this screen with a new instance with tag
     * "NoviceGuide".
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent intentToEcg = new Intent();
            intentToEcg.setClass(NoviceGuideThirdActivity.this, NoviceGuideThirdActivity.class);
            intentToEcg.putExtra("tag", "NoviceGuide");
            startActivity(intentToEcg);
            // Finishes after starting the new instance so only the new screen remains.
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK restarts this screen without the "tag" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intentToEcg = new Intent();
            intentToEcg.setClass(NoviceGuideThirdActivity.this, NoviceGuideThirdActivity.class);
            startActivity(intentToEcg);
            finish();
        } else if (requestCode == 10021 && resultCode == ECG_COLLECT_RESULT_CODE) {
            if (data != null) {
                ArrayList ecgPrintDataList =
                        data.getParcelableArrayListExtra("ecg_finish_data_list");
                if (null != ecgPrintDataList && ecgPrintDataList.size() > 0) {
                    Intent intent = new Intent(this, NewsUploadEcgSingleActivity.class);
                    intent.putExtra("rehab_id", "");
                    intent.putParcelableArrayListExtra("ecg_finish_data_list", ecgPrintDataList);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Returns true if either the GPS or the network location provider is enabled.
     */
    public final boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * The bound device is read from the JSON stored under "ECGMAC". A rented device ("1") with a
     * non-empty MAC must pass the rent check first; any other device goes straight to collecting.
     * With no device stored, a toast says so and nothing starts.
     */
    private void jumpEcg() {
        // Kept in a field because dataCollectAction later reads the ECG permission, MAC and belt
        // SN from it.
        bean = new Gson().fromJson(Sputil.get(this, "ECGMAC", ""), BindBean.class);
        if (bean == null || bean.getDatas() == null) {
            Toast.makeText(this, "未绑定心电采集设备", Toast.LENGTH_SHORT).show();
            return;
        }
        if (bean.getDatas() != null && bean.getDatas().getMac_addr() != null
                && !"".equals(bean.getDatas().getMac_addr()) && bean.getDatas().getRent_device() != null && bean.getDatas().getRent_device().equals("1")) {
            rentDevice(bean.getDatas().getMac_addr());
        } else {
            dataCollectAction();
        }
    }

    private void rentDevice(String macAddr) {
        String url = Urls.HOST + Urls.getrentDevice(this);
        // Posts the MAC to the rent endpoint; parseNetworkResponse hands the body string to
        // onResponse.
        OkHttpUtils.post().url(url).addParams("mac_addr", macAddr).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure only a toast appears and collection does not start.
                Toast.makeText(NoviceGuideThirdActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(final Object response, int id) {
                String s = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 when "code" is missing, so such a reply also proceeds to
                    // collection.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        dataCollectAction();

                    } else {
                        // Any other code shows the server's message; confirming closes this screen
                        // and cancelling only dismisses the dialog.
                        final PromptTitleDialog promptDialog = new PromptTitleDialog(NoviceGuideThirdActivity.this);
                        promptDialog.setMessage(msg + "");
                        promptDialog.setYesOnclickListener("确认", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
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

    private void dataCollectAction() {
        //停止播放视频
        if (imageView != null && imageView.isPlaying()) {
            imageView.stopPlayback();
            imageView.setOnCompletionListener(null);
            imageView.setOnPreparedListener(null);
            imageView = null;
        }

        // Collection needs the device's ECG permission to equal "1"; any other value shows the
        // exit-and-retry dialog in the else branch.
        if (bean.getDatas().getPermission().getEcg() != null && bean.getDatas().getPermission().getEcg().equals("1")) {
            {
                // Without a network connection nothing happens and no message is shown.
                if (ProjectUtil.isNetworkAvailable(this)) {
                    // The lists are cleared so each launch carries exactly one MAC and one SN.
                    if (null != device_mac_list && device_mac_list.size() != 0) {
                        device_mac_list.clear();
                    }
                    if (null != device_sn_list && device_sn_list.size() != 0) {
                        device_sn_list.clear();
                    }
                    boolean gps = false;
                    boolean network = false;
                    LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    // The location checks only warn with a toast; collection continues either way.
                    if (gps) {
                        network = getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", "com.rennevex.knxmember") == PackageManager.PERMISSION_GRANTED;
                        if (!network) {
                            Toast.makeText(this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
                    }

                    device_mac_list.add(bean.getDatas().getMac_addr());
                    device_sn_list.add(bean.getDatas().getSn_belt());
                    // Mode defaults to 0 and total time to 15; mode 0 starts collecting, mode 3
                    // shows a dialog, and any other mode does nothing.
                    int modePostion = Sputil.gets(this, "UpdatePatternMode", 0);
                    int TotalTime = Sputil.gets(this, "UpdatePatternTime", 15);
                    if (modePostion == 0) {
                        Intent outIntent = new Intent(this, EcgCollectingActivity.class);

                        outIntent.putExtra("ecg_mode", "" + modePostion);
                        if (modePostion == 0) {
                            outIntent.putExtra("collecttotaltime", TotalTime);
                        }
                        outIntent.putStringArrayListExtra("device_mac_list", device_mac_list);
                        outIntent.putStringArrayListExtra("device_sn_list", device_sn_list);
                        outIntent.putExtra("ecg_user_info", userInfo);
                        // The result arrives in onActivityResult under request code 10021.
                        startActivityForResult(outIntent, 10021);
                    } else if (3 == modePostion) {
                        final PromptTitleDialog promptDialog = new PromptTitleDialog(this);
                        promptDialog.setMessage("采集模式为“动态心电”，请退出后重新采集");
                        promptDialog.setYesOnclickListener("确认", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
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
                }
            }
        } else {
            // Same dialog as for mode 3: confirming finishes the screen and cancelling keeps it.
            final PromptTitleDialog promptDialog = new PromptTitleDialog(this);
            promptDialog.setMessage("采集模式为“动态心电”，请退出后重新采集");
            promptDialog.setYesOnclickListener("确认", "#01B97F", true, new PromptTitleDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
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
    }

    /**
     * Resets every dot, then highlights the given one; item must be 0 to 3 because pagerList holds
     * four buttons.
     */
    private void choseItem(int item) {
        for (int i = 0; i < pagerList.size(); i++) {
            pagerList.get(i).setBackgroundResource(R.drawable.tuyuan1);
        }
        pagerList.get(item).setBackgroundResource(R.drawable.tuyuan);
    }

    /**
     * Stops the previously started video when the step changes, e.g. from step 1 to 2 it stops
     * mImageViews[1], then starts the new one.
     */
    private void palyVideo(int tag, String url) {
        Log.e("---" + tag + ",", videoTAG + "---" + url);
        if (videoTAG != tag) {
            if (mImageViews[videoTAG] != null && mImageViews[videoTAG].isPlaying()) {
                mImageViews[videoTAG].stopPlayback();
            }
        }
        mImageViews[tag].setVideoURI(Uri.parse(url));
        mImageViews[tag].start();
        mImageViews[tag].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                try {
                    // When the first play finishes, looping is turned on and playback restarts, so
                    // the clip repeats from then on.
                    mediaPlayer.setLooping(true);        //循环播放视频
                    mediaPlayer.start();
                } catch (Exception e) {
                }
            }
        });
        // Updated last so the next call knows which view to stop.
        videoTAG = tag;
    }


}

/*
 * Shows the bound ECG belt's serial and model, plays four looping tutorial videos in an endless
 * pager, and starts ECG collection when the user taps connect. onCreate reads the stored binding
 * and intent extras; onResume rebuilds the views in initViews and then plays the current video.
 * The connect tap checks location settings and permission, and jumpEcg then launches
 * EcgCollectingActivity with the device lists. A matching result with data is forwarded to
 * NewsUploadEcgSingleActivity, after which this screen finishes.
 */
package com.rennevex.knxmember.ecg;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.widget.GifView;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConnectEcgActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    /**
     * Result code that onActivityResult accepts from the collecting screen, together with request
     * code 10021, before forwarding the recorded data.
     */
    private static final int ECG_COLLECT_RESULT_CODE = 126;
    private TextView ecg_sn, ecg_mode;
    private Button blb_connect;
    private BindBean bean;
    /**
     * Lists holding the bound device's MAC address and serial; jumpEcg empties them and, when a
     * binding exists, adds one entry each before passing them as extras.
     */
    private ArrayList<String> device_mac_list = new ArrayList<>();
    private ArrayList<String> device_sn_list = new ArrayList<>();
    /**
     * Passed to the collecting screen; jumpEcg fills name, sex and birthday from familyMember only
     * in mode 3.
     */
    private EcgUserInfo userInfo = new EcgUserInfo();
    /**
     * Taken from the intent in onCreate and may be null there; onActivityResult sends an empty
     * string in that case.
     */
    private String rehab_id = "";
    private FamilyMemberBean.DatasBean familyMember;
    private GifView loading_gifview;
    private ViewPager viewPager;
    private RelativeLayout back, iv_left, iv_right;
    private LinearLayout mNumLayout;
    private int item = 0;
    private List<Button> pagerList;
    private TextView tv_item;
    // 教程视频资源ID
    private int[] imgIdArray;
    /**
     * One VideoView per tutorial video, reused by the adapter for every pager position with the
     * same remainder modulo 4.
     */
    private VideoView[] mImageViews;
    VideoView imageView;
    private ImageView[] tips;
    /**
     * Index of the video last started by palyVideo, kept across resumes and used to stop that view
     * on a page change.
     */
    private int videoTAG = 0;
    private MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();


    /**
     * Loads the stored binding JSON under the key ECGMAC into bean, plus the rehab id and family
     * member from the intent; views are built later in onResume.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(ConnectEcgActivity.this, true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_con_ecg);
        bean = new Gson().fromJson(Sputil.get(ConnectEcgActivity.this, "ECGMAC", ""), BindBean.class);
        rehab_id = getIntent().getStringExtra("rehab_id");
        familyMember = (FamilyMemberBean.DatasBean) getIntent().getSerializableExtra("datas");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initViews runs on every resume and must precede palyVideo, because it fills imgIdArray
        // and mImageViews.
        initViews();
        palyVideo(videoTAG,"android.resource://" + getPackageName() + "/" + imgIdArray[videoTAG]);
    }

    private void initViews() {
        mNumLayout = findViewById(R.id.ll_pager_num);
        pagerList = new ArrayList<>();
        // Clearing the dot layout keeps repeated calls from onResume from stacking a second set of
        // four dots.
        if (mNumLayout != null) {
            mNumLayout.removeAllViews();
        }
        if (pagerList != null && pagerList.size() > 0) {
            pagerList.clear();
        }
        ecg_sn = findViewById(R.id.ecg_sn);
        ecg_mode = findViewById(R.id.ecg_mode);
        blb_connect = findViewById(R.id.blb_connect);
        back = findViewById(R.id.back);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        viewPager = findViewById(R.id.viewPager);
        tv_item = findViewById(R.id.tv_item);


        if (bean != null) {
            String str = bean.getDatas().getSn_belt();
            // Inserts a space after every four characters, e.g. 12345678 becomes 1234 5678
            // followed by a trailing space.
            str = str.replaceAll("(.{4})", "$1 ");
            ecg_sn.setText("序列号：" + str);
            // The spec is appended in parentheses only when it is present and non-empty; otherwise
            // only the model is shown.
            if (bean.getDatas() != null && bean.getDatas().getPermission() != null && bean.getDatas().getPermission().getSpec() != null && !"".equals(bean.getDatas().getPermission().getSpec())) {
                ecg_mode.setText("型号：" + bean.getDatas().getModel() + "（" + bean.getDatas().getPermission().getSpec() + "）");
            } else {
                ecg_mode.setText("型号：" + bean.getDatas().getModel());
            }
        }


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped and listeners cleared so the completion listener does not
                // restart the video after the screen finishes.
                if (imageView != null && imageView.isPlaying()) {
                    imageView.stopPlayback();
                    imageView.setOnCompletionListener(null);
                    imageView.setOnPreparedListener(null);
                    imageView = null;
                }
                finish();
            }
        });

        blb_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole connect flow is skipped when OnClickUtils.isNotFastClick returns
                // false.
                if (OnClickUtils.isNotFastClick()) {
                    // Below API 23 location permission is granted at install time, so no runtime
                    // check is made before jumpEcg.
                    if (Build.VERSION.SDK_INT < 23) {
                        jumpEcg();
                    } else {
                        // On API 23 and up with BLE, the user is sent to settings when neither GPS
                        // nor network location is on; otherwise collection starts once location
                        // permission is granted.
                        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                                && !isGpsEnable(ConnectEcgActivity.this)) {
                            // The dialog's yes button opens the system location settings; both
                            // buttons dismiss it, and the user must tap connect again afterwards.
                            PromptDialog selfDialog = new PromptDialog(ConnectEcgActivity.this);
                            selfDialog.setMessage("连接设备需要打开系统定位开关");
                            selfDialog.setYesOnclickListener("打开", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    // 转到手机设置界面，用户设置GPS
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
                        } else if (ContextCompat.checkSelfPermission(ConnectEcgActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            jumpEcg();
                        }
                        // This request runs whichever branch ran above; collection waits until
                        // it is granted. Request code is 4.
                        if (ContextCompat.checkSelfPermission(ConnectEcgActivity.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(ConnectEcgActivity.this, new String[]{
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
                        }
                    }

                }
            }
        });
        // Four raw tutorial videos; their count sets the number of dots, VideoViews and the modulo
        // used for pager positions.
        imgIdArray = new int[]{R.raw.dressing_tutorial_one, R.raw.dressing_tutorial_two, R.raw.dressing_tutorial_three, R.raw.dressing_tutorial_four};
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.tuyuan1);
        for (int i = 0; i < imgIdArray.length; i++) {
            Button pointView = new Button(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.height = bm.getHeight();
            layoutParams.width = bm.getWidth();
            mNumLayout.addView(pointView, layoutParams);
            pagerList.add(pointView);
        }
        mImageViews = new VideoView[imgIdArray.length];
        for (int i = 0; i < mImageViews.length; i++) {
            imageView = new VideoView(this);
            mImageViews[i] = imageView;
        }
        viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
        // 设置一个监听器，当ViewPager中的页面改变时调用
        viewPager.setOnPageChangeListener(this);
        // Starts at position 400, whose remainder modulo 4 is 0, so the first step shows while
        // hundreds of pages remain to the left of it.
        viewPager.setCurrentItem(mImageViews.length * 100);//设置初始化显示的页码

        choseItem(0);

        iv_left.setOnClickListener(new View.OnClickListener() {//左箭头
            @Override
            public void onClick(View v) {
                // arrowScroll moves one page, which fires onPageSelected and so switches the step
                // text, dot and video.
                viewPager.arrowScroll(View.FOCUS_LEFT);
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {//右箭头
            @Override
            public void onClick(View v) {
                viewPager.arrowScroll(View.FOCUS_RIGHT);
            }
        });
    }


    /**
     * Returns true when either the GPS or the network location provider is enabled; only both off
     * yields false.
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
     * Refills the device lists from bean and starts EcgCollectingActivity for request 10021; the
     * location toasts below only warn and do not stop the launch.
     */
    private void jumpEcg() {
        if (device_mac_list != null && device_mac_list.size() != 0) {
            device_mac_list.clear();
        }
        if (device_sn_list != null && device_sn_list.size() != 0) {
            device_sn_list.clear();
        }
        LocationManager service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (enabled) {
            //检查定位权限
            boolean isPermission = getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
                    "com.rennevex.knxmember") == PackageManager.PERMISSION_GRANTED;
            if (isPermission) {
            } else {
                Toast.makeText(ConnectEcgActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ConnectEcgActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
        }
        // Without a stored binding there is no MAC or serial to send, so the flow ends with a
        // message.
        if (bean == null) {
            Toast.makeText(ConnectEcgActivity.this, "未找到已绑定的设备", Toast.LENGTH_SHORT).show();
            return;
        }
        device_mac_list.add(bean.getDatas().getMac_addr());
        device_sn_list.add(bean.getDatas().getSn_belt());
        // Pattern mode defaults to 0 and collection time to 15 when nothing is stored; only modes
        // 0 and 3 launch anything, other values return silently.
        int update = Sputil.gets(ConnectEcgActivity.this, "UpdatePatternMode", 0);
        int updateTime = Sputil.gets(ConnectEcgActivity.this, "UpdatePatternTime", 15);
        if (update == 0) {
            Intent intent = new Intent(ConnectEcgActivity.this, EcgCollectingActivity.class);
            if (update == 0) {
                // Only mode 0 sends the collection time, e.g. the default 15 when
                // UpdatePatternTime was never stored.
                intent.putExtra("collecttotaltime", updateTime);
            }
            intent.putStringArrayListExtra("device_mac_list", device_mac_list);
            intent.putStringArrayListExtra("device_sn_list", device_sn_list);
            intent.putExtra("ecg_mode", "" + update);
            intent.putExtra("ecg_user_info", userInfo);
            startActivityForResult(intent, 10021);
        } else if (update == 3) {
            // Mode 3 needs the family member's details; when none was passed in the intent,
            // nothing is launched.
            if (familyMember != null) {
                // Names longer than three characters are cut to the first three plus an ellipsis,
                // e.g. a five-character name keeps its first three.
                if (familyMember.getName().length() > 3) {
                    userInfo.setName(familyMember.getName().substring(0, 3) + "...");
                } else {
                    userInfo.setName(familyMember.getName());
                }
                userInfo.setSex(familyMember.getSex());
                userInfo.setBirthday(familyMember.getBirthday());

                Intent intent = new Intent(ConnectEcgActivity.this, EcgCollectingActivity.class);
                intent.putExtra("ecg_mode", "" + update);
                intent.putStringArrayListExtra("device_mac_list", device_mac_list);
                intent.putStringArrayListExtra("device_sn_list", device_sn_list);
                intent.putExtra("ecg_user_info", userInfo);
                startActivityForResult(intent, 10021);
                finish();
            }
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sputil.get(ConnectEcgActivity.this, "is_sportting", "no");
        // Forwards only when the request is 10021, the result code is 126 and the returned list is
        // non-empty; any other result leaves this screen as it is.
        if (requestCode == 10021 && resultCode == ECG_COLLECT_RESULT_CODE && data != null) {
            ArrayList<Parcelable> mEcgFinishDataList = data.getParcelableArrayListExtra("ecg_finish_data_list");
            if (mEcgFinishDataList != null && mEcgFinishDataList.size() > 0) {
                // The recorded data goes on to the upload screen with the rehab id, after which
                // this screen finishes.
                Intent intent = new Intent(ConnectEcgActivity.this, NewsUploadEcgSingleActivity.class);
                if (rehab_id != null) {
                    intent.putExtra("rehab_id", rehab_id);
                } else {
                    intent.putExtra("rehab_id", "");
                }
                intent.putParcelableArrayListExtra("ecg_finish_data_list", mEcgFinishDataList);
                startActivity(intent);
                finish();

            }
        }
    }

    /**
     * The same location-settings test as the connect tap is repeated, so a grant with location
     * still off does not start collection.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The connect tap that asked for location permission starts collection once it is granted.
        if (requestCode == 4 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && !(getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && !isGpsEnable(this))) {
            jumpEcg();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the endless pager position to a step, e.g. position 401 gives 401 % 4 = 1, the
        // second step.
        item = position % mImageViews.length;
        choseItem(item);
        if (position % mImageViews.length == 0) {
            tv_item.setText("第一步   安装电池");
        } else if (position % mImageViews.length == 1) {
            tv_item.setText("第二步   电极点上涂抹清水");
        } else if (position % mImageViews.length == 2) {
            tv_item.setText("第三步   定位带紧密贴合身体");
        } else if (position % mImageViews.length == 3) {
            tv_item.setText("第四步   穿戴正确并打开主机电源");
        }
        // Plays the video for the same step index; the URI is built from the package name and the
        // raw resource id.
        palyVideo(position % mImageViews.length,"android.resource://" + getPackageName() + "/" + imgIdArray[position % mImageViews.length]);

    }

    /**
     * pos must be 0 to 3: every dot is reset to the unselected image, then the one at pos gets the
     * selected image.
     */
    private void choseItem(int pos) {
        //设置圆点的背景色
        for (Button pagerView : pagerList) {
            pagerView.setBackgroundResource(R.drawable.tuyuan1);
        }
        pagerList.get(pos).setBackgroundResource(R.drawable.tuyuan);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * PagerAdapter 填充每个页面的视图
     */
    public class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An effectively endless page count, combined with modulo 4 on every position, lets
            // the four tutorials repeat in both directions.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the VideoView itself as the page key, so identity comparison
            // is enough.
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        /**
         * 有点像BaseAdapter 中的getView()方法
         * 在这里实现，获得页面要展示的视图，并添加到ViewPager容器中
         *
         * @return 给页面填充的视图
         */
        @Override
        public Object instantiateItem(View container, int position) {
            // Adding a VideoView that is already attached throws, and the catch lets the existing
            // view be reused for a later position with the same remainder.
            try {
                ((ViewPager) container).addView(mImageViews[position % mImageViews.length], 0);
            } catch (Exception e) {
            }
            return mImageViews[position % mImageViews.length];
        }
    }
    /**
     * Stops the previously played video when the step changes, then loads and starts the video at
     * tag and keeps it looping.
     */
    private void palyVideo(int tag, String url) {
        Log.e("---" + tag + ",", videoTAG + "---" + url);
        // The same index restarts without a stop; a different index stops the old view only when
        // it is still playing.
        if (videoTAG != tag) {//判断改变前播放的是否是同一个
            if (mImageViews[videoTAG] != null && mImageViews[videoTAG].isPlaying())//如果上一个视频存在并正在播放则停止播放
                mImageViews[videoTAG].stopPlayback();
        }

        mImageViews[tag].setVideoURI(Uri.parse(url));
        mImageViews[tag].start();
        // On completion looping is switched on and playback restarted, so each tutorial repeats
        // until another page is selected; errors there are ignored.
        mImageViews[tag].setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.setLooping(true);
                    mp.start();
                } catch (Exception e) {

                }
            }
        });
        videoTAG = tag;//记录当前播放的位置
    }

}

/*
 * Shows seven swipeable pages, one per Borg exertion band, and on submit sends the chosen band to
 * MotionSummaryActivity. onCreate reads the heart-rate list and the training summary strings from
 * the launching intent and builds the pages in advance. initView puts them into a ViewPager, and
 * initListener adds the submit and page-change handlers. The submit handler maps the current page
 * index to a rating label, copies every received extra onto a new intent, starts the summary
 * screen and finishes this one; the options menu only swaps the page transition animation.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.magicviewpager.transformer.AlphaPageTransformer;
import com.zhy.magicviewpager.transformer.NonPageTransformer;
import com.zhy.magicviewpager.transformer.RotateDownPageTransformer;
import com.zhy.magicviewpager.transformer.RotateUpPageTransformer;
import com.zhy.magicviewpager.transformer.RotateYTransformer;
import com.zhy.magicviewpager.transformer.ScaleInTransformer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelfPerceptionEvaluationActivity extends Activity{
    /**
     * Built once in onCreate; the adapter adds and removes these same instances instead of
     * inflating new ones, and their order is the index that submit maps to a rating.
     */
    private List<View> views = new ArrayList<View>();
    private PagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Read from the "rate_time" extra with an unchecked cast and passed on unchanged under the
     * same key.
     */
    private List<HeartRate> heartRates;
    /**
     * Only passed through to the summary screen.
     */
    private String yp_yundongliangziwopingjia;
    private Button btn_submit;
    /**
     * 实际运动时间
     */
    private String st_shiji;
    /**
     * 计划训练时间
     */
    private String st_jihua;
    /**
     * 实际训练开始时间
     */
    private String st_kaishi;
    /**
     * 实际结束时间
     */
    private String st_jieshu;
    /**
     * 实际训练距离
     */
    private String st_juli;
    /**
     * 平均速度
     */
    private String speed_pingjun_shisu;
    /**
     * 平均配速
     */
    private String pingjun_peisu;
    /**
     * 速度高值
     */
    private String speed_high;
    /**
     * 速度低值
     */
    private String speed_low;
    /**
     * 预定靶心率
     */
    private String yd_baxinlv;
    /**
     * 运动模式
     */
    private String movement_mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_self_perception_evaluation);
        // A missing extra reads as null and is forwarded as null.
        heartRates = (List<HeartRate>) getIntent().getSerializableExtra("rate_time");
        yp_yundongliangziwopingjia = getIntent().getStringExtra("yp_yundongliangziwopingjia");

        Intent intent = getIntent();
        st_jihua = intent.getStringExtra("st_jihua");
        st_shiji = intent.getStringExtra("st_shiji");
        st_kaishi = intent.getStringExtra("st_kaishi");
        st_jieshu = intent.getStringExtra("st_jieshu");
        st_juli = intent.getStringExtra("st_juli");
        speed_pingjun_shisu = intent.getStringExtra("speed_pingjun_shisu");
        pingjun_peisu = intent.getStringExtra("pingjun_peisu");
        speed_high = intent.getStringExtra("speed_high");
        speed_low = intent.getStringExtra("speed_low");
        yd_baxinlv = intent.getStringExtra("yd_baxinlv");
        movement_mode = intent.getStringExtra("movement_mode");

        // Inflated without a parent because the adapter attaches them to the pager itself. They
        // must be added in rating order, since page i becomes the i-th rating on submit.
        View view1 = getLayoutInflater().inflate(R.layout.viewpager1, null);
        View view2 = getLayoutInflater().inflate(R.layout.viewpager2, null);
        View view3 = getLayoutInflater().inflate(R.layout.viewpager3, null);
        View view4 = getLayoutInflater().inflate(R.layout.viewpager4, null);
        View view5 = getLayoutInflater().inflate(R.layout.viewpager5, null);
        View view6 = getLayoutInflater().inflate(R.layout.viewpager6, null);
        View view7 = getLayoutInflater().inflate(R.layout.viewpager7, null);
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        views.add(view6);
        views.add(view7);
        initView();
    }

    private void initView(){
        btn_submit = (Button)findViewById(R.id.btn_submit);
        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // The negative margin makes neighbouring pages overlap so their edges show beside the
        // current one. Keeping 3 pages off-screen on each side means all seven stay attached when
        // the middle page is current.
        mViewPager.setPageMargin(-100);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter =new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Each view is added directly and returned as its own key, which isViewFromObject
                // compares by identity.
                container.addView(views.get(position));
                return views.get(position);
            }
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Detaches the view but keeps it in views, so it is re-added later with its state,
                // such as its checkbox, unchanged.
                container.removeView(views.get(position));
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            @Override
            public int getCount() {
                return views.size();
            }
        });

        // Default transition; the options menu can replace it.
        mViewPager.setPageTransformer(true, new ScaleInTransformer(0.7f));
        initListener();
    }

    private void initListener(){
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfPerceptionEvaluationActivity.this, MotionSummaryActivity.class);
                // Index 0 to 6 picks the band; for example the third page (index 2) sends
                // "11-12分，比较轻".
                int index = mViewPager.getCurrentItem();
                if (index == 0){
                    intent.putExtra("yp_borgpingfen","6-8分，极轻");
                }else if (index == 1){
                    intent.putExtra("yp_borgpingfen","9-10分，很轻");
                }else if (index == 2){
                    intent.putExtra("yp_borgpingfen","11-12分，比较轻");
                }else if (index == 3){
                    intent.putExtra("yp_borgpingfen","13-14分，有点用力");
                }else if (index == 4){
                    intent.putExtra("yp_borgpingfen","15-16分，用力");
                }else if (index == 5){
                    intent.putExtra("yp_borgpingfen","17-18分，很用力");
                }else if (index == 6){
                    intent.putExtra("yp_borgpingfen","19-20分，极用力");
                }
                // All received values are forwarded, so the summary screen gets the same data plus
                // the rating; the heart-rate list goes through a Bundle under "rate_time".
                intent.putExtra("yp_yundongliangziwopingjia",yp_yundongliangziwopingjia);
                Bundle bundle = new Bundle();
                bundle.putSerializable("rate_time", (Serializable) heartRates);
                intent.putExtras(bundle);
                intent.putExtra("st_jihua",st_jihua);
                intent.putExtra("st_shiji",st_shiji);
                intent.putExtra("st_kaishi",st_kaishi);
                intent.putExtra("st_jieshu",st_jieshu);
                intent.putExtra("st_juli",st_juli);
                intent.putExtra("speed_pingjun_shisu",speed_pingjun_shisu);
                intent.putExtra("pingjun_peisu",pingjun_peisu);
                intent.putExtra("speed_high",speed_high);
                intent.putExtra("speed_low",speed_low);
                intent.putExtra("yd_baxinlv",yd_baxinlv);
                intent.putExtra("movement_mode",movement_mode);
                // The index is sent as a string, not an int.
                intent.putExtra("currentItem",""+index);
                Log.e("TAG","---------------1"+index);
                // finish removes this screen, so leaving the summary does not come back to it.
                startActivity(intent);
                finish();
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { // 设置页卡滑动监听器

            @Override
            public void onPageSelected(int position) {

                // 选中当前页的选项，取消其他页的选项
                for (int i = 0; i < views.size(); i++) {
                    // Each page layout must contain a CheckBox with id cb. The loop leaves the
                    // selected page's box as the only checked one.
                    CheckBox cb = (CheckBox) views.get(i).findViewById(R.id.cb);
                    if (i == position) {
                        cb.setChecked(true);
                    } else {
                        cb.setChecked(false);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu item titles come from the magic_effect array, and onOptionsItemSelected matches
        // those titles literally.
        String[] mEffect = getResources().getStringArray(R.array.magic_effect);
        for (String item : mEffect) {
            menu.add(item);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String effect = item.getTitle().toString();
        // Setting the same adapter again repopulates the pager before the new transformer is
        // applied. A title that matches no branch keeps the current transformer but still becomes
        // the window title.
        mViewPager.setAdapter(mAdapter);
        if ("RotateDown".equals(effect))
        {
            mViewPager.setPageTransformer(true, new RotateDownPageTransformer());
        } else if ("RotateUp".equals(effect))
        {
            mViewPager.setPageTransformer(true, new RotateUpPageTransformer());
        } else if ("RotateY".equals(effect))
        {
            mViewPager.setPageTransformer(true, new RotateYTransformer(45));
        } else if ("Standard".equals(effect))
        {
            mViewPager.setPageTransformer(true, NonPageTransformer.INSTANCE);
        } else if ("Alpha".equals(effect))
        {
            mViewPager.setPageTransformer(true, new AlphaPageTransformer());
        } else if ("ScaleIn".equals(effect))
        {
            mViewPager.setPageTransformer(true, new ScaleInTransformer());
        } else if ("RotateDown and Alpha".equals(effect))
        {
            mViewPager.setPageTransformer(true, new RotateDownPageTransformer(new AlphaPageTransformer()));
        } else if ("RotateDown and Alpha And ScaleIn".equals(effect))
        {
            mViewPager.setPageTransformer(true, new RotateDownPageTransformer(new AlphaPageTransformer(new ScaleInTransformer())));
        }

        setTitle(effect);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return false before reaching super.onKeyDown, so the Activity's default
        // key-down handling never sees them; other keys go through normally.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        return super.onKeyDown(keyCode, event);
    }
}

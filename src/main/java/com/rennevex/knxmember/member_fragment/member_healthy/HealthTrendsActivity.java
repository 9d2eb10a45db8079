/*
 * Shows one of seven health-trend fragments at a time, picked by a row of tab labels. onCreate
 * sets the layout, binds the views with ButterKnife and calls initFragment. initFragment reuses or
 * adds the fragments in one container and opens the continuous heart-rate fragment. Listeners are
 * registered afterwards. A tab tap recolours all seven labels, sets their underline views, then
 * passes a string tag to switchFragment, which shows that fragment and hides the other six.
 * initFragment, onClick and switchFragment share the same seven tag strings, so they must match
 * exactly.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.blood_sugar.BloodSugarFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.BloodPressureFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.HeartRate12Fragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.HeartRateFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.INRFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.WeightFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.oxygen.OxygenFragment;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;

//健康趋势的总页面
public class HealthTrendsActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Each tab is a MyTextView label paired with an indicator View below it. onClick gives the
     * selected label #01B97F and makes its indicator VISIBLE. Every other label gets #a9a9a9 and
     * its indicator is set to GONE.
     */
    @BindView(R.id.health_Blood_Pressure)
    MyTextView health_Blood_Pressure;//血压
    @BindView(R.id.health_Blood_Pressure_View)
    View health_Blood_Pressure_View;

    @BindView(R.id.health_Weight)
    MyTextView health_Weight;//体重
    @BindView(R.id.health_Weight_View)
    View health_Weight_View;

    @BindView(R.id.health_Heart_Rate)
    MyTextView health_Heart_Rate;//心率
    @BindView(R.id.health_Heart_View)
    View health_Heart_View;

    @BindView(R.id.health_Heart_Rate12)
    MyTextView health_Heart_Rate12;//心率 连续
    @BindView(R.id.health_Heart_View12)
    View health_Heart_View12;

    @BindView(R.id.health_oxgen)
    MyTextView health_oxgen;//血氧
    @BindView(R.id.health_oxgen_View)
    View health_oxgen_View;

    @BindView(R.id.health_Blood_Sugar)
    MyTextView health_Blood_Sugar;//血糖
    @BindView(R.id.health_Blood_Sugar_View)
    View health_Blood_Sugar_View;

    @BindView(R.id.health_INR)
    MyTextView health_INR;//INR
    @BindView(R.id.health_INR_View)
    View health_INR_View;

    /**
     * All seven fragments are added to this one container and stacked in it, so only their hidden
     * or shown state decides which one the user sees.
     */
    @BindView(R.id.health_fragment)
    FrameLayout health_fragment;


    /**
     * Tapping this view calls finish() through onClick.
     */
    @BindView(R.id.Finish)
    RelativeLayout Finish;//返回

    /**
     * Tapping this view scrolls the tab strip hs to the right (see the rl_scrollview case in
     * onClick).
     */
    @BindView(R.id.rl_scrollview)
    RelativeLayout rl_scrollview;
    /**
     * The tab labels scroll inside this view, and it is moved only by code in onClick.
     */
    @BindView(R.id.hs)
    HorizontalScrollView hs;

    /**
     * These seven references are set in initFragment, either to the fragment found under its tag
     * or to a new instance. switchFragment passes all seven to show or hide, so it must not run
     * before initFragment.
     */
    private BloodPressureFragment bpFragment;//血压
    private WeightFragment wFragment;//体重
    private HeartRateFragment hrFragment;//心率
    private HeartRate12Fragment hr12Fragment;//心率 连续
    private OxygenFragment oxygenFragment;//血氧
    private BloodSugarFragment bloodSugarFragment;//血糖
    private INRFragment inrFragment;//INR

    /**
     * setContentView must come before ButterKnife.bind, because the binding looks up the ids
     * inside the content view. The bound views must exist before listeners are set on them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         Utils.setDarkStatusBarText(HealthTrendsActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_health_trends);
        ButterKnife.bind(this);

        // initFragment also commits the first show/hide transaction, so the continuous heart-rate
        // fragment is chosen before any tap is handled.
        initFragment();
        IdSetOnClickListener();
    }

    //设置点击事件
    private void IdSetOnClickListener() {
        Finish.setOnClickListener(this);
        health_Blood_Pressure.setOnClickListener(this);
        health_Weight.setOnClickListener(this);
        health_Heart_Rate.setOnClickListener(this);
        health_Heart_Rate12.setOnClickListener(this);
        health_oxgen.setOnClickListener(this);
        health_Blood_Sugar.setOnClickListener(this);
        health_INR.setOnClickListener(this);
        rl_scrollview.setOnClickListener(this);
    }

    /**
     * Dispatches on the tapped view's id, and an id with no case does nothing. Each tab case sets
     * all seven labels and indicators, then calls switchFragment with its tag. For example,
     * tapping health_Weight turns Weight green and shows health_Weight_View. The other six labels
     * go grey with their indicators GONE, and switchFragment("HealthWeight") shows wFragment and
     * hides the rest.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Finish://返回上一页
                finish();
                break;
            // Every tab case lists all seven label/indicator pairs, so adding a tab means adding a
            // pair to every case as well as a new case.
            case R.id.health_Blood_Pressure://血压
                health_Blood_Pressure.setTextColor(Color.parseColor("#01B97F"));
                health_Blood_Pressure_View.setVisibility(View.VISIBLE);
                health_Weight.setTextColor(Color.parseColor("#a9a9a9"));
                health_Weight_View.setVisibility(View.GONE);
                health_Heart_Rate.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View.setVisibility(View.GONE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View12.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#a9a9a9"));
                health_oxgen_View.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Sugar_View.setVisibility(View.GONE);
                health_INR.setTextColor(Color.parseColor("#a9a9a9"));
                health_INR_View.setVisibility(View.GONE);

                // The tag must equal the one used when the fragment was added in initFragment and
                // tested in switchFragment, or the tap recolours the tabs but leaves the visible
                // fragment unchanged.
                switchFragment("HealthBloodPressure");
                break;

            case R.id.health_Blood_Sugar://血糖
                health_Heart_Rate.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View.setVisibility(View.GONE);
                health_Blood_Pressure.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Pressure_View.setVisibility(View.GONE);
                health_Weight.setTextColor(Color.parseColor("#a9a9a9"));
                health_Weight_View.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#a9a9a9"));
                health_oxgen_View.setVisibility(View.GONE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View12.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#01B97F"));
                health_Blood_Sugar_View.setVisibility(View.VISIBLE);
                health_INR.setTextColor(Color.parseColor("#a9a9a9"));
                health_INR_View.setVisibility(View.GONE);
                switchFragment("BloodSugar");
                break;

            case R.id.health_Heart_Rate://心率
                health_Heart_Rate.setTextColor(Color.parseColor("#01B97F"));
                health_Heart_View.setVisibility(View.VISIBLE);
                health_Blood_Pressure.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Pressure_View.setVisibility(View.GONE);
                health_Weight.setTextColor(Color.parseColor("#a9a9a9"));
                health_Weight_View.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#a9a9a9"));
                health_oxgen_View.setVisibility(View.GONE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View12.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Sugar_View.setVisibility(View.GONE);
                health_INR.setTextColor(Color.parseColor("#a9a9a9"));
                health_INR_View.setVisibility(View.GONE);
                switchFragment("HealthHeartRate");
                break;

            // The case for health_Heart_Rate12 shows the same fragment that initFragment opens
            // first.
            case R.id.health_Heart_Rate12://心率 连续
                health_Heart_Rate.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View.setVisibility(View.GONE);
                health_Blood_Pressure.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Pressure_View.setVisibility(View.GONE);
                health_Weight.setTextColor(Color.parseColor("#a9a9a9"));
                health_Weight_View.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#a9a9a9"));
                health_oxgen_View.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Sugar_View.setVisibility(View.GONE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#01B97F"));
                health_Heart_View12.setVisibility(View.VISIBLE);
                health_INR.setTextColor(Color.parseColor("#a9a9a9"));
                health_INR_View.setVisibility(View.GONE);
                switchFragment("HealthHeartRate12");
                break;

            case R.id.health_INR://INR
                health_Heart_Rate.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View.setVisibility(View.GONE);
                health_Blood_Pressure.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Pressure_View.setVisibility(View.GONE);
                health_Weight.setTextColor(Color.parseColor("#a9a9a9"));
                health_Weight_View.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#a9a9a9"));
                health_oxgen_View.setVisibility(View.GONE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View12.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Sugar_View.setVisibility(View.GONE);
                health_INR.setTextColor(Color.parseColor("#01B97F"));
                health_INR_View.setVisibility(View.VISIBLE);
                switchFragment("INR");
                break;

            case R.id.health_Weight://体重
                health_Weight.setTextColor(Color.parseColor("#01B97F"));
                health_Weight_View.setVisibility(View.VISIBLE);
                health_Blood_Pressure.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Pressure_View.setVisibility(View.GONE);
                health_Heart_Rate.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#a9a9a9"));
                health_oxgen_View.setVisibility(View.GONE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View12.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Sugar_View.setVisibility(View.GONE);
                health_INR.setTextColor(Color.parseColor("#a9a9a9"));
                health_INR_View.setVisibility(View.GONE);


                switchFragment("HealthWeight");
                break;

            case R.id.health_oxgen://血氧
                health_Heart_Rate.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View.setVisibility(View.GONE);
                health_Blood_Pressure.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Pressure_View.setVisibility(View.GONE);
                health_Weight.setTextColor(Color.parseColor("#a9a9a9"));
                health_Weight_View.setVisibility(View.GONE);
                health_oxgen.setTextColor(Color.parseColor("#01B97F"));
                health_oxgen_View.setVisibility(View.VISIBLE);
                health_Heart_Rate12.setTextColor(Color.parseColor("#a9a9a9"));
                health_Heart_View12.setVisibility(View.GONE);
                health_Blood_Sugar.setTextColor(Color.parseColor("#a9a9a9"));
                health_Blood_Sugar_View.setVisibility(View.GONE);
                health_INR.setTextColor(Color.parseColor("#a9a9a9"));
                health_INR_View.setVisibility(View.GONE);
                switchFragment("HealthOxgen");
                break;

            // smoothScrollBy animates a 120-pixel move to the right. HorizontalScrollView stops
            // the scroll at its end, so repeated taps past the last tab leave the strip where it
            // is.
            case R.id.rl_scrollview:
                hs.smoothScrollBy(120, 0);
                break;
        }
    }

    /**
     * Set once in initFragment and reused by every switchFragment call, so it stays null until
     * onCreate reaches initFragment.
     */
    private FragmentManager manager = null;

    //初始化
    private void initFragment() {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // The cast assumes the fragment stored under this tag is of this class. Each tag is used
        // by only one add call below, which keeps that true.
        bpFragment = (BloodPressureFragment) manager.findFragmentByTag("HealthBloodPressure");
        if (bpFragment == null) {
            bpFragment = new BloodPressureFragment();//血压
            transaction.add(R.id.health_fragment, bpFragment, "HealthBloodPressure");
        }
        wFragment = (WeightFragment) manager.findFragmentByTag("HealthWeight");
        if (wFragment == null) {
            wFragment = new WeightFragment();//体重
            transaction.add(R.id.health_fragment, wFragment, "HealthWeight");
        }
        hrFragment = (HeartRateFragment) manager.findFragmentByTag("HealthHeartRate");
        if (hrFragment == null) {
            hrFragment = new HeartRateFragment();//心率
            transaction.add(R.id.health_fragment, hrFragment, "HealthHeartRate");
        }
        oxygenFragment = (OxygenFragment) manager.findFragmentByTag("HealthOxgen");
        if (oxygenFragment == null) {
            oxygenFragment = new OxygenFragment();//血氧
            transaction.add(R.id.health_fragment, oxygenFragment, "HealthOxgen");
        }
        hr12Fragment = (HeartRate12Fragment) manager.findFragmentByTag("HealthHeartRate12");
        if (hr12Fragment == null) {
            hr12Fragment = new HeartRate12Fragment();//心率 连续
            transaction.add(R.id.health_fragment, hr12Fragment, "HealthHeartRate12");
        }
        bloodSugarFragment = (BloodSugarFragment) manager.findFragmentByTag("BloodSugar");
        if (bloodSugarFragment == null) {
            bloodSugarFragment = new BloodSugarFragment();//血糖
            transaction.add(R.id.health_fragment, bloodSugarFragment, "BloodSugar");
        }
        inrFragment = (INRFragment) manager.findFragmentByTag("INR");
        if (inrFragment == null) {
            inrFragment = new INRFragment();//INR
            transaction.add(R.id.health_fragment, inrFragment, "INR");
        }
        // commit() only queues the transaction. Transactions on the same manager run in commit
        // order, so these adds run before the show/hide transaction committed by the next line.
        transaction.commit();
        // Opens on the continuous heart-rate fragment. The tab label colours at start come from
        // the layout, since no code here sets them.
        switchFragment("HealthHeartRate12");
    }

    //按标签显示对应碎片，隐藏其余碎片
    public void switchFragment(String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("HealthBloodPressure".equals(tag)) {//血压
            transaction.show(bpFragment);
            transaction.hide(wFragment);
            transaction.hide(hrFragment);
            transaction.hide(oxygenFragment);
            transaction.hide(hr12Fragment);
            transaction.hide(bloodSugarFragment);
            transaction.hide(inrFragment);
        } else if ("HealthWeight".equals(tag)) {//体重
            transaction.hide(bpFragment);
            transaction.show(wFragment);
            transaction.hide(hrFragment);
            transaction.hide(oxygenFragment);
            transaction.hide(hr12Fragment);
            transaction.hide(bloodSugarFragment);
            transaction.hide(inrFragment);
        } else if ("HealthHeartRate".equals(tag)) {//心率
            transaction.hide(bpFragment);
            transaction.hide(wFragment);
            transaction.show(hrFragment);
            transaction.hide(oxygenFragment);
            transaction.hide(bloodSugarFragment);
            transaction.hide(hr12Fragment);
            transaction.hide(inrFragment);
        } else if ("HealthOxgen".equals(tag)) {//血氧
            transaction.hide(bpFragment);
            transaction.hide(wFragment);
            transaction.hide(hrFragment);
            transaction.show(oxygenFragment);
            transaction.hide(bloodSugarFragment);
            transaction.hide(hr12Fragment);
            transaction.hide(inrFragment);
        } else if ("HealthHeartRate12".equals(tag)) {//心率 连续
            transaction.hide(bpFragment);
            transaction.hide(wFragment);
            transaction.hide(hrFragment);
            transaction.hide(oxygenFragment);
            transaction.hide(bloodSugarFragment);
            transaction.show(hr12Fragment);
            transaction.hide(inrFragment);
        } else if ("BloodSugar".equals(tag)) {//血糖
            transaction.hide(bpFragment);
            transaction.hide(wFragment);
            transaction.hide(hrFragment);
            transaction.hide(oxygenFragment);
            transaction.hide(hr12Fragment);
            transaction.show(bloodSugarFragment);
            transaction.hide(inrFragment);
        } else if ("INR".equals(tag)) {//INR
            transaction.hide(bpFragment);
            transaction.hide(wFragment);
            transaction.hide(hrFragment);
            transaction.hide(oxygenFragment);
            transaction.hide(hr12Fragment);
            transaction.hide(bloodSugarFragment);
            transaction.show(inrFragment);
        }
        // commit() throws IllegalStateException if it runs after the activity has saved its state.
        // Callers should only switch tabs while the activity is active.
        transaction.commit();
    }
}

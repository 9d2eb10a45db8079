/*
 * Hosts two tabs, an order page and a help page, for one member's seek-help flow in a single
 * container. onCreate copies twelve string extras from the launching Intent into fields. initView
 * then binds the views and calls initFragment, which packs those same values into one Bundle
 * handed to both fragments. Both fragments are added once and kept alive, and switchFragment only
 * toggles which one is shown, so each keeps its state while hidden. An emergency value of "5"
 * shows the title and opens on the help tab.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment.HelpFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment.OrderFragment;
import com.rennevex.knxmember.utils.Utils;

public class OrderHelpActivity extends AppCompatActivity {
    private RadioButton btn_order;
    private RadioButton btn_help;
    private FrameLayout frame_fragment;
    /**
     * Stays null until initFragment assigns it, so switchFragment must not run before initFragment
     * has run.
     */
    private FragmentManager manager = null;
    private OrderFragment orderFragment;
    private HelpFragment helpFragment;

    private String emergency;
    private String phone_number;
    private String member_name;
    private String sex;
    private String birthday;
    private String avatar;
    private String age;
    private String ecg_id;
    private String physiclal_status;
    private String member;
    // 诊断和任务
    private String diagnosis;
    private String cp_task;
    private String HelpMember;
    private String cp_status;
    private TextView title_name;
    private RelativeLayout tv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_order_help);
        // A missing extra comes back as null and is stored as null, and the Bundle passed to the
        // fragments later carries it as null too.
        emergency = getIntent().getStringExtra("emergency");
        phone_number = getIntent().getStringExtra("phone_number");
        member_name = getIntent().getStringExtra("member_name");
        sex = getIntent().getStringExtra("sex");
        birthday = getIntent().getStringExtra("birthday");
        avatar = getIntent().getStringExtra("avatar");
        age = getIntent().getStringExtra("age");
        ecg_id = getIntent().getStringExtra("ecg_id");
        physiclal_status = getIntent().getStringExtra("physiclal_status");
        member = getIntent().getStringExtra("member");
        diagnosis = getIntent().getStringExtra("diagnosis");
        cp_task = getIntent().getStringExtra("cp_task");
        initView();
    }

    private void initView() {
        title_name = findViewById(R.id.title_name);
        btn_order = findViewById(R.id.btn_order);
        btn_help = findViewById(R.id.btn_help);
        frame_fragment = findViewById(R.id.frame_fragment);
        tv_return = findViewById(R.id.tv_return);
        // The title is visible only when emergency is exactly "5"; null or any other value hides
        // it.
        if (emergency != null && "5".equals(emergency)) {
            title_name.setVisibility(View.VISIBLE);
        } else {
            title_name.setVisibility(View.GONE);
        }
        // initFragment sets manager and both fragment fields, which switchFragment reads when the
        // listeners fire.
        initFragment();
        initListener();
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        // A single transaction adds both fragments to the same container, so they are stacked
        // together.
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle args = new Bundle();
        args.putString("emergency", emergency);
        args.putString("phone_number", phone_number);
        args.putString("member_name", member_name);
        args.putString("sex", sex);
        args.putString("birthday", birthday);
        args.putString("avatar", avatar);
        args.putString("age", age);
        args.putString("ecg_id", ecg_id);
        args.putString("physiclal_status", physiclal_status);
        args.putString("member", member);
        args.putString("diagnosis", diagnosis);
        args.putString("cp_task", cp_task);
        // After recreation, for example on a configuration change, the FragmentManager restores
        // fragments under their tags. Reusing them avoids stacking a second copy in the container.
        // A restored fragment keeps its saved arguments, so this Bundle only reaches newly created
        // fragments.
        orderFragment = (OrderFragment) manager.findFragmentByTag("Order");
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
            orderFragment.setArguments(args);
            transaction.add(R.id.frame_fragment, orderFragment, "Order");
        }
        helpFragment = (HelpFragment) manager.findFragmentByTag("Help");
        if (helpFragment == null) {
            helpFragment = new HelpFragment();
            helpFragment.setArguments(args);
            transaction.add(R.id.frame_fragment, helpFragment, "Help");
        }
        // The FragmentManager runs committed transactions in commit order, so the adds above are
        // applied before switchFragment's show and hide.
        transaction.commit();
        // emergency "5" opens the help tab, anything else the order tab
        if (emergency != null && "5".equals(emergency)) {
            switchFragment("Help");
        } else {
            switchFragment("Order");
        }
    }

    private void initListener() {
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab gets white text and the other gets green. Each click sets both
                // colours, so only one tab looks selected.
                btn_order.setTextColor(Color.parseColor("#ffffff"));
                btn_help.setTextColor(Color.parseColor("#01B97F"));
                switchFragment("Order");
            }
        });
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_order.setTextColor(Color.parseColor("#01B97F"));
                btn_help.setTextColor(Color.parseColor("#ffffff"));
                switchFragment("Help");
            }
        });
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds and commits a fresh transaction that shows the named fragment and hides the other
     * one. For example, "Help" shows helpFragment and hides orderFragment. Any other string
     * commits an empty transaction and leaves visibility unchanged.
     */
    public void switchFragment(String type) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("Order".equals(type)) {
            transaction.show(orderFragment);
            transaction.hide(helpFragment);
        } else if ("Help".equals(type)) {
            transaction.show(helpFragment);
            transaction.hide(orderFragment);
        }
        transaction.commit();
    }

}

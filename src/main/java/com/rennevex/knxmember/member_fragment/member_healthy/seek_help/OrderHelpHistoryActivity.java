/*
 * Provides the same two-tab layout as the seek-help screen, but for history lists: an order
 * history fragment and a help history fragment share one container. onCreate sets the layout, and
 * initView binds the views and then calls initFragment, which adds both fragments in one
 * transaction and shows order history. After that the buttons only toggle visibility through
 * switchFragment, so each list keeps its state while hidden. No Intent extras are read.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment.HelpHistoryFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment.OrderHistoryFragment;
import com.rennevex.knxmember.utils.Utils;

public class OrderHelpHistoryActivity extends AppCompatActivity {
    private RadioButton btn_order;
    private RadioButton btn_help;
    private FrameLayout frame_fragment;
    /**
     * Assigned in initFragment; switchFragment depends on it being set first.
     */
    private FragmentManager manager = null;
    private OrderHistoryFragment orderHistoryFragment;
    private HelpHistoryFragment helpHistoryFragment;
    private RelativeLayout tv_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_order_help_history);
        initView();
    }

    private void initView() {
        btn_order = findViewById(R.id.btn_order);
        btn_help = findViewById(R.id.btn_help);
        frame_fragment = findViewById(R.id.frame_fragment);
        tv_return = findViewById(R.id.tv_return);
        initFragment();
        initListener();
    }

    private void initFragment() {
        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle args = new Bundle();
        // One Bundle instance holding only a "member" entry is given to both newly created
        // fragments.
        args.putString("member", "");
        // After recreation, fragments restored under these tags are reused instead of being added
        // again. Their saved arguments stay as they were.
        orderHistoryFragment = (OrderHistoryFragment) manager.findFragmentByTag("OrderHistory");
        if (orderHistoryFragment == null) {
            orderHistoryFragment = new OrderHistoryFragment();
            orderHistoryFragment.setArguments(args);
            transaction.add(R.id.frame_fragment, orderHistoryFragment, "OrderHistory");
        }
        helpHistoryFragment = (HelpHistoryFragment) manager.findFragmentByTag("HelpHistory");
        if (helpHistoryFragment == null) {
            helpHistoryFragment = new HelpHistoryFragment();
            helpHistoryFragment.setArguments(args);
            transaction.add(R.id.frame_fragment, helpHistoryFragment, "HelpHistory");
        }
        // Transactions run in commit order, so these adds take effect before the show and hide
        // below.
        transaction.commit();
        // Runs on every onCreate, recreation included, so the screen always opens on order
        // history.
        switchFragment("OrderHistory");
    }

    private void initListener() {
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected tab's text turns white and the other's green, so only one tab
                // appears selected.
                btn_order.setTextColor(Color.parseColor("#ffffff"));
                btn_help.setTextColor(Color.parseColor("#01B97F"));
                switchFragment("OrderHistory");
            }
        });
        btn_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_order.setTextColor(Color.parseColor("#01B97F"));
                btn_help.setTextColor(Color.parseColor("#ffffff"));
                switchFragment("HelpHistory");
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
     * Commits a transaction that shows the named history fragment and hides the other. For
     * example, "HelpHistory" shows helpHistoryFragment and hides orderHistoryFragment. Any other
     * string commits an empty transaction and changes nothing.
     */
    public void switchFragment(String type) {
        FragmentTransaction transaction = manager.beginTransaction();
        if ("OrderHistory".equals(type)) {
            transaction.show(orderHistoryFragment);
            transaction.hide(helpHistoryFragment);
        } else if ("HelpHistory".equals(type)) {
            transaction.show(helpHistoryFragment);
            transaction.hide(orderHistoryFragment);
        }
        transaction.commit();
    }

}

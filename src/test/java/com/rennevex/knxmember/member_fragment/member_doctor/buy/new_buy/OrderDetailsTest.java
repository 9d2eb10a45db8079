/*
 * Tests the order details screen for an unpaid and for a paid order under Robolectric, against the
 * test server in KnxServerRule. Every path reaches the screen through leaveUnpaid, which places an
 * order from the strap shop list and then backs out of the pay screen, so each test first adds one
 * "thr" service for that list to offer. Checks then compare the screen's text with the order's
 * pay_status read from the server's store, which payStatus reads under the store's lock.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.ServiceConfirmorderActivity;

import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    /**
     * Each test gets its own rule and server, as JUnit makes a fresh instance per test.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Places an order for the only strap service and leaves the pay screen unpaid ("确认离开"): the order's details open. */
    private OrderDetailsActivity leaveUnpaid() {
        ThrShopServiceListActivity list = Robolectric.buildActivity(ThrShopServiceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.shop_list);
        // Waits only for the list's adapter; the caller has already added the one service the
        // place-order tap then orders.
        waitUntil(() -> rows.getAdapter() != null);
        tap(list.findViewById(R.id.place_order));
        ServiceConfirmorderActivity confirm = open(list, ServiceConfirmorderActivity.class);
        tap(confirm.findViewById(R.id.place_order));
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        // Calls the key handler directly with a back press, which makes the pay screen ask whether
        // to leave.
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The dialog's btn_cancle button confirms leaving, and the details screen is started for
        // the unpaid order.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle));
        OrderDetailsActivity details = open(pay, OrderDetailsActivity.class);
        // R.id.sc becomes visible once the order's details have loaded.
        waitUntil(() -> details.findViewById(R.id.sc).getVisibility() == View.VISIBLE);
        return details;
    }

    /**
     * Reads the order's pay_status under the store's lock, since the server's threads use the same
     * store.
     */
    private String payStatus(String orderNo) {
        synchronized (rule.server.store) {
            return rule.server.store.find("orders", "order_no", orderNo).get("pay_status").getAsString();
        }
    }

    /** An unpaid order counts down its day to pay and can be cancelled. */
    @Test
    public void unpaidOrderCountsDownAndIsCancelled() {
        rule.signIn("13900002052", "Abc12345", "张三");
        ShopApi.addService(rule.server, "thr", "心率带月服务", "99.5", 30, "0");
        OrderDetailsActivity details = leaveUnpaid();
        String orderNo = details.getIntent().getStringExtra("order_no");

        // The price "99.5" is shown as stored, with no second decimal added.
        assertEquals("¥99.5", ((TextView) details.findViewById(R.id.details_amount1)).getText().toString());
        assertEquals("订单编号：" + orderNo, ((TextView) details.findViewById(R.id.details_order_id)).getText().toString());
        String countdown = ((TextView) details.findViewById(R.id.details_time)).getText().toString();
        // A just-placed order has just under a day left, so hours and minutes read 23:59 and the
        // seconds may be any two digits.
        assertTrue(countdown, countdown.matches("请在23:59:\\d\\d内完成支付，超时订单将取消"));

        tap(details.findViewById(R.id.details_order_cancle));
        waitUntil(details::isFinishing);
        // Cancelling sets the stored pay_status to "2".
        assertEquals("2", payStatus(orderNo));
        // The screen also sends a broadcast with action "ORDERCANCELLATION".
        assertTrue(shadowOf(details).getBroadcastIntents().stream().anyMatch(i -> "ORDERCANCELLATION".equals(i.getAction())));
    }

    /** A paid order shows how it was paid, has no countdown and cannot be cancelled. */
    @Test
    public void paidOrderIsNotCancelled() throws Exception {
        rule.signIn("13900002053", "Abc12345", "张三");
        ShopApi.addService(rule.server, "thr", "心率带月服务", "99", 30, "0");
        OrderDetailsActivity unpaid = leaveUnpaid();
        String orderNo = unpaid.getIntent().getStringExtra("order_no");
        // markPaid returns true once the order has been marked paid by "wx", which the screen
        // shows as 微信 below.
        assertTrue(ShopApi.markPaid(rule.server, orderNo, "wx"));

        // A new details screen, built from the same intent, loads the order again with its paid
        // status.
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, unpaid.getIntent()).setup().get();
        waitUntil(() -> details.findViewById(R.id.sc).getVisibility() == View.VISIBLE);
        assertEquals("付款方式：微信", ((TextView) details.findViewById(R.id.details_channel)).getText().toString());
        assertFalse(((TextView) details.findViewById(R.id.details_time)).getText().toString().contains("完成支付"));

        tap(details.findViewById(R.id.details_order_cancle));
        // the screen ignores a refusal: give the server time to answer, then nothing has changed
        long until = System.nanoTime() + 1_000_000_000L;
        // Waits at most one second (1,000,000,000 ns), ending early only if the screen finishes.
        waitUntil(() -> details.isFinishing() || System.nanoTime() > until);
        assertFalse(details.isFinishing());
        // The order keeps pay_status "1", the value after markPaid.
        assertEquals("1", payStatus(orderNo));
    }
}

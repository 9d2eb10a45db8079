/*
 * Drives the heart-rate-strap shop from the package list through the confirm and pay screens,
 * seeding packages with ShopApi and checking what the rule's server stored. Each next screen is
 * built from the activity that started it. The order number reaches the test only through the pay
 * screen's "order_no" intent extra. Store reads go through order(), which locks the store and
 * copies the row, so assertions work on a fixed snapshot.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Synchronizes on the same store object as every other store read here. deepCopy returns a
     * separate Gson tree, so a later payment update does not change an order already fetched; that
     * is why the paid state is fetched again each time.
     */
    private JsonObject order(String orderNo) {
        synchronized (rule.server.store) {
            return rule.server.store.find("orders", "order_no", orderNo).deepCopy();
        }
    }

    /**
     * List the heart-rate-strap services, pick the second, confirm the order and choose a pay
     * channel: the order is placed at the catalogue's price and stays unpaid; the "no channel"
     * path is refused until the payment is confirmed (by the test, as the provider would).
     */
    @Test
    public void orderStaysUnpaidUntilThePaymentIsConfirmed() throws Exception {
        // signIn returns the member id that the placed order's member_id must match.
        String member = rule.signIn("13900002032", "Abc12345", "张三");
        ShopApi.addService(rule.server, "thr", "心率带月服务", "99", 30, "0");
        // The yearly package costs 199 for 365 days. Its last argument, "999", is what the
        // ecg_service row's service_ecg must hold once this package is paid.
        ShopApi.addService(rule.server, "thr", "心率带年服务", "199", 365, "999");

        ThrShopServiceListActivity list = Robolectric.buildActivity(ThrShopServiceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.shop_list);
        // The list loads asynchronously, so the test waits for both packages before it reads the
        // sum.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        TextView sum = list.findViewById(R.id.service_am);
        // With nothing tapped the first package is chosen, so the sum shows its 99.
        assertEquals("99元", sum.getText().toString());
        tap(list.findViewById(R.id.shop_list));
        // Position 1 is the yearly package; choosing it changes the sum from 99元 to 199元.
        rows.performItemClick(null, 1, 1);
        assertEquals("199元", sum.getText().toString());
        tap(list.findViewById(R.id.place_order));

        ServiceConfirmorderActivity confirm = open(list, ServiceConfirmorderActivity.class);
        // The 365-day package is described as unlimited uses for one year.
        assertEquals("不限次/1年", ((TextView) confirm.findViewById(R.id.disease_name)).getText().toString());
        tap(confirm.findViewById(R.id.place_order));
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        // At this point the order already exists in the store, with the package price and
        // pay_status "0".
        String orderNo = pay.getIntent().getStringExtra("order_no");
        JsonObject placed = order(orderNo);
        assertEquals(member, placed.get("member_id").getAsString());
        assertEquals("199", placed.get("amount").getAsString());
        assertEquals("0", placed.get("pay_status").getAsString());

        KnxServerRule.grant(Manifest.permission.ACCESS_NETWORK_STATE);
        tap(pay.findViewById(R.id.rl_alipay));
        tap(pay.findViewById(R.id.querenzhifu));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Confirming an Alipay payment waits for the progress dialog to close, but no payment is
        // recorded, so the order is still unpaid.
        assertEquals("0", order(orderNo).get("pay_status").getAsString());

        tap(pay.findViewById(R.id.myTextView5));
        // While the order is unpaid, this pay-screen button only shows the 订单未支付 toast.
        waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));

        // markPaid marks the order as paid through alipay, and the assertion requires it to report
        // success.
        assertTrue(ShopApi.markPaid(rule.server, orderNo, "alipay"));
        tap(pay.findViewById(R.id.myTextView5));
        // After payment the same button shows a dialog naming the package, so the test waits for
        // its tv_subject before reading it.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_subject) != null);
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.tv_subject);
        assertTrue(notice.getText().toString().contains("“心率带年服务”付款成功"));
        // Payment also updates the member's ecg_service row, whose service_ecg takes the yearly
        // package's "999".
        synchronized (rule.server.store) {
            assertEquals("999", rule.server.store.find("ecg_service", "member_id", member).get("service_ecg").getAsString());
        }
    }

    /** An order placed without touching the invoice choice asks for no invoice (it was placed as a company invoice). */
    @Test
    public void orderWithoutInvoiceChoiceAsksForNoInvoice() {
        rule.signIn("13900002033", "Abc12345", "张三");
        ShopApi.addService(rule.server, "thr", "心率带月服务", "99", 30, "0");

        ThrShopServiceListActivity list = Robolectric.buildActivity(ThrShopServiceListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.shop_list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // Without a tap the only package is chosen, so it is ordered directly.
        tap(list.findViewById(R.id.place_order));
        ServiceConfirmorderActivity confirm = open(list, ServiceConfirmorderActivity.class);
        tap(confirm.findViewById(R.id.place_order));
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        // An order whose invoice choice was never touched must carry invoice_type "0".
        assertEquals("0", order(pay.getIntent().getStringExtra("order_no")).get("invoice_type").getAsString());
    }
}

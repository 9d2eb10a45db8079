/*
 * Checks the sums the order screens compute, under Robolectric against the test server in
 * KnxServerRule. Doctor prices, shop items and coupons are seeded with ShopApi, the screens are
 * built with intents carrying the extras they read, and counts are changed by clicking the add and
 * reduce buttons, each click redrawing the subtotals and total at once. The coupon test routes a
 * coupon screen's result back by hand with useCoupon, then places the order and checks the amount
 * in the pay intent, the stored order and the coupon's used flag in the server's store.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ShopListBean;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.OnlineConsultationShopConfirmorderActivity;
import com.rennevex.knxmember.ui.CouponActivity;

import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The sums the order screens work out: an online consultation's total, and a coupon's price to pay. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * JUnit makes a fresh instance per test, so each test has its own rule and server.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Each row is its count times the doctor's unit price, the total their sum; nothing chosen places no order. */
    @Test
    public void consultationTotalIsCountsTimesUnitPrices() {
        rule.signIn("13900002042", "Abc12345", "张三");
        // The totals below imply a text unit price of 12.5 and a phone unit price of 30 for doctor
        // D1.
        ShopApi.setDoctorPrices(rule.server, "D1", 12.5, 30, 0, 0);
        Intent intent = new Intent().putExtra("doctor", "D1").putExtra("textNum", "1").putExtra("tellNum", "1")
                .putExtra("videoNum", "0").putExtra("ecgNum", "0");
        OnlineConsultationServiceActivity screen = Robolectric.buildActivity(OnlineConsultationServiceActivity.class, intent).setup().get();
        // The total is a plain number only once the prices have loaded; one text plus one call
        // gives 12.5 + 30 = 42.50.
        waitUntil(() -> text(screen, R.id.service_am).matches("[0-9.]+"));
        assertEquals("42.50", text(screen, R.id.service_am));

        // Two text consultations make the subtotal 2 × 12.5 = 25.00, and the total 25 + 30 =
        // 55.00.
        screen.findViewById(R.id.service_image_add).performClick();
        assertEquals("25.00", text(screen, R.id.service_Image_subtotal));
        assertEquals("55.00", text(screen, R.id.service_am));
        screen.findViewById(R.id.service_telephone_reduce).performClick();
        assertEquals("25.00", text(screen, R.id.service_am));
        screen.findViewById(R.id.service_image_reduce).performClick();
        screen.findViewById(R.id.service_image_reduce).performClick();
        // With every count at zero the total reads "0", not "0.00".
        assertEquals("0", text(screen, R.id.service_am));
        screen.findViewById(R.id.place_order).performClick();
        assertEquals("请选择你要购买的服务!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.service_image_add).performClick();
        screen.findViewById(R.id.place_order).performClick();
        // One text consultation again: the confirm screen is started with the amount 12.50.
        Intent confirm = started(screen, OnlineConsultationServiceConfirmorderActivity.class);
        assertEquals("12.50", confirm.getStringExtra("amount"));
        JsonObject services = JsonParser.parseString(confirm.getStringExtra("services")).getAsJsonObject();
        assertEquals("1", services.get("text").getAsString());
        // The phone count, reduced to zero, is sent under the "voice" key.
        assertEquals("0", services.get("voice").getAsString());
    }

    /** A doctor who offers no online consultation: the counts still work (at no price) instead of crashing. */
    @Test
    public void consultationCountsWithoutPrices() {
        rule.signIn("13900002044", "Abc12345", "张三");
        OnlineConsultationServiceActivity screen = Robolectric.buildActivity(OnlineConsultationServiceActivity.class,
                new Intent().putExtra("doctor", "D9")).setup().get();
        // No prices were set for D9, so the screen reports the doctor has no online consultation.
        waitUntil(() -> "该医生未开通在线咨询".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.service_image_add).performClick();
        // The count still rises to 1 while the total stays "0".
        assertEquals("1", text(screen, R.id.service_image_nums));
        assertEquals("0", text(screen, R.id.service_am));
    }

    /** A doctor who takes ECG readings shows the ECG row, so that service can be chosen. */
    @Test
    public void ecgRowShownWhenTheDoctorTakesEcg() {
        rule.signIn("13900002045", "Abc12345", "张三");
        OnlineConsultationServiceActivity screen = Robolectric.buildActivity(OnlineConsultationServiceActivity.class,
                new Intent().putExtra("doctor", "D1").putExtra("ecgNum", "2")).setup().get();
        // Checked right after setup, with no wait.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ecg_linear).getVisibility());
    }

    /** Enters a coupon code on the coupon screen and hands it back to the confirm screen. */
    private static void useCoupon(OnlineConsultationShopConfirmorderActivity confirm, String code) {
        // Clears earlier toasts so a wait for a toast's text matches only one raised after this
        // point.
        ShadowToast.reset();
        tap(confirm.findViewById(R.id.order_coupon));
        Intent toCoupon = started(confirm, CouponActivity.class);
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, toCoupon).setup().get();
        ((EditText) coupon.findViewById(R.id.et_coupon)).setText(code);
        tap(coupon.findViewById(R.id.btn_commit));
        // The coupon screen's result reaches the confirm screen only through this hand-made
        // delivery.
        shadowOf(confirm).receiveResult(toCoupon, shadowOf(coupon).getResultCode(), shadowOf(coupon).getResultIntent());
    }

    /** A coupon the store refuses changes nothing; a valid one lowers the price to pay, and the order is placed at it. */
    @Test
    public void couponLowersThePriceToPay() {
        rule.signIn("13900002043", "Abc12345", "张三");
        KnxServerRule.grant(Manifest.permission.ACCESS_NETWORK_STATE);
        // addItem returns the price id that the item bean below must carry.
        String priceId = ShopApi.addItem(rule.server, "心电记录仪", "1个月", "30", "199");
        ShopApi.addCoupon(rule.server, "KNX00000000050", "50");
        // The bean the confirm screen receives as its "datas" extra, priced at 199.
        ShopListBean.DatasBean item = new Gson().fromJson("{\"price_id\":\"" + priceId + "\",\"item_name\":\"心电记录仪\",\"item_spec\":\"1个月\","
                + "\"duration\":\"30\",\"price\":\"199\",\"amount\":\"0\",\"doctor_name\":\"\",\"hospital_name\":\"\"}", ShopListBean.DatasBean.class);
        OnlineConsultationShopConfirmorderActivity confirm = Robolectric.buildActivity(OnlineConsultationShopConfirmorderActivity.class,
                new Intent().putExtra("datas", item)).setup().get();
        TextView coupon = confirm.findViewById(R.id.tv_coupon);
        TextView toPay = confirm.findViewById(R.id.amount);
        // Before any coupon the price shows two decimals and the 元 suffix.
        assertEquals("199.00元", toPay.getText().toString());

        // This code was never added to the store, so the server rejects it.
        useCoupon(confirm, "KNX00000000099");
        waitUntil(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejection the coupon line still reads "去验证" and the price is unchanged.
        assertEquals("去验证", coupon.getText().toString());
        assertEquals("199.00元", toPay.getText().toString());

        useCoupon(confirm, "KNX00000000050");
        // contentEquals compares with the view's CharSequence directly.
        waitUntil(() -> "-¥50".contentEquals(coupon.getText()));
        // 199 − 50 = 149, now shown as "¥149", with no decimals and no 元.
        assertEquals("¥149", toPay.getText().toString());

        tap(confirm.findViewById(R.id.place_order));
        // Placing the order asks for confirmation first; its btn_commit button sends it.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        assertEquals("149", pay.getIntent().getStringExtra("amount"));
        synchronized (rule.server.store) {
            assertEquals("149", rule.server.store.find("orders", "order_no", pay.getIntent().getStringExtra("order_no")).get("amount").getAsString());
            // The coupon is stored as used ("1") once the order is placed with it.
            assertEquals("1", rule.server.store.find("coupons", "coupon_no", "KNX00000000050").get("used").getAsString());
        }
    }
}

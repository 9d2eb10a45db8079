/*
 * Tests the address picker as the order confirm screens use it, under Robolectric against the
 * server in KnxServerRule. Services come from ShopApi and saved addresses are written straight
 * into the server's store, then screens are driven by taps and linked by hand: the started helper
 * yields the intent a screen launched, open or openWhenStarted builds the next screen, and
 * receiveResult carries a picker's result back under that same intent. Most tests end by finding
 * the placed order in the store by the order_no the pay screen received and checking the address
 * it carries, reading under the store's lock. One test points Urls.HOST at an unreachable port to
 * make the next request fail.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy;

import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.ConfirmorderActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.EditAddressActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.PayWayActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.ThrShopServiceListActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.ServiceConfirmorderActivity;
import com.rennevex.knxmember.presenter.Urls;

import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * JUnit gives each test its own instance, and so its own rule and server.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Confirming a package order: add an address, choose it, and the order is placed to it. */
    @Test
    public void addAndChooseAnAddress() {
        rule.signIn("13900002022", "Abc12345", "张三");
        // addService returns the template id that the confirm screen receives as template_id.
        String template = ShopApi.addService(rule.server, "package", "心脏康复服务包", "300", 90, "10");
        // the extras the package details screen hands on
        Intent intent = new Intent().putExtra("subject", "心脏康复服务包").putExtra("amount", "300").putExtra("template_id", template)
                .putExtra("services", "{\"ecg\":\"10\"}").putExtra("shixiao", "90天").putExtra("is_device", "0")
                .putExtra("device_size", "").putExtra("send", "").putExtra("doctor", "");
        ConfirmorderActivity confirm = Robolectric.buildActivity(ConfirmorderActivity.class, intent).setup().get();
        // With no saved address the confirm screen shows its R.id.order_address_no view, reached
        // once the address load has answered.
        waitUntil(() -> confirm.findViewById(R.id.order_address_no).getVisibility() == View.VISIBLE);

        tap(confirm.findViewById(R.id.order_address_no));
        // The launching intent is kept so the list's result can later be routed back to the
        // confirm screen under it.
        Intent toList = started(confirm, MyAddressActivity.class);
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class, toList).setup().get();
        // The new member's list shows its empty view before a new address is added.
        waitUntil(() -> list.findViewById(R.id.address_no_date).getVisibility() == View.VISIBLE);
        tap(list.findViewById(R.id.new_add_address));
        NewAddressActivity add = open(list, NewAddressActivity.class);
        ((EditText) add.findViewById(R.id.activity_newaddress_et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.activity_newaddress_et_number)).setText("13900000001");
        ((EditText) add.findViewById(R.id.activity_newaddress_et_address)).setText("北京市海淀区1号");
        ((CheckBox) add.findViewById(R.id.cb_default)).setChecked(true);
        tap(add.findViewById(R.id.activity_newaddress_finish));
        // The add screen finishes only after the server has saved the address.
        waitUntil(add::isFinishing);

        // The add screen's return is played by hand as RESULT_OK with no data, which makes the
        // list load again.
        shadowOf(list).receiveResult(new Intent(list, NewAddressActivity.class), Activity.RESULT_OK, null);
        ListView rows = list.findViewById(R.id.myaddress_listview);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", ((TextView) row.findViewById(R.id.item_address_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_address_default).getVisibility());

        // Clicking the row sets the list's result; it reaches the confirm screen only through the
        // receiveResult below.
        rows.performItemClick(row, 0, 0);
        shadowOf(confirm).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("收货人：张三", ((TextView) confirm.findViewById(R.id.order_address_name)).getText().toString());

        tap(confirm.findViewById(R.id.place_order));
        // openWhenStarted waits for the pay screen to be started, since placing the order first
        // goes to the server.
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        synchronized (rule.server.store) {
            // The order number the pay screen received is the key to the stored order.
            JsonObject order = rule.server.store.find("orders", "order_no", pay.getIntent().getStringExtra("order_no"));
            assertEquals("张三", order.get("adr_name").getAsString());
            assertEquals("北京市海淀区1号", order.get("adr_body").getAsString());
            assertEquals("300", order.get("amount").getAsString());
        }
    }

    /**
     * The chosen address is gone when the picker opens (removed elsewhere), and the picker is left
     * with no address listed: the screen asks for an address again, and the order is not sent to
     * the address it no longer shows.
     */
    @Test
    public void addressGivenUpInThePickerIsNotUsed() {
        String member = rule.signIn("13900002023", "Abc12345", "张三");
        // A saved default address makes the confirm screen show its R.id.order_address_yes view
        // instead.
        storeDefaultAddress(member);
        String template = ShopApi.addService(rule.server, "package", "心脏康复服务包", "300", 90, "10");
        Intent intent = new Intent().putExtra("subject", "心脏康复服务包").putExtra("amount", "300").putExtra("template_id", template)
                .putExtra("services", "{\"ecg\":\"10\"}").putExtra("shixiao", "90天").putExtra("is_device", "0")
                .putExtra("device_size", "").putExtra("send", "").putExtra("doctor", "");
        ConfirmorderActivity confirm = Robolectric.buildActivity(ConfirmorderActivity.class, intent).setup().get();
        waitUntil(() -> confirm.findViewById(R.id.order_address_yes).getVisibility() == View.VISIBLE);

        // Changing member_id to "0" hides the address from this member without deleting it, so the
        // picker finds none.
        JsonObject saved = rule.server.store.find("addresses", "member_id", member);
        saved.addProperty("member_id", "0");
        tap(confirm.findViewById(R.id.order_address_yes));
        Intent toList = started(confirm, MyAddressActivity.class);
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class, toList).setup().get();
        waitUntil(() -> list.findViewById(R.id.address_no_date).getVisibility() == View.VISIBLE);
        // The return button leaves the picker without choosing any address.
        tap(list.findViewById(R.id.activity_address_return));
        // The address is restored before the result arrives, so a reload of the default would find
        // it again; the empty order fields below show it was not used.
        saved.addProperty("member_id", member);
        shadowOf(confirm).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.order_address_no).getVisibility());

        tap(confirm.findViewById(R.id.place_order));
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        synchronized (rule.server.store) {
            JsonObject order = rule.server.store.find("orders", "order_no", pay.getIntent().getStringExtra("order_no"));
            // Both address fields are stored as empty strings, not left out.
            assertEquals("", order.get("adr_name").getAsString());
            assertEquals("", order.get("adr_body").getAsString());
        }
    }

    /** A service order sent to the address chosen in the picker. */
    @Test
    public void serviceOrderGoesToTheChosenAddress() {
        storeDefaultAddress(rule.signIn("13900002025", "Abc12345", "张三"));
        // A "thr" service is what the strap shop list shows; the wait below expects it as the only
        // row.
        ShopApi.addService(rule.server, "thr", "心率带月服务", "99", 30, "0");
        ThrShopServiceListActivity shop = Robolectric.buildActivity(ThrShopServiceListActivity.class).setup().get();
        waitUntil(() -> ((ListView) shop.findViewById(R.id.shop_list)).getCount() == 1);
        tap(shop.findViewById(R.id.place_order));
        ServiceConfirmorderActivity confirm = open(shop, ServiceConfirmorderActivity.class);
        // The seeded default is already shown, so the tap on it opens the picker to change it.
        tap(confirm.findViewById(R.id.order_address_yes));
        Intent toList = started(confirm, MyAddressActivity.class);
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class, toList).setup().get();
        ListView rows = list.findViewById(R.id.myaddress_listview);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // A click with no view at position 0 chooses the one seeded address.
        rows.performItemClick(null, 0, 0);
        shadowOf(confirm).receiveResult(toList, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

        tap(confirm.findViewById(R.id.place_order));
        PayWayActivity pay = openWhenStarted(confirm, PayWayActivity.class);
        synchronized (rule.server.store) {
            assertEquals("张三", rule.server.store.find("orders", "order_no", pay.getIntent().getStringExtra("order_no")).get("adr_name").getAsString());
        }
    }

    /** Opening add address from a list of addresses, then giving it up: the list is redrawn and reloaded. */
    @Test
    public void addAddressGivenUpFromTheList() {
        storeDefaultAddress(rule.signIn("13900002026", "Abc12345", "张三"));
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myaddress_listview);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The add button starts the new-address screen, whose intent is picked up by started
        // below.
        tap(list.findViewById(R.id.add_addresss));
        // The list is given fixed 480 by 800 bounds so it has a size when it is redrawn after the
        // result.
        rows.layout(0, 0, 480, 800);
        // The add screen is given up: its result comes back as RESULT_CANCELED with no data.
        shadowOf(list).receiveResult(started(list, NewAddressActivity.class), Activity.RESULT_CANCELED, null);
        // After the reload the seeded address is still the one row.
        waitUntil(() -> rows.getAdapter().getCount() == 1);
        tap(list.findViewById(R.id.activity_address_return));
        // Leaving the list sets a result intent whose "tag" extra is "1".
        assertEquals("1", shadowOf(list).getResultIntent().getStringExtra("tag"));
    }

    /** Leaving the address list lets go of its broadcast receiver. */
    @Test
    public void addressListLeavesNoReceiver() {
        // setup() and destroy() run back to back, so any receiver the list registered must be gone
        // by the end.
        Robolectric.buildActivity(MyAddressActivity.class).setup().destroy();
        // Asks the application's shadow for receivers matching the action "NESADDRESS"; none may
        // remain.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("NESADDRESS")).isEmpty());
    }

    /** Saving an edited address while the network is down: the loading dialog closes and the user is told. */
    @Test
    public void editSavedWithoutNetworkClosesTheDialog() {
        String member = rule.signIn("13900002024", "Abc12345", "张三");
        storeDefaultAddress(member);
        MyAddressActivity list = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.myaddress_listview);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The edit button is on the first row's view, built with getView outside layout.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.item_address_edit).performClick();
        EditAddressActivity edit = open(list, EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.activity_newaddress_et_address)).setText("北京市海淀区2号");

        // Set only after the edit screen has opened, so just the save request goes to port 1 on
        // loopback, where the connection fails.
        Urls.HOST = "http://127.0.0.1:1";
        tap(edit.findViewById(R.id.activity_newaddress_finish));
        // The failure is reported in a toast; the wait ends when that toast's text matches.
        waitUntil(() -> "网络请求异常".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the one shown while saving, and it must have been dismissed on the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Stores 张三's default address for member, as a saved address stands on the server. */
    private void storeDefaultAddress(String member) {
        // The store is locked because the server reads the same tables from its own threads.
        synchronized (rule.server.store) {
            JsonObject a = new JsonObject();
            // newId gives the address a fresh id from the store's "address" sequence.
            a.addProperty("address_id", rule.server.store.newId("address"));
            a.addProperty("member_id", member);
            a.addProperty("nickname", "张三");
            a.addProperty("phone", "13900000001");
            a.addProperty("body", "北京市海淀区1号");
            a.addProperty("status", "1");
            rule.server.store.table("addresses").add(a);
        }
    }
}

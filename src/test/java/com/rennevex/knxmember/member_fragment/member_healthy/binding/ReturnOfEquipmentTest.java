/*
 * Books and edits the pick-up of a rented recorder through its details and return screens. It
 * checks the booking the server keeps for MAC in its rent_returns table. bindRentedRecorder must
 * run first: it writes the rented device to the server store and the same device into the "ECGMAC"
 * preference. returnScreen() rebuilds both screens on each call, so a second visit finds the
 * booking already made.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import static com.rennevex.knxmember.KnxServerRule.openWhenStarted;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Sputil;

import java.time.LocalDate;

import knxserver.DeviceApi;
import knxserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReturnOfEquipmentTest {
    /**
     * One MAC is shared by the rented device row and the booking lookup.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:FF";
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** From the rented recorder's details: 退换设备, the renter's phone confirmed, the return screen. */
    private ReturnOfEquipmentActivity returnScreen() {
        BindListActivity details = Robolectric.buildActivity(BindListActivity.class).setup().get();
        // The details screen loads asynchronously, and the return button only becomes visible
        // after that, so the test waits before tapping it.
        waitUntil(() -> details.findViewById(R.id.return_Of_Equipment).getVisibility() == View.VISIBLE);
        tap(details.findViewById(R.id.return_Of_Equipment));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ed_phone_v2) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.ed_phone_v2)).setText("2002");
        confirm.findViewById(R.id.btn_commit).performClick();
        return openWhenStarted(details, ReturnOfEquipmentActivity.class);
    }

    /**
     * Returns null until a booking is submitted, which is why callers wait on it being non-null.
     * Like every store read here, it runs under the store lock.
     */
    private JsonObject booking() {
        synchronized (rule.server.store) {
            return rule.server.store.find("rent_returns", "mac_addr", MAC);
        }
    }

    /** Return a rented recorder: a pick-up is booked; the next time the booking shows, and a change to it is kept. */
    @Test
    public void returnARentedDevice() {
        String member = rule.signIn("13900002002", "Abc12345", "张三");
        bindRentedRecorder(member);

        ReturnOfEquipmentActivity book = returnScreen();
        // On a first visit, with no booking yet, the button reads 提交.
        assertEquals("提交", text(book, R.id.sender_commit));
        ((EditText) book.findViewById(R.id.sender_name)).setText("张三");
        ((EditText) book.findViewById(R.id.sender_phone)).setText("13900000001");
        ((EditText) book.findViewById(R.id.sender_addr)).setText("北京市海淀区1号");
        tap(book.findViewById(R.id.relative_sender_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Picks tomorrow and the first time slot, which the next test shows as 09:00-11:00.
        picker.findViewById(R.id.sender_tomorrow).performClick();
        ((ListView) picker.findViewById(R.id.rank_listview)).performItemClick(null, 0, 0);
        tap(book.findViewById(R.id.sender_commit));
        waitUntil(() -> booking() != null);
        assertEquals(member, Store.str(booking(), "member_id"));
        // express_date holds tomorrow in ISO form, the form LocalDate.toString gives.
        assertEquals(LocalDate.now().plusDays(1).toString(), Store.str(booking(), "express_date"));

        ReturnOfEquipmentActivity change = returnScreen();
        // A second visit loads the booking: the button becomes 保存修改 and the fields show the saved
        // values.
        assertEquals("保存修改", text(change, R.id.sender_commit));
        assertEquals("北京市海淀区1号", text(change, R.id.sender_addr));
        // The time label is the date, two spaces, then the time slot.
        assertEquals(Store.str(booking(), "express_date") + "  " + Store.str(booking(), "express_time"), text(change, R.id.sender_time));
        ((EditText) change.findViewById(R.id.sender_addr)).setText("北京市朝阳区2号");
        tap(change.findViewById(R.id.sender_commit));
        // Only the address was changed, so the saved date must still be tomorrow.
        waitUntil(() -> "北京市朝阳区2号".equals(Store.str(booking(), "sender_addr")));
        assertEquals(LocalDate.now().plusDays(1).toString(), Store.str(booking(), "express_date"));
    }

    /** A day tapped in the picker and then cancelled is not booked: the booking keeps the day the label shows. */
    @Test
    public void cancelledDayIsNotBooked() {
        String member = rule.signIn("13900002002", "Abc12345", "张三");
        bindRentedRecorder(member);

        ReturnOfEquipmentActivity book = returnScreen();
        ((EditText) book.findViewById(R.id.sender_name)).setText("张三");
        ((EditText) book.findViewById(R.id.sender_phone)).setText("13900000001");
        ((EditText) book.findViewById(R.id.sender_addr)).setText("北京市海淀区1号");
        tap(book.findViewById(R.id.relative_sender_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.sender_tomorrow).performClick();
        ((ListView) picker.findViewById(R.id.rank_listview)).performItemClick(null, 0, 0);
        // The picker is reopened, the day after tomorrow tapped, then the picker cancelled; the
        // earlier pick of tomorrow must stay.
        tap(book.findViewById(R.id.relative_sender_time));
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.sender_after_tomorrow).performClick();
        again.findViewById(R.id.sender_cancle).performClick();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // The label still shows tomorrow with the first slot, and that is the day that gets
        // booked.
        assertEquals(tomorrow + "  09:00-11:00", text(book, R.id.sender_time));
        tap(book.findViewById(R.id.sender_commit));
        waitUntil(() -> booking() != null);
        assertEquals(tomorrow, Store.str(booking(), "express_date"));
    }

    /** The member's rented recorder, as the server and the binding screens' record hold it. */
    private void bindRentedRecorder(String member) {
        JsonObject recorder;
        // catalogue adds to the store, so both it and the edits to the returned row happen under
        // the lock.
        synchronized (rule.server.store) {
            recorder = DeviceApi.catalogue(rule.server.store, MAC, "KNX16120005", "F", "CC1612");
            recorder.addProperty("member_id", member);
            recorder.addProperty("rent_device", "1");
            recorder.addProperty("rent_phone", "13900002002");
            // The rental began 10 days ago and ends in 20 days, so today always falls inside it.
            recorder.addProperty("rent_start_date", LocalDate.now().minusDays(10).toString());
            recorder.addProperty("rent_stop_date", LocalDate.now().plusDays(20).toString());
            recorder.addProperty("rent_ecg_num", "10");
            JsonObject permission = new JsonObject();
            permission.addProperty("member", "1");
            permission.addProperty("ecg", "1");
            permission.addProperty("holter", "0");
            recorder.add("permission", permission);
        }
        // Uses the same envelope as a server answer: code 0, empty msg, device under datas.
        Sputil.save(RuntimeEnvironment.getApplication(), "ECGMAC", "{\"code\":0,\"msg\":\"\",\"datas\":" + recorder + "}");
    }
}

package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.DeviceBackDetailBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReturnOfEquipmentTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Return a rented recorder: the pick-up booked earlier is changed and the server keeps the new booking. */
    @Test
    public void returnARentedDevice() {
        String member = rule.signIn("13900002002", "Abc12345", "张三");
        DeviceBackDetailBean booked = new Gson().fromJson("{\"datas\":{\"send_data\":{\"title\":\"归还设备\",\"prompt_msg\":\"请填写寄件信息\","
                + "\"express_type\":\"1\",\"express_date\":\"2026-12-20\",\"express_time\":\"09:00-11:00\",\"sender_name\":\"张三\","
                + "\"sender_phone\":\"13900000001\",\"sender_addr\":\"北京市海淀区1号\"}}}", DeviceBackDetailBean.class);
        Intent intent = new Intent().putExtra("mac_addr", "AA:BB:CC:DD:EE:FF").putExtra("backDetailBean", booked);
        ReturnOfEquipmentActivity screen = Robolectric.buildActivity(ReturnOfEquipmentActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.sender_addr)).setText("北京市朝阳区2号");
        tap(screen.findViewById(R.id.sender_commit));
        waitUntil(() -> {
            synchronized (rule.server.store) {
                return rule.server.store.find("rent_returns", "mac_addr", "AA:BB:CC:DD:EE:FF") != null;
            }
        });
        synchronized (rule.server.store) {
            JsonObject r = rule.server.store.find("rent_returns", "mac_addr", "AA:BB:CC:DD:EE:FF");
            assertEquals(member, r.get("member_id").getAsString());
            assertEquals("北京市朝阳区2号", r.get("sender_addr").getAsString());
            assertEquals("2026-12-20", r.get("express_date").getAsString());
        }
    }
}

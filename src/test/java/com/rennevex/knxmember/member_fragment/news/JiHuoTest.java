/*
 * Tests the activation-code flow against the in-process server that KnxServerRule runs. type fills
 * a field one character at a time, the way keys arrive. activate submits the form and waits for a
 * given toast. The test signs in a member, seeds one code in the server store, and checks the
 * answers for a short code, a wrong code, a wrong password, a success and a repeat. It then reads
 * what the success wrote to the store and what the history screen lists.
 */
package com.rennevex.knxmember.member_fragment.news;

import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;

import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JiHuoTest {
    /**
     * Starts the test server and exposes its store; signIn and open go through it.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Types text key by key into the empty field, as the keyboard does. */
    private static void type(JiHuoActivity screen, int field, String text) {
        EditText editText = screen.findViewById(field);
        // Clearing first lets a field be retyped across several attempts on the same screen.
        editText.setText("");
        for (char c : text.toCharArray()) {
            // Appending each character on its own means any text watcher runs once per key, so
            // input that the screen groups or checks as it grows is handled as in real typing.
            editText.getText().insert(editText.getText().length(), String.valueOf(c));
        }
    }

    private static void activate(JiHuoActivity screen, String code, String password, String answer) {
        // Resetting first means the wait can only match a toast raised by this attempt, not a
        // leftover one with the same text.
        ShadowToast.reset();
        type(screen, R.id.et_number, code);
        type(screen, R.id.et_number1, password);
        tap(screen.findViewById(R.id.btn_commit));
        waitUntil(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Only a code the store holds (9 characters, typed in groups of four), with its password,
     * activates, and only once; the service it gives fills the member's ECG evaluations and shows
     * in the history.
     */
    @Test
    public void activateACodeAndSeeTheHistory() {
        // Returns the member's id, which the store lookups below key on.
        String member = rule.signIn("13900002012", "Abc12345", "张三");
        // Seeds one code with its password and item name; its "12" is the value later expected in
        // service_ecg.
        ShopApi.addActivationCode(rule.server, "KNX620931", "654321", "心电评估年卡", 365, "12");
        JiHuoActivity screen = Robolectric.buildActivity(JiHuoActivity.class).setup().get();
        // The password is filled first so that only the code length decides whether the button is
        // enabled.
        type(screen, R.id.et_number1, "654321");
        type(screen, R.id.et_number, "KNX62093");
        assertFalse("8 characters are not a full code", screen.findViewById(R.id.btn_commit).isClickable());

        // The codes differ only in the last character, so this checks an exact match on the code;
        // the next attempt has the right code with a wrong password.
        activate(screen, "KNX620932", "654321", "编号错误");
        activate(screen, "KNX620931", "123456", "密码错误");
        activate(screen, "KNX620931", "654321", "激活成功");
        // The server writes the store on its own thread, so reads hold the same lock.
        synchronized (rule.server.store) {
            assertEquals("12", rule.server.store.find("ecg_service", "member_id", member).get("service_ecg").getAsString());
            assertEquals("心电评估年卡", rule.server.store.find("service_use", "member_id", member).get("item_name").getAsString());
        }
        // The same code and password are refused once the code has been used.
        activate(screen, "KNX620931", "654321", "已被激活");

        tap(screen.findViewById(R.id.tv_jihuo_history));
        JiHuoHistoryActivity history = open(screen, JiHuoHistoryActivity.class);
        ListView rows = history.findViewById(R.id.lv_family_member);
        // The list loads asynchronously, so the wait is for an adapter that holds exactly the one
        // activation.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_name);
        TextView code = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_bianhao);
        assertEquals("心电评估年卡", name.getText().toString());
        // The code is shown after a label, without the grouping used while typing.
        assertEquals("编号：KNX620931", code.getText().toString());
    }
}

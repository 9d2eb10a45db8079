/*
 * Checks that each profile editor sends its value to the rule's server. A member is signed in
 * through Session, and each editor is opened with the extras its callers pass, changed through its
 * own views and saved. The server's member record is then read back with Session.field, and each
 * save is awaited by the editor finishing itself. Further tests cover the ID-number and e-mail
 * checks, editors opened from the account screen for fields the member never filled, weight on a
 * locale that writes decimals with a comma, and the account screen's broadcast receiver after it
 * is destroyed.
 */
package com.rennevex.knxmember.member_fragment.member_my.account;

import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.Session;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Extras come as key/value pairs: extras[0] is a key and extras[1] its value, and so on. An
     * odd count makes extras[i + 1] read past the end and throw.
     */
    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * An editor finishes only after the server has taken its value, so waiting on isFinishing puts
     * the server asserts after the save.
     */
    private static void save(Activity screen) {
        screen.findViewById(R.id.save).performClick();
        waitUntil(screen::isFinishing);
    }

    /** Name, sex, height and marriage, each on its own screen, are kept by the server. */
    @Test
    public void editProfileFields() {
        String id = Session.signIn(rule, "13900000101", "Abc12345", "张三");

        EditNameActivity name = open(EditNameActivity.class, "name", "张三");
        ((TextView) name.findViewById(R.id.phone_num_et)).setText("李四");
        save(name);

        // The editor is opened with sex "1"; picking the woman row is stored by the server as "2".
        EditSexActivity sex = open(EditSexActivity.class, "name", "1");
        sex.findViewById(R.id.ll_woman).performClick();
        save(sex);

        EditHeightActivity height = open(EditHeightActivity.class, "name", "Account", "sex", "女", "height", "170");
        height.findViewById(R.id.height_reduce).performClick();
        save(height);

        EditMarriageActivity marriage = open(EditMarriageActivity.class, "name", "");
        ListView list = marriage.findViewById(R.id.rank_listview);
        // Picking row 1 of the marriage list is stored as marry_status "1".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        save(marriage);

        // All four edits are checked only here at the end, so each editor's save has to finish
        // before the next editor opens.
        assertEquals("李四", Session.field(rule, id, "name"));
        assertEquals("2", Session.field(rule, id, "sex"));
        assertEquals("171", Session.field(rule, id, "body_height"));
        assertEquals("1", Session.field(rule, id, "marry_status"));
    }

    /** The ID-number and e-mail forms refuse malformed values and send well-formed ones. */
    @Test
    public void idNumberAndEmailRules() {
        String id = Session.signIn(rule, "13900000102", "Abc12345", "张三");

        EditIDNumberActivity card = open(EditIDNumberActivity.class, "name", "");
        TextView cardField = card.findViewById(R.id.phone_num_et);
        // The three bad numbers are one digit short, have a month of 13, and start with a 0. Each
        // is turned down with the same toast while the screen stays open.
        for (String bad : new String[]{"11010519491231002", "11010519491331002X", "01010519491231002X"}) {
            cardField.setText(bad);
            card.findViewById(R.id.save).performClick();
            assertEquals("请输入正确的身份证号！", ShadowToast.getTextOfLatestToast());
            assertFalse(card.isFinishing());
        }
        // The same number as the second bad one but with month 12, which the form accepts.
        cardField.setText("11010519491231002X");
        save(card);

        EditMaiBoxActivity mail = open(EditMaiBoxActivity.class, "name", "");
        TextView mailField = mail.findViewById(R.id.phone_num_et);
        // The bad addresses have no @, no dot after the @, and two dots in a row; the form stays
        // open for each.
        for (String bad : new String[]{"zhang.example.com", "zhang@example", "zhang..san@example.com"}) {
            mailField.setText(bad);
            mail.findViewById(R.id.save).performClick();
            assertFalse(mail.isFinishing());
        }
        mailField.setText("zhang.san@example.com");
        save(mail);

        assertEquals("11010519491231002X", Session.field(rule, id, "id_card"));
        assertEquals("zhang.san@example.com", Session.field(rule, id, "email"));
    }

    /**
     * A member who signed up without weight, height or nickname edits them from the account
     * screen: the editors open at their defaults, the nickname field empty.
     */
    @Test
    public void editMissingFieldsFromAccount() {
        String id = Session.signIn(rule, "13900000103", "Abc12345", "张三");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The account screen loads the profile from the server. The nickname showing the signed-in
        // name means the load is done before any editor is opened.
        waitUntil(() -> "张三".equals(text(account, R.id.nicheng_name)));

        tap(account.findViewById(R.id.register_weight));
        EditWeightActivity weight = KnxServerRule.open(account, EditWeightActivity.class);
        // One step up from the default weight gives 60.1, and the height editor, saved untouched,
        // keeps its default of 170.
        weight.findViewById(R.id.weight_add).performClick();
        save(weight);
        tap(account.findViewById(R.id.register_height));
        EditHeightActivity height = KnxServerRule.open(account, EditHeightActivity.class);
        save(height);
        tap(account.findViewById(R.id.register_nick_name));
        NickNameActivity nick = KnxServerRule.open(account, NickNameActivity.class);
        // The nickname editor opens empty although the member has a name.
        assertEquals("", text(nick, R.id.phone_num_et));

        assertEquals("60.1", Session.field(rule, id, "body_weight"));
        assertEquals("170", Session.field(rule, id, "body_height"));
    }

    /** On a phone whose language writes decimals with a comma, the weight steps and is saved as a number. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void weightOnCommaLocale() {
        String id = Session.signIn(rule, "13900000104", "Abc12345", "张三");
        EditWeightActivity weight = open(EditWeightActivity.class, "name", "Account", "sex", "女", "weight", "60");
        weight.findViewById(R.id.weight_add).performClick();
        save(weight);
        assertEquals("60.1", Session.field(rule, id, "body_weight"));
    }

    /** The profile, once closed, no longer answers a "My" broadcast. */
    @Test
    public void closedProfileStopsListening() {
        Session.signIn(rule, "13900000109", "Abc12345", "张三");
        // setup() followed by destroy() runs the whole lifecycle, so any receiver the screen
        // registered for "My" must be gone afterwards.
        Robolectric.buildActivity(AccountActivity.class).setup().destroy();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("My")));
    }
}

/*
 * Tests the family screens against the rule's server. It covers adding a relative with or without
 * their own phone, editing and removing one, leaving someone else's family group, the
 * five-relative limit, and recording for a relative. The screens pass values to each other through
 * activity results. Each sub screen is opened from its caller with open(), driven, and its result
 * handed back with returnResult before the caller is checked. Other members and relatives are
 * often seeded straight into the server with AccountApi and MyApi, and the lists are read through
 * their adapters.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.later;
import static com.rennevex.knxmember.KnxServerRule.open;
import static com.rennevex.knxmember.KnxServerRule.started;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.text;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.member_fragment.member_my.account.EditeMergencyPhoneActivity;
import com.rennevex.knxmember.member_fragment.member_my.Session;
import com.rennevex.knxmember.utils.Sputil;


import knxserver.AccountApi;
import knxserver.MyApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** Hands the result a screen set back to the screen that started it for requestCode. */
    private static void returnResult(Activity from, Activity to) {
        // Takes the next started-for-result intent from the caller's queue, so calls must follow
        // the order in which screens were started. It fails if that intent is not for the screen
        // whose result is handed back.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(to.getClass().getName(), started.getComponent().getClassName());
        // The result code and intent are whatever the sub screen set before finishing, delivered
        // to the caller as the reply to that intent.
        shadowOf(from).receiveResult(started, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    private static int rows(FamilyMemberActivity family) {
        ListView list = family.findViewById(R.id.lv_family_member);
        // Before the server replies the list has no adapter, which counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_family_member);
        // Builds a fresh view for the position with nothing to reuse, so it works whether or not
        // the list has laid out its children.
        return list.getAdapter().getView(position, null, list);
    }

    /** Add a relative with a phone of their own (phone, code, name, sex, birth), edit them, then remove them. */
    @Test
    public void addEditAndRemoveRelative() {
        Session.signIn(rule, "13900000501", "Abc12345", "张三");
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        // One row is there before any relative is added.
        waitUntil(() -> rows(family) == 1);

        AddFamilyMemberActivity add = addByPhone(family, "13900000502");
        // The placeholder on the sex field shows that the phone lookup finished without finding a
        // member, so the form starts blank.
        waitUntil(() -> "请选择".equals(text(add, R.id.tv_phonesex)));

        fillRelative(add, "王芳", "13900000509");
        tap(add.findViewById(R.id.forget_password_getnumber));
        // A relative with their own phone needs a code sent to that phone; the code the server
        // recorded is typed back.
        waitUntil(() -> AccountApi.smsCode(rule.server, "13900000502") != null);
        ((EditText) add.findViewById(R.id.verification_code_et_password)).setText(AccountApi.smsCode(rule.server, "13900000502"));
        tap(add.findViewById(R.id.btn_save));
        waitUntil(add::isFinishing);
        returnResult(family, add);
        waitUntil(() -> rows(family) == 2);
        assertEquals("王芳", ((TextView) row(family, 1).findViewById(R.id.tv_name)).getText().toString());
        // The sex 女 comes from fillRelative. The age is counted from 1970-01-01, the birthday the
        // date sheet gives when confirmed unchanged.
        assertEquals("（女/" + ageOf1970() + "岁）",
                ((TextView) row(family, 1).findViewById(R.id.tv_sex_age)).getText().toString());

        tap(row(family, 1).findViewById(R.id.ll_edit));
        // Tapping the row's edit link starts the editor for a result, which open() picks up.
        EditInformationActivity edit = open(family, EditInformationActivity.class);
        edit.findViewById(R.id.rl_add_member_sex).performClick();
        AddMemberPhoneSexActivity sex = open(edit, AddMemberPhoneSexActivity.class);
        sex.findViewById(R.id.ll_man).performClick();
        sex.findViewById(R.id.save).performClick();
        // Once the sex screen's result reaches the editor, it shows 男 at once, before anything is
        // saved.
        returnResult(edit, sex);
        assertEquals("男", text(edit, R.id.tv_phonesex));
        edit.findViewById(R.id.btn_save).performClick();
        waitUntil(edit::isFinishing);
        returnResult(family, edit);
        // Only the start of the text is checked, since the age part does not change.
        waitUntil(() -> ((TextView) row(family, 1).findViewById(R.id.tv_sex_age)).getText().toString().startsWith("（男"));

        tap(row(family, 1).findViewById(R.id.tv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        // Confirming the delete dialog removes the relative, and the list falls back to one row.
        waitUntil(() -> rows(family) == 1);
    }

    /** A member of someone's family leaves it from the family-group list. */
    @Test
    public void leaveFamilyGroup() {
        // The family owner exists on the server only. The signed-in member is then added to that
        // owner's family as a relative with this phone.
        String owner = AccountApi.addMember(rule.server, "13900000511", "Abc12345", "赵六", true);
        Session.signIn(rule, "13900000512", "Abc12345", "赵小六");
        MyApi.addRelative(rule.server, owner, "13900000512", "赵小六", "1", "1990-03-01");
        NewsFamilyMemberActivity groups = Robolectric.buildActivity(NewsFamilyMemberActivity.class).setup().get();
        waitUntil(() -> ((ListView) groups.findViewById(R.id.lv_family_member)).getAdapter() != null);
        // Row 0 is the owner whose family the member belongs to. Leaving it empties the list,
        // which shows as the empty view.
        View ownerRow = row(groups, 0);
        assertEquals("赵六", ((TextView) ownerRow.findViewById(R.id.tv_name)).getText().toString());
        tap(ownerRow.findViewById(R.id.tv_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit).performClick();
        waitUntil(() -> groups.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    /** At most five relatives: the list refuses a sixth on the phone, the server refuses it from the add screen. */
    @Test
    public void familyLimit() {
        String owner = Session.signIn(rule, "13900000521", "Abc12345", "张三");
        for (int i = 0; i < 5; i++) {
            // Five relatives without phones; with the member's own row the list reaches six.
            MyApi.addRelative(rule.server, owner, "", "亲属" + i, "1", "1960-01-01");
        }
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        waitUntil(() -> rows(family) == 6);
        tap(family.findViewById(R.id.btn_add));
        // The bottom button refuses on the phone with a dialog and starts no screen.
        assertEquals("最多可添加五位家庭成员，可以 删除一位再次尝试添加新成员",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        assertNull(shadowOf(family).getNextStartedActivity());

        // The top icon still opens the add screen, so here it is the server's own limit that stops
        // the sixth relative.
        tap(family.findViewById(R.id.iv_add));
        AddFamilyMemberActivity add = open(family, AddFamilyMemberActivity.class);
        // The fields are set straight on the form's text views, skipping the sub screens
        // fillRelative goes through. The server refuses the save with a toast.
        tap(add.findViewById(R.id.tv_phone_no));
        ((TextView) add.findViewById(R.id.tv_phonename)).setText("周八");
        ((TextView) add.findViewById(R.id.tv_phonesex)).setText("男");
        ((TextView) add.findViewById(R.id.tv_phonebirth)).setText("1980-02-02");
        ((TextView) add.findViewById(R.id.tv_jinji)).setText("13900000529");
        tap(add.findViewById(R.id.btn_save));
        waitUntil(() -> "最多可添加五位家庭成员，可以删除一位再次尝试添加新成员".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Name, sex 女, birthday and emergency phone, each from its own screen or sheet, as a user fills them. */
    private static void fillRelative(AddFamilyMemberActivity add, String relative, String urgentPhone) {
        // The name comes back from its own screen as a result, sex and birth are picked from
        // dialogs, and the emergency phone comes back from its own screen. Each result is
        // delivered before the next field is tapped.
        tap(add.findViewById(R.id.rl_add_member_name));
        AddMemberPhoneNameActivity name = open(add, AddMemberPhoneNameActivity.class);
        ((EditText) name.findViewById(R.id.et_phone_name)).setText(relative);
        name.findViewById(R.id.save).performClick();
        returnResult(add, name);
        tap(add.findViewById(R.id.rl_add_member_sex));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_nv).performClick();
        tap(add.findViewById(R.id.rl_add_member_birth));
        // The date sheet is confirmed without a change, giving the default birthday that ageOf1970
        // counts from.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(add.findViewById(R.id.emergency_phone));
        EditeMergencyPhoneActivity urgent = open(add, EditeMergencyPhoneActivity.class);
        ((EditText) urgent.findViewById(R.id.phone_num_et)).setText(urgentPhone);
        urgent.findViewById(R.id.save).performClick();
        returnResult(add, urgent);
    }

    private static int ageOf1970() {
        // Whole years from 1970-01-01 to today, so the expected age moves with the clock: on any
        // day of year Y it is Y − 1970.
        return java.time.Period.between(java.time.LocalDate.of(1970, 1, 1), java.time.LocalDate.now()).getYears();
    }

    /** A relative without a phone: name, sex, birth and an emergency phone are enough. */
    @Test
    public void addRelativeWithoutPhone() {
        Session.signIn(rule, "13900000531", "Abc12345", "张三");
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        // Waits for the member's own row before adding anyone.
        waitUntil(() -> rows(family) == 1);

        // Uses the bottom add button; afterwards the new relative is row 1.
        addWithoutPhone(family, family.findViewById(R.id.btn_add), "张奶奶", "13900000539");
        assertEquals("张奶奶", ((TextView) row(family, 1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** The member list shows the members' rows on the screen, not just their count. */
    @Test
    public void listShowsMembers() {
        String owner = Session.signIn(rule, "13900000541", "Abc12345", "张三");
        MyApi.addRelative(rule.server, owner, "", "王五", "1", "1950-01-01");
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        ListView list = family.findViewById(R.id.lv_family_member);
        // Waits for laid-out children as well as the adapter count, so the check is on views
        // actually on the screen.
        waitUntil(() -> rows(family) == 2 && list.getChildCount() > 0);
        assertEquals(2, list.getChildCount());
        // Child 1 is the seeded relative, after the member's own row.
        assertEquals("王五", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
    }

    /** A relative added through the top add icon while the family-group tab shows: back on the member tab, with its add button. */
    @Test
    public void addFromGroupTab() {
        Session.signIn(rule, "13900000551", "Abc12345", "张三");
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        waitUntil(() -> rows(family) == 1);
        // Switches the family screen to the family-group tab. The member is in no one's group, so
        // the empty view shows.
        tap(family.findViewById(R.id.tv_phone_yes));
        waitUntil(() -> family.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);

        // The top icon is used from the group tab. Afterwards the screen must be back on the
        // member tab, with its bottom add button visible.
        addWithoutPhone(family, family.findViewById(R.id.iv_add), "张爷爷", "13900000559");
        assertEquals(View.VISIBLE, family.findViewById(R.id.btn_add).getVisibility());
    }

    /** A member found by phone fills the form; switching to "no phone" empties it again, emergency phone included. */
    @Test
    public void phoneModeSwitchEmptiesLookedUpMember() {
        Session.signIn(rule, "13900000561", "Abc12345", "张三");
        AccountApi.addMember(rule.server, "13900000562", "Abc12345", "李四", true);
        synchronized (rule.server.store) {
            // The emergency phone is written into the stored member directly, under the store's
            // lock, so the lookup by phone has one to fill in.
            rule.server.store.find("members", "phone", "13900000562").addProperty("urgen_phone", "13900000569");
        }
        FamilyMemberActivity family = Robolectric.buildActivity(FamilyMemberActivity.class).setup().get();
        waitUntil(() -> rows(family) == 1);
        AddFamilyMemberActivity add = addByPhone(family, "13900000562");
        // The looked-up member's emergency phone appearing in the form shows the lookup is done.
        waitUntil(() -> "13900000569".equals(text(add, R.id.tv_jinji)));

        tap(add.findViewById(R.id.tv_phone_no));
        // After the switch to "no phone", the emergency field shows the stored "emergencyPhone"
        // preference, or 请输入 when there is none, instead of the looked-up value.
        assertEquals(Sputil.get(add, "emergencyPhone", "请输入"), text(add, R.id.tv_jinji));
        tap(add.findViewById(R.id.emergency_phone));
        // In no-phone mode the emergency field still opens its editor.
        started(add, EditeMergencyPhoneActivity.class);
        tap(add.findViewById(R.id.btn_save));
        // The name was emptied too, so the save is refused for the missing name.
        assertEquals("请添加姓名", ShadowToast.getTextOfLatestToast());
    }

    /** Recording for a relative after twelve uploads, with no recorder bound: the tap opens the connect screen. */
    @Test
    public void recordForRelativeWithoutBoundRecorder() {
        String owner = Session.signIn(rule, "13900000571", "Abc12345", "张三");
        MyApi.addRelative(rule.server, owner, "", "王五", "1", "1950-01-01");
        // the home page as the home screen keeps it
        Sputil.save(RuntimeEnvironment.getApplication(), "PageNum", "{code:0,datas:{upload_ecg_num:12,ecg_verify_emergency:'0'}}");
        HoterFamilyMemberActivity pick = Robolectric.buildActivity(HoterFamilyMemberActivity.class).setup().get();
        ListView list = pick.findViewById(R.id.lv_family_member);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // As at the start of signIn, later() keeps the double-tap guard from swallowing the item
        // click that follows.
        later();
        // Row 1 is the seeded relative; with no recorder bound, the click goes to the connect
        // screen.
        list.performItemClick(row(pick, 1), 1, 1);
        started(pick, ConnectEcgActivity.class);
    }

    /** A relative without a phone of their own, added through this button; back on the list with its two rows. */
    private static void addWithoutPhone(FamilyMemberActivity family, View addButton, String relative, String urgentPhone) {
        // Ends with the list at two rows, so callers must start from a list holding only the
        // member's own row.
        tap(addButton);
        AddFamilyMemberActivity add = open(family, AddFamilyMemberActivity.class);
        // Switches to no-phone mode before filling, so the form needs only what fillRelative
        // enters.
        tap(add.findViewById(R.id.tv_phone_no));
        fillRelative(add, relative, urgentPhone);
        tap(add.findViewById(R.id.btn_save));
        waitUntil(add::isFinishing);
        returnResult(family, add);
        waitUntil(() -> rows(family) == 2);
    }

    /** The add screen of the family list, with the member that this phone finds (or a new one) filled in. */
    private static AddFamilyMemberActivity addByPhone(FamilyMemberActivity family, String phone) {
        // Opens the add screen, switches it to phone mode and enters the phone on its own screen.
        // It waits for that screen to finish before handing its result back. Callers then wait on
        // a form field for the filled-in values.
        tap(family.findViewById(R.id.btn_add));
        AddFamilyMemberActivity add = open(family, AddFamilyMemberActivity.class);
        tap(add.findViewById(R.id.tv_phone_yes));
        tap(add.findViewById(R.id.rl_add_member_phone));
        AddMemberPhoneNumberActivity number = open(add, AddMemberPhoneNumberActivity.class);
        ((EditText) number.findViewById(R.id.et_phone_number)).setText(phone);
        number.findViewById(R.id.save).performClick();
        waitUntil(number::isFinishing);
        returnResult(add, number);
        return add;
    }
}

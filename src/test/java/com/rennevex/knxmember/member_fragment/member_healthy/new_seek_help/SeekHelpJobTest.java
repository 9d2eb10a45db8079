/*
 * Drives the seek-help flow in Robolectric against a seeded server. Hospitals and a place are
 * stored, locatePhone fixes the network location, and NewSeekHelpActivity lists nearby chest-pain
 * centres. Each later screen is built from the intent the previous one started, read through
 * shadowOf, so the tests follow the app's own navigation. openOrder is the shared path up to the
 * green-channel order screen and waits for its address lookup; a help request there creates a task
 * that the tests read back with SeekHelpApi.tasks. Seeding and locatePhone come before the first
 * activity is built, so its lookups find them.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help;

import static com.rennevex.knxmember.KnxServerRule.clickText;
import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.shows;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.HelpVolunteerIssueActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.NavigationActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderCPCACtivity;

import knxserver.SeekHelpApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import com.google.gson.JsonObject;

@RunWith(RobolectricTestRunner.class)
public class SeekHelpJobTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * From the phone's location the city and its chest-pain centres are found, nearest first;
     * one is navigated to in the map app; a green channel to it is requested with a medical history
     * and then cancelled.
     */
    @Test
    public void findCentresNavigateRequestAndCancelHelp() {
        String uid = rule.signIn("13900001003", "Abc12345", "张三");
        SeekHelpApi.addCity(rule.server, "杭州", "330100");
        SeekHelpApi.addCity(rule.server, "宁波", "330200");
        // H2 is added before H1, yet H1 must be listed first. With the phone at 30.2575,120.1785,
        // H1 is 0.0015 degrees off on each axis, while H2 is 0.0079 and 0.0125 off, so the order
        // comes from distance, not insertion.
        SeekHelpApi.addHospital(rule.server, "H2", "杭州市第一人民医院", "浣纱路261号", "330100", 30.2496, 120.1660, "3", "0571-56006000");
        SeekHelpApi.addHospital(rule.server, "H1", "浙江大学医学院附属第一医院", "庆春路79号", "330100", 30.2560, 120.1770, "3", "0571-87236114");
        // N1 carries the other city's code and must not appear, which is why two rows are
        // expected.
        SeekHelpApi.addHospital(rule.server, "N1", "宁波市第一医院", "柳汀街59号", "330200", 29.8683, 121.5440, "3", "0574-87085588");
        // Supplies the city name and address that the app is expected to show and send; the
        // asserts below read both back.
        SeekHelpApi.addPlace(rule.server, "杭州市", "浙江省杭州市上城区庆春路", 30.2580, 120.1790);
        locatePhone();
        Context app = RuntimeEnvironment.getApplication();

        NewSeekHelpActivity help = Robolectric.buildActivity(NewSeekHelpActivity.class).setup().get();
        ListView nearest = help.findViewById(R.id.lv_hospital);
        waitUntil(() -> nearest.getAdapter().getCount() == 2);
        assertEquals("杭州市", ((TextView) help.findViewById(R.id.tv_city)).getText().toString());
        View first = nearest.getAdapter().getView(0, null, nearest);
        assertEquals("浙江大学医学院附属第一医院", ((TextView) first.findViewById(R.id.tv_hospital)).getText().toString());

        help.findViewById(R.id.tv_all).performClick();
        ChestPainListActivity all = Robolectric.buildActivity(ChestPainListActivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        ListView centres = all.findViewById(R.id.chest_pain_listView);
        waitUntil(() -> centres.getAdapter() != null && centres.getAdapter().getCount() == 2);
        centres.getAdapter().getView(0, null, centres).findViewById(R.id.chest_pain_navigation).performClick();
        Intent toMap = shadowOf(all).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), toMap.getComponent().getClassName());
        // The package is installed before NavigationActivity is built, so any check the screen
        // makes for the map app finds it.
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baiduMap);
        NavigationActivity map = Robolectric.buildActivity(NavigationActivity.class, toMap).setup().get();
        assertEquals("浙江大学医学院附属第一医院", ((TextView) map.findViewById(R.id.hospital_name)).getText().toString());
        map.findViewById(R.id.hospital_jump).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.BaiduMap).performClick();
        // The destination is H1's coordinates, 30.2560 and 120.1770, written without trailing
        // zeros as 30.256,120.177.
        assertEquals("baidumap://map/direction?region=0&destination=30.256,120.177&mode=driving",
                shadowOf(map).getNextStartedActivity().getDataString());

        // first is the row view built earlier from the nearest list, so its button acts on H1, and
        // the order screen's intent is read from help.
        first.findViewById(R.id.btn_green).performClick();
        OrderCPCACtivity order = Robolectric.buildActivity(OrderCPCACtivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        waitUntil(() -> !"".equals(ReflectionHelpers.getField(order, "addressInfo"))); // the map's address lookup has answered
        EditText history = order.findViewById(R.id.edittext);
        history.setText("冠心病");
        // The done action is fired after typing, as a keyboard would. The stored task is then
        // expected to carry this text as medical_history.
        history.onEditorAction(EditorInfo.IME_ACTION_DONE);
        order.findViewById(R.id.btn_quick_help).performClick();
        // The request completes asynchronously. The wait ends only when a showing dialog contains
        // 好的, which is clicked next.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的");
        // Exactly one task must exist for this member, pointing at H1 with the typed history and
        // the place's address.
        List<JsonObject> tasks = SeekHelpApi.tasks(rule.server, uid);
        assertEquals(1, tasks.size());
        assertEquals("H1", tasks.get(0).get("hospital_code").getAsString());
        assertEquals("冠心病", tasks.get(0).get("medical_history").getAsString());
        assertEquals("浙江省杭州市上城区庆春路", tasks.get(0).get("address").getAsString());

        // The task screen must be started with the new task's id in cp_task, matching the id the
        // server stored.
        Intent toTask = shadowOf(order).getNextStartedActivity();
        assertEquals(tasks.get(0).get("task_id").getAsString(), toTask.getStringExtra("cp_task"));
        HelpVolunteerIssueActivity task = Robolectric.buildActivity(HelpVolunteerIssueActivity.class, toTask).setup().get();
        // Waits until the task screen has loaded the hospital name, so the cancel acts on a loaded
        // task.
        waitUntil(() -> "浙江大学医学院附属第一医院".contentEquals(((TextView) task.findViewById(R.id.tv_address1)).getText()));
        task.findViewById(R.id.btn_cancel_help).performClick();
        // Confirms the cancel in the dialog. Waiting for the screen to finish before the status is
        // read keeps the check from racing the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancle).performClick();
        waitUntil(task::isFinishing);
        // The task's status is expected to be "6" once the cancel is confirmed.
        assertEquals("6", SeekHelpApi.tasks(rule.server, uid).get(0).get("status").getAsString());
    }

    /** A green channel asked for from a place whose address has parentheses: the address is shown and sent whole. */
    @Test
    public void addressWithParenthesesShownAndSentWhole() {
        String uid = rule.signIn("13900001003", "Abc12345", "张三");
        // openOrder has already checked that tv_address shows this string exactly, parentheses
        // included.
        OrderCPCACtivity order = openOrder("浙江省杭州市上城区庆春路(浣纱路口)");
        order.findViewById(R.id.btn_quick_help).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的"));
        // The stored address is compared with the full string, so dropping the parentheses or
        // cutting the address at them fails here.
        assertEquals("浙江省杭州市上城区庆春路(浣纱路口)", SeekHelpApi.tasks(rule.server, uid).get(0).get("address").getAsString());
    }

    /** Leaving the photo picker without choosing keeps the add cell, so photos can still be attached. */
    @Test
    public void photoPickerLeftWithoutChoosing() {
        rule.signIn("13900001003", "Abc12345", "张三");
        OrderCPCACtivity order = openOrder("浙江省杭州市上城区庆春路");
        GridView photos = order.findViewById(R.id.gv_photo_healthnotes);
        // Position 0 of a grid with no photos is the add cell, whose add_IB button starts the
        // picker for a result.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.add_IB).performClick();
        Intent picker = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        // Returns RESULT_NONE with no data, the case of leaving without choosing. One cell, the
        // add cell, must remain.
        shadowOf(order).receiveResult(picker, PhotoSelectorActivity.RESULT_NONE, null);
        assertEquals(1, photos.getAdapter().getCount());
    }

    /** The seek-help screen at a place with this address, its one centre's green channel opened. */
    private OrderCPCACtivity openOrder(String address) {
        SeekHelpApi.addCity(rule.server, "杭州", "330100");
        SeekHelpApi.addHospital(rule.server, "H1", "浙江大学医学院附属第一医院", "庆春路79号", "330100", 30.2560, 120.1770, "3", "0571-87236114");
        SeekHelpApi.addPlace(rule.server, "杭州市", address, 30.2580, 120.1790);
        locatePhone();
        NewSeekHelpActivity help = Robolectric.buildActivity(NewSeekHelpActivity.class).setup().get();
        ListView nearest = help.findViewById(R.id.lv_hospital);
        // Only one hospital is seeded, so the nearest list must settle at one row.
        waitUntil(() -> nearest.getAdapter().getCount() == 1);
        assertEquals(address, ((TextView) help.findViewById(R.id.tv_address)).getText().toString());
        nearest.getAdapter().getView(0, null, nearest).findViewById(R.id.btn_green).performClick();
        OrderCPCACtivity order = Robolectric.buildActivity(OrderCPCACtivity.class, shadowOf(help).getNextStartedActivity()).setup().get();
        waitUntil(() -> !"".equals(ReflectionHelpers.getField(order, "addressInfo"))); // the map's address lookup has answered
        return order;
    }

    /** Location allowed, and the network provider puts the phone on 庆春路 in Hangzhou. */
    private static void locatePhone() {
        // Both location permissions are granted so the app can read the location without a prompt.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.2575);
        here.setLongitude(120.1785);
        // The last known fix, 30.2575,120.1785, lies between H1 (30.2560,120.1770) and the seeded
        // place (30.2580,120.1790) on both axes.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }
}

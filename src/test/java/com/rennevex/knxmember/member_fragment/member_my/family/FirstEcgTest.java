/*
 * Checks that a member added to another account's family can choose to spend that family's ECG
 * evaluations before their own. The test seeds the server with an owner account, a signed-in
 * member added as the owner's relative, and an evaluation count for each. It then uses the family
 * list to set the owner's first_ecg flag, waits for the server to store it, and uploads one
 * recording. evaluations() and left() write and read the ecg_service table while holding the
 * store's monitor, as does the polling check on the family row.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import static com.rennevex.knxmember.KnxServerRule.dialogShowing;
import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.tap;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ECGData;
import com.rennevex.knxmember.ecg.NewsUploadEcgSingleActivity;
import com.rennevex.knxmember.member_fragment.member_my.Session;

import java.util.ArrayList;

import knxserver.AccountApi;
import knxserver.MyApi;
import knxserver.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member of another account's family chooses to use that family's ECG evaluations first. */
@RunWith(RobolectricTestRunner.class)
public class FirstEcgTest {
    /**
     * A new rule instance is made for each test, so each test starts from its own server and
     * store.
     */
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /**
     * Adds one active ecg_service row whose count is stored as a decimal string; a second call for
     * the same member adds another row rather than updating the first.
     */
    private void evaluations(String member, int n) {
        synchronized (rule.server.store) {
            JsonObject service = new JsonObject();
            service.addProperty("member_id", member);
            service.addProperty("service_ecg", String.valueOf(n));
            service.addProperty("status", "1");
            rule.server.store.table("ecg_service").add(service);
        }
    }

    /**
     * Returns the service_ecg string of the ecg_service row the store finds for this member, so
     * the count is compared as text.
     */
    private String left(String member) {
        synchronized (rule.server.store) {
            return Store.str(rule.server.store.find("ecg_service", "member_id", member), "service_ecg");
        }
    }

    @Test
    public void familyEvaluationsAreUsedFirst() {
        String owner = AccountApi.addMember(rule.server, "13900000941", "Abc12345", "赵六", true);
        String me = Session.signIn(rule, "13900000942", "Abc12345", "赵小六");
        MyApi.addRelative(rule.server, owner, "13900000942", "赵小六", "1", "1990-03-01");
        // The two counts differ (3 and 2), so the final asserts can tell which one the upload
        // charged.
        evaluations(owner, 3);
        evaluations(me, 2);

        NewsFamilyMemberActivity groups = Robolectric.buildActivity(NewsFamilyMemberActivity.class).setup().get();
        ListView list = groups.findViewById(R.id.lv_family_member);
        // Exactly one row is expected: the owner's family, which this member joined through
        // addRelative.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter and not attached to the list, and its
        // first_ecg control is clicked on that copy.
        list.getAdapter().getView(0, null, list).findViewById(R.id.first_ecg).performClick();
        // Polls the owner's family row until first_ecg is "1", so the upload below runs only after
        // the choice is stored on the server.
        waitUntil(() -> {
            synchronized (rule.server.store) {
                return "1".equals(Store.str(rule.server.store.find("family", "uid", owner), "first_ecg"));
            }
        });

        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<ECGData> recording = new ArrayList<>();
        // The recording points at a bundled asset file, so the upload reads a file that ships with
        // the test.
        recording.add(new ECGData("test_ecg.bin", "file:///android_asset/test_ecg.bin", System.currentTimeMillis(), "C0:16:12:00:00:01",
                "1.0", "Brand", "Model", "1.0.0", "com.rennevex.knxmember", "Android15", "", "", "1", "1", 500, "1/320", "", ""));
        // An empty rehab_id sends the recording without linking it to a rehab task.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsUploadEcgSingleActivity.class)
                .putExtra("rehab_id", "").putParcelableArrayListExtra("ecg_finish_data_list", recording);
        NewsUploadEcgSingleActivity upload = Robolectric.buildActivity(NewsUploadEcgSingleActivity.class, intent).setup().get();
        tap(upload.findViewById(R.id.btn_upload_ecg));
        waitUntil(() -> dialogShowing("心电数据上传完毕，请等待医生的评估结果") != null);
        // The owner's count drops from 3 to 2 while the member's own count stays at 2, so the
        // family's evaluation was spent.
        assertEquals("2", left(owner));
        assertEquals("2", left(me));
    }
}

/*
 * Covers the health record screens: adding a diagnosis and a record with a photo, sorting the
 * records, and the prompt on unsaved text. Robolectric records activities started for result
 * instead of running them. So each step builds the started activity from the captured intent and
 * hands its result back with receiveResult. The record list has a header holding the diagnosis
 * grid and the sort labels, so the header is row 0 and records start at row 1.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.health;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rennevex.knxmember.FakeGallery;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordJobTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** After a diagnosis, a health record with text and a gallery photo is saved and listed. */
    @Test
    public void addHealthRecordWithPhotoAndListIt() throws Exception {
        String uid = rule.signIn("13900001004", "Abc12345", "张三");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String photo = FakeGallery.withOnePhoto();
        HealthRecordActivity records = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        ListView notes = records.findViewById(R.id.lv_health_notes);
        // The header view comes from position 0 of the wrapping HeaderViewListAdapter, and the
        // diagnosis grid is reached through it.
        View header = ((HeaderViewListAdapter) notes.getAdapter()).getView(0, null, notes);
        GridView diagnoses = header.findViewById(R.id.health_record_GridView);
        // The test waits for the first load before clicking anything, so the later checks see
        // updated data.
        waitUntil(() -> notes.getCount() == 2);

        header.findViewById(R.id.ll_diagnos).performClick();
        ShadowActivity.IntentForResult toDiagnosis = shadowOf(records).getNextStartedActivityForResult();
        HealthDiagnosActivity diagnosis = Robolectric.buildActivity(HealthDiagnosActivity.class, toDiagnosis.intent).setup().get();
        ((EditText) diagnosis.findViewById(R.id.et_diagnosis)).setText("冠心病\n高血压");
        diagnosis.findViewById(R.id.btn_save).performClick();
        waitUntil(diagnosis::isFinishing);
        // Only the result code is passed back; the data intent is null.
        shadowOf(records).receiveResult(toDiagnosis.intent, shadowOf(diagnosis).getResultCode(), null);
        waitUntil(() -> diagnoses.getAdapter() != null && diagnoses.getAdapter().getCount() == 2);

        records.findViewById(R.id.btn_add_health_notes).performClick();
        ShadowActivity.IntentForResult toAdd = shadowOf(records).getNextStartedActivityForResult();
        AddHealthNotesActivity add = Robolectric.buildActivity(AddHealthNotesActivity.class, toAdd.intent).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("心电图检查报告");
        GridView photos = add.findViewById(R.id.gv_photo_healthnotes);
        // The first cell of the photo grid holds the add button that opens the picker.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.add_IB).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(add).getNextStartedActivityForResult();
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, toPicker.intent).setup().get();
        GridView gallery = picker.findViewById(R.id.gv_photos);
        // The gallery offers just the single photo that FakeGallery made.
        assertEquals(1, gallery.getCount());
        gallery.performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_done).performClick();
        // The picker's result intent carries the chosen photo back to the add screen.
        shadowOf(add).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        add.findViewById(R.id.btn_add_health_notes).performClick();
        waitUntil(add::isFinishing);
        // Saving finishes with RESULT_OK, the code later handed to the record screen so that it
        // reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        String image;
        synchronized (rule.server.store) {
            List<JsonObject> saved = rule.server.store.table("health_notes");
            assertEquals(1, saved.size());
            assertEquals(uid, saved.get(0).get("uid").getAsString());
            // image is a JSON array stored as a string. Its first element names the file the
            // server stored, whose bytes must equal the gallery photo's.
            image = JsonParser.parseString(saved.get(0).get("image").getAsString()).getAsJsonArray().get(0).getAsString();
            assertArrayEquals(Files.readAllBytes(Paths.get(photo)), rule.server.store.file(image));
        }
        // Returning RESULT_OK makes the list reload, and the new record shows in row 1.
        shadowOf(records).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        waitUntil(() -> {
            TextView content = notes.getAdapter().getView(1, null, notes).findViewById(R.id.tv_zhenduan_content);
            return content != null && "心电图检查报告".contentEquals(content.getText());
        });
    }

    /**
     * Builds a fresh row view for the position and reads its content text.
     */
    private static String rowText(ListView notes, int position) {
        return ((TextView) notes.getAdapter().getView(position, null, notes).findViewById(R.id.tv_zhenduan_content)).getText().toString();
    }

    /** The latest and earliest order labels sort the records by their dates. */
    @Test
    public void orderLabelsSortTheRecords() {
        String uid = rule.signIn("13900001005", "Abc12345", "张三");
        synchronized (rule.server.store) {
            // The March note is added before the January one, so both sort orders must come from
            // the dates, not from insertion order.
            for (String[] note : new String[][]{{"复查心电图", "2024-03-01"}, {"初诊记录", "2024-01-05"}}) {
                JsonObject n = new JsonObject();
                n.addProperty("body_id", rule.server.store.newId("health_note"));
                n.addProperty("uid", uid);
                n.addProperty("mr_type", "20");
                n.addProperty("content", note[0]);
                n.addProperty("create_time", note[1] + " 09:00:00");
                n.addProperty("update_time", note[1]);
                n.addProperty("image", "[]");
                rule.server.store.table("health_notes").add(n);
            }
        }
        HealthRecordActivity records = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        ListView notes = records.findViewById(R.id.lv_health_notes);
        View header = ((HeaderViewListAdapter) notes.getAdapter()).getView(0, null, notes);
        // Three rows: the header plus the two seeded notes.
        waitUntil(() -> notes.getCount() == 3);

        // 最近 puts the later date first.
        header.findViewById(R.id.tv_zuijin).performClick();
        assertEquals(3, notes.getCount());
        assertEquals("复查心电图", rowText(notes, 1));
        assertEquals("初诊记录", rowText(notes, 2));
        // 最早 puts the earlier date first.
        header.findViewById(R.id.tv_zuizao).performClick();
        assertEquals(3, notes.getCount());
        assertEquals("初诊记录", rowText(notes, 1));
        assertEquals("复查心电图", rowText(notes, 2));
    }

    /** Back after writing a new record asks to save it and keeps the screen open. */
    @Test
    public void backWithUnsavedTextAsksFirst() {
        rule.signIn("13900001006", "Abc12345", "张三");
        // The intent is built directly with tag "add" and mr_id "1", so this test needs no record
        // screen.
        Intent toAdd = new Intent(RuntimeEnvironment.getApplication(), AddHealthNotesActivity.class)
                .putExtra("tag", "add").putExtra("mr_id", "1");
        AddHealthNotesActivity add = Robolectric.buildActivity(AddHealthNotesActivity.class, toAdd).setup().get();
        ((EditText) add.findViewById(R.id.et_content)).setText("心电图检查报告");

        // Both halves of a back press are sent. The looper is then idled so any dialog the press
        // opens is showing before the checks.
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

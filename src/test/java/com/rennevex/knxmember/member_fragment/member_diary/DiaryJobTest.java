package com.rennevex.knxmember.member_fragment.member_diary;

import static com.rennevex.knxmember.KnxServerRule.grant;
import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.FakeGallery;
import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.new_imagepicker.PhotoSelectorActivity;
import com.rennevex.knxmember.member_fragment.member_train.TrainingJobTest;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MotionSummaryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DiaryJobTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** J15: a diary entry with a photo is written, then read back in the diary with its picture. */
    @Test
    public void writeAndReadDiaryEntry() throws Exception {
        rule.signIn("13900001005", "Abc12345", "张三");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FakeGallery.withOnePhoto();
        ActivityController<PersonalDiaryActivity> diaryScreen = Robolectric.buildActivity(PersonalDiaryActivity.class).setup();
        PersonalDiaryActivity diary = diaryScreen.get();
        waitUntil(() -> diary.findViewById(R.id.rl_kongshuju).getVisibility() == View.VISIBLE);

        diary.findViewById(R.id.diary_write).performClick();
        Intent toWrite = shadowOf(diary).getNextStartedActivity();
        diaryScreen.pause().stop();
        WriteDiaryActivity write = Robolectric.buildActivity(WriteDiaryActivity.class, toWrite).setup().get();
        ((EditText) write.findViewById(R.id.et_body)).setText("今天散步半小时，没有胸闷");
        GridView photos = write.findViewById(R.id.gv_photo);
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.add_IB).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(write).getNextStartedActivityForResult();
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, toPicker.intent).setup().get();
        ((GridView) picker.findViewById(R.id.gv_photos)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.tv_done).performClick();
        shadowOf(write).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount());
        write.findViewById(R.id.btn_save).performClick();
        waitUntil(write::isFinishing);

        diaryScreen.restart().resume();
        ListView entries = diary.findViewById(R.id.mListView);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("今天散步半小时，没有胸闷", ((TextView) row.findViewById(R.id.tv_body)).getText().toString());
        GridView pictures = row.findViewById(R.id.gv);
        assertEquals(1, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 0, 0);
        Intent viewer = shadowOf(diary).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("image_urls").get(0).startsWith(rule.server.url() + "/upload/diary/"));
    }

    /** An exercise summary, saved as its dialog says ("可在日记里查看"), is read back in the diary with its figures. */
    @Test
    public void savedExerciseSummaryShowsInTheDiary() {
        rule.signIn("13900001006", "Abc12345", "张三");
        MotionSummaryActivity summary = TrainingJobTest.summaryOf(80, 100, 120, 110);
        summary.findViewById(R.id.tv_save).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && KnxServerRule.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "运动小结保存成功，可在日记里查看本次小结内容。"));

        PersonalDiaryActivity diary = Robolectric.buildActivity(PersonalDiaryActivity.class).setup().get();
        ListView entries = diary.findViewById(R.id.mListView);
        waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        View row = entries.getAdapter().getView(0, null, entries);
        assertEquals("运动心率监测小结", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        String body = ((TextView) row.findViewById(R.id.tv_body)).getText().toString();
        assertTrue(body, body.startsWith("心率max：[120]bpm\n心率min：[80]bpm\n"));
    }
}

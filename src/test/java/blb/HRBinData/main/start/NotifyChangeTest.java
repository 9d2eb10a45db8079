/*
 * Drives NotifyChange in Robolectric on a landscape screen with native graphics, so its views are
 * really laid out and can be drawn into bitmaps and counted pixel by pixel. setUp inflates the
 * playback layout into a bare activity, initialises NotifyChange on the main looper, sets its
 * colours and loads the bundled recording, idling the looper after each stage. The first test
 * checks view widths against the sample count, counts trace-coloured pixels, switches layouts and
 * follows a lead tap into EnlargeActivity. The other tests open an encrypted archive with the
 * wrong password and enlarge a lead of a truncated recording.
 */
package blb.HRBinData.main.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import blb.HRBinData.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * The playback library draws the bundled test_ecg.bin (8 s, 12 leads, 500 Hz) through
 * NotifyChange in its three layouts: 12 leads, 3x4+1 and 2x6 (upper and lower page), on the
 * playback screen's layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotifyChangeTest {
    private Activity activity;
    private NotifyChange notifyChange;

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the views set below can
        // be found, measured and drawn.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(com.rennevex.knxmember.R.layout.activity_qing_dan1);
        notifyChange = new NotifyChange(Looper.getMainLooper());
        notifyChange.initial(activity, com.rennevex.knxmember.R.id.rootView,
                com.rennevex.knxmember.R.id.mainCardiographView, 12L, 12, 12);
        notifyChange.setStyleOfColor("#092100", "#1b4200", "#76f112", "#000000", "#D3D3D3", "#00ff00", "#00ff00", "#00ff00");
        // Runs what initial and setStyleOfColor posted to the main looper before any file is
        // loaded.
        shadowOf(Looper.getMainLooper()).idle();
        // as the playback screen loads a file: 25 mm/s, adaptive gain, mains and baseline filters,
        // 35 Hz low pass, grid size from the screen, 1/320 mV per unit
        notifyChange.get_AnalysisData_Notify(new File("src/main/assets/test_ecg.bin").getAbsolutePath(), null, false,
                25, 0, true, true, 2, false, -1, activity, 1, -1, "1/320", "1/320", 12, 1, 1, 1);
        // The load posts its view changes to the main looper; only after idling do the helpers see
        // sized views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View find(int id) {
        return activity.findViewById(id);
    }

    /** A view is as wide as the recording: 4000 samples at 25 mm/s of grid squares, 500 a second. */
    private void assertDrawnFullLength(int id) {
        View view = find(id);
        // 4000 samples at 500 a second last 8 s, and each second takes 25 small-grid steps; with a
        // grid of 2 px that is ceil(4000 × 25 × 2 / 500) = 400 px.
        int expected = (int) Math.ceil(4000 * 25 * smallGrid() / 500f);
        assertEquals(expected, view.getLayoutParams().width);
    }

    /** Pixels of the trace colour when the view is drawn. */
    private int tracePixels(int id) {
        View view = find(id);
        // Sized from the laid-out view; createBitmap throws if the view has zero width or height,
        // so this also fails for a view never laid out.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact matches count, so edge pixels blended with the background are left
                // out and the thresholds below are lower bounds.
                if (bitmap.getPixel(x, y) == android.graphics.Color.parseColor("#76f112")) count++;
            }
        }
        return count;
    }

    private float smallGrid() {
        // The small grid is the screen height in pixels over 250, rounded: a 480 px high screen
        // gives round(1.92) = 2.
        return Math.round(activity.getResources().getDisplayMetrics().heightPixels / 250f);
    }

    @Test
    public void drawsTheRecordingInEachLayout() {
        assertEquals(View.VISIBLE, find(R.id.xScrollView12).getVisibility());
        assertDrawnFullLength(R.id.playback12ViewStatic);
        assertTrue(tracePixels(R.id.playback12ViewStatic) > 1000);
        // the lead overlays of the 12-lead view open the enlarged lead; they are sized to the trace
        assertEquals(find(R.id.playback12ViewStatic).getLayoutParams().width, find(R.id.extraControlView1).getLayoutParams().width);
        assertTrue(((android.widget.TextView) find(R.id.horizontalSpeedInfo)).getText().toString().contains("25mm/s"));
        // tapping lead II opens it enlarged
        find(R.id.extraControlView2).performClick();
        // Robolectric records the intent instead of starting the activity; getNextStartedActivity
        // takes it off that record.
        android.content.Intent enlarge = shadowOf(activity).getNextStartedActivity();
        assertEquals(blb.HRBinData.main.activity.EnlargeActivity.class.getName(), enlarge.getComponent().getClassName());
        assertEquals(1, enlarge.getIntExtra("signalInt", -1));
        // Building from the recorded intent hands EnlargeActivity the same extras the click put
        // in.
        Activity enlarged = Robolectric.buildActivity(blb.HRBinData.main.activity.EnlargeActivity.class, enlarge).setup().get();
        // idleFor moves the looper clock on 100 ms, so delayed posts run as well as immediate
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(enlarged.findViewById(R.id.enLargeView).getWidth() > 1000);

        notifyChange.show341CardView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(R.id.layout341).getVisibility());
        // INVISIBLE, not GONE: the 12-lead view is hidden but keeps its place in the layout.
        assertEquals(View.INVISIBLE, find(R.id.xScrollView12).getVisibility());
        assertDrawnFullLength(R.id.static341View1);
        assertDrawnFullLength(R.id.static341ViewV6);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // Checked after the delayed posts have run; the lower threshold applies to this single 3x4
        // cell.
        assertTrue(tracePixels(R.id.static341ViewV4) > 100);

        notifyChange.show26CardView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(R.id.xScrollView261).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.layout341).getVisibility());
        assertDrawnFullLength(R.id.playback261ViewStatic);
        // The next-page button swaps the upper 2x6 page for the lower one.
        find(R.id.nextPage261).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(R.id.xScrollView262).getVisibility());
        assertEquals(View.INVISIBLE, find(R.id.xScrollView261).getVisibility());
        assertDrawnFullLength(R.id.playback262ViewStatic);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(tracePixels(R.id.playback262ViewStatic) > 1000);
    }

    @Test
    public void archiveOpenedWithAWrongPasswordGivesNoResult() throws Exception {
        File dir = Files.createTempDirectory("kcf").toFile();
        File kcf = new File(dir, "record.kcf");
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(EncryptionMethod.AES);
        // The entry is AES-encrypted under the password "right"; closing the ZipFile at the end of
        // the try block finishes the archive before it is read back.
        try (ZipFile zip = new ZipFile(kcf, "right".toCharArray())) {
            zip.addFile(new File("src/main/assets/test_ecg.bin"), parameters);
        }
        // A wrong password makes the lookup return null instead of letting an exception escape.
        assertNull(notifyChange.getAbsolutePathFromDownloadFile(kcf, "wrong"));
    }

    /** A recording shorter than a second (400 samples) still opens a lead enlarged. */
    @Test
    public void enlargesALeadOfAShortRecording() throws Exception {
        File shortBin = File.createTempFile("short_ecg", ".bin");
        shortBin.deleteOnExit();
        // Keeps the first 400 × 24 = 9600 bytes of the recording, that is 400 samples of 24 bytes
        // each.
        Files.write(shortBin.toPath(), Arrays.copyOf(
                Files.readAllBytes(new File("src/main/assets/test_ecg.bin").toPath()), 400 * 24));
        // Reloads on the same NotifyChange, replacing the recording setUp loaded.
        notifyChange.get_AnalysisData_Notify(shortBin.getAbsolutePath(), null, false,
                25, 0, true, true, 2, false, -1, activity, 1, -1, "1/320", "1/320", 12, 1, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        find(R.id.extraControlView2).performClick();
        Activity enlarged = Robolectric.buildActivity(blb.HRBinData.main.activity.EnlargeActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // 400 samples give 399 steps; at 25 mm/s and 500 Hz that is 19.95 grid units at three
        // times the small grid, so with a 2 px grid the width is ceil(19.95 × 6) = 120 px.
        assertEquals((int) Math.ceil(399 * 25f / 500f * (1.0f * 3 * smallGrid())), enlarged.findViewById(R.id.enLargeView).getLayoutParams().width);
    }
}

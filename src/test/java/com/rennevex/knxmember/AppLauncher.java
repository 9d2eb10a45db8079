/*
 * Drives the app by hand from one starting screen. It starts the server replacement and builds the
 * chosen activity, then loops: it lets the main looper settle, taps 同意并进入 in a showing dialog, and
 * builds whatever activity the current one started. It then prints the visible texts of the last
 * screen and of any dialog over it, and draws that screen's decor view into a PNG. The server is
 * stopped in the finally block whatever happens.
 */
package com.rennevex.knxmember;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevex.knxmember.welcome.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start (README): starts the server replacement on 127.0.0.1, points the app at it,
 * launches the launcher activity (or -Dactivity=class), follows the screens it opens (answering the
 * first-start privacy dialog as a user would, unless -Dagree=no), prints the texts on show and writes
 * target/screenshots/launch.png. Not a test (no "Test" suffix): run it with -Dtest=AppLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Throwable {
        // The rule is run by hand rather than as a JUnit rule, so before() here and after() in the
        // finally block pair up even when a screen fails to build.
        KnxServerRule rule = new KnxServerRule();
        rule.before();
        System.out.println("server replacement at " + rule.server.url());
        try {
            String name = System.getProperty("activity", SplashActivity.class.getName());
            // An unknown class name throws ClassNotFoundException, and a class that isn't an
            // Activity throws ClassCastException from asSubclass.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
                    .setup().get();
            // Follows at most five screens; a screen that starts nothing, or starts an intent
            // without a component, ends the walk early.
            for (int hop = 0; hop < 5; hop++) {
                settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Only the exact value no skips the consent; an absent property or any other value
                // answers it.
                if (dialog != null && dialog.isShowing() && !"no".equals(System.getProperty("agree"))) {
                    View window = dialog.getWindow().getDecorView();
                    if (KnxServerRule.shows(window, "同意并进入")) {
                        print("dialog", window);
                        KnxServerRule.clickText(window, "同意并进入");
                        settle();
                    }
                }
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                // Passing the intent hands its extras to the new screen, as the system would.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            settle();
            View root = activity.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            print(activity.getClass().getName(), root);
            if (dialog != null && dialog.isShowing()) {
                print("dialog on top", dialog.getWindow().getDecorView());
            }
            File png = new File("target/screenshots/launch.png");
            png.getParentFile().mkdirs();
            // The configured qualifiers give 360dp by 640dp at xhdpi, 2 px per dp, so a
            // full-screen decor view comes to 720 by 1280 px; a zero width or height would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
        } finally {
            rule.after();
        }
    }

    /**
     * Thirty rounds of idling with 20 ms sleeps give background threads about 600 ms of real time
     * to post their results to the main looper.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(String title, View root) {
        System.out.println("== " + title);
        printTexts(root, "  ");
    }

    /**
     * An invisible or gone view is skipped together with all its children. A TextView's hint is
     * printed only when its text is empty. The indent stays the same at every depth, so the output
     * is a flat list.
     */
    private static void printTexts(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v;
            System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText());
        } else if (v instanceof TextView && ((TextView) v).getHint() != null) {
            System.out.println(indent + v.getClass().getSimpleName() + " (hint): " + ((TextView) v).getHint());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}

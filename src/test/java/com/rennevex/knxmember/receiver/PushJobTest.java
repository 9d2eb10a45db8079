/*
 * Feeds JPush intents straight into MyReceiver.onReceive and checks what the app does with them. A
 * received notification with the consultation-ended alert must send the "DoctorComment" broadcast.
 * An opened notification must start MainActivity with exactly the flags for launching from outside
 * an activity.
 */
package com.rennevex.knxmember.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.rennevex.knxmember.MainActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    /**
     * The receiver is given the application context, as the system does, so broadcasts and started
     * activities are recorded on its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a push with the given alert text and a fixed message id.
     */
    private static Intent push(String action, String alert) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        intent.putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        return intent;
    }

    /** The end-of-consultation push tells the doctor-comment screens; tapping a push opens the app's main screen. */
    @Test
    public void pushMessageShownAndOpened() {
        new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "本次咨询已结束"));
        // The check passes if any recorded broadcast has that action; other broadcasts may also be
        // present.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "DoctorComment".equals(i.getAction())));

        new MyReceiver().onReceive(app, push(JPushInterface.ACTION_NOTIFICATION_OPENED, "您有新的评估消息"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The flags must match exactly: NEW_TASK is needed when starting from a non-activity
        // context, and CLEAR_TOP brings back an existing main screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags());
    }
}

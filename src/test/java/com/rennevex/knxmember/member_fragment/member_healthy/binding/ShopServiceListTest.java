/*
 * Checks the ECG-reading shop list by touching a real row and by opening it with no packages.
 * Packages are seeded with ShopApi after sign-in and before the activity is built, so the list's
 * first load sees them.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.binding;

import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;

import java.time.Duration;

import knxserver.ShopApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopServiceListTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** A finger on a package row chooses that package: its price becomes the sum to order. */
    @Test
    public void tappingARowChoosesItsPackage() {
        rule.signIn("13900002051", "Abc12345", "张三");
        ShopApi.addService(rule.server, "ecg", "心电解读月服务", "99", 30, "10");
        ShopApi.addService(rule.server, "ecg", "心电解读年服务", "199", 365, "999");
        // visible() attaches the window so the ListView lays out its rows; getChildCount then
        // counts laid-out rows, not adapter items.
        ShopServiceListActivity list = Robolectric.buildActivity(ShopServiceListActivity.class).setup().visible().get();
        ListView rows = list.findViewById(R.id.shop_list);
        waitUntil(() -> rows.getChildCount() == 2);
        TextView sum = list.findViewById(R.id.service_am);
        assertEquals("99元", sum.getText().toString());

        // The touch lands at the centre of the second row. y is taken in list coordinates from the
        // row's top plus half its height.
        View second = rows.getChildAt(1);
        float x = second.getWidth() / 2f;
        float y = second.getTop() + second.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart go through the list's own touch handling rather than
        // through performItemClick.
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling for one second lets the list run the click it posts after the up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("199元", sum.getText().toString());
    }

    /** With nothing to sell the order button is not offered (ordering nothing crashed the confirm screen). */
    @Test
    public void noPackagesNoOrderButton() {
        rule.signIn("13900002052", "Abc12345", "张三");
        ShopServiceListActivity list = Robolectric.buildActivity(ShopServiceListActivity.class).setup().visible().get();
        // With no packages seeded, the empty view shows once loading ends; the order button must
        // then be hidden.
        waitUntil(() -> list.findViewById(R.id.no_date1).isShown());
        assertFalse(list.findViewById(R.id.place_order).isShown());
    }
}

/*
 * Timer task that scrolls a LoopView to a target item in small fixed steps. Its first run works
 * out the remaining pixel distance from the current selection. Each later run shifts totalScrollY,
 * reduces the distance and posts 1000 to redraw. Once less than one pixel remains, it cancels the
 * timer and posts 2000.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask
        extends TimerTask {

    float distance;
    final LoopView loopView;
    final int targetIndex;
    final Timer timer;
    float velocity;

    MyTimerTask(LoopView loopview, int i, Timer timer1) {
        loopView = loopview;
        targetIndex = i;
        timer = timer1;
        // sentinel: distance not computed yet
        distance = 2.147484E09F;
        velocity = 0.0F;
    }

    @Override
    public final void run() {
        if (distance == 2.147484E09F) {
            distance = (targetIndex - LoopView.getSelectItem(loopView)) * loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            if (targetIndex > LoopView.getSelectItem(loopView))
                velocity = -1000F;
            else
                velocity = 1000F;
        }
        if (Math.abs(distance) < 1.0F) {
            timer.cancel();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // A velocity of ±1000 gives a step of ±1000*10/1000 = ±10 pixels, with its sign opposite
        // to the distance so the distance shrinks toward zero.
        int i = (int) ((velocity * 10F) / 1000F);
        // The last step is clipped so it does not overshoot: a distance of 4.5 gives a step of
        // (int)-4.5 = -4, which leaves 0.5 and stops on the next run.
        if (Math.abs(distance) < Math.abs(i))
            i = (int) (-distance);
        loopView.totalScrollY -= i;
        distance = distance + i;
        loopView.handler.sendEmptyMessage(1000);
    }
}

/*
 * Relays messages to the LoopView on the thread this Handler is bound to: 1000 redraws it, 2000
 * reports a finished scroll, 3000 starts a smooth scroll, and other codes do nothing.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker;

import android.os.Handler;
import android.os.Message;

final class MessageHandler
        extends Handler {
    final LoopView loopView;

    MessageHandler(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1000)
            loopView.invalidate();
        if (message.what == 2000)
            LoopView.onScrollFinished(loopView);
        else if (message.what == 3000)
            loopView.smoothScroll();
        super.handleMessage(message);
    }
}

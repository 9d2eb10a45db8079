/*
 * Draws twelve text labels, each placed 70 px right of and 20 px above one of the parent's
 * zero-axis points. The first six use fixed names. The last six combine a V1–V6 name with the
 * mLeadAlias entry at indices 12 to 17 in parentheses. Only the labels change here, so all layout
 * and tracing come from the parent class.
 */
package com.rennevex.diagram;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public final class CardiographSubjoinLeadsView extends CardiographLeadsView {
    
    public CardiographSubjoinLeadsView(Context context) {
        super(context);
    }

    public CardiographSubjoinLeadsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardiographSubjoinLeadsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawLeadDescription(Canvas c) {
        // Does not call super, so the parent's own description drawing is replaced, not extended.
        c.drawText("I", zeroAxis1x + 70, (zeroAxis1y - 20), mPaint);
        c.drawText("II", zeroAxis2x + 70, (zeroAxis2y - 20), mPaint);
        c.drawText("III", zeroAxis3x + 70, (zeroAxis3y - 20), mPaint);
        c.drawText("aVR", zeroAxisAVRx + 70, (zeroAxisAVRy - 20), mPaint);
        c.drawText("aVL", zeroAxisAVLx + 70, (zeroAxisAVLy - 20), mPaint);
        c.drawText("aVF", zeroAxisAVFx + 70, (zeroAxisAVFy - 20), mPaint);
        c.drawText("V1(" + mLeadAlias[12] + ")", zeroAxisV1x + 70, (zeroAxisV1y - 20), mPaint);
        c.drawText("V2(" + mLeadAlias[13] + ")", zeroAxisV2x + 70, (zeroAxisV2y - 20), mPaint);
        c.drawText("V3(" + mLeadAlias[14] + ")", zeroAxisV3x + 70, (zeroAxisV3y - 20), mPaint);
        c.drawText("V4(" + mLeadAlias[15] + ")", zeroAxisV4x + 70, (zeroAxisV4y - 20), mPaint);
        c.drawText("V5(" + mLeadAlias[16] + ")", zeroAxisV5x + 70, (zeroAxisV5y - 20), mPaint);
        c.drawText("V6(" + mLeadAlias[17] + ")", zeroAxisV6x + 70, (zeroAxisV6y - 20), mPaint);
    }
}

package com.rennevex.knxmember.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The dial of a resistance-training task: a ring filled by the share of the target time used,
 * with the live heart rate in the middle and the target and used-time texts below it.
 */
public class CustomCircleView extends NumberCircleProgressBar {
    private float textSize = 40;
    private String dua = "";
    private String shiJian = "";
    private String xinlv = "";

    public CustomCircleView(Context context) {
        this(context, null);
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size (px) of the heart-rate figure; the other texts are drawn at a third of it. */
    public void setTextSize(int size) {
        textSize = size;
        invalidate();
    }

    /** The target text, e.g. "目标:30分钟". */
    public void setDua(String dua) {
        this.dua = dua;
        invalidate();
    }

    /** The used-time text, e.g. "用时:12:05". */
    public void setShiJian(String shiJian) {
        this.shiJian = shiJian;
        invalidate();
    }

    /** The heart-rate figure ("--" before a reading). */
    public void setXinlv(String xinlv) {
        this.xinlv = xinlv;
        invalidate();
    }

    /** The ring shows current out of max (empty while max is 0, full once current reaches max). */
    public void setCurrentCount(int max, int current) {
        setMax(max);
        setProgress(current);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawRing(canvas, 6f, 16f, "#FBE3CC", "#F59C4D");
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setTextSize(textSize);
        canvas.drawText(xinlv, cx, cy, paint);
        paint.setTextSize(textSize / 3);
        canvas.drawText(dua, cx, cy + textSize * 0.7f, paint);
        canvas.drawText(shiJian, cx, cy + textSize * 1.1f, paint);
    }
}

package com.rennevex.knxmember.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The dial of a resistance-training task: a ring filled by the share of the target time used,
 * with the live heart rate in the middle and the target and used-time texts below it.
 */
public class CustomCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float textSize = 40;
    private String dua = "";
    private String shiJian = "";
    private String xinlv = "";
    private int max;
    private int current;

    public CustomCircleView(Context context) {
        this(context, null);
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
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
        this.max = max;
        this.current = current;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.max(6f, Math.min(getWidth(), getHeight()) / 16f);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - r, cy - r, cx + r, cy + r);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#FBE3CC"));
        canvas.drawArc(oval, 0, 360, false, paint);
        if (max > 0) {
            paint.setColor(Color.parseColor("#F59C4D"));
            canvas.drawArc(oval, -90, 360f * Math.min(current, max) / max, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(textSize);
        canvas.drawText(xinlv, cx, cy, paint);
        paint.setTextSize(textSize / 3);
        canvas.drawText(dua, cx, cy + textSize * 0.7f, paint);
        canvas.drawText(shiJian, cx, cy + textSize * 1.1f, paint);
    }
}

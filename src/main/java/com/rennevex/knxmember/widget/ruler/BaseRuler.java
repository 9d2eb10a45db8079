package com.rennevex.knxmember.widget.ruler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennevex.knxmember.R;

/**
 * A horizontal ruler picker. The value under the centre mark is held in units of 1/scale (whole
 * numbers for scale 1, tenths for scale 10) and kept within the range set by the rulerMin and
 * rulerMax attributes. Dragging moves one unit per tick spacing: dragging to the left brings
 * larger values to the centre. Every change of value is reported through report().
 */
abstract class BaseRuler extends View {

    private final int scale;
    private final int minUnits;
    private final int maxUnits;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int units;
    private boolean flag = true;
    private float lastX;
    private float dragPx;

    BaseRuler(Context context, AttributeSet attrs, int scale, float defMin, float defMax) {
        super(context, attrs);
        this.scale = scale;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Ruler);
        minUnits = Math.round(a.getFloat(R.styleable.Ruler_rulerMin, defMin) * scale);
        maxUnits = Math.round(a.getFloat(R.styleable.Ruler_rulerMax, defMax) * scale);
        a.recycle();
        units = minUnits;
        float density = getResources().getDisplayMetrics().density;
        spacing = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** False locks the ruler: it no longer follows drags. */
    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    int getUnits() {
        return units;
    }

    /** Moves to u (clamped to the range), redraws and reports the value. */
    void setUnits(int u) {
        units = Math.max(minUnits, Math.min(maxUnits, u));
        invalidate();
        report();
    }

    /** Hands the current value to the listener, if one is set. */
    abstract void report();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!flag || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragPx = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dragPx += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragPx / spacing);
                if (steps != 0) {
                    dragPx -= steps * spacing;
                    setUnits(units + steps);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (6 * spacing), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        int h = getHeight();
        int half = (int) (cx / spacing) + 1;
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(2);
        for (int u = Math.max(minUnits, units - half); u <= Math.min(maxUnits, units + half); u++) {
            float x = cx + (u - units) * spacing;
            float len = u % 10 == 0 ? h / 2f : u % 5 == 0 ? h / 3f : h / 5f;
            canvas.drawLine(x, 0, x, len, paint);
            if (u % 10 == 0) {
                canvas.drawText(String.valueOf(u / scale), x, h - paint.descent(), paint);
            }
        }
        paint.setColor(Color.rgb(0x01, 0xB9, 0x7F));
        paint.setStrokeWidth(4);
        canvas.drawLine(cx, 0, cx, h / 2f + spacing, paint);
    }
}

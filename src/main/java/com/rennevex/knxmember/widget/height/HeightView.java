package com.rennevex.knxmember.widget.height;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical height ruler in whole centimetres, 0 to 240, one line per centimetre with larger
 * values further up. The line at the centre mark is the chosen height; dragging down brings larger
 * values to the centre. Every change is reported with the centre line's index and its height
 * (both counted in lines from 0 cm, so the two are equal).
 */
public class HeightView extends View {
    public static final int MAX = 240;

    public interface OnItemChangedListener {
        void onItemChanged(int centerIndex, int lineCount);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float spacing;
    private int index;
    private float lastY, dragPx;
    private OnItemChangedListener listener;

    public HeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        spacing = 8 * density;
        paint.setTextSize(12 * density);
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }

    /** Puts the line of this many centimetres (clamped to 0..240) at the centre. */
    public void setCurrentLineIndex(int lineIndex) {
        index = Math.max(0, Math.min(MAX, lineIndex));
        invalidate();
        if (listener != null) {
            listener.onItemChanged(index, index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragPx = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragPx += event.getY() - lastY;
                lastY = event.getY();
                int lines = (int) (dragPx / spacing);
                if (lines != 0) {
                    dragPx -= lines * spacing;
                    setCurrentLineIndex(index + lines);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float w = getWidth();
        int half = (int) (cy / spacing) + 1;
        paint.setColor(Color.parseColor("#999999"));
        for (int i = Math.max(0, index - half); i <= Math.min(MAX, index + half); i++) {
            float y = cy - (i - index) * spacing;
            float len = i % 10 == 0 ? w / 3 : i % 5 == 0 ? w / 4 : w / 6;
            canvas.drawLine(0, y, len, y, paint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf(i), len + 8, y + paint.getTextSize() / 3, paint);
            }
        }
        paint.setColor(Color.parseColor("#01B97F"));
        canvas.drawRect(0, cy - 1, w / 2, cy + 1, paint);
    }
}

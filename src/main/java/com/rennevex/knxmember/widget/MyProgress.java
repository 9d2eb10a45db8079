package com.rennevex.knxmember.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * The start/stop control of ECG collection: a horizontal progress bar (the recording time) with
 * its label drawn on top. The screens read the label back to decide what a tap does.
 */
public class MyProgress extends ProgressBar {

    private String mText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();

    public MyProgress(Context context) {
        this(context, null);
    }

    public MyProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /**
     * @param color label colour (-1 = white)
     */
    public synchronized void setText(String text, int color) {
        mText = text == null ? "" : text;
        mPaint.setColor(color);
        setContentDescription(mText);
        invalidate();
    }

    public String getText() {
        return mText;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.getTextBounds(mText, 0, mText.length(), mBounds);
        canvas.drawText(mText, (getWidth() - mBounds.width()) / 2f,
                (getHeight() + mBounds.height()) / 2f, mPaint);
    }
}

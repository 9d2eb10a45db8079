/*
 * Draws a two-thumb range bar and lets the user drag or tap to set a low and a high position,
 * which it reports through OnSeekBarChangeListener. Each thumb position is held two ways: as a
 * pixel center (mOffsetLow, mOffsetHigh) and as a 0–60 value (defaultScreenLow/High). onMeasure
 * turns the values into pixels, touches and the setters move the pixels, and storeProgress turns
 * pixels back into values so the next measure keeps them. onDraw paints the track, the colored
 * span, the thumbs and their labels, and calls onProgressChanged with the label values on each
 * draw unless isEdit is set.
 */
package com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rennevex.knxmember.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * SeekBarPressure 双滑块范围选择条
 */
public class SeekBarPressure extends View {
    private static final String TAG = "SeekBarPressure";

    // 正常状态
    private final static int[] STATE_NORMAL = {};
    // 按下状态
    private final static int[] STATE_PRESSED = {
            android.R.attr.state_pressed, android.R.attr.state_window_focused };

    // 点击无效
    private static final int CLICK_INVAILD = 0;
    // 点击在左拖动区域
    private static final int CLICK_ON_LOW = 1;
    // 点击在右拖动区域
    private static final int CLICK_ON_HIGH = 2;
    // 点击在进度的左边区域
    private static final int CLICK_IN_LOW_AREA = 3;
    // 点击在进度的右边区域
    private static final int CLICK_IN_HIGH_AREA = 4;
    // 点击外部区域
    private static final int CLICK_OUT_AREA = 5;

    // 背景图 无颜色
    private Drawable notScrollBarBg;
    // 背景图 有颜色
    private Drawable hasScrollBarBg;

    // 左边滑动按钮
    private Drawable mThumbLow;
    // 右边滑动按钮
    private Drawable mThumbHigh;

    // 左边按钮中心坐标
    private double mOffsetLow = 0;
    // 右边按钮中心坐标
    private double mOffsetHigh = 0;
    // 滑动按钮可移动的距离
    private int mDistance = 0;

    // 滚动条的宽度，高度
    private int mScollBarWidth;
    private int mScollBarHeight;
    // 滚动按钮的宽度，高度
    private int mThumbWidth;
    private int mThumbHeight;
    // 滚动按钮的顶部
    private int mThumbMarginTop = 30;

    // 监听器
    private OnSeekBarChangeListener mBarChangeListener;

    /**
     * Set by getAreaFlag on ACTION_DOWN and kept for the rest of the gesture; ACTION_MOVE drags
     * only when it is CLICK_ON_LOW or CLICK_ON_HIGH.
     */
    private int mFlag = CLICK_INVAILD;

    /**
     * Thumb positions on a 0–60 scale, 0 at the left end and 60 at the right. The defaults 0 and
     * 10 are drawn as 40% and 50%.
     */
    private double defaultScreenLow = 0;
    private double defaultScreenHigh = 10;

    /**
     * While true, onDraw does not call onProgressChanged, so a value set from code is not echoed
     * back to the listener. The setters set it, and ACTION_DOWN clears it only while a listener is
     * registered.
     */
    private boolean isEdit = false;

    /**
     * Both thumbs use the same drawable, and all sizes come from the drawables' intrinsic sizes;
     * onMeasure later replaces the bar width with the measured width.
     */
    public SeekBarPressure(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = this.getResources();
        // 初始化图片资源
        notScrollBarBg = resources.getDrawable(R.drawable.img_member_sp_bg);
        hasScrollBarBg = resources.getDrawable(R.drawable.img_member_sp_bga);

        mThumbLow = resources.getDrawable(R.drawable.icon_member_sports_button);
        mThumbHigh = resources.getDrawable(R.drawable.icon_member_sports_button);


        mThumbLow.setState(STATE_NORMAL);
        mThumbHigh.setState(STATE_NORMAL);

        mScollBarWidth = notScrollBarBg.getIntrinsicWidth();
        mScollBarHeight = notScrollBarBg.getIntrinsicHeight();

        mThumbWidth = mThumbLow.getIntrinsicWidth();
        mThumbHeight = mThumbLow.getIntrinsicHeight();

    }

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used; the height set below does not depend on heightMeasureSpec.
        mScollBarWidth = measureWidth(widthMeasureSpec);
        final int new_width = mScollBarWidth;//自定义

    	//默认舒张压为40到100的时候坐标刚好是左屏幕左边和右边
        mOffsetHigh = mScollBarWidth - mThumbWidth / 2;
        mOffsetLow = mThumbWidth / 2;
        mDistance = new_width - mThumbWidth;
        // Re-derives the pixel centers from the stored 0–60 values, so positions survive a width
        // change and overwrite the two assignments above. Example: width 440 and thumb 40 give
        // mDistance 400; low 0 maps to 20; high 10 gives 10/60*400 = 66.666…, rounded to 66.67,
        // plus 20 = 86.67.
        mOffsetLow = formatDouble(defaultScreenLow/60 * mDistance)+mThumbWidth / 2;
        mOffsetHigh = formatDouble(defaultScreenHigh /60 * mDistance)+mThumbWidth / 2;

        // The height leaves mThumbMarginTop above the thumbs for the percentage labels drawn at y
        // 15, plus 2 pixels.
        setMeasuredDimension(mScollBarWidth, mThumbHeight + mThumbMarginTop + 2);
    }

    // 根据xml的设定获取宽度
    private int measureWidth(int measureSpec) {
        // Takes the size whatever the mode, so wrap_content also gets the whole available width.
        return MeasureSpec.getSize(measureSpec);
    }

    // 根据xml的设定获取高度
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // fill_parent或者精确值
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        }

        return 100;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint p = new Paint();
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(Color.parseColor("#717171"));
        p.setTextSize(20);

        // Centers the bar vertically on the thumbs: its top is the thumb center (mThumbMarginTop +
        // mThumbHeight/2) minus half the bar height, and transY_width is then reused as the bar's
        // bottom edge.
        int transY_width = mScollBarHeight / 2;
        int transY = mThumbMarginTop + mThumbHeight / 2 - transY_width;
        transY_width = transY + mScollBarHeight;

        // draw bottom bar
        // 默认底部
        notScrollBarBg.setBounds(mThumbWidth / 2, transY, mScollBarWidth - mThumbWidth / 2, transY_width);

        // The gray track runs between the two extreme thumb centers, so a thumb at either end sits
        // over the track's end.
        notScrollBarBg.draw(canvas);

        // draw progress bar
        hasScrollBarBg.setBounds((int) mOffsetLow, transY, (int) mOffsetHigh, transY_width);
        // The colored span runs from the low center to the high center; when the thumbs overlap
        // its width is zero.
        hasScrollBarBg.draw(canvas);

        // draw Thumb
        mThumbLow.setBounds((int) (mOffsetLow - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetLow + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
        // Thumbs are drawn after the bars so they sit on top, and the high thumb is drawn last, so
        // it covers the low one where they overlap.
        mThumbLow.draw(canvas);

        mThumbHigh.setBounds((int) (mOffsetHigh - mThumbWidth / 2), mThumbMarginTop, (int) (mOffsetHigh + mThumbWidth / 2), mThumbMarginTop + mThumbHeight);
        mThumbHigh.draw(canvas);


        // Labels turn pixels back into 0–60 and add 40, giving 40–100. Example with mDistance 400
        // and thumb 40: center 86.67 gives 66.67*60/400 = 10.0005, rounded to 10.0, plus 40 = 50.
        // mDistance must be non-zero here; zero makes the value infinite or NaN, which
        // formatDouble rejects with NumberFormatException.
        double mLowTemp = formatDouble((mOffsetLow - mThumbWidth / 2) * 60 / mDistance) + 40;
        double mHighTemp = formatDouble((mOffsetHigh - mThumbWidth / 2) * 60 / mDistance) + 40;
        double low = 0;
        double high = 0;

        low = mLowTemp;
        high = mHighTemp;
        // Labels are truncated to int and centered over each thumb at y 15, inside the top margin.
        canvas.drawText((int) low + "%", (int) mOffsetLow - 2 - 2, 15, p);
        canvas.drawText((int) high + "%", (int) mOffsetHigh - 2, 15, p);

        // Fires on every redraw, including redraws that no touch caused.
        if (mBarChangeListener != null && !isEdit) {
            mBarChangeListener.onProgressChanged(this, low, high);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressBefore();
                isEdit = false;
            }

            mFlag = getAreaFlag(event);

            if (mFlag == CLICK_ON_LOW) {
                mThumbLow.setState(STATE_PRESSED);

            } else if (mFlag == CLICK_ON_HIGH) {
                mThumbHigh.setState(STATE_PRESSED);

            } else if (mFlag == CLICK_IN_LOW_AREA) {
                // A tap on the bar left of the midpoint jumps the low thumb to the touch x,
                // clamped to mThumbWidth/2 .. mThumbWidth/2 + mDistance; the pressed look stays
                // until ACTION_UP.
                mThumbLow.setState(STATE_PRESSED);
                if (event.getX() >= 0 && event.getX() > mThumbWidth / 2) {

                    if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                        mOffsetLow = mThumbWidth / 2 + mDistance;
                    }else{
                        mOffsetLow = formatDouble(event.getX());
                    }
                }else{
                    mOffsetLow = mThumbWidth/2;
                }

            } else if (mFlag == CLICK_IN_HIGH_AREA) {
                // Same jump for the high thumb, clamped only at the right end, because the high
                // area always starts right of the midpoint.
                mThumbHigh.setState(STATE_PRESSED);
                if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                    mOffsetHigh = mThumbWidth / 2 + mDistance;
                } else {
                    mOffsetHigh = formatDouble(event.getX());
                }
            }

            // Redraw, then write the new positions back to the 0–60 values so a later onMeasure
            // keeps them.
            this.refresh();
            storeProgress();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            //移动

            if (mFlag == CLICK_ON_LOW) {
                // Dragging the low thumb clamps it at the left end. Past the right end both thumbs
                // pin there; otherwise the thumb follows x and pushes the high thumb along when
                // they meet, so low never passes high.
                if (event.getX() < 0||event.getX()<=mThumbWidth/2) {
                    mOffsetLow = mThumbWidth / 2;
                } else {
                    if (event.getX() >= mScollBarWidth - mThumbWidth / 2) {
                        mOffsetHigh = mOffsetLow = mThumbWidth / 2 + mDistance;
                    } else {
                        mOffsetLow = formatDouble(event.getX());
                        // 左右按钮重叠时推动右边按钮
                        if (mOffsetHigh - mOffsetLow <= 0) {
                            if (mOffsetLow <= mThumbWidth / 2 + mDistance) {
                                mOffsetHigh = mOffsetLow;
                            } else {
                                mOffsetHigh = mThumbWidth / 2 + mDistance;
                            }
                        }
                    }
                }
            } else if (mFlag == CLICK_ON_HIGH) {
                // Mirror of the low-thumb drag: left of the start both thumbs pin to the left end,
                // and dragging below the low thumb pulls it down with the high one.
                if (event.getX() < mThumbWidth / 2) {
                    mOffsetLow = mOffsetHigh = mThumbWidth / 2;
                } else {
                    if (event.getX() > mScollBarWidth - mThumbWidth / 2) {
                        mOffsetHigh = mThumbWidth / 2 + mDistance;
                    } else {
                        mOffsetHigh = formatDouble(event.getX());
                        if (mOffsetHigh - mOffsetLow <= 0) {
                            if (mOffsetHigh >= mThumbWidth / 2) {
                                mOffsetLow = mOffsetHigh;
                            } else {
                                mOffsetLow = mThumbWidth / 2;
                            }
                        }
                    }
                }
            }
            // Runs for every move, also when mFlag is not a thumb; then positions are unchanged
            // and it only redraws.
            refresh();
            storeProgress();

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clears the pressed look on both thumbs, whichever one was touched.
            mThumbLow.setState(STATE_NORMAL);
            mThumbHigh.setState(STATE_NORMAL);

            if (mBarChangeListener != null) {
                mBarChangeListener.onProgressAfter();
            }
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }

    // 获取点击区域，以确定是谁起作用
    public int getAreaFlag(MotionEvent event) {
        // Only the vertical band the thumbs occupy counts; touches above or below it are
        // CLICK_OUT_AREA. The low thumb is tested first, so it wins where the thumbs overlap, and
        // the remaining x splits at the midpoint between the centers. Example: thumb 40, low 20,
        // high 220: x 100 is left of midpoint 120, so low area; x 150 is high area; x 210 is on
        // the high thumb.
        int top = mThumbMarginTop;
        int bottom = mThumbMarginTop + mThumbHeight;
        if (event.getY() >= top && event.getY() <= bottom) {
            if (event.getX() >= mOffsetLow - mThumbWidth / 2 && event.getX() <= mOffsetLow + mThumbWidth / 2) {
                return CLICK_ON_LOW;
            } else if (event.getX() >= mOffsetHigh - mThumbWidth / 2 && event.getX() <= mOffsetHigh + mThumbWidth / 2) {
                return CLICK_ON_HIGH;
            } else if ((event.getX() >= 0 && event.getX() < mOffsetLow - mThumbWidth / 2) || (event.getX() > mOffsetLow + mThumbWidth / 2 && event.getX() <= (mOffsetHigh + mOffsetLow) / 2)) {
                return CLICK_IN_LOW_AREA;
            } else if ((event.getX() > (mOffsetHigh + mOffsetLow) / 2 && event.getX() < mOffsetHigh - mThumbWidth / 2) || (event.getX() > mOffsetHigh + mThumbWidth / 2 && event.getX() <= mScollBarWidth)) {
                return CLICK_IN_HIGH_AREA;
            } else if ((event.getX() >= 0) && event.getX() <= mScollBarWidth && event.getY() >= top && event.getY() <= bottom) {
                return CLICK_INVAILD;
            } else {
                return CLICK_OUT_AREA;
            }
        }

        return CLICK_OUT_AREA;
    }

    // 刷新view
    private void refresh() {
        this.invalidate();
    }

    // 保存当前按钮位置对应的值，供onMeasure重新计算坐标
    private void storeProgress() {
        // Inverse of onMeasure's conversion, without rounding; it yields 0–60, not the 40–100
        // label value, and needs a non-zero mDistance as onDraw does.
        defaultScreenLow = (mOffsetLow - mThumbWidth / 2) * 60 / mDistance;
        defaultScreenHigh = (mOffsetHigh - mThumbWidth / 2) * 60 / mDistance;
    }

    /**
     * Takes a 0–60 value, drawn as value + 40, with no range check. The value is stored so
     * onMeasure re-derives the center; before the first measure mDistance is 0, and the center
     * stays at mThumbWidth/2 until then. Sets isEdit so onDraw does not report the change back.
     */
    public void setProgressLow(double progressLow){
        this.defaultScreenLow = progressLow;
        mOffsetLow = formatDouble(progressLow/60 * mDistance)+mThumbWidth / 2;
        isEdit = true;
        this.refresh();
    }

    /**
     * Same as setProgressLow for the high thumb; the value is not compared with the low one.
     */
    public void setProgressHigh(double progressHigh){
        this.defaultScreenHigh = progressHigh;
        mOffsetHigh = formatDouble(progressHigh/60 * mDistance)+mThumbWidth / 2;
        isEdit = true;
        this.refresh();
    }


    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {

        mBarChangeListener = onSeekBarChangeListener;
    }

    /**
     * onProgressBefore runs on ACTION_DOWN, onProgressChanged from onDraw with 40–100 values, and
     * onProgressAfter on UP or CANCEL.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBarPressure seekBarPressure, double progress_low, double progress_high);

        void onProgressBefore();

        void onProgressAfter();

    }

    /**
     * 保留两位小数
     */

    public static double formatDouble(double d) {
        // new BigDecimal(double) uses the exact binary value, so 1.005, stored as 1.00499…, rounds
        // to 1.00 while 0.125 rounds to 0.13. NaN or infinity throws NumberFormatException.
        BigDecimal bg = new BigDecimal(d).setScale(2, RoundingMode.HALF_UP);
        return bg.doubleValue();
    }
}

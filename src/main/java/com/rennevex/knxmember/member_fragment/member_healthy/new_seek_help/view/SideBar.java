/*
 * Splits its height into equal cells, one for each letter of Constants.CITY_TYPE, and maps a
 * touch's y to one cell. chosen holds the highlighted letter: it is set while the finger is down
 * or moving and reset to -1 when the finger lifts or the gesture is cancelled. Every touch event
 * triggers a redraw. The listener and the dialog are updated only when the letter changes, so a
 * slow drag within one cell reports once.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.Constants;

/**
 * The letter index beside the city list: the letters of Constants.CITY_TYPE top to bottom. Touching
 * or dragging over a letter reports its position and shows the letter in the dialog text view;
 * letting go hides it.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * -1 means no letter is touched, so onDraw colours none of them as chosen.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // The 12 is in sp: scaledDensity includes the user's font-size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] letters = Constants.CITY_TYPE;
        // A 520 px tall bar with 26 letters gives 20 px cells.
        float cell = getHeight() / (float) letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#01B97F") : Color.parseColor("#717171"));
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down until the glyph is centred on the cell's middle.
            canvas.drawText(letters[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String[] letters = Constants.CITY_TYPE;
        // For example, y = 105 in a 520 px bar gives 105 / 520 * 26 = 5.25, which truncates to 5,
        // the letter "F".
        int position = (int) (event.getY() / getHeight() * letters.length);
        // Clamped because the finger can leave the view mid-gesture, giving a negative y or one
        // past the height.
        position = Math.max(0, Math.min(letters.length - 1, position));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                chosen = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(INVISIBLE);
                }
                break;
            default:
                if (position != chosen) {
                    chosen = position;
                    if (textDialog != null) {
                        textDialog.setText(letters[position]);
                        textDialog.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onTouchingLetterChanged(position);
                    }
                }
                break;
        }
        invalidate();
        // Returning true claims the gesture from ACTION_DOWN, so the moves and the lift keep
        // arriving here.
        return true;
    }
}

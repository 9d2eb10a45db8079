package com.rennevex.knxmember.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF from a raw resource (the wearing and lead-off pictures of the ECG
 * screens). The animation loops, scaled to fit the view.
 */
public class GifView extends View {

    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A resource that is not a readable GIF leaves the view empty.
     */
    public void setMovieResource(int rawId) {
        try (InputStream in = getResources().openRawResource(rawId)) {
            mMovie = Movie.decodeStream(in);
        } catch (IOException e) {
            // Closing the stream failed; whatever was decoded is kept.
        }
        mStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mStart == 0) {
            mStart = now;
        }
        int duration = mMovie.duration();
        mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
        float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        if (duration > 0 && getVisibility() == VISIBLE) {
            postInvalidateDelayed(40);
        }
    }
}

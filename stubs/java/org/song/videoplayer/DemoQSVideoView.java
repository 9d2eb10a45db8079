// Stand-in for DemoQSVideoView of QSVideoPlayer, written from this project's calls. No decoder: it
// keeps the player's state (source, playing/paused/completed, position advanced by the clock
// while playing) and reports changes to the PlayListener, so the screens' own logic runs. The
// source's length is unknown, so a video never reports completion. It has no controls, so nothing
// takes it to full screen: it stays in its window and reports no mode change.
package org.song.videoplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DemoQSVideoView extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 5;

    private final TextView title;
    private PlayListener playListener;
    private String url;
    private int state = STATE_NORMAL;
    private int aspectRatio;
    private long positionMs;
    private long playingSince;

    public DemoQSVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayListener(PlayListener listener) {
        playListener = listener;
    }

    /** 0 = as laid out; any other value = 16:9 to the width. */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** Which decoder to use (0 = the platform's); there is no decoder here, so it has no effect. */
    public void setiMediaControl(int mediaControl) {
    }

    public void setUp(String url, String name) {
        this.url = url;
        title.setText(name);
        positionMs = 0;
        setState(STATE_NORMAL);
    }

    public void play() {
        if (url == null || state == STATE_PLAYING) {
            return;
        }
        playingSince = SystemClock.elapsedRealtime();
        setState(STATE_PLAYING);
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            positionMs = getPosition();
            setState(STATE_PAUSE);
        }
    }

    public void seekTo(int ms) {
        positionMs = ms;
        playingSince = SystemClock.elapsedRealtime();
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public int getCurrentState() {
        return state;
    }

    /** Played milliseconds. */
    public int getPosition() {
        long played = positionMs;
        if (state == STATE_PLAYING) {
            played += SystemClock.elapsedRealtime() - playingSince;
        }
        return (int) played;
    }

    /** Stops playback and drops the source. */
    public void release() {
        url = null;
        positionMs = 0;
        if (state != STATE_NORMAL) {
            setState(STATE_NORMAL);
        }
    }

    /** Never in full screen, so there is none to leave. */
    public void quitWindowFullscreen() {
    }

    /** True when the back press was used to leave full screen; never in full screen, so never. */
    public boolean onBackPressed() {
        return false;
    }

    private void setState(int state) {
        this.state = state;
        if (playListener != null) {
            playListener.onStatus(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

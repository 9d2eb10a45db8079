// Stand-in for PlayListener of QSVideoPlayer, written from this project's calls: the player reports
// events, state changes (DemoQSVideoView.STATE_*) and window modes (none from the stand-in player,
// which never leaves its window).
package org.song.videoplayer;

public interface PlayListener {
    void onEvent(int what, Integer... extra);

    void onStatus(int status);

    void onMode(int mode);
}

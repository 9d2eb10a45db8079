// Stand-in for testApplication of QSVideoPlayer's demo, written from this project's calls: the
// list of players created so far (the video list adds each row's player).
package org.song.videoplayer.rederview;

import org.song.videoplayer.DemoQSVideoView;

import java.util.ArrayList;
import java.util.List;

public class testApplication {
    public static List<DemoQSVideoView> qSVideoViews = new ArrayList<>();
}

/*
 * Seeds two tutorial videos on the rule's server and opens the video list. It checks that the list
 * loads both, that a bound row shows title, length and data size, and that the row's play controls
 * start its own player.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import static com.rennevex.knxmember.KnxServerRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennevex.knxmember.KnxServerRule;
import com.rennevex.knxmember.R;

import knxserver.MyApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.song.videoplayer.DemoQSVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public KnxServerRule rule = new KnxServerRule();

    /** The tutorial videos are listed with length and size; a row plays its own video. */
    @Test
    public void listTutorialVideos() {
        Session.signIn(rule, "13900000801", "Abc12345", "张三");
        // The asserts on the second row below check that 605 shows as 10:05 (10 × 60 + 5) and "48"
        // as about 48 MB.
        MyApi.addVideo(rule.server, "如何佩戴心电记录仪", "", rule.server.url() + "/video/1.mp4", 90, "12");
        MyApi.addVideo(rule.server, "如何上传心电", "", rule.server.url() + "/video/2.mp4", 605, "48");
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is filled from the server's reply, so the adapter appears only after that reply
        // comes back.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());

        // The row is made and bound by hand at position 1, the second video added, rather than
        // read from laid-out children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 1);
        View v = row.itemView;
        assertEquals("如何上传心电", ((TextView) v.findViewById(R.id.video_title)).getText().toString());
        assertEquals("视频时长 10:05", ((TextView) v.findViewById(R.id.tv2)).getText().toString());
        assertEquals("流量约48MB", ((TextView) v.findViewById(R.id.tv3)).getText().toString());
        // The play button and the video view both take a click before the row's player is asked
        // whether it is playing.
        v.findViewById(R.id.play_btn).performClick();
        v.findViewById(R.id.paly_video).performClick();
        assertTrue(((DemoQSVideoView) v.findViewById(R.id.qs)).isPlaying());
    }
}

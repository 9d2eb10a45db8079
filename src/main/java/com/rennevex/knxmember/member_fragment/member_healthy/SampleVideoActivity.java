/*
 * Shows one fixed instructional video in full-screen landscape and closes on the return button.
 * The player is set up and started in onCreate. It is released whenever the activity stops and is
 * set up and started again in onRestart, so it holds no media while the screen is hidden.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.Utils;

import org.song.videoplayer.DemoQSVideoView;
import org.song.videoplayer.Util;

public class SampleVideoActivity extends AppCompatActivity {

    @BindView(R.id.qs)
    DemoQSVideoView qs;
    @BindView(R.id.activity_return)
    RelativeLayout activity_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(SampleVideoActivity.this,true,R.color.new_title_color);
        setContentView(R.layout.activity_sample_video);
        // Binding must follow setContentView because the fields are looked up in the layout just
        // set, and qs stays null until then.
        ButterKnife.bind(this);

        qs.setiMediaControl(0);
        qs.setUp("http://media.sample.example/video/3.mp4", "12导心电记录仪穿戴示意视频（录屏）");
        qs.play();
        Util.SET_LANDSCAPE(this);
        Util.SET_FULL(this);
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (qs != null) {
            qs.setUp("http://media.sample.example/video/3.mp4", "12导心电记录仪穿戴示意视频（录屏）");
            qs.play();
        }
    }

    @Override
    protected void onDestroy() {
        if (qs != null) {
            qs.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // This release pairs with the new setup in onRestart, which is what makes playback work
        // again after the user returns.
        if (qs != null) {
            qs.release();
        }
        super.onStop();
    }
}

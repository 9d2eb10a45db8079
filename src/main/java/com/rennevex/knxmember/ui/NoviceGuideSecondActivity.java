/*
 * Second page of the novice guide, which plays a looping video and offers two ways on to the third
 * guide page. One goes through JiHuoActivity, started for a result with request code 1; the other
 * goes directly through btn_next1. onActivityResult opens the third page only when that request
 * returns RESULT_OK, so any other outcome leaves the user here. Like the first page, it keeps a
 * receiver for the "NoviceGuideFirst" broadcast registered from onCreate until onDestroy.
 */
package com.rennevex.knxmember.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.news.JiHuoActivity;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;

/**
 * 新手指引 第二页
 */
public class NoviceGuideSecondActivity extends AppCompatActivity {
    /**
     * Set in onResume and reset to null when playback is stopped before opening JiHuoActivity.
     */
    VideoView vv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.color_F4F6F8);
        setContentView(R.layout.activity_novice_guide_second);

        broadcastReceiver = new MyReceiver();
        //实例化过滤器并设置要过滤的广播
        IntentFilter intentFilter = new IntentFilter("NoviceGuideFirst");
        //注册广播
        this.registerReceiver(broadcastReceiver, intentFilter);

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Stops and detaches the video so it cannot keep looping behind JiHuoActivity;
                    // onResume rebuilds it on return.
                    if (null != vv && vv.isPlaying()) {
                        vv.stopPlayback();
                        vv.setOnCompletionListener(null);
                        vv.setOnPreparedListener(null);
                        vv = null;
                    }
                    Intent intent = new Intent(NoviceGuideSecondActivity.this, JiHuoActivity.class);
                    intent.putExtra("NoviceGuideSecond" , "NoviceGuide");
                    // Request code 1 must match the check in onActivityResult, or a successful
                    // result will not advance the guide.
                    startActivityForResult(intent, 1);

                }
            }
        });

        findViewById(R.id.btn_next1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips JiHuoActivity and goes straight to the third page, closing this one so
                // back does not return here.
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(NoviceGuideSecondActivity.this, NoviceGuideThirdActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Looked up and restarted on every resume, which restores vv after the button set it to
        // null.
        vv = (VideoView) findViewById(R.id.video_view);
        //通过uri加载资源
        String uriPath = "android.resource://" + getPackageName() + "/2131689483";
        vv.setVideoURI(Uri.parse(uriPath));
        vv.start();
        // On the first completion the player restarts and switches to looping; any exception the
        // player throws here is ignored.
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(@NonNull MediaPlayer player) {
                try {
                    player.start();
                    player.setLooping(true);
                } catch (Exception e) {

                }
            }
        });
        // The info listener can only be attached once the player is prepared, because the
        // MediaPlayer is reached only through this callback. Returning true marks every info event
        // as handled.
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(@NonNull MediaPlayer player) {
                //视频开始渲染后去掉背景色
                player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(@NonNull MediaPlayer mp, int what, int extra) {
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            vv.setBackgroundColor(Color.TRANSPARENT);
                        }
                        return true;
                    }
                });
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 returning RESULT_OK advances the guide; for example, RESULT_CANCELED from
        // backing out of JiHuoActivity leaves this page as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent();
            intent.setClass(this, NoviceGuideThirdActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Created and registered in onCreate, and must stay non-null until onDestroy unregisters it.
     */
    private MyReceiver broadcastReceiver;

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's extras are ignored. Every broadcast replaces this page with a new
            // instance with tag "NoviceGuide", and this page never reads that tag.
            Intent again = new Intent();
            again.setClass(NoviceGuideSecondActivity.this, NoviceGuideSecondActivity.class);
            again.putExtra("tag", "NoviceGuide");
            startActivity(again);
            finish();
        }
    }


}

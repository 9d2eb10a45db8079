/*
 * Shows a list of videos fetched from the server and plays them inline, one player per row.
 * onCreate sends one POST; a response with code 0 is parsed into VideoBean items that feed
 * HomeAdapter. The adapter fills each row and, when play is tapped, starts that row's player after
 * a network check and pauses the players of all other created rows. mViewHolder collects each
 * holder as it is created, and the activity walks it to pause the other rows, to leave fullscreen
 * on back and to release the players in onDestroy. Itag holds the last mode a player reported,
 * which decides what back does.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.VideoBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_my.adapter.VideoAdapter;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.song.videoplayer.DemoQSVideoView;
import org.song.videoplayer.PlayListener;
import org.song.videoplayer.Util;
import org.song.videoplayer.rederview.testApplication;

public class VideoActivity extends Activity {
    private RecyclerView mRecyclerView;
    private ArrayList<String> list=new ArrayList<>();
    @BindView(R.id.activity_rate_finish)
    RelativeLayout img;
    private LoadingDialog load;
    /**
     * Last mode passed to any row player's onMode; onKeyDown compares it with 101.
     */
    private int Itag=100;
    DemoQSVideoView demoVideoView;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Every holder the adapter has created, in creation order. Holders are recycled and nothing
     * removes them, so this list reaches every player view the adapter made.
     */
    private List<HomeAdapter.MyViewHolder> mViewHolder = new ArrayList<HomeAdapter.MyViewHolder>();
    private VideoAdapter adapter;
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_video);
        ButterKnife.bind(this);
        img=(RelativeLayout)findViewById(R.id.activity_rate_finish);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
        initHttp();
    }
    /**
     * The RecyclerView is only set up inside the success callback, so the list stays empty until a
     * code 0 response arrives; on any failure only a toast is shown.
     */
    private void initHttp(){
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getVideoList(VideoActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body string is passed on as the Object, which is why onResponse
                        // turns it back into a String with toString.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(VideoActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject json=new JSONObject(string);
                            int code = json.optInt("code");
                            // Only code 0 builds the list. Any other code, or a JSONException,
                            // shows an error message.
                            if (code==0){
                                Gson gson = new Gson();
                                VideoBean videoBean = gson.fromJson(string, VideoBean.class);
                                mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(VideoActivity.this));
                                //设置固定大小
                                mRecyclerView.setHasFixedSize(true);
                                // HomeAdapter takes an ArrayList, so the list Gson builds for
                                // datas is cast to that type.
                                mRecyclerView.setAdapter(new HomeAdapter((ArrayList<VideoBean.DatasBean>) videoBean.getDatas()));
                                // A row that scrolls off screen has its player paused, so a video
                                // doesn't keep playing out of view.
                                mRecyclerView.addOnChildAttachStateChangeListener(
                                        new RecyclerView.OnChildAttachStateChangeListener() {
                                            @Override
                                            public void onChildViewAttachedToWindow(View view) {
                                            }

                                            @Override
                                            public void onChildViewDetachedFromWindow(View view) {
                                                DemoQSVideoView quickVideo = (DemoQSVideoView) view.findViewById(R.id.qs);
                                                if (quickVideo != null) {
                                                    quickVideo.pause();
                                                }
                                            }
                                        });
                            } else {
                                Toast.makeText(VideoActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(VideoActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }
    /**
     * 判断当前网络为wifi
     */
    private static boolean isWifi(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network this returns false, so the play button goes on to the general
        // network check.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Each bind resets the row to its thumbnail view, fills its texts and installs new play and
     * player listeners that read list by the bound position.
     */
    class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder>{
        ArrayList<VideoBean.DatasBean> list;
        private ImageLoader imageLoader;
        public HomeAdapter(ArrayList<VideoBean.DatasBean> list) {
            super();
            this.list=list;
            // The image loader gets a default configuration each time an adapter is built, which
            // here is once per successful response.
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(VideoActivity.this));
        }

        @Override
        public MyViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            MyViewHolder holder =new MyViewHolder(LayoutInflater.from(VideoActivity.this).inflate(R.layout.activity_my_video_line,
                    parent,false));
            //缓存起来
            mViewHolder.add(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // A recycled row starts again from its initial state.
            holder.tishi.setVisibility(View.GONE);
            holder.qs.setVisibility(View.GONE);
            holder.kangnaixin.setVisibility(View.VISIBLE);
            holder.video_title.setVisibility(View.VISIBLE);
            // An empty image URL skips loading and clears the view.
            if (!"".equals(list.get(position).getImg())) {
                imageLoader.displayImage(list.get(position).getImg(),holder.image_load);
            } else {
                imageLoader.cancelDisplayTask(holder.image_load);
                holder.image_load.setImageDrawable(null);
            }
            holder.video_title.setText(list.get(position).getTitle());
            // The time is held as whole seconds in text and is multiplied by 1000 before
            // formatting, so "95" becomes 95000. Non-numeric text makes parseInt throw
            // NumberFormatException during binding.
            holder.video_time.setText(Util.stringForTime(Integer.parseInt(list.get(position).getTime())*1000));
            holder.tv2.setText("视频时长 "+Util.stringForTime(Integer.parseInt(list.get(position).getTime())*1000));
            holder.tv3.setText("流量约"+list.get(position).getSize()+"MB");
            demoVideoView=holder.qs;
            // Setting a listener replaces the one from the previous bind, so a recycled row plays
            // the item now bound to it.
            holder.play_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On wifi the video starts at once. On another working network the row first
                    // shows the tishi prompt and plays only when paly_video is tapped. With no
                    // network only a toast appears.
                    if (isWifi(VideoActivity.this)){
                        holder.tishi.setVisibility(View.GONE);
                        holder.kangnaixin.setVisibility(View.GONE);
                        holder.video_title.setVisibility(View.GONE);
                        holder.qs.setVisibility(View.VISIBLE);
                        holder.qs.setiMediaControl(0);
                        holder.qs.setUp(list.get(position).getVideo(),  list.get(position).getTitle());
                        holder.qs.play();
                        // MyViewHolder doesn't override hashCode, so this skips only the holder
                        // just started and pauses every other created player.
                        for (int i = 0; i < mViewHolder.size(); i++) {
                            if (mViewHolder.get(i).hashCode()!=holder.hashCode()){
                                mViewHolder.get(i).qs.pause();
                            }
                        }
                    }else if(ProjectUtil.isNetworkAvailable(VideoActivity.this)){
                        holder.video_title.setVisibility(View.GONE);
                        holder.kangnaixin.setVisibility(View.GONE);
                        holder.qs.setVisibility(View.GONE);
                        holder.tishi.setVisibility(View.VISIBLE);
                        // The confirm listener is only set on this path; the next bind hides the
                        // tishi prompt again.
                        holder.paly_video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.tishi.setVisibility(View.GONE);
                                holder.kangnaixin.setVisibility(View.GONE);
                                holder.qs.setVisibility(View.VISIBLE);
                                holder.qs.setiMediaControl(0);
                                holder.qs.setUp(list.get(position).getVideo(),  list.get(position).getTitle());
                                holder.qs.play();
                                for (int i = 0; i < mViewHolder.size(); i++) {
                                    if (mViewHolder.get(i).hashCode()!=holder.hashCode()){
                                        mViewHolder.get(i).qs.pause();
                                    }
                                }
                            }
                        });
                    }else {
                        Toast.makeText(VideoActivity.this,"当前网络不可用",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // onMode writes the shared Itag, so whichever row reports a mode last decides how the
            // back key behaves.
            holder.qs.setPlayListener(new PlayListener() {
                @Override
                public void onEvent(int what, Integer... extra) {

                }

                @Override
                public void onStatus(int status) {
                    //播放完成时退出全屏
                    if (status == 6) {
                        holder.qs.quitWindowFullscreen();
                    }
                }

                @Override
                public void onMode(int mode) {
                    Itag=mode;
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{
            ImageView image_load;
            TextView video_title;
            TextView video_time;
            TextView tv2;
            TextView tv3;
            TextView paly_video;
            RelativeLayout tishi;
            RelativeLayout kangnaixin;
            ImageView  play_btn;
            DemoQSVideoView qs;
            public MyViewHolder(View itemView) {
                super(itemView);
                image_load=(ImageView)itemView.findViewById(R.id.image_load);
                play_btn=(ImageView)itemView.findViewById(R.id.play_btn);
                tishi=(RelativeLayout)itemView.findViewById(R.id.tishi);
                kangnaixin=(RelativeLayout)itemView.findViewById(R.id.kangnaixin);
                qs=(DemoQSVideoView)itemView.findViewById(R.id.qs);
                // Each created player view is also added to the player library's static
                // testApplication.qSVideoViews list.
                testApplication.qSVideoViews.add(qs);
                paly_video = (TextView)itemView.findViewById(R.id.paly_video);
                video_title = (TextView)itemView.findViewById(R.id.video_title);
                video_time = (TextView)itemView.findViewById(R.id.video_time);
                tv2 = (TextView)itemView.findViewById(R.id.tv2);
                tv3 = (TextView)itemView.findViewById(R.id.tv3);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every player the adapter created is released here, including those in rows no longer on
        // screen.
        for (int i = 0; i < mViewHolder.size(); i++) {
            mViewHolder.get(i).qs.release();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while Itag is 101 asks every created player to leave fullscreen and keeps the
        // activity open; any other Itag finishes it. Other keys do nothing here, and the method
        // returns false in every case.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//退出
            //全屏模式下先退出全屏
            if (Itag == 101) {
                for (int i = 0; i < mViewHolder.size(); i++) {
                    mViewHolder.get(i).qs.quitWindowFullscreen();
                }
            }else{
                finish();
            }
        }
        return false;
    }

}

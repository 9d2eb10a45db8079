/*
 * Shows the member's own rank and a ranked list of other members for rehabilitation training.
 * onCreate inflates a header with the member's avatar, name, place, finish rate and trend arrow,
 * and adds it to the ListView. It then posts one request while a loading dialog is shown. When the
 * reply arrives, a code of 0 leads Gson to map the whole body to Rank. Its member part fills the
 * header and its content list goes to a new RankAdapter. Any other code shows the no-data text and
 * placeholder values.
 */
package com.rennevex.knxmember.member_fragment.member_train;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.Rank;
import com.rennevex.knxmember.bean.RankVo;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.RoundImageView;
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

public class RankRecoverActivity extends AutoLayoutActivity {
    private RelativeLayout img;
    private TextView no_date_textView,rank_title,name, mingci, percent;
    private RoundImageView roundImageView;
    private ListView listView;
    private RankAdapter adapter;
    private LoadingDialog load;// 进度条
    private AlertDialog loadDialog;
    private List<Rank> datas = new ArrayList<Rank>();
    private ImageView rank_up;
    private ImageLoader imageLoader;

    /**
     * A new dialog is created on every call. onError and onResponse dismiss the one held in the
     * field.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (null != load) load.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);//设置状态栏黑色字体
        setContentView(R.layout.activity_rankrecover);
        ActivityCollectorUtil.addActivity(this);
        imageLoader = ImageLoader.getInstance();
        // 第一步：配置ImageLoader
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        View rankView = View.inflate(this, R.layout.rank_heart, null);
        roundImageView = (RoundImageView) rankView.findViewById(R.id.rank_img);
        name = (TextView) rankView.findViewById(R.id.rank_name);
        mingci = (TextView) rankView.findViewById(R.id.rank_mingci);
        percent = (TextView) rankView.findViewById(R.id.rank_percent);
        rank_title = (TextView) rankView.findViewById(R.id.rank_title);
        rank_up = (ImageView) rankView.findViewById(R.id.rank_up);
        listView = (ListView) findViewById(R.id.rank_listview);
        no_date_textView = (TextView) findViewById(R.id.no_date_textView);
        // The header is added before any adapter is set, which happens only in onResponse, so it
        // scrolls as the first row of the list.
        listView.addHeaderView(rankView);

        img = (RelativeLayout) findViewById(R.id.activity_rate_finish);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts only after all views are bound, because the callbacks write into
        // them.
        initHttp();
    }

    private void initHttp() {
        load();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getRANK(this))
                .build()
                .execute(
                        new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                // The response body is read here into a String, which onResponse
                                // receives as its Object argument.
                                return response.body().string();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // On a network failure the header and list are left as inflated,
                                // and only the toast shows.
                                Toast.makeText(RankRecoverActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                if (null != load) {
                                    load.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                // The dialog is dismissed before parsing, so it closes on success,
                                // on a non-zero code and on unparseable text alike.
                                if (null != load) load.dismiss();
                                String str = response.toString();
                                Log.e("account==", str);
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(str);
                                    // optInt gives 0 when "code" is missing, so a body without it
                                    // takes the success path.
                                    int code = jsonObject.optInt("code");
                                    String msg = jsonObject.optString("msg");
                                    if (code == 0) {
                                        JSONObject jsonObject1 = new JSONObject(str);
                                        Gson gson = new Gson();
                                        Rank rank = gson.fromJson(str, Rank.class);
                                        RankVo vo = rank.getDatas();
                                        // The avatar is only requested when the path is non-null
                                        // and non-empty; otherwise the image view keeps its layout
                                        // default.
                                        if (vo.getMember().getAvatar() != null
                                                && !vo.getMember().getAvatar().equals("")) {
                                            String url = Urls.HOST + vo.getMember().getAvatar();
                                            imageLoader.displayImage(url, roundImageView);
                                        }
                                        // An empty flag leaves the arrow and title as laid out.
                                        // "equal", "rise" and "drop" each set a title and an arrow
                                        // image. Any other non-empty value makes the arrow visible
                                        // without changing its title or image.
                                        if (!vo.getMember().getFlag().equals("")){
                                            rank_up.setVisibility(View.VISIBLE);
                                            if (vo.getMember().getFlag().equals("equal")){//equal 平，rise 升，drop 降
                                                rank_title.setText("排名不变");
                                                rank_up.setBackgroundResource(R.drawable.cp);
                                            }else if ((vo.getMember().getFlag().equals("rise"))){
                                                rank_title.setText("排名上升");
                                                rank_up.setBackgroundResource(R.drawable.icon_pml_wdpm_ss);
                                            }else if ((vo.getMember().getFlag().equals("drop"))){
                                                rank_title.setText("排名下降");
                                                rank_up.setBackgroundResource(R.drawable.icon_pml_wdpm_xj);
                                            }
                                        }

                                        name.setText(vo.getMember().getName());
                                        mingci.setText(vo.getMember().getSort());
                                        percent.setText("完成率："
                                                + vo.getMember().getFinish_ratio() + "%");
                                        // Each successful response builds a new adapter from the
                                        // content list and replaces the old one.
                                        adapter = new RankAdapter(
                                                RankRecoverActivity.this,
                                                vo.getContent());
                                        listView.setAdapter(adapter);
                                    } else {
                                        // A non-zero code shows the no-data text, "--" for place
                                        // and finish rate, and the falling-rank title and arrow.
                                        no_date_textView.setVisibility(View.VISIBLE);
                                        rank_up.setVisibility(View.VISIBLE);
                                        rank_title.setText("排名下降");
                                        rank_up.setBackgroundResource(R.drawable.icon_pml_wdpm_xj);
                                        mingci.setText("--");
                                        percent.setText("完成率：--%");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // Text that is not valid JSON shows the no-data text and the
                                    // same toast as a network failure.
                                    no_date_textView.setVisibility(View.VISIBLE);
                                    Toast.makeText(RankRecoverActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
    }
}

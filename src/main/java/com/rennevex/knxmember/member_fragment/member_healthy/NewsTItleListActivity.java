/*
 * Shows a paged list of article titles, loaded by POSTing an article_id cursor to the server, and
 * opens a tapped entry's url in InformationDetailsActivity. initId starts the first load with an
 * empty cursor, pull to refresh reloads from an empty cursor, and load-more sends the article_id
 * of the last item held. The field article_id records the latest cursor requested, and initHttp's
 * parameter of the same name records the cursor a response belongs to. Comparing the two decides
 * whether a page replaces the list, is appended, or is dropped. The list and adapter are shared by
 * these callbacks and the item click handler.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.TitleListAdapter;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.TitleListBean;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.SwipeRefreshView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsTItleListActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private SwipeRefreshView swipeRefreshView;
    private RelativeLayout no_date;
    private ListView listView;
    /**
     * Null until the first successful first-page response; afterwards replaced by each such
     * response and appended to by later pages.
     */
    private ArrayList<TitleListBean.DatasBean> list;
    /**
     * Created only when a first page has at least one item, so it is non-null whenever list is
     * non-empty.
     */
    private TitleListAdapter adapter;
    /**
     * Cursor of the most recent request: empty for the first page, otherwise the article_id of the
     * last item at the moment loading more began.
     */
    private String article_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_news_title_list);
        ActivityCollectorUtil.addActivity(this);
        PayAddActivity.addecgActivity(this);
        MemberApplication.getInstance2().addActivity(this);

        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initId();
    }

    private void initId() {
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.srl);
        no_date = (RelativeLayout) findViewById(R.id.no_date);
        listView = (ListView) findViewById(R.id.lv);

        // Without a network the request is skipped and only the empty-state view is shown; a later
        // pull to refresh can still load.
        if (ProjectUtil.isNetworkAvailable(this)) {
            article_id = "";
            initHttp("");
        } else {
            no_date.setVisibility(View.VISIBLE);
        }

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);

        //SwipeRefreshLayout设置下拉刷新的监听
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the reload after a 1200 ms delay; the spinner is stopped right after the
                // request is sent, not when the response arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the field to empty makes any load-more response still in
                        // flight fail the cursor comparison in initHttp, so it is discarded.
                        article_id="";
                        initHttp(article_id);
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });

        // 加载监听器
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {

            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Before any first page has loaded there is no last item to use as a
                        // cursor, so loading just stops.
                        if (list == null || list.isEmpty()) {
                            swipeRefreshView.setLoading(false);
                            return;
                        }
                        // Example: with 20 items whose last has article_id a20, the field becomes
                        // a20 and a20 is posted as the cursor.
                        TitleListBean.DatasBean datasBean = list.get(list.size() - 1);
                        article_id = datasBean.getArticle_id();
                        initHttp(article_id);
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });
    }

    /**
     * An empty article_id asks for the first page; any other value is a cursor taken from the
     * list's last item. The parameter shadows the field, so inside the callback article_id is this
     * request's own cursor, while NewsTItleListActivity.this.article_id is the latest one.
     */
    private void initHttp(final String article_id) {
        String url = Urls.HOST + Urls.Title;
        OkHttpUtils.post()
                .url(url)
                .addParams("article_id", article_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read into a String here and passed on as the response object
                        // of onResponse.
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a failed first-page load shows the empty state; a failed later page
                        // leaves the current list untouched.
                        if (article_id.equals("")) {
                            no_date.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String data = response.toString();
                        Log.e("string", data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A missing or non-numeric code reads as 0, which is treated as
                            // success.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                no_date.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                Gson gson = new Gson();
                                TitleListBean titleListBean = gson.fromJson(data, TitleListBean.class);
                                ArrayList<TitleListBean.DatasBean> datas = (ArrayList<TitleListBean.DatasBean>) titleListBean.getDatas();
                                // A first-page response replaces list and builds a new adapter; an
                                // empty page instead shows the empty state and clears the adapter.
                                if (article_id.equals("")) {
                                    list = (ArrayList<TitleListBean.DatasBean>) titleListBean.getDatas();
                                    if (list.size() == 0) {
                                        no_date.setVisibility(View.VISIBLE);
                                        listView.setAdapter(null);
                                    } else {
                                        adapter = new TitleListAdapter(NewsTItleListActivity.this, list,2);
                                        listView.setAdapter(adapter);
                                    }
                                } else if (article_id.equals(NewsTItleListActivity.this.article_id)) {
                                    if (datas.size() != 0) {
                                        list.addAll(datas);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty later page is reported by a toast, and the list
                                        // stays as it is.
                                        Toast.makeText(NewsTItleListActivity.this, "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                swipeRefreshView.setRefreshing(false);
                                // The same listener is set again on each successful response; it
                                // reads list at click time, so it sees both replaced and appended
                                // items.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Clicks too close together are ignored, and without a
                                        // network a toast is shown instead of opening the detail
                                        // page.
                                        if (OnClickUtils.isNotFastClick()) {
                                            if (ProjectUtil.isNetworkAvailable(NewsTItleListActivity.this)) {
                                                Intent intent = new Intent(NewsTItleListActivity.this, InformationDetailsActivity.class);
                                                intent.putExtra("url", list.get(position).getUrl());
                                                intent.putExtra("title", list.get(position).getTitle());
                                                startActivity(intent);
                                            } else {
                                                Toast.makeText(NewsTItleListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            } else {
                                // A non-zero code shows the empty state only for a first page; for
                                // a later page it is reported as no more data.
                                if (article_id.equals("")) {
                                    no_date.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(NewsTItleListActivity.this, "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed body is handled like a network error: the empty state
                            // appears only for a first-page request.
                            if (article_id.equals("")) {
                                no_date.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }
}

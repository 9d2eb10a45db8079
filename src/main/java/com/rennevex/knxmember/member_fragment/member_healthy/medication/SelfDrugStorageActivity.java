/*
 * Shows a pull-to-refresh list of drugs loaded from the server's drug-list endpoint. When the
 * screen was opened without a "tag" extra, tapping a row sends that drug's fields back to the
 * caller with result code 10 and closes the screen. Each onResume reloads the first page into the
 * shared datas list, which the inner adapter renders. Pulling up appends the next page, using the
 * last loaded drug_id as the cursor, while pulling down only dismisses the spinner. Both add
 * buttons open SelfAdministeredDrugsActivity with an empty drug name.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.YaoPinKuBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自服用药药品库 的Activity
 */
public class SelfDrugStorageActivity extends Activity {
    /**
     * Backing list shared by the adapter, the click handler and both network callbacks; initHttp
     * replaces its contents and initHttpShangLa appends to them.
     */
    private List<YaoPinKuBean.DatasBean> datas = new ArrayList<YaoPinKuBean.DatasBean>();
    private YaoPinKuAdapter adapter;
    private PullToRefreshListView lv_yaopinku;
    private RelativeLayout rl_kongshuju;
    private static final String cacheFileName = "yaopinku.txt";
    private List<YaoPinKuBean.DatasBean> cacheDatas = new ArrayList<YaoPinKuBean.DatasBean>();
    /**
     * Read from the "tag" extra; when it is non-null, row taps are ignored and nothing is returned
     * to the caller.
     */
    private String drugTag;
    /**
     * Sent as the is_optional parameter on both the first-page and the next-page requests, so
     * every page is filtered the same way.
     */
    private String is_optional = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_self_drug_storage);
        drugTag = getIntent().getStringExtra("tag");
        findViewById(R.id.activity_yaopinku_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //自定义用药
        findViewById(R.id.addDrug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain startActivity rather than startActivityForResult, so this screen gets
                // nothing back directly; the list is refreshed by the reload in onResume when the
                // user returns.
                Intent intent = new Intent(SelfDrugStorageActivity.this, SelfAdministeredDrugsActivity.class);
                intent.putExtra("drug_name", "");
                startActivity(intent);
            }
        });
        findViewById(R.id.add_administered_drug_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelfDrugStorageActivity.this, SelfAdministeredDrugsActivity.class);
                intent.putExtra("drug_name", "");
                startActivity(intent);
            }
        });

        // Must run before the item listener below is attached, because it assigns lv_yaopinku; it
        // also creates the adapter that the onResume request later notifies.
        initView();

        lv_yaopinku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The fast-click guard and the null tag must both hold, so double taps and the
                // tagged mode both fall through without returning a result.
                if (OnClickUtils.isNotFastClick() && drugTag==null)
                {
                    Intent intent = new Intent();
                    // Rows are read at position-1, so a tap on the first drug row arrives as
                    // position 1 and maps to datas.get(0). With drug "A" and trade name "B" the
                    // name sent back is "A(B)"; an empty or null trade name sends just "A".
                    if(datas.get(position-1).getTrade_name() == null || "".equals(datas.get(position-1).getTrade_name()))//判断是否存在商品名
                        intent.putExtra("drug_name", datas.get(position-1).getDrug_name());
                    else
                        intent.putExtra("drug_name",datas.get(position-1).getDrug_name() +"("+datas.get(position-1).getTrade_name()+")");

                    intent.putExtra("drug_code", datas.get(position-1).getDrug_code());
                    intent.putExtra("drug_spec",datas.get(position-1).getDrug_spec());
                    intent.putExtra("dose_units",datas.get(position-1).getDose_units());
                    intent.putExtra("administration",datas.get(position-1).getAdministration());
                    intent.putExtra("firm_id",datas.get(position-1).getFirm_id());
                    intent.putExtra("units",datas.get(position-1).getUnits());
                    // Result code 10 is the value the caller receives; finish() delivers it along
                    // with the extras above.
                    setResult(10, intent);
                    finish();
                }
            }
        });


    }

    /**
     * Runs on the first show and on every return to this screen, so any pages appended by pulling
     * up are replaced by a fresh first page each time.
     */
    @Override
    protected void onResume() {
        //从网络得到数据完成界面的渲染
        initHttp();

        super.onResume();
    }

    private void initView() {
        rl_kongshuju = findViewById(R.id.rl_kongshuju);
        adapter = new YaoPinKuAdapter();
        lv_yaopinku = (PullToRefreshListView) findViewById(R.id.lv_yaopinku);
        ListView refreshableView = lv_yaopinku.getRefreshableView();
        refreshableView.setAdapter(adapter);
        // BOTH enables pulling from the top and from the bottom; the listener below tells them
        // apart with isHeaderShown.
        lv_yaopinku.setMode(PullToRefreshBase.Mode.BOTH);

        lv_yaopinku.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top never refetches; it only closes the spinner after 1000 ms.
                if (refreshView.isHeaderShown()) {
                    lv_yaopinku.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_yaopinku.onRefreshComplete();
                        }
                    }, 1000);

                    if (refreshView.isRefreshing()) {
                        refreshView.setRefreshing(false);
                    }
                } else if (datas.isEmpty()) {
                    // nothing loaded yet, so there is no last drug id to page from
                    lv_yaopinku.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lv_yaopinku.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    // Uses the drug_id of the last loaded row as the paging cursor. For example,
                    // if 20 rows are loaded, the id of datas.get(19) is sent.
                    initHttpShangLa(datas.get(datas.size() - 1).getDrug_id());
                }
            }
        });
    }

    /**
     * Posts the same request as initHttp plus drug_id, and appends the returned rows rather than
     * replacing them. A page with no rows leaves the list unchanged.
     */
    private void initHttpShangLa(final String id) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getDrugList(this))
                .addParams("is_optional",is_optional)
                .addParams("drug_id", id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {

                // The body is read into a String here and handed to onResponse as an Object, which
                // converts it back with toString().
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Shows a fixed error message and closes the pull-up spinner after a 1000 ms
                // delay, so the indicator does not stay visible.
                Toast.makeText(SelfDrugStorageActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                lv_yaopinku.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_yaopinku.onRefreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onResponse(Object response, int id) {
                // Closes the spinner immediately on any response, before parsing, so a bad code or
                // a JSON parse failure still ends the refresh.
                lv_yaopinku.onRefreshComplete();
                String result = response.toString();
                Log.e("-------", "---" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    if (code == 0) {
                        YaoPinKuBean yaoPinKuBean = new Gson().fromJson(result, YaoPinKuBean.class);
                        // New rows go to the end of datas, so rows already shown keep their
                        // positions and the next cursor becomes the last new row's id.
                        for (int j = 0; j < yaoPinKuBean.getDatas().size(); j++) {
                            datas.add(yaoPinKuBean.getDatas().get(j));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        String msg = object.optString("msg");
                        Toast.makeText(SelfDrugStorageActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the first page with no drug_id. A JSON parse failure is only printed, leaving the
     * current list and empty view as they were.
     */
    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getDrugList(this))
                .addParams("is_optional",is_optional)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {

                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the pull-up request, a failure here only shows the toast and leaves the
                // list and empty view untouched.
                Toast.makeText(SelfDrugStorageActivity.this, "\u7f51\u7edc\u8bf7\u6c42\u5f02\u5e38", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String result = response.toString();
                Log.e("-------", "========" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.optInt("code");
                    if (code == 0) {

                        // The empty view is hidden even when the returned page has no rows, so a
                        // successful but empty page shows a blank list rather than the empty view.
                        rl_kongshuju.setVisibility(View.GONE);
                        YaoPinKuBean yaoPinKuBean = new Gson().fromJson(result, YaoPinKuBean.class);
                        // Clearing before the copy replaces the whole list, including any pages
                        // that were appended earlier.
                        datas.clear();
                        for (int j = 0; j < yaoPinKuBean.getDatas().size(); j++) {
                            datas.add(yaoPinKuBean.getDatas().get(j));
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // For any nonzero code the list is emptied and the empty view is shown.
                        // The soft keyboard is hidden before this.
                        datas.clear();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        adapter.notifyDataSetChanged();
                        rl_kongshuju.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Renders datas directly, so every change to that list must be followed by
     * notifyDataSetChanged, as both callbacks do.
     */
    class YaoPinKuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; no drug identifier is used here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the view tag, so the four findViewById
            // lookups run only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SelfDrugStorageActivity.this, R.layout.item_drug_storage1, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_yaopin);
                holder.firm_id = (TextView) convertView.findViewById(R.id.firm_id);
                holder.administration = (TextView) convertView.findViewById(R.id.administration);
                holder.tv_zuixiaojiliang_danwei = (TextView) convertView.findViewById(R.id.tv_zuixiaojiliang_danwei);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Builds the same "name(trade)" text that the click handler returns, falling back to
            // the bare drug name when the trade name is null or empty.
            if (datas.get(position).getTrade_name() != null && !"".equals(datas.get(position).getTrade_name())) {
                holder.tv.setText(datas.get(position).getDrug_name()+ "(" + datas.get(position).getTrade_name() + ")");

            } else {
                holder.tv.setText(datas.get(position).getDrug_name());
            }

            // A null or empty firm_id shows a fixed placeholder text instead of leaving the old
            // text from a recycled row.
            if (datas.get(position).getFirm_id() != null && !"".equals(datas.get(position).getFirm_id())) {
                holder.firm_id.setText(datas.get(position).getFirm_id());
            }else{
                holder.firm_id.setText("\u672a\u586b\u5199\u836f\u54c1\u5382\u5bb6");


            }
            holder.administration.setText(datas.get(position).getAdministration());
            // With a spec, the row shows spec and units joined by a slash, e.g. "0.25g" and "box"
            // give "0.25g/box"; without one, it shows only the units.
            if (datas.get(position).getDrug_spec() != null && !"".equals(datas.get(position).getDrug_spec())) {
                holder.tv_zuixiaojiliang_danwei.setText(datas.get(position).getDrug_spec()+"/"+ datas.get(position).getUnits());
            } else {
                holder.tv_zuixiaojiliang_danwei.setText(datas.get(position).getUnits());
            }


            return convertView;
        }

        /**
         * Caches the four text views of one row layout so that getView can refill them without
         * repeating the lookups.
         */
        class ViewHolder {
            TextView tv;
            TextView firm_id;
            TextView administration;
            TextView tv_zuixiaojiliang_danwei;

        }
    }
}

/*
 * Android screen that lets the user pick a drug, either from a history of earlier picks kept in a
 * private cache file or from a server-side drug list, and hands the pick back to the caller as an
 * activity result. On start, the history JSON is parsed into cacheDatas and copied into datas,
 * which the list adapter shows. The search button posts the trimmed text to the drug-list endpoint
 * and replaces datas with the results. Pulling up at the list bottom posts again with the last
 * row's drug_id and appends the next page. Tapping a row sets the result, prepends the drug to the
 * history and rewrites the cache file before finishing; a drug chosen in SelfDrugStorageActivity
 * is passed back the same way.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.YaoPinKuBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.FileUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：药品库
 */
public class DrugStorageActivity extends Activity {
    /**
     * Pull-to-refresh wrapper around the ListView; the item-click handler reads datas at
     * position-1 rather than position.
     */
    private PullToRefreshListView lv_yaopinku;
    /**
     * Rows the adapter shows. It holds a copy of the history on start, is replaced by a successful
     * search, and is extended by each page loaded on pull-up.
     */
    private List<YaoPinKuBean.DatasBean> datas = new ArrayList<YaoPinKuBean.DatasBean>();
    /**
     * Pick history, newest first, with at most one entry per drug_id. It is serialized whole with
     * Gson into cacheFileName each time it grows.
     */
    private List<YaoPinKuBean.DatasBean> cacheDatas = new ArrayList<YaoPinKuBean.DatasBean>();
    private YaoPinKuAdapter adapter;
    private EditText et_name;
    private static final String cacheFileName = "yaopinku.txt";
    private RelativeLayout rl_kongshuju;
    /**
     * Header label over the list. Searching sets it to "搜索结果", and the pull-up handler compares
     * its text with "历史搜索" to decide whether paging applies.
     */
    private TextView tv_zuijinxuanze;
    private Button add_administered_drug_name;
    private TextView add_administered_drug;
    private ImageView iv_delete_history;
    private TextView drug_text1;
    /**
     * Sent as the is_optional parameter of every drug-list request; nothing here changes it, so
     * requests always carry "0".
     */
    private String is_optional = "0";
    /**
     * Trimmed text of the search whose results are currently held in datas; used for paging.
     */
    private String searchName = "";
    private Button tv_search;
    /**
     * Used both as the request code when starting SelfDrugStorageActivity and as the result code
     * this screen sets for its caller.
     */
    private static final int REQUEST_YAOPINKU = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏文字颜色
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_drug_storage);
        //标题栏返回按钮
        findViewById(R.id.activity_yaopinku_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run first: it creates the adapter, the empty-state layout and tv_search,
        // which the cache loading below and initListener dereference.
        initView();
        initListener();
        String cache = FileUtil.getCache(this, cacheFileName);
        // A null or empty cache means there is no history, so the empty-state layout keeps its
        // default visibility.
        if (!"".equals(cache) && cache != null) {
            rl_kongshuju.setVisibility(View.GONE);
            try {
                // Each cached object is rebuilt field by field with optString, which yields "" for
                // a missing key. trade_name is set separately because the constructor has no
                // parameter for it.
                JSONArray jsonArray = new JSONArray(cache);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    String administration = jsonObject.optString("administration");
                    String dose_per_unit = jsonObject.optString("dose_per_unit");
                    String dose_units = jsonObject.optString("dose_units");
                    String drug_code = jsonObject.optString("drug_code");
                    String drug_form = jsonObject.optString("drug_form");
                    String drug_id = jsonObject.optString("drug_id");
                    String drug_name = jsonObject.optString("drug_name");
                    String drug_spec = jsonObject.optString("drug_spec");
                    String firm_id = jsonObject.optString("firm_id");
                    String img = jsonObject.optString("img");
                    String indication = jsonObject.optString("indication");
                    String units = jsonObject.optString("units");
                    //商品名
                    String trade_name = jsonObject.optString("trade_name");
                    YaoPinKuBean.DatasBean datasBean = new YaoPinKuBean.DatasBean(administration, dose_per_unit, dose_units, drug_code, drug_form, drug_id, drug_name, drug_spec, firm_id, img, indication, units);
                    datasBean.setTrade_name(trade_name);

                    cacheDatas.add(datasBean);
                }
                // datas receives the same bean objects as cacheDatas, so the history is what is
                // listed on start. On a JSONException, beans parsed before the bad entry stay in
                // cacheDatas but are not copied into datas.
                datas.addAll(cacheDatas);

                adapter.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        lv_yaopinku.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // OnClickUtils.isNotFastClick gates the handler so a rapid second tap does not set
                // the result or write the cache twice.
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent=new Intent();
                    // The returned name matches what the row shows: drug name "A" with trade name
                    // "B" becomes "A(B)", and an empty or null trade name leaves just "A".
                    if(!"".equals(datas.get(position-1).getTrade_name())&&datas.get(position-1).getTrade_name()!=null){
                        intent.putExtra("drug_name",datas.get(position-1).getDrug_name()+"("+datas.get(position-1).getTrade_name()+")");
                    }else{
                        intent.putExtra("drug_name",datas.get(position-1).getDrug_name());
                    }
                    intent.putExtra("drug_code",datas.get(position-1).getDrug_code());
                    intent.putExtra("drug_spec",datas.get(position-1).getDrug_spec());
                    intent.putExtra("dose_units",datas.get(position-1).getDose_units());
                    intent.putExtra("administration",datas.get(position-1).getAdministration());
                    intent.putExtra("firm_id",datas.get(position-1).getFirm_id());
                    intent.putExtra("units",datas.get(position-1).getUnits());
                    // Six more fields go back alongside the name, all under result code 10, which
                    // the caller receives once finish() runs below.
                    setResult(REQUEST_YAOPINKU,intent);
                    // History is deduplicated by drug_id. Picking a drug that is already listed
                    // leaves the history order and the cache file unchanged.
                    boolean isRepart=false;
                    for (int q = 0; q < cacheDatas.size(); q++) {
                        if(datas.get(position-1).getDrug_id().equals(cacheDatas.get(q).getDrug_id())){
                            isRepart=true;
                            break;
                        }
                    }
                    if(!isRepart){
                        // Inserting at index 0 keeps the newest pick first. The whole list is
                        // re-serialized, overwriting the previous cache file content.
                        cacheDatas.add(0,datas.get(position-1));
                        Gson gson = new Gson();
                        String s = gson.toJson(cacheDatas);
                        FileUtil.setCache(s, DrugStorageActivity.this, cacheFileName, Context.MODE_PRIVATE);
                    }
                    finish();
                }

            }
        });

    }

    /**
     * Wires the search button. It relies on initView having already assigned tv_search.
     */
    private void initListener() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the soft keyboard from whichever view has focus; it is skipped when
                // nothing is focused.
                if (getCurrentFocus() != null) {
                    InputMethodManager manager = ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Only fully empty input is rejected with a toast. Both inner branches send the
                // trimmed text, so input made only of spaces is posted as an empty drug_name.
                if (!"".equals(et_name.getText().toString())) {
                    tv_zuijinxuanze.setText("搜索结果");
                    // While results are shown, the delete-history icon is hidden, since deleting
                    // applies to the history.
                    iv_delete_history.setVisibility(View.GONE);
                    if (!"".equals(et_name.getText().toString().trim())) {
                        initHttp(et_name.getText().toString().trim());
                    } else {
                        initHttp(et_name.getText().toString().trim());
                    }

                } else {
                    Toast.makeText(DrugStorageActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private void initView() {
        rl_kongshuju = (RelativeLayout) findViewById(R.id.rl_kongshuju);
        drug_text1 = (TextView) findViewById(R.id.drug_text1);
        adapter = new YaoPinKuAdapter();
        lv_yaopinku = (PullToRefreshListView) findViewById(R.id.lv_yaopinku);
        ListView refreshableView = lv_yaopinku.getRefreshableView();
        refreshableView.setAdapter(adapter);
        // BOTH enables pull-down from the header and pull-up from the footer. The listener below
        // tells them apart with isHeaderShown.
        lv_yaopinku.setMode(PullToRefreshBase.Mode.BOTH);

        lv_yaopinku.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down reloads nothing. It only closes the refresh indicator after one second
                // and clears a refreshing state still in progress.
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
                } else {

                    //是否是搜索历史
                    if (tv_zuijinxuanze.getText().toString().trim().equals("历史搜索")) {
                        lv_yaopinku.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                lv_yaopinku.onRefreshComplete();
                            }
                        }, 1000);

                    } else {
                        // searchName is set only by a successful search, so paging needs a search
                        // that returned code 0 and at least one row to take the last drug_id from.
                        // Otherwise the indicator is closed on the next message-loop turn.
                        if (!"".equals(searchName) && !datas.isEmpty()) {
                            // Paging is keyed on the drug_id of the last row shown, sent together
                            // with the text of the search that produced the shown results.
                            initHttpShangLa(searchName, datas.get(datas.size() - 1).getDrug_id());
                        } else {
                            lv_yaopinku.post(new Runnable() {
                                @Override
                                public void run() {

                                    lv_yaopinku.onRefreshComplete();
                                }
                            });
                        }
                    }
                }
            }
        });

        tv_search = (Button) findViewById(R.id.tv_search);
        add_administered_drug_name = (Button) findViewById(R.id.add_administered_drug_name);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_zuijinxuanze = (TextView) findViewById(R.id.tv_zuijinxuanze);
        add_administered_drug = (TextView) findViewById(R.id.add_administered_drug);
        iv_delete_history = (ImageView) findViewById(R.id.iv_delete_history);
        // Deleting history asks for confirmation in a custom dialog built from the dialog_delete
        // layout.
        iv_delete_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.dialog_delete, null);
                TextView tv_content = (TextView) layout.findViewById(R.id.tv_content);

                tv_content.setText("确定删除历史搜索？");
                Button tv_cancel = (Button) layout.findViewById(R.id.btn_cancel);
                Button tv_queding = (Button) layout.findViewById(R.id.btn_confirm);
                final AlertDialog dialog_delete = new AlertDialog.Builder(DrugStorageActivity.this)
                        .setView(layout)
                        .show();
                Display defaultDisplay = getWindowManager().getDefaultDisplay();
                Window window = dialog_delete.getWindow();
                // The dialog is sized to wrap its content after show(), once its window exists.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_delete.dismiss();
                    }
                });

                tv_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_delete.dismiss();
                        // Confirming clears the in-memory history, writes an empty string to the
                        // cache file (which onCreate treats as no history) and empties the shown
                        // rows.
                        cacheDatas.removeAll(cacheDatas);
                        FileUtil.setCache("", DrugStorageActivity.this, cacheFileName, Context.MODE_PRIVATE);
                        datas.removeAll(datas);
                        adapter.notifyDataSetChanged();

                    }
                });

            }
        });

        add_administered_drug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the own-drug screen for result; a drug chosen there comes back through
                // onActivityResult and is passed on to this screen's caller.
                Intent intent = new Intent(DrugStorageActivity.this, SelfDrugStorageActivity.class);
                startActivityForResult(intent, REQUEST_YAOPINKU);
            }
        });
    }

    /**
     * Fetches the next page for the current search. It posts the same parameters as initHttp, but
     * with the drug_id of the last shown row as the paging key, and appends rather than replaces.
     */
    private void initHttpShangLa(String drug_name, String drug_id) {
        String shangpinming = Urls.HOST + Urls.getDrugList(this);
        OkHttpUtils
                .post()
                .url(shangpinming)
                .addParams("drug_name", drug_name)
                .addParams("drug_id",drug_id)
                .addParams("is_optional", is_optional)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read to a String on the request's worker side, and that
                        // String is what onResponse receives as its response argument.
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure, the pull-up indicator is still closed after one second so
                        // the list does not stay stuck in the loading state.
                        Toast.makeText(DrugStorageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                        lv_yaopinku.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                lv_yaopinku.onRefreshComplete();
                            }
                        }, 1000);
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The indicator is closed before parsing, so it also closes when the body
                        // is not valid JSON.
                        lv_yaopinku.onRefreshComplete();
                        String result = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            // A code of 0 means success. Its rows are appended after the existing
                            // ones, so the next pull-up keys on the new last row. Any other code
                            // shows the server's msg and leaves datas as it was.
                            if (code == 0) {
                                Gson gson = new Gson();
                                // 用Gson 直接转换成Bean对象
                                YaoPinKuBean yaoPinKuBean = gson.fromJson(result, YaoPinKuBean.class);
                                for (int i = 0; i < yaoPinKuBean.getDatas().size(); i++) {
                                    datas.add(yaoPinKuBean.getDatas().get(i));
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(DrugStorageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs a fresh search. An empty drug_id asks for the first page, and the result replaces
     * datas.
     */
    private void initHttp(final String drug_name) {
        String shangpinming = Urls.HOST + Urls.getDrugList(this);
        OkHttpUtils
                .post()
                .url(shangpinming)
                .addParams("drug_name", drug_name)
                .addParams("drug_id","")
                .addParams("is_optional", is_optional)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error, only a toast is shown and the list keeps whatever it
                        // displayed before.
                        Toast.makeText(DrugStorageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                rl_kongshuju.setVisibility(View.GONE);
                                add_administered_drug_name.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                // 用Gson 直接转换成Bean对象
                                YaoPinKuBean yaoPinKuBean = gson.fromJson(result, YaoPinKuBean.class);
                                // searchName is recorded only here, after success, so later
                                // pull-ups page through the text of the search whose results are
                                // actually listed.
                                searchName = drug_name;
                                datas.clear();
                                for (int i = 0; i < yaoPinKuBean.getDatas().size(); i++) {
                                    datas.add(yaoPinKuBean.getDatas().get(i));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no match, the list is emptied, which also stops pull-up
                                // paging since datas is empty. The empty-state layout and the add
                                // button are then shown.
                                datas.clear();
                                adapter.notifyDataSetChanged();
                                rl_kongshuju.setVisibility(View.VISIBLE);
                                add_administered_drug_name.setVisibility(View.VISIBLE);
                                drug_text1.setText("未查找到药品");
                                // Names longer than six characters are cut for the button label:
                                // "abcdefghi" gives 添加“abcdef…”, while "abc" gives 添加“abc”.
                                if (drug_name.length() > 6) {
                                    add_administered_drug_name.setText("添加“" + drug_name.substring(0, 6) + "…”");
                                } else {
                                    add_administered_drug_name.setText("添加“" + drug_name + "”");
                                }
                                // The listener is replaced on each failed search, so the button
                                // always opens SelfAdministeredDrugsActivity with the latest
                                // unmatched name. It is not started for result, so this screen
                                // stays open.
                                add_administered_drug_name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(DrugStorageActivity.this, SelfAdministeredDrugsActivity.class);
                                        intent.putExtra("drug_name", drug_name);
                                        startActivity(intent);
                                    }
                                });

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_YAOPINKU:
                // Only a result carrying code 10 and data is relayed; backing out of the own-drug
                // screen leaves this screen open.
                if(requestCode==REQUEST_YAOPINKU&&resultCode == REQUEST_YAOPINKU&&data!=null){
                    String drug_code = data.getStringExtra("drug_code");
                    String drug_name = data.getStringExtra("drug_name");
                    String drug_spec = data.getStringExtra("drug_spec");
                    String dose_units = data.getStringExtra("dose_units");
                    String firm_id = data.getStringExtra("firm_id");
                    String units = data.getStringExtra("units");
                    String administration = data.getStringExtra("administration");
                    // The seven extras are copied into a new Intent under the same result code as
                    // a row tap. The caller therefore handles both sources alike, and finish()
                    // then returns to it.
                    Intent intent=new Intent();
                    intent.putExtra("drug_name",drug_name);
                    intent.putExtra("drug_code",drug_code);
                    intent.putExtra("drug_spec",drug_spec);
                    intent.putExtra("dose_units",dose_units);
                    intent.putExtra("administration",administration);
                    intent.putExtra("firm_id",firm_id);
                    intent.putExtra("units",units);
                    setResult(REQUEST_YAOPINKU,intent);
                    finish();

                }
                break;
        }
    }

    /**
     * Adapter over datas. Row ids are simply list positions.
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // A new row view is inflated only when there is no recycled one; recycled rows reuse
            // the ViewHolder stored on their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(DrugStorageActivity.this, R.layout.item_drug_storage, null);
                holder.tv = ((TextView) view.findViewById(R.id.tv_yaopin));
                holder.tv_zuixiaojiliang_danwei = ((TextView) view.findViewById(R.id.tv_zuixiaojiliang_danwei));
                view.setTag(holder);
            } else {
                view = convertView;
                holder = ((ViewHolder) view.getTag());
            }

            // Uses the same "name(trade name)" format as the value returned on tap, so the label
            // matches what the caller receives.
            if(datas.get(position).getTrade_name()!=null&&!"".equals(datas.get(position).getTrade_name())){
                holder.tv.setText(datas.get(position).getDrug_name()+"("+datas.get(position).getTrade_name()+")");
            }else{
                holder.tv.setText(datas.get(position).getDrug_name());
            }
            // The second line joins spec and units with a slash, for example spec "0.25g" and
            // units "box" show "0.25g/box".
            holder.tv_zuixiaojiliang_danwei.setText(datas.get(position).getDrug_spec() + "/" + datas.get(position).getUnits());
            return view;
        }


        /**
         * Holds a row's two TextViews so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView tv;
            TextView tv_zuixiaojiliang_danwei;

        }
    }
}

/*
 * Loads the activation records from the server once when the screen is created and lists them, or
 * shows an empty-state view when the server returns none. initDatas posts without parameters and
 * parses a code-0 reply with Gson. It then replaces the datas field, which the inner adapter reads
 * directly for its count and rows. Any other code shows the server's msg as a toast.
 */
package com.rennevex.knxmember.member_fragment.news;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.JiHuoHistoryBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JiHuoHistoryActivity extends Activity {

    /**
     * Created only after a non-empty list arrives, so it stays null when there are no records.
     */
    private JiHuoHistoryAdapter adapter;
    private ListView lv_family_member;

    /**
     * Starts empty rather than null and is later replaced by the parsed list; the adapter reads
     * this field on every call, so replacing it changes what the list shows.
     */
    private List<JiHuoHistoryBean.DatasBean> datas = new ArrayList<>();
    private RelativeLayout relative_no_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_jihuo_history);
        PayAddActivity.addecgActivity(this);
        initView();
    }

    private void initView() {
        //退出
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_family_member = (ListView) findViewById(R.id.lv_family_member);
        //暂无数据
        relative_no_date = (RelativeLayout) findViewById(R.id.relative_no_date);

        // initDatas needs lv_family_member and relative_no_date assigned above, because its
        // callback writes to both.
        initDatas();
    }

    private void initDatas() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getActivate_List(JiHuoHistoryActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(JiHuoHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String str = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            int code = jsonObject.optInt("code");
                            // optInt gives 0 for a missing code, so such a body is still parsed as
                            // a list.
                            if (code == 0) {
                                JiHuoHistoryBean jiHuoHistoryBean = new Gson().fromJson(str, JiHuoHistoryBean.class);

                                // When datas is null neither branch touches the empty view, so it
                                // keeps whatever visibility the layout gave it.
                                if (jiHuoHistoryBean.getDatas() != null) {
                                    relative_no_date.setVisibility(View.GONE);
                                    datas = jiHuoHistoryBean.getDatas();
                                    // Example: three records give a size of 3, so a fresh adapter
                                    // is set on the list; an empty array instead shows the empty
                                    // view.
                                    if (datas.size() != 0) {
                                        adapter = new JiHuoHistoryAdapter();
                                        lv_family_member.setAdapter(adapter);
                                    } else {
                                        relative_no_date.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                String msg = jsonObject.optString("msg");
                                Toast.makeText(JiHuoHistoryActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON gets the same toast as a network failure.
                            Toast.makeText(JiHuoHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Reads the activity's datas field on each call, so it always shows the latest list assigned
     * by initDatas.
     */
    class JiHuoHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // Inflating with a null parent drops the item layout's root layout_* attributes, and
            // since convertView is not reused, each row gets a freshly inflated view.
            View inflate = getLayoutInflater().inflate(R.layout.item_jihuo_history, null);

            TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
            TextView tv_bianhao = (TextView) inflate.findViewById(R.id.tv_bianhao);
            TextView tv_youxiaoqi = (TextView) inflate.findViewById(R.id.tv_youxiaoqi);
            TextView tv_date = (TextView) inflate.findViewById(R.id.tv_date);

            tv_name.setText(datas.get(i).getName());
            tv_bianhao.setText("编号：" + datas.get(i).getActivate_code());
            // With start S and stop T the line reads "有效期：S至T"; an empty or null start leaves only
            // the label, whatever the stop date holds.
            if (!TextUtils.isEmpty(datas.get(i).getStart_date())) {
                tv_youxiaoqi.setText("有效期：" + datas.get(i).getStart_date() + "至" + datas.get(i).getStop_date());
            } else {
                tv_youxiaoqi.setText("有效期：");
            }
            tv_date.setText("激活日期：" + datas.get(i).getActivate_time());

            return inflate;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_bianhao;
            TextView tv_youxiaoqi;
            TextView tv_date;

        }
    }



}

/*
 * Loads the member's drug history from the server, lists it, and clears it after a confirmation.
 * Both requests share the datas list: initHttp() fills it once from onCreate, and clean() empties
 * it only after the server accepts. Each then calls show(), which refreshes the adapter and
 * switches between the list and the empty view. HistoryAdapter reads datas directly and shows each
 * entry's name, spec line and weekdays through AddDrugActivity.weekdayText().
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.FuYaoTiXingLieBiaoBean;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The drugs the member took before (reminders that were deleted), newest first, with a button that
 * clears this history.
 */
public class DragHistoryActivity extends Activity {
    /**
     * Read directly by HistoryAdapter and only changed in place, so the adapter always sees the
     * same list object.
     */
    private List<FuYaoTiXingLieBiaoBean.DatasBean> datas = new ArrayList<>();
    private HistoryAdapter adapter;
    private RelativeLayout rl_kongshuju;
    private TextView tv_clean;
    /**
     * Kept in a field so the yes and no listeners can dismiss the dialog they belong to.
     */
    private SelfDialog selfDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_drag_history);
        rl_kongshuju = findViewById(R.id.rl_kongshuju);
        tv_clean = findViewById(R.id.tv_clean);
        ListView lv_history = findViewById(R.id.lv_history);
        adapter = new HistoryAdapter();
        lv_history.setAdapter(adapter);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selfDialog = new SelfDialog(DragHistoryActivity.this);
                selfDialog.setMessage("确认清空用药历史？");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The dialog closes before the request, so clean() runs without it on
                        // screen.
                        selfDialog.dismiss();
                        clean();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
        });
        initHttp();
    }

    private void initHttp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getuse_drug_history(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(DragHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String json = response.toString();
                try {
                    JSONObject object = new JSONObject(json);
                    // Cleared before the code is checked, so a failed response shows the empty
                    // view rather than stale rows.
                    datas.clear();
                    if (object.optInt("code") == 0) {
                        // The whole response is parsed again with Gson into
                        // FuYaoTiXingLieBiaoBean; a null datas array is treated as empty.
                        List<FuYaoTiXingLieBiaoBean.DatasBean> list = new Gson().fromJson(json, FuYaoTiXingLieBiaoBean.class).getDatas();
                        if (list != null) {
                            datas.addAll(list);
                        }
                    }
                    show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void clean() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getclean_drug_history(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(DragHistoryActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // Local rows are dropped only when the server reports success; otherwise its
                    // message is shown and the list stays.
                    if (object.optInt("code") == 0) {
                        datas.clear();
                        show();
                    } else {
                        Toast.makeText(DragHistoryActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show() {
        adapter.notifyDataSetChanged();
        // The empty view and the clean button are opposites: with nothing to clear, the clean
        // button is hidden.
        rl_kongshuju.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        tv_clean.setVisibility(datas.isEmpty() ? View.GONE : View.VISIBLE);
    }

    class HistoryAdapter extends BaseAdapter {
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
            // The ListView reuses rows, so every field is set again on each call.
            if (convertView == null) {
                convertView = View.inflate(DragHistoryActivity.this, R.layout.item_drag_history, null);
            }
            FuYaoTiXingLieBiaoBean.DatasBean bean = datas.get(position);
            ((TextView) convertView.findViewById(R.id.tv_yaopin_name)).setText(bean.getName());
            // Builds the same spec line as AddDrugActivity.showDrug() but also treats a null spec
            // as empty: spec "10mg" with units "片" gives "10mg/片", and no spec gives the units
            // alone.
            String spec = bean.getDrug_spec() == null || "".equals(bean.getDrug_spec())
                    ? bean.getUnits() : bean.getDrug_spec() + "/" + bean.getUnits();
            ((TextView) convertView.findViewById(R.id.tv_guige_fuyaofangshi)).setText(
                    bean.getAdministration() == null ? spec : spec + "  " + bean.getAdministration());
            ((TextView) convertView.findViewById(R.id.tv_fuyao_pinci)).setText("用药频次：" + AddDrugActivity.weekdayText(bean.getFrequency()));
            return convertView;
        }
    }
}

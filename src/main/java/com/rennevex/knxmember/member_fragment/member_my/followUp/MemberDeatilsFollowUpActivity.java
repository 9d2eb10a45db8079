/*
 * Shows the member's follow-up schemes as a list and reloads them from the server each time the
 * screen resumes. initData posts the request, shows a LoadingDialog, parses the JSON reply with
 * Gson and refills the shared datas list in place. The inner adapter reads that same list, and the
 * empty-state view is toggled to match it. Tapping a row opens FollowUpDetailsActivity with
 * request code 1, and a RESULT_OK return triggers another reload. The datas field, the adapter and
 * the load dialog are shared between the click handler, the network callback and the adapter.
 */
package com.rennevex.knxmember.member_fragment.member_my.followUp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MemberDetailsFollowupBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MemberDeatilsFollowUpActivity extends Activity {

    private ListView lv_followup;
    private MemberFollowUpAdapter adapter;
    /**
     * The only list the adapter and click handler read. It is cleared and refilled in place, never
     * replaced, so the adapter always sees the current rows.
     */
    private List<MemberDetailsFollowupBean.DatasBean> datas = new ArrayList<>();
    /**
     * Holds the currently shown loading dialog. load() replaces it, and both network callbacks
     * dismiss it.
     */
    private LoadingDialog load;
    /**
     * Empty-state view, made visible when the reply has no rows or a non-zero code.
     */
    private RelativeLayout rl_kongshuju;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_member_deatils_follow_up);
        initView();
    }

    /**
     * Reloading here rather than in onCreate also refreshes the list whenever the user comes back
     * from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_kongshuju = findViewById(R.id.rl_kongshuju);
        lv_followup = (ListView) findViewById(R.id.lv_followup);
        // The adapter is attached before any data arrives, so the list starts with zero rows until
        // the first reply.
        adapter = new MemberFollowUpAdapter();
        lv_followup.setAdapter(adapter);
        lv_followup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(MemberDeatilsFollowUpActivity.this, FollowUpDetailsActivity.class);
                    // position indexes datas directly, which matches the row tapped because the
                    // adapter draws from the same list in the same order.
                    intent.putExtra("scheme_exec_id", datas.get(position).getScheme_exec_id());
                    intent.putExtra("status", datas.get(position).getStatus());
                    // Request code 1 is what onActivityResult checks before reloading.
                    startActivityForResult(intent, 1);

                }
            }
        });
    }

    /**
     * Fetches the scheme list. The dialog is shown first and dismissed in either callback, so a
     * failed request never leaves it on screen.
     */
    private void initData() {
        load();
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getPackageSchemeList(this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // The body can be read only once, so it is turned into a String here and
                        // passed on to onResponse as an Object.
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(MemberDeatilsFollowUpActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int i) {
                        // response is the String returned by parseNetworkResponse, so toString()
                        // yields the raw JSON.
                        String json = response.toString();
                        if (load != null) {
                            load.dismiss();
                        }
                        MemberDetailsFollowupBean memberDetailsFollowupBean = new Gson().fromJson(json, MemberDetailsFollowupBean.class);
                        //code==0，成功
                        if (memberDetailsFollowupBean.getCode() == 0) {
                            // Clearing before addAll keeps repeated resumes from stacking
                            // duplicate rows. For example, two loads of 3 rows still leave 3 rows.
                            datas.clear();
                            // A null datas array in a successful reply counts as an empty list, so
                            // the empty-state view is shown.
                            if (memberDetailsFollowupBean.getDatas() != null) {
                                datas.addAll(memberDetailsFollowupBean.getDatas());
                            }
                            // Example: 4 rows hide the empty view, and 0 rows show it.
                            if (datas != null && datas.size() > 0) {
                                rl_kongshuju.setVisibility(View.GONE);
                            } else {
                                rl_kongshuju.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // 请求不成功时展示空数据
                            datas.clear();
                            rl_kongshuju.setVisibility(View.VISIBLE);
                        }
                        // On a non-zero code the list is cleared, so no previous rows are
                        // drawn together with the empty-state view.
                        if (adapter != null && datas != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 加载框
     */
    private void load() {
        // Each call dismisses any previous dialog before creating a new one and overwriting the
        // field, so no earlier dialog is left on screen.
        if (load != null) {
            load.dismiss();
        }
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Inner class so it can read the outer datas list without a copy. getCount follows its size on
     * every notifyDataSetChanged.
     */
    class MemberFollowUpAdapter extends BaseAdapter {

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
            ViewHolder holder;
            // Inflates a row only when there is no recycled view, and caches its child views in a
            // ViewHolder stored as the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_member_details_followup, null);
                holder.rl_background = (RelativeLayout) convertView.findViewById(R.id.rl_background);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_biaoshi = (TextView) convertView.findViewById(R.id.tv_biaoshi);
                holder.tv_fangan_name = (TextView) convertView.findViewById(R.id.tv_fangan_name);
                holder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
                holder.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
                holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
                holder.tv_fuwubao_name = (TextView) convertView.findViewById(R.id.tv_fuwubao_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Status "1" is in progress (blue), "2" ended (grey), "3" stopped by the doctor (grey)
            // and "0" not yet started (yellow). No branch runs for any other value, so a recycled
            // row keeps the previous row's background and label.
            String str = datas.get(position).getStatus();
            if ("1".equals(str)) {
                holder.rl_background.setBackgroundResource(R.drawable.bg_02befd_r5);
                holder.tv_biaoshi.setText("进行中");
                holder.tv_biaoshi.setBackgroundResource(R.drawable.bg_login);
            } else if ("2".equals(str)) {
                holder.rl_background.setBackgroundResource(R.drawable.bg_e1e1e1_r5);
                holder.tv_biaoshi.setText("已结束");
                holder.tv_biaoshi.setBackgroundResource(R.drawable.bg_e1e1e1_r5);
            } else if ("3".equals(str)) {
                holder.rl_background.setBackgroundResource(R.drawable.bg_e1e1e1_r5);
                holder.tv_biaoshi.setText("医生终止");
                holder.tv_biaoshi.setBackgroundResource(R.drawable.bg_e1e1e1_r5);
            } else if ("0".equals(str)) {
                holder.rl_background.setBackgroundResource(R.drawable.bg_f6c668_r5);
                holder.tv_biaoshi.setText("待开始");
                holder.tv_biaoshi.setBackgroundResource(R.drawable.bg_f6c668_r5);
            }


            // Builds the period text, for example "start - stop", from the two date strings as
            // returned.
            holder.tv_time.setText(datas.get(position).getStart_date() + " - " + datas.get(position).getStop_time());
            holder.tv_fangan_name.setText(datas.get(position).getScheme_name());
            holder.tv_doctor_name.setText("主管医生：" + datas.get(position).getDoctor_name());
            holder.tv_keshi.setText("科室：" + datas.get(position).getDept_name());
            holder.tv_hospital.setText("医院：" + datas.get(position).getHospital_name());
            holder.tv_fuwubao_name.setText("服务包：" + datas.get(position).getSubject());
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_background;
            TextView tv_time;
            TextView tv_biaoshi;
            TextView tv_fangan_name;
            TextView tv_doctor_name;
            TextView tv_keshi;
            TextView tv_hospital;
            TextView tv_fuwubao_name;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen launched with request code 1 reloads
        // here. onResume then runs as well, and load() dismisses the earlier dialog.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            initData();
        }
    }
}

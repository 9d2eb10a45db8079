/*
 * Shows the member's service packages fetched with status "1" in a list, with an empty-state panel
 * and a link to a companion screen that asks for status "2". Each time the activity resumes,
 * initDatas posts to the service-list endpoint, parses the reply and replaces the shared datas
 * field. The inner adapter reads that field directly, so replacing it and calling
 * notifyDataSetChanged is what refreshes the rows. Every row shows a name, remaining and total
 * counts, a date range, a source badge and an optional insurance button. The button's type decides
 * between a confirmation dialog and opening a detail page directly.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NowServiceBean;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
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

/*
 * 当前服务包
 */
public class NowServiceActivity extends Activity {

    /**
     * Empty-state panel: shown when the reply has no list or an empty list, hidden when rows
     * exist.
     */
    private RelativeLayout relative_no_date;
    private RelativeLayout rl_shixiao;
    private ListView lv_family_member;
    /**
     * Rows backing the adapter. It starts empty so getCount is 0 before the first reply, and each
     * successful load replaces it as a whole rather than changing it in place.
     */
    private List<NowServiceBean.DatasBean> datas = new ArrayList<>();
    /**
     * Null until a reply carries at least one row; each non-empty reply creates a new instance and
     * sets it on the list view.
     */
    private JiHuoHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_now_service);
        PayAddActivity.addecgActivity(this);

        // Views must be bound here before onResume triggers initDatas, because the response
        // handler writes to relative_no_date and lv_family_member.
        initView();
    }

    private void initView() {
        //返回箭头
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //NODATA
        relative_no_date = findViewById(R.id.relative_no_date);
        //LISTVIEW
        lv_family_member = findViewById(R.id.lv_family_member);
        //失效服务
        rl_shixiao = findViewById(R.id.rl_shixiao);
        // Opens the status "2" list; when the user comes back, onResume reloads this list.
        rl_shixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NowServiceActivity.this, NowServiceOutActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate refreshes the list each time the screen returns
        // to the foreground, for example after the status "2" screen or a policy page closes.
        initDatas();

    }

    //            拉取列表数据
    private void initDatas() {
        // The endpoint path comes from Urls using this context; status "1" selects which packages
        // the server returns.
        OkHttpUtils.post().url(Urls.HOST + Urls.getService_Use_List(NowServiceActivity.this))
                .addParams("status", "1")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // The raw body text returned here is what onResponse receives as its Object
                // argument.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(NowServiceActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String json = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 when "code" is absent, so only an explicit non-zero code
                    // takes the branch that toasts the server's msg.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // The same body is parsed twice: JSONObject for the code check, then Gson
                        // for the typed list.
                        NowServiceBean nowServiceBean = new Gson().fromJson(json, NowServiceBean.class);
                        if (nowServiceBean.getDatas() != null) {
                            relative_no_date.setVisibility(View.GONE);
                            // Replacing the field is enough for an existing adapter, because its
                            // methods read datas from the activity on every call.
                            datas = nowServiceBean.getDatas();
                            if (datas.size() != 0) {
                                adapter = new NowServiceActivity.JiHuoHistoryAdapter();
                                lv_family_member.setAdapter(adapter);
                            } else {
                                // An empty list keeps any earlier adapter bound; the notify below
                                // then makes it report zero rows.
                                relative_no_date.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Resetting to an empty list makes an existing adapter show no rows
                            // instead of the previous reply's rows.
                            datas = new ArrayList<>();
                            relative_no_date.setVisibility(View.VISIBLE);
                        }
                        // Null only before the first non-empty reply, when nothing is bound that
                        // needs refreshing.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(NowServiceActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is logged and reported, and the list keeps what it
                    // showed before.
                    e.printStackTrace();
                    Toast.makeText(NowServiceActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    class JiHuoHistoryAdapter extends BaseAdapter {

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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and ignores the recycled view, so every field below is
            // set from scratch for position i.
            View inflate = getLayoutInflater().inflate(R.layout.item_now_service, null);

            TextView tv_name = inflate.findViewById(R.id.tv_name);
            TextView tv_cishi = inflate.findViewById(R.id.tv_cishi);
            TextView tv_all_count = inflate.findViewById(R.id.tv_all_count);
            TextView tv_date = inflate.findViewById(R.id.tv_date);
            ImageView iv_ = inflate.findViewById(R.id.iv_);
            ImageView iv_v1 = inflate.findViewById(R.id.iv_v1);
            Button button_v1 = inflate.findViewById(R.id.button_v1);

            tv_name.setText(datas.get(i).getItem_name());

            // Both counts are parsed as integers, and 999 or more in either one means unlimited.
            // Example: num "3" with total "10" gives "3次"; num "3" with total "999" gives "无限次".
            if(Integer.parseInt(datas.get(i).getNum())<999 && Integer.parseInt(datas.get(i).getTotal_num())<999){
                tv_cishi.setText(datas.get(i).getNum() + "次");
            }else{
                tv_cishi.setText("无限次");
            }
            // Only the total decides this cell: "999" or "1200" shows "无限", while "10" shows "10".
            if (Integer.parseInt(datas.get(i).getTotal_num()) >= 999) {
                tv_all_count.setText("无限");
            } else {
                tv_all_count.setText(datas.get(i).getTotal_num());
            }

            // Without a start date the range is left blank, so no half-filled " 至 " text appears.
            if (!TextUtils.isEmpty(datas.get(i).getStart_date())) {
                tv_date.setText(datas.get(i).getStart_date() + " 至 " +
                        datas.get(i).getStop_date());
            } else {
                tv_date.setText("");
            }
            final String service_source = datas.get(i).getService_source();
            if (!TextUtils.isEmpty(service_source)) {
                // Source codes "1" to "5" each pick a badge drawable. Any other value, or an empty
                // one, leaves iv_v1 as the layout defines it.
                if ("1".equals(service_source)) {
                    Glide.with(NowServiceActivity.this).load(R.drawable.fwb)
                            .into(iv_v1);
                } else if ("2".equals(service_source)) {
                    Glide.with(NowServiceActivity.this).load(R.drawable.jh)
                            .into(iv_v1);
                } else if ("3".equals(service_source)) {
                    Glide.with(NowServiceActivity.this).load(R.drawable.pt)
                            .into(iv_v1);
                } else if ("4".equals(service_source)) {
                    Glide.with(NowServiceActivity.this).load(R.drawable.kf)
                            .into(iv_v1);
                } else if ("5".equals(service_source)) {
                    Glide.with(NowServiceActivity.this).load(R.drawable.zc)
                            .into(iv_v1);
                }
            }
            final String ceb_insurance_type = datas.get(i).getCeb_insurance_type();
            //ceb_insurance_type=1 优惠券投保 2：光大投保单 0:默认，无保险
            if (ceb_insurance_type != null) {
                // Null or "0" hides the button, while "1" and "2" show it with their own
                // background and label. Any other value keeps the layout's default visibility.
                if ("0".equals(ceb_insurance_type)) {
                    button_v1.setVisibility(View.GONE);
                } else if ("1".equals(ceb_insurance_type)) {
                    button_v1.setVisibility(View.VISIBLE);
                    button_v1.setBackgroundResource(R.drawable.guangda_youhui);
                    button_v1.setText("优惠券投保");
                } else if ("2".equals(ceb_insurance_type)) {
                    button_v1.setVisibility(View.VISIBLE);
                    button_v1.setBackgroundResource(R.drawable.guangda_info);
                    button_v1.setText("查看保单信息");
                }
            } else {
                button_v1.setVisibility(View.GONE);
            }
            // The listener reads datas.get(i) at click time, so it uses whichever list is current.
            // It does nothing on a rapid repeat click or when the insurance URL is null or empty.
            // Type "1" first asks for confirmation, and type "2" opens the page directly.
            button_v1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //光大保险操作
                    if (OnClickUtils.isNotFastClick() && datas.get(i).getCeb_insurance_url() != null && !"".equals(datas.get(i).getCeb_insurance_url())) {
                        //ceb_insurance_type=1 优惠券投保 2：光大投保单 0:默认，无保险
                        if ("1".equals(ceb_insurance_type)) {
                            //弹出框，是否投保
                            cebInsuranceDialog(datas.get(i).getCeb_insurance_url());
                        } else if ("2".equals(ceb_insurance_type)) {
                            // The network is checked before the page starts; when offline, a toast
                            // is shown and nothing opens.
                            if (ProjectUtil.isNetworkAvailable(NowServiceActivity.this)) {
                                Intent intent = new Intent(NowServiceActivity.this, InformationDetailsActivity.class);
                                intent.putExtra("url", "" + datas.get(i).getCeb_insurance_url());
                                intent.putExtra("title", "保单");
                                startActivity(intent);
                            } else {
                                Toast.makeText(NowServiceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            });

            return inflate;
        }

    }

    //领取守护金弹窗
    private void cebInsuranceDialog(final String ceb_insurance_url) {
        // Builds a confirmation dialog for the given URL. Confirm opens the URL in
        // InformationDetailsActivity with the title "投保", and cancel only closes the dialog.
        View inflate = LayoutInflater.from(this).inflate(R.layout.jihuo_guangda, null);
        Button tv_confirm = inflate.findViewById(R.id.tv_confirm);
        RelativeLayout tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView jihuo_title = inflate.findViewById(R.id.jihuo_title);
        jihuo_title.setText("领取守护金");
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(inflate);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_confirm:
                        if (ProjectUtil.isNetworkAvailable(NowServiceActivity.this)) {
                            Intent intent = new Intent(NowServiceActivity.this, InformationDetailsActivity.class);
                            intent.putExtra("url", "" + ceb_insurance_url);
                            intent.putExtra("title", "投保");
                            startActivity(intent);
                        } else {
                            Toast.makeText(NowServiceActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // Confirm closes the dialog whether or not the network check passed.
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(listener);
        tv_confirm.setOnClickListener(listener);
        // The window is adjusted after show(). Removing the decor padding and using WRAP_CONTENT
        // width centres the dialog at the size of its content.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}

/*
 * Shows service packages fetched with status "2" from the same service-list endpoint that
 * NowServiceActivity uses, and follows the same flow. onResume calls initDatas, the reply replaces
 * the datas field, and the inner adapter reads that field to draw rows. Rows differ from the
 * status "1" screen in three ways. Text colours are set to greys in code, unlimited is recognised
 * only by a total equal to the string "999", and the badge depends on whether the remaining count
 * is "0" instead of on the service source. The insurance button and its confirmation dialog behave
 * as on the other screen.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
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
 * 失效服务包
 */
public class NowServiceOutActivity extends Activity {

    /**
     * Empty-state panel, visible whenever the reply yields no rows.
     */
    private RelativeLayout relative_no_date;
    private ListView lv_family_member;
    /**
     * Replaced as a whole by each successful load; it starts empty so the adapter reports zero
     * rows before the first reply.
     */
    private List<NowServiceBean.DatasBean> datas = new ArrayList<>();
    /**
     * Null until the first reply with rows; every non-empty reply binds a new one.
     */
    private JiHuoHistoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_now_service_out);
        PayAddActivity.addecgActivity(this);
        // Views are bound before onResume, whose load writes to them.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so changes made while another screen was open
        // show up.
        initDatas();
    }

    //            拉取列表数据
    private void initDatas() {
        // Same endpoint as the status "1" screen; only the status parameter differs.
        OkHttpUtils.post().url(Urls.HOST + Urls.getService_Use_List(NowServiceOutActivity.this))
                .addParams("status", "2")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(NowServiceOutActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String json = response.toString();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "code" reads as 0 and counts as success.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        NowServiceBean nowServiceBean = new Gson().fromJson(json, NowServiceBean.class);
                        if (nowServiceBean.getDatas() != null) {
                            relative_no_date.setVisibility(View.GONE);
                            // Swapping the field is enough for an existing adapter, since it reads
                            // datas on each call.
                            datas = nowServiceBean.getDatas();
                            if (datas.size() != 0) {
                                adapter = new NowServiceOutActivity.JiHuoHistoryAdapter();
                                lv_family_member.setAdapter(adapter);
                            } else {
                                // For an empty list, any earlier adapter stays bound and the
                                // notify below makes it show zero rows.
                                relative_no_date.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Clears the rows of an earlier reply when this reply has no list.
                            datas = new ArrayList<>();
                            relative_no_date.setVisibility(View.VISIBLE);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero code shows the server's msg; optString gives an empty string
                        // when msg is absent.
                        Toast.makeText(NowServiceOutActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that is not JSON leaves the list as it was and shows a generic error
                    // toast.
                    Toast.makeText(NowServiceOutActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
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
            // A new row is inflated per call and the recycled view is not used, so each field is
            // set anew.
            View inflate = getLayoutInflater().inflate(R.layout.item_now_service, null);

            TextView tv_name = inflate.findViewById(R.id.tv_name);
            TextView tv_cishi = inflate.findViewById(R.id.tv_cishi);
            TextView tv_all_count = inflate.findViewById(R.id.tv_all_count);
            TextView tv_date = inflate.findViewById(R.id.tv_date);
            TextView tv_s = inflate.findViewById(R.id.tv_s);
            ImageView iv_ = inflate.findViewById(R.id.iv_);
            ImageView iv_v1 = inflate.findViewById(R.id.iv_v1);
            Button button_v1 = inflate.findViewById(R.id.button_v1);

            tv_name.setText(datas.get(i).getItem_name());
            // The greys are applied in code on the shared item_now_service layout;
            // NowServiceActivity leaves that layout's own colours.
            tv_cishi.setTextColor(Color.parseColor("#666666"));
            tv_s.setTextColor(Color.parseColor("#666666"));
            tv_all_count.setTextColor(Color.parseColor("#333333"));

            // Only the exact string "999" means unlimited. A total of "999" shows "无限次" and "无限";
            // a total of "1000" shows num + "次" and "1000".
            if ("999".equals(datas.get(i).getTotal_num())) {
                tv_cishi.setText("无限次");
            } else {
                tv_cishi.setText(datas.get(i).getNum() + "次");
            }

            if ("999".equals(datas.get(i).getTotal_num())) {
                tv_all_count.setText("无限");
            } else {
                tv_all_count.setText(datas.get(i).getTotal_num());
            }

            // A blank date is shown when there is no start date, so no range appears with its
            // first half missing.
            if (!TextUtils.isEmpty(datas.get(i).getStart_date())) {
                tv_date.setText(datas.get(i).getStart_date() + " 至 " +
                        datas.get(i).getStop_date());
            } else {
                tv_date.setText("");
            }
            // The badge follows the remaining count: "0" picks wc and any other non-empty value
            // picks sx. An empty or null count leaves the layout's image.
            String num = datas.get(i).getNum();
            if (!TextUtils.isEmpty(num)) {
                if ("0".equals(num)) {
                    Glide.with(NowServiceOutActivity.this).load(R.drawable.wc)
                            .into(iv_v1);
                } else {
                    Glide.with(NowServiceOutActivity.this).load(R.drawable.sx)
                            .into(iv_v1);
                }
            }

            final String ceb_insurance_type = datas.get(i).getCeb_insurance_type();
            //ceb_insurance_type=1 优惠券投保 2：光大投保单 0:默认，无保险
            if (ceb_insurance_type != null) {
                // Null or "0" hides the button, and "1" and "2" set its background and label.
                // Other values keep the layout's default.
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
            // Reads datas.get(i) when clicked, and ignores fast repeats and empty URLs. Type "1"
            // goes to the confirmation dialog, and type "2" opens directly when the network is
            // available.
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
                            if (ProjectUtil.isNetworkAvailable(NowServiceOutActivity.this)) {
                                Intent intent = new Intent(NowServiceOutActivity.this, InformationDetailsActivity.class);
                                intent.putExtra("url", "" + datas.get(i).getCeb_insurance_url());
                                intent.putExtra("title", "保单");
                                startActivity(intent);
                            } else {
                                Toast.makeText(NowServiceOutActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            });

            return inflate;
        }

        class ViewHolder {
            TextView tv_name, tv_cishi, tv_all_count, tv_date, tv_s;
            ImageView iv_;
        }
    }

    //领取守护金弹窗
    private void cebInsuranceDialog(final String ceb_insurance_url) {
        // Confirmation dialog: confirm opens the URL with the title "投保" when online and otherwise
        // shows a toast. Both buttons close the dialog.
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
                        if (ProjectUtil.isNetworkAvailable(NowServiceOutActivity.this)) {
                            Intent intent = new Intent(NowServiceOutActivity.this, InformationDetailsActivity.class);
                            intent.putExtra("url", "" + ceb_insurance_url);
                            intent.putExtra("title", "投保");
                            startActivity(intent);
                        } else {
                            Toast.makeText(NowServiceOutActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        tv_cancel.setOnClickListener(listener);
        tv_confirm.setOnClickListener(listener);
        // Applied after show(): no decor padding, a width sized to the content, and centred
        // placement.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

}

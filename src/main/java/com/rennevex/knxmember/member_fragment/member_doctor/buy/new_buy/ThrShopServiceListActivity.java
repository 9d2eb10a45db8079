/*
 * Lists services of type "thr" from the server, keeps one selected with its price shown, and
 * passes the selection to ServiceConfirmorderActivity when the order button is tapped. onCreate
 * binds views, shows the loading dialog, sends the request and only then attaches the click
 * listeners. On code 0 the first row is preselected through the static
 * PackageServiceInfoAdapter.selectPosition and stored in datas; each later tap that passes the
 * fast-click check moves the selection and datas together. The order intent carries datas and the
 * doctor extra read in onCreate, while the request itself sends doctor as an empty string.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.PackageServiceInfoAdapter;
import com.rennevex.knxmember.bean.ShopServiceBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.binding.ServiceConfirmorderActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ThrShopServiceListActivity extends FragmentActivity implements  View.OnClickListener {

    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.shop_list)
    ListView shop_list;
    @BindView(R.id.service_am)
    TextView service_am;
    @BindView(R.id.place_order)
    Button place_order;
    @BindView(R.id.no_date1)
    RelativeLayout no_date1;
    @BindView(R.id.date1)
    RelativeLayout date1;
    private String doctor;
    /**
     * Sent as service_type; nothing in this class changes it.
     */
    private String type = "thr";
    /**
     * Stays null until a code 0 response with at least one row arrives; the order button sends it
     * as it is, null included.
     */
    private ShopServiceBean.DatasBean datas;
    private LoadingDialog load ;

    private void load() {
        load = new LoadingDialog(this);
        if (load != null ) {
            load.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_thr_service_list);

        doctor = getIntent().getStringExtra("doctor");

        // Binding comes before OrderDetail and initId, which both use the bound views.
        ButterKnife.bind(this);

        PayAddActivity.addActivity(this);

        // Shown before the request so the callback has a dialog to dismiss.
        load();

        OrderDetail();

        initId();
    }

    private void initId() {
        place_order.setOnClickListener(this);
        relativeLayout_return.setOnClickListener(this);
    }

    private void OrderDetail() {
        // parseNetworkResponse returns the body as a string, which onResponse turns back into text
        // with toString.
        OkHttpUtils.post().url(Urls.HOST + Urls.getShopServiceList(this))
                .addParams("service_type",type)
                .addParams("doctor","")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ThrShopServiceListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if (load != null ) {
                    load.dismiss();
                }
            }


            @Override
            public void onResponse(Object response, int id) {
                final String json = response.toString();
                Log.e("--------", json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // optInt yields 0 when code is missing, which counts as success.
                    int code = jsonObject.optInt("code");
                    if (code == 0) {
                        if (load != null ) {
                            load.dismiss();
                        }
                        no_date1.setVisibility(View.GONE);
                        date1.setVisibility(View.VISIBLE);

                        final ShopServiceBean bean = new Gson().fromJson(json, ShopServiceBean.class);
                        final PackageServiceInfoAdapter myAdapter = new PackageServiceInfoAdapter(ThrShopServiceListActivity.this, bean.getDatas());
                        shop_list.setAdapter(myAdapter);
                        // With a null or empty list the price text and datas are left unchanged.
                        if (bean.getDatas() != null ) {
                            if (bean.getDatas().size() != 0) {
                                // selectPosition is static on the adapter class, so setting it
                                // here marks row 0; the price shows as the amount followed by 元,
                                // so an amount of 30 gives "30元".
                                PackageServiceInfoAdapter.selectPosition = 0;
                                service_am.setText(bean.getDatas().get(0).getAmount() + "元");
                                datas = bean.getDatas().get(0);
                            }
                        }

                        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Taps rejected by isNotFastClick leave selection, price and datas
                                // as they were; accepted taps redraw the list so the new
                                // selectPosition shows.
                                if (OnClickUtils.isNotFastClick()) {
                                    PackageServiceInfoAdapter.selectPosition = i;
                                    myAdapter.notifyDataSetChanged();
                                    service_am.setText(bean.getDatas().get(i).getAmount() + "元");

                                    datas = bean.getDatas().get(i);
                                }

                            }
                        });

                    }else {
                        // A non-zero code, like a body that is not JSON below, shows no_date1 and
                        // hides date1.
                        if (load != null ) {
                            load.dismiss();
                        }
                        no_date1.setVisibility(View.VISIBLE);
                        date1.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (load != null ) {
                        load.dismiss();
                    }
                    no_date1.setVisibility(View.VISIBLE);
                    date1.setVisibility(View.GONE);
                }

            }

        });

    }

    @Override
    public void onClick(View v) {
        // Both cases are wired in initId; the order intent also gets empty device_size,
        // inputString and send extras.
        switch (v.getId()) {
            case R.id.relativeLayout_return:
                finish();
                break;
            case R.id.place_order:
                Intent intent = new Intent(ThrShopServiceListActivity.this, ServiceConfirmorderActivity.class);
                intent.putExtra("datas", datas);
                intent.putExtra("doctor", doctor);
                intent.putExtra("device_size", "");
                intent.putExtra("inputString", "");
                intent.putExtra("send", "");
                startActivity(intent);
                break;

        }
    }
}

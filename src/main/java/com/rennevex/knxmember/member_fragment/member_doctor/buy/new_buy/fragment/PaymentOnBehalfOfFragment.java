/*
 * Loads one tab of orders filtered by payment status and shows them in a list, or an empty-state
 * panel when there are none. onCreateView shows a loading dialog, finds the list and the panel,
 * and calls initHttp at once, so each new view makes one request. initHttp posts pay_status. On a
 * code-0 reply it parses the whole body with Gson into PaymentOnBehalfOfBean and hands its datas
 * to PayMentOnBehalfOfAdapter. The loading dialog is closed on every reply path and on network
 * errors.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.PayMentOnBehalfOfAdapter;
import com.rennevex.knxmember.bean.PaymentOnBehalfOfBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The orders tab of those waiting for payment (pay_status "0"), beside the all / fulfilled /
 * cancelled tabs of MyFragmentStatePagerAdapter.
 */
public class PaymentOnBehalfOfFragment extends Fragment {
    private ListView all_order_listview;
    private RelativeLayout no_date;
    private LoadingDialog load;
    /**
     * Sent unchanged with every request; this tab never changes it.
     */
    private String pay_status = "0";

    /**
     * An empty public constructor that the framework uses to recreate the fragment.
     */
    public PaymentOnBehalfOfFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_on_behalf_of, container, false);
        // Shown before the request starts and dismissed only by the callbacks.
        load = new LoadingDialog(getActivity());
        load.show();
        no_date = (RelativeLayout) view.findViewById(R.id.no_date2);
        all_order_listview = (ListView) view.findViewById(R.id.all_order_listview2);
        initHttp();
        return view;
    }

    private void initHttp() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPaymentOnBehalfOf(getActivity()))
                .addParams("pay_status", pay_status)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The fragment may be detached by the time the request fails, so no toast
                        // is made without an activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                        load.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A non-zero code is handled like an empty result and shows the empty
                            // panel.
                            if (jsonObject.optInt("code") == 0) {
                                load.dismiss();
                                PaymentOnBehalfOfBean bean = new Gson().fromJson(result, PaymentOnBehalfOfBean.class);
                                // A null or empty datas list also shows the empty panel instead of
                                // the list.
                                if (bean.getDatas() != null && bean.getDatas().size() != 0) {
                                    no_date.setVisibility(View.GONE);
                                    all_order_listview.setVisibility(View.VISIBLE);
                                    all_order_listview.setAdapter(new PayMentOnBehalfOfAdapter(getActivity(), bean.getDatas()));
                                } else {
                                    all_order_listview.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            } else {
                                load.dismiss();
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON only closes the dialog; the list and the
                            // panel keep the visibility that the layout gave them.
                            e.printStackTrace();
                            load.dismiss();
                        }
                    }
                });
    }
}

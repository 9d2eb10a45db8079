/*
 * Shows the orders returned by the payment-on-behalf-of endpoint for pay_status "3", and fetches
 * them again whenever an "ORDERCANCELLATION" broadcast reaches the host activity. onCreateView
 * shows a loading dialog, registers the receiver, binds the list and the no_date placeholder, then
 * sends the first request; onDestroyView unregisters the receiver. Each reply is parsed twice:
 * once as a JSONObject to read code, then by Gson into PaymentOnBehalfOfBean to build a new
 * adapter. After any reply handled without an exception, one of the list and the placeholder is
 * visible and the other is hidden.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.PayMentOnBehalfOfAdapter;
import com.rennevex.knxmember.bean.DoctorServiceBean;
import com.rennevex.knxmember.bean.PaymentOnBehalfOfBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderFragment1 extends Fragment {

    private View view;
    ListView all_order_listview;
    private DoctorServiceBean bean1;
    private LoadingDialog load;
    List<PaymentOnBehalfOfBean.DatasBean> list;
    RelativeLayout no_date;
    private PayMentOnBehalfOfAdapter adapter;
    private MyReceiver bsr;
    /**
     * Sent as the pay_status form value on every list request. The sibling fragments send "2" and
     * "1" to the same endpoint and use the same adapter.
     */
    private String pay_status = "3";
    public AllOrderFragment1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_all_order_fragment1, container, false);
        // The dialog is shown before the first request. It is dismissed in onError, and in
        // onResponse for every code and on JSON parse failures.
        load();
        // Registered on the activity for the "ORDERCANCELLATION" action only, and each matching
        // broadcast reruns initHttp. The unregister in onDestroyView keeps recreated views from
        // stacking receivers.
        bsr=new MyReceiver();
        IntentFilter filter=new IntentFilter("ORDERCANCELLATION");
        getActivity().registerReceiver(bsr,filter);

        // These must be bound before initHttp runs, because its reply handler changes the
        // visibility of both.
        no_date=(RelativeLayout)view.findViewById(R.id.no_date1);
        all_order_listview=(ListView)view.findViewById(R.id.all_order_listview1);
        initHttp();
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Clearing bsr after the first call makes the null check skip any later call.
        if(bsr!=null){
            getActivity().unregisterReceiver(bsr);
            bsr=null;
        }
    }
    /**
     * Builds and shows a new LoadingDialog, replacing the field that the callbacks dismiss. It
     * runs once, from onCreateView, so reloads started by the receiver show no dialog.
     */
    private void load(){
        load=new LoadingDialog(getActivity());
        if(load!=null){
            load.show();
        }

    }
    /**
     * Posts pay_status to HOST plus the Urls.getPaymentOnBehalfOf path and renders the reply. It
     * is the only method that sets the list's adapter, and it runs on view creation and on each
     * broadcast.
     */
    private void initHttp(){
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getPaymentOnBehalfOf(getActivity()))
                .addParams("pay_status",pay_status)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a String. onResponse receives it as an Object
                        // and turns it back into text with toString.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The reply can arrive after the fragment is detached; getActivity() is
                        // then null and the toast is skipped.
                        if(getActivity()!=null){
                            Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                        }
                        if(load!=null){
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result=response.toString();
                        Log.e("------0",result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            int code=jsonObject.optInt("code");
                            // Code 0 fills the list; other codes show the placeholder. A missing code
                            // (optInt gives 0), decides this branch.
                            if(code==0){
                                load.dismiss();
                                PaymentOnBehalfOfBean bean=new Gson().fromJson(result,PaymentOnBehalfOfBean.class);
                                // A code-0 reply whose datas is null or has size 0 takes the else
                                // branch and shows the same placeholder as a non-zero code.
                                if(bean.getDatas()!=null&&bean.getDatas().size()!=0){
                                    list=bean.getDatas();
                                    no_date.setVisibility(View.GONE);
                                    all_order_listview.setVisibility(View.VISIBLE);
                                    // A new adapter is made for each reply instead of updating the
                                    // old one, so a reload replaces all rows at once.
                                    adapter=new PayMentOnBehalfOfAdapter(getActivity(),bean.getDatas());
                                    all_order_listview.setAdapter(adapter);
                                    adapter.notifyDataSetInvalidated();
                                }else {
                                    load.dismiss();
                                    all_order_listview.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }else {
                                load.dismiss();
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The body is not valid JSON, so only the dialog is dismissed; the
                            // list and the placeholder keep their previous visibility.
                            load.dismiss();
                        }


                    }
                });
    }

    // Reloads the order list when an order cancellation is broadcast
    class MyReceiver extends BroadcastReceiver {
        /**
         * The intent's contents are ignored. Any broadcast with the registered action refetches
         * with the same pay_status.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            initHttp();

        }
    }
    private void OrderDetail(){
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getDoctorService(getActivity()))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                        if(load!=null){
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String result=response.toString();
                        Log.e("--------",result);
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            int code=jsonObject.optInt("code");
                            if(code==0){
                                if(load!=null){
                                    load.dismiss();
                                }
                                Gson gson=new Gson();
                                bean1=gson.fromJson(result,DoctorServiceBean.class);
                                initHttp();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }


}

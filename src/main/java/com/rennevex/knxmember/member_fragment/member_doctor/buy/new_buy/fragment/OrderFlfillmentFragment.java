/*
 * Shows the orders returned by the payment-on-behalf-of endpoint for pay_status "1", and fetches
 * them again whenever an "ORDERRETURN" broadcast reaches the host activity. onCreateView shows a
 * loading dialog, registers the receiver, binds the list and the no_date placeholder, then sends
 * the first request; onDestroyView unregisters the receiver. The reply's code is read with
 * JSONObject, and a code-0 body is mapped by Gson to PaymentOnBehalfOfBean and shown through a new
 * adapter. Unlike the other two fragments, a non-zero code or an unparseable body also shows the
 * network-error toast, and the list and placeholder visibility stays unchanged.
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

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFlfillmentFragment extends Fragment {
    private View view;
    ListView all_order_listview;
    private DoctorServiceBean bean1;
    private LoadingDialog load;
    RelativeLayout no_date;
    private PayMentOnBehalfOfAdapter adapter;
    private MyReceiver bsr;
    /**
     * Sent as the pay_status form value. The sibling fragments send "3" and "2" to the same
     * endpoint.
     */
    private String pay_status ="1";
    public OrderFlfillmentFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_fulfillment_fragment1, container, false);
        // The dialog is shown before the first request. Any list reply or error dismisses
        // it.
        load();
        // Registered on the activity for the "ORDERRETURN" action, and each matching broadcast
        // reruns initHttp. Without the matching unregister in onDestroyView, every recreation of
        // the view would add another receiver.
        bsr=new MyReceiver();
        IntentFilter filter=new IntentFilter("ORDERRETURN");
        getActivity().registerReceiver(bsr,filter);
        // The ids no_date3 and all_order_listview3 belong to this layout. They are bound before
        // initHttp, whose callbacks change their visibility.
        no_date=(RelativeLayout)view.findViewById(R.id.no_date3);
        all_order_listview=(ListView)view.findViewById(R.id.all_order_listview3);
        initHttp();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. bsr is cleared after the first call, so the null check skips any later one.
        if(bsr!=null){
            getActivity().unregisterReceiver(bsr);
            bsr=null;
        }
    }
    /**
     * Each call creates and shows a new dialog. It is called once, from onCreateView, so reloads
     * from broadcasts show no dialog and their dismiss calls reach that first instance.
     */
    private void load(){
        load=new LoadingDialog(getActivity());
        if(load!=null){
            load.show();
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
                        // Reads the whole body as a String, which onResponse turns back into text
                        // with toString.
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
                        try {
                            JSONObject jsonObject=new JSONObject(result);
                            int code=jsonObject.optInt("code");
                            if(code==0){
                                if(load!=null){
                                    load.dismiss();
                                }
                                PaymentOnBehalfOfBean bean=new Gson().fromJson(result,PaymentOnBehalfOfBean.class);
                                // If a code-0 reply has null or empty datas, the placeholder is
                                // shown; one with entries shows the list.
                                if(bean.getDatas()!=null&&bean.getDatas().size()!=0){
                                    no_date.setVisibility(View.GONE);
                                    all_order_listview.setVisibility(View.VISIBLE);
                                    // A new adapter is made for each reply, so a reload replaces
                                    // all rows at once instead of merging them.
                                    adapter=new PayMentOnBehalfOfAdapter(getActivity(),bean.getDatas());
                                    all_order_listview.setAdapter(adapter);
                                    adapter.notifyDataSetInvalidated();
                                }else {
                                    if(load!=null){
                                        load.dismiss();
                                    }
                                    all_order_listview.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }else {
                                // For a non-zero code, the dialog is dismissed and the error toast
                                // shown. The list and placeholder keep their previous visibility,
                                // so rows from an earlier load stay on screen.
                                if(load!=null){
                                    load.dismiss();
                                }
                                if(getActivity()!=null){
                                    Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                                }
                            }



                        } catch (JSONException e) {
                            // A body that is not valid JSON is handled like a non-zero code:
                            // dismiss, toast, and visibility left as it was.
                            e.printStackTrace();
                            if(load!=null){
                                load.dismiss();
                            }
                            if(getActivity()!=null){
                                Toast.makeText(getActivity(),"网络请求异常",Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                });
    }
    // Reloads the order list when an order return is broadcast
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
}

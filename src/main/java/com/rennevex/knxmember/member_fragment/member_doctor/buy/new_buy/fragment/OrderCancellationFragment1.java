/*
 * Shows the orders returned by the payment-on-behalf-of endpoint for pay_status "2", loaded when
 * the view is created. onCreateView shows a loading dialog, binds the list and the no_date
 * placeholder, and then calls initHttp. initHttp reads code with JSONObject and, for code 0, maps
 * the body with Gson to PaymentOnBehalfOfBean and installs a new adapter. Unlike the other two
 * fragments, it registers no broadcast receiver, so cancellation or return events do not reload
 * it.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.fragment;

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

public class OrderCancellationFragment1 extends Fragment {
    private View view;
    ListView all_order_listview;
    private DoctorServiceBean bean1;
    RelativeLayout no_date;
    private PayMentOnBehalfOfAdapter adapter;
    private LoadingDialog load;
    /**
     * Sent as the pay_status form value. The sibling fragments send "3" and "1" to the same
     * endpoint.
     */
    private String pay_status = "2";
    public OrderCancellationFragment1() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_cancellation_fragment1, container, false);
        // The dialog is shown before any request. It is dismissed in onError, and in onResponse
        // of the list request; OrderDetail dismisses it only when code is 0.
        load();
        // The ids no_date4 and all_order_listview4 belong to this layout. Both must be bound
        // before initHttp, whose reply handler sets their visibility.
        no_date=(RelativeLayout)view.findViewById(R.id.no_date4);
        all_order_listview=(ListView)view.findViewById(R.id.all_order_listview4);
        initHttp();
        return view;
    }
    /**
     * Creates and shows a new LoadingDialog and stores it in load. Every callback dismisses
     * whichever instance that field holds.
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
     * Posts pay_status to HOST plus the Urls.getPaymentOnBehalfOf path, then shows either the list
     * or the placeholder depending on the reply.
     */
    private void initHttp(){
        OkHttpUtils.post()
                .url(Urls.HOST+Urls.getPaymentOnBehalfOf(getActivity()))
                .addParams("pay_status",pay_status)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the body fully as a String and passes it to onResponse, which
                        // calls toString on it.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // When the fragment is no longer attached, getActivity() returns null, so
                        // the toast is skipped.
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
                            // The JSONObject parse serves only to read code. The typed Gson parse
                            // runs only when code is 0.
                            JSONObject jsonObject=new JSONObject(result);
                            int code=jsonObject.optInt("code");
                            // A non-zero code or unparseable JSON leaves the list and the placeholder
                            // as they were and dismisses the dialog. A missing code reads as 0 through
                            // optInt.
                            if(code==0){
                                load.dismiss();
                                PaymentOnBehalfOfBean bean=new Gson().fromJson(result,PaymentOnBehalfOfBean.class);
                                // If a code-0 reply has null or empty datas, the list is hidden
                                // and the placeholder shown. A reply with three entries shows the
                                // list through a new adapter over those three rows.
                                if(bean.getDatas()!=null&&bean.getDatas().size()!=0){
                                    no_date.setVisibility(View.GONE);
                                    all_order_listview.setVisibility(View.VISIBLE);
                                    // A new adapter is made for each reply; the old one is neither
                                    // reused nor updated.
                                    adapter=new PayMentOnBehalfOfAdapter(getActivity(),bean.getDatas());
                                    all_order_listview.setAdapter(adapter);
                                    adapter.notifyDataSetInvalidated();
                                }else {
                                    load.dismiss();
                                    all_order_listview.setVisibility(View.GONE);
                                    no_date.setVisibility(View.VISIBLE);
                                }
                            }else if(load!=null){
                                load.dismiss();
                            }



                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(load!=null){
                                load.dismiss();
                            }
                        }


                    }
                });
    }


}

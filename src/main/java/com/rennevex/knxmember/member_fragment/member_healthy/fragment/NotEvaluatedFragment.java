/*
 * Shows one member's ECG records, requested with status "3", in a paged pull-to-refresh list, with
 * buttons to start a new ECG session or to send the ECGDOCTOR broadcast. onCreateView reads the
 * member from the fragment arguments, registers two in-app receivers and calls initId, which binds
 * the views, wires the listeners and requests page 1 when the network is up. Every load goes
 * through initHttp, whose callback replaces the rows on page 1 and appends them on later pages.
 * The page and member fields are shared by the swipe, hidden-change and broadcast handlers, and
 * the callback compares against them to drop or roll back stale requests.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.NotEvaAdapter;
import com.rennevex.knxmember.bean.NewEcgListBean;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.HeartRateActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.widget.SwipeRefreshView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NotEvaluatedFragment extends Fragment {
    private View view;
    /**
     * member is the account the list currently belongs to; an EcgDataTAG broadcast replaces it,
     * and responses for any other member are then discarded.
     */
    private String member, tag, doctor;
    /**
     * Rows handed to the adapter: a successful page-1 response replaces this list, and later pages
     * are appended to it.
     */
    List<NewEcgListBean.DatasBean> list = new ArrayList<>();
    ListView all_order_listview;
    private NotEvaAdapter adapter;
    /**
     * 1-based page of the latest request; a load-more bumps it before the request, and onError
     * rolls it back if that request fails.
     */
    private int page = 1;
    /**
     * Sent unchanged as the status form parameter of every list request from this fragment.
     */
    private String status = "3";
    RelativeLayout no_date, have_relative;
    private SwipeRefreshView swipeRefreshView;
    private TextView ecg, buy;
    private MyReceiver bsr;
    private EcgDataTAGReceiver ecgReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_have_evaluated, container, false);
        //注册刷新广播
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter filter = new IntentFilter("EcgDataTAG");
        // With RECEIVER_NOT_EXPORTED only broadcasts from inside the app are delivered; EcgDataTAG
        // carries the newly selected member in its EcgDataMember extra.
        ContextCompat.registerReceiver(getActivity(), ecgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The fragment must be created with an arguments Bundle holding "member"; with no Bundle,
        // bd is null and the getString calls throw.
        Bundle bd = getArguments();
        member = bd.getString("member");
        tag = bd.getString("tag");
        // doctor falls back to an empty string, so the extra passed to HeartRateActivity is never
        // null.
        if (bd.getString("doctor") != null) {
            doctor = bd.getString("doctor");
        } else {
            doctor = "";
        }

        //注册一个广播
        bsr = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter("NOTEVA");
        // NOTEVA is sent by the pull-to-refresh handler here and in PendingEvaluationFragment;
        // MyReceiver answers it by reloading page 1.
        ContextCompat.registerReceiver(getActivity(), bsr, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        initId();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消广播注册
        if (bsr != null) {
            // Both receivers were registered on the activity in onCreateView, so they are
            // unregistered from the activity here.
            getActivity().unregisterReceiver(bsr);
        }
        if (ecgReceiver != null) {
            getActivity().unregisterReceiver(ecgReceiver);
        }
    }

    private void initId() {
        swipeRefreshView = view.findViewById(R.id.srl);
        no_date = view.findViewById(R.id.no_date1);
        ecg = view.findViewById(R.id.ecg);
        buy = view.findViewById(R.id.buy);
        have_relative = view.findViewById(R.id.have_relative);
        all_order_listview = view.findViewById(R.id.all_order_listview1);

        // Offline, no request is made and only the empty-state view is shown; page stays at 1.
        if (ProjectUtil.isNetworkAvailable(getActivity())) {
            initHttp(member, page, status);
        } else {
            no_date.setVisibility(View.VISIBLE);
        }

        //心电监测
        ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HeartRateActivity.class);
                intent.putExtra("ecg_reason", "1");//心电监测
                intent.putExtra("doctor", doctor);
                intent.putExtra("device_class", "1");
                startActivity(intent);
                // The hosting activity is finished right after HeartRateActivity starts, so going
                // back does not return to this list.
                getActivity().finish();
            }
        });

        //购买套餐
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayAddActivity.finishEcgActivitiesAll();
                Intent intent = new Intent();
                intent.setAction("ECGDOCTOR");
                getActivity().sendBroadcast(intent);
            }
        });

        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉刷新的样式
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 加载完数据设置为不刷新状态，将下拉进度收起来
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        //发送广播待评估和未评估数据也刷新
                        Intent intent = new Intent();
                        // Broadcasting NOTEVA asks every list registered for it to reload its
                        // first page as well.
                        intent.setAction("NOTEVA");
                        if (getActivity() != null) {
                            getActivity().sendBroadcast(intent);
                        }
                        page = 1;
                        initHttp(member, page, status);
                        // The spinner is cleared as soon as the request is issued, not when its
                        // response arrives.
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 500);
            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        // page is raised before the request. For example, it goes from 2 to 3, and
                        // if page 3 fails, onError sets it back to 2, so the next load-more asks
                        // for page 3 again.
                        page++;
                        initHttp(member, page, status);
                        swipeRefreshView.setLoading(false);
                    }
                }, 500);
            }
        });
    }

    /**
     * member and page are captured by the callbacks at call time, which lets them compare against
     * the fields that may change while the request is in flight.
     */
    private void initHttp(final String member, final int page, String status) {
        OkHttpUtils
                .post()//
                .url(Urls.HOST + Urls.getEcgListNew(getActivity()))
                .addParams("member", member)
                .addParams("page", "" + page)
                .addParams("status", status)
                .build()//
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int s) throws Exception {
                        // The body is read as a string on the library's worker thread, and
                        // onResponse receives that string as its Object argument.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int s) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                        // Rollback applies only while the failed load-more is still the latest
                        // request: if a refresh has set page back to 1 in the meantime, the field
                        // no longer equals the failed page and is left alone.
                        if (page > 1 && NotEvaluatedFragment.this.page == page) {
                            NotEvaluatedFragment.this.page = page - 1;
                        }
                    }

                    @Override
                    public void onResponse(Object o, int s) {
                        // Drops responses for a member that has since been replaced, for example
                        // page 1 of member A arriving after an EcgDataTAG switch to member B.
                        if (!TextUtils.equals(member, NotEvaluatedFragment.this.member)) {
                            return;
                        }
                        String jsonStr = o.toString();
                        Log.e("------0", jsonStr);
                        try {
                            JSONObject object = new JSONObject(jsonStr);
                            int code = object.optInt("code");
                            // Any code other than 0 hides the list and shows the empty-state view;
                            // a body that is not JSON only prints the exception and leaves the
                            // views unchanged.
                            if (code == 0) {
                                swipeRefreshView.setVisibility(View.VISIBLE);
                                no_date.setVisibility(View.GONE);
                                have_relative.setVisibility(View.GONE);
                                all_order_listview.setVisibility(View.VISIBLE);
                                // 使用Gson
                                Gson gson = new Gson();
                                NewEcgListBean entity = gson.fromJson(jsonStr, NewEcgListBean.class);
                                List<NewEcgListBean.DatasBean> list2 = entity.getDatas();
                                ArrayList<NewEcgListBean.DatasBean> arrayList = (ArrayList<NewEcgListBean.DatasBean>) list2;
                                //第一页
                                if (page == 1) {
                                    // Page 1 swaps in the freshly parsed list and a new adapter,
                                    // so rows from earlier pages or another member disappear; an
                                    // empty first page hides the refresh view and the list and
                                    // shows the empty state instead.
                                    list = entity.getDatas();
                                    if (list.size() != 0) {
                                        adapter = new NotEvaAdapter(getActivity(), list, tag);
                                        all_order_listview.setAdapter(adapter);
                                    } else {
                                        swipeRefreshView.setVisibility(View.GONE);
                                        all_order_listview.setVisibility(View.GONE);
                                        no_date.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // A later page appends to the current rows and notifies the
                                    // adapter; an empty later page keeps the rows and only shows a
                                    // toast.
                                    if (arrayList.size() != 0) {
                                        list.addAll(arrayList);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    }
                                });
                            } else {
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Each time the fragment is shown again after being hidden, the list restarts from
            // page 1 for the current member.
            page = 1;
            initHttp(member, page, status);
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each NOTEVA broadcast reloads page 1 for the current member, or shows the
            // empty-state view when offline.
            if (ProjectUtil.isNetworkAvailable(getActivity())) {
                page = 1;
                initHttp(member, page, status);
            } else {
                no_date.setVisibility(View.VISIBLE);
            }
        }
    }

    //接收切换的会员并重新加载数据
    class EcgDataTAGReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("EcgDataMember");
            //清空之前数据
            if (list != null && list.size() != 0) {
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // member is updated before the request, so any older in-flight response fails the
            // member check in onResponse.
            member = reason;
            page = 1;
            initHttp(member, page, status);
        }
    }
}

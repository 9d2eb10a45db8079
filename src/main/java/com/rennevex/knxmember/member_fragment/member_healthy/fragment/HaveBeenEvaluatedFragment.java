/*
 * Shows a paged, pull-to-refresh list of ECG records with status "1" for one member, fetched by
 * POST and parsed with Gson into NewEcgListBean. onCreateView reads the member, tag and doctor
 * arguments and registers a broadcast receiver, then initId binds the views and listeners and
 * sends the first request if the network is up. Every load goes through initHttp: page 1 replaces
 * the list (building a new adapter when it has rows), later pages append to it, and a failed later
 * page steps the page counter back. Refresh, being shown again after a hide, and an "EcgDataTAG"
 * broadcast all restart at page 1; the broadcast also switches to the member it carries.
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
import com.rennevex.knxmember.adapter.HeveBeenEvaAdapter;
import com.rennevex.knxmember.bean.NewEcgListBean;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.HeartRateActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsMessageEcgDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.widget.SwipeRefreshView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已评估
 */

public class HaveBeenEvaluatedFragment extends Fragment {

    /**
     * Empty-state layout: shown when offline at start, when page 1 returns no rows, or when the
     * server code is not 0.
     */
    RelativeLayout no_date;
    private SwipeRefreshView swipeRefreshView;
    ListView all_order_listview;
    private TextView ecg, buy;
    private View view;
    private HeveBeenEvaAdapter adapter;
    /**
     * Rows backing the adapter. Page 1 replaces this reference with the parsed list, later pages
     * append to it, the receiver clears it, and item clicks index into whatever it holds at click
     * time.
     */
    List<NewEcgListBean.DatasBean> list = new ArrayList<>();
    /**
     * One-based number of the last page requested. Refresh, reshow and the receiver reset it to 1,
     * load-more raises it before requesting, and onError lowers it again when that later page
     * fails.
     */
    private int page = 1;
    /**
     * Member whose records are listed and sent as the member parameter; the receiver replaces it,
     * and onResponse then drops replies that were requested for a different member.
     */
    private String member;
    /**
     * Chooses the analytics label on item clicks: "2" gives "CAA", and any other value or null
     * gives "AEA".
     */
    private String tag;
    private String doctor;
    private String status = "1";//  1.已评估
    /**
     * Registered in onCreateView and unregistered in onDestroy, so it keeps listening while the
     * fragment is hidden.
     */
    private EcgDataTAGReceiver ecgReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_have_evaluated, container, false);
        ecgReceiver = new EcgDataTAGReceiver();
        IntentFilter filter = new IntentFilter("EcgDataTAG");
        // RECEIVER_NOT_EXPORTED keeps out broadcasts from other apps, so only "EcgDataTAG" intents
        // sent by this app reach the receiver.
        ContextCompat.registerReceiver(getActivity(), ecgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        // The fragment must be created with an arguments bundle, because the next line reads from
        // it directly; member and tag may be absent and then stay null.
        Bundle arguments = getArguments();
        member = arguments.getString("member");
        tag = arguments.getString("tag");
        // A missing doctor becomes an empty string, so the extra passed to HeartRateActivity is
        // never null.
        if (arguments.getString("doctor") != null) {
            doctor = arguments.getString("doctor");
        } else {
            doctor = "";
        }
        initId();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ecgReceiver != null) {
            getActivity().unregisterReceiver(ecgReceiver);
        }
    }

    private void initId() {
        no_date = (RelativeLayout) view.findViewById(R.id.no_date1);
        ecg = (TextView) view.findViewById(R.id.ecg);
        buy = (TextView) view.findViewById(R.id.buy);
        swipeRefreshView = (SwipeRefreshView) view.findViewById(R.id.srl);
        all_order_listview = (ListView) view.findViewById(R.id.all_order_listview1);
        // Offline at start, no request is made and the empty state is shown; a later refresh or
        // reshow tries again.
        if (ProjectUtil.isNetworkAvailable(getActivity())){
            initHttp(member, page, status);
        }else {
            no_date.setVisibility(View.VISIBLE);
        }
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls PayAddActivity.finishEcgActivitiesAll and then sends an "ECGDOCTOR"
                // broadcast with no extras; this fragment's own activity is not finished here.
                PayAddActivity.finishEcgActivitiesAll();
                Intent intent = new Intent();
                intent.setAction("ECGDOCTOR");
                getActivity().sendBroadcast(intent);
            }
        });
        ecg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host list (EcgDataBaseActivity or NewsEcgDataBaseActivity) is finished
                // after the new screen starts.
                Intent intent = new Intent(getActivity(), HeartRateActivity.class);
                // ecg_reason and device_class are fixed at "1", and doctor carries the argument or
                // the "" default from onCreateView.
                intent.putExtra("ecg_reason", "1");
                intent.putExtra("doctor", doctor);
                intent.putExtra("device_class", "1");
                startActivity(intent);
                getActivity().finish();
            }
        });
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Both pull handlers wait 500 ms on a Handler, then return early if the
                        // activity is gone or finishing, since the fragment may have been detached
                        // during the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                // An extra-less "NOTEVA" broadcast goes out on each refresh,
                                // before the page-1 request.
                                Intent intent = new Intent();
                                intent.setAction("NOTEVA");
                                if (getActivity() != null) {
                                    getActivity().sendBroadcast(intent);
                                }
                                page = 1;
                                initHttp(member, page, status);
                                // The spinner stops as soon as the request is queued, not when the
                                // reply arrives.
                                swipeRefreshView.setRefreshing(false);
                            }
                        }, 500);
                    }
                });

        swipeRefreshView.setOnLoadListener(
                new SwipeRefreshView.OnLoadListener() {
                    @Override
                    public void onLoad() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                // The counter moves before the request: if page 3 then fails,
                                // onError sets it back to 2, so the next pull asks for page 3
                                // again.
                                page++;
                                initHttp(member, page, status);
                                swipeRefreshView.setLoading(false);
                            }
                        }, 500);
                    }
                });
    }

    /**
     * The parameters shadow the fields. The callbacks use the page and member this request was
     * made with, while HaveBeenEvaluatedFragment.this.page and .member hold the current values,
     * which may have moved on by the time the reply arrives.
     */
    private void initHttp(final String member, final int page, String status) {
        // POSTs the form fields member, page (as a decimal string) and status to Urls.HOST joined
        // with the path from Urls.getEcgListNew.
        OkHttpUtils.post().url(Urls.HOST + Urls.getEcgListNew(getActivity()))
                .addParams("member", member)
                .addParams("page", "" + page)
                .addParams("status", status)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The raw body text is what onResponse receives as o.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure shows a toast and steps a failed load-more page back; the list
                        // is left as it was.
                        if (page > 1 && HaveBeenEvaluatedFragment.this.page == page) {
                            // The rollback applies only while the field still equals the failed
                            // page. For example, a refresh that reset it to 1 in the meantime is
                            // left alone, and a failed page 1 is never lowered to 0.
                            HaveBeenEvaluatedFragment.this.page = page - 1;
                        }
                        // The toast needs a context, so a failure that arrives after detach ends
                        // here, after the page rollback.
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();

                    }


                    @Override
                    public void onResponse(Object o, int id) {
                        // Replies that arrive after detach, or that were requested for a member
                        // the receiver has since replaced, are ignored so they cannot overwrite
                        // the new member's list.
                        if (getActivity() == null || !TextUtils.equals(member, HaveBeenEvaluatedFragment.this.member)) {
                            return;
                        }
                        String response_str = o.toString();
                        Log.e("------0", response_str);

                        try {
                            JSONObject jsonObject = new JSONObject(response_str);
                            // Only code 0 counts as success, and optInt reads a missing code as 0.
                            // Any other value takes the else branch, which shows the empty state.
                            if (jsonObject.optInt("code") == 0) {
                                swipeRefreshView.setVisibility(View.VISIBLE);
                                no_date.setVisibility(View.GONE);
                                all_order_listview.setVisibility(View.VISIBLE);

                                Gson gson = new Gson();
                                NewEcgListBean bean = gson.fromJson(response_str, NewEcgListBean.class);

                                // datas is used only for later pages; page 1 takes the same parsed
                                // list by reference.
                                ArrayList<NewEcgListBean.DatasBean> datas = (ArrayList<NewEcgListBean.DatasBean>) bean.getDatas();
                                if (page == 1) {
                                    // Page 1 adopts the parsed list itself, so the new adapter and
                                    // the list field share one instance that later pages append
                                    // to.
                                    list = bean.getDatas();
                                    if (list.size() != 0) {
                                        adapter = new HeveBeenEvaAdapter(getActivity(), list);
                                        all_order_listview.setAdapter(adapter);
                                    } else {
                                        swipeRefreshView.setVisibility(View.GONE);
                                        all_order_listview.setVisibility(View.GONE);
                                        no_date.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty later page only shows a toast and does not step the
                                    // counter back, so a further pull requests the page after it.
                                    if (datas.size() != 0) {
                                        list.addAll(datas);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                // The listener is set again after every successful reply. It reads
                                // the list field at click time, so positions map to the rows
                                // currently held.
                                all_order_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Taps rejected by OnClickUtils.isNotFastClick, and taps
                                        // made while offline, open nothing.
                                        if (OnClickUtils.isNotFastClick()) {
                                            if (!(ProjectUtil.isNetworkAvailable(getActivity()))) {
                                                Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // 点击时按 tag 和 emergency 上报友盟事件
                                            if (list.get(position).getEmergency() != null) {
                                                // Emergency values "1", "2" and "3" send events
                                                // AEA001 to AEA003, and "4" sends AEA005. The label
                                                // is "CAA" when tag is "2" and "AEA" otherwise, and
                                                // a null or any other emergency value sends no
                                                // event.
                                                if (tag != null) {
                                                    if ("1".equals(tag)) {
                                                        if ("1".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA001", "AEA");
                                                        } else if ("2".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA002", "AEA");
                                                        } else if ("3".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA003", "AEA");
                                                        } else if ("4".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA005", "AEA");
                                                        }
                                                    } else if ("2".equals(tag)) {
                                                        if ("1".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA001", "CAA");
                                                        } else if ("2".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA002", "CAA");
                                                        } else if ("3".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA003", "CAA");
                                                        } else if ("4".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA005", "CAA");
                                                        }
                                                    } else {
                                                        if ("1".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA001", "AEA");
                                                        } else if ("2".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA002", "AEA");
                                                        } else if ("3".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA003", "AEA");
                                                        } else if ("4".equals(list.get(position).getEmergency())) {
                                                            MobclickAgent.onEvent(getActivity(), "AEA005", "AEA");
                                                        }
                                                    }
                                                } else {
                                                    if ("1".equals(list.get(position).getEmergency())) {
                                                        MobclickAgent.onEvent(getActivity(), "AEA001", "AEA");
                                                    } else if ("2".equals(list.get(position).getEmergency())) {
                                                        MobclickAgent.onEvent(getActivity(), "AEA002", "AEA");
                                                    } else if ("3".equals(list.get(position).getEmergency())) {
                                                        MobclickAgent.onEvent(getActivity(), "AEA003", "AEA");
                                                    } else if ("4".equals(list.get(position).getEmergency())) {
                                                        MobclickAgent.onEvent(getActivity(), "AEA005", "AEA");
                                                    }
                                                }
                                            }
                                            // The details screen opens whether or not an event was
                                            // sent. It is keyed by the row's ecg_id, with empty
                                            // notice_id and read_status.
                                            Intent intent = new Intent();
                                            intent.setClass(getActivity(), NewsMessageEcgDetailsActivity.class);
                                            intent.putExtra("ecg_id", list.get(position).getEcg_id());
                                            intent.putExtra("notice_id", "");
                                            intent.putExtra("read_status", "");
                                            startActivity(intent);
                                        }
                                    }
                                });
                            } else {
                                // A non-zero code hides the list and shows the empty state, but
                                // leaves the swipe layout visible and the list data unchanged.
                                all_order_listview.setVisibility(View.GONE);
                                no_date.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the views keep their previous state
                            // and the page counter is not rolled back.
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again after a hide, the first page is fetched again for the current member,
        // which replaces any appended pages.
        if (!hidden) {
            page = 1;
            initHttp(member, page, status);
        }
    }

    @Override
    public void onDestroyView() {
        // Nothing extra is released here; the receiver stays registered until onDestroy.
        super.onDestroyView();
    }

    /**
     * Handles "EcgDataTAG" broadcasts: it takes the member from the EcgDataMember extra, empties
     * the shown rows and reloads page 1 for that member. If the extra is absent, member becomes
     * null.
     */
    class EcgDataTAGReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String ecgDataMember = intent.getStringExtra("EcgDataMember");
            if (list != null && list.size() != 0) {
                // This empties the list the adapter is showing and notifies it. The page-1
                // response then replaces the list and builds a new adapter.
                list.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // The member is switched before the request, so onResponse drops any reply still in
            // flight for the previous member.
            member = ecgDataMember;
            page = 1;
            initHttp(member, page, status);
        }
    }
}

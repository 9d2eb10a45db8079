/*
 * Lists the hospitals returned for the saved coordinates and starts a green-channel request for
 * one of them. onCreateView builds a BaseAdapter over the hospitals list and triggers one load.
 * The reply's code is checked with JSONObject; if it is 0, the same text is parsed with Gson into
 * beans that replace the list. Each row's button passes that hospital's code and name, plus the
 * member and ECG from the fragment arguments, to OrderCPCACtivity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NewSeekHelpOrderBeanListBean;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderCPCACtivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The green-channel tab: the chest-pain centres near the last saved location, each opening a green
 * channel request (OrderCPCACtivity) for the arguments' member and ECG.
 */
public class OrderFragment extends Fragment {
    /**
     * Cleared and refilled by each load. The adapter reads it directly, so every change has to be
     * followed by notifyDataSetChanged.
     */
    private final List<NewSeekHelpOrderBeanListBean.DatasBean> hospitals = new ArrayList<>();
    private BaseAdapter adapter;
    private View ll_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        ListView lv_hospital = view.findViewById(R.id.lv_hospital);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return hospitals.size();
            }

            @Override
            public Object getItem(int position) {
                return hospitals.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled. Every field and the click listener are set again on each
                // call, so a reused row never keeps another hospital's data.
                if (convertView == null) {
                    convertView = View.inflate(getActivity(), R.layout.item_new_seek_help_hospital, null);
                }
                final NewSeekHelpOrderBeanListBean.DatasBean hospital = hospitals.get(position);
                ((TextView) convertView.findViewById(R.id.tv_hospital)).setText(hospital.getHospital_name());
                ((TextView) convertView.findViewById(R.id.tv_distance)).setText(hospital.getDistance() == null ? "" : hospital.getDistance() + "公里");
                ((TextView) convertView.findViewById(R.id.tv_address)).setText(hospital.getAddress());
                // The navigation link in the shared row layout is hidden in this list.
                convertView.findViewById(R.id.tv_navigation).setVisibility(View.GONE);
                convertView.findViewById(R.id.btn_green).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Arguments are read when the button is clicked; missing member or ECG
                        // values are passed as empty strings.
                        Bundle args = getArguments() == null ? new Bundle() : getArguments();
                        Intent intent = new Intent(getActivity(), OrderCPCACtivity.class);
                        intent.putExtra("hospital_code", hospital.getHospital_code());
                        intent.putExtra("hospital_name", hospital.getHospital_name());
                        intent.putExtra("ecg_id", args.getString("ecg_id", ""));
                        intent.putExtra("member", args.getString("member", ""));
                        startActivity(intent);
                    }
                });
                return convertView;
            }
        };
        lv_hospital.setAdapter(adapter);
        // Loads once per created view, not on every resume.
        load();
        return view;
    }

    private void load() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getHospital_List(getActivity()))
                .addParams("longitude", Sputil.get(getActivity(), "longitude", ""))
                .addParams("latitude", Sputil.get(getActivity(), "latitude", ""))
                .addParams("city_code", "")
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (isAdded()) {
                    Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                // Skips a reply that arrives after the fragment was detached, since the views may
                // be gone.
                if (!isAdded()) {
                    return;
                }
                String json = response.toString();
                // Clearing before parsing means a non-zero code or malformed JSON leaves the list
                // empty, and the no-data view shows.
                hospitals.clear();
                try {
                    if (new JSONObject(json).optInt("code") == 0) {
                        // The code check above already parsed this text, so by this point it is
                        // known to be a JSON object with code 0.
                        List<NewSeekHelpOrderBeanListBean.DatasBean> list = new Gson().fromJson(json, NewSeekHelpOrderBeanListBean.class).getDatas();
                        if (list != null) {
                            hospitals.addAll(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                // Shown exactly when nothing was loaded, including after a failed parse.
                ll_no_data.setVisibility(hospitals.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}

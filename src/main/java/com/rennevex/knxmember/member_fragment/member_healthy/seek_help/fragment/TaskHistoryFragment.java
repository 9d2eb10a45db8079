/*
 * Base for the help-history tabs: subclasses supply only the request URL and a row title. On each
 * onResume it posts to url() with no parameters. If the code is 0 it replaces tasks with the
 * reply's "datas" objects, then refreshes the adapter and the empty view. Rows show title(task),
 * create_time and statusText(status). A tap opens HelpVolunteerIssueActivity with that row's
 * task_id as cp_task.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.HelpVolunteerIssueActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A list of the member's past help requests (task_id, a title field, create_time, status), newest
 * first; a tapped one opens its details and state (HelpVolunteerIssueActivity).
 */
abstract class TaskHistoryFragment extends Fragment {
    /**
     * Raw task objects in the server's order. The adapter and the click listener both index into
     * this list by position.
     */
    private final List<JSONObject> tasks = new ArrayList<>();
    private BaseAdapter adapter;
    private View ll_no_data;

    /** The list request URL. */
    abstract String url();

    /** The task's line in the list. */
    abstract String title(JSONObject task);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_history, container, false);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        ListView lv_history = view.findViewById(R.id.lv_history);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tasks.size();
            }

            @Override
            public Object getItem(int position) {
                return tasks.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Recycled rows get all three texts set again, so nothing carries over from an
                    // earlier task.
                    convertView = View.inflate(getActivity(), R.layout.item_task_history, null);
                }
                JSONObject task = tasks.get(position);
                ((TextView) convertView.findViewById(R.id.tv_title)).setText(title(task));
                ((TextView) convertView.findViewById(R.id.tv_time)).setText(task.optString("create_time"));
                ((TextView) convertView.findViewById(R.id.tv_status)).setText(statusText(task.optString("status")));
                return convertView;
            }
        };
        lv_history.setAdapter(adapter);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HelpVolunteerIssueActivity.class);
                // optString yields "" when task_id is missing, and that empty id is what gets
                // passed on.
                intent.putExtra("cp_task", tasks.get(position).optString("task_id"));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the details screen shows any status that
        // changed there.
        load();
    }

    /** The task states as HelpVolunteerIssueActivity tells them. */
    static String statusText(String status) {
        switch (status) {
            case "0":
            case "4":
            case "5":
                return "求助中";
            case "1":
                return "志愿者正在前往";
            case "2":
                return "正在帮助";
            case "3":
                return "已完成";
            default:
                return "已取消";
        }
    }

    private void load() {
        OkHttpUtils.post().url(url()).build().execute(new Callback() {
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
                if (!isAdded()) {
                    return;
                }
                // Cleared before parsing, so a failed or non-zero reply ends with an empty list
                // and the no-data view.
                tasks.clear();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    JSONArray datas = object.optJSONArray("datas");
                    // A non-zero code or a missing array adds nothing. If an element is not an
                    // object, getJSONObject throws and the earlier elements stay: for example, an
                    // array of 3 whose second entry is a string keeps only the first.
                    for (int i = 0; object.optInt("code") == 0 && datas != null && i < datas.length(); i++) {
                        tasks.add(datas.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                ll_no_data.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}

/*
 * Form that builds one POST to the help service and, on success, hands the resulting task to the
 * state screen. The member's name, phone and physical status come from the arguments, and the
 * address comes back from AddressHistoryActivity through onActivityResult. submit chooses between
 * a new request and an update and adds the fields both share. Only after a code-0 reply does it
 * save the address entry, open HelpVolunteerIssueActivity with the task id and finish the host
 * activity.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.AddressHistoryActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.HelpVolunteerIssueActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The volunteer-help tab: the member (from the arguments), what is wrong and where they are. It sends
 * a new request to nearby volunteers, or, with emergency "5" and the request's "cp_task", updates that
 * request. The address is remembered ("address=====addressInfo", newest first) for
 * AddressHistoryActivity, and the request's state screen opens.
 */
public class HelpFragment extends Fragment {
    /**
     * Request code for the address picker. onActivityResult separately requires result code 5 from
     * that screen.
     */
    private static final int REQUEST_ADDRESS = 5;
    /**
     * Upper bound on remembered addresses; rememberAddress drops the oldest beyond it.
     */
    private static final int MAX_ADDRESSES = 10;

    private EditText et_phys_sign, et_address_info;
    private TextView tv_address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // Arguments may be absent. An empty Bundle lets every getString below fall back to its
        // default instead of failing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.tv_name)).setText(args.getString("member_name", ""));
        ((TextView) view.findViewById(R.id.tv_phone)).setText(args.getString("phone_number", ""));
        et_phys_sign = view.findViewById(R.id.et_phys_sign);
        et_address_info = view.findViewById(R.id.et_address_info);
        tv_address = view.findViewById(R.id.tv_address);
        // The sign is prefilled only when the caller passed one; otherwise the field keeps the
        // layout's own text.
        if (args.getString("physiclal_status") != null) {
            et_phys_sign.setText(args.getString("physiclal_status"));
        }
        view.findViewById(R.id.rl_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), AddressHistoryActivity.class), REQUEST_ADDRESS);
            }
        });
        view.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both halves come back as extras. Any other request or result code, or missing data,
        // leaves the fields unchanged.
        if (requestCode == REQUEST_ADDRESS && resultCode == 5 && data != null) {
            tv_address.setText(data.getStringExtra("address"));
            et_address_info.setText(data.getStringExtra("addressInfo"));
        }
    }

    private void submit() {
        // Only the detail part is required; the picked address may still be empty and is sent as
        // is.
        final String address = tv_address.getText().toString().trim();
        final String addressInfo = et_address_info.getText().toString().trim();
        // the remembered entry needs the detail part: AddressHistoryActivity reads both halves
        if ("".equals(addressInfo)) {
            Toast.makeText(getActivity(), "请填写您的详细位置", Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final String cp_task = args.getString("cp_task");
        // Example: emergency "5" with cp_task "123" updates task 123. Emergency "5" with a null or
        // empty cp_task, or any other emergency value, sends a new request.
        boolean update = "5".equals(args.getString("emergency")) && cp_task != null && !"".equals(cp_task);
        PostFormBuilder post;
        if (update) {
            post = OkHttpUtils.post().url(Urls.HOST + Urls.getUpdate_Help(getActivity()))
                    .addParams("task_id", cp_task);
        } else {
            // A new request also carries the member, task type "1", the ECG id and the last saved
            // coordinates; missing values are sent as empty strings.
            post = OkHttpUtils.post().url(Urls.HOST + Urls.getSeekHelp(getActivity()))
                    .addParams("member", args.getString("member", ""))
                    .addParams("task_type", "1")
                    .addParams("ecg_id", args.getString("ecg_id", ""))
                    .addParams("latitude", Sputil.get(getActivity(), "latitude", ""))
                    .addParams("longitude", Sputil.get(getActivity(), "longitude", ""));
        }
        // Both branches send the physical sign and both address parts.
        post.addParams("phys_sign", et_phys_sign.getText().toString().trim())
                .addParams("formatted_address", address)
                .addParams("address", addressInfo)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The reply can arrive after the fragment is detached, when there is no activity
                // to show a toast on.
                if (isAdded()) {
                    Toast.makeText(getActivity(), "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // A non-zero code shows the server's message and saves nothing, so the user
                    // can resubmit.
                    if (object.optInt("code") != 0) {
                        Toast.makeText(activity, object.optString("msg"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONObject datas = object.optJSONObject("datas");
                    // Prefers the server's datas.task_id and falls back to cp_task when it is
                    // empty or datas is missing. For example, an update of task "123" that returns
                    // no datas still opens task "123".
                    String task_id = datas != null && !"".equals(datas.optString("task_id")) ? datas.optString("task_id") : cp_task;
                    // Stored in the "address=====addressInfo" form, e.g. "Main St" and "Room 3"
                    // become "Main St=====Room 3".
                    rememberAddress(address + "=====" + addressInfo);
                    Intent intent = new Intent(activity, HelpVolunteerIssueActivity.class);
                    intent.putExtra("cp_task", task_id);
                    startActivity(intent);
                    // Finishing the host keeps the back button from returning to a form that was
                    // already sent.
                    activity.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Keeps a JSON string list under "AddressHistory" with the newest entry first and no
     * duplicates. For example, resubmitting the entry at index 4 of a 10-entry list moves it to
     * index 0 and the size stays 10. A new eleventh entry pushes the last one out.
     */
    private void rememberAddress(String entry) {
        Gson gson = new Gson();
        String saved = Sputil.get(getActivity(), "AddressHistory", "");
        List<String> list = "".equals(saved) ? new ArrayList<String>()
                : gson.<List<String>>fromJson(saved, new TypeToken<List<String>>() {
        }.getType());
        list.remove(entry);
        list.add(0, entry);
        while (list.size() > MAX_ADDRESSES) {
            list.remove(list.size() - 1);
        }
        Sputil.save(getActivity(), "AddressHistory", gson.toJson(list));
    }
}

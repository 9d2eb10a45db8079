/*
 * Shows one day's appointment slots as grid cells and books or cancels them over HTTP. getView
 * labels each cell with its start time and picks a background by appoint_id. A tap posts a booking
 * with package_id, date, start time and doctor. On success the adapter broadcasts "FMB" and chains
 * a second request through userCallBack. On two known refusal messages it opens the adds dialog,
 * which posts a cancellation through usCallBack. All requests share the load field: load() shows a
 * new LoadingDialog and the callbacks dismiss it, except userCallBack and uCallBack, which leave
 * it alone.
 */
package com.rennevex.knxmember.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.MakeAnAppointmentTime;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.NoDoubleClickUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeAnAppointmentAdapters extends BaseAdapter {
    private Context context;
    private List<MakeAnAppointmentTime> list;
    ViewHolder holder = null;
    private String package_id;
    private String username;
    private String doctor;
    /**
     * Each load() call replaces this field, so when two requests overlap the callbacks can only
     * dismiss the newest dialog.
     */
    private LoadingDialog load;
    /**
     * uCallBack reads this as schedule_time.
     */
    private String startTime;
    private String date;

    /**
     * Each call creates a fresh dialog rather than reusing the previous one.
     */
    private void load() {
        load = new LoadingDialog(context);
        if (load != null) {
            load.show();
        }
    }

    public MakeAnAppointmentAdapters(Context con, List<MakeAnAppointmentTime> list, String package_id) {
        context = con;
        this.list = list;
        this.package_id = package_id;
    }

    /**
     * This takes username before package_id, unlike the parent adapter's constructor.
     */
    public MakeAnAppointmentAdapters(Context context, List<MakeAnAppointmentTime> list, String username, String package_id, String doctor) {
        this.context = context;
        this.list = list;
        this.holder = holder;
        this.username = username;
        this.package_id = package_id;
        this.doctor = doctor;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.make_an_appointments, null);
            holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The start time is written only for subscribe_type "1" or "3". Other types clear the
        // text. subscribe_type must be non-null.
        if (list.get(position).getsubscribe_type().equals("1") || list.get(position).getsubscribe_type().equals("3")) {
            holder.tv1.setText(list.get(position).getStart_time());
        } else {
            holder.tv1.setText("");
        }

        // appoint_id must be non-null. "0" gives shape6 and any other value gives shape7; the
        // refusal handling below uses the same test.
        if (list.get(position).getAppoint_id().equals("0")) {
            holder.tv1.setBackgroundResource(R.drawable.shape6);
        } else {
            holder.tv1.setBackgroundResource(R.drawable.shape7);
        }


        // A new listener is built on every getView and captures the current position, so a
        // recycled cell acts on the slot it now shows.
        holder.tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which isFastClick() returns true are dropped before the loading dialog
                // or any request.
                if (NoDoubleClickUtils.isFastClick()) return;
                load();
                // subscribe_type is always sent as "1" here, whatever the slot's own type. doctor
                // is null when the three-argument constructor was used.
                OkHttpUtils.post().url(Urls.HOST + Urls.getMAKEANAPPOINTMENTPHONE(context))
                        .addParams("package_id", package_id)
                        .addParams("appoint_date", list.get(position).getDate())
                        .addParams("start_time", list.get(position).getStart_time())
                        .addParams("subscribe_type", "1")
                        .addParams("doctor", doctor)
                        .build().execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once as a string and reaches onResponse as an Object.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // "网络请求异常" means "network request error". The spinner is closed here as
                        // well so it does not stay open.
                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The spinner is dismissed before parsing, so a JSONException still leaves
                        // no spinner on screen.
                        if (load != null) {
                            load.dismiss();
                        }
                        String data = response.toString();
                        try {
                            JSONObject json = new JSONObject(data);
                            // optInt returns 0 when "code" is missing or not numeric, so such a
                            // reply takes the success branch.
                            int code = json.optInt("code");
                            String msg = json.optString("msg");

                            // 0表示获取数据成功，其他表示失败
                            if (code == 0) {
                                Intent in = new Intent();
                                // The "FMB" action goes to any receiver registered for it before
                                // the follow-up request starts.
                                in.setAction("FMB");
                                context.sendBroadcast(in);
                                // The follow-up reuses this slot's start time as schedule_time
                                // with type "4". userCallBack re-broadcasts "FMB" only if it
                                // succeeds.
                                OkHttpUtils.post().url(Urls.HOST + Urls.getPHOTOlMAKE(context))
                                        .addParams("package_id", package_id)
                                        .addParams("type", "4")
                                        .addParams("doctor", doctor)
                                        .addParams("schedule_time", list.get(position).getStart_time())
                                        .build().execute(new userCallBack());
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            } else if (!msg.equals("")) {
                                // The server text is matched exactly. "时间点已被预约" (slot already
                                // booked) always offers to cancel this slot's appointment.
                                if (msg.equals("时间点已被预约")) {
                                    adds(list.get(position).getAppoint_id());
                                } else if (msg.equals("每天只能预约一次电话或视频")) {
                                    if (list.get(position).getAppoint_id().equals("0")) {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    } else {
                                        adds(list.get(position).getAppoint_id());
                                    }
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tv1;
    }

    /**
     * Asks for confirmation, then books the given start time and date. The request sends an empty
     * subscribe_type and no doctor. Its reply is discarded: parseNetworkResponse returns null and
     * onResponse only closes the spinner.
     */
    private void add(final String startTime, final String date) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.make_phone, null);
        final Dialog dialog = new Dialog(context,
                R.style.common_dialog);
        dialog.setContentView(dialogView);
        dialog.show();
        android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View paramView) {
                switch (paramView.getId()) {
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                    case R.id.queren:
                        load();
                        OkHttpUtils.post().url(Urls.HOST + Urls.getMAKEANAPPOINTMENTPHONE(context))
                                .addParams("package_id", package_id)
                                .addParams("appoint_date", date)
                                .addParams("start_time", startTime)
                                .addParams("subscribe_type", "")
                                .build().execute(new Callback() {

                            @Override
                            public Object parseNetworkResponse(Response response, int id) throws Exception {
                                return null;
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                if (load != null) {
                                    load.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(Object response, int id) {
                                if (load != null) {
                                    load.dismiss();
                                }

                            }
                        });
                        // The confirmation closes as soon as the request is queued, and the
                        // loading dialog covers the wait.
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        };
        TextView quxiao = (TextView) dialogView.findViewById(R.id.quxiao);
        TextView queren = (TextView) dialogView.findViewById(R.id.queren);
        quxiao.setOnClickListener(listener);
        queren.setOnClickListener(listener);
        Window dialogWindow = dialog.getWindow();
        // Zero decor padding with centered gravity places the custom layout in the middle of the
        // screen without the window's default inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }


    /**
     * Asks before cancelling. Confirming posts appoint_id to the cancel endpoint and hands the
     * reply to usCallBack.
     */
    private void adds(final String appoint_id) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.cancle_phone, null);
        final Dialog dialog = new Dialog(context,
                R.style.common_dialog);
        dialog.setContentView(dialogView);
        dialog.show();
        android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View paramView) {
                switch (paramView.getId()) {
                    case R.id.quxiao:
                        dialog.dismiss();
                        break;
                    case R.id.queren:
                        load();
                        OkHttpUtils.post().url(Urls.HOST + Urls.getCANCLENAPPOINTMENTPHONE(context))
                                .addParams("appoint_id", appoint_id)
                                .build().execute(new usCallBack());
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        TextView quxiao = (TextView) dialogView.findViewById(R.id.quxiao);
        TextView queren = (TextView) dialogView.findViewById(R.id.queren);
        quxiao.setOnClickListener(listener);
        queren.setOnClickListener(listener);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }

    /**
     * Handles the cancel reply and closes the spinner on every path. Code 0 broadcasts "FMB" and
     * shows "已取消预约，请您重新预约！" (cancelled, please book again); any other code shows the server's msg.
     */
    public class usCallBack extends Callback {

        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
            if (load != null) {
                load.dismiss();
            }
        }

        @Override
        public void onResponse(Object response, int id) {
            if (load != null) {
                load.dismiss();
            }
            String data = response.toString();
            try {
                JSONObject json = new JSONObject(data);
                int code = json.optInt("code");
                String msg = json.optString("msg");
                // 0表示获取数据成功，其他表示失败
                if (code == 0) {
                    Intent in = new Intent();
                    in.setAction("FMB");
                    context.sendBroadcast(in);
                    Toast.makeText(context, "已取消预约，请您重新预约！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the type "4" follow-up. It never touches the spinner, broadcasts "FMB" only on code
     * 0, and shows nothing for any other code.
     */
    public class userCallBack extends Callback {


        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            String data = response.toString();
            try {
                JSONObject json = new JSONObject(data);
                int code = json.optInt("code");
                String msg = json.optString("msg");
                // 0表示获取数据成功，其他表示失败
                if (code == 0) {
                    Intent in = new Intent();
                    in.setAction("FMB");
                    context.sendBroadcast(in);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On code 0 this chains the same type "4" request as the booking flow, using the startTime,
     * package_id and doctor fields. It shows msg on both branches and never closes the spinner.
     */
    public class uCallBack extends Callback {


        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(Object response, int id) {
            String data = response.toString();
            try {
                JSONObject json = new JSONObject(data);
                int code = json.optInt("code");
                String msg = json.optString("msg");
                // 0表示获取数据成功，其他表示失败
                if (code == 0) {
                    OkHttpUtils.post().url(Urls.HOST + Urls.getPHOTOlMAKE(context))
                            .addParams("package_id", package_id)
                            .addParams("type", "4")
                            .addParams("doctor", doctor)
                            .addParams("schedule_time", startTime)
                            .build().execute(new userCallBack());
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}

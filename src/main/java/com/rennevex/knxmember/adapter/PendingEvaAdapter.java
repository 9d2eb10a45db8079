/*
 * Binds a list of ECG records awaiting evaluation to rows that show the upload date, the upload
 * time and the stated physical condition. Each row gets three click handlers: raw-data playback
 * through EcgPlayBackUtil, a reminder POST to the server, and an ECG image viewer that first asks
 * for storage permission. The viewer then opens EcgPictureActivity either with the record's own
 * image path or with one fetched by ecg_id. All rows and requests share the load and
 * recollectionDialog fields, so each callback dismisses whatever dialog the field holds at that
 * moment. The context must be an Activity, because playback casts it.
 */
package com.rennevex.knxmember.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.EcgImageBean;
import com.rennevex.knxmember.bean.NewEcgListBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.ecg.EcgPlayBackUtil;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgPictureActivity;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingEvaAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, toasts, dialogs, analytics events and startActivity. Playback casts
     * it to Activity, so passing another kind of Context fails only when that button is tapped.
     */
    private Context context;
    /**
     * Only the reference is stored, so later changes to the caller's list show up after
     * notifyDataSetChanged. It must not be null, because getCount reads its size.
     */
    private List<NewEcgListBean.DatasBean> list;
    /**
     * Holds the most recent loading dialog. Each load() call replaces it, and every network
     * callback dismisses through this field.
     */
    private LoadingDialog load;
    /**
     * Holds the last SelfDialogs built by a callback. Its button listeners dismiss through the
     * field, so they close whichever dialog the field holds when tapped.
     */
    private SelfDialogs recollectionDialog;
    /**
     * Selects the analytics label: "1" reports "AEB", "2" reports "CAB", and null or any other
     * value sends no event.
     */
    private String tag;

    /**
     * Builds and shows a new dialog on every call and overwrites the field. If two requests
     * overlap, the first callback to finish dismisses the newer dialog.
     */
    private void load() {
        load = new LoadingDialog(context);
        if (load != null) {
            load.show();
        }
    }

    public PendingEvaAdapter(Context context, List<NewEcgListBean.DatasBean> list, String tag) {
        this.context = context;
        this.list = list;
        this.tag = tag;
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
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are looked up once per inflated row and cached in the tag. Recycled rows skip the
        // findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflates with a null parent, so the item layout's root layout params are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.pending_eva_item, null);
            viewHolder.request_time_title = convertView.findViewById(R.id.request_time_title);
            viewHolder.request_time = convertView.findViewById(R.id.request_time);
            viewHolder.diag_time = convertView.findViewById(R.id.diag_time);
            viewHolder.diagnosis = convertView.findViewById(R.id.diagnosis);
            viewHolder.message_base_ind_text = convertView.findViewById(R.id.message_base_ind_text);
            viewHolder.message_base_ind_iamge = convertView.findViewById(R.id.message_base_ind_iamge);
            viewHolder.ecg_status = convertView.findViewById(R.id.ecg_status);
            viewHolder.tv_paly = convertView.findViewById(R.id.tv_paly);
            viewHolder.ecg_remind = convertView.findViewById(R.id.ecg_remind);
            viewHolder.ecg_data = convertView.findViewById(R.id.ecg_data);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 上传时间
        if (!"".equals(list.get(position).getRequest_time())) {
            // Keeps the first 10 characters and turns '-' into '.', so a value shaped like
            // YYYY-MM-DD... shows as YYYY.MM.DD. A null value, or any non-empty value shorter than
            // 16 characters, throws here or on the next substring.
            viewHolder.request_time_title.setText(list.get(position).getRequest_time().substring(0, 10).replace("-", "."));
        } else {
            viewHolder.request_time_title.setText("");
        }
        if (!"".equals(list.get(position).getRequest_time())) {
            // The first 16 characters hold the date plus hours and minutes.
            viewHolder.request_time.setText("上传：" + list.get(position).getRequest_time().substring(0, 16));
        } else {
            viewHolder.request_time.setText("");
        }
        // 身体状况
        if (!"".equals(list.get(position).getPhys_sign())) {
            // An empty string shows the "not filled" fallback. A null value is not equal to "", so
            // string concatenation prints it as "null".
            viewHolder.diagnosis.setText("身体状况：" + list.get(position).getPhys_sign());
        } else {
            viewHolder.diagnosis.setText("身体状况：未填写");
        }
        // 原始数据回放
        viewHolder.tv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OnClickUtils.isNotFastClick filters repeated taps, so a double tap starts only
                // one playback.
                if (OnClickUtils.isNotFastClick()) {
                    if (tag != null) {
                        if ("1".equals(tag)) {
                            MobclickAgent.onEvent(context, "AEB003", "AEB");
                        } else if ("2".equals(tag)) {
                            MobclickAgent.onEvent(context, "AEB003", "CAB");
                        }
                    }
                    // Passes the record's ai_ecg_id, amplitude and ecg_data straight to the
                    // playback helper. The (Activity) cast throws ClassCastException if the
                    // adapter was built with a non-Activity context.
                    EcgPlayBackUtil.palyBackId((Activity) context, list.get(position).getAi_ecg_id(), list.get(position).getAmplitude(), list.get(position).getEcg_data());
                }
            }
        });
        // 提醒
        viewHolder.ecg_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // The loading dialog is shown before the request and is dismissed in both
                    // onError and onResponse.
                    load();
                    // Sends the record's ecg_id as a form parameter to the reminder path that Urls
                    // builds from the context.
                    OkHttpUtils
                            .post()
                            .url(Urls.HOST + Urls.getEcgRemind(context))
                            .addParams("ecg_id", list.get(position).getEcg_id())
                            .build()
                            .execute(new Callback() {

                                @Override
                                public Object parseNetworkResponse(Response response, int i) throws Exception {

                                    // The raw body string becomes the object that onResponse
                                    // receives.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Toast.makeText(context,"网络请求异常", Toast.LENGTH_SHORT).show();
                                    if (load != null) {
                                        load.dismiss();
                                    }
                                }

                                @Override
                                public void onResponse(Object o, int i) {
                                    // Dismissing before parsing means a malformed body still
                                    // clears the loading dialog.
                                    if (load != null) {
                                        load.dismiss();
                                    }
                                    String json = o.toString();
                                    try {
                                        JSONObject jsonObject = new JSONObject(json);
                                        // optInt returns 0 when "code" is missing or not numeric,
                                        // so such a response takes the success branch.
                                        int code = jsonObject.optInt("code");
                                        String msg = jsonObject.optString("msg");
                                        if (code == 0) {
                                            // On success a PromptDialog is shown, and then a
                                            // SelfDialogs with the same message is shown as well.
                                            final PromptDialog promptDialog = new PromptDialog(context);
                                            promptDialog.setMessage("已向医生发送提醒，尽快为您读图，请稍候。");
                                            promptDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    // The confirm button closes every activity tracked
                                                    // by ActivityCollectorUtil before it dismisses the
                                                    // prompt.
                                                    ActivityCollectorUtil.finishAll();
                                                    promptDialog.dismiss();
                                                }
                                            });
                                            promptDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    promptDialog.dismiss();
                                                }
                                            });
                                            promptDialog.show();
                                            // Both buttons of this dialog carry the same label and
                                            // both only dismiss it.
                                            recollectionDialog = new SelfDialogs(context);
                                            recollectionDialog.setMessage("已向医生发送提醒，尽快为您读图，请稍候。");
                                            recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    recollectionDialog.dismiss();
                                                }
                                            });
                                            recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    recollectionDialog.dismiss();
                                                }
                                            });
                                            if (recollectionDialog != null) {
                                                recollectionDialog.show();
                                            }
                                        } else {
                                            // A non-zero code shows the server's msg as a toast.
                                            // An absent msg becomes an empty string through
                                            // optString.
                                            Toast.makeText(context,msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // A parse failure is only logged, because the loading
                                        // dialog was already dismissed above.
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        });
        // 心电图
        viewHolder.ecg_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if (tag != null) {
                        if ("1".equals(tag)) {
                            MobclickAgent.onEvent(context, "AEB002", "AEB");
                        } else if ("2".equals(tag)) {
                            MobclickAgent.onEvent(context, "AEB002", "CAB");
                        }
                    }
                    // WRITE_EXTERNAL_STORAGE is requested through XXPermissions with
                    // PermissionsInterceptor before any image is shown. Denial goes to onDenied.
                    XXPermissions.with(context).permission("android.permission.WRITE_EXTERNAL_STORAGE").interceptor(new PermissionsInterceptor()).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // Only this one permission is requested. When it is not fully granted,
                            // the tap does nothing further.
                            if (all) {
                                // A non-empty image name is opened directly. A null or empty one
                                // triggers a server lookup by ecg_id.
                                if (list.get(position).getImage_name() != null && !"".equals(list.get(position).getImage_name())) {
                                    Intent intent = new Intent(context, EcgPictureActivity.class);
                                    // Any name containing "http" is passed through unchanged.
                                    // Otherwise HOST is prefixed, so "/ecg/a.png" becomes HOST +
                                    // "/ecg/a.png".
                                    if (list.get(position).getImage_name().indexOf("http") != -1 || list.get(position).getImage_name().indexOf("https") != -1) {
                                        intent.putExtra("image_url", list.get(position).getImage_name());
                                    } else {
                                        intent.putExtra("image_url", Urls.HOST + list.get(position).getImage_name());
                                    }
                                    context.startActivity(intent);
                                } else {
                                    // Unlike the reminder callback, this one dismisses the loading
                                    // dialog inside each branch instead of before parsing.
                                    load();
                                    OkHttpUtils
                                            .post()
                                            .url(Urls.HOST + Urls.getEcg_Img(context))
                                            .addParams("ecg_id", list.get(position).getEcg_id())
                                            .build()
                                            .execute(new Callback() {

                                                @Override
                                                public Object parseNetworkResponse(Response response, int i) throws Exception {

                                                    return response.body().string();
                                                }

                                                @Override
                                                public void onError(Call call, Exception e, int i) {
                                                    Toast.makeText(context,"网络请求异常", Toast.LENGTH_SHORT).show();
                                                    if (load != null) {
                                                        load.dismiss();
                                                    }
                                                }

                                                @Override
                                                public void onResponse(Object o, int i) {
                                                    String json = o.toString();
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(json);
                                                        int code = jsonObject.optInt("code");
                                                        // A missing "code" also reads as 0 here and is
                                                        // treated as success.
                                                        if (code == 0) {
                                                            if (load != null) {
                                                                load.dismiss();
                                                            }
                                                            // The Gson parse assumes getDatas() and its image
                                                            // name are non-null. The same "http" test then
                                                            // decides whether HOST is prefixed.
                                                            EcgImageBean imageBean = new Gson().fromJson(json, EcgImageBean.class);
                                                            Intent intent = new Intent(context, EcgPictureActivity.class);
                                                            if (imageBean.getDatas().getImage_name().indexOf("http") != -1 || imageBean.getDatas().getImage_name().indexOf("https") != -1) {
                                                                intent.putExtra("image_url", imageBean.getDatas().getImage_name());
                                                            } else {
                                                                intent.putExtra("image_url", Urls.HOST + imageBean.getDatas().getImage_name());
                                                            }
                                                            context.startActivity(intent);
                                                        } else {
                                                            if (load != null) {
                                                                load.dismiss();
                                                            }
                                                            // Any non-zero code shows a dialog saying there is
                                                            // no ECG report to view.
                                                            recollectionDialog = new SelfDialogs(context);
                                                            recollectionDialog.setMessage("没有可查看的心电图报告。");
                                                            recollectionDialog.setYesOnclickListener("我知道了", new SelfDialogs.onYesOnclickListener() {
                                                                @Override
                                                                public void onYesClick() {
                                                                    recollectionDialog.dismiss();
                                                                }
                                                            });
                                                            recollectionDialog.setNoOnclickListener("我知道了", new SelfDialogs.onNoOnclickListener() {
                                                                @Override
                                                                public void onNoClick() {
                                                                    recollectionDialog.dismiss();
                                                                }
                                                            });
                                                            if (recollectionDialog != null) {
                                                                recollectionDialog.show();
                                                            }
                                                        }
                                                    } catch (JSONException e) {
                                                        // On a JSON parse failure the dialog is dismissed
                                                        // and the generic network-error toast is shown.
                                                        if (load != null) {
                                                            load.dismiss();
                                                        }
                                                        Toast.makeText(context,"网络请求异常", Toast.LENGTH_SHORT).show();
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // PerUtils shows an explanation of why storage access is needed, built
                            // from the denied permission list.
                            PerUtils.setPresentationDialog(permissions, context, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Holds every child view that the row layout defines. getView writes text only to
     * request_time_title, request_time and diagnosis, and attaches listeners only to tv_paly,
     * ecg_remind and ecg_data.
     */
    public static class ViewHolder {
        TextView request_time_title;
        TextView request_time;
        TextView diag_time;
        TextView diagnosis;
        TextView message_base_ind_text;
        ImageView message_base_ind_iamge;
        ImageView ecg_status;
        TextView tv_paly;
        TextView ecg_remind;
        TextView ecg_data;
    }

}

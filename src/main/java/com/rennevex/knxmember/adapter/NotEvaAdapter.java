/*
 * Lists saved ECG records with a save date, timestamp and body-condition text per row, and gives
 * each row three actions: play, forward to a doctor, and delete. Playback requests storage
 * permission, shows the loading dialog, downloads the record's ECG file into the ecgplayback
 * folder and opens it with EcgPlayBackUtil. Forwarding posts the record id to the evaluation
 * endpoint, and deletion posts it to the delete endpoint after a confirmation prompt. Both send
 * the NOTEVA broadcast on success instead of changing the list here. The shared load field holds
 * the dialog last shown by load(), which the network callbacks dismiss.
 */
package com.rennevex.knxmember.adapter;

import android.Manifest;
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
import com.rennevex.knxmember.bean.NewEcgListBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.ecg.EcgPlayBackUtil;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_my.family.PromptDialog;
import com.rennevex.knxmember.member_fragment.member_train.weight.view.SelfDialogs;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.KnxFilePathUtils;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.ShopUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NotEvaAdapter extends BaseAdapter {
    private Context context;
    private List<NewEcgListBean.DatasBean> list;
    /**
     * Set by load() to the newest loading dialog; each callback dismisses whatever this field
     * holds when it runs.
     */
    private LoadingDialog load;
    private SelfDialogs recollectionDialog;
    /**
     * Purchase prompt built when forwarding fails for lack of ECG service count; it is kept in a
     * field so its own button listeners can dismiss it.
     */
    private SelfDialog selfDialog;
    /**
     * Chooses the analytics label sent with click events: "1" sends AEC, "2" sends CAC, and null
     * or any other value sends no event.
     */
    private String tag;

    /**
     * Builds and shows a new LoadingDialog each time; callers run it just before starting a
     * request or download.
     */
    private void load() {
        load = new LoadingDialog(context);
        if (load != null) {
            load.show();
        }
    }

    /**
     * The context must be an Activity, since playback and the purchase prompt cast it to one; it
     * is also used to inflate rows and send broadcasts.
     */
    public NotEvaAdapter(Context context, List<NewEcgListBean.DatasBean> list, String tag) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated and its views are looked up once; a recycled row brings its
        // holder back through the view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.not_eva_item, null);
            holder.request_time_title = (TextView) convertView.findViewById(R.id.request_time_title);
            holder.request_time = (TextView) convertView.findViewById(R.id.request_time);
            holder.diag_time = (TextView) convertView.findViewById(R.id.diag_time);
            holder.diagnosis = (TextView) convertView.findViewById(R.id.diagnosis);
            holder.message_base_ind_text = (TextView) convertView.findViewById(R.id.message_base_ind_text);
            holder.message_base_ind_iamge = (ImageView) convertView.findViewById(R.id.message_base_ind_iamge);
            holder.ecg_status = (ImageView) convertView.findViewById(R.id.ecg_status);
            holder.tv_paly = (TextView) convertView.findViewById(R.id.tv_paly);
            holder.not_doctor = (TextView) convertView.findViewById(R.id.not_doctor);
            holder.del_RelativeLayout = (ImageView)convertView.findViewById(R.id.del_RelativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty request time skips the update, leaving any text a recycled row already had. A
        // non-empty value must hold at least 16 characters; for a value shaped YYYY-MM-DD
        // hh:mm:ss, the title becomes YYYY.MM.DD.
        if (!"".equals(list.get(position).getRequest_time())) {
            holder.request_time_title.setText(list.get(position).getRequest_time().substring(0,10).replace("-","."));
        }

        if (!"".equals(list.get(position).getRequest_time())) {
            // The first 16 characters keep the date with hours and minutes, dropping the seconds,
            // after the save label.
            holder.request_time.setText("保存：" + list.get(position).getRequest_time().substring(0,16));
        }

        // Unlike the time fields, an empty body sign still writes fallback text, so a recycled row
        // never keeps the previous record's value here.
        if (!"".equals(list.get(position).getPhys_sign())) {
            holder.diagnosis.setText("身体状况："+list.get(position).getPhys_sign());
            } else {
                holder.diagnosis.setText("身体状况：未填写");
            }

        // Each bind installs a new listener that captures this position, so a recycled row acts on
        // the record it now shows.
        holder.tv_paly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler does nothing unless OnClickUtils.isNotFastClick returns true.
                if (OnClickUtils.isNotFastClick()) {
                    if(tag != null){
                        if ("1".equals(tag)){
                            MobclickAgent.onEvent(context,"AEC003","AEC");
                        }else if ("2".equals(tag)){
                            MobclickAgent.onEvent(context,"AEC003","CAC");
                        }
                    }

                    // Storage permission is requested before anything is written locally. The
                    // request goes through PermissionsInterceptor, and the result arrives in the
                    // callback below.
                    XXPermissions.with(context)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .interceptor(new PermissionsInterceptor())
                            .request(new OnPermissionCallback() {
                                public void onGranted(List<String> permissions, boolean allGranted) {
                                    // Playback starts only when every requested permission is
                                    // granted; a partial grant does nothing and shows no dialog.
                                    if (allGranted) {
                                        load();
                                        // Any value without "http" is treated as a relative path
                                        // and prefixed with Urls.HOST, e.g. /ecg/a.dat becomes
                                        // HOST plus /ecg/a.dat. Any value containing "http", https
                                        // addresses included, is downloaded unchanged. The loading
                                        // dialog shown just above is dismissed by downLoad's
                                        // callbacks.
                                        if (list.get(position).getEcg_data().indexOf("http") == -1 && list.get(position).getEcg_data().indexOf("https") == -1) {
                                            downLoad(Urls.HOST + list.get(position).getEcg_data(), list.get(position).getAmplitude());
                                        } else if (list.get(position).getEcg_data().indexOf("http") == -1 && list.get(position).getEcg_data().indexOf("https") == -1) {
                                            downLoad(Urls.HOST + list.get(position).getEcg_data(), list.get(position).getAmplitude());
                                        } else if (list.get(position).getEcg_data().indexOf("https://oss") != -1) {
                                            downLoad(list.get(position).getEcg_data(), list.get(position).getAmplitude());

                                        } else {
                                            downLoad(list.get(position).getEcg_data(), list.get(position).getAmplitude());

                                        }
                                    }
                                }

                                // On denial no download starts and no loading dialog is shown;
                                // PerUtils gets the denied list and an explanation of what storage
                                // is used for.
                                public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                    PerUtils.setPresentationDialog(permissions,context,"存储权限","用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");

                                }
                            });

                }
            }
        });

        // Forwards this record to a doctor for evaluation, sending only its ecg_id.
        holder.not_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if(tag != null){
                        if ("1".equals(tag)){
                            MobclickAgent.onEvent(context,"AEC002","AEC");
                        }else if ("2".equals(tag)){
                            MobclickAgent.onEvent(context,"AEC002","CAC");
                        }
                    }

                    // The loading dialog goes up before the post, and each outcome in the callback
                    // dismisses it: network error, success, any non-zero code, and unparsable
                    // JSON.
                    load();
                    OkHttpUtils.post().url(Urls.HOST + Urls.getReasonsSave(context))
                            .addParams("ecg_id", list.get(position).getEcg_id())
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    // Returns the whole body as a String, which onResponse then
                                    // receives as its response object and parses as JSON.
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    if (load != null) {
                                        load.dismiss();
                                    }
                                    Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String string2 = response.toString();

                                    try {
                                        JSONObject json = new JSONObject(string2);
                                        // optInt gives 0 when code is missing or not a number, so
                                        // such a body is treated as success.
                                        int code = json.optInt("code");
                                        // optString does not return null: a missing msg becomes an
                                        // empty string, and a JSON null becomes the text "null",
                                        // which is matched below.
                                        String msg = json.optString("msg");

                                        if (code == 0) {
                                            Intent intent = new Intent();
                                            // NOTEVA lets a registered receiver react to the
                                            // change; this adapter does not remove or update the
                                            // row itself.
                                            intent.setAction("NOTEVA");
                                            context.sendBroadcast(intent);

                                            Toast.makeText(context, "已转给医生评估，稍后给您评估结果。", Toast.LENGTH_SHORT).show();

                                            if (load != null) {
                                                load.dismiss();
                                            }
                                        } else {

                                            if (load != null) {
                                                load.dismiss();
                                            }
                                            if (null != msg) {
                                                // Non-zero codes compare msg with exact server
                                                // strings. A data-format error and the text "null"
                                                // get local failure toasts, the insufficient-count
                                                // message opens a purchase prompt, and any other msg
                                                // is shown as sent.
                                                if ("[device_para]格式错误".equals(msg)) {
                                                    Toast.makeText(context, "数据格式错误，无法转给医生评估", Toast.LENGTH_SHORT).show();
                                                } else if ("null".equals(msg)) {
                                                    Toast.makeText(context, "转医生评估失败", Toast.LENGTH_SHORT).show();
                                                } else if ("心电次数不足，请购买后执行操作".equals(msg)) {
                                                    selfDialog = new SelfDialog(context);
                                                    selfDialog.setMessage("没有可用的心电评估服务，无法转给医生进行评估。");
                                                    selfDialog.setYesOnclickListener("去购买", new SelfDialog.onYesOnclickListener() {
                                                        @Override
                                                        public void onYesClick() {
                                                            selfDialog.dismiss();
                                                            // Cast to Activity for the network check; with no
                                                            // network only a toast appears and the shop is not
                                                            // opened.
                                                            if (ProjectUtil.isNetworkAvailable((Activity) context)) {
                                                                ShopUtil.shop(context);
                                                            } else {
                                                                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                        @Override
                                                        public void onNoClick() {

                                                            selfDialog.dismiss();
                                                        }
                                                    });
                                                    selfDialog.show();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context, "转医生评估失败", Toast.LENGTH_SHORT).show();

                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A body that is not valid JSON still closes the loading
                                        // dialog and reports that forwarding failed.
                                        e.printStackTrace();
                                        if (load != null) {
                                            load.dismiss();
                                        }
                                        Toast.makeText(context, "转医生评估失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            }
        });

        holder.del_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // Deletion asks for confirmation first; this local, final dialog shadows the
                    // selfDialog field so the inner listeners can dismiss it.
                    final PromptDialog selfDialog = new PromptDialog(context);
                    selfDialog.setMessage("是否删除心电数据？");
                    selfDialog.setYesOnclickListener("删除","#FF2323",true, new PromptDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The loading dialog appears first, then a post carrying only this
                            // record's ecg_id.
                            load();
                            OkHttpUtils.post().url(Urls.HOST + Urls.getEcgDel(context))
                                    .addParams("ecg_id", list.get(position).getEcg_id())
                                    .build()
                                    .execute(new Callback() {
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
                                            String string3 = response.toString();

                                            try {
                                                JSONObject json = new JSONObject(string3);
                                                int code = json.optInt("code");
                                                String msg = json.optString("msg");

                                                // On success the toast appears and NOTEVA is
                                                // broadcast; as with forwarding, the row stays in
                                                // this adapter's list.
                                                if (code == 0) {
                                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent();
                                                    intent.setAction("NOTEVA");
                                                    context.sendBroadcast(intent);
                                                    if (load != null) {
                                                        load.dismiss();
                                                    }
                                                } else {

                                                    if (load != null) {
                                                        load.dismiss();
                                                    }
                                                    // Failure shows msg unchanged; a body with no msg
                                                    // gives an empty toast.
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                // Unparsable JSON dismisses the dialog and reports a
                                                // failed delete.
                                                e.printStackTrace();
                                                if (load != null) {
                                                    load.dismiss();
                                                }
                                                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                            // The post runs asynchronously, so the prompt closes as soon as the
                            // request is queued, while the loading dialog stays up until a
                            // callback dismisses it.
                            selfDialog.dismiss();

                        }
                    });

                    selfDialog.setNoOnclickListener("取消","#999999",true, new PromptDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                            selfDialog.dismiss();
                        }
                    });
                    selfDialog.show();

                }


            }
        });
        return convertView;
    }





    /**
     * Saves the file at url into the ecgplayback folder and, once saved, opens playback with the
     * given amplitude. The name is the text after the last '/', e.g. .../ecg/a.dat saves as a.dat;
     * with no '/', lastIndexOf gives -1 and the whole url becomes the name.
     */
    private void downLoad(String url, final String amplitude) {
        int index = url.lastIndexOf('/');
        final String fileName = url.substring(index + 1);//获取文件名

        // 1.找到存放心电文件的文件夹
        final String fileFolder = KnxFilePathUtils.getFilePath(context, "ecgplayback");
        // FileCallBack writes the response body to fileFolder/fileName and passes the saved File
        // to onResponse.
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(fileFolder, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(context, "网络请求异常", Toast.LENGTH_SHORT).show();
                        // There is no null check here: every caller in this class runs load()
                        // before downLoad, so load is already set.
                        load.dismiss();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        // 数据处理
                        load.dismiss();
                        // Context is cast to Activity; the saved path and the row's amplitude
                        // vary, while the other arguments are the same for every record.
                        EcgPlayBackUtil.palyBack((Activity) context, response.getAbsolutePath(), "1", amplitude, "500", "", 1);
                    }
                });
    }


    /**
     * Row views found once at inflation and reused through the view tag.
     */
    public static class ViewHolder {
        TextView request_time_title;
        TextView request_time;
        TextView diag_time;
        TextView diagnosis;
        TextView message_base_ind_text;
        ImageView message_base_ind_iamge;
        TextView tv_paly;
        TextView not_doctor;
        ImageView del_RelativeLayout;
        ImageView ecg_status;
    }
}

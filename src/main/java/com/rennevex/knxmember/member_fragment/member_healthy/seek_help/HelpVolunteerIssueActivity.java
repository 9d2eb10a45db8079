/*
 * Shows the member's own help request, identified by the "cp_task" intent extra, and lets them
 * play its voice clip, edit it, cancel it or open the dialer. onCreate reads the extra, shows the
 * loading dialog, and binds views and listeners. onResume then calls taskDetail, so the details
 * are fetched again each time the screen comes back to the foreground, for example after editing
 * in OrderHelpActivity. taskDetail parses the reply into a TaskDetail and picks one of two panels
 * from its status string: the request panel for "0", "5" and "4", and the volunteer panel for any
 * other value. voiceUrl is shared: the fetch fills it and the play listener reads it, while player
 * holds the single MediaPlayer until the next play or onDestroy.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.TaskDetail;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpVolunteerIssueActivity extends AppCompatActivity {

    private RelativeLayout tv_return;
    private Button btn_cancel_help,btn_phone;
    private Button update_help;
    private TextView tv_name, tv_sex_age, tv_phone, tv_address1, tv_address2, tv_help_content, paly_voice, tv_task_level,
            create_time, volnum, voice_time;
    private RelativeLayout voice_relative, relativeLayout_status0, relativeLayout_status_other;
    /**
     * Stays empty until a fetch returns a non-empty voice value; a later reply with an empty voice
     * keeps the URL from the earlier reply.
     */
    private String voiceUrl = "";
    /**
     * At most one player exists at a time: each play click releases the previous one, and
     * onDestroy releases the last one.
     */
    private MediaPlayer player;
    private RoundImageView iv_head;
    private ImageLoader imageLoader;
    private SelfDialog selfDialog;
    private TextView tv_is_authentication, tv_help_number, tv_status_volunteer1, tv_status_volunteer2, btn_refresh;
    private ImageView iv_is_authentication;
    /**
     * Task id from the launching intent; both requests send it as task_id, and the edit button
     * passes it on to OrderHelpActivity.
     */
    private String cp_task;

    /**
     * Created and shown only through load(), which only onCreate calls; taskDetail dismisses it on
     * every response or error, so later refreshes run without it being shown again.
     */
    private LoadingDialog load;

    /**
     * Replaces the load field with a new dialog and shows it at once.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_help_volunteer_issue);
        cp_task = getIntent().getStringExtra("cp_task");
        // Initialises the ImageLoader singleton with default settings so taskDetail can use it
        // later to draw the avatar into iv_head.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(HelpVolunteerIssueActivity.this));
        Log.e("---------", "------------" + cp_task);
        load();
        initView();
    }

    /**
     * Binds every view field and then attaches the listeners, which need those fields to be
     * non-null.
     */
    private void initView() {
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        update_help = (Button) findViewById(R.id.update_help);
        tv_task_level = (TextView) findViewById(R.id.tv_task_level);
        voice_relative = (RelativeLayout) findViewById(R.id.voice_relative);
        tv_return = (RelativeLayout) findViewById(R.id.tv_return);
        btn_cancel_help = (Button) findViewById(R.id.btn_cancel_help);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_address1 = (TextView) findViewById(R.id.tv_address1);
        tv_address2 = (TextView) findViewById(R.id.tv_address2);
        tv_help_content = (TextView) findViewById(R.id.tv_help_content);
        paly_voice = (TextView) findViewById(R.id.paly_voice);
        create_time = (TextView) findViewById(R.id.create_time);
        volnum = (TextView) findViewById(R.id.volnum);
        voice_time = (TextView) findViewById(R.id.voice_time);
        relativeLayout_status0 = (RelativeLayout) findViewById(R.id.relativeLayout_status0);
        relativeLayout_status_other = (RelativeLayout) findViewById(R.id.relativeLayout_status_other);
        tv_is_authentication = (TextView) findViewById(R.id.tv_is_authentication);
        tv_help_number = (TextView) findViewById(R.id.tv_help_number);
        tv_status_volunteer1 = (TextView) findViewById(R.id.tv_status_volunteer1);
        tv_status_volunteer2 = (TextView) findViewById(R.id.tv_status_volunteer2);
        iv_is_authentication = (ImageView) findViewById(R.id.iv_is_authentication);
        btn_phone = (Button) findViewById(R.id.btn_phone);
        btn_refresh = (TextView) findViewById(R.id.btn_refresh);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        taskDetail();
    }

    /**
     * The listeners read cp_task, voiceUrl and player when clicked, so they always see whatever
     * the latest fetch stored.
     */
    private void initListener() {
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //取消求助
        btn_cancel_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh dialog is built on each click. The "continue" button only closes it and
                // keeps the request; the "cancel" button closes it and then calls cancelHelp.
                selfDialog = new SelfDialog(HelpVolunteerIssueActivity.this);
                selfDialog.setMessage("已通知附近志愿者，是否取消求助？");
                selfDialog.setYesOnclickListener("继续求助", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("取消求助", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                        cancelHelp();
                    }
                });
                selfDialog.show();
            }
        });
        //播放语音
        paly_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing before replacing means a second tap stops the earlier playback instead
                // of leaving two players alive.
                if (player != null) {
                    player.release();
                }
                player = new MediaPlayer();
                try {
                    // prepare() is the synchronous form, so the clip is loaded on the click's
                    // thread before start() begins playback; an IOException is only printed.
                    player.setDataSource(voiceUrl);
                    player.prepare();
                    player.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        //刷新
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refetches and redraws with the same task id; the loading dialog is not shown
                // again for this request.
                taskDetail();
            }
        });
        //修改求助
        update_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the edit screen with emergency fixed to "5" and the current task id; when
                // the user returns, onResume refetches the updated task.
                Intent intent = new Intent(HelpVolunteerIssueActivity.this, OrderHelpActivity.class);
                intent.putExtra("emergency", "5");
                intent.putExtra("cp_task", cp_task);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the media player's resources before the activity goes away; setting the field to
        // null stops later code from touching the released object.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Posts the task id to the cancel endpoint. A JSON code of 0 shows a success toast and closes
     * this screen. Any other code shows the server's msg. A transport error, or a body that is not
     * JSON, shows the network-error toast.
     */
    private void cancelHelp() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getCancel_Help(this)).addParams("task_id", cp_task).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the whole body as one string; that string is the object handed to
                // onResponse.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(HelpVolunteerIssueActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                Log.e("TAG", "取消求助：" + s);
                JSONObject ob = null;
                try {
                    ob = new JSONObject(s);
                    // optInt returns 0 when code is absent, so a JSON object without a code field
                    // is treated as a successful cancel.
                    if (ob.optInt("code") == 0) {
                        Toast.makeText(HelpVolunteerIssueActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(HelpVolunteerIssueActivity.this, ob.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HelpVolunteerIssueActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the task by id and redraws the screen from the reply. Status "0", "5" and "4" show
     * the request panel with the member's own data, and differ in which fields they fill. Every
     * other status shows the volunteer panel. A non-zero code only shows the server's msg, and a
     * body that is not JSON is only printed.
     */
    private void taskDetail() {
        Log.e("TAG", "------：" + cp_task);
        OkHttpUtils.post().url(Urls.HOST + Urls.getTask_Detail(this)).addParams("task_id", cp_task).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the dialog created in onCreate before telling the user about the failure.
                load.dismiss();
                Toast.makeText(HelpVolunteerIssueActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();


            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                // Dismissed before parsing, so a JSON failure further down still leaves the dialog
                // closed.
                load.dismiss();
                Log.e("TAG", "------：" + s);
                JSONObject ob = null;
                try {
                    ob = new JSONObject(s);
                    // The same string is mapped again by Gson into TaskDetail, but only after the
                    // code check passes.
                    if (ob.optInt("code") == 0) {
                        Gson gson = new Gson();
                        final TaskDetail taskDetail = gson.fromJson(s, TaskDetail.class);
                        // Status "0" means the request is still open. The edit button is hidden,
                        // and the create time also gets the elapsed use_time appended.
                        if (taskDetail.getDatas().getStatus().equals("0")) {
                            update_help.setVisibility(View.GONE);
                            //正在求助
                            relativeLayout_status0.setVisibility(View.VISIBLE);
                            relativeLayout_status_other.setVisibility(View.GONE);
                            tv_name.setText(taskDetail.getDatas().getTask_data().getName());
                            // Only "2" selects the female label; "1" or any other value falls
                            // through to the male label. For example, sex "2" with age "63" shows
                            // the female label with 63.
                            if (taskDetail.getDatas().getTask_data().getSex().equals("2")) {
                                tv_sex_age.setText("（女，" + taskDetail.getDatas().getTask_data().getAge() + "岁）");
                            } else {
                                tv_sex_age.setText("（男，" + taskDetail.getDatas().getTask_data().getAge() + "岁）");
                            }
                            tv_phone.setText(taskDetail.getDatas().getTask_data().getPhone_number());
                            // A null or an empty address both fall back to the placeholder text.
                            if (taskDetail.getDatas().getTask_data().getFormatted_address() != null && !"".equals(taskDetail.getDatas().getTask_data().getFormatted_address())) {
                                tv_address1.setText(taskDetail.getDatas().getTask_data().getFormatted_address());
                            } else {
                                tv_address1.setText("暂无");
                            }
                            if (taskDetail.getDatas().getTask_data().getAddress() != null && !"".equals(taskDetail.getDatas().getTask_data().getAddress())) {
                                tv_address2.setText(taskDetail.getDatas().getTask_data().getAddress());
                            } else {
                                tv_address2.setText("暂无");
                            }
                            // Only an exactly empty value selects the placeholder; appending ""
                            // turns the value into a String for setText.
                            if (!"".equals(taskDetail.getDatas().getTask_data().getPhys_sign())) {
                                tv_help_content.setText(taskDetail.getDatas().getTask_data().getPhys_sign() + "");
                            } else {
                                tv_help_content.setText("暂无求助信息");
                            }
                            // Keeps the previous voiceUrl when this reply has no voice, so the
                            // play button still uses the earlier clip.
                            if (!"".equals(taskDetail.getDatas().getTask_data().getVoice())) {
                                voiceUrl = taskDetail.getDatas().getTask_data().getVoice();
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getVol())) {
                                volnum.setText("已通知附近" + taskDetail.getDatas().getTask_data().getVol() + "位志愿者，请等待...");
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getCreate_time())) {
                                create_time.setText("发布时间：" + taskDetail.getDatas().getTask_data().getCreate_time() + "  已过" + taskDetail.getDatas().getTask_data().getUse_time());
                            }
                            voice_time.setText(taskDetail.getDatas().getTask_data().getVoice_time() + "秒");
                            // Hides the voice row only for an empty, non-null voice. Nothing in
                            // this class shows the row again, so once hidden it stays hidden
                            // across later refreshes.
                            if (taskDetail.getDatas().getTask_data().getVoice() != null && taskDetail.getDatas().getTask_data().getVoice().equals("")) {
                                voice_relative.setVisibility(View.GONE);
                            }
                            imageLoader.displayImage(taskDetail.getDatas().getTask_data().getAvatar(), iv_head);
                        } else if (taskDetail.getDatas().getStatus().equals("5")) {
                            update_help.setVisibility(View.VISIBLE);
                            //正在求助
                            relativeLayout_status0.setVisibility(View.VISIBLE);
                            relativeLayout_status_other.setVisibility(View.GONE);
                            tv_name.setText(taskDetail.getDatas().getTask_data().getName());
                            if (taskDetail.getDatas().getTask_data().getSex().equals("2")) {
                                tv_sex_age.setText("（女，" + taskDetail.getDatas().getTask_data().getAge() + "岁）");
                            } else {
                                tv_sex_age.setText("（男，" + taskDetail.getDatas().getTask_data().getAge() + "岁）");
                            }
                            tv_phone.setText(taskDetail.getDatas().getTask_data().getPhone_number());
                            imageLoader.displayImage(taskDetail.getDatas().getTask_data().getAvatar(), iv_head);
                            if (taskDetail.getDatas().getTask_data().getFormatted_address() != null && !"".equals(taskDetail.getDatas().getTask_data().getFormatted_address())) {
                                tv_address1.setText(taskDetail.getDatas().getTask_data().getFormatted_address());
                            } else {
                                tv_address1.setText("暂无");
                            }
                            if (taskDetail.getDatas().getTask_data().getAddress() != null && !"".equals(taskDetail.getDatas().getTask_data().getAddress())) {
                                tv_address2.setText(taskDetail.getDatas().getTask_data().getAddress());
                            } else {
                                tv_address2.setText("暂无");
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getPhys_sign())) {
                                tv_help_content.setText(taskDetail.getDatas().getTask_data().getPhys_sign() + "");
                            } else {
                                tv_help_content.setText("暂无求助信息");
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getVoice())) {
                                voiceUrl = taskDetail.getDatas().getTask_data().getVoice();
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getVol())) {
                                volnum.setText("已通知附近" + taskDetail.getDatas().getTask_data().getVol() + "位志愿者，请等待...");
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getCreate_time())) {
                                create_time.setText("发布时间：" + taskDetail.getDatas().getTask_data().getCreate_time());
                            }
                            voice_time.setText(taskDetail.getDatas().getTask_data().getVoice_time() + "秒");
                            if (taskDetail.getDatas().getTask_data().getVoice() != null && taskDetail.getDatas().getTask_data().getVoice().equals("")) {
                                voice_relative.setVisibility(View.GONE);
                            }
                        } else if (taskDetail.getDatas().getStatus().equals("4")) {
                            //正在求助
                            relativeLayout_status0.setVisibility(View.VISIBLE);
                            // Status "4" shows the request panel but leaves the edit button,
                            // avatar, first address line, voice time and voice row as they were.
                            // The second address line is set with no placeholder fallback.
                            relativeLayout_status_other.setVisibility(View.GONE);
                            tv_name.setText(taskDetail.getDatas().getTask_data().getName());
                            if (taskDetail.getDatas().getTask_data().getSex().equals("2")) {
                                tv_sex_age.setText("（女，" + taskDetail.getDatas().getTask_data().getAge() + "岁）");
                            } else {
                                tv_sex_age.setText("（男，" + taskDetail.getDatas().getTask_data().getAge() + "岁）");
                            }
                            tv_phone.setText(taskDetail.getDatas().getTask_data().getPhone_number());
                            tv_address2.setText(taskDetail.getDatas().getTask_data().getAddress());
                            if (!"".equals(taskDetail.getDatas().getTask_data().getPhys_sign())) {
                                tv_help_content.setText(taskDetail.getDatas().getTask_data().getPhys_sign() + "");
                            } else {
                                tv_help_content.setText("暂无求助信息");
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getVoice())) {
                                voiceUrl = taskDetail.getDatas().getTask_data().getVoice();
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getVol())) {
                                volnum.setText("已通知附近" + taskDetail.getDatas().getTask_data().getVol() + "位志愿者，请等待...");
                            }
                            if (!"".equals(taskDetail.getDatas().getTask_data().getCreate_time())) {
                                create_time.setText("发布时间：" + taskDetail.getDatas().getTask_data().getCreate_time());
                            }
                        } else {
                            //status 已响应
                            relativeLayout_status0.setVisibility(View.GONE);
                            // Any status not matched above, whether 1, 2, 3 or another value,
                            // shows the volunteer panel with the volunteer's name and help count.
                            relativeLayout_status_other.setVisibility(View.VISIBLE);
                            tv_is_authentication.setText(taskDetail.getDatas().getTask_data().getVolunteer_name());
                            tv_help_number.setText("已帮助" + taskDetail.getDatas().getTask_data().getHelp() + "人");
                            if ("1".equals(taskDetail.getDatas().getStatus())) {
                                // Status "1" means a volunteer is on the way. The distance is
                                // shown in km (for example, distance "1.2" reads as 1.2 km) and
                                // the call button appears.
                                tv_status_volunteer1.setText("距离您" + taskDetail.getDatas().getTask_data().getDistance() + "km");
                                tv_status_volunteer2.setText("正在前往您的位置帮助，请保持手机畅通...");
                                btn_phone.setVisibility(View.VISIBLE);
                            } else if ("2".equals(taskDetail.getDatas().getStatus())) {
                                // Status "2" removes the text view's compound drawables, shows the
                                // in-progress text and keeps the call button visible.
                                tv_status_volunteer1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                tv_status_volunteer1.setText("正在帮助您……");
                                tv_status_volunteer2.setText("请积极配合志愿者的帮助");
                                btn_phone.setVisibility(View.VISIBLE);
                            } else if ("3".equals(taskDetail.getDatas().getStatus())) {
                                // Status "3" means help is finished. The second line and the call
                                // button are hidden. Task level 1, 2 or 3 picks the category text;
                                // any other level leaves tv_task_level with its previous text.
                                tv_status_volunteer1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
                                tv_status_volunteer1.setText("已完成帮助");
                                tv_status_volunteer2.setVisibility(View.GONE);
                                tv_task_level.setVisibility(View.VISIBLE);
                                btn_phone.setVisibility(View.GONE);
                                if (taskDetail.getDatas().getTask_data().getTask_level().equals("1")) {
                                    tv_task_level.setText("求助分类：普通（继续观察）");
                                } else if (taskDetail.getDatas().getTask_data().getTask_level().equals("2")) {
                                    tv_task_level.setText("求助分类：急（就近就医）");
                                } else if (taskDetail.getDatas().getTask_data().getTask_level().equals("3")) {
                                    tv_task_level.setText("求助分类：危急（联系胸痛中心）");
                                }
                            }
                            // The listener is attached again on each volunteer-panel refresh and
                            // captures this reply's taskDetail, so the dialer gets the phone
                            // number from the latest fetch. ACTION_DIAL only fills the number into
                            // the dialer; the user still places the call.
                            btn_phone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                                            taskDetail.getDatas().getTask_data().getPhone_number()));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        // A non-zero code leaves the screen as the previous reply drew it and only
                        // shows the message.
                        Toast.makeText(HelpVolunteerIssueActivity.this, ob.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

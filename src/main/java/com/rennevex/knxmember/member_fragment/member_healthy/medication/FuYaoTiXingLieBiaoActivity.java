/*
 * Fetches the member's medication reminders from the server and shows them as a list. Each row
 * shows the drug image, name, spec, weekdays and up to five dose times, and each dose is drawn as
 * a whole number plus a fraction. Every onResume opens a loading dialog and re-posts the list
 * request. The response replaces the shared datas field, which the inner adapter reads on every
 * call, and switches between the list and an empty-state layout. Unless the is_yincang extra is
 * true, a row can be tapped to edit it once camera and storage permissions are granted, or deleted
 * after a confirm dialog. Leaving through the return button or the back key gives the caller a
 * summary string built from the current row count.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.FuYaoTiXingLieBiaoBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.AsyncImageLoader;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FuYaoTiXingLieBiaoActivity extends Activity {

    /**
     * Button in the layout whose click opens AddDrugActivity for a result with REQUESTQUDE. Unlike
     * the addDrug view, it asks for no permissions first.
     */
    private Button tv_tianjia;
    /**
     * Empty-state layout. It is shown when the list response has no rows or a non-zero code, and
     * after the last row is deleted. addDrug is hidden in exactly those cases, so the two views
     * always toggle in opposite directions.
     */
    private RelativeLayout rl_kongshuju;
    private FuYaoTiXingLieBiaoAdapter adapter;
    /**
     * Single source of rows for the adapter, the click handlers and the return summary. It starts
     * as an empty list, so getCount is 0 and a back press reports no drugs before the first
     * response arrives. A successful response reassigns the field to Gson's list instead of
     * filling this one, so code that kept the old reference would see a cleared list.
     */
    private List<FuYaoTiXingLieBiaoBean.DatasBean> datas = new ArrayList<>();

    private ListView listview;
    private RelativeLayout drug_history;
    /**
     * Request code for adding a reminder. onActivityResult also compares the child's result code
     * against this same value, so the child must finish with 1234 (or 67) for that method to
     * reload.
     */
    private static final int REQUESTQUDE = 1234;
    /**
     * Request code for editing an existing row. The row's project_id travels with the intent, and
     * onActivityResult reloads for it under the same result-code rule as for adding.
     */
    private static final int REQUESTQUDE_BIANJI = 876;

    private String template_id;
    private String package_id;
    private String chixuTime;
    /**
     * When true, the screen is read-only: rows inflate the layout without a delete icon, no
     * item-click listener is set, and getView skips the delete wiring. It is read once in onCreate
     * and never changes, so a recycled row view always matches the layout it was inflated with.
     */
    private boolean is_yincang;
    private String user;
    private String biaoji;
    private String member;
    /**
     * Holds the most recent delete-confirm dialog. Each delete tap creates a new dialog and
     * overwrites this field, and the yes/no handlers dismiss whatever the field holds when they
     * run.
     */
    private SelfDialog recollectionDialog;
    private String bianjijinlai;
    /**
     * Created once in onCreate and shared by every row. getView asks it for each row's image by
     * URL.
     */
    private AsyncImageLoader imageLoaders;
    /**
     * addDrug is the add entry that is visible only while the list has at least one row. It is
     * hidden together with showing rl_kongshuju.
     */
    private TextView addDrug,fragment_titlename;


    /**
     * Dismisses any dialog still open before creating a new one, so repeated onResume calls do not
     * stack loading dialogs. The field then holds the dialog that the list request callbacks
     * dismiss. The field is declared below this method, which Java allows.
     */
    private void load() {
        if (load != null) {
            load.dismiss();
        }
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    /**
     * Shared by load() and the list request's onError and onResponse. The delete request never
     * shows or dismisses it.
     */
    private LoadingDialog load;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the status bar is styled before the layout is attached.
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_fu_yao_ti_xing_lie_biao);
        imageLoaders = new AsyncImageLoader(this);
        // linear and linear1 only show a fixed short toast. They start no screen and change no
        // state.
        findViewById(R.id.linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(FuYaoTiXingLieBiaoActivity.this,"功能开发中！",Toast.LENGTH_SHORT).show();            }
        });
        findViewById(R.id.linear1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(FuYaoTiXingLieBiaoActivity.this,"功能开发中！",Toast.LENGTH_SHORT).show();            }
            });
        // Builds the same result intent as onKeyDown: an empty list gives the fixed "none" text,
        // otherwise the text embeds datas.size(). For example, 3 rows put 3 into the text. The
        // result is always RESULT_OK, so the caller reads the summary from the "fuyao_tag" extra.
        // Keep this in sync with onKeyDown.
        findViewById(R.id.activity_fuyaotixing_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if (datas.size() == 0) {
                    intent.putExtra("fuyao_tag", "用药提醒：（无）");
                } else {
                    intent.putExtra("fuyao_tag", "用药提醒（" + datas.size() + "类药品）");
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        // Opens SelfDrugStorageActivity with the extra tag "drugTag". It is not started for a
        // result, so any list change made there shows up through the reload in onResume.
        findViewById(R.id.linear2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(FuYaoTiXingLieBiaoActivity.this,SelfDrugStorageActivity.class);
                intent.putExtra("tag","drugTag");
                startActivity(intent);
            }
        });
        // Forces the return button visible, whatever the layout file sets.
        findViewById(R.id.activity_fuyaotixing_return).setVisibility(View.VISIBLE);
        addDrug = (TextView) findViewById(R.id.addDrug);
        addDrug.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for camera and external-storage write together through XXPermissions, with
                // PermissionsInterceptor attached. Only a full grant (all == true) opens
                // AddDrugActivity, and a partial grant does nothing. The screen is started with
                // startActivity, not for a result, so onActivityResult is not involved and the
                // list refreshes through onResume on return.
                XXPermissions.with(FuYaoTiXingLieBiaoActivity.this)
                        .permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionsInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all){
                                    Intent intent = new Intent(FuYaoTiXingLieBiaoActivity.this, AddDrugActivity.class);
                                    intent.putExtra("title", "添加用药提醒");
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // Decides by a substring search on the denied list's toString. If
                                // both permissions appear, one combined dialog
                                // (setPresentationDialogT, with a title and two name/reason pairs)
                                // explains both. Otherwise a single-permission dialog explains
                                // whichever one was denied.
                                if (permissions.toString().indexOf(Manifest.permission.CAMERA) != -1
                                        && permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                    PerUtils.setPresentationDialogT(permissions, FuYaoTiXingLieBiaoActivity.this,
                                            "权限提示", "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务",
                                            "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }else if (permissions.toString().indexOf(Manifest.permission.CAMERA) != -1) {
                                    PerUtils.setPresentationDialog(permissions, FuYaoTiXingLieBiaoActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                                }else if (permissions.toString().indexOf(Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                    PerUtils.setPresentationDialog(permissions, FuYaoTiXingLieBiaoActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }
                            }
                        });

            }
        });
        // Reads the launch extras. A missing string extra comes back null, and is_yincang defaults
        // to false, which leaves the screen editable.
        Intent intent = getIntent();
        template_id = intent.getStringExtra("template_id");
        package_id = intent.getStringExtra("package_id");
        chixuTime = intent.getStringExtra("chixuTime");
        is_yincang = intent.getBooleanExtra("is_yincang", false);
        user = intent.getStringExtra("user");
        biaoji = intent.getStringExtra("biaoji");
        member = intent.getStringExtra("member");
        bianjijinlai = intent.getStringExtra("bianjijinlai");

        listview = (ListView) findViewById(R.id.listview);
        // The adapter is attached before any data exists, so the list draws zero rows until the
        // first response replaces datas.
        adapter = new FuYaoTiXingLieBiaoAdapter();
        listview.setAdapter(adapter);
        tv_tianjia = (Button) findViewById(R.id.tv_tianjia);
        tv_tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FuYaoTiXingLieBiaoActivity.this, AddDrugActivity.class);
                intent.putExtra("title", "添加用药提醒");

                // Started for a result with REQUESTQUDE, so onActivityResult can reload when the
                // add screen returns one of the result codes it checks.
                startActivityForResult(intent, REQUESTQUDE);
            }
        });

        rl_kongshuju = (RelativeLayout) findViewById(R.id.rl_kongshuju);
        drug_history=(RelativeLayout)findViewById(R.id.drug_history);
        // Item taps are wired only in editable mode. In read-only mode rows do not respond to
        // taps.
        if (!is_yincang) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // OnClickUtils.isNotFastClick gates the tap, so a quick repeat tap does not
                    // start a second permission request or edit screen.
                    if (OnClickUtils.isNotFastClick()) {
                        XXPermissions.with(FuYaoTiXingLieBiaoActivity.this)
                                .permission(Manifest.permission.CAMERA)
                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .interceptor(new PermissionsInterceptor())
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // datas.get(position) is evaluated when the grant callback
                                        // runs, not when the row was tapped, so it indexes
                                        // whatever datas holds at that moment. The edit screen
                                        // gets the row's project_id and the edit title and is
                                        // started with REQUESTQUDE_BIANJI.
                                        if (all){
                                            Intent intent = new Intent(FuYaoTiXingLieBiaoActivity.this, AddDrugActivity.class);
                                            intent.putExtra("project_id", datas.get(position).getProject_id());
                                            intent.putExtra("title", "编辑用药提醒");
                                            startActivityForResult(intent, REQUESTQUDE_BIANJI);
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // Same denial handling as the add button: one combined
                                        // dialog when both permissions were denied, otherwise a
                                        // dialog for the single denied one.
                                        if (permissions.toString().indexOf(android.Manifest.permission.CAMERA) != -1
                                                && permissions.toString().indexOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                            PerUtils.setPresentationDialogT(permissions, FuYaoTiXingLieBiaoActivity.this,
                                                    "权限提示", "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务",
                                                    "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                        }else if (permissions.toString().indexOf(android.Manifest.permission.CAMERA) != -1) {
                                            PerUtils.setPresentationDialog(permissions, FuYaoTiXingLieBiaoActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                                        }else if (permissions.toString().indexOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != -1) {
                                            PerUtils.setPresentationDialog(permissions, FuYaoTiXingLieBiaoActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                        }
                                    }
                                });
                    }
                }
            });
        }
        fragment_titlename=(TextView)findViewById(R.id.fragment_titlename);

        // Opens DragHistoryActivity as a plain startActivity. Nothing on this screen is updated
        // from it.
        drug_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FuYaoTiXingLieBiaoActivity.this, DragHistoryActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        // load() runs before the request, so the dialog exists for the callbacks to dismiss. This
        // happens on first show and on every return from a child screen. Android delivers
        // onActivityResult before onResume, so onResume reloads after that method as well.
        load();
        initHttpShenHeHou();
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen with the same summary intent as the return button. finish()
        // is called, and super.onKeyDown still runs and its result is returned. Other keys go
        // straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            if (datas.size() == 0) {
                intent.putExtra("fuyao_tag", "用药提醒：（无）");
            } else {
                intent.putExtra("fuyao_tag", "用药提醒（" + datas.size() + "类药品）");
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initHttpShenHeHou() {
        // POSTs with no body parameters. The URL is Urls.HOST followed by the path that
        // Urls.getUseDrugList builds from this context, so whatever selects the member's list
        // comes from that call.
        String url = Urls.HOST + Urls.getUseDrugList(FuYaoTiXingLieBiaoActivity.this);
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body into a String. That String is the object that
                        // onResponse receives and turns back into text with toString().
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the loading dialog is dismissed and a toast is shown.
                        // datas and the visible views keep their previous state.
                        if (load != null) {
                            load.dismiss();
                        }
                        Toast.makeText(FuYaoTiXingLieBiaoActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json_result = response.toString();
                        // The dialog is dismissed before parsing, so it closes even when the body
                        // is not valid JSON.
                        if (load != null) {
                            load.dismiss();
                        }
                        Log.e("----------", ":" + json_result);
                        JSONObject jsonObject_whole = null;
                        try {
                            jsonObject_whole = new JSONObject(json_result);

                            // optInt returns 0 when "code" is absent or not numeric, so such a
                            // response also takes the success branch and is handed to Gson.
                            int code = jsonObject_whole.optInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                // Gson parses the same text a second time, this time into the
                                // bean, and its getDatas list becomes the new row source.
                                FuYaoTiXingLieBiaoBean bean = gson.fromJson(json_result, FuYaoTiXingLieBiaoBean.class);
                                // clear() empties the old list object, and the next line points
                                // the field at the new one. The adapter reads the field on every
                                // call rather than holding a copy, so notifyDataSetChanged makes
                                // it draw the new list.
                                datas.clear();
                                datas = bean.getDatas();
                                adapter.notifyDataSetChanged();
                                // An empty result hides addDrug and shows the empty-state layout.
                                // A non-empty result does the reverse.
                                if (datas.size() == 0) {
                                    addDrug.setVisibility(View.GONE);
                                    rl_kongshuju.setVisibility(View.VISIBLE);
                                } else {
                                    rl_kongshuju.setVisibility(View.GONE);
                                    addDrug.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // For a non-zero code, datas is not touched: any earlier rows stay
                                // in the adapter and in the return summary, and only the two views
                                // switch to the empty state.
                                rl_kongshuju.setVisibility(View.VISIBLE);
                                addDrug.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // A malformed body is only printed. The dialog is already gone, and
                            // the list and views stay as they were.
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Binds datas to rows. Every method reads the outer datas field directly, getItemId is simply
     * the position, and views are recycled through a ViewHolder kept in the row's tag. Clicks set
     * inside getView capture the position they were bound with.
     */
    class FuYaoTiXingLieBiaoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflation and view lookup happen only for a new row. A recycled convertView brings
            // back its holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                // The read-only layout has no delete icon, so iv_delete_fuyao stays null in that
                // mode. The guard near the end of getView is what keeps it from being used.
                if (is_yincang) {
                    convertView = View.inflate(FuYaoTiXingLieBiaoActivity.this, R.layout.item_chuangjianmuban_cg_child_fuyao, null);
                } else {
                    convertView = View.inflate(FuYaoTiXingLieBiaoActivity.this, R.layout.item_chuangjianmuban_cg_child_fuyao_bianji, null);
                    holder.iv_delete_fuyao = (ImageView) convertView.findViewById(R.id.iv_delete_fuyao);//删除按钮
                }
                // The remaining IDs are looked up the same way for both layouts, so both layouts
                // must contain every one of them.
                holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
                holder.tv_yaopin_name = (TextView) convertView.findViewById(R.id.tv_yaopin_name);//药品名称、
                holder.doctor_proposal = (TextView) convertView.findViewById(R.id.doctor_proposal);//医嘱建议
                holder.tv_guige_fuyaofangshi = (TextView) convertView.findViewById(R.id.tv_guige_fuyaofangshi);//规格以及服药方式：
                holder.tv_fuyao_pinci = (TextView) convertView.findViewById(R.id.tv_fuyao_pinci);//频次：

                holder.ll_yi = (LinearLayout) convertView.findViewById(R.id.ll_yi);//用量一
                holder.ll_er = (LinearLayout) convertView.findViewById(R.id.ll_er);//用量二
                holder.ll_san = (LinearLayout) convertView.findViewById(R.id.ll_san);//用量三
                holder.ll_si = (LinearLayout) convertView.findViewById(R.id.ll_si);//用量四
                holder.ll_wu = (LinearLayout) convertView.findViewById(R.id.ll_wu);//用量五

                holder.tv_fuyao_shijian_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_yi);//用药时间一
                holder.tv_fuyao_shijian_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_er);//用药时间二
                holder.tv_fuyao_shijian_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_san);//用药时间三
                holder.tv_fuyao_shijian_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_si);//用药时间四
                holder.tv_fuyao_shijian_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shijian_wu);//用药时间五

                holder.tv_zhengshu1 = (TextView) convertView.findViewById(R.id.tv_zhengshu1);//用量一的整数
                holder.tv_fenzi1 = (TextView) convertView.findViewById(R.id.tv_fenzi1);//用量一的分子
                holder.tv_fenmu1 = (TextView) convertView.findViewById(R.id.tv_fenmu1);//用量一的分母
                holder.view_fenshuxian1 = convertView.findViewById(R.id.view_fenshuxian1);//用量一的分数线
                holder.ll_fenshu1 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu1);//用量一的分数

                holder.tv_zhengshu2 = (TextView) convertView.findViewById(R.id.tv_zhengshu2);//用量二的整数
                holder.tv_fenzi2 = (TextView) convertView.findViewById(R.id.tv_fenzi2);//用量二的分子
                holder.tv_fenmu2 = (TextView) convertView.findViewById(R.id.tv_fenmu2);//用量二的分母
                holder.view_fenshuxian2 = convertView.findViewById(R.id.view_fenshuxian2);//用量二的分数线
                holder.ll_fenshu2 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu2);//用量二的分数

                holder.tv_zhengshu3 = (TextView) convertView.findViewById(R.id.tv_zhengshu3);//用量三的整数
                holder.tv_fenzi3 = (TextView) convertView.findViewById(R.id.tv_fenzi3);//用量三的分子
                holder.tv_fenmu3 = (TextView) convertView.findViewById(R.id.tv_fenmu3);//用量三的分母
                holder.view_fenshuxian3 = convertView.findViewById(R.id.view_fenshuxian3);//用量三的分数线
                holder.ll_fenshu3 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu3);//用量三的分数

                holder.tv_zhengshu4 = (TextView) convertView.findViewById(R.id.tv_zhengshu4);//用量四的整数
                holder.tv_fenzi4 = (TextView) convertView.findViewById(R.id.tv_fenzi4);//用量四的分子
                holder.tv_fenmu4 = (TextView) convertView.findViewById(R.id.tv_fenmu4);//用量四的分母
                holder.view_fenshuxian4 = convertView.findViewById(R.id.view_fenshuxian4);//用量四的分数线
                holder.ll_fenshu4 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu4);//用量四的分数

                holder.tv_zhengshu5 = (TextView) convertView.findViewById(R.id.tv_zhengshu5);//用量五的整数
                holder.tv_fenzi5 = (TextView) convertView.findViewById(R.id.tv_fenzi5);//用量五的分子
                holder.tv_fenmu5 = (TextView) convertView.findViewById(R.id.tv_fenmu5);//用量五的分母
                holder.view_fenshuxian5 = convertView.findViewById(R.id.view_fenshuxian5);//用量五的分数线
                holder.ll_fenshu5 = (LinearLayout) convertView.findViewById(R.id.ll_fenshu5);//用量五的分数

                holder.tv_fuyao_shuliang_jiliang_yi = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_yi);//用量一的单位
                holder.tv_fuyao_shuliang_jiliang_er = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_er);//用量二的单位
                holder.tv_fuyao_shuliang_jiliang_san = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_san);//用量三的单位
                holder.tv_fuyao_shuliang_jiliang_si = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_si);//用量四的单位
                holder.tv_fuyao_shuliang_jiliang_wu = (TextView) convertView.findViewById(R.id.tv_fuyao_shuliang_jiliang_wu);//用量五的单位

                // Because a recycled view still carries the previous row's texts and visibilities,
                // everything below sets each visibility it depends on every time, not only when it
                // differs from the default.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A suggestion count of "0" hides the advice label completely. Any other value shows
            // it in one of two colours.
            if (datas.get(position).getSuggest_num().equals("0")) {
                holder.doctor_proposal.setVisibility(View.GONE);
            } else {
                // The stored key is the saved "username" value followed by the project_id, with
                // "0" as the default. For example, username "u1" and project_id "42" give the key
                // "u142". If the stored value equals the current suggest_num, the label turns grey
                // (#717171). Otherwise it turns orange (#ff8818), so a new suggestion count
                // changes the label back to orange.
                if (datas.get(position).getSuggest_num().equals(Sputil.get(FuYaoTiXingLieBiaoActivity.this, Sputil.get(FuYaoTiXingLieBiaoActivity.this, "username", "") + datas.get(position).getProject_id(), "0"))) {
                    holder.doctor_proposal.setTextColor(Color.parseColor("#717171"));
                } else {
                    holder.doctor_proposal.setTextColor(Color.parseColor("#ff8818"));
                }
                holder.doctor_proposal.setVisibility(View.VISIBLE);
                holder.doctor_proposal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saves the current suggest_num under the same key before opening the
                        // advice screen. When the user comes back, onResume reloads the list and
                        // the label redraws in grey.
                        Sputil.save(FuYaoTiXingLieBiaoActivity.this, Sputil.get(FuYaoTiXingLieBiaoActivity.this, "username", "") + datas.get(position).getProject_id(), datas.get(position).getSuggest_num());

                        Intent intent = new Intent(FuYaoTiXingLieBiaoActivity.this, DragSuggestActivity.class);
                        // DragSuggestActivity gets the extra tag "hind" and the row's project_id.
                        // It is not started for a result.
                        intent.putExtra("tag", "hind");
                        intent.putExtra("project_id", datas.get(position).getProject_id());
                        startActivity(intent);
                    }
                });
            }

            // The URL is the host followed by the row's img path. The view's tag is set to that
            // URL and the placeholder drawable is restored first, so a recycled view never keeps
            // the previous row's picture.
            String imgUrl = Urls.HOST + datas.get(position).getImg();
            holder.iv_header.setTag(imgUrl);
            holder.iv_header.setImageResource(R.drawable.icon_member_template_project_medicine_normal);
            if (!TextUtils.isEmpty(imgUrl)) {
                // A non-null bitmap returned here is shown at once. If loadImage returns null, the
                // placeholder stays in this pass.
                Bitmap bitmap = imageLoaders.loadImage(holder.iv_header, imgUrl);
                if (bitmap != null) {
                    holder.iv_header.setImageBitmap(bitmap);
                }
            }
            holder.tv_yaopin_name.setText(datas.get(position).getName());

            // Builds the spec line as "spec/units", followed by two spaces and the administration
            // when that is non-null. A null or empty spec leaves only the units. For example, spec
            // "10mg", units "tablet" and administration "oral" give "10mg/tablet  oral".
            if (datas.get(position).getAdministration() == null) {
                if (datas.get(position).getDrug_spec() != null && !"".equals(datas.get(position).getDrug_spec())) {
                    holder.tv_guige_fuyaofangshi.setText(datas.get(position).getDrug_spec() + "/" + datas.get(position).getUnits());
                } else {
                    holder.tv_guige_fuyaofangshi.setText(datas.get(position).getUnits());
                }
            } else {
                if (datas.get(position).getDrug_spec() != null && !"".equals(datas.get(position).getDrug_spec())) {
                    holder.tv_guige_fuyaofangshi.setText(datas.get(position).getDrug_spec() + "/" + datas.get(position).getUnits() + "  " + datas.get(position).getAdministration());
                } else {
                    holder.tv_guige_fuyaofangshi.setText(datas.get(position).getUnits() + "  " + datas.get(position).getAdministration());
                }
            }

            // The frequency string is scanned with contains(), so order and separators do not
            // matter. Each digit from 1 to 6 appends its numeral followed by a separator, and 0
            // appends the day character last, with no separator.
            String string = datas.get(position).getFrequency();
            String pinci = "";
            if (string.contains("1")) {
                pinci = pinci + "一、";
            }
            if (string.contains("2")) {
                pinci = pinci + "二、";
            }
            if (string.contains("3")) {
                pinci = pinci + "三、";
            }
            if (string.contains("4")) {
                pinci = pinci + "四、";
            }
            if (string.contains("5")) {
                pinci = pinci + "五、";
            }
            if (string.contains("6")) {
                pinci = pinci + "六、";
            }
            if (string.contains("0")) {
                pinci = pinci + "日";
            }
            // Only these two exact strings produce the every-day text. Any other ordering of all
            // seven digits falls through and lists each day.
            if (string.equals("1,2,3,4,5,6,0") || string.equals("0,1,2,3,4,5,6")) {
                holder.tv_fuyao_pinci.setText("用药频次：" + "每天");
            } else if (string.contains("0")) {
                // When 0 is present, pinci already ends with the day character and has no trailing
                // separator, so it is used as it is. For example, "1,0" gives the weekday prefix
                // followed by one, separator, day.
                holder.tv_fuyao_pinci.setText("用药频次：周" + pinci);
            } else {
                // Without 0, the last character of pinci is the trailing separator, and substring
                // drops it. For example, "1,3,5" builds one, three and five each followed by a
                // separator, and the final separator is removed.
                holder.tv_fuyao_pinci.setText("用药频次：周" + pinci.substring(0, pinci.length() - 1));
            }


            // The unit label is written into all five dose rows, including rows that end up
            // hidden, so a row made visible later already has its unit.
            holder.tv_fuyao_shuliang_jiliang_yi.setText("（" + datas.get(position).getUnits() + "）");
            holder.tv_fuyao_shuliang_jiliang_er.setText("（" + datas.get(position).getUnits() + "）");
            holder.tv_fuyao_shuliang_jiliang_san.setText("（" + datas.get(position).getUnits() + "）");
            holder.tv_fuyao_shuliang_jiliang_si.setText("（" + datas.get(position).getUnits() + "）");
            holder.tv_fuyao_shuliang_jiliang_wu.setText("（" + datas.get(position).getUnits() + "）");

            List<String> perform_time = datas.get(position).getPerform_time();
            List<String> dosage = datas.get(position).getDosage();
            // size is the smaller length of the two lists, so a time is never paired with a
            // missing dose. For example, 3 times and 2 doses give 2 rows. Entries beyond the fifth
            // are not shown.
            int size = 0;
            if (dosage.size() <= perform_time.size()) {
                size = dosage.size();
            } else {
                size = perform_time.size();
            }
            // Each branch sets the visibility of all five dose rows, not only the ones it uses,
            // because a recycled view may have had more rows showing.
            if (size == 0) {
                //如果用量 和 时间   列表长度为 0
                holder.ll_yi.setVisibility(View.GONE);
                holder.ll_er.setVisibility(View.GONE);
                holder.ll_san.setVisibility(View.GONE);
                holder.ll_si.setVisibility(View.GONE);
                holder.ll_wu.setVisibility(View.GONE);
            } else if (size == 1) {
                //如果用量 和 时间   列表长度为 1
                holder.ll_yi.setVisibility(View.VISIBLE);
                // One dose: only the first row is shown and filled. Rows two to five are hidden,
                // and their old texts are left in place.
                holder.ll_er.setVisibility(View.GONE);
                holder.ll_san.setVisibility(View.GONE);
                holder.ll_si.setVisibility(View.GONE);
                holder.ll_wu.setVisibility(View.GONE);
                // The first time string is shown as it is, with no parsing or formatting.
                holder.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                //以下为取分数的部分
                String value_fenshuyi = dosage.get(0);
                // The dose string is split at its first "." into a whole part and a fractional
                // part. A whole part of "0" is hidden, and a fractional part of "0" hides the
                // fraction box. Known fractional parts map as follows: "3" to 1/3, "25" to 1/4,
                // "5" to 1/2, "75" to 3/4, "6" to 2/3. For example, "1.5" shows 1 and 1/2, "0.25"
                // shows only 1/4, and "2.0" shows only 2.
                if (value_fenshuyi.contains(".")) {
                    String zhengshu1 = value_fenshuyi.substring(0, value_fenshuyi.indexOf("."));
                    String fenshu1 = value_fenshuyi.substring(value_fenshuyi.indexOf(".") + 1);
                    holder.tv_zhengshu1.setText(zhengshu1);
                    if ("0".equals(zhengshu1)) {
                        holder.tv_zhengshu1.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu1)) {
                        holder.ll_fenshu1.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu1.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("3");
                        } else if ("25".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("4");
                        } else if ("5".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("2");
                        } else if ("75".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("3");
                            holder.tv_fenmu1.setText("4");
                        } else if ("6".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("2");
                            holder.tv_fenmu1.setText("3");
                        } else {
                            // Any other fractional part hides the fraction box and shows the whole
                            // original string as the whole number. For example, "1.125" is
                            // displayed as the text "1.125".
                            holder.ll_fenshu1.setVisibility(View.GONE);
                            holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu1.setText(value_fenshuyi);
                        }
                    }
                } else {
                    // A dose without a "." is shown as it is in the whole-number view, with the
                    // fraction box hidden. For example, "2" shows 2.
                    holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu1.setText(value_fenshuyi);
                    holder.ll_fenshu1.setVisibility(View.GONE);
                }
                //以上为取分数的部分

            } else if (size == 2) {
                //如果用量 和 时间   列表长度为 2
                holder.ll_yi.setVisibility(View.VISIBLE);
                // Two doses: rows one and two are shown, and each runs the same split-and-map
                // steps as the single-dose case on its own set of views.
                holder.ll_er.setVisibility(View.VISIBLE);
                holder.ll_san.setVisibility(View.GONE);
                holder.ll_si.setVisibility(View.GONE);
                holder.ll_wu.setVisibility(View.GONE);
                holder.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                holder.tv_fuyao_shijian_er.setText(perform_time.get(1));

                //以下为取分数的部分
                String value_fenshuyi = dosage.get(0);
                // First dose, same mapping: the whole part is hidden when it is "0", and known
                // fractional parts become a numerator and denominator.
                if (value_fenshuyi.contains(".")) {
                    String zhengshu1 = value_fenshuyi.substring(0, value_fenshuyi.indexOf("."));
                    String fenshu1 = value_fenshuyi.substring(value_fenshuyi.indexOf(".") + 1);
                    holder.tv_zhengshu1.setText(zhengshu1);
                    if ("0".equals(zhengshu1)) {
                        holder.tv_zhengshu1.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu1)) {
                        holder.ll_fenshu1.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu1.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("3");
                        } else if ("25".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("4");
                        } else if ("5".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("2");
                        } else if ("75".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("3");
                            holder.tv_fenmu1.setText("4");
                        } else if ("6".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("2");
                            holder.tv_fenmu1.setText("3");
                        } else {
                            holder.ll_fenshu1.setVisibility(View.GONE);
                            holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu1.setText(value_fenshuyi);
                        }
                    }
                } else {
                    holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu1.setText(value_fenshuyi);
                    holder.ll_fenshu1.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshuer = dosage.get(1);
                // Second dose goes into the number-2 views. The split and the fraction table are
                // the same as for the first dose.
                if (value_fenshuer.contains(".")) {
                    String zhengshu2 = value_fenshuer.substring(0, value_fenshuer.indexOf("."));
                    String fenshu2 = value_fenshuer.substring(value_fenshuer.indexOf(".") + 1);
                    holder.tv_zhengshu2.setText(zhengshu2);
                    if ("0".equals(zhengshu2)) {
                        holder.tv_zhengshu2.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu2)) {
                        holder.ll_fenshu2.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu2.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("3");
                        } else if ("25".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("4");
                        } else if ("5".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("2");
                        } else if ("75".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("3");
                            holder.tv_fenmu2.setText("4");
                        } else if ("6".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("2");
                            holder.tv_fenmu2.setText("3");
                        } else {
                            holder.ll_fenshu2.setVisibility(View.GONE);
                            holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu2.setText(value_fenshuer);
                        }
                    }
                } else {
                    holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu2.setText(value_fenshuer);
                    holder.ll_fenshu2.setVisibility(View.GONE);
                }
                //以上为取分数的部分

            } else if (size == 3) {
                //如果用量 和 时间   列表长度为 3
                holder.ll_yi.setVisibility(View.VISIBLE);
                // Three doses: rows one to three are shown, and rows four and five are hidden.
                holder.ll_er.setVisibility(View.VISIBLE);
                holder.ll_san.setVisibility(View.VISIBLE);
                holder.ll_si.setVisibility(View.GONE);
                holder.ll_wu.setVisibility(View.GONE);
                holder.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                holder.tv_fuyao_shijian_er.setText(perform_time.get(1));
                holder.tv_fuyao_shijian_san.setText(perform_time.get(2));

                //以下为取分数的部分
                String value_fenshuyi = dosage.get(0);
                // First dose of three, parsed with the same fraction table as above.
                if (value_fenshuyi.contains(".")) {
                    String zhengshu1 = value_fenshuyi.substring(0, value_fenshuyi.indexOf("."));
                    String fenshu1 = value_fenshuyi.substring(value_fenshuyi.indexOf(".") + 1);
                    holder.tv_zhengshu1.setText(zhengshu1);
                    if ("0".equals(zhengshu1)) {
                        holder.tv_zhengshu1.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu1)) {
                        holder.ll_fenshu1.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu1.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("3");
                        } else if ("25".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("4");
                        } else if ("5".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("2");
                        } else if ("75".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("3");
                            holder.tv_fenmu1.setText("4");
                        } else if ("6".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("2");
                            holder.tv_fenmu1.setText("3");
                        } else {
                            holder.ll_fenshu1.setVisibility(View.GONE);
                            holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu1.setText(value_fenshuyi);
                        }
                    }
                } else {
                    holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu1.setText(value_fenshuyi);
                    holder.ll_fenshu1.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshuer = dosage.get(1);
                // Second dose of three. For example, "0.75" hides the whole part and shows 3/4.
                if (value_fenshuer.contains(".")) {
                    String zhengshu2 = value_fenshuer.substring(0, value_fenshuer.indexOf("."));
                    String fenshu2 = value_fenshuer.substring(value_fenshuer.indexOf(".") + 1);
                    holder.tv_zhengshu2.setText(zhengshu2);
                    if ("0".equals(zhengshu2)) {
                        holder.tv_zhengshu2.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu2)) {
                        holder.ll_fenshu2.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu2.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("3");
                        } else if ("25".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("4");
                        } else if ("5".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("2");
                        } else if ("75".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("3");
                            holder.tv_fenmu2.setText("4");
                        } else if ("6".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("2");
                            holder.tv_fenmu2.setText("3");
                        } else {
                            holder.ll_fenshu2.setVisibility(View.GONE);
                            holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu2.setText(value_fenshuer);
                        }
                    }
                } else {
                    holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu2.setText(value_fenshuer);
                    holder.ll_fenshu2.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshusan = dosage.get(2);
                // Third dose goes into the number-3 views, with the same rules. For example, "1.0"
                // shows just 1 and hides the fraction box.
                if (value_fenshusan.contains(".")) {
                    String zhengshu3 = value_fenshusan.substring(0, value_fenshusan.indexOf("."));
                    String fenshu3 = value_fenshusan.substring(value_fenshusan.indexOf(".") + 1);
                    holder.tv_zhengshu3.setText(zhengshu3);
                    if ("0".equals(zhengshu3)) {
                        holder.tv_zhengshu3.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu3)) {
                        holder.ll_fenshu3.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu3.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("3");
                        } else if ("25".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("4");
                        } else if ("5".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("2");
                        } else if ("75".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("3");
                            holder.tv_fenmu3.setText("4");
                        } else if ("6".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("2");
                            holder.tv_fenmu3.setText("3");
                        } else {
                            holder.ll_fenshu3.setVisibility(View.GONE);
                            holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu3.setText(value_fenshusan);
                        }
                    }
                } else {
                    holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu3.setText(value_fenshusan);
                    holder.ll_fenshu3.setVisibility(View.GONE);
                }
                //以上为取分数的部分

            } else if (size == 4) {
                //如果用量 和 时间   列表长度为 4
                holder.ll_yi.setVisibility(View.VISIBLE);
                // Four doses: rows one to four are shown, and only the fifth row is hidden.
                holder.ll_er.setVisibility(View.VISIBLE);
                holder.ll_san.setVisibility(View.VISIBLE);
                holder.ll_si.setVisibility(View.VISIBLE);
                holder.ll_wu.setVisibility(View.GONE);
                holder.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                holder.tv_fuyao_shijian_er.setText(perform_time.get(1));
                holder.tv_fuyao_shijian_san.setText(perform_time.get(2));
                holder.tv_fuyao_shijian_si.setText(perform_time.get(3));

                //以下为取分数的部分
                String value_fenshuyi = dosage.get(0);
                // First dose of four, with the same whole-plus-fraction rules.
                if (value_fenshuyi.contains(".")) {
                    String zhengshu1 = value_fenshuyi.substring(0, value_fenshuyi.indexOf("."));
                    String fenshu1 = value_fenshuyi.substring(value_fenshuyi.indexOf(".") + 1);
                    holder.tv_zhengshu1.setText(zhengshu1);
                    if ("0".equals(zhengshu1)) {
                        holder.tv_zhengshu1.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu1)) {
                        holder.ll_fenshu1.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu1.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("3");
                        } else if ("25".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("4");
                        } else if ("5".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("2");
                        } else if ("75".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("3");
                            holder.tv_fenmu1.setText("4");
                        } else if ("6".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("2");
                            holder.tv_fenmu1.setText("3");
                        } else {
                            holder.ll_fenshu1.setVisibility(View.GONE);
                            holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu1.setText(value_fenshuyi);
                        }
                    }
                } else {
                    holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu1.setText(value_fenshuyi);
                    holder.ll_fenshu1.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshuer = dosage.get(1);
                // Second dose of four, with the same whole-plus-fraction rules.
                if (value_fenshuer.contains(".")) {
                    String zhengshu2 = value_fenshuer.substring(0, value_fenshuer.indexOf("."));
                    String fenshu2 = value_fenshuer.substring(value_fenshuer.indexOf(".") + 1);
                    holder.tv_zhengshu2.setText(zhengshu2);
                    if ("0".equals(zhengshu2)) {
                        holder.tv_zhengshu2.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu2)) {
                        holder.ll_fenshu2.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu2.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("3");
                        } else if ("25".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("4");
                        } else if ("5".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("2");
                        } else if ("75".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("3");
                            holder.tv_fenmu2.setText("4");
                        } else if ("6".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("2");
                            holder.tv_fenmu2.setText("3");
                        } else {
                            holder.ll_fenshu2.setVisibility(View.GONE);
                            holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu2.setText(value_fenshuer);
                        }
                    }
                } else {
                    holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu2.setText(value_fenshuer);
                    holder.ll_fenshu2.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshusan = dosage.get(2);
                // Third dose of four, with the same whole-plus-fraction rules.
                if (value_fenshusan.contains(".")) {
                    String zhengshu3 = value_fenshusan.substring(0, value_fenshusan.indexOf("."));
                    String fenshu3 = value_fenshusan.substring(value_fenshusan.indexOf(".") + 1);
                    holder.tv_zhengshu3.setText(zhengshu3);
                    if ("0".equals(zhengshu3)) {
                        holder.tv_zhengshu3.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu3)) {
                        holder.ll_fenshu3.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu3.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("3");
                        } else if ("25".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("4");
                        } else if ("5".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("2");
                        } else if ("75".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("3");
                            holder.tv_fenmu3.setText("4");
                        } else if ("6".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("2");
                            holder.tv_fenmu3.setText("3");
                        } else {
                            holder.ll_fenshu3.setVisibility(View.GONE);
                            holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu3.setText(value_fenshusan);
                        }
                    }
                } else {
                    holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu3.setText(value_fenshusan);
                    holder.ll_fenshu3.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshusi = dosage.get(3);
                // Fourth dose goes into the number-4 views. For example, "0.3" hides the whole
                // part and shows 1/3.
                if (value_fenshusi.contains(".")) {
                    String zhengshu4 = value_fenshusi.substring(0, value_fenshusi.indexOf("."));
                    String fenshu4 = value_fenshusi.substring(value_fenshusi.indexOf(".") + 1);
                    holder.tv_zhengshu4.setText(zhengshu4);
                    if ("0".equals(zhengshu4)) {
                        holder.tv_zhengshu4.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu4.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu4)) {
                        holder.ll_fenshu4.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu4.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("1");
                            holder.tv_fenmu4.setText("3");
                        } else if ("25".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("1");
                            holder.tv_fenmu4.setText("4");
                        } else if ("5".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("1");
                            holder.tv_fenmu4.setText("2");
                        } else if ("75".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("3");
                            holder.tv_fenmu4.setText("4");
                        } else if ("6".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("2");
                            holder.tv_fenmu4.setText("3");
                        } else {
                            holder.ll_fenshu4.setVisibility(View.GONE);
                            holder.tv_zhengshu4.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu4.setText(value_fenshusi);
                        }
                    }
                } else {
                    holder.tv_zhengshu4.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu4.setText(value_fenshusi);
                    holder.ll_fenshu4.setVisibility(View.GONE);
                }
                //以上为取分数的部分
            } else {
                //如果用量 和 时间   列表长度大于等于 5
                holder.ll_yi.setVisibility(View.VISIBLE);
                // Five or more pairs: all five rows are shown, and only indexes 0 to 4 of each
                // list are read.
                holder.ll_er.setVisibility(View.VISIBLE);
                holder.ll_san.setVisibility(View.VISIBLE);
                holder.ll_si.setVisibility(View.VISIBLE);
                holder.ll_wu.setVisibility(View.VISIBLE);
                holder.tv_fuyao_shijian_yi.setText(perform_time.get(0));
                holder.tv_fuyao_shijian_er.setText(perform_time.get(1));
                holder.tv_fuyao_shijian_san.setText(perform_time.get(2));
                holder.tv_fuyao_shijian_si.setText(perform_time.get(3));
                holder.tv_fuyao_shijian_wu.setText(perform_time.get(4));
                //以下为取分数的部分
                String value_fenshuyi = dosage.get(0);
                // First dose of five, with the same whole-plus-fraction rules.
                if (value_fenshuyi.contains(".")) {
                    String zhengshu1 = value_fenshuyi.substring(0, value_fenshuyi.indexOf("."));
                    String fenshu1 = value_fenshuyi.substring(value_fenshuyi.indexOf(".") + 1);
                    holder.tv_zhengshu1.setText(zhengshu1);
                    if ("0".equals(zhengshu1)) {
                        holder.tv_zhengshu1.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu1)) {
                        holder.ll_fenshu1.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu1.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("3");
                        } else if ("25".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("4");
                        } else if ("5".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("1");
                            holder.tv_fenmu1.setText("2");
                        } else if ("75".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("3");
                            holder.tv_fenmu1.setText("4");
                        } else if ("6".equals(fenshu1)) {
                            holder.tv_fenzi1.setText("2");
                            holder.tv_fenmu1.setText("3");
                        } else {
                            holder.ll_fenshu1.setVisibility(View.GONE);
                            holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu1.setText(value_fenshuyi);
                        }
                    }
                } else {
                    holder.tv_zhengshu1.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu1.setText(value_fenshuyi);
                    holder.ll_fenshu1.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshuer = dosage.get(1);
                // Second dose of five, with the same whole-plus-fraction rules.
                if (value_fenshuer.contains(".")) {
                    String zhengshu2 = value_fenshuer.substring(0, value_fenshuer.indexOf("."));
                    String fenshu2 = value_fenshuer.substring(value_fenshuer.indexOf(".") + 1);
                    holder.tv_zhengshu2.setText(zhengshu2);
                    if ("0".equals(zhengshu2)) {
                        holder.tv_zhengshu2.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu2)) {
                        holder.ll_fenshu2.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu2.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("3");
                        } else if ("25".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("4");
                        } else if ("5".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("1");
                            holder.tv_fenmu2.setText("2");
                        } else if ("75".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("3");
                            holder.tv_fenmu2.setText("4");
                        } else if ("6".equals(fenshu2)) {
                            holder.tv_fenzi2.setText("2");
                            holder.tv_fenmu2.setText("3");
                        } else {
                            holder.ll_fenshu2.setVisibility(View.GONE);
                            holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu2.setText(value_fenshuer);
                        }
                    }
                } else {
                    holder.tv_zhengshu2.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu2.setText(value_fenshuer);
                    holder.ll_fenshu2.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshusan = dosage.get(2);
                // Third dose of five, with the same whole-plus-fraction rules.
                if (value_fenshusan.contains(".")) {
                    String zhengshu3 = value_fenshusan.substring(0, value_fenshusan.indexOf("."));
                    String fenshu3 = value_fenshusan.substring(value_fenshusan.indexOf(".") + 1);
                    holder.tv_zhengshu3.setText(zhengshu3);
                    if ("0".equals(zhengshu3)) {
                        holder.tv_zhengshu3.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu3)) {
                        holder.ll_fenshu3.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu3.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("3");
                        } else if ("25".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("4");
                        } else if ("5".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("1");
                            holder.tv_fenmu3.setText("2");
                        } else if ("75".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("3");
                            holder.tv_fenmu3.setText("4");
                        } else if ("6".equals(fenshu3)) {
                            holder.tv_fenzi3.setText("2");
                            holder.tv_fenmu3.setText("3");
                        } else {
                            holder.ll_fenshu3.setVisibility(View.GONE);
                            holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu3.setText(value_fenshusan);
                        }
                    }
                } else {
                    holder.tv_zhengshu3.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu3.setText(value_fenshusan);
                    holder.ll_fenshu3.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshusi = dosage.get(3);
                // Fourth dose of five, with the same whole-plus-fraction rules.
                if (value_fenshusi.contains(".")) {
                    String zhengshu4 = value_fenshusi.substring(0, value_fenshusi.indexOf("."));
                    String fenshu4 = value_fenshusi.substring(value_fenshusi.indexOf(".") + 1);
                    holder.tv_zhengshu4.setText(zhengshu4);
                    if ("0".equals(zhengshu4)) {
                        holder.tv_zhengshu4.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu4.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu4)) {
                        holder.ll_fenshu4.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu4.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("1");
                            holder.tv_fenmu4.setText("3");
                        } else if ("25".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("1");
                            holder.tv_fenmu4.setText("4");
                        } else if ("5".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("1");
                            holder.tv_fenmu4.setText("2");
                        } else if ("75".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("3");
                            holder.tv_fenmu4.setText("4");
                        } else if ("6".equals(fenshu4)) {
                            holder.tv_fenzi4.setText("2");
                            holder.tv_fenmu4.setText("3");
                        } else {
                            holder.ll_fenshu4.setVisibility(View.GONE);
                            holder.tv_zhengshu4.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu4.setText(value_fenshusi);
                        }
                    }
                } else {
                    holder.tv_zhengshu4.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu4.setText(value_fenshusi);
                    holder.ll_fenshu4.setVisibility(View.GONE);
                }
                //以上为取分数的部分
                //以下为取分数的部分
                String value_fenshuwu = dosage.get(4);
                // Fifth dose goes into the number-5 views. For example, "2.6" shows 2 and 2/3.
                if (value_fenshuwu.contains(".")) {
                    String zhengshu5 = value_fenshuwu.substring(0, value_fenshuwu.indexOf("."));
                    String fenshu5 = value_fenshuwu.substring(value_fenshuwu.indexOf(".") + 1);
                    holder.tv_zhengshu5.setText(zhengshu5);
                    if ("0".equals(zhengshu5)) {
                        holder.tv_zhengshu5.setVisibility(View.GONE);
                    } else {
                        holder.tv_zhengshu5.setVisibility(View.VISIBLE);
                    }
                    if ("0".equals(fenshu5)) {
                        holder.ll_fenshu5.setVisibility(View.GONE);
                    } else {
                        holder.ll_fenshu5.setVisibility(View.VISIBLE);
                        if ("3".equals(fenshu5)) {
                            holder.tv_fenzi5.setText("1");
                            holder.tv_fenmu5.setText("3");
                        } else if ("25".equals(fenshu5)) {
                            holder.tv_fenzi5.setText("1");
                            holder.tv_fenmu5.setText("4");
                        } else if ("5".equals(fenshu5)) {
                            holder.tv_fenzi5.setText("1");
                            holder.tv_fenmu5.setText("2");
                        } else if ("75".equals(fenshu5)) {
                            holder.tv_fenzi5.setText("3");
                            holder.tv_fenmu5.setText("4");
                        } else if ("6".equals(fenshu5)) {
                            holder.tv_fenzi5.setText("2");
                            holder.tv_fenmu5.setText("3");
                        } else {
                            holder.ll_fenshu5.setVisibility(View.GONE);
                            holder.tv_zhengshu5.setVisibility(View.VISIBLE);
                            holder.tv_zhengshu5.setText(value_fenshuwu);
                        }
                    }
                } else {
                    holder.tv_zhengshu5.setVisibility(View.VISIBLE);
                    holder.tv_zhengshu5.setText(value_fenshuwu);
                    holder.ll_fenshu5.setVisibility(View.GONE);
                }
                //以上为取分数的部分
            }

            // Delete is wired only in editable mode, where the inflated layout has the delete
            // icon. A new listener is set on every bind, so a recycled icon always acts on the row
            // it currently shows.
            if (!is_yincang) {
                holder.iv_delete_fuyao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final FuYaoTiXingLieBiaoBean.DatasBean item = datas.get(position);
                        recollectionDialog = new SelfDialog(FuYaoTiXingLieBiaoActivity.this);
                        recollectionDialog.setMessage("确认删除该服药提醒？");
                        // The dialog cannot be cancelled with back or an outside tap, so only its
                        // two buttons close it.
                        recollectionDialog.setCancelable(false);
                        recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The reminder is the one the row showed when its delete icon
                                // was tapped.
                                deleteItemShenHeHou(item);
                                // The dialog is dismissed right after the request is queued. The
                                // row disappears only later, if the server answers with code 0.
                                recollectionDialog.dismiss();
                            }
                        });
                        recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                recollectionDialog.dismiss();
                            }
                        });
                        recollectionDialog.show();
                    }
                });

            }
            return convertView;
        }

        /**
         * The delete request sends only the row's project_id. On code 0 that same item is removed
         * from the list, without reloading. No loading dialog is shown, so the
         * callbacks have nothing to dismiss. A non-zero code or a JSON error leaves the list
         * unchanged.
         */
        private void deleteItemShenHeHou(final FuYaoTiXingLieBiaoBean.DatasBean item) {
            // The URL is the host followed by the path from Urls.getDeleteDrug. The row's
            // project_id is the only parameter posted.
            String url = Urls.HOST + Urls.getDeleteDrug(FuYaoTiXingLieBiaoActivity.this);
            OkHttpUtils.post()
                    .url(url)
                    .addParams("project_id", item.getProject_id())
                    .build()
                    .execute(new Callback() {
                        @Override
                        public Object parseNetworkResponse(Response response, int id) throws Exception {
                            return response.body().string();
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request only shows a toast. The row stays in the list.
                            Toast.makeText(FuYaoTiXingLieBiaoActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(Object response, int id) {
                            String json_result = response.toString();

                            JSONObject jsonObject_whole = null;
                            try {
                                jsonObject_whole = new JSONObject(json_result);

                                // optInt gives 0 for a missing "code", so such a response is
                                // treated as a successful delete.
                                int code = jsonObject_whole.optInt("code");
                                if (code == 0) {
                                    // The loop walks backwards so that removing index i does not
                                    // shift entries it has not visited yet. Every row with the
                                    // same project_id goes. For example, [A, B, A] deleting A
                                    // removes index 2, keeps 1, removes 0, and leaves [B].
                                    for (int i = datas.size() - 1; i >= 0; i--) {
                                        if (item.getProject_id().equals(datas.get(i).getProject_id())) {
                                            datas.remove(i);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The view only switches to the empty state when nothing is
                                    // left. If rows remain, the current visibilities are kept.
                                    if (datas.size() == 0) {
                                        addDrug.setVisibility(View.GONE);
                                        rl_kongshuju.setVisibility(View.VISIBLE);
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });

        }


        /**
         * Caches one row's views. Each of the five numbered slots holds a time text, a unit label,
         * a whole-number text, a numerator, a denominator, a fraction line and the fraction
         * container. iv_delete_fuyao is null for rows inflated in read-only mode.
         */
        class ViewHolder {
            ImageView iv_delete_fuyao;
            ImageView iv_header;
            TextView tv_yaopin_name;
            TextView doctor_proposal;
            TextView tv_guige_fuyaofangshi;
            TextView tv_fuyao_pinci;

            LinearLayout ll_yi;
            LinearLayout ll_er;
            LinearLayout ll_san;
            LinearLayout ll_si;
            LinearLayout ll_wu;

            TextView tv_fuyao_shijian_yi;
            TextView tv_fuyao_shijian_er;
            TextView tv_fuyao_shijian_san;
            TextView tv_fuyao_shijian_si;
            TextView tv_fuyao_shijian_wu;
            TextView tv_fuyao_shuliang_jiliang_yi;
            TextView tv_fuyao_shuliang_jiliang_er;
            TextView tv_fuyao_shuliang_jiliang_san;
            TextView tv_fuyao_shuliang_jiliang_si;
            TextView tv_fuyao_shuliang_jiliang_wu;

            TextView tv_zhengshu1;
            TextView tv_fenzi1;
            TextView tv_fenmu1;
            View view_fenshuxian1;
            LinearLayout ll_fenshu1;

            TextView tv_zhengshu2;
            TextView tv_fenzi2;
            TextView tv_fenmu2;
            View view_fenshuxian2;
            LinearLayout ll_fenshu2;

            TextView tv_zhengshu3;
            TextView tv_fenzi3;
            TextView tv_fenmu3;
            View view_fenshuxian3;
            LinearLayout ll_fenshu3;

            TextView tv_zhengshu4;
            TextView tv_fenzi4;
            TextView tv_fenmu4;
            View view_fenshuxian4;
            LinearLayout ll_fenshu4;

            TextView tv_zhengshu5;
            TextView tv_fenzi5;
            TextView tv_fenmu5;
            View view_fenshuxian5;
            LinearLayout ll_fenshu5;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The four checks add up to one rule: for request code 1234 or 876, a result code of 1234
        // or 67 reloads the list. Any other result code, including RESULT_OK (-1) and
        // RESULT_CANCELED (0), does nothing here, and onResume, which runs next, reloads in any
        // case.
        if (requestCode == REQUESTQUDE && resultCode == REQUESTQUDE) {
            initHttpShenHeHou();
        }
        if (requestCode == REQUESTQUDE_BIANJI && resultCode == REQUESTQUDE) {
            initHttpShenHeHou();
        }
        if (requestCode == REQUESTQUDE && resultCode == 67) {
            initHttpShenHeHou();
        }
        if (requestCode == REQUESTQUDE_BIANJI && resultCode == 67) {
            initHttpShenHeHou();
        }

    }
}

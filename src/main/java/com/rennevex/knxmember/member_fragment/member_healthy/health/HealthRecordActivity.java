/*
 * Shows a member's health record screen: a header with the doctor's diagnosis, split into grid
 * cells, and below it a list of record entries that the user can open, edit, add to, or sort by
 * date. initDatas posts to the record-list URL, parses the reply with Gson and fills the shared
 * datas list and the bean1 member record; the list adapter, the item-click handler and the sort
 * buttons all read datas, and the diagnosis, add and edit screens read bean1. Screens started for
 * a result trigger initDatas again on RESULT_OK, so each successful edit reloads the whole record
 * from the server.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.health;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.rennevex.knxmember.bean.HealthRecordBean;
import com.rennevex.knxmember.bean.MyInfoDatas;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.interceptor.PermissionsInterceptor;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_my.feedback.ImagePagerActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.GlideImgManager;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.PerUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyGridView;
import com.rennevex.knxmember.widget.MyListView;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康档案
 */
public class HealthRecordActivity extends Activity {

    /**
     * Lives inside the inflated header view, not in the activity layout; it is found from that
     * header in initView.
     */
    private MyListView health_record_ListView;//头部ListView
    /**
     * Shows one cell per line of the diagnosis text; it is made visible only when a non-empty
     * diagnosis arrives and hidden again when the diagnosis is empty.
     */
    private MyGridView health_record_GridView;//头部诊断对应的GridView
    private LinearLayout health_record_linearLayout;

    private RelativeLayout head_health_history;//点击它健康测评的历史测评结果
    private TextView tv_gengxin_time;//更新时间
    private TextView tv_zhenduan_head_content;//医生诊断
    private TextView tv_zuizao;//最早
    private TextView tv_zuijin;//最近
    private TextView tv_biaoti_zhenduan;//标题上的文本
    private TextView tv_biaoti_jiankangxiangqing;//标题上的文本

    /**
     * Outer list whose position 0 is the inflated header, so every data row sits one position
     * after its index in datas.
     */
    private ListView lv_health_notes;//用在外面的ListView
    MyInfoDatas myinfodatas;
    private Button btn_add_health_notes;//增加健康笔记
    private LoadingDialog load;

    /**
     * Builds a new dialog on every call and shows it; both the error and response paths of the
     * request in initDatas dismiss the dialog stored in the field.
     */
    private void load() {
        load = new LoadingDialog(HealthRecordActivity.this);
        if (load != null){
            load.show();
        }
    }
    /**
     * Backing list for HealthNotesAdapter. After a sort button is tapped, this field points at
     * datas_zuizao or datas_zuijin, so later reloads clear and refill whichever list was chosen
     * last.
     */
    private List<HealthRecordBean.DatasBean.MrBodyBean> datas = new ArrayList<>();//存放data键的值
    /**
     * Target list for the newest-first sort; datas is switched to point at it when the latest
     * button is tapped.
     */
    private List<HealthRecordBean.DatasBean.MrBodyBean> datas_zuijin = new ArrayList<>();
    /**
     * Target list for the oldest-first sort; datas is switched to point at it when the earliest
     * button is tapped.
     */
    private List<HealthRecordBean.DatasBean.MrBodyBean> datas_zuizao = new ArrayList<>();

    private HealthNotesAdapter adapter;
    /**
     * Starts as an empty bean so the click handlers can call its getters before the first response
     * arrives, or when the server sends no member record.
     */
    private HealthRecordBean.DatasBean.MemberMrBean bean1 = new HealthRecordBean.DatasBean.MemberMrBean();

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private final int Flag_Health_Diagnose = 1;

    private final int Flag_Health_Add_Notes = 2;
    private final int Flag_Health_Details = 3;
    private HealthDiagnoseAdapter gridViewAdapter;
    /**
     * Diagnosis text split into lines; the grid adapter holds this same list, and initDatas clears
     * it before each reload so lines are not appended twice.
     */
    private List<String> health_record_datas = new ArrayList<>();

    private ImageLoader imageLoader;

    private TextView look;

    private RelativeLayout rl_health_details;
    private LinearLayout ll_diagnos;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏白底黑字
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_health_record);

        PayAddActivity.addecgActivity(HealthRecordActivity.this);
        // Initialises the shared ImageLoader singleton with the default configuration built from
        // this context.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // initView must run first: it creates the adapter and finds the header views that the
        // response callback in initDatas writes to.
        initView();
        initDatas();

    }


    /**
     * Fetches the member's record and fills the header and the list. A reply with code 0 replaces
     * datas and refreshes the adapter, then shows or hides the diagnosis grid; any other code
     * changes nothing but dismisses the dialog.
     */
    private void initDatas() {
        load();
        // Cleared here rather than in the callback, so the grid's lines are emptied as soon as a
        // reload starts.
        if (health_record_datas != null){
            health_record_datas.clear();
        }
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getMrlist(this))
                .build()
                .execute(new Callback() {
                    // Reads the body text on the network side; onResponse receives that string as
                    // its Object argument.
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null){
                            load.dismiss();
                        }

                        Toast.makeText(HealthRecordActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();

                    }

                    // Every path ends by dismissing the dialog, including a JSONException, because
                    // the dismissal comes after the try/catch.
                    @Override
                    public void onResponse(Object response, int id) {

                        String resultData = response.toString();
                        Log.e("-------", "---" + resultData);
                        try {
                            JSONObject jsonObject = new JSONObject(resultData);
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            if (code == 0) {
                                HealthRecordBean healthRecordBean = new Gson().fromJson(resultData, HealthRecordBean.class);
                                // With no member record, the header titles switch to prompts for
                                // adding a diagnosis and health details.
                                if (healthRecordBean.getDatas().getMember_mr() == null) {
                                    tv_biaoti_zhenduan.setText("暂无诊断去添加");
                                    tv_biaoti_jiankangxiangqing.setText("补充健康详情");
                                }

                                // Replaces the contents in place, because the adapter reads
                                // whichever list the datas field currently points to.
                                datas.clear();
                                datas.addAll(healthRecordBean.getDatas().getMr_body());

                                // An empty record list gets a single placeholder of type "100", so
                                // the adapter draws its no-data row instead of an empty list.
                                if (datas == null || datas.size() <= 0) {
                                    //没有记录时放入一条"100"类型的空数据占位
                                    HealthRecordBean.DatasBean.MrBodyBean mrBodyBean = new HealthRecordBean.DatasBean.MrBodyBean();
                                    mrBodyBean.setMr_type("100");
                                    if (datas == null) {
                                        datas = new ArrayList<HealthRecordBean.DatasBean.MrBodyBean>();
                                    }
                                    datas.add(mrBodyBean);
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                if (healthRecordBean.getDatas().getMember_mr() != null) {
                                    // Kept in the field so the diagnosis, add and edit screens
                                    // receive its mr_id and diagnosis.
                                    bean1 = healthRecordBean.getDatas().getMember_mr();

                                    // The diagnosis text is also shown in full in the header,
                                    // before being split into lines for the grid.
                                    tv_zhenduan_head_content.setText(bean1.getDiagnosis());
                                    if (bean1.getDiagnosis() != null && !"".equals(bean1.getDiagnosis())) {
                                        tv_biaoti_zhenduan.setText("诊断");

                                        if (bean1.getUpdate_time() != null && !"".equals(bean1.getUpdate_time())) {
                                            tv_gengxin_time.setText("更新：" + bean1.getUpdate_time());
                                        }

                                        health_record_GridView.setVisibility(View.VISIBLE);
                                        if (bean1.getDiagnosis() != null) {
                                            if (!"".equals(bean1.getDiagnosis())) {
                                                // One grid cell per line; for example a diagnosis of
                                                // "A\nB" gives two cells, "A" and "B".
                                                String[] strings = bean1.getDiagnosis().split("\n");

                                                for (int i = 0; i < strings.length; i++) {
                                                    health_record_datas.add(strings[i]);
                                                }
                                            }
                                            // A new adapter is set on every reload; it holds
                                            // health_record_datas itself, not a copy.
                                            gridViewAdapter = new HealthDiagnoseAdapter(health_record_datas);
                                            health_record_GridView.setAdapter(gridViewAdapter);
                                        }
                                    } else {
                                        //没有诊断的状态下
                                        tv_biaoti_zhenduan.setText("暂无诊断去添加");
                                        tv_gengxin_time.setText("");
                                        health_record_GridView.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (load != null){
                            load.dismiss();
                        }

                    }
                });

    }

    /**
     * Parses with a ParsePosition, so a string that does not match yyyy-MM-dd returns null instead
     * of throwing; any text after the date part is ignored.
     */
    public Date stringToDate(String dateS) {
        ParsePosition pp = new ParsePosition(0);
        /**
         *  设置时间格式
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = sdf.parse(dateS, pp);
        return dt;
    }

    /**
     * Sorts all current items into target, oldest first when ascending is true. The copy is taken
     * from datas before target is cleared, which matters because target can be the same list that
     * datas points to after an earlier tap.
     */
    private void sortByDate(List<HealthRecordBean.DatasBean.MrBodyBean> target, final boolean ascending) {
        List<HealthRecordBean.DatasBean.MrBodyBean> copy = new ArrayList<>(datas);
        Collections.sort(copy, new Comparator<HealthRecordBean.DatasBean.MrBodyBean>() {
            @Override
            public int compare(HealthRecordBean.DatasBean.MrBodyBean a, HealthRecordBean.DatasBean.MrBodyBean b) {
                long ta = dateMillis(a);
                long tb = dateMillis(b);
                // A three-way comparison of the longs rather than a subtraction, so a large
                // difference cannot overflow when cast to an int; negating the result flips the
                // order for newest first.
                int c = ta < tb ? -1 : (ta == tb ? 0 : 1);
                return ascending ? c : -c;
            }
        });
        target.clear();
        target.addAll(copy);
    }

    /**
     * Type "2" entries sort by create_time and all others by update_time; a missing or unparsable
     * date counts as 0, so those items come first in ascending order and last in descending order.
     */
    private long dateMillis(HealthRecordBean.DatasBean.MrBodyBean b) {
        String s = "2".equals(b.getMr_type()) ? b.getCreate_time() : b.getUpdate_time();
        Date d = s == null ? null : stringToDate(s);
        return d == null ? 0 : d.getTime();
    }

    private void initView() {
        findViewById(R.id.activity_health_record_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Builds the list, its adapter and the header view, then wires the listeners, which need
        // the header's child views to exist.
        lv_health_notes = (ListView) findViewById(R.id.lv_health_notes);
        adapter = new HealthNotesAdapter();
        lv_health_notes.setAdapter(adapter);
        lv_health_notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips taps that come too soon after the previous one, so a double tap does not
                // open two screens.
                if (OnClickUtils.isNotFastClick()) {
                    if (datas.size() != 0) {
                        //position为0的是头部View
                        if (position > 0) {
                            // Type "2" entries open their URL in a details screen, and only when
                            // the network is available. The "100" placeholder is ignored, and
                            // every other type opens the editor in update mode.
                            if (datas.get(position - 1).getMr_type().equals("2")) {
                                if (ProjectUtil.isNetworkAvailable(HealthRecordActivity.this)) {
                                    Intent intent = new Intent(HealthRecordActivity.this, InformationDetailsActivity.class);
                                    intent.putExtra("url", datas.get(position - 1).getUrl());
                                    intent.putExtra("title", "康复治疗");
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(HealthRecordActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                                }

                            } else if (!datas.get(position - 1).getMr_type().equals("100")) {
                                // The editor gets everything it needs to prefill the entry; a
                                // RESULT_OK return reloads the list through onActivityResult.
                                Intent intent = new Intent(HealthRecordActivity.this, AddHealthNotesActivity.class);
                                intent.putExtra("tag", "update");
                                intent.putExtra("mr_id", bean1.getMr_id());
                                intent.putExtra("body_id", datas.get(position - 1).getBody_id());
                                intent.putExtra("mr_type", datas.get(position - 1).getMr_type());
                                intent.putExtra("content", datas.get(position - 1).getContent());
                                intent.putExtra("update_time", datas.get(position - 1).getUpdate_time());
                                intent.putStringArrayListExtra("imgs", (ArrayList<String>) datas.get(position - 1).getImage());
                                startActivityForResult(intent, Flag_Health_Add_Notes);
                            }

                        }
                    }


                }
            }
        });

        // The header is inflated without a parent, and all of the header's widgets are found from
        // this view, not from the activity.
        View view = getLayoutInflater().inflate(R.layout.head_health_record, null);
        health_record_ListView = (MyListView) view.findViewById(R.id.health_record_ListView);
        health_record_GridView = (MyGridView) view.findViewById(R.id.health_record_GridView);
        health_record_linearLayout = (LinearLayout) view.findViewById(R.id.health_record_linearLayout);
        ll_diagnos = (LinearLayout) view.findViewById(R.id.ll_diagnos);
        rl_health_details = (RelativeLayout) view.findViewById(R.id.rl_health_details);
        tv_gengxin_time = (TextView) view.findViewById(R.id.tv_gengxin_time);
        tv_zhenduan_head_content = (TextView) view.findViewById(R.id.tv_zhenduan_head_content);
        tv_zuizao = (TextView) view.findViewById(R.id.tv_zuizao);
        tv_zuijin = (TextView) view.findViewById(R.id.tv_zuijin);

        tv_biaoti_zhenduan = (TextView) view.findViewById(R.id.tv_biaoti_zhenduan);
        tv_biaoti_jiankangxiangqing = (TextView) view.findViewById(R.id.tv_biaoti_jiankangxiangqing);

        look = (TextView) view.findViewById(R.id.look);
        head_health_history = (RelativeLayout) view.findViewById(R.id.head_health_history);
        // Adding the header shifts all data positions by one, which the item-click handler undoes
        // with position - 1.
        lv_health_notes.addHeaderView(view);
        // Lives in the activity layout, not in the header, so it is found with the activity's
        // findViewById.
        btn_add_health_notes = (Button) findViewById(R.id.btn_add_health_notes);
        initListener();
    }

    private void initListener() {
        //诊断
        ll_diagnos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Opens the diagnosis editor with the current text and mr_id; a RESULT_OK
                    // return reloads the record.
                    Intent intent = new Intent(HealthRecordActivity.this, HealthDiagnosActivity.class);
                    intent.putExtra("diagnosis", bean1.getDiagnosis());
                    intent.putExtra("mr_id", bean1.getMr_id());
                    startActivityForResult(intent, Flag_Health_Diagnose);
            }

        });

        //健康详情
        rl_health_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //客户端添加健康记录
        btn_add_health_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for camera and storage permission before opening the note editor, which
                // lets the user take or pick photos.
                XXPermissions.with(HealthRecordActivity.this).permission(Manifest.permission.CAMERA)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .interceptor(new PermissionsInterceptor())
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                // Continues only when every requested permission was granted; a
                                // partial grant does nothing here.
                                if (all) {
                                    // A new note needs an existing diagnosis, because it is added
                                    // under bean1's mr_id; without one the user gets a toast
                                    // instead.
                                    if (bean1.getDiagnosis() != null && !"".equals(bean1.getDiagnosis())) {
                                        Intent intent = new Intent(HealthRecordActivity.this, AddHealthNotesActivity.class);
                                        intent.putExtra("tag", "add");
                                        intent.putExtra("mr_id", bean1.getMr_id());
                                        startActivityForResult(intent, Flag_Health_Add_Notes);
                                    } else {
                                        Toast.makeText(HealthRecordActivity.this, "请先添加诊断，再添加健康记录", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // 根据被拒绝的权限弹出对应的说明
                                if (permissions.toString().indexOf("android.permission.CAMERA") != -1 && permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                                    PerUtils.setPresentationDialogT(permissions, HealthRecordActivity.this, "权限提示", "相机权限",
                                            "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务", "存储权限",
                                            "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                } else if (permissions.toString().indexOf("android.permission.CAMERA") != -1) {
                                    PerUtils.setPresentationDialog(permissions, HealthRecordActivity.this, "相机权限", "用于扫码绑定设备、意见反馈/健康档案/日记时拍照上传图片。如您拒绝授权，将无法使用相关服务");
                                } else if (permissions.toString().indexOf("android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                                    PerUtils.setPresentationDialog(permissions, HealthRecordActivity.this, "存储权限", "用于心电文件的存储/上传/回放，以及健康档案/日记/意见反馈时选取系统相册图片。如您拒绝授权，将无法使用相关服务");
                                }

                            }
                        });


            }
        });

        tv_zuizao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the chosen button, greys the other, sorts a copy of the current items
                // into datas_zuizao oldest first, and makes that list the adapter's source.
                tv_zuizao.setTextColor(Color.parseColor("#01B97F"));
                tv_zuijin.setTextColor(Color.parseColor("#a9a9a9"));
                sortByDate(datas_zuizao, true);
                datas = datas_zuizao;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tv_zuijin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the earliest button: it sorts newest first into datas_zuijin and makes
                // that list the adapter's source.
                tv_zuizao.setTextColor(Color.parseColor("#a9a9a9"));
                tv_zuijin.setTextColor(Color.parseColor("#01B97F"));
                sortByDate(datas_zuijin, false);
                datas = datas_zuijin;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        //点击进入历史测评结果
        head_health_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the assessment history with a fixed title; it does not wait for a result,
                // so returning from it does not reload.
                Intent intent = new Intent(HealthRecordActivity.this, HealthAssessmentHistoryActivity.class);
                intent.putExtra("title", "健康测评");
                startActivity(intent);

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Flag_Health_Diagnose && resultCode == RESULT_OK) {
            //诊断添加成功后返回的结果
            initDatas();
        } else if (requestCode == Flag_Health_Add_Notes && resultCode == RESULT_OK) {
            initDatas();
        } else if (requestCode == Flag_Health_Add_Notes && resultCode == RESULT_OK) {
            initDatas();
        } else if (requestCode == Flag_Health_Details && resultCode == RESULT_OK) {
            initDatas();
        }
    }

    /**
     * Draws datas with three row layouts chosen by mr_type; the list's header is added separately
     * and is not one of these rows.
     */
    class HealthNotesAdapter extends BaseAdapter {

        /**
         * Row view types: LIVE_HEADER is the layout for type "2" entries, not the list's header
         * view; LIVE_NO_CONTENT is the "100" placeholder; LIVE_CONTENT covers every other type.
         */
        public static final int LIVE_HEADER = 0;
        public static final int LIVE_CONTENT = 1;
        public static final int LIVE_NO_CONTENT = 2;

        @Override
        public int getViewTypeCount() {
            // Must equal the number of row types, so that a recycled convertView always has the
            // same layout as the requested type and the casts in getView find the holder class
            // that was stored.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {

            // Any mr_type other than "2" or "100" falls through to the content layout.
            if (datas.get(position).getMr_type().equals("2")) {
                Log.e("---------", "----------0");
                return LIVE_HEADER;
            } else {
                if (datas.get(position).getMr_type().equals("100")) {
                    return LIVE_NO_CONTENT;
                }
                Log.e("---------", "----------1");
                return LIVE_CONTENT;
            }
        }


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

        /**
         * Standard holder pattern: it inflates and tags a holder for the row type on the first
         * use, reuses the holder from the tag on recycling, then fills the fields for that type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // header
            ViewHolder holder = null;
            // content
            ViewHolder1 holder1 = null;

            // NO_content
            ViewHolder2 holder2 = null;
            /**
             *  得到当前条目的View的类型
             */
            int itemViewType = getItemViewType(position);

            if (convertView == null) {
                // 初始化View
                switch (itemViewType) {
                    case LIVE_NO_CONTENT:
                        holder2 = new ViewHolder2();
                        convertView = getLayoutInflater().inflate(R.layout.no_datas_info, null);
                        convertView.setTag(holder2);
                        break;

                    case LIVE_HEADER:
                        holder = new ViewHolder();
                        convertView = getLayoutInflater().inflate(R.layout.health_diagnose_list_view, null);
                        holder.health_diagnose_create_time = (TextView) convertView.findViewById(R.id.health_diagnose_create_time);
                        convertView.setTag(holder);
                        break;
                    case LIVE_CONTENT:
                        holder1 = new ViewHolder1();
                        convertView = getLayoutInflater().inflate(R.layout.item_health_record, null);
                        holder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                        holder1.tv_zhenduan_time = (TextView) convertView.findViewById(R.id.tv_zhenduan_time);
                        holder1.tv_zhenduan_content = (TextView) convertView.findViewById(R.id.tv_zhenduan_content);
                        holder1.ll_imgs = (LinearLayout) convertView.findViewById(R.id.ll_imgs);
                        holder1.iv_zhenduan_pic = (ImageView) convertView.findViewById(R.id.iv_zhenduan_pic);

                        convertView.setTag(holder1);
                        break;
                }
            } else {
                // 通过判断当前的View的类型进行强转
                switch (itemViewType) {
                    case LIVE_NO_CONTENT:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;

                    case LIVE_HEADER:
                        // header
                        holder = (ViewHolder) convertView.getTag();

                        break;
                    case LIVE_CONTENT:
                        // content
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                }
            }

            // 通过不同的View类型赋值
            switch (itemViewType) {
                case LIVE_NO_CONTENT:
                    break;

                case LIVE_HEADER:
                    // Shows the first ten characters of create_time, the length of a yyyy-MM-dd
                    // date part.
                    holder.health_diagnose_create_time.setText(datas.get(position).getCreate_time().substring(0, 10));
                    break;
                case LIVE_CONTENT:

                    final List<String> imgs = datas.get(position).getImage();
                    // A recycled row still holds the previous item's thumbnails, so they are
                    // removed before this item's images are added.
                    holder1.ll_imgs.removeAllViews();
                    for (int i = 0; i < imgs.size(); i++) {
                        View lv2 = getLayoutInflater().inflate(R.layout.health_record_img, null);
                        ImageView iv_health_note = (ImageView) lv2.findViewById(R.id.iv_health_note);

                        // Loads each image from HOST plus the stored path, using the loading
                        // drawable as both placeholder and error image.
                        GlideImgManager.glideLoader(HealthRecordActivity.this, Urls.HOST + imgs.get(i),R.drawable.ic_picture_loading,R.drawable.ic_picture_loading,iv_health_note,1,10);

                        Log.e("---------", "----------" + Urls.HOST + imgs.get(i));

                        // Captures the loop index so each thumbnail opens the pager at its own
                        // image.
                        final int finalI = i;
                        iv_health_note.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Rebuilds the shared list field from this item's images on each
                                // tap, so the pager shows only the tapped item's pictures.
                                list.clear();
                                for (int j = 0; j < imgs.size(); j++) {
                                    list.add(Urls.HOST + imgs.get(j));
                                }
                                imageBrower(finalI, list);
                            }
                        });

                        holder1.ll_imgs.addView(lv2);
                    }

                    String mr_type = datas.get(position).getMr_type();
                    //20是待分类,21是门诊病历,22是住院病历,23是体检报告,24是化验结果,25是影像报告,26是药品处方,27是其他分类
                    if ("20".equals(mr_type)) {
                        holder1.tv_name.setText("待分类");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_fl);
                    } else if ("21".equals(mr_type)) {
                        holder1.tv_name.setText("门诊病历");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_mz);
                    } else if ("22".equals(mr_type)) {
                        holder1.tv_name.setText("住院病历");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_bingl);
                    } else if ("23".equals(mr_type)) {
                        holder1.tv_name.setText("体检报告");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_bog);
                    } else if ("24".equals(mr_type)) {
                        holder1.tv_name.setText("化验结果");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_jg);
                    } else if ("25".equals(mr_type)) {
                        holder1.tv_name.setText("影像报告");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_yx);
                    } else if ("26".equals(mr_type)) {
                        holder1.tv_name.setText("药品处方");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_cf);
                    } else if ("27".equals(mr_type)) {
                        holder1.tv_name.setText("其他分类");
                        holder1.iv_zhenduan_pic.setBackgroundResource(R.drawable.icon_hyd_jkda_qit);
                    }

                    holder1.tv_zhenduan_content.setText(datas.get(position).getContent());
                    // Shows the date part of update_time, the first ten characters.
                    holder1.tv_zhenduan_time.setText(datas.get(position).getUpdate_time().substring(0, 10));
                    break;
            }

            return convertView;

        }

        class ViewHolder {
            TextView health_diagnose_create_time;
        }

        class ViewHolder1 {
            //姓名，内容，更新时间
            TextView tv_name, tv_zhenduan_content, tv_zhenduan_time;

            LinearLayout ll_imgs;

            ImageView iv_zhenduan_pic;//图片
        }

        class ViewHolder2 {
            TextView health_diagnose_create_time;
        }

    }


    /**
     * Grid adapter for the diagnosis lines; it reads the list it was given on each call, so
     * changes to that list show up after a refresh.
     */
    class HealthDiagnoseAdapter extends BaseAdapter {
        private List<String> list;

        public HealthDiagnoseAdapter(List<String> list) {
            this.list = list;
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

        /**
         * Recycles cells through a tagged holder, since every cell uses the same single-TextView
         * layout.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.health_diagnose_grid_view,null);
                viewHolder.tv_diagnose = (TextView) convertView.findViewById(R.id.tv_diagnose);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_diagnose.setText(list.get(position));

            return convertView;
        }

        class ViewHolder {
            TextView tv_diagnose;
        }
    }

    /**
     * Shared list of full image URLs; the cast to ArrayList in imageBrower relies on this field
     * being created as an ArrayList.
     */
    List<String> list = new ArrayList<String>();

    /**
     * Opens the full-screen pager with the URL list and the index of the tapped image, so it
     * starts on that picture.
     */
    private void imageBrower(int position, List<String> urls2) {
        Intent intent = new Intent(HealthRecordActivity.this, ImagePagerActivity.class);
        intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


}

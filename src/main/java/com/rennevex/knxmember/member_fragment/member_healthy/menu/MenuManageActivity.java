/*
 * Shows the user's chosen self-test shortcuts in a draggable grid, with an expanded list of
 * candidate tests below it built from the cached "All" menu. Tapping an item outside edit mode
 * opens the matching measurement screen. The title-bar button text doubles as the edit-mode flag:
 * switching it to 完成 puts both adapters into edit mode, and switching back copies the working
 * "UsersTemp" selection to "Users". The selection lists, adapters and application are static so
 * the static AddMenu can reach them without an instance. The activity also holds GPS distance
 * tracking for the running flow and an ECG upload path that reports back to the UI through a
 * Handler.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.menu;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.HeartRate;
import com.rennevex.knxmember.bean.MeasurParaBean;
import com.rennevex.knxmember.bean.MenuEntity;
import com.rennevex.knxmember.bean.ServiceNumBean;
import com.rennevex.knxmember.blood.activity.BloodMeasureActivity;
import com.rennevex.knxmember.measure.BOMeaActivity;
import com.rennevex.knxmember.measure.BPMeaActivity;
import com.rennevex.knxmember.measure.BSMeaActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.HeartRateActivity;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.ThreeDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.inr.INRInputActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.adapter.MenuParentAdapter;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.adapter.MyAdapter;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.drag.DragCallback;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.drag.DragForScrollView;
import com.rennevex.knxmember.member_fragment.member_healthy.menu.drag.DragGridView;
import com.rennevex.knxmember.member_fragment.member_train.WeightMeasurement1Activity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.MoniterHeartRateSettingActivity;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.SportingActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuManageActivity extends FragmentActivity {

    /**
     * Groups for the expandable list. init clears it and then adds exactly one group. Because it
     * is static, it outlives any single activity instance and is shared with AddMenu and DelMeun.
     */
    private static ArrayList<MenuEntity> menuList = new ArrayList<>();
    /**
     * Working selection shown in the grid and backing adapterSelect. initView seeds it from
     * "Users". AddMenu appends to it and snapshots it to "UsersTemp", which postMenu later
     * promotes.
     */
    private static List<MenuEntity> indexSelect = new ArrayList<>();

    /**
     * Its edit flag decides whether a grid tap launches a test. Both mode toggles switch it
     * between setEdit and endEdit.
     */
    public static MyAdapter adapterSelect;

    private static DragGridView dragGridView;

    private ExpandableListView expandableListView;

    /**
     * Assigned only when init gets past building its candidate list. Because it is static, it can
     * still hold an earlier instance's adapter, so the toggles null-check it before use.
     */
    private static MenuParentAdapter menuParentAdapter;
    private LinearLayout ll_top_back;
    private LinearLayout ll_top_sure;
    private TextView tv_top_title;
    private TextView tv_top_sure;
    /**
     * Static so AddMenu can save without an instance. It is set in onCreate before initView and
     * initData read cached menus through it.
     */
    private static MemberApplication appContext;

    private DragForScrollView sv_index;
    private TextView tv_drag_tip, tv_set;
    private boolean is_registerReceiver = false;

    /**
     * Filled from the "lkh" preferences just before an ECG upload starts. mHandler commits through
     * editor on success, so editor must be assigned before message 0 can arrive.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String message, fileName, Ecgdoctor, EcgMember, buyDoctor;
    private SelfDialog selfDialog;
    private ThreeDialog threeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(MenuManageActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_menu_manage);
        // Must be assigned before initView and initData, which both read cached lists through
        // readObject.
        appContext = (MemberApplication) getApplication();
        // The grid and scroll view are looked up here because initView attaches the adapter and
        // the drag callbacks to them right away.
        dragGridView = (DragGridView) findViewById(R.id.gridview);
        sv_index = (DragForScrollView) findViewById(R.id.sv_index);
        // Order matters: init marks candidates as selected by comparing them with indexSelect,
        // which initView fills.
        initView();
        initData();

        ll_top_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The visible text is the mode flag: 管理 means browsing and 完成 means editing.
               // Entering edit mode shows the drag tip, and leaving it hides the tip.
               if (tv_top_sure.getText().toString().equals("管理")) {
                    tv_top_sure.setText("完成");
                    adapterSelect.setEdit();
                    if (menuParentAdapter != null){
                        menuParentAdapter.setEdit();
                    }
                    tv_drag_tip.setVisibility(View.VISIBLE);
                } else {
                    tv_top_sure.setText("管理");
                    tv_drag_tip.setVisibility(View.GONE);
                    adapterSelect.endEdit();
                    if (menuParentAdapter != null){
                        menuParentAdapter.endEdit();
                    }
                    // Only the leave-edit path commits, so changes made during one edit session
                    // are persisted together when the user taps again.
                    postMenu();
                }
            }
        });


    }

    /**
     * Promotes the working "UsersTemp" snapshot to the saved "Users" menu. If nothing was ever
     * written to "UsersTemp", the read yields null and "Users" keeps its previous value.
     */
    protected void postMenu() {
        //把临时保存的菜单存为正式菜单
        List<MenuEntity> indexUsers = (List<MenuEntity>) appContext.readObject("UsersTemp");
        if (indexUsers != null) {
            Log.e("-----------", "--------" + indexUsers.toString());
            appContext.saveObject((Serializable) indexUsers, "Users");
        }
    }

    private void initView() {
        ll_top_back = (LinearLayout) findViewById(R.id.ll_top_back);
        ll_top_sure = (LinearLayout) findViewById(R.id.ll_top_sure);

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_top_sure = (TextView) findViewById(R.id.tv_top_sure);
        tv_top_title.setText("自测项目");
        tv_top_sure.setText("管理");
        tv_top_sure.setVisibility(View.VISIBLE);
        tv_drag_tip = findViewById(R.id.tv_drag_tip);
        ll_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Seeds the grid from "Users". With no saved list, indexSelect keeps whatever the static
        // list already held, which is empty on first launch.
        List<MenuEntity> indexUsers = (List<MenuEntity>) appContext.readObject("Users");
        if (indexUsers != null) {
            indexSelect.clear();
            indexSelect.addAll(indexUsers);
        }

        // Strips entries titled 心电 from the backing list before the adapter is created, so the
        // grid is built without them.
        for (int i = 0 ; i < indexSelect.size();i++) {
            if (indexSelect.get(i).getTitle().equals("心电")) {
                indexSelect.remove(i);
            }
        }
        adapterSelect = new MyAdapter(this, appContext, indexSelect);
        dragGridView.setAdapter(adapterSelect);
        // Forwards drag start and end positions to the enclosing scroll view so it knows when an
        // item drag is in progress.
        dragGridView.setDragCallback(new DragCallback() {
            @Override
            public void startDrag(int position) {
                sv_index.startDrag(position);
            }

            @Override
            public void endDrag(int position) {
                sv_index.endDrag(position);
            }
        });
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("setOnItemClickListener",""+adapterSelect.getEditStatue());
                // Taps launch a test only outside edit mode. isNotFastClick drops rapid repeat
                // taps so the same screen is not opened twice.
                if (!adapterSelect.getEditStatue()) {
                    if (OnClickUtils.isNotFastClick()){
                    MenuEntity home  = indexSelect.get(position);
                    initUrl(home);}
                }
            }
        });
        // A long-press enters edit mode if the screen is still browsing, then starts dragging the
        // pressed item. Returning false leaves the event unconsumed.
        dragGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (tv_top_sure.getText().toString().equals("管理")) {
                    tv_top_sure.setText("完成");
                    adapterSelect.setEdit();
                    if (menuParentAdapter != null){
                        menuParentAdapter.setEdit();
                    }
                    tv_drag_tip.setVisibility(View.VISIBLE);
                }
                dragGridView.startDrag(position);
                return false;
            }
        });
    }

    private void initData() {
        // The candidate list comes only from the cached "All" menu. If that cache is absent,
        // menuIndexs is null and init's loop ends in its catch block.
        List<MenuEntity> menuIndexs = (List<MenuEntity>) appContext.readObject("All");
        init(menuIndexs);
    }

    private void init(List<MenuEntity> menuIndexs) {
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        //去除默认样式
        expandableListView.setGroupIndicator(null);
        // Cleared first because the list is static and would otherwise still hold the group from
        // an earlier instance.
        menuList.clear();
        try {
            // A single synthetic group titled 全部 with ID "1" holds every recognised test.
            MenuEntity ment = new MenuEntity();
            ment.setTitle("全部");
            ment.setId("1");

            List<MenuEntity> testchileds = new ArrayList<>();

            // Keeps only items whose ID equals one of six fixed IDs, in the order they appear in
            // the cache, and drops everything else in "All". These are the same six IDs that
            // initUrl routes on.
            for (int i = 0; i < menuIndexs.size(); i++){
               //体重
               if( menuIndexs.get(i).getId().equals("8b2abd6b-18c2-4f8b-9990-b2d45f1aa91b")){
                   testchileds.add(menuIndexs.get(i));
               }
               //血氧
               if( menuIndexs.get(i).getId().equals("afce4ddf-194a-492a-b4ce-db79fd14801f")){
                   testchileds.add(menuIndexs.get(i));
               }
               //血压
               if( menuIndexs.get(i).getId().equals("f5462bb1-7151-4d1c-8d8e-d3653dc53e9a")){
                   testchileds.add(menuIndexs.get(i));
               }
               //跑步
               if( menuIndexs.get(i).getId().equals("13673a54-fa67-4f02-aeea-e4725ffbc853")){
                   testchileds.add(menuIndexs.get(i));
               }
               //血糖
               if( menuIndexs.get(i).getId().equals("92e44b6a-027c-4cd5-b35e-f90d29fe093f")){
                   testchileds.add(menuIndexs.get(i));
               }
               //inr
               if( menuIndexs.get(i).getId().equals("8b2abd6b-18c2-4f8b-9990-b2d45f1aa91a")){
                   testchileds.add(menuIndexs.get(i));
               }
            }
            // A candidate is marked selected when any grid entry has the same title; matching is
            // by title, not by ID. For example, if the grid holds two of the six titles, exactly
            // those two children get setSelect(true), and the other four keep the flag they were
            // cached with.
            for(int i=0;i<testchileds.size();i++){
                for(int j=0;j<indexSelect.size();j++){
                    if(testchileds.get(i).getTitle().equals(indexSelect.get(j).getTitle())){
                        testchileds.get(i).setSelect(true);
                    }
                }
            }

            ment.setChilds(testchileds);
            menuList.add(ment);
            menuParentAdapter = new MenuParentAdapter(this, menuList);
            expandableListView.setAdapter(menuParentAdapter);
            // Every group is expanded up front. The group-click listener below returns true, which
            // consumes group clicks, so tapping the header cannot collapse the list.
            for (int i = 0; i < menuParentAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    MenuEntity ID = menuList.get(groupPosition);
                    return true;
                }
            });
            // Acts only after the fast-click filter and only while the title reads 管理. The item is
            // looked up in menuList by the position passed to the listener.
            expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (OnClickUtils.isNotFastClick()){
                        if (tv_top_sure.getText().toString().equals("管理")){
                            MenuEntity ID = menuList.get(position);
                            initUrl(ID);
                        }
                    }
                }
            });
            // A long-press here also enters edit mode. Unlike the grid's handler, it neither shows
            // the drag tip nor starts a drag.
            expandableListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (tv_top_sure.getText().toString().equals("管理")){
                        tv_top_sure.setText("完成");
                        adapterSelect.setEdit();
                        menuParentAdapter.setEdit();
                    }
                    return false;
                }
            });
        } catch (Exception e) {


        }
    }

    /**
     * Scratch copy of the stored session heart rates. It is cleared and refilled each time the
     * running item is tapped.
     */
    private List<HeartRate> heartRates = new ArrayList<HeartRate>();

    /**
     * Routes a tapped item to its screen by ID alone, and only while the title bar reads 管理. An ID
     * that matches no branch leaves the tap without effect.
     */
    public void initUrl(MenuEntity home) {
        if (tv_top_sure.getText().toString().equals("管理")) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            String type = home.getTitle();
            String id = home.getId();
            // The "all" ID opens a fresh instance of this same screen.
            if (id.equals("all")) {
                intent.setClass(MenuManageActivity.this, MenuManageActivity.class);
                startActivity(intent);
            } else if (id.equals("f5462bb1-7151-4d1c-8d8e-d3653dc53e9a")) {

                startActivity(new Intent(this, BPMeaActivity.class));//血压
            } else if (id.equals("13673a54-fa67-4f02-aeea-e4725ffbc853")) {
                String isSports = Sputil.get(MenuManageActivity.this, "is_sportting", "no");
                if ("yes".equals(isSports)) {
                    String rehab_id = Sputil.get(MenuManageActivity.this, "is_sportting_rehab_id", "");
                    if (!"".equals(rehab_id)) {
                        showDialog1();
                    } else {
                        List<HeartRate> heartRates1 = new ArrayList<HeartRate>();
                        // The stored heart rates default to the JSON of an empty list, so Gson
                        // yields an empty list rather than null when nothing was saved.
                        String is_sportting_heartRates = Sputil.get(MenuManageActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRates1));
                        Log.e("TAG", "is_sportting_heartRates:   " + is_sportting_heartRates);
                        heartRates1 = (List<HeartRate>) new Gson().fromJson(is_sportting_heartRates, new TypeToken<List<HeartRate>>() {
                        }.getType());
                        heartRates.clear();
                        if (heartRates1 != null) {
                            Log.e("TAG", "合并前心率集合heartRates1的个数：" + heartRates1.size());
                            heartRates.addAll(heartRates1);
                        }
                        Log.e("TAG", "合并后心率集合的个数：" + heartRates.size());
                        // The list is written back only when it has entries, so an empty read
                        // never replaces the stored value.
                        if (heartRates != null && heartRates.size() > 0) {
                            Sputil.save(MenuManageActivity.this, "is_sportting_heartRates", new Gson().toJson(heartRates));
                        }
                        // Without either location permission, the tap ends here silently and
                        // SportingActivity is not opened.
                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                            return;
                        }
                        locationManager = null;
                        locationListener = null;
                        // Adds the distance measured here to the stored running total. distance_km
                        // is set only by the listener from initMap and is 0.0 until that listener
                        // fires, so a stored "2.5" is saved back as 2.5. A stored value that is
                        // not numeric makes parseDouble throw NumberFormatException.
                        String distance = Sputil.get(MenuManageActivity.this, "is_sportting_distance", "0.0");
                        Log.e("TAG", "移动距离前：" + distance);
                        double is_sportting_distance = Double.parseDouble(distance);
                        double distance_total = distance_km + is_sportting_distance;
                        Sputil.save(MenuManageActivity.this, "is_sportting_distance", distance_total + "");
                        Log.e("TAG", "移动距离后：" + distance_total);
                        // Both running screens are started with request code 1.
                        startActivityForResult(new Intent(this, SportingActivity.class), 1);
                    }

                } else {
                    startActivityForResult(new Intent(this, MoniterHeartRateSettingActivity.class), 1);
                }
            } else if (id.equals("92e44b6a-027c-4cd5-b35e-f90d29fe093f")) {
                startActivity(new Intent(MenuManageActivity.this, BSMeaActivity.class));//血糖
            } else if (id.equals("afce4ddf-194a-492a-b4ce-db79fd14801f")) {
                startActivity(new Intent(MenuManageActivity.this, BOMeaActivity.class));//血氧
            } else if (id.equals("8b2abd6b-18c2-4f8b-9990-b2d45f1aa91b")) {
                // The weight and INR screens both receive an empty rehab_id, status "0", and
                // today's date in yyyy-MM-dd form in both the date and dates extras.
                Intent intent2 = new Intent(this, WeightMeasurement1Activity.class);
                intent2.putExtra("rehab_id", "");
                intent2.putExtra("status", "0");
                intent2.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent2.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent2.putExtra("type", "测量体重");
                startActivity(intent2);
            } else if (id.equals("8b2abd6b-18c2-4f8b-9990-b2d45f1aa91a")) {
                Intent intent5 = new Intent(MenuManageActivity.this, INRInputActivity.class);
                intent5.putExtra("rehab_id", "");
                intent5.putExtra("status", "0");
                intent5.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent5.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent5.putExtra("type", "测量INR");
                startActivity(intent5);
            }
        }
    }


    /**
     * Clears the selected flag on every candidate, in every group, whose title equals the given
     * item's title, then refreshes both adapters. It changes only flags in menuList; indexSelect
     * is left as it is.
     */
    public void DelMeun(MenuEntity home, int pos) {
        for (int i = 0; i < menuList.size(); i++) {
            for (int j = 0; j < menuList.get(i).getChilds().size(); j++) {
                if (menuList.get(i).getChilds().get(j).getTitle().equals(home.getTitle())) {
                    menuList.get(i).getChilds().get(j).setSelect(false);
                }
            }
        }
        if (menuParentAdapter != null){
        menuParentAdapter.notifyDataSetChanged();}
        adapterSelect.notifyDataSetChanged();

    }


    /**
     * Appends the item to the working selection and snapshots the whole list to "UsersTemp" for
     * postMenu to promote. It then marks candidates with the same title as selected. Adding the
     * same item twice puts it in the grid twice. It needs this activity's onCreate and init to
     * have run, since appContext and menuParentAdapter are used without null checks.
     */
    public static void AddMenu(MenuEntity home) {
        indexSelect.add(home);
        appContext.saveObject((Serializable) indexSelect, "UsersTemp");
        for (int i = 0; i < menuList.size(); i++) {
            for (int j = 0; j < menuList.get(i).getChilds().size(); j++) {
                if (menuList.get(i).getChilds().get(j).getTitle().equals(home.getTitle())) {
                    menuList.get(i).getChilds().get(j).setSelect(true);
                }
            }
        }
        menuParentAdapter.notifyDataSetChanged();
        adapterSelect.notifyDataSetChanged();
    }

    /**
     * 血压计
     */
    private void jumpBp() {
        // If the device has no Bluetooth adapter, the method returns without doing anything. Both
        // branches open BloodMeasureActivity with the same fixed extras: mTag "nofinished", empty
        // rehab_id, status "0" and today's date.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }
        // When Bluetooth is off, the adapter is asked to enable. If enable() reports true, the
        // measure screen opens immediately; otherwise the system request prompt is shown.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
            if (mBluetoothAdapter.enable()) {
                Intent intent = new Intent();
                intent.setClass(MenuManageActivity.this, BloodMeasureActivity.class);
                intent.putExtra("mTag", "nofinished");
                intent.putExtra("rehab_id", "");
                intent.putExtra("status", "0");
                intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                intent.putExtra("type", "血压测量");
                startActivity(intent);
            } else {
                turnOnBluetooth();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(MenuManageActivity.this, BloodMeasureActivity.class);
            intent.putExtra("mTag", "nofinished");
            intent.putExtra("rehab_id", "");
            intent.putExtra("status", "0");
            intent.putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            intent.putExtra("dates", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            intent.putExtra("type", "血压测量");
            startActivity(intent);
        }
    }

    private void turnOnBluetooth() {
        // The action is replaced by ACTION_REQUEST_DISCOVERABLE, so the system prompt asks to make
        // the device discoverable for 200 seconds, which also turns Bluetooth on if it is off. The
        // request code is 200.
        Intent b = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        b.setAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        b.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        startActivityForResult(b, 200);
    }

    /**
     * Kept as a field so the listeners created in showDialog1 can dismiss the dialog they belong
     * to.
     */
    private SelfDialog recollectionDialog;

    /**
     * "Yes" dismisses the dialog and opens SportingActivity with a plain startActivity, not for a
     * result. "No" only dismisses it.
     */
    private void showDialog1() {
        recollectionDialog = new SelfDialog(MenuManageActivity.this);
        recollectionDialog.setMessage("正在测量心率，是否去结束？");
        recollectionDialog.setYesOnclickListener("是", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                recollectionDialog.dismiss();
                Intent intent1 = new Intent(MenuManageActivity.this, SportingActivity.class);
                startActivity(intent1);
            }
        });
        recollectionDialog.setNoOnclickListener("否", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                recollectionDialog.dismiss();
            }
        });
        if (recollectionDialog != null) {
            recollectionDialog.show();
        }
    }

    private LocationManager locationManager;
    private Location location;
    private LocationListener locationListener;
    /**
     * The last fix, used as the start point of the next segment. Both stay 0 until a last-known
     * location or a first update arrives.
     */
    private double lat1 = 0;
    private double lng1 = 0;
    /**
     * distance accumulates whole metres. distance_km is derived from it on each update and rounded
     * to two decimals.
     */
    private double distance = 0.0;
    private double distance_km;

    /**
     * Registers GPS updates at most every 1000 ms or 1 m and accumulates travelled distance.
     * Without either location permission, it returns before any listener is registered.
     */
    private void initMap() {
        //判断位置是否更新
        locationListener = new LocationListener() {

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
            }

            @Override
            public void onProviderEnabled(String s) {
            }

            @Override
            public void onProviderDisabled(String s) {
            }

            @Override
            public void onLocationChanged(Location location) {
                //获取纬度，获取经度
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                //两次定位相距超过10米视为误差，不计入里程
                double two_len = gps2m(lat1, lng1, lat, lng);
                two_len = (two_len <= 10.0 ? two_len : 0.0);
                //定位里程公里数
                distance += two_len;
                // Recomputed from the full metre total each time, so rounding never compounds. For
                // example, 1234.5 m gives 1.2345 km, which is stored as 1.23.
                distance_km = distance / 1000;
                BigDecimal b = new BigDecimal(distance_km);
                distance_km = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();//保留小数点后俩位
                lat1 = lat;
                lng1 = lng;
            }
        };
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }
        // Both branches end up reading the last known location and requesting updates from the
        // "gps" provider. The else branch asks for it by name even when it is not among the
        // enabled providers.
        String provider = judgeProvider(locationManager);
        if (provider != null) {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                //获取纬度，获取经度
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }

            //设置位置监听，
            locationManager.requestLocationUpdates(
                    provider,   //定位信息方式
                    1000,       //位置刷新最短时间间隔/毫秒
                    1,        //位置刷新最短距离/米
                    locationListener           //监听
            );
        } else {
            location = locationManager.getLastKnownLocation("gps");
            if (location != null) {
                //获取纬度，获取经度
                lat1 = location.getLatitude();
                lng1 = location.getLongitude();
            } else {
                Log.e("TAG", "location == null");
            }

            //设置位置监听，
            locationManager.requestLocationUpdates(
                    "gps",   //定位信息方式
                    1000,       //位置刷新最短时间间隔/毫秒
                    1,        //位置刷新最短距离/米
                    locationListener           //监听
            );
        }
    }

    /**
     * Returns "gps" only when that provider is among the enabled ones, and null otherwise.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains("gps")) {
            return "gps";
        }
        else {
            return null;
        }
    }

    /**
     * The WGS-84 equatorial radius in metres, used here as a spherical earth radius.
     */
    private final double EARTH_RADIUS = 6378137.0;

    /**
     * Haversine great-circle distance in metres between two latitude/longitude pairs given in
     * degrees. For example, two points 0.0001° of latitude apart on one meridian give 0.0001 ×
     * π/180 × 6378137 ≈ 11.13 m.
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimal places of a metre.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }


    //判断心电图
    private void jumpEcg() {
        // ISSUCCESS defaults to YES, so with nothing stored the ECG screen opens directly with
        // ecg_reason "1". Any other stored value shows the three-way dialog about the unsaved
        // recording instead.
        String isSuccess = Sputil.get(MenuManageActivity.this, "ISSUCCESS", "YES");
        if ("YES".equals(isSuccess)) {
            Intent intent = new Intent(MenuManageActivity.this, HeartRateActivity.class);
            intent.putExtra("ecg_reason", "1");
            startActivity(intent);
        } else {
            showDialog();
        }
    }

    /**
     * Offers three choices. 上传评估 checks service availability and then uploads with reason "1". 保存
     * uploads with reason "2" without that check. 放弃 sets ISSUCCESS back to YES and broadcasts
     * XINDIAN with XDtag "0", the same broadcast sent after a successful upload.
     */
    public void showDialog() {
        threeDialog = new ThreeDialog(MenuManageActivity.this);
        threeDialog.setMessage("最近一次采集的心电数据未保存，请选择处理方式：");
        threeDialog.setYesOnclickListener("上传评估", new ThreeDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                threeDialog.dismiss();
                if (ProjectUtil.isNetworkAvailable(MenuManageActivity.this)) {
                    // Queries the service count first. The upload proceeds only when the response
                    // code is 0 and the ECG service value is not "0". A non-zero code ends
                    // silently, and a JSON parse error only prints a stack trace.
                    OkHttpUtils.post()
                            .url(Urls.HOST + Urls.getServiceNum(MenuManageActivity.this))
                            .build()
                            .execute(new Callback() {
                                @Override
                                public Object parseNetworkResponse(Response response, int id) throws Exception {
                                    return response.body().string();
                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Toast.makeText(MenuManageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Object response, int id) {
                                    String result = response.toString();
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(result);
                                        int code = jsonObject.optInt("code");
                                        String msg = jsonObject.optString("msg");
                                        if (code == 0) {
                                            Gson gson = new Gson();
                                            ServiceNumBean serviceNumBean = gson.fromJson(result, ServiceNumBean.class);
                                            //判断是否有服务或者可用的服务 0为没有服务或者不可用
                                            if (!"0".equals(serviceNumBean.getDatas().getService_ecg())) {
                                                // editor must be set at this point, because
                                                // mHandler's success case writes through it.
                                                sharedPreferences = getSharedPreferences("lkh", Context.MODE_PRIVATE);
                                                editor = sharedPreferences.edit();
                                                message = sharedPreferences.getString("physical_state", "");
                                                fileName = sharedPreferences.getString("waittingFileName", "");
                                                Ecgdoctor = Sputil.get(MenuManageActivity.this, "doctor", "");
                                                EcgMember = Sputil.get(MenuManageActivity.this, "EcgMember", "");
                                                //上传多文件
                                                uploadMultiFile("1");
                                            } else {
                                                Toast.makeText(MenuManageActivity.this, "没有可用的心电评估服务，采集心电数据无法上传评估。", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } else {
                    Toast.makeText(MenuManageActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
            }

        });

        threeDialog.setNoOnclickListener("放弃", new ThreeDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                threeDialog.dismiss();
                Sputil.save(MenuManageActivity.this, "ISSUCCESS", "YES");
                Intent intent1 = new Intent();
                intent1.setAction("XINDIAN");
                intent1.putExtra("XDtag", "0");
                sendBroadcast(intent1);
            }
        });
        threeDialog.setgiveUpOnclickListener("保存", new ThreeDialog.giveUpOnclickListener() {
            @Override
            public void ongiveUpClick() {

                // This path needs a network but skips the service check. The dialog closes whether
                // or not the upload started.
                if (ProjectUtil.isNetworkAvailable(MenuManageActivity.this)) {
                    sharedPreferences = getSharedPreferences("lkh", Context.MODE_PRIVATE);
                    editor = sharedPreferences.edit();
                    message = sharedPreferences.getString("physical_state", "");
                    fileName = sharedPreferences.getString("waittingFileName", "");
                    Ecgdoctor = Sputil.get(MenuManageActivity.this, "doctor", "");
                    EcgMember = Sputil.get(MenuManageActivity.this, "EcgMember", "");
                    //保存多文件
                    uploadMultiFile("2");
                } else {
                    Toast.makeText(MenuManageActivity.this, "当前网络不可用", Toast.LENGTH_SHORT).show();
                }
                threeDialog.dismiss();

            }
        });
        threeDialog.show();
    }

    /**
     * Posts the stored ECG recording as multipart form data. The file is located by the
     * Heart_filePath and Heart_name values, and the metadata fields come from the Heart_* keys
     * plus the given reason. Results arrive on an OkHttp background thread and reach the UI
     * through mHandler: 0 means success, and 1 reopens the choice dialog.
     */
    private void uploadMultiFile(String ecgReason) {
        MeasurParaBean measurParaBean = new MeasurParaBean();
        measurParaBean.setPRInt("");
        measurParaBean.setQRSInt("");
        measurParaBean.setPRTAxis("");
        measurParaBean.setQTInt("");
        measurParaBean.setQTCInt("");
        measurParaBean.setAvgHeartRate(Sputil.get(MenuManageActivity.this, "mAverageHeartRate", "") + "");

        String url = Urls.HOST + Urls.getEcgUpLoadUrl(MenuManageActivity.this);

        File file = new File(Sputil.get(MenuManageActivity.this, "Heart_filePath", ""), Sputil.get(MenuManageActivity.this, "Heart_name", ""));
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("phys_sign", Sputil.get(MenuManageActivity.this, "Heart_phys_sign", ""))
                .addFormDataPart("ecg", Sputil.get(MenuManageActivity.this, "Heart_name", ""), fileBody)
                .addFormDataPart("ecg_reason", ecgReason)
                .addFormDataPart("pacemaker_ind", Sputil.get(MenuManageActivity.this, "Heart_pacemaker_ind", ""))
                .addFormDataPart("doctor", Sputil.get(MenuManageActivity.this, "Heart_doctor", ""))
                .addFormDataPart("member", Sputil.get(MenuManageActivity.this, "Heart_member", ""))
                .addFormDataPart("rehab_id", Sputil.get(MenuManageActivity.this, "Heart_rehab_id", ""))
                .addFormDataPart("measure_para", Sputil.get(MenuManageActivity.this, "Heart_measure_para", ""))
                .addFormDataPart("project", Sputil.get(MenuManageActivity.this, "Heart_project", ""))
                .addFormDataPart("device_para", Sputil.get(MenuManageActivity.this, "Heart_EcgPara", ""))
                .build();
        Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();
        // A new client is built for each upload, with 30-second connect and read timeouts.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS) //连接超时时间
                .readTimeout(30, TimeUnit.SECONDS)

                .build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure caused by SocketTimeoutException is re-sent with the same request and
                // callback, and this repeats for as long as timeouts continue. Any other failure,
                // including one with no cause, posts message 1.
                if (e != null && e.getCause() != null) {
                    //超时则重新发起请求
                    if (e.getCause() instanceof SocketTimeoutException) {
                        okHttpClient.newCall(call.request()).enqueue(this);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(1);
                            }
                        }).start();
                        e.printStackTrace();
                    }
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response code of 0 posts message 0. Any other code posts 1, except when the
                // message is 当前医生无心电次数: then a toast is shown from the worker thread, which first
                // prepares and runs its own Looper.
                String result = response.body().string();
                try {
                    final JSONObject object = new JSONObject(result);
                    Log.i("blb", "------object result:" + object.toString());
                    if (object.optInt("code") == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mHandler.sendEmptyMessage(0);
                            }
                        }).start();
                    } else {//发送提示dialog

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if ("当前医生无心电次数".equals(object.optString("msg"))) {
                                    Looper.prepare();
                                    Toast.makeText(MenuManageActivity.this, "当前医生无心电次数", Toast.LENGTH_SHORT).show();
                                    Looper.loop();
                                }
                                mHandler.sendEmptyMessage(1);
                            }
                        }).start();

                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON only prints a stack trace. No message is
                    // posted, so neither the success steps nor the dialog follow.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's Looper. That binding is what lets the worker threads above hand results
     * to UI code.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success, isNext is cleared in the "lkh" preferences, ISSUCCESS is reset to
                // YES, and XINDIAN is broadcast with XDtag "0".
                case 0:
                    Toast.makeText(MenuManageActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                    editor.putString("isNext", "false");
                    editor.commit();
                    Sputil.save(MenuManageActivity.this, "ISSUCCESS", "YES");
                    Intent intent = new Intent();
                    intent.setAction("XINDIAN");
                    intent.putExtra("XDtag", "0");
                    sendBroadcast(intent);
                    break;
                case 1:
                    // On failure, the three-way dialog is reopened so the user can retry, save or
                    // give up.
                    showDialog();
                    break;
            }
        }
    };
}

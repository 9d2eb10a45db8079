/*
 * Shows a list of chest pain centers near a location that the caller passes in as intent extras,
 * and lets the user narrow it by hospital-name text and by a distance radius of 5, 10, 20 or 40
 * km, or show all. initHttp posts the coordinates and city code to the server and stores the
 * parsed entries in datas, which is the full list. The search button and the five distance check
 * boxes only filter that list locally: matching entries are copied into searchDatas and a new
 * OrderHistoryAdapter is attached. Pull-to-refresh resets the filter to "all" and fetches again.
 * Each row's navigation button opens NavigationActivity with that hospital's coordinates.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.NewSeekHelpOrderBeanListBean;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.NavigationActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.fragment.OrderFragment;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChestPainListActivity extends AppCompatActivity implements View.OnClickListener{
    private TextView chest_pain_num,chest_pain_search;
    private RelativeLayout tv_return;
    private OrderHistoryAdapter adapter;
    /**
     * Full list from the last successful response. initHttp replaces the reference rather than
     * refilling it, so an adapter built earlier keeps the old list until a new adapter is set.
     */
    private List<NewSeekHelpOrderBeanListBean.DatasBean> datas = new ArrayList<>();
    /**
     * Filtered copies, cleared at the start of every name search or distance filter. Adapters
     * built for a filtered view wrap this same list object rather than a copy.
     */
    private List<NewSeekHelpOrderBeanListBean.DatasBean> searchDatas = new ArrayList<>();
    private ListView chest_pain_listView;
    /**
     * Behave as one single-choice group: setStatus1 checks exactly one box and unchecks the other
     * four, and onClick maps each box to a radius.
     */
    private CheckBox chest_pain_select_5,chest_pain_select_10,chest_pain_select_20,chest_pain_select_40,chest_pain_select_all;

    private EditText chest_pain_search_editText;
    private LinearLayout ll_no_data;
    private LocationManager locationManager;
    private String provider;
    private Location location;
    private SwipeRefreshLayout srl;
    private String hospital_name = "";
    private ImageView iv_clean_phone;
    private OrderFragment orderFragment;

    /**
     * Stored as strings because they come from intent extras and go straight to addParams. The ""
     * defaults are overwritten in onCreate, and getStringExtra gives null for a missing extra.
     */
    private String latitude = "";//纬度
    private String longitude = "";//经度
    private String city_code = "";
    /**
     * Reads the location extras, binds views, starts the first fetch and only then wires
     * pull-to-refresh. srl is used by the search handler, selectKm and the request callbacks, so
     * it must be assigned before any of those runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true, R.color.new_title_color);
        setContentView(R.layout.activity_chest_pain_list);

        Intent intent = getIntent();
        latitude=intent.getStringExtra("latitude");
        longitude=intent.getStringExtra("longitude");
        city_code=intent.getStringExtra("city_code");

        // Logs the received coordinates so the values sent to the server can be checked.
        Log.e("------",latitude+"--------"+longitude);
        initView();
        initHttp();
        // 获取下拉刷新
        srl= (SwipeRefreshLayout) findViewById(R.id.srl);
        //为下拉刷新控件设置各种颜色
        srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 为下拉刷新控件设置刷新事件
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 判断是否正在加载
                if (!srl.isRefreshing()) {
                    // Keeps the spinner visible until onError or onResponse turns it off.
                    srl.setRefreshing(true);
                }
                // The reload shows the whole new list, so the "all" box is selected to match. The
                // search text stays in the box even though it no longer filters the rows.
                setStatus1(chest_pain_select_all,chest_pain_select_5,chest_pain_select_10,chest_pain_select_20,chest_pain_select_40);
                initHttp();
            }
        });
    }
    /**
     * Looks up every view and attaches the listeners. The five distance boxes share the activity's
     * onClick, and the search button filters by name only.
     */
    private void initView() {

        chest_pain_num = (TextView) findViewById(R.id.chest_pain_num);
        tv_return = findViewById(R.id.tv_return);
        chest_pain_search = (TextView) findViewById(R.id.chest_pain_search);
        chest_pain_search_editText = (EditText) findViewById(R.id.chest_pain_search_editText);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        iv_clean_phone = (ImageView) findViewById(R.id.iv_clean_phone);

        chest_pain_select_5 = (CheckBox) findViewById(R.id.chest_pain_select_5);
        chest_pain_select_10 = (CheckBox) findViewById(R.id.chest_pain_select_10);
        chest_pain_select_20 = (CheckBox) findViewById(R.id.chest_pain_select_20);
        chest_pain_select_40 = (CheckBox) findViewById(R.id.chest_pain_select_40);
        chest_pain_select_all = (CheckBox) findViewById(R.id.chest_pain_select_all);
        chest_pain_listView = (ListView) findViewById(R.id.chest_pain_listView);
        chest_pain_select_5.setOnClickListener(this);
        chest_pain_select_10.setOnClickListener(this);
        chest_pain_select_20.setOnClickListener(this);
        chest_pain_select_40.setOnClickListener(this);
        chest_pain_select_all.setOnClickListener(this);

        // The back area just closes this screen and returns to the caller.
        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_clean_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chest_pain_search_editText.setText("");
            }
        });

        chest_pain_search_editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button as soon as there is text and hides it again when the
                // field becomes empty, so it only appears when there is something to clear.
                if (!TextUtils.isEmpty(s) && iv_clean_phone.getVisibility() == View.GONE) {
                    iv_clean_phone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    iv_clean_phone.setVisibility(View.GONE);
                }
            }
        });

        chest_pain_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name search always clears any distance filter: searchDatas is emptied and
                // "all" is selected before matching. An empty or whitespace-only query shows the
                // full datas list again.
                searchDatas.clear();
                setStatus1(chest_pain_select_all,chest_pain_select_5,chest_pain_select_10,chest_pain_select_20,chest_pain_select_40);
                if ("".equals(chest_pain_search_editText.getText().toString().trim())) {
                    srl.setVisibility(View.VISIBLE);
                    chest_pain_listView.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    adapter = new OrderHistoryAdapter(datas);
                    chest_pain_listView.setAdapter(adapter);
                    chest_pain_num.setText(datas.size() + "");
                } else {
                    // Matching is a case-sensitive substring test on the trimmed query. For
                    // example, "North" matches "North General" but not "north clinic".
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getHospital_name().contains((chest_pain_search_editText.getText().toString().trim()))) {
                            // Copies the twelve fields into a new bean, so searchDatas holds
                            // separate objects instead of references to the entries in datas.
                            NewSeekHelpOrderBeanListBean.DatasBean list = new NewSeekHelpOrderBeanListBean.DatasBean();
                            list.setAddress(datas.get(i).getAddress());
                            list.setCp_level(datas.get(i).getCp_level());
                            list.setDistance(datas.get(i).getDistance());
                            list.setHospital_code(datas.get(i).getHospital_code());
                            list.setHospital_name(datas.get(i).getHospital_name());
                            list.setHospital_status(datas.get(i).getHospital_status());
                            list.setLatitude(datas.get(i).getLatitude());
                            list.setLogo(datas.get(i).getLogo());
                            list.setLongitude(datas.get(i).getLongitude());
                            list.setPhone_number(datas.get(i).getPhone_number());
                            list.setTask_id(datas.get(i).getTask_id());
                            list.setVol_status(datas.get(i).getVol_status());
                            searchDatas.add(list);
                        }
                    }
                    // Updates the count label and swaps to the filtered adapter when something
                    // matched. Otherwise it shows the no-data view and the count 0.
                    if (searchDatas.size() != 0) {
                        chest_pain_num.setText(searchDatas.size() + "");
                        srl.setVisibility(View.VISIBLE);
                        chest_pain_listView.setVisibility(View.VISIBLE);
                        ll_no_data.setVisibility(View.GONE);
                        adapter = new OrderHistoryAdapter(searchDatas);
                        chest_pain_listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    } else {
                        chest_pain_num.setText("0");
                        // Hiding srl also hides the pull-to-refresh area while the no-data view is
                        // shown.
                        srl.setVisibility(View.GONE);
                        chest_pain_listView.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }
    //设置状态
    private void setStatus1(CheckBox chest_pain_select,CheckBox chest_pain_select_0,CheckBox chest_pain_select_1,CheckBox chest_pain_select_2,CheckBox chest_pain_select_3) {
        // The first argument becomes the only checked box, with white text, and the other four are
        // unchecked with grey text. A CheckBox toggles itself before its click listener runs, so
        // clicking the box that is already selected unchecks it, and this line checks it again.
        chest_pain_select.setChecked(true);
        chest_pain_select.setTextColor(Color.parseColor("#ffffff"));
        chest_pain_select_0.setChecked(false);
        chest_pain_select_0.setTextColor(Color.parseColor("#717171"));
        chest_pain_select_1.setChecked(false);
        chest_pain_select_1.setTextColor(Color.parseColor("#717171"));
        chest_pain_select_2.setChecked(false);
        chest_pain_select_2.setTextColor(Color.parseColor("#717171"));
        chest_pain_select_3.setChecked(false);
        chest_pain_select_3.setTextColor(Color.parseColor("#717171"));
    }
    //距离筛选
    private void selectKm(String seachHospital, float kmNum) {
        // Four cases. With name text and kmNum 0 it filters by name only. With name text and a
        // radius it needs both a name match and distance <= kmNum. With no text and a radius it
        // filters by distance only. With neither it shows all of datas. For example, a distance of
        // "7.3" passes with kmNum 10 but not with 5.
        searchDatas.clear();
        if (!"".equals(seachHospital)) {
            for (int i = 0; i < datas.size(); i++) {
                // kmNum 0 is the value the "all" box passes and means no distance limit.
                if (0 == kmNum) {
                    if (datas.get(i).getHospital_name().contains(seachHospital)) {
                        NewSeekHelpOrderBeanListBean.DatasBean list = new NewSeekHelpOrderBeanListBean.DatasBean();
                        list.setAddress(datas.get(i).getAddress());
                        list.setCp_level(datas.get(i).getCp_level());
                        list.setDistance(datas.get(i).getDistance());
                        list.setHospital_code(datas.get(i).getHospital_code());
                        list.setHospital_name(datas.get(i).getHospital_name());
                        list.setHospital_status(datas.get(i).getHospital_status());
                        list.setLatitude(datas.get(i).getLatitude());
                        list.setLogo(datas.get(i).getLogo());
                        list.setLongitude(datas.get(i).getLongitude());
                        list.setPhone_number(datas.get(i).getPhone_number());
                        list.setTask_id(datas.get(i).getTask_id());
                        list.setVol_status(datas.get(i).getVol_status());
                        searchDatas.add(list);
                    }
                } else {
                    if (datas.get(i).getHospital_name().contains(seachHospital)) {
                        // An entry with a null distance is left out whenever a radius is set,
                        // because it cannot be compared.
                        if (datas.get(i).getDistance() != null) {
                            // The distance arrives as a string and is parsed as kilometres. The
                            // bound is inclusive, so "5" passes the 5 km filter. Text that is not
                            // a number makes parseFloat throw NumberFormatException, which is not
                            // caught here.
                            if (Float.parseFloat(datas.get(i).getDistance()) <= kmNum) {
                                NewSeekHelpOrderBeanListBean.DatasBean list = new NewSeekHelpOrderBeanListBean.DatasBean();
                                list.setAddress(datas.get(i).getAddress());
                                list.setCp_level(datas.get(i).getCp_level());
                                list.setDistance(datas.get(i).getDistance());
                                list.setHospital_code(datas.get(i).getHospital_code());
                                list.setHospital_name(datas.get(i).getHospital_name());
                                list.setHospital_status(datas.get(i).getHospital_status());
                                list.setLatitude(datas.get(i).getLatitude());
                                list.setLogo(datas.get(i).getLogo());
                                list.setLongitude(datas.get(i).getLongitude());
                                list.setPhone_number(datas.get(i).getPhone_number());
                                list.setTask_id(datas.get(i).getTask_id());
                                list.setVol_status(datas.get(i).getVol_status());
                                searchDatas.add(list);
                            }
                        }

                    }
                }
            }
            // Same display switch as the name search: filtered adapter and count, or the no-data
            // view and 0.
            if (searchDatas.size() != 0) {
                srl.setVisibility(View.VISIBLE);
                chest_pain_listView.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                chest_pain_num.setText(searchDatas.size() + "");
                adapter = new OrderHistoryAdapter(searchDatas);
                chest_pain_listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                srl.setVisibility(View.GONE);
                chest_pain_listView.setVisibility(View.GONE);
                ll_no_data.setVisibility(View.VISIBLE);
                chest_pain_num.setText("0");
            }
        } else {
            // No name text, so only the radius can narrow the list.
            if (0 != kmNum) {
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getDistance() != null) {
                        if (Float.parseFloat(datas.get(i).getDistance()) <= kmNum) {
                            NewSeekHelpOrderBeanListBean.DatasBean list = new NewSeekHelpOrderBeanListBean.DatasBean();
                            list.setAddress(datas.get(i).getAddress());
                            list.setCp_level(datas.get(i).getCp_level());
                            list.setDistance(datas.get(i).getDistance());
                            list.setHospital_code(datas.get(i).getHospital_code());
                            list.setHospital_name(datas.get(i).getHospital_name());
                            list.setHospital_status(datas.get(i).getHospital_status());
                            list.setLatitude(datas.get(i).getLatitude());
                            list.setLogo(datas.get(i).getLogo());
                            list.setLongitude(datas.get(i).getLongitude());
                            list.setPhone_number(datas.get(i).getPhone_number());
                            list.setTask_id(datas.get(i).getTask_id());
                            list.setVol_status(datas.get(i).getVol_status());
                            searchDatas.add(list);
                        }

                    }
                }
                if (searchDatas.size() != 0) {
                    srl.setVisibility(View.VISIBLE);
                    chest_pain_listView.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    chest_pain_num.setText(searchDatas.size() + "");
                    adapter = new OrderHistoryAdapter(searchDatas);
                    chest_pain_listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    srl.setVisibility(View.GONE);
                    chest_pain_listView.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    chest_pain_num.setText("0");
                }
            } else {
                // Neither filter is active, so the full list is shown directly, with no copying.
                srl.setVisibility(View.VISIBLE);
                chest_pain_listView.setVisibility(View.VISIBLE);
                ll_no_data.setVisibility(View.GONE);
                adapter = new OrderHistoryAdapter(datas);
                chest_pain_listView.setAdapter(adapter);
                chest_pain_num.setText(datas.size() + "");
            }
        }
    }

    /**
     * Binds chest_pain_item rows to whichever list it is given. It keeps the caller's list
     * reference without copying it, so changes made to that list later show up after the next
     * notifyDataSetChanged.
     */
    class OrderHistoryAdapter extends BaseAdapter {
        private List<NewSeekHelpOrderBeanListBean.DatasBean> datas;

        public OrderHistoryAdapter(List<NewSeekHelpOrderBeanListBean.DatasBean> datas) {
            this.datas = datas;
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
            // The position is used as the id; rows have no separate stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated without a parent, so the item layout's root layout params are not
                // applied.
                convertView = getLayoutInflater().inflate(R.layout.chest_pain_item, null);
                holder.iv_hospital_logo = convertView.findViewById(R.id.iv_hospital_logo);
                holder.tv_hospital = convertView.findViewById(R.id.tv_hospital);
                holder.tv_distance = convertView.findViewById(R.id.tv_distance);
                holder.tv_address = convertView.findViewById(R.id.tv_address);
                holder.chest_pain_name = convertView.findViewById(R.id.chest_pain_name);
                holder.chest_pain_navigation = convertView.findViewById(R.id.chest_pain_navigation);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The address text is cleared when the entry has no non-empty address.
            if (datas.get(position).getAddress() != null && !"".equals(datas.get(position).getAddress())) {
                holder.tv_address.setText(datas.get(position).getAddress());
            } else {
                holder.tv_address.setText("");
            }
            if (datas.get(position).getCp_level() != null && !"".equals(datas.get(position).getCp_level())) {
                // Level "3" gets the icon_jigou logo and the standard-tier label. Any other
                // non-empty level gets the basic-tier one. A null or empty level gets the layout's
                // logo and no label.
                if ("3".equals(datas.get(position).getCp_level())) {
                    holder.iv_hospital_logo.setBackgroundResource(R.drawable.icon_jigou);
                    holder.chest_pain_name.setText("标准版胸痛中心");
                } else {
                    holder.iv_hospital_logo.setBackgroundResource(R.drawable.icon_jicengbanji);
                    holder.chest_pain_name.setText("基层版胸痛中心");
                }
            } else {
                holder.iv_hospital_logo.setBackgroundResource(R.drawable.icon_jigou);
                holder.chest_pain_name.setText("");
            }
            // The hospital name is written as received, with no empty check, unlike address and
            // level.
            holder.tv_hospital.setText(datas.get(position).getHospital_name());
            // The distance string gets the kilometre suffix, for example "3.2" is shown as
            // "3.2公里".
            holder.tv_distance.setText(datas.get(position).getDistance() + "公里");
            //导航
            holder.chest_pain_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry with a null or empty latitude or longitude cannot be navigated to,
                    // so only a toast is shown.
                    if (datas.get(position).getLatitude()==null || "".equals(datas.get(position).getLatitude()) || datas.get(position).getLongitude()==null || "".equals(datas.get(position).getLongitude())){
                        Toast.makeText(ChestPainListActivity.this,"暂无位置信息",Toast.LENGTH_SHORT).show();
                    }else{
                        Intent intent = new Intent(ChestPainListActivity.this, NavigationActivity.class);
                        // Appending "" turns the coordinate values into the strings that
                        // NavigationActivity reads as extras.
                        intent.putExtra("latitude", datas.get(position).getLatitude() + "");
                        intent.putExtra("longitude", datas.get(position).getLongitude() + "");
                        intent.putExtra("hospital_name", datas.get(position).getHospital_name());
                        intent.putExtra("hospital_address", datas.get(position).getAddress());
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }


        /**
         * Holds the six child views found once when a row is inflated, so recycled rows skip the
         * findViewById lookups.
         */
        class ViewHolder {
            ImageView iv_hospital_logo;
            TextView tv_hospital;
            TextView tv_distance;
            TextView tv_address;
            TextView chest_pain_name;
            LinearLayout chest_pain_navigation;
        }
    }

    /**
     * 胸痛中心列表
     */
    private void initHttp() {
        // POSTs longitude, latitude and city_code to the hospital-list endpoint. The raw body
        // string from parseNetworkResponse is handed to onResponse, and the result replaces datas
        // and the adapter.
        OkHttpUtils.post().url(Urls.HOST + Urls.getHospital_List(this))
                .addParams("longitude", longitude)
                .addParams("latitude", latitude)
                .addParams("city_code", city_code)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner is stopped. The list, the count and datas
                        // keep whatever they showed before.
                        if (srl.isRefreshing()) {
                            srl.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        if (srl.isRefreshing()) {
                            srl.setRefreshing(false);
                        }
                        String repson = response.toString();
                        Log.e("TAG", "胸痛中心列表    ：" + repson);
                        try {
                            JSONObject jsonObject = new JSONObject(repson);
                            // optInt gives 0 when "code" is missing, so a body without a code is
                            // handled the same as code 0.
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                NewSeekHelpOrderBeanListBean beanListBean = gson.fromJson(repson, NewSeekHelpOrderBeanListBean.class);

                                // Replaces the full list that the later filters read. Any name or
                                // distance selection on screen is not applied to the new data.
                                datas = beanListBean.getDatas();
                                if (datas != null && datas.size() > 0) {
                                    ll_no_data.setVisibility(View.GONE);
                                } else {
                                    ll_no_data.setVisibility(View.VISIBLE);
                                }
                                // A response without datas becomes an empty list, so the adapter,
                                // the count label and selectKm can use datas.size() without a null
                                // check.
                                if (datas == null) {
                                    datas = new ArrayList<>();
                                }
                                // A new adapter is attached for the fresh list, replacing any
                                // filtered adapter left from an earlier search.
                                adapter = new OrderHistoryAdapter(datas);
                                chest_pain_listView.setAdapter(adapter);
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                chest_pain_num.setText(datas.size() + "");

                            } else {
                                // A non-zero code shows the no-data view and a count of 0, but
                                // leaves datas and the attached adapter unchanged.
                                ll_no_data.setVisibility(View.VISIBLE);
                                chest_pain_num.setText("0");
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged. The spinner was
                            // already stopped above.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Each distance box first marks itself as the single selection and then filters with the
     * current trimmed search text, so the name and distance filters combine here. The "all" box
     * passes 0, which selectKm reads as no distance limit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.chest_pain_select_5:
                setStatus1(chest_pain_select_5,chest_pain_select_10,chest_pain_select_20,chest_pain_select_40,chest_pain_select_all);
                selectKm(chest_pain_search_editText.getText().toString().trim(),5);
                break;
            case R.id.chest_pain_select_10:
                setStatus1(chest_pain_select_10,chest_pain_select_5,chest_pain_select_20,chest_pain_select_40,chest_pain_select_all);
                selectKm(chest_pain_search_editText.getText().toString().trim(),10);
                break;
            case R.id.chest_pain_select_20:
                setStatus1(chest_pain_select_20,chest_pain_select_5,chest_pain_select_10,chest_pain_select_40,chest_pain_select_all);
                selectKm(chest_pain_search_editText.getText().toString().trim(),20);
                break;
            case R.id.chest_pain_select_40:
                setStatus1(chest_pain_select_40,chest_pain_select_5,chest_pain_select_10,chest_pain_select_20,chest_pain_select_all);
                selectKm(chest_pain_search_editText.getText().toString().trim(),40);
                break;
            case R.id.chest_pain_select_all:
                setStatus1(chest_pain_select_all,chest_pain_select_5,chest_pain_select_10,chest_pain_select_20,chest_pain_select_40);
                selectKm(chest_pain_search_editText.getText().toString().trim(),0);
                break;
        }
    }
}

/*
 * Shows the rehabilitation package templates the server returns for the doctor passed in the
 * intent, under a three-tab drop-down filter menu. onCreate must bind views, show the loading
 * dialog and read the intent extras before initView, because initView uses the bound menu and
 * list, sends doctor as a request parameter, and its callback dismisses the dialog. The callback
 * puts one adapter on both the bound listView and the menu's content list, or shows the no-data
 * view when code is not 0 or the body is not JSON. Picking a filter only marks the row, changes
 * the tab text and closes the menu, while tapping a package opens
 * ChuangJianMuBanXiangQingCGActivity.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.ConstellationAdapter;
import com.rennevex.knxmember.adapter.GirdDropDownAdapter;
import com.rennevex.knxmember.adapter.ListDropDownAdapter;
import com.rennevex.knxmember.adapter.RehabilitationPageAdapter;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.RehabilitatioPageDatas;
import com.rennevex.knxmember.bean.RehabilitatioPageVo;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.SearchEditText;
import com.google.gson.Gson;
import com.yyydjk.library.DropDownMenu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RehabilitatioPackageListActivity extends AutoLayoutActivity {
    @BindView(R.id.dropDownMenu)
    DropDownMenu mDropDownMenu;
    /**
     * Tab titles in tab order; the click handlers put these back on a tab when that filter's first
     * row is picked.
     */
    private String headers[] = {"使用", "分类", "时长"};
    private List<View> popupViews = new ArrayList<>();
    private ConstellationAdapter constellationAdapter;
    private RehabilitationPageAdapter adapter;
    private ListDropDownAdapter sexAdapter;
    private ListDropDownAdapter ageAdapter;


    /**
     * Rows of the first tab's list; ages feeds the second tab and sexs the third, and index 0 of
     * each array is the row that restores the tab title.
     */
    private String citys[] = {"全部", "使用最多", "最新创建"};
    private String ages[] = {"全部", "冠心病", "心血管", "搭桥"};

    private String sexs[] = {"全部", "1个月", "3个月", "6个月", "12个月"};

    private int constellationPosition = 0;
    TextView tv1, tv2, tv3, tv4, tv5;
    private GirdDropDownAdapter cityAdapter;

    @BindView(R.id.listView)
    ListView listView;
    private RelativeLayout no_date, mark, complain;

    private SearchEditText searchEditText;
    private RelativeLayout relativeLayout_return;
    private String doctor;
    private String doctorName;
    private String hospital_name;
    /**
     * Sent as the tag extra; it starts as "false", becomes "true" on the first row tap that finds
     * any package with is_buy "true", and nothing sets it back.
     */
    private String tag = "false";
    private String device_class;
    /**
     * Shown from onCreate until the template request ends; it is dismissed on a network error, on
     * code 0, on any other code and on a JSON parse error.
     */
    private LoadingDialog load ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_rehabilitatio_ackage);
        PayAddActivity.addActivity(RehabilitatioPackageListActivity.this);
        // Binding must come before initView, which reads mDropDownMenu and listView.
        ButterKnife.bind(this);
        load();
        initId();
        initView();
    }

    private void load() {
        load = new LoadingDialog(this);
        if (load != null ) {
            load.show();
        }
    }

    private void initId() {

        device_class = getIntent().getStringExtra("device_class");

        doctorName = getIntent().getStringExtra("doctorName");

        hospital_name = getIntent().getStringExtra("hospital_name");

        // A missing extra becomes an empty string, so the request and the forwarded intents always
        // get a non-null doctor.
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        }else{
            doctor = "";
        }

        no_date = (RelativeLayout) findViewById(R.id.no_date1);
        relativeLayout_return = (RelativeLayout) findViewById(R.id.activity_forapp_return);
        relativeLayout_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEditText = (SearchEditText) findViewById(R.id.activity_main_input_edittext);
        searchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // On any editor action the soft keyboard is toggled and the typed text is read; returning
        // false leaves the action to the default handling.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                String search_content = searchEditText.getText().toString();
                return false;
            }
        });
    }

    /**
     * Builds the three filter lists, posts the template request and hands headers, filter lists
     * and content list to the drop-down menu; the content list only gets an adapter later, inside
     * the request callback.
     */
    private void initView() {
        //init city menu
        final ListView cityView = new ListView(this);
        cityAdapter = new GirdDropDownAdapter(this, Arrays.asList(citys));
        cityView.setDividerHeight(0);
        cityView.setAdapter(cityAdapter);

        //init age menu
        final ListView ageView = new ListView(this);
        ageView.setDividerHeight(0);

        ageAdapter = new ListDropDownAdapter(this, Arrays.asList(ages));
        ageView.setAdapter(ageAdapter);

        //init sex menu
        final ListView sexView = new ListView(this);
        sexView.setDividerHeight(0);
        sexAdapter = new ListDropDownAdapter(this, Arrays.asList(sexs));
        sexView.setAdapter(sexAdapter);

        //init popupViews
        popupViews.add(cityView);
        popupViews.add(ageView);
        popupViews.add(sexView);

        //add item click event
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setCheckItem(position);
                // For example, picking position 2 sets the tab text to "最新创建", and picking
                // position 0 sets it back to "使用".
                mDropDownMenu.setTabText(position == 0 ? headers[0] : citys[position]);
                mDropDownMenu.closeMenu();
            }
        });

        ageView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ageAdapter.setCheckItem(position);
                // Position 0 puts headers[1] back; any other position shows ages[position] on the
                // tab, for instance 2 shows ages[2].
                mDropDownMenu.setTabText(position == 0 ? headers[1] : ages[position]);
                mDropDownMenu.closeMenu();
            }
        });

        sexView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sexAdapter.setCheckItem(position);
                // For example, position 3 shows sexs[3] on the third tab and position 0 shows
                // headers[2] again.
                mDropDownMenu.setTabText(position == 0 ? headers[2] : sexs[position]);
                mDropDownMenu.closeMenu();

            }
        });

        //init content view
        ListView contentView = new ListView(this);

        // Posts doctor to the template list URL; parseNetworkResponse returns the raw body string,
        // so onResponse receives that string as its Object argument.
        OkHttpUtils.post().url(Urls.HOST + Urls.getTemplateList(this))
                .addParams("doctor",doctor
                )
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(RehabilitatioPackageListActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                if (load != null ) {
                    load.dismiss();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                final String json = response.toString();
                Log.e("------------", json);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(json);
                    // optInt gives 0 when code is absent, so a body without code takes the success
                    // branch.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        if (load != null ) {
                            load.dismiss();
                        }
                        listView.setVisibility(View.VISIBLE);
                        no_date.setVisibility(View.GONE);
                        // The whole body is parsed again with Gson into RehabilitatioPageVo; its
                        // datas list backs the adapter and both row click handlers.
                        final RehabilitatioPageVo bean = new Gson().fromJson(json, RehabilitatioPageVo.class);
                        adapter = new RehabilitationPageAdapter(RehabilitatioPackageListActivity.this, bean.getDatas());
                        listView.setDivider(new ColorDrawable(Color.parseColor("#ffffff")));
                        listView.setDividerHeight(0);
                        listView.setBackgroundColor(Color.WHITE);
                        listView.setAdapter(adapter);
                        // Each tap first scans every row and sets tag to "true" if any row is
                        // bought, then builds the intent for the tapped row i.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                if (bean.getDatas() != null){
                                    for (int j = 0; j < bean.getDatas().size(); j++) {
                                        if (bean.getDatas().get(j).getIs_buy().equals("true")){
                                            tag = "true";
                                        }
                                    }
                                }

                                    // The detail screen gets template_id only when it is non-null,
                                    // plus is_buy, image, de_tag "2" and all four values read from
                                    // the intent.
                                    Intent intent = new Intent(RehabilitatioPackageListActivity.this, ChuangJianMuBanXiangQingCGActivity.class);
                                    if (bean.getDatas() != null) {
                                    if (bean.getDatas().get(i).getTemplate_id() != null) {
                                            intent.putExtra("template_id", bean.getDatas().get(i).getTemplate_id());
                                        }
                                    }

                                    intent.putExtra("is_buy", bean.getDatas().get(i).getIs_buy());

                                    intent.putExtra("tag", tag);
                                    intent.putExtra("image",bean.getDatas().get(i).getImg());
                                    intent.putExtra("de_tag","2");
                                    intent.putExtra("device_class",device_class);
                                    intent.putExtra("doctor",doctor);
                                    intent.putExtra("doctorName",doctorName);
                                    intent.putExtra("hospital_name",hospital_name);
                                    startActivity(intent);

                            }
                        });

                        // The menu's content list shares the adapter but uses a light-grey
                        // 23-pixel divider instead of none.
                        contentView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
                        contentView.setDividerHeight(23);
                        contentView.setBackgroundColor(Color.WHITE);
                        contentView.setAdapter(adapter);
                        // Same scan and template_id rule as the listView handler, but this intent
                        // carries only template_id, tag, device_class, doctorName and
                        // hospital_name; is_buy, image, de_tag and doctor are not sent.
                        contentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                if (bean.getDatas() != null){
                                    for (int j = 0; j < bean.getDatas().size(); j++) {
                                    if (bean.getDatas().get(j).getIs_buy().equals("true")){
                                    tag = "true";
                                }
                                }
                                }

                                    Intent intent = new Intent(RehabilitatioPackageListActivity.this, ChuangJianMuBanXiangQingCGActivity.class);

                                if (bean.getDatas() != null) {
                                    if (bean.getDatas().get(i).getTemplate_id() != null) {
                                    intent.putExtra("template_id", bean.getDatas().get(i).getTemplate_id());
                                }
                                }
                                    intent.putExtra("tag", tag);
                                    intent.putExtra("device_class",device_class);
                                    intent.putExtra("doctorName",doctorName);
                                    intent.putExtra("hospital_name",hospital_name);
                                    startActivity(intent);


                            }
                        });
                    }else {
                        // A non-zero code hides the list and shows the no-data view instead.
                        listView.setVisibility(View.GONE);
                        no_date.setVisibility(View.VISIBLE);
                        if (load != null ) {
                            load.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not JSON gets the same no-data view as a non-zero code.
                    e.printStackTrace();
                    listView.setVisibility(View.GONE);
                    no_date.setVisibility(View.VISIBLE);
                    if (load != null ) {
                        load.dismiss();
                    }
                }

            }

        });

        // contentView is passed here with no adapter; the request callback sets its adapter and
        // click handler when the response arrives.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);
    }

    /**
     * Back first closes an open filter menu; only with the menu closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        //退出activity前关闭菜单
        if (mDropDownMenu.isShowing()) {
            mDropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }


}

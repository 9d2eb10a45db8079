/*
 * Shows the signed-in user's family in one ListView with two tabs: the members the account
 * manages, loaded by initDatas into datas, and the family groups the account has joined, loaded by
 * initData into data. The tab views tv_phone_no and tv_phone_yes swap their styling and call the
 * matching loader. Each loader first empties the other list so that rows from the previous tab do
 * not linger while the new request is running. Each adapter inflates a fresh row for every
 * position and wires its dialogs to delete, saveDatas or deletes, which reload their own tab after
 * the server replies with code 0. Child screens are all started with request code 1, and
 * onActivityResult reloads the members tab when one returns RESULT_OK.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.MainActivity;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.FamilyGroupBean;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.member_fragment.member_healthy.EcgDataBaseActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.RoundImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyMemberActivity extends Activity {
    private TextView tv_phone_no;
    private TextView tv_phone_yes;
    private ListView lv_family_member;
    private RelativeLayout rl_empty;
    private LinearLayout ll_edit;
    private RoundImageView iv_header;
    private TextView tv_name;
    private TextView tv_sex_age;
    private TextView tv_phone;
    private ImageView tv_default;
    private TextView tv_size;
    private Button btn_add;
    private LinearLayout rl_myself_header;
    private ImageView iv_add;

    /**
     * Member rows from the Family_List endpoint, read by FamilyMemberAdapter. The header clicks in
     * initListener use index 0, and btn_add uses the size to cap additions. It is emptied whenever
     * the group tab loads.
     */
    private List<FamilyMemberBean.DatasBean> datas = new ArrayList<>();
    /**
     * Replaced with a new instance on every successful member load and then set on
     * lv_family_member. It stays null until the first load succeeds.
     */
    private FamilyMemberAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * Group rows from the family_group endpoint, read by FamilyGroupAdapter. It is emptied
     * whenever the members tab loads.
     */
    private List<FamilyGroupBean.DatasBean> data = new ArrayList<>();
    /**
     * Adapter for the group tab, created only when a group load returns a non-empty list.
     */
    private FamilyGroupAdapter adapters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改状态栏深色
        Utils.setDarkStatusBarText(FamilyMemberActivity.this, true, R.color.new_title_color);

        setContentView(R.layout.activity_family_member);
        // The same loader instance is used by both adapters to fetch avatars. It is initialised
        // with the library's default configuration on every onCreate.
        imageLoader = ImageLoader.getInstance();
//配置
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        //添加到容器中
        PayAddActivity.addecgActivity(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
        tv_phone_yes = (TextView) findViewById(R.id.tv_phone_yes);
        lv_family_member = (ListView) findViewById(R.id.lv_family_member);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        //我的
        ll_edit = (LinearLayout) findViewById(R.id.ll_edit);
        iv_header = (RoundImageView) findViewById(R.id.iv_header);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_default = (ImageView) findViewById(R.id.tv_default);
        tv_size = (TextView) findViewById(R.id.tv_size);
        btn_add = (Button) findViewById(R.id.btn_add);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        rl_myself_header = (LinearLayout) findViewById(R.id.rl_myself_header);
        // The listeners can only be attached after every view field above has been looked up,
        // because the handlers and initDatas use those fields.
        initListener();
    }

    /**
     * Wires the tab switch, the header shortcuts and the add buttons, and then starts the first
     * members load. Every handler is gated by OnClickUtils.isNotFastClick, so a rapid second tap
     * is ignored.
     */
    private void initListener() {
        tv_phone_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    tv_phone_no.setBackgroundResource(R.drawable.bg_6dcc73_r4_left);
                    tv_phone_no.setTextColor(Color.parseColor("#ffffff"));
                    tv_phone_yes.setBackgroundResource(R.drawable.bg_6dcc73_r4_right_kong);
                    tv_phone_yes.setTextColor(Color.parseColor("#01B97F"));
                    // Only the members tab shows btn_add. The other tab handler hides it again.
                    btn_add.setVisibility(View.VISIBLE);
                    initDatas();
                }
            }
        });

        tv_phone_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    tv_phone_yes.setBackgroundResource(R.drawable.bg_6dcc73_r4_right);
                    tv_phone_yes.setTextColor(Color.parseColor("#ffffff"));
                    tv_phone_no.setBackgroundResource(R.drawable.bg_6dcc73_r4_left_kong);
                    tv_phone_no.setTextColor(Color.parseColor("#01B97F"));
                    btn_add.setVisibility(View.GONE);
                    // initData also empties datas, so the header shortcuts guarded by
                    // !datas.isEmpty() do nothing while the group tab is showing.
                    initData();
                }
            }
        });

        ll_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list can be empty before the first load or after the group tab has cleared
                // it. Without this check, datas.get(0) would throw.
                if (OnClickUtils.isNotFastClick() && !datas.isEmpty()) {
                    Intent intent = new Intent(FamilyMemberActivity.this, EditInformationActivity.class);
                    intent.putExtra("name", datas.get(0).getName());
                    intent.putExtra("sex", datas.get(0).getSex());
                    intent.putExtra("birth", datas.get(0).getBirthday());
                    intent.putExtra("phone", datas.get(0).getPhone());
                    intent.putExtra("member_id", datas.get(0).getMember_id());
                    intent.putExtra("is_default", datas.get(0).getDefault_ecg());
                    // Only this header path marks the edit screen as the account's own entry. The
                    // per-row edit in FamilyMemberAdapter does not send is_myself.
                    intent.putExtra("is_myself", true);
                    startActivityForResult(intent, 1);
                }
            }
        });

        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // The count covers every row returned by Family_List. With six or more rows a
                    // dialog explains the limit. With five rows, for example,
                    // AddFamilyMemberActivity opens instead.
                    if (datas.size() >= 6) {
                        PromptDialog selfDialog = new PromptDialog(FamilyMemberActivity.this);
                        selfDialog.setMessage("最多可添加五位家庭成员，可以 删除一位再次尝试添加新成员");
                        selfDialog.setYesOnclickListener("我知道了", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", "#999999", false, new PromptDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    } else {
                        Intent intent = new Intent(FamilyMemberActivity.this, AddFamilyMemberActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }
            }
        });

        // This second add entry does not check the size of datas, so the server is left to enforce
        // the limit for it.
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    Intent intent = new Intent(FamilyMemberActivity.this, AddFamilyMemberActivity.class);
                    startActivityForResult(intent, 1);
                }
            }
        });

        rl_myself_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick() && !datas.isEmpty()) {
                    Intent intent = new Intent(FamilyMemberActivity.this, EcgDataBaseActivity.class);
                    // Titles keep at most four characters of the name. For example, "ABCDEF" gives
                    // "ABCD...心电报告" and "ABC" gives "ABC心电报告". The row listener in
                    // FamilyMemberAdapter uses the same rule.
                    if (datas.get(0).getName().length() > 4) {
                        intent.putExtra("title", datas.get(0).getName().substring(0, 4) + "...心电报告");
                    } else {
                        intent.putExtra("title", datas.get(0).getName() + "心电报告");
                    }
                    intent.putExtra("member", datas.get(0).getMember_id());
                    intent.putExtra("doctor", datas.get(0).getDoctor());
                    intent.putExtra("TAG", "1");
                    startActivityForResult(intent, 1);
                }
            }
        });

        // The members tab is loaded first. The initial styling of the tabs comes from the layout,
        // not from code.
        initDatas();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is shared by the add, edit and ECG screens, so a RESULT_OK from any of
        // them resets the tabs to the members style and reloads that list. Unlike the tab click,
        // this path skips the fast-click check.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                tv_phone_no.setBackgroundResource(R.drawable.bg_6dcc73_r4_left);
                tv_phone_no.setTextColor(Color.parseColor("#ffffff"));
                tv_phone_yes.setBackgroundResource(R.drawable.bg_6dcc73_r4_right_kong);
                tv_phone_yes.setTextColor(Color.parseColor("#01B97F"));
                btn_add.setVisibility(View.VISIBLE);
                initDatas();
            }
        }
    }

    /**
     * Loads the family groups for the group tab. The shared ListView switches to
     * FamilyGroupAdapter only when the reply contains at least one group.
     */
    private void initData() {
        // Emptying the member list and notifying its adapter clears the ListView at once, so
        // member rows are not shown under the group tab while the request is running.
        if (datas != null && datas.size() != 0) {
            datas.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getfamily_group(FamilyMemberActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int arg1) throws Exception {
                        // The string returned here becomes the response object that onResponse
                        // receives.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int arg1) {
                        String info = response.toString();
                        try {
                            JSONObject json = new JSONObject(info);
                            // optInt yields 0 when "code" is missing or not a number, so a JSON
                            // object without a code is handled as success.
                            final int code = json.optInt("code");
                            final String msg = json.optString("msg");
                            if (code == 0) {
                                Gson gson = new Gson();
                                FamilyGroupBean familyMemberBean = gson.fromJson(info, FamilyGroupBean.class);
                                // This local shadows the member field datas. It only tests the
                                // parsed result, while the group rows are stored in the field
                                // data.
                                List<FamilyGroupBean.DatasBean> datas = familyMemberBean.getDatas();

                                    if (datas != null){
                                        data = familyMemberBean.getDatas();
                                        if (data != null && data.size() != 0) {
                                            rl_empty.setVisibility(View.GONE);
                                            adapters = new FamilyGroupAdapter();
                                            lv_family_member.setAdapter(adapters);
                                        } else {
                                            rl_empty.setVisibility(View.VISIBLE);
                                        }
                                    }

                                // When the list was non-empty the adapter has just been set, and
                                // this notify is redundant. When the result is null, it refreshes
                                // whatever group adapter already exists.
                                if (adapters != null) {
                                    adapters.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(FamilyMemberActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Loads the members for the members tab into datas and always installs a new
     * FamilyMemberAdapter when the reply contains a list, even an empty one.
     */
    private void initDatas() {
        // Clears the group rows first for the same reason initData clears datas, so group rows are
        // not shown while the member request is running.
        if (data != null && data.size() != 0) {
            data.clear();
            if (adapters != null) adapters.notifyDataSetChanged();
        }
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_List(FamilyMemberActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int arg1) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int arg1) {
                        String info = response.toString();
                        try {
                            JSONObject json = new JSONObject(info);
                            final int code = json.optInt("code");
                            final String msg = json.optString("msg");
                            if (code == 0) {
                                Gson gson = new Gson();
                                FamilyMemberBean familyMemberBean = gson.fromJson(info, FamilyMemberBean.class);
                                // The local shadows the field, which is why the assignment below
                                // has to name FamilyMemberActivity.this.datas.
                                List<FamilyMemberBean.DatasBean> datas = familyMemberBean.getDatas();
                                if (datas != null){
                                    FamilyMemberActivity.this.datas = familyMemberBean.getDatas();
                                    // rl_empty is hidden whenever the parsed list is non-null,
                                    // including when it has no entries.
                                    rl_empty.setVisibility(View.GONE);
                                    adapter = new FamilyMemberAdapter();
                                    lv_family_member.setAdapter(adapter);
                                }

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(FamilyMemberActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Binds datas to rows. Each row can open the edit screen, open the member's ECG records,
     * delete the member or make the member the default ECG target.
     */
    class FamilyMemberAdapter extends BaseAdapter {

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
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored and a new row is inflated for every call. Each visibility
            // setting below therefore starts from the layout defaults, and a row never carries
            // state over from another member.
            View view = getLayoutInflater().inflate(R.layout.item_family_member, null);
            final RoundImageView iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_sex_age = (TextView) view.findViewById(R.id.tv_sex_age);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            ImageView tv_default = (ImageView) view.findViewById(R.id.tv_default);
            ImageView tv_zhuzhanghao = (ImageView) view.findViewById(R.id.tv_zhuzhanghao);
            RelativeLayout family_phone_relative = (RelativeLayout) view.findViewById(R.id.family_phone_relative);
            LinearLayout rl_myself_header = (LinearLayout) view.findViewById(R.id.rl_myself_header);
            LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
            LinearLayout rl_myself_delete = (LinearLayout) view.findViewById(R.id.rl_myself_delete);
            RelativeLayout tv_set_default = (RelativeLayout) view.findViewById(R.id.tv_set_default);
            final TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            TextView shengming = (TextView) view.findViewById(R.id.shengming);
            tv_delete.setText("删除");
            // Member rows show "删除" as the action label and hide the shengming text, which only
            // group rows display.
            shengming.setVisibility(View.GONE);

            final FamilyMemberBean.DatasBean datasBean = datas.get(position);
            // The avatar path from the bean is appended to Urls.HOST to form the image address.
            imageLoader.displayImage(Urls.HOST + datasBean.getAvatar(), iv_header);
            // Names longer than four characters are cut to four characters plus "...". For
            // example, "ABCDEF" is shown as "ABCD...".
            if (datasBean.getName().length() > 4) {
                tv_name.setText(datasBean.getName().substring(0, 4) + "...");
            } else {
                tv_name.setText(datasBean.getName());
            }

            // A row whose member_id equals the value Sputil returns for "username" (with
            // MainActivity.USERID + "" as the third argument) is treated as the account itself. It
            // shows the tv_zhuzhanghao badge, cannot be deleted, and its phone is stored under
            // "emergencyPhone" each time the row is bound.
            if (datasBean.getMember_id().equals(Sputil.get(FamilyMemberActivity.this, "username", MainActivity.USERID + ""))) {
                tv_zhuzhanghao.setVisibility(View.VISIBLE);
                tv_delete.setVisibility(View.GONE);
                Sputil.save(FamilyMemberActivity.this, "emergencyPhone", datasBean.getPhone());

            } else {
                tv_zhuzhanghao.setVisibility(View.GONE);
                tv_delete.setVisibility(View.VISIBLE);
            }
            // Sex "1" maps to 男, "2" maps to 女, and any other value to an empty label. For
            // example, sex "2" with age 30 is shown as "（女/30岁）".
            tv_sex_age.setText("（" + ("1".equals(datasBean.getSex()) ? "男" : "2".equals(datasBean.getSex())?"女":"")+ "/" + datasBean.getAge() + "岁" + "）");
            // A default_ecg of "1" shows the default badge and hides the set-default action, and
            // "0" does the reverse. Any other value leaves both views as the layout defines them.
            if ("1".equals(datasBean.getDefault_ecg())) {
                tv_default.setVisibility(View.VISIBLE);
                tv_set_default.setVisibility(View.GONE);
            } else if ("0".equals(datasBean.getDefault_ecg())) {
                tv_default.setVisibility(View.GONE);
                tv_set_default.setVisibility(View.VISIBLE);
            }

            // Both null and empty phone values hide the phone text and its container.
            if (datasBean.getPhone() != null && !"".equals(datasBean.getPhone())) {
                tv_phone.setText(datasBean.getPhone());
                tv_phone.setVisibility(View.VISIBLE);
                family_phone_relative.setVisibility(View.VISIBLE);
            } else {
                tv_phone.setVisibility(View.GONE);
                family_phone_relative.setVisibility(View.GONE);
            }

            // Unlike the header edit in initListener, this path does not add the is_myself extra.
            // Any RESULT_OK it returns reloads the members tab through onActivityResult.
            ll_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(FamilyMemberActivity.this, EditInformationActivity.class);
                        intent.putExtra("name", datasBean.getName());
                        intent.putExtra("sex", datasBean.getSex());
                        intent.putExtra("birth", datasBean.getBirthday());
                        intent.putExtra("phone", datasBean.getPhone());
                        intent.putExtra("member_id", datasBean.getMember_id());
                        intent.putExtra("is_default", datasBean.getDefault_ecg());
                        startActivityForResult(intent, 1);
                    }
                }
            });

            // Opens the ECG records for this row, using the same four-character title rule and the
            // TAG extra "1" as the header shortcut.
            rl_myself_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        Intent intent = new Intent(FamilyMemberActivity.this, EcgDataBaseActivity.class);
                        if (datasBean.getName().length() > 4) {
                            intent.putExtra("title", datasBean.getName().substring(0, 4) + "...心电报告");
                        } else {
                            intent.putExtra("title", datasBean.getName() + "心电报告");
                        }
                        intent.putExtra("member", datasBean.getMember_id());
                        intent.putExtra("doctor", datasBean.getDoctor());
                        intent.putExtra("TAG", "1");
                        startActivityForResult(intent, 1);
                    }
                }
            });
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        PromptDialog selfDialog = new PromptDialog(FamilyMemberActivity.this);
                        selfDialog.setMessage("删除" + datasBean.getName() + "，将不能查看该家庭成员心电数据");
                        selfDialog.setYesOnclickListener("删除", "#FF2323", true, new PromptDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The delete request runs only after the user confirms in the
                                // dialog. On code 0, delete reloads the members tab itself.
                                delete(datasBean.getMember_id());
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    }
                }
            });

            tv_set_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        PromptDialog selfDialog = new PromptDialog(FamilyMemberActivity.this);
                        selfDialog.setMessage("设置为默认采集对象？");
                        selfDialog.setYesOnclickListener("设置", "#01B97F", true, new PromptDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // Sends the member's current name, sex and birthday unchanged,
                                // together with default_ecg "1". On success, saveDatas reloads the
                                // members tab, so badges for all rows are rebound from the server
                                // data.
                                saveDatas(datasBean.getName(), datasBean.getSex(), datasBean.getBirthday(), datasBean.getMember_id());
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    }
                }
            });

            return view;
        }

        /**
         * Declares row fields that match the views looked up in getView. getView uses local
         * variables rather than this holder.
         */
        class ViewHolder {
            RelativeLayout family_phone_relative;
            RoundImageView iv_header;
            LinearLayout ll_edit;
            LinearLayout rl_myself_delete;
            LinearLayout rl_myself_header;
            TextView shengming;
            ImageView tv_default;
            TextView tv_delete;
            TextView tv_name;
            TextView tv_phone;
            RelativeLayout tv_set_default;
            TextView tv_sex_age;
            ImageView tv_zhuzhanghao;
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string such as "2020-01-31" into a Date. It returns null if parsing
     * throws, including when time is null or in another layout.
     */
    public Date getDate(String time) {
        // 日期格式
        Date d = null;
        try {
            // A new formatter is created on every call rather than shared, so concurrent calls do
            // not share one SimpleDateFormat instance.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            d = format.parse(time);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Marks the given member as the default ECG collection target through the family modify
     * endpoint. On code 0 it reloads the member tab; any other code shows the server's msg. A
     * reply that is not JSON shows the network error message.
     */
    private void saveDatas(final String name, String sex, final String birthday, String member_id) {
        // Every request from this method forces default_ecg to "1". It cannot be used to clear the
        // default flag.
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("sex", sex);
        params.put("birthday", birthday);
        params.put("default_ecg", "1");
        params.put("member_id", member_id);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Modify(FamilyMemberActivity.this))
                .params(params)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int arg1) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(FamilyMemberActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int arg1) {
                        String info = response.toString();
                        // The raw reply body is written to the log under the tag "TAG" before it
                        // is parsed.
                        Log.e("TAG", "修改家庭成员信息：" + info);
                        try {
                            JSONObject json = new JSONObject(info);
                            int code = json.optInt("code");
                            // As in the loaders, a reply without "code" parses as 0 and is treated
                            // as success.
                            if (code == 0) {
                                Toast.makeText(FamilyMemberActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                initDatas();
                            } else {
                                final String msg = json.optString("msg");
                                Toast.makeText(FamilyMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(FamilyMemberActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Removes a managed member through the Family_Delete endpoint. On code 0 it reloads the
     * members tab, shows the server's msg for any other code, and treats a non-JSON reply as a
     * network error.
     */
    private void delete(String member_id) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Delete(FamilyMemberActivity.this))
                .addParams("member_id", member_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int arg1) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int arg1) {
                        String info = response.toString();
                        try {
                            JSONObject json = new JSONObject(info);
                            int code = json.optInt("code");
                            if (code == 0) {
                                Toast.makeText(FamilyMemberActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                // Reloading also clears the group list and installs a new member
                                // adapter, so the deleted row disappears without a manual refresh.
                                initDatas();
                            } else {
                                final String msg = json.optString("msg");
                                Toast.makeText(FamilyMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Leaves the family group owned by member_id through the Family_Group_Out endpoint. Unlike
     * delete, a success here reloads the group tab through initData.
     */
    private void deletes(String member_id) {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Group_Out(FamilyMemberActivity.this))
                .addParams("member_id", member_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int arg1) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int arg1) {
                        String info = response.toString();
                        try {
                            JSONObject json = new JSONObject(info);
                            int code = json.optInt("code");
                            if (code == 0) {
                                Toast.makeText(FamilyMemberActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                                // initData empties datas, so after leaving a group the member
                                // header shortcuts stay inactive until the members tab is loaded
                                // again.
                                initData();
                            } else {
                                final String msg = json.optString("msg");
                                Toast.makeText(FamilyMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(FamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Binds data to rows in the same item layout as the members tab. Only the leave action is
     * wired, so edit, ECG and set-default do nothing on group rows.
     */
    class FamilyGroupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // As in FamilyMemberAdapter, a new row is inflated for every position and convertView
            // is not reused.
            View view = getLayoutInflater().inflate(R.layout.item_family_member, null);
            final RoundImageView iv_header = (RoundImageView) view.findViewById(R.id.iv_header);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_sex_age = (TextView) view.findViewById(R.id.tv_sex_age);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            ImageView tv_default = (ImageView) view.findViewById(R.id.tv_default);
            ImageView tv_zhuzhanghao = (ImageView) view.findViewById(R.id.tv_zhuzhanghao);
            RelativeLayout family_phone_relative = (RelativeLayout) view.findViewById(R.id.family_phone_relative);
            LinearLayout rl_myself_header = (LinearLayout) view.findViewById(R.id.rl_myself_header);
            LinearLayout ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
            LinearLayout rl_myself_delete = (LinearLayout) view.findViewById(R.id.rl_myself_delete);
            RelativeLayout tv_set_default = (RelativeLayout) view.findViewById(R.id.tv_set_default);
            TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);
            TextView shengming = (TextView) view.findViewById(R.id.shengming);
            // Group rows show the shengming text and start with both badges hidden. The check
            // below may show tv_zhuzhanghao again.
            shengming.setVisibility(View.VISIBLE);
            tv_default.setVisibility(View.GONE);
            tv_zhuzhanghao.setVisibility(View.GONE);


            final FamilyGroupBean.DatasBean datasBean = data.get(position);
            imageLoader.displayImage(Urls.HOST + datasBean.getAvatar(), iv_header);
            if (datasBean.getName().length() > 4) {
                tv_name.setText(datasBean.getName().substring(0, 4) + "...");
            } else {
                tv_name.setText(datasBean.getName());
            }

            // The same account-match rule as the member rows decides whether the badge is shown.
            // Unlike the member rows, nothing is written to Sputil here.
            if (datasBean.getMember_id().equals(Sputil.get(FamilyMemberActivity.this, "username", MainActivity.USERID + ""))) {
                tv_zhuzhanghao.setVisibility(View.VISIBLE);
            } else {
                tv_zhuzhanghao.setVisibility(View.GONE);
            }
            tv_sex_age.setText("（" + ("1".equals(datasBean.getSex()) ? "男" : "2".equals(datasBean.getSex())?"女":"")+ "/" + datasBean.getAge() + "岁" + "）");
            if (datasBean.getPhone() != null && !"".equals(datasBean.getPhone())) {
                tv_phone.setText(datasBean.getPhone());
                tv_phone.setVisibility(View.VISIBLE);
                family_phone_relative.setVisibility(View.VISIBLE);
            } else {
                tv_phone.setVisibility(View.GONE);
                family_phone_relative.setVisibility(View.GONE);
            }
            // Group rows never offer set-default, and the delete view is relabelled "退出" to act as
            // the leave action.
            tv_set_default.setVisibility(View.GONE);
            tv_delete.setText("退出");
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtils.isNotFastClick()) {
                        PromptDialog selfDialog = new PromptDialog(FamilyMemberActivity.this);
                        selfDialog.setMessage("退出" + datasBean.getName() + "家庭组，将不再继续使用对方的心电评估服务次数");
                        selfDialog.setYesOnclickListener("退出", "#FF2323", true, new PromptDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The group's member_id is sent to deletes only after the user
                                // confirms in the dialog.
                                deletes(datasBean.getMember_id());
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.setNoOnclickListener("取消", "#999999", true, new PromptDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                selfDialog.dismiss();
                            }
                        });
                        selfDialog.show();
                    }
                }
            });
            return view;
        }

        /**
         * Mirrors the holder in FamilyMemberAdapter. getView here also works with local variables
         * instead.
         */
        class ViewHolder {
            RelativeLayout family_phone_relative;
            RoundImageView iv_header;
            LinearLayout ll_edit;
            LinearLayout rl_myself_delete;
            LinearLayout rl_myself_header;
            TextView shengming;
            ImageView tv_default;
            TextView tv_delete;
            TextView tv_name;
            TextView tv_phone;
            RelativeLayout tv_set_default;
            TextView tv_sex_age;
            ImageView tv_zhuzhanghao;
        }
    }
}

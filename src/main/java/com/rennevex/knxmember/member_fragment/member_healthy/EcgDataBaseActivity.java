/*
 * Shows ECG records in three tabs (evaluated, pending and self-check), each a fragment in one
 * shared container, and puts per-tab counts from a server request into the tab labels. onCreate
 * binds views, reads the intent extras, registers a receiver for "NOTEVA", requests the family
 * list, then adds the fragments and shows "hbv". Every tab switch and every "NOTEVA" broadcast
 * requests counts again for the current member field. Choosing a person in the popup rewrites
 * member, broadcasts "EcgDataTAG" with that id ("0" from the all row) and requests counts for it.
 * All count requests share one loading dialog.
 */
package com.rennevex.knxmember.member_fragment.member_healthy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.EcgCountBean;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.HaveBeenEvaluatedFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.NotEvaluatedFragment;
import com.rennevex.knxmember.member_fragment.member_healthy.fragment.PendingEvaluationFragment;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick handles the back button, the three tab buttons
 * and the person selector.
 */
public class EcgDataBaseActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.relativeLayout_return)
    RelativeLayout relativeLayout_return;
    @BindView(R.id.have_been_evaluated)
    RadioButton have_been_evaluated;
    @BindView(R.id.pending_evaluation)
    RadioButton pending_evaluation;
    @BindView(R.id.not_evaluated)
    RadioButton not_evaluated;
    @BindView(R.id.ecg_title)
    MyTextView ecg_title;
    @BindView(R.id.select_people)
    RelativeLayout select_people;
    @BindView(R.id.ecg_select_name)
    TextView ecg_select_name;
    @BindView(R.id.view_yi_pinggu)
    View view_yi_pinggu;
    @BindView(R.id.view_dai_pinggu)
    View view_dai_pinggu;
    @BindView(R.id.view_zicha)
    View view_zicha;
    @BindView(R.id.im)
    ImageView im;
    private FragmentManager manager;
    private HaveBeenEvaluatedFragment hbeFragment;
    private PendingEvaluationFragment peFragment;
    private NotEvaluatedFragment neFragment;
    /**
     * member is the id sent with count requests and compared in the popup rows; it starts as the
     * "member" extra and changes on selection. Any non-null TAG hides the person selector once the
     * family list arrives. Only doctor gets a default, so fragments receive "" rather than null
     * for it.
     */
    private String member, title, TAG, tag, doctor = "";
    /**
     * Created and registered in initId during every onCreate and unregistered in onDestroy, so
     * each register has a matching unregister.
     */
    private MyReceiver bsr;
    private LoadingDialog load;
    private SelfDialog selfDialog;
    /**
     * 关系列表
     */
    private List<FamilyMemberBean.DatasBean> datas = new ArrayList<>();

    /**
     * Holds the label text captured when the popup opens; the all row is highlighted only when it
     * equals "全部". Labels are stored truncated, so a long name is held here as, say, "ABC...".
     */
    private String FamilyName = "全部";

    /**
     * The first call creates the dialog and later calls show that same one, so overlapping
     * requests share it and their callbacks dismiss it. Showing is skipped while the activity is
     * finishing.
     */
    private void load() {
        if (load == null) {
            load = new LoadingDialog(EcgDataBaseActivity.this);
        }
        if (load != null && !isFinishing()) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife.bind must run before initId, which sets text and listeners on
        // bound views. initId must run before initFragment, whose argument Bundle copies the
        // extras initId reads. initDatas only starts a request, so its result may arrive after the
        // fragments exist.
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_ecg_data_base);
        PayAddActivity.addecgActivity(EcgDataBaseActivity.this);
        ButterKnife.bind(this);
        initId();
        initDatas();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bsr);
    }

    private void initId() {
        bsr = new MyReceiver();
        // Any "NOTEVA" broadcast makes MyReceiver refresh the counts.
        IntentFilter filter = new IntentFilter("NOTEVA");
        EcgDataBaseActivity.this.registerReceiver(bsr, filter);  //注册广播

        title = getIntent().getStringExtra("title");
        member = getIntent().getStringExtra("member");
        TAG = getIntent().getStringExtra("TAG");
        tag = getIntent().getStringExtra("tag");
        // A missing "doctor" extra becomes "", while title, member, TAG and tag may stay null.
        if (getIntent().getStringExtra("doctor") != null) {
            doctor = getIntent().getStringExtra("doctor");
        } else {
            doctor = "";
        }
        ecg_title.setText(title);
        relativeLayout_return.setOnClickListener(this);
        have_been_evaluated.setOnClickListener(this);
        pending_evaluation.setOnClickListener(this);
        not_evaluated.setOnClickListener(this);
        select_people.setOnClickListener(this);
    }

    /**
     * All three fragments share one Bundle and one container. Their tags "hbv", "pe" and "ne" are
     * the only values switchFragment acts on. The Bundle holds member as it was at creation. Later
     * selections reach listeners through the "EcgDataTAG" broadcast, not through arguments. After
     * the activity is recreated, the fragments the manager restored are taken up again instead of
     * being added a second time.
     */
    private void initFragment() {
        manager = getSupportFragmentManager();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("member", member);
        b.putString("doctor", doctor);
        b.putString("tag", tag);
        FragmentTransaction ft = manager.beginTransaction();
        // findFragmentByTag returns an instance restored with saved state, so each tag is added to
        // the container at most once per manager.
        hbeFragment = (HaveBeenEvaluatedFragment) manager.findFragmentByTag("hbv");
        if (hbeFragment == null) {
            hbeFragment = new HaveBeenEvaluatedFragment();
            hbeFragment.setArguments(b);
            ft.add(R.id.ecg_data_base_fragment, hbeFragment, "hbv");
        }

        peFragment = (PendingEvaluationFragment) manager.findFragmentByTag("pe");
        if (peFragment == null) {
            peFragment = new PendingEvaluationFragment();
            peFragment.setArguments(b);
            ft.add(R.id.ecg_data_base_fragment, peFragment, "pe");
        }

        neFragment = (NotEvaluatedFragment) manager.findFragmentByTag("ne");
        if (neFragment == null) {
            neFragment = new NotEvaluatedFragment();
            neFragment.setArguments(b);
            ft.add(R.id.ecg_data_base_fragment, neFragment, "ne");
        }
        // This add transaction is queued before the show/hide one in switchFragment, and the
        // manager runs commits in order, so those show and hide calls act on fragments already
        // added.
        ft.commit();

        switchFragment("hbv");
    }

    /**
     * Shows the fragment for tag and hides the other two in one animated transaction, then
     * requests counts for member. A tag other than "hbv", "pe" or "ne" commits an empty
     * transaction but still refreshes the counts.
     */
    public void switchFragment(String tag) {

        FragmentTransaction transaction = manager.beginTransaction();
        // The four animations are enter, exit, pop enter and pop exit; they apply to the show and
        // hide operations added after this call.
        transaction.setCustomAnimations(R.anim.anim_fragment_open_next, R.anim.anim_fragment_close_next, R.anim.anim_fragment_open, R.anim.anim_fragment_close_next);

        if ("hbv".equals(tag)) {
            transaction.show(hbeFragment);
            transaction.hide(peFragment);
            transaction.hide(neFragment);

        } else if ("pe".equals(tag)) {
            transaction.hide(hbeFragment);
            transaction.hide(neFragment);
            transaction.show(peFragment);

        } else if ("ne".equals(tag)) {
            transaction.hide(hbeFragment);
            transaction.hide(peFragment);
            transaction.show(neFragment);
        }
        // Uses member as it is at this moment, so after a popup choice the counts are for the
        // chosen person.
        initEcgCount(member);
        transaction.commit();
    }

    /**
     * Ignores the intent's contents and refreshes counts for the current member, so any sender of
     * "NOTEVA" causes a reload.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {   //重写onReceive 方法
            initEcgCount(member);
        }
    }


    @Override
    public void onClick(View v) {
        // Each tab case colours its own label green and the other two grey, shows only its own
        // indicator view and switches the fragment; im is shown on the evaluated tab and hidden on
        // the other two.
        switch (v.getId()) {
            case R.id.relativeLayout_return:
                this.finish();
                break;
            case R.id.have_been_evaluated:
                have_been_evaluated.setTextColor(Color.parseColor("#01B97F"));
                pending_evaluation.setTextColor(Color.parseColor("#999999"));
                not_evaluated.setTextColor(Color.parseColor("#999999"));
                view_yi_pinggu.setVisibility(View.VISIBLE);
                view_dai_pinggu.setVisibility(View.GONE);
                view_zicha.setVisibility(View.GONE);
                switchFragment("hbv");
                im.setVisibility(View.VISIBLE);
                break;
            case R.id.pending_evaluation://待评估
                // Analytics event with the pending tab's event id and label.
                MobclickAgent.onEvent(this, "AEB001", "AEB");
                pending_evaluation.setTextColor(Color.parseColor("#01B97F"));
                have_been_evaluated.setTextColor(Color.parseColor("#999999"));
                not_evaluated.setTextColor(Color.parseColor("#999999"));
                view_yi_pinggu.setVisibility(View.GONE);
                view_dai_pinggu.setVisibility(View.VISIBLE);
                view_zicha.setVisibility(View.GONE);
                switchFragment("pe");
                im.setVisibility(View.GONE);
                break;
            case R.id.not_evaluated://自查
                MobclickAgent.onEvent(this, "AEC001", "AEC");
                not_evaluated.setTextColor(Color.parseColor("#01B97F"));
                have_been_evaluated.setTextColor(Color.parseColor("#999999"));
                pending_evaluation.setTextColor(Color.parseColor("#999999"));
                view_yi_pinggu.setVisibility(View.GONE);
                view_dai_pinggu.setVisibility(View.GONE);
                view_zicha.setVisibility(View.VISIBLE);
                switchFragment("ne");
                im.setVisibility(View.GONE);
                break;
            case R.id.select_people:
                // With one entry there is no one else to choose, which matches the rule that hides
                // the selector in initDatas. Before the list arrives it is empty, so the popup
                // still opens and offers only the all row.
                if (datas.size() == 1) {
                    return;
                }
                FamilyName = ecg_select_name.getText().toString();
                showSelectDialog();
                break;
        }
    }


    /**
     * Builds a popup with an all row and a list of family members. Choosing either one sets member
     * and the label, broadcasts "EcgDataTAG" and requests counts, while tapping rl_all only closes
     * it. A new view and adapter are built on each call, so the highlights reflect member at the
     * moment the popup opens.
     */
    private void showSelectDialog() {

        View view = getLayoutInflater().inflate(R.layout.pop_select_family_member1, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        RelativeLayout familyAll = view.findViewById(R.id.family_all);
        ListView lv_family_member = view.findViewById(R.id.lv_family_member);
        RelativeLayout rlAll = view.findViewById(R.id.rl_all);

        // The all row turns green when the label reads "全部" and tv_name's text matches it; if the
        // label holds a person's name, tv_name keeps its layout colour.
        if (FamilyName.equals("全部")) {
            if (FamilyName.equals(tv_name.getText().toString())) {
                tv_name.setTextColor(Color.parseColor("#01B97F"));
            } else {
                tv_name.setTextColor(Color.parseColor("#717171"));
            }
        }

        lv_family_member.setAdapter(new FamilyMemberAdapter());

        // The true flag makes the popup focusable, so it takes key input such as back while open.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        lv_family_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isNotFastClick filters out repeated taps. Names over three characters are cut
                // for the label, e.g. "ABCDE" becomes "ABC...", while names of three or fewer are
                // shown whole.
                if (OnClickUtils.isNotFastClick()) {
                    popupWindow.dismiss();
                    if (datas.get(position).getName().length() > 3) {
                        ecg_select_name.setText(datas.get(position).getName().substring(0, 3) + "...");
                    } else {
                        ecg_select_name.setText(datas.get(position).getName());
                    }
                    // member changes before the broadcast and the request, so later tab switches,
                    // "NOTEVA" refreshes and the next popup's highlight all use the chosen id.
                    member = datas.get(position).getMember_id();
                    Intent i = new Intent();
                    i.setAction("EcgDataTAG");
                    i.putExtra("EcgDataMember", datas.get(position).getMember_id());
                    EcgDataBaseActivity.this.sendBroadcast(i);//发送广播
                    initEcgCount(datas.get(position).getMember_id());
                }

            }
        });

        familyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    // The all row uses member id "0" for the field, the broadcast and the count
                    // request alike, and shows "全部" in the label.
                    member = "0";
                    popupWindow.dismiss();
                    ecg_select_name.setText("全部");
                    Intent i = new Intent();
                    i.setAction("EcgDataTAG");
                    i.putExtra("EcgDataMember", "0");
                    EcgDataBaseActivity.this.sendBroadcast(i);//发送广播
                    initEcgCount("0");
                }
            }
        });

        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Touches outside the popup dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The select_people view only supplies the window to attach to; the popup is placed at the
        // top of that window with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.select_people), Gravity.TOP, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Reads datas on every call, so it shows whatever list is current when the ListView asks. Rows
     * are recycled through a ViewHolder kept in the convertView tag.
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
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_select_family_member1, null);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // equals is called on member, so member must be non-null when the popup lists rows;
            // the matching row is green and the others grey.
            if (member.equals(datas.get(position).getMember_id())) {
                viewHolder.tv_name.setTextColor(Color.parseColor("#01B97F"));
            } else {
                viewHolder.tv_name.setTextColor(Color.parseColor("#717171"));
            }

            viewHolder.tv_name.setText(datas.get(position).getName());

            // The divider is hidden on the last row only; with 4 entries, position 3 has no line.
            // Both branches set visibility because recycled rows carry the previous state.
            if (position == datas.size() - 1) {
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            View view_line;
        }
    }

    /**
     * Requests the family list. On code 0 with a non-null list it replaces datas and sets the
     * selector's visibility; errors and other codes leave datas empty and the selector as laid
     * out.
     */
    private void initDatas() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getFamily_List(this)).build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String s = response.toString();
                        FamilyMemberBean bean = new Gson().fromJson(s, FamilyMemberBean.class);
                        if (bean.getCode() == 0) {
                            if (bean.getDatas() != null) {
                                datas = bean.getDatas();
                                // Any non-null TAG hides the selector whatever the list size.
                                // Otherwise it is hidden for exactly one entry and shown for any
                                // other size, including zero.
                                if (TAG != null) {
                                    select_people.setVisibility(View.GONE);
                                } else {
                                    if (datas.size() == 1) {
                                        select_people.setVisibility(View.GONE);
                                    } else {
                                        select_people.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                        }

                    }
                });
    }


    /**
     * Shows the shared loading dialog and posts member_id. On code 0 the three counts go into the
     * tab labels, e.g. a not_diag of 3 gives "待评估（3）"; any other code shows msg in a toast. The
     * dialog is dismissed after a network error, after either outcome, and when parsing throws.
     */
    private void initEcgCount(String member_id) {
        load();
        OkHttpUtils.post().url(Urls.HOST + Urls.getEcgCount(this))
                .addParams("member", member_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                        String s = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.optInt("code");
                            String msg = jsonObject.optString("msg");
                            if (code == 0) {
                                EcgCountBean bean = new Gson().fromJson(s, EcgCountBean.class);
                                pending_evaluation.setText("待评估" + "（" + bean.getDatas().getNot_diag() + "）");
                                have_been_evaluated.setText("已评估" + "（" + bean.getDatas().getVerify() + "）");
                                not_evaluated.setText("自查" + "（" + bean.getDatas().getSelf_examination() + "）");
                            } else {
                                Toast.makeText(EcgDataBaseActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                            }
                            if (load != null) {
                                load.dismiss();
                            }
                        } catch (Exception e) {
                            if (load != null) {
                                load.dismiss();
                            }
                        }
                    }
                });

    }

}

/*
 * Shows the user's family group as a list. On create it posts to the family-group endpoint, parses
 * the reply with Gson into the data field, and either shows the empty layout or binds
 * FamilyGroupAdapter, which reads that same field for every row. Each row lets the user toggle the
 * first-ECG flag, which is sent at once through firstEcg, or leave the group after confirming in a
 * PromptDialog that calls deletes. A successful leave calls initData again, so the list is
 * reloaded from the server rather than edited locally.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.FamilyGroupBean;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsFamilyMemberActivity extends Activity {
    private ListView lv_family_member;
    //家庭成员数据
    private List<FamilyGroupBean.DatasBean> data = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * Stays null until the first non-empty load and is replaced by a new instance on every later
     * non-empty load; initData checks it for null before notifying.
     */
    private FamilyGroupAdapter adapters;
    /**
     * Layout shown instead of the list when the server returns an empty member list.
     */
    private RelativeLayout rl_empty;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(NewsFamilyMemberActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_news_family_member);
        // The ImageLoader singleton is set up here with a default configuration before any row
        // calls displayImage in getView.
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        PayAddActivity.addecgActivity(this);
        // initView must run first, because the response handler started by initData writes to
        // rl_empty and lv_family_member.
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_family_member=findViewById(R.id.lv_family_member);
        rl_empty = findViewById(R.id.rl_empty);
    }

    /**
     * Requests the member list. On code 0 with a non-null datas list, the data field is replaced:
     * an empty list shows rl_empty, and a non-empty one sets a fresh adapter. A non-zero code
     * shows the server's msg, and a body that isn't JSON shows the network error toast; in both
     * cases the rows already on screen are left as they were.
     */
    private void initData() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getfamily_group(this))
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                // The body string returned here is what onResponse receives as o.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(NewsFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String results = o.toString();
                try {
                    JSONObject object = new JSONObject(results);
                    // optInt yields 0 when "code" is missing, so a reply without that key takes
                    // the success branch.
                    int code = object.optInt("code");
                    if (code == 0) {
                        Gson gson = new Gson();
                        FamilyGroupBean bean = gson.fromJson(results, FamilyGroupBean.class);
                        // When datas is absent, data keeps the previous list and only the notify
                        // below runs.
                        if (bean.getDatas() != null) {
                            data = bean.getDatas();
                            if (data == null || data.size() == 0) {
                                rl_empty.setVisibility(View.VISIBLE);
                            } else {
                                rl_empty.setVisibility(View.GONE);
                                adapters = new FamilyGroupAdapter();
                                lv_family_member.setAdapter(adapters);
                            }
                        }
                        // This matters after a delete. If the list comes back empty, no new
                        // adapter is made, but the old one reads the outer data field in getCount,
                        // so notifying it drops the rows. For example, leaving the only group
                        // gives size 0: rl_empty becomes visible and the list shows zero rows.
                        if (adapters!=null){
                            adapters.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(NewsFamilyMemberActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(NewsFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Parses a yyyy-MM-dd string into a Date. Every exception from parse is caught, so it returns
     * null instead of throwing when the text doesn't match the pattern or is null.
     */
    public Date getDate(String strDate) {

        try {
            // 注意这里的“MM”代表“月份”，而“mm”代表“分种”
            SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd");
            //返回相应类型的值
            Date date = formater.parse(strDate);
            return date;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 设为首次心电
     */
    private void firstEcg(final String first_ecg,String member_id,final CompoundButton button,final CompoundButton.OnCheckedChangeListener listener){
        // Posts the new first-ECG value for one member: "1" when the box was checked, "0" when it
        // was cleared. The button and its listener are carried in so the error path can undo the
        // toggle.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFirst_Ecg(this))
                .addParams("first_ecg", first_ecg)
                .addParams("member_id", member_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // The box is set back without sending again, as the server still has the old choice.
                button.setOnCheckedChangeListener(null);
                // first_ecg is the value that was just sent, so "1" restores the box to unchecked
                // and "0" restores it to checked.
                button.setChecked(!"1".equals(first_ecg));
                button.setOnCheckedChangeListener(listener);
                Toast.makeText(NewsFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String results = o.toString();
                try {
                    JSONObject jsonObject = new JSONObject(results);
                    int code = jsonObject.optInt("code");
                    String message = jsonObject.optString("msg");
                    // Both branches show the server's msg, and the box keeps its new state; only a
                    // body that isn't JSON falls to the catch below.
                    if (code == 0) {
                        Toast.makeText(NewsFamilyMemberActivity.this, ""+message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewsFamilyMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(NewsFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 家庭组删除
     */
    private void deletes(String member_id) {
        // Sends member_id to the family-group-out endpoint. On code 0 it shows a success toast and
        // reloads through initData, so the removed row disappears only after the fresh list
        // arrives.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Group_Out(this))
                .addParams("member_id", member_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(NewsFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int i) {
                String results = o.toString();
                try {
                    JSONObject object = new JSONObject(results);
                    int code = object.optInt("code");
                    if (code == 0) {
                        Toast.makeText(NewsFamilyMemberActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                        initData();
                    } else {
                        Toast.makeText(NewsFamilyMemberActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(NewsFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //家庭组
    class FamilyGroupAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // Rows are backed by the activity's data field, not a copy of it, so replacing that
            // field and then calling notifyDataSetChanged is enough to change what the list shows.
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
            // A fresh row view is inflated on every call, so the listeners set below always belong
            // to this position's datasBean.
            View view = getLayoutInflater().inflate(R.layout.item_new_family_member, null);
            RoundImageView iv_header = view.findViewById(R.id.iv_header);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_sex_age = view.findViewById(R.id.tv_sex_age);
            TextView tv_phone = view.findViewById(R.id.tv_phone);
            RelativeLayout family_phone_relative=view.findViewById(R.id.family_phone_relative);
            TextView tv_delete = view.findViewById(R.id.tv_delete);
            TextView shengming_TextView = view.findViewById(R.id.shengming);
            CheckBox first_ecg = view.findViewById(R.id.first_ecg);
            shengming_TextView.setVisibility(View.VISIBLE);
            final FamilyGroupBean.DatasBean datasBean = data.get(position);
            // The box is set before its listener is attached, so showing the stored value sends no
            // request; only a user toggle reaches firstEcg.
            if (datasBean.getFirst_ecg().equals("1")){
                first_ecg.setChecked(true);
            }else {
                first_ecg.setChecked(false);
            }
            first_ecg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        // this is the listener itself, handed over so firstEcg can detach and
                        // reattach it when it undoes a failed change.
                        firstEcg("1",datasBean.getMember_id(),buttonView,this);
                    }else {
                        firstEcg("0",datasBean.getMember_id(),buttonView,this);
                    }
                }
            });
            // The avatar value is a path that is appended to the same HOST used for the API calls.
            imageLoader.displayImage(Urls.HOST + datasBean.getAvatar(), iv_header);
            // Names longer than four characters are cut to their first four characters plus "...".
            // For example, a six-character name shows its first four characters followed by the
            // ellipsis.
            if (datasBean.getName().length()>4){
                String name=datasBean.getName().substring(0,4);
                tv_name.setText(name+"...");
            }else {
                tv_name.setText(datasBean.getName());
            }

            String sex=datasBean.getSex();
            String sexStr="";
            // Only "1" and "2" map to a sex label; any other value leaves it empty. For example,
            // sex "0" with age 30 shows "（/30岁）".
            if ("1".equals(sex)){
                sexStr = "男";
            }else if("2".equals(sex)){
                sexStr = "女";
            }
            tv_sex_age.setText("（"+sexStr+"/"+datasBean.getAge()+"岁）");
            // The phone row and its container are hidden for both a null and an empty phone.
            if (datasBean.getPhone()!=null && !"".equals(datasBean.getPhone())){
                tv_phone.setText(datasBean.getPhone());
                tv_phone.setVisibility(View.VISIBLE);
                family_phone_relative.setVisibility(View.VISIBLE);
            }else {
                tv_phone.setVisibility(View.GONE);
                family_phone_relative.setVisibility(View.GONE);
            }
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog opens only when OnClickUtils.isNotFastClick returns
                    // true.
                    if (OnClickUtils.isNotFastClick()){
                        final PromptDialog selfDialog = new PromptDialog(NewsFamilyMemberActivity.this);
                        selfDialog.setMessage("退出" + datasBean.getName() + "家庭组，将不再继续使用对方的心电评估服务次数");
                        // Both buttons are configured before show because PromptDialog reads these
                        // values in its onCreate; the colour strings are passed to
                        // Color.parseColor there.
                        selfDialog.setYesOnclickListener("退出", "#FF2323", true, new PromptDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // The request is sent and the dialog is closed at once; the list
                                // changes later, when deletes succeeds and reloads it.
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
    }
}

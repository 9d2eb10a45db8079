/*
 * Lists the account's family members from the family-list endpoint and, when one is tapped, opens
 * an ECG step for that member. Before the request, onCreate reads two saved JSON values: a stored
 * device binding under "ECGMAC" and page settings under "PageNum", which supply
 * ecg_verify_emergency and upload_ecg_num. On each tap those values decide between two paths. jump
 * opens ConnectEcgActivity with the member. jumpConnect passes the bound device's MAC and serial,
 * plus the member's details, to EcgCollectingActivity. FamilyMemberAdapter renders the shared
 * datas list, which both the list and the tap handler index by position.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.BindBean;
import com.rennevex.knxmember.bean.EcgUserInfo;
import com.rennevex.knxmember.bean.FamilyMemberBean;
import com.rennevex.knxmember.bean.PageBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.ecg.ConnectEcgActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.ui.EcgCollectingActivity;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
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

public class HoterFamilyMemberActivity extends Activity {
    private RelativeLayout rl_empty;
    private ListView lv_family_member;
    /**
     * Replaced as a whole by the server list on success. The adapter and the click handler read it
     * by position, so both must see the same list.
     */
    private List<FamilyMemberBean.DatasBean> datas = new ArrayList<>();
    private FamilyMemberAdapter adapter;
    private ImageLoader imageLoader;
    /**
     * Device binding parsed from saved JSON. It is null when nothing was stored, because Gson
     * returns null for empty input.
     */
    private BindBean bean;
    private String ecg_verify_emergency;

    /**
     * One instance is reused for every jumpConnect call, and its fields are overwritten each time.
     */
    private EcgUserInfo userInfo = new EcgUserInfo();
    /**
     * jumpConnect clears this list and the serial list below, then adds exactly one entry to each
     * from the stored binding.
     */
    private ArrayList<String> device_mac_list = new ArrayList<>();// MAC
    private ArrayList<String> device_sn_list = new ArrayList<>();

    /**
     * Stays 0 unless saved page settings with code 0 supply a value. While it is below 10, taps go
     * through jump.
     */
    private int upload_ecg_num = 0;
    private LoadingDialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_hoter_family_member);
        String json = Sputil.get(this, "ECGMAC", "");
        bean = new Gson().fromJson(json, BindBean.class);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        PayAddActivity.addecgActivity(this);
        mLoading = new LoadingDialog(this);
        mLoading.setCancelable(false);
        // initHttps sets the thresholds synchronously before the list request starts, so they are
        // ready by the time any item can be tapped.
        initHttps();
        initView();
    }

    private void initView() {
        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_family_member = (ListView) findViewById(R.id.lv_family_member);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        initDatas();
    }

    private void initDatas() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_List(this))
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(HoterFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int i) {
                String res = response.toString();
                try {
                    JSONObject json = new JSONObject(res);
                    int code = json.optInt("code");
                    String msg = json.optString("msg");
                    if (code == 0) {
                        Gson gson = new Gson();
                        FamilyMemberBean familyMemberBean = gson.fromJson(res, FamilyMemberBean.class);
                        // If datas is null, the empty view stays visible and no new adapter is
                        // set.
                        if (familyMemberBean.getDatas() != null) {
                            datas = familyMemberBean.getDatas();
                            rl_empty.setVisibility(View.GONE);
                            adapter = new FamilyMemberAdapter();
                            lv_family_member.setAdapter(adapter);
                        }
                        // On the first load adapter is non-null only if a list arrived. A new
                        // adapter is created on each successful response that has data.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // A listener is set on every successful response and replaces the previous
                        // one.
                        lv_family_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                if (OnClickUtils.isNotFastClick()){
                                    // "4" always goes through jump, as does a missing stored
                                    // binding. Otherwise upload_ecg_num
                                    // decides: below 10 goes to jump (e.g. 9), and 10 or more goes
                                    // to jumpConnect (e.g. 12).
                                    if (null != ecg_verify_emergency && ecg_verify_emergency.equals("4")) {
                                        jump(i);
                                    } else {
                                        if (upload_ecg_num < 10 || bean == null || bean.getDatas() == null) {
                                            jump(i);
                                        } else {
                                            jumpConnect(datas.get(i));
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        Toast.makeText(HoterFamilyMemberActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HoterFamilyMemberActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void jump(int i) {
        Intent intent = new Intent(HoterFamilyMemberActivity.this, ConnectEcgActivity.class);
        intent.putExtra("rehab_id", "");
        // The null check covers a null element in the list. In that case the "datas" extra is left
        // out and only the empty rehab_id is sent.
        if (datas.get(i) != null) {
            intent.putExtra("datas", datas.get(i));
        }
        startActivity(intent);
    }

    /**
     * Its only caller reaches it when upload_ecg_num is at least 10 and a stored binding with
     * datas exists, so bean.getDatas() below is non-null.
     */
    private void jumpConnect(FamilyMemberBean.DatasBean datasBean) {
        // Without a network connection it returns silently, with no toast.
        if (!ProjectUtil.isNetworkAvailable(HoterFamilyMemberActivity.this)) {
            return;
        }
        if (null != device_mac_list && device_mac_list.size() != 0) {
            device_mac_list.clear();
        }
        if (null != device_sn_list && device_sn_list.size() != 0) {
            device_sn_list.clear();
        }
        // The location checks only show a warning; the method carries on even when GPS is off or
        // the permission is missing.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, "com.rennevex.knxmember") != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(HoterFamilyMemberActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(HoterFamilyMemberActivity.this, "获取位置信息失败，请开启位置服务", Toast.LENGTH_SHORT).show();
        }
        device_mac_list.add(bean.getDatas().getMac_addr());
        device_sn_list.add(bean.getDatas().getSn_belt());
        // Only mode 3 starts collection. For any other stored mode, including the default 0, the
        // method ends after filling the device lists without opening another screen.
        int mode = Sputil.gets(HoterFamilyMemberActivity.this, "UpdatePatternMode", 0);
        if (3 == mode) {
            if (datasBean != null) {
                // Names longer than 3 characters are cut to their first 3 plus "..."; for example,
                // a 5-character name shows 3 characters and "...".
                if (datasBean.getName().length() > 3) {
                    userInfo.setName(datasBean.getName().substring(0, 3) + "...");
                } else {
                    userInfo.setName(datasBean.getName());
                }
                userInfo.setSex(datasBean.getSex());
                userInfo.setBirthday(datasBean.getBirthday());

                Intent intent = new Intent(HoterFamilyMemberActivity.this, EcgCollectingActivity.class);
                intent.putExtra("ecg_mode", mode + "");
                intent.putStringArrayListExtra("device_mac_list", device_mac_list);
                intent.putStringArrayListExtra("device_sn_list", device_sn_list);
                intent.putExtra("ecg_user_info", userInfo);
                // This activity finishes right away, so it leaves the back stack once collection
                // starts.
                startActivityForResult(intent, 10021);
                finish();
            }
        }
    }

    /**
     * 将字符串转为日期
     */
    public Date getDate(String user_time) {
        Date d = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            d = sdf.parse(user_time);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Reads the outer datas list directly, so after datas is reassigned an adapter must be set or
     * notified for the list to change.
     */
    class FamilyMemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the convertView argument is not reused.
            view = getLayoutInflater().inflate(R.layout.item_hoter_family_member, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_sex_age = (TextView) view.findViewById(R.id.tv_sex_age);
            TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            ImageView tv_default = (ImageView) view.findViewById(R.id.tv_default);
            RelativeLayout family_phone_relative = (RelativeLayout) view.findViewById(R.id.family_phone_relative);

            FamilyMemberBean.DatasBean db = datas.get(i);
            // Names longer than 4 characters show their first 4 and "..."; the collecting screen
            // uses a limit of 3.
            if (db.getName().length() > 4) {
                tv_name.setText(db.getName().substring(0, 4) + "...");
            } else {
                tv_name.setText(db.getName());
            }
            String sex = "";
            // Codes other than "1" and "2" leave sex empty, which gives for example "（/30岁）" for
            // age 30.
            if ("1".equals(db.getSex())) {
                sex = "男";
            } else if ("2".equals(db.getSex())) {
                sex = "女";
            }
            tv_sex_age.setText("（" + sex + "/" + db.getAge() + "岁）");
            // Any value other than "1" or "0" leaves the badge at the layout's own visibility.
            if ("1".equals(db.getDefault_ecg())) {
                tv_default.setVisibility(View.VISIBLE);
            } else if ("0".equals(db.getDefault_ecg())) {
                tv_default.setVisibility(View.GONE);
            }
            // The phone text and its container are shown or hidden together.
            if (db.getPhone() != null && !"".equals(db.getPhone())) {
                tv_phone.setText(db.getPhone());
                tv_phone.setVisibility(View.VISIBLE);
                family_phone_relative.setVisibility(View.VISIBLE);
            } else {
                tv_phone.setVisibility(View.GONE);
                family_phone_relative.setVisibility(View.GONE);
            }
            return view;
        }
    }

    //从本地保存的配置中读取心电相关参数
    private void initHttps() {
        // A missing preference gives "", which Gson parses to null, so both values keep their
        // defaults of null and 0. Saved settings with a non-zero code are also ignored.
        String json = Sputil.get(this, "PageNum", "");
        PageBean pageBean = new Gson().fromJson(json, PageBean.class);
        if (pageBean != null) {
            if (pageBean.getCode() == 0) {
                ecg_verify_emergency = pageBean.getDatas().getEcg_verify_emergency();
                upload_ecg_num = pageBean.getDatas().getUpload_ecg_num();
            }
        }
    }
}

/*
 * Finds the member's place and loads nearby chest-pain centres as a chain of asynchronous calls:
 * locate, then geocode, then findCityCode, then loadHospitals. Each step fills latitude, longitude
 * or city_code, and these fields are all the list request and the "all" screen use. The error
 * callbacks and the cases with no city found still end in loadHospitals, which then sends whatever
 * fields are set. Picking a city in CitySelectActivity replaces city_code and reloads, and
 * returning to the screen reloads with the last values. Only the first NEAREST centres of the
 * reply are shown, in the server's order.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.CityBean;
import com.rennevex.knxmember.bean.NewSeekHelpOrderBeanListBean;
import com.rennevex.knxmember.bean.addressInfoBean;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.HelpVolunteerIssueActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.NavigationActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderCPCACtivity;
import com.rennevex.knxmember.member_fragment.member_healthy.seek_help.OrderHelpHistoryActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Chest-pain help: finds the member's city from the phone's last location (or the one the member
 * picks), lists the chest-pain centres nearest first, and from each one navigates there, opens a
 * green channel (OrderCPCACtivity) or, when a request to it is open, shows that request.
 */
public class NewSeekHelpActivity extends AppCompatActivity {
    /**
     * Lets onActivityResult tell the city picker's reply apart from other results.
     */
    private static final int REQUEST_CITY = 1;
    /** How many centres this screen lists; the full list is ChestPainListActivity. */
    private static final int NEAREST = 3;

    private TextView tv_city, tv_address;
    private ListView lv_hospital;
    private View ll_no_data;
    /**
     * An empty string, not null, means unknown. These values are sent as request parameters as
     * they are, and locate's "" checks depend on that.
     */
    private String latitude = "", longitude = "", city_code = "";
    /**
     * HospitalAdapter reads this list directly, so each refill is followed by
     * notifyDataSetChanged.
     */
    private final List<NewSeekHelpOrderBeanListBean.DatasBean> hospitals = new ArrayList<>();
    private HospitalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_new_seek_help);
        tv_city = findViewById(R.id.tv_city);
        tv_address = findViewById(R.id.tv_address);
        lv_hospital = findViewById(R.id.lv_hospital);
        ll_no_data = findViewById(R.id.ll_no_data);
        adapter = new HospitalAdapter();
        lv_hospital.setAdapter(adapter);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker returns the city in the "cityName" and "city_code" extras, which
                // onActivityResult reads.
                startActivityForResult(new Intent(NewSeekHelpActivity.this, CitySelectActivity.class), REQUEST_CITY);
            }
        });
        findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates and city code so the full list is built for the
                // same place as this one.
                Intent intent = new Intent(NewSeekHelpActivity.this, ChestPainListActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("city_code", city_code);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewSeekHelpActivity.this, OrderHelpHistoryActivity.class));
            }
        });
        // Starts the chain. Each step's callback starts the next one, so nothing after this line
        // waits on it.
        locate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // a request opened or cancelled meanwhile changes the centres' buttons
        loadHospitals();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed choice changes city_code. Backing out of the picker keeps the previous
        // city and list.
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK && data != null) {
            tv_city.setText(data.getStringExtra("cityName"));
            city_code = data.getStringExtra("city_code");
            loadHospitals();
        }
    }

    /** The phone's last location (network, then GPS, then passive), else the one last saved. */
    private void locate() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        try {
            // The location == null test stops at the first provider that has a cached fix.
            // getProviders(true) skips providers that are turned off. An enabled provider with no
            // cached fix returns null, so the next provider is tried.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                if (location == null && locationManager.getProviders(true).contains(provider)) {
                    location = locationManager.getLastKnownLocation(provider);
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location != null) {
            // Appending "" gives the number's decimal string, e.g. 30.25 becomes "30.25".
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
        } else {
            // Falls back to coordinates stored under "latitude" and "longitude", or "" if none
            // were stored.
            latitude = Sputil.get(this, "latitude", "");
            longitude = Sputil.get(this, "longitude", "");
        }
        // With no coordinates there is nothing to geocode. The list is loaded with only the
        // current city_code, which is empty on first start, after a toast asks the member to pick
        // a city.
        if ("".equals(latitude) || "".equals(longitude)) {
            Toast.makeText(this, "获取位置信息失败，请选择城市", Toast.LENGTH_SHORT).show();
            loadHospitals();
        } else {
            geocode();
        }
    }

    /** Finds the city and address of the location, then the city's code. */
    private void geocode() {
        // Reverse-geocodes "latitude,longitude". The callback parameter wraps the reply in a
        // function call, which onResponse removes before parsing.
        String url = OrderCPCACtivity.MAP_HOST + "/geocoder/v2/?" +
                "ak=YOUR_BAIDU_MAP_AK" +
                "&callback=renderReverse" +
                "&location=" + latitude + "," + longitude +
                "&output=json&pois=0";
        OkHttpUtils.post().url(url).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadHospitals();
            }

            @Override
            public void onResponse(Object response, int id) {
                // The wrapper is cut off in two steps: the "renderReverse&&renderReverse" prefix
                // is removed, then one pair of outer parentheses. For example,
                // renderReverse&&renderReverse({...}) becomes {...}. A plain JSON reply passes
                // through unchanged.
                String json = response.toString().replace("renderReverse&&renderReverse", "").trim();
                if (json.startsWith("(") && json.endsWith(")")) {
                    json = json.substring(1, json.length() - 1);
                }
                addressInfoBean info = null;
                try {
                    info = new Gson().fromJson(json, addressInfoBean.class);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                if (info != null && info.getResult() != null) {
                    tv_address.setText(info.getResult().getFormatted_address());
                    // Only a city name leads on to findCityCode. An address without a city still
                    // shows the formatted address, but hospitals load with the previous city_code.
                    if (info.getResult().getAddressComponent() != null && info.getResult().getAddressComponent().getCity() != null) {
                        tv_city.setText(info.getResult().getAddressComponent().getCity());
                        findCityCode(info.getResult().getAddressComponent().getCity());
                        // findCityCode calls loadHospitals itself, so returning here avoids a
                        // second list request.
                        return;
                    }
                }
                loadHospitals();
            }
        });
    }

    /** Looks the city up in the server's city list ("杭州市" matches "杭州"). */
    private void findCityCode(final String city) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getCity(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                loadHospitals();
            }

            @Override
            public void onResponse(Object response, int id) {
                String json = response.toString();
                try {
                    // optInt returns 0 when "code" is missing as well, so such a reply is parsed
                    // as a success.
                    if (new JSONObject(json).optInt("code") == 0) {
                        CityBean cityBean = new Gson().fromJson(json, CityBean.class);
                        for (CityBean.DatasBean letter : cityBean.getDatas()) {
                            for (CityBean.DatasBean.ContentBean content : letter.getContent()) {
                                // There is no break: if several list names are prefixes of city,
                                // the last one in list order wins. With no match, city_code keeps
                                // its earlier value.
                                if (city.startsWith(content.getName())) {
                                    city_code = content.getCity_code();
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs whether or not a code was found, so the list still loads with the previous
                // city_code.
                loadHospitals();
            }
        });
    }

    private void loadHospitals() {
        // Sends the three fields as form parameters, as empty strings when unknown.
        OkHttpUtils.post().url(Urls.HOST + Urls.getHospital_List(this))
                .addParams("longitude", longitude)
                .addParams("latitude", latitude)
                .addParams("city_code", city_code)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure, hospitals and the no-data view keep their previous state.
                Toast.makeText(NewSeekHelpActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String json = response.toString();
                // Cleared before parsing, so a non-zero code or a parse failure shows an empty
                // list and the no-data view instead of old entries.
                hospitals.clear();
                try {
                    if (new JSONObject(json).optInt("code") == 0) {
                        List<NewSeekHelpOrderBeanListBean.DatasBean> list = new Gson().fromJson(json, NewSeekHelpOrderBeanListBean.class).getDatas();
                        if (list != null) {
                            // Takes at most NEAREST entries: 5 centres give the first 3, and 2
                            // give both. addAll copies the entries out of the subList view into
                            // hospitals.
                            hospitals.addAll(list.subList(0, Math.min(NEAREST, list.size())));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
                ll_no_data.setVisibility(hospitals.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    class HospitalAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hospitals.size();
        }

        @Override
        public Object getItem(int position) {
            return hospitals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // ListView reuses rows, so every text and listener below is set again on each
                // bind. A recycled row never keeps the previous centre's button or target.
                convertView = View.inflate(NewSeekHelpActivity.this, R.layout.item_new_seek_help_hospital, null);
            }
            final NewSeekHelpOrderBeanListBean.DatasBean hospital = hospitals.get(position);
            ((TextView) convertView.findViewById(R.id.tv_hospital)).setText(hospital.getHospital_name());
            ((TextView) convertView.findViewById(R.id.tv_distance)).setText(hospital.getDistance() == null ? "" : hospital.getDistance() + "公里");
            ((TextView) convertView.findViewById(R.id.tv_address)).setText(hospital.getAddress());
            convertView.findViewById(R.id.tv_navigation).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation needs both coordinates. A missing or empty one shows a toast and
                    // starts nothing.
                    if (hospital.getLatitude() == null || "".equals(hospital.getLatitude())
                            || hospital.getLongitude() == null || "".equals(hospital.getLongitude())) {
                        Toast.makeText(NewSeekHelpActivity.this, "暂无位置信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(NewSeekHelpActivity.this, NavigationActivity.class);
                    intent.putExtra("latitude", hospital.getLatitude());
                    intent.putExtra("longitude", hospital.getLongitude());
                    intent.putExtra("hospital_name", hospital.getHospital_name());
                    intent.putExtra("hospital_address", hospital.getAddress());
                    startActivity(intent);
                }
            });
            // A non-empty task id means a help request to this centre is open. The button then
            // opens that request instead of a new green channel.
            final boolean open = hospital.getTask_id() != null && !"".equals(hospital.getTask_id());
            TextView btn_green = convertView.findViewById(R.id.btn_green);
            btn_green.setText(open ? "查看求助" : "开通绿色通道");
            btn_green.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (open) {
                        intent = new Intent(NewSeekHelpActivity.this, HelpVolunteerIssueActivity.class);
                        intent.putExtra("cp_task", hospital.getTask_id());
                    } else {
                        intent = new Intent(NewSeekHelpActivity.this, OrderCPCACtivity.class);
                        intent.putExtra("hospital_code", hospital.getHospital_code());
                        intent.putExtra("hospital_name", hospital.getHospital_name());
                        // ecg_id is sent empty from this screen. member is the stored username, or
                        // "" if none is stored.
                        intent.putExtra("ecg_id", "");
                        intent.putExtra("member", Sputil.get(NewSeekHelpActivity.this, "username", ""));
                    }
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}

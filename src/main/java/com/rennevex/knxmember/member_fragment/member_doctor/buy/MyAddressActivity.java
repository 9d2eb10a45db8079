/*
 * Lists the user's saved delivery addresses from the server and returns one to the caller as an
 * activity result. initAdapter posts a request, rebuilds the shared list of People from the
 * response's "datas" array and sets a new adapter, switching between the list and an empty
 * placeholder. Three add controls clear the list and open NewAddressActivity. Returning from that
 * form, or a "NESADDRESS" broadcast, triggers a reload. Tapping a row, or leaving by the return
 * row or back key, puts name, phone, address, id and a "tag" extra into the result before
 * finishing.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.buy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.MyAddressAdapter;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.People;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.ConfirmorderActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.MyButton;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressActivity extends AutoLayoutActivity {

    private ListView listView;
    private MyButton add_addresss;
    private RelativeLayout relativeLayout, address_no_date;
    private TextView tv;
    /**
     * Public and static, so it can be reached outside this instance. initAdapter replaces it with
     * a fresh adapter on every non-empty response, and the add handlers notify it after clearing
     * list.
     */
    public static MyAddressAdapter adapter;
    /**
     * The adapter is built over this same instance, so clearing it and notifying empties the
     * visible rows. Reads by position assume it still matches what the ListView shows.
     */
    private List<People> list = new ArrayList<>();
    private LoadingDialog load;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private MyReceiver bsr;
    private MyButton new_add_address;


    /**
     * Creates a new LoadingDialog on each call and shows it. The network callbacks dismiss
     * whichever dialog this field held last.
     */
    private void load() {
        load = new LoadingDialog(this);
        if (null != load) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_address);
        ActivityCollectorUtil.addActivity(this);

        // Shown before the first fetch; initAdapter dismisses it on both error and response.
        load();

        // While this activity is alive, any broadcast with action NESADDRESS clears and reloads
        // the list.
        bsr = new MyReceiver();
        IntentFilter filter = new IntentFilter("NESADDRESS");
        registerReceiver(bsr, filter);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_address_return);
        address_no_date = (RelativeLayout) findViewById(R.id.address_no_date);
        add_addresss = (MyButton) findViewById(R.id.add_addresss);
        new_add_address = (MyButton) findViewById(R.id.new_add_address);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 means no saved address, and tag 1 means the only address was chosen
                // automatically. With two or more addresses no result is set, so the caller gets
                // the default RESULT_CANCELED with no data.
                if (list.size() == 0) {
                    Intent i = new Intent(MyAddressActivity.this, ConfirmorderActivity.class);
                    i.putExtra("tag", "0");
                    setResult(RESULT_OK, i);
                    finish();
                } else if (list.size() == 1) {
                    Intent i = new Intent(MyAddressActivity.this, ConfirmorderActivity.class);
                    i.putExtra("tag", "1");
                    i.putExtra("name", list.get(0).getName());
                    i.putExtra("phone", list.get(0).getNumber());
                    i.putExtra("address", list.get(0).getAddress());
                    i.putExtra("address_id", list.get(0).getId());
                    setResult(RESULT_OK, i);
                    finish();
                }

                finish();
            }
        });
        listView = (ListView) findViewById(R.id.myaddress_listview);
        tv = (TextView) findViewById(R.id.myaddress_newaddress);

        // Starts the first load. The list stays empty until the response arrives, so leaving
        // before then reports tag 0.
        initAdapter();


        new_add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing before opening the form means the list shows nothing until
                // onActivityResult reloads it from the server.
                list.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(MyAddressActivity.this, NewAddressActivity.class);
                // Request code 1001 is one of the two codes that onActivityResult reloads on even
                // without RESULT_OK.
                startActivityForResult(intent, 1001);
            }
        });

        add_addresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(MyAddressActivity.this, NewAddressActivity.class);
                startActivityForResult(intent, 1001);
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent(MyAddressActivity.this, NewAddressActivity.class);
                startActivityForResult(intent, 1001);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tag 2 marks an address the user picked. position indexes list directly, which
                // matches the rows because the adapter wraps the same list.
                Intent i = new Intent(MyAddressActivity.this, ConfirmorderActivity.class);
                i.putExtra("tag", "2");
                i.putExtra("name", list.get(position).getName());
                i.putExtra("phone", list.get(position).getNumber());
                i.putExtra("address", list.get(position).getAddress());
                i.putExtra("address_id", list.get(position).getId());
                setResult(RESULT_OK, i);
                finish();
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bsr);
    }

    /**
     * Fetches the address list. parseNetworkResponse returns the raw body text, which onResponse
     * then parses as JSON. Each response clears and refills list, so repeated calls do not
     * duplicate entries.
     */
    private void initAdapter() {
        OkHttpUtils.post().url(Urls.HOST + Urls.getBUYACTIIVTY1(this)).build().execute(
                new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyAddressActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (null != load) {
                            load.dismiss();
                        }
                    }


                    @Override
                    public void onResponse(Object response, int id) {

                        // Cleared on every response, so a reload replaces the entries rather than
                        // appending to them.
                        list.clear();

                        String json = response.toString();
                        if (null != load) {
                            load.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Throws JSONException when "datas" is missing or is not an array. The
                            // catch below then leaves list empty and the views as they were.
                            JSONArray array = jsonObject.getJSONArray("datas");

                            Log.e("info", "==" + array.length());

                            if (array.length() > 0) {
                                address_no_date.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                add_addresss.setVisibility(View.VISIBLE);
                                // Each entry maps nickname to name, phone to number, body to
                                // address, plus address_id and status. getString throws on a
                                // missing key, so entries before a bad one stay in list but no new
                                // adapter is set. For example, three entries where the second
                                // lacks phone leave one People in list.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jsonObject1 = (JSONObject) array.opt(i);
                                    People people = new People();
                                    people.setName(jsonObject1.getString("nickname"));
                                    people.setNumber(jsonObject1.getString("phone"));
                                    people.setAddress(jsonObject1.getString("body"));
                                    people.setId(jsonObject1.getString("address_id"));
                                    people.setStatus(jsonObject1.getString("status"));
                                    list.add(people);
                                }
                                // A new adapter is created on every non-empty load rather than the
                                // old one being updated.
                                adapter = new MyAddressAdapter(MyAddressActivity.this, list);
                                listView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty array hides the list and the add_addresss button and
                                // shows the no-data placeholder.
                                listView.setVisibility(View.GONE);
                                add_addresss.setVisibility(View.GONE);
                                address_no_date.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads; otherwise only request codes 1000 or 1001 do. NewAddressActivity
        // sets RESULT_OK when its return row, back key or a successful save closes it.
        if (resultCode == RESULT_OK) {
            initAdapter();
        } else if (requestCode == 1000 || requestCode == 1001) {
            initAdapter();
        }
    }

    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Empties list at once, before the reload's response arrives.
            list.clear();
            initAdapter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Gives the same tag 0 or 1 result as the return row. Returning false leaves the key event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (list.size() == 0) {
                Intent i = new Intent(MyAddressActivity.this, ConfirmorderActivity.class);
                i.putExtra("tag", "0");
                setResult(RESULT_OK, i);
                finish();
            } else if (list.size() == 1) {
                Intent i = new Intent(MyAddressActivity.this, ConfirmorderActivity.class);
                i.putExtra("tag", "1");
                i.putExtra("name", list.get(0).getName());
                i.putExtra("phone", list.get(0).getNumber());
                i.putExtra("address", list.get(0).getAddress());
                i.putExtra("address_id", list.get(0).getId());
                setResult(RESULT_OK, i);
                finish();
            }
            finish();
        }
        return false;
    }


}

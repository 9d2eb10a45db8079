/*
 * Lets the user pick a city and returns its name and city code to the calling activity. initHttp
 * posts a request, and on a response with code 0 it stores the city groups in returnDataList and
 * passes them to initData. initData flattens the groups into names, sorts them and builds
 * itemList, which holds label rows and city rows. The side bar scrolls through itemList, and a tap
 * looks the name up in returnDataList. itemList stays null until the first successful response, so
 * the side bar listener checks it before use.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.CityBean;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.adapter.MyAdapter;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.bean.ItemBean;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.util.CityComparator;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.util.HanziToPinYin;
import com.rennevex.knxmember.member_fragment.member_healthy.new_seek_help.view.SideBar;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CitySelectActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {



    private static final String TAG = "ceshi";

    /**
     * 侧边栏
     */
    private SideBar sideBar;
    /**
     * 城市名 list
     */
    private List<String> cityList;
    /**
     * 显示字母
     */
    private TextView dialog_text;
    private ListView listView;
    /**
     * item数据
     */
    private List<ItemBean> itemList;

    private MyAdapter myAdapter;

    /**
     * Raw groups from the last successful response, kept so onItemClick can map a tapped name back
     * to its city_code.
     */
    private List<CityBean.DatasBean> returnDataList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(CitySelectActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_city_select);

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        listView = (ListView) findViewById(R.id.list_view_cities);
        dialog_text = (TextView) findViewById(R.id.tv_text_dialog);
        sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setTextDialog(dialog_text);
        sideBar.setOnTouchingLetterChangedListener( new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int position) {


                // position indexes Constants.CITY_TYPE, so the side bar's letters must line up
                // with that array's order.
                String  headLetter= Constants.CITY_TYPE[position];

                // 数据尚未加载
                if (itemList == null) {
                    return;
                }

                // Scans for the label row whose name equals the touched letter. On a match it
                // scrolls there and shows the dialog. If it reaches the last row with no match it
                // hides the dialog. An empty itemList leaves the dialog as it was.
                for (int i = 0; i < itemList.size(); i++) {
                    if (itemList.get(i).getItemName().equals(headLetter)) {
                        listView.setSelection(i);

                        dialog_text.setVisibility(View.VISIBLE);
                        break;
                    }
                    if (i == itemList.size() - 1) {

                        dialog_text.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });



        initHttp();
    }

    private void initHttp() {


        OkHttpUtils.post().url(Urls.HOST + Urls.getCity(this)).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // Reads the body as a string on the callback's parsing step, so onResponse
                // receives a String typed as Object.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(Object response, int id) {
                String body = response.toString();
                Log.e("----------", "-------" + body);

                try {
                    JSONObject jsonObject=new JSONObject(body);

                    int code=jsonObject.optInt("code");

                    // Any other code leaves the list unloaded, with itemList still null.
                    if (code==0){
                        Gson gson = new Gson();
                        CityBean cityBean = gson.fromJson(body, CityBean.class);

                       returnDataList= cityBean.getDatas();

                        initData(cityBean.getDatas());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 整合,把itemList添加到list,把list交给adapter
     */
    private void initData(List<CityBean.DatasBean> datas) {
        // Collects every name from every group's content, so groups only supply names here.
        // Sorting then uses CityComparator, not the server's order.
        cityList = new ArrayList<>();



        //全部cityList装进去
        for (int a=0;a<datas.size();a++){
            for (int b=0;b<datas.get(a).getContent().size();b++){
                String cityName = datas.get(a).getContent().get(b).getName();
                cityList.add(cityName);
            }

        }



        itemList = new ArrayList<ItemBean>();

        //排序
        Collections.sort(cityList, new CityComparator());
        for (int i = 0; i < cityList.size(); i++) {
            //test
            Log.i(TAG, cityList.get(i)+"\n");
        }


        //得到拼音首字母，首字母肯定是列表最前面的那一个
        String firstLetter = "" + HanziToPinYin.toPinYin(cityList.get(0));
        //test
        Log.i(TAG, "initData: 字母为：" + firstLetter);
        //添加第一个首字母
        ItemBean wormBean = new ItemBean();
        // Needs at least one city, because the first label is taken from element 0 of the sorted
        // list.
        wormBean.setItemName(firstLetter);
        wormBean.setItemType("label");
        itemList.add(wormBean);

        //添加所有城市，有字母不同则插入新的字母
        for (int i = 0; i < cityList.size(); i++) {
            String oCityName = cityList.get(i);
            // Each name gets the key from HanziToPinYin.toPinYin. That key is the city row's type
            // and decides where a new label starts.
            String uusheng = "";

            //特判
            if (oCityName.contains("重庆")){
                // Any name containing 重庆 takes its key from 崇庆 instead of from its own text.
                uusheng = "" + HanziToPinYin.toPinYin("崇庆");

            }else {
                uusheng = "" + HanziToPinYin.toPinYin(cityList.get(i));
            }




            //首字母同（拼音）
            if (uusheng.equals(firstLetter)){
                //城市名字和对应首字母
                ItemBean cityItem = new ItemBean();
                // Key matches the current label, so only the city row is added.
                cityItem.setItemName(oCityName);
                cityItem.setItemType(uusheng);
                itemList.add(cityItem);
            }
            //首字母不同（拼音）
            else {
                // Key differs from the current label, so a label row comes first. For example,
                // keys A, A, B give label A, city, city, label B, city. This relies on the sort
                // keeping equal keys together.
                ItemBean ItemBean = new ItemBean();
                ItemBean.setItemName(uusheng);
                ItemBean.setItemType("label");
                itemList.add(ItemBean);
                //城市名字和首字母

                ItemBean newCityItem = new ItemBean();
                newCityItem.setItemName(oCityName);
                newCityItem.setItemType(uusheng);
                itemList.add(newCityItem);
                // The new key becomes the current label for the following cities.
                firstLetter = uusheng;
            }
        }   //把itemList添加到list,把list交给adapter

        myAdapter = new MyAdapter(itemList, this);

        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(this);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Compares the tapped row's name with every city in every group. A label row's name is its
        // key, so it matches only if some city shares that exact name.
        for (int a = 0; a < returnDataList.size(); a++) {
            for (int b = 0; b < returnDataList.get(a).getContent().size(); b++) {
                if (returnDataList.get(a).getContent().get(b).getName().equals(itemList.get(position).getItemName())){
                    Intent intent = new Intent();
                    intent.putExtra("cityName", itemList.get(position).getItemName());
                    intent.putExtra("city_code", returnDataList.get(a).getContent().get(b).getCity_code());
                    // Each match sets the result. A later city with the same name replaces the
                    // earlier one before the activity closes.
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        }

    }

}

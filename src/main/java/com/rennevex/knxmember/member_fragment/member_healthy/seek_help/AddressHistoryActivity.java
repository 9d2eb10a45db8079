/*
 * Lists previously saved addresses from a preference entry and returns the tapped one to the
 * calling activity. onCreate runs initView, which loads the list through initHttp, shows either
 * the empty view or the list, then attaches listeners. Each entry stores an address and its detail
 * joined by "=====". The entry is split both for display and for the result.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.seek_help;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Sputil;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址历史记录
 */
public class AddressHistoryActivity extends AppCompatActivity {

    private RelativeLayout activity_return, address_no_date;
    private ListView lv_address;

    /**
     * Stays null until initHttp runs, so initView must call initHttp before it reads list.size().
     */
    private List<String> list = null;

    private AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏(状态栏文字变黑)
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_address_history);

        initView();

    }

    private void initView() {
        activity_return = findViewById(R.id.activity_return);

        address_no_date = findViewById(R.id.address_no_date);
        lv_address = findViewById(R.id.lv_address);

        //获取地址历史记录
        initHttp();

        // An empty history shows the placeholder and hides the list, and no adapter is created in
        // that case.
        if (list.size() == 0){
            address_no_date.setVisibility(View.VISIBLE);
            lv_address.setVisibility(View.GONE);
        } else {
            address_no_date.setVisibility(View.GONE);
            lv_address.setVisibility(View.VISIBLE);

            adapter = new AddressAdapter();
            lv_address.setAdapter(adapter);
        }

        initListener();
    }

    private void initHttp() {
        // An empty stored string, which is also the default when the key is absent, gives an empty
        // list instead of being parsed as JSON.
        if ("".equals(Sputil.get(AddressHistoryActivity.this, "AddressHistory", ""))) {
            list = new ArrayList<String>();
        }else {
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type so that Gson builds a List<String>.
            Type type = new TypeToken<List<String>>() {}.getType();
            list = gson.fromJson(Sputil.get(AddressHistoryActivity.this, "AddressHistory", ""),type);
        }

        // On the first load the adapter is still null, so this refresh only applies when the
        // history is reloaded after the adapter exists.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void initListener() {
        activity_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handles the tap only when OnClickUtils.isNotFastClick() returns true.
                if (OnClickUtils.isNotFastClick()) {
                    String str = list.get(position);

                    // For example, "Road 1=====Room 2" splits into "Road 1" and "Room 2". Entries
                    // must contain the separator so that index 1 exists.
                    String[] address = str.split("=====");

                    Intent intent = new Intent();
                    intent.putExtra("address", address[0]);
                    intent.putExtra("addressInfo", address[1]);
                    // The caller receives result code 5 with the address under "address" and the
                    // detail under "addressInfo".
                    setResult(5, intent);

                    finish();
                }
            }
        });
    }

    // 地址历史记录列表适配器
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A new row is inflated and its views are cached in a ViewHolder tag. Recycled rows
            // reuse the cached views instead of calling findViewById again.
            if (convertView == null) {

                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_address_history, null);
                viewHolder.tv_address = convertView.findViewById(R.id.tv_address);
                viewHolder.tv_address1 = convertView.findViewById(R.id.tv_address1);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);

                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            String str = list.get(position);

            String[] address = str.split("=====");

            viewHolder.tv_address.setText(address[0]);
            viewHolder.tv_address1.setText(address[1]);
            // Hides the divider on the last row so that no line is drawn below the final item.
            // Recycled rows must set it visible again.
            if (position == list.size() - 1) {
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    /**
     * Holds a row's two address text views and its divider so that getView can fill a recycled row
     * directly.
     */
    class ViewHolder {
        TextView tv_address, tv_address1;
        View view_line;
    }
}

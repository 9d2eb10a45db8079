/*
 * Binds one People per row into item_my_address, reusing recycled rows, and wires each row's edit
 * button to start EditAddressActivity for a result from the hosting activity. The adapter keeps
 * the list reference it was given, so changes to that list show after notifyDataSetChanged.
 */
package com.rennevex.knxmember.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.People;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.EditAddressActivity;

import java.util.List;

/**
 * The addresses of MyAddressActivity: name, phone, address, the default mark (status "1") and an
 * edit button that opens EditAddressActivity with the address (request 1000: the list reloads
 * when it returns).
 */
public class MyAddressAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<People> list;

    public MyAddressAdapter(Activity activity, List<People> list) {
        this.activity = activity;
        this.list = list;
    }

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
        if (convertView == null) {
            // Inflating against parent without attaching gives the row root the list's layout
            // params.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_address, parent, false);
        }
        // Captured by the click listener below, so the edit action uses the address bound in this
        // call.
        final People people = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_address_name)).setText(people.getName());
        ((TextView) convertView.findViewById(R.id.item_address_phone)).setText(people.getNumber());
        ((TextView) convertView.findViewById(R.id.item_address_body)).setText(people.getAddress());
        // INVISIBLE keeps the mark's space so rows stay aligned; any status other than "1", null
        // included, hides it.
        convertView.findViewById(R.id.item_address_default).setVisibility("1".equals(people.getStatus()) ? View.VISIBLE : View.INVISIBLE);
        // A new listener replaces the old one on each bind, so a recycled row never edits the
        // address it showed before.
        convertView.findViewById(R.id.item_address_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, EditAddressActivity.class);
                // The extra keys pair with People fields: nickname carries the name, phone the
                // number and body the address.
                intent.putExtra("address_id", people.getId());
                intent.putExtra("nickname", people.getName());
                intent.putExtra("phone", people.getNumber());
                intent.putExtra("body", people.getAddress());
                intent.putExtra("status", people.getStatus());
                // The result goes to the hosting activity's onActivityResult with request code
                // 1000, not to this adapter.
                activity.startActivityForResult(intent, 1000);
            }
        });
        return convertView;
    }
}

/*
 * Shows the ECG devices previously bound on this device as a list, reloaded each time the screen
 * resumes. onResume reads the JSON stored under the preference key ECGEquipmentHistory and turns
 * it into ECGEquipmentBean objects with Gson. It also rebuilds a parallel list of their MAC
 * strings. Views are looked up by resource name at runtime; then either an empty-state layout is
 * shown or HistoryAdapter draws one row per device. The bind button, bind text and return area get
 * click listeners that receive this activity, and each row's unbind button gets one that receives
 * the adapter and the row position.
 */
package com.symetia.ecg.axd.lib.binding.userInterface;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.binding.utils.SharedPreferenceUtils;
import com.symetia.ecg.axd.lib.binding.bean.ECGEquipmentBean;
import com.symetia.ecg.axd.lib.collect.controls.SelfDialogs;
import com.google.gson.Gson;

import java.util.ArrayList;

public class ECGEquipmentListActivity extends Activity {
	private RelativeLayout returnLayout, emptyLayout;
	/**
	 * Null until the first onResume and replaced on every resume; the adapter reads it directly,
	 * so it must hold the rows being shown.
	 */
	ArrayList<ECGEquipmentBean> equipments = null;
	private ListView historyList;
	private HistoryAdapter adapter;
	private Button bindButton;
	private TextView bindingText;
	/**
	 * MAC strings of the entries in equipments, in the same order; cleared and refilled on each
	 * resume.
	 */
	ArrayList<String> macs = new ArrayList<String>();

	SelfDialogs dialogs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is found by name in this app's package; getIdentifier returns 0 when no such
		// resource exists.
		int resId = getResources().getIdentifier("wr_activity_ecg_equipment",
				"layout", getPackageName());
		setContentView(resId);
	}

	@Override
	protected void onResume() {
		// 读取已绑定设备历史
		if ("".equals(SharedPreferenceUtils.getString(
				ECGEquipmentListActivity.this, "ECGEquipmentHistory", ""))) {
			// No stored history, or an empty string, gives an empty list, which leads to the
			// empty-state layout below.
			equipments = new ArrayList<ECGEquipmentBean>();
			if (macs != null)
				macs.clear();
		} else {
			Gson gson = new Gson();
			// Parses the stored JSON into the bean list using the type from HistoryTypeToken.
			equipments = gson.fromJson(SharedPreferenceUtils.getString(
					ECGEquipmentListActivity.this, "ECGEquipmentHistory", ""),
					new HistoryTypeToken(this).getType());
			macs.clear();
			for (int i = 0; i < equipments.size(); i++) {
				macs.add(equipments.get(i).getMac());
			}
		}

		// 初始化控件
		emptyLayout = (RelativeLayout) findViewById(getResources()
				.getIdentifier("wr_rl_empty", "id", this.getPackageName()));
		returnLayout = (RelativeLayout) findViewById(getResources()
				.getIdentifier("wr_activity_return", "id",
						this.getPackageName()));
		historyList = (ListView) findViewById(getResources().getIdentifier(
				"wr_lv_history", "id", this.getPackageName()));
		bindButton = (Button) findViewById(getResources().getIdentifier(
				"wr_ecg_binding", "id", this.getPackageName()));
		bindingText = (TextView) findViewById(getResources().getIdentifier(
				"wr_ecg_binding_TextView", "id", this.getPackageName()));
		// The adapter is only created and attached when there is at least one device.
		if (equipments == null || equipments.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			adapter = new HistoryAdapter();
			historyList.setAdapter(adapter);
		}
		// 监听绑定按钮
		bindButton.setOnClickListener(new BindClickListener(
				ECGEquipmentListActivity.this));
		// 监听绑定文字
		bindingText.setOnClickListener(new BindTextClickListener(
				ECGEquipmentListActivity.this));
		// 返回后退
		returnLayout.setOnClickListener(new ReturnClickListener(
				ECGEquipmentListActivity.this));
		super.onResume();
	}

	final class HistoryAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return equipments.size();
		}

		@Override
		public final Object getItem(int position) {

			return equipments.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(final int position, View convertView,
								  ViewGroup parent) {
			ViewHolder holder = null;
			View v = convertView;
			// A fresh row is inflated and its child views are cached in a ViewHolder tag. A
			// recycled row reuses the cached views, so every field must be set again below.
			if (convertView == null) {
				holder = new ViewHolder();
				v = getLayoutInflater().inflate(
						getResources().getIdentifier("wr_item_ecg_equipment",
								"layout", ECGEquipmentListActivity.this.getPackageName()),
						null);
				holder.infoText = (TextView) v.findViewById(getResources()
						.getIdentifier("wr_search_info", "id",
								ECGEquipmentListActivity.this.getPackageName()));

				holder.titleText = (TextView) v.findViewById(getResources()
						.getIdentifier("wr_search_title", "id",
								ECGEquipmentListActivity.this.getPackageName()));

				holder.idText = (TextView) v.findViewById(getResources()
						.getIdentifier("wr_ecg_id", "id",
								ECGEquipmentListActivity.this.getPackageName()));
				holder.dateText = (TextView) v.findViewById(getResources()
						.getIdentifier("wr_ecg_date", "id",
								ECGEquipmentListActivity.this.getPackageName()));
				holder.unbindButton = (Button) v.findViewById(getResources()
						.getIdentifier("wr_ecg_Unbound", "id",
								ECGEquipmentListActivity.this.getPackageName()));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Numbering is one-based: position 0 shows device 1.
			holder.idText.setText("当前绑定设备" + (position + 1));
			holder.titleText.setText("品牌：" + equipments.get(position).getBrand());
			holder.infoText.setText("MAC值：" + equipments.get(position).getMac());
			holder.dateText.setText("设备绑定时间：" + equipments.get(position).getDate());

			// A new listener is set on every bind so a recycled button carries the position of its
			// current row.
			holder.unbindButton
					.setOnClickListener(new UnbindClickListener(this, position));
			return v;
		}

		final class ViewHolder {
			TextView titleText;
			TextView infoText;
			TextView idText;
			TextView dateText;
			Button unbindButton;
		}
	}

}

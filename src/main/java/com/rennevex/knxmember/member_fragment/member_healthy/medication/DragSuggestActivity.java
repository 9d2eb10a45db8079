/*
 * Shows the doctor's medication advice messages for one project in a list and lets the user select
 * and delete them. onCreate reads the tag and project_id extras. initView wires the list, the edit
 * toggle, the select-all button and the delete button, and initData posts project_id to fetch the
 * list. The shared datas list backs the adapter and carries each row's is_select flag; the edit
 * toggle, select-all and row taps all write that flag, and refresh recounts it into the delete
 * label. Deleting posts the selected notice ids as one JSON array, then reloads the list on
 * success.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.DragMessageBean;
import com.rennevex.knxmember.member_fragment.member_doctor.electrocardio.SelfDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DragSuggestActivity extends Activity {

    private TextView tv_select, tv_delete;
    private SelfDialog recollectionDialog;
    /**
     * Backing list for the adapter, replaced as a whole by a successful load; the adapter reads it
     * through this field, so a replacement is picked up without rebinding the adapter.
     */
    private List<DragMessageBean.DatasBean> datas = new ArrayList<>();
    /**
     * True while rows show checkboxes and toggle on tap; getView reads it on every bind.
     */
    private boolean is_edit = false;
    /**
     * Notice ids gathered from selected rows at the moment the delete is confirmed, cleared before
     * each gathering.
     */
    private List<String> saveDatas = new ArrayList<>();
    /**
     * Count of selected rows, rebuilt from zero by refresh each time.
     */
    private int selectNum = 0;
    /**
     * tag only matters when non-empty, where it hides the edit button; project_id is the only
     * parameter of the list request.
     */
    private String tag, project_id;
    private LinearLayout ll_delete;
    private DragMessageAdapter adapter;
    private ListView lv_drag_message;
    private TextView tv_edit;
    private RelativeLayout rl_kongshuju;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(DragSuggestActivity.this,true,com.rennevex.knxmember.R.color.new_title_color);
        setContentView(R.layout.activity_drag_suggest);
        // Extras are read before initView, which checks tag, and before initData, which sends
        // project_id.
        tag = getIntent().getStringExtra("tag");
        project_id = getIntent().getStringExtra("project_id");
        initView();
        initData();
    }


    /**
     * Fetches the advice list for project_id: parseNetworkResponse reads the body as a string, and
     * onResponse picks between the list and the empty-state layout by the code field.
     */
    private void initData() {
        Log.e("TAG","用药消息列表返回："+project_id);
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getdrugSuggest(this))
                .addParams("project_id", project_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String str = response.body().string();

                        return str;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(DragSuggestActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String str = o.toString();
                        Log.e("TAG","用药消息列表返回："+str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            // optInt returns 0 also when code is absent, so a response without
                            // code takes this branch.
                            if (jsonObject.optInt("code") == 0) {
                                lv_drag_message.setVisibility(View.VISIBLE);
                                rl_kongshuju.setVisibility(View.GONE);

                                DragMessageBean dragMessageBean = new Gson().fromJson(str, DragMessageBean.class);
                                // A null datas array keeps the previous list, so rows already
                                // shown stay.
                                if (dragMessageBean.getDatas() != null) {
                                    datas = dragMessageBean.getDatas();
                                }
                                // notifyDataSetChanged rebinds rows from the new list, and refresh
                                // recounts selections so the delete label matches the fresh rows.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                refresh();
                            } else {
                                // Any nonzero code swaps the list for the empty view and hides
                                // both the delete bar and the edit button.
                                lv_drag_message.setVisibility(View.GONE);
                                rl_kongshuju.setVisibility(View.VISIBLE);
                                ll_delete.setVisibility(View.GONE);
                                tv_edit.setVisibility(View.GONE);

                                // Replaces the edit toggle listener set in initView with one that
                                // only shows a hint.
                                tv_edit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(DragSuggestActivity.this, "暂无消息可以编辑！",
                                                Toast.LENGTH_SHORT).show();

                                    }
                                });

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Binds views and listeners; the adapter is attached before any data arrives, so it first
     * shows the empty datas list.
     */
    private void initView() {
        lv_drag_message = (ListView) findViewById(R.id.lv_drag_message);
        adapter = new DragMessageAdapter();
        lv_drag_message.setAdapter(adapter);

        tv_edit = (TextView) findViewById(R.id.tv_edit);

        // Any non-empty tag hides the edit button, so that entry offers no way into edit mode.
        if (tag != null && !"".equals(tag)) {
            tv_edit.setVisibility(View.GONE);
        }

        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        rl_kongshuju = (RelativeLayout) findViewById(R.id.rl_kongshuju);

        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Leaving edit mode hides the delete bar and keeps the flags; entering it clears every
        // is_select, resets the select-all label and recounts, so the delete label starts without
        // a count.
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_edit) {
                    is_edit = false;
                    ll_delete.setVisibility(View.GONE);
                    tv_edit.setText("编辑");
                    adapter.notifyDataSetChanged();
                } else {
                    is_edit = true;
                    ll_delete.setVisibility(View.VISIBLE);
                    tv_edit.setText("取消");
                    tv_select.setText("全选");
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIs_select(false);
                    }
                    refresh();
                    adapter.notifyDataSetChanged();
                }

            }
        });


        // The button's own text holds the select-all state: when it reads the select-all label a
        // tap marks every row and switches the text, otherwise a tap unmarks every row.
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_select.getText().toString().equals("全选")) {
                    tv_select.setText("取消全选");
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIs_select(true);
                    }
                    adapter.notifyDataSetChanged();
                    refresh();
                } else {
                    tv_select.setText("全选");

                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIs_select(false);
                    }
                    adapter.notifyDataSetChanged();
                    refresh();
                }

            }
        });


        // Confirmation uses a non-cancelable dialog, and the selected ids are collected only on
        // confirm, so the selection as it stands then is what gets sent.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recollectionDialog = new SelfDialog(DragSuggestActivity.this);
                recollectionDialog.setMessage("是否清除用药消息？");
                recollectionDialog.setCancelable(false);
                recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {

                        // Cleared first so ids from an earlier confirmation are not sent again.
                        saveDatas.clear();
                        for (int i = 0; i < datas.size(); i++) {
                            if (datas.get(i).is_select()) {
                                saveDatas.add(datas.get(i).getNotice_id());
                            }
                        }

                        // With nothing selected no request is made, only a hint; the dialog is
                        // dismissed in both branches.
                        if (saveDatas.size() == 0) {
                            Toast.makeText(DragSuggestActivity.this, "请先选择删除的建议",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            deleteAdvice();
                        }
                        recollectionDialog.dismiss();

                    }
                });
                recollectionDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        recollectionDialog.dismiss();

                    }
                });
                recollectionDialog.show();
            }
        });

    }

    /**
     * Posts saveDatas as a single JSON array string under notice_id; ids a and b go as ["a","b"].
     */
    private void deleteAdvice() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getdrug_delete(this))
                .addParams("notice_id", new Gson().toJson(saveDatas))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String str = response.body().string();
                        return str;
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(DragSuggestActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String str = o.toString();

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(str);
                            // initData runs asynchronously, so the refresh right after it counts
                            // the rows still in datas; the reloaded list is recounted by
                            // initData's own refresh.
                            if (jsonObject.optInt("code") == 0) {
                                initData();
                                refresh();
                                Toast.makeText(DragSuggestActivity.this, "删除成功",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // On failure the server's msg text is shown as is.
                                Toast.makeText(DragSuggestActivity.this, jsonObject.optString("msg"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    /**
     * Counts rows with is_select set and writes the number into the delete label; three selected
     * rows give the label with （3） appended, zero gives the plain label.
     */
    private void refresh() {
        selectNum = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).is_select()) {
                selectNum += 1;
            }
        }
        if (selectNum == 0) {
            tv_delete.setText("删除");
        } else {
            tv_delete.setText("删除（" + selectNum + "）");
        }
    }

    /**
     * Reads datas through the outer field on every call, so replacing the list in initData needs
     * only notifyDataSetChanged.
     */
    class DragMessageAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are recycled: a holder is built once per inflated view, stored as its tag, and
            // fetched on later binds.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(DragSuggestActivity.this, com.rennevex.knxmember.R.layout.item_drag_message, null);
                holder.checkbox = (CheckBox) convertView.findViewById(com.rennevex.knxmember.R.id.checkbox);
                holder.tv_doctorName = (TextView) convertView.findViewById(com.rennevex.knxmember.R.id.tv_doctorName);
                holder.tv_advice = (TextView) convertView.findViewById(com.rennevex.knxmember.R.id.tv_advice);
                holder.tv_time = (TextView) convertView.findViewById(com.rennevex.knxmember.R.id.tv_time);
                holder.ll_allView = (LinearLayout) convertView.findViewById(R.id.ll_allView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_doctorName.setText("(" + datas.get(position).getDoctor_name() + ") 医生建议您：");
            holder.tv_advice.setText(datas.get(position).getBody());
            holder.tv_time.setText(datas.get(position).getCreate_time());

            // The checkbox is set from the model on every bind because a recycled view may still
            // show another row's state.
            if (datas.get(position).is_select()) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);

            }

            // The row listener is set again on each bind, since a recycled view keeps the listener
            // from its previous position.
            if (is_edit) {
                holder.checkbox.setVisibility(View.VISIBLE);
                // rowHolder pins this bind's holder for the click, and position is final so the
                // click flips the flag of the row it was bound to before refresh updates the
                // count.
                final ViewHolder rowHolder = holder;
                holder.ll_allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rowHolder.checkbox.isChecked()) {
                            rowHolder.checkbox.setChecked(false);
                            datas.get(position).setIs_select(false);
                        } else {
                            rowHolder.checkbox.setChecked(true);
                            datas.get(position).setIs_select(true);

                        }
                        refresh();
                    }
                });
            } else {
                holder.checkbox.setVisibility(View.GONE);

                // Outside edit mode the row gets an empty listener, overwriting any toggle left
                // over from edit mode.
                holder.ll_allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is inflated.
         */
        class ViewHolder {
            CheckBox checkbox;
            TextView tv_doctorName;
            TextView tv_advice;
            TextView tv_time;
            LinearLayout ll_allView;

        }
    }
}

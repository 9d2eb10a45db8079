/*
 * Shows a server-fetched list of medication notices and lets the user select notices and delete
 * them. onCreate runs initView before initData, because the network callbacks touch views that
 * initView looks up. A successful list response replaces the shared datas list, and the inner
 * adapter reads that field on every call. The edit toggle flips is_edit, which the adapter reads
 * to show checkboxes and to make row clicks toggle each bean's selection flag; refresh turns those
 * flags into the delete button's count. Delete gathers the selected notice ids into saveDatas,
 * asks for confirmation, posts the ids and reloads the list on success.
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

public class DragMessageActivity extends Activity {

    private ListView lv_drag_message;
    private DragMessageAdapter adapter;
    /**
     * Shared by the network callbacks, the click handlers and the adapter; it is reassigned, not
     * mutated, when a new list arrives, so the adapter must keep reading this field rather than
     * keep a copy.
     */
    private List<DragMessageBean.DatasBean> datas = new ArrayList<>();
    private TextView tv_edit, tv_select, tv_delete;
    private LinearLayout ll_delete;
    /**
     * True while checkboxes are shown; getView reads it on each bind to choose between the
     * selectable and the inert row behaviour.
     */
    private boolean is_edit = false;
    /**
     * Notice ids chosen for the pending delete, rebuilt on each delete click and read later by
     * deleteAdvice once the dialog is confirmed.
     */
    private List<String> saveDatas = new ArrayList<>();
    private int selectNum = 0;
    private RelativeLayout rl_kongshuju;
    private String tag;
    private SelfDialog recollectionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(DragMessageActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_drag_message);
        // A non-empty tag hides the edit button in initView, so the screen opens read-only.
        tag = getIntent().getStringExtra("tag");
        initView();
        initData();
    }

    /**
     * 数据请求
     */
    private void initData() {
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getdrugList(DragMessageActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(DragMessageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        // The response arrives as the body string returned by
                        // parseNetworkResponse, so toString yields the raw JSON.
                        String json = o.toString();
                        Log.e("TAG", "用药消息列表返回：" + json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            // Only code 0 counts as success; any other code, or a missing code
                            // that optInt reads as 0, decides which view is shown.
                            if (code == 0) {
                                lv_drag_message.setVisibility(View.VISIBLE);
                                rl_kongshuju.setVisibility(View.GONE);
                                Gson gson = new Gson();
                                DragMessageBean bean = gson.fromJson(json, DragMessageBean.class);
                                // If the payload has no datas array, the previously loaded list
                                // stays in place and is shown again.
                                if (bean.getDatas() != null) {
                                    datas = bean.getDatas();
                                }
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                lv_drag_message.setVisibility(View.GONE);
                                rl_kongshuju.setVisibility(View.VISIBLE);
                                ll_delete.setVisibility(View.GONE);
                                tv_edit.setVisibility(View.GONE);
                                // Replaces the edit handler set in initView, so from then on edit
                                // only shows a toast, even after a later successful reload.
                                tv_edit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(DragMessageActivity.this, "暂无消息可以编辑！", Toast.LENGTH_SHORT).show();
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
     * 初始化控件
     */
    private void initView() {
        lv_drag_message = findViewById(R.id.lv_drag_message);
        adapter = new DragMessageAdapter();
        lv_drag_message.setAdapter(adapter);
        tv_edit = findViewById(R.id.tv_edit);
        // Hides editing whenever the caller passed any non-empty tag, whatever its value.
        if (tag != null && !"".equals(tag)) {
            tv_edit.setVisibility(View.GONE);
        }
        tv_select = findViewById(R.id.tv_select);
        tv_delete = findViewById(R.id.tv_delete);
        ll_delete = findViewById(R.id.ll_delete);
        rl_kongshuju = findViewById(R.id.rl_kongshuju);
        findViewById(R.id.activity_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 编辑
         */
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode keeps each bean's selection flag; entering edit mode below
                // clears them all, so every edit session starts with nothing selected.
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
                    // Clears every flag before refresh, so the delete label resets to the plain
                    // form and the select-all label matches the state.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIs_select(false);
                    }
                    refresh();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        /**
         * 全选
         */
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label acts as the select-all state: "全选" means nothing is
                // bulk-selected yet, so the click selects every row and flips the label.
                if (tv_select.getText().toString().equals("全选")) {
                    tv_select.setText("取消全选");
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setIs_select(true);
                    }
                    // notifyDataSetChanged redraws the checkboxes from the flags, and refresh then
                    // shows the count, e.g. 4 rows gives "删除（4）".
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
        /**
         * 删除
         */
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so ids from an earlier, cancelled delete are not sent again.
                saveDatas.clear();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).is_select()) {
                        saveDatas.add(datas.get(i).getNotice_id());
                    }
                }
                if (saveDatas.size() == 0) {
                    Toast.makeText(DragMessageActivity.this, "请先选择删除的建议", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is not cancelable, so it closes only through its yes or no
                    // button.
                    recollectionDialog = new SelfDialog(DragMessageActivity.this);
                    recollectionDialog.setMessage("是否清除用药消息？");
                    recollectionDialog.setCancelable(false);
                    recollectionDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // deleteAdvice reads saveDatas as built by this click, so the
                            // selection made here is what gets deleted.
                            deleteAdvice();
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

            }
        });
    }

    /**
     * 清空消息
     */
    private void deleteAdvice() {
        Gson gson = new Gson();
        // Sends the ids as one JSON array string in a single form field, e.g. ids "12" and "15"
        // become ["12","15"].
        String notice_ids = gson.toJson(saveDatas);
        OkHttpUtils
                .post()
                .addParams("notice_id", notice_ids)
                .url(Urls.HOST + Urls.getdrug_delete(DragMessageActivity.this))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(DragMessageActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object o, int i) {
                        String json = o.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                // initData is asynchronous, so refresh below still counts the old
                                // list's flags; the setText after it sets the label back to plain
                                // "删除" either way.
                                initData();
                                refresh();
                                tv_delete.setText("删除");
                                Toast.makeText(DragMessageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            } else {
                                // On a non-zero code the server's msg text is shown and the list
                                // is left unchanged.
                                Toast.makeText(DragMessageActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    //选择的条目数
    private void refresh() {
        selectNum = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).is_select()) {
                selectNum++;
            }
        }
        if (selectNum == 0) {
            tv_delete.setText("删除");
        } else {
            tv_delete.setText("删除（" + selectNum + "）");
        }
    }


    /**
     * Reads the activity's datas and is_edit fields directly, so a call to notifyDataSetChanged is
     * enough to show a new list or a mode change.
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
            // Uses the row position as the id, so ids shift whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // Reuses recycled rows through the ViewHolder stored in the view's tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(DragMessageActivity.this, R.layout.item_drag_message, null);
                holder.checkbox = view.findViewById(R.id.checkbox);
                holder.tv_doctorName = view.findViewById(R.id.tv_doctorName);
                holder.tv_advice = view.findViewById(R.id.tv_advice);
                holder.tv_time = view.findViewById(R.id.tv_time);
                holder.ll_allView = view.findViewById(R.id.ll_allView);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // Builds the header from the doctor name, e.g. "Li" becomes "(Li) 医生建议您：".
            holder.tv_doctorName.setText("(" + datas.get(position).getDoctor_name() + ") 医生建议您：");
            holder.tv_advice.setText(datas.get(position).getBody());
            holder.tv_time.setText(datas.get(position).getCreate_time());

            // The checkbox is set from the bean on every bind, because a recycled row still shows
            // the state of whatever row it held before.
            if (datas.get(position).is_select()) {
                holder.checkbox.setChecked(true);
            } else {
                holder.checkbox.setChecked(false);
            }
            if (is_edit) {
                holder.checkbox.setVisibility(View.VISIBLE);
            /*
            条目的点击事件
             */
                holder.ll_allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Updates the checkbox and the bean flag together, so no adapter refresh
                        // is needed; refresh only updates the delete count.
                        if (holder.checkbox.isChecked()) {
                            holder.checkbox.setChecked(false);
                            datas.get(position).setIs_select(false);
                        } else {
                            holder.checkbox.setChecked(true);
                            datas.get(position).setIs_select(true);
                        }
                        refresh();
                    }
                });
            } else {
                holder.checkbox.setVisibility(View.GONE);
                // A no-op listener replaces any toggle handler left on a recycled row from edit
                // mode, so rows don't respond to clicks outside edit mode.
                holder.ll_allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            return view;

        }

        /**
         * Holds one row's child views so a recycled row can be rebound without looking them up
         * again.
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

/*
 * Shows the member's message list, loaded page by page from the notice-list endpoint, with a
 * filter by message type, swipe-down refresh, swipe-up paging, tap to open a message's detail
 * screen, long-press delete and a mark-all-read action. Two fields shape every list request:
 * notice_id, which is empty for a first page or holds the last loaded item's id as the paging
 * cursor, and notice_type, which is empty for all types or a code from "1" to "6" set by the
 * filter popup. initHttp is the single fetch path; it either replaces or appends to list depending
 * on the cursor, and rebinds the item click and long-click handlers after each successful
 * response. Delete, filter changes and mark-all-read each end by calling initHttp with an empty
 * cursor, which reloads the first page.
 */
package com.rennevex.knxmember.member_fragment.member_my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennevex.knxmember.MemberApplication;
import com.rennevex.knxmember.R;
import com.rennevex.knxmember.adapter.NewsMessageAdapter;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.bean.NewsMessageBean;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.member_fragment.member_healthy.FamilyMemberActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NewsMessageEcgDetailsActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.NoticeDetailActivity;
import com.rennevex.knxmember.member_fragment.member_healthy.medication.DragMessageActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.ActivityCollectorUtil;
import com.rennevex.knxmember.utils.PayAddActivity;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.SwipeRefreshView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**消息中心
 * 消息列表
 * */
public class NewsMessageActivity extends AutoLayoutActivity implements View.OnClickListener {

    /**
     * Back-button container; its click finishes the activity.
     */
    private RelativeLayout relativeLayout;
    private SwipeRefreshView swipeRefreshView;   //表示下拉刷新和上滑加载
    private ListView listView;
    private RelativeLayout no_date;   //暂无数据
    private NewsMessageAdapter adapter;
    /**
     * Rows behind the list adapter; null until the first successful response, replaced on a first
     * page and appended to on later pages.
     */
    private ArrayList<NewsMessageBean.DatasBean> list;
    /**
     * Paging cursor: empty means "first page", otherwise the notice_id of the last row already
     * shown.
     */
    private String notice_id = "";
    /**
     * Active type filter sent as notice_type; empty means all message types.
     */
    private String notice_type = "";
    /**
     * Filter labels shown in the popup; the popup maps the tapped label's text, not its index, to
     * a notice_type code.
     */
    private List<String> datas = new ArrayList<>();
    /**
     * Label of the active filter, compared with each popup row so the selected type is drawn
     * highlighted.
     */
    private String messageType = "";
    /**
     * Loading dialog shown while a list request is in flight; the response and error callbacks
     * dismiss it.
     */
    private LoadingDialog load;
    private RelativeLayout select_message;   //筛选
    private TextView tv_notice_type;
    /**
     * Tapping this row marks every message as read through visit().
     */
    private RelativeLayout relative_notice_read;

    /**
     * Each call dismisses the previous dialog, then makes a new one and replaces the reference.
     */
    private void load() {
        // Dismissing first keeps an older dialog from staying on screen once its reference is
        // overwritten.
        if (load != null) {
            load.dismiss();
        }
        load = new LoadingDialog(this);
        if (load != null) {
            load.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(NewsMessageActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_newmessg);
        ActivityCollectorUtil.addActivity(this);
        PayAddActivity.addecgActivity(this);
        MemberApplication.getInstance2().addActivity(this);
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_editpassword_return);
        relative_notice_read = findViewById(R.id.relative_notice_read);
        tv_notice_type = findViewById(R.id.tv_notice_type);
        //返回
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Labels map to codes in showSelectDialog: 综合评估 to "1", 用药指导 to "2", 心电报告 to "4", 服务评价 to
        // "5", 家庭成员 to "6".
        datas.add("综合评估");
        datas.add("用药指导");
        datas.add("心电报告");
        datas.add("服务评价");
        datas.add("家庭成员");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a detail screen reloads the first page with the
        // current filter and the list reflects changes such as read status.
        initId();
    }

    private void initId() {
        select_message = findViewById(R.id.select_message);
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.srl);
        no_date = (RelativeLayout) findViewById(R.id.no_date);    //暂无数据
        listView = (ListView) findViewById(R.id.lv);
        // Offline, no request is made and the no-data view is shown; the refresh and load
        // listeners below are still attached.
        if (ProjectUtil.isNetworkAvailable(this)) {
            // Clearing the cursor makes initHttp treat the response as a first page, replacing
            // list instead of appending to it.
            notice_id = "";
            initHttp("", notice_type);
        } else {
            no_date.setVisibility(View.VISIBLE);
        }
        //下拉刷新
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts after a 1200 ms delay; the spinner is cleared right after the
                // request is queued, while the loading dialog covers the wait for the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh keeps the current notice_type, so a filtered list refreshes
                        // within that filter.
                        notice_id = "";
                        initHttp(notice_id, notice_type);
                        swipeRefreshView.setRefreshing(false);
                    }
                }, 1200);
            }
        });
        swipeRefreshView.setOnLoadListener(new SwipeRefreshView.OnLoadListener() {
            @Override
            public void onLoad() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The paging cursor is the notice_id of the last loaded item, so the
                        // server returns the page that follows it. This runs only after a first
                        // page has filled list, and does nothing before that.
                        if (list == null || list.isEmpty()) {
                            swipeRefreshView.setLoading(false);
                            return;
                        }
                        notice_id = list.get(list.size() - 1).getNotice_id();
                        initHttp(notice_id, notice_type);
                        // Loading state is cleared as soon as the next-page request is queued, not
                        // when its response arrives.
                        swipeRefreshView.setLoading(false);
                    }
                }, 1200);
            }
        });
        select_message.setOnClickListener(this);
        relative_notice_read.setOnClickListener(this);
    }

    /**
     * The parameters shadow the fields, so the callback judges first-page versus next-page by the
     * cursor actually sent with this request, even if the field changes before the response
     * arrives. Example: initHttp("", "2") loads the first page of type "2" and rebuilds the
     * adapter; initHttp("123", "2") asks for the rows after id 123 and appends them.
     */
    private void initHttp(final String notice_id, final String notice_type) {
        load();
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getNotice_List(this))
                .addParams("notice_id", notice_id)
                .addParams("notice_type", notice_type)
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        // The body is read here, off the main thread, and the resulting string is
                        // what onResponse receives.
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the dialog is dismissed; list, adapter and
                        // view visibility keep their previous state.
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        if (load != null) {
                            load.dismiss();
                        }
                        try {
                            JSONObject object = new JSONObject(json);
                            // optInt returns 0 when "code" is missing, so a response without a
                            // code is handled as a success.
                            int code = object.optInt("code");
                            if (code == 0) {
                                no_date.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                // Gson maps the whole response onto NewsMessageBean; the rows come
                                // from getDatas().
                                NewsMessageBean userInfo = new Gson().fromJson(json, NewsMessageBean.class);
                                ArrayList<NewsMessageBean.DatasBean> datas = (ArrayList<NewsMessageBean.DatasBean>) userInfo.getDatas();
                                // Empty cursor means a first page or a reload, so the rows replace
                                // whatever was shown before.
                                if (notice_id.equals("")) {
                                    // A new adapter is built over the new list each time, so the
                                    // previous adapter and its rows are discarded.
                                    list = (ArrayList<NewsMessageBean.DatasBean>) userInfo.getDatas();
                                    // An empty first page shows the "no data" view over an empty
                                    // adapter.
                                    if (list.size() == 0) {
                                        no_date.setVisibility(View.VISIBLE);
                                        adapter = new NewsMessageAdapter(NewsMessageActivity.this, list);
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter = new NewsMessageAdapter(NewsMessageActivity.this, list);
                                        listView.setAdapter(adapter);
                                    }
                                } else {   //上拉加载
                                    // An empty next page leaves list unchanged and tells the user
                                    // there is nothing more to load.
                                    if (datas.size() != 0) {
                                        // The page is appended to list, which the current adapter
                                        // was built with, then the adapter is told to redraw.
                                        list.addAll(datas);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(NewsMessageActivity.this, "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                swipeRefreshView.setRefreshing(false);  //取消刷新
                                // Listeners are set again after every successful response; they
                                // read the list field at click time, so they see rows added by
                                // later pages.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Type "1" and "2" open NoticeDetailActivity with a title,
                                        // "3" and "4" open the ECG detail screen with service_id
                                        // as ecg_id plus the read status, "6" opens the
                                        // family-member screen with the body as memo; type "5" or
                                        // any other value does nothing on tap.
                                        if (list.get(position).getNotice_type().equals("1")) {
                                            Intent intent = new Intent();
                                            intent.setClass(NewsMessageActivity.this, NoticeDetailActivity.class);
                                            intent.putExtra("titleName","综合评估");
                                            intent.putExtra("notice_id", list.get(position).getNotice_id());
                                            startActivity(intent);
                                        } else if (list.get(position).getNotice_type().equals("2")) {
                                            Intent intent = new Intent();
                                            intent.setClass(NewsMessageActivity.this, NoticeDetailActivity.class);
                                            intent.putExtra("titleName","用药指导");
                                            intent.putExtra("notice_id", list.get(position).getNotice_id());
                                            startActivity(intent);
                                        } else if (list.get(position).getNotice_type().equals("3")) {
                                            Intent intent = new Intent();
                                            intent.setClass(NewsMessageActivity.this, NewsMessageEcgDetailsActivity.class);
                                            intent.putExtra("ecg_id",list.get(position).getService_id());
                                            intent.putExtra("notice_id",list.get(position).getNotice_id());
                                            intent.putExtra("read_status",list.get(position).getRead_status());
                                            startActivity(intent);
                                        } else if (list.get(position).getNotice_type().equals("4")) {
                                            Intent intent = new Intent();
                                            intent.setClass(NewsMessageActivity.this, NewsMessageEcgDetailsActivity.class);
                                            intent.putExtra("ecg_id", list.get(position).getService_id());
                                            intent.putExtra("notice_id",list.get(position).getNotice_id());
                                            intent.putExtra("read_status",list.get(position).getRead_status());
                                            startActivity(intent);
                                        } else if (list.get(position).getNotice_type().equals("6")) {
                                            Intent intent = new Intent();
                                            intent.setClass(NewsMessageActivity.this, FamilyMemberActivity.class);
                                            intent.putExtra("memo", list.get(position).getBody());
                                            intent.putExtra("notice_id", list.get(position).getNotice_id());
                                            startActivity(intent);
                                        }
                                    }
                                });
                                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                                        // Deletion happens only after the user confirms in this
                                        // dialog; the negative button just closes it.
                                        new AlertDialog.Builder(NewsMessageActivity.this)
                                                .setTitle("确定删除消息？")
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        OkHttpUtils.post()
                                                                .url(Urls.HOST + Urls.getDelete(NewsMessageActivity.this))
                                                                .addParams("notice_id", list.get(position).getNotice_id())
                                                                .build()
                                                                .execute(new Callback() {
                                                                    @Override
                                                                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                                                                        String string = response.body().string();
                                                                        return string;
                                                                    }

                                                                    @Override
                                                                    public void onError(Call call, Exception e, int id) {

                                                                    }

                                                                    @Override
                                                                    public void onResponse(Object response, int id) {
                                                                        String json = response.toString();
                                                                        JSONObject stateJson;
                                                                        try {
                                                                            stateJson = new JSONObject(json);
                                                                            int code = stateJson.optInt("code");
                                                                            String msg = stateJson.optString("msg");
                                                                            if (code == 0) {
                                                                                Toast.makeText(NewsMessageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                                                // Instead of removing the row locally, the first
                                                                                // page is reloaded with the current filter, so any
                                                                                // loaded later pages are dropped.
                                                                                initHttp("", notice_type);
                                                                                adapter.notifyDataSetChanged();
                                                                            } else {
                                                                                // The server's msg text is shown as-is when deletion
                                                                                // is refused.
                                                                                Toast.makeText(NewsMessageActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });
                                                    }
                                                })
                                                .setNegativeButton("取消", null)
                                                .show();
                                        // Returning true consumes the long press, so the item
                                        // click listener does not also fire and open the message.
                                        return true;
                                    }
                                });
                            } else {  //暂无数据
                                //没有更多数据
                                if (notice_id.equals("")) {
                                    no_date.setVisibility(View.VISIBLE);
                                } else {
                                    Toast.makeText(NewsMessageActivity.this, "没有更多的数据！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only logged; the loading dialog has
                            // already been dismissed above.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // In the shown code this listener is attached only to select_message and
        // relative_notice_read, which reach the filter popup and mark-all-read cases.
        switch (v.getId()) {
            case R.id.zonghepinggu:
                Intent intent = new Intent(this, NoticeAssessActivity.class);
                startActivity(intent);
                break;
            case R.id.drug_message:
                Intent intent1 = new Intent(this, DragMessageActivity.class);
                startActivity(intent1);
                break;
            case R.id.renwuxiaoxi:
                Toast.makeText(NewsMessageActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
                break;
            case R.id.message_system_relative:
                Toast.makeText(NewsMessageActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
                break;
            case R.id.xindian_message:
                Intent intent2 = new Intent(this, EcgEvaluationMessageActivity.class);
                startActivity(intent2);
                break;
            case R.id.select_message:
                showSelectDialog();
                break;
            case R.id.pingjia_fuwu_xiaoxi:
                Intent intent3 = new Intent(this, NoticeServiceActivity.class);
                startActivity(intent3);
                break;
            case R.id.relative_notice_read:
                visit();   //全部已读
                break;
        }
    }

    /***
     * 筛选
     */
    private void showSelectDialog() {
        // Builds the type filter popup from a layout whose header row stands for "all messages"
        // and whose list shows the labels in datas.
        View view = getLayoutInflater().inflate(R.layout.pop_select_family_member1, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        RelativeLayout familyAll = view.findViewById(R.id.family_all);
        ListView lvFamilyMember = view.findViewById(R.id.lv_family_member);
        RelativeLayout rlAll = view.findViewById(R.id.rl_all);
        // The header row is highlighted only when no type filter is active.
        if (notice_type.equals("")) {
            tvName.setTextColor(Color.parseColor("#01B97F"));
        } else {
            tvName.setTextColor(Color.parseColor("#717171"));
        }

        lvFamilyMember.setAdapter(new FamilyMemberAdapter());
        // A focusable popup receives touches and the back key, so it can be dismissed without
        // tapping one of its rows.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        lvFamilyMember.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Clearing the cursor makes the next request a first page of the newly chosen
                // type.
                notice_id = "";
                // The label text picks the code. Example: tapping position 2 reads "心电报告" from
                // datas and sets notice_type "4". A label with no matching branch sets the title
                // to "全部消息" but leaves notice_type as it was.
                if (datas.get(position).equals("综合评估")) {
                    notice_type = "1";
                    messageType = "综合评估";
                    tv_notice_type.setText("综合评估");
                } else if (datas.get(position).equals("用药指导")) {
                    notice_type = "2";
                    messageType = "用药指导";
                    tv_notice_type.setText("用药指导");
                } else if (datas.get(position).equals("心电评估")) {
                    notice_type = "3";
                    messageType = "心电评估";
                    tv_notice_type.setText("心电评估");
                } else if (datas.get(position).equals("心电报告")) {
                    notice_type = "4";
                    messageType = "心电报告";
                    tv_notice_type.setText("心电报告");
                } else if (datas.get(position).equals("服务评价")) {
                    notice_type = "5";
                    messageType = "服务评价";
                    tv_notice_type.setText("服务评价");
                } else if (datas.get(position).equals("家庭成员")) {
                    notice_type = "6";
                    messageType = "家庭成员";
                    tv_notice_type.setText("家庭成员");
                } else {
                    tv_notice_type.setText("全部消息");
                }
                // The list reloads with the new filter right after the popup closes.
                initHttp(notice_id, notice_type);
            }
        });
        // The "all" row clears both the filter and the cursor, then reloads every message type.
        familyAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                tv_notice_type.setText("全部消息");
                notice_type = "";
                notice_id = "";
                initHttp(notice_id, notice_type);
            }
        });
        // This row only closes the popup; the filter and the list stay unchanged.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOutsideTouchable(true); //设置是否允许在外点击使其消失
        // A background drawable is set so the outside-touch setting above can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The select_message view only supplies the window token; the popup is placed at the top
        // of that window with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.select_message), Gravity.TOP, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * Adapter for the filter popup's label list; it reads datas and the current filter fields on
     * each getView call.
     */
    class FamilyMemberAdapter extends BaseAdapter {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_select_family_member1, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_name.setText(datas.get(position));
            // With no filter active, row colors are left as inflated or recycled, and only the
            // header row is highlighted by showSelectDialog.
            if (!"".equals(notice_type)) {
                if (datas.get(position).equals(messageType)) {
                    viewHolder.tv_name.setTextColor(Color.parseColor("#01B97F"));
                } else {
                    viewHolder.tv_name.setTextColor(Color.parseColor("#717171"));
                }
            }
            // The divider is hidden under the last row. Example: with five labels, position 4
            // hides view_line and positions 0 to 3 show it.
            if (position == datas.size() - 1) {
                viewHolder.view_line.setVisibility(View.GONE);
            } else {
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;   //名称
            public View view_line;
        }
    }


    /**
     * Posts total=1 to the visit endpoint; on code 0 it clears filter and cursor and reloads all
     * messages. No loading dialog is shown, and errors are ignored.
     */
    private void visit() {
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getEcgMessageVisitUrl(this))
                .addParams("total", "1")
                .build()
                .execute(new com.zhy.http.okhttp.callback.Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int i) throws Exception {
                        String string = response.body().string();
                        return string;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        // The raw response is logged before it is parsed.
                        Log.i("lkh", "===" + response.toString());
                        String json = response.toString();
                        try {
                            JSONObject object = new JSONObject(json);
                            int code = object.optInt("code");
                            // Only a zero code triggers the reload; any other code leaves the list
                            // unchanged with no message to the user.
                            if (code == 0) {
                                notice_id = "";
                                notice_type = "";
                                // The reload asks for all message types from the first page,
                                // whatever filter was active before.
                                initHttp(notice_id, notice_type);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

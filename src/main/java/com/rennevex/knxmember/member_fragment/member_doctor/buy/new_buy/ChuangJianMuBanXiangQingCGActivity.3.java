package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ChuangJianMuBanXiangQingCGBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.dialogs.LoadingDialog;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the details of one package template, fetched by template_id, with its service counts and
 * follow-up plan. It also offers a fixed size table and a dialog for entering a size by hand.
 */
public class ChuangJianMuBanXiangQingCGActivity extends Activity {

    @BindView(R.id.amount)
    TextView amount;


    /**
     * Sent as the "template_id" parameter of the package-info request.
     */
    private String template_id;
    /**
     * Replaced, not refilled, on every successful response.
     */
    private List<ChuangJianMuBanXiangQingCGBean.DatasBean.ProjectBean> datas = new ArrayList<>();
    private TextView tv_muban_jieshao, tv_muban_zhuyishixiang, tv_muban_kangfushichang,
            tv_muban_suoshubingzhong, tv_muban_zhiding_time, tv_muban_name;

    private ChuangJianMuBanXiangQingCGBean.DatasBean.TemplateBean templateBean;
    private TextView tv_price_text_amount, tv_price_voice_amount, tv_price_video_amount, tv_price_ecg_amount, tv_price_assess_amount;
    private ChuangJianMuBanXiangQingCGBean.DatasBean.ServicesBean services_datas;
    private RelativeLayout tuwen_textView1, dianhua_textView1, shipin_textView1, xindian_textView1, zonghe_textView1;
    private LoadingDialog load;
    private RelativeLayout mode_info;
    private SumPrice sumPrice;
    /**
     * Stays empty until the manual size dialog is confirmed with a valid entry. Each confirm
     * overwrites it.
     */
    private String inputString = "";
    private XiangQingAdapter adapter;

    private void initData(){
        // Requests the template details. The loading dialog, when present, is closed on error, on
        // a non-zero code and on success.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getPackageInfo(ChuangJianMuBanXiangQingCGActivity.this))
                .addParams("template_id", template_id)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object  parseNetworkResponse(Response response, int id) throws Exception {
                        // Reads the whole body as a string, which onResponse turns back into text
                        // with toString().
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                        if (load != null) {
                            load.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String json = response.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int code = jsonObject.optInt("code");
                            jsonObject.optString("msg");
                            // Only code 0 fills the screen. Any other code just closes the loading
                            // dialog and leaves the views as they were.
                            if (code == 0) {
                                // The list and the info layout are made visible only when load is
                                // non-null.
                                if (load != null) {
                                    load.dismiss();
                                    //显示listView和信息列表布局
                                    el_xiangmuxinxi.setVisibility(View.VISIBLE);
                                    mode_info.setVisibility(View.VISIBLE);
                                }
                                Gson gson = new Gson();
                                // The same JSON text is parsed again as a typed bean. Only
                                // JSONException is caught around this block.
                                ChuangJianMuBanXiangQingCGBean chuangJianMuBanXiangQingCGBean = gson.fromJson(json, ChuangJianMuBanXiangQingCGBean.class);
                                ChuangJianMuBanXiangQingCGBean.DatasBean chuangJianMuBanXiangQingCGBeanDatas = chuangJianMuBanXiangQingCGBean.getDatas();
                                // clear() empties the list object held before this response. datas
                                // then points at the new project list, so anything still holding
                                // the old object sees it empty.
                                datas.clear();
                                datas = chuangJianMuBanXiangQingCGBeanDatas.getProject();
                                templateBean = null;
                                templateBean = chuangJianMuBanXiangQingCGBeanDatas.getTemplate();
                                services_datas = null;
                                services_datas = chuangJianMuBanXiangQingCGBeanDatas.getServices();
                                tv_muban_name.setText(templateBean.getSubject());
                                tv_muban_jieshao.setText(templateBean.getObjective());
                                tv_muban_zhuyishixiang.setText(templateBean.getNotice());
                                tv_muban_kangfushichang.setText(templateBean.getDays() + "天");
                                tv_muban_suoshubingzhong.setText(templateBean.getDisease_name());
                                tv_muban_zhiding_time.setText(templateBean.getCreate_time());
                                // With no amount, the text shown earlier is left unchanged.
                                if (templateBean.getAmount() != null) {
                                    amount.setText(templateBean.getAmount() + "元");
                                }
                                // The device value from the template is passed on for its own
                                // detail lookup.
                                qingqiushebeixianqing(templateBean.getDevice());
                                tv_price_text_amount.setText(templateBean.getService_text());
                                tv_price_voice_amount.setText(templateBean.getService_voice());
                                tv_price_video_amount.setText(templateBean.getService_video());
                                // An ECG count of "999" is shown as 无限 rather than as a number.
                                // The raw "999" still goes into sumPrice.
                                if ("999".equals(templateBean.getService_ecg())) {
                                    tv_price_ecg_amount.setText("无限");
                                } else {
                                    tv_price_ecg_amount.setText(templateBean.getService_ecg());
                                }
                                tv_price_assess_amount.setText(templateBean.getService_assess());
                                // Rebuilt on each response from the same service strings shown
                                // above, so the totals match the displayed counts.
                                sumPrice = new SumPrice();
                                sumPrice.setText(templateBean.getService_text());
                                sumPrice.setVoice(templateBean.getService_voice());
                                sumPrice.setVideo(templateBean.getService_video());
                                sumPrice.setAssess(templateBean.getService_assess());
                                sumPrice.setEcg(templateBean.getService_ecg());
                                // 图文监听事件
                                tuwen_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 电话监听事件
                                dianhua_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 视频监听事件
                                shipin_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 心电监听事件
                                xindian_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // 综合监听事件
                                zonghe_textView1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                });
                                // Reads the scheme before loadFollowUp() runs.
                                ChuangJianMuBanXiangQingCGBean.DatasBean schemeBeanDatas = chuangJianMuBanXiangQingCGBeanDatas;
                                schemeBean = null;
                                schemeBean = schemeBeanDatas.getScheme();
                                //随访计划表请求接口
                                loadFollowUp();
                                // On the first response adapter may still be null, and then no
                                // group is expanded here.
                                if (adapter != null) {
                                    //遍历随访数据，将其全部展开
                                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                                        el_xiangmuxinxi.expandGroup(i);
                                    }
                                    //更新数据
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            else {
                                if (load != null) {
                                    load.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Shows the fixed size table. It cannot be cancelled with back or an outside tap, so only
     * tv_confirm closes it.
     */
    private void sizeTable() {
        View view = LayoutInflater.from(this).inflate(R.layout.size_control_table, null);
        MyTextView myTextView = (MyTextView) view.findViewById(R.id.tv_confirm);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        // 确定
        myTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 确定
                    case R.id.tv_confirm:
                        dialog.dismiss();
                        break;
                }
            }
        });
        // Window attributes are set after show(). The dialog wraps its content, is centred and has
        // no decor padding.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    // 手动填写尺寸
    private void inputsizeTable(final RadioButton info_s, final RadioButton info_m,
                                final RadioButton info_l, final RadioButton info_xl,
                                final RadioButton info_xxl, final RadioButton info_other) {
        // Only tv_confirm and tv_cancel close this dialog, because setCancelable(false) blocks
        // back and outside taps.
        View view = LayoutInflater.from(this).inflate(R.layout.input_size_control, null);
        MyTextView myTextView = (MyTextView) view.findViewById(R.id.tv_confirm);
        MyTextView tv_cancel = (MyTextView) view.findViewById(R.id.tv_cancel);
        final EditText info_bust = (EditText) view.findViewById(R.id.info_bust);
        final EditText info_height = (EditText) view.findViewById(R.id.info_height);
        final EditText info_weight = (EditText) view.findViewById(R.id.info_weight);
        Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // 确定
                    case R.id.tv_confirm:
                        // Bust is required. Height and weight are optional and only range-checked
                        // when filled in.
                        if (info_bust.getText().toString().equals("")) {
                            Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "请填写您的胸围！", Toast.LENGTH_SHORT).show();
                        } else if (!info_bust.getText().toString().equals("")) {
                            // Height must be a whole number and is rejected above 300. Weight may
                            // have a decimal part and is truncated before the check, so 300.9
                            // becomes 300 and passes.
                            if (!info_height.getText().toString().equals("") && Integer.parseInt(info_height.getText().toString()) > 300) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "您的身高不在标准范围！", Toast.LENGTH_SHORT).show();
                            } else if (!info_weight.getText().toString().equals("") && (int) Float.parseFloat(info_weight.getText().toString()) > 300) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "您的体重不在标准范围！", Toast.LENGTH_SHORT).show();
                            } else {
                                // 小码
                                if (Integer.parseInt(info_bust.getText().toString()) <= 80) {
                                    // The buttons are set one by one rather than through a group.
                                    // The chosen one is checked with white text, and every other
                                    // one is unchecked with #474747 text.
                                    info_s.setChecked(true);
                                    info_s.setTextColor(Color.parseColor("#ffffff"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 80 && Integer.parseInt(info_bust.getText().toString()) <= 88) {
                                    info_m.setChecked(true);
                                    info_m.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 88 && Integer.parseInt(info_bust.getText().toString()) <= 96) {
                                    info_l.setChecked(true);
                                    info_l.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 96 && Integer.parseInt(info_bust.getText().toString()) <= 104) {
                                    info_xl.setChecked(true);
                                    info_xl.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xxl.setChecked(false);
                                    info_xxl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 104 && Integer.parseInt(info_bust.getText().toString()) <= 160) {
                                    info_xxl.setChecked(true);
                                    info_xxl.setTextColor(Color.parseColor("#ffffff"));

                                    info_s.setChecked(false);
                                    info_s.setTextColor(Color.parseColor("#474747"));

                                    info_m.setChecked(false);
                                    info_m.setTextColor(Color.parseColor("#474747"));

                                    info_l.setChecked(false);
                                    info_l.setTextColor(Color.parseColor("#474747"));

                                    info_xl.setChecked(false);
                                    info_xl.setTextColor(Color.parseColor("#474747"));

                                    info_other.setChecked(false);
                                    info_other.setTextColor(Color.parseColor("#474747"));
                                } else if (Integer.parseInt(info_bust.getText().toString()) > 160) {
                                    Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "您的胸围不在标准范围！", Toast.LENGTH_SHORT).show();
                                }

                                // Builds the summary shown for the entered size. The full form has
                                // spaces around every slash.
                                if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("") && !info_bust.getText().toString().equals("")) {
                                    // 拼接字符串 格式 胸围50cm / 身高160cm / 体重49kg
                                    inputString = "胸围" + info_bust.getText().toString() + "cm / 身高" + info_height.getText().toString() + "cm / 体重" + info_weight.getText().toString() + "kg";
                                } else {
                                    // The checks run in order and each one overwrites inputString,
                                    // so the combination with the most filled fields wins. Bust is
                                    // always filled here, so bust 90 with weight 60 gives "胸围90cm
                                    // /体重60kg", with no space after the slash.
                                    if (!info_height.getText().toString().equals("")) {
                                        inputString = "身高" + info_height.getText().toString() + "cm";
                                    }
                                    if (!info_weight.getText().toString().equals("")) {
                                        inputString = "体重" + info_weight.getText().toString() + "kg";
                                    }
                                    if (!info_bust.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm";
                                    }
                                    if (!info_bust.getText().toString().equals("") && !info_height.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm /身高" + info_height.getText().toString() + "cm";
                                    }
                                    if (!info_bust.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm /体重" + info_weight.getText().toString() + "kg";
                                    }
                                    if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                        inputString = "身高" + info_height.getText().toString() + "cm / 体重" + info_weight.getText().toString() + "kg";
                                    }
                                    if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("") && !info_bust.getText().toString().equals("")) {
                                        inputString = "胸围" + info_bust.getText().toString() + "cm / 身高" + info_height.getText().toString() + "cm / 体重" + info_weight.getText().toString() + "kg";
                                    }
                                }
                                // Closes only after the range checks pass. A rejected height or
                                // weight keeps the dialog open with the fields intact.
                                dialog.dismiss();
                            }
                        }
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        };
        // One listener serves both buttons and switches on the view id.
        myTextView.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private ExpandableListView el_xiangmuxinxi;
    private ChuangJianMuBanXiangQingCGBean.DatasBean.SchemeBean schemeBean;

}

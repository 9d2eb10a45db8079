/*
 * Collects one self-added medication from five rows on the screen and posts it to the server. Drug
 * name, dose and manufacturer come back from child screens through onActivityResult under request
 * codes 100, 200 and 300. Unit and administration mode are picked in a bottom wheel popup that
 * reuses one layout, filled with either UNITS or MODES. The TextViews themselves hold the form
 * state: the submit branch of onClick reads their text, treats the placeholder strings as unset,
 * and passes the rest to saveDrug, whose success reply closes the screen. ButterKnife.bind must
 * run before initId, because initId uses the bound rows.
 */
package com.rennevex.knxmember.member_fragment.member_healthy.medication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_train.monitor_heartrate.WheelView;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the five rows and the submit button; onClick dispatches
 * on the view id.
 */
public class SelfAdministeredDrugsActivity extends Activity implements View.OnClickListener{

    @BindView(R.id.tv_drug_name)
    TextView tv_drug_name;
    @BindView(R.id.relative_drug_name)
    RelativeLayout relative_drug_name;

    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.relative_company)
    RelativeLayout relative_company;

    @BindView(R.id.tv_mode)
    TextView tv_mode;
    @BindView(R.id.relative_mode)
    RelativeLayout relative_mode;

    @BindView(R.id.tv_dose)
    TextView tv_dose;
    @BindView(R.id.relative_dose)
    RelativeLayout relative_dose;

    @BindView(R.id.tv_manufactor)
    TextView tv_manufactor;
    @BindView(R.id.relative_manufactor)
    RelativeLayout relative_manufactor;
    @BindView(R.id.root_view)
    LinearLayout root_view;
    @BindView(R.id.add_administered_drug_name)
    Button add_administered_drug_name;

    /**
     * Holds the last item reported by the mode wheel; it is copied into tv_mode only on confirm
     * and only when non-empty, and it keeps its value between popup openings.
     */
    private String xuanzefuyaofangshi="";//选择的服药方式
    /**
     * Choices for the administration-mode wheel; the chosen text itself, not its index, is sent as
     * the administration parameter.
     */
    private String [] MODES = new String[] { "口服", "口含", "注射", "外敷", "吸入", "滴眼",
            "滴耳", "滴鼻"};
    /**
     * Last item reported by the unit wheel, used the same way as xuanzefuyaofangshi but for
     * tv_company.
     */
    private String companyString="";
    /**
     * Choices for the unit wheel; the selected text is sent as the units parameter.
     */
    private String []UNITS = new String[] { "片", "滴", "粒", "颗", "支", "袋", "瓶"};
    /**
     * Value passed in under the "drug_name" extra; null when the extra is absent, in which case
     * the row keeps its layout text.
     */
    private String drug_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(SelfAdministeredDrugsActivity.this, true, R.color.new_title_color);
        setContentView(R.layout.activity_self_administered_drugs);
        // Binding must follow setContentView, because the lookup searches the window's decor view,
        // which holds these views only once the layout is set.
        ButterKnife.bind(this);
        drug_name = getIntent().getStringExtra("drug_name");

        if (drug_name!=null){
            tv_drug_name.setText(drug_name);
            tv_drug_name.setTextColor(Color.parseColor("#717171"));
        }
        initId();
    }

    /**
     * Wires the back arrow to finish and routes the five rows and the submit button to this
     * activity's onClick.
     */
    private void initId() {
        findViewById(R.id.activity_workrest_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relative_drug_name.setOnClickListener(this);
        relative_company.setOnClickListener(this);
        relative_mode.setOnClickListener(this);
        relative_dose.setOnClickListener(this);
        relative_manufactor.setOnClickListener(this);
        add_administered_drug_name.setOnClickListener(this);
    }

    /**
     * Posts the five values as form parameters to the save-drug path from Urls. The body becomes a
     * String in parseNetworkResponse, and onResponse parses it as JSON. Empty drug_spec or firm_id
     * values are still sent, as empty parameters.
     */
    private void saveDrug(String drug_name,String units,String administration,String drug_spec,String firm_id) {
        OkHttpUtils.post().url(Urls.HOST + Urls.getUsersaveDrug(SelfAdministeredDrugsActivity.this))
                .addParams("drug_name",drug_name)
                .addParams("units",units)
                .addParams("administration",administration)
                .addParams("drug_spec",drug_spec)
                .addParams("firm_id",firm_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                // An OkHttp body can be read only once, so the String is produced here and
                // onResponse receives it as an Object.
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SelfAdministeredDrugsActivity.this,"网络请求异常",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                String s = response.toString();
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    // optInt returns 0 when "code" is missing, so a reply without a code field
                    // counts as success and closes the screen.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code==0){
                        Toast.makeText(SelfAdministeredDrugsActivity.this,msg,Toast.LENGTH_SHORT).show();
                        // Closing only on code 0 keeps the form filled in after a refusal, so the
                        // user can correct it and resubmit.
                        SelfAdministeredDrugsActivity.this.finish();
                    } else {
                        Toast.makeText(SelfAdministeredDrugsActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // Malformed JSON shows the user nothing; the screen stays open and only the
                    // stack trace is printed.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_drug_name:
                Intent intent=new Intent(SelfAdministeredDrugsActivity.this,DrugNameActivity.class);
                // Passes the current name to DrugNameActivity only when the row holds a real
                // value, meaning it is neither empty nor the placeholder "去选择".
                if (!tv_drug_name.getText().toString().equals("")&&!"去选择".equals(tv_drug_name.getText().toString())){
                    intent.putExtra("drug_name",tv_drug_name.getText().toString());
                }
                // Request code 100 routes the reply to the drug-name branch of onActivityResult;
                // codes 200 and 300 below pair with dose and manufacturer in the same way.
                startActivityForResult(intent,100);
                break;
            case R.id.relative_company:
                companyPopupWindow();
                break;
            case R.id.relative_mode:
                drugNamePopupWindow();

                break;
            case R.id.relative_dose:
                Intent intent1=new Intent(SelfAdministeredDrugsActivity.this,DrugDoseActivity.class);
                // The dose row is compared only with its placeholder "去填写", so an empty dose left
                // by onActivityResult is still passed as the extra "dose" with value "".
                if (!tv_dose.getText().toString().equals("去填写")){
                    intent1.putExtra("dose",tv_dose.getText().toString());
                }
                startActivityForResult(intent1,200);
                break;
            case R.id.relative_manufactor:
                Intent intent2=new Intent(SelfAdministeredDrugsActivity.this,DrugManufactorActivity.class);
                if (!tv_manufactor.getText().toString().equals("")&&!"去填写".equals(tv_manufactor.getText().toString())){
                    intent2.putExtra("manufactor",tv_manufactor.getText().toString());
                }
                startActivityForResult(intent2,300);
                break;
            case R.id.add_administered_drug_name:
                String drug_spec = "";
                String firm_id = "";
                // Validation stops at the first unset required row, checking name, then unit, then
                // mode against "去选择". Dose and manufacturer are optional.
                if ("去选择".equals(tv_drug_name.getText().toString())){
                    Toast.makeText(SelfAdministeredDrugsActivity.this,"药品名称未填写",Toast.LENGTH_SHORT).show();
                } else if ("去选择".equals(tv_company.getText().toString())){
                    Toast.makeText(SelfAdministeredDrugsActivity.this,"单位未填写",Toast.LENGTH_SHORT).show();
                } else if ("去选择".equals(tv_mode.getText().toString())){
                    Toast.makeText(SelfAdministeredDrugsActivity.this,"用药方式未填写",Toast.LENGTH_SHORT).show();
                }
                else{
                    // The optional rows turn their placeholder "去填写" into ""; a row emptied by
                    // onActivityResult also yields "", so both cases send the same value.
                    if (tv_manufactor.getText().toString().equals("去填写")){
                        firm_id = "";
                    } else {
                        // firm_id carries whatever text the manufacturer row shows.
                        firm_id = tv_manufactor.getText().toString();
                    }

                    if (tv_dose.getText().toString().equals("去填写")){
                        drug_spec = "";
                    }else{
                        drug_spec=tv_dose.getText().toString() ;
                    }
                    // tv_company's text is sent as the units parameter and tv_mode's as the
                    // administration parameter.
                    saveDrug(tv_drug_name.getText().toString(),tv_company.getText().toString(),tv_mode.getText().toString(),drug_spec,firm_id);

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==100){
            // For the drug name, a missing or empty "name" keeps the previous text, so this branch
            // can never clear the name row.
            if (data!=null&&data.getStringExtra("name")!=null&&!"".equals(data.getStringExtra("name"))){
                tv_drug_name.setText(data.getStringExtra("name"));
            }

        } else if (requestCode==200){
            if (data!=null){
                // Dose and manufacturer behave differently: a missing or empty "name" clears the
                // row to "", which the submit branch then sends as an empty value.
                if (data.getStringExtra("name")!=null&&!"".equals(data.getStringExtra("name"))){
                    tv_dose.setText(data.getStringExtra("name"));
                } else {
                    tv_dose.setText("");
                }
            }

        } else if (requestCode==300){
            if (data!=null){
                if (data.getStringExtra("name")!=null&&!"".equals(data.getStringExtra("name"))){
                    tv_manufactor.setText(data.getStringExtra("name"));
                } else {
                    tv_manufactor.setText("");
                }
            }

        }
    }
    //显示popwindow方法
    private void drugNamePopupWindow() {
        //设置contentView
        View contentView = getLayoutInflater().inflate(R.layout.dialog_add_drug_mode, null);
        // Fills the wheel with MODES; this popup edits tv_mode.
        final WheelView wheelView= (WheelView) contentView.findViewById(R.id.wheelview_fangshi);
        wheelView.setItems(Arrays.asList(MODES));
        String cache=tv_mode.getText().toString().trim();
        // Preselects the row's current value so reopening starts on it; empty or placeholder text
        // leaves the wheel at its default item.
        if (cache!=null&&!"".equals(cache)&&!"去选择".equals(cache)){
            wheelView.setSelectedItem(cache);
        }
        // The listener only records the item, and nothing reaches tv_mode until the confirm button
        // is tapped.
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                xuanzefuyaofangshi=item;
            }
        });
        TextView quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView queding = (TextView) contentView.findViewById(R.id.tv_queding);
        // Making the popup focusable and giving it a background drawable lets an outside touch or
        // the back key dismiss it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // Shown full width at the bottom edge of root_view, with its height wrapping the wheel.
        popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside taps and the back key, which bypass
                // both buttons.
                lighton();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lighton();
                popupWindow.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lighton();
                popupWindow.dismiss();
                // If the field is still empty because the wheel has reported nothing yet,
                // confirming leaves the row unchanged.
                if (!"".equals(xuanzefuyaofangshi)){
                    tv_mode.setText(xuanzefuyaofangshi);
                }
            }
        });
    }
    /**
     * Follows the same flow as the mode popup but lists UNITS, records the choice in companyString
     * and writes it to tv_company on confirm.
     */
    private void companyPopupWindow() {
        //设置contentView
        View contentView = getLayoutInflater().inflate(R.layout.dialog_add_drug_mode, null);
        final WheelView wheelView= (WheelView) contentView.findViewById(R.id.wheelview_fangshi);
        wheelView.setItems(Arrays.asList(UNITS));
        String cache=tv_company.getText().toString().trim();
        if (cache!=null&&!"".equals(cache)&&!"去选择".equals(cache)){
            wheelView.setSelectedItem(cache);
        }
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                companyString=item;
            }
        });
        TextView quxiao = (TextView) contentView.findViewById(R.id.tv_quxiao);
        TextView queding = (TextView) contentView.findViewById(R.id.tv_queding);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lighton();
            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lighton();
                popupWindow.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lighton();
                popupWindow.dismiss();
                if (!"".equals(companyString)){
                    tv_company.setText(companyString);
                }
            }
        });
    }
    // 恢复屏幕透明
    private void lighton() {
        // Sets the window alpha to 1, fully opaque. The buttons call this and then dismiss, which
        // fires onDismiss, so it runs twice per button tap with the same result.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }
}

/*
 * Shows a family member's name, sex, birth date and phone entry taken from intent extras, and lets
 * the user change them. Sex and birth date are edited in place through a bottom dialog and a date
 * picker. Each accepted choice immediately posts the current set of values to the family-modify
 * endpoint through saveDatas. Name and phone open separate activities with request codes 1 and 2,
 * and onActivityResult copies the returned values into the labels without posting. The labels are
 * the shared state: saveDatas and the launch intents read the displayed text and map "男"/"女" back
 * to the codes "1"/"2".
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DatePickerDialog;
import com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy.mypicker.DateUtil;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEditInformationActivity extends Activity {
    private RelativeLayout rl_add_member_phone, rl_return, rl_add_member_name, rl_add_member_sex, rl_add_member_birth;
    private TextView tv_phonenumber, tv_phonename, tv_phonesex, tv_phonebirth;
    /**
     * Raw extras from the launching intent. Sex uses "1" for male and "2" for female, and defaults
     * is expected as "1" or "0"; member_id and urgen_name go unchanged into every save request.
     */
    private String name , sex , birth , member_id , defaults , urgen_name;
    private RelativeLayout root_View;
    /**
     * Set true only when defaults is exactly "1". Any other value, including a missing extra,
     * leaves it false, so saves then send default_ecg "0".
     */
    private boolean is_default;
    /**
     * Holds the latest picker dialog; each birth-row click replaces it with a newly built one.
     */
    private Dialog dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_new_edit_information);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");
        birth = intent.getStringExtra("birth");
        member_id = intent.getStringExtra("member_id");
        urgen_name = intent.getStringExtra("urgen_name");
        defaults = intent.getStringExtra("default_ecg");
        if ("1".equals(defaults)) {
            is_default = true;
        } else if ("0".equals(defaults)) {
            is_default = false;
        }
        initView();
    }

    private void initView(){
        rl_add_member_phone = (RelativeLayout) findViewById(R.id.rl_add_member_phone);
        rl_add_member_name = (RelativeLayout) findViewById(R.id.rl_add_member_name);
        rl_add_member_sex = (RelativeLayout) findViewById(R.id.rl_add_member_sex);
        rl_add_member_birth = (RelativeLayout) findViewById(R.id.rl_add_member_birth);
        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        tv_phonename = (TextView) findViewById(R.id.tv_phonename);
        tv_phonesex = (TextView) findViewById(R.id.tv_phonesex);
        tv_phonebirth = (TextView) findViewById(R.id.tv_phonebirth);

        // A label keeps its layout text when the matching extra is null or empty. The click
        // handlers later compare against the placeholder "请填写" (please fill in) to decide whether
        // data exists.
        if (name != null && !"".equals(name)) {
            tv_phonename.setText(name);
        }
        if (sex != null && !"".equals(sex)) {
            // Sex code "1" shows "男" (male) and "2" shows "女" (female). Any other non-empty code
            // shows "未知" (unknown), which saveDatas later sends as an empty sex.
            if ("1".equals(sex)) {
                tv_phonesex.setText("男");
            } else if ("2".equals(sex)) {
                tv_phonesex.setText("女");
            } else {
                tv_phonesex.setText("未知");
            }
        }
        if (birth != null && !"".equals(birth)) {
            tv_phonebirth.setText(birth);
        }

        // The phone row displays urgen_name, and a number returned from the phone screen replaces
        // only this label.
        if (urgen_name != null && !"".equals(urgen_name)) {
            tv_phonenumber.setText(urgen_name);
        }
        rl_return = (RelativeLayout) findViewById(R.id.rl_return);
        root_View = (RelativeLayout) findViewById(R.id.root_View);
        initListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The caller gets RESULT_OK on back as well as from the return
            // button. The default key handling still runs afterwards.
            setResult(RESULT_OK);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initListener() {
        rl_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        rl_add_member_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewEditInformationActivity.this, AddMemberPhoneNumberActivity.class);
                // While the name label still shows the placeholder, the intent carries no extras
                // and no is_xiugai flag, so the next screen has nothing to prefill. Otherwise the
                // labels are turned back into request values, with the sex label mapped to "1",
                // "2" or "0".
                if (!"请填写".equals(tv_phonename.getText().toString().trim())) {
                    intent.putExtra("name", tv_phonename.getText().toString().trim());
                    if ("男".equals(tv_phonesex.getText().toString().trim())) {
                        intent.putExtra("sex", "1");
                    } else if ("女".equals(tv_phonesex.getText().toString().trim())) {
                        intent.putExtra("sex", "2");
                    } else {
                        intent.putExtra("sex", "0");
                    }
                    intent.putExtra("birthday", tv_phonebirth.getText().toString().trim());
                    intent.putExtra("defaults", defaults);
                    intent.putExtra("member_id", member_id);
                    // A placeholder phone label falls back to the original urgen_name extra. A
                    // real label is sent with all spaces removed, so "12 34 56" becomes "123456".
                    if (tv_phonenumber.getText().toString().equals("请填写")) {
                        intent.putExtra("urgen_name", urgen_name);
                    } else {
                        String s = tv_phonenumber.getText().toString().trim().replace(" ", "");
                        intent.putExtra("urgen_name", s);
                    }

                    intent.putExtra("is_xiugai", true);
                }
                // Request code 1 is matched in onActivityResult to read "phone_number".
                startActivityForResult(intent, 1);
            }
        });

        rl_add_member_name.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewEditInformationActivity.this,AddMemberPhoneNameActivity.class);
                if(!"请填写".equals(tv_phonename.getText().toString().trim())){
                    intent.putExtra("name", tv_phonename.getText().toString().trim());
                    if ("男".equals(tv_phonesex.getText().toString().trim())) {
                        intent.putExtra("sex", "1");
                    } else if ("女".equals(tv_phonesex.getText().toString().trim())) {
                        intent.putExtra("sex", "2");
                    } else {
                        intent.putExtra("sex", "0");
                    }
                    intent.putExtra("birthday",tv_phonebirth.getText().toString().trim());
                    intent.putExtra("defaults",defaults);
                    intent.putExtra("member_id",member_id);
                    // Unlike the phone row, this always passes the original urgen_name extra, not
                    // the displayed phone label.
                    intent.putExtra("urgen_name",urgen_name);
                    intent.putExtra("is_xiugai",true);
                }
                // Request code 2 is matched in onActivityResult to read "phone_name".
                startActivityForResult(intent,2);
            }
        });

        rl_add_member_sex.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSex(tv_phonesex.getText().toString().trim());
            }
        });

        rl_add_member_birth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes too soon after the previous one is ignored, so the picker is
                // not opened twice.
                if (!OnClickUtils.isNotFastClick()) {
                    return;
                }
                // An empty label starts the picker at a fixed default date. Otherwise DateUtil
                // splits the shown yyyy-MM-dd text into year, month and day.
                if("".equals(tv_phonebirth.getText().toString().trim())){
                    showDateDialog(DateUtil.getDateForString("1970-01-01"));
                }else{
                    showDateDialog(DateUtil.getDateForString(tv_phonebirth.getText().toString().trim()));
                }
            }
        });
    }

    /**
     * Builds a picker that starts at the given year, month and day, each passed to the builder as
     * one less than the list value. Its upper bound is today and its lower bound is fixed. The
     * listener checks the chosen date before it changes the label or sends a save.
     */
    private void showDateDialog(List<Integer> date) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog.Builder builder = new DatePickerDialog.Builder(this);
        builder.setOnDateSelectedListener(new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                // Today is formatted as yyyy-MM-dd and parsed back, so both calendars hold
                // midnight and compare by day only.
                Date d = new Date();
                SimpleDateFormat sformat1 = new SimpleDateFormat("yyyy-MM-dd");
                String now = sformat1.format(d);
                try {
                    Calendar bef = Calendar.getInstance();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date beforeDate = format.parse(now);
                    bef.setTime(beforeDate);

                    Calendar afte = Calendar.getInstance();
                    // A month or day under 10 gets a leading zero, so month 3 and day 12 give
                    // "-03-12". This matches the format of now, which the equality check below
                    // needs.
                    Date afterDate = format.parse(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1])
                            + "-" + (date[2] > 9 ? date[2] : "0" + date[2]));
                    afte.setTime(afterDate);

                    // Today is accepted directly. A later date shows "选择的日期有误！" (the selected date
                    // is wrong) and changes nothing. Any earlier date is written and saved with
                    // the same padded string.
                    if (now.equals(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1])
                            + "-" + (date[2] > 9 ? date[2] : "0" + date[2]))) {
                        tv_phonebirth.setText(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1])
                                + "-" + (date[2] > 9 ? date[2] : "0" + date[2]));
                        saveDatas();
                    } else if (bef.before(afte)) {
                        Toast.makeText(NewEditInformationActivity.this, "选择的日期有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        tv_phonebirth.setText(date[0] + "-" + (date[1] > 9 ? date[1] : "0" + date[1])
                                + "-" + (date[2] > 9 ? date[2] : "0" + date[2]));
                        saveDatas();
                    }

                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        }).setSelectYear(date.get(0) - 1).setSelectMonth(date.get(1) - 1)
                .setSelectDay(date.get(2) - 1);

        builder.setMaxYear(cal.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so one is added to give the 1-based month used for the
        // upper bound.
        builder.setMaxMonth(cal.get(Calendar.MONTH) + 1);
        builder.setMaxDay(cal.get(Calendar.DAY_OF_MONTH));
        // The lower bound is fixed and does not depend on the current date.
        builder.setMinYear(1900);
        builder.setMinMonth(2);
        builder.setMinDay(23);

        dateDialog = builder.create();
        dateDialog.show();
    }

    //性别选择
    private void setSex(String sex) {
        View v = LayoutInflater.from(this).inflate(R.layout.set_sex_view,null);
        final RelativeLayout rl_nan = (RelativeLayout) v.findViewById(R.id.rl_nan);
        final RelativeLayout rl_nv = (RelativeLayout) v.findViewById(R.id.rl_nv);
        final CheckBox cb_nan = (CheckBox) v.findViewById(R.id.cb_nan);
        final CheckBox cb_nv = (CheckBox) v.findViewById(R.id.cb_nv);
        TextView cancelButton = (TextView) v.findViewById(R.id.share_cancel_btn);

        if(sex.equals("男")){
            cb_nan.setChecked(true);
            cb_nv.setChecked(false);
        }else if(sex.equals("女")){
            cb_nan.setChecked(false);
            cb_nv.setChecked(true);
        }else{
            cb_nan.setChecked(false);
            cb_nv.setChecked(false);
        }

        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(v);
        dialog.show();
        OnClickListener onClickListener1 = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing either row updates the label and saves at once, even when the choice
                // equals the current value. Every click, cancel included, ends by dismissing the
                // dialog.
                switch (v.getId()) {
                    case R.id.rl_nan:
                        cb_nv.setChecked(false);
                        cb_nan.setChecked(true);
                        tv_phonesex.setText("男");
                        saveDatas();
                        break;
                    case R.id.rl_nv:
                        cb_nv.setChecked(true);
                        cb_nan.setChecked(false);
                        tv_phonesex.setText("女");
                        saveDatas();
                        break;
                    case R.id.share_cancel_btn:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        rl_nan.setOnClickListener(onClickListener1);
        rl_nv.setOnClickListener(onClickListener1);
        cancelButton.setOnClickListener(onClickListener1);

        // After show(), the decor padding is cleared and the window is stretched to full width
        // with bottom gravity, so the dialog sits along the lower screen edge.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    /**
     * Posts name, sex, birthday, default flag, member id and phone, built from the current labels
     * and fields. It runs after each accepted sex or birth change, not after name or phone
     * results.
     */
    private void saveDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("name", tv_phonename.getText().toString().trim());
        String s = tv_phonesex.getText().toString().trim();
        // Sex stays empty for any label other than "男" or "女", such as "未知".
        String sex = "";
        if ("男".equals(s)) {
            sex = "1";
        } else if ("女".equals(s)) {
            sex = "2";
        }
        params.put("sex", sex);
        params.put("birthday", tv_phonebirth.getText().toString().trim());
        if (is_default) {
            params.put("default_ecg", "1");
        } else {
            params.put("default_ecg", "0");
        }
        params.put("member_id", member_id);
        // urgen_phone is the urgen_name field from the launching intent. A number changed through
        // the phone screen only updates tv_phonenumber and is not read here.
        params.put("urgen_phone", urgen_name);
        OkHttpUtils
                .post()
                .url(Urls.HOST + Urls.getFamily_Modify(this))
                .params(params)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once as a string and handed to onResponse as its
                        // response object.
                        return response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request only shows a retry message. The labels keep the new
                        // values even though the server did not store them.
                        Toast.makeText(NewEditInformationActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        String string = response.toString();
                        try {
                            JSONObject object = new JSONObject(string);
                            // optInt returns 0 when "code" is missing or not a number, so such a
                            // reply is reported as success.
                            int code = object.optInt("code");
                            // Code 0 means success. Any other code shows the server's msg. A body
                            // that is not JSON shows the network error message.
                            if (code == 0) {
                                Toast.makeText(NewEditInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NewEditInformationActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException E) {
                            Toast.makeText(NewEditInformationActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing extra leaves the label as it is, and none of these results
        // triggers a save.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone_number");
            if (phone != null) {
                tv_phonenumber.setText(phone);
            }
        } else if (requestCode == 2 & resultCode == RESULT_OK) {
            String phono_name = data.getStringExtra("phone_name");
            if (phono_name != null) {
                tv_phonename.setText(phono_name);
            }
        } else if (requestCode == 3 & resultCode == RESULT_OK) {
            String phonesex = data.getStringExtra("phonesex");
            if (phonesex != null) {
                tv_phonesex.setText(phonesex);
            }
        } else if (requestCode == 4 & resultCode == RESULT_OK) {
            String phonebirth = data.getStringExtra("phonebirth");
            if (phonebirth != null) {
                tv_phonebirth.setText(phonebirth);
            }
        }
    }

}

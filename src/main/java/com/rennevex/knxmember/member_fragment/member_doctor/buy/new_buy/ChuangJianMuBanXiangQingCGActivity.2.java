package com.rennevex.knxmember.member_fragment.member_doctor.buy.new_buy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.bean.ChuangJianMuBanXiangQingCGBean;
import com.rennevex.knxmember.bean.SumPrice;
import com.rennevex.knxmember.widget.MyTextView;
import com.google.gson.Gson;

/**
 * Screen for one template's details. The fields below are collected here and passed as extras to
 * ConfirmorderActivity when the shipping dialog is confirmed.
 */
public class ChuangJianMuBanXiangQingCGActivity extends Activity {

    private TextView tv_price_text_amount;   /*图文咨询数量*/
    private TextView tv_price_voice_amount;   /*语音通话数量*/
    private TextView tv_price_video_amount;   /*视频服务数量*/
    private TextView tv_price_ecg_amount;     /*心电咨询数量*/
    private TextView tv_price_assess_amount;  /*康复评估数量*/
    /**
     * Forwarded unchanged as the "is_device" extra; starts as "0".
     */
    private String is_device="0";
    /**
     * Stays "" unless a size is confirmed in the size section, so without that section the
     * previous value, or "", is sent.
     */
    private String device_size = "";
    private String send = "";
    private String doctor = "";
    private String modelTag = "0";
    private String inputString = "";
    private String hospital_name;
    private String doctorName;
    private String image;
    private String template_id;
    private ChuangJianMuBanXiangQingCGBean.DatasBean.TemplateBean templateBean;
    private SumPrice sumPrice;

    // Size / shipping dialog; the size section is only shown when num == 1
    private void Info(final int num) {
        final RadioButton info_s, info_m, info_l, info_xl, info_xxl, info_other;
        final RadioButton info_yes, info_no;
        LinearLayout info_xwh;
        EditText info_bust, info_height, info_weight;
        final LinearLayout layout;
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.info, null);
        RelativeLayout info_size_table = (RelativeLayout) view.findViewById(R.id.info_size_table);
        info_s = (RadioButton) view.findViewById(R.id.info_s);
        info_m = (RadioButton) view.findViewById(R.id.info_m);
        info_l = (RadioButton) view.findViewById(R.id.info_l);
        info_xl = (RadioButton) view.findViewById(R.id.info_xl);
        info_xxl = (RadioButton) view.findViewById(R.id.info_xxl);
        info_other = (RadioButton) view.findViewById(R.id.info_other);
        info_yes = (RadioButton) view.findViewById(R.id.info_yes);
        info_no = (RadioButton) view.findViewById(R.id.info_no);
        layout = (LinearLayout) view.findViewById(R.id.chima);
        info_xwh = (LinearLayout) view.findViewById(R.id.info_xwh);
        info_bust = (EditText) view.findViewById(R.id.info_bust);
        info_height = (EditText) view.findViewById(R.id.info_height);
        info_weight = (EditText) view.findViewById(R.id.info_weight);
        // Visibility alone decides whether a size is required: the confirm handler checks the same
        // num, not the visibility.
        if (num == 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        Button info_ok = (Button) view.findViewById(R.id.info_ok);
        Button info_cancle = (Button) view.findViewById(R.id.info_cancle);
        // The dialog is created and shown before the listeners and window params below are set.
        // Those only take effect for clicks and layout after this point.
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        // One listener serves every button in the dialog and tells them apart by view id. A view
        // with an id not listed here does nothing when clicked.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.info_ok: {
                        // With the size section shown, both a size and a shipping choice are
                        // required. Each missing one shows a toast and the dialog stays open.
                        if (num == 1) {
                            if (!info_s.isChecked() && !info_m.isChecked() && !info_l.isChecked() && !info_xl.isChecked() && !info_xxl.isChecked() && !info_other.isChecked()) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "尺码未选", Toast.LENGTH_SHORT).show();
                            } else if (!info_yes.isChecked() && !info_no.isChecked()) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "发货情况未选", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only one size can be checked, because the size click handlers
                                // below uncheck the others, so the first match wins.
                                if (info_s.isChecked()) {
                                    device_size = "S";
                                } else if (info_m.isChecked()) {
                                    device_size = "M";
                                } else if (info_l.isChecked()) {
                                    device_size = "L";
                                } else if (info_xl.isChecked()) {
                                    device_size = "XL";
                                } else if (info_xxl.isChecked()) {
                                    device_size = "XXL";
                                } else if (info_other.isChecked()) {
                                    // "Other" needs a bust value or both height and weight. The
                                    // return leaves the dialog open with nothing sent.
                                    if (info_bust.getText().toString().equals("") && (info_height.getText().toString().equals("") || info_weight.getText().toString()
                                            .equals(""))) {
                                        Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "请填写你的胸围或身高体重！", Toast.LENGTH_SHORT).show();
                                        return;
                                    } else if (!info_bust.getText().toString().equals("") && !info_height.getText().toString()
                                            .equals("") && !info_weight.getText().toString().equals("")) {
                                        device_size = "胸围：" + info_bust.getText().toString() + "cm，身高：" + info_height.getText().toString() + "cm，体重：" + info_weight
                                                .getText().toString() + "kg";
                                    } else if (!info_bust.getText().toString().equals("")) {
                                        device_size = "胸围：" + info_bust.getText().toString() + "cm";
                                    } else if (!info_height.getText().toString().equals("") && !info_weight.getText().toString().equals("")) {
                                        device_size = "身高：" + info_height.getText().toString() + "cm，体重：" + info_weight.getText().toString() + "kg";
                                    }
                                }
                                // Shipping is free text sent as is. info_yes means the device has
                                // already been collected, info_no that it is still to be shipped.
                                if (info_yes.isChecked()) {
                                    send = "设备已取，不用发货";
                                } else if (info_no.isChecked()) {
                                    send = "设备未取，待发货";
                                }
                                Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, ConfirmorderActivity.class);
                                intent.putExtra("subject", templateBean.getSubject());
                                intent.putExtra("objective", templateBean.getObjective());
                                intent.putExtra("disease_name", templateBean.getDisease_name());
                                intent.putExtra("amount", templateBean.getAmount());
                                // SumPrice travels as a Gson JSON string, so the receiving screen
                                // must read it back with the same structure.
                                intent.putExtra("services", new Gson().toJson(sumPrice));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("image", image);
                                intent.putExtra("is_device", is_device);
                                intent.putExtra("device_size", device_size);
                                intent.putExtra("send", send);
                                intent.putExtra("doctor", doctor);
                                intent.putExtra("modelTag", modelTag);
                                intent.putExtra("inputString", inputString);
                                // Validity is sent as display text, e.g. getDays() of 30 gives
                                // "30天".
                                intent.putExtra("shixiao", templateBean.getDays() + "天");
                                intent.putExtra("doctorName", doctorName);
                                intent.putExtra("hospital_name", hospital_name);
                                startActivity(intent);
                            }

                        } else {
                            // Without the size section only the shipping choice is checked, and
                            // device_size is sent as it already stands.
                            if (!info_yes.isChecked() && !info_no.isChecked()) {
                                Toast.makeText(ChuangJianMuBanXiangQingCGActivity.this, "发货情况未选", Toast.LENGTH_SHORT).show();
                            } else {
                                if (info_yes.isChecked()) {
                                    send = "设备已取，不用发货";
                                } else if (info_no.isChecked()) {
                                    send = "设备未取，待发货";
                                }
                                Intent intent = new Intent(ChuangJianMuBanXiangQingCGActivity.this, ConfirmorderActivity.class);
                                intent.putExtra("subject", templateBean.getSubject());
                                intent.putExtra("objective", templateBean.getObjective());
                                intent.putExtra("disease_name", templateBean.getDisease_name());
                                intent.putExtra("amount", templateBean.getAmount());
                                intent.putExtra("services", new Gson().toJson(sumPrice));
                                intent.putExtra("template_id", template_id);
                                intent.putExtra("image", image);
                                intent.putExtra("is_device", is_device);
                                intent.putExtra("device_size", device_size);
                                intent.putExtra("send", send);
                                intent.putExtra("doctor", doctor);
                                intent.putExtra("modelTag", modelTag);
                                intent.putExtra("inputString", inputString);
                                intent.putExtra("shixiao", templateBean.getDays() + "天");
                                intent.putExtra("doctorName", doctorName);
                                intent.putExtra("hospital_name", hospital_name);
                                startActivity(intent);
                            }
                        }

                    }
                    break;
                    case R.id.info_cancle: {
                        dialog.dismiss();
                    }
                    break;
                    // Each size handler checks its own button, unchecks the other five by hand and
                    // sets colours: white for the selected one, #474747 for the rest. A new size
                    // button must be added to every one of these cases and to the validation
                    // above.
                    case R.id.info_s: {
                        // Choosing a fixed size clears inputString and hides the info_xwh block.
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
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
                    }
                    break;
                    case R.id.info_m: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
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
                    }
                    break;
                    case R.id.info_l: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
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
                    }
                    break;
                    case R.id.info_xl: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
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
                    }
                    break;
                    case R.id.info_xxl: {
                        inputString = "";
                        info_xwh.setVisibility(View.GONE);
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
                    }
                    break;
                    // Only "other" calls inputsizeTable, and it does so before the checked states
                    // are updated.
                    case R.id.info_other: {
                        inputString = "";
                        inputsizeTable(info_s, info_m, info_l, info_xl, info_xxl, info_other);
                        info_other.setChecked(true);
                        info_other.setTextColor(Color.parseColor("#ffffff"));
                        info_s.setChecked(false);
                        info_s.setTextColor(Color.parseColor("#474747"));
                        info_m.setChecked(false);
                        info_m.setTextColor(Color.parseColor("#474747"));
                        info_l.setChecked(false);
                        info_l.setTextColor(Color.parseColor("#474747"));
                        info_xl.setChecked(false);
                        info_xl.setTextColor(Color.parseColor("#474747"));
                        info_xxl.setChecked(false);
                        info_xxl.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_yes: {
                        // Yes and no are kept exclusive by hand in the same way as the sizes.
                        info_yes.setChecked(true);
                        info_yes.setTextColor(Color.parseColor("#ffffff"));
                        info_no.setChecked(false);
                        info_no.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_no: {
                        info_no.setChecked(true);
                        info_no.setTextColor(Color.parseColor("#ffffff"));
                        info_yes.setChecked(false);
                        info_yes.setTextColor(Color.parseColor("#474747"));
                    }
                    break;
                    case R.id.info_size_table: {
                        sizeTable();
                    }
                    break;
                }
            }
        };
        info_cancle.setOnClickListener(onClickListener);
        info_ok.setOnClickListener(onClickListener);
        info_s.setOnClickListener(onClickListener);
        info_m.setOnClickListener(onClickListener);
        info_l.setOnClickListener(onClickListener);
        info_xl.setOnClickListener(onClickListener);
        info_xxl.setOnClickListener(onClickListener);
        info_other.setOnClickListener(onClickListener);
        info_yes.setOnClickListener(onClickListener);
        info_no.setOnClickListener(onClickListener);
        info_size_table.setOnClickListener(onClickListener);
        // Zero decor padding and MATCH_PARENT width let the sheet span the whole screen width,
        // anchored to the bottom.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK passes success up to this screen's caller and closes it.
        // Result code 2 calls initData again and keeps the screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 1 && resultCode == 2) {
            initData();
        }
    }

    // Quantity dialog; num is the lowest count the minus button allows
    private void buy_type(final int tag, final int num, int week) {

        // tag 1 to 5 picks both the icon and which amount field confirm writes to. Any other tag
        // shows no icon, and confirm only closes the dialog.
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.buy_item, null);
        final MyTextView confirm = (MyTextView) view.findViewById(R.id.tv_confirm);
        MyTextView cancel = (MyTextView) view.findViewById(R.id.tv_cancel);
        ImageView imageVi_ew = (ImageView) view.findViewById(R.id.imageVi_ew);
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final MyTextView num1 = (MyTextView) view.findViewById(R.id.num);
        if (tag == 1) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_img);
        } else if (tag == 2) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_phone);
        } else if (tag == 3) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_move);
        } else if (tag == 4) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_emg);
        } else if (tag == 5) {
            imageVi_ew.setBackgroundResource(R.drawable.icon_member_template_price_bounced_synthesis);
        }
        // week is the starting count shown in the dialog.
        num1.setText(week + "");
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Confirm copies the shown text into the amount field without parsing it.
                    // Cancel discards any +/- changes, because only confirm writes back.
                    case R.id.tv_confirm: {
                        if (tag == 1) {
                            tv_price_text_amount.setText(num1.getText().toString());
                        } else if (tag == 2) {
                            tv_price_voice_amount.setText(num1.getText().toString());
                        } else if (tag == 3) {
                            tv_price_video_amount.setText(num1.getText().toString());
                        } else if (tag == 4) {
                            tv_price_ecg_amount.setText(num1.getText().toString());
                        } else if (tag == 5) {
                            tv_price_assess_amount.setText(num1.getText().toString());
                        }
                        dialog.dismiss();
                    }
                    break;
                    case R.id.tv_cancel: {
                        dialog.dismiss();
                    }
                    break;
                    case R.id.jia: {
                        // The count lives only in num1's text, so it is parsed again on every
                        // click. Plus has no upper limit.
                        int i = Integer.parseInt(num1.getText().toString());
                        i += 1;
                        num1.setText(i + "");
                    }
                    break;
                    case R.id.jian: {
                        // At the lower limit the count stays put and the minus icon switches to
                        // its disabled image. For example, with num 1 and 3 shown, minus gives 2,
                        // then 1, then stays at 1.
                        if (Integer.parseInt(num1.getText().toString()) == num) {
                            jian.setBackgroundResource(R.drawable.icon_buy_nav_jq_not);
                        } else {
                            int i = Integer.parseInt(num1.getText().toString());
                            i -= 1;
                            num1.setText(i + "");
                        }
                    }
                    break;
                }
            }
        };
        cancel.setOnClickListener(onClickListener);
        confirm.setOnClickListener(onClickListener);
        jia.setOnClickListener(onClickListener);
        jian.setOnClickListener(onClickListener);
        // Unlike the shipping sheet, this dialog wraps its content and is centred on screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(params);
    }
}

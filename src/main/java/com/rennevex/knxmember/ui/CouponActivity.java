/*
 * Lets the user type a coupon code and returns it to the calling activity as a "coupon_no" extra
 * with result code 1080. The commit button takes its enabled look and becomes clickable once the
 * text is at least 14 characters long. Clicking it passes a fast-click guard and a network check,
 * then returns the text with every space removed. The return button and the hardware back key send
 * the same result code with an empty "coupon_no", so the caller tells a cancel apart by the empty
 * value.
 */
package com.rennevex.knxmember.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.autolayout.AutoLayoutActivity;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;
import com.rennevex.knxmember.utils.Utils;
import com.rennevex.knxmember.widget.RibbonEditText;

public class CouponActivity extends AutoLayoutActivity {
    private RelativeLayout relativeLayout;
    private RibbonEditText et_coupon;
    private Button btn_commit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this, true, R.color.new_title_color);
        setContentView(R.layout.activity_coupon);
        relativeLayout = findViewById(R.id.activity_address_return);
        et_coupon = (RibbonEditText) findViewById(R.id.et_coupon);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        // Cancel path: an empty string is returned instead of omitting the extra, so the caller
        // still finds "coupon_no" under result code 1080.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("coupon_no", "");
                setResult(1080, intent);
                CouponActivity.this.finish();
            }
        });

        // Focus is requested and the soft keyboard is forced visible so the user can type as soon
        // as the screen opens.
        et_coupon.setFocusable(true);
        et_coupon.setFocusableInTouchMode(true);
        et_coupon.requestFocus();
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Input is capped at 49 characters. Together with the 14-character minimum below, a code
        // of 14 to 49 characters, spaces included, enables the button.
        et_coupon.setFilters(new InputFilter[]{new InputFilter.LengthFilter(49)});
        et_coupon.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button always tracks the current text. For
                // example, 13 characters give the disabled background and no clicks, and typing a
                // 14th switches both. Spaces count toward the length here even though the submit
                // step strips them.
                if (!TextUtils.isEmpty(s) && s.length() >= 14) {
                    btn_commit.setBackgroundResource(R.drawable.bg_yes_coupon);
                    btn_commit.setClickable(true);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.bg_no_coupon);
                    btn_commit.setClickable(false);
                }
            }
        });


        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable(CouponActivity.this)) {
                        // Spaces are stripped both for this empty check and for the returned
                        // value, so "ABCD 1234" comes back as "ABCD1234". Text made only of spaces
                        // returns nothing and the screen stays open.
                        if (!"".equals(et_coupon.getText().toString().replace(" ", ""))) {
                            Intent intent = new Intent();
                            intent.putExtra("coupon_no", et_coupon.getText().toString().replace(" ", ""));
                            setResult(1080, intent);
                            CouponActivity.this.finish();
                        }
                    } else {
                        Toast.makeText(CouponActivity.this, "无法连接到网络", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }


    /**
     * Back sends the same empty result as the return button before finishing, and the event is
     * then still passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("coupon_no", "");
                setResult(1080, intent);
                CouponActivity.this.finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


}

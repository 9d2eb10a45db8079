/*
 * Shows a family member's phone, name, sex and birth date taken from the launching Intent, and
 * lets the user change name, sex and birth date through three picker activities before posting
 * them to the family-modify endpoint. Each picker is started with its own request code, and
 * onActivityResult writes its reply into the matching TextView, so the TextViews, not the string
 * fields, hold what saveDatas sends. A bottom PopupWindow offers making the member the default,
 * which sets is_default and saves, or deleting the member through the delete endpoint. lightoff
 * and lighton dim and restore the window around the popup. Both network calls set RESULT_OK and
 * finish when the response code is 0.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInformationActivity extends Activity {
    private RelativeLayout rl_add_member_phone, rl_add_member_name, rl_add_member_sex, rl_add_member_birth, iv_set_default;
    private TextView tv_phonenumber, tv_phonename, tv_phonesex, tv_phonebirth;
    private Button btn_save;
    private RelativeLayout rl_return;
    private RelativeLayout root_View;
    /**
     * Raw values from the launching Intent. sex is a code string: "1" and "2" are shown as 男 and
     * 女, and any other non-empty value as 未知. After initView only member_id is read again; edits
     * live in the TextViews.
     */
    private String name, sex, birth, phone, member_id;
    /**
     * Starts false and is set from the "is_default" extra, where only "1" makes it true and any
     * other value leaves it false. The popup's set-default action also sets it to true before
     * saving, and saveDatas sends it as default_ecg.
     */
    private boolean is_default = false;
    /**
     * Read from the "is_myself" extra, defaulting to false. It hides the delete option in the
     * popup and, together with is_default, decides whether the row that opens the popup is shown.
     */
    private boolean is_myself;//是否是自己
    /**
     * Created lazily on the first showPopDelete and reused afterwards, so the visibility of the
     * buttons inside it is decided once, from is_default and is_myself at that moment.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setDarkStatusBarText(this,true,R.color.new_title_color);
        setContentView(R.layout.activity_edit_information);
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        sex = intent.getStringExtra("sex");
        birth = intent.getStringExtra("birth");
        phone = intent.getStringExtra("phone");
        member_id = intent.getStringExtra("member_id");
        is_myself = intent.getBooleanExtra("is_myself", false);
        String is_default = intent.getStringExtra("is_default");
        if ("1".equals(is_default)) {
            this.is_default = true;
        } else if ("0".equals(is_default)) {
            this.is_default = false;
        }
        initView();
    }

    private void initView() {
        rl_add_member_phone = (RelativeLayout) findViewById(R.id.rl_add_member_phone);
        rl_add_member_name = (RelativeLayout) findViewById(R.id.rl_add_member_name);
        rl_add_member_sex = (RelativeLayout) findViewById(R.id.rl_add_member_sex);
        rl_add_member_birth = (RelativeLayout) findViewById(R.id.rl_add_member_birth);

        tv_phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        tv_phonename = (TextView) findViewById(R.id.tv_phonename);
        tv_phonesex = (TextView) findViewById(R.id.tv_phonesex);
        tv_phonebirth = (TextView) findViewById(R.id.tv_phonebirth);

        // Empty or missing values keep the layout's default text. The click handlers compare that
        // text with the placeholder "必填项" before passing it on.
        if (name != null && !"".equals(name)) {
            tv_phonename.setText(name);
        }
        if (sex != null && !"".equals(sex)) {
            // Example: sex "2" shows 女, while sex "3" shows 未知, which saveDatas later sends as an
            // empty sex.
            if ("1".equals(sex)){
                tv_phonesex.setText("男");
            }else if ("2".equals(sex)){
                tv_phonesex.setText("女");
            }else{
                tv_phonesex.setText("未知");
            }
        }
        if (birth != null && !"".equals(birth)) {
            tv_phonebirth.setText(birth);
        }
        if (phone != null && !"".equals(phone)) {
            tv_phonenumber.setText(phone);
        }

        btn_save = (Button) findViewById(R.id.btn_save);
        rl_return = (RelativeLayout) findViewById(R.id.rl_return);
        iv_set_default = (RelativeLayout) findViewById(R.id.iv_set_default);

        root_View = (RelativeLayout) findViewById(R.id.root_View);

        if (is_myself && is_default) {
            //如果是本人，并且是默认的就隐藏更多
            iv_set_default.setVisibility(View.GONE);
        } else {
            iv_set_default.setVisibility(View.VISIBLE);
        }

        // Listeners are bound only after every view above is looked up, because they read the
        // TextViews and iv_set_default.
        initListener();
    }

    private void initListener() {
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The phone row never opens a picker; it only shows a toast saying the number cannot be
        // changed.
        rl_add_member_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(EditInformationActivity.this,"不能修改手机号",Toast.LENGTH_SHORT).show();
            }
        });
        rl_add_member_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request codes 2, 3 and 4 pair each picker with the branch in onActivityResult
                // that reads its reply extra, so changing one means changing the other.
                Intent intent = new Intent(EditInformationActivity.this, AddMemberPhoneNameActivity.class);
                // The current text is passed as a starting value unless it is still the
                // placeholder, so the picker starts empty for a field that has not been set.
                if (!"必填项".equals(tv_phonename.getText().toString().trim())) {
                    intent.putExtra("name", tv_phonename.getText().toString().trim());
                }
                startActivityForResult(intent, 2);
            }
        });
        rl_add_member_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditInformationActivity.this, AddMemberPhoneSexActivity.class);
                // Passes the displayed label (男, 女 or 未知), not the numeric code that came in the
                // Intent.
                if (!"必填项".equals(tv_phonesex.getText().toString().trim())) {
                    intent.putExtra("sex", tv_phonesex.getText().toString().trim());
                }
                startActivityForResult(intent, 3);
            }
        });
        rl_add_member_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditInformationActivity.this, AddMemberPhoneBirthActivity.class);
                if (!"必填项".equals(tv_phonebirth.getText().toString().trim())) {
                    intent.putExtra("birth", tv_phonebirth.getText().toString().trim());
                }
                startActivityForResult(intent, 4);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDatas();
            }
        });
        // Dims the window before the popup appears; the popup's dismiss listener restores it.
        iv_set_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightoff();
                showPopDelete();
            }
        });
    }

    //弹出PopupWindow弹窗
    private void showPopDelete() {
        // Everything in this block runs once per activity instance. Later calls reuse the view,
        // the listeners, the animation and the visibility choices made here.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.pop_delete_edit_family_member, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lighton();
                }
            });
            // A background drawable combined with focusable and outside-touchable lets a tap
            // outside the popup, or the back key, dismiss it, which runs lighton through the
            // dismiss listener.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            //动画效果
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1,
                    TranslateAnimation.RELATIVE_TO_SELF, 0);
            // Together with the TranslateAnimation built just above, this makes popupView slide up
            // over 200 ms, accelerating, from one of its own heights lower (Y delta 1 relative to
            // self) to its resting place.
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
            TextView tv_set_default = (TextView) popupView.findViewById(R.id.tv_set_default);
            tv_set_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets default before saving, so saveDatas sends default_ecg "1" along with
                    // the name, sex and birth currently shown.
                    is_default = true;
                    popupWindow.dismiss();
                    lighton();
                    saveDatas();
                }
            });
            TextView tv_delete = (TextView) popupView.findViewById(R.id.tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes at once; the activity finishes later only if the delete
                    // response has code 0.
                    popupWindow.dismiss();
                    delete();
                    lighton();
                }
            });
            popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    lighton();
                }
            });
            if (is_myself) {
                //如果是自己，隐藏删除按钮
                tv_delete.setVisibility(View.GONE);
            } else {
                tv_delete.setVisibility(View.VISIBLE);
            }
            if (is_default) {
                //如果默认，就隐藏设为默认按钮
                tv_set_default.setVisibility(View.GONE);
            } else {
                tv_set_default.setVisibility(View.VISIBLE);
            }
        }
        // If the popup is already showing, it is dismissed first so that showAtLocation opens it
        // fresh and the slide animation plays again.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            lighton();
        }
        // Anchored at the bottom of the root layout, at full width and wrap-content height.
        popupWindow.showAtLocation((View) findViewById(R.id.root_View), Gravity.BOTTOM, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Deletes by member_id. On code 0 the caller gets RESULT_OK; otherwise the server msg is
     * toasted, and an unparsable body shows the network error message.
     */
    private void delete() {
        // member_id, taken straight from the Intent extra, is the only form parameter.
        OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Delete(this))
                .addParams("member_id", member_id)
                .build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                return response.body().string();
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A transport failure only shows a toast; the popup is already closed and the
                // activity stays open.
                Toast.makeText(EditInformationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int i) {
                String res = response.toString();
                try {
                    JSONObject json = new JSONObject(res);
                    int code = json.optInt("code");
                    if (code == 0) {
                        Toast.makeText(EditInformationActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        String msg = json.optString("msg");
                        Toast.makeText(EditInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(EditInformationActivity.this, "网络请求异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the whole window's alpha to 0.3 to dim the screen behind the popup, and lighton sets it
     * back to 1.0. Each writes a fixed value, so calling either one more than once per dismissal
     * gives the same result.
     */
    private void lightoff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lighton() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the modify request from the TextViews rather than the Intent fields, so it includes
     * any edits returned by the pickers.
     */
    private void saveDatas() {
        Map<String, String> params = new HashMap<>();
        params.put("name", tv_phonename.getText().toString().trim());
        String msg = tv_phonesex.getText().toString().trim();
        // Maps labels back to codes: 男 becomes "1", 女 becomes "2", and anything else, such as 未知
        // or the placeholder, becomes an empty string.
        params.put("sex", "男".equals(msg) ? "1" : "女".equals(msg) ? "2" : "");
        // The birthday is sent exactly as displayed, in whatever form the birth picker returned or
        // the Intent supplied.
        params.put("birthday", tv_phonebirth.getText().toString().trim());
        if (is_default) {//修改为默认的
            params.put("default_ecg", "1");
        } else {//不是默认的
            params.put("default_ecg", "0");
        }
        // member_id selects which record the server updates; default_ecg is "1" or "0" from
        // is_default.
        params.put("member_id", member_id);

        PostFormBuilder url = OkHttpUtils.post()
                .url(Urls.HOST + Urls.getFamily_Modify(this));
        url.params(params).build().execute(new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int i) throws Exception {
                String string = response.body().string();
                return string;
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(EditInformationActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int i) {
                String res = response.toString();
                try {
                    JSONObject json = new JSONObject(res);
                    // optInt returns 0 when "code" is missing or not a number, so a JSON object
                    // without a code is treated as success.
                    int code = json.optInt("code");
                    if (code == 0) {
                        Toast.makeText(EditInformationActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        String msg = json.optString("msg");
                        Toast.makeText(EditInformationActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when the body is not a JSON object, for example an HTML error page.
                    Toast.makeText(EditInformationActivity.this, "网络异常，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both its request code and RESULT_OK, so a cancelled picker leaves the
        // text unchanged, and a null extra is ignored. The reply keys differ from the keys sent:
        // for example, "sex" is sent and "phonesex" is read back.
        if (requestCode == 1 & resultCode == Activity.RESULT_OK) {
            String msg = data.getStringExtra("phone_number");
            if (msg != null) tv_phonenumber.setText(msg);
        } else if (requestCode == 2 & resultCode == Activity.RESULT_OK) {
            String msg = data.getStringExtra("phone_name");
            if (msg != null) tv_phonename.setText(msg);
        } else if (requestCode == 3 & resultCode == Activity.RESULT_OK) {
            String msg = data.getStringExtra("phonesex");
            if (msg != null) tv_phonesex.setText(msg);
        } else if (requestCode == 4 & resultCode == Activity.RESULT_OK) {
            String msg = data.getStringExtra("phonebirth");
            if (msg != null) tv_phonebirth.setText(msg);
        }
    }
}

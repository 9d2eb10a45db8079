/*
 * Shows a dialog that asks the user to accept the service agreement and privacy policy. Callers
 * set the button captions and listeners through the two setters before the dialog is first shown,
 * because onCreate copies the captions into the views only once. The body text is a spannable
 * string whose two bracketed titles are green and clickable. Each title opens
 * InformationDetailsActivity with a page under Urls.HOST when the network is available. The dialog
 * never dismisses itself; the yes and no listeners decide what follows.
 */
package com.rennevex.knxmember.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevex.knxmember.R;
import com.rennevex.knxmember.member_fragment.member_find.InformationDetailsActivity;
import com.rennevex.knxmember.presenter.Urls;
import com.rennevex.knxmember.utils.OnClickUtils;
import com.rennevex.knxmember.utils.ProjectUtil;

/**
 * 隐私协议提示
 */
public class ServiceAgreementDialog extends Dialog {
    //控件
    private TextView titleTv, tv_contract, yes, no;
    private String titleStr, messageStr, yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    /**
     * Used for resources and for starting activities. The link handlers cast it to Activity, so
     * the dialog must be built with an Activity context or a link tap throws ClassCastException.
     */
    private Context context1;

    public ServiceAgreementDialog(Context context) {
        super(context, R.style.MyDialog);
        context1 = context;
    }

    /**
     * A null caption keeps any earlier caption. The listener is replaced even when null, which
     * leaves the no button doing nothing.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_agreement_layout);
        // Only touches outside the window are blocked from cancelling; this call does not affect
        // the back key.
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }


    /**
     * Each button calls its listener only if one was set.
     */
    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Must run after initView has found the buttons; without a caption the layout's own text
     * remains.
     */
    private void initData() {
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initView() {
        yes = (TextView) findViewById(R.id.btn_commit);
        no = (TextView) findViewById(R.id.btn_cancle);
        tv_contract = findViewById(R.id.tv_contract);

        String contract = new String("您可以阅读完整版康乃心《服务协议》与《隐私政策》后，再做出是否同意授权的决定。");
        SpannableStringBuilder spannableString = new SpannableStringBuilder(contract);
        // Converts 15 sp to pixels because this AbsoluteSizeSpan constructor takes pixels, then
        // applies the size to the whole sentence.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(sp2px(context1, 15));
        spannableString.setSpan(absoluteSizeSpan, 0, contract.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

//       设置“服务协议”及“隐私政策”文字颜色
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#41B08B"));
        // Offsets 11 to 17 cover the first bracketed title (brackets at indices 11 and 16, end
        // exclusive). Offsets 18 to 24 cover the second, after the single character at 17. Editing
        // the sentence means moving these offsets and the click spans below.
        spannableString.setSpan(blueSpan, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#41B08B")), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickspan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the page only when OnClickUtils.isNotFastClick allows it and the network
                // check passes; the highlight reset below runs either way.
                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable((Activity) context1)) {
                        Intent intent = new Intent(context1, InformationDetailsActivity.class);
                        intent.putExtra("url", Urls.HOST + "/web/legal/member_agreement.html");
                        intent.putExtra("title", "康乃心服务协议");
                        context1.startActivity(intent);
                    } else {
                        Toast.makeText(context1, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }

                avoidHintColor(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickspan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {

                if (OnClickUtils.isNotFastClick()) {
                    if (ProjectUtil.isNetworkAvailable((Activity) context1)) {
                        Intent intent = new Intent(context1, InformationDetailsActivity.class);
                        intent.putExtra("url", Urls.HOST + "/web/legal/privacy.html");
                        intent.putExtra("title", "康乃心隐私保护政策");
                        context1.startActivity(intent);
                    } else {
                        Toast.makeText(context1, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }

                avoidHintColor(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        spannableString.setSpan(clickspan1, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickspan2, 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps in the TextView to the ClickableSpans; without it the
        // titles would not respond.
        tv_contract.setMovementMethod(LinkMovementMethod.getInstance());
        tv_contract.setText(spannableString);

    }

    public void setTitle(String str) {
        titleStr = str;
    }

    public void setMessage(String str) {
        messageStr = str;
    }


    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * A transparent highlight stops the tapped title from staying shaded after the click.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView)
            ((TextView) view).setHighlightColor(context1.getResources().getColor(android.R.color.transparent));
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    /**
     * sp 转 px
     */
    public static int sp2px(Context context, float spVal) {
        // Multiplies by scaledDensity, which includes the user's font scale, and adds 0.5 before
        // truncating so the result rounds. For example, 15 sp at 3.5 gives 52.5, plus 0.5 is 53.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

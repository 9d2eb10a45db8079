/*
 * A two-button confirmation dialog with a title line above the message. Setters store the title,
 * message, button labels, colours, visibility and callbacks, and onCreate applies them once from
 * dialog_prompt_title_layout before wiring the buttons. Values set after the first show are
 * therefore not applied. Touching outside does not close it, so the callbacks have to call dismiss
 * themselves.
 */
package com.rennevex.knxmember.member_fragment.member_my.family;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxmember.R;

/**
 * 功能描述：提示弹窗带头部标题
 */
public class PromptTitleDialog extends Dialog {

    private TextView titleTv,messageTv;
    private String titleStr,messageStr;
    private Button yes;
    private Button no;
    private View view;
    private String yesStr,noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private String noColor,yesColor;
    /**
     * Both flags are unboxed in initData and stay null until their setter runs, so
     * setYesOnclickListener and setNoOnclickListener must both be called before show.
     */
    private Boolean noVisibility,yesVisibility;
    public PromptTitleDialog(Context context) {
        super(context, R.style.MyDialog);
    }
    /**
     * A null label or colour leaves the earlier value in place; the visibility flag and the
     * callback are replaced on every call.
     */
    public void setNoOnclickListener(String no, String noColors,boolean visibility,onNoOnclickListener onNoOnclickListener) {
        if (no != null) {
            noStr = no;
        }
        if (noColors != null) {
            noColor = noColors;
        }
        noVisibility = visibility;
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String yes, String yesColors,boolean visibility,onYesOnclickListener onYesOnclickListener) {
        if (yes != null) {
            yesStr = yes;
        }
        if (yesColors != null) {
            yesColor = yesColors;
        }
        yesVisibility = visibility;
        this.yesOnclickListener = onYesOnclickListener;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title layout supplies the title view that initView looks up.
        setContentView(R.layout.dialog_prompt_title_layout);
        setCanceledOnTouchOutside(false);
        // initView must come before initData, which writes into the views it finds; initEvent
        // attaches the click handlers last.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, a tap on either button does nothing and the dialog stays
                // open.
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

    private void initData() {
        if (yesVisibility) {
            yes.setVisibility(View.VISIBLE);
        }else {
            yes.setVisibility(View.GONE);
        }
        // When the no button is hidden, the layout's view element is hidden with it.
        if (noVisibility) {
            no.setVisibility(View.VISIBLE);
        }else {
            no.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }
        // The title replaces the layout's own text only when setTitle was called before the dialog
        // was first shown.
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // Each colour must be a string that Color.parseColor accepts, such as "#999999"; otherwise
        // it throws here, during onCreate.
        if (yesColor != null) {
            yes.setTextColor(Color.parseColor(yesColor));
        }
        if (noColor != null) {
            no.setTextColor(Color.parseColor(noColor));
        }
    }

    private void initView() {
        yes = (Button) this.findViewById(R.id.btn_commit);
        no = (Button) this.findViewById(R.id.btn_cancle);
        titleTv = (TextView) this.findViewById(R.id.title);
        messageTv = (TextView) this.findViewById(R.id.message);
        view=this.findViewById(R.id.view);
    }
    public void setTitle(String title) {
        titleStr = title;
    }
    public void setMessage(String message) {
        messageStr = message;
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }
}

package com.rennevex.knxmember.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennevex.knxmember.R;

/**
 * Message dialog with a confirm and a cancel button. The texts are applied in onCreate, so set
 * them before the first show(). A click only calls its listener; the listener dismisses.
 */
public class SelfDialog extends Dialog {

    private final int layoutId;
    private TextView yes;//确定按钮
    private TextView no;//取消按钮
    private TextView messageTv;//消息提示文本
    private String messageStr;
    private String yesStr, noStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public SelfDialog(Context context) {
        this(context, R.layout.dialog_self);
    }

    /**
     * layoutId must hold the views btn_commit and btn_cancle (TextViews or Buttons), and message
     * where setMessage is used.
     */
    protected SelfDialog(Context context, int layoutId) {
        super(context, R.style.MyDialog);
        this.layoutId = layoutId;
    }

    /**
     * A null text keeps the layout's text; the listener is always replaced.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = listener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = listener;
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        //按空白处不能取消
        setCanceledOnTouchOutside(false);
        yes = (TextView) findViewById(R.id.btn_commit);
        no = (TextView) findViewById(R.id.btn_cancle);
        messageTv = (TextView) findViewById(R.id.message);
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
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

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }
}

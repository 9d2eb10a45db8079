/*
 * Builds a three-button dialog (confirm, cancel and share) with a message text, from the app's
 * dialog3_layout and MyDialog style. Callers store button labels, listeners and the message
 * through the setters before the first show. onCreate then looks up the views, applies the stored
 * texts and wires each button to forward its click to its listener. Touching outside doesn't close
 * it, and no click handler dismisses it, so closing is up to the caller.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxmember.R;

public class SelfDialogThree extends Dialog {

    private Button yes;//确定按钮
    private Button no;//取消按钮
    private Button btn_fenxiang;
    private TextView titleTv;//消息标题文本
    private TextView messageTv;//消息提示文本
    private String titleStr;//从外界设置的title文本
    private String messageStr;//从外界设置的消息文本
    //确定文本和取消文本的显示内容
    private String yesStr, noStr,fenxiangStr;

    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onFenXiangclickListener fenXiangclickListener;

    public SelfDialogThree(Context context) {
        // The style comes from the generated R class, unlike the name lookups used by the mixed
        // dialog.
        super(context, R.style.MyDialog);
    }

    /**
     * 取消的点击事件
     *
     * @param listener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        if (str != null) {
            noStr = str;
        }
        this.noOnclickListener = listener;
    }

    /**
     * 确定按钮的点击事件
     *
     * @param listener
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = listener;
    }

    /**
     * 分享按钮点击事件
     *
     * @param str
     * @param onFenXiangclickListener
     */
    public void setFenXiangclickListener(String str, onFenXiangclickListener onFenXiangclickListener) {
        // As with the other setters, a null text keeps the previous or layout label, while the
        // listener is replaced unconditionally.
        if (str != null) {
            fenxiangStr = str;
        }
        this.fenXiangclickListener = onFenXiangclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content view first, since initView's findViewById searches it.
        setContentView(R.layout.dialog3_layout);

        //按空白处不能取消动画
        setCanceledOnTouchOutside(false);

        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    /**
     * 初始化界面的确定和取消监听器
     */
    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        //设置分享按钮被点击后，向外界提供监听
        btn_fenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (fenXiangclickListener != null) {
                    // The share callback interface names its method onNoClick, so this calls the
                    // share listener, not the cancel one.
                    fenXiangclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * 初始化界面数据
     */
    private void initData() {

        //如果用户自定了message
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        // Texts set after onCreate are not applied, because initData runs only once, from
        // onCreate.
        if (fenxiangStr != null) {
            btn_fenxiang.setText(fenxiangStr);
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        // dialog3_layout must contain btn_commit, btn_cancle, btn_fenxiang and message; otherwise
        // these stay null and initEvent fails when it sets the click listeners.
        yes = (Button) findViewById(R.id.btn_commit);
        no = (Button) findViewById(R.id.btn_cancle);
        btn_fenxiang = (Button) findViewById(R.id.btn_fenxiang);
        messageTv = (TextView) findViewById(R.id.message);
    }

    /**
     * 从外界Activity为Dialog设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleStr = title;
        super.setTitle(title);
    }

    /**
     * 从外界Activity为Dialog设置dialog的message
     *
     * @param message
     */

    public void setMessage(String message) {
        // Stored only; initData copies it into the message view when the dialog is created.
        messageStr = message;
    }


    /**
     * 取消按钮的点击事件
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * 确定按钮的点击事件
     */
    public interface onYesOnclickListener {
        public void onYesClick();
    }

    /**
     * 分享按钮的点击事件
     */
    public interface onFenXiangclickListener {
        /**
         * Called when the share button is clicked; it shares a method name with the cancel
         * interface, but the two types stay separate.
         */
        public void onNoClick();
    }
}

/*
 * A two-button dialog whose title, messages, button texts, colours and button visibility are
 * stored in fields by the caller. These fields are applied to the views only once, when onCreate
 * inflates the layout. Setters called after that change nothing on screen. Clicks are forwarded to
 * the optional yes and no listeners, and the dialog does not dismiss itself. Both listener setters
 * must run before the first show, because initData unboxes the two visibility fields.
 */
package com.rennevex.knxmember.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennevex.knxmember.R;

public class XXPermissionsDialog extends Dialog {
    private View view;   // 分割线
    private Button yes;  //确定按钮
    private Button no;   //取消按钮
    /**
     * titleStr fills the main title. titleStr1 and titleStr2 only appear when they are non-empty.
     */
    private String titleStr,titleStr1,titleStr2;//标题文本
    private String messageStr,messageMsg1,messageMsg2;        //提示文本
    private String yesStr, noStr;            //确定和取消按钮的文本内容
    private TextView titleTv,title1,title2;          //标题
    private TextView messageTv,message2;        //提示文本
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    /**
     * These are boxed and stay null until the matching listener setter is called.
     */
    private Boolean yesVisibility, noVisibility;  //确定按钮和取消按钮的显示
    /**
     * Colour strings are passed to Color.parseColor, for example "#FF0000". A string it cannot
     * parse throws IllegalArgumentException inside onCreate.
     */
    private String noColor, yesColor;             //取消或确定的颜色

    /**
     * 设置取消按钮的显示内容和监听
     *
     * @param str              按钮文本
     * @param hint             按钮文字颜色
     * @param visibility       是否显示
     * @param onNoOnclickListener 监听
     */
    public void setNoOnclickListener(String str, String hint,boolean visibility, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            noStr = str;
        }
        if (hint != null) {
            noColor = hint;
        }
        noVisibility = visibility;
        this.noOnclickListener = onNoOnclickListener;
    }

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param str               按钮文本
     * @param hint              按钮文字颜色
     * @param visibility        是否显示
     * @param onYesOnclickListener 监听
     */
    public void setYesOnclickListener(String str, String hint, boolean visibility, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            yesStr = str;
        }
        if (hint != null) {
            yesColor = hint;
        }
        yesVisibility = visibility;
        this.yesOnclickListener = onYesOnclickListener;
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public XXPermissionsDialog(Context context) {
        super(context, R.style.MyDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions_layout);
        // Only touches outside the dialog are ignored. Cancelability is not changed, so the back
        // key can still cancel it.
        setCanceledOnTouchOutside(false);
        // initView must look up the views before initData and initEvent use them.
        initView();
        initData();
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
    }

    /**
     * 初始化界面控件的显示数据
     */
    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            // When titleStr is null, the layout's own title text stays. Unlike the other texts, an
            // empty titleStr is applied as is.
            titleTv.setText(titleStr);
        }
        // A null or empty value hides the row with GONE, so it takes no space.
        if (titleStr1 != null && !"".equals(titleStr1)) {
            title1.setVisibility(View.VISIBLE);
            title1.setText(titleStr1);
        } else {
            title1.setVisibility(View.GONE);
        }
        if (titleStr2 != null && !"".equals(titleStr2)) {
            title2.setVisibility(View.VISIBLE);
            title2.setText(titleStr2);
        } else {
            title2.setVisibility(View.GONE);
        }

        if (messageMsg1 != null && !"".equals(messageMsg1)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(messageMsg1);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (messageMsg2 != null && !"".equals(messageMsg2)) {
            message2.setVisibility(View.VISIBLE);
            message2.setText(messageMsg2);
        } else {
            message2.setVisibility(View.GONE);
        }

        // This throws NullPointerException if setYesOnclickListener was never called.
        if(yesVisibility){
            yes.setVisibility(View.VISIBLE);
        }else {
            yes.setVisibility(View.GONE);
        }
        // This throws NullPointerException if setNoOnclickListener was never called.
        if(noVisibility){
            no.setVisibility(View.VISIBLE);
        }else {
            no.setVisibility(View.GONE);
            // The divider is hidden only together with the cancel button.
            view.setVisibility(View.GONE);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
        if (yesColor!= null) {
            yes.setTextColor(Color.parseColor(yesColor));
        }
        if (noColor!= null) {
            no.setTextColor(Color.parseColor(noColor));
        }
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.btn_commit);
        no = (Button) findViewById(R.id.btn_cancle);
        messageTv = (TextView) findViewById(R.id.message);
        view = findViewById(R.id.view);
        titleTv = (TextView) findViewById(R.id.title);
        title1 = (TextView) findViewById(R.id.title1);
        title2 = (TextView) findViewById(R.id.title2);
        message2 = (TextView) findViewById(R.id.message2);
    }

    /**
     * 从外界Activity为Dialog设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    public void setTitleStr1(String title1) {
        titleStr1 = title1;
    }
    public void setTitleStr2(String title1) {
        titleStr2 = title1;
    }
    public void setmessageMsg1(String message1) {
        messageMsg1 = message1;
    }
    public void setmessageMsg2(String message2) {
        messageMsg2 = message2;
    }


}

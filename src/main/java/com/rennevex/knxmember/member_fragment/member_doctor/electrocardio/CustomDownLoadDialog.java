/*
 * Shows a download dialog whose yes and no buttons and progress bar are shown or hidden by
 * constructor flags. The title, message and button texts are only stored by the setters and copied
 * into the views in onCreate, so they must be set before the dialog is first shown. Button clicks
 * are forwarded to the registered listeners without dismissing the dialog, and neither back nor a
 * touch outside closes it, so closing is left to the caller.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevex.knxmember.R;

public class CustomDownLoadDialog extends Dialog {
    private Button yes;//确定按钮
    private Button no;//取消按钮
    private TextView titleTv;//消息标题文本
    private TextView messageTv;//消息提示文本
    private String titleStr;
    private String yesStr, noStr;
    private CharSequence messageStr;
    private int mWrDialogLayout;
    private boolean mYesButtonVisible;
    private boolean mNoButtonVisible;
    private boolean mProgressVisible;
    private ProgressBar mProgressBar;

    public CustomDownLoadDialog(Context context, boolean yesVisible, boolean noVisible, boolean progressVisible) {
        super(context);
        mYesButtonVisible = yesVisible;
        mNoButtonVisible = noVisible;
        mProgressVisible = progressVisible;
    }

    /**
     * Leaves every visibility flag false, so both buttons, the button row and the progress bar are
     * hidden.
     */
    public CustomDownLoadDialog(Context context, int theme) {
        super(context, theme);

    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wr_download_dialog);
        setCanceledOnTouchOutside(false);
        // The order matters: initView must look up the views before initData sets their text and
        // initEvent attaches listeners to them.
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
            public void onClick(View v) {
                // A null listener makes the click do nothing; the dialog stays open either way.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        //设置取消按钮被点击后，向外界提供监听
        no.setOnClickListener(new View.OnClickListener() {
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
        //如果用户自定了title
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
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

    }

    /**
     * 初始化界面控件
     */
    private void initView() {


        yes = (Button) findViewById(R.id.wr_bt_commit);

        no = (Button) findViewById(R.id.wr_bt_cancel);

        if (mNoButtonVisible) {
            no.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.GONE);
        }

        if (mYesButtonVisible) {
            yes.setVisibility(View.VISIBLE);
        } else {
            yes.setVisibility(View.GONE);
        }

        // With both buttons hidden, the whole button row and its divider line are hidden too.
        if (!mNoButtonVisible && !mYesButtonVisible) {
            findViewById(R.id.wr_interact_bt_ll).setVisibility(View.GONE);
            findViewById(R.id.wr_extra_split_download_line_2).setVisibility(View.GONE);
        }

        messageTv = (TextView) findViewById(R.id.wr_notice_content_tv);
        titleTv = (TextView) findViewById(R.id.wr_titleMessage);

        mProgressBar = (ProgressBar) findViewById(R.id.wr_download_processBar);

        if (mProgressVisible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A null text keeps any text set earlier, while the listener is always replaced, even by null.
     */
    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {
        if (str != null) {
            this.noStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        if (str != null) {
            this.yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * An overload taking String, so calls with a String land here and only store the text for
     * initData; the window title is not touched.
     */
    public void setTitle(String title) {
        this.titleStr = title;

    }

    public void setMessage(CharSequence message) {
        this.messageStr = message;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes back so it does not cancel the dialog; other keys go to Dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

/*
 * Shows a download-style dialog with a title, message, optional progress bar and up to two
 * buttons. Which buttons and whether the bar appear are fixed by the constructor. Texts and
 * callbacks come from the setters. In onCreate, initView applies the visibility flags, initData
 * copies the texts and initEvent wires the callbacks. The back key and outside taps do not close
 * it.
 */
package com.rennevex.knxmember.newsdk;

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
    private int mWrDialogLayout;
    private boolean mYesButtonVisible;
    private boolean mNoButtonVisible;
    private boolean mProgressVisible;
    private TextView titleTv;
    private TextView messageTv;
    private String yesStr;
    private String noStr;
    private String titleStr;
    private CharSequence messageStr;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    private Button yes;
    private Button no;
    private ProgressBar mProgressBar;

    /**
     * Only this constructor sets the three visibility flags; initView reads them during onCreate,
     * so they cannot change once the dialog is built.
     */
    public CustomDownLoadDialog(Context context, boolean yesButtonVisible, boolean noButtonVisible, boolean progressVisible ) {
        super(context);
        mNoButtonVisible = noButtonVisible;
        mYesButtonVisible = yesButtonVisible;
        mProgressVisible = progressVisible;
    }

    /**
     * All three flags stay false here, so both buttons, their row and the progress bar are hidden.
     */
    public CustomDownLoadDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wr_download_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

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

    private void initData() {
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

    }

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
        // With neither button shown, the button row and its separator line are removed as well,
        // leaving the title, message and progress area.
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

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

    /**
     * A null label keeps the layout's text; the listener is replaced on each call.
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

    /**
     * A String argument resolves to this overload rather than Dialog's setTitle(CharSequence), so
     * the text is saved for initData instead of becoming the window title; call it before the
     * first show.
     */
    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * A CharSequence is accepted so styled text, such as spans, keeps its formatting in the
     * message view.
     */
    public void setMessage(CharSequence message) {
        this.messageStr = message;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so only code that calls dismiss, such as a button callback,
        // can close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

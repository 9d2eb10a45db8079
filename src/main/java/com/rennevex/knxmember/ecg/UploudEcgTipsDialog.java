/*
 * Shows the prompt used when choosing an ECG file to upload. The constructor looks up the style,
 * layout and view ids by name at runtime and stores one visibility flag and text for each part.
 * onCreate then inflates the layout, shows or hides each part by its flag and wires four clickable
 * views to callbacks the caller sets. Back-key presses are swallowed and touches outside are
 * ignored. None of the callbacks dismisses the dialog, so closing it is up to the caller's
 * handlers.
 */
package com.rennevex.knxmember.ecg;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rennevex.knxmember.R;

/**
 * 上传界面选择心电文件提示界面
 */
public class UploudEcgTipsDialog extends Dialog {
    /**
     * Set by setChildViewVisibility; no view in this class is given this listener.
     */
    private View.OnClickListener mSelectInfoListener;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;

    /**
     * The boolean flags pair with the strings: a false flag hides that view and its string is
     * ignored. All values are fixed here and applied only in onCreate, so they cannot change once
     * shown.
     */
    public UploudEcgTipsDialog(Context context, boolean is_title_content, boolean is_content, boolean is_first_line,
                               boolean is_reset_uploud, boolean is_second_line, boolean is_zancun_bendi, boolean is_third_line,
                               boolean is_yes, boolean is_no, boolean is_bottom_line,
                               String title_content, String messageStr, String yesStr, String noStr, String chongxin_shangchuan) {

        // Resources are found by name, so these names must match the style, layout and ids in the
        // app's XML. getIdentifier returns 0 when a name is not found.
        super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context
                .getPackageName()));
        this.mWrDialogLayout = context.getResources().getIdentifier("uploud_ecg_tips_dialog",
                "layout", context.getPackageName());
        this.mWrBtnCommit = context.getResources().getIdentifier("app_btn_commit", "id",
                context.getPackageName());

        this.mWrBtnCancel = context.getResources().getIdentifier("app_btn_cancel", "id",
                context.getPackageName());
        this.mWrMessage = context.getResources().getIdentifier("app_message", "id",
                context.getPackageName());

        // "app_extra_split_line" is driven by is_second_line, while "app_extra_split_line1" (next)
        // is driven by is_first_line.
        this.mSplitLineId = context.getResources().getIdentifier("app_extra_split_line", "id",
                context.getPackageName());

        this.mSpitLine1Id = context.getResources().getIdentifier("app_extra_split_line1", "id",
                context.getPackageName());

        this.mSelectedInfoTextId = context.getResources().getIdentifier("app_selectedUserInfoText", "id",
                context.getPackageName());
        // "app_notice_content" is the view shown by is_zancun_bendi and clicked to trigger the
        // save-local callback.
        this.mNotifyMessageId = context.getResources().getIdentifier("app_notice_content", "id",
                context.getPackageName());
        this.mSplitLineId2 = context.getResources().getIdentifier("app_extra_split_line_2", "id",
                context.getPackageName());
        this.mTv_reset_uploud = context.getResources().getIdentifier("tv_reset_uploud", "id", context.getPackageName());

        this.is_title_content = is_title_content;
        this.is_content = is_content;
        this.is_first_line = is_first_line;
        this.is_reset_uploud = is_reset_uploud;
        this.is_second_line = is_second_line;
        this.is_zancun_bendi = is_zancun_bendi;
        this.is_third_line = is_third_line;
        this.is_yes = is_yes;
        this.is_no = is_no;
        this.is_bottom_line = is_bottom_line;
        this.title_content = title_content;
        this.messageStr = messageStr;
        this.yesStr = yesStr;
        this.noStr = noStr;
        this.chongxin_shangchuan = chongxin_shangchuan;
    }

    /**
     * The click handlers read these fields at click time, so the setters work both before and
     * after show().
     */
    public void setNoOnclickListener(onNoOnclickListener noOnclickListener) {
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(onYesOnclickListener yesOnclickListener) {
        this.yesOnclickListener = yesOnclickListener;
    }

    public void setReSetUploudOnclickListener(onResetUploudOnclickListener resetUploudOnclickListener) {
        this.resetUploudOnclickListener = resetUploudOnclickListener;
    }

    public void setSaveLocalOnclickListener(onSaveLocalOnclickListener saveLocalOnclickListener) {
        this.saveLocalOnclickListener = saveLocalOnclickListener;
    }

    /**
     * Each interface carries one no-argument callback and receives no reference to the dialog.
     */
    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onResetUploudOnclickListener {
        void onResetUploudClick();
    }

    public interface onSaveLocalOnclickListener {
        void onSaveLocalClick();
    }

    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private onResetUploudOnclickListener resetUploudOnclickListener;
    private onSaveLocalOnclickListener saveLocalOnclickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView, because findViewById needs the inflated
        // layout. initView must come before initEvent, because listeners attach to the views it
        // finds.
        super.onCreate(savedInstanceState);
        setContentView(mWrDialogLayout);
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    /**
     * Each handler checks for null, so a click with no listener set does nothing and the dialog
     * stays open.
     */
    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        tv_reset_uploud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resetUploudOnclickListener != null) {
                    resetUploudOnclickListener.onResetUploudClick();
                }
            }
        });
        // The notice text acts as the "save locally" button.
        mNotifyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveLocalOnclickListener != null) {
                    saveLocalOnclickListener.onSaveLocalClick();
                }
            }
        });
    }

    /**
     * Only bottom_split_line uses a compile-time R.id; every other view uses an id resolved in the
     * constructor.
     */
    private void initView() {
        messageTv = (TextView) findViewById(mWrMessage);

        mSelectedInfoText = (TextView) findViewById(mSelectedInfoTextId);
        mBottomSplitLine = findViewById(R.id.bottom_split_line);

        yes = (Button) findViewById(mWrBtnCommit);
        no = findViewById(mWrBtnCancel);
        mSplitLine = findViewById(mSplitLineId);
        mSplitLine1 = findViewById(mSpitLine1Id);
        tv_reset_uploud = findViewById(mTv_reset_uploud);
        mNotifyMessage = (TextView) findViewById(mNotifyMessageId);
        mSplitLine2 = findViewById(mSplitLineId2);

        // 显示提示信息
        if (is_title_content) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(title_content);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (is_content) {
            mSelectedInfoText.setVisibility(View.VISIBLE);
            mSelectedInfoText.setText(messageStr);
        } else {
            mSelectedInfoText.setVisibility(View.GONE);
        }

        if (is_first_line) {
            mSplitLine1.setVisibility(View.VISIBLE);
        } else {
            mSplitLine1.setVisibility(View.GONE);
        }

        if (is_reset_uploud) {
            tv_reset_uploud.setVisibility(View.VISIBLE);
            tv_reset_uploud.setText(chongxin_shangchuan);
        } else {
            tv_reset_uploud.setVisibility(View.GONE);
        }

        if (is_second_line) {
            mSplitLine.setVisibility(View.VISIBLE);
        } else {
            mSplitLine.setVisibility(View.GONE);
        }

        // This flag only toggles visibility; the notice text comes from the layout, not from any
        // constructor string.
        if (is_zancun_bendi) {
            mNotifyMessage.setVisibility(View.VISIBLE);
        } else {
            mNotifyMessage.setVisibility(View.GONE);
        }

        if (is_third_line) {
            mSplitLine2.setVisibility(View.VISIBLE);
        } else {
            mSplitLine2.setVisibility(View.GONE);
        }

        if (is_yes) {
            yes.setVisibility(View.VISIBLE);
            yes.setText(yesStr);
        } else {
            yes.setVisibility(View.GONE);
        }

        if (is_no) {
            no.setVisibility(View.VISIBLE);
            no.setText(noStr);
        } else {
            no.setVisibility(View.GONE);
        }

        if (is_bottom_line) {
            mBottomSplitLine.setVisibility(View.VISIBLE);
        } else {
            mBottomSplitLine.setVisibility(View.GONE);
        }
    }

    /**
     * Only records the arguments in fields; no view is shown, hidden or given a listener here.
     */
    public void setChildViewVisibility(boolean splitLineFlag,
                                       CompoundButton.OnCheckedChangeListener listener,
                                       boolean selectInfoSourceVisibleFlag,
                                       View.OnClickListener listener_selectInfo,
                                       boolean notiMessageSource, String notifyMessageContent) {
        mCheckBoxListener = listener;
        mSelectInfoSourceVisibleFlag = selectInfoSourceVisibleFlag;
        mSelectInfoListener = listener_selectInfo;
        mNotifyMessageSource = notiMessageSource;
        mNotifyMessageContent = notifyMessageContent;

    }

    /**
     * Stores the value only; the yes button's color is not changed by this method.
     */
    public void setYesTextColor(int colorSource) {
        mYesColorSource = colorSource;
    }

    /**
     * Called in onCreate between initView and initEvent; it currently does nothing.
     */
    private void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back never closes the dialog; other keys keep
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    private TextView messageTv;
    private View mBottomSplitLine;// 最下方分隔条
    private Button yes;
    private Button no;
    private TextView tv_reset_uploud;// 重新上传tv

    /**
     * Resource ids resolved in the constructor, each 0 if its name was missing.
     */
    private int mWrDialogLayout;// 对话框资源
    private int mWrBtnCommit; // 确认按钮
    private int mWrBtnCancel; // 取消按钮
    private int mWrMessage; // 消息内容提示框
    private int mSplitLineId;// 分隔条
    private int mSpitLine1Id;// 分隔条
    private int mTv_reset_uploud;

    /**
     * Visibility flags applied once in initView.
     */
    private boolean is_title_content;// 标题提示
    private boolean is_content;
    private boolean is_first_line;
    private boolean is_reset_uploud;// 是否重新上传
    private boolean is_second_line;
    private boolean is_zancun_bendi;// 是否暂存到本地
    private boolean is_third_line;// 是否显示第三根线
    private boolean is_yes;
    private boolean is_no;// 取消
    private boolean is_bottom_line;

    private String title_content;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private String chongxin_shangchuan;


    private TextView mSelectedInfoText;
    private int mSelectedInfoTextId;

    private View mSplitLine;

    private int mNotifyMessageId;
    private TextView mNotifyMessage;
    /**
     * These defaults stay in effect unless setChildViewVisibility is called.
     */
    private boolean mSelectInfoSourceVisibleFlag = false;
    private boolean mNotifyMessageSource = false;
    private String mNotifyMessageContent = "";

    private int mYesColorSource;

    private int mSplitLineId2;
    private View mSplitLine1;
    private View mSplitLine2;
}

/*
 * Builds a confirm dialog whose style, layout and view ids are looked up by resource name at run
 * time instead of through generated constants. It has an optional cancel button and three optional
 * sections: an auto-export checkbox row, a clickable data-source row and a notice text. Callers
 * store texts, listeners and section flags through the setters, and onCreate applies them in one
 * pass: initView for visibility and section listeners, then initData for texts, then initEvent for
 * the two buttons. onCreate runs when the dialog is first shown, so values set after that don't
 * reach the views. Neither the back key nor an outside touch closes it, so closing is left to
 * caller code such as the button listeners.
 */
package com.rennevex.knxmember.member_fragment.member_doctor.electrocardio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

public class SelfDialogMix extends Dialog {

    private Button yes;//确定按钮
    private Button no;//取消按钮

    private TextView titleTv;//消息标题文本
    private TextView messageTv;//消息提示文本
    private String titleStr;//从外界设置的title文本
    private CharSequence messageStr;//从外界设置的消息文本
    //确定文本和取消文本的显示内容
    private String yesStr, noStr;

    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器

    //是否可以显示：自动导出按钮（false：不显示，true显示）
    private boolean mCheckBoxVisibleFlag = false;
    /**
     * Section fields are filled by setChildViewVisibility and read only in initView, so every
     * section starts hidden with no listener unless that method runs before the first show.
     */
    private CheckBox mCheckBoxSwitcher;
    private ViewGroup mSwitcherViewGroup;
    private View mSplitLine;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;

    //是否可以显示：选择数据源（false：不显示，true显示）
    private boolean mSelectInfoSourceVisibleFlag = false;
    private TextView mSelectedInfoText;
    private View     mSplitLine1;
    private ViewGroup mSelectedUserInfoViewGroup;
    private View.OnClickListener mSelectInfoListener;

    //是否可以显示：公告内容（false：不显示，true显示）
    private boolean mNotifyMessageSource    = false;
    private String  mNotifyMessageContent   = "";
    private ViewGroup mNotifyMessageVG;
    private TextView mNotifyMessage;
    private View mSplitLine2;

    /**
     * Resource ids resolved in the constructor; getIdentifier returns 0 when no resource has that
     * name, and the views fetched with these ids are used without null checks in initView.
     */
    private int mWrDialogLayout;
    private int mWrBtnCommit;
    private int mWrBtnCancel;
    private int mWrMessage;

    private int mSwitcherViewGroupId;
    private int mSplitLineId;
    private int mCheckBoxSwitcherId;
    private int mSelectedUserInfoViewGroupId;
    private int mSpitLine1Id;
    private int mSelectedInfoTextId;
    private int mNotifyMessageVGId;
    private int mNotifyMessageId;
    private int mSplitLineId2;

    /**
     * Read once in initView: true shows the cancel button, false sets it to GONE so it takes no
     * space in the layout.
     */
    private boolean mNoButtonVisible;

    /**
     * Every lookup uses context.getPackageName(), so each name must exist in that context's app
     * package; the dialog style is resolved the same way and handed to the Dialog constructor.
     */
    public SelfDialogMix(Context context, boolean isNoButtonVisible) {
        super(context, context.getResources().getIdentifier("Wr_MyDialog", "style", context.getPackageName()));
        mWrDialogLayout = context.getResources().getIdentifier("wr_dialog_layout", "layout", context.getPackageName());
        mWrBtnCommit = context.getResources().getIdentifier("wr_btn_commit", "id", context.getPackageName());
        mWrBtnCancel = context.getResources().getIdentifier("wr_btn_cancel", "id", context.getPackageName());
        mWrMessage = context.getResources().getIdentifier("wr_message", "id", context.getPackageName());

        mSwitcherViewGroupId = context.getResources().getIdentifier("wr_hide_switcher", "id", context.getPackageName());
        mSplitLineId = context.getResources().getIdentifier("wr_extra_split_line", "id", context.getPackageName());
        mCheckBoxSwitcherId = context.getResources().getIdentifier("wr_automatic_upload_next_time", "id", context.getPackageName());

        mSelectedUserInfoViewGroupId = context.getResources().getIdentifier("wr_selectUserBasicInfo", "id", context.getPackageName());
        mSpitLine1Id = context.getResources().getIdentifier("wr_extra_split_line1", "id", context.getPackageName());
        mSelectedInfoTextId = context.getResources().getIdentifier("wr_selectedUserInfoText", "id", context.getPackageName());

        mNotifyMessageVGId = context.getResources().getIdentifier("wr_notice_content_vg", "id", context.getPackageName());
        mNotifyMessageId = context.getResources().getIdentifier("wr_notice_content", "id", context.getPackageName());

        mSplitLineId2 = context.getResources().getIdentifier("wr_extra_split_line_2", "id", context.getPackageName());
        mNoButtonVisible = isNoButtonVisible;
    }

    /**
     * 取消的点击事件
     *
     * @param listener
     */
    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        // A null text keeps the earlier text, or the layout's own label if none was set; the
        // listener is always replaced, and a null listener makes the button do nothing.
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
        // Same rule as the cancel setter: a null text keeps the previous label, and a null
        // listener leaves the button inert.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initView, because findViewById searches it.
        setContentView(mWrDialogLayout);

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
                // The click only forwards to the listener; the dialog is not dismissed here, so
                // the listener must do that if needed.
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
     * 初始化界面数据
     */
    private void initData() {

        //如果用户自定了message
        if (messageStr != null) {
            // A null message leaves the layout's own text in place, while an empty string would
            // blank it.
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
        yes = (Button) findViewById(mWrBtnCommit);
        no = (Button) findViewById(mWrBtnCancel);
        // GONE removes the cancel button from the layout instead of just hiding it.
        if(mNoButtonVisible) {
            no.setVisibility(View.VISIBLE);
        }
        else {
            no.setVisibility(View.GONE);
        }
        messageTv = (TextView) findViewById(mWrMessage);

        mSwitcherViewGroup = (ViewGroup) findViewById(mSwitcherViewGroupId);
        mSplitLine = findViewById(mSplitLineId);
        mCheckBoxSwitcher = (CheckBox) findViewById(mCheckBoxSwitcherId);
        // Each section shows or hides its row and its separator line together, and its listener is
        // attached only when shown; with the flag false the checkbox listener is cleared, so no
        // change event reaches the caller.
        if(mCheckBoxVisibleFlag) {
            mSwitcherViewGroup.setVisibility(View.VISIBLE);
            mSplitLine.setVisibility(View.VISIBLE);
            mCheckBoxSwitcher.setOnCheckedChangeListener(mCheckBoxListener);
        }
        else {
            mSwitcherViewGroup.setVisibility(View.GONE);
            mSplitLine.setVisibility(View.GONE);
            mCheckBoxSwitcher.setOnCheckedChangeListener(null);
        }


        mSelectedUserInfoViewGroup  = (ViewGroup) findViewById(mSelectedUserInfoViewGroupId);
        mSelectedInfoText           = (TextView) findViewById(mSelectedInfoTextId);
        mSplitLine1                 = findViewById(mSpitLine1Id);
        // The whole row, not just its text, is the click target for the caller's listener.
        if(mSelectInfoSourceVisibleFlag) {
            mSelectedUserInfoViewGroup.setVisibility(View.VISIBLE);
            mSplitLine1.setVisibility(View.VISIBLE);
            mSelectedUserInfoViewGroup.setOnClickListener(mSelectInfoListener);
        }
        else {
            mSelectedUserInfoViewGroup.setVisibility(View.GONE);
            mSplitLine1.setVisibility(View.GONE);
            mSelectedUserInfoViewGroup.setOnClickListener(null);
        }


        mNotifyMessageVG            = (ViewGroup) findViewById(mNotifyMessageVGId);
        mNotifyMessage              = (TextView) findViewById(mNotifyMessageId);
        mSplitLine2                 = findViewById(mSplitLineId2);
        // The notice text is set only when the section is shown; the hidden branch clears it
        // instead.
        if(mNotifyMessageSource) {
            mNotifyMessageVG.setVisibility(View.VISIBLE);
            mSplitLine2.setVisibility(View.VISIBLE);
            mNotifyMessage.setText(mNotifyMessageContent);
        }
        else {
            mNotifyMessageVG.setVisibility(View.GONE);
            mSplitLine2.setVisibility(View.GONE);
            mNotifyMessage.setText("");
        }
    }

    /**
     * 从外界Activity为Dialog设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Unlike the other setters this takes effect at once, because it goes straight to
        // Dialog.setTitle rather than waiting for onCreate.
        titleStr = title;
        super.setTitle(title);
    }

    /**
     * 从外界Activity为Dialog设置dialog的message
     *
     * @param message
     */

    public void setMessage(CharSequence message) {
        // Stored only; initData shows it, so it must be set before the first show. Taking a
        // CharSequence lets styled text pass through unchanged.
        messageStr = message;
    }

    /**
     * Arguments pair up by section: each flag shows or hides its row, and the argument after it is
     * that row's listener or text. Nothing is applied until initView runs in onCreate.
     */
    public void setChildViewVisibility(
                //自动导出
                boolean visibleAutomaticUploadFlag,
                CompoundButton.OnCheckedChangeListener automaticSwitcherListener,

                boolean selectDataSourceFlag,
                View.OnClickListener clickListener,

                //公告内容显示
                boolean flagNotifyMessage,
                String notifyMessageContent) {
        mCheckBoxVisibleFlag        = visibleAutomaticUploadFlag;
        mCheckBoxListener           = automaticSwitcherListener;

        mSelectInfoSourceVisibleFlag= selectDataSourceFlag;
        mSelectInfoListener         = clickListener;

        mNotifyMessageSource        = flagNotifyMessage;
        mNotifyMessageContent       = notifyMessageContent;
    }


    /**
     * Callback for the cancel button, called from its click handler on the UI thread.
     */
    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the base Dialog never cancels; together with
        // setCanceledOnTouchOutside(false), the dialog closes only through code. Other keys keep
        // their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("blb", "-----key event back");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
